/*
 * Keeps a TCP connection to the box host open on the service's worker thread and polls it once a
 * second for frames whose first byte is a tag. Each tag leads to a local action: fetching new chat
 * messages over HTTP, asking ExecuteFeature to refresh a setting, or raising a notification.
 * connectSocket opens the socket, writes the user id and starts sendHeartbeat. For tag 0,
 * getNewData fetches a batch, onReceiveSuccess orders the cached conversation list, the
 * three-argument dealNewMessage files each message, and the handled ids and new MessageId cursor
 * are reported back. Messages whose group or contact is not yet known locally are parked in
 * notDealMessageList and retried later by the one-argument dealNewMessage.
 */
package com.norrofen.hifish.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.BottomBarEntity;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.chat.contract.ReceiveMsg;
import com.norrofen.hifish.chat.entity.AddNewFriendsEntity;
import com.norrofen.hifish.chat.entity.ImageDownloadDetailsEntity;
import com.norrofen.hifish.chat.entity.MessagePositionEntity;
import com.norrofen.hifish.chat.entity.MsgIndexEntity;
import com.norrofen.hifish.chat.entity.ReceiveUserEntity;
import com.norrofen.hifish.chat.thread.DownloadImgThread;
import com.norrofen.hifish.chat.thread.ThreadPoolUtils;
import com.norrofen.hifish.chat.ui.fragment.ChatFragment;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.entity.ContactsEntity;
import com.norrofen.hifish.contacts.entity.ContactsListEntity;
import com.norrofen.hifish.contacts.entity.ConversationEntity;
import com.norrofen.hifish.contacts.entity.GroupDetailsEntity;
import com.norrofen.hifish.contacts.entity.GroupListEntity;
import com.norrofen.hifish.contacts.entity.GroupResponseEntity;
import com.norrofen.hifish.contacts.entity.PersonEntity;
import com.norrofen.hifish.contacts.entity.ReceiveMsgEntity;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.db.AddNewFriendsEntityDao;
import com.norrofen.hifish.db.AppEntityDao;
import com.norrofen.hifish.db.BottomBarEntityDao;
import com.norrofen.hifish.db.ChatEntityDao;
import com.norrofen.hifish.db.ContactsListEntityDao;
import com.norrofen.hifish.db.ConversationEntityDao;
import com.norrofen.hifish.db.GroupDetailsEntityDao;
import com.norrofen.hifish.db.MsgIndexEntityDao;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.entity.CleanRedPointEntity;
import com.norrofen.hifish.found.ui.fragment.FoundFragment;
import com.norrofen.hifish.tcp.ExecuteFeature;
import com.norrofen.hifish.tcp.SocketClient;
import com.norrofen.hifish.ui.LiveActivity;
import com.norrofen.hifish.ui.MainActivity;
import com.norrofen.hifish.utils.RSAUtils;
import com.google.gson.Gson;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * As an IntentService, onHandleIntent runs on a single worker thread, and any later intent waits
 * until it returns. Because its loop never exits, the service keeps running. The three ReceiveMsg
 * callbacks below turn socket events into EventBus posts for the UI.
 */
public class SocketService extends IntentService implements ReceiveMsg {
    /**
     * Output stream of the current socket. connectSocket, the heartbeat thread and the tag 0
     * acknowledgement all write to it, and connectSocket replaces it on each reconnect.
     */
    private OutputStream os = null;
    private static SocketClient uniqueInstance;
    /**
     * Input stream taken from the socket again on every loop pass. The catch block of
     * onHandleIntent closes it together with the socket.
     */
    private InputStream is = null;
    /**
     * Heartbeat payload. sendHeartbeat writes its bytes raw, with no tag byte or terminator, every
     * ten seconds.
     */
    private String heartbeat = "I'm here,I'm not die!!!";
    /**
     * Host and port come from Constants when the service is built. Only connectSocket reads them.
     */
    private String serverHost = Constants.BOX_HOST;
    private int serverPort = Constants.PUSH_SERVICE_PORT;
    /**
     * Fetched lazily in onReceiveSuccess, and only when the server returns a new message cursor.
     */
    private MsgIndexEntityDao msgIndexEntityDao;
    private ChatEntityDao chatEntityDao;
    /**
     * connectSocket sets this to true after the handshake, and the heartbeat thread sets it to
     * false when a write throws. Only the heartbeat loop reads it, so clearing it stops heartbeats
     * but does not by itself start a reconnect.
     */
    private boolean isConnect;
    /**
     * Unread counter shared across the app. Tag 0 frames raise it on the two ROM families matched
     * by RomUtils, notifyIconPosition sets it back to 0, and showNotification uses it as the
     * notification id. For example, after three counted frames the next notification is posted
     * with id 3, while a counter left at 0 makes each notification replace the previous one.
     */
    public static int i;
    /**
     * Working copy of this user's conversations, rebuilt in a fixed order by onReceiveSuccess
     * before a batch is filed. savaMessage updates unread counts and previews on the entries of
     * this list. The second field holds the raw query result that the order is built from.
     */
    private ArrayList<ConversationEntity> conversationEntities;
    private List<ConversationEntity> conversationEntities1;
    private GroupDetailsEntityDao groupDetailsEntityDao;
    private ContactsListEntityDao contactsListEntityDao;
    /**
     * Set when a connection is made and again on every non-empty read. When it is more than five
     * minutes old, the main loop closes the socket and reconnects.
     */
    public static long lastConnectTime;
    /**
     * Pool from ThreadPoolUtils. savaMessage runs image downloads on it.
     */
    private ExecutorService threadPool;
    private ConversationEntityDao conversationEntityDao;
    /**
     * A fresh RSA pair is made for each matching tag 4 entry. The public half goes out in the
     * request, and the private half is passed to ExecuteFeature.getAESKey.
     */
    private String privateKeyStr;
    private String publicKeyStr;
    /**
     * Static because the static showNotification uses it. It is filled on first use.
     */
    private static AppEntityDao appEntityDao;
    /**
     * The user id read in connectSocket. It filters the conversation, group and contact queries
     * used when messages are filed. The main loop reads its own local copy for frame matching.
     */
    private String ownId;
    /**
     * Time of the last getNewData request. It limits requests to one per second.
     */
    private long lastFetchTime;
    /**
     * Static so that the static closeSocket can reach it. The heartbeat thread compares against it
     * to tell whether its own socket is still current.
     */
    private static Socket socket;
    /**
     * Messages whose group or contact row was missing when they arrived. removeDuplicate keeps the
     * list free of repeats, and dealNotDealMessage sets it to null once it is empty.
     */
    private ArrayList<ReceiveMsgEntity.DBean> notDealMessageList;
    /**
     * Preview text set by the type chains in both dealNewMessage methods. Because it is a field, a
     * message type that none of the branches names keeps the text left by the previous message.
     */
    private String content;
    private BottomBarEntityDao bottomBarEntityDao;

    /**
     * The string passed to super names the IntentService worker thread.
     */
    public SocketService() {
        super("SocketService");
    }

    /**
     * Opens a new socket, sends the handshake and starts a heartbeat thread for this socket. Any
     * IOException from the connect or the write goes up to the main loop's catch block.
     */
    private void connectSocket() throws IOException {
        // The time is stamped before connecting, so the five-minute idle check counts from this
        // attempt even if no data ever arrives.
        lastConnectTime = System.currentTimeMillis();
        socket = new Socket(serverHost, serverPort);
        os = socket.getOutputStream();
        ownId = SPUtils.getInstance().getString("ownId");
        // Spins without sleeping until a user id has been stored, because the handshake and every
        // later ownId match need it.
        while (ownId == null || ownId.length() <= 0) {
            ownId = SPUtils.getInstance().getString("ownId");
        }
        // The handshake is just the id's bytes, with no tag byte or separator.
        os.write(ownId.getBytes());
        os.flush();
        // isConnect must be true before sendHeartbeat starts, or the new heartbeat loop would fail
        // its first check and stop at once.
        isConnect = true;
        sendHeartbeat();
    }

    /**
     * Posts one notification whose text and target depend on i. Cases 1 to 3 return early unless
     * AppEntityDao has an entry with the app name tied to that case, so no notification appears
     * for an app this user lacks. Every call in this class passes a value from 0 to 3, and each
     * case opens MainActivity.
     */
    public static void showNotification(int i) {
        NotificationCompat.Builder notificationCompatBuilder = null;
        String content = "";
        Intent intent = null;
        // Cached in the static field, so the DAO lookup happens only once per process.
        if (appEntityDao == null)
            appEntityDao = MyApplication.getDaoInstant().getAppEntityDao();

        // Case 0 is the chat message text. Cases 1, 2 and 3 match tags 0x10, 0x11 and 0x09 of the
        // main loop.
        switch (i) {
            case 0:
                content = "您有一条新消息";
                intent = new Intent(Utils.getApp().getApplicationContext(), MainActivity.class);
                break;

            case 1:
                // limit(1) with a size check only tests whether at least one matching app row
                // exists.
                if (appEntityDao.queryBuilder().where(AppEntityDao.Properties.AppName.eq("邮箱")).limit(1).list().size() <= 0)
                    return;
                content = "您有一封新邮件";
                intent = new Intent(Utils.getApp().getApplicationContext(), MainActivity.class);
                break;

            case 2:
                if (appEntityDao.queryBuilder().where(AppEntityDao.Properties.AppName.eq("轮机服务")).limit(1).list().size() <= 0)
                    return;
                content = "您有一封轮机看点";
                intent = new Intent(Utils.getApp().getApplicationContext(), MainActivity.class);
                break;

            case 3:
                if (appEntityDao.queryBuilder().where(AppEntityDao.Properties.AppName.eq("新闻")).limit(1).list().size() <= 0)
                    return;
                content = "您有一条新闻看点";
                intent = new Intent(Utils.getApp().getApplicationContext(), MainActivity.class);
                break;
        }

        // Builds the notification on the channel id given here. Because auto-cancel is off, the
        // notification stays in the shade after it is tapped.
        notificationCompatBuilder = new NotificationCompat.Builder(Utils.getApp().getApplicationContext(), "com.shipmap.hifish")
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle("通知")
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setAutoCancel(false);

        // addNextIntentWithParentStack also adds the declared parent activities, so Back from
        // MainActivity follows that stack. Request code 0 with FLAG_UPDATE_CURRENT makes every
        // notification share one PendingIntent whose extras are updated in place.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(Utils.getApp().getApplicationContext());
        stackBuilder.addNextIntentWithParentStack(intent);
        notificationCompatBuilder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
        // The notification id is the current unread counter. An id already in use replaces that
        // notification instead of adding another one.
        NotificationManager mNotificationManager = (NotificationManager) MyApplication.getContext().getSystemService
                (Context.NOTIFICATION_SERVICE);
        // 以未读计数作为通知id
        mNotificationManager.notify(SocketService.i, notificationCompatBuilder.build());
    }

