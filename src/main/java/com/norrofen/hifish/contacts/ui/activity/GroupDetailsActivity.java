/*
 * Shows and edits the settings of one chat group: the group arrives as the "group" intent extra,
 * and its members, pin state and do-not-disturb state come from local greenDAO rows keyed by the
 * group's conversation id. Member JSON is parsed from the cached details row when present and
 * fetched from the server otherwise, and every fetch writes the raw JSON back to those rows. Each
 * time the member grid is built, a placeholder entry made from "-1" is appended as the last cell;
 * tapping it opens the invite screen, and tapping any other cell opens that member's profile. Long
 * presses and the bottom button choose between leaving, closing the conversation and removing a
 * member by comparing ownId with each member's id and qz flag. Leaving or closing deletes local
 * rows and finishes with result 3668, while clearing history finishes with RESULT_OK when the user
 * goes back.
 */
package com.norrofen.hifish.contacts.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.StatusBarUtil;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.chat.ui.activity.SelectChatActivity;
import com.norrofen.hifish.contacts.adapter.GroupMemberAdapter;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.entity.ConversationEntity;
import com.norrofen.hifish.contacts.entity.GroupDetailsEntity;
import com.norrofen.hifish.contacts.entity.GroupListEntity;
import com.norrofen.hifish.contacts.entity.GroupMemberEntity;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.contacts.widget.InputDialog;
import com.norrofen.hifish.db.ChatEntityDao;
import com.norrofen.hifish.db.ConversationEntityDao;
import com.norrofen.hifish.db.GroupDetailsEntityDao;
import com.norrofen.hifish.db.SpecialGroupEntityDao;
import com.norrofen.hifish.found.entity.CloseGroupEntity;
import com.norrofen.hifish.found.entity.SpecialGroupEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天群详情。
 */

public class GroupDetailsActivity extends BaseMvpActivity implements View.OnClickListener {
    private RecyclerView groupMemberRecy;
    private View backBtn;
    private View selectChatContentBtn;
    private ImageView isZhiDingImg;
    private View clearMsgContentBtn;
    private View updateGroupName;
    /**
     * Shared by every confirmation in this screen. Each action replaces it with a new dialog, and
     * the ensure and cancel handlers dismiss through this field, so they act on whichever dialog
     * it holds when they run.
     */
    private CommonDialog commonDialog;
    private View delAndExitBtn;
    private ImageView isNoMsgNotifyImg;
    private InputDialog inputDialog;
    /**
     * Read from the "group" extra in initData. When the extra is missing, groupConversationId and
     * isHide stay null and no member grid is built.
     */
    private GroupListEntity group;
    private List<GroupDetailsEntity> list;
    /**
     * Current user's id, read from SPUtils under "ownId". It is compared with member ids to decide
     * whether the user is in the list and whether they hold the qz flag.
     */
    private String ownId;
    private GroupMemberAdapter groupMemberAdapter;
    /**
     * Parsed members followed by the "-1" placeholder, so index size()-1 is the invite cell. It is
     * replaced each time the grid is rebuilt.
     */
    private List<GroupMemberEntity> groupMemberEntities;
    /**
     * Key for every database query and server request on this screen.
     */
    private String groupConversationId;
    private GroupDetailsEntityDao groupDetailsEntityDao;
    private ConversationEntityDao conversationEntityDao;
    /**
     * Becomes true only when the clear-history action deletes at least one chat row. The back
     * button and the back key turn it into RESULT_OK.
     */
    private boolean isClear;
    /**
     * Raw value from the group. Only "1" turns do-not-disturb on; "0", null, empty or any other
     * value leaves it off.
     */
    private String isHide;
    private boolean isZhiDing;
    /**
     * Set to true when the current user's entry has qz set. No line here sets it back to false, so
     * it stays true for the life of the activity once set.
     */
    private boolean isNoMsgNotify,isGroupKingOwner;
    /**
     * Conversation rows for this id, loaded once in initData. The pin toggle edits only the first
     * of them.
     */
    private List<ConversationEntity> list1;
    /**
     * Last text confirmed in the rename dialog. It is kept in a field because the server callback
     * reads it after the dialog is gone.
     */
    private String content;
    /**
     * Intent extra. The value "2" switches the close label and lets the owner's bottom button
     * close the conversation instead of leaving.
     */
    private String chatType;
    private TextView closeGroup,refreshMembersTv;
    /**
     * Set while the owner's close-conversation dialog is being prepared. The ensure handler reads
     * it to choose closeChat over delMember, and cancel resets it.
     */
    private boolean isCloseTempGroup;
    private LoadingDialog loadingDialog;
    /**
     * Id chosen at long-press time for removal. The confirm handler reads it later to fill the
     * request and to filter the cached list.
     */
    private String delId;
    private SpecialGroupEntityDao specialGroupEntityDao;
    private List<SpecialGroupEntity> glist;
    /**
     * Message selector for showProgressBar: 100 means the member-loading text on the next call,
     * and anything else means the closing text.
     */
    private int code;


