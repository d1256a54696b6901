package com.norrofen.hifish.contacts.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.chat.entity.SendImgEntity;
import com.norrofen.hifish.contacts.adapter.ChatAdapter;
import com.norrofen.hifish.contacts.contract.CreateChatContract;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.db.ChatEntityDao;
import com.norrofen.hifish.ui.LoginActivity;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.net.RetrofitUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//聊天界面
public class ChatActivity extends BaseMvpActivity<CreateChatContract.ICreateChatModel, CreateChatContract.CreateChatPresenter> implements CreateChatContract.ICreateChatView,  View.OnClickListener {

    /**
     * ownId is our own sender id. It is stored as senderId on sent rows and used to find them
     * again in the database.
     */
    private String ownId;//自己的id
    private String id;
    private String chatType;//聊天类型
    /**
     * Time of the latest message, reused as the chatTime string and passed to setLastSpeak.
     */
    private long chatMillis;
    private ArrayList<ChatEntity> chatEntities = new ArrayList<>();

    private boolean isHistory;
    private ChatAdapter chatAdapter;
    private ChatEntityDao chatEntityDao;
    private CommonDialog commonDialog;
    /**
     * The index the pending message was sent with. Results carrying n are matched against it.
     */
    private Integer msgIndex;
    private String chatContent;
    private RecyclerView chatRecy;
    private String conversationId;
    /**
     * When true, the upload prompt after a successful file send is skipped.
     */
    private boolean isFileTranferStation;
    private LinearLayoutManager linearLayoutManager;
    private String speakPath;
    private float speakTime;
    /**
     * Path of the last file sent. It is used both for the failed-file content string and by
     * uploadFile.
     */
    private String upLoadFilePath;

