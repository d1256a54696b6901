/*
 * Shows an about screen with the app's version name and a back button that closes it. The status
 * bar is tinted and the top layout is pushed below it. attachBaseContext wraps the context in the
 * stored language so every string here resolves in that locale.
 */
package com.norrofen.hifish.mine.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.norrofen.hifish.R;
import com.github.jokar.multilanguages.library.MultiLanguage;

public class AboutHiFishActivity extends AppCompatActivity {
    private View feedbackLinear;
    private ImageView backBtn;
    private TextView versionTv;
    //当前版本号
    private String appVersionName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_hifish);
        feedbackLinear = findViewById(R.id.about_linear);
        //沉浸式状态栏适配，传入绑定这个布局的xml对应的activity
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        //设置顶部距离
        BarUtils.addMarginTopEqualStatusBarHeight(feedbackLinear);

        //-------------------------------   设置页面布局    ——————————————————————
        // 版本号
        versionTv = findViewById(R.id.version_tv);
        backBtn = findViewById(R.id.back_btn);

        try {
            // If the lookup throws, appVersionName stays null, and the concatenation below then
            // shows the word null in its place.
            appVersionName = AppUtils.getAppVersionName();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The label joins the localized prefix, the version name and the literal suffix hd, for
        // example prefix + "1.2.0" + "hd".
        versionTv.setText(getString(R.string.currentversion) + appVersionName + "hd");

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // This runs before onCreate, so getString and the layout already use the locale chosen on
        // the language screen.
        super.attachBaseContext(MultiLanguage.setLocal(newBase));
    }
}
