/*
 * Shows a card balance on demand: initView binds the views and tints the status bar, and initData
 * wires the back and query buttons. Each query tap sends a balance request with the stored token.
 * The request runs on an IO thread and its result arrives on the main thread, where a response
 * code of "0" puts the returned text into the result view. Every request subscription is held in
 * one CompositeDisposable that onDestroy clears.
 */
package com.norrofen.hifish.mine.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.mine.presenter.QueryBalancePresenter;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class QueryKaBalanceActivity extends BaseMvpActivity implements View.OnClickListener {
    private TextView queryTv;
    private Button queryBtn;
    private String token;
    private View querybackLinear;
    private TextView titleTv;
    private View backBtn;
    /**
     * Holds each request subscription so onDestroy can dispose of all pending ones at once; each
     * tap adds another, so repeated taps start several concurrent requests.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    @Override
    public BasePresenter initPresenter() {
        return new QueryBalancePresenter();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_query_balance;
    }

    @Override
    protected void initView() {
        querybackLinear = findViewById(R.id.query_linear);
        BarUtils.setStatusBarColor(QueryKaBalanceActivity.this,getResources().getColor(R.color.tabSelected),false);
        // Adds a top margin equal to the status bar height so the layout is not drawn under the
        // bar.
        BarUtils.addMarginTopEqualStatusBarHeight(querybackLinear);
        backBtn = findViewById(R.id.back_btn);
        queryBtn = findViewById(R.id.query_btn);
        queryTv = findViewById(R.id.query_tv);
        titleTv = findViewById(R.id.title_tv);
    }

    @Override
    protected void initData() {
        super.initData();
        // The token is read once here, but the query below reads SPUtils again at tap time.
        token=SPUtils.getInstance().getString("token");
        titleTv.setText(getString(R.string.cardbalanceCheck));
        backBtn.setOnClickListener(this);
        queryBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.query_btn:
                // Reading the token at tap time picks up a token saved after initData ran;
                // subscribeOn keeps the network call off the main thread and observeOn brings the
                // result back to it for setText.
                mDisposables.add(RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).getBalance(SPUtils.getInstance().getString("token")).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) throws Exception {
                        // Only r equal to "0" updates the text, and "0".equals(...) also copes
                        // with a null r; any other code leaves the earlier text in place.
                        if ("0".equals(responseEntity.r)){
                            String address = responseEntity.a;
                            queryTv.setText(address);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
                break;

        }
    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Disposes any request still in flight so its callback cannot touch the views of a
        // destroyed activity; clear, unlike dispose, leaves the container reusable.
        mDisposables.clear();
        super.onDestroy();
    }
}
