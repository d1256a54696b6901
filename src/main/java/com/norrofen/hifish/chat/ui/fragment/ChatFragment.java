/*
 * Shows the current user's conversation list from local database tables and turns each batch of
 * messages fetched from the server into chat rows, friend-request rows and conversation rows.
 * getNewData asks the presenter for messages after the stored MessageId. onReceiveSuccess reverses
 * the batch and hands it to dealNewMessage, which creates any missing conversation and routes each
 * entry to savaMessage by its getT() code; it then acknowledges the handled ids to the server and
 * stores getX() as the next MessageId. showConversation re-queries the open conversations, orders
 * them and rebuilds the adapter, and it runs after nearly every change: on EventBus events, on the
 * local "CART_BROADCAST" broadcast, in onResume and in onHiddenChanged. The static
 * conversationEntities list is shared state that savaMessage edits in place, and
 * notDealMessageList holds messages whose contact or group row was missing, which are retried
 * later.
 */
package com.norrofen.hifish.chat.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.BottomBarEntity;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.LanguageUtil;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.chat.adapter.ConversationAdapter;
import com.norrofen.hifish.chat.contract.ReceiveNewMsgContract;
import com.norrofen.hifish.chat.entity.AddNewFriendsEntity;
import com.norrofen.hifish.chat.entity.ImageDownloadDetailsEntity;
import com.norrofen.hifish.chat.entity.MsgIndexEntity;
import com.norrofen.hifish.chat.entity.NotifyMessageListEntity;
import com.norrofen.hifish.chat.entity.NotifyUserMsgRefresh;
import com.norrofen.hifish.chat.entity.ReceiveUserEntity;
import com.norrofen.hifish.chat.presenter.ReceiveNewMsgPresenter;
import com.norrofen.hifish.chat.thread.DownloadImgThread;
import com.norrofen.hifish.chat.thread.ThreadPoolUtils;
import com.norrofen.hifish.chat.widget.DragBubbleView;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.entity.ContactsEntity;
import com.norrofen.hifish.contacts.entity.ContactsListEntity;
import com.norrofen.hifish.contacts.entity.ConversationEntity;
import com.norrofen.hifish.contacts.entity.GroupDetailsEntity;
import com.norrofen.hifish.contacts.entity.GroupListEntity;
import com.norrofen.hifish.contacts.entity.GroupMemberEntity;
import com.norrofen.hifish.contacts.entity.GroupResponseEntity;
import com.norrofen.hifish.contacts.entity.PersonEntity;
import com.norrofen.hifish.contacts.entity.ReceiveMsgEntity;
import com.norrofen.hifish.contacts.ui.activity.AddNewFriendActivity;
import com.norrofen.hifish.contacts.ui.activity.ChatActivity;
import com.norrofen.hifish.contacts.ui.activity.SendGroupChatActivity;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.db.AddNewFriendsEntityDao;
import com.norrofen.hifish.db.BottomBarEntityDao;
import com.norrofen.hifish.db.ChatEntityDao;
import com.norrofen.hifish.db.ContactsListEntityDao;
import com.norrofen.hifish.db.ConversationEntityDao;
import com.norrofen.hifish.db.GroupDetailsEntityDao;
import com.norrofen.hifish.db.MsgIndexEntityDao;
import com.norrofen.hifish.db.SpecialGroupEntityDao;
import com.norrofen.hifish.found.entity.CleanRedPointEntity;
import com.norrofen.hifish.found.entity.NewRedPointEntity;
import com.norrofen.hifish.found.entity.SpecialGroupEntity;
import com.norrofen.hifish.found.ui.fragment.FoundFragment;
import com.norrofen.hifish.tcp.SocketClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hao.base.base.mvp.BaseMvpFragment;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 */
public class ChatFragment extends BaseMvpFragment <ReceiveNewMsgContract.IReceiveNewMsgModel, ReceiveNewMsgContract.ReceiveNewMsgPresenter>implements ReceiveNewMsgContract.IReceiveNewMsgView,View.OnClickListener,DragBubbleView.OnBubbleStateListener {

