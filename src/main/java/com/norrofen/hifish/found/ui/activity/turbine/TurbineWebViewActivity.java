/*
 * Shows a turbine page from the box in a JavaScript-bridge WebView and keeps that page in step
 * with group events raised elsewhere in the app. initView registers this screen with EventBus,
 * configures the WebView, and starts a background probe of Constants.BOX_URL that posts 0 or 1 to
 * handler. On the main thread, handler sets the cache mode, registers the bridge handlers, loads
 * the page chosen by the "type" extra, and starts LiveActivity. When CloseGroupEntity or
 * OpenGroupEntity events arrive, the screen calls the page's "goHistory" or "goList" functions.
 * Leaving by either route goes through back(), which returns the red-dot flag with result 1002.
 * onDestroy ends the EventBus registration.
 */
package com.norrofen.hifish.found.ui.activity.turbine;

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
import com.blankj.utilcode.util.LogUtils;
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
import com.norrofen.hifish.found.entity.CloseGroupEntity;
import com.norrofen.hifish.found.entity.OpenGroupEntity;
import com.norrofen.hifish.ui.LiveActivity;
import com.norrofen.hifish.utils.PortTestUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 声呐web引擎
 */
public class TurbineWebViewActivity extends BaseMvpActivity {

    private View progressBar;
    private BridgeWebView turbineWv;
    private String shipId;
    private String shipName;
    private String ownId;
    private String token;
    private Boolean isHaveNewKanDian = null;
    private String uid;

    private SpecialGroupEntityDao specialGroupEntityDao;
    private ConversationEntityDao conversationEntityDao;
    private BottomBarEntityDao bottomBarEntityDao;
    private GroupDetailsEntityDao groupDetailsEntityDao;
    private ContactsListEntityDao contactsListEntityDao;
    private ArrayList<GroupListEntity> groupListEntities;
    private List<PersonEntity> personEntities;
    /**
     * Only the "isShowRed" bridge handler sets this flag. It starts as false, and back() reports
     * whatever value it holds last.
     */
    private boolean ishowRed;

