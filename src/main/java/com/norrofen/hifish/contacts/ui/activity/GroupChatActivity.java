/*
 * Shows the signed-in user's groups, backed by the local GroupDetailsEntity rows whose OwnId
 * matches the "ownId" preference. initData reads those rows and asks the presenter for the group
 * list with the stored token only when none exist. A refresh control asks again at most once every
 * five seconds. ongetGroupSuccess writes each returned group to the table, removes stored groups
 * missing from the response and rebuilds the list, while onResume rebuilds the list from the
 * stored rows. Both paths turn each group's getD() string into an int type, and that type picks
 * the chatType extra sent to ChatActivity.
 */
package com.norrofen.hifish.contacts.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.contacts.adapter.GroupChatListAdapter;
import com.norrofen.hifish.contacts.contract.GroupChatContract;
import com.norrofen.hifish.contacts.entity.GroupDetailsEntity;
import com.norrofen.hifish.contacts.entity.GroupListEntity;
import com.norrofen.hifish.contacts.entity.GroupResponseEntity;
import com.norrofen.hifish.contacts.presenter.GroupChatPresenter;
import com.norrofen.hifish.db.GroupDetailsEntityDao;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GroupChatActivity extends BaseMvpActivity<GroupChatContract.IGroupChatModel, GroupChatContract.GroupChatPresenter> implements View.OnClickListener, GroupChatContract.IGroupChatView {
    private LinearLayout groupChatLinear;
    private View toSendGroupChatBtn;
    private View backBtn;
    private RecyclerView groupRecy;
    private LoadingDialog loadingDialog;
    private ArrayList<GroupDetailsEntity> groupDetailsEntities;
    private GroupDetailsEntityDao groupDetailsEntityDao;
    /**
     * Backing list of the adapter; item clicks index into it, so it is replaced together with the
     * adapter each time the list is rebuilt.
     */
    private ArrayList<GroupListEntity> groupListEntities;
    /**
     * Stored rows for the current ownId, re-read in initData and onResume.
     */
    private List<GroupDetailsEntity> list;
    private GroupChatListAdapter listAdapter;
    private TextView refreshList;

    @Override
    protected int bindLayoutId() {

        return R.layout.activity_group_chat;
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }


    @Override

    protected void initView() {

        groupChatLinear =  findViewById(R.id.groupChat_Linear);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        BarUtils.addMarginTopEqualStatusBarHeight(groupChatLinear);
        toSendGroupChatBtn =  findViewById(R.id.toSendGroupChat_btn);
        backBtn =  findViewById(R.id.back_btn);
        groupRecy =  findViewById(R.id.group_recy);
        refreshList =  findViewById(R.id.refresh_list1);
    }

    @Override
    protected void initData() {
        super.initData();
        toSendGroupChatBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        groupDetailsEntityDao = MyApplication.getDaoInstant().getGroupDetailsEntityDao();
        /** 页面初始化，获取群组详情实体，只有当在信息表里查询不到记录时，才进行网络请求。*/
        list = groupDetailsEntityDao.queryBuilder().where(GroupDetailsEntityDao.
                Properties.OwnId.eq(SPUtils.getInstance().getString("ownId"))).list();

        // Example: a first visit with an empty table shows the dialog and requests the list, while
        // a later visit with stored rows skips the request and relies on onResume to show them.
        if (list == null || list.size() == 0) {
            showProgressBar();
            presenter.getGroup(SPUtils.getInstance().getString("token"));
        }

        // throttleFirst lets the first click through and drops further clicks for the next five
        // seconds, so rapid taps send one request.
        RxView.clicks(refreshList).throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(new Observer<Object>() {
                               @Override
                               public void onSubscribe(Disposable d) {

                               }

                               @Override
                               public void onNext(Object o) {
                                   showProgressBar();
                                   presenter.getGroup(SPUtils.getInstance().getString("token"));
                               }

                               @Override
                               public void onError(Throwable e) {

                               }

                               @Override
                               public void onComplete() {

                               }
                           }
                );
    }

    @Override
    public BasePresenter initPresenter() {
        return new GroupChatPresenter();
    }

    @Override
    public void showProgressBar() {
        // Any open dialog is closed before a new one is made, so repeated calls from the refresh
        // control leave only one dialog on screen.
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "正在加载...");

            loadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {

        // Nulling the reference makes a second call do nothing, so both onFailure and onDestroy
        // can call this freely.
        if (loadingDialog != null) {

            loadingDialog.close();
            loadingDialog = null;
        }

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toSendGroupChat_btn:
                startActivity(SendGroupChatActivity.class);
                break;
            case R.id.back_btn:
                this.finish();
                break;
        }
    }

    @Override
    public void onFailure(String msg) {
        hideProgress();
        // Apart from closing the dialog, failures are only logged, and the current list stays as
        // it was.
        LogUtils.e("=====>获取群聊列表失败，错误信息为" + msg);
    }


    @Override
    public void ongetGroupSuccess(GroupResponseEntity groupResponseEntity) {
        hideProgress();
        // Only an r of "0" together with a non-empty m changes anything; otherwise the dialog
        // closes and both the table and the list are left untouched.
        if (groupResponseEntity.r.equals("0")) {

            if (groupResponseEntity.m.size() > 0) {
                final List<GroupDetailsEntity> listEntities = groupResponseEntity.m;
                ToastUtils.showLong(getString(R.string.getgrouplistsuccess));
                groupRecy.setLayoutManager(new LinearLayoutManager(this));
                if (groupListEntities != null) {
                    groupListEntities.clear();
                }
                groupListEntities = new ArrayList<>();

                // Ids of the groups already stored for this user. Each id found in the response is
                // taken out, so what remains is the set of stored groups the response no longer
                // contains.
                List<GroupDetailsEntity> list = groupDetailsEntityDao.queryBuilder().where(GroupDetailsEntityDao.Properties.OwnId.eq(SPUtils.getInstance().getString("ownId"))).list();
                List<String> oldGroup = new ArrayList<>();
                if (list.size() > 0) {
                    for (GroupDetailsEntity groupDetailsEntity : list) {
                        oldGroup.add(groupDetailsEntity.getI());
                    }
                }
                for (int i = 0; i < listEntities.size(); i++) {
                    int dd = 0;
                    /**转换Type类型*/
                    if (!TextUtils.isEmpty(listEntities.get(i).getD())) {

                        // "50" becomes 1, "60" becomes 5, "70" becomes 4, "80" becomes 2 and "90"
                        // becomes 3; an empty, null or unlisted value stays 0. Example: "70" gives
                        // 4, so a tap opens ChatActivity with chatType "2", while "" gives 0 and
                        // chatType "1".
                        switch (listEntities.get(i).getD()) {
                            case "50":
                                dd = 1;
                                break;
                            case "60":
                                dd = 5;
                                break;
                            case "70":
                                dd = 4;
                                break;
                            case "80":
                                dd = 2;
                                break;
                            case "90":
                                dd = 3;
                                break;


                        }
                    }
                    // The member argument is null here, whereas setGrouplistData passes
                    // getMember().
                    groupListEntities.add(new GroupListEntity(listEntities.get(i).getG(),
                            listEntities.get(i).getI(), null, listEntities.get(i).getH(),
                            dd));
                    // Stamping ownId before insertOrReplace makes the row visible to the OwnId
                    // queries in initData, onResume and the next refresh.
                    listEntities.get(i).ownId = SPUtils.getInstance().getString("ownId");
                    if (oldGroup.size() > 0) {
                        for (String s : oldGroup) {
                            if (s.equals(listEntities.get(i).getI())) {
                                // Breaking right after the removal keeps the for-each loop from
                                // advancing over the changed list, which would throw
                                // ConcurrentModificationException.
                                oldGroup.remove(s);
                                break;
                            }
                        }
                    }

                    groupDetailsEntityDao.insertOrReplace(listEntities.get(i));
                    // The deletion pass runs inside the loop, so a stored group that appears later
                    // in the response can be deleted early and then written back when its turn
                    // comes. Example: with stored {A, B} and response [A, B], at A oldGroup
                    // becomes {B}, A is written and B is deleted; at B, B is taken out of oldGroup
                    // and written again, leaving both. After the last item, only ids absent from
                    // the response are gone.
                    if (oldGroup.size() > 0) {
                        for (String s : oldGroup) {
                            List<GroupDetailsEntity> friendEntit = groupDetailsEntityDao.queryBuilder().where(GroupDetailsEntityDao.Properties.OwnId.eq(SPUtils.getInstance().getString("ownId")), GroupDetailsEntityDao.Properties.I.eq(s)).list();
                            if (friendEntit.size() > 0) {
                                groupDetailsEntityDao.delete(friendEntit.get(0));
                            }
                        }
                    }

                }
                // The adapter and its listener are rebuilt on each successful response, and the
                // listener reads groupListEntities, so clicks see the list built just above.
                listAdapter = new GroupChatListAdapter(R.layout.groupchatlist_layout, groupListEntities);
                groupRecy.setAdapter(listAdapter);
                listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        /** 点击后根据群的类型以不同的chatType打开聊天界面*/
                        GroupListEntity group = groupListEntities.get(position);
                        // Types 1 to 5 open the chat with chatType "2", and 0, from an unmatched
                        // getD(), opens it with "1".
                        int type = group.getType();
                        switch (type) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                startActivity(new Intent(GroupChatActivity.this,
                                        ChatActivity.class).
                                        putExtra("group", group).putExtra("chatType", "2"));
                                break;
                            default:
                                startActivity(new Intent(GroupChatActivity.this,
                                        ChatActivity.class).
                                        putExtra("group", group).putExtra("chatType", "1"));
                                break;
                        }
                    }
                });
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen and shows the stored rows without a network request;
        // with no stored rows, the current list is left as it is.
        list = groupDetailsEntityDao.queryBuilder().where(GroupDetailsEntityDao.
                Properties.OwnId.eq(SPUtils.getInstance().getString("ownId"))).list();
        if (list.size() > 0) {
            setGrouplistData(list);
        }

    }

    /**
     * Builds the list from stored rows with the same getD() mapping and click behaviour as
     * ongetGroupSuccess, but it passes each row's getMember() and writes nothing to the table.
     */
    private void setGrouplistData(List<GroupDetailsEntity> list) {
        groupRecy.setLayoutManager(new LinearLayoutManager(this));
        if (groupListEntities != null) {
            groupListEntities.clear();
        }
        groupListEntities = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {

            int dd = 0;
            /**转换Type类型*/
            if (!TextUtils.isEmpty(list.get(i).getD())) {

                switch (list.get(i).getD()) {
                    case "50":
                        dd = 1;
                        break;
                    case "60":
                        dd = 5;
                        break;
                    case "70":
                        dd = 4;
                        break;
                    case "80":
                        dd = 2;
                        break;
                    case "90":
                        dd = 3;
                        break;


                }
            }
            groupListEntities.add(new GroupListEntity(list.get(i).getG(),
                    list.get(i).getI(), list.get(i).getMember(), list.get(i).getH(),
                    dd));
            // Sets ownId only on these in-memory objects; nothing is saved back here.
            list.get(i).ownId = SPUtils.getInstance().getString("ownId");
        }
        listAdapter = new GroupChatListAdapter(R.layout.groupchatlist_layout, groupListEntities);
        groupRecy.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                /** 点击后根据群的类型以不同的chatType打开聊天界面*/
                GroupListEntity group = groupListEntities.get(position);
                int type = group.getType();
                switch (type) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        startActivity(new Intent(GroupChatActivity.this, ChatActivity.class).
                                putExtra("group", group).putExtra("chatType", "2"));
                        break;
                    default:
                        startActivity(new Intent(GroupChatActivity.this, ChatActivity.class).
                                putExtra("group", group).putExtra("chatType", "1"));
                        break;
                }


            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes any loading dialog still open before the base class tears the activity down.
        hideProgress();
        super.onDestroy();
        // The cached lists are cleared and dropped after the base teardown.
        if (list != null) {
            list.clear();
            list = null;
        }
        if (groupListEntities != null) {
            groupListEntities.clear();
            groupListEntities = null;
        }
        if (groupDetailsEntities != null) {
            groupListEntities.clear();
            groupListEntities = null;
        }
    }
}
