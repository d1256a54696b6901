/*
 * Shows the page named by the "url" extra in a JavaScript-bridge web view, or a fallback view when
 * the extra is empty. Before loading, initData appends a language flag taken from default shared
 * preferences, the session token for the app's own hosts, and a server ip parameter. The back key
 * steps back through the web view history before leaving the screen. No presenter is created.
 */
package com.norrofen.hifish.chat.ui.activity;

import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.utils.StatusBarUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

public class TemplateMessageActivity extends BaseMvpActivity {


    private View tempRela;
    private BridgeWebView tempMv;
    /**
     * A stored value of 1 yields l=1; any other value, including the default 0, yields l=0.
     */
    private int language;
    private String url;

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_template_message;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(this, R.color.tabSelected);
        tempMv = (BridgeWebView) findViewById(R.id.temp_Mv);
        tempRela = findViewById(R.id.temp_rela);
    }

    @Override
    protected void initData() {
        super.initData();

        // These settings are applied before loadUrl so the first page load already runs with them.
        tempMv.getSettings().setJavaScriptEnabled(true);//启用js 
        tempMv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //设置JS网页自动打开窗口。
        tempMv.getSettings().setDomStorageEnabled(true);//启用或禁用DOM缓存。
        tempMv.getSettings().setDatabaseEnabled(true);//启用或禁用数据库。默认情况下没有开启缓存


        url = getIntent().getStringExtra("url");

        if (!TextUtils.isEmpty(url)) {

            language = PreferenceManager.getDefaultSharedPreferences(TemplateMessageActivity.this)
                    .getInt("language", 0);
            LogUtils.e(language);
            // Example: a url "page" becomes "page?l=0" and "page?a=1" becomes "page?a=1&l=0" for
            // any language other than 1.
            if (language != 1) {
                if (url.contains("?")) {
                    url = url + "&l=0";
                } else {
                    url = url + "?l=0";
                }
            } else {
                if (url.contains("?")) {
                    url = url + "&l=1";
                } else {
                    url = url + "?l=1";
                }
            }

            // the session token goes only to the app's own servers
            if (url.startsWith(Constants.BOX_URL) || url.startsWith(Constants.BASE_RELEASE_URL)) {
                url = url + "&t=" + SPUtils.getInstance().getString("token");
            }
            // Always joined with "&" because the language parameter already started a query
            // string.
            url = url + "&" + "ip=" + Constants.SERVER_IP;

            tempMv.loadUrl(url);
            // The chrome client is installed after loadUrl; onJsAlert only defers to the default
            // handling.
            tempMv.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                    return super.onJsAlert(view, url, message, result);
                }
            });


        } else {
            // A null or empty url hides the web view and shows tempRela instead.
            tempMv.setVisibility(View.GONE);
            tempRela.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back consumes the key while the web view has history; otherwise the default handling
        // closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && tempMv.canGoBack()) {
            tempMv.goBack();   //后退

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Progress hooks from the base class are left empty here.
     */
    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgress() {

    }
}
