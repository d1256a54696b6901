/*
 * Two on/off privacy switches stored as the booleans "isAddValidate" and "isPicNotify". initData
 * loads both, defaulting to false, and sets each icon to open or closed. Each tap flips the
 * matching field, swaps its icon and writes the new value at once, so leaving with the back button
 * loses nothing.
 */
package com.norrofen.hifish.mine.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.R;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

public class PrivacyActivity extends BaseMvpActivity implements View.OnClickListener {
    private LinearLayout privacyLinear;
    private ImageView isAddValidateImg;
    private ImageView isPicNotifyImg;
    /**
     * Mirrors the saved preference; loaded in initData and flipped in onClick.
     */
    private boolean isAddValidate = false;
    private boolean isPicNotify = false;
    private View backBtn;

    @Override
    protected void initView() {
        privacyLinear = findViewById(R.id.privacy_linear);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        BarUtils.addMarginTopEqualStatusBarHeight(privacyLinear);
        isAddValidateImg = findViewById(R.id.isAddValidate_img);
        isPicNotifyImg = findViewById(R.id.isPicNotify_img);
        backBtn = findViewById(R.id.back_btn);
    }

    @Override
    protected void initData() {
        super.initData();
        // A key that was never written reads as false, which shows the closed icon.
        isAddValidate = SPUtils.getInstance().getBoolean("isAddValidate", false);
        isPicNotify = SPUtils.getInstance().getBoolean("isPicNotify", false);
        if (isAddValidate){
            isAddValidateImg.setImageResource(R.drawable.open_img);
        } else {
            isAddValidateImg.setImageResource(R.drawable.close_img);
        }
        if (isPicNotify){
            isPicNotifyImg.setImageResource(R.drawable.open_img);
        } else {
            isPicNotifyImg.setImageResource(R.drawable.close_img);
        }
        isAddValidateImg.setOnClickListener(this);
        isPicNotifyImg.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter; this screen only reads and writes local preferences.
        return null;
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.isAddValidate_img:
                // The field, icon and saved value are changed together so all three stay in step.
                if (isAddValidate) {
                    isAddValidate = false;
                    isAddValidateImg.setImageResource(R.drawable.close_img);
                    SPUtils.getInstance().put("isAddValidate", isAddValidate);
                } else {
                    isAddValidate = true;
                    isAddValidateImg.setImageResource(R.drawable.open_img);
                    SPUtils.getInstance().put("isAddValidate", isAddValidate);
                }
                break;
            case R.id.isPicNotify_img:
                if (isPicNotify) {
                    isPicNotify = false;
                    isPicNotifyImg.setImageResource(R.drawable.close_img);
                    SPUtils.getInstance().put("isPicNotify", isPicNotify);
                } else {
                    isPicNotify = true;
                    isPicNotifyImg.setImageResource(R.drawable.open_img);
                    SPUtils.getInstance().put("isPicNotify", isPicNotify);
                }
                break;
        }
    }
}
