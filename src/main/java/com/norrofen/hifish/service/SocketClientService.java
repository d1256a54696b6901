/*
 * Keeps one TCP connection to the box host and turns the single-byte commands the box pushes into
 * app actions. onCreate closes any leftover static socket, connects on a pool thread and registers
 * a receiver that restarts the service on a "socketService_killed" broadcast. onBind starts this
 * service's own run loop on the pool; while the user is logged in, the loop pings the host,
 * reconnects when needed and reads once a second until onDestroy sets destroyed. readMessage reads
 * the pending bytes, uses the first byte to pick a command, and then calls ExecuteFeature, posts a
 * sticky EventBus event, updates the badge or shows a notification. The static counter i holds the
 * unread count and doubles as the notification id; notifyIconPosition resets it.
 */
package com.norrofen.hifish.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.chat.contract.ReceiveMsg;
import com.norrofen.hifish.chat.entity.MessagePositionEntity;
import com.norrofen.hifish.chat.entity.ReceiveUserEntity;
import com.norrofen.hifish.chat.thread.ThreadPoolUtils;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.tcp.ExecuteFeature;
import com.norrofen.hifish.ui.MainActivity;
import com.norrofen.hifish.utils.RSAUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as both the bound service and the Runnable that onBind submits, so run() and readMessage
 * share the socket fields below.
 */
public class SocketClientService extends Service implements ReceiveMsg, Runnable {
    /**
     * Output stream of the most recent connection; connectSocket writes the own id to it once, and
     * run's error path closes it.
     */
    private OutputStream os = null;
    private InputStream is = null;
    private boolean isConnect;
    /**
     * Static so the static closeSocket can reach it; each connectSocket call replaces it with a
     * fresh connection.
     */
    private static Socket socket;
    private String heartbeat = "I'm here,I'm not die!!!";

    private String serverHost = Constants.BOX_HOST;
    private int serverPort = Constants.PUSH_SERVICE_PORT;

    /**
     * readMessage reads through this reference; connectSocket assigns it only after the own id has
     * been written.
     */
    private WeakReference<Socket> mSocket;
    private ReadThread mReadThread;
    private SocketClientService.InterBinder binder;
    /**
     * Pool executor that onBind uses to run this service's loop.
     */
    private ExecutorService instance;
    private String ownId;
    private BroadcastReceiver restartBR;
    // set at destroy: ends the read loop that onBind started
    private volatile boolean destroyed;

    /**
     * Filled from a newly generated RSA pair on command 4; the public half is sent to the server
     * and the private half is passed to getAESKey.
     */
    private String publicKeyStr;
    private String privateKeyStr;

