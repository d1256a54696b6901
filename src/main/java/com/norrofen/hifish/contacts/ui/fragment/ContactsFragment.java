/*
 * Shows the user's contacts in a ListView sorted by pinyin, with a letter sidebar and a header row
 * of action buttons. initView must run before initData, which registers for EventBus and asks the
 * presenter for contacts. The presenter replies through onContactsSuccess or onContactsFailure.
 * onContactsSuccess caches the reply with greenDAO, refills the shared list field, rebuilds the
 * adapter and header view, and wires the sidebar. Later reloads come from a local broadcast, from
 * hiding or showing the fragment, from sticky EventBus events and from a throttled refresh button,
 * and each goes back through presenter.getContacts.
 */
package com.norrofen.hifish.contacts.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.entity.BottomBarEntity;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.chat.entity.AddNewFriendsEntity;
import com.norrofen.hifish.contacts.adapter.ContactsAdapter;
import com.norrofen.hifish.contacts.contract.ContactsContract;
import com.norrofen.hifish.contacts.entity.ContactsEntity;
import com.norrofen.hifish.contacts.entity.ContactsListEntity;
import com.norrofen.hifish.contacts.entity.CreateChatEntity;
import com.norrofen.hifish.contacts.entity.NewFriendReqEntity;
import com.norrofen.hifish.contacts.entity.PersonEntity;
import com.norrofen.hifish.contacts.entity.ReceiveMsgEntity;
import com.norrofen.hifish.contacts.presenter.ContactsPresenter;
import com.norrofen.hifish.contacts.ui.activity.ChatActivity;
import com.norrofen.hifish.contacts.ui.activity.GroupChatActivity;
import com.norrofen.hifish.contacts.ui.activity.NewFriendActivity;
import com.norrofen.hifish.contacts.ui.activity.SearchContactsActivity;
import com.norrofen.hifish.contacts.widget.WordsNavigation;
import com.norrofen.hifish.db.BottomBarEntityDao;
import com.norrofen.hifish.db.ContactsListEntityDao;
import com.google.gson.Gson;
import com.hao.base.base.mvp.BaseMvpFragment;
import com.hao.base.base.mvp.BasePresenter;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Class: ContactsFragment
 * @Description: 通讯录
 */
public class ContactsFragment extends BaseMvpFragment<ContactsContract.IContactsModel, ContactsContract.ContactsPresenter> implements ContactsContract.IContactsView, WordsNavigation.onWordsChangeListener, AbsListView.OnScrollListener, View.OnClickListener {
    //    联系人数据源
    private List<PersonEntity> list;
    //    列表
    private ListView listView;
    //显示点击首字母时弹出的显示字母
    private TextView tv;
    //    右侧主字母导航栏
    private WordsNavigation word;
    //    设置导航条显示内容
    private Handler handler;
    //    适配器
    private ContactsAdapter adapter;
    //    lstiVIew的头部
    private View headerView;
    //    通讯录dao
    private ContactsListEntityDao contactsListEntityDao;
    /**
     * Refresh button; it shares its name with the refreshList methods. Its clicks are throttled in
     * initData and call addNewFriend.
     */
    private TextView refreshList;
    //    加载弹窗
    private LoadingDialog loadingDialog;
    // 创建群聊
    private View toGroupChatBtn;
    //    添加好友
    private View addNewFriendBtn;
    //           搜索好友
    private View searchContactsBtn;
    //    搜索好友EditText
    private EditText searchContactsEt;
    //    通知小红点
    private View notifyIcon;
    /**
     * Set in onAttach and cleared in onDetach. onContactsSuccess falls back to getActivity while
     * it is null.
     */
    private Activity mContext;
    /**
     * Created and registered in onActivityCreated, and unregistered in onDestroy.
     */
    private BroadcastReceiver refreshReceiver;

