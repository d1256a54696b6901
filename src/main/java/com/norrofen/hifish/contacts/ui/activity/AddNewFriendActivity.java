/*
 * Lets the user look up another account by the text typed into the search field, then open that
 * account's profile screen from the results. A click on the search button reads the input, builds
 * a parameter map with the stored token, sends it through the presenter and shows a loading
 * dialog. onSearchSuccess, onReqSuccess and onFailure then fill the result list, show an
 * empty-state view or show toasts. onReqSuccess also records a sent request through the DAO that
 * initData obtains, so initData has to have run before that callback.
 */
package com.norrofen.hifish.contacts.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.chat.entity.AddNewFriendsEntity;
import com.norrofen.hifish.contacts.adapter.SearchFriendAdapter;
import com.norrofen.hifish.contacts.contract.AddNewFriendContract;
import com.norrofen.hifish.contacts.entity.AddRequestEntity;
import com.norrofen.hifish.contacts.entity.SearchFriendEntity;
import com.norrofen.hifish.contacts.presenter.AddFriendPresenter;
import com.norrofen.hifish.db.AddNewFriendsEntityDao;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

import java.util.HashMap;
import java.util.List;

public class AddNewFriendActivity extends BaseMvpActivity<AddNewFriendContract.IAddNewFriendModel, AddNewFriendContract.AddNewFriendPresenter> implements AddNewFriendContract.IAddNewFriendView, View.OnClickListener {


    private LinearLayout addNewFriendLinear;
    private EditText searchContentEt;
    private TextView searchFriendTv;
    private RecyclerView searchFriendRecy;
    private SearchFriendAdapter searchFriendAdapter;
    private LoadingDialog loadingDialog;
    private View backBtn;
    private View hasNotFriend_rela;
    /**
     * Rows of the most recent successful search; each search that returns a non-null list replaces
     * them rather than adding to them.
     */
    private List<SearchFriendEntity.DBean> resultData;
    /**
     * Obtained in initData; onReqSuccess inserts through it.
     */
    private AddNewFriendsEntityDao addNewFriendsEntityDao;
    /**
     * userNick, userHeadPic and otherId are read only when onReqSuccess builds the stored request
     * record.
     */
    private String userNick;
    private String userHeadPic;
    private String otherId;

    @Override
    protected int bindLayoutId() {

        return R.layout.activity_add_new_friend;
    }

    @Override
    protected void initView() {

        addNewFriendLinear =  findViewById(R.id.addNewFriend_linear);
        // Colours the status bar and pushes the root layout down by the status bar height, so the
        // header is not drawn under the status bar.
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        BarUtils.addMarginTopEqualStatusBarHeight(addNewFriendLinear);
        searchContentEt =  findViewById(R.id.searchContent_et);
        searchFriendTv =  findViewById(R.id.searchFriend_tv);
        searchFriendRecy =  findViewById(R.id.searchFriend_recy);
        backBtn =  findViewById(R.id.back_btn);
        hasNotFriend_rela =  findViewById(R.id.hasNotFriend_rela);

    }

    @Override
    protected void initData() {
        super.initData();
        addNewFriendsEntityDao = MyApplication.getDaoInstant().getAddNewFriendsEntityDao();
        searchFriendTv.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    public BasePresenter initPresenter() {
        return new AddFriendPresenter();
    }

    @Override
    public void showProgressBar() {
        // Every call creates a new dialog, and hideProgress closes only the one referenced last.
        loadingDialog = new LoadingDialog(this, getString(R.string.searching));
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchFriend_tv:
                String accoutStr = searchContentEt.getText().toString();
                // Empty input sends no request and shows a toast instead.
                if (accoutStr != null && !"".equals(accoutStr)) {

                    String token =  SPUtils.getInstance().getString("token");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("a", accoutStr);
                    // With no stored token, nothing is sent, no dialog opens and no message
                    // appears.
                    if (token != null && !"".equals(token)) {

                        params.put("t", token);
                        presenter.searchContacts(params);
                        showProgressBar();
                    }
                } else {
                    ToastUtils.showLong(getString(R.string.pleaseedituser));
                }

                break;
            case R.id.back_btn:
                KeyboardUtils.hideSoftInput(this);
                finish();
                break;

        }
    }

    @Override
    public void onSearchSuccess( final SearchFriendEntity searchFriendEntity) {
        hideProgress();
        // The list is only touched when getR() returns 0; any other value gives a toast and leaves
        // the previous results on screen.
        if (searchFriendEntity.getR() == 0) {
            resultData = searchFriendEntity.getD();
            // A null list hides the results and shows the empty-state view; an empty but non-null
            // list still builds an adapter and shows zero rows.
            if (resultData != null) {
                // Each search sets a fresh layout manager and adapter, dropping the previous
                // adapter and its click listener.
                searchFriendRecy.setLayoutManager(new LinearLayoutManager(this));
                searchFriendAdapter = new SearchFriendAdapter(R.layout.searchfriend_item_layout, resultData);
                searchFriendRecy.setAdapter(searchFriendAdapter);
                // The click reads the row from the final searchFriendEntity captured here, so
                // position indexes the same list the adapter shows; isWantAdd is always true from
                // this screen.
                searchFriendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                            /* 打开个人详情页*/

                            startActivity(new Intent(AddNewFriendActivity.this, UserInfoActivity.class)
                                    .putExtra("userId", searchFriendEntity.getD().get(position).getI())
                                    .putExtra("headId", searchFriendEntity.getD().get(position).getL())
                                    .putExtra("phone", searchFriendEntity.getD().get(position).getM())
                                    .putExtra("nickname", searchFriendEntity.getD().get(position).getN())
                                    .putExtra("isWantAdd", true));
                    }
                });
                searchFriendRecy.setVisibility(View.VISIBLE);
                hasNotFriend_rela.setVisibility(View.GONE);
            } else {
                searchFriendRecy.setVisibility(View.GONE);
                hasNotFriend_rela.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtils.showShort(getString(R.string.hasnotselect));
        }
    }

    @Override
    public void onReqSuccess(AddRequestEntity addRequestEntity) {
        // A getR() of 0 shows a success toast and stores the request, -2 shows the already-friend
        // toast, and any other value does nothing.
        if (addRequestEntity.getR() == 0) {
            ToastUtils.showLong(getString(R.string.sendsuccesswait));
            // The fourth value is getD() passed through NumberUtil.trans62ToInt and turned into a
            // string; the first value is null and the fifth is the fixed "3".
            addNewFriendsEntityDao.insert(new AddNewFriendsEntity(
                    null,
                    otherId,
                    SPUtils.getInstance().getString("ownId"),
                    String.valueOf((NumberUtil.trans62ToInt(addRequestEntity.getD()))),
                    "3",
                    userNick,
                    userHeadPic,
                    ""
            ));
        } else if (addRequestEntity.getR() == -2) {
            ToastUtils.showLong(getString(R.string.alreadyfriend));
        }

    }

    @Override
    public void onFailure(String msg) {
        hideProgress();
        // Failures are matched by the exception class name inside the message; any other message
        // closes the dialog without telling the user.
        if (msg.contains("ConnectException")) {

            ToastUtils.showLong(getString(R.string.network_not_connected));
        } else if (msg.contains("SocketTimeoutException")) {
            ToastUtils.showLong(getString(R.string.unstable_network_connection));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
