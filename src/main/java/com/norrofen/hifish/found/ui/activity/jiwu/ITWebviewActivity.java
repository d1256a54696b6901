/*
 * Shows the box's IT web page in a JS-bridge WebView and reports a red-dot flag back to the
 * caller. initView configures the WebView, reads saved preferences and DAOs, then starts a thread
 * that probes Constants.BOX_URL and posts message 0 or 1 to the handler. The handler, on the main
 * thread, sets the cache mode, registers the bridge calls, and loads a URL chosen by the "type"
 * intent extra. The page's isShowRed call writes ishowRed, which back() returns with result code
 * 1002.
 */
package com.norrofen.hifish.found.ui.activity.jiwu;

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

public class ITWebviewActivity extends BaseMvpActivity {
    private BridgeWebView turbineWv;
    private Boolean isHaveNewKanDian = null;
    private ContactsListEntityDao contactsListEntityDao;
    private ConversationEntityDao conversationEntityDao;

    private String uid, ownId;
    private String shipId, shipName;
    private View progressBar;
    private List<PersonEntity> personEntities;
    private ArrayList<GroupListEntity> groupListEntities;
    private String token;
    private SpecialGroupEntityDao specialGroupEntityDao;
    private GroupDetailsEntityDao groupDetailsEntityDao;
    private BottomBarEntityDao bottomBarEntityDao;
    /**
     * False until the page calls isShowRed; back() passes it back as the extra "showred".
     */
    private boolean ishowRed;

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(this, R.color.tabSelected);
        turbineWv = findViewById(R.id.turbine_Mv);
        turbineWv.getSettings().setJavaScriptEnabled(true);
        turbineWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        turbineWv.getSettings().setDomStorageEnabled(true);
        turbineWv.getSettings().setDatabaseEnabled(true);
        shipId = SPUtils.getInstance().getString("shipId");
        shipName = SPUtils.getInstance().getString("shipName");
        token = SPUtils.getInstance().getString("token");
        ownId = SPUtils.getInstance().getString("ownId");
        bottomBarEntityDao = MyApplication.getDaoInstant().getBottomBarEntityDao();
        specialGroupEntityDao = MyApplication.getDaoInstant().getSpecialGroupEntityDao();
        conversationEntityDao = MyApplication.getDaoInstant().getConversationEntityDao();
        groupDetailsEntityDao = MyApplication.getDaoInstant().getGroupDetailsEntityDao();
        // The probe blocks, so it runs on its own thread; it only posts a message, and the handler
        // does all WebView work on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // the box's HTTP port answering stands for the ping (no ping command needed)
                boolean success = PortTestUtils.checkPort(Constants.BOX_URL, 10000);
                if (success) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * With no Looper given, this Handler uses the looper of the thread that creates the activity,
     * the main thread, and it handles the single probe message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reachable box gets the normal cache mode; an unreachable one gets LOAD_CACHE_ONLY,
            // so a page cached earlier can still be shown offline.
            switch (msg.what) {
                case 0:
                    turbineWv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    break;
                case 1:
                    turbineWv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
                    break;
            }
            // The createGroup bridge call is registered before any load starts.
            createGroup();
            String language = SpecGroupManage.getInstance().getLanguage(ITWebviewActivity.this);
            String intentStr = getIntent().getStringExtra("type");
            // Type "1" opens the IT index page and type "2" opens its HistorySession route;
            // without either value no page is loaded. With language "en", type 1 gives BOX_URL +
            // "c/gf?path=IT/index.html&l=en".
            if ("1".equals(intentStr)) {
                turbineWv.loadUrl(Constants.BOX_URL + "c/gf?" + "path=IT/index.html&l=" + language);
            } else if ("2".equals(intentStr)) {
                turbineWv.loadUrl(Constants.BOX_URL + "c/gf?" + "l=" + language + "&path=IT/index.html/#/HistorySession");
            }

            turbineWv.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    ToastUtils.showShort(message);
                    return super.onJsAlert(view, url, message, result);
                }
            });
            // A finish call from the page goes through back(), like the back key; the data sent is
            // not read.
            turbineWv.registerHandler("finish", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    back();
                }

            });

            turbineWv.registerHandler("isShowRed", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    // "0" keeps the dot shown; any other value, null included, clears the flag and
                    // posts CleanRedPointEntity(3) to EventBus subscribers.
                    if ("0".equals(data)) {
                        ishowRed = true;
                    } else {
                        ishowRed = false;
                        EventBus.getDefault().post(new CleanRedPointEntity(3));
                    }
                }

            });
        }

    };

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.turbine_webview_layout;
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

    @Override
    public void onBackPressed() {
        // back() calls setResult before finish, so the result is set before super.onBackPressed
        // runs.
        back();
        super.onBackPressed();
    }

    /**
     * Used by both the back key and the page's finish call, so the caller always gets code 1002
     * and the latest flag.
     */
    private void back(){
        Intent intent = new Intent();
        intent.putExtra("showred", ishowRed);
        setResult(1002, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With page history the key steps the page back once, and returning true keeps it from
        // reaching onBackPressed.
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

    /**
     * The JSON from the page is parsed into a SpecialGrouopEntity. The getA value selects the
     * action, and 3 is the only one handled. For example, getA 3 with getC null calls
     * openChat(code, true, this, "1").
     */
    public void createGroup() {
        turbineWv.registerHandler("createGroup", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                SpecialGrouopEntity specialGrouopEntity = GsonUtils.fromJson(data, SpecialGrouopEntity.class);
                int type = specialGrouopEntity.getA();
                String code = specialGrouopEntity.getB();
                String c = specialGrouopEntity.getC();
                // A null or empty value falls back to "1" before it is passed to openChat.
                String obj = TextUtils.isEmpty(c) ? "1" : c;
                switch (type) {
                    case 3://专家聊天
                        SpecGroupManage.getInstance().openChat(code, true, ITWebviewActivity.this, obj);
                        break;
                    default:
                        break;
                }
            }

        });
    }
}