    /**
     * Names the same layout that onCreateView inflates itself.
     */
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated here rather than through setLayoutId, and init is run on the new
        // view before it is returned.
        View view = inflater.inflate(R.layout.fragment_contacts, container,
                false);
        init(view);
        return view;
    }

    private void init(View view) {
        // initView must come first, because initData sets listeners on searchContactsBtn and
        // refreshList, which initView looks up.
        initView(view);
        initData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    private void initListView() {
        // A new adapter is built over the shared list only when none exists and a context is
        // attached. Without a context, the ListView keeps whatever adapter it had.
        if (adapter == null) {
            if (mContext != null) {
                adapter = new ContactsAdapter(mContext, list);
                listView.setAdapter(adapter);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
        // The scroll listener drives the sidebar highlight in onScroll, and it is set again on
        // every call.
        listView.setOnScrollListener(this);
    }

    /**
     * Called both when the fragment is hidden and when it is shown again, so the list reloads in
     * both cases.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
//        刷新当前页面
        refreshList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
//            设置action
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The constant is on the left, so an intent without a "data" extra gives false and
                // never throws.
                if ("refresh".equals(intent.getStringExtra("data"))) {
//                    加载联系人数据库并刷新
                    refreshList();
                }
            }
        };
        instance.registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * 加载联系人数据库并刷新
     */
    private void refreshList() {
//        数据库联系人
        contactsListEntityDao = MyApplication.getDaoInstant().getContactsListEntityDao();
        // The current list is kept, so a failed reply still shows the contacts it holds. The adapter
        // built on it is dropped in onContactsSuccess, which builds a new one over this list.
        if (list == null) {
            list = new ArrayList<>();
        }
        // The click listener is set again on each refresh. It reads the list field when clicked,
        // so it always sees the current contacts.
        setOnItemClick();
        String token = SPUtils.getInstance().getString("token");
//        刷新联系人列表
        presenter.getContacts(token, false);
        if (adapter != null) {
            // An adapter exists only after onContactsSuccess, which builds headerView in the same
            // call. That makes headerView non-null here, and its group-chat button gets its
            // listener again.
            toGroupChatBtn = headerView.findViewById(R.id.toGroupChat_btn);
//        设置点击事件
            toGroupChatBtn.setOnClickListener(this);

        }
    }

    private void setOnItemClick() {
        //        单击条目后跳转至ChatActivity
        if (listView != null) {
            // ListView positions count the header row, so the list index is one less than the
            // position.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Position 0 is the header row and is ignored. For example, a tap on position
                    // 3 opens ChatActivity for list.get(2).
                    if (position > 0 && list != null && list.size() > 0) {
                        PersonEntity personEntity = list.get(position - 1);
                        if (personEntity != null) {
                            startActivity(new Intent(mContext, ChatActivity.class)
                                    .putExtra("person", personEntity));
                        }
                    }
                }
            });
        }
    }

    /**
     * 加载联系人数据库并刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshList(NewFriendReqEntity newFriendReqEntity) {
//        数据库联系人
        contactsListEntityDao = MyApplication.getDaoInstant().getContactsListEntityDao();
        // Same steps as refreshList(), plus a loading dialog. The sticky subscription means a
        // NewFriendReqEntity posted before registration still triggers this once registration
        // happens.
        if (list == null) {
            list = new ArrayList<>();
        }

        setOnItemClick();

        String token = SPUtils.getInstance().getString("token");
//        刷新联系人列表
        showProgressBar();
        presenter.getContacts(token, false);

        if (adapter != null) {
            toGroupChatBtn = headerView.findViewById(R.id.toGroupChat_btn);
//        设置点击事件
            toGroupChatBtn.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        super.initData();
//        数据库联系人
        contactsListEntityDao = MyApplication.getDaoInstant().getContactsListEntityDao();
        // A fresh list replaces any earlier contacts, so the adapter built later starts out empty
        // until the reply arrives.
        list = new ArrayList<>();
        setOnItemClick();

        String token = SPUtils.getInstance().getString("token");
//        刷新联系人列表
        showProgressBar();
        presenter.getContacts(token, false);
        searchContactsBtn.setOnClickListener(this);

        // throttleFirst passes the first click in each five-second window and drops the rest. A
        // second tap within five seconds of the first does not reload.
        RxView.clicks(refreshList).throttleFirst(5, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // Reloads with true as the second argument, unlike the false passed by initData
                // and both refreshList methods.
                addNewFriend(new AddNewFriendsEntity());

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        // Registration comes last. Any sticky AddNewFriendsEntity or NewFriendReqEntity is
        // delivered at this point, when presenter and views are already set up.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view) {
        tv = (TextView) view.findViewById(R.id.tv);
        word = (WordsNavigation) view.findViewById(R.id.words);
        listView = (ListView) view.findViewById(R.id.list);
        refreshList = (TextView) view.findViewById(R.id.refresh_list);
        searchContactsBtn = view.findViewById(R.id.searchContacts_btn);
    }

    @Override
    public BasePresenter initPresenter() {
        return new ContactsPresenter();
    }

    @Override
    public void showProgressBar() {
        // Any open dialog is closed first, so repeated calls leave at most one dialog showing.
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
        // getContext is null once the fragment is detached, and then no dialog is shown.
        if (loadingDialog == null && getContext() != null) {
            loadingDialog = new LoadingDialog(getContext(), getString(R.string.loading));
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    @Override
    public void wordsChange(String value) {

        // 更新显示首字母的TextView
        updateWord(value);
        // 更新ListView的位置
        updateListView(value);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
//        通过ListView首个可见元素获取对应出现字母索引的值
        int index = Math.max(0, firstVisibleItem - listView.getHeaderViewsCount());
        // The bound check keeps footer or stale positions from reading past the end of the list.
        if (list != null && index < list.size()) {
            word.setTouchIndex(list.get(index).getHeaderWord());
        }
    }

    /**
     * 根据导航栏更新ListView显示列表项
     *
     * @param value 点击文字对应的索引值
     */
    private void updateListView(String value) {
        // The list is sorted by pinyin, so the first match is the top of that letter's group. When
        // no contact has the letter, the list does not move.
        for (int i = 0; i < list.size(); i++) {
            if (value.equals(list.get(i).getHeaderWord())) {
                // rows follow the list's header view
                listView.setSelection(i + listView.getHeaderViewsCount());
                return;
            }
        }
    }

    /**
     * 更新首字符文本显示值
     *
     * @param value 点的文字对应的索引值
     */
    private void updateWord(String value) {
        tv.setText(value);
        tv.setVisibility(View.VISIBLE);
        // 清空消息队列中所有值并添加messsage
        handler.removeCallbacksAndMessages(null);
        // Only the last pending hide survives, so the letter disappears 500 ms after the latest
        // tap. handler is never null here, because onContactsSuccess creates it before it
        // registers this fragment as the sidebar listener.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                tv.setVisibility(View.GONE);
            }
        }, 500);
    }

    @Override
    public void onContactsSuccess(ContactsEntity response) {
        hideProgress();
        // "0" in r marks a usable reply. Any other value takes the else branch, which keeps the
        // contacts already held.
        if ("0".equals(response.r)) {
//        存入数据库
            Gson gson = new Gson();
            // The whole reply is stored as one JSON string with the owner id from preferences. The
            // id is skipped when it is empty.
            String responseStr = gson.toJson(response);

            String own_id = SPUtils.getInstance().getString("ownId");
            ContactsListEntity contactsListEntity = new ContactsListEntity();
            contactsListEntity.setS(responseStr);
            if (!TextUtils.isEmpty(own_id)) {
                contactsListEntity.setOwnId(own_id);
            }
//            存入数据库,同ID会自动覆盖
            contactsListEntityDao.insertOrReplace(contactsListEntity);

            if (list != null) {
                // The contacts are rebuilt from the reply, so none of the old entries stay.
                list.clear();
            }

            List<PersonEntity> persons = response.d;
            for (int i = 0; i < persons.size(); i++) {
                // Each entry is copied into a new PersonEntity from its fields, including m, so
                // the list does not hold the reply's own objects.
                list.add(new PersonEntity(persons.get(i).getName(),
                        persons.get(i).getHeadPic(),
                        persons.get(i).getId(),
                        persons.get(i).getRemark(),
                        persons.get(i).getConversationId(),
                        persons.get(i).getIsNoNotify(),
                        persons.get(i).m));
            }

            // Clearing the adapter makes initListView build a new one over the refilled list.
            adapter = null;
            // 更新列表数据源，并刷新列表
            if (list.size() > 0) {
                // 对list进行排序
                Collections.sort(list, new Comparator<PersonEntity>() {
                    @Override
                    public int compare(PersonEntity contact1,
                                       PersonEntity contact2) {
                        // Contacts are ordered by the natural order of their getPinyin values.
                        // Collections.sort is stable, so contacts with equal values keep their
                        // order from the reply.
                        return contact1.getPinyin().compareTo(
                                contact2.getPinyin());
                    }
                });
            }
            // Handler and sidebar listener are set after the adapter. The listener is registered
            // last, so wordsChange always finds a handler.
            initListView();
            handler = new Handler();
            word.setOnWordsChangeListener(this);
            //            获取上下文
            if (headerView == null) {
                // The first reply inflates the header. Later replies take the else branch, which
                // removes the old header and inflates a new one.
                if (mContext == null) {
                    mContext = getActivity();
                }
                if (mContext != null) {
                    //            将listview_header_layout绑定到headerView
                    headerView = LayoutInflater.from(mContext).inflate(R.layout.listview_header_layout, null);
//        创建群聊
                    toGroupChatBtn = headerView.findViewById(R.id.toGroupChat_btn);
//        添加好友
                    addNewFriendBtn = headerView.findViewById(R.id.addNewFriend_btn);
                    searchContactsEt = (EditText) headerView.findViewById(R.id.search_contacts_btn);
                    notifyIcon = headerView.findViewById(R.id.notify_icon);
                }
//        查询通知小红点显示状态
                List<BottomBarEntity> list = MyApplication.getDaoInstant().getBottomBarEntityDao()
                        .queryBuilder().where(BottomBarEntityDao.Properties.Position.eq(1)).list();
                boolean isShow = false;
                // This local list of BottomBarEntity shadows the contacts field only inside this
                // block. The red dot shows only when the first row stored for position 1 has
                // isShow set.
                if (list != null && list.size() > 0) {
                    isShow = list.get(0).isShow;
                }
                if (isShow) {
                    notifyIcon.setVisibility(View.VISIBLE);
                } else {
                    notifyIcon.setVisibility(View.GONE);
                }
//        搜索好友
                searchContactsEt.setCursorVisible(false);//不可编辑
                // The search field cannot take focus or a cursor, so a tap reaches onClick and
                // opens SearchContactsActivity instead of editing text.
                searchContactsEt.setFocusable(false);
                searchContactsEt.setFocusableInTouchMode(false);
                searchContactsEt.setOnClickListener(this);
//        设置点击事件
                addNewFriendBtn.setOnClickListener(this);
//        设置点击事件
                toGroupChatBtn.setOnClickListener(this);
                if (headerView != null) {
                    // The header is added after the adapter is set. It becomes position 0, which
                    // the item-click and scroll offsets rely on.
                    listView.addHeaderView(headerView);

                }

            } else {
                // The old header is removed before a new one is made, so the list never carries
                // two header rows.
                listView.removeHeaderView(headerView);
                headerView = null;
                //            获取上下文
                if (mContext == null) {
                    mContext = getActivity();
                }
                if (mContext != null) {
                    //            将listview_header_layout绑定到headerView
                    headerView = LayoutInflater.from(mContext).inflate(R.layout.listview_header_layout, null);
//        创建群聊
                    toGroupChatBtn = headerView.findViewById(R.id.toGroupChat_btn);
//        添加好友
                    addNewFriendBtn = headerView.findViewById(R.id.addNewFriend_btn);
                    searchContactsEt = (EditText) headerView.findViewById(R.id.search_contacts_btn);
                    notifyIcon = headerView.findViewById(R.id.notify_icon);
                }
//        查询通知小红点显示状态
                List<BottomBarEntity> list = MyApplication.getDaoInstant().getBottomBarEntityDao()
                        .queryBuilder().where(BottomBarEntityDao.Properties.Position.eq(1)).list();
                boolean isShow = false;
                if (list != null && list.size() > 0) {
                    isShow = list.get(0).isShow;
                }
                if (isShow) {
                    notifyIcon.setVisibility(View.VISIBLE);
                } else {
                    notifyIcon.setVisibility(View.GONE);
                }
//        搜索好友
                searchContactsEt.setCursorVisible(false);//不可编辑
                searchContactsEt.setFocusable(false);
                searchContactsEt.setFocusableInTouchMode(false);
                searchContactsEt.setOnClickListener(this);
//        设置点击事件
                addNewFriendBtn.setOnClickListener(this);
//        设置点击事件
                toGroupChatBtn.setOnClickListener(this);
                if (headerView != null) {
                    listView.addHeaderView(headerView);
                }
            }
            // The toast and the event below are sent only for a "0" reply.
            ToastUtils.showShort(R.string.getcontactsuccess);
            // The event is posted sticky, so subscribers that register later still receive it.
            EventBus.getDefault().postSticky(new ReceiveMsgEntity.DBean());
        } else {
            // Nothing is stored and the list is not cleared. The contacts already held are sorted
            // again and shown with a new adapter and header, and no toast is shown.
            adapter = null;
            // 更新列表数据源，并刷新列表
            if (list != null && list.size() > 0) {
                // 对list进行排序
                Collections.sort(list, new Comparator<PersonEntity>() {
                    @Override
                    public int compare(PersonEntity contact1, PersonEntity contact2) {
                        return contact1.getPinyin().compareTo(contact2.getPinyin());
                    }
                });
            }

            initListView();
            handler = new Handler();
            word.setOnWordsChangeListener(this);
//            获取上下文
            if (headerView == null) {
                if (mContext == null) {
                    mContext = getActivity();
                }
                if (mContext != null) {
                    //            将listview_header_layout绑定到headerView
                    headerView = LayoutInflater.from(mContext).inflate(R.layout.listview_header_layout, null);
//        创建群聊
                    toGroupChatBtn = headerView.findViewById(R.id.toGroupChat_btn);
//        添加好友
                    addNewFriendBtn = headerView.findViewById(R.id.addNewFriend_btn);
                    searchContactsEt = (EditText) headerView.findViewById(R.id.search_contacts_btn);
                    notifyIcon = headerView.findViewById(R.id.notify_icon);
                }
//        查询通知小红点显示状态
                List<BottomBarEntity> list = MyApplication.getDaoInstant().getBottomBarEntityDao()
                        .queryBuilder().where(BottomBarEntityDao.Properties.Position.eq(1)).list();
                boolean isShow = false;
                if (list != null && list.size() > 0) {
                    isShow = list.get(0).isShow;
                }
                if (isShow) {
                    notifyIcon.setVisibility(View.VISIBLE);
                } else {
                    notifyIcon.setVisibility(View.GONE);
                }
//        搜索好友
                searchContactsEt.setCursorVisible(false);//不可编辑
                searchContactsEt.setFocusable(false);
                searchContactsEt.setFocusableInTouchMode(false);
                searchContactsEt.setOnClickListener(this);
//        设置点击事件
                toGroupChatBtn.setOnClickListener(this);
//        设置点击事件
                addNewFriendBtn.setOnClickListener(this);
                if (headerView != null) {
                    listView.addHeaderView(headerView);
                }

            } else {
                // Same header rebuild as in the success branch, so the red dot and button
                // listeners also refresh after a failed reply.
                listView.removeHeaderView(headerView);
                headerView = null;
                //            获取上下文
                if (mContext == null) {
                    mContext = getActivity();
                }
                if (mContext != null) {
                    //            将listview_header_layout绑定到headerView
                    headerView = LayoutInflater.from(mContext).inflate(R.layout.listview_header_layout, null);
//        创建群聊
                    toGroupChatBtn = headerView.findViewById(R.id.toGroupChat_btn);
//        添加好友
                    addNewFriendBtn = headerView.findViewById(R.id.addNewFriend_btn);
                    searchContactsEt = (EditText) headerView.findViewById(R.id.search_contacts_btn);
                    notifyIcon = headerView.findViewById(R.id.notify_icon);
                }
//        查询通知小红点显示状态
                List<BottomBarEntity> list = MyApplication.getDaoInstant().getBottomBarEntityDao()
                        .queryBuilder().where(BottomBarEntityDao.Properties.Position.eq(1)).list();
                boolean isShow = false;
                if (list != null && list.size() > 0) {
                    isShow = list.get(0).isShow;
                }
                if (isShow) {
                    notifyIcon.setVisibility(View.VISIBLE);
                } else {
                    notifyIcon.setVisibility(View.GONE);
                }
//        搜索好友
                searchContactsEt.setCursorVisible(false);//不可编辑
                searchContactsEt.setFocusable(false);
                searchContactsEt.setFocusableInTouchMode(false);
                searchContactsEt.setOnClickListener(this);
//        设置点击事件
                addNewFriendBtn.setOnClickListener(this);
//        设置点击事件
                toGroupChatBtn.setOnClickListener(this);
                if (headerView != null) {
                    listView.addHeaderView(headerView);
                }
            }
        }
    }

    @Override
    public void onContactsFailure(String message) {
        hideProgress();
        // Matches exception class names in the message text. Any other failure only hides the
        // dialog, with no toast.
        if (message.contains("ConnectException")) {
            ToastUtils.showLong(getString(R.string.network_not_connected));
        } else if (message.contains("SocketTimeoutException")) {
            ToastUtils.showLong(getString(R.string.unstable_network_connection));
        }
    }

    @Override
    public void onSendSucess(CreateChatEntity response) {

    }

    @Override
    public void onfetchFriendSucess(ResultEntity response) {

    }

    @Override
    public void onClick(View v) {
        // Header buttons and the fragment's own search button all send their clicks here. The two
        // search ids below both open SearchContactsActivity.
        switch (v.getId()) {
            case R.id.toGroupChat_btn: {
                startActivity(new Intent(mContext, GroupChatActivity.class));
            }
            break;
            case R.id.addNewFriend_btn: {
                startActivity(new Intent(mContext, NewFriendActivity.class));
            }
            break;
//        搜索好友
            case R.id.search_contacts_btn:
            case R.id.searchContacts_btn: {
                startActivity(new Intent(mContext, SearchContactsActivity.class));
            }
            break;
            default: {

            }
            break;
        }

    }

    //    响应消息 刷新添加的好友
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void addNewFriend(AddNewFriendsEntity event) {
        // Also called directly by the throttled refresh button. Because it is sticky, an event
        // posted before registration reloads once when initData registers.
        showProgressBar();
        String token = SPUtils.getInstance().getString("token");
        presenter.getContacts(token, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both registrations are removed here. mContext is still set at this point because
        // onDetach, which clears it, runs after onDestroy.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, onContactsSuccess uses getActivity when it needs a context, and initListView
        // skips building an adapter.
        mContext = null;
    }
}
