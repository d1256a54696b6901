package com.norrofen.hifish.contacts.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.chat.entity.NotifyMessageListEntity;
import com.norrofen.hifish.chat.entity.NotifyUserMsgRefresh;
import com.norrofen.hifish.chat.entity.SendTextEntity;
import com.norrofen.hifish.contacts.adapter.ChatAdapter;
import com.norrofen.hifish.contacts.contract.CreateChatContract;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.entity.ConversationEntity;
import com.norrofen.hifish.contacts.entity.CreateChatEntity;
import com.norrofen.hifish.contacts.entity.GroupDetailsEntity;
import com.norrofen.hifish.contacts.entity.GroupMemberEntity;
import com.norrofen.hifish.contacts.entity.ReceiveMsgEntity;
import com.norrofen.hifish.contacts.presenter.CreateChatPresenter;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.db.ChatEntityDao;
import com.norrofen.hifish.db.ConversationEntityDao;
import com.norrofen.hifish.db.GroupDetailsEntityDao;
import com.norrofen.hifish.ui.LoginActivity;
import com.google.gson.reflect.TypeToken;
import com.hao.base.base.mvp.BaseMvpActivity;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends BaseMvpActivity<CreateChatContract.ICreateChatModel, CreateChatContract.CreateChatPresenter>
        implements CreateChatContract.ICreateChatView, View.OnClickListener {
    private String id,nickName,chatType,headPic;
    private RecyclerView chatRecy;
    private ArrayList<ChatEntity> chatEntities=new ArrayList<>();
    private ChatAdapter chatAdapter;
    private LinearLayoutManager linearLayoutManager;
    private long chatMillis;
    private String chatContent;
    private ChatEntityDao chatEntityDao;

    private ConversationEntityDao conversationEntityDao;
    private String conversationId;
    private boolean isSpecialGroup;
    private String ownId;
    private GroupDetailsEntityDao groupDetailsEntityDao;
    private Integer msgIndex;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is posted sticky so the message list gets this conversationId even if it
        // registers after this screen closes.
        EventBus.getDefault().postSticky(new NotifyMessageListEntity(conversationId));
    }

    @Override
    public void onCreateChatSuccess(CreateChatEntity createChatEntity) {
        hideProgress();
        // r must not be null. Only "0" counts as created; d then becomes the conversation id used
        // by every message saved afterwards.
        if(createChatEntity.r.equals("0")){
            //创建聊天会话成功
            conversationId=createChatEntity.d;
            // The creation time is stored as a string of epoch milliseconds.
            ConversationEntity conversationEntity =new ConversationEntity(null,ownId,null,id,headPic
                    ,nickName,""+System.currentTimeMillis(),createChatEntity.d,false,0,"","1",false);
            MyApplication.getDaoInstant().getConversationEntityDao().save(conversationEntity);
        }else{
            ToastUtils.showLong(getString(R.string.createconversationfailure));
        }
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void resetMsgNum(ConversationEntity conversationEntity){
        if(conversationEntity.msgNum>0){
            conversationEntity.msgNum=0;
            conversationEntity.isHasNewMsg=false;
            conversationEntityDao.update(conversationEntity);
        }
    }

    /**
     * This returns true only for the special group, and only when the cached member list for
     * groupId marks this user with qz. It returns false when no group row or member list exists.
     */
    private boolean isQunzhu(String groupId){
        if(isSpecialGroup){
            List<GroupDetailsEntity> list=groupDetailsEntityDao.queryBuilder().where(GroupDetailsEntityDao.
                    Properties.I.eq(groupId)).list();
            if(list.size()>0){
                List<GroupMemberEntity> groupMemberEntities= GsonUtils.fromJson(list.get(0).getMember(),
                        new TypeToken<List<GroupMemberEntity>>(){}.getType());
                if(groupMemberEntities!=null){
                    for(int i=0;i<groupMemberEntities.size();i++){
                        if(ownId.equals(groupMemberEntities.get(i).id)){
                            if(groupMemberEntities.get(i).qz){
                                return true;
                            }
                        }
                    }
                }

            }
        }
        return false;
    }

    /**
     * Every posted SendTextEntity reaches both this handler and sendTextFailure, because both
     * subscribe to the same sticky type. r must not be null. Codes handled here: "0" sent, "-1"
     * relogin, "-63" no package balance, "-9"/"-11" group gone or not a member, "-8" blocked,
     * "-80" marked sent; anything else is marked failed.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void sendTextSuccess(SendTextEntity sendTextEntity){
        chatMillis=System.currentTimeMillis();
        if(!sendTextEntity.r.isEmpty()&&sendTextEntity.r.equals("0")) {
            //聊天信息发送成功
            //缓存发送消息


            if(chatEntityDao ==null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            //将状态改为  success
            if(chatEntities!=null&&chatEntities.size()>0) {
                if(sendTextEntity.n!=null) {


                    for (int i = 0; i < chatEntities.size(); i++) {
                        // n must be a decimal integer string; it is matched against each in-memory
                        // message's index, so every entry sharing that index gets the new status.
                        if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendTextEntity.n)) {
                            // Status "1" marks a sent message and "2" a failed one; the adapter
                            // reads this value from the shared list on the next refresh.
                            chatEntities.get(i).setIsSendSuccess("1");

                            // The lookup is narrowed to rows this user sent, so a received message
                            // carrying the same index is never touched; when several match, the
                            // last one returned is the row written back.
                            List<ChatEntity> chatEntitiesTemp = chatEntityDao.queryBuilder()
                                    .where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendTextEntity.n)),
                                            ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                            if (chatEntitiesTemp.size() > 0) {
                                //查询出该对象
                                chatEntitiesTemp.get(chatEntitiesTemp.size() - 1).setMsgIndex(Integer
                                        .parseInt(sendTextEntity.n));
                                chatEntityDao.update(chatEntitiesTemp.get(chatEntitiesTemp.size() - 1));
                            }
                        }
                    }

                }
            }
            // This runs after the status change so the adapter redraws the updated state.
            refreshAdapter();

        }else if("-1".equals(sendTextEntity.r)){
            //账号在其他地方登录
            final CommonDialog commonDialog=new CommonDialog(ChatActivity.this);
            commonDialog.setTitle(getString(R.string.prompt));
            commonDialog.setEnsure(getString(R.string.ensure));
            commonDialog.setContent(getString(R.string.relogin));
            // Confirm and cancel both leave the app and open the login screen, so the dialog
            // offers no way to stay in this chat.
            commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitApp();
                    startActivity(new Intent(ChatActivity.this,LoginActivity.class));
                }
            });
            commonDialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitApp();
                    startActivity(new Intent(ChatActivity.this,LoginActivity.class));

                }
            });
            commonDialog.show();

        }else if("-63".equals(sendTextEntity.r)){
            //话费包余额不足
            ToastUtils.showLong(getString(R.string.hasnotpkgbalance));
            //缓存发送消息

            if(chatEntityDao ==null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            //将状态改为  failure


            if(chatEntities!=null&&chatEntities.size()>0) {
                if(sendTextEntity.n!=null) {
                    for (int i = 0; i < chatEntities.size(); i++) {
                        if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendTextEntity.n)) {
                            chatEntities.get(i).setIsSendSuccess("2");

                            List<ChatEntity> chatEntitiesTemp = chatEntityDao.queryBuilder()
                                    .where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendTextEntity.n)),
                                            ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                            if (chatEntitiesTemp.size() > 0) {
                                //查询出该对象
                                chatEntitiesTemp.get(chatEntitiesTemp.size() - 1).setMsgIndex(Integer
                                        .parseInt(sendTextEntity.n));
                                chatEntityDao.update(chatEntitiesTemp.get(chatEntitiesTemp.size() - 1));
                            }
                        }
                    }

                }
            }
            // The conversation preview holds at most 20 characters plus "...". A 25-character
            // message becomes its first 20 characters followed by "...", 23 in total; one of 20 or
            // fewer is kept whole.
            if(chatContent!=null&&chatContent.length()>20) {
                setLastSpeak(chatContent.substring(0, 20) + "...", "" + chatMillis);
            }else{
                setLastSpeak(chatContent, "" + chatMillis);
            }
            refreshAdapter();
        }else if("-9".equals(sendTextEntity.r)||"-11".equals(sendTextEntity.r)){
            //群已解散 或 该用户已不在群内

            if(chatEntityDao ==null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }

            // In the special group the notice is the closed-chat text. Otherwise chatType "1" or
            // "2" gets the not-in-group text, and any other chatType, including null, gets the
            // no-longer-a-friend text.
            if(isSpecialGroup) {
                // Each notice is written both to the database and to the in-memory list, so it
                // shows now and also after the chat is reopened. Its type value is "-1".
                chatEntityDao
                        .insert(new ChatEntity(null, conversationId, ownId,
                                getString(R.string.chat_is_close), null,
                                null, System.currentTimeMillis(),
                                ""+System.currentTimeMillis(), "-1", false,
                                0, null, "1", 0, null,
                                null, null, 0L));
                chatEntities.add(new ChatEntity(null, conversationId, ownId,
                        getString(R.string.chat_is_close), null,
                        null, System.currentTimeMillis(),
                        ""+System.currentTimeMillis(), "-1", false,
                        0, null, "1", 0, null,
                        null, null, 0L));
            }else {
                if (chatType != null && ("1".equals(chatType) || "2".equals(chatType))) {
                    chatEntityDao
                            .insert(new ChatEntity(null, conversationId, ownId,
                                    getString(R.string.dontatthisgroup), null,
                                    null, System.currentTimeMillis(),
                                    ""+System.currentTimeMillis(), "-1", false,
                                    0, null, "1", 0, null,
                                    null, null, 0L));
                    chatEntities.add(new ChatEntity(null, conversationId, ownId,
                            getString(R.string.dontatthisgroup), null,
                            null, System.currentTimeMillis(),
                            ""+System.currentTimeMillis(), "-1", false,
                            0, null, "1", 0, null,
                            null, null, 0L));


                } else {

                    chatEntityDao
                            .insert(new ChatEntity(null, conversationId, ownId,
                                    getString(R.string.donthasthisfriend), null,
                                    null, System.currentTimeMillis(),
                                    ""+System.currentTimeMillis(), "-1", false,
                                    0, null, "1", 0, null,
                                    null, null, 0L));
                    chatEntities.add(new ChatEntity(null, conversationId, ownId,
                            getString(R.string.donthasthisfriend), null,
                            null, System.currentTimeMillis(),
                            ""+System.currentTimeMillis(), "-1", false,
                            0, null, "1", 0, null,
                            null, null, 0L));
                }
            }

            // A d of "-1" means only the notice is added and the original message keeps its
            // current status.
            if(!"-1".equals(sendTextEntity.d)) {

                if (chatEntities != null && chatEntities.size() > 0) {
                    if (sendTextEntity.n != null) {
                        for (int i = 0; i < chatEntities.size(); i++) {
                            if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendTextEntity.n)) {
                                chatEntities.get(i).setIsSendSuccess("2");

                                List<ChatEntity> chatEntitiesTemp = chatEntityDao.queryBuilder()
                                        .where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendTextEntity.n)),
                                                ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                                if (chatEntitiesTemp.size() > 0) {
                                    //查询出该对象
                                    chatEntitiesTemp.get(chatEntitiesTemp.size() - 1).setMsgIndex(Integer
                                            .parseInt(sendTextEntity.n));
                                    chatEntityDao.update(chatEntitiesTemp.get(chatEntitiesTemp.size() - 1));
                                }
                            }
                        }

                    }
                }
            }
            refreshAdapter();
        }else if("-8".equals(sendTextEntity.r)){
            //-8对方屏蔽了你，信息无法接收

            if(chatEntityDao ==null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            //将状态改为  failure


            if(chatEntities!=null&&chatEntities.size()>0) {
                if(sendTextEntity.n!=null) {


                    for (int i = 0; i < chatEntities.size(); i++) {
                        if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendTextEntity.n)) {
                            chatEntities.get(i).setIsSendSuccess("2");

                            List<ChatEntity> chatEntitiesTemp = chatEntityDao.queryBuilder()
                                    .where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendTextEntity.n)),
                                            ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                            if (chatEntitiesTemp.size() > 0) {
                                //查询出该对象
                                chatEntitiesTemp.get(chatEntitiesTemp.size() - 1).setMsgIndex(Integer
                                        .parseInt(sendTextEntity.n));
                                chatEntityDao.update(chatEntitiesTemp.get(chatEntitiesTemp.size() - 1));
                            }
                        }
                    }

                }
            }

            //本地数据缓存


            chatEntityDao
                    .insert(new ChatEntity(null,conversationId, ownId,
                            getString(R.string.frienddontreceive), null,
                            null,System.currentTimeMillis(),
                            ""+System.currentTimeMillis(), "-1", false,
                            0, null, "1", 0, null,
                            null, null, 0L));
            chatEntities.add(new ChatEntity(null,conversationId, ownId,
                    getString(R.string.frienddontreceive), null,
                    null,System.currentTimeMillis(),
                    ""+System.currentTimeMillis(), "-1", false,
                    0, null, "1", 0, null,
                    null, null, 0L));

            refreshAdapter();
        }else if("-80".equals(sendTextEntity.r)){
            if(chatEntityDao ==null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            //将状态改为  success

            if(chatEntities!=null&&chatEntities.size()>0) {
                if(sendTextEntity.n!=null) {

                    for (int i = 0; i < chatEntities.size(); i++) {
                        if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendTextEntity.n)) {
                            chatEntities.get(i).setIsSendSuccess("1");

                            List<ChatEntity> chatEntitiesTemp = chatEntityDao.queryBuilder()
                                    .where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendTextEntity.n)),
                                            ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                            if (chatEntitiesTemp.size() > 0) {
                                //查询出该对象
                                chatEntitiesTemp.get(chatEntitiesTemp.size() - 1).setMsgIndex(Integer
                                        .parseInt(sendTextEntity.n));
                                chatEntityDao.update(chatEntitiesTemp.get(chatEntitiesTemp.size() - 1));
                            }
                        }
                    }

                }
            }
            if(chatContent!=null&&chatContent.length()>20) {
                setLastSpeak(chatContent.substring(0, 20) + "...", "" + chatMillis);
            }else{
                setLastSpeak(chatContent, "" + chatMillis);
            }
            refreshAdapter();
        }else{
            //发送消息失败
            //缓存发送消息

            if(chatEntityDao ==null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            //将状态改为  failure

            if(chatEntities!=null&&chatEntities.size()>0) {
                if(sendTextEntity.n!=null) {


                    for (int i = 0; i < chatEntities.size(); i++) {
                        if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendTextEntity.n)) {
                            chatEntities.get(i).setIsSendSuccess("2");

                            List<ChatEntity> chatEntitiesTemp = chatEntityDao.queryBuilder()
                                    .where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendTextEntity.n)),
                                            ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                            if (chatEntitiesTemp.size() > 0) {
                                //查询出该对象
                                chatEntitiesTemp.get(chatEntitiesTemp.size() - 1).setMsgIndex(Integer
                                        .parseInt(sendTextEntity.n));
                                chatEntityDao.update(chatEntitiesTemp.get(chatEntitiesTemp.size() - 1));
                            }
                        }
                    }

                }
            }
            if(chatContent!=null&&chatContent.length()>20) {
                setLastSpeak(chatContent.substring(0, 20) + "...", "" + chatMillis);
            }else{
                setLastSpeak(chatContent, "" + chatMillis);
            }
            refreshAdapter();
        }
    }

    /**
     * This subscription is not sticky, so only refreshes posted while this screen is registered
     * are applied. Both msgId and msgIndex must be present, and msgIndex must parse as an integer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshChatList(NotifyUserMsgRefresh notifyUserMsgRefresh){
        if(notifyUserMsgRefresh.msgId!=null&&notifyUserMsgRefresh.msgIndex!=null){
            if(chatEntities!=null&&chatEntities.size()>0){
                for(int i=0;i<chatEntities.size();i++){
                    if(chatEntities.get(i).getMsgIndex()==Integer.parseInt(notifyUserMsgRefresh.msgIndex)){
                        chatEntities.get(i).setIsSendSuccess("1");
                        // The adapter is refreshed once for each matching entry, not once per
                        // event.
                        refreshAdapter();
                    }
                }
            }
        }
    }

    /**
     * The adapter is created on first use and wraps chatEntities itself, so later changes to that
     * list only need notifyDataSetChanged. The click handlers are attached only when the adapter
     * is created.
     */
    private void refreshAdapter(){
        if(chatAdapter!=null){

            chatAdapter.notifyDataSetChanged();

        }else {
            chatRecy.setLayoutManager(linearLayoutManager);

            chatAdapter = new ChatAdapter(R.layout.chatadapter_layout,chatEntities,id,nickName,headPic,this);

            chatRecy.setAdapter(chatAdapter);
            setAdapterOnClick();
            setAdapterLongClick();
        }
        // The view scrolls to the newest entry after every refresh.
        chatRecy.smoothScrollToPosition(chatAdapter.getItemCount()-1);
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void sendTextFailure(SendTextEntity sendTextEntity){
        chatMillis=System.currentTimeMillis();
        // Only result "23" is handled here; every other code is left to sendTextSuccess.
        if("23".equals(sendTextEntity.r)) {
            //发送信息失败

            //缓存发送消息

            if(chatEntityDao ==null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            //将状态改为  failure


            if(chatEntities!=null&&chatEntities.size()>0) {
                if(sendTextEntity.n!=null) {
                    for (int i = 0; i < chatEntities.size(); i++) {
                        if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendTextEntity.n)) {
                            chatEntities.get(i).setIsSendSuccess("2");

                            List<ChatEntity> chatEntitiesTemp = chatEntityDao.queryBuilder()
                                    .where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendTextEntity.n)),
                                            ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                            if (chatEntitiesTemp.size() > 0) {
                                //查询出该对象
                                chatEntitiesTemp.get(chatEntitiesTemp.size() - 1).setMsgIndex(Integer
                                        .parseInt(sendTextEntity.n));
                                chatEntityDao.update(chatEntitiesTemp.get(chatEntitiesTemp.size() - 1));
                            }
                        }
                    }
                }
            }
            if(chatContent!=null&&chatContent.length()>20) {
                setLastSpeak(chatContent.substring(0, 20) + "...", "" + chatMillis);
            }else{
                setLastSpeak(chatContent, "" + chatMillis);
            }
            refreshAdapter();
        }
    }

    @Override
    public void onSendTextFailure(String msg) {
        // Network errors are told apart by substrings of the message, "Socket" first. A message
        // containing neither shows no toast, but the failed message is still stored. msg must not
        // be null.
        if(msg.contains("Socket")){
            ToastUtils.showLong(getString(R.string.unstable_network_connection));
        }else if(msg.contains("Connect")){
            ToastUtils.showLong(getString(R.string.network_not_connected));
        }


        String ownHeadPic= SPUtils.getInstance().getString("headPic");
        String ownNickName=SPUtils.getInstance().getString("nickName");
        chatMillis=System.currentTimeMillis();
        // The failed message is saved with status "2", the current msgIndex, and this user's saved
        // nickname and avatar.
        ChatEntity chatEntity=new ChatEntity(null,conversationId,ownId,chatContent,ownHeadPic
                ,ownNickName,chatMillis,""+chatMillis,"0",
                false,0, null,"2",msgIndex,null,null,
                null,0l);
        MyApplication.getDaoInstant().getChatEntityDao().insert(chatEntity);
        if(chatEntities!=null&&chatEntities.size()>0){

            // The last list entry is treated as the message that just failed. Nothing changes on
            // screen when the list is empty, although the database row above is still written.
            chatEntities.get(chatEntities.size()-1).setIsSendSuccess("2");//发送失败

            chatEntities.get(chatEntities.size()-1).setChatTime(""+chatMillis);
            setLastSpeak(chatContent,""+chatMillis);
            if(chatAdapter!=null){
                chatAdapter.notifyDataSetChanged();
            }else {
                chatRecy.setLayoutManager(linearLayoutManager);
                // An adapter created here is given this user's nickname and avatar, not the ones
                // refreshAdapter passes.
                chatAdapter = new ChatAdapter(R.layout.chatadapter_layout,chatEntities,id,ownNickName,ownHeadPic,this);
                chatRecy.setAdapter(chatAdapter);
                setAdapterOnClick();
                setAdapterLongClick();
            }

            chatRecy.smoothScrollToPosition(chatAdapter.getItemCount()-1);
        }
    }
    //yyyy-MM-dd HH:mm:ss 换算为毫秒时间戳
    public static String dateToStamp(String s) throws ParseException {
        String res;
        //设置时间格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //解析时间
        Date date = simpleDateFormat.parse(s);
        //获取时间戳(到毫秒)
        long ts = date.getTime();
        res = String.valueOf(ts);
        return res;
    }
    @Override
    public void onReceiveSuccess(ReceiveMsgEntity receiveMsgEntity) {
        // An x of "-1" means the server has no messages; this check comes before r is read.
        if(receiveMsgEntity.getX().equals("-1")){
            //查询没有信息  nothing
            ToastUtils.showShort(getString(R.string.hasnotmessage));

        }else{
            if(receiveMsgEntity.getR()==0){
                //将指针记住
                SPUtils.getInstance().put("MsgPos",receiveMsgEntity.getX());
                List<ReceiveMsgEntity.DBean> receiveMsg=receiveMsgEntity.getD();
                if (receiveMsg.size()>0){
                    //保存消息


                    Collections.reverse(receiveMsg);
                    for(int i=0;i<receiveMsg.size();i++){
                        // Type "5" entries are neither shown nor stored.
                        if(!receiveMsg.get(i).getT().equals("5")) {
                            // i and d arrive as base-62 text. d is converted to seconds and
                            // multiplied by 1000 for milliseconds, so 1,000 seconds becomes
                            // "1000000".
                            ChatEntity chatEntity = new ChatEntity(null
                                    , receiveMsg.get(i).getC(), receiveMsg.get(i).getS(),
                                    receiveMsg.get(i).getB(), "", "",
                                    NumberUtil.trans62ToInt(receiveMsg.get(i).getI()), "" + NumberUtil.trans62ToLong(receiveMsg.get(i).getD()) * 1000,
                                    receiveMsg.get(i).getT(), true, 0, null, "1"
                                    , msgIndex, null, null, null, 0l);
                            chatEntities.add(chatEntity);
                            // insertOrReplace is used so that a row with an existing key is
                            // overwritten rather than causing a failed insert.
                            MyApplication.getDaoInstant().getChatEntityDao().insertOrReplace(chatEntity);
                            // The preview is set only from the last entry. If that entry is type
                            // "5", the preview is left unchanged.
                            if (i == receiveMsg.size() - 1) {

                                setLastSpeak(receiveMsg.get(i).getB(),
                                        "" + NumberUtil.trans62ToLong(receiveMsg.get(i).getD()) * 1000);
                            }
                        }
                    }
                    if(chatAdapter!=null){
                        chatAdapter.notifyDataSetChanged();
                    }else {
                        chatRecy.setLayoutManager(linearLayoutManager);
                        chatAdapter = new ChatAdapter(R.layout.chatadapter_layout,chatEntities,id,nickName,headPic,this);
                        chatRecy.setAdapter(chatAdapter);
                        setAdapterOnClick();
                        setAdapterLongClick();
                        // The view scrolls only when the adapter is first created; later batches
                        // refresh it without scrolling.
                        chatRecy.smoothScrollToPosition(chatAdapter.getItemCount()-1);
                    }


                }else{
                    // A successful response carrying an empty batch is reported as a receive
                    // failure.
                    ToastUtils.showLong("接收失败");
                }

            }
        }
    }

}
