/*
 * Edits the user's nickname. initData fills the field with the "nickName" extra, puts the cursor
 * at its end, and attaches a watcher that sets isHasContent and the finish text colour as the
 * field turns empty or non-empty. Tapping finish while isHasContent is true sends the text under
 * "n" and the stored token under "t" to updNick. The result leads to one of three outcomes:
 * success, where the name is saved under "nickName", posted as NotifyNicknameEntity and the screen
 * closes; a name-taken toast; or a generic failure toast. Presenter failures show a network toast.
 */
package com.norrofen.hifish.mine.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.mine.contract.UpdateNickNameContract;
import com.norrofen.hifish.mine.entity.NotifyNicknameEntity;
import com.norrofen.hifish.mine.presenter.UpdateNickNamePresenter;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SetNickNameActivity extends BaseMvpActivity<UpdateNickNameContract.IUpdateNickNameModel, UpdateNickNameContract.UpdateNickNamePresenter> implements UpdateNickNameContract.IUpdateNickNameView, View.OnClickListener {
    
    private EditText setNickNameEt;
    private TextView finishUpdNickTv;
    /**
     * The field is filled before the watcher is attached, so this stays false until the user edits
     * the text; tapping finish before any edit sends nothing.
     */
    private boolean isHasContent=false;
    private String oldNickName;
    private View backBtn;
    private LinearLayout setNickNameLinear;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_set_nick_name;
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    protected void initView() {
        setNickNameLinear = findViewById(R.id.setNickName_linear);
        BarUtils.setStatusBarColor(SetNickNameActivity.this,getResources().getColor(R.color.tabSelected),false);
        BarUtils.addMarginTopEqualStatusBarHeight(setNickNameLinear);
        setNickNameEt = findViewById(R.id.setNickName_Et);
        finishUpdNickTv = findViewById(R.id.finishUpdNick_tv);
        backBtn = findViewById(R.id.back_btn);
    }

    @Override
    protected void initData() {
        super.initData();
        // The caller must pass a "nickName" extra, because its length is used just below.
        oldNickName = getIntent().getStringExtra("nickName");
        setNickNameEt.setText(oldNickName);
        // Puts the cursor after the last character; for "Fish" it lands at index 4.
        setNickNameEt.setSelection(oldNickName.length());
        setNickNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field greys the finish text and blocks submission; typing any
                // character re-enables both.
                if (s.length()>0){
                    isHasContent= true;
                    finishUpdNickTv.setTextColor(getResources().getColor(R.color.white));
                }else {
                    isHasContent = false;
                    finishUpdNickTv.setTextColor(getResources().getColor(R.color.finishColor));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        finishUpdNickTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasContent){
                    HashMap<String,String> nickMap = new HashMap<>();
                    nickMap.put("n",setNickNameEt.getText().toString());
                    nickMap.put("t",SPUtils.getInstance().getString("token"));
                    presenter.updNick(nickMap);
                }

            }
        });
        backBtn.setOnClickListener(this);
    }

    @Override
    public BasePresenter initPresenter() {
        return new UpdateNickNamePresenter();
    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onFailure(String error) {
        // Any failure from the presenter shows the same network message, and the screen stays open
        // for another try.
        ToastUtils.showShort(getString(R.string.unstable_network_connection));
    }

    @Override
    public void onUpdateSuccess(ResultEntity nickResponse) {
        // String.valueOf turns a null d into "null", so the check never throws; d equal to "0"
        // means success. Otherwise r equal to "-1" shows the name-taken toast, so d "1" with r
        // "-1" gives that toast, and every other combination gives the generic failure toast.
        if ("0".equals(String.valueOf(nickResponse.d))){
            ToastUtils.showShort(getString(R.string.updatesuccess));
            // Saves the field's current text, not the intent extra, so the stored name is the one
            // that was submitted.
            SPUtils.getInstance().put("nickName",setNickNameEt.getText().toString());
            EventBus.getDefault().post(new NotifyNicknameEntity(setNickNameEt.getText().toString()));
            finish();
        }else if ("-1".equals(String.valueOf(nickResponse.r))){
            ToastUtils.showShort(getString(R.string.nickalready));
        }else {
            ToastUtils.showShort(getString(R.string.updatefailure));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