    private RecyclerView chatRecy;
    /**
     * Replaced by a new ConversationAdapter on every showConversation call rather than refreshed,
     * so anyone holding an earlier reference keeps the old instance. A null value marks the first
     * build, which takes the branch that attaches the swipe touch listener.
     */
    public ConversationAdapter conversationAdapter;
    /**
     * Display order of the open conversations, rebuilt in place by showConversation: it is cleared
     * and refilled, never swapped for a new list once created. Being static, it is shared by every
     * instance of the fragment. savaMessage changes the counters and last message of its entries
     * and writes them back, so it must match the table after each rebuild.
     */
    public static List<ConversationEntity> conversationEntities;
    /**
     * Raw query result of the user's open conversations, newest LastChatTime first.
     * showConversation builds the display order from it and also scans it to decide the bottom-bar
     * red dot.
     */
    private List<ConversationEntity> conversationEntities1;
    private ConversationEntityDao conversationEntityDao;
    private ContactsListEntityDao contactsListEntityDao;
    private GroupDetailsEntityDao groupDetailsEntityDao;
    private ArrayList<GroupListEntity> groupListEntities;
    private List<PersonEntity> personEntities;
    private ArrayList<ReceiveMsgEntity.DBean> dBeans;
    /**
     * Host activity, set in onAttach and cleared in onDetach. Code that sends broadcasts after a
     * network callback checks it for null, because such a callback can arrive after the fragment
     * has detached.
     */
    private Activity mContext;
    /**
     * Read from SPUtils under "ownId" in initData, before any query runs. Almost every query
     * filters on it, so rows that belong to another account never show up in the list.
     */
    private String ownId;
    /**
     * Kept in a field so that the ensure listener of the invalid-conversation dialog can dismiss
     * the same instance it belongs to.
     */
    private CommonDialog commonDialog;
    private int mPosition;
    private MsgIndexEntityDao msgIndexEntityDao;
    private View addFeatureBtn;//添加好友和群聊btn
    private TextView languageTv;//语言切换Btn
    // 弹出窗口
    private PopupWindow popupwindow;
    private BottomBarEntityDao bottomBarEntityDao;
    /**
     * Loaded by getTurbine from the user's SpecialGroupEntity rows; it is reloaded on each
     * conversation click together with the contact and group caches.
     */
    private List<SpecialGroupEntity> specialGroupEntities;
    private SpecialGroupEntityDao specialGroupEntityDao;
    /**
     * Shared pool from ThreadPoolUtils.getInstance(). It runs a DownloadImgThread for each
     * incoming image message, so downloads happen off the main thread.
     */
    private ExecutorService threadPool;
    private View searchFeatureBtn;//搜索好友和群聊btn
    /**
     * Scratch value for the preview text of a newly created conversation, set by the getT()
     * branches in both dealNewMessage overloads. It is a field, not a local, so a type that none
     * of the branches handles keeps the text of the previous message.
     */
    private String content;
    /**
     * Messages whose conversation could not be created because no matching contact or group row
     * existed yet. It is null whenever it holds nothing, and it is retried by dealNotDealMessage
     * and after a group refresh in savaMessage.
     */
    private ArrayList<ReceiveMsgEntity.DBean> notDealMessageList;
    private ChatEntityDao chatEntityDao;
    /**
     * Time in milliseconds of the last getNewData request; it limits fetches to one per second. It
     * starts at 0, so the first request always goes out.
     */
    private long lastFetchTime;
    /**
     * Registered in onActivityCreated and unregistered in onDestroy; it rebuilds the list when a
     * "refresh" broadcast arrives.
     */
    private BroadcastReceiver mItemViewListClickReceiver;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them after a
     * configuration change or process restore.
     */
    public ChatFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        // Must run after inflation, because initView looks up child views of the inflated layout
        // and initData then attaches listeners to them.
        init(view);
        return view;
    }

    private void init(View view) {
        // initView has to come first: initData calls setOnClickListener on the views it finds, and
        // those calls would fail on null fields.
        initView(view);
        initData();
    }

    @Override
    public void initView(View view) {
        // Only caches the view references; the listeners are attached later in initData.
        chatRecy = ((RecyclerView) view.findViewById(R.id.chat_recy));
        searchFeatureBtn = view.findViewById(R.id.searchFeature_btn);
        addFeatureBtn = view.findViewById(R.id.addFeature_btn);
        languageTv = (TextView) view.findViewById(R.id.language_tv);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyMessageList(NotifyMessageListEntity notifyMessageListEntity){
        ConversationEntityDao conversationEntityDao =  MyApplication.getDaoInstant().getConversationEntityDao();
        // Only the first matching row is reset. isHasNewMsg and msgNum are cleared so that the
        // rebuild below drops the badge and, if nothing else is unread, the bottom-bar red dot.
        List<ConversationEntity> conversationEntities = conversationEntityDao.queryBuilder().where(ConversationEntityDao.Properties.ConversationId.eq(notifyMessageListEntity.conversationId)).list();
        if(conversationEntities.size()>0){
            ConversationEntity conversationEntity = conversationEntities.get(0);
            conversationEntity.isHasNewMsg = false;
            conversationEntity.msgNum = 0;
            conversationEntityDao.update(conversationEntity);
        }
        // The rebuild happens before the group check, so the list is refreshed even when the event
        // is for a private chat.
        showConversation(0);

        // When the event reports no new messages, the group's code is mapped to a type and posted
        // as a CleanRedPointEntity so the matching red point is cleared.
        if(!notifyMessageListEntity.ishavenewmsg){
            //设置群聊
            List<GroupDetailsEntity> list = groupDetailsEntityDao.queryBuilder().where(GroupDetailsEntityDao.Properties.I.eq(notifyMessageListEntity.conversationId)).list();
            if(list.size()>0){
                String groupType = list.get(0).getD();
                if(!TextUtils.isEmpty(groupType)){
                    if (!TextUtils.isEmpty(groupType)) {
                        int type = 0 ;
                        // Mapping shared with getGroup, dealNewMessage and specialGroupChat:
                        // "50"→1, "80"→2, "90"→3, "60"→5, "70"→4. Any other non-empty code keeps
                        // type 0, and CleanRedPointEntity(0) is still posted. If the mapping
                        // changes, all four copies must change together.
                        switch (groupType) {
                            case "50":
                                type = 1;
                                break;
                            case "80":
                                type = 2;
                                break;
                            case "90":
                                type = 3;
                                break;
                            case "60":
                                type = 5;
                                break;
                            case "70":
                                type = 4;
                                break;
                        }
                        EventBus.getDefault().post(new CleanRedPointEntity(type));
                    }
                }
            }
        }
    }
    @Override
    protected void initData() {
        super.initData();
        //线程池
        threadPool = ThreadPoolUtils.getInstance();
        conversationEntityDao = MyApplication.getDaoInstant().getConversationEntityDao();
        contactsListEntityDao = MyApplication.getDaoInstant().getContactsListEntityDao();
        groupDetailsEntityDao = MyApplication.getDaoInstant().getGroupDetailsEntityDao();
        specialGroupEntityDao = MyApplication.getDaoInstant().getSpecialGroupEntityDao();
        chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
        languageTv.setOnClickListener(this);
        addFeatureBtn.setOnClickListener(this);
        // Must be read before getPerson, getGroup and getTurbine, because all three filter their
        // rows by ownId.
        ownId = SPUtils.getInstance().getString("ownId");


        getPerson();
        getGroup();
        getTurbine();
        // The layout manager must be set before showConversation attaches an adapter, or the
        // RecyclerView has no way to lay out its rows.
        chatRecy.setLayoutManager(new LinearLayoutManager(mContext));

        // The first build runs with a null adapter, so it takes the branch that installs the swipe
        // listener but does not yet wire item clicks. The onResume call that follows wires them.
        showConversation(0);
        // Registration comes last. EventBus hands over stored sticky events during register, and
        // the sticky subscribers below use the DAOs and ownId set up above.
        EventBus.getDefault().register(this);
    }

    //人的数据库对象
    private void getPerson(){
        // Parses the JSON in getS() of the first ContactsListEntity row for ownId into a
        // ContactsEntity and keeps its d list. With no row, personEntities keeps its earlier
        // value, which is null before the first load.
        List<ContactsListEntity> list = contactsListEntityDao.queryBuilder().where(ContactsListEntityDao.Properties.OwnId.eq(ownId)).list();
        if(list.size()>0){
            ContactsEntity contactsEntity = GsonUtils.fromJson(list.get(0).getS(), ContactsEntity.class);
            personEntities = contactsEntity.d;
        }
    }

    //群聊数据库对象
    private void getGroup(){
        // Rebuilds groupListEntities from the user's GroupDetailsEntity rows, giving each a type
        // from its getD() code. With no rows, the previous list is left in place.
        List<GroupDetailsEntity> list = groupDetailsEntityDao.queryBuilder().where(GroupDetailsEntityDao.Properties.OwnId.eq(ownId)).list();
        if(list != null && list.size() > 0){
            // A fresh list on each call, so the repeated calls made on every conversation click do
            // not pile up duplicates.
            groupListEntities= new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                String groupType = list.get(i).getD();
                // Type 0 stands for an empty or unknown code. The click handler sends chatType "1"
                // only in that case.
                int type = 0 ;
                if (!TextUtils.isEmpty(groupType)){
                    switch (groupType) {
                        case "50":
                            type = 1;
                            break;
                        case "80":
                            type = 2;
                            break;
                        case "90":
                            type = 3;
                            break;
                        case "60":
                            type = 5;
                            break;
                        case "70":
                            type = 4;
                            break;
                    }
            }
                     // The click handler later compares getGroupConversationId() of these entries
                     // with the tapped conversation's ConversationId.
                     groupListEntities.add(new GroupListEntity(
                             list.get(i).getG(),
                             list.get(i).getI(),
                             list.get(i).getMember(),
                             list.get(i).getH(),
                    type)) ;
            }
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        showConversation(0);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showConversation(Integer fromWhere){
            //fromWhere为1时先拉取新消息
            if(fromWhere == 1){
                getNewData();
            }
           // Only rows with MineId equal to ownId and IsClose false are shown. A group closed by a
           // "13" message therefore drops out of the list while its row stays in the table.
           conversationEntities1 = conversationEntityDao.queryBuilder()
                    .where(ConversationEntityDao.Properties.MineId.eq(ownId),ConversationEntityDao.Properties.IsClose.eq(false))
                    .orderDesc(ConversationEntityDao.Properties.LastChatTime)
                    .list();

            if (conversationEntities1 != null) {
                // Later calls take this branch: they rebuild the adapter, wire the row buttons and
                // refresh the bottom-bar dot. The else branch runs only while the adapter is still
                // null.
                if(conversationAdapter != null){

                    if (conversationEntities == null) {
                        conversationEntities = new ArrayList<>();
                    } else {
                        conversationEntities.clear();
                    }
                    //先将置顶的放在前面
                    for (int i = 0; i < conversationEntities1.size(); i++) {
                        if (conversationEntities1.get(i).isFixTop.equals("0")) {
                            conversationEntities.add(conversationEntities1.get(i));
                        } else {
                            if (conversationEntities1.get(i).getIsHasNewMsg()) {
                                conversationEntities.add(conversationEntities1.get(i));
                            }
                        }
                    }

                    for (int i = 0; i < conversationEntities1.size(); i++) {
                        if (!conversationEntities1.get(i).getIsHasNewMsg() && !conversationEntities1.get(i).isFixTop.equals("0")) {
                            conversationEntities.add(conversationEntities1.get(i));
                        }
                    }

                    // A new adapter replaces the old one instead of notifying it, so the click
                    // listener below is attached to the new instance each time.
                    conversationAdapter = new ConversationAdapter(R.layout.conversation_layout, conversationEntities);
                    chatRecy.setAdapter(conversationAdapter);
                    //点击事件
                    conversationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            //置顶
                            if (view.getId() == R.id.topConversation_btn) {
                                // Switches isFixTop between "0" and "1", saves it, then rebuilds
                                // so the row moves according to the two-pass ordering.
                                ConversationEntity conversationEntity = conversationEntities.get(position);
                                if (conversationEntity.isFixTop.equals("0")) {
                                    conversationEntity.isFixTop = "1";
                                } else {
                                    conversationEntity.isFixTop = "0";
                                }
                                conversationEntityDao.update(conversationEntity);
                                showConversation(0);
                            }
                            //跳转聊天界面
                            if (view.getId() == R.id.conversation_rela) {

                                //重新从数据库中获取对象
                                getPerson();
                                // The contact, group and special-group caches are reloaded on each
                                // open, so contacts or groups synced since the last build are
                                // matched too. getPerson is called just above.
                                getGroup();
                                getTurbine();
                                //如果在个人数据库对象中则为个人聊天页面
                                if (personEntities != null && personEntities.size() > 0) {
                                    // Contacts are checked first. The person whose
                                    // getConversationId equals the row's ConversationId is passed
                                    // to ChatActivity under "person", and return stops the group
                                    // lookup.
                                    for (int i = 0; i < personEntities.size(); i++) {
                                        if (personEntities != null && personEntities.get(i).getConversationId() != null){
                                            if (personEntities.get(i).getConversationId().equals(conversationEntities.get(position).ConversationId)) {
                                                PersonEntity personEntity = personEntities.get(i);
                                                startActivity(new Intent(mContext, ChatActivity.class).putExtra("person", personEntity));
                                                return;
                                            }
                                        }
                                    }
                                }
                                // Then groups, matched by getGroupConversationId. If neither cache
                                // matches, the row cannot be opened and the invalid-conversation
                                // dialog follows.
                                if (groupListEntities != null && groupListEntities.size() > 0){
                                    for (int i = 0; i < groupListEntities.size(); i++) {
                                        //如果在群聊成员数据库当中则为群聊页面
                                        if (groupListEntities != null && groupListEntities.get(i).getGroupConversationId().equals(conversationEntities.get(position).ConversationId)) {
                                            GroupListEntity groupListEntity = groupListEntities.get(i);
                                            int type = groupListEntities.get(i).getType();
                                            // Each mapped type from 1 to 5 opens with chatType
                                            // "2"; only type 0, meaning an empty or unknown code,
                                            // opens with chatType "1".
                                            if(type == 1 || type == 5 || type == 3 || type == 4 || type == 2){
                                                startActivity(new Intent(mContext, ChatActivity.class).putExtra("group", groupListEntity).putExtra("chatType","2"));
                                            }else{
                                                startActivity(new Intent(mContext, ChatActivity.class).putExtra("group", groupListEntity).putExtra("chatType","1"));
                                            }
                                            return;
                                        }
                                    }
                                }

                                // The row belongs to no known contact or group. Confirming the
                                // dialog deletes the conversation row.
                                commonDialog = new CommonDialog(mContext);
                                commonDialog.setTitle(getString(R.string.prompt));
                                commonDialog.setEnsure(getString(R.string.ensure));
                                commonDialog.setContent(getString(R.string.incalidconversation));
                                commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //删除会话
                                        conversationEntityDao.delete(conversationEntities.get(position));
                                        // Removes the same index from the shared list and
                                        // refreshes the current adapter instead of rebuilding.
                                        // This relies on the list not having been rebuilt while
                                        // the dialog was open.
                                        conversationEntities.remove(position);
                                        conversationAdapter.notifyDataSetChanged();
                                        commonDialog.dismiss();
                                    }
                                });
                                commonDialog.show();
                            }
                            //删除会话
                            if (view.getId() == R.id.deleteConversation_btn) {
                                //删除会话
                                conversationEntityDao.delete(conversationEntities.get(position));
                                // Deletes the row, then rebuilds from the table so the list and
                                // the bottom-bar dot match the remaining rows.
                                showConversation(0);
                            }
                        }
                    });
                    // The bottom-bar dot at Position 0 is shown if any open conversation has
                    // isHasNewMsg set; one unread conversation is enough.
                    boolean isShow = false;//判断底部按钮是否需要显示红点
                    for (int i = 0; i < conversationEntities1.size(); i++) {
                        if (conversationEntities1.get(i).isHasNewMsg) {
                            isShow = true;
                        }
                    }
                    bottomBarEntityDao = MyApplication.getDaoInstant().getBottomBarEntityDao();
                    // Expects a Position-0 BottomBarEntity row to exist, because the
                    // insertOrReplace below reads element 0 outside the size checks.
                    List<BottomBarEntity> bottomBarEntities2 = bottomBarEntityDao.queryBuilder().where(BottomBarEntityDao.Properties.Position.eq(0)).list();
                    if (isShow) {
                        if (bottomBarEntities2 != null && bottomBarEntities2.size() > 0) {
                            bottomBarEntities2.get(0).setIsShow(true);
                        }
                    } else {
                        if (bottomBarEntities2 != null && bottomBarEntities2.size() > 0) {
                            bottomBarEntities2.get(0).setIsShow(false);
                        }
                    }
                    bottomBarEntityDao.insertOrReplace(bottomBarEntities2.get(0));
                    // The posted BottomBarEntity carries no data and only acts as a signal to
                    // reload the stored flags.
                    EventBus.getDefault().post(new BottomBarEntity());
                }else{


                    // First-build branch, reached while conversationAdapter is null. It orders the
                    // list exactly like the branch above.
                    if (conversationEntities == null) {
                        conversationEntities = new ArrayList<>();
                    } else {
                        conversationEntities.clear();
                    }
                    //先将置顶的放在前面
                    for (int i = 0; i < conversationEntities1.size(); i++) {
                        if (conversationEntities1.get(i).isFixTop.equals("0")) {
                            conversationEntities.add(conversationEntities1.get(i));
                        } else {
                            if (conversationEntities1.get(i).getIsHasNewMsg()) {
                                conversationEntities.add(conversationEntities1.get(i));
                            }
                        }
                    }

                    for (int i = 0; i < conversationEntities1.size(); i++) {
                        if (!conversationEntities1.get(i).getIsHasNewMsg() && !conversationEntities1.get(i).isFixTop.equals("0")) {
                            conversationEntities.add(conversationEntities1.get(i));
                        }
                    }

                    conversationAdapter = new ConversationAdapter(R.layout.conversation_layout, conversationEntities);
                    // Because the adapter is assigned just above, this branch and its touch
                    // listener run once per fragment instance.
                    chatRecy.setAdapter(conversationAdapter);


                    // Compares the horizontal distance between ACTION_DOWN and ACTION_UP. Under 6
                    // px the event passes to the rows, over 60 px it is intercepted, and in
                    // between it also passes. Example: down at x=100 and up at x=170 gives 70,
                    // which is over 60, so the RecyclerView takes the event.
                    chatRecy.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                        // Fields of the listener, so the down position survives until the matching
                        // up event.
                        float x1, y1, x2, y2;

                        @Override
                        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                                x1 = e.getX();
                                y1 = e.getY();
                            }
                            if (e.getAction() == MotionEvent.ACTION_UP) {
                                x2 = e.getX();
                                y2 = e.getY();
                                if (Math.abs(x1 - x2) < 6) {
                                    return false;
                                } else if (Math.abs(x1 - x2) > 60) {
                                    return true;
                                }
                            }
                            return false;
                        }

                        @Override
                        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                        }
                        @Override
                        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                        }
                    });
                }
            }
    }

    private void getTurbine(){
        // Gets the DAO lazily in case this runs before initData has set it.
        if(specialGroupEntityDao == null){
            specialGroupEntityDao = MyApplication.getDaoInstant().getSpecialGroupEntityDao();
        }
        specialGroupEntities = specialGroupEntityDao.queryBuilder().where(SpecialGroupEntityDao.Properties.OwnId.eq(ownId)).list();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds on each resume. Right after creation this is the second call, and it is the one
        // that wires the row click listener, since the first call took the other branch.
        showConversation(0);
    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public BasePresenter initPresenter() {
        return new ReceiveNewMsgPresenter();
    }

    @Override
    protected int setLayoutId() {
        // Same layout that onCreateView inflates.
        return R.layout.fragment_chat;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.language_tv:
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    return;
                } else {
                    // The popup must be built before showAsDropDown, because the builder replaces
                    // the popupwindow field.
                    initmPopupWindowView(R.layout.popview_item4,160,100,4);
                    popupwindow.showAsDropDown(v, 0, 5);
                }
                break;
            case R.id.addFeature_btn:
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    backgroundAlpha(1f);
                    return;
                } else {
                    // The add menu also calls backgroundAlpha with 0.7f on open; the dismiss paths
                    // call it with 1f.
                    initmPopupWindowView(R.layout.popview_item5,300,260,5);
                    popupwindow.showAsDropDown(v, 0, 5);
                    backgroundAlpha(0.7f);
                }
                break;
        }
    }


    /**
     * Adds FLAG_DIM_BEHIND to the activity window, inflates the layout, and sizes the popup to
     * screen height / 7 by screen width / 4.5. Example: a 1080×1920 screen gives 240 wide by 274
     * tall. It then wires the menu items of that layout and the close paths, each of which clears
     * the dim flag again.
     */
    private void initmPopupWindowView(int layoutId,int width,int heigth,int item) {
        // 获取自定义布局的视图
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        View customView = getLayoutInflater().inflate(layoutId, null,false);
        int width1 = ScreenUtils.getScreenWidth();
        int height1 = ScreenUtils.getScreenHeight();
        // 创建PopupWindow实例,宽高按屏幕尺寸设置
        popupwindow = new PopupWindow(customView);
        int screenHeight = ScreenUtils.getScreenHeight();
        int screenWidth = ScreenUtils.getScreenWidth();
        popupwindow.setHeight(screenHeight/7);
        // The cast truncates: 1080 / 4.5 = 240.0 gives 240, and 1000 / 4.5 = 222.2 gives 222.
        popupwindow.setWidth((int) (screenWidth/4.5));


        // 设置动画效果
        popupwindow.setAnimationStyle(R.style.popmenu_animation);

        // Temporary; it is replaced by feature_bag at the end of this method.
        popupwindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置pop弹窗点击外面的区域消失
        popupwindow.setOutsideTouchable(true);//指定popWindow是否可以被外部的点击关闭。默认为false
        // A touch on the content dismisses the popup and sets the field to null. It returns false,
        // so the touch is not consumed by this listener.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                    backgroundAlpha(1f);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                return false;
            }
        });
        // Language menu: each choice stores languageType ("0" or "1"), applies it through
        // LanguageUtil and relaunches the app, so every screen is recreated in the new language.
        if(layoutId == R.layout.popview_item4){
            TextView chineseBtn = ((TextView) customView.findViewById(R.id.chinese_btn));
            TextView englishBtn = ((TextView) customView.findViewById(R.id.english_btn));
            // 为菜单项添加点击事件
            chineseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    languageTv.setText(R.string.Chinese);
            // Stored before the relaunch, so the setting is in place when the app starts again.
            SPUtils.getInstance().put("languageType", "0");
            popupwindow.dismiss();
            LanguageUtil.setLanguage(false,mContext);
            AppUtils.relaunchApp();
                }
            });
            // 为菜单项添加点击事件
            englishBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    languageTv.setText(R.string.English);
            // Same steps as the other choice, with "1" and setLanguage(true).
            SPUtils.getInstance().put("languageType", "1");
            popupwindow.dismiss();
            LanguageUtil.setLanguage(true,mContext);
            AppUtils.relaunchApp();
                }
            });
        }

        // Add menu: each item starts its activity and then dismisses the popup.
        if( layoutId == R.layout.popview_item5){
            RelativeLayout newFriendBtn = ((RelativeLayout) customView.findViewById(R.id.newFriend_btn));
            RelativeLayout sendGroupBtn = ((RelativeLayout) customView.findViewById(R.id.sendGroupChat_btn));
            // 为菜单项添加点击事件
            newFriendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, AddNewFriendActivity.class));
                    popupwindow.dismiss();
                }
            });
            // 为菜单项添加点击事件
            sendGroupBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext,SendGroupChatActivity.class));
                    popupwindow.dismiss();
                }
            });
        }

        // Runs however the popup closes, so alpha and the dim flag are restored even when it is
        // dismissed by a back press or by code.
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupwindow.dismiss();
                backgroundAlpha(1f);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        // 点击弹窗外部区域时关闭弹窗
        popupwindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupwindow.dismiss();
                    backgroundAlpha(1f);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    return true;
                }
                return false;
            }
        });
        // 使其聚集
        popupwindow.setFocusable(true);
        // Final background, replacing the transparent drawable set earlier.
        popupwindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.feature_bag));
        popupwindow.setOutsideTouchable(true);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getStringExtra("data");
                // Only the "refresh" value of the "data" extra triggers a rebuild; other values
                // are ignored.
                if ("refresh".equals(action)) {
                    showConversation(0);
                }
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver,intentFilter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mItemViewListClickReceiver);
    }


    @Override
    public void onDrag() {
        Log.e("---> ","拖拽气泡");
    }
    @Override
    public void onMove() {
        Log.e("---> ","移动气泡");
    }
    @Override
    public void onRestore() {
        Log.e("---> ","气泡恢复原来位置");
    }
    @Override
    public void onDismiss() {
        Log.e("---> ","气泡消失");
    }
    public void backgroundAlpha(float  bgAlpha) {
    }
    /**
     * 网络请求接收到消息
     */
    @Override
    public void onReceiveSuccess(ReceiveMsgEntity receiveMsgEntity) {
        // Presenter callback with a fetched batch. On getR() 0 it processes the messages and
        // acknowledges them, and on -1 it forces a new login; other values do nothing.
        LogUtils.e(new Gson().toJson(receiveMsgEntity));
        if (receiveMsgEntity.getR() == 0) {
            // Collects the ids handled by dealNewMessage as "id," pairs; the trailing comma is cut
            // before upload.
            String s = new String();
            StringBuffer stringBuffer = new StringBuffer(s);
            //更改抓取消息时间
            SPUtils.getInstance().put("fetchTime", String.valueOf(TimeUtils.getNowMills()));
            //插入到数据库的消息
            ArrayList<ChatEntity> chatEntities = new ArrayList<>();
            LogUtils.e("=====>通知已到达,获取消息成功");

            List<ReceiveMsgEntity.DBean> d = receiveMsgEntity.getD();
            // An empty or null batch still acknowledges the stored MessageId ("-1" if none was
            // ever saved) with a single-space id list. The return skips the rebuild at the end.
            if (d == null || d.size() <= 0) {
                //如果消息长度等于0,直接保存接到的messageId
                RetrofitUtils.getInstanse()
                        .createApi(Constants.BOX_URL, NetService.class)
                        .saveMsgId(" ", SPUtils.getInstance().getString("ownId"),SPUtils.getInstance().getString("MessageId","-1"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ResponseEntity>() {
                            @Override
                            public void accept(ResponseEntity responseEntity) throws Exception {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
                return;
            } else {
                //判断消息是否需要全屏通知用户
                if (d.size() != 1 || TextUtils.isEmpty(d.get(0).getT())
                        || (!"6".equals(d.get(0).getT()) && !"13".equals(d.get(0).getT()))){
                    // No notification is raised when the batch is a single message of type "6" or
                    // "13". Otherwise one is raised if any entry has a non-empty getT() other than
                    // "6". Example: types ["6","13"] fail the single-message test and "13" is not
                    // "6", so a notification is shown.
                    boolean isNeedNotification = false;
                    for(int i=0;i<d.size();i++){
                        if(!TextUtils.isEmpty(d.get(i).getT())){
                            if(!"6".equals(d.get(i).getT())){//6为通知消息
                                isNeedNotification = true;
                            }
                        }
                    }
                    if(isNeedNotification){
                        // On Huawei devices the default notification ringtone is also played; the
                        // notification call is the same on every device.
                        if(RomUtils.isHuawei()){
                            //获取当前设备的默认通知音效
                            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            Ringtone mRingtone = RingtoneManager.getRingtone(mContext, notification);
                            mRingtone.play();
                            SocketClient.showNotification(0);
                        }else{
                            SocketClient.showNotification(0);
                        }
                    }
                }

                // Reverses the list in place, so messages are handled in the opposite order from
                // the one received. The same DBean objects may later sit in notDealMessageList.
                Collections.reverse(d);
                //消息处理
                dealNewMessage(stringBuffer,chatEntities,d);



                //把消息的id上传到服务器
                if (stringBuffer.length() > 0) {
                    // Drops the trailing comma: "a,b," becomes "a,b". It is uploaded with getX()
                    // as the message position.
                    String substring = stringBuffer.substring(0, stringBuffer.length() - 1);
                    RetrofitUtils.getInstanse()
                            .createApi(Constants.BOX_URL, NetService.class)
                            .saveMsgId(substring, SPUtils.getInstance().getString("ownId"), receiveMsgEntity.getX())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<ResponseEntity>() {
                                @Override
                                public void accept(ResponseEntity responseEntity) throws Exception {
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
                }

                //保存最新的messageId
                if (receiveMsgEntity.getX() != null && receiveMsgEntity.getX().length() > 0 && !"".equals(receiveMsgEntity.getX())) {
                    // getX() becomes the MessageId that getNewData sends as "i" next time, so only
                    // newer messages are fetched. The user's last MsgIndexEntity row gets the same
                    // value.
                    SPUtils.getInstance().put("MessageId", receiveMsgEntity.getX());
                    msgIndexEntityDao = MyApplication.getDaoInstant().getMsgIndexEntityDao();
                    List<MsgIndexEntity> msgIndexEntities = msgIndexEntityDao.queryBuilder().where(MsgIndexEntityDao.Properties.UserId.eq(ownId)).list();
                    if (msgIndexEntities != null && msgIndexEntities.size() > 0) {
                        // Only the last row returned by the query is updated; the others keep
                        // their old lastIndex.
                        msgIndexEntities.get(msgIndexEntities.size()-1).lastIndex = receiveMsgEntity.getX();
                        msgIndexEntityDao.update(msgIndexEntities.get(msgIndexEntities.size()-1));
                    }
                }

            }
            // Rebuilds once after the whole batch, so new conversations and counts appear.
            showConversation(0);
        } else if (receiveMsgEntity.getR() == -1) {
            // Clears isLogin before the dialog. Both buttons call relaunchApp(true), so the user
            // cannot dismiss the dialog and carry on.
            SPUtils.getInstance().put("isLogin",false);
            CommonDialog commonDialog = new CommonDialog(mContext);
            commonDialog.setTitle(getString(R.string.prompt));
            commonDialog.setEnsure(getString(R.string.ensure));
            commonDialog.setContent(getString(R.string.relogin));
            commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.relaunchApp(true);
                }
            });
            commonDialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.relaunchApp(true);
                }
            });
            commonDialog.show();
        }
    }

    /**
     * Three results: null when no group row has this conversation id, true when the first row's
     * member JSON lists ownId with qz set, false otherwise, including when the JSON parses to
     * null.
     */
    private Boolean isQunzhu(String conversationId){
        List<GroupDetailsEntity> groupDetailsEntities = groupDetailsEntityDao.queryBuilder()
                .where(GroupDetailsEntityDao.Properties.I.eq(conversationId)).list();
        if(groupDetailsEntities != null && groupDetailsEntities.size() > 0){
            List<GroupMemberEntity> list = GsonUtils.fromJson(groupDetailsEntities.get(0).member, new TypeToken<List<GroupMemberEntity>>() {}.getType());
            if(list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (ownId.equals(list.get(i).id) && list.get(i).qz) {
                        return true;
                    }
                }
            }
        }else{
            return null;
        }
        return false;
    }
    /**
     * Handles each message in its own try block, so one bad entry is logged, triggers a rebuild
     * and the loop goes on. Type "13" closes a group. Other entries with a non-empty getC() whose
     * type is not "6" or "5" make sure a conversation exists and are saved; the rest go straight
     * to savaMessage. A null getT() throws on the first equals and ends in the catch.
     */
    private void dealNewMessage(StringBuffer stringBuffer,ArrayList<ChatEntity> chatEntities,List<ReceiveMsgEntity.DBean> d){
        for (int i = 0; i < d.size(); i++) {
            try {
                //临时群聊线程匹配服务器解散通知
                if(d.get(i).getT().equals("13")){
                    String groupConversationId = d.get(i).getB();
                    //删除群成员
                    //删除自己
                    List<GroupDetailsEntity> groupDetailsEntities = groupDetailsEntityDao.queryBuilder()
                            .where(GroupDetailsEntityDao.Properties.I.eq(groupConversationId))
                            .list();
                    // Stays -1 when the code is empty or does not map, so a CleanRedPointEntity is
                    // posted only for a mapped code.
                    int type = -1;
                    if(groupDetailsEntities.size()>0){
                        //获得type通知到红点
                        String str = groupDetailsEntities.get(0).getD();
                        if(!TextUtils.isEmpty(str)){
                            switch (str) {
                                case "50":
                                    type = 1;
                                    break;
                                case "80":
                                    type = 2;
                                    break;
                                case "90":
                                    type = 3;
                                    break;
                                case "60":
                                    type = 5;
                                    break;
                                case "70":
                                    type = 4;
                                    break;
                            }
                            // The red point is cleared only when FoundFragment.getEntity, given
                            // the type and all of the user's groups with the same code, returns
                            // this very group.
                            GroupListEntity group = FoundFragment.getEntity(type,groupDetailsEntityDao
                                    .queryBuilder()
                                    .where(GroupDetailsEntityDao.Properties.OwnId.eq(ownId), GroupDetailsEntityDao.Properties.D.eq(str))
                                    .list());
                            if(group!=null && group.getGroupConversationId().equals(groupConversationId)){
                                EventBus.getDefault().post(new CleanRedPointEntity(type));
                            }
                        }
                        //删除自身
                        for(GroupDetailsEntity g : groupDetailsEntities){
                            // Removes every row with this group id, including rows of other
                            // owners, since the query above does not filter on ownId.
                            groupDetailsEntityDao.delete(g);
                        }
                    }
                    //关闭会话
                    List<ConversationEntity> conversationEntities = conversationEntityDao.queryBuilder()
                            .where(ConversationEntityDao.Properties.ConversationId.eq(groupConversationId))
                            .list();
                    // This local list hides the shared field of the same name. Setting IsClose to
                    // true drops the row from showConversation, which shows only open rows.
                    if(conversationEntities != null && conversationEntities.size()>0){
                         ConversationEntity conversationEntity = conversationEntities.get(0);
                        conversationEntity.setIsClose(true);
                        conversationEntityDao.save(conversationEntity);
                        // The conversation is uploaded through chatToHXB only when chat rows exist
                        // for it; the result is only logged.
                        if(chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.ConversationId.eq(groupConversationId)).list().size()>0){
                            //上传会话记录
                            RetrofitUtils.getInstanse()
                                    .createApi(Constants.BOX_URL,NetService.class)
                                    .chatToHXB(GsonUtils.toJson(conversationEntity))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<ResultEntity>() {
                                        @Override
                                        public void accept(ResultEntity resultEntity) throws Exception {
                                            if("0".equals(resultEntity.r)){
                                                LogUtils.e("success -----> chatToHxb ");
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                        }
                                    });
                        }
                        LogUtils.e("临时会话关闭成功");
                    }
                } else{

                //聊天消息
                if (!TextUtils.isEmpty(d.get(i).getC()) && !d.get(i).getT().equals("6") && !d.get(i).getT().equals("5")) {
                    // The id is queued for acknowledgement before the conversation lookup, so the
                    // message is acknowledged even when it ends up in notDealMessageList.
                    if(!TextUtils.isEmpty(d.get(i).getI())){
                        stringBuffer.append(d.get(i).getI());
                        stringBuffer.append(",");
                    }

                    //群聊消息,如果群聊头像或昵称字段不为空,说明是群聊消息
                    if (d.get(i).getLogo() != null && d.get(i).getNickName() != null) {
                        // The group path is taken when both getLogo() and getNickName() are
                        // non-null. It runs only when no conversation with this id exists, under
                        // any owner.
                        if (conversationEntityDao.queryBuilder().where(ConversationEntityDao.Properties.ConversationId.eq(d.get(i).getC())).list().size() < 1) {
                            //根据ConversationId查找群聊,构建conversationEntity
                            List<GroupDetailsEntity> g = groupDetailsEntityDao.queryBuilder()
                                    .where(GroupDetailsEntityDao.Properties.I.eq(d.get(i).getC()), GroupDetailsEntityDao.Properties.OwnId.eq(ownId))
                                    .list();
                            // Stays false when no group row for this id and owner exists, and then
                            // the message is queued for a retry.
                            boolean isFind = false;
                            if (g != null && g.size() > 0) {
                                for (int j = 0; j < g.size(); j++) {
                                    if (d.get(i).getLogo() != null && d.get(i).getNickName() != null) {
                                        if (g.get(j).i.equals(d.get(i).getC())) {
                                            isFind = true;
                                            // "0" uses the raw getB() text. Other listed types use
                                            // fixed bracketed labels, and "3" and "4" share one
                                            // label. Unlisted types keep the previous content.
                                            if ((d.get(i).getT()).equals("0"))
                                                content = d.get(i).getB();
                                            else if ((d.get(i).getT()).equals("1"))
                                                content = "[图片消息]";
                                            else if ((d.get(i).getT()).equals("2"))
                                                content = "[语音消息]";
                                            else if ((d.get(i).getT()).equals("3"))
                                                content = "[文件消息]";
                                            else if ((d.get(i).getT()).equals("4"))
                                                content = "[文件消息]";
                                            else if ((d.get(i).getT()).equals("9"))
                                                content = "[船位分享]";
                                            else if ((d.get(i).getT()).equals("11"))
                                                content = "[通知消息]";
                                            // getD() goes through NumberUtil.trans62ToLong and is
                                            // taken as seconds. It is formatted in the device
                                            // zone, and utcToLocal reads that text back as UTC.
                                            // Example: value 0 on a UTC+8 device gives "1970-01-01
                                            // 08:00:00", read back as 28,800,000 ms. The
                                            // millisecond count becomes LastChatTime.
                                            Date date = TimeUtils.millis2Date(NumberUtil.trans62ToLong(d.get(i).getD()) * 1000);
                                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            String timeStr = format.format(date);
                                            String dateForString = String.valueOf(TimeUtils.date2Millis(utcToLocal(timeStr)));
                                            // New group conversation: the name comes from
                                            // g.get(0).getG(), the avatar is "-1", the new-message
                                            // flag is true with a count of 1, the preview is
                                            // content and isFixTop is "1".
                                            ConversationEntity conversationEntity = new ConversationEntity(
                                                    null,
                                                    ownId,
                                                    null,
                                                    d.get(i).getS(),
                                                    "-1",
                                                    //群名称
                                                    g.get(0).getG(),
                                                    dateForString,
                                                    d.get(i).getC(),
                                                    true,
                                                    1,
                                                    content,
                                                    "1",
                                                    false);
                                            conversationEntityDao.insertOrReplace(conversationEntity);
                                        }
                                    }
                                }
                            }
                            //未找到群聊id对应的会话 放入缓存集合,稍后处理掉
                            if (!isFind) {
                                // No contact or group was found, so the message is queued for a
                                // retry. It is still saved just below, so the chat row exists
                                // before its conversation does.
                                if(notDealMessageList == null){
                                    notDealMessageList = new ArrayList<ReceiveMsgEntity.DBean>();
                                }
                                notDealMessageList.add(d.get(i));
                                // removeDuplicate builds a new list, so the field gets a new
                                // instance on each add.
                                notDealMessageList = removeDuplicate(notDealMessageList);
                            }
                            //一定存到数据库里面
                            savaMessage(chatEntities, d, i);

                        } else {
                            //会话已存在,直接保存消息
                            savaMessage(chatEntities, d, i);
                        }
                    } else {
                        // The private path matches on both ConversationId and OtherId equal to
                        // getS(), so a row for the same conversation id with a different peer does
                        // not count.
                        if (conversationEntityDao.queryBuilder()
                                .where(ConversationEntityDao.Properties.ConversationId.eq(d.get(i).getC()),ConversationEntityDao.Properties.OtherId.eq(d.get(i).getS())).list().size() < 1) {
                            ContactsListEntityDao contactsListEntityDao = MyApplication.getDaoInstant().getContactsListEntityDao();
                            //自己的id
                            List<ContactsListEntity> contactsListEntities = contactsListEntityDao.queryBuilder().where(ContactsListEntityDao.Properties.OwnId.eq(ownId)).list();
                            boolean isFind = false;
                            if (contactsListEntities != null && contactsListEntities.size() > 0) {
                                // The contact JSON is parsed again for each message, so a contact
                                // list refreshed in the middle of a batch is picked up.
                                ContactsEntity contactsEntity = GsonUtils.fromJson(contactsListEntities.get(0).getS(), ContactsEntity.class);
                                List<PersonEntity> persons = contactsEntity.d;
                                if (persons != null && persons.size() > 0) {
                                    for (int j = 0; j < persons.size(); j++) {
                                        if (persons.get(j).getId().equals(d.get(i).getS())) {
                                            isFind = true;
                                            if ((d.get(i).getT()).equals("0"))
                                                content = d.get(i).getB();
                                            else if ((d.get(i).getT()).equals("1"))
                                                content = "[图片消息]";
                                            else if ((d.get(i).getT()).equals("2"))
                                                content = "[语音消息]";
                                            else if ((d.get(i).getT()).equals("3"))
                                                content = "[文件消息]";
                                            else if ((d.get(i).getT()).equals("4"))
                                                content = "[文件消息]";
                                            else if ((d.get(i).getT()).equals("9"))
                                                content = "[船位分享]";
                                            else if ((d.get(i).getT()).equals("11"))
                                                content = "[通知消息]";
                                            Date date = TimeUtils.millis2Date(NumberUtil.trans62ToLong(d.get(i).getD()) * 1000);
                                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            String timeStr = format.format(date);
                                            String dateForString = String.valueOf(TimeUtils.date2Millis(utcToLocal(timeStr)));
                                            ConversationEntity conversationEntity = null;
                                            // The display name is the remark when it is non-empty,
                                            // otherwise the contact's name.
                                            if(persons.get(j).getRemark() != null && persons.get(j).getRemark().length() > 0){
                                                conversationEntity = new ConversationEntity(
                                                        null,
                                                        ownId,
                                                        null,
                                                        d.get(i).getS(),
                                                        persons.get(j).getHeadPic(),
                                                        persons.get(j).getRemark(),
                                                        dateForString,
                                                        d.get(i).getC(),
                                                        true,
                                                        1,
                                                        content,
                                                        "1",
                                                        false);
                                            }else{
                                                conversationEntity = new ConversationEntity(
                                                        null,
                                                        ownId,
                                                        null,
                                                        d.get(i).getS(),
                                                        persons.get(j).getHeadPic(),
                                                        persons.get(j).getName(),
                                                        dateForString,
                                                        d.get(i).getC(),
                                                        true,
                                                        1,
                                                        content,
                                                        "1",
                                                        false);
                                            }
                                            conversationEntityDao.insertOrReplace(conversationEntity);
                                        }
                                    }
                                }
                            }
                            //未找到对应联系人的会话 放入缓存集合,稍后处理掉
                            if (!isFind) {
                                // Same retry queue as for groups. Retried entries are matched
                                // again by dealNotDealMessage through the one-argument overload.
                                if(notDealMessageList == null){
                                    notDealMessageList = new ArrayList<ReceiveMsgEntity.DBean>();
                                }
                                notDealMessageList.add(d.get(i));
                                notDealMessageList = removeDuplicate(notDealMessageList);
                            }
                            //一定存到数据库里面
                            savaMessage(chatEntities, d, i);
                        } else {
                            savaMessage(chatEntities, d, i);
                        }
                    }
                } else {
                    // Notifications, types "5" and "6", and entries without getC() are
                    // acknowledged and saved without any conversation lookup.
                    if(!TextUtils.isEmpty(d.get(i).getI())){
                        stringBuffer.append(d.get(i).getI());
                        stringBuffer.append(",");
                    }
                    //这里是通知
                    //加好友,存到别的数据库,然后推送到顶部
                    savaMessage(chatEntities, d, i);
                }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("=====>");
                // A failure rebuilds from the table, so whatever was stored before the exception
                // is shown.
                showConversation(0);
            }
        }
    }
    //去除list集合中重复对象
    public ArrayList<ReceiveMsgEntity.DBean>  removeDuplicate(ArrayList<ReceiveMsgEntity.DBean> list) {
        // Keeps the first copy of each entry in its original order, comparing with contains, that
        // is DBean.equals. Example: [a, b, a] gives [a, b].
        ArrayList<ReceiveMsgEntity.DBean> one = new ArrayList<ReceiveMsgEntity.DBean>();
        for (int i = 0; i < list.size(); i++) {
            if (!one.contains(list.get(i))) {
                one.add(list.get(i));
            }
        }
        return one;
    }
    //尝试处理之前没处理掉的消息
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void dealNotDealMessage(ReceiveMsgEntity.DBean dBean){
        // Any posted DBean triggers a retry, and the event itself is not read. Entries the retry
        // turns into conversations are removed from the queue by matching getI() against the
        // returned ids.
        try {
            if(notDealMessageList != null && notDealMessageList.size()>0){
               String messageIds = dealNewMessage(notDealMessageList);
               if(messageIds != null && messageIds.length() > 0){
                   // The ids come back as one comma-separated string; each one removes every
                   // queued entry with the same getI().
                   String[] split = messageIds.split(",");
                   if(split != null && split.length > 0){
                       for(int i=0;i<split.length;i++) {
                           Iterator<ReceiveMsgEntity.DBean> iterator = notDealMessageList.iterator();
                           while (iterator.hasNext()) {
                               if(!TextUtils.isEmpty(split[i])){
                                   String messageId = iterator.next().getI();
                                   if (split[i].equals(messageId)) {
                                       iterator.remove();
                                   }
                               }
                           }
                       }
                   }
               }
                // An empty queue goes back to null, which is how the other checks see that nothing
                // is pending.
                if(notDealMessageList.size()<1){
                    notDealMessageList = null;
                }
            }
            showConversation(0);
        }catch (Exception e){
            e.printStackTrace();
            showConversation(0);
        }
    }
    /**
     * Retry pass: it only creates missing conversations and does not save chat rows, acknowledge
     * ids or queue failures. It returns the getI() values of the entries for which a conversation
     * was inserted, joined by commas, or null if none was. Example: ids "a" and "b" give "a,b".
     */
    private String dealNewMessage(List<ReceiveMsgEntity.DBean> d){
        String s = new String();
        StringBuffer stringBuffer = new StringBuffer(s);
        for (int i = 0; i < d.size(); i++) {
            try {
                //群聊消息,如果群聊头像或昵称字段不为空,说明是群聊消息
                if (!TextUtils.isEmpty(d.get(i).getC()) && !d.get(i).getT().equals("6") && !d.get(i).getT().equals("5")) {
                    if (d.get(i).getLogo() != null && d.get(i).getNickName() != null) {
                        if (conversationEntityDao.queryBuilder().where(ConversationEntityDao.Properties.ConversationId.eq(d.get(i).getC())).list().size() < 1) {
                            //根据ConversationId查找群聊,构建conversationEntity
                            List<GroupDetailsEntity> g = groupDetailsEntityDao.queryBuilder()
                                    .where(GroupDetailsEntityDao.Properties.I.eq(d.get(i).getC()), GroupDetailsEntityDao.Properties.OwnId.eq(ownId))
                                    .list();
                            if (g != null && g.size() > 0) {
                                for (int j = 0; j < g.size(); j++) {
                                    if (d.get(i).getLogo() != null && d.get(i).getNickName() != null) {
                                        if (g.get(j).i.equals(d.get(i).getC())) {
                                            if ((d.get(i).getT()).equals("0"))
                                                content = d.get(i).getB();
                                            else if ((d.get(i).getT()).equals("1"))
                                                content = "[图片消息]";
                                            else if ((d.get(i).getT()).equals("2"))
                                                content = "[语音消息]";
                                            else if ((d.get(i).getT()).equals("3"))
                                                content = "[文件消息]";
                                            else if ((d.get(i).getT()).equals("4"))
                                                content = "[文件消息]";
                                            else if ((d.get(i).getT()).equals("9"))
                                                content = "[船位分享]";
                                            else if ((d.get(i).getT()).equals("11"))
                                                content = "[通知信息]";
                                            Date date = TimeUtils.millis2Date(NumberUtil.trans62ToLong(d.get(i).getD()) * 1000);
                                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            String timeStr = format.format(date);
                                            String dateForString = String.valueOf(TimeUtils.date2Millis(utcToLocal(timeStr)));
                                            ConversationEntity conversationEntity = new ConversationEntity(
                                                    null,
                                                    ownId,
                                                    null,
                                                    d.get(i).getS(),
                                                    "-1",
                                                    //群名称
                                                    g.get(0).getG(),
                                                    dateForString,
                                                    d.get(i).getC(),
                                                    true,
                                                    1,
                                                    content,
                                                    "1",
                                                    false);
                                            conversationEntityDao.insertOrReplace(conversationEntity);
                                            // The id is appended only after the insert, so the
                                            // result lists only entries that were actually turned
                                            // into conversations.
                                            if(!TextUtils.isEmpty(d.get(i).getI())) {
                                                stringBuffer.append(d.get(i).getI());
                                                stringBuffer.append(",");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (conversationEntityDao.queryBuilder()
                                .where(ConversationEntityDao.Properties.ConversationId.eq(d.get(i).getC()),ConversationEntityDao.Properties.OtherId.eq(d.get(i).getS())).list().size() < 1) {
                            ContactsListEntityDao contactsListEntityDao = MyApplication.getDaoInstant().getContactsListEntityDao();
                            //自己的id
                            List<ContactsListEntity> contactsListEntities = contactsListEntityDao.queryBuilder().where(ContactsListEntityDao.Properties.OwnId.eq(ownId)).list();
                            if (contactsListEntities != null && contactsListEntities.size() > 0) {
                                ContactsEntity contactsEntity = GsonUtils.fromJson(contactsListEntities.get(0).getS(), ContactsEntity.class);
                                List<PersonEntity> persons = contactsEntity.d;
                                if (persons != null && persons.size() > 0) {
                                    for (int j = 0; j < persons.size(); j++) {
                                        if (persons.get(j).getId().equals(d.get(i).getS())) {
                                            if ((d.get(i).getT()).equals("0"))
                                                content = d.get(i).getB();
                                            else if ((d.get(i).getT()).equals("1"))
                                                content = "[图片消息]";
                                            else if ((d.get(i).getT()).equals("2"))
                                                content = "[语音消息]";
                                            else if ((d.get(i).getT()).equals("3"))
                                                content = "[文件消息]";
                                            else if ((d.get(i).getT()).equals("4"))
                                                content = "[文件消息]";
                                            else if ((d.get(i).getT()).equals("9"))
                                                content = "[船位分享]";
                                            else if ((d.get(i).getT()).equals("11"))
                                                content = "[通知消息]";
                                            Date date = TimeUtils.millis2Date(NumberUtil.trans62ToLong(d.get(i).getD()) * 1000);
                                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            String timeStr = format.format(date);
                                            String dateForString = String.valueOf(TimeUtils.date2Millis(utcToLocal(timeStr)));
                                            ConversationEntity conversationEntity = null;
                                            if(persons.get(j).getRemark() != null && persons.get(j).getRemark().length() > 0){
                                                conversationEntity = new ConversationEntity(
                                                        null,
                                                        ownId,
                                                        null,
                                                        d.get(i).getS(),
                                                        //头像
                                                        persons.get(j).getHeadPic(),
                                                        //名称
                                                        persons.get(j).getRemark(),
                                                        dateForString,
                                                        d.get(i).getC(),
                                                        true,
                                                        1,
                                                        content,
                                                        "1",
                                                        false);
                                            }else{
                                                conversationEntity = new ConversationEntity(
                                                        null,
                                                        ownId,
                                                        null,
                                                        d.get(i).getS(),
                                                        persons.get(j).getHeadPic(),
                                                        persons.get(j).getName(),
                                                        dateForString,
                                                        d.get(i).getC(),
                                                        true,
                                                        1,
                                                        content,
                                                        "1",
                                                        false);
                                            }
                                            conversationEntityDao.insertOrReplace(conversationEntity);
                                            if(!TextUtils.isEmpty(d.get(i).getI())) {
                                                stringBuffer.append(d.get(i).getI());
                                                stringBuffer.append(",");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("=====>");
                showConversation(0);
            }
        }

        //返回已处理消息的id,以逗号分隔
        if (stringBuffer.length() > 0) {
            // Cuts the trailing comma: "a,b," becomes "a,b".
            String substring = stringBuffer.substring(0, stringBuffer.length() - 1);
            return substring;
        }
        return null;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The Activity overload of onAttach is used, so mContext is an Activity.
        mContext = activity;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }
    /**
     * 该方法主要用于判断新消息里有没有语音消息或者其他,如果有,下载下来,插入数据库
     * @param chatEntities
     * @param d
     * @param i
     */
    private void savaMessage(ArrayList<ChatEntity> chatEntities, List<ReceiveMsgEntity.DBean> d, int i) {
        // Saves one message from d at index i. It first skips ids already stored, then branches on
        // getT(): "7", "5" and "6" are notices; "2", "1", "4", "3", "9" and "11" with a non-empty
        // getB() are chat rows; anything else is stored as text. Each chat branch saves a
        // ChatEntity, posts it sticky, updates the matching conversation and rebuilds. Any
        // exception is logged and the message is dropped.
        try {

            //1. 首先判断数据库里是否有这条消息
            if(d.get(i).getI() != null && d.get(i).getI().length() > 0){
                // The check uses the id as converted by NumberUtil.trans62ToInt, so a message
                // fetched twice is stored only once. Entries without getI() skip the check.
                String messageId = String.valueOf(NumberUtil.trans62ToInt(d.get(i).getI()));
                if(chatEntityDao == null){
                    chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                }

                List<ChatEntity> list = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MessageId.eq(messageId)).list();
                if(list != null && list.size() > 0){
                    return;
                }
            }


            //套餐余量通知
            if("7".equals(d.get(i).getT())){
                // Splits getB() on "@" and each part longer than one character on ":". Example:
                // "a:1@b:2" gives {a=1, b=2}. A part with no ":" throws, the outer catch takes
                // over and the toast is not shown.
                HashMap map = new HashMap();
                String[] split = d.get(i).getB().split("@");
                if(split != null && split.length > 0){
                    for(int j= 0;j<split.length;j++){
                        if(split[j].length() > 1){
                            String s1 = split[j].split(":")[0];
                            String s2 = split[j].split(":")[1];
                            map.put(s1,s2);
                        }
                    }
                }
                ToastUtils.showLong("套餐余量不足,请及时充值");

            }else if("5".equals(d.get(i).getT())){
                LogUtils.e(GsonUtils.toJson(d.get(i)));
                AddNewFriendsEntityDao addNewFriendsEntityDao = MyApplication.getDaoInstant().getAddNewFriendsEntityDao();
                // Splits getB() on "##". A first part of "0" is a new request: the message is part
                // 1 (a default text when it is missing or empty), the head picture is part 2 and
                // the nickname is part 3. Example: "0##hello##p1##n1".
                String[] split = d.get(i).getB().split("##");
                LogUtils.e("======>" + d.get(i).getB());
                if (split != null && "0".equals(split[0])){//新的好友请求
                    AddNewFriendsEntity addNewFriendsEntity = new AddNewFriendsEntity();
                    if (split.length > 0){
                        addNewFriendsEntity.setStates("0");
                        if (split.length < 2 || TextUtils.isEmpty(split[1])){
                            addNewFriendsEntity.setMsg("对方没有填写验证消息");
                        }else{
                            addNewFriendsEntity.setMsg(split[1]);
                        }
                        if (split.length > 2){
                            addNewFriendsEntity.setHeadPicId(split[2]);
                        }
                        if (split.length > 3){
                            addNewFriendsEntity.setNickName(split[3]);
                        }
                    }

                    // The requester is getS() and the stored MsgId is the converted getI(), which
                    // "6" messages later use to find this row.
                    addNewFriendsEntity.ownId = SPUtils.getInstance().getString("ownId");
                    addNewFriendsEntity.setFriendId(d.get(i).getS());
                    if (d.get(i).getI() != null){
                        addNewFriendsEntity.setMsgId(String.valueOf(NumberUtil.trans62ToInt(d.get(i).getI())));
                    }
                    //当有重复好友id的消息再次出现时,更新它
                    List<AddNewFriendsEntity> addNewFriendsEntities = addNewFriendsEntityDao.queryBuilder().where(AddNewFriendsEntityDao.Properties.FriendId.eq(d.get(i).getS())).where(AddNewFriendsEntityDao.Properties.OwnId.eq(ownId)).list();
                    if(addNewFriendsEntities != null && addNewFriendsEntities.size() > 0){
                        for(int j=0;j<addNewFriendsEntities.size();j++){
                            addNewFriendsEntityDao.delete(addNewFriendsEntities.get(j));
                        }
                    }
                    addNewFriendsEntityDao.insert(addNewFriendsEntity);
                }

                //id为1的新朋友item展开小红点
                bottomBarEntityDao = MyApplication.getDaoInstant().getBottomBarEntityDao();
                // Sets the flag of the Position-1 bottom-bar row if that row exists.
                List<BottomBarEntity> list = bottomBarEntityDao.queryBuilder().where(BottomBarEntityDao.Properties.Position.eq(1)).list();
                if(list != null && list.size() > 0){
                    list.get(0).setIsShow(true);
                    bottomBarEntityDao.insertOrReplace(list.get(0));
                }
                //通知刷新
                Intent intentFile = new Intent("android.intent.action.CART_BROADCAST");
                // The local send reaches this fragment's own receiver and rebuilds the list;
                // sendBroadcast also delivers the intent to receivers registered with the system.
                // Both are skipped when the fragment is detached.
                intentFile.putExtra("data", "refresh");
                if (mContext != null) {
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentFile);
                    mContext.sendBroadcast(intentFile);
                }
                EventBus.getDefault().post(new BottomBarEntity());
                // The toast is shown for every "5" message, including ones whose first part is not
                // "0".
                ToastUtils.showLong(R.string.newfriend);
            }else if("6".equals(d.get(i).getT())){
                LogUtils.e(GsonUtils.toJson(d.get(i)));
                AddNewFriendsEntityDao addNewFriendsEntityDao = MyApplication.getDaoInstant().getAddNewFriendsEntityDao();
                    // A getB() containing "##" updates friend requests. Otherwise, text containing
                    // the character 群 creates a group conversation. Anything else only shows the
                    // toast at the end.
                    if(d.get(i).getB().contains("##")){
                        String[] split = d.get(i).getB().split("##");
                        LogUtils.e("======>" + d.get(i).getB());
                        // "1" marks the request whose MsgId equals the converted part 1 with
                        // states "1", then reloads contacts from the server.
                        if (split != null && split.length > 0 && "1".equals(split[0])){
                            if (split.length > 1){
                                String msgId = split[1];
                                if (msgId != null){
                                    //修改新朋友请求数据
                                    List<AddNewFriendsEntity> addNewFriendsEntities = addNewFriendsEntityDao.queryBuilder().where(AddNewFriendsEntityDao.Properties.MsgId.eq(String.valueOf(NumberUtil.trans62ToInt(msgId)))).list();
                                    if (addNewFriendsEntities != null && addNewFriendsEntities.size() > 0){
                                        AddNewFriendsEntity addNewFriendsEntity = addNewFriendsEntities.get(0);
                                        addNewFriendsEntity.states = "1";
                                        addNewFriendsEntityDao.update(addNewFriendsEntity);
                                    }
                                }
                            }
                            //获取服务器新的联系人数据
                            String token = SPUtils.getInstance().getString("token");
                            // Fetches the contact list with the stored token; the result replaces
                            // the local contact JSON.
                            RetrofitUtils.getInstanse()
                                    .createApi(Constants.BASE_RELEASE_URL, NetService.class)
                                    .getContacts(token)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<ContactsEntity>() {
                                        @Override
                                        public void accept(ContactsEntity contactsEntity) throws Exception {
                                            //保存到本地数据库
                                            String oldJson = new Gson().toJson(contactsEntity);
                                            String ids = SPUtils.getInstance().getString("ownId");
                                            // insertOrReplace keys on the entity, and OwnId is set
                                            // only when the stored id is non-empty.
                                            ContactsListEntity contactsListEntity = new ContactsListEntity();
                                            contactsListEntity.setS(oldJson);
                                            if(!TextUtils.isEmpty(ids)){
                                                contactsListEntity.setOwnId(ids);
                                            }
                                            MyApplication.getDaoInstant().getContactsListEntityDao().insertOrReplace(contactsListEntity);

                                            //更新信息.
                                            Intent intentFile = new Intent("android.intent.action.CART_BROADCAST");
                                            intentFile.putExtra("data", "refresh");
                                            if (mContext != null) {
                                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentFile);
                                                mContext.sendBroadcast(intentFile);
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                        }
                                    });
                        }else if (split != null && split.length > 0 && "0".equals(split[0])){
                            // "0" creates a request like type "5", except that the fields are
                            // filled only when at least two parts exist. Example: "0" alone gives
                            // a row with only the friend id, owner and MsgId.
                            AddNewFriendsEntity addNewFriendsEntity = new AddNewFriendsEntity();
                            if (split.length > 1){
                                addNewFriendsEntity.setStates("0");
                                if (TextUtils.isEmpty(split[1])){
                                    addNewFriendsEntity.setMsg("对方没有填写验证消息");
                                }else{
                                    addNewFriendsEntity.setMsg(split[1]);
                                }
                                if (split.length > 2){
                                    addNewFriendsEntity.setHeadPicId(split[2]);
                                }
                                if (split.length > 3){
                                    addNewFriendsEntity.setNickName(split[3]);
                                }
                            }
                            addNewFriendsEntity.ownId = SPUtils.getInstance().getString("ownId");
                            addNewFriendsEntity.setFriendId(d.get(i).getS());
                            if (d.get(i).getI() != null){
                                addNewFriendsEntity.setMsgId(String.valueOf(NumberUtil.trans62ToInt(d.get(i).getI())));
                            }
                            //当有重复好友id的消息出现时,更新它
                            List<AddNewFriendsEntity> addNewFriendsEntities = addNewFriendsEntityDao.queryBuilder()
                                    .where(AddNewFriendsEntityDao.Properties.FriendId.eq(d.get(i).getS())).where(AddNewFriendsEntityDao.Properties.OwnId.eq(ownId)).list();
                            if(addNewFriendsEntities.size()>0){
                                for(int j=0;j<addNewFriendsEntities.size();j++){
                                    addNewFriendsEntityDao.delete(addNewFriendsEntities.get(j));
                                }
                            }
                            addNewFriendsEntityDao.insert(addNewFriendsEntity);

                        }else if (split != null && split.length > 1 && "2".equals(split[0])){
                            //修改数据
                            String msgId = split[1];
                            // "2" marks the request whose MsgId equals the converted part 1 with
                            // states "2". A missing row is ignored.
                            List<AddNewFriendsEntity> addNewFriendsEntities = addNewFriendsEntityDao.queryBuilder().where(AddNewFriendsEntityDao.Properties.MsgId.eq(String.valueOf(NumberUtil.trans62ToInt(msgId)))).list();
                            if (addNewFriendsEntities != null && addNewFriendsEntities.size() > 0){
                                AddNewFriendsEntity addNewFriendsEntity = addNewFriendsEntities.get(0);
                                addNewFriendsEntity.states = "2";
                                addNewFriendsEntityDao.update(addNewFriendsEntity);
                            }
                        }
                    }else if(d.get(i).getB().contains("群")){
                        // The group name is getB() from index 6 to the end. Example: a
                        // 10-character text gives its last 4 characters. Shorter text throws and
                        // is caught by the outer try.
                        int groupLength = d.get(i).getB().length();
                        Date date = TimeUtils.millis2Date(NumberUtil.trans62ToLong(d.get(i).getD()) * 1000);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String timeStr = format.format(date);
                        String dateForString = String.valueOf(TimeUtils.date2Millis(utcToLocal(timeStr)));
                        // OtherId is null because this is a group conversation; the preview is the
                        // full getB() text.
                        ConversationEntity conversationEntity = new ConversationEntity(
                                null,
                                ownId,
                                null,
                                null,
                                //群头像
                                "-1",
                                //群名称
                                d.get(i).getB().substring(6,groupLength),
                                dateForString,//LastChatTime
                                d.get(i).getC(),//ConversationId
                                true,//isHasNewMsg
                                1,//msgNum
                                d.get(i).getB(),
                                "1",//isFixTop
                                false);
                        boolean isFind = false;
                        // Duplicates are checked against the shared list from the last rebuild,
                        // not against the table, so closed conversations, which are not in that
                        // list, are not seen.
                        for(int j=0;j<conversationEntities.size();j++){
                            if(conversationEntities.get(j).getConversationId().equals(conversationEntity.ConversationId)){
                                isFind = true;
                            }
                        }
                        if(!isFind){
                            conversationEntityDao.insertOrReplace(conversationEntity);
                        }
                        // Rebuilds first, then fetches the groups. On r "0" with a non-empty m,
                        // each group is stored under ownId and the queued messages are retried,
                        // but the returned ids are not removed from the queue here.
                        showConversation(0);
                        //请求群聊获取最新数据
                        String token = SPUtils.getInstance().getString("token");
                        RetrofitUtils.getInstanse()
                                .createApi(Constants.BASE_RELEASE_URL, NetService.class)
                                .getGroupChat(token)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<GroupResponseEntity>() {
                                    @Override
                                    public void accept(GroupResponseEntity groupResponseEntity) throws Exception {
                                        if(groupResponseEntity.r.equals("0")){
                                            if(groupResponseEntity.m.size()>0) {
                                                //在成员数据库中插入群成员数据
                                                List<GroupDetailsEntity> groupDetailsEntities = groupResponseEntity.m;
                                                for (int i = 0; i < groupDetailsEntities.size(); i++) {
                                                    groupDetailsEntities.get(i).ownId = SPUtils.getInstance().getString("ownId");
                                                    groupDetailsEntityDao.insertOrReplace(groupDetailsEntities.get(i));
                                                }
                                                //尝试处理之前没处理完的群消息
                                                dealNewMessage(notDealMessageList);
                                            }
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {

                                    }
                                });


                    }
                // Shown for every "6" message, whichever branch ran.
                ToastUtils.showLong(R.string.newfriend);
            }else if ("2".equals(d.get(i).getT()) && !d.get(i).getB().isEmpty()) {
                // Voice: part 0 of getB() split on "##" is parsed as the length. Example:
                // "3.5##..." gives 3.5f. A non-numeric part throws, so the message is not saved.
                String[] strs = d.get(i).getB().split("##");
                // Same time conversion as in dealNewMessage: the trans62ToLong seconds are shifted
                // by utcToLocal and stored as a millisecond string.
                Date date = TimeUtils.millis2Date(NumberUtil.trans62ToLong(d.get(i).getD()) * 1000);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timeStr = format.format(date);
                String dateForString = String.valueOf(TimeUtils.date2Millis(utcToLocal(timeStr)));
                ChatEntity chatEntity = null;
                //判断群聊和私聊
                if (d.get(i).getLogo() != null && d.get(i).getNickName() != null) {
                    //群聊
                    chatEntity = new ChatEntity(null,
                            d.get(i).getC(),//ConversationId
                            d.get(i).getS(),//SpeakId
                            "[语音消息]",//String location 文件存储地址
                            d.get(i).getLogo(),//String imgIndex
                            d.get(i).getNickName(),//String nickName
                            Long.valueOf(NumberUtil.trans62ToInt(d.get(i).getI())),//Long MessageId
                            dateForString,//chatTime
                            d.get(i).getT(),//voiceOrWords "0","1","2"
                            false,//isCheck
                            Float.valueOf(strs[0]),//voiceTime 语音长度
                            null,//videoTime
                            "1",//isSendSuccess"
                            (int) (TimeUtils.getNowMills() / 1000),//msgIndex
                            null,
                            null,
                            d.get(i).getMs(),//fName
                            Long.valueOf(0));//fSize

                    // The row is saved and posted sticky, so a chat screen that registers later
                    // still receives the latest ChatEntity; EventBus keeps one sticky event per
                    // type.
                    chatEntities.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);

                    // Only group messages go through specialGroupChat, which may light the
                    // Position-2 red dot.
                    specialGroupChat(d,i);
                } else {
                    //私聊
                    chatEntity = new ChatEntity(null,
                            d.get(i).getC(),//ConversationId
                            d.get(i).getS(),//SpeakId
                            "[语音消息]",//String location 文件存储地址
                            "",//String imgIndex
                            "",//String nickName
                            Long.valueOf(NumberUtil.trans62ToInt(d.get(i).getI())),//Long MessageId
                            dateForString,//chatTime
                            d.get(i).getT(),//voiceOrWords "0","1","2"
                            false,//isCheck
                            Float.valueOf(strs[0]),//voiceTime 语音长度
                            null,//videoTime
                            "1",//isSendSuccess
                            (int) (TimeUtils.getNowMills() / 1000),//msgIndex
                            null,
                            null,
                            d.get(i).getMs(),//fName
                            Long.valueOf(0));//fSize

                    chatEntities.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);
                }

                // Updates matching entries of the shared list: new flag, count plus one (2 becomes
                // 3), preview label and time, then saves them. A conversation inserted by
                // dealNewMessage for this message is not in the list yet, so it keeps the count of
                // 1 it was created with.
                for (int j = 0; j < conversationEntities.size(); j++) {
                    if (conversationEntities.get(j).getConversationId().equals(d.get(i).getC())) {
                        conversationEntities.get(j).isHasNewMsg = true;
                        conversationEntities.get(j).msgNum = conversationEntities.get(j).msgNum + 1;
                        conversationEntities.get(j).setLastSpeak("[语音消息]");
                        conversationEntities.get(j).setLastChatTime(dateForString);
                        conversationEntityDao.update(conversationEntities.get(j));
                    }
                }
                // The rebuild replaces the adapter, so the notify call after it acts on the new
                // instance.
                showConversation(0);
                conversationAdapter.notifyDataSetChanged();
            } else if ("1".equals(d.get(i).getT()) && !d.get(i).getB().isEmpty()) {
                // Image: getB() is stored as the location, and part 3 of getB() split on "##" is
                // the size. Fewer than four parts throws and the message is dropped.
                LogUtils.e(d.get(i).getI());
                Date date = TimeUtils.millis2Date(NumberUtil.trans62ToLong(d.get(i).getD()) * 1000);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timeStr = format.format(date);
                String dateForString = String.valueOf(TimeUtils.date2Millis(utcToLocal(timeStr)));
                ChatEntity chatEntity= null;
                String[] strs = d.get(i).getB().split("##");
                if (d.get(i).getLogo() != null && d.get(i).getNickName() != null) {
                    //群聊
                    chatEntity = new ChatEntity(null,
                            d.get(i).getC(),//ConversationId
                            d.get(i).getS(),//SpeakId
                            d.get(i).getB(),//String location 文件存储地址
                            d.get(i).getLogo(),//String imgIndex
                            d.get(i).getNickName(),//String nickName
                            Long.valueOf(NumberUtil.trans62ToInt(d.get(i).getI())),//Long MessageId
                            dateForString,//chatTime
                            d.get(i).getT(),//voiceOrWords "0","1","2"
                            false,//isCheck
                            0.0f,//voiceTime 语音长度
                            null,//videoTime
                            "1",//isSendSuccess"
                            (int) (TimeUtils.getNowMills() / 1000),//msgIndex
                            null,
                            null,
                            d.get(i).getMs(),//fName
                            Long.valueOf(strs[3]));//fSize);

                    chatEntities.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);

                    specialGroupChat(d,i);
                } else {
                    //私聊
                    chatEntity = new ChatEntity(null,
                            d.get(i).getC(),//ConversationId
                            d.get(i).getS(),//SpeakId
                            d.get(i).getB(),//String location 文件存储地址
                            "",//String imgIndex
                            "",//String nickName
                            Long.valueOf(NumberUtil.trans62ToInt(d.get(i).getI())),//Long MessageId
                            dateForString,//chatTime
                            d.get(i).getT(),//voiceOrWords "0","1","2"
                            false,//isCheck
                            0.0f,//voiceTime 语音长度
                            null,//videoTime
                            "1",//isSendSuccess"
                            (int) (TimeUtils.getNowMills() / 1000),//msgIndex
                            null,
                            null,
                            d.get(i).getMs(),//fName
                            Long.valueOf(strs[3]));//fSize
                    chatEntities.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);
                }

                //下载图片
                ImageDownloadDetailsEntity imageDownloadDetailsEntity = new ImageDownloadDetailsEntity(null, SPUtils.getInstance().getString("ownId"), NumberUtil.trans62ToLong(d.get(i).getI()),null,null,0l,Long.valueOf(strs[3]).longValue(),0l);
                MyApplication.getDaoInstant().getImageDownloadDetailsEntityDao().save(imageDownloadDetailsEntity);
                threadPool.execute(new DownloadImgThread(d.get(i).getI()));

                for (int j = 0; j < conversationEntities.size(); j++) {
                    if (conversationEntities.get(j).getConversationId().equals(d.get(i).getC())) {
                        conversationEntities.get(j).isHasNewMsg = true;
                        conversationEntities.get(j).msgNum = conversationEntities.get(j).msgNum + 1;
                        conversationEntities.get(j).setLastSpeak("[图片消息]");
                        conversationEntities.get(j).setLastChatTime(dateForString);
                        conversationEntityDao.update(conversationEntities.get(j));
                    }
                }
                showConversation(0);
                conversationAdapter.notifyDataSetChanged();
            } else if ("4".equals(d.get(i).getT()) && !d.get(i).getB().isEmpty()) {
                // File: same as the image branch, with the size from part 3 and the type kept, but
                // no download is started.
                LogUtils.e(d.get(i).getI());
                Date date = TimeUtils.millis2Date(NumberUtil.trans62ToLong(d.get(i).getD()) * 1000);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timeStr = format.format(date);
                String dateForString = String.valueOf(TimeUtils.date2Millis(utcToLocal(timeStr)));
                ChatEntity chatEntity= null;
                String[] strs = d.get(i).getB().split("##");
                if (d.get(i).getLogo() != null && d.get(i).getNickName() != null) {
                    //群聊
                    chatEntity = new ChatEntity(null,
                            d.get(i).getC(),//ConversationId
                            d.get(i).getS(),//SpeakId
                            d.get(i).getB(),//String location 文件存储地址
                            d.get(i).getLogo(),//String imgIndex
                            d.get(i).getNickName(),//String nickName
                            Long.valueOf(NumberUtil.trans62ToInt(d.get(i).getI())),//Long MessageId
                            dateForString,//chatTime
                            d.get(i).getT(),//voiceOrWords "0","1","2"
                            false,//isCheck
                            0.0f,//voiceTime 语音长度
                            null,//videoTime
                            "1",//isSendSuccess"
                            (int) (TimeUtils.getNowMills() / 1000),//msgIndex
                            null,
                            null,
                            d.get(i).getMs(),//fName
                            Long.valueOf(strs[3]));//fSize);

                    chatEntities.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);

                    specialGroupChat(d,i);
                } else {
                    //私聊
                    chatEntity = new ChatEntity(null,
                            d.get(i).getC(),//ConversationId
                            d.get(i).getS(),//SpeakId
                            d.get(i).getB(),//String location 文件存储地址
                            "",//String imgIndex
                            "",//String nickName
                            Long.valueOf(NumberUtil.trans62ToInt(d.get(i).getI())),//Long MessageId
                            dateForString,//chatTime
                            d.get(i).getT(),//voiceOrWords "0","1","2"
                            false,//isCheck
                            0.0f,//voiceTime 语音长度
                            null,//videoTime
                            "1",//isSendSuccess"
                            (int) (TimeUtils.getNowMills() / 1000),//msgIndex
                            null,
                            null,
                            d.get(i).getMs(),//fName
                            Long.valueOf(strs[3]));//fSize
                    chatEntities.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);
                }

                for (int j = 0; j < conversationEntities.size(); j++) {
                    if (conversationEntities.get(j).getConversationId().equals(d.get(i).getC())) {
                        conversationEntities.get(j).isHasNewMsg = true;
                        conversationEntities.get(j).msgNum = conversationEntities.get(j).msgNum + 1;
                        conversationEntities.get(j).setLastSpeak("[文件消息]");
                        conversationEntities.get(j).setLastChatTime(dateForString);
                        conversationEntityDao.update(conversationEntities.get(j));
                    }
                }
                showConversation(0);
                conversationAdapter.notifyDataSetChanged();
            } else if ("3".equals(d.get(i).getT()) && !d.get(i).getB().isEmpty()) {
                LogUtils.e(d.get(i).getI());
                Date date = TimeUtils.millis2Date(NumberUtil.trans62ToLong(d.get(i).getD()) * 1000);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timeStr = format.format(date);
                String dateForString = String.valueOf(TimeUtils.date2Millis(utcToLocal(timeStr)));
                ChatEntity chatEntity= null;
                // Type "3" is stored with "4" as its type and a size of 0, and it gets the same
                // preview label as "4".
                if (d.get(i).getLogo() != null && d.get(i).getNickName() != null) {
                    //群聊
                    chatEntity = new ChatEntity(null,
                            d.get(i).getC(),//ConversationId
                            d.get(i).getS(),//SpeakId
                            d.get(i).getB(),//String location 文件存储地址
                            d.get(i).getLogo(),//String imgIndex
                            d.get(i).getNickName(),//String nickName
                            Long.valueOf(NumberUtil.trans62ToInt(d.get(i).getI())),//Long MessageId
                            dateForString,//chatTime
                            "4",//voiceOrWords "0","1","2"
                            false,//isCheck
                            0.0f,//voiceTime 语音长度
                            null,//videoTime
                            "1",//isSendSuccess"
                            (int) (TimeUtils.getNowMills() / 1000),//msgIndex
                            null,
                            null,
                            d.get(i).getMs(),//fName
                            Long.valueOf(0));//fSize);

                    chatEntities.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);

                    specialGroupChat(d,i);
                } else {
                    //私聊
                    chatEntity = new ChatEntity(null,
                            d.get(i).getC(),//ConversationId
                            d.get(i).getS(),//SpeakId
                            d.get(i).getB(),//String location 文件存储地址
                            "",//String imgIndex
                            "",//String nickName
                            Long.valueOf(NumberUtil.trans62ToInt(d.get(i).getI())),//Long MessageId
                            dateForString,//chatTime
                            "4",//voiceOrWords "0","1","2"
                            false,//isCheck
                            0.0f,//voiceTime 语音长度
                            null,//videoTime
                            "1",//isSendSuccess"
                            (int) (TimeUtils.getNowMills() / 1000),//msgIndex
                            null,
                            null,
                            d.get(i).getMs(),//fName
                            Long.valueOf(0));//fSize
                    chatEntities.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);
                }

                for (int j = 0; j < conversationEntities.size(); j++) {
                    if (conversationEntities.get(j).getConversationId().equals(d.get(i).getC())) {
                        conversationEntities.get(j).isHasNewMsg = true;
                        conversationEntities.get(j).msgNum = conversationEntities.get(j).msgNum + 1;
                        conversationEntities.get(j).setLastSpeak("[文件消息]");
                        conversationEntities.get(j).setLastChatTime(dateForString);
                        conversationEntityDao.update(conversationEntities.get(j));
                    }
                }
                showConversation(0);
                conversationAdapter.notifyDataSetChanged();
            } else if ("9".equals(d.get(i).getT()) && !d.get(i).getB().isEmpty()) {
                // Stored with getB() as the location and no file name or size.
                Date date = TimeUtils.millis2Date(NumberUtil.trans62ToLong(d.get(i).getD()) * 1000);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timeStr = format.format(date);
                String dateForString = String.valueOf(TimeUtils.date2Millis(utcToLocal(timeStr)));
                ChatEntity chatEntity= null;
                if (d.get(i).getLogo() != null && d.get(i).getNickName() != null) {
                    //群聊
                    chatEntity = new ChatEntity(null,
                            d.get(i).getC(),//ConversationId
                            d.get(i).getS(),//SpeakId
                            d.get(i).getB(),//String location 文件存储地址
                            d.get(i).getLogo(),//String imgIndex
                            d.get(i).getNickName(),//String nickName
                            Long.valueOf(NumberUtil.trans62ToInt(d.get(i).getI())),//Long MessageId
                            dateForString,//chatTime
                            d.get(i).getT(),//voiceOrWords "0","1","2"
                            false,//isCheck
                            0.0f,//voiceTime 语音长度
                            null,//videoTime
                            "1",//isSendSuccess"
                            (int) (TimeUtils.getNowMills() / 1000),//msgIndex
                            null,
                            null,
                            null,//fName
                            Long.valueOf(0));//fSize);


                    chatEntities.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);

                    specialGroupChat(d,i);
                } else {
                    //私聊
                    chatEntity = new ChatEntity(null,
                            d.get(i).getC(),//ConversationId
                            d.get(i).getS(),//SpeakId
                            d.get(i).getB(),//String location 文件存储地址
                            "",//String imgIndex
                            "",//String nickName
                            Long.valueOf(NumberUtil.trans62ToInt(d.get(i).getI())),//Long MessageId
                            dateForString,//chatTime
                            d.get(i).getT(),//voiceOrWords "0","1","2"
                            false,//isCheck
                            0.0f,//voiceTime 语音长度
                            null,//videoTime
                            "1",//isSendSuccess"
                            (int) (TimeUtils.getNowMills() / 1000),//msgIndex
                            null,
                            null,
                            null,//fName
                            Long.valueOf(0));//fSize
                    chatEntities.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);
                }


                for (int j = 0; j < conversationEntities.size(); j++) {
                    if (conversationEntities.get(j).getConversationId().equals(d.get(i).getC())) {
                        conversationEntities.get(j).isHasNewMsg = true;
                        conversationEntities.get(j).msgNum = conversationEntities.get(j).msgNum + 1;
                        conversationEntities.get(j).setLastSpeak("[船位分享]");
                        conversationEntities.get(j).setLastChatTime(dateForString);
                        conversationEntityDao.update(conversationEntities.get(j));
                    }
                }
                showConversation(0);
                conversationAdapter.notifyDataSetChanged();
            } else if ("11".equals(d.get(i).getT()) && !d.get(i).getB().isEmpty()) {
                // Unlike the other chat branches, the group case here does not call
                // specialGroupChat, so no group red dot is set.
                Date date = TimeUtils.millis2Date(NumberUtil.trans62ToLong(d.get(i).getD()) * 1000);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timeStr = format.format(date);
                String dateForString = String.valueOf(TimeUtils.date2Millis(utcToLocal(timeStr)));
                ChatEntity chatEntity= null;
                if (d.get(i).getLogo() != null && d.get(i).getNickName() != null) {
                    //群聊
                    chatEntity = new ChatEntity(null,
                            d.get(i).getC(),//ConversationId
                            d.get(i).getS(),//SpeakId
                            d.get(i).getB(),//String location 文件存储地址
                            d.get(i).getLogo(),//String imgIndex
                            d.get(i).getNickName(),//String nickName
                            Long.valueOf(NumberUtil.trans62ToInt(d.get(i).getI())),//Long MessageId
                            dateForString,//chatTime
                            d.get(i).getT(),//voiceOrWords "0","1","2"
                            false,//isCheck
                            0.0f,//voiceTime 语音长度
                            null,//videoTime
                            "1",//isSendSuccess"
                            (int) (TimeUtils.getNowMills() / 1000),//msgIndex
                            null,
                            null,
                            null,//fName
                            Long.valueOf(0));//fSize);

                    chatEntities.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);
                } else {
                    //私聊
                    chatEntity = new ChatEntity(null,
                            d.get(i).getC(),//ConversationId
                            d.get(i).getS(),//SpeakId
                            d.get(i).getB(),//String location 文件存储地址
                            "",//String imgIndex
                            "",//String nickName
                            Long.valueOf(NumberUtil.trans62ToInt(d.get(i).getI())),//Long MessageId
                            dateForString,//chatTime
                            d.get(i).getT(),//voiceOrWords "0","1","2"
                            false,//isCheck
                            0.0f,//voiceTime 语音长度
                            null,//videoTime
                            "1",//isSendSuccess"
                            (int) (TimeUtils.getNowMills() / 1000),//msgIndex
                            null,
                            null,
                            null,//fName
                            Long.valueOf(0));//fSize
                    chatEntities.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);
                }


                for (int j = 0; j < conversationEntities.size(); j++) {
                    if (conversationEntities.get(j).getConversationId().equals(d.get(i).getC())) {
                        conversationEntities.get(j).isHasNewMsg = true;
                        conversationEntities.get(j).msgNum = conversationEntities.get(j).msgNum + 1;
                        conversationEntities.get(j).setLastSpeak("[通知信息]");
                        conversationEntities.get(j).setLastChatTime(dateForString);
                        conversationEntityDao.update(conversationEntities.get(j));
                    }
                }
                showConversation(0);
                conversationAdapter.notifyDataSetChanged();
            } else {
                // Reached by "0", by unlisted types, and by listed chat types whose getB() is
                // empty. getB() serves both as the stored content and as the preview text.
                Date date = TimeUtils.millis2Date(NumberUtil.trans62ToLong(d.get(i).getD()) * 1000);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timeStr = format.format(date);
                String dateForString = String.valueOf(TimeUtils.date2Millis(utcToLocal(timeStr)));
                ChatEntity chatEntity = null;
                if (d.get(i).getLogo() != null && d.get(i).getNickName() != null) {
                    //群聊
                    chatEntity = new ChatEntity(null,
                            d.get(i).getC(),//ConversationId
                            d.get(i).getS(),//SpeakId
                            d.get(i).getB(),//String location 文件存储地址
                            d.get(i).getLogo(),//String imgIndex
                            d.get(i).getNickName(),//String nickName
                            Long.valueOf(NumberUtil.trans62ToInt(d.get(i).getI())),//Long MessageId
                            dateForString,//chatTime
                            d.get(i).getT(),//voiceOrWords "0","1","2"
                            false,//isCheck
                            0.0f,//voiceTime 语音长度
                            null,//videoTime
                            "1",//isSendSuccess"
                            (int) (TimeUtils.getNowMills() / 1000),//msgIndex
                            null,
                            null,
                            null,//fName
                            Long.valueOf(0));//fSize);

                    chatEntities.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);

                    specialGroupChat(d,i);
                } else {
                    //私聊
                    chatEntity = new ChatEntity(null,
                            d.get(i).getC(),//ConversationId
                            d.get(i).getS(),//SpeakId
                            d.get(i).getB(),//String location 文件存储地址
                            "",//String imgIndex
                            "",//String nickName
                            Long.valueOf(NumberUtil.trans62ToInt(d.get(i).getI())),//Long MessageId
                            dateForString,//chatTime
                            d.get(i).getT(),//voiceOrWords "0","1","2"
                            false,//isCheck
                            0.0f,//voiceTime 语音长度
                            null,//videoTime
                            "1",//isSendSuccess"
                            (int) (TimeUtils.getNowMills() / 1000),//msgIndex
                            null,
                            null,
                            null,//fName
                            Long.valueOf(0));//fSize
                    chatEntities.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);
                }


                for (int j = 0; j < conversationEntities.size(); j++) {
                    if (conversationEntities.get(j).getConversationId().equals(d.get(i).getC())) {
                        conversationEntities.get(j).isHasNewMsg = true;
                        conversationEntities.get(j).msgNum = conversationEntities.get(j).msgNum + 1;
                        // The preview is the raw getB() text, with no label.
                        conversationEntities.get(j).setLastSpeak(d.get(i).getB());
                        conversationEntities.get(j).setLastChatTime(dateForString);
                        conversationEntityDao.update(conversationEntities.get(j));
                    }
                }
                showConversation(0);
                conversationAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }
    }


    private void specialGroupChat(List<ReceiveMsgEntity.DBean> d,int i){
        // For a group message, the Position-2 bottom-bar row is flagged and a NewRedPointEntity is
        // posted, but only if this group is the one FoundFragment.getEntity picks from the user's
        // groups with the same code. An unmapped code passes type -1.
        String conversationId = d.get(i).getC();
        List<GroupDetailsEntity> groupDetailsEntities = groupDetailsEntityDao.queryBuilder()
                .where(GroupDetailsEntityDao.Properties.I.eq(conversationId))
                .list();
        //取出type
        String str = "";
        if(groupDetailsEntities.size()>0){
            //获得type通知到红点
             str = groupDetailsEntities.get(0).getD();
            if(!TextUtils.isEmpty(str)){
                int type = -1;
                switch (str) {
                    case "50":
                        type = 1;
                        break;
                    case "80":
                        type = 2;
                        break;
                    case "90":
                        type = 3;
                        break;
                    case "60":
                        type = 5;
                        break;
                    case "70":
                        type = 4;
                        break;
                }
                GroupListEntity group = FoundFragment.getEntity(type,groupDetailsEntityDao
                        .queryBuilder()
                        .where(GroupDetailsEntityDao.Properties.OwnId.eq(ownId), GroupDetailsEntityDao.Properties.D.eq(str))
                        .list());
                if(group!=null && group.getGroupConversationId().equals(conversationId)){
                    bottomBarEntityDao = MyApplication.getDaoInstant().getBottomBarEntityDao();
                    List<BottomBarEntity> b = bottomBarEntityDao.queryBuilder().where(BottomBarEntityDao.Properties.Position.eq(2)).list();
                    if(b != null && b.size()>0){
                        b.get(0).setIsShow(true);
                        bottomBarEntityDao.insertOrReplace(b.get(0));
                    }
                    EventBus.getDefault().post(new NewRedPointEntity(type,0));
                }
            }
        }
    }
    /**
     * 网络请求消息接口失败
     */
    @Override
    public void onFailure(String e) {
        // A failed fetch still rebuilds from the table, so locally stored changes appear.
        showConversation(0);
    }


    /**
     * 收到消息发送成功的回执后,更新本地消息的发送状态和messageId
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void notifyUserMsg(HashMap<String,String> map) {

        // Sticky subscriber on HashMap: generics are erased, so any posted HashMap reaches it. It
        // reads "msgId" and "msgIndex", and a missing msgIndex throws in parseInt.
        String msgId = map.get("msgId");
        String msgIndex = map.get("msgIndex");
        LogUtils.e("收到消息如下",msgId,msgIndex);

        //如果该对话存在,并且消息存在,就把messageId填补进去
        if(chatEntityDao == null){
            chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
        }
        // Matches on the local MsgIndex. Only the last matching row is marked sent ("1") and given
        // the converted server id, whatever its earlier state was.
        List<ChatEntity> list = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.parseInt(msgIndex))).list();
        if(list.size()>0){
            if("2".equals(list.get(list.size()-1).getIsSendSuccess())){
                list.get(list.size()-1).setIsSendSuccess("1");
                list.get(list.size()-1).setMessageId(Long.valueOf(NumberUtil.trans62ToInt(msgId)));
                chatEntityDao.update(list.get(list.size()-1));
            }else{
                list.get(list.size()-1).setIsSendSuccess("1");
                list.get(list.size()-1).setMessageId(Long.valueOf(NumberUtil.trans62ToInt(msgId)));
                chatEntityDao.update(list.get(list.size()-1));
            }
        }

        //通知每个activity里面的recycleview刷新自己的内容
        EventBus.getDefault().postSticky(new NotifyUserMsgRefresh(msgId,msgIndex));
    }

    /**
     * 收到新消息通知时拉取新消息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void newMsgNotify(ReceiveUserEntity receiveUserEntity){
            // Every ReceiveUserEntity starts a fetch; the event's contents are not read. The
            // throttle in getNewData drops bursts.
            getNewData();
    }


    /**
     * 主动获取新消息
     */
    private void getNewData(){
        
        // Drops a request made less than 1000 ms after the previous one. Example: calls at 0 and
        // 400 ms send one request, and a call at 1200 ms sends another. Dropped calls are not
        // queued.
        if(System.currentTimeMillis() - lastFetchTime < 1000l){
            return;
        }
        // Set before the request is sent, so a failed request still blocks retries for one second.
        lastFetchTime = System.currentTimeMillis();
        
        HashMap<String, String> map = new HashMap<>();
        // "-1" when no MessageId has been saved yet. onReceiveSuccess stores getX() here after
        // each non-empty batch.
        String messageId = SPUtils.getInstance().getString("MessageId","-1");
        //通知服务器用户消息序号,让服务器帮忙分离需要的消息
        map.put("t",SPUtils.getInstance().getString("token"));
        map.put("i",messageId);
        map.put("v", AppUtils.getAppVersionName());
        // The map holds the token as "t", the last MessageId as "i" and the app version as "v".
        presenter.getMessage(map);
    }
    public static Date utcToLocal(String utcTime) {
        // Reads the text as UTC and returns that instant. The format and parse in the device zone
        // round-trip to the same instant at one-second precision. Example: "1970-01-01 08:00:00"
        // gives 28,800,000 ms. Text that does not parse leaves the date null, and getTime then
        // throws.
        SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date gpsUTCDate = null;
        try {
            gpsUTCDate = utcFormater.parse(utcTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat localFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        localFormater.setTimeZone(TimeZone.getDefault());
        String localTime = localFormater.format(gpsUTCDate.getTime());
        Date date = null;
        try {
            date = localFormater.parse(localTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
