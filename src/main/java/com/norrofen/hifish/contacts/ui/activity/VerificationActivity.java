/*
 * Collects the verification message for a friend request, prefilled with a greeting plus the
 * user's saved nickname. Submitting returns the text to the caller under the "verfication" extra
 * with RESULT_OK, while back finishes without setting a result.
 */
package com.norrofen.hifish.contacts.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.R;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

/**
 *  发送添加好友请求时填写验证信息
 */
public class VerificationActivity extends BaseMvpActivity implements OnClickListener{

    private EditText verficationEt;
    private Button subAddbtn;
    private View backBtn,verificationLinear;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_verification;
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    protected void initView() {
        verificationLinear=findViewById(R.id.verification_linear);
        BarUtils.addMarginTopEqualStatusBarHeight(verificationLinear);
        BarUtils.setStatusBarColor(this,getResources().getColor(R.color.tabSelected),false);
        backBtn=findViewById(R.id.back_btn);
        verficationEt=(EditText)findViewById(R.id.verfication_et);
        subAddbtn=(Button)findViewById(R.id.subAdd_btn);
        // The greeting string comes first and the nickname from preferences is appended, so an
        // empty saved nickname leaves only the greeting.
        verficationEt.setText(getString(R.string.iam)+SPUtils.getInstance().getString("nickName"));
    }

    @Override
    protected void initData() {
        super.initData();
        backBtn.setOnClickListener(this);
        subAddbtn.setOnClickListener(this);
    }



    @Override
    public void showProgressBar() {
       //空实现
    }

    @Override
    public void hideProgress() {
        //空实现
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen uses no presenter, so none is created.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.subAdd_btn:
                // Empty text is still returned; UserInfoActivity sends nothing for it.
                setResult(RESULT_OK,new Intent().putExtra("verfication",verficationEt.getText().toString()));
                finish();
                break;
        }
    }
}
