package com.norrofen.hifish.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Starts the box push listener ({@link SocketService}) and records how it was started:
 * {@link #isCommon} is true when the app started it (MainActivity passes the extra "isCommon"),
 * false when the system restarted this sticky service without the app's screens, in which case
 * the listener fetches new messages itself.
 */
public class GetIpService extends Service {
    /** Started normally by the app (true) or restarted by the system (false). */
    public static boolean isCommon = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isCommon = intent != null && intent.getBooleanExtra("isCommon", false);
        startService(new Intent(this, SocketService.class));
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
