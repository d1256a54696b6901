/*
 * A one-pixel activity pinned to the top-left corner that registers itself with ScreenManager and
 * finishes straight away unless LiveService.isClose is set. On Huawei or Xiaomi devices whose
 * screen is locked, it can also wake the screen. This happens when LiveService.lastScreenTime is
 * nonzero and older than a vendor threshold. It then turns the screen on, disables the keyguard
 * and holds a wake lock. After that it resets lastScreenTime to 0, so each recorded time causes at
 * most one wake-up. onDestroy releases the wake lock and re-enables the keyguard that this
 * instance took.
 */
package com.norrofen.hifish.ui;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.broadcast.ScreenManager;
import com.norrofen.hifish.service.LiveService;

/**
 * 窗口大小为1x1像素的Activity
 */
public class LiveActivity extends AppCompatActivity {
    /**
     * Set only when one of the wake-up branches ran; otherwise it stays null, and onDestroy checks
     * for that.
     */
    private PowerManager.WakeLock wakeLock;

    private KeyguardManager.KeyguardLock keyguardLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // Logs the vendor-independent part of the condition with the 5-minute threshold, so on
        // Xiaomi the logged value can differ from the branch actually taken.
        LogUtils.e(LiveService.lastScreenTime != 0 && ScreenUtils.isScreenLock() && (System.currentTimeMillis() - LiveService.lastScreenTime > 5 * 60 * 1000));
        // The Huawei threshold is 5*60*1000 = 300000 ms and the Xiaomi one is 3*60*1000 = 180000
        // ms; a time recorded 240000 ms ago wakes a locked Xiaomi screen but not a Huawei one.
        if (LiveService.lastScreenTime != 0 && RomUtils.isHuawei() && ScreenUtils.isScreenLock() && (System.currentTimeMillis() - LiveService.lastScreenTime > 5 * 60 * 1000)) {
            LogUtils.e("开始点亮屏幕");
            LogUtils.e("huawei");
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLock = keyguardManager.newKeyguardLock("unLock");
            keyguardLock.disableKeyguard();
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            wakeLock.acquire();
            // Clearing the timestamp makes the first clause fail on later launches until
            // LiveService records a new time.
            LiveService.lastScreenTime = 0;
        } else if (LiveService.lastScreenTime != 0 && RomUtils.isXiaomi() && ScreenUtils.isScreenLock() && (System.currentTimeMillis() - LiveService.lastScreenTime > 3 * 60 * 1000)) {
            LogUtils.e("开始点亮屏幕");
            LogUtils.e("xiaomi");
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLock = keyguardManager.newKeyguardLock("unLock");
            keyguardLock.disableKeyguard();
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            wakeLock.acquire();
            LiveService.lastScreenTime = 0;
        }
        // Shrinks the window to 1x1 at the origin so the activity exists without visibly covering
        // anything.
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = 1;
        lp.height = 1;
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        ScreenManager.getInstance(this).setActivity(this);
        // With isClose false the activity ends immediately, and onDestroy then releases any locks
        // taken above.
        if (!LiveService.isClose) {
            finish();
        } else {
            LogUtils.e("正常跳转,不关闭");
        }
    }

    /**
     * 以新任务方式启动本Activity
     */
    public static void actionToLiveActivity(Context mContext) {
        Intent intent = new Intent(mContext, LiveActivity.class);
        // NEW_TASK is required because the caller may be a non-activity context such as a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both locks are created only inside the wake-up branches, so either may be null here.
        if (wakeLock != null) {
            wakeLock.release();
        }
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
    }
}
