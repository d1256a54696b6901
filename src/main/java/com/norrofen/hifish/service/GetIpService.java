package com.norrofen.hifish.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norrofen.hifish.tcp.SocketClient;

/**
 * Starts the box push listener and records how it was started: {@link #isCommon} is true when the
 * app started it (MainActivity passes the extra "isCommon"), false when the system restarted this
 * sticky service without the app's screens.
 * <p>
 * Of the three command-byte listeners, {@link SocketClient} (tcp/, port 56659) is the one started:
 * it dispatches every command 0-21, marks the app-centre tiles FoundFragment shows, and is the one
 * the other screens already call (ChatFragment, SettingActivity). service/SocketService and
 * SocketClientService stay as they are. The sticky tcp/SocketService keeps the process alive
 * beside it.
 */
public class GetIpService extends Service {
    /** Started normally by the app (true) or restarted by the system (false). */
    public static boolean isCommon = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isCommon = intent != null && intent.getBooleanExtra("isCommon", false);
        startService(new Intent(this, com.norrofen.hifish.tcp.SocketService.class));
        SocketClient.getInstance();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
