/*
 * Opens a web app served by the box, chosen by the intent's "appPath" extra. initView sets up the
 * web view and builds the URL from appPath, the stored token, a language number and the server IP.
 * initData loads that URL, so it relies on initView having run first.
 */
package com.norrofen.hifish.found.ui.activity.other;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.utils.StatusBarUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

/**
 * 按 appPath 加载对应网页应用的Activity
 */
public class OtherWebView extends BaseMvpActivity {

    private BridgeWebView otherWv;
    private String url;
    private String shipId;


    @Override
    protected int bindLayoutId() {

        return R.layout.other_webview_layout;
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }



    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(OtherWebView.this, R.color.tabSelected);
        otherWv = findViewById(R.id.other_Mv);
        otherWv.getSettings().setJavaScriptEnabled(true);
        otherWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        otherWv.getSettings().setDomStorageEnabled(true);
        otherWv.getSettings().setDatabaseEnabled(true);

        shipId = SPUtils.getInstance().getString("shipId");
        String appPath = getIntent().getStringExtra("appPath");

        // A missing or empty appPath leaves url null, and initData then loads that null value.
        if (!TextUtils.isEmpty(appPath)) {
            SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(OtherWebView.this);
            // Language comes from the default SharedPreferences as an int, 0 if never stored.
            int language = mSharedPreferences.getInt("language", 0);
            // For appPath "tide" with language 0 this gives BOX_URL +
            // "c/gf?path=tide/index.html&t=<token>&l=0&ip=" + SERVER_IP.
            url = Constants.BOX_URL + "c/gf?path=" + appPath + "/index.html&t=" + SPUtils.getInstance().getString("token") + "&l=" + language + "&ip=" + Constants.SERVER_IP;
        }

    }

    @Override
    protected void initData() {
        super.initData();
        otherWv.loadUrl(url);
        // Alerts show a fixed short toast, then get the default handling.
        otherWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                ToastUtils.showShort("toast");
                return super.onJsAlert(view, url, message, result);
            }
        });
    }








    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgress() {

    }
}
