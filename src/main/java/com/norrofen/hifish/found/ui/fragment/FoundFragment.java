/*
 * Shows the current user's apps as a three-column grid and routes each tap to a screen, a
 * consultation group chat or a remote app fetch. Rows come from the local AppEntity table filtered
 * by uid, and the presenter reloads them from the server when none are stored or when the refresh
 * button is tapped. The appEntities list backs the adapter and is cleared and refilled in place.
 * The fields appEntity and appPath remember the last tapped app so that the presenter callbacks
 * can update or open it. Red-point flags arrive as EventBus events, are saved on each AppEntity
 * and are mirrored into the bottom-bar row at position 2.
 */
package com.norrofen.hifish.found.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.BottomBarEntity;
import com.norrofen.hifish.base.entity.GroupChatConidEntity;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.contacts.entity.ConversationEntity;
import com.norrofen.hifish.contacts.entity.GroupDetailsEntity;
import com.norrofen.hifish.contacts.entity.GroupListEntity;
import com.norrofen.hifish.contacts.entity.GroupResponseEntity;
import com.norrofen.hifish.contacts.ui.activity.ChatActivity;
import com.norrofen.hifish.db.AppEntityDao;
import com.norrofen.hifish.db.BottomBarEntityDao;
import com.norrofen.hifish.db.GroupChatConidEntityDao;
import com.norrofen.hifish.db.GroupDetailsEntityDao;
import com.norrofen.hifish.found.GetTimeService;
import com.norrofen.hifish.found.adapter.AppListAdapter;
import com.norrofen.hifish.found.contract.FoundContract;
import com.norrofen.hifish.found.entity.AppDetailsEntity;
import com.norrofen.hifish.found.entity.AppEntity;
import com.norrofen.hifish.found.entity.AppInterfaceEntity;
import com.norrofen.hifish.found.entity.CleanRedPointEntity;
import com.norrofen.hifish.found.entity.NewRedPointEntity;
import com.norrofen.hifish.found.entity.OpenGroupEntity;
import com.norrofen.hifish.found.presenter.FoundPresenter;
import com.norrofen.hifish.found.ui.activity.email.EmailActivity;
import com.norrofen.hifish.found.ui.activity.norrofen.LogActivity;
import com.norrofen.hifish.found.ui.activity.news.NewWebViewActivity;
import com.norrofen.hifish.found.ui.activity.other.OtherWebView;
import com.norrofen.hifish.found.ui.activity.seamap.SeaMapWebViewActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hao.base.base.mvp.BaseMvpFragment;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;

