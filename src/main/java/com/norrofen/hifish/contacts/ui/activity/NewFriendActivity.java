package com.norrofen.hifish.contacts.ui.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.BottomBarEntity;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.chat.entity.AddNewFriendsEntity;
import com.norrofen.hifish.contacts.adapter.NewFriendReqAdapter;
import com.norrofen.hifish.contacts.contract.MakeSureAddFriendContract;
import com.norrofen.hifish.contacts.entity.ContactsEntity;
import com.norrofen.hifish.contacts.entity.ContactsListEntity;
import com.norrofen.hifish.contacts.presenter.MakeSureAddFriendPresenter;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.db.AddNewFriendsEntityDao;
import com.norrofen.hifish.db.BottomBarEntityDao;
import com.google.gson.Gson;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 新的好友页面
 */
public class NewFriendActivity extends BaseMvpActivity<MakeSureAddFriendContract.IMakeSureAddFriendModel, MakeSureAddFriendContract.MakeSureAddFriendPresenter> implements
        View.OnClickListener,
        MakeSureAddFriendContract.IMakeSureAddFriendView {

    private LinearLayout newFriendLinear;
    //添加朋友按钮
    private View toAddFriendBtn;
    //返回按钮
    private View backBtn;
    //好友请求列表
    private RecyclerView newFriendReqRecy;
    //适配器
    private NewFriendReqAdapter newFriendReqAdapter;
    //好友请求实体的集合
    private ArrayList<AddNewFriendsEntity> newFriendReqEntities;
    //添加新好友实体dao
    private AddNewFriendsEntityDao addNewFriendsEntityDao;
    //保存所有的添加好友请求数据
    private List<AddNewFriendsEntity> list;
    //弹框
    private CommonDialog commonDialog;
    //保存成功时所处在适配器中的位置
    private int successPos;
    //判断是接受还是拒绝
    private boolean isAccept;

    private LoadingDialog loadingDialog;

    private BottomBarEntityDao bottomBarEntityDao;

    @Override
    public boolean getIsFullScreen() {
        return false;
    }


    @Override
    protected int bindLayoutId() {
        return R.layout.activity_new_friend;
    }

    @Override
    protected void initView() {
        newFriendLinear = findViewById(R.id.newFriend_linear);
        //沉浸式状态栏以及后续处理
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        BarUtils.addMarginTopEqualStatusBarHeight(newFriendLinear);
        //获取对象
        toAddFriendBtn = findViewById(R.id.toaddFeature_btn);
        backBtn = findViewById(R.id.back_btn);
        newFriendReqRecy = findViewById(R.id.newFriendReq_recy);
        //获取数据库对象
        addNewFriendsEntityDao = MyApplication.getDaoInstant().getAddNewFriendsEntityDao();
    }

    @Override
    protected void initData() {
        super.initData();

        //设置点击事件
        toAddFriendBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        //初始化数组
        newFriendReqEntities = new ArrayList<>();
        //获取查询的数据
        list = addNewFriendsEntityDao.queryBuilder().where(AddNewFriendsEntityDao.Properties.OwnId.eq(SPUtils.getInstance().getString("ownId"))).orderDesc(AddNewFriendsEntityDao.Properties.Id).list();

        LogUtils.e(list.toString());
        // Each stored request is copied into a new entity for the adapter, so adapter rows are not
        // the objects the query loaded. The query keeps only rows whose ownId matches the stored
        // "ownId", newest id first. The copies keep the same order and size as list, so one
        // adapter position indexes both lists.
        for (int i = 0; i < list.size(); i++) {
            AddNewFriendsEntity innerEntity = new AddNewFriendsEntity();
            innerEntity.setStates(list.get(i).getStates());
            innerEntity.setFriendId(list.get(i).getFriendId());
            innerEntity.setNickName(list.get(i).getNickName());
            innerEntity.setMsg(list.get(i).getMsg());
            innerEntity.setHeadPicId(list.get(i).getHeadPicId());
            innerEntity.setMsgId(list.get(i).getMsgId());
            newFriendReqEntities.add(innerEntity);
        }
        LogUtils.e(newFriendReqEntities);
        //设置RecyclerView
        newFriendReqRecy.setLayoutManager(new LinearLayoutManager(this));
        newFriendReqAdapter = new NewFriendReqAdapter(R.layout.newfriendreq_item_layout, newFriendReqEntities);
        newFriendReqRecy.setAdapter(newFriendReqAdapter);

        //点击接受或者拒绝
        newFriendReqAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.newFriendRefuse_btn) {
                    showProgressBar();
                    // onAcceptSuccess only receives the server reply, so it reads successPos and
                    // isAccept to pick the row and the new state.
                    successPos = position;
                    isAccept = false;
                    String input = SPUtils.getInstance().getString("token");
                    HashMap<String, String> refuseParamsMap = new HashMap<>();
                    refuseParamsMap.put("t", input);
                    // Refuse and accept requests differ only in the "b" value: "2@1" here, "1@1"
                    // for accept.
                    refuseParamsMap.put("b", "2@1");
                    // msgId is stored as text. Integer.parseInt throws NumberFormatException if it
                    // is not a decimal int, before presenter.accept is reached.
                    refuseParamsMap.put("a", NumberUtil.transIntTo62(Integer.parseInt(newFriendReqEntities.get(position).getMsgId())));
                    presenter.accept(refuseParamsMap);
                } else if (view.getId() == R.id.newFriendReq_btn) {
                    showProgressBar();
                    successPos = position;
                    isAccept = true;
                    String input = SPUtils.getInstance().getString("token");
                    HashMap<String, String> acceptParamsMap = new HashMap<>();
                    acceptParamsMap.put("t", input);
                    acceptParamsMap.put("b", "1@1");
                    acceptParamsMap.put("a", NumberUtil.transIntTo62(Integer.parseInt(newFriendReqEntities.get(position).getMsgId())));
                    presenter.accept(acceptParamsMap);
                }
            }
        });

        //长按事件
        newFriendReqAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                //新建弹框
                commonDialog = new CommonDialog(NewFriendActivity.this);
                commonDialog.setTitle(getString(R.string.tips));
                commonDialog.setEnsure(getString(R.string.delete));
                commonDialog.setContent(getString(R.string.isdeletethisrecord));
                commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                        //删除此条数据
                        addNewFriendsEntityDao.delete(list.get(position));
                        list.remove(position);
                        newFriendReqEntities.remove(position);
                        newFriendReqAdapter.notifyDataSetChanged();
                    }
                });
                commonDialog.show();
                return false;
            }
        });
        bottomBarEntityDao = MyApplication.getDaoInstant().getBottomBarEntityDao();
        // Opening this page sets isShow to false on the bottom bar row stored at position 1 and
        // writes it back. With no such row nothing is written.
        List<BottomBarEntity> bottomBarEntities = bottomBarEntityDao.queryBuilder().where(BottomBarEntityDao.Properties.Position.eq(1)).list();
        if (bottomBarEntities != null && bottomBarEntities.size() > 0) {
            bottomBarEntities.get(0).setIsShow(false);
            bottomBarEntityDao.insertOrReplace(bottomBarEntities.get(0));
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return new MakeSureAddFriendPresenter();
    }

    @Override
    public void showProgressBar() {
        // Any dialog still referenced is closed first, so repeated calls leave one loading dialog
        // on screen.
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(this,
                getString(R.string.loading));
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toaddFeature_btn:
                startActivity(AddNewFriendActivity.class);
                break;
            case R.id.back_btn:
                //发广播
                Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                intent.putExtra("data", "refresh");
                //发送本地广播和全局广播
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                this.sendBroadcast(intent);
                EventBus.getDefault().post(new BottomBarEntity());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAcceptSuccess(ResponseEntity acceptEntity) {

        // Only an r of "0" counts as success. Any other reply, including an empty r, leaves the
        // row unchanged and shows R.string.thismsgalready.
        if (!TextUtils.isEmpty(acceptEntity.r) && "0".equals(acceptEntity.r)) {
            //获取列表，然后更改状态
            List<AddNewFriendsEntity> acceptEntities = addNewFriendsEntityDao.queryBuilder().where(AddNewFriendsEntityDao.Properties.MsgId.eq
                    (newFriendReqEntities.get(successPos).getMsgId())).list();
            // The row is looked up again by msgId because adapter entries are copies. With no
            // match, only the dialog closes and the list redraws with its state unchanged.
            if (acceptEntities.size() > 0) {
                AddNewFriendsEntity addNewFriendsEntity = acceptEntities.get(0);
                if (isAccept) {
                    // States becomes "1" after accept and "2" after refuse, on both the adapter
                    // copy and the stored row.
                    newFriendReqEntities.get(successPos).setStates("1");
                    addNewFriendsEntity.setStates("1");
                    hideProgress();
                    // The cached contacts are cleared before the new list is fetched. If the fetch
                    // fails, the cache stays empty.
                    MyApplication.getDaoInstant().getContactsListEntityDao().deleteAll();
                    String token = SPUtils.getInstance().getString("token");
                    // The first dialog is closed and a new one is shown for the contacts fetch.
                    showProgressBar();
                    // The request runs on the io scheduler. Results come back on the main thread
                    // because the callbacks touch dialogs, toasts and broadcasts.
                    RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).getContacts(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ContactsEntity>() {
                        @Override
                        public void accept(ContactsEntity contactsEntity) throws Exception {
                            hideProgress();
                            ToastUtils.showShort(getString(R.string.getcontactsuccess));
                            Gson gson = new Gson();
                            // The whole response is stored as JSON in field s.
                            // SearchContactsActivity selects this row by ownId and parses it back
                            // into ContactsEntity.
                            String dataJson = gson.toJson(contactsEntity);
                            String ownId = SPUtils.getInstance().getString("ownId");
                            ContactsListEntity contactsListEntity = new ContactsListEntity();
                            contactsListEntity.setS(dataJson);
                            if (!TextUtils.isEmpty(ownId)) {
                                contactsListEntity.setOwnId(ownId);
                            }
                            //对象保存到数据库中
                            MyApplication.getDaoInstant().getContactsListEntityDao().insertOrReplace(contactsListEntity);
                            //发广播
                            Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                            intent.putExtra("data", "refresh");
                            //发送本地广播和全局广播
                            LocalBroadcastManager.getInstance(NewFriendActivity.this).sendBroadcast(intent);
                            NewFriendActivity.this.sendBroadcast(intent);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideProgress();
                            ToastUtils.showLong(getString(R.string.unstable_network_connection));
                        }
                    });
                } else {
                    hideProgress();
                    newFriendReqEntities.get(successPos).setStates("2");
                    addNewFriendsEntity.setStates("2");
                }
                // The state change is saved right away, without waiting for the contacts fetch to
                // finish.
                addNewFriendsEntityDao.update(addNewFriendsEntity);
            } else {
                hideProgress();
            }
            newFriendReqAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showShort(getString(R.string.thismsgalready));
            hideProgress();
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While loadingDialog is set, back only closes the dialog and the page stays open.
        // Otherwise it leaves the same way as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (loadingDialog != null) {
                hideProgress();
            } else {
                //发广播
                Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                intent.putExtra("data", "refresh");
                //发送本地广播和全局广播
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                this.sendBroadcast(intent);
                EventBus.getDefault().post(new BottomBarEntity());
                finish();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onFailure(String msg) {
        // Any request failure closes the loading dialog and shows the network message. The row
        // state is not changed.
        hideProgress();
        ToastUtils.showLong(getString(R.string.unstable_network_connection));
    }
}
