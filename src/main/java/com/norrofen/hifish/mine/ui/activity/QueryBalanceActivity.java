/*
 * Checks the remaining package balance. The query button sends the saved token through
 * presenter.queryBalance, and the presenter calls back onQuerySuccess, which parses the response
 * "d" field into three labeled lines of text. The token is read once in initData.
 */
package com.norrofen.hifish.mine.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.mine.contract.QueryBalanceContract;
import com.norrofen.hifish.mine.presenter.QueryBalancePresenter;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

import java.util.HashMap;

public class QueryBalanceActivity extends BaseMvpActivity<QueryBalanceContract.IQueryBalanceModel,QueryBalanceContract.QueryBalancePresenter> implements QueryBalanceContract.IQueryBalanceView ,View.OnClickListener{

    private TextView queryTv;
    private View querybackLinear;
    private View backBtn;
    private Button queryBtn;
    /**
     * Read once in initData, so a token saved after the screen opened is not used.
     */
    private String token;
    private TextView titleTv;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_query_balance;
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    public BasePresenter initPresenter() {
        // Created here; onClick calls it to run the query.
        return new QueryBalancePresenter();
    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onFailure(String errorMsg) {

    }

    @Override
    protected void initView() {
        querybackLinear = findViewById(R.id.query_linear);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        BarUtils.addMarginTopEqualStatusBarHeight(querybackLinear);
        backBtn = findViewById(R.id.back_btn);
        queryBtn = findViewById(R.id.query_btn);
        queryTv = findViewById(R.id.query_tv);
        titleTv = findViewById(R.id.title_tv);
    }

    @Override
    protected void initData() {
        super.initData();
        token =SPUtils.getInstance().getString("token");
        titleTv.setText(getString(R.string.pkgbalancecheck));
        backBtn.setOnClickListener(this);
        queryBtn.setOnClickListener(this);
    }

    @Override
    public void onQuerySuccess(ResponseEntity entity) {
        // Only r equal to "0" is handled; in that case a "d" value of "-1" means there is no
        // package.
        if ("0".equals(entity.r)){
            if ("-1".equals(entity.d)){
                queryTv.setText(getString(R.string.hasnotpkgmsg));
            } else {
                // "d" is split on "@" into at least three pieces, and the text after the first
                // colon of each is used. For example, "a:10@b:5@c:2" shows 10, 5 and 2 under the
                // text, voice and photo labels. Pieces beyond the third are ignored, and fewer
                // than three leaves the text unchanged.
                String[] split = entity.d.split("@");
                if (split.length >= 3) {
                    String value1 = split[0].split(":")[1];
                    String value2 = split[1].split(":")[1];
                    String value3 = split[2].split(":")[1];
                    queryTv.setText(getString(R.string.text)+ value1 + "\n" + getString(R.string.Voice) + value2 + "\n" + getString(R.string.pkgphoto) + value3);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.query_btn:
                HashMap<String, String> param = new HashMap<>();
                param.put("t", token);
                presenter.queryBalance(param);
                break;
        }
    }
}
