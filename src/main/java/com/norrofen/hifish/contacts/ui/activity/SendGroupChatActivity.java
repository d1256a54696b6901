/*
 * Shows the user's contacts sorted by pinyin with a letter sidebar, lets them tick several, and
 * then either creates a new named group chat or invites the ticked contacts into an existing
 * conversation. initData asks the presenter for contacts, and onContactsSuccess fills the shared
 * list, sorts it and builds the adapter. List taps and IsSelectedEntity events toggle or refresh
 * selection, and isHasSelected recomputes isFinish. The finish button joins the selected ids into
 * otherId and sends either fetchFriend (when isFetch) or, after a name dialog, sendGroupChat. The
 * Handler and the sidebar listener are set up only in onContactsSuccess, so the sidebar does
 * nothing before the contacts reply.
 */
package com.norrofen.hifish.contacts.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.contacts.adapter.ContactsAdapter2;
import com.norrofen.hifish.contacts.contract.ContactsContract;
import com.norrofen.hifish.contacts.entity.ContactsEntity;
import com.norrofen.hifish.contacts.entity.ConversationEntity;
import com.norrofen.hifish.contacts.entity.CreateChatEntity;
import com.norrofen.hifish.contacts.entity.GroupDetailsEntity;
import com.norrofen.hifish.contacts.entity.GroupListEntity;
import com.norrofen.hifish.contacts.entity.GroupResponseEntity;
import com.norrofen.hifish.contacts.entity.IsSelectedEntity;
import com.norrofen.hifish.contacts.entity.PersonEntity;
import com.norrofen.hifish.contacts.presenter.ContactsPresenter;
import com.norrofen.hifish.contacts.widget.InputDialog;
import com.norrofen.hifish.contacts.widget.WordsNavigation;
import com.norrofen.hifish.db.GroupDetailsEntityDao;
import com.google.gson.Gson;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建会话界面
 */

public class SendGroupChatActivity extends BaseMvpActivity<ContactsContract.IContactsModel, ContactsContract.ContactsPresenter> implements ContactsContract.IContactsView, View.OnClickListener, WordsNavigation.onWordsChangeListener, AbsListView.OnScrollListener {


    /**
     * Alphabet sidebar; it reports touched letters through wordsChange and is told the current
     * letter from onScroll.
     */
    private WordsNavigation word;

    private ListView listView;

    /**
     * Backing data for the adapter; each PersonEntity carries its own isSelected flag, so
     * selection lives in this list and is lost when onContactsSuccess rebuilds it.
     */
    private List<PersonEntity> list;
    private TextView tv;
    /**
     * Created in onContactsSuccess; updateWord uses it to hide the letter overlay after a delay.
     */
    private Handler handler;

