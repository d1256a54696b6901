/*
 * Shows a web page whose address arrives as the "url" intent extra, inside a BridgeWebView with
 * JavaScript, DOM storage and database storage turned on. The base activity drives setup through
 * bindLayoutId, initView and initData, and all of the view wiring happens in initData. No
 * presenter is supplied, and the progress callbacks are empty.
 */
package com.norrofen.hifish.ui;

import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.utils.StatusBarUtil;
import com.github.jokar.multilanguages.library.MultiLanguage;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

public class BoxShipBindingActivity extends BaseMvpActivity {


    private BridgeWebView bindWebview;
    @Override
    protected int bindLayoutId() {
        return R.layout.activity_box_ship_binding;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        super.initData();
        // The status bar is tinted before the web view is configured, so the page opens under the
        // tabSelected color.
        StatusBarUtil.setStatusBarColor(this,R.color.tabSelected);
        bindWebview = findViewById(R.id.bind_webview);
        bindWebview.getSettings().setJavaScriptEnabled(true);
        bindWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        bindWebview.getSettings().setDomStorageEnabled(true);
        bindWebview.getSettings().setDatabaseEnabled(true);
        String url = getIntent().getStringExtra("url");
        // When the extra is missing, loadUrl is skipped and the web view stays blank.
        if (url!=null){
            bindWebview.loadUrl(url);

        }

        // The chrome client is attached after loadUrl has been issued. A JavaScript alert shows a
        // fixed toast, and the super call still returns the default alert result.
        bindWebview.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                ToastUtils.showShort("toast");
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context with the locale held by MultiLanguage, so this screen's
        // resources resolve in the chosen language.
        super.attachBaseContext(MultiLanguage.setLocal(newBase));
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
    public void showProgressBar() {

    }

    @Override
    public void hideProgress() {

    }
}
