/*
 * Shows a page served from the box in a JavaScript-bridge WebView and returns a red-dot flag to
 * the caller. initView turns on JavaScript and storage, reads saved values and DAOs, and then
 * starts a background thread that probes Constants.BOX_URL. That thread posts 0 or 1 to handler.
 * On the main thread, handler sets the cache mode, registers the bridge handlers, and loads the
 * page chosen by the "type" extra. When the page calls "finish", or the user presses back, back()
 * puts the latest ishowRed into result 1002 and closes the screen.
 */
package com.norrofen.hifish.found.ui.activity.tongdao;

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

public class TongdaoWebviewActivity extends BaseMvpActivity {

    private BridgeWebView turbineWv;
    private View progressBar;
    private String shipId;
    private String shipName;
    private String ownId;
    private String token;
    private Boolean isHaveNewKanDian = null;
    private String uid;
    private SpecialGroupEntityDao specialGroupEntityDao;
    private GroupDetailsEntityDao groupDetailsEntityDao;
    private ConversationEntityDao conversationEntityDao;
    private List<PersonEntity> personEntities;
    private BottomBarEntityDao bottomBarEntityDao;
    private ContactsListEntityDao contactsListEntityDao;
    private ArrayList<GroupListEntity> groupListEntities;
    /**
     * Only the "isShowRed" bridge handler sets this flag. If the page never calls it, back()
     * reports the default false.
     */
    private boolean ishowRed;

    @Override
    protected int bindLayoutId() {
        return R.layout.turbine_webview_layout;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(this, R.color.tabSelected);
        turbineWv = (BridgeWebView) findViewById(R.id.turbine_Mv);
        // The bridge handlers registered later only work if JavaScript is enabled. DOM and
        // database storage let the page keep its own local data between loads.
        turbineWv.getSettings().setJavaScriptEnabled(true);
        turbineWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        turbineWv.getSettings().setDomStorageEnabled(true);
        turbineWv.getSettings().setDatabaseEnabled(true);

        // SPUtils returns an empty string for a missing key, so these fields are never null.
        shipId = SPUtils.getInstance().getString("shipId");
        shipName = SPUtils.getInstance().getString("shipName");
        token = SPUtils.getInstance().getString("token");
        ownId = SPUtils.getInstance().getString("ownId");

        bottomBarEntityDao = MyApplication.getDaoInstant().getBottomBarEntityDao();
        specialGroupEntityDao = MyApplication.getDaoInstant().getSpecialGroupEntityDao();
        conversationEntityDao = MyApplication.getDaoInstant().getConversationEntityDao();
        groupDetailsEntityDao = MyApplication.getDaoInstant().getGroupDetailsEntityDao();

        // The probe does network I/O, so it runs off the main thread. Its only output is a message
        // to handler, which keeps every WebView call on the UI thread.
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
     * A Handler built without a Looper binds to the thread that constructs the Activity, which is
     * the main thread. A what of 0 and a what of 1 lead to the same steps and differ only in cache
     * mode.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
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

            // This registers "createGroup" before loadUrl, so the handler already exists when the
            // page's scripts start calling the bridge.
            createGroup();
            String language = SpecGroupManage.getInstance().getLanguage(TongdaoWebviewActivity.this);
            String stringExtra = getIntent().getStringExtra("type");
            // A "type" of "1" opens the index page and "2" opens the HistorySession route. Any
            // other value, or a missing extra, loads no page, but the handlers below are still
            // registered.
            if ("1".equals(stringExtra)) {
                turbineWv.loadUrl(Constants.BOX_URL + "c/gf?path=tongdao/index.html&l=" + language);
            } else if ("2".equals(stringExtra)) {
                //历史记录--查询
                turbineWv.loadUrl(Constants.BOX_URL + "c/gf?l=" + language + "&path=tongdao/index.html/#/HistorySession");
            }
            // Each JavaScript alert becomes a short toast. The inherited onJsAlert returns false,
            // so the WebView also shows its default alert dialog.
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
            // A payload of exactly "0" keeps the dot. Any other payload, including null, clears it
            // and posts CleanRedPointEntity(4) to EventBus subscribers elsewhere.
            turbineWv.registerHandler("isShowRed", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    if ("0".equals(data)) {
                        ishowRed = true;
                    } else {
                        ishowRed = false;
                        EventBus.getDefault().post(new CleanRedPointEntity(4));
                    }
                }
            });
        }
    };

    private void back() {
        Intent intent = new Intent();
        //是否显示红点
        intent.putExtra("showred", ishowRed);
        // The caller receives result code 1002 with the "showred" extra, whichever path triggered
        // the close.
        setResult(1002, intent);
        finish();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's page history. Only when that history is empty does super
        // handle the key, which leads to onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && turbineWv.canGoBack()) {  //表示按返回键
            turbineWv.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // back() sets the result before super runs, so the caller still gets "showred".
        back();
        super.onBackPressed();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 注册 createGroup 回调，打开群聊
     */
    public void createGroup() {
        turbineWv.registerHandler("createGroup", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The bridge payload is JSON parsed into SpecialGrouopEntity. A selects the
                // action, B is the group id, and C is the chat type, which becomes "1" when null
                // or empty. Only A == 3 opens a chat. For example, A=3 with an empty C calls
                // openChat(B, true, this, "1"), and any other A is ignored.
                SpecialGrouopEntity grouopEntity = GsonUtils.fromJson(data, SpecialGrouopEntity.class);
                int type = grouopEntity.getA();
                String groupId = grouopEntity.getB();
                String chatType = grouopEntity.getC();
                if (TextUtils.isEmpty(chatType)) {
                    chatType = "1";
                }
                switch (type) {
                    case 3:
                        SpecGroupManage.getInstance().openChat(groupId, true, TongdaoWebviewActivity.this, chatType);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }
}