    /**
     * Posted as sticky so that a subscriber registered after the frame arrived still gets the
     * latest ReceiveUserEntity.
     */
    @Override
    public void notifyThread(ReceiveUserEntity entity) {
        EventBus.getDefault().postSticky(entity);
    }


    /**
     * Packs the two frame fields into a map under the keys msgId and msgIndex. The userId argument
     * goes under msgId. As a sticky post, the last map is delivered again to each new subscriber.
     */
    @Override
    public void notifyUserMsg(String userId, String msgIndex) {
        HashMap<String, String> map = new HashMap<>();
        map.put("msgId", userId);
        map.put("msgIndex", msgIndex);
        EventBus.getDefault().postSticky(map);
    }

    /**
     * Resets the unread counter to zero. The entity is not read.
     */
    @Override
    public void notifyIconPosition(MessagePositionEntity entity) {
        i = 0;
    }

    /**
     * 关闭socket连接
     */
    public static void closeSocket() {
        // Closes the socket but leaves the static field pointing at it. The main loop then sees
        // isClosed() and reconnects on its next pass. A failed close is only printed.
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
     * 向服务器发送心跳问候
     */
    public void sendHeartbeat() {
        // Keeps the socket this thread was started for. When connectSocket stores a new socket,
        // the identity check in the loop ends the older thread, so reconnects do not pile up
        // heartbeat threads.
        final Socket heartbeatSocket = socket;
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            public void run() {
                // Runs while the connection flag holds and no newer socket has replaced the one
                // captured above.
                while (isConnect && heartbeatSocket == socket) {
                    try {
                        // os or socket can be null before the first connection. In that case the
                        // thread closes whatever socket exists and stops.
                        if (os != null && socket != null) {
                            os.write(heartbeat.getBytes());
                            os.flush();
                            System.out.println("发送了心跳包");
                            // Sleeps 10000 ms, so one heartbeat goes out about every ten seconds.
                            Thread.sleep(10000);
                        } else {
                            closeSocket();
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed write clears the flag, and the loop ends at its next check.
                        // Reconnection is left to the main loop's closed, not-connected and idle
                        // checks.
                        isConnect = false;
                    }
                }
            }
        });

    }

    /**
     * 字节数组转为大写十六进制字符串
     *
     * @param b
     * @return
     */
    public static final String
    bytesToHexString(byte[] b) {
        // Turns each byte into two uppercase hex digits, in order. The 0xFF mask stops sign
        // extension, so byte -1 gives FF and not ffffffff. For example, {0x0A, (byte) 0xF3} gives
        // 0AF3, and an empty array gives an empty string. The initial capacity is only a sizing
        // hint.
        StringBuffer sb = new StringBuffer(b.length);
        String sTemp;
        for (int i = 0; i < b.length; i++) {
            sTemp = Integer.toHexString(0xFF & b[i]);
            // Single-digit values get a leading zero: 0x0A becomes a, which is written as 0
            // followed by A.
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Writes the short in little-endian order. For example, 0x1234 gives {0x34, 0x12}.
     */
    public byte[] shortToBytes(short m) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN).putShort(m);
        return byteBuffer.array();
    }

    /**
     * Reads the first two bytes as a little-endian short, so {0x34, 0x12} gives 0x1234, which is
     * 4660. An array shorter than two bytes throws BufferUnderflowException, and extra bytes are
     * ignored.
     */
    public short bytesToShort(byte[] s) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(s);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return byteBuffer.getShort();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The DAOs are fetched once per intent, before the loop, because the message-filing
        // methods expect them to be set. savaMessage fetches chatEntityDao again if it is null.
        conversationEntityDao = MyApplication.getDaoInstant().getConversationEntityDao();
        chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
        contactsListEntityDao = MyApplication.getDaoInstant().getContactsListEntityDao();
        groupDetailsEntityDao = MyApplication.getDaoInstant().getGroupDetailsEntityDao();
        bottomBarEntityDao = MyApplication.getDaoInstant().getBottomBarEntityDao();
        threadPool = ThreadPoolUtils.getInstance();

        LogUtils.e("Socket服务开启");

