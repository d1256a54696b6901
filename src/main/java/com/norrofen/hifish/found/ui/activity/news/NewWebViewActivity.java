/*
 * Shows the box's news list page in a bridge web view, opened at one article when a news event
 * names one. initView sets up the web view and registers with EventBus, which delivers any pending
 * sticky NewsEntity into id. It then starts a thread that probes the box's port and posts message
 * 0 (reachable) or 1 (not) to the main-thread handler. The handler picks the cache mode, builds
 * and loads the URL, and registers the page's bridge calls. onStop drops the sticky event so it is
 * not reused; the back key walks the page history first.
 */
package com.norrofen.hifish.found.ui.activity.news;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.utils.StatusBarUtil;
import com.norrofen.hifish.db.NewsEntityDao;
import com.norrofen.hifish.found.SpecGroupManage;
import com.norrofen.hifish.found.entity.CleanRedPointEntity;
import com.norrofen.hifish.found.entity.NewRedPointEntity;
import com.norrofen.hifish.found.entity.news.NewsEntity;
import com.norrofen.hifish.utils.PortTestUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新闻列表
 */
public class NewWebViewActivity extends BaseMvpActivity {

    private BridgeWebView newsWv;
    private ProgressBar progressBar;
    private String listHtml;
    /**
     * Article id as text; stays null unless a sticky NewsEntity was delivered, and then the URL
     * gets no id parameter.
     */
    private String id;
    private String shipId;
    private String uid;
    private NewsEntityDao newsEntityDao;

    @Override
    protected int bindLayoutId() {
        return R.layout.news_webview_layout;
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }


    @Override
    public BasePresenter initPresenter() {
        // No presenter; the page does its own work through the web view.
        return null;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(NewWebViewActivity.this, R.color.tabSelected);
        // Must run before the probe thread starts: registering on the main thread hands any sticky
        // NewsEntity to getNewsId at once, so id is set before the handler builds the URL.
        EventBus.getDefault().register(NewWebViewActivity.this);

        newsWv = findViewById(R.id.news_Mv);
        newsWv.getSettings().setJavaScriptEnabled(true);
        newsWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        newsWv.getSettings().setDomStorageEnabled(true);
        newsWv.getSettings().setDatabaseEnabled(true);
        WebSettings settings = newsWv.getSettings();
        // File URLs may not reach other origins or other files, while the web view itself may
        // still load file data.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        settings.setAllowFileAccessFromFileURLs(false);
        shipId = SPUtils.getInstance().getString("shipId");

        newsEntityDao = MyApplication.getDaoInstant().getNewsEntityDao();

        // checkPort is a blocking network check, so it runs off the main thread; only the result
        // crosses back, as a bare message code.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // the box's HTTP port answering stands for the ping (no ping command needed)
                if (PortTestUtils.checkPort(Constants.BOX_URL, 10000)) {
                    handler.sendEmptyMessage(0);

                } else {
                    handler.sendEmptyMessage(1);

                }
            }
        }).start();//开启一个线程执行ping


    }

    /**
     * Sticky so an event posted before this screen opened is still delivered on registration; MAIN
     * keeps the write to id on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getNewsId(NewsEntity evenBusMessage) {
        // An entity with id 42 gives "42", which later becomes "&id=42" in the page URL.
        id = String.valueOf(evenBusMessage.id);
        LogUtils.e(id);
    }


    @Override
    protected void initData() {
        super.initData();


    }

    /**
     * Built during construction on the main thread, so handleMessage runs there and can touch the
     * web view; it does all loading, so nothing shows until the probe answers.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The code only chooses the cache mode; both cases then go on to load the same URL.
            switch (msg.what) {
                case 0:
                    newsWv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);  //有网状态下，使用默认缓存策略
                    break;

                case 1:
                    newsWv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //无网状态下 优先使用缓存（即使已过期）；缓存不可用时从网络获取。
                    break;

                default:
                    break;
            }
            String language = SpecGroupManage.getInstance().getLanguage(NewWebViewActivity.this);
            // With language "en" and id "42" this gives BOX_URL +
            // "c/gf?path=newslist/index.html&l=en&id=42".
            listHtml = Constants.BOX_URL + "c/gf?path=newslist/index.html&l=" + language;
            // The article a news notification announced (sticky NewsEntity) opens in the page.
            if (id != null) listHtml += "&id=" + id;
            newsWv.loadUrl(listHtml);

            // A page alert shows a fixed short toast, then gets the default alert handling.
            newsWv.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    ToastUtils.showShort("toast");
                    return super.onJsAlert(view, url, message, result);
                }
            });
            // Lets the page close this screen.
            newsWv.registerHandler("finish", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    finish();
                }
            });
            // The page reports unread news; both events carry the same value 6 to the red-point
            // listeners.
            newsWv.registerHandler("haveNewNew", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    // Matched by substring with "0" tested first, so data holding both "0" and "1"
                    // clears the point; data with neither posts nothing.
                    if (data.contains("0")) {
                        EventBus.getDefault().post(new CleanRedPointEntity(6));
                    } else if (data.contains("1")) {
                        EventBus.getDefault().post(new NewRedPointEntity(6));
                    }
                }
            });
        }
    };

    /**
     * 网页可后退时返回上一页，否则按默认处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the web view has history; otherwise the activity
        // handles it and closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && newsWv.canGoBack()) {
            newsWv.goBack();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(NewWebViewActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After using a given event, you should make sure that you remove it
        NewsEntity stickyEvent = EventBus.getDefault().getStickyEvent(NewsEntity.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

}