    /**
     * Binds every view this screen uses and tints the status bar. It must run before initData,
     * which sets adapters, images and listeners on these views.
     */
    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(this, R.color.tabSelected);
        groupMemberRecy = (RecyclerView) findViewById(R.id.groupmember_recy);
        backBtn = findViewById(R.id.back_btn);
        selectChatContentBtn = findViewById(R.id.selectChatContent_btn);
        isZhiDingImg = (ImageView) findViewById(R.id.isZhiDing_img);
        clearMsgContentBtn = findViewById(R.id.clearMessageContent_btn);
        isNoMsgNotifyImg = (ImageView) findViewById(R.id.isNoMsgNotify_img);
        updateGroupName = findViewById(R.id.updateGroupName);
        delAndExitBtn = findViewById(R.id.delAndExit_btn);
        closeGroup = (TextView) findViewById(R.id.close_group);
        refreshMembersTv = (TextView) findViewById(R.id.refresh_members_tv);


    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_group_details;
    }

    /**
     * Fills the screen from the intent and the database in this order: members and ownership,
     * do-not-disturb state, click listeners, pin state, switch images, then the refresh action.
     * The list and list1 fields loaded here are what the do-not-disturb and pin handlers later
     * change.
     */
    @Override
    protected void initData() {
        super.initData();
        // Both DAOs are fetched first because every later branch queries them.
        conversationEntityDao = MyApplication.getDaoInstant().getConversationEntityDao();
        groupDetailsEntityDao = MyApplication.getDaoInstant().getGroupDetailsEntityDao();
        ownId = SPUtils.getInstance().getString("ownId");
        Intent intent = getIntent();
        // A Serializable extra. The block below is skipped entirely when it is absent.
        group = (GroupListEntity) intent.getSerializableExtra("group");
        chatType = intent.getStringExtra("chatType");

        if (group!=null){
            group.getGroupMember();
            groupConversationId = group.getGroupConversationId();
            isHide = group.getIsHide();

            // Loads every cached details row for this conversation. The same list object is
            // rewritten by getGroupMember when members are fetched from the server.
            list = groupDetailsEntityDao.queryBuilder()
                    .where(GroupDetailsEntityDao.Properties.I.eq(groupConversationId))
                    .list();
            // With no cached row, no adapter is created and setAdapterOnClick is not reached, so
            // the grid stays empty until a refresh.
            if (list!=null&&list.size()>0){
                String member = list.get(0).getMember();
                // An empty member string means nothing is cached yet, so members are fetched from
                // the server. A non-empty string is parsed directly from the first row.
                if (TextUtils.isEmpty(member)){
                    getGroupMember();
                }else {

                    groupMemberEntities = GsonUtils.fromJson(member, new TypeToken<List<GroupMemberEntity>>() {
                    }.getType());
                    // The placeholder goes last so it becomes the invite cell. For example, three
                    // parsed members give a size of four, and position 3 opens the invite screen.
                    groupMemberEntities.add(new GroupMemberEntity("-1"));
                    // Five columns per row, so six entries (five members plus the placeholder)
                    // fill two rows.
                    groupMemberRecy.setLayoutManager(new GridLayoutManager(this, 5));
                    groupMemberAdapter = new GroupMemberAdapter(R.layout.groupmember_layout, groupMemberEntities);
                    groupMemberRecy.setAdapter(groupMemberAdapter);

                    // Scans for the current user's entry and stops at the first one carrying qz; a
                    // non-owner entry does not end the loop.
                    if (groupMemberEntities!=null){
                        for (int i = 0; i < groupMemberEntities.size(); i++) {
                            if (ownId.equals(groupMemberEntities.get(i).id)){
                                if (groupMemberEntities.get(i).qz){
                                    isGroupKingOwner = true;
                                    break;
                                }
                            }
                        }
                    }
                    // Only when chatType is "2" does the close label change: owners see the
                    // closezixun text and everyone else sees the tuichuqunliao text. Other types
                    // keep the layout's own label.
                    if(chatType!=null&&"2".equals(chatType)){//临时群聊退出群聊或关闭聊天
                        if (isGroupKingOwner){
                            closeGroup.setText(R.string.closezixun);
                        }else {
                            closeGroup.setText(R.string.tuichuqunliao);
                        }
                    }
                    // Listeners belong to the adapter instance, so they are attached right after
                    // the adapter is created.
                    setAdapterOnClick();
                }
            }


        }

        // Maps isHide to the switch state. For example, "1" sets isNoMsgNotify to true and shows
        // open_img, while "0" or a missing value shows close_img.
        if (!TextUtils.isEmpty(isHide)){
            if (isHide.equals("0")){//设置消息免打扰
                isNoMsgNotify = false;
            }else if (isHide.equals("1")){
                isNoMsgNotify = true;
            }
        }else{
            isNoMsgNotify = false;
        }


        // The pin switch, clear-history button and refresh action get their listeners further
        // down, after their state has been read.
        backBtn.setOnClickListener(this);
        selectChatContentBtn.setOnClickListener(this);
        isNoMsgNotifyImg.setOnClickListener(this);
        updateGroupName.setOnClickListener(this);
        delAndExitBtn.setOnClickListener(this);
        // 是否置顶
        list1 = conversationEntityDao.queryBuilder()
                .where(ConversationEntityDao.Properties.ConversationId.eq(groupConversationId))
                .list();
        // An isFixTop of "0" means pinned and any other value means unpinned. With no conversation
        // row, isZhiDing keeps its default of false.
        if (list1!=null&&list1.size()>0){
            if (list1.get(0).isFixTop.equals("0")){//0 --> 置顶 ， 1 --> 取消置顶
                isZhiDing = true;
            }else {
                isZhiDing = false;
            }
        }

        // Each switch shows open_img when its flag is on and close_img when it is off. The click
        // handlers keep these images in step with the flags.
        if (isZhiDing){
            isZhiDingImg.setImageResource(R.drawable.open_img);
        }else {
            isZhiDingImg.setImageResource(R.drawable.close_img);
        }

        if (isNoMsgNotify){
            isNoMsgNotifyImg.setImageResource(R.drawable.open_img);
        }else {
            isNoMsgNotifyImg.setImageResource(R.drawable.close_img);
        }

        isZhiDingImg.setOnClickListener(this);
        clearMsgContentBtn.setOnClickListener(this);
        // Asks for confirmation before reloading members from the server. The reload also
        // overwrites the cached member JSON.
        refreshMembersTv.setOnClickListener(new View.OnClickListener() {//刷新群成员
            @Override
            public void onClick(View v) {
                commonDialog = new CommonDialog(GroupDetailsActivity.this);
                commonDialog.setTitle(getString(R.string.tips));
                commonDialog.setEnsure(getString(R.string.ensure));
                commonDialog.setCancel(getString(R.string.cancel));
                commonDialog.setContent(getString(R.string.isrefreshgroupmember));
                commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirmation is dismissed before the fetch starts, so only the
                        // loading dialog from getGroupMember is left on screen.
                        commonDialog.dismiss();
                        getGroupMember();
                    }
                });
                commonDialog.show();
            }
        });
    }

    /**
     * Fetches members from the server, caches the raw JSON into every row of list, then rebuilds
     * the grid, ownership flag, close label and listeners the same way initData does from the
     * cache. Setting code to 100 first makes the loading dialog show the member-loading text. It
     * relies on list having been loaded in initData.
     */
    private void getGroupMember() {
        code = 100;
        showProgressBar();
        RetrofitUtils.getInstanse()
                .createApi(Constants.BASE_RELEASE_URL, NetService.class)
                .getMemberDetails(SPUtils.getInstance().getString("token"), groupConversationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) {
                        // The dialog is hidden first in both callbacks, so it closes whether the
                        // fetch succeeds or fails.
                        hideProgress();
                        // Stores the unparsed response in each row. The next initData then reads
                        // members from the cache instead of calling the server.
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).member = result;
                            groupDetailsEntityDao.update(list.get(i));
                        }

                        groupMemberEntities = GsonUtils.fromJson(result, new TypeToken<List<GroupMemberEntity>>() {
                        }.getType());
                        // Added after caching, so the stored JSON holds only real members while
                        // the in-memory list ends with the invite cell.
                        groupMemberEntities.add(new GroupMemberEntity("-1"));
                        groupMemberRecy.setLayoutManager(new GridLayoutManager(GroupDetailsActivity.this, 5));
                        groupMemberAdapter = new GroupMemberAdapter(R.layout.groupmember_layout, groupMemberEntities);
                        groupMemberRecy.setAdapter(groupMemberAdapter);

                        LogUtils.e(GsonUtils.toJson(groupMemberEntities));

                        // Repeats the ownership scan for the fresh list. Because nothing sets the
                        // flag to false, an earlier true survives a refresh.
                        if (groupMemberEntities!=null){
                            for (int i = 0; i < groupMemberEntities.size(); i++) {
                                if (ownId.equals(groupMemberEntities.get(i).id)){
                                    if (groupMemberEntities.get(i).qz){
                                        isGroupKingOwner = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if(chatType!=null&&"2".equals(chatType)){//临时群聊退出群聊或关闭聊天
                            if (isGroupKingOwner){
                                closeGroup.setText(R.string.closezixun);
                            }else {
                                closeGroup.setText(R.string.tuichuqunliao);
                            }
                        }
                        // The new adapter has no listeners until this call.
                        setAdapterOnClick();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // On failure the previous grid and cache stay as they were.
                        hideProgress();
                    }
                });
    }


    /**
     * Attaches tap and long-press handlers to the current adapter. It has to be called again after
     * every adapter replacement, and it does nothing before the first adapter exists.
     */
    private void setAdapterOnClick() {
// 点击群成员，进入用户详情界面。
        if (groupMemberAdapter!=null){
            groupMemberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The last position is the placeholder. It opens the invite screen with
                    // isFetch and the conversation id, and request code 8667 is what
                    // onActivityResult matches to reload members.
                    if (groupMemberEntities.size()-1==position){//邀请好友入群
                        startActivityForResult(new Intent(GroupDetailsActivity.this, SendGroupChatActivity.class)
                                .putExtra("isFetch",true)
                                .putExtra("conversationId",groupConversationId)
                                ,8667);
                    }else {
                        // Any other position opens a profile, passing the member's id, nickname,
                        // logo under headId and mobile under phone.
                        startActivity(new Intent(GroupDetailsActivity.this, UserInfoActivity.class)
                                .putExtra("userId",groupMemberEntities.get(position).id)
                                .putExtra("nickname",groupMemberEntities.get(position).nickname)
                                .putExtra("headId",groupMemberEntities.get(position).logo)
                                .putExtra("phone",groupMemberEntities.get(position).mobile)
                        );
                    }

                }
            });

            // Checks the pressed member in this order: the user themself with qz (owner leaves),
            // the user themself without qz (member leaves), another member while the user is owner
            // (removal), and anyone else while the user is not owner (no-permission toast).
            groupMemberAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    if (groupMemberEntities.get(position)!=null
                            &&groupMemberEntities.get(position).id!=null
                            &&groupMemberEntities.get(position).id.equals(ownId)
                            &&groupMemberEntities.get(position).qz){//群主自己，弹出是否删除群的对话框
                        // The owner's leave prompt uses the groupownerexit text. The request and
                        // the result handling that follow match the ordinary member's path below.
                        commonDialog = new CommonDialog(GroupDetailsActivity.this);
                        commonDialog.setTitle(getString(R.string.tips));
                        commonDialog.setEnsure(getString(R.string.exit));
                        commonDialog.setCancel(getString(R.string.waitaminute));
                        commonDialog.setContent(getString(R.string.groupownerexit));
                        commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                                // Request map: token under t, conversation id under a, and the
                                // leaving member's id under b. The removal and bottom-button paths
                                // build the same keys.
                                HashMap<String, String> map = new HashMap<>();
                                map.put("t",SPUtils.getInstance().getString("token"));
                                map.put("a",groupConversationId);
                                map.put("b",ownId);
                                RetrofitUtils.getInstanse()
                                        .createApi(Constants.BASE_RELEASE_URL, NetService.class)
                                        .delMember(map)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io())
                                        .subscribe(new Consumer<ResultEntity>() {
                                            @Override
                                            public void accept(ResultEntity entity) throws Exception {
                                                // Only r equal to "0" counts as success. "-3" shows
                                                // its own toast, and any other value shows the
                                                // generic failure toast.
                                                if ("0".equals(entity.r)){
                                                    ToastUtils.showShort(getString(R.string.alreadyexit));
                                                    // Both queries are narrowed to rows owned by ownId,
                                                    // so other accounts' rows for the same conversation
                                                    // are left alone.
                                                    List<GroupDetailsEntity> list = groupDetailsEntityDao.queryBuilder()
                                                            .where(GroupDetailsEntityDao.Properties.I.eq(groupConversationId),
                                                                    GroupDetailsEntityDao.Properties.OwnId.eq(ownId))
                                                            .list();
                                                    List<ConversationEntity> list1 = conversationEntityDao.queryBuilder()
                                                            .where(ConversationEntityDao.Properties.ConversationId.eq(groupConversationId),
                                                                    ConversationEntityDao.Properties.MineId.eq(ownId))
                                                            .list();
                                                    // When several rows match, only the last one is
                                                    // deleted.
                                                    if (list!=null&&list.size()>0){
                                                        groupDetailsEntityDao.delete(list.get(list.size()-1));
                                                    }
                                                    if (list1!=null&&list1.size()>0){
                                                        conversationEntityDao.delete(list1.get(list1.size()-1));
                                                    }
                                                    // Result 3668 tells the caller this user has left
                                                    // the group.
                                                    setResult(3668);
                                                    finish();
                                                }else if ("-3".equals(entity.r)){
                                                    ToastUtils.showShort(getString(R.string.dontatthisfroup));
                                                }else {
                                                    ToastUtils.showShort(getString(R.string.operatefailure));
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable e) throws Exception {
                                                ToastUtils.showShort(getString(R.string.unstable_network_connection));
                                            }
                                        });
                            }
                        });
                        commonDialog.show();

                    }else
                    if (groupMemberEntities.get(position)!=null
                            &&groupMemberEntities.get(position).id!=null
                            &&groupMemberEntities.get(position).id.equals(ownId)
                            &&!groupMemberEntities.get(position).qz){
                        //普通群员退出群聊
                        commonDialog = new CommonDialog(GroupDetailsActivity.this);
                        // The ordinary member's prompt uses the isexitcurrentgroup text. After
                        // confirmation it sends the same delMember request as the owner's path.
                        commonDialog.setTitle(getString(R.string.tips));
                        commonDialog.setEnsure(getString(R.string.exit));
                        commonDialog.setCancel(getString(R.string.waitaminute));
                        commonDialog.setContent(getString(R.string.isexitcurrentgroup));
                        commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                                HashMap<String, String> map = new HashMap<>();
                                map.put("t",SPUtils.getInstance().getString("token"));
                                map.put("a",groupConversationId);
                                map.put("b",ownId);
                                RetrofitUtils.getInstanse()
                                        .createApi(Constants.BASE_RELEASE_URL, NetService.class)
                                        .delMember(map)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io())
                                        .subscribe(new Consumer<ResultEntity>() {
                                            @Override
                                            public void accept(ResultEntity entity) throws Exception {
                                                // Same outcome handling as the owner path: on "0" it
                                                // deletes the user's last details and conversation
                                                // rows and finishes with 3668.
                                                if ("0".equals(entity.r)){
                                                    ToastUtils.showShort(getString(R.string.alreadyexit));
                                                    List<GroupDetailsEntity> list = groupDetailsEntityDao.queryBuilder()
                                                            .where(GroupDetailsEntityDao.Properties.I.eq(groupConversationId),
                                                                    GroupDetailsEntityDao.Properties.OwnId.eq(ownId))
                                                            .list();
                                                    List<ConversationEntity> list1 = conversationEntityDao.queryBuilder()
                                                            .where(ConversationEntityDao.Properties.ConversationId.eq(groupConversationId),
                                                                    ConversationEntityDao.Properties.MineId.eq(ownId))
                                                            .list();
                                                    if (list!=null&&list.size()>0){
                                                        groupDetailsEntityDao.delete(list.get(list.size()-1));
                                                    }
                                                    if (list1!=null&&list1.size()>0){
                                                        conversationEntityDao.delete(list1.get(list1.size()-1));
                                                    }
                                                    setResult(3668);
                                                    finish();
                                                }else if ("-3".equals(entity.r)){
                                                    ToastUtils.showShort(getString(R.string.dontatthisfroup));
                                                }else {
                                                    ToastUtils.showShort(getString(R.string.operatefailure));
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable e) throws Exception {
                                                ToastUtils.showShort(getString(R.string.unstable_network_connection));
                                            }
                                        });
                            }
                        });
                        commonDialog.show();
                    }else if (groupMemberEntities.get(position)!=null
                            &&groupMemberEntities.get(position).id!=null
                            &&isGroupKingOwner
                            &&!ownId.equals(groupMemberEntities.get(position).id)){//群主 将其他群成员踢出群

                        // The id is stored here because the confirm handler runs later, after
                        // position may refer to a different list.
                        delId = groupMemberEntities.get(position).id;
                        commonDialog = new CommonDialog(GroupDetailsActivity.this);
                        commonDialog.setTitle(getString(R.string.tips));
                        commonDialog.setEnsure(getString(R.string.ensure));
                        commonDialog.setCancel(getString(R.string.cancel));
                        // Builds the prompt as the whethertokick text, the member's nickname and
                        // the outofgroup text.
                        commonDialog.setContent(getString(R.string.whethertokick)+groupMemberEntities.get(position).nickname+getString(R.string.outofgroup));
                        commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                                HashMap<String, String> map = new HashMap<>();
                                map.put("t",SPUtils.getInstance().getString("token"));
                                map.put("a",groupConversationId);
                                // Here b carries the removed member's id rather than ownId.
                                map.put("b",delId);
                                RetrofitUtils.getInstanse()
                                        .createApi(Constants.BASE_RELEASE_URL, NetService.class)
                                        .delMember(map)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<ResultEntity>() {
                                            @Override
                                            public void accept(ResultEntity entity) throws Exception {
                                                if ("0".equals(entity.r)){//0:删除成功
                                                    ToastUtils.showShort(getString(R.string.operetesuccess));
                                                    // Fetches the DAO again if the field is null before
                                                    // querying.
                                                    if (groupDetailsEntityDao==null){
                                                        groupDetailsEntityDao = MyApplication.getDaoInstant().getGroupDetailsEntityDao();
                                                    }
                                                    // Removal edits the cached JSON instead of
                                                    // refetching. It reads the last details row for this
                                                    // conversation and owner, drops the removed id, and
                                                    // writes the result back.
                                                    List<GroupDetailsEntity> list = groupDetailsEntityDao.queryBuilder()
                                                            .where(GroupDetailsEntityDao.Properties.I.eq(groupConversationId),
                                                                    GroupDetailsEntityDao.Properties.OwnId.eq(ownId))
                                                            .list();
                                                    if (list!=null&&list.size()>0){
                                                        GroupDetailsEntity groupDetailsEntity = list.get(list.size() - 1);
                                                        String s1 = groupDetailsEntity.member;
                                                        //转成实体类
                                                        groupMemberEntities = GsonUtils.fromJson(s1, new TypeToken<List<GroupMemberEntity>>() {
                                                        }.getType());
                                                        //循环遍历
                                                        for (int i = 0; i < groupMemberEntities.size(); i++) {
                                                            // Compares each cached member id with delId and
                                                            // removes the match from the list.
                                                            if (groupMemberEntities.get(i).id.equals(delId)){//从列表中移除被踢出的成员
                                                                groupMemberEntities.remove(i);
                                                            }
                                                        }
                                                        //更新数据库中的群成员
                                                        String s2 = GsonUtils.toJson(new Gson(), groupMemberEntities);
                                                        groupDetailsEntity.member = s2;//更新 member
                                                        groupDetailsEntityDao.update(groupDetailsEntity);

                                                        // Rebuilds the grid with a fresh placeholder and
                                                        // reattaches listeners to the new adapter.
                                                        groupMemberEntities.add(new GroupMemberEntity("-1"));
                                                        groupMemberRecy.setLayoutManager(new GridLayoutManager(GroupDetailsActivity.this, 5));
                                                        groupMemberAdapter = new GroupMemberAdapter(R.layout.groupmember_layout, groupMemberEntities);
                                                        groupMemberRecy.setAdapter(groupMemberAdapter);
                                                        setAdapterOnClick();
                                                    }
                                                }else if ("-3".equals(entity.r)){
                                                    // "-3" on removal means the target is not in the
                                                    // group, which gets a different message from the
                                                    // leave paths' "-3".
                                                    ToastUtils.showShort(getString(R.string.userdontatgroup));
                                                }else {
                                                    ToastUtils.showShort(getString(R.string.operatefailure));
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable e) throws Exception {
                                                ToastUtils.showShort(getString(R.string.unstable_network_connection));
                                            }
                                        });

                            }
                        });
                        commonDialog.show();

                    }else if (groupMemberEntities.get(position)!=null
                            &&groupMemberEntities.get(position).id!=null){
                        ToastUtils.showLong(getString(R.string.donthasper));
                    }
                    // Returns false, so the long press is reported as not consumed.
                    return false;
                }
            });
        }
    }

    /**
     * Creates a new loading dialog on each call, replacing the field. When code is 100, it shows
     * the member-loading text and resets code to 0; any other value shows the closing text. For
     * example, getGroupMember sets 100 and gets the member text, and a later close-conversation
     * call finds 0 and gets the closing text.
     */
    @Override
    public void showProgressBar() {
        if (code==100){
            loadingDialog = new LoadingDialog(this, getString(R.string.getmember));
            code = 0;
        }else {
            loadingDialog = new LoadingDialog(this, getString(R.string.closeing));
        }

        loadingDialog.show();
    }


    /**
     * Handles only request 8667 with RESULT_OK, when the invite screen reports success. It reloads
     * the rows and members, recaches the JSON and rebuilds the grid. Unlike getGroupMember, it
     * shows no progress dialog, does not recompute ownership or the close label, and ignores
     * errors.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK&&requestCode==8667){
            if (groupDetailsEntityDao==null){
                groupDetailsEntityDao = MyApplication.getDaoInstant().getGroupDetailsEntityDao();
            }
            // The rows are queried again so the callback writes into the current database objects.
            list = groupDetailsEntityDao.queryBuilder()
                    .where(GroupDetailsEntityDao.Properties.I.eq(groupConversationId))
                    .list();

            RetrofitUtils.getInstanse()
                    .createApi(Constants.BASE_RELEASE_URL, NetService.class)
                    .getMemberDetails(SPUtils.getInstance().getString("token"), groupConversationId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String result) throws Exception {
                            // Each matching row receives the new raw JSON before parsing, as in
                            // getGroupMember.
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).member = result;
                                groupDetailsEntityDao.update(list.get(i));
                            }

                            groupMemberEntities = GsonUtils.fromJson(result, new TypeToken<List<GroupMemberEntity>>() {
                            }.getType());
                            // The placeholder is added again so the last cell stays the invite
                            // cell.
                            groupMemberEntities.add(new GroupMemberEntity("-1"));
                            groupMemberRecy.setLayoutManager(new GridLayoutManager(GroupDetailsActivity.this, 5));
                            groupMemberAdapter = new GroupMemberAdapter(R.layout.groupmember_layout, groupMemberEntities);
                            groupMemberRecy.setAdapter(groupMemberAdapter);
                            setAdapterOnClick();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {

                        }
                    });
        }
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    /**
     * Checks for null and clears the field, so a second call or a call with no dialog does
     * nothing.
     */
    @Override
    public void hideProgress() {
        if (loadingDialog!=null){
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    /**
     * Handles the top-level controls by view id. Each destructive choice goes through a
     * CommonDialog, and leaving or closing ends with result 3668.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn://返回按钮
                // RESULT_OK is set only after a history clear, so the caller knows to refresh.
                // Otherwise the caller gets the default result.
                if (isClear){//已清空聊天记录，通知上一页面刷新
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.selectChatContent_btn://查找聊天内容
                // Opens chat search for this conversation only.
                startActivity(new Intent(GroupDetailsActivity.this, SelectChatActivity.class)
                        .putExtra("conversationId",groupConversationId));//查询记录
                break;
            case R.id.clearMessageContent_btn://清空聊天内容
                // This dialog sets no cancel text, unlike the others.
                commonDialog = new CommonDialog(GroupDetailsActivity.this);
                commonDialog.setTitle(getString(R.string.prompt));
                commonDialog.setEnsure(getString(R.string.ensure));
                commonDialog.setContent(getString(R.string.clearchatrecord));
                commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Local DAOs shadow the fields inside this handler.
                        ChatEntityDao chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                        ConversationEntityDao conversationEntityDao = MyApplication.getDaoInstant().getConversationEntityDao();
                        List<ChatEntity> list = chatEntityDao.queryBuilder()
                                .where(ChatEntityDao.Properties.ConversationId.eq(groupConversationId))
                                .list();
                        List<ConversationEntity> list1 = conversationEntityDao.queryBuilder()
                                .where(ConversationEntityDao.Properties.ConversationId.eq(groupConversationId))
                                .list();
                        // Deletes every chat row for the conversation one by one and sets isClear
                        // only if at least one existed. An empty history shows the hasnomore toast
                        // and leaves isClear unchanged.
                        if(list.size()>0){
                            for (int i = 0; i < list.size(); i++) {
                                chatEntityDao.delete(list.get(i));
                            }
                            isClear = true;
                        }else {
                            ToastUtils.showLong(getString(R.string.hasnomore));
                        }
                        // Blanks lastSpeak on every conversation row for this id, so the
                        // conversation's last-message preview is cleared together with the
                        // history.
                        if (list1.size() > 0) {
                            for (int i = 0; i < list1.size(); i++) {
                                list1.get(i).lastSpeak = "";
                                conversationEntityDao.update(list1.get(i));
                            }
                        }
                        // The dialog closes only after the database work is done.
                        commonDialog.dismiss();
                    }
                });
                commonDialog.show();
                break;
            case R.id.isNoMsgNotify_img://消息免打扰
                // The request is sent before the flag flips, because sendNotifyRequest reads the
                // flag. For example, with the flag true the request carries i "0", then the flag
                // becomes false and the first matching row gets h "0".
                if (isNoMsgNotify){//消息提醒
                    sendNotifyRequest();
                    isNoMsgNotify = false;
                    isNoMsgNotifyImg.setImageResource(R.drawable.close_img);
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getI().equals(groupConversationId)){
                            list.get(i).h = "0";
                            groupDetailsEntityDao.update(list.get(i));
                            break;
                        }
                    }

                }else {//取消消息提醒
                    // The opposite direction: with the flag false the request carries i "1", then
                    // the flag becomes true and the row gets h "1".
                    sendNotifyRequest();
                    isNoMsgNotify = true;
                    isNoMsgNotifyImg.setImageResource(R.drawable.open_img);
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getI().equals(groupConversationId)){
                            list.get(i).h = "1";
                            groupDetailsEntityDao.update(list.get(i));
                            break;
                        }
                    }

                }
                break;
            case R.id.isZhiDing_img://是否置顶群聊
                // Without a conversation row there is nothing to update, so the tap does nothing
                // and the image stays as it is.
                if (list1==null||list1.size()==0){
                    break;
                }
                ConversationEntity conversationEntity = list1.get(0);
                // Pinning is local only: "0" marks the row pinned and "1" unpinned, saved with no
                // server call.
                if (isZhiDing){
                    isZhiDing = false;
                    isZhiDingImg.setImageResource(R.drawable.close_img);
                    conversationEntity.isFixTop = "1";
                    conversationEntityDao.update(conversationEntity);
                }else {
                    isZhiDing = true;
                    isZhiDingImg.setImageResource(R.drawable.open_img);
                    conversationEntity.isFixTop = "0";
                    conversationEntityDao.update(conversationEntity);
                }
                break;
            case R.id.updateGroupName://更改群名
                // Pre-fills the dialog with the group's current name from the intent extra.
                inputDialog = new InputDialog(GroupDetailsActivity.this);
                inputDialog.setTitle(getString(R.string.tips));
                inputDialog.setEnsure(getString(R.string.finish));
                inputDialog.setContent(group.groupChatName);
                inputDialog.setOnEnsureClickListener(new View.OnClickListener() {
                    @Override
                    @SuppressLint("CheckResult")
                    public void onClick(View v) {
                        content = inputDialog.getContent();
                        // Rejects null or empty input with a toast and keeps the dialog open. Any
                        // text of one or more characters is sent.
                        if (content!=null&&content.length()>=1){
                            HashMap<String, String> map = new HashMap<>();
                            map.put("t",SPUtils.getInstance().getString("token"));
                            map.put("cid",groupConversationId);
                            map.put("name",content);
                            RetrofitUtils.getInstanse()
                                    .createApi(Constants.BASE_RELEASE_URL, NetService.class)
                                    .updateGroupName(map)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<String>() {
                                        @Override
                                        public void accept(String result) throws Exception {
                                            // This endpoint returns the plain string "0" on
                                            // success. The new name is then written through setG
                                            // on the last details row and into otherNickName of
                                            // the last conversation row, both scoped to ownId.
                                            if ("0".equals(result)){
                                                GroupDetailsEntityDao groupDetailsEntityDao = MyApplication.getDaoInstant().getGroupDetailsEntityDao();
                                                List<GroupDetailsEntity> list = groupDetailsEntityDao.queryBuilder()
                                                        .where(GroupDetailsEntityDao.Properties.I.eq(groupConversationId),
                                                                GroupDetailsEntityDao.Properties.OwnId.eq(ownId))
                                                        .list();
                                                List<ConversationEntity> list1 = conversationEntityDao.queryBuilder()
                                                        .where(ConversationEntityDao.Properties.ConversationId.eq(groupConversationId),
                                                                ConversationEntityDao.Properties.MineId.eq(ownId))
                                                        .list();
                                                if (list.size()>0){
                                                    list.get(list.size()-1).setG(content);
                                                    groupDetailsEntityDao.update(list.get(list.size()-1));
                                                }
                                                if (list1.size()>0){
                                                    list1.get(list1.size()-1).otherNickName = content;
                                                    conversationEntityDao.update(list1.get(list1.size()-1));
                                                }
                                                ToastUtils.showShort(getString(R.string.updatesuccess));
                                            }else {
                                                ToastUtils.showShort(getString(R.string.updatefailure));
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable e) throws Exception {
                                            ToastUtils.showShort(getString(R.string.updatefailure));
                                        }
                                    });
                            // The dialog closes right after the request is sent, without waiting
                            // for the response; success or failure is reported only by toast.
                            inputDialog.dismiss();
                        }else {
                            ToastUtils.showShort(getString(R.string.pleaseeditgroupname));
                        }
                    }
                });
                inputDialog.show();
                break;
            // Chooses between closing the conversation, leaving as owner and leaving as a member,
            // based on the current user's own entry in the member list.
            case R.id.delAndExit_btn://关闭群聊或删除并退出群聊

                // 获取群成员
                if (groupMemberEntities!=null&&groupMemberEntities.size()>=2){//群聊人数2人及以上
                }else {
                    ToastUtils.showShort(getString(R.string.dontgetcontact));
                    // The local close marks every conversation row for this id closed, deletes
                    // every details row for it, and finishes with 3668. No server request is made
                    // on this path.
                    List<ConversationEntity> list = conversationEntityDao.queryBuilder()
                            .where(ConversationEntityDao.Properties.ConversationId.eq(groupConversationId))
                            .list();
                    if (list.size() > 0) {
                        for (ConversationEntity c : list) {
                            c.setIsClose(true);
                            conversationEntityDao.save(c);//conversation 表
                        }
                    }
                    List<GroupDetailsEntity> list1 = groupDetailsEntityDao.queryBuilder()
                            .where(GroupDetailsEntityDao.Properties.I.eq(groupConversationId))
                            .list();
                    if (list1.size()>0){
                        for (GroupDetailsEntity g : list1) {
                            groupDetailsEntityDao.delete(g);
                        }
                    }
                    ToastUtils.showShort(R.string.session_closed);
                    setResult(3668);
                    finish();
                    return;
                }
                // Reset so that when the user's id is not found in the list, no dialog is shown
                // and the ontgetcontactor toast appears instead.
                commonDialog = null;
                // Only the user's own entry decides the prompt. An owner in chatType "2" gets the
                // close-conversation prompt and isCloseTempGroup, any other owner gets the
                // owner-leave prompt, and a non-owner gets the member-leave prompt.
                for (int i = 0; i < groupMemberEntities.size(); i++) {
                    if (ownId.equals(groupMemberEntities.get(i).id)){//当前用户
                        if (groupMemberEntities.get(i).qz){
                            if(chatType!=null&&"2".equals(chatType)){//临时群聊 关闭会话
                                commonDialog = new CommonDialog(GroupDetailsActivity.this);
                                commonDialog.setTitle(getString(R.string.tips));
                                commonDialog.setEnsure(getString(R.string.ensure));
                                commonDialog.setCancel(getString(R.string.waitaminute));
                                commonDialog.setContent(getString(R.string.close_conversion));//关闭会话
                                isCloseTempGroup = true;
                            }else {
                                commonDialog = new CommonDialog(GroupDetailsActivity.this);
                                commonDialog.setTitle(getString(R.string.tips));
                                commonDialog.setEnsure(getString(R.string.exit));
                                commonDialog.setCancel(getString(R.string.waitaminute));
                                commonDialog.setContent(getString(R.string.groupownerexit));
                            }
                            break;
                        }else {//普通群员退出群聊
                            commonDialog = new CommonDialog(GroupDetailsActivity.this);
                            commonDialog.setTitle(getString(R.string.tips));
                            commonDialog.setEnsure(getString(R.string.exit));
                            commonDialog.setCancel(getString(R.string.waitaminute));
                            commonDialog.setContent(getString(R.string.isexitcurrentgroup));
                            break;
                        }
                    }
                }
                // Listeners are attached only when a dialog was prepared and is not already on
                // screen.
                if (commonDialog!=null&&!commonDialog.isShowing()) {
                    commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                        @Override
                        @SuppressLint("CheckResult")
                        public void onClick(View v) {
                            commonDialog.dismiss();
                            // The close path shows a progress dialog. Since code is 0 unless a
                            // member fetch set it to 100, the closing text appears.
                            if (isCloseTempGroup) {//关闭临时群聊
                                showProgressBar();
                                RetrofitUtils.getInstanse()
                                        .createApi(Constants.BASE_RELEASE_URL, NetService.class)
                                        .closeChat(groupConversationId,SPUtils.getInstance().getString("token"))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<String>() {
                                            @Override
                                            public void accept(String result) throws Exception {
                                                hideProgress();
                                                // Success is the plain string "0". A
                                                // CloseGroupEntity is then posted on the default
                                                // EventBus for its subscribers, and every
                                                // conversation row for this id is saved as closed.
                                                if ("0".equals(result)){
                                                    ToastUtils.showShort(R.string.session_closed);
                                                    EventBus.getDefault().post(new CloseGroupEntity());
                                                    List<ConversationEntity> list = conversationEntityDao.queryBuilder()
                                                            .where(ConversationEntityDao.Properties.ConversationId.eq(groupConversationId))
                                                            .list();
                                                    if (list.size() > 0) {
                                                        for (ConversationEntity c : list) {
                                                            c.setIsClose(true);
                                                            conversationEntityDao.save(c);//conversation 表
                                                        }
                                                    }

                                                    List<ChatEntity> chatEntities = MyApplication.getDaoInstant().getChatEntityDao().queryBuilder()
                                                            .where(ChatEntityDao.Properties.ConversationId.eq(groupConversationId))
                                                            .list();
                                                    // The upload runs only when chat rows exist. It
                                                    // sends the first conversation row and all chat rows
                                                    // to BOX_URL_ALT as two independent requests whose
                                                    // results are only logged; the activity finishes
                                                    // without waiting for them.
                                                    if (chatEntities.size()>0){
                                                        RetrofitUtils.getInstanse()
                                                                .createApi(Constants.BOX_URL_ALT, NetService.class)
                                                                .chatToHXB(GsonUtils.toJson(list.get(0)))
                                                                .subscribeOn(Schedulers.io())
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .subscribe(new Consumer<ResultEntity>() {
                                                                    @Override
                                                                    public void accept(ResultEntity entity) throws Exception {
                                                                        if ("0".equals(entity.r)) {
                                                                            LogUtils.e("success -----> chatToHxb ");
                                                                        }
                                                                    }
                                                                }, new Consumer<Throwable>() {
                                                                    @Override
                                                                    public void accept(Throwable e) throws Exception {
                                                                    }
                                                                });
                                                        RetrofitUtils.getInstanse()
                                                                .createApi(Constants.BOX_URL_ALT, NetService.class)
                                                                .chatMsgToHXB(GsonUtils.toJson(chatEntities))
                                                                .subscribeOn(Schedulers.io())
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .subscribe(new Consumer<ResultEntity>() {
                                                                    @Override
                                                                    public void accept(ResultEntity entity) throws Exception {
                                                                        if ("0".equals(entity.r)) {
                                                                            LogUtils.e("success -----> chatToHxb ");
                                                                        }
                                                                    }
                                                                }, new Consumer<Throwable>() {
                                                                    @Override
                                                                    public void accept(Throwable e) {

                                                                    }
                                                                });
                                                    }


                                                    // Deletes every details row for the conversation,
                                                    // with no ownId filter, unlike the delMember paths.
                                                    List<GroupDetailsEntity> groupDetailsEntities = groupDetailsEntityDao.queryBuilder()
                                                            .where(GroupDetailsEntityDao.Properties.I.eq(groupConversationId))
                                                            .list();
                                                    if (groupDetailsEntities.size()>0){
                                                        for (GroupDetailsEntity group : groupDetailsEntities) {
                                                            groupDetailsEntityDao.delete(group);
                                                        }
                                                    }
                                                    // The close path finishes with 3668, like the leave
                                                    // paths.
                                                    setResult(3668);
                                                    finish();
                                                }else {
                                                    ToastUtils.showShort(getString(R.string.operatefailure));
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable e) throws Exception {
                                                hideProgress();
                                                ToastUtils.showShort(getString(R.string.operatefailure));
                                            }
                                        });
                            } else {
                                // Leaving as owner or member sends delMember with the user's own
                                // id and handles the outcome the same way as the long-press leave
                                // paths.
                                HashMap<String, String> map = new HashMap<>();
                                map.put("t", SPUtils.getInstance().getString("token"));
                                map.put("a", groupConversationId);
                                map.put("b", ownId);
                                RetrofitUtils.getInstanse()
                                        .createApi(Constants.BASE_RELEASE_URL, NetService.class)
                                        .delMember(map)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io())
                                        .subscribe(new Consumer<ResultEntity>() {
                                            @Override
                                            public void accept(ResultEntity entity) throws Exception {
                                                if ("0".equals(entity.r)) {
                                                    ToastUtils.showShort(getString(R.string.alreadyexit));
                                                    List<GroupDetailsEntity> list = groupDetailsEntityDao.queryBuilder()
                                                            .where(GroupDetailsEntityDao.Properties.I.eq(groupConversationId),
                                                                    GroupDetailsEntityDao.Properties.OwnId.eq(ownId))
                                                            .list();
                                                    List<ConversationEntity> list1 = conversationEntityDao.queryBuilder()
                                                            .where(ConversationEntityDao.Properties.ConversationId.eq(groupConversationId),
                                                                    ConversationEntityDao.Properties.MineId.eq(ownId))
                                                            .list();
                                                    if (list != null && list.size() > 0) {
                                                        groupDetailsEntityDao.delete(list.get(list.size() - 1));
                                                    }
                                                    if (list1 != null && list1.size() > 0) {
                                                        conversationEntityDao.delete(list1.get(list1.size() - 1));
                                                    }
                                                    setResult(3668);
                                                    finish();
                                                } else if ("-3".equals(entity.r)) {
                                                    ToastUtils.showShort(getString(R.string.dontatthisfroup));
                                                } else {
                                                    ToastUtils.showShort(getString(R.string.operatefailure));
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable e) throws Exception {
                                                ToastUtils.showShort(getString(R.string.unstable_network_connection));
                                            }
                                        });

                            }
                        }
                    });
                    // Cancel clears isCloseTempGroup, so a dialog prepared later does not take the
                    // close path by mistake.
                    commonDialog.setOnCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isCloseTempGroup = false;
                            commonDialog.dismiss();
                        }
                    });
                    commonDialog.show();
                } else {
                    // Reached when the user's own id is missing from the member list, or when the
                    // dialog is already showing.
                    ToastUtils.showShort(getString(R.string.ontgetcontactor));
                }
                break;
        }
    }

    //启动发送消息免打扰请求服务器请求
    private void sendNotifyRequest() {
        // Sends the do-not-disturb change, so it must be called before the caller flips
        // isNoMsgNotify. A true flag sends i "0" and a false flag sends i "1", along with the
        // token under t and the conversation id under c.
        HashMap<String, String> map = new HashMap<>();
        map.put("t",SPUtils.getInstance().getString("token"));
        map.put("c",groupConversationId);
        if (isNoMsgNotify){
            map.put("i","0");
        }else {
            map.put("i","1");
        }

        RetrofitUtils.getInstanse()
                .createApi(Constants.BASE_RELEASE_URL, NetService.class)
                .setIsNotify(map)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) throws Exception {
                        // Results are observed on the io scheduler. Only r equal to "0" shows the
                        // success toast; any other value or an error shows the failure toast.
                        if (responseEntity.r.equals("0")){
                            ToastUtils.showLong(getString(R.string.setsuccess));
                        }else {
                            ToastUtils.showLong(getString(R.string.setfailure));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showLong(getString(R.string.setfailure));
                    }
                });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handles the back key's release like the back button, setting RESULT_OK first when
        // history was cleared. The event is still passed to super afterwards.
        if (keyCode== KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_UP) {
            if (isClear){//已清空聊天记录，通知上一页面刷新
                setResult(RESULT_OK);
            }
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen uses no presenter, so the base class receives null.
        return null;
    }
}