        // Each pass runs in order: login check, reachability and screen-lock bookkeeping, the
        // keep-alive activity, the idle timeout, reconnecting if needed, a one-second wait, one
        // read, and then the tag handlers. An exception in any step falls to the catch block at
        // the bottom.
        while (true) {
            // While logged out, the loop reads the preference again at once, with no sleep and no
            // network work.
            boolean isLogin = SPUtils.getInstance().getBoolean("isLogin", false);
            if (!isLogin)
                continue;
            try {
                // Pings the box host on each pass, and the ping blocks. When the host is
                // reachable, it records the time the screen was first seen locked; unlocking
                // resets it to 0.
                if (NetworkUtils.isAvailableByPing(Constants.BOX_HOST)) {
                    if (ScreenUtils.isScreenLock()) {
                        if (LiveService.lastScreenTime == 0)
                            LiveService.lastScreenTime = System.currentTimeMillis();
                    } else {
                        LiveService.lastScreenTime = 0;
                    }
                } else {
                    // Offline path: closes the socket, records socketStatus as false for other
                    // screens and waits 5000 ms before trying again.
                    closeSocket();
                    SPUtils.getInstance().put("socketStatus", false);
                    LogUtils.w("=====>未连接航行宝或网络不可用");
                    Thread.sleep(5000);
                    continue;
                }
                LogUtils.e(TimeUtils.millis2Date(LiveService.lastScreenTime));

                // After 1000 * 60 * 5 = 300000 ms locked on ROMs matched by the first RomUtils
                // check, or 1000 * 60 * 3 = 180000 ms on the second, LiveActivity is started if
                // the screen is still locked. lastScreenTime is not reset here, so once past the
                // limit the start is repeated on every pass until the screen unlocks.
                if (RomUtils.isHuawei() && LiveService.lastScreenTime != 0 && System.currentTimeMillis() - LiveService
                        .lastScreenTime > 1000 * 60 * 5) {
                    if (ScreenUtils.isScreenLock()) {
                        LiveActivity.actionToLiveActivity(MyApplication.getContext());
                    }
                } else {
                    if (RomUtils.isXiaomi() && LiveService.lastScreenTime != 0 && System.currentTimeMillis() -
                            LiveService
                                    .lastScreenTime > 1000 * 60 * 3) {
                        if (ScreenUtils.isScreenLock())
                            LiveActivity.actionToLiveActivity(MyApplication.getContext());
                    }
                }

                // lastConnectTime is only refreshed by connecting or by non-empty reads. A closed
                // socket then fails the isClosed check below, so the reconnect happens in the same
                // pass after a one-second pause.
                if (lastConnectTime != 0 && System.currentTimeMillis() - lastConnectTime > 1000 * 60 * 5) {
                    closeSocket();//5分钟未收到数据,断开socket连接
                    Thread.sleep(1000);
                }

                // Reconnects when there has never been a socket, or it was closed or is not
                // connected. A failure here goes to the catch block, and the next pass tries
                // again.
                if (socket == null || socket.isClosed() || socket.isConnected() == false) {
                    connectSocket();
                }

                // This one-second wait sets the poll rate. Bytes that arrive within the same
                // second are read together below as one frame.
                Thread.sleep(1000);
                //收取消息
                is = socket.getInputStream();
                SPUtils.getInstance().put("socketStatus", true);
                // available() does not block, so a quiet socket gives length 0 and an empty array.
                // Byte 0 of whatever is queued is the tag, and the remaining bytes are the
                // payload.
                int length = is.available();
                byte[] data = new byte[length];
                is.read(data);

                // Only a non-empty read refreshes the idle timer, so heartbeats being written do
                // not keep the connection alive.
                if (length > 0) {
                    lastConnectTime = System.currentTimeMillis();
                    LogUtils.e(data);
                }
                if (length > 0) {
                    // Token and id are read from preferences for each frame, because the handlers
                    // below put the token into their requests under the key t.
                    String ownId = SPUtils.getInstance().getString("ownId");
                    String token = SPUtils.getInstance().getString("token");
                    // Drops the tag byte and splits the rest on commas. For example, the frame
                    // {0x00, '4', '2', ',', '7'} gives the payload 42,7 and the entries 42 and 7.
                    // A handler acts only for entries that contain ownId.
                    byte[] dealData = new byte[data.length - 1];
                    for (int i = 0; i < dealData.length; i++) {
                        dealData[i] = data[i + 1];
                    }
                    String res = new String(dealData, "utf-8");
                    System.out.println("=============" + res);
                    String[] splits = res.split(",");
                    // Tag 0: new chat data is waiting on the server.
                    if (data[0] == 0) {
                        System.out.println("有新消息需要接收");
                        // On the first ROM family the badge is set from the pre-incremented
                        // counter. On the second only the counter goes up, and on other ROMs it is
                        // left as it is.
                        if (RomUtils.isHuawei()) {
                            ShortcutBadger.applyCount(MyApplication.getContext(), ++SocketService.i);
                        } else if (RomUtils.isXiaomi()) {
                            SocketService.i++;
                        }
                        // The match uses contains, not equals. With ownId 12, the entries 12 and
                        // 112 both match, and each matching entry triggers the actions below.
                        for (int i = 0; i < splits.length; i++) {
                            LogUtils.e(splits[i]);
                            LogUtils.e(ownId);
                            if (splits[i].contains(ownId)) {
                                // Every matching entry posts the sticky ReceiveUserEntity.
                                // getNewData is called only when GetIpService.isCommon is false,
                                // and its one-second throttle absorbs repeated calls from the same
                                // frame.
                                notifyThread(new ReceiveUserEntity("0x00"));
                                if (!GetIpService.isCommon) {//不是正常启动
                                    LogUtils.e("非正常启动");
                                    getNewData();

                                } else {//正常启动
                                    LogUtils.e("正常启动");

                                }
                            }
                        }
                        // Acknowledges tag 0 by writing ownId, a semicolon and the tag byte. For
                        // ownId 42 that is the bytes '4', '2', ';', 0x00, since the length is 2 +
                        // 1 + 1 = 4.
                        if (os != null && data.length > 0 && ownId != null && ownId.length() > 0) {
                            byte[] sendData = new byte[ownId.getBytes().length + ";".length() + 1];
                            // Copies the id and semicolon into the front of the array. The last
                            // slot is left free for the tag byte.
                            for (int i = 0; i < (ownId + ";").getBytes().length; i++) {
                                sendData[i] = (ownId + ";").getBytes()[i];
                            }
                            sendData[sendData.length - 1] = data[0];
                            os.write(sendData);
                            os.flush();
                        }
                    }

                    //下发限制鱼捞提交日志小时数
                    if (data[0] == 0x01) {
                        LogUtils.e("下发限制鱼捞提交日志小时数");
                        for (int i = 0; i < splits.length; i++) {
                            if (splits[i].contains(ownId)) {

                            }
                        }
                    }

                    //下发鱼捞日志
                    if (data[0] == 0x02) {
                        LogUtils.e("下发鱼捞日志");
                        for (int i = 0; i < splits.length; i++) {
                            if (splits[i].contains(ownId)) {

                            }
                        }
                    }

                    //下发服务器地址
                    if (data[0] == 0x03) {
                        // Tag 3: each matching entry asks ExecuteFeature to fetch the server
                        // address again.
                        LogUtils.e("下发服务器地址");
                        for (int i = 0; i < splits.length; i++) {
                            if (splits[i].contains(ownId)) {
                                ExecuteFeature.getInstance().getServiceIp();
                            }
                        }
                    }

                    //下发新加密的key
                    if (data[0] == 0x04) {
                        // Tag 4: a new RSA pair is made for each matching entry. The request
                        // carries the token under t and the public key under r, and
                        // ExecuteFeature.getAESKey also receives the private key for the reply.
                        // Key generation or request errors are printed, and the loop goes on.
                        LogUtils.e("读取新加密的key");
                        for (int i = 0; i < splits.length; i++) {
                            if (splits[i].contains(ownId)) {
                                HashMap<String, String> map = new HashMap<>();
                                try {
                                    HashMap<String, String> keys = RSAUtils.getKeys();
                                    publicKeyStr = keys.get("publicKey");
                                    privateKeyStr = keys.get("privateKey");
                                    map.put("t", token);
                                    map.put("r", publicKeyStr);
                                    ExecuteFeature.getInstance().getAESKey(map, privateKeyStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    //应用权限发生改变
                    if (data[0] == 0x05) {
                        // Tag 5: each matching entry asks ExecuteFeature to reload the
                        // permissions, sending only the token.
                        LogUtils.e("应用权限发生改变");
                        for (int i = 0; i < splits.length; i++) {
                            if (splits[i].contains(ownId)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("t", token);
                                ExecuteFeature.getInstance().getAuthority(map);
                            }
                        }
                    }

                    //读取鱼种配置
                    if (data[0] == 0x06) {
                        // Tag 6: each matching entry requests the species configuration, with the
                        // fixed value -1 under v and the token under t.
                        LogUtils.e("读取鱼种配置");
                        for (int i = 0; i < splits.length; i++) {
                            if (splits[i].contains(ownId)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("v", "-1");
                                map.put("t", token);
                                ExecuteFeature.getInstance().getUpdateFishData(map);
                            }
                        }
                    }

                    if (data[0] == 0x07) {
                        // Tag 7: each matching entry asks ExecuteFeature for the message count,
                        // sending the token.
                        LogUtils.e("用户发送条数");
                        for (int i = 0; i < splits.length; i++) {
                            if (splits[i].contains(ownId)) {
                                HashMap<String, String> entity = new HashMap<>();
                                entity.put("t", token);
                                ExecuteFeature.getInstance().getMsgNum(entity);
                            }
                        }
                    }

                    if (data[0] == 0x08) {
                        // Tag 8: each matching entry asks ExecuteFeature for the record string,
                        // sending the token.
                        LogUtils.e("下发上报国家");
                        for (int i = 0; i < splits.length; i++) {
                            if (splits[i].contains(ownId)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("t", token);
                                ExecuteFeature.getInstance().getRecordStr(map);
                            }
                        }
                    }

                    if (data[0] == 0x0A) {
                        // Tag 0x0A: each matching entry asks ExecuteFeature for the time zone. Tag
                        // 0x09 is handled further down, with the notification tags.
                        LogUtils.e("下发时区");
                        for (int i = 0; i < splits.length; i++) {
                            if (splits[i].contains(ownId)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("t", token);
                                ExecuteFeature.getInstance().getTimeZone(map);
                            }
                        }
                    }

                    if (data[0] == 0x0B) {
                        // Tag 0x0B: each matching entry asks ExecuteFeature for the port list,
                        // sending the token.
                        LogUtils.e("下发港口");
                        for (int i = 0; i < splits.length; i++) {
                            if (splits[i].contains(ownId)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("t", token);
                                ExecuteFeature.getInstance().getPort(map);
                            }
                        }
                    }

                    if (data[0] == 0x0C) {
                        // Tag 0x0C: the request needs the newest AES key row, found by descending
                        // Id. The token is read again first. Without a key row the request is
                        // skipped and only logged.
                        LogUtils.e("下发航次");
                        for (int i = 0; i < splits.length; i++) {
                            if (splits[i].contains(ownId)) {

                                List<AESKeyEntity> aesKeyEntities = MyApplication.getDaoInstant().getAESKeyEntityDao()
                                        .queryBuilder().orderDesc(AESKeyEntityDao.Properties.Id).limit(1).list();
                                HashMap<String,String> map = new HashMap<>();
                                token = SPUtils.getInstance().getString("token");
                                if (aesKeyEntities.size() > 0) {
                                    String aesKeyId = aesKeyEntities.get(0).getAESId();
                                    map.put("t",token);
                                    map.put("i",aesKeyId);
                                    ExecuteFeature.getInstance().getVoyage(map);
                                }else{
                                    LogUtils.e("no keyId");
                                }
                            }
                        }
                    }

                    if (data[0] == 0x0D) {
                        // Tag 0x0D: each matching entry asks ExecuteFeature for the package limit,
                        // sending the token.
                        LogUtils.e("套餐容量限制");
                        for (int i = 0; i < splits.length; i++) {
                            if (splits[i].contains(ownId)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("t", token);
                                ExecuteFeature.getInstance().getMsgLimit(map);
                            }
                        }
                    }

                    if (data[0] == 0x0E) {
                        // Tag 0x0E: the payload is two fields joined by @, passed to notifyUserMsg
                        // in order. For example, 7@15 gives notifyUserMsg("7", "15"). Unlike the
                        // tags above, there is no ownId match.
                        LogUtils.e("消息通知");
                        byte a[] = new byte[data.length - 1];
                        for (int i = 0; i < a.length; i++) {
                            a[i] = data[i+1];
                        }
                        String msg = new String(a, "utf-8");
                        String[] msgSplit = msg.split("@");
                        if (msgSplit.length > 0)
                            notifyUserMsg(msgSplit[0], msgSplit[1]);
                    }


                    if (data[0] == 0x0F) {
                        // Tag 0x0F: the payload is split on colons and needs at least four parts,
                        // with part 0 containing ownId. Parts 1, 2 and 3 are sent as logId,
                        // logIndex and logType. For example, with ownId 42, 42:9:3:1 gives logId
                        // 9, logIndex 3 and logType 1.
                        LogUtils.e("鱼捞日志到达");
                        byte a[] = new byte[data.length - 1];
                        for (int i = 0; i < a.length; i++) {
                            a[i] = data[i+1];
                        }
                        String msg = new String(a, "utf-8");
                        LogUtils.e(msg);
                        String[] splits1 = msg.split(":");
                        if (splits1.length >= 4 && splits1[0].contains(ownId)) {
                            String norroFenId = splits1[1];
                            String msgIndex = splits1[2];
                            String msgType = splits1[3];
                            HashMap<String, String> map = new HashMap<>();
                            map.put("logType", msgType);
                            map.put("logId", norroFenId);
                            map.put("logIndex", msgIndex);
                            ExecuteFeature.getInstance().setNorroFenStatus(map);
                        }
                    }

                    if (data[0] == 0x10) {
                        // Tag 0x10: does nothing unless the user has the matching app entry;
                        // continue skips the rest of this pass. Otherwise it sets the position 2
                        // bottom bar entry to shown and saves it, posts an empty BottomBarEntity
                        // so subscribers refresh, and shows notification case 1.
                        LogUtils.e("新邮件到达通知");
                        if(appEntityDao == null){
                            appEntityDao = MyApplication.getDaoInstant().getAppEntityDao();
                        }

                        if (appEntityDao.queryBuilder().where(AppEntityDao.Properties.AppName.eq("邮箱")).limit
                                (1).list().size() <= 0) {
                            continue;
                        }

                        List<BottomBarEntity> bottomBarEntities = bottomBarEntityDao.queryBuilder().where
                                (BottomBarEntityDao.Properties.Position.eq(2)).list();
                        if (bottomBarEntities != null && bottomBarEntities.size() > 0) {
                            BottomBarEntity bottomBarEntity = bottomBarEntities.get(0);
                            bottomBarEntity.setIsShow(true);
                            bottomBarEntityDao.insertOrReplace(bottomBarEntities.get(0));
                        }

                        EventBus.getDefault().post(new BottomBarEntity());
                        showNotification(1);

                    }

                    if (data[0] == 0x11) {
                        // Tag 0x11: handled like 0x10, with its own app-name gate, the same
                        // position 2 bottom bar flag, and notification case 2.
                        LogUtils.e("新轮机到达通知");
                        if(appEntityDao == null){
                            appEntityDao = MyApplication.getDaoInstant().getAppEntityDao();
                        }

                        if (appEntityDao.queryBuilder().where(AppEntityDao.Properties.AppName.eq("轮机服务")).limit
                                (1).list().size() <= 0) {
                            continue;
                        }

                        List<BottomBarEntity> bottomBarEntities = bottomBarEntityDao.queryBuilder().where
                                (BottomBarEntityDao.Properties.Position.eq(2)).list();
                        if (bottomBarEntities != null && bottomBarEntities.size() > 0) {
                            BottomBarEntity bottomBarEntity = bottomBarEntities.get(0);
                            bottomBarEntity.setIsShow(true);
                            bottomBarEntityDao.insertOrReplace(bottomBarEntities.get(0));
                        }

                        EventBus.getDefault().post(new BottomBarEntity());

                        showNotification(2);

                    }

                    if (data[0] == 0x09) {
                        // Tag 0x09: handled like 0x10, with its own app-name gate, the same
                        // position 2 bottom bar flag, and notification case 3.
                        LogUtils.e("新新闻到达通知");
                        if(appEntityDao == null){
                            appEntityDao = MyApplication.getDaoInstant().getAppEntityDao();
                        }

                        if (appEntityDao.queryBuilder().where(AppEntityDao.Properties.AppName.eq("新闻")).limit
                                (1).list().size() <= 0) {
                            continue;
                        }

                        List<BottomBarEntity> bottomBarEntities = bottomBarEntityDao.queryBuilder().where
                                (BottomBarEntityDao.Properties.Position.eq(2)).list();
                        if (bottomBarEntities != null && bottomBarEntities.size() > 0) {
                            BottomBarEntity bottomBarEntity = bottomBarEntities.get(0);
                            bottomBarEntity.setIsShow(true);
                            bottomBarEntityDao.insertOrReplace(bottomBarEntities.get(0));
                        }

                        EventBus.getDefault().post(new BottomBarEntity());

                        showNotification(3);

                    }

                }
            } catch (Exception e) {
                // Any failure in a pass, whether connecting, reading or a handler, closes the
                // socket and both streams. The next pass then finds the socket closed and
                // reconnects once the host answers the ping.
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
            }
        }
    }

    /**
     * Asks the server for messages after the stored cursor, sending the token under t, the
     * MessageId cursor under i (default -1) and the app version under v. Both subscribe and
     * observe use the io scheduler, so onReceiveSuccess and the filing methods run off the main
     * thread. Request errors are ignored.
     */
    private void getNewData() {
        if (System.currentTimeMillis() - lastFetchTime < 1000) {
            return;//此方法短时间不能重复刷新
        }
        lastFetchTime = System.currentTimeMillis();
        HashMap<String, String> map = new HashMap<>();
        String MessageId = SPUtils.getInstance().getString("MessageId", "-1");
        map.put("t", SPUtils.getInstance().getString("token"));
        map.put("i", MessageId);
        map.put("v", AppUtils.getAppVersionName());
        RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).getMessage(map).subscribeOn
                (io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<ReceiveMsgEntity>() {
                    @Override
                    public void accept(ReceiveMsgEntity entity) throws Exception {
                        onReceiveSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Files one fetched batch. It first rebuilds conversationEntities, because savaMessage updates
     * unread counts on that list. When r is 0 it decides on a notification, files the messages in
     * reversed order, reports the handled ids to the box, and moves the MessageId cursor forward
     * so the next fetch starts after this batch.
     */
    public void onReceiveSuccess(ReceiveMsgEntity entity) {
        // Only this user's conversations are loaded, newest first by last chat time.
        conversationEntities1 = conversationEntityDao.queryBuilder().where(ConversationEntityDao.Properties.MineId.eq
                (ownId)).orderDesc(ConversationEntityDao.Properties.LastChatTime).list();
        //从数据库获取消息记录
        if (conversationEntities1 != null) {
            // The same list object is reused across batches and cleared before it is filled again.
            if (conversationEntities == null) {
                conversationEntities = new ArrayList<>();
            } else {
                conversationEntities.clear();
            }
            // Two passes split the rows: the first takes rows whose isFixTop is 0 or that have a
            // new message, and the second takes the rest, so each row appears exactly once. For
            // example, rows C (isFixTop 1, no new message), B (isFixTop 1, new message) and A
            // (isFixTop 0) give B, A, C.
            for (int i = 0; i < conversationEntities1.size(); i++) {
                if (conversationEntities1.get(i).isFixTop.equals("0")) {
                    conversationEntities.add(conversationEntities1.get(i));
                } else if (conversationEntities1.get(i).getIsHasNewMsg()) {
                    conversationEntities.add(conversationEntities1.get(i));
                }
            }
            for (int i = 0; i < conversationEntities1.size(); i++) {
                if (!conversationEntities1.get(i).getIsHasNewMsg() && !conversationEntities1.get(i).isFixTop.equals("0")) {
                    conversationEntities.add(conversationEntities1.get(i));
                }
            }
        }

        LogUtils.e(new Gson().toJson(entity));
        // r of 0 means success. Any other value leaves the cursor and the local data unchanged.
        if (entity.getR() == 0) {
            String i = new String();
            // Gathers the ids of handled messages, each followed by a comma. The last comma is
            // removed before the ids are sent.
            StringBuffer sb = new StringBuffer(i);
            SPUtils.getInstance().put("fetchTime", String.valueOf(TimeUtils.getNowMills()));
            ArrayList<ChatEntity> chatEntitiesList = new ArrayList<>();//聊天消息记录
            LogUtils.e("=====>通知已到达,获取消息成功");
            List<ReceiveMsgEntity.DBean> d = entity.getD();
            if (d == null || d.size() <= 0) {//无新消息
                // For an empty batch, a single space is reported to the box as the id list, with
                // the stored cursor. The method then returns without moving the cursor.
                RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService
                        .class).saveMsgId(" ", SPUtils.getInstance().getString("ownId"),
                        SPUtils.getInstance().getString("MessageId", "-1")).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
                return;
            }

            // No notification for a batch that is exactly one message of type 6 or 13. Otherwise
            // one is shown if any message has a non-empty type other than 6. For example, [6]
            // shows nothing, [13] shows nothing, [6, 0] notifies and [13, 6] notifies.
            boolean dealMessage = false;
            if (d.size() != 1 || TextUtils.isEmpty(d.get(0).getT()) || (!"6".equals(d.get(0).getT()) && !"13".equals(d.get(0).getT()))) {
                for (int j = 0; j < d.size(); j++) {
                    if (!TextUtils.isEmpty(d.get(j).getT()) && !"6".equals(d.get(j).getT())) {
                        dealMessage = true;
                        break;
                    }
                }
                if (dealMessage) {
                    if (RomUtils.isHuawei()) {
                        // On the first ROM family the default notification sound is also played
                        // before the notification.
                        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        RingtoneManager.getRingtone(Utils.getApp(), notification).play();
                        showNotification(0);
                    } else {
                        showNotification(0);
                    }
                }
            }

            // Reverses the batch in place, so messages are filed from the last server entry to the
            // first.
            Collections.reverse(d);
            dealNewMessage(sb, chatEntitiesList, d);

            // Removes the trailing comma, so a,b, becomes a,b. The ids are sent with the new
            // cursor from getX().
            if (sb.length() > 0) {
                String s = sb.substring(0, sb.length() - 1);
                RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService
                        .class).saveMsgId(s, SPUtils.getInstance().getString("ownId"), entity.getX()).subscribeOn
                        (Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
            }

            // Stores the new cursor in preferences, where getNewData reads it next time. It also
            // writes it as lastIndex on the last MsgIndexEntity row for this user, if there is
            // one.
            if (entity.getX() != null && entity.getX().length() > 0 && !"".equals(entity.getX())) {
                SPUtils.getInstance().put("MessageId", entity.getX());
                msgIndexEntityDao = MyApplication.getDaoInstant().getMsgIndexEntityDao();
                List<MsgIndexEntity> msgIndexEntities = msgIndexEntityDao.queryBuilder().where
                        (MsgIndexEntityDao.Properties.UserId.eq(ownId)).list();
                if (msgIndexEntities != null && msgIndexEntities.size() > 0) {
                    msgIndexEntities.get(msgIndexEntities.size() - 1).lastIndex = entity.getX();
                    msgIndexEntityDao.update(msgIndexEntities.get(msgIndexEntities.size() - 1));
                }
            }
        }
    }

    /**
     * Retry path for parked messages. For each message it only creates the missing group or
     * contact conversation row and does not store chat content. It returns the ids of the messages
     * that got a row, plus those of type 5, 6 or without a conversation id, joined by commas, or
     * null when there are none. For example, two handled ids a and b give a,b.
     */
    private String dealNewMessage(List<ReceiveMsgEntity.DBean> d) {

        String i = new String();
        StringBuffer sb = new StringBuffer(i);
        for (int j = 0; j < d.size(); j++) {
            try {
                if (!TextUtils.isEmpty(d.get(j).getC()) && (!d.get(j).getT().equals("6") && (!d.get(j)
                        .getT().equals("5")))) {
                    // A logo and nickname on the message mark it as a group message. Otherwise it
                    // is looked up as a one-to-one chat.
                    if (d.get(j).getLogo() != null && d.get(j).getNickName() != null) {
                        List<ConversationEntity> list = conversationEntityDao
                                .queryBuilder()
                                .where(ConversationEntityDao.Properties.ConversationId.eq(d
                                        .get(j).getC()))
                                .list();
                        // Only a conversation id that has no row yet is handled here; existing
                        // conversations are left alone.
                        if (list.size() < 1) {
                            List<GroupDetailsEntity> group = groupDetailsEntityDao
                                    .queryBuilder()
                                    .where(GroupDetailsEntityDao.Properties.I.eq(d
                                            .get(j).getC()), GroupDetailsEntityDao.Properties.OwnId.eq(ownId))
                                    .list();
                            // A row is created only when this user has group details for the
                            // conversation. The preview text is chosen from the message type.
                            if (group != null && group.size() > 0) {
                                for (int n = 0; n < group.size(); n++) {
                                    if (d.get(j).getLogo() != null && d.get(j).getNickName() != null
                                            && group.get(n).i.equals(d.get(j).getC())) {
                                        if (d.get(j).getT()
                                                .equals("0")) {
                                            content = d.get(j)
                                                    .getB();
                                        } else if (d.get(j).getT()
                                                .equals("1")) {
                                            content = "[图片消息]";
                                        } else if (d.get(j).getT()
                                                .equals("2")) {
                                            content = "[语音消息]";
                                        } else if (d.get(j).getT()
                                                .equals("3")) {
                                            content = "[文件消息]";
                                        } else if (d.get(j).getT()
                                                .equals("4")) {
                                            content = "[文件消息]";
                                        } else if (d.get(j).getT()
                                                .equals("9")) {
                                            content = "[船位分享]";
                                        }
                                        // The D field is converted with NumberUtil.trans62ToLong,
                                        // multiplied by 1000L as seconds, formatted, passed
                                        // through ChatFragment.utcToLocal, and stored as a
                                        // millisecond string.
                                        Date date = TimeUtils.millis2Date(NumberUtil.trans62ToLong(d.get
                                                (j).getD()) * 1000L);
                                        Date date1 = ChatFragment.utcToLocal(new SimpleDateFormat("yyyy-MM-dd HH:mm" +
                                                ":ss").format(date));
                                        String chatTime = String.valueOf(TimeUtils
                                                .date2Millis(date1));
                                        // The new row takes the group's name from the first group
                                        // detail row, uses -1 as the avatar and starts with an
                                        // unread count of 1 and the chosen preview.
                                        ConversationEntity conversationEntity = new ConversationEntity(null,
                                                ownId, null, d.get
                                                (j).getS(), "-1", group.get(0).getG(), chatTime
                                                , d.get(j).getC(), true, 1, content,
                                                "1", false);
                                        conversationEntityDao.insertOrReplace(conversationEntity);
                                        // The id is recorded only when a row was written, so the
                                        // caller can drop exactly those messages from the parked
                                        // list.
                                        if (!TextUtils.isEmpty(d.get(j).getI())) {
                                            sb.append(d.get(j).getI());
                                            sb.append(",");
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // One-to-one path: the conversation is looked up by both conversation id
                        // and sender id.
                        List<ConversationEntity> list = conversationEntityDao
                                .queryBuilder()
                                .where(ConversationEntityDao.Properties.ConversationId.eq(d.get(j).getC())
                                        , ConversationEntityDao.Properties.OtherId.eq(d.get(j).getS()))
                                .list();
                        if (list.size() < 1) {
                            List<ContactsListEntity> contactsListEntities = MyApplication.getDaoInstant()
                                    .getContactsListEntityDao().queryBuilder().where(ContactsListEntityDao.Properties
                                            .OwnId.eq(ownId)).list();
                            // The contact list is stored as JSON in this user's first
                            // ContactsListEntity. The sender is found by id, and the remark is
                            // used as the display name when it is not empty, otherwise the name.
                            if (contactsListEntities != null && contactsListEntities.size() > 0) {
                                String json = contactsListEntities.get(0).getS();
                                ContactsEntity list1 = GsonUtils.fromJson(json, ContactsEntity.class);
                                List<PersonEntity> persons = list1.d;
                                if (persons != null && persons.size() > 0) {
                                    for (int m = 0; m < persons.size(); m++) {
                                        if (persons.get(m).getId().equals(d.get(j).getS())) {
                                            if (d.get(j).getT().equals("0")) {
                                                content = d.get(j).getB();
                                            } else if (d.get(j).getT().equals("1")) {
                                                content = "[图片消息]";
                                            } else if (d.get(j).getT().equals("2")) {
                                                content = "[语音消息]";
                                            } else if (d.get(j).getT().equals("3")) {
                                                content = "[文件消息]";
                                            } else if (d.get(j).getT().equals("4")) {
                                                content = "[文件消息]";
                                            } else if (d.get(j).getT()
                                                    .equals("9")) {
                                                content = "[船位分享]";
                                            }
                                            Date date = TimeUtils.millis2Date(NumberUtil.trans62ToLong(d.get(j)
                                                    .getD()) * 1000L);
                                            Date date1 = ChatFragment.utcToLocal(new SimpleDateFormat
                                                    ("yyyy-MM-dd HH:mm:ss").format
                                                    (date));
                                            String chatTime = String.valueOf(TimeUtils.date2Millis(date1));
                                            ConversationEntity
                                                    conversationEntity;
                                            if (persons.get(m).getRemark() != null && persons.get(m).getRemark().length() > 0) {
                                                conversationEntity = new ConversationEntity(null, ownId,
                                                        null, d.get(j)
                                                        .getS(), persons.get(m).getHeadPic(),
                                                        persons.get(m).getRemark(), chatTime,
                                                        d.get(j).getC(), true, 1, content, "1", false);

                                            } else {
                                                conversationEntity = new ConversationEntity(null, ownId,
                                                        null, d.get(j)
                                                        .getS(), persons.get(m).getHeadPic(),
                                                        persons.get(m).getName(), chatTime,
                                                        d.get(j).getC(), true, 1, content, "1", false);
                                            }
                                            conversationEntityDao.insertOrReplace(conversationEntity);
                                            if (!TextUtils.isEmpty(d.get(j).getI())) {
                                                sb.append(d.get(j).getI());
                                                sb.append(",");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Messages of type 5 or 6, or without a conversation id, need no row and count
                    // as handled at once.
                    if (!TextUtils.isEmpty(d.get(j).getI())) {
                        sb.append(d.get(j).getI());
                        sb.append(",");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("=====>");
            }
        }

        // Removes the trailing comma, or returns null when no id was gathered.
        if (sb.length() > 0) {
            String s = sb.substring(0, sb.length() - 1);
            return s;
        } else {
            return null;
        }
    }

    /**
     * Runs on the main thread whenever a DBean is posted, including one posted as sticky before
     * registration. It retries every parked message and then removes from the list each one whose
     * id came back in the returned list. When nothing is left, the list is set to null so the next
     * parked message starts a new one.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void dealNotDealMessage(ReceiveMsgEntity.DBean dBean) {
        try {
            if (notDealMessageList != null && notDealMessageList.size() > 0) {
                String ids = dealNewMessage(notDealMessageList);
                if (ids != null && ids.length() > 0) {
                    String[] split = ids.split(",");
                    if (split != null && split.length > 0) {
                        for (int i = 0; i < split.length; i++) {
                            Iterator<ReceiveMsgEntity.DBean> it = notDealMessageList.iterator();
                            while (it.hasNext()) {
                                if (!TextUtils.isEmpty(split[i]) && split[i].equals(it.next().getI())) {
                                    it.remove();
                                }
                            }
                        }
                    }
                }
                if (notDealMessageList.size() < 1) {
                    notDealMessageList = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first copy of each element, in order, using the DBean's equals through contains.
     * For example, [a, b, a] gives [a, b]. The check is quadratic in the list size.
     */
    public ArrayList<ReceiveMsgEntity.DBean> removeDuplicate(ArrayList<ReceiveMsgEntity.DBean> dBeans) {
        ArrayList<ReceiveMsgEntity.DBean> list = new ArrayList<>();
        for (int i = 0; i < dBeans.size(); i++) {
            if (!list.contains(dBeans.get(i))) {
                list.add(dBeans.get(i));
            }
        }
        return list;
    }

    /**
     * Main filing path for a fetched batch. Handled ids go into sb, and the ChatEntity rows built
     * here go into chatEntitiesList. Each message has its own try block, so one failing message
     * does not stop the rest of the batch. A message whose group or contact is missing is parked
     * in notDealMessageList and still saved through savaMessage.
     */
    private void dealNewMessage(StringBuffer sb, ArrayList<ChatEntity> chatEntitiesList, List<ReceiveMsgEntity.DBean> d) {
        for (int j = 0; j < d.size(); j++) {
            try {
                if (d.get(j).getT().equals("13")) {//会话关闭
                    // For a close message, the body holds the id of the conversation being closed.
                    String conversationId = d.get(j).getB();
                    List<GroupDetailsEntity> groupDetailsEntityList = groupDetailsEntityDao
                            .queryBuilder()
                            .where(GroupDetailsEntityDao.Properties.I.eq(conversationId))
                            .list();
                    if (groupDetailsEntityList.size() > 0) {
                        String group = groupDetailsEntityList.get(0).getD();
                        if (!TextUtils.isEmpty(group)) {
                            int type = -1;
                            // Maps the group's D code to the type passed to
                            // FoundFragment.getEntity and CleanRedPointEntity: 50 gives 1, 60
                            // gives 5, 70 gives 4, 80 gives 2, 90 gives 3, and any other code
                            // gives -1.
                            switch (group) {
                                case "50":
                                    type = 1;
                                    break;

                                case "60":
                                    type = 5;
                                    break;

                                case "70":
                                    type = 4;
                                    break;

                                case "80":
                                    type = 2;
                                    break;

                                case "90":
                                    type = 3;
                                    break;
                            }

                            // If the entity FoundFragment picks from this user's groups with the
                            // same code is the closed conversation, a CleanRedPointEntity is
                            // posted to clear that type's red dot.
                            GroupListEntity groupListEntity = FoundFragment.getEntity(type, groupDetailsEntityDao
                                    .queryBuilder()
                                    .where(GroupDetailsEntityDao.Properties.OwnId.eq(ownId)
                                            , GroupDetailsEntityDao.Properties.D.eq(group))
                                    .list());
                            if (groupListEntity != null && groupListEntity.getGroupConversationId()
                                    .equals(conversationId)) {
                                EventBus.getDefault().post(new CleanRedPointEntity(type));
                            }
                        }
                        // Deletion comes after the red-dot check, because the query above needs
                        // these group rows to still exist.
                        for (GroupDetailsEntity groupDetailsEntity : groupDetailsEntityList) {
                            groupDetailsEntityDao.delete(groupDetailsEntity);
                        }
                    }
                    List<ConversationEntity> entities = conversationEntityDao
                            .queryBuilder()
                            .where(ConversationEntityDao.Properties.ConversationId.eq(conversationId))
                            .list();
                    if (entities != null && entities.size() > 0) {
                        // Only the first matching conversation is marked closed and saved. The
                        // upload below sends that row as JSON, and its result is only logged.
                        ConversationEntity conversationEntity = entities.get(0);
                        conversationEntity.setIsClose(true);
                        conversationEntityDao.save(conversationEntity);
                        //如果有聊天记录就将其上传的相关服务器
                        if (chatEntityDao.queryBuilder()
                                .where(ChatEntityDao.Properties.ConversationId.eq
                                        (conversationId)).list().size() > 0) {
                            RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService
                                    .class).chatToHXB(GsonUtils.toJson(conversationEntity)).subscribeOn
                                    (Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResultEntity>() {
                                @Override
                                public void accept(ResultEntity entity) throws Exception {
                                    if ("0".equals(entity.r)) {
                                        LogUtils.e("success -----> chatToHxb ");
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            });
                        }

                        LogUtils.e("临时会话关闭成功");
                    }
                } else {//正常消息
                    // Normal message with a conversation id and a type other than 5 or 6. Its id
                    // is added to sb before filing, so it is reported as handled even when it is
                    // parked for retry.
                    if (!TextUtils.isEmpty(d.get(j).getC()) && (!d.get(j).getT().equals("6") && (!d.get(j)
                            .getT().equals("5")))) {
                        if (!TextUtils.isEmpty(d.get(j).getI())) {
                            sb.append(d.get(j).getI());
                            sb.append(",");
                        }
                        if (d.get(j).getLogo() != null && d.get(j).getNickName() != null) {
                            List<ConversationEntity> list = conversationEntityDao
                                    .queryBuilder()
                                    .where(ConversationEntityDao.Properties.ConversationId.eq(d
                                            .get(j).getC()))
                                    .list();
                            if (list.size() < 1) {
                                List<GroupDetailsEntity> group = groupDetailsEntityDao
                                        .queryBuilder()
                                        .where(GroupDetailsEntityDao.Properties.I.eq(d
                                                .get(j).getC()), GroupDetailsEntityDao.Properties.OwnId.eq(ownId))
                                        .list();
                                // Stays false unless a group detail row matched. An unmatched
                                // message is parked until the group list is loaded.
                                boolean isContain = false;
                                if (group != null && group.size() > 0) {
                                    for (int n = 0; n < group.size(); n++) {
                                        if (d.get(j).getLogo() != null && d.get(j).getNickName() != null
                                                && group.get(n).i.equals(d.get(j).getC())) {
                                            isContain = true;
                                            if (d.get(j).getT()
                                                    .equals("0")) {
                                                content = d.get(j)
                                                        .getB();
                                            } else if (d.get(j).getT()
                                                    .equals("1")) {
                                                content = "[图片消息]";
                                            } else if (d.get(j).getT()
                                                    .equals("2")) {
                                                content = "[语音消息]";
                                            } else if (d.get(j).getT()
                                                    .equals("3")) {
                                                content = "[文件消息]";
                                            } else if (d.get(j).getT()
                                                    .equals("4")) {
                                                content = "[文件消息]";
                                            } else if (d.get(j).getT()
                                                    .equals("9")) {
                                                content = "[船位分享]";
                                            }
                                            Date date = TimeUtils.millis2Date(NumberUtil.trans62ToLong(d.get
                                                    (j).getD()) * 1000L);
                                            Date date1 = ChatFragment.utcToLocal(new SimpleDateFormat("yyyy-MM-dd HH:mm" +
                                                    ":ss").format(date));
                                            String chatTime = String.valueOf(TimeUtils
                                                    .date2Millis(date1));
                                            ConversationEntity conversationEntity = new ConversationEntity(null,
                                                    ownId, null, d.get
                                                    (j).getS(), "-1", group.get(0).getG(), chatTime
                                                    , d.get(j).getC(), true, 1, content,
                                                    "1", false);
                                            conversationEntityDao.insertOrReplace(conversationEntity);
                                        }
                                    }
                                }
                                if (!isContain) {
                                    if (notDealMessageList == null) {
                                        notDealMessageList = new ArrayList<>();
                                    }
                                    notDealMessageList.add(d.get(j));
                                    notDealMessageList = removeDuplicate(notDealMessageList);
                                }
                                // The chat content is saved whether or not the conversation row
                                // could be created.
                                savaMessage(chatEntitiesList, d, j);
                            } else {
                                savaMessage(chatEntitiesList, d, j);
                            }
                        } else {
                            List<ConversationEntity> list = conversationEntityDao
                                    .queryBuilder()
                                    .where(ConversationEntityDao.Properties.ConversationId.eq(d.get(j).getC())
                                            , ConversationEntityDao.Properties.OtherId.eq(d.get(j).getS()))
                                    .list();
                            if (list.size() < 1) {
                                List<ContactsListEntity> contactsListEntities = MyApplication.getDaoInstant()
                                        .getContactsListEntityDao().queryBuilder().where(ContactsListEntityDao.Properties
                                                .OwnId.eq(ownId)).list();
                                // Stays false unless the sender was found in the stored contact
                                // list. An unmatched message is parked for retry.
                                boolean singlePerson = false;
                                if (contactsListEntities != null && contactsListEntities.size() > 0) {
                                    String json = contactsListEntities.get(0).getS();
                                    ContactsEntity list1 = GsonUtils.fromJson(json, ContactsEntity.class);
                                    List<PersonEntity> persons = list1.d;
                                    if (persons != null && persons.size() > 0) {
                                        for (int m = 0; m < persons.size(); m++) {
                                            if (persons.get(m).getId().equals(d.get(j).getS())) {
                                                if (d.get(j).getT().equals("0")) {
                                                    content = d.get(j).getB();
                                                } else if (d.get(j).getT().equals("1")) {
                                                    content = "[图片消息]";
                                                } else if (d.get(j).getT().equals("2")) {
                                                    content = "[语音消息]";
                                                } else if (d.get(j).getT().equals("3")) {
                                                    content = "[文件消息]";
                                                } else if (d.get(j).getT().equals("4")) {
                                                    content = "[文件消息]";
                                                } else if (d.get(j).getT()
                                                        .equals("9")) {
                                                    content = "[船位分享]";
                                                }
                                                Date date = TimeUtils.millis2Date(NumberUtil.trans62ToLong(d.get(j)
                                                        .getD()) * 1000L);
                                                Date date1 = ChatFragment.utcToLocal(new SimpleDateFormat
                                                        ("yyyy-MM-dd HH:mm:ss").format
                                                        (date));
                                                String chatTime = String.valueOf(TimeUtils.date2Millis(date1));
                                                ConversationEntity
                                                        conversationEntity;
                                                if (persons.get(m).getRemark() != null && persons.get(m).getRemark().length() > 0) {
                                                    conversationEntity = new ConversationEntity(null, ownId,
                                                            null, d.get(j)
                                                            .getS(), persons.get(m).getHeadPic(),
                                                            persons.get(m).getRemark(), chatTime,
                                                            d.get(j).getC(), true, 1, content, "1", false);

                                                } else {
                                                    conversationEntity = new ConversationEntity(null, ownId,
                                                            null, d.get(j)
                                                            .getS(), persons.get(m).getHeadPic(),
                                                            persons.get(m).getName(), chatTime,
                                                            d.get(j).getC(), true, 1, content, "1", false);
                                                }
                                                conversationEntityDao.insertOrReplace(conversationEntity);
                                                singlePerson = true;
                                            }
                                        }
                                    }
                                }
                                if (!singlePerson) {
                                    if (notDealMessageList == null)
                                        notDealMessageList = new ArrayList<>();
                                    notDealMessageList.add(d.get(j));
                                    notDealMessageList = removeDuplicate(notDealMessageList);
                                }
                                savaMessage(chatEntitiesList, d, j);
                            } else {
                                savaMessage(chatEntitiesList, d, j);
                            }
                        }
                    } else {
                        // Messages without a conversation id, and those of type 5 or 6, go
                        // straight to savaMessage after their id is recorded.
                        if (!TextUtils.isEmpty(d.get(j).getI())) {
                            sb.append(d.get(j).getI());
                            sb.append(",");
                        }
                        savaMessage(chatEntitiesList, d, j);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("=====>");
            }
        }
    }

    /**
     * Stores one message as a ChatEntity, or handles it as a control message, according to its
     * type. A message whose id, converted by NumberUtil.trans62ToInt, already exists in
     * ChatEntityDao is skipped, so fetching the same batch twice adds nothing. Any exception is
     * logged, and that message is dropped.
     */
    private void savaMessage(ArrayList<ChatEntity> chatEntitiesList, List<ReceiveMsgEntity.DBean> d, int j) {
        try {
            if (d.get(j).getI() != null && d.get(j).getI().length() > 0) {
                String messageId = String.valueOf(NumberUtil.trans62ToInt(d.get(j).getI()));
                if (chatEntityDao == null)
                    chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                List<ChatEntity> messageIdList = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MessageId.eq
                        (messageId)).list();
                if (messageIdList != null && messageIdList.size() > 0) {
                    return;
                }
            }

            // Type 7 shows a long toast and stores nothing.
            if ("7".equals(d.get(j).getT())) {
                HashMap<String, String> hashMap = new HashMap<>();
                String[] split = d.get(j).getB().split("@");
                if (split != null && split.length > 0) {
                    for (int i = 0; i < split.length; i++) {
                        if (split[i].length() > 1) {
                            String[] msgKey = split[i].split(":");
                            hashMap.put(msgKey[0], msgKey[1]);
                        }
                    }
                }
                ToastUtils.showLong("套餐余量不足,请及时充值");
                return;
            }

            // Type 5: the body fields are separated by ## in the order flag, text, head picture
            // id, nickname. For example, 0##hi##p1##nick gives state 0, message hi, head picture
            // p1 and nickname nick. A missing or empty text is replaced with a fixed placeholder.
            if ("5".equals(d.get(j).getT())) {
                LogUtils.e(GsonUtils.toJson(d.get(j)));
                AddNewFriendsEntityDao addNewFriendsEntityDao = MyApplication.getDaoInstant()
                        .getAddNewFriendsEntityDao();
                String[] split = d.get(j).getB().split("##");
                LogUtils.e("======>" + d.get(j).getB());
                if (split != null && "0".equals(split[0])) {//试图添加好友
                    AddNewFriendsEntity addNewFriendsEntity = new AddNewFriendsEntity();
                    if (split.length > 0) {
                        addNewFriendsEntity.setStates("0");
                        if (split.length < 2 || TextUtils.isEmpty(split[1])) {
                            addNewFriendsEntity.setMsg("对方没有填写验证消息");
                        } else {
                            addNewFriendsEntity.setMsg(split[1]);
                        }
                        if (split.length > 2) {
                            addNewFriendsEntity.setHeadPicId(split[2]);
                        }
                        if (split.length > 3) {
                            addNewFriendsEntity.setNickName(split[3]);
                        }
                    }

                    addNewFriendsEntity.ownId = SPUtils.getInstance().getString("ownId");
                    addNewFriendsEntity.setFriendId(d.get(j).getS());
                    if (d.get(j).getI() != null) {
                        addNewFriendsEntity.setMsgId(String
                                .valueOf(NumberUtil.trans62ToInt(d.get(j)
                                        .getI())));
                    }

                    // Earlier requests from the same friend to this user are deleted before the
                    // insert, so only the latest request is kept.
                    List<AddNewFriendsEntity> addNewFriendsEntityList = addNewFriendsEntityDao
                            .queryBuilder()
                            .where(AddNewFriendsEntityDao.Properties.FriendId.eq((d.get(j)
                                    .getS())))
                            .where(AddNewFriendsEntityDao.Properties.OwnId.eq((ownId)))
                            .list();
                    if (addNewFriendsEntityList != null && addNewFriendsEntityList
                            .size() > 0) {
                        for (int i = 0; i < addNewFriendsEntityList
                                .size(); i++) {
                            addNewFriendsEntityDao.delete(addNewFriendsEntityList
                                    .get(i));
                        }
                    }
                    addNewFriendsEntityDao.insert(addNewFriendsEntity);
                }
                // Marks the position 1 bottom bar entry as shown. The method returns without
                // creating a ChatEntity.
                bottomBarEntityDao = MyApplication.getDaoInstant().getBottomBarEntityDao();
                List<BottomBarEntity> bottomBarEntities = bottomBarEntityDao.queryBuilder().where
                        (BottomBarEntityDao.Properties.Position.eq(1)).list();
                if (bottomBarEntities != null && bottomBarEntities.size() > 0) {
                    BottomBarEntity bottomBarEntity = bottomBarEntities.get(0);
                    bottomBarEntity.setIsShow(true);
                    bottomBarEntityDao.insertOrReplace(bottomBarEntities.get(0));
                }
                return;
            }

            // Type 6 bodies with ## start with a flag. 1##id marks the stored request with that id
            // as state 1 and reloads contacts, 0##... records a new request, and 2##id marks it as
            // state 2. Bodies without ## that contain the fixed group marker are group
            // invitations. Every type 6 path ends with the same toast.
            if ("6".equals(d.get(j).getT())) {
                LogUtils.e(GsonUtils.toJson(d.get(j)));
                AddNewFriendsEntityDao addNewFriendsEntityDao = MyApplication.getDaoInstant()
                        .getAddNewFriendsEntityDao();
                if (d.get(j).getB().contains("##")) {
                    String[] split = d.get(j).getB().split("##");
                    LogUtils.e("======>" + d.get(j).getB());
                    if(split != null && split.length > 0 && "1".equals(split[0])){//好友验证同意
                        if(split.length > 1){
                            String msgId = split[1];
                            if(msgId != null){
                                List<AddNewFriendsEntity> addNewFriendsEntityList = addNewFriendsEntityDao
                                        .queryBuilder().where(AddNewFriendsEntityDao.Properties.MsgId.eq
                                                (String.valueOf(NumberUtil.trans62ToInt(msgId)))).list();
                                if(addNewFriendsEntityList != null && addNewFriendsEntityList.size() > 0){
                                    AddNewFriendsEntity addNewFriendsEntity = addNewFriendsEntityList.get(0);
                                    addNewFriendsEntity.states = "1";
                                    addNewFriendsEntityDao.update(addNewFriendsEntity);
                                }
                            }
                        }
                        // Reloads the contact list and stores it as JSON in a ContactsListEntity
                        // for this user, which the one-to-one lookups in dealNewMessage read.
                        String token = SPUtils.getInstance().getString("token");
                        RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class)
                                .getContacts(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<ContactsEntity>() {
                                    @Override
                                    public void accept(ContactsEntity contactsEntity) throws Exception {
                                        Gson gson = new Gson();
                                        String s = gson.toJson(contactsEntity);
                                        String ownId = SPUtils.getInstance().getString("ownId");
                                        ContactsListEntity contactsListEntity = new ContactsListEntity();
                                        contactsListEntity.setS(s);
                                        if (!TextUtils.isEmpty(ownId)) {
                                            contactsListEntity.setOwnId(ownId);
                                        }
                                        MyApplication.getDaoInstant().getContactsListEntityDao().insertOrReplace
                                                (contactsListEntity);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {

                                    }
                                });
                    }else if (split != null && split.length > 0 && "0".equals(split[0])) {//试图添加好友
                        // Same record as the type 5 request, except that the fields are only
                        // filled when there is a text part after the flag.
                        AddNewFriendsEntity addNewFriendsEntity = new AddNewFriendsEntity();
                        if (split.length > 1) {
                            addNewFriendsEntity.setStates("0");
                            if (TextUtils.isEmpty(split[1])) {
                                addNewFriendsEntity.setMsg("对方没有填写验证消息");
                            } else {
                                addNewFriendsEntity.setMsg(split[1]);
                            }
                            if (split.length > 2) {
                                addNewFriendsEntity.setHeadPicId(split[2]);
                            }
                            if (split.length > 3) {
                                addNewFriendsEntity.setNickName(split[3]);
                            }
                        }

                        addNewFriendsEntity.ownId = SPUtils.getInstance().getString("ownId");
                        addNewFriendsEntity.setFriendId(d.get(j).getS());
                        if (d.get(j).getI() != null) {
                            addNewFriendsEntity.setMsgId(String
                                    .valueOf(NumberUtil.trans62ToInt(d.get(j)
                                            .getI())));
                        }

                        List<AddNewFriendsEntity> addNewFriendsEntityList = addNewFriendsEntityDao
                                .queryBuilder()
                                .where(AddNewFriendsEntityDao.Properties.FriendId.eq((d.get(j)
                                        .getS())))
                                .where(AddNewFriendsEntityDao.Properties.OwnId.eq((ownId)))
                                .list();
                        if (addNewFriendsEntityList != null && addNewFriendsEntityList
                                .size() > 0) {
                            for (int i = 0; i < addNewFriendsEntityList
                                    .size(); i++) {
                                addNewFriendsEntityDao.delete(addNewFriendsEntityList
                                        .get(i));
                            }
                        }
                        addNewFriendsEntityDao.insert(addNewFriendsEntity);
                    } else if (split != null && split.length > 1 && "2".equals(split[0])) {//双方成为好友
                        // Here the id after the flag is the stored request's id, converted with
                        // trans62ToInt to match the MsgId column.
                        String msgId = split[1];
                        List<AddNewFriendsEntity> addNewFriendsEntityList = addNewFriendsEntityDao
                                .queryBuilder().where(AddNewFriendsEntityDao.Properties.MsgId.eq
                                        (String.valueOf(NumberUtil.trans62ToInt(msgId)))).list();
                        if (addNewFriendsEntityList != null && addNewFriendsEntityList.size() > 0) {
                            AddNewFriendsEntity addNewFriendsEntity = addNewFriendsEntityList.get(0);
                            addNewFriendsEntity.states = "2";
                            addNewFriendsEntityDao.update(addNewFriendsEntity);
                        }
                    }
                } else if (d.get(j).getB().contains("群")) {//群邀请
                    // The group name is the body from index 6 to the end. A conversation row is
                    // inserted unless conversationEntities already has this conversation id, which
                    // relies on onReceiveSuccess having built that list.
                    int groupNameLength = d.get(j).getB().length();
                    Date date = TimeUtils.millis2Date(NumberUtil.trans62ToLong(d.get(j)
                            .getD()) * 1000L
                    );
                    Date date1 = ChatFragment.utcToLocal(new SimpleDateFormat
                            ("yyyy-MM-dd HH:mm:ss").format
                            (date));
                    String chatTime = String.valueOf(TimeUtils.date2Millis(date1));
                    ConversationEntity conversationEntity = new ConversationEntity(null,
                            ownId, null, null, "-1", d.get(j).getB()
                            .substring(6, groupNameLength), chatTime, d.get(j).getC(), true, 1, d.get
                            (j).getB(), "1", false);
                    boolean hasConversationEntity = false;
                    for (int n = 0; n < conversationEntities.size(); n++) {
                        if (conversationEntities.get(n).getConversationId().equals
                                (conversationEntity.ConversationId)) {
                            hasConversationEntity = true;
                        }
                    }
                    if (!hasConversationEntity)
                        conversationEntityDao.insertOrReplace(conversationEntity);

                    // Reloads the group list, stores each group for this user, and then retries
                    // the parked messages, since they may now have a matching group. The returned
                    // ids are not used here.
                    String token = SPUtils.getInstance().getString("token");
                    RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).
                            getGroupChat(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                            .mainThread()).subscribe(new Consumer<GroupResponseEntity>() {
                        @Override
                        public void accept(GroupResponseEntity groupResponseEntity) throws Exception {
                            if (groupResponseEntity.r.equals("0") && groupResponseEntity.m.size()
                                    > 0) {
                                List<GroupDetailsEntity> members = groupResponseEntity.m;
                                ToastUtils.showLong("获取群聊列表成功");
                                for (int i = 0; i < members.size(); i++) {
                                    members.get(i).ownId = SPUtils.getInstance().getString("ownId");
                                    groupDetailsEntityDao.insertOrReplace(members.get(i));
                                }
                                dealNewMessage(notDealMessageList);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
                }
                // Every type 6 message ends here, so none of them becomes a ChatEntity.
                ToastUtils.showLong(R.string.newfriend);
                return;
            }


            // Type 2 with a non-empty body: part 0 of the ##-split body is parsed as a float and
            // stored in the entity. The preview is the fixed voice label. Without a logo and
            // nickname, empty strings are stored in their place.
            if ("2".equals(d.get(j).getT()) && !d.get(j).getB().isEmpty()) {

                String[] split = d.get(j).getB().split("##");
                Date date = TimeUtils.millis2Date(NumberUtil.trans62ToLong(d.get(j)
                        .getD()) * 1000L
                );
                Date date1 = ChatFragment.utcToLocal(new SimpleDateFormat
                        ("yyyy-MM-dd HH:mm:ss").format
                        (date));
                String chatTime = String.valueOf(TimeUtils.date2Millis(date1));
                if (d.get(j).getLogo() != null && d.get(j).getNickName() != null) {
                    // Constructor arguments used here include the message id from trans62ToInt,
                    // the local chat time, the type, false, the parsed float, 1, and the current
                    // time in whole seconds (getNowMills() / 1000L cast to int).
                    ChatEntity chatEntity = new ChatEntity(null,
                            d.get
                                    (j).getC(), d.get
                            (j).getS(), "[语音消息]", d.get
                            (j).getLogo(), d.get
                            (j).getNickName(), Long
                            .valueOf
                                    (NumberUtil
                                            .trans62ToInt
                                                    (d
                                                            .get
                                                                    (j)
                                                            .getI
                                                                    ())),
                            chatTime,
                            d.get(j).getT(), false,
                            Float.valueOf(split[0]), null, "1", (int)
                            (TimeUtils
                                    .getNowMills
                                            () /
                                    1000L), null, null, d.get
                            (j).getMs(), 0L);
                    chatEntitiesList.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    // Posted as sticky so that a chat screen opened afterwards still gets the
                    // newest message.
                    EventBus.getDefault().postSticky(chatEntity);
                } else {
                    ChatEntity chatEntity = new ChatEntity(null,
                            d.get
                                    (j).getC(), d.get
                            (j).getS(), "[语音消息]", "", "", Long
                            .valueOf
                                    (NumberUtil
                                            .trans62ToInt
                                                    (d
                                                            .get
                                                                    (j)
                                                            .getI
                                                                    ())),
                            chatTime,
                            d.get(j).getT(), false,
                            Float.valueOf(split[0]), null, "1", (int)
                            (TimeUtils
                                    .getNowMills
                                            () /
                                    1000L), null, null, d.get(
                            j).getMs(), 0L);
                    chatEntitiesList.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);
                }
                // Only conversations present when onReceiveSuccess built the list are updated: the
                // new-message flag is set, msgNum goes up by one, and the preview and time are
                // refreshed. A conversation created earlier in this batch is not in the list and
                // keeps the count of 1 it was created with.
                for (int n = 0; n < conversationEntities.size(); n++) {
                    if (conversationEntities.get(n).getConversationId()
                            .equals(d.get(j).getC())) {
                        conversationEntities.get(n).isHasNewMsg = true;
                        conversationEntities.get(n).msgNum++;
                        conversationEntities.get(n).setLastSpeak("[语音消息]");
                        conversationEntities.get(n).setLastChatTime(chatTime);
                        conversationEntityDao.update(conversationEntities.get(n));
                    }
                }
            } else if ("1".equals(d.get(j).getT()) && !d.get(j).getB().isEmpty()) {

                // Type 1 with a non-empty body: part 3 of the ##-split body is parsed as a Long
                // and stored both in the ChatEntity and in the download record. A body with fewer
                // than four parts throws before anything is saved, and the message is skipped.
                LogUtils.e(d.get(j).getI());

                Date date = TimeUtils.millis2Date(NumberUtil
                        .trans62ToLong(d.get(j)
                                .getD()) * 1000L
                );
                Date date1 = ChatFragment.utcToLocal
                        (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
                String chatTime = String.valueOf(TimeUtils.date2Millis(date1));

                String[] split = d.get(j).getB()
                        .split("##");
                if (d.get(j).getLogo() != null && d.get(j).getNickName() != null) {
                    ChatEntity chatEntity = new ChatEntity
                            (null,
                                    d.get(j).getC(), d.get(j)
                                    .getS(), d.get(j).getB(), d.get
                                    (j).getLogo(), d
                                    .get
                                            (j)
                                    .getNickName(), Long
                                    .valueOf
                                            (NumberUtil
                                                    .trans62ToInt
                                                            (d
                                                                    .get
                                                                            (j)
                                                                    .getI
                                                                            ())),
                            chatTime,
                            d.get(j).getT(), false,
                            0F, null, "1", (int)
                            (TimeUtils
                                    .getNowMills
                                            () /
                                    1000L), null, null, d.get
                            (j).getMs(), Long.valueOf
                            (split[3]));
                    chatEntitiesList.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);
                    //接收图片消息
                } else {
                    ChatEntity chatEntity = new ChatEntity
                            (null,
                                    d.get(j).getC(), d.get(j)
                                    .getS(), d.get(j).getB(), "",
                            "", Long.valueOf
                            (NumberUtil
                                    .trans62ToInt
                                            (d.get
                                                    (j)
                                                    .getI
                                                            ())), chatTime,
                            d.get(j).getT(), false,
                            0F, null, "1", (int)
                            (TimeUtils
                                    .getNowMills
                                            () /
                                    1000L), null, null, d.get
                            (j).getMs(), Long.valueOf
                            (split[3]));
                    chatEntitiesList.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);
                }
                // A download record keyed by this user and the message id (from trans62ToLong) is
                // saved before the download thread starts on the pool.
                ImageDownloadDetailsEntity imageDownloadDetails = new ImageDownloadDetailsEntity(null,
                        SPUtils.getInstance().getString("ownId"), NumberUtil.trans62ToLong(d.get
                        (j).getI
                                ()),
                        null, null, 0L, Long.valueOf
                        (split[3]), 0L);
                MyApplication.getDaoInstant().getImageDownloadDetailsEntityDao().save(imageDownloadDetails);
                threadPool.execute(new DownloadImgThread(d.get(j).getI()));
                for (int n = 0; n < conversationEntities.size(); n++) {
                    if (conversationEntities.get(n).getConversationId()
                            .equals(d.get(j).getC())) {
                        conversationEntities.get(n).isHasNewMsg = true;
                        conversationEntities.get(n).msgNum++;
                        conversationEntities.get(n).setLastSpeak("[图片消息]");
                        conversationEntities.get(n).setLastChatTime(chatTime);
                        conversationEntityDao.update(conversationEntities.get(n));
                    }
                }
            } else if ("4".equals(d.get(j).getT()) && !d.get(j).getB().isEmpty()) {

                // Type 4 is stored like an image, with part 3 of the body as a Long, but no
                // download record or thread. The preview is the file label.
                LogUtils.e(d.get(j).getI());

                Date date = TimeUtils.millis2Date(NumberUtil
                        .trans62ToLong(d.get(j)
                                .getD()) * 1000L
                );
                Date date1 = ChatFragment.utcToLocal
                        (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
                String chatTime = String.valueOf(TimeUtils.date2Millis(date1));
                String[] split = d.get(j).getB().split("##");
                if (d.get(j).getLogo() != null && d.get(j).getNickName() != null) {
                    ChatEntity chatEntity = new ChatEntity
                            (null,
                                    d.get(j).getC(), d.get(j)
                                    .getS(), d.get(j).getB(), d.get
                                    (j).getLogo(), d
                                    .get
                                            (j)
                                    .getNickName(), Long
                                    .valueOf
                                            (NumberUtil
                                                    .trans62ToInt
                                                            (d
                                                                    .get
                                                                            (j)
                                                                    .getI
                                                                            ())),
                            chatTime,
                            d.get(j).getT(), false,
                            0F, null, "1", (int)
                            (TimeUtils
                                    .getNowMills
                                            () /
                                    1000L), null, null, d.get
                            (j).getMs(), Long.valueOf
                            (split[3]));
                    chatEntitiesList.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);
                } else {
                    ChatEntity chatEntity = new ChatEntity
                            (null,
                                    d.get(j).getC(), d.get(j)
                                    .getS(), d.get(j).getB(), "",
                            "", Long.valueOf
                            (NumberUtil
                                    .trans62ToInt
                                            (d.get
                                                    (j)
                                                    .getI
                                                            ())), chatTime,
                            d.get(j).getT(), false,
                            0F, null, "1", (int)
                            (TimeUtils
                                    .getNowMills
                                            () /
                                    1000L), null, null, d.get
                            (j).getMs(), Long.valueOf
                            (split[3]));
                    chatEntitiesList.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);
                }
                for (int n = 0; n < conversationEntities.size(); n++) {
                    if (conversationEntities.get(n).getConversationId()
                            .equals(d.get(j).getC())) {
                        conversationEntities.get(n).isHasNewMsg = true;
                        conversationEntities.get(n).msgNum++;
                        conversationEntities.get(n).setLastSpeak("[文件消息]");
                        conversationEntities.get(n).setLastChatTime(chatTime);
                        conversationEntityDao.update(conversationEntities.get(n));
                    }
                }
            } else if ("3".equals(d.get(j).getT()) && !d.get(j).getB().isEmpty()) {

                // Type 3 is stored with type 4 and a last value of 0. The preview is the same file
                // label as type 4.
                LogUtils.e(d.get(j).getI());

                Date date = TimeUtils.millis2Date(NumberUtil
                        .trans62ToLong(d.get(j)
                                .getD()) * 1000L
                );
                Date date1 = ChatFragment.utcToLocal
                        (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
                String chatTime = String.valueOf(TimeUtils.date2Millis(date1));
                if (d.get(j).getLogo() != null && d.get(j).getNickName() != null) {
                    ChatEntity chatEntity = new ChatEntity
                            (null,
                                    d.get(j).getC(), d.get(j)
                                    .getS(), d.get(j).getB(), d.get
                                    (j).getLogo(), d
                                    .get
                                            (j)
                                    .getNickName(), Long
                                    .valueOf
                                            (NumberUtil
                                                    .trans62ToInt
                                                            (d
                                                                    .get
                                                                            (j)
                                                                    .getI
                                                                            ())),
                            chatTime,
                            "4", false,
                            0F, null, "1", (int)
                            (TimeUtils
                                    .getNowMills
                                            () /
                                    1000L), null, null, d.get
                            (j).getMs(), Long.valueOf
                            (0));
                    chatEntitiesList.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);
                } else {
                    ChatEntity chatEntity = new ChatEntity
                            (null,
                                    d.get(j).getC(), d.get(j)
                                    .getS(), d.get(j).getB(), "",
                            "", Long.valueOf
                            (NumberUtil
                                    .trans62ToInt
                                            (d.get
                                                    (j)
                                                    .getI
                                                            ())), chatTime,
                            "4", false,
                            0F, null, "1", (int)
                            (TimeUtils
                                    .getNowMills
                                            () /
                                    1000L), null, null, d.get
                            (j).getMs(), Long.valueOf
                            (0));
                    chatEntitiesList.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);
                }
                for (int n = 0; n < conversationEntities.size(); n++) {
                    if (conversationEntities.get(n).getConversationId()
                            .equals(d.get(j).getC())) {
                        conversationEntities.get(n).isHasNewMsg = true;
                        conversationEntities.get(n).msgNum++;
                        conversationEntities.get(n).setLastSpeak("[文件消息]");
                        conversationEntities.get(n).setLastChatTime(chatTime);
                        conversationEntityDao.update(conversationEntities.get(n));
                    }
                }
            } else if ("9".equals(d.get(j).getT()) && !d.get(j).getB().isEmpty()) {
                // Type 9 is stored with null in the slot that the other types fill from getMs(),
                // and the fixed position-share preview.
                Date date = TimeUtils.millis2Date(NumberUtil
                        .trans62ToLong(d.get(j)
                                .getD()) * 1000L
                );
                Date date1 = ChatFragment.utcToLocal
                        (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
                String chatTime = String.valueOf(TimeUtils.date2Millis(date1));
                if (d.get(j).getLogo() != null && d.get(j).getNickName() != null) {
                    ChatEntity chatEntity = new ChatEntity
                            (null,
                                    d.get(j).getC(), d.get(j)
                                    .getS(), d.get(j).getB(), d.get
                                    (j).getLogo(), d
                                    .get
                                            (j)
                                    .getNickName(), Long
                                    .valueOf
                                            (NumberUtil
                                                    .trans62ToInt
                                                            (d
                                                                    .get
                                                                            (j)
                                                                    .getI
                                                                            ())),
                            chatTime,
                            d.get(j).getT(), false,
                            0F, null, "1", (int)
                            (TimeUtils
                                    .getNowMills
                                            () /
                                    1000L), null, null, null, Long
                            .valueOf(0));
                    chatEntitiesList.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);
                } else {
                    ChatEntity chatEntity = new ChatEntity
                            (null,
                                    d.get(j).getC(), d.get(j)
                                    .getS(), d.get(j).getB(), "",
                            "", Long.valueOf
                            (NumberUtil
                                    .trans62ToInt
                                            (d.get
                                                    (j)
                                                    .getI
                                                            ())), chatTime,
                            d.get(j).getT(), false,
                            0F, null, "1", (int)
                            (TimeUtils
                                    .getNowMills
                                            () /
                                    1000L), null, null, null, Long
                            .valueOf(0));
                    chatEntitiesList.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);
                }
                for (int n = 0; n < conversationEntities.size(); n++) {
                    if (conversationEntities.get(n).getConversationId()
                            .equals(d.get(j).getC())) {
                        conversationEntities.get(n).isHasNewMsg = true;
                        conversationEntities.get(n).msgNum++;
                        conversationEntities.get(n).setLastSpeak("[船位分享]");
                        conversationEntities.get(n).setLastChatTime(chatTime);
                        conversationEntityDao.update(conversationEntities.get(n));
                    }
                }
            } else {
                // All other types, including text type 0, store the body as content and use it as
                // the conversation preview.
                Date date = TimeUtils.millis2Date(NumberUtil
                        .trans62ToLong(d.get(j)
                                .getD()) * 1000L
                );
                Date date1 = ChatFragment.utcToLocal
                        (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
                String chatTime = String.valueOf(TimeUtils.date2Millis(date1));
                if (d.get(j).getLogo() != null && d.get(j).getNickName() != null) {
                    ChatEntity chatEntity = new ChatEntity
                            (null,
                                    d.get(j).getC(), d.get(j)
                                    .getS(), d.get(j).getB(), d.get
                                    (j).getLogo(), d
                                    .get
                                            (j)
                                    .getNickName(), Long
                                    .valueOf
                                            (NumberUtil
                                                    .trans62ToInt
                                                            (d
                                                                    .get
                                                                            (j)
                                                                    .getI
                                                                            ())),
                            chatTime,
                            d.get(j).getT(), false,
                            0F, null, "1", (int)
                            (TimeUtils
                                    .getNowMills
                                            () /
                                    1000L), null, null, null, Long
                            .valueOf(0));
                    chatEntitiesList.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);
                } else {
                    ChatEntity chatEntity = new ChatEntity
                            (null,
                                    d.get(j).getC(), d.get(j)
                                    .getS(), d.get(j).getB(), "",
                            "", Long.valueOf
                            (NumberUtil
                                    .trans62ToInt
                                            (d.get
                                                    (j)
                                                    .getI
                                                            ())), chatTime,
                            d.get(j).getT(), false,
                            0F, null, "1", (int)
                            (TimeUtils
                                    .getNowMills
                                            () /
                                    1000L), null, null, null, Long
                            .valueOf(0));
                    chatEntitiesList.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().save(chatEntity);
                    EventBus.getDefault().postSticky(chatEntity);
                }
                for (int n = 0; n < conversationEntities.size(); n++) {
                    if (conversationEntities.get(n).getConversationId()
                            .equals(d.get(j).getC())) {
                        conversationEntities.get(n).isHasNewMsg = true;
                        conversationEntities.get(n).msgNum++;
                        conversationEntities.get(n).setLastSpeak(d.get(j)
                                .getB());
                        conversationEntities.get(n).setLastChatTime(chatTime);
                        conversationEntityDao.update(conversationEntities.get(n));
                    }
                }
            }
        } catch (Exception e) {
            // Reached by any failure while handling this message, such as a missing body part or
            // an unparsable number. The message is logged and not stored.
            e.printStackTrace();
            LogUtils.e(e.toString());
        }
    }
}
