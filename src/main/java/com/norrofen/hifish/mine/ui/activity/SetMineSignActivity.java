/*
 * Edits the user's signature. A text watcher keeps a live character count and shows a toast when
 * the text reaches 50 characters. Submitting non-empty text sends it under "a" with the stored
 * token under "t" to the presenter's updSign. On a result whose d is "0" the text is saved locally
 * under "autograph", posted on EventBus as NotifyMineSignEntity, and the screen closes.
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
import com.norrofen.hifish.mine.contract.UpdMineSignContract;
import com.norrofen.hifish.mine.entity.NotifyMineSignEntity;
import com.norrofen.hifish.mine.presenter.UpdMineSignPresenter;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SetMineSignActivity extends BaseMvpActivity<UpdMineSignContract.IUpdMineSignModel, UpdMineSignContract.UpdMineSignPresenter> implements UpdMineSignContract.IUpdMineSignView, View.OnClickListener {

    private EditText feedEt;
    private TextView feedNumTv;
    private View backBtn;
    private Button subFeedBtn;
    private LinearLayout setMineSignLinear;
    @Override
    protected int bindLayoutId() {
        return R.layout.activity_set_mine_sign;
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    protected void initView() {
        setMineSignLinear = findViewById(R.id.setSign_linear);
        BarUtils.setStatusBarColor(SetMineSignActivity.this,getResources().getColor(R.color.tabSelected),false);
        BarUtils.addMarginTopEqualStatusBarHeight(setMineSignLinear);
        feedEt = findViewById(R.id.feed_et);
        feedNumTv = findViewById(R.id.feedNum_tv);
        backBtn = findViewById(R.id.back_btn);
        subFeedBtn = findViewById(R.id.subFeed_btn);
    }

    @Override
    protected void initData() {
        super.initData();
        feedEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Below 50 characters only the counter updates; at exactly 50 it also shows the
                // limit toast; above 50 neither branch runs, so the counter keeps its last value.
                if (s.length()<50){
                    feedNumTv.setText(""+s.length());
                }else if (s.length()==50){
                    feedNumTv.setText(""+s.length());
                    ToastUtils.showShort(getString(R.string.textlimtfivety));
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
    public BasePresenter initPresenter() {
        return new UpdMineSignPresenter();
    }

    @Override
    public void onUpdMineSignSuccess(ResultEntity signResponse) {
        // Only d equal to "0" counts as success; other codes leave the screen open with no
        // message.
        if ("0".equals(signResponse.d)){
            ToastUtils.showShort(getString(R.string.updatesuccess));
            // The text is read from the field when the response arrives, so it is the field's
            // content at that moment that gets stored and broadcast.
            SPUtils.getInstance().put("autograph",feedEt.getText().toString());
            EventBus.getDefault().post(new NotifyMineSignEntity(feedEt.getText().toString()));
            finish();
        }
    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onFailure(String error) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.subFeed_btn:
                String feedSign = feedEt.getText().toString();
                // Empty text shows a toast asking for content and sends nothing.
                if (feedSign ==null||feedSign==""||feedSign.length()<=0){
                    ToastUtils.showShort(getString(R.string.contentlimitone));
                }else {
                    HashMap<String,String> signMap = new HashMap<>();
                    // The signature goes under key "a" and the token under "t", read from SPUtils
                    // at submit time.
                    signMap.put("a",feedSign);
                    signMap.put("t",SPUtils.getInstance().getString("token"));
                    presenter.updSign(signMap);
                }

                break;
        }
    }
}
