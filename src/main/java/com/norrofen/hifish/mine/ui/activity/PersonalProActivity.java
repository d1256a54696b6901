/*
 * Shows the user's profile rows (avatar, nickname, phone, sex and signature) from values saved
 * through SPUtils, and opens an editor screen when a row is tapped. The activity registers on
 * EventBus in initData and unregisters in onDestroy. Its @Subscribe methods update single rows on
 * the main thread when other screens post change events. If no sex value is saved yet, it asks the
 * presenter for profile data, and onSuccess saves sex and signature and refreshes those rows. The
 * avatar is decoded from an asset named by a picture id, falling back to "0.png".
 */
package com.norrofen.hifish.mine.ui.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.chat.widget.MyDrawable;
import com.norrofen.hifish.contacts.adapter.ChatAdapter;
import com.norrofen.hifish.contacts.widget.RoundAngleImageView;
import com.norrofen.hifish.mine.contract.PersonalMsgContract;
import com.norrofen.hifish.mine.entity.NotifyMineSignEntity;
import com.norrofen.hifish.mine.entity.NotifyNicknameEntity;
import com.norrofen.hifish.mine.entity.NotifySexEntity;
import com.norrofen.hifish.mine.entity.PersonalMsgEntity;
import com.norrofen.hifish.mine.entity.SetHeadPicEntity;
import com.norrofen.hifish.mine.presenter.PersonalMsgPresenter;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalProActivity extends BaseMvpActivity<PersonalMsgContract.IPersonalMsgModel, PersonalMsgContract.PersonalMsgPresenter> implements PersonalMsgContract.IPersonalMsgView, View.OnClickListener {

    private LinearLayout personalProLinear;
    private View setPhoneLinear;
    private View setNickNameLinear;
    private View setHeadPicLinear;
    private View setMineSignLinear;
    private View setSexLinear;
    private RoundAngleImageView setMineHeadPicImg;
    private TextView setMineNickTv;
    private TextView setMinePhoneTv;
    private TextView setMineSexTv;
    private TextView setMineSignTv;
    private View backBtn;

    @Override
    protected void initView() {
        personalProLinear = findViewById(R.id.personalPro_linear);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        BarUtils.addMarginTopEqualStatusBarHeight(personalProLinear);

        setPhoneLinear = findViewById(R.id.setPhone_linear);
        setHeadPicLinear = findViewById(R.id.setHeadPic_layout);
        setMineSignLinear = findViewById(R.id.setMineSign_linear);
        setSexLinear = findViewById(R.id.setSex_linear);
        setNickNameLinear = findViewById(R.id.setNickName_btn);
        backBtn = findViewById(R.id.back_btn);
        setMineHeadPicImg = findViewById(R.id.setMineHeadPic_img);
        setMinePhoneTv = findViewById(R.id.setminePhone_tv);
        setMineSexTv = findViewById(R.id.setMineSex_tv);
        setMineSignTv = findViewById(R.id.setMineSign_tv);
        setMineNickTv = findViewById(R.id.setMineNick_tv);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHeadPic(SetHeadPicEntity headPicEntity) {
        String setHeadPicId = headPicEntity.headPicId;
        if (setHeadPicId == null || setHeadPicId.equals("")) return;
        InputStream is = null;
        AssetManager assetMg = ChatAdapter.getAssetMg();
        try {
            is = assetMg.open(setHeadPicId + ".png");
        } catch (IOException e) {
            e.printStackTrace();
            try {
                is = assetMg.open("0.png");
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        // The stream is closed right after decoding because the bitmap has been fully read by
        // then.
        CloseUtils.closeIO(is);
        setMineHeadPicImg.setImageDrawable(new MyDrawable(bitmap));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNickName(NotifyNicknameEntity nickNameEntity) {
        setMineNickTv.setText(nickNameEntity.nickName);
    }

    @Override
    protected void initData() {
        super.initData();
        /**
         *  注册
         */
        EventBus.getDefault().register(this);
        setPhoneLinear.setOnClickListener(this);
        setHeadPicLinear.setOnClickListener(this);
        setMineSignLinear.setOnClickListener(this);
        setSexLinear.setOnClickListener(this);
        setNickNameLinear.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        // An empty saved sex means the profile has not been fetched, so the server is asked. Once
        // onSuccess stores any value, including "0", later openings skip this request.
        if (SPUtils.getInstance().getString("sex").length() <= 0) {
            HashMap<String, String> param = new HashMap<>();
            param.put("t", SPUtils.getInstance().getString("token"));
            presenter.getPslMsg(param);
        }
        // Rows are filled from saved values right away; if a fetch was started, onSuccess later
        // overwrites the sex and signature rows.
        setMineHeadPic();
        setMineNickname();
        setMinePhone();
        setMineSex();
        setMineSign();
    }

    private void setMineSign() {
        // A missing key gives the placeholder string, and the literal text "null" is also shown as
        // the placeholder.
        String mineSign = SPUtils.getInstance().getString("autograph", getString(R.string.hasnotnot));
        if (mineSign != null && !mineSign.equals("null")) {
            // Signatures shorter than 10 characters are shown whole; longer ones are cut to 10
            // plus "...". An exactly 10-character signature also gets "..." appended.
            if (mineSign.length() < 10)
                setMineSignTv.setText(mineSign);
            else
                setMineSignTv.setText(mineSign.substring(0, 10) + "...");
        } else
            setMineSignTv.setText(getString(R.string.hasnotnot));
    }

    private void setMineSex() {
        // Defaults to "1" (male) when unset. Any other value, including the "0" that onSuccess
        // writes for a null result, shows female.
        String sex = SPUtils.getInstance().getString("sex", "1");
        if (sex != null) {
            if (sex.equals("1")) {
                setMineSexTv.setText(getString(R.string.male));
            } else {
                setMineSexTv.setText(getString(R.string.female));
            }
        }
    }

    private void setMinePhone() {
        String mobile = SPUtils.getInstance().getString("phone");
        if (mobile != null) {
            setMinePhoneTv.setText(mobile);
        }
    }

    private void setMineNickname() {
        String nickName = SPUtils.getInstance().getString("nickName");
        if (nickName != null) {
            setMineNickTv.setText(nickName);
        }
    }

    private void setMineHeadPic() {
        // Defaults to picture id "0", so "0.png" is used when no avatar was chosen.
        String headPic = SPUtils.getInstance().getString("headPic", "0");
        InputStream is = null;
        AssetManager assetMg = ChatAdapter.getAssetMg();
        try {
            is = assetMg.open(headPic + ".png");
        } catch (IOException e) {
            e.printStackTrace();
            try {
                is = assetMg.open("0.png");
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        CloseUtils.closeIO(is);
        setMineHeadPicImg.setImageDrawable(new MyDrawable(bitmap));
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_personal_pro;
    }

    @Override
    public BasePresenter initPresenter() {
        // Created here and used by initData to fetch the profile.
        return new PersonalMsgPresenter();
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifySex(NotifySexEntity sexEntity) {
        String sex = sexEntity.sex;
        if (sex != null) {
            if (sex.equals("1"))
                setMineSexTv.setText(getString(R.string.male));
            else
                setMineSexTv.setText(getString(R.string.female));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setHeadPic_layout:
                startActivity(new Intent(this, SetHeadPicActivity.class));
                break;
            case R.id.setMineSign_linear:
                startActivity(new Intent(this, SetMineSignActivity.class));
                break;
            case R.id.setNickName_btn:
                // Passes the nickname currently shown so the editor can start from it.
                startActivity(new Intent(this, SetNickNameActivity.class).putExtra("nickName", setMineNickTv.getText().toString()));
                break;
            case R.id.setSex_linear:
                startActivity(new Intent(this, SetSexActivity.class));
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyMineSign(NotifyMineSignEntity signEntity) {
        String mineSign = signEntity.mineSign;
        if (mineSign.length() < 10)
            setMineSignTv.setText(mineSign);
        else
            setMineSignTv.setText(mineSign.substring(0, 10) + "...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    public void onSuccess(PersonalMsgEntity entity) {
        LogUtils.e(entity.a + "==========>>>" + entity.g);
        if (entity.g == null) {
            SPUtils.getInstance().put("sex", "0");
        } else {
            SPUtils.getInstance().put("sex", entity.g);
        }
        setMineSex();
        if (entity.a != null) {
            SPUtils.getInstance().put("autograph", entity.a);
            String autographStr = entity.a;
            if (autographStr.length() < 10) {
                setMineSignTv.setText(autographStr);
            } else {
                setMineSignTv.setText(autographStr.substring(0, 10) + "...");
            }
        }
    }
}
