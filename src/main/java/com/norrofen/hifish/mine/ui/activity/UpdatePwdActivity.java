/*
 * Changes the password of the account whose phone number is stored under "phone". initData shows
 * that number and wires the back and submit buttons. onClick checks the three fields, hashes the
 * old and new passwords, adds the phone and stored token, and passes them to the presenter. The
 * server answer comes back in onUpdatePwdSuccess, where a "0" in field d means success; failures
 * come to onFailure.
 */
package com.norrofen.hifish.mine.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.base.utils.EncryptionUtil;
import com.norrofen.hifish.mine.contract.UpdatePwdContract;
import com.norrofen.hifish.mine.presenter.UpdataPwdPresenter;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

import java.util.HashMap;

public class UpdatePwdActivity extends BaseMvpActivity<UpdatePwdContract.IUpdatePwdModel, UpdatePwdContract.UpdatePwdPresenter> implements View.OnClickListener, UpdatePwdContract.IUpdatePwdView {

    /**
     * Read once in initData, shown on screen and reused as the "a" request parameter.
     */
    private String phone;
    private TextView updatePhoneTv;
    private View backBtn;
    private Button updatePwdBtn;
    private TextView oldPwd;
    private TextView newPwd;
    private TextView newPwd2;
    private LinearLayout updatePwdLinear;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    protected void initView() {
        updatePwdLinear = (LinearLayout) findViewById(R.id.updatePwd_linear);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        BarUtils.addMarginTopEqualStatusBarHeight(updatePwdLinear);
        updatePhoneTv = (TextView) findViewById(R.id.updatePhone_tv);
        backBtn = findViewById(R.id.back_btn);
        updatePwdBtn = (Button) findViewById(R.id.updatePwd_btn);
        oldPwd = (TextView) findViewById(R.id.oldPwd);
        newPwd = (TextView) findViewById(R.id.newPwd);
        newPwd2 = (TextView) findViewById(R.id.newPwd2);
    }

    @Override
    protected void initData() {
        super.initData();
        backBtn.setOnClickListener(this);
        phone = SPUtils.getInstance().getString("phone");
        updatePhoneTv.setText(phone);
        updatePwdBtn.setOnClickListener(this);

    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    public BasePresenter initPresenter() {
        return new UpdataPwdPresenter();
    }

    @Override
    public void showProgressBar() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.updatePwd_btn:
                String oldPwdText = oldPwd.getText().toString();
                String newPwdText = newPwd.getText().toString();
                String newPwd2Text = newPwd2.getText().toString();

                // Checks run in a fixed order and only the first failing one is reported: all
                // fields filled, then all at least 6 characters, then new differs from old, then
                // the two new entries match.
                if ((oldPwdText != null && !oldPwdText.isEmpty())
                        && (newPwdText != null && !newPwdText.isEmpty())
                        && (newPwd2Text != null && !newPwd2Text.isEmpty())) {

                    // The 6-character minimum also applies to the old password; for example
                    // "abc12" in any field shows the pwdlimitsix toast.
                    if (oldPwdText.length() >= 6
                            && newPwdText.length() >= 6
                            && newPwd2Text.length() >= 6) {

                        // Compared as plain text before hashing; an unchanged password stops here
                        // without a request.
                        if (oldPwdText.equals(newPwdText)) {
                            ToastUtils.showShort(getString(R.string.newpwdoroldpwd));
                            return;
                        }

                        if (newPwdText.equals(newPwd2Text)) {
                            HashMap<String, String> updatePwdParams = new HashMap<>();

                            // Old and new passwords are passed through EncryptionUtil.getSha1
                            // before being put in the parameters; the confirmation entry is only
                            // compared and not sent.
                            updatePwdParams.put("o", EncryptionUtil.getSha1(oldPwdText));
                            updatePwdParams.put("n", EncryptionUtil.getSha1(newPwdText));
                            updatePwdParams.put("a", phone);
                            String token = SPUtils.getInstance().getString("token");
                            // A missing or empty stored token aborts with a prompt to check the
                            // login state, so no request is sent.
                            if (token != null && !token.isEmpty()) {
                                updatePwdParams.put("t", token);
                            } else {
                                ToastUtils.showShort(getString(R.string.checkloginstatus));
                                return;
                            }

                            presenter.updPwd(updatePwdParams);
                        } else {
                            ToastUtils.showShort(getString(R.string.twicenotnotsame));
                        }
                    } else {
                        ToastUtils.showShort(getString(R.string.pwdlimitsix));
                    }
                } else {
                    ToastUtils.showShort(getString(R.string.textcannotbenull));
                }
                break;
        }
    }

    @Override
    public void onUpdatePwdSuccess(ResultEntity result) {
        // A "0" in d means the change was accepted: all fields are cleared and the screen closes.
        // Any other value is treated as a wrong old password, and only that field is cleared so
        // the new entries can be kept.
        if ("0".equals(result.d)) {
            ToastUtils.showShort(getString(R.string.updatesuccess));
            oldPwd.setText("");
            newPwd.setText("");
            newPwd2.setText("");
            finish();
        } else {
            ToastUtils.showShort(getString(R.string.oldpwdfailure));
            oldPwd.setText("");
        }
    }

    @Override
    public void onFailure(String msg) {
        // The server message is ignored and a generic network toast is shown instead.
        ToastUtils.showShort(getString(R.string.unstable_network_connection));
    }

}
