/*
 * Shows an animated splash, applies any stored server address, then routes to the main or login
 * screen after a fixed delay. initView reads the first "serviceIp" record from the local database
 * into the shared Constants URLs and starts the Fresco animation. It then posts message 0, and the
 * handler turns that into message 1 after 2500 ms. Message 1 opens MainActivity when the "isLogin"
 * preference is true and LoginActivity otherwise, then finishes the splash. initView also sets the
 * app-wide toast style.
 */
package com.norrofen.hifish.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.db.InformationEntityDao;
import com.norrofen.hifish.found.entity.norroFen.InformationEntity;
import com.hao.base.base.BaseActivity;

import java.util.List;

public class SplashActivity extends BaseActivity implements Animation.AnimationListener {

    private SimpleDraweeView splashImg;
    private SimpleDraweeView splashImg1;
    private AbstractDraweeController controller;

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.solidColor), false);
        splashImg = (SimpleDraweeView) findViewById(R.id.splash_img);
        splashImg1 = (SimpleDraweeView) findViewById(R.id.splash_img1);
        List<InformationEntity> list = MyApplication.getDaoInstant().getInformationEntityDao()
                .queryBuilder()
                .where(InformationEntityDao.Properties.Name.eq("serviceIp"))
                .limit(1)
                .list();
        if (list.size() > 0) {
            InformationEntity informationEntity = list.get(0);
            Constants.SERVER_IP=informationEntity.getStr();
            SPUtils.getInstance().put("ip", Constants.SERVER_IP);
            Constants.SERVER_IP = SPUtils.getInstance().getString("ip", Constants.DEFAULT_SERVER_IP);
            Constants.BASE_RELEASE_URL = "http://" +  Constants.SERVER_IP+"/";
            Constants.yuLao_IP="http://" + Constants.SERVER_IP;
        }
        splashImg.setVisibility(View.VISIBLE);

//        加载动画
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.fishing))
                .build();
        controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)//自动播放动画
                .build();
        splashImg.setController(controller);
        handler.sendEmptyMessage(0);
        ToastUtils.getDefaultMaker().setTextSize(22);
        ToastUtils.getDefaultMaker().setTextColor(getResources().getColor(R.color.white));
        ToastUtils.getDefaultMaker().setBgResource(R.drawable.button_shape3);
        ToastUtils.getDefaultMaker().setGravity(Gravity.BOTTOM, 0,150);

    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        // Message 0 only schedules message 1, which does the routing. The extra isRestart flag is
        // sent only to MainActivity.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                handler.sendEmptyMessageDelayed(1, 2500);
            }

            if (msg.what == 1) {
                if (SPUtils.getInstance().getBoolean("isLogin", false)) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("isRestart", true));
                    finish();
                } else {
                    startActivity(LoginActivity.class);
                    finish();
                }
                handler.removeCallbacksAndMessages(null);
            }
        }
    };

    @Override
    protected void initData() {
    }

    /**
     * Drops the pending delayed message 1, so no navigation starts after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    public void onAnimationStart(Animation animation) {
    }

    /**
     * Routes the same way as handler message 1, using the "isLogin" preference.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (SPUtils.getInstance().getBoolean("isLogin", false)) {
            startActivity(new Intent(this, MainActivity.class).putExtra("isRestart", true));
            finish();
        } else {
            startActivity(LoginActivity.class);
            finish();
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }


}