    @Override
    protected int bindLayoutId() {
        return R.layout.turbine_webview_layout;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(this, R.color.tabSelected);
        // turbineWv is assigned before the EventBus registration below. The event subscribers call
        // into it, so they never find it null.
        turbineWv = (BridgeWebView) findViewById(R.id.turbine_Mv);
        //注册EventBus
        EventBus.getDefault().register(this);

        // The bridge needs JavaScript. DOM storage lets the page keep local data.
        turbineWv.getSettings().setJavaScriptEnabled(true);
        turbineWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        turbineWv.getSettings().setDomStorageEnabled(true);
        //开启 database storage API 功能
        turbineWv.getSettings().setDatabaseEnabled(true);

        shipId = SPUtils.getInstance().getString("shipId");
        shipName = SPUtils.getInstance().getString("shipName");
        token = SPUtils.getInstance().getString("token");
        ownId = SPUtils.getInstance().getString("ownId");
        bottomBarEntityDao = MyApplication.getDaoInstant().getBottomBarEntityDao();
        specialGroupEntityDao = MyApplication.getDaoInstant().getSpecialGroupEntityDao();
        conversationEntityDao = MyApplication.getDaoInstant().getConversationEntityDao();
        groupDetailsEntityDao = MyApplication.getDaoInstant().getGroupDetailsEntityDao();

        // The port probe is network I/O and so must stay off the main thread. Its result reaches
        // the UI only as a message to handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // the box's HTTP port answering stands for the ping (no ping command needed)
                boolean statu = PortTestUtils.checkPort(Constants.BOX_URL, 10000);
                if (statu) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Created with the Activity on the main thread. A what of 0 means the page host answered the
     * ping and 1 means it did not. The page load, the LiveActivity start and the handler
     * registration follow either way, unless the screen was left before the check ended.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // isFinishing is already true once finish() has been called, while isDestroyed becomes
            // true only after onDestroy. Checking both covers a user who leaves at any point
            // during the probe.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // 连接了内网
                    turbineWv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);  // 有网络时使用缓存）
                    break;
                case 1:
                    // 没有内网
                    turbineWv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存
                    break;
            }
            // The "createGroup" handler is registered before loadUrl, so it exists by the time the
            // page's scripts run.
            createGroup();
            // 声纳
            String language = SpecGroupManage.getInstance().getLanguage(TurbineWebViewActivity.this);
            String stringExtra = getIntent().getStringExtra("type");
            // A "type" of "1" opens the turbine index page and "2" opens the HistorySession route.
            // Any other value loads no page, but LiveActivity still starts and the handlers are
            // still registered.
            if ("1".equals(stringExtra)) {
                //声纳发起
                turbineWv.loadUrl(Constants.BOX_URL + "c/gf?path=turbine/index.html&l=" + language);
            } else if ("2".equals(stringExtra)) {
                //历史记录--查询
                turbineWv.loadUrl(Constants.BOX_URL + "c/gf?l=" + language + "&path=turbine/index.html/#/HistorySession");
            }
            // 打开直播页面
            startActivity(new Intent(TurbineWebViewActivity.this, LiveActivity.class).putExtra("refresh", true));
            // Alerts become short toasts. The inherited onJsAlert returns false, so the default
            // dialog also appears.
            turbineWv.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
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
                    // A payload of exactly "0" keeps the dot. Any other payload, including null,
                    // clears it and posts CleanRedPointEntity(1).
                    if ("0".equals(data)) {
                        ishowRed = true;
                    } else {
                        ishowRed = false;
                        EventBus.getDefault().post(new CleanRedPointEntity(1));
                    }
                }
            });
        }
    };

    private void back() {
        Intent intent = new Intent();
        //是否显示红点
        intent.putExtra("showred", ishowRed);
        // Result code 1002 carries the "showred" extra to the caller, whether the page or the back
        // key triggered the close.
        setResult(1002, intent);
        finish();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * EventBus picks a subscriber by its parameter type, so the two refreshChatList methods handle
     * different events. MAIN mode delivers them on the UI thread, as callHandler requires. The
     * page's reply to "goHistory" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshChatList(CloseGroupEntity event) {
        turbineWv.callHandler("goHistory", "调用js的方法", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshChatList(OpenGroupEntity event) {
        // The page is told to show its list only when the opened group reports success. A failed
        // open leaves the page unchanged.
        if (event.isIssuccess()) {
            turbineWv.callHandler("goList", "调用js的方法", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. With no history left, back() returns the result
        // and finishes. Returning true means super never handles the back key here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && turbineWv.canGoBack()) {  //表示按返回键
            turbineWv.goBack();   //后退
            return true;    //已处理
        }
        // 监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed screen whose WebView is gone.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 注册 createGroup 回调，打开群聊
     */
    public void createGroup() {
        turbineWv.registerHandler("createGroup", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // The raw payload is logged at error level before parsing.
                LogUtils.e(data);
                // A selects the action, B is the group id, and C is the chat type, which becomes
                // "1" when null or empty. Only A == 3 opens a chat. For example, A=3 with C set to
                // "2" calls openChat(B, true, this, "2"), and any other A does nothing.
                SpecialGrouopEntity grouopEntity = GsonUtils.fromJson(data, SpecialGrouopEntity.class);
                int type = grouopEntity.getA();
                String groupId = grouopEntity.getB();
                String chatType = grouopEntity.getC();
                if (TextUtils.isEmpty(chatType)) {
                    chatType = "1";
                }
                switch (type) {
                    case 3:
                        /**
                         * 声呐发起
                         */
                        SpecGroupManage.getInstance().openChat(groupId, true, TurbineWebViewActivity.this, chatType);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgress() {

    }

}