public class FoundFragment extends BaseMvpFragment<FoundContract.IFoundModel, FoundContract.FoundPresenter>
        implements FoundContract.IFoundView {

    private View logBtn;
    private int position;
    private AppEntityDao appEntityDao;
    private String shipId;
    private String uid;
    /**
     * Held in a field so that onDestroy can unregister the same receiver instance that
     * onActivityCreated registered.
     */
    private BroadcastReceiver appReceiver;
    private String token;
    private TextView appBtn;
    private RecyclerView appRecy;
    private AppListAdapter appListAdapter;
    /**
     * The adapter is built over this same list instance, so it is always cleared and refilled in
     * place and never reassigned; notifyDataSetChanged relies on that.
     */
    private List<AppEntity> appEntities;
    /**
     * fileName, result and bytes are set on the main thread in onGetAppDetailsSuccess and then
     * read by the worker thread that saves the file.
     */
    private String fileName;
    private String result;
    private byte[] bytes;
    /**
     * Set by the default click branch and read later by onGetAppSuccess as the path that
     * OtherWebView opens.
     */
    private String appPath;
    /**
     * Value 100 makes the next showProgressBar use the create-group text, and showProgressBar then
     * resets it to 0.
     */
    private int code;
    private GroupDetailsEntityDao groupDetailsEntityDao;
    private GroupChatConidEntityDao groupChatConidEntityDao;
    private BottomBarEntityDao bottomBarEntityDao;
    private LoadingDialog loadingDialog;
    /**
     * The app looked up on the last tap, set by versionTobox and by the default click branch;
     * onGetAppDetailsSuccess updates this row.
     */
    private AppEntity appEntity;

    @Override
    protected void initView(View root) {
        super.initView(root);
        // Needed for the @Subscribe methods below; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        logBtn = root.findViewById(R.id.log_btn);
        appRecy = root.findViewById(R.id.app_recy);
        appBtn = root.findViewById(R.id.app_btn);
        // These three values are read once and cached here; openOrCreateChat and getEntity read
        // SPUtils again each time instead.
        shipId = SPUtils.getInstance().getString("shipId");
        uid = SPUtils.getInstance().getString("ownId");
        token = SPUtils.getInstance().getString("token");
        appEntities = new ArrayList<>();
        appEntityDao = MyApplication.getDaoInstant().getAppEntityDao();
        bottomBarEntityDao = MyApplication.getDaoInstant().getBottomBarEntityDao();
        groupDetailsEntityDao = MyApplication.getDaoInstant().getGroupDetailsEntityDao();
        groupChatConidEntityDao = MyApplication.getDaoInstant().getGroupChatConidEntityDao();
        // The button reloads the list from the server whether or not rows are stored;
        // onGetAppListSuccess then replaces them.
        appBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("t", token);
                showProgressBar();
                presenter.getAppList(hashMap);
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // If no rows are stored, queryAppList starts a network request and showAppEntites first
        // shows an empty grid; onGetAppListSuccess fills it later.
        queryAppList();
        showAppEntites();
    }

    /**
     * Refills appEntities from rows whose Uid matches. An empty result asks the presenter for the
     * list instead, and the list stays empty until the reply arrives.
     */
    private void queryAppList() {
        appEntities.clear();
        QueryBuilder<AppEntity> builder = appEntityDao.queryBuilder();
        builder.where(AppEntityDao.Properties.Uid.eq(uid));
        List<AppEntity> list = builder.list();
        if ((list.size() < 1)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("t", token);
            showProgressBar();
            presenter.getAppList(hashMap);
        } else {
            appEntities.addAll(list);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //动态注册广播
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        //设置广播的action
        intentFilter.addAction("android.intent.action.CART_BROADCAST");

        // The receiver is assigned to the field inside the call, so no second reference is needed
        // for unregistering.
        broadcastManager.registerReceiver(appReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String data = intent.getStringExtra("data");
                // The comparison is written with the literal first, so a missing extra gives null
                // and is simply skipped.
                if ("app".equals(data)) {
                    appEntities.clear();
                    QueryBuilder<AppEntity> builder = appEntityDao.queryBuilder();
                    builder.where(AppEntityDao.Properties.Uid.eq(uid));
                    List<AppEntity> list = builder.list();
                    if (list.size() > 0)
                        appEntities.addAll(list);
                    // Runs even when no rows were found, so the grid is rebuilt empty rather than
                    // showing stale apps.
                    showAppEntites();
                }
            }
        }, intentFilter);
    }

    private void showAppEntites() {
        if (appEntities.size() > 0) {
            // Sorts by the numeric value of sort, ascending. For example "2" against "10" compares
            // 2 with 10 and returns -1, so "2" comes first, where a string comparison would put
            // "10" first. If either sort is empty it returns -1, and a non-numeric sort makes
            // Integer.valueOf throw NumberFormatException.
            Collections.sort(appEntities, new Comparator<AppEntity>() {
                @Override
                public int compare(AppEntity l, AppEntity r) {
                    if (!TextUtils.isEmpty(l.sort) && !TextUtils.isEmpty(r.sort)) {
                        int left = Integer.valueOf(l.sort);
                        int right = Integer.valueOf(r.sort);
                        if (left > right) {
                            return 1;
                        } else if (left == right) {
                            return 0;
                        } else {
                            return -1;
                        }
                    } else {
                        return -1;
                    }
                }
            });
        }
        // A new layout manager and adapter are made on every call, so the grid always reflects the
        // list as sorted just above.
        appRecy.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        appListAdapter = new AppListAdapter(getActivity(), R.layout.app_list_adapter_layout, appEntities);
        appRecy.setAdapter(appListAdapter);
        appListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            private String version;

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter wraps appEntities, so position indexes that list directly; the title
                // alone picks the branch below.
                String title = appEntities.get(position).appName;
                FoundFragment.this.position = position;
                // Every title except the one in the first switch case sends the version call, and
                // it does so before the availability check, so unavailable apps are pinged too.
                if (!title.equals("渔捞日志")) {
                    versionTobox(title);
                }

                boolean availability = appEntities.get(position).getIsAvailability();
                // Apps marked unavailable stop here with a toast, and none of the branches below
                // run.
                if (!availability) {
                    ToastUtils.showShort(R.string.Appnotopen);
                    return;
                }
                boolean isHaveNewMsg = appEntities.get(position).getIsHaveNewMsg();
                // The chat cases pass a specType code and a position from 1 to 5. openOrCreateChat
                // maps the position to a server group id, and isShowRedPoint maps the same number
                // back to the title. For example the IT title passes "90" and 3, which gives group
                // id 9 and red-point key 3.
                switch (title) {
                    case "渔捞日志":
                        ServiceUtils.startService(GetTimeService.class);
                        startActivity(new Intent(getActivity(), LogActivity.class));
                        break;
                    case "电气在线咨询":
                        openOrCreateChat("60", 5, isHaveNewMsg);
                        break;
                    case "通导在线咨询":
                        openOrCreateChat("70", 4, isHaveNewMsg);
                        break;
                    case "IT在线咨询":
                        openOrCreateChat("90", 3, isHaveNewMsg);
                        break;
                    case "海务在线咨询":
                        openOrCreateChat("80", 2, isHaveNewMsg);
                        break;
                    case "轮机在线咨询":
                        openOrCreateChat("50", 1, isHaveNewMsg);
                        break;
                    case "新闻":
                        startActivity(new Intent(getActivity(), NewWebViewActivity.class));
                        // Calls the subscriber method directly with code 6, the code
                        // isShowRedPoint maps to this title, so the red point clears at once.
                        clean(new CleanRedPointEntity(6));
                        break;
                    case "海图":
                        startActivity(new Intent(getActivity(), SeaMapWebViewActivity.class));
                        break;
                    case "邮箱":
                        startActivity(new Intent(getActivity(), EmailActivity.class));
                        clean(new CleanRedPointEntity(7));
                        break;
                    default:
                        //其他应用逻辑
                        List<AppEntity> list = appEntityDao.queryBuilder().where(AppEntityDao.Properties.Uid.eq(uid), AppEntityDao.Properties.AppName.eq(title)).limit(1).list();
                        if (list.size() > 0) {
                            appEntity = list.get(0);
                            appPath = appEntity.getAppPath();
                            version = appEntity.getVersion();
                            String appId = appEntity.getAppId();
                            // An empty appPath means the details were never fetched;
                            // onGetAppDetailsSuccess fills it from AppDetailsEntity.e and updates
                            // this same appEntity.
                            if (TextUtils.isEmpty(appPath)) {
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("y", appId);
                                presenter.getAppDetails(hashMap);
                                showProgressBar();

                            } else {
                                HashMap<String, String> stringStringHashMap = new HashMap<>();
                                stringStringHashMap.put("dirs", appPath);
                                stringStringHashMap.put("version", version);
                                // No loading dialog is shown on this path; onGetAppSuccess reports
                                // the outcome with a toast or opens the app.
                                presenter.getApp(stringStringHashMap);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sends the stored path and version of the named app to Constants.BOX_URL on an io thread. The
     * reply code is only logged and errors are ignored, so it never touches the presenter or the
     * dialog, but it does overwrite the appEntity field.
     */
    public void versionTobox(String appName) {
        List<AppEntity> list = appEntityDao.queryBuilder().where(AppEntityDao.Properties.Uid.eq(uid), AppEntityDao.Properties.AppName.eq(appName)).limit(1).list();
        if (list.size() > 0) {
            appEntity = list.get(0);
            String version = appEntity.getVersion();
            String dirs = appEntity.getAppPath();
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("dirs", dirs);
            stringStringHashMap.put("version", version);
            RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class).getApp(stringStringHashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseEntity>() {
                        @Override
                        public void accept(ResponseEntity responseEntity) throws Exception {
                            LogUtils.e(responseEntity.resultCode);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }

    }

    //打开已有群聊，没有则创建群聊
    private void openOrCreateChat(String specType, int whichPosition, boolean isShowHead) {
        // Looks for stored groups of this user whose D column equals the specType code, such as
        // "90" for the IT title.
        QueryBuilder<GroupDetailsEntity> builder = groupDetailsEntityDao.queryBuilder();
        builder.where(GroupDetailsEntityDao.Properties.OwnId.eq(uid), GroupDetailsEntityDao.Properties.D.eq(specType));
        List<GroupDetailsEntity> groupDetailsEntities = builder.list();
        GroupListEntity entity = null;
        if (groupDetailsEntities.size() > 0) {
            // getEntity prefers a group already recorded in GroupChatConidEntity; if it returns
            // null, nothing opens and no group is created.
            entity = getEntity(whichPosition, groupDetailsEntities);
            if (entity != null)
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("group", entity).putExtra("chatType", "2").putExtra("showRed", isShowHead));
        } else {
            // Maps the position to the server group id and the group name. For example position 4
            // gives id 7, and an unknown position leaves id at 0, which returns below before any
            // request.
            int id = 0;
            String name = "";
            switch (whichPosition) {
                case 1:
                    id = 5;
                    name = getString(R.string.Marine_Consulting1);
                    break;
                case 2:
                    id = 8;
                    name = getString(R.string.Maritime_Consulting1);
                    break;
                case 3:
                    id = 9;
                    name = getString(R.string.it_online_consultation1);
                    break;
                case 4:
                    id = 7;
                    name = getString(R.string.Tongdao_Online_Consulting1);
                    break;
                case 5:
                    id = 6;
                    name = getString(R.string.Electrical_Online_Consulting1);
                    break;
            }
            if (id == 0) return;
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("t", SPUtils.getInstance().getString("token"));
            stringStringHashMap.put("shipid", SPUtils.getInstance().getString("shipId"));
            stringStringHashMap.put("b", id + "");
            stringStringHashMap.put("cn", name);
            // Set just before showProgressBar so that this dialog shows the create-group text;
            // showProgressBar resets it.
            code = 100;
            showProgressBar();
            //创建群聊
            RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).createSpecialGroup(stringStringHashMap)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String info) throws Exception {
                    hideProgress();
                    LogUtils.e("创建群聊成功，获取的会话信息====" + info);
                    // Needs at least two parts. For example "abc#Crew" gives id "abc" and name
                    // "Crew"; a reply without '#' only closes the dialog.
                    if (info.split("#").length > 1) {
                        String conversionId = info.split("#")[0];
                        String groupName = info.split("#")[1];
                        //给会话列表添加数据
                        ConversationEntity entity = new ConversationEntity(null, SPUtils.getInstance().getString("ownId"), "" + whichPosition, null, "-1", groupName, System.currentTimeMillis() + "", conversionId, false, 0, "", "1", false);
                        MyApplication.getDaoInstant().getConversationEntityDao().insertOrReplace(entity);

                        // The chat opens before the follow-up syncs finish; "showdialog" is set to
                        // "1" only on this create path.
                        startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("chatType", "2").putExtra("group", new GroupListEntity(groupName, conversionId, null, "0", whichPosition)).putExtra("showdialog", "1").putExtra("showRed", isShowHead));
                        //给数据库添加群聊数据
                        groupChatConidEntityDao.insertOrReplace(new GroupChatConidEntity(null, SPUtils.getInstance().getString("ownId"), conversionId));
                        // Refreshes all groups of the user, then the members of the new
                        // conversation. Errors in either call are ignored, and the chat is already
                        // open by then.
                        RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).getGroupChat(SPUtils.getInstance().getString("token"))
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GroupResponseEntity>() {
                            @Override
                            public void accept(GroupResponseEntity groupResponseEntity) throws Exception {
                                String resultCode = groupResponseEntity.r;
                                // Each returned group is stamped with the current ownId before
                                // saving, so the ownId query at the top of this method can find
                                // it.
                                if (resultCode.equals("0")) {
                                    List<GroupDetailsEntity> members = groupResponseEntity.m;
                                    if (members.size() > 0) {
                                        for (int i = 0; i < members.size(); i++) {
                                            members.get(i).ownId = SPUtils.getInstance().getString("ownId");
                                            groupDetailsEntityDao.insertOrReplace(members.get(i));
                                        }
                                    }
                                }
                                //查询群成员信息
                                RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).getMemberDetails(SPUtils.getInstance().getString("token"), conversionId)
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        // The member string is written only if a group row with
                                        // this conversation id is already stored; otherwise it is
                                        // dropped.
                                        List<GroupDetailsEntity> list = groupDetailsEntityDao.queryBuilder().where(GroupDetailsEntityDao.Properties.I.eq(conversionId)).list();
                                        if (list.size() > 0) {
                                            list.get(0).member = s;
                                            groupDetailsEntityDao.update(list.get(0));
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {

                                    }
                                });
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
                    }

                }

            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On failure the dialog is closed, a toast is shown and OpenGroupEntity(false)
                    // is posted for other subscribers.
                    hideProgress();
                    LogUtils.e(throwable.toString());
                    ToastUtils.showLong(R.string.cteateGroup_fail);
                    EventBus.getDefault().post(new OpenGroupEntity(false));
                }
            });
        }
    }

    /**
     * Converts each group row to a GroupListEntity and then returns the first one whose
     * conversation id has a GroupChatConidEntity row for the current ownId. If none match it
     * returns the last one, and an empty input gives null. For example, with three groups where
     * only the second is recorded, the second is returned; with none recorded, the third.
     */
    public static GroupListEntity getEntity(int whichPosition, List<GroupDetailsEntity> groupDetailsEntities) {
        ArrayList<GroupListEntity> arrayList = new ArrayList<>();
        for (int i = 0; i < groupDetailsEntities.size(); i++) {
            GroupListEntity entity = new GroupListEntity(groupDetailsEntities.get(i).getG(), groupDetailsEntities.get(i).getI(), groupDetailsEntities.get(i).getMember(), groupDetailsEntities.get(i).getH(), whichPosition);
            arrayList.add(entity);
        }
        GroupListEntity entity = null;
        int size = arrayList.size();
        if (size > 0) {
            for (GroupListEntity groupListEntity : arrayList
                    ) {
                entity = groupListEntity;
                String id = groupListEntity.getGroupConversationId();
                QueryBuilder<GroupChatConidEntity> queryBuilder = MyApplication.getDaoInstant().getGroupChatConidEntityDao().queryBuilder();
                queryBuilder.where(GroupChatConidEntityDao.Properties.OwnId.eq(SPUtils.getInstance().getString("ownId")), GroupChatConidEntityDao.Properties.ConId.eq(id));
                List<GroupChatConidEntity> list = queryBuilder.list();
                if (list.size() > 0) {
                    entity = groupListEntity;
                    break;
                } else {
                    entity = arrayList.get(arrayList.size() - 1);
                }
            }
        }
        return entity;
    }

    //    收到新消息，显示小红点
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isHaveNewEmail(NewRedPointEntity entity) {
        // The event's specType selects the app, and msgtype is saved with the flag.
        isShowRedPoint(entity.specType, true, entity.msgtype);
    }

    //    清除小红点
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clean(CleanRedPointEntity cleanRedPointEntity) {
        // Clearing always passes -1 as the message type.
        isShowRedPoint(cleanRedPointEntity.SpecGroupType, false, -1);
    }

    //显示或清除小红点
    private void isShowRedPoint(int specType, boolean show, int msgtype) {

        // An unknown code leaves the key empty, so no named app matches.
        String key = "";
        switch (specType) {
            case 6:
                key = "新闻";
                break;
            case 7:
                key = "邮箱";
                break;
            case 1:
                key = "轮机在线咨询";
                break;
            case 2:
                key = "海务在线咨询";
                break;
            case 3:
                key = "IT在线咨询";
                break;
            case 4:
                key = "通导在线咨询";
                break;
            case 5:
                key = "电气在线咨询";
                break;
        }

        // The flag is saved per matching app, so it survives the next queryAppList reload.
        for (AppEntity entity : appEntities) {
            if (key.equals(entity.appName)) {
                entity.setIsHaveNewMsg(show);
                entity.setNewMsgType(msgtype);
                appEntityDao.insertOrReplace(entity);
            }
        }
        appListAdapter.notifyDataSetChanged();
        // After any change the bottom-bar row is recomputed from every app's flag.
        removeBottomBarRedPoint();
    }

    /**
     * Returns true only when no app in appEntities has a new message; an empty list also gives
     * true.
     */
    private boolean isRemoveBottomBarRedPoint() {
        boolean isRemove = true;
        for (AppEntity entity : appEntities) {
            boolean isHaveNewMsg = entity.getIsHaveNewMsg();
            if (isHaveNewMsg) {
                isRemove = false;
                return isRemove;
            }
        }
        return isRemove;
    }

    //    更新底部应用栏小红点
    private void removeBottomBarRedPoint() {
        // Only the bottom-bar row with position 2 is updated; if it is not stored, nothing is
        // changed or posted.
        QueryBuilder<BottomBarEntity> builder = bottomBarEntityDao.queryBuilder();
        builder.where(BottomBarEntityDao.Properties.Position.eq(2));
        List<BottomBarEntity> list = builder.list();
        if (null != list && list.size() > 0) {
            if (isRemoveBottomBarRedPoint()) {
                list.get(0).setIsShow(false);
                bottomBarEntityDao.insertOrReplace(list.get(0));
                // Both branches save the row and post a new BottomBarEntity, so subscribers are
                // told in either case.
                EventBus.getDefault().post(new BottomBarEntity());
            } else {
                list.get(0).setIsShow(true);
                bottomBarEntityDao.insertOrReplace(list.get(0));
                EventBus.getDefault().post(new BottomBarEntity());
            }
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return new FoundPresenter();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_found;
    }

    @Override
    public void showProgressBar() {
        // Without a context no dialog is made, and code is not reset, so a pending create-group
        // text carries over to the next call.
        if (getContext() != null) {
            if (code == 100) {
                // The reset means that only the first dialog after openOrCreateChat uses the
                // create-group text.
                loadingDialog = new LoadingDialog(getContext(), getString(R.string.loadingcteategroup));
                code = 0;
            } else {
                loadingDialog = new LoadingDialog(getContext(), getString(R.string.loading));
            }
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Nulling the field means a second hideProgress call does nothing.
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    @Override
    public void onGetAppListSuccess(ResponseEntity responseEntity) {
        hideProgress();
        String appList = responseEntity.r;

        HashMap<String, String> hashMap = new HashMap<>();
        List<AppEntity> list1 = appEntityDao.queryBuilder().where(AppEntityDao.Properties.Uid.eq(uid)).list();
        if (list1.size() > 0) {
            for (AppEntity entity : list1) {
                String imagePath = entity.getImagePath();
                String appName = entity.getAppName();
                hashMap.put(appName, imagePath);
            }
        }
        // Parsed first: a reply that is no list (a refused token) leaves the stored apps as they are.
        Type type = new TypeToken<List<AppInterfaceEntity>>() {
        }.getType();
        List<AppInterfaceEntity> appInterfaceEntities = new Gson().fromJson(appList, type);
        appEntities.clear();
        // deleteAll clears the whole AppEntity table, not only this uid's rows, before the new
        // rows are inserted.
        appEntityDao.deleteAll();
        if (appInterfaceEntities.size() > 0) {
            for (AppInterfaceEntity entity : appInterfaceEntities) {
                AppEntity appEntity = new AppEntity();
                String appId = entity.appId;
                String appName = entity.appName;
                appEntity.setAppId(appId);
                appEntity.setAppName(appName);
                appEntity.setVersion(entity.versionNum);
                appEntity.setSort(entity.sort);
                appEntity.setShipId(shipId);
                appEntity.setUid(uid);
                appEntity.setFeatureType(null);
                // enName becomes appPath, so apps with a non-empty enName skip the details
                // download and are requested by path on their first tap.
                appEntity.setAppPath(entity.enName);
                // Red-point flags are not copied from the old rows, so each new entity starts with
                // its default flag values.
                appEntity.setIsAvailability(entity.isAvailability);
                appEntity.setImagePath(hashMap.get(appName));
                appEntities.add(appEntity);
                appEntityDao.insertOrReplace(appEntity);
            }
        }
        showAppEntites();

    }

    @Override
    public void onGetAppDetailsSuccess(Response<ResponseBody> response) {
        LogUtils.e("响应头======>" + response.headers());
        Headers headers = response.headers();
        String contentDisposition = headers.get("Content-Disposition");
        // Takes the part after the first ';' and then the text after '='. For example "attachment;
        // filename=icon.png" gives "icon.png". Without that header fileName keeps its earlier
        // value.
        if (contentDisposition != null && contentDisposition.split(";").length >= 2) {
            String[] split = contentDisposition.split(";");
            String flag = split[1];
            fileName = flag.split("=")[1];
            LogUtils.e(fileName);
        }

        // Header "y" carries the AppDetailsEntity JSON. When it is empty nothing is saved and the
        // loading dialog is closed.
        result = headers.get("y");
        if (!TextUtils.isEmpty(result)) {
            ResponseBody body = response.body();
            LogUtils.e(body);
            bytes = new byte[0];
            try {
                // The body is read here on the main thread; only the file write and the database
                // update run on the worker thread.
                bytes = body.bytes();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // Files go into Hi-Fish_img on external storage, and the folder is
                            // created on first use.
                            String base = Environment.getExternalStorageDirectory() + "/Hi-Fish_img";
                            LogUtils.e(base);
                            File dirFile = new File(base);
                            if (!dirFile.exists()) {
                                dirFile.mkdirs();
                            }

                            String fileSavePath = base + "/" + fileName;
                            File file = new File(fileSavePath);
                            // The canonical-path check refuses any file name that resolves outside
                            // Hi-Fish_img, such as one containing "../"; the IOException skips the
                            // write, the database update and the event, and closes the loading
                            // dialog.
                            if (!file.getCanonicalPath().startsWith(dirFile.getCanonicalPath() + File.separator)) {
                                throw new IOException("Invalid file name: " + fileName);
                            }

                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            fileOutputStream.write(bytes);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            // The JSON is parsed only after the file is written; its e and i
                            // become the app's path and id, and the saved file becomes its image.
                            AppDetailsEntity appDetailsEntity = GsonUtils.fromJson(result, AppDetailsEntity.class);
                            //更新数据库
                            appEntity.setAppPath(appDetailsEntity.e);
                            appEntity.setAppId(appDetailsEntity.i);
                            appEntity.setImagePath(fileSavePath);
                            appEntityDao.update(appEntity);
                            // Received by showApplist on the main thread, which reloads the grid
                            // and closes the dialog.
                            EventBus.getDefault().post(appDetailsEntity);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The dialog was shown on the main thread, so it is closed there.
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                }
                            });
                        }
                    }
                }.start();

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            hideProgress();
        }
    }

    //    应用详情获取成功后刷新应用列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showApplist(AppDetailsEntity entity) {
        queryAppList();
        appListAdapter.notifyDataSetChanged();
        hideProgress();
        ToastUtils.showLong("应用详情获取成功,再次点击可以从航行宝获取应用");
    }

    @Override
    public void onGetAppSuccess(ResponseEntity responseEntity) {
        // Code 0 opens the web view with the path stored on the last tap, -1 shows a toast, and
        // any other code does nothing.
        if (responseEntity.resultCode == 0) {
            startActivity(new Intent(getActivity(), OtherWebView.class).putExtra("appPath", appPath));
        } else if (responseEntity.resultCode == -1) {
            ToastUtils.showLong("航行宝正在下载或更新应用，网速可能较慢，请十分钟后查看");
        }
    }

    @Override
    public void onFailure(String error) {
        // Failures only close the dialog; no message is shown here.
        hideProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus and broadcast registrations made in initView and onActivityCreated.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(appReceiver);
    }


}
