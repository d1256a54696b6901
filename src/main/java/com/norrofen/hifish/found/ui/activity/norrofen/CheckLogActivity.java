/*
 * Hosts two tab pages, a log record list and a voyage number record list, behind a bottom tab bar,
 * below a status bar tinted with the tab-selected color. initView finds the views, registers the
 * activity with the default EventBus and builds the tab bar. onDestroy unregisters it, so the two
 * calls must stay paired. Touch dispatch is intercepted so that tapping outside a focused EditText
 * hides the soft keyboard, while the event still reaches its normal target.
 */
package com.norrofen.hifish.found.ui.activity.norrofen;

import android.annotation.SuppressLint;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.BarUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.found.ui.fragment.LogRecordFragment;
import com.norrofen.hifish.found.ui.fragment.VoyageNumRecordFragment;
import com.hao.base.base.BaseActivity;
import com.hjm.bottomtabbar.BottomTabBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckLogActivity extends BaseActivity implements View.OnClickListener {


    private BottomTabBar homeBottomBar;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private LinearLayout homeLinear;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_check_log2;
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        homeLinear = findViewById(R.id.home_linear);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        // Pushes the root layout down by the status bar height so content is not drawn beneath the
        // status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(homeLinear);
        //注册订阅者
        EventBus.getDefault().register(this);
        homeBottomBar = (BottomTabBar) findViewById(R.id.home_bottomBar);
        mFragments.add(new LogRecordFragment());
        mFragments.add(new VoyageNumRecordFragment());
        initbottomView();
    }

    @SuppressLint("ResourceAsColor")
    private void initbottomView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;         // 屏幕宽度（像素）
        int height = dm.heightPixels;        // 屏幕高度（像素）
        // Only a display reporting exactly 800 by 1280 pixels gets 60 by 60 icons. The same screen
        // in landscape reports 1280 by 800 and keeps the tab bar's default size.
        if (width == 800 && height == 1280) {
            homeBottomBar.setImgSize(60f, 60f);
        }
        homeBottomBar.setTabPadding(10f, 0f, 2f);
        // The fragment manager is handed over first, then each addTabItem appends a tab with its
        // label, icon and fragment class, so the logging tab is the first one.
        homeBottomBar
                .init(getSupportFragmentManager())
                .addTabItem(
                        getString(R.string.Logging), R.drawable.log2,
                        LogRecordFragment.class)
                .addTabItem(getString(R.string.Voyagerecord), R.drawable.voyagenum,
                        VoyageNumRecordFragment.class);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 点击屏幕隐藏软件盘
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, so moves and lifts never hide the keyboard, and every
        // event is still passed to super so the touch reaches its view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when an EditText has focus and the press lies strictly outside its window bounds.
     * Example: a field at (100,200) sized 300x80 spans x 100..400 and y 200..280. A press at
     * (50,240) hides the keyboard, (150,240) keeps it, and a press exactly on an edge counts as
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
        // A null token means the focused view has no window, so nothing is done. HIDE_NOT_ALWAYS
        // leaves a keyboard open that the user opened explicitly.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default bus, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void aa(String str) {

    }
}