    @Override
    public void onSendFileFailure(String error) {
        String headPic = SPUtils.getInstance().getString("headPic");
        String nickName = SPUtils.getInstance().getString("nickName");
        ChatEntity chatEntity = null;
        chatMillis = System.currentTimeMillis();
        chatEntity = new ChatEntity(null, conversationId, ownId, chatContent, headPic, nickName, chatMillis, "" + chatMillis, "2", false, speakTime, speakPath, "2", msgIndex,null,null,null,0L);
        // Assumes the pending message is the last list entry. With an empty list, get(size - 1)
        // throws IndexOutOfBoundsException.
        chatEntities.get(chatEntities.size() - 1).setIsSendSuccess("2");
        chatEntities.get(chatEntities.size() - 1).setChatTime(""+chatMillis);
        // A new row with status "2" is inserted. The in-memory entry above is a separate object
        // and is only changed in memory.
        MyApplication.getDaoInstant().getChatEntityDao().insert(chatEntity);
        setLastSpeak("[语音消息]", ""+chatMillis);
        // The adapter is created lazily. The layout manager must be set before the adapter, and
        // the click listeners are attached only when the adapter is created, so they are never
        // added twice.
        if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
        } else {
                chatRecy.setLayoutManager(linearLayoutManager);
                chatAdapter = new ChatAdapter(R.layout.chatadapter_layout, chatEntities, id, nickName, headPic
                        , ChatActivity.this);
                chatRecy.setAdapter(chatAdapter);
                setAdapterOnClick();
                setAdapterLongClick();
        }
        // Runs after the adapter is guaranteed to exist, so getItemCount() is safe here.
        chatRecy.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
    }

    @Override
    public void onSendFileSuccess2(ResultEntity entity) {
        hideProgress();
        // r must be non-null, because isEmpty() is called on it first. On "-65" only the balance
        // toast is shown, and the pending message keeps its current status.
        if(entity.r.isEmpty() || !entity.r.equals("0")){
            if(!entity.r.isEmpty() && entity.r.equals("-65")){
                ToastUtils.showLong(getString(R.string.hasnotfilepkgbalance));
            }else{
                ToastUtils.showShort(getString(R.string.filefailureretest));
                String headPic = SPUtils.getInstance().getString("headPic");
                String nickName = SPUtils.getInstance().getString("nickName");
                ChatEntity chatEntity = null;
                chatMillis = System.currentTimeMillis();
                chatEntity = new ChatEntity(null, conversationId, ownId, chatContent, headPic,  nickName, 0L, "" + chatMillis, "4", false, 0, null, "2", msgIndex,null,null,null,0L);
                chatEntities.get(chatEntities.size() - 1).setIsSendSuccess("2");
                MyApplication.getDaoInstant().getChatEntityDao().insert(chatEntity);
                setLastSpeak("[文件消息]", ""+chatMillis);

                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                } else {
                    chatRecy.setLayoutManager(linearLayoutManager);
                    chatAdapter = new ChatAdapter(R.layout.chatadapter_layout, chatEntities, id, nickName, headPic
                            , ChatActivity.this);
                    chatRecy.setAdapter(chatAdapter);
                    setAdapterOnClick();
                    setAdapterLongClick();
                }
                chatRecy.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }else{
            String headPic = SPUtils.getInstance().getString("headPic");
            String nickName = SPUtils.getInstance().getString("nickName");
            chatMillis = System.currentTimeMillis();
            chatEntities.get(chatEntities.size() - 1).setIsSendSuccess("1");
            setLastSpeak("[文件消息]", ""+chatMillis);

            if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
            } else {
                    chatRecy.setLayoutManager(linearLayoutManager);
                    chatAdapter = new ChatAdapter(R.layout.chatadapter_layout, chatEntities, id, nickName, headPic
                            , ChatActivity.this);
                    chatRecy.setAdapter(chatAdapter);
                    setAdapterOnClick();
                    setAdapterLongClick();
            }
            chatRecy.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            if(!isFileTranferStation){
                // Reuses the field, replacing any earlier dialog reference.
                commonDialog = new CommonDialog(this);
                commonDialog.setTitle(getString(R.string.tips));
                commonDialog.setEnsure(getString(R.string.ensure));
                commonDialog.setContent(getString(R.string.filesuccessisupload));
                commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed before uploadFile starts, so the dialog cannot be confirmed
                        // twice for one prompt.
                        commonDialog.dismiss();
                        uploadFile();
                    }
                });
                commonDialog.show();
            }
        }
    }

    @Override
    public void onSendFileFailure2(String error) {
        String headPic = SPUtils.getInstance().getString("headPic");
        String nickName = SPUtils.getInstance().getString("nickName");
        ChatEntity chatEntity = null;
        chatMillis = System.currentTimeMillis();
        // The file content is joined with "##" as path##name##length. For example, a 1024-byte
        // /sdcard/a.txt gives "/sdcard/a.txt##a.txt##1024".
        chatEntity = new ChatEntity(null, conversationId, ownId, chatContent, headPic,  nickName, chatMillis, "" + chatMillis, "4", false, 0, upLoadFilePath+"##"+FileUtils.getFileName(upLoadFilePath)+"##"+ FileUtils.getFileLength(upLoadFilePath), "2", msgIndex,null,null,null,0L);
        // Only the in-memory entry is marked "2" here. The entity built above is not written to
        // the database.
        chatEntities.get(chatEntities.size() - 1).setIsSendSuccess("2");
        setLastSpeak("[文件消息]", ""+chatMillis);

        if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
        } else {
                chatRecy.setLayoutManager(linearLayoutManager);
                chatAdapter = new ChatAdapter(R.layout.chatadapter_layout, chatEntities, id, nickName, headPic
                        , ChatActivity.this);
                chatRecy.setAdapter(chatAdapter);
                setAdapterOnClick();
                setAdapterLongClick();
        }
        chatRecy.smoothScrollToPosition(chatAdapter.getItemCount() - 1);

    }

    @Override
    public void onSendImgFileSuccess(ResultEntity entity) {
        // Only "0" updates the last-message preview. On "-65" the balance toast is shown, and
        // every other code is ignored.
        if(entity.r.isEmpty() || !"0".equals(entity.r)){
            if(!entity.r.isEmpty() && "-65".equals(entity.r)){
                ToastUtils.showLong(getString(R.string.hasnotfilepkgbalance));
            }
        }else{
            SPUtils.getInstance().getString("headPic");
            SPUtils.getInstance().getString("nickName");
            setLastSpeak("[图片消息]", ""+chatMillis);
        }
    }

    private void uploadFile() {
        // upLoadFilePath must be set before this runs. The file name and length are also sent as
        // separate parameters, with the length as a decimal string.
        File file = new File(upLoadFilePath);
        // The MIME type comes from getMIMEType for the file. The multipart field name "file" must
        // match what NetService.uploadFile expects.
        RequestBody requestBody = RequestBody.create(MediaType.get(getMIMEType(file)), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", FileUtils.getFileName(file), requestBody);
        LogUtils.e(FileUtils.getFileName(file)+"====="+FileUtils.getFileSize(file));
        RetrofitUtils.getInstanse().createApi("http://192.168.1.172:8087/", NetService.class)
                .uploadFile(part,FileUtils.getFileName(file),String.valueOf(FileUtils.getFileLength(file)),"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) throws Exception {
                        // Only resultCode 0 counts as success. Network errors are only logged, so
                        // the user sees no toast for them.
                        if (responseEntity.resultCode == 0){
                            ToastUtils.showLong(getString(R.string.uploadsuccesscheck));
                        }else {
                            ToastUtils.showLong(getString(R.string.uploadfailurestatus));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable.toString());
                    }
                });
    }

    /**
     * Sticky, so a SendImgEntity posted before this activity registered is still delivered on
     * registration, and again on each later registration until the sticky event is removed. Always
     * handled on the main thread, so the list and adapter can be touched directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void sendImgSuceess(SendImgEntity sendImgEntity) {
        //最新消息的时间
        chatMillis = System.currentTimeMillis();
        // r must be non-null. "0" and "-80" mark the matching message "1", "-1" only shows the
        // re-login dialog, and every other code marks it "2".
        if((!sendImgEntity.r.isEmpty()) && sendImgEntity.r.equals("0")){
            if(chatEntityDao == null){
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            // n is parsed with Integer.parseInt, so a non-numeric n throws NumberFormatException.
            // With a null n or an empty list, no message status changes but setLastSpeak and the
            // refresh still run.
            if(chatEntities != null && chatEntities.size() > 0 && sendImgEntity.n != null){
                // The loop does not stop at the first match. Every in-memory entry with this index
                // is updated, and the database query runs once per match.
                for(int i = 0 ; i< chatEntities.size();i++){
                    if(chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendImgEntity.n) ){
                        chatEntities.get(i).setIsSendSuccess("1");
                        // Matches rows by both index and our own senderId, so a row from another
                        // sender with the same index is never picked. Only the last row in the
                        // result is written back, keeping the same index.
                        List<ChatEntity> entities = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendImgEntity.n)),ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if(entities.size() > 0){
                            entities.get(entities.size()-1).setMsgIndex(Integer.parseInt(sendImgEntity.n));
                            chatEntityDao.update(entities.get(entities.size()-1));
                        }
                    }
                }
            }
            setLastSpeak("[图片消息]",""+chatMillis);
            refreshAdapter();
        }else if((!sendImgEntity.r.isEmpty()) && sendImgEntity.r.equals("-80")){
            if(chatEntityDao == null){
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if(chatEntities != null && chatEntities.size() > 0 && sendImgEntity.n != null){
                for(int i = 0 ; i< chatEntities.size();i++){
                    if(chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendImgEntity.n) ){
                        chatEntities.get(i).setIsSendSuccess("1");
                        List<ChatEntity> entities = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendImgEntity.n)),ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if(entities.size() > 0){
                            entities.get(entities.size()-1).setMsgIndex(Integer.parseInt(sendImgEntity.n));
                            chatEntityDao.update(entities.get(entities.size()-1));
                        }
                    }
                }
            }
            setLastSpeak("[图片消息]",""+chatMillis);
            refreshAdapter();
        }else if((!sendImgEntity.r.isEmpty()) && "-65".equals(sendImgEntity.r)){
            ToastUtils.showLong(getString(R.string.hasnotfilepkgbalance));
            if(chatEntityDao == null){
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if(chatEntities != null && chatEntities.size() > 0 && sendImgEntity.n != null){
                for(int i = 0 ; i< chatEntities.size();i++){
                    if(chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendImgEntity.n) ){
                        chatEntities.get(i).setIsSendSuccess("2");
                        List<ChatEntity> entities = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendImgEntity.n)),ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if(entities.size() > 0){
                            entities.get(entities.size()-1).setMsgIndex(Integer.parseInt(sendImgEntity.n));
                            chatEntityDao.update(entities.get(entities.size()-1));
                        }
                    }
                }
            }
            setLastSpeak("[图片消息]",""+chatMillis);
            refreshAdapter();
        }else if((!sendImgEntity.r.isEmpty()) && "-8".equals(sendImgEntity.r)){
            if(chatEntityDao == null){
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if(chatEntities != null && chatEntities.size() > 0 && sendImgEntity.n != null){
                for(int i = 0 ; i< chatEntities.size();i++){
                    if(chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendImgEntity.n) ){
                        chatEntities.get(i).setIsSendSuccess("2");
                        List<ChatEntity> entities = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendImgEntity.n)),ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if(entities.size() > 0){
                            entities.get(entities.size()-1).setMsgIndex(Integer.parseInt(sendImgEntity.n));
                            chatEntityDao.update(entities.get(entities.size()-1));
                        }
                    }
                }
            }
            setLastSpeak("[图片消息]",""+chatMillis);
            // The notice is built twice, once for the database and once for the list. Each copy
            // calls currentTimeMillis separately, so their times can differ by a few milliseconds.
            chatEntityDao.insert(new ChatEntity(null,conversationId,ownId,getString(R.string.frienddontreceive),null,null
                    ,System.currentTimeMillis(),""+System.currentTimeMillis(),"-1",false,0,null,"1",0,null,null,null,0L));
            chatEntities.add(new ChatEntity(null,conversationId,ownId,getString(R.string.frienddontreceive),null,null
                    ,System.currentTimeMillis(),""+System.currentTimeMillis(),"-1",false,0,null,"1",0,null,null,null,0L));
            refreshAdapter();
        }else if((!sendImgEntity.r.isEmpty()) && ("-9".equals(sendImgEntity.r) || "-11".equals(sendImgEntity.r))){
            if(chatEntityDao == null){
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if(chatEntities != null && chatEntities.size() > 0 && sendImgEntity.n != null){
                for(int i = 0 ; i< chatEntities.size();i++){
                    if(chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendImgEntity.n) ){
                        chatEntities.get(i).setIsSendSuccess("2");
                        List<ChatEntity> entities = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendImgEntity.n)),ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if(entities.size() > 0){
                            entities.get(entities.size()-1).setMsgIndex(Integer.parseInt(sendImgEntity.n));
                            chatEntityDao.update(entities.get(entities.size()-1));
                        }
                    }
                }
            }
            setLastSpeak("[图片消息]",""+chatMillis);
            // For history chats, chat_is_close is shown. Otherwise chatType "1" or "2" gives the
            // group notice, and anything else, including null, gives the friend notice.
            if(isHistory){
                chatEntityDao.insert(new ChatEntity(null,conversationId,ownId,getString(R.string.chat_is_close),null,null
                        ,System.currentTimeMillis(),""+System.currentTimeMillis(),"-1",false,0,null,"1",0,null,null,null,0L));
                chatEntities.add(new ChatEntity(null,conversationId,ownId,getString(R.string.chat_is_close),null,null
                        ,System.currentTimeMillis(),""+System.currentTimeMillis(),"-1",false,0,null,"1",0,null,null,null,0L));
            }else{
                if(chatType!= null && ("1".equals(chatType)||"2".equals(chatType))){
                    chatEntityDao.insert(new ChatEntity(null,conversationId,ownId,getString(R.string.dontatthisgroup),null,null
                            ,System.currentTimeMillis(),""+System.currentTimeMillis(),"-1",false,0,null,"1",0,null,null,null,0L));
                    chatEntities.add(new ChatEntity(null,conversationId,ownId,getString(R.string.dontatthisgroup),null,null
                            ,System.currentTimeMillis(),""+System.currentTimeMillis(),"-1",false,0,null,"1",0,null,null,null,0L));
                }else{
                    chatEntityDao.insert(new ChatEntity(null,conversationId,ownId,getString(R.string.donthasthisfriend),null,null
                            ,System.currentTimeMillis(),""+System.currentTimeMillis(),"-1",false,0,null,"1",0,null,null,null,0L));
                    chatEntities.add(new ChatEntity(null,conversationId,ownId,getString(R.string.donthasthisfriend),null,null
                            ,System.currentTimeMillis(),""+System.currentTimeMillis(),"-1",false,0,null,"1",0,null,null,null,0L));
                }
            }
            refreshAdapter();
        }else if("-1".equals(sendImgEntity.r)){
            // The local dialog hides the field, so a dialog held by the file-upload flow is left
            // alone.
            final CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setTitle("警告");
            commonDialog.setEnsure("确定");
            commonDialog.setContent("您的账号已在别处登录，请重新登录");
            // Ensure and cancel do the same thing, so dismissing the dialog cannot keep the user
            // in this chat.
            commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitApp();
                    startActivity(new Intent(ChatActivity.this, LoginActivity.class));
                }
            });
            commonDialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitApp();
                    startActivity(new Intent(ChatActivity.this, LoginActivity.class));
                }
            });
            commonDialog.show();
        } else{
            if(chatEntityDao == null){
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if(chatEntities != null && chatEntities.size() > 0 && sendImgEntity.n != null){
                for(int i = 0 ; i< chatEntities.size();i++){
                    if(chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendImgEntity.n) ){
                        chatEntities.get(i).setIsSendSuccess("2");
                        List<ChatEntity> entities = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendImgEntity.n)),ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if(entities.size() > 0){
                            entities.get(entities.size()-1).setMsgIndex(Integer.parseInt(sendImgEntity.n));
                            chatEntityDao.update(entities.get(entities.size()-1));
                        }
                    }
                }
            }
            setLastSpeak("[图片消息]",""+chatMillis);
            refreshAdapter();
        }
    }
}
