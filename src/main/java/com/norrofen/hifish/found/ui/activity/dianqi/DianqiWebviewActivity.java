/*
 * Hosts a JS-bridge web page served by the box under Constants.BOX_URL and reports back to the
 * caller whether a red dot should stay shown. initView starts a background port check, and its
 * result arrives on the main thread through the handler as message 0 or 1. Only then does the
 * handler pick the cache mode, load the page chosen by the "type" extra and register the bridge
 * handlers the page calls. Those handlers share ishowRed with back(), which returns it in the
 * activity result when the page or the back key closes the screen.
 */
package com.norrofen.hifish.found.ui.activity.dianqi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.utils.StatusBarUtil;
import com.norrofen.hifish.chat.entity.SpecialGrouopEntity;
import com.norrofen.hifish.contacts.entity.GroupListEntity;
import com.norrofen.hifish.contacts.entity.PersonEntity;
import com.norrofen.hifish.db.BottomBarEntityDao;
import com.norrofen.hifish.db.ContactsListEntityDao;
import com.norrofen.hifish.db.ConversationEntityDao;
import com.norrofen.hifish.db.GroupDetailsEntityDao;
import com.norrofen.hifish.db.SpecialGroupEntityDao;
import com.norrofen.hifish.found.SpecGroupManage;
import com.norrofen.hifish.found.entity.CleanRedPointEntity;
import com.norrofen.hifish.utils.PortTestUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DianqiWebviewActivity extends BaseMvpActivity {

    private BridgeWebView turbineWv;
    private String shipName, shipId, token, uid, ownId;
    private View progressBar;
    private ArrayList<GroupListEntity> groupListEntities;
    private List<PersonEntity> personEntities;
    //数据库
    private BottomBarEntityDao bottomBarEntityDao;
    private SpecialGroupEntityDao specialGroupEntityDao;
    private ConversationEntityDao conversationEntityDao;
    private ContactsListEntityDao contactsListEntityDao;
    private GroupDetailsEntityDao groupDetailsEntityDao;
    /**
     * Starts false and is changed only by the page's "isShowRed" call; back() sends it to the
     * caller as the "showred" extra.
     */
    private boolean ishowRed;
    private Boolean isHaveNewKanDian = null;



    /**
     * Built on the thread that constructs the activity, so handleMessage runs on that looper even
     * though the port-check thread sends the message.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Message 0 means the port check succeeded, so the page is fetched normally
                    // from the network.
                    turbineWv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    break;
                case 1:
                    // Message 1 means the port check failed, so cached copies are used where they
                    // exist and the network is tried only on a cache miss.
                    turbineWv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    break;
            }
            // Bridge handlers are registered in the same main-thread message that calls loadUrl,
            // so they exist before the page's scripts can run.
            createGroup();

            String language = SpecGroupManage.getInstance().getLanguage(DianqiWebviewActivity.this);

            // Only "1" (main page) and "2" (the HistorySession route) load anything; a missing or
            // other type leaves the view empty, though the handlers are still registered.
            String type = getIntent().getStringExtra("type");
            if("1".equals(type)) {
                turbineWv.loadUrl(Constants.BOX_URL + "c/gf?path=dianqi/index.html&l=" + language);
            }else if("2".equals(type)){
                turbineWv.loadUrl(Constants.BOX_URL + "c/gf?l=" + language +"&path=dianqi/index.html/#/HistorySession");
            }


            turbineWv.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // Shows the page's alert text as a toast and still lets the default handling
                    // run.
                    ToastUtils.showShort(message);
                    return super.onJsAlert(view, url, message, result);
                }
            });

            turbineWv.registerHandler("finish", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    back();
                }
            });
            turbineWv.registerHandler("isShowRed", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    // "0" keeps the dot; any other value, including null, clears it here and posts
                    // CleanRedPointEntity(5) so other screens drop it as well.
                    if ("0".equals(data)) {
                        ishowRed = true;
                    } else {
                        //否则清除红点
                        ishowRed = false;
                        EventBus.getDefault().post(new CleanRedPointEntity(5));
                    }
                }
            });
        }
    };
    @Override
    protected int bindLayoutId() {
        return R.layout.turbine_webview_layout;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(this, R.color.tabSelected);
        turbineWv = findViewById(R.id.turbine_Mv);
        turbineWv.getSettings().setJavaScriptEnabled(true);
        turbineWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        turbineWv.getSettings().setDomStorageEnabled(true);
        turbineWv.getSettings().setDatabaseEnabled(true);

        // shipId, shipName, token and ownId are read from shared preferences but are not used
        // again in this class.
        shipId = (String) SPUtils.getInstance().getString("shipId");
        shipName = (String) SPUtils.getInstance().getString("shipName");
        token = (String) SPUtils.getInstance().getString("token");
        ownId = (String) SPUtils.getInstance().getString("ownId");

        bottomBarEntityDao = MyApplication.getDaoInstant().getBottomBarEntityDao();
        specialGroupEntityDao = MyApplication.getDaoInstant().getSpecialGroupEntityDao();
        conversationEntityDao = MyApplication.getDaoInstant().getConversationEntityDao();
        groupDetailsEntityDao = MyApplication.getDaoInstant().getGroupDetailsEntityDao();
        // checkPort runs off the main thread, and only the message it sends (0 or 1) brings the
        // result back to the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // the box's HTTP port answering stands for the ping (no ping command needed)
                boolean available = PortTestUtils.checkPort(Constants.BOX_URL, 10000);
                if (available) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // back() already calls finish() and sets the result before the default back handling runs,
        // so the result code is 1002 rather than a cancel.
        back();
        super.onBackPressed();
    }

    private void back() {
        Intent intent = new Intent();
        intent.putExtra("showred", ishowRed);
        // Result code 1002 with the "showred" extra is what the starting screen receives, whether
        // the page's "finish" call or the back key triggered it.
        setResult(1002, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the web history; only when the page has no history
        // does it reach onBackPressed and close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && turbineWv.canGoBack()) {
            turbineWv.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void createGroup() {
        turbineWv.registerHandler("createGroup", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page sends JSON; field a picks the action, b is passed as the serial and c
                // is passed on as psy.
                SpecialGrouopEntity specialGrouopEntity = GsonUtils.fromJson(data, SpecialGrouopEntity.class);
                int type = specialGrouopEntity.getA();
                String psy = specialGrouopEntity.getC();
                String serial = specialGrouopEntity.getB();

                if (TextUtils.isEmpty(psy)) {
                    // An empty or missing c falls back to "1" before it is passed to openChat.
                    psy = "1";
                }
                // Only action 3 is handled, opening the chat for serial through SpecGroupManage;
                // e.g. {"a":3,"b":"S1"} opens S1 with psy "1", and any other action is ignored.
                switch (type) {
                    case 3:
                        SpecGroupManage.getInstance().openChat(serial, true, DianqiWebviewActivity.this,psy);
                        break;
                    default:
                        break;
                }
            }
        });
    }


}
