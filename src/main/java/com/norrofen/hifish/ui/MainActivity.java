/*
 * Hosts the app's five-tab main screen and prepares local data when it starts. In onCreate the
 * activity applies its theme and layout, builds the bottom navigation bar and its badge dots from
 * the bottom-bar table, and registers for EventBus events. It then loads or seeds the message
 * index, starts the background services when it is opened after a login or restart, and rewrites
 * chat rows left in an unfinished state. While running it re-reads the badge table on each
 * BottomBarEntity event, finishes on an ExitLoginEntity event, hides the keyboard on taps outside
 * a focused EditText, and needs two back presses to exit.
 */
package com.norrofen.hifish.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.BottomBarEntity;
import com.norrofen.hifish.base.utils.PermissionsManager;
import com.norrofen.hifish.base.utils.PermissionsResultAction;
import com.norrofen.hifish.chat.entity.MsgIndexEntity;
import com.norrofen.hifish.chat.thread.FetchFishThread;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.db.BottomBarEntityDao;
import com.norrofen.hifish.db.ChatEntityDao;
import com.norrofen.hifish.db.MsgIndexEntityDao;
import com.norrofen.hifish.found.GetKeyService;
import com.norrofen.hifish.found.GetTimeService;
import com.norrofen.hifish.chat.ui.fragment.ChatFragment;
import com.norrofen.hifish.contacts.ui.fragment.ContactsFragment;
import com.norrofen.hifish.found.ui.fragment.FoundFragment;
import com.norrofen.hifish.found.ui.fragment.NorroFenFragment;
import com.norrofen.hifish.mine.entity.ExitLoginEntity;
import com.norrofen.hifish.mine.ui.fragment.MineFragment;
import com.norrofen.hifish.service.GetIpService;
import com.norrofen.hifish.service.KeepLiveService;
import com.norrofen.hifish.service.LiveService;
import com.github.jokar.multilanguages.library.MultiLanguage;
import com.next.easynavigation.view.EasyNavigationBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private boolean isLogin;
    private boolean isRestart;
    private EditText searchEt;
    private LinearLayout homeLinear;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press is always more than 2000 ms after it.
     */
    private long firstTime;
    private EasyNavigationBar homeBottomBar;
    private String[] tabText;
    private int[] normalIcon;
    private int[] selectIcon;
    /**
     * Kept in the same order as tabText, normalIcon and selectIcon, because the navigation bar
     * pairs them by index.
     */
    private List<Fragment> fragments;
    private BottomBarEntityDao bottomBarEntityDao;
    private MsgIndexEntityDao msgIndexEntityDao;
    private ChatEntityDao chatEntityDao;


    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with AppTheme.
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_main);
        init();

        // Runs after init(), which never assigns chatEntityDao, so updateMsgStatus fetches that
        // DAO itself.
        updateMsgStatus();
    }

    /**
     * 将上次未发送完成的消息标记为发送失败，并重置录音中的语音时长
     */
    private void updateMsgStatus() {
        if (chatEntityDao == null) {
            chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
        }
        // Only rows whose sender is the stored "ownId" and whose IsSendSuccess is "0" are
        // selected. Each one is set to "2" and written back row by row.
        List<ChatEntity> chatEntities = chatEntityDao.queryBuilder()
                .where(ChatEntityDao.Properties.SenderId.eq(SPUtils.getInstance().getString("ownId"))
                        , ChatEntityDao.Properties.IsSendSuccess.eq("0"))
                .list();
        if (chatEntities != null && chatEntities.size() > 0) {
            for (int i = 0; i < chatEntities.size(); i++) {
                ChatEntity chatEntity = chatEntities.get(i);
                chatEntity.setIsSendSuccess("2");
                chatEntityDao.update(chatEntity);
            }
        }

        // Unlike the query above, this one has no sender filter. Any row with SpeakTime 3 gets
        // 1.0F, whoever sent it.
        List<ChatEntity> speakEntitys = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.SpeakTime.eq(3)).list();
        if (speakEntitys != null && speakEntitys.size() > 0) {
            for (int i = 0; i < speakEntitys.size(); i++) {
                ChatEntity chatEntity = speakEntitys.get(i);
                chatEntity.setSpeakTime(1.0F);
                chatEntityDao.update(chatEntity);
            }
        }

    }

    //在onCreate中调用
    private void init() {
        initView();
        initData();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved locale before the activity reads any resources, so
        // strings such as the tab titles load in that language.
        super.attachBaseContext(MultiLanguage.setLocal(newBase));
    }

    private void initData() {
        msgIndexEntityDao = MyApplication.getDaoInstant().getMsgIndexEntityDao();
        // Reads the index rows for the current "ownId". With rows present, the lastIndex of the
        // last row returned is copied to the "MessageId" preference. With none, a row with index
        // -1 and lastIndex "-1" is saved and "MessageId" is not written on this run.
        List<MsgIndexEntity> msgIndexEntities = msgIndexEntityDao.queryBuilder().where(MsgIndexEntityDao.Properties.UserId.eq(SPUtils.getInstance().getString("ownId"))).list();
        if (msgIndexEntities != null && msgIndexEntities.size() > 0) {
            String messageId1=msgIndexEntities.get(msgIndexEntities.size() - 1).lastIndex;
            SPUtils.getInstance().put("MessageId", messageId1);
        } else {
            MsgIndexEntity msgIndexEntity = new MsgIndexEntity(null, SPUtils.getInstance().getString("ownId"), null, Integer.valueOf(-1), "-1");
            msgIndexEntityDao.save(msgIndexEntity);
        }
        Intent intent = getIntent();
        // Both extras default to false. That means a normal launch starts no services here.
        isLogin = intent.getBooleanExtra("isLogin", false);
        isRestart = intent.getBooleanExtra("isRestart", false);
        if (isLogin || isRestart) {
            // The fields are cleared at once. The services below start only once for the intent
            // that carried the flag.
            isLogin = false;
            isRestart = false;
            FetchFishThread.getInstance();
            ServiceUtils.startService(LiveService.class);
            ServiceUtils.startService(KeepLiveService.class);
            ServiceUtils.startService(GetTimeService.class);
            ServiceUtils.startService(GetKeyService.class);
            // GetIpService is started directly instead of through ServiceUtils, because it needs
            // the "isCommon" extra.
            startService(new Intent(this, GetIpService.class).putExtra("isCommon", true));
        }


    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        // onResume runs after this and sets the toast text colour to white, so the black set here
        // is overridden.
        ToastUtils.getDefaultMaker().setTextColor(ColorUtils.getColor(R.color.black));

        String label = getString(R.string.app_name);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
        // ActivityManager.TaskDescription and setTaskDescription exist only from API 21, so older
        // devices skip the recents label, icon and colour.
        if (Build.VERSION.SDK_INT >= 21) {
            int color = getResources().getColor(R.color.black);
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(label, icon, color);
            setTaskDescription(taskDescription);
        }
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(String permission) {

            }
        });
        homeLinear = findViewById(R.id.home_linear);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        // Pushes homeLinear down by the status bar height so its content does not sit under the
        // coloured status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(homeLinear);
        homeBottomBar = findViewById(R.id.home_bottomBar);
        initbottomView();
    }
    //接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeThisActivity(ExitLoginEntity mLogin) {
        // Delivered on the main thread, so finish() is called from the UI thread whichever thread
        // posted the event.
        finish();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of initbottomView, which runs once per onCreate.
        EventBus.getDefault().unregister(this);
    }
    private void initbottomView() {
        tabText = new String[]{getString(R.string.tab_chat), getString(R.string.tab_contacts), getString(R.string.tab_found), getString(R.string.Fishing_log), getString(R.string.mine)};
        //未选中icon
        normalIcon = new int[]{R.drawable.tab_chat_notsel, R.drawable.contacts_noselected, R.drawable.tab_found_notsel, R.drawable.tab_gongju_notsel, R.drawable.tab_mine_notsel};
        //选中时icon
        selectIcon = new int[]{R.drawable.tab_chat_sel, R.drawable.contacts_selected, R.drawable.tab_found_sel, R.drawable.tab_gongju_sel, R.drawable.tab_mine_sel};
        //存放Fragment
        fragments = new ArrayList<>();
        // Fragment order must match tabText, normalIcon and selectIcon, and the badge indices: 0 chat,
        // 1 contacts, 2 app centre, 3 fishing log, 4 mine.
        fragments.add(new ChatFragment());
        fragments.add(new ContactsFragment());
        fragments.add(new FoundFragment());
        fragments.add(new NorroFenFragment());
        fragments.add(new MineFragment());
        // Icon size, bar height, text size and the hint-dot offsets are passed as plain numbers to
        // the navigation bar builder. The fragment list and the support FragmentManager go with
        // them.
        homeBottomBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .iconSize(40)
                .navigationHeight(90)
                .tabTextSize(18)
                .lineHeight(1)
                .lineColor(getResources().getColor(R.color.gray))
                .fragmentList(fragments)
                .hintPointSize(15)
                .hintPointTop(-10)
                .hintPointLeft(5)
                .tabTextTop(10)
                .fragmentManager(getSupportFragmentManager())
                .build();
        bottomBarEntityDao = MyApplication.getDaoInstant().getBottomBarEntityDao();
        List<BottomBarEntity> bottomBarEntity = bottomBarEntityDao.queryBuilder().list();
        // With no rows or fewer than four, four rows for positions 0 to 3 are written with isShow
        // false and those badges are cleared. With exactly four, row i in query order drives the
        // dot of tab i. For example, rows [false, true, false, false] show a dot only on the
        // contacts tab. Tab 4 is never set or cleared here.
        if (bottomBarEntity == null || bottomBarEntity.size() < 4) {
            for (int i = 0; i < 4; i++) {
                bottomBarEntityDao.insertOrReplace(new BottomBarEntity(null, i, false));
                homeBottomBar.clearHintPoint(i);
            }
        } else {
            if (bottomBarEntity != null && bottomBarEntity.size() == 4) {
                for (int i = 0; i < bottomBarEntity.size(); i++) {
                    if (bottomBarEntity.get(i).getIsShow()) {
                        homeBottomBar.setHintPoint(i, true);
                    } else {
                        homeBottomBar.clearHintPoint(i);
                    }
                }
            }

        }
        // Registration comes after the bar is built, so an updateBottomBar event cannot reach
        // homeBottomBar while it is still null.
        EventBus.getDefault().register(this);

    }

    /**
     * 更新底部栏角标
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBottomBar(BottomBarEntity bottomBarEntity) {
        // The event's own fields are not read. The event only triggers a fresh read of the whole
        // table, applied with the same rules as initbottomView.
        bottomBarEntityDao = MyApplication.getDaoInstant().getBottomBarEntityDao();
        List<BottomBarEntity> bottomBarEntity2 = bottomBarEntityDao.queryBuilder().list();
        if (bottomBarEntity2 == null || bottomBarEntity2.size() < 4) {
            for (int i = 0; i < 4; i++) {
                bottomBarEntityDao.insertOrReplace(new BottomBarEntity(null, i, false));
                homeBottomBar.clearHintPoint(i);
            }
        } else {
            if (bottomBarEntity2 != null && bottomBarEntity2.size() == 4) {
                for (int i = 0; i < bottomBarEntity2.size(); i++) {
                    if (bottomBarEntity2.get(i).getIsShow()) {
                        homeBottomBar.setHintPoint(i, true);
                    } else {
                        homeBottomBar.clearHintPoint(i);
                    }
                }
            }

        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard is hidden at the start of a tap, before the
        // event reaches the views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                // v is non-null here, because isShouldHideKeyboard returns false for a null view.
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. The event coordinates are compared with getLocationInWindow. For example, an
     * EditText at (100, 200) sized 300×50 spans x 100–400 and y 200–250, so a touch at (50, 220)
     * hides the keyboard. The comparisons are strict, so a touch exactly on an edge also counts as
     * outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token means no window to act on, so the input method manager is not called.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }






    /**
     * activity被回收之前执行，把数据存储到bundle中
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }


    /**
     * 双击退出APP
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            long l = System.currentTimeMillis();

            // If a press comes more than 2000 ms after firstTime, the toast is shown, firstTime is
            // reset and the key is consumed. A press at t followed by one at t+1500 exits the app.
            // A second press at t+2500 only shows the toast again.
            if (l - firstTime > 2000) {
                ToastUtils.showLong(getString(R.string.pressagainexit));
                firstTime = l;
                return true;
            } else {
                // After exitApp the call still falls through to super.onKeyUp.
                AppUtils.exitApp();
            }
        }
        return super.onKeyUp(keyCode, event);

    }



    @Override
    protected void onResume() {
        super.onResume();
        //清空通知栏消息
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Every resume clears all notifications this app has posted, not only chat ones.
        notificationManager.cancelAll();
        ToastUtils.getDefaultMaker().setTextSize(22);
        ToastUtils.getDefaultMaker().setTextColor(getResources().getColor(R.color.white));
        ToastUtils.getDefaultMaker().setBgResource(R.drawable.button_shape3);
        // The gravity offset of 150 is passed in pixels, raising toasts above the bottom
        // navigation bar.
        ToastUtils.getDefaultMaker().setGravity(Gravity.BOTTOM, 0, 150);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Only a stored value of 1 sets the English flag. A missing key reads as 0 and, like any
        // other value, clears it. The flag is refreshed on every resume, so a language change made
        // elsewhere takes effect when this activity returns.
        int swicht = defaultSharedPreferences.getInt("language", 0);
        if (swicht != 1) {
            Constants.IS_ENGLISH = false;
        } else {
            Constants.IS_ENGLISH = true;
        }
    }


}
