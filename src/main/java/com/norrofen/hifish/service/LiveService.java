package com.norrofen.hifish.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.norrofen.hifish.broadcast.ScreenManager;

/**
 * Keep-alive by screen state: when the screen goes off it opens the 1-pixel LiveActivity (which
 * stays open while {@link #isClose} is true), when it comes back on it closes it.
 */
public class LiveService extends Service {
    /** When the screen was found locked (ms), 0 when it is not; kept by the push listener. */
    public static long lastScreenTime = 0;
    /** The screen is off: LiveActivity stays open instead of finishing at once. */
    public static boolean isClose = false;

    private BroadcastReceiver screenReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ScreenManager screenManager = ScreenManager.getInstance(context);
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    isClose = true;
                    screenManager.startActivity();
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    isClose = false;
                    screenManager.finishActivity();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
