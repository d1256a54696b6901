/*
 * Shows the box's sea map page for the current ship and answers the page's requests for ship data.
 * initView sets up the web view, reads token, ship name and own id from SPUtils, and starts a
 * thread that probes the box's port. The probe posts message 0 (reachable) or 1 (not) to the
 * main-thread handler, which sets the cache mode, builds and loads the URL, and registers two
 * bridge calls. getShipMsg sends the stored ship record for the own id as JSON; Javajs sends back
 * the intent's shipDetails. The back key walks the page history first.
 */
package com.norrofen.hifish.found.ui.activity.seamap;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.utils.StatusBarUtil;
import com.norrofen.hifish.db.ShipVoEntityDao;
import com.norrofen.hifish.found.SpecGroupManage;
import com.norrofen.hifish.found.entity.ShipVoEntity;
import com.norrofen.hifish.utils.PortTestUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

import java.util.List;

public class SeaMapWebViewActivity extends BaseMvpActivity {

    private BridgeWebView seaMapWv;
    private String url;
    private String token;
    private String shipName;
    private String language;
    private String uid;
    /**
     * Raw "shipDetails" intent extra; read in the handler and sent back to the page by Javajs.
     */
    private String shipDetails;
    private ShipVoEntityDao shipVoEntityDao;
    /**
     * Built during construction on the main thread, so its work runs on the UI thread; nothing
     * loads until the probe answers.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    seaMapWv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);  //有网状态下，使用默认缓存策略
                    break;

                case 1:
                    seaMapWv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //无网状态下 优先使用缓存（即使已过期）；缓存不可用时从网络获取。
                    break;

                default:
                    break;
            }
            language = SpecGroupManage.getInstance().getLanguage(SeaMapWebViewActivity.this);
            // The ship name is percent-encoded so spaces and symbols keep the query intact: "Sea
            // Star" becomes "Sea%20Star". Token and language go in as they are.
            url = Constants.BOX_URL + "c/gf?path=dist/index.html&shipName=" + Uri.encode(shipName) + "&t=" + token + "&l=" + language;
            Intent intent = getIntent();
            shipDetails = intent.getStringExtra("shipDetails");
            // shipData is added only when the extra splits into at least two comma parts:
            // "12.5,30.1" qualifies, while "12.5" or "12.5," (trailing empty parts are dropped)
            // keeps the plain URL.
            if (shipDetails != null && shipDetails.split(",").length >= 2) {
                url = Constants.BOX_URL + "c/gf?path=dist/index.html&shipName=" + Uri.encode(shipName) + "&t=" + token + "&shipData=" + Uri.encode(shipDetails) + "&l=" + language;
            }


            seaMapWv.loadUrl(url);
            // Fetched before the bridge handlers are registered, so getShipMsg always has a DAO.
            shipVoEntityDao = MyApplication.getDaoInstant().getShipVoEntityDao();

            seaMapWv.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    ToastUtils.showShort("toast");
                    return super.onJsAlert(view, url, message, result);
                }
            });

            seaMapWv.registerHandler("getShipMsg", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    LogUtils.e("js返回：" + data);
                    // Finds the ShipVoEntity whose Uid equals the "ownId" from initView, taking at
                    // most one row.
                    List<ShipVoEntity> entityList = shipVoEntityDao.queryBuilder().where(ShipVoEntityDao.Properties.Uid.eq(uid)).limit(1).list();
                    String json = "";
                    // With no match the page gets an empty string rather than JSON.
                    if (entityList.size() > 0) {
                        json = GsonUtils.toJson(entityList.get(0));
                        LogUtils.e(json);
                    }
                    // Always answers, so the page's callback runs in either case.
                    function.onCallBack(json);
                }
            });

            seaMapWv.registerHandler("Javajs", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    LogUtils.e("进入了Javajs方法,data===========" + data);
                    // Sends shipDetails unchanged, null if the intent had no such extra.
                    function.onCallBack(shipDetails);
                    LogUtils.e("回调成功,参数为----->" + shipDetails);


                }
            });
        }
    };

    @Override
    protected int bindLayoutId() {
        return R.layout.sea_map_webview_layout;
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
        StatusBarUtil.setStatusBarColor(SeaMapWebViewActivity.this, R.color.tabSelected);
        seaMapWv = findViewById(R.id.seamap_Mv);
        seaMapWv.getSettings().setJavaScriptEnabled(true);
        seaMapWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        seaMapWv.getSettings().setDomStorageEnabled(true);
        seaMapWv.getSettings().setDatabaseEnabled(true);
        String shipId = SPUtils.getInstance().getString("shipId");
        token = SPUtils.getInstance().getString("token");
        shipName = SPUtils.getInstance().getString("shipName");
        uid = SPUtils.getInstance().getString("ownId");


        // checkPort is a blocking network check, so it runs off the main thread, and only the
        // message code crosses back to the handler.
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

    @Override
    protected void initData() {
        super.initData();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous map page while history exists; otherwise the activity handles
        // it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && seaMapWv.canGoBack()) {
            seaMapWv.goBack();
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
}