    private ContactsAdapter2 adapter; //普通列表的适配器
    private LoadingDialog loadingDialog;
    private InputDialog inputDialog;
    private View backBtn;
    private TextView finishCreateTv;
    /**
     * True while at least one contact is selected; gates the finish button in onClick.
     */
    private boolean isFinish = false;
    /**
     * Comma-joined ids of the selected contacts, built in onClick and read again by the dialog
     * listener and onSendSucess.
     */
    public String otherId = "";
    private String[] idSplit;
    private String sub;
    private GroupDetailsEntityDao groupDetailsEntityDao;
    /**
     * Read from the launching Intent; true means invite into conversationId instead of creating a
     * new group.
     */
    private boolean isFetch;
    private String headPic;
    private String conversationId;
    private String nickName;
    private LinearLayout sendGroupChatLinear;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_send_group_chat;
    }


    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so adapterNotify receives events for the
        // whole lifetime of the screen.
        EventBus.getDefault().register(this);

        sendGroupChatLinear = findViewById(R.id.sendGroupChat_linear);
        //改变状态栏颜色
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        //linearlayout的高度改变与状态栏一样
        BarUtils.addMarginTopEqualStatusBarHeight(sendGroupChatLinear);

        tv = this.findViewById(R.id.tv);
        this.word = this.findViewById(R.id.words);
        this.listView = this.findViewById(R.id.contacts_list);
        backBtn = findViewById(R.id.back_btn);
        finishCreateTv = findViewById(R.id.finishCreate_tv);
        //点击软键盘之外的地方隐藏软键盘
        KeyboardUtils.clickBlankArea2HideSoftInput();
   }

    /**
     * A null adapter forces a fresh ContactsAdapter2 over list; onContactsSuccess nulls it first,
     * so each contacts reply rebuilds the adapter rather than only notifying it.
     */
    private void initListView() {
        if (adapter == null) {
            adapter = new ContactsAdapter2(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Scroll callbacks drive onScroll, which keeps the sidebar letter in step with the top
        // visible row.
        listView.setOnScrollListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        groupDetailsEntityDao = MyApplication.getDaoInstant().getGroupDetailsEntityDao();

        //后退按钮点击事件
        backBtn.setOnClickListener(this);

       //获取传递过来的数据
       Intent intent = getIntent();
       // Defaults to false when the extra is absent, so a plain launch creates a new group.
       isFetch = intent.getBooleanExtra("isFetch", false);
       if (isFetch) {
           conversationId = intent.getStringExtra("conversationId");
       }

        list = new ArrayList<>();

        if(list.size()>0){
            // 排序按首字母
            Collections.sort(list, new Comparator<PersonEntity>() {
                @Override
                public int compare(PersonEntity s, PersonEntity t1) {
                    return s.getPinyin().compareTo(t1.getPinyin());
                }
            });
        }

        // Each tap flips the tapped contact's isSelected, redraws the list and re-evaluates
        // whether the finish button is enabled.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (list.get(position).isSelected) {
                    list.get(position).isSelected = false;
                    adapter.notifyDataSetChanged();
                    isHasSelected();
                } else {
                    list.get(position).isSelected = true;
                    adapter.notifyDataSetChanged();
                    isHasSelected();
                }
            }
        });

        // The dialog stays up until onContactsSuccess or onContactsFailure calls hideProgress.
        showProgressBar();
        //从本地获取token
        String token = (String) SPUtils.getInstance().getString("token");
        // The result arrives asynchronously in onContactsSuccess or onContactsFailure.
        presenter.getContacts(token,false);
        finishCreateTv.setOnClickListener(this);
    }

    /**
     * 选中状态发生变化时刷新列表，并更新完成按钮的状态
     *
     * @param entity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adapterNotify(IsSelectedEntity entity) {
        // Runs on the main thread because of ThreadMode.MAIN, so touching the adapter and the
        // button colour here is done on the UI thread.
        adapter.notifyDataSetChanged();
        isHasSelected();
    }


    /**
     * Counts selected contacts: one or more turns the finish text white and sets isFinish, zero
     * greys it out and clears isFinish.
     */
    private void isHasSelected() {
        int num = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected) {
                num++;
            }
        }
        if (num > 0) {
            isFinish = true;
            finishCreateTv.setTextColor(getResources().getColor(R.color.white));
        }else {
            isFinish = false;
            finishCreateTv.setTextColor(getResources().getColor(R.color.hasnoSelectedTextColor));
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return new ContactsPresenter();
    }

    @Override
    public void showProgressBar() {
        loadingDialog = new LoadingDialog(this, getString(R.string.loading));
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
    }

    @Override
    public void wordsChange(String words) {
        // A sidebar touch shows the letter briefly in the centre overlay and jumps the list to
        // that letter's first contact.
        updateWord(words);//更新右侧栏显示的字母
        updateListView(words);//更新listview显示
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int itemVisibleCount, int totalItemCount) {
        // Guards the empty list, where firstVisibleItem 0 would have no element to read.
        if (list.size() > 0) {
            word.setTouchIndex(list.get(firstVisibleItem).getHeaderWord());
        }
    }

    /**
     * Linear search that stops at the first contact whose header letter matches; if no contact has
     * that letter, the list does not move.
     */
    private void updateListView(String words) {
        for (int i = 0; i < list.size(); i++) {
            if (words.equals(list.get(i).getHeaderWord())) {
                listView.setSelection(i);
                return;
            }
        }
    }

    /**
     * Shows the letter overlay and hides it 500 ms after the latest change.
     */
    private void updateWord(String words) {
        tv.setText(words);
        tv.setVisibility(View.VISIBLE);
        // Cancels any pending hide, so rapid letter changes keep the overlay visible until 500 ms
        // after the last one.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * Rebuilds the list from the server reply and rebinds the adapter and sidebar; any earlier
     * selection is dropped.
     */
    @Override
    public void onContactsSuccess(ContactsEntity entity) {
        hideProgress();
        // The string "0" in r marks success; any other value skips the copy and just re-sorts and
        // rebinds whatever list already holds.
        if (entity.r.equals("0")) {
            Gson gson = new Gson();
            String json = gson.toJson(entity);
            // Caches the whole reply as JSON under "contactsList" in shared preferences.
            SPUtils.getInstance().put("contactsList", json);
            if (list != null) {
                list.clear();
            }

            // Copies each person into a new PersonEntity through the six-argument constructor, so
            // the list holds fresh objects rather than the reply's own instances.
            List<PersonEntity> persons = entity.d;
            for (int i = 0; i < persons.size(); i++) {
                list.add(new PersonEntity(persons.get(i).getName(), persons.get(i).getHeadPic(), persons.get(i).getId(),persons.get(i).getRemark(),persons.get(i).getConversationId(),persons.get(i).getIsNoNotify()));
           }
            // Clearing the adapter makes initListView create a new one over the freshly sorted
            // list.
            adapter = null;
            // 排序按首字母
            Collections.sort(list, new Comparator<PersonEntity>() {
                @Override
                public int compare(PersonEntity s, PersonEntity t1) {
                    return s.getPinyin().compareTo(t1.getPinyin());
                }
            });
            initListView();
            // The Handler is created before the sidebar listener is attached, so updateWord always
            // has one when wordsChange fires.
            handler = new Handler();
            word.setOnWordsChangeListener(this);
        } else {
            // The non-success branch still binds the list and sidebar so the screen is usable with
            // its current contents.
            adapter = null;
            Collections.sort(list, new Comparator<PersonEntity>() {
                @Override
                public int compare(PersonEntity s, PersonEntity t1) {
                    return s.getPinyin().compareTo(t1.getPinyin());
                }
            });
            initListView();
            handler = new Handler();
            word.setOnWordsChangeListener(this);
        }
    }

    /**
     * 创建会话返回的结果
     *
     * @param s
     */
    @Override
    public void onSendSucess(CreateChatEntity s) {
        // Only r equal to "0" is handled; any other result leaves the screen open with the
        // progress dialog closed.
        hideProgress();
        if (s.r.equals("0")) {
            if (otherId.length() > 2) {
                idSplit = otherId.split(",");
            }

            //加入到会话列表的表当中
            MyApplication.getDaoInstant().getConversationEntityDao().insertOrReplace(new ConversationEntity(null,
                    (String) SPUtils.getInstance().getString("ownId"), null,null,"-1",sub,"" + System.currentTimeMillis(),s.d, false,0,"","1",false));

                    // Opens the new group chat as chat type "1", using the entered name sub and
                    // the conversation value s.d returned by the server.
                    startActivity(new Intent(this, ChatActivity.class).putExtra("chatType", "1").putExtra("group", new GroupListEntity(sub, s.d, null, "0", 0)));
            // After the group is created, the group list is fetched and each member is stored with
            // the current ownId. The activity finishes only when this request returns. A failed
            // request shows a failure message and also closes the screen.
            RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class)
                    .getGroupChat((String) SPUtils.getInstance().getString("token"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<GroupResponseEntity>() {
                        @Override
                        public void accept(GroupResponseEntity groupResponseEntity) throws Exception {
                            // Members are stored only when the reply succeeds and is not empty;
                            // the screen closes either way.
                            if(groupResponseEntity.r.equals("0")){
                                if(groupResponseEntity.m.size()>0){
                                    List<GroupDetailsEntity> members = groupResponseEntity.m;
                                    ToastUtils.showLong(getString(R.string.getgrouplistsuccess));
                                    for (int i = 0; i < members.size(); i++) {
                                        // Tags every member with the current user's ownId before
                                        // insertOrReplace, so the stored rows are tied to this
                                        // account.
                                        members.get(i).ownId = (String) SPUtils.getInstance().getString("ownId");
                                        groupDetailsEntityDao.insertOrReplace(members.get(i));
                                    }
                                }
                            }
                            finish();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.showLong(getString(R.string.operatefailure));
                            // The error path closes the screen as well, after showing the failure
                            // message.
                            finish();
                        }
                    });
        }
    }

    @Override
    public void onfetchFriendSucess(ResultEntity entity) {
        // Maps the invite result to a message: "0" success, "-3" and "-2" specific refusals,
        // anything else a general failure.
        hideProgress();
        String result = entity.r;
        if("0".equals(result)){
            ToastUtils.showLong(getString(R.string.invitesuccess));
            // RESULT_OK is set only on success, so the caller can tell a completed invite from a
            // refused one.
            setResult(RESULT_OK);
        }else if("-3".equals(result)){
            ToastUtils.showLong(getString(R.string.otheralreadyat));
        }else if("-2".equals(result)){
            ToastUtils.showLong(getString(R.string.hasnotperchatowner));
        }else {
            ToastUtils.showLong(getString(R.string.operatefailure));
        }
        // The screen closes after every outcome, including failures.
        finish();
    }


    @Override
    public void onContactsFailure(String s) {
        hideProgress();
        // Picks the message by searching the error text for exception class names, for example
        // "java.net.ConnectException: ..." gives the not-connected message.
        if (s.contains("ConnectException")) {
            ToastUtils.showLong(getString(R.string.network_not_connected));
        } else if (s.contains("SocketTimeoutException")) {
            ToastUtils.showLong(getString(R.string.unstable_network_connection));
        } else {
            ToastUtils.showShort(getString(R.string.operatefailure));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.finishCreate_tv:
                // Without a selection the button only shows a hint to pick contacts first.
                if (isFinish) {
                    // Ids are appended with a trailing comma each, for example ids 12 and 34 give
                    // "12,34,", and the final comma is cut off below.
                    otherId = new String();
                    StringBuffer stringBuffer = new StringBuffer(otherId);
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelected) {
                            stringBuffer.append(list.get(i).getId());
                            stringBuffer.append(",");
                        }
                    }
                    // Relies on isFinish meaning at least one id was appended; with the example
                    // this yields "12,34".
                    otherId = stringBuffer.substring(0, stringBuffer.length() - 1);
                    // The invite path needs both otherId and conversationId; if conversationId was
                    // not passed, nothing is sent.
                    if (isFetch) {
                        if (otherId!=null&&conversationId!=null) {
                            // Request keys: t is the stored token, a the conversation, b the
                            // comma-joined ids to invite.
                            HashMap<String, String> parament = new HashMap<>();
                            parament.put("t", (String) SPUtils.getInstance().getString("token"));
                            parament.put("a", conversationId);
                            parament.put("b", otherId);
                            presenter.fetchFriend(parament);
                            showProgressBar();
                        }
                    } else {

                        // In create mode the group name must be entered first; the request is sent
                        // from the dialog's confirm button, not from here.
                        inputDialog = new InputDialog(this);
                        inputDialog.setTitle(getString(R.string.tips));
                        inputDialog.setEnsure(getString(R.string.finish));
                        // Reads the typed name, rejects an empty one while keeping the dialog
                        // open, and otherwise stores it in sub before sending.
                        inputDialog.setOnEnsureClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //拿取输入框内的内容
                                String content = inputDialog.getContent();
                                //判断输入一下
                                if (content == null || content.length() < 1) {
                                    // Returning here leaves the dialog showing so the user can
                                    // type a name.
                                    ToastUtils.showShort(getString(R.string.pleaseeditgroupname));
                                    return;
                                } else {

                                    if (content != null && content.length() > 0) {
                                        // sub is kept in a field because onSendSucess reuses it
                                        // for the local conversation record and the chat screen.
                                        sub = content;
                                    }
                                    if (otherId != "") {
                                        // Request keys: t is the token, i the comma-joined member
                                        // ids, n the group name.
                                        HashMap<String, String> parament = new HashMap<>();
                                        parament.put("t", (String) SPUtils.getInstance().getString("token"));
                                        parament.put("i", otherId);
                                        parament.put("n", sub);
                                        presenter.sendGroupChat(parament);
                                        showProgressBar();
                                    }
                                    // Closing the dialog does not close the screen; that happens
                                    // after onSendSucess's follow-up request finishes.
                                    inputDialog.dismiss();
                                }
                            }
                        });
                        inputDialog.show();
                    }

                } else {
                    ToastUtils.showLong(getString(R.string.firstselectcontact));
                }
                break;

        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the bus no longer calls adapterNotify on a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