    // unread message count, also used as the notification id
    public static int i = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Closes a socket left open by an earlier instance before a new one is opened, because the
        // field is static and outlives the service object.
        closeSocket();
        // a socket may not be opened on the main thread
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    connectSocket();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Stores "serviceStatus" = true in shared preferences; the restart receiver sets it again
        // after each restart.
        setServiceStatus(true);
        // On the kill broadcast, calls startService for this class and marks the status true; the
        // switch has no per-action work, so every broadcast matching the filter takes the same
        // path.
        restartBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0,
                                  Intent arg1) {
                Log.e("Constraints", "SocketServer重启了......");
                String action = arg1.getAction();
                if (!TextUtils.isEmpty(action)) {
                    switch (action) {
                        case "socketService_killed":
                            break;
                    }
                }
                Intent i = new Intent(SocketClientService.this,
                        SocketClientService.class);
                startService(i);
                setServiceStatus(true);
            }
        };
        IntentFilter callIF = new IntentFilter("socketService_killed");
        registerReceiver(restartBR, callIF);
    }

    private void setServiceStatus(boolean status) {
        SPUtils.getInstance().put("serviceStatus", status);
    }

    /**
     * Never blocks waiting for data: available() gives the count of bytes already buffered, and a
     * count of 0 yields an empty buffer, so nothing below runs. Example: the bytes 0x03 then
     * "42,7" give command 3 and the entries ["42","7"]; with ownId "7", getServiceIp is called
     * once.
     */
    private void readMessage() throws IOException {
        is = mSocket.get().getInputStream();
        int length = is.available();
        byte[] buffer = new byte[length];
        is.read(buffer);
        if (length > 0) {
            LogUtils.e(buffer);
        }
        if (length > 0) {
            String ownId = SPUtils.getInstance().getString("ownId");
            String token = SPUtils.getInstance().getString("token");
            // the first byte is the command type, the rest is the payload
            byte[] bytes = new byte[buffer.length - 1];
            for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                bytes[i] = buffer[j + 1];
            }
            String message = "";
            message = new String(bytes, "utf-8");
            System.out.println("============="+message);
            String[] split = message.split(",");
            // Each command is tested by its own if; buffer[0] holds one value, so at most one
            // branch runs. 00 to 07 are octal literals equal to 0 to 7. In the comma-split
            // branches, the action runs once for each entry that contains ownId as a substring.
            if (buffer[0] == 00) {
                System.out.println("有新消息需要接收");
                // Only Huawei gets a launcher badge and only Xiaomi gets a notification; on other
                // ROMs neither happens and i is left unchanged.
                if (RomUtils.isHuawei()) {
                    ShortcutBadger.applyCount(MyApplication.getContext(), ++SocketClientService.i);
                } else if (RomUtils.isXiaomi()) {
                    SocketClientService.i++;
                    showNotification();
                }
                for (int i = 0; i < split.length; i++) {
                    LogUtils.e(split[i]);
                    LogUtils.e(ownId);
                    if (split[i].contains(ownId)) {
                        // Posts a sticky ReceiveUserEntity("0x00") once for each matching entry.
                        notifyThread(new ReceiveUserEntity("0x00"));
                    }
                }
            }
            if (buffer[0] == 01) {
                LogUtils.e("下发限制鱼捞提交日志小时数");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains(ownId)) {
                    }
                }
            }
            if (buffer[0] == 02) {
                LogUtils.e("下发鱼捞日志");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains(ownId)) {
                    }
                }
            }
            if (buffer[0] == 03) {
                LogUtils.e("下发服务器地址");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains(ownId)) {
                        ExecuteFeature.getInstance().getServiceIp();
                    }
                }
            }
            if (buffer[0] == 04) {
                LogUtils.e("读取新加密的key");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains(ownId)) {
                        // Generates a new RSA pair, then sends the token as "t" and the public key
                        // as "r". An exception from key generation is printed, and the loop moves
                        // on to the next entry.
                        HashMap<String, String> map1 = new HashMap();
                        HashMap<String, String> keys;
                        try {
                            keys = RSAUtils.getKeys();
                            publicKeyStr = keys.get("publicKey");
                            privateKeyStr = keys.get("privateKey");
                            map1.put("t", token);
                            map1.put("r", publicKeyStr);
                            ExecuteFeature.getInstance().getAESKey(map1, privateKeyStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (buffer[0] == 05) {
                LogUtils.e("应用权限发生改变");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains(ownId)) {
                        HashMap<String, String> map2 = new HashMap();
                        map2.put("t", token);
                        ExecuteFeature.getInstance().getAuthority(map2);
                    }
                }
            }
            if (buffer[0] == 06) {
                LogUtils.e("读取鱼种配置");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains(ownId)) {
                        HashMap<String, String> map3 = new HashMap();
                        // Sends "v" as "-1" together with the token to request the species
                        // configuration.
                        map3.put("v", "-1");
                        map3.put("t", token);
                        ExecuteFeature.getInstance().getUpdateFishData(map3);
                    }
                }
            }
            if (buffer[0] == 07) {
                LogUtils.e("用户发送条数");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains(ownId)) {
                        HashMap<String, String> map7 = new HashMap();
                        map7.put("t", token);
                        ExecuteFeature.getInstance().getMsgNum(map7);
                    }
                }
            }
            if (buffer[0] == 8) {
                LogUtils.e("下发上报国家");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains(ownId)) {
                        HashMap<String, String> map8 = new HashMap();
                        map8.put("t", token);
                        ExecuteFeature.getInstance().getRecordStr(map8);
                    }
                }
            }
            if (buffer[0] == 9) {
                LogUtils.e("下发新闻");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains(ownId)) {
                        ExecuteFeature.getInstance().getNews();
                    }
                }
            }
            if (buffer[0] == 10) {
                LogUtils.e("下发时区");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains(ownId)) {
                        HashMap<String, String> map9 = new HashMap();
                        map9.put("t", token);
                        ExecuteFeature.getInstance().getTimeZone(map9);
                    }
                }
            }
            if (buffer[0] == 11) {
                LogUtils.e("下发港口");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains(ownId)) {
                        HashMap<String, String> map1 = new HashMap();
                        map1.put("t", token);
                        ExecuteFeature.getInstance().getPort(map1);
                    }
                }
            }
            if (buffer[0] == 12) {
                LogUtils.e("下发航次");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains(ownId)) {
                        // Takes the newest stored AES key (highest id, limit 1) and re-reads the
                        // token. Without a stored key it only logs "no keyId" and skips the
                        // request, because getVoyage needs the key id under "i".
                        List<AESKeyEntity> aesKeyEntityList = MyApplication.getDaoInstant().getAESKeyEntityDao().queryBuilder()
                                .orderDesc(AESKeyEntityDao.Properties.Id).limit(1).list();
                        HashMap<String, String> map1 = new HashMap();
                        token = SPUtils.getInstance().getString("token");
                        if (aesKeyEntityList.size() > 0) {
                            String keyId = aesKeyEntityList.get(0).getAESId();
                            map1.put("t", token);
                            map1.put("i", keyId);
                            ExecuteFeature.getInstance().getVoyage(map1);
                        } else {
                            LogUtils.e("no keyId");
                        }
                    }
                }
            }
            if (buffer[0] == 13) {
                LogUtils.e("套餐容量限制");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains(ownId)) {
                        HashMap<String, String> map2 = new HashMap();
                        map2.put("t", token);
                        ExecuteFeature.getInstance().getMsgLimit(map2);
                    }
                }
            }
            if (buffer[0] == 14) {
                LogUtils.e("消息通知");
                // Command 14 ignores the comma split and re-splits the payload on '@'. Example:
                // "88@3" gives msgId "88" and msgIndex "3". Any parts after the second are
                // dropped, and a payload with no '@' does nothing.
                byte[] bytes1 = new byte[buffer.length - 1];
                for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
                    bytes1[i] = buffer[j + 1];
                }
                String message1 = "";
                message1 = new String(bytes1, "utf-8");
                String[] split1 = message1.split("@");
                if (split1.length > 1) {
                    notifyUserMsg(split1[0], split1[1]);
                }
            }
            if (buffer[0] == 15) {
                LogUtils.e("鱼捞日志到达");
                byte[] bytes1 = new byte[buffer.length - 1];
                for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
                    bytes1[i] = buffer[j + 1];
                }
                String message1 = "";
                message1 = new String(bytes1, "utf-8");
                LogUtils.e(message1);
                // The payload is ownId:logId:index:type. Example: "7:120:4:2" with ownId "7" gives
                // logId 120, logIndex 4 and logType 2. A payload with fewer than four fields is
                // ignored, and the ownId check uses a substring match on the first field.
                String[] split1 = message1.split(":");
                if (split1.length >= 4) {
                    if (split1[0].contains(ownId)) {
                        String logId = split1[1];
                        String index = split1[2];
                        String type = split1[3];
                        HashMap<String, String> map4 = new HashMap();
                        map4.put("logType", type);
                        map4.put("logId", logId);
                        map4.put("logIndex", index);
                        ExecuteFeature.getInstance().setNorroFenStatus(map4);
                    }
                }
            }
        }
    }

    /**
     * Blocks the calling thread twice: once while the socket connects, and again while it polls
     * once a second until an ownId is stored. The id must be the first thing written; only after
     * that is the weak reference published and the ReadThread started. A failed connect throws to
     * the caller, which in run() leads to the cleanup path.
     */
    private void connectSocket() throws IOException {
        socket = new Socket(serverHost, serverPort);
        os = socket.getOutputStream();
        ownId = SPUtils.getInstance().getString("ownId");
        while (true) {
            if (ownId != null && ownId.length() > 0) {
                break;
            } else {
                // not logged in yet: look again in a second instead of spinning
                SystemClock.sleep(1000);
                ownId = SPUtils.getInstance().getString("ownId");
            }
        }
        // String.getBytes() with no argument uses the platform default charset.
        byte[] ownIdBytes = ownId.getBytes();
        os.write(ownIdBytes);
        os.flush();
        mSocket = new WeakReference<>(socket);
        mReadThread = new ReadThread(socket);
        mReadThread.start();
    }

    /**
     * 断开Socket的连接
     */
    public static void closeSocket() {
        // Closes the socket but keeps the reference, so run() sees isClosed() as true and
        // reconnects on its next pass.
        if (socket != null) {
            try {
                socket.close();
                LogUtils.e("=====>socket链接已断开");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the socket if it is still open and clears the weak reference; only ReadThread.release
     * calls this.
     */
    private void releaseLastSocket(WeakReference<Socket> mSocket) {
        if (null != mSocket) {
            Socket sk = mSocket.get();
            try {
                if (sk != null && !sk.isClosed()) {
                    sk.close();
                }
                mSocket.clear();
                Log.e("Constraints", "Socket断开连接。。。。。。");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a new binder and submits another pass of run() to the pool. Client
        // code reaches the service through InterBinder.getService.
        binder = new SocketClientService.InterBinder();
        instance = ThreadPoolUtils.getInstance();
        instance.execute(this);
        return binder;
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy; the run loop checks it only at the top of each pass, so the
        // loop ends after its current sleep or read finishes.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void run() {
        // Runs once per second at most: a logged-out user waits one second, and a logged-in user
        // waits one second before each read.
        while (!destroyed) {
            try {
                if (SPUtils.getInstance().getBoolean("isLogin", false)) {
                    // When the ping to the box host fails, the loop closes the socket, waits 2 s,
                    // reconnects and starts a new pass without reading. If the reconnect throws,
                    // control goes to the catch block.
                    if (!NetworkUtils.isAvailableByPing(Constants.BOX_HOST)) {
                        closeSocket();
                        Thread.sleep(2000);
                        connectSocket();
                        LogUtils.w("=====>未连接航行宝或网络不可用");
                        continue;
                    } else {
                        LogUtils.w("已连接航行宝网络");
                    }
                    // Reconnects when no socket exists yet or when an earlier close left it
                    // closed.
                    if (socket == null || socket.isClosed()) {
                        connectSocket();
                    }
                    Thread.sleep(1000);
                    readMessage();
                } else {
                    // logged out: look again in a second instead of spinning
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
                // After any failure, closes the socket and both streams and pauses one second; the
                // next pass finds the socket closed and reconnects.
                e.printStackTrace();
                try {
                    if (socket != null) {
                        socket.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                // box refused or dropped the connection: wait a second before the next try
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * Returned from onBind so bound clients can call into the service instance directly.
     */
    public class InterBinder extends Binder {

        public SocketClientService getService() {
            return SocketClientService.this;
        }
    }

    /**
     * Started by connectSocket; it makes a single readMessage call on the new connection and then
     * ends.
     */
    class ReadThread extends Thread {
        private WeakReference<Socket> mReadSocket;
        /**
         * Cleared by release; run() does not read it.
         */
        private boolean isStart = true;

        public ReadThread(Socket socket) {
            mReadSocket = new WeakReference<>(socket);
        }

        public void release() {
            isStart = false;
            releaseLastSocket(mReadSocket);
        }

        @Override
        public void run() {
            super.run();
            try {
                readMessage();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void showNotification() {

        // The notification has fixed title and text, is marked private and alarm category, and
        // does not auto-cancel. The channel id is the string literal passed here.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(Utils.getApp().getApplicationContext(),
                "com.shipmap.hifish")
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(StringUtils.getString(R.string.notification))
                .setContentText(StringUtils.getString(R.string.youhasanewmsg))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setAutoCancel(false);
        Intent resultIntent = new Intent(Utils.getApp().getApplicationContext(), MainActivity.class);

        // Builds the back stack from MainActivity's declared parent, so tapping the notification
        // opens MainActivity with normal Back navigation.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(Utils.getApp().getApplicationContext());

        stackBuilder.addNextIntentWithParentStack(resultIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification reuses one
        // PendingIntent and updates it in place.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        builder.setContentIntent(resultPendingIntent);

        final NotificationManager mNotifyMgr =
                (NotificationManager) MyApplication.getContext().getSystemService(NOTIFICATION_SERVICE);

        // Uses the unread count i as the id, so each increment posts a separate notification
        // instead of replacing the last one.
        mNotifyMgr.notify(i, builder.build());

    }

    @Override
    public void notifyThread(ReceiveUserEntity event) {
        // Posted sticky, so a subscriber that registers later still receives the latest event.
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public void notifyUserMsg(String logType, String messageIndex) {
        // The fields are named from the interface, but the map keys are "msgId" and "msgIndex";
        // the whole map is posted as a sticky event.
        HashMap<String, String> map = new HashMap();
        map.put("msgId", logType);
        map.put("msgIndex", messageIndex);
        EventBus.getDefault().postSticky(map);
    }

    @Override
    public void notifyIconPosition(MessagePositionEntity event) {
        // Resets the unread count, so the next Xiaomi notification or Huawei badge starts again
        // from 1.
        i = 0;
    }
}
