/*
 * Profile tab that shows the stored phone number, avatar and nickname, with links to settings and
 * the personal profile screen. onCreateView inflates the layout and runs initView and then
 * initData itself. initData registers the fragment on EventBus, reads the stored values and loads
 * the avatar from assets as "<id>.png". Later avatar and nickname changes arrive as EventBus
 * events on the main thread and update the same views; the registration is removed in onDestroy.
 * Settings is opened for a result, and a particular result code closes the host activity.
 */
package com.norrofen.hifish.mine.ui.fragment;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.chat.widget.MyDrawable;
import com.norrofen.hifish.contacts.adapter.ChatAdapter;
import com.norrofen.hifish.contacts.widget.RoundAngleImageView;
import com.norrofen.hifish.mine.entity.NotifyNicknameEntity;
import com.norrofen.hifish.mine.entity.SetHeadPicEntity;
import com.norrofen.hifish.mine.ui.activity.PersonalProActivity;
import com.norrofen.hifish.mine.ui.activity.SettingActivity;
import com.hao.base.base.mvp.BaseMvpFragment;
import com.hao.base.base.mvp.BasePresenter;

import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseMvpFragment implements View.OnClickListener {
    private View rootView;
    private View toSettingBtn;
    private TextView minePhoneTv;
    private TextView mineNickNameTv;
    private RoundAngleImageView mineHeadPic;
    private View toPersonalLinear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        init(rootView);
        return rootView;
    }

    /**
     * initView must run before initData, because initData writes to the views that initView looks
     * up.
     */
    private void init(View rootView) {
        initView(rootView);
        initData();
    }

    /**
     * Names the same layout that onCreateView inflates directly.
     */
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void initData() {
        super.initData();
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        String phone = SPUtils.getInstance().getString("phone");

        minePhoneTv.setText(getString(R.string.mobilephone) + " : " + phone);

        // Defaults to "0" when no avatar is stored, which loads 0.png.
        String headPic = SPUtils.getInstance().getString("headPic", "0");
        if (headPic != null && !headPic.equals("")) {
            AssetManager assets = ChatAdapter.getAssetMg();

            // 打开指定资源对应的输入流
            InputStream open = null;
            try {
                // For example, headPic "3" opens "3.png"; if that asset is missing it falls back
                // to "0.png", and if that also fails the stream stays null.
                open = assets.open(headPic + ".png");
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    open = assets.open("0.png");
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // 从assets目录下获取指定的图片
            Bitmap bitmap = BitmapFactory.decodeStream(open);
            mineHeadPic.setImageDrawable(new MyDrawable(bitmap));
            CloseUtils.closeIO(open);
        }

        // Defaults to the nickName string resource when no nickname is stored.
        String nickName = SPUtils.getInstance().getString("nickName", getString(R.string.nickName));
        if (nickName != null && !nickName.equals("")) {
            mineNickNameTv.setText(nickName);
        }

        toSettingBtn.setOnClickListener(this);
        toPersonalLinear.setOnClickListener(this);
    }

    @Override
    public void initView(View rootView) {
        toSettingBtn = rootView.findViewById(R.id.toSetting_btn);
        minePhoneTv = (TextView) rootView.findViewById(R.id.minePhone_tv);
        mineNickNameTv = (TextView) rootView.findViewById(R.id.mineNickName_tv);
        mineHeadPic = (RoundAngleImageView) rootView.findViewById(R.id.mineHeadPic);
        toPersonalLinear = rootView.findViewById(R.id.toPersonal_linear);
    }

    /**
     * Applies an avatar change posted on EventBus, using the same asset lookup and 0.png fallback
     * as initData; MAIN thread mode lets it touch the view directly.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void updateHeadPic(SetHeadPicEntity headPicEntity) {
        String headPic = headPicEntity.headPicId;
        if (headPic != null && !headPic.equals("")) {
            AssetManager assets = ChatAdapter.getAssetMg();

            // 打开指定资源对应的输入流
            InputStream open = null;
            try {
                open = assets.open(headPic + ".png");
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    open = assets.open("0.png");
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // 从assets目录下获取指定的图片
            Bitmap bitmap = BitmapFactory.decodeStream(open);
            mineHeadPic.setImageDrawable(new MyDrawable(bitmap));
            CloseUtils.closeIO(open);
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void updateNickName(NotifyNicknameEntity notifyNicknameEntity){
        // Unlike initData, the posted nickname is shown without an empty check.
        mineNickNameTv.setText(notifyNicknameEntity.nickName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toSetting_btn:
                // Request code 5566 is the one onActivityResult checks for.
                startActivityForResult(new Intent(getActivity(), SettingActivity.class), 5566);
                break;
            case R.id.toPersonal_linear:
                startActivity(new Intent(getActivity(), PersonalProActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from settings with result code 666 closes the host activity; other codes
        // and requests are ignored.
        if (requestCode == 5566 && resultCode == 666) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the registration in initData, so the bus stops delivering
        // events to a destroyed fragment and its views.
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }
}
