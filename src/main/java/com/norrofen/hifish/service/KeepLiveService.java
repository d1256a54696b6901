package com.norrofen.hifish.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.blankj.utilcode.util.ServiceUtils;

/**
 * Sticky companion of {@link LiveService}: the system restarts it when the process is killed, and
 * each start brings LiveService back if it is not running.
 */
public class KeepLiveService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!ServiceUtils.isServiceRunning(LiveService.class)) {
            ServiceUtils.startService(LiveService.class);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
