/*
 * Android service whose code keeps itself running rather than doing network work. onStartCommand
 * asks the system to recreate it after it is killed, and onCreate registers a receiver that starts
 * the service again whenever a "socketService_killed" broadcast arrives. Binding hands out the
 * mBinder field. A static helper turns bytes into an uppercase hex string.
 */
package com.norrofen.hifish.tcp;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;

import java.lang.ref.WeakReference;
import java.net.Socket;

public class SocketService extends Service {
    private long sendTime = 0L;
    private Handler mHandler;
    private WeakReference<Socket> mSocket;
    private final int MSG_WHAT_CONNECT = 111;
    private final int MSG_WHAT_DISCONNECT = 112;
    private final int MSG_WHAT_SENDMESSAGE = 113;
    private BroadcastReceiver restartBR;
    private IBinder mBinder;

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }
    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SPUtils.getInstance().getBoolean("isOpenService",true);
        restartBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("SocketServer", "SocketServer重启了......");
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    switch (action) {
                        case "socketService_killed":
                            break;
                        default:
                            break;
                    }
                }

                // Whatever the action, the receiver restarts the service; startService on a
                // service that is already running only delivers another onStartCommand.
                Intent it = new Intent(SocketService.this, SocketService.class);
                startService(it);
                SPUtils.getInstance().getBoolean("isOpenService",true);

            }
        };
        // Registered for this one action, so the switch in the receiver sees only
        // "socketService_killed".
        registerReceiver(restartBR, new IntentFilter("socketService_killed"));
    }


    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.e("onStartCommand", "onStartCommand(Intent intent, int flags, int startId)");

        // START_STICKY makes the system recreate the service after its process is killed and call
        // onStartCommand again, possibly with a null intent.
        return Service.START_STICKY;
    }
    /**
     * Each nibble is shifted and masked because bytes are signed: (byte) 0xAB >> 4 is -6, and &
     * 0x0f turns it into 10, the index of 'A', so {(byte) 0xAB, 0x05} gives "AB05".
     */
    public static String bytes2hex03(byte[] bytes) {
        final String HEX = "0123456789ABCDEF";
        StringBuilder sb = new StringBuilder(bytes.length * 2);

        for (byte b : bytes) {
            sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
        }
        return sb.toString();
    }

}
