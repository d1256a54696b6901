/*
 * Collects feedback text, shows its live length, and sends it with the saved token through
 * FeedBackPresenter. initData attaches the listeners to the views that initView has already bound.
 * A tap on submit builds a two-key map and passes it to presenter.subFeed. The result returns in
 * onFeedBackSuccess, which clears the field and closes the screen only when the result code is
 * "0".
 */
package com.norrofen.hifish.mine.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.mine.contract.FeedBackContract;
import com.norrofen.hifish.mine.presenter.FeedBackPresenter;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

import java.util.HashMap;

/**
 * Description: 反馈建议
 */
public class FeedBackActivity extends BaseMvpActivity<FeedBackContract.IFeedBackModel, FeedBackContract.FeedBackPresenter> implements FeedBackContract.IFeedBackView, View.OnClickListener {
    private LinearLayout feedbackLinear;
    private EditText feedEt;
    private TextView feedNumTv;
    private View backBtn;
    private Button subFeedBtn;

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    public BasePresenter initPresenter() {
        // onClick uses this presenter through the presenter field when it calls subFeed.
        return new FeedBackPresenter();
    }

    @Override
    protected void initView() {
        feedbackLinear = findViewById(R.id.feedback_linear);
        //沉浸式状态栏适配，传入绑定这个布局的xml对应的activity
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        //设置顶部距离
        BarUtils.addMarginTopEqualStatusBarHeight(feedbackLinear);

        //-------------------------------   设置页面布局    ——————————————————————
        // 反馈建议
        feedEt = findViewById(R.id.feed_et);
        feedNumTv = findViewById(R.id.feedNum_tv);
        backBtn = findViewById(R.id.back_btn);
        subFeedBtn = findViewById(R.id.subFeed_btn);

    }

    @Override
    protected void initData() {
        super.initData();

        //输入文字限制
        feedEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter updates for lengths up to 200, and at exactly 200 a warning toast
                // also shows. For example, typing the 200th character shows 200 plus the toast,
                // and longer text leaves the counter unchanged.
                if (s.length() < 200) {
                    feedNumTv.setText(s.length() + "");
                } else if (s.length() == 200) {
                    feedNumTv.setText(s.length() + "");
                    ToastUtils.showShort(getString(R.string.textlimittwooo));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        backBtn.setOnClickListener(this);
        subFeedBtn.setOnClickListener(this);
    }


    @Override
    protected int bindLayoutId() {
        return R.layout.activity_feed_back;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.subFeed_btn:
                String oString = feedEt.getText().toString();
                // Empty text only shows a toast, and no request is made.
                if (oString == null || oString == "" || oString.length() <= 0) {
                    ToastUtils.showShort(getString(R.string.feedbackcontentlimit));
                } else {
                    //缓存请求的 参数
                    HashMap<String, String> feedMap = new HashMap<String, String>();
                    // The key o carries the feedback text and t carries the token stored in
                    // SPUtils.
                    feedMap.put("o", oString);
                    feedMap.put("t", SPUtils.getInstance().getString("token"));
                    //开始请求，反馈数据
                    presenter.subFeed(feedMap);
                }
                break;
            default:
        }

    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onFeedBackSuccess(ResultEntity resultEntity) {
        // Only a d value of "0" counts as success; any other value leaves the text and the screen
        // as they are.
        if ("0".equals(resultEntity.d)) {
            ToastUtils.showShort(getString(R.string.feedbacksuccess));
            // 提交成功之后，设置为空
            feedEt.setText("");
            finish();
        }
    }

    @Override
    public void onFailure(String msg) {
    }
}
