/*
 * Keeps one background thread connected over TCP to the box host and push port while the stored
 * "isLogin" flag is true, and acts on pushed frames. Each pass reads whatever bytes have arrived.
 * The first byte of a frame is a command code and the rest is UTF-8 text, usually a comma list of
 * recipient ids. Commands either trigger fetches through ExecuteFeature, post EventBus events, or
 * update the bottom-bar table and raise a notification. connectSocket sends the own id and starts
 * a pooled heartbeat task that shares the static socket, the output stream and lastConnectTime
 * with the reader. The loop reconnects after 30 seconds without incoming data.
 */
package com.norrofen.hifish.tcp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.entity.BottomBarEntity;
import com.norrofen.hifish.chat.contract.ReceiveMsg;
import com.norrofen.hifish.chat.entity.MessagePositionEntity;
import com.norrofen.hifish.chat.entity.ReceiveUserEntity;
import com.norrofen.hifish.chat.thread.ThreadPoolUtils;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.db.AppEntityDao;
import com.norrofen.hifish.db.BottomBarEntityDao;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.entity.NewRedPointEntity;
import com.norrofen.hifish.ui.MainActivity;
import com.norrofen.hifish.utils.PortTestUtils;
import com.norrofen.hifish.utils.RSAUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

/**
 * One object is both the reader thread and the owner of the output stream; the stream is written
 * by the reader when it acknowledges command 0 and by the heartbeat task, which runs on a pool
 * thread.
 */
public class SocketClient extends Thread implements ReceiveMsg {
    /**
     * Set by connectSocket from the current socket; closed in run's catch block but not cleared,
     * so a later write on it fails until connectSocket replaces it.
     */
    private OutputStream os;
    /**
     * Re-fetched from the socket on every pass of run, so it always belongs to the socket of that
     * pass.
     */
    private InputStream is;
    /**
     * Set true by connectSocket before the heartbeat starts and set false by the heartbeat task
     * after a failed write; it is part of the heartbeat loop condition.
     */
    private boolean isConnect;
    private int serverPort;

    /**
     * Shared counter: command 0 increments it, showNotification uses it as the notification id,
     * and notifyIconPosition resets it to 0. Loop variables named i inside run shadow it and never
     * touch it.
     */
    public static int i = 0;

    /**
     * Static and shared with the heartbeat task; closeSocket closes it without nulling it, so run
     * detects a dead link through isClosed() rather than through null.
     */
    private static Socket socket;
    /**
     * Filled by connectSocket and sent as the first bytes on a new connection; run's command
     * handling reads its own local copy from preferences instead.
     */
    private String ownId;
    /**
     * Overwritten by each command 4 that matches this user; the matching private key is handed to
     * ExecuteFeature together with the request.
     */
    private  String publicKeyStr = null;
    private  String privateKeyStr = null;
    private static SocketClient uniqueInstance = null;
    /**
     * Fetched lazily from the application's DAO session on first use by run or showNotification,
     * then reused.
     */
    private static AppEntityDao appEntityDao;

    private final String serverHost = Constants.BOX_HOST;

    /**
     * Sent as bytes in the platform default charset every 10 seconds by the heartbeat task.
     */
    private final String heartbeat = "I'm here,I'm not die!!!";

    /**
     * The constructor does not connect; connecting happens inside run once the login and port
     * checks pass.
     */
    public SocketClient() {
        this.os = null;
        this.is = null;
        this.serverPort = Constants.PUSH_PORT;

    }


    /**
     * Milliseconds of the last connect attempt or the last non-empty read. A value of 0 means no
     * connection has been tried yet and turns off the 30-second timeout check.
     */
    public static long lastConnectTime = 0L;


    /**
     * The first call creates the instance and starts its thread; later calls return the same
     * instance, whose thread is already running.
     */
    public static SocketClient getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new SocketClient();
            uniqueInstance.start();
        }
        return uniqueInstance;
    }

    /**
     * Endless loop. While logged out it sleeps 1 s per pass. When logged in but the box port check
     * fails, it closes the socket, clears socketStatus and sleeps 5 s. Otherwise it enforces the
     * timeout, reconnects if needed, waits 1 s, reads whatever has arrived and dispatches on the
     * first byte.
     */
    public void run() {
        super.run();
        while (true) {
            try {
                // Re-read on every pass, so logging out stops reading and reconnecting within
                // about a second, though an open socket is left as it is.
                if (SPUtils.getInstance().getBoolean("isLogin",false)){
                    //这里使用ping 函数判断网络是否通畅
                    // (the box's HTTP port answering stands for the ping: no ping command needed)
                    if (PortTestUtils.checkPort(Constants.BOX_URL, 10000)) {
                            // Example: last data at 100000 ms and now 131000 ms gives 31000 >
                            // 30000, so the socket is closed. The check below then sees it closed
                            // and reconnects in the same pass.
                            if (!(lastConnectTime == 0L)) {
                                if (((System.currentTimeMillis() - lastConnectTime) > (1000 * 30))) {
                                    //30秒未收到数据 重新连接
                                    closeSocket();
                                    // Short pause between closing the old socket and opening a new
                                    // one.
                                    Thread.sleep(1 * 1000);
                                }
                            }
                            // Covers the first connection (null), sockets closed by the timeout,
                            // by closeSocket or by the catch block, and sockets that never
                            // finished connecting.
                            if (socket == null || socket.isClosed() || !socket.isConnected()) {
                                //连接socket
                                connectSocket();
                            }

                            // This sleep sets the polling rate: at most one read per second, with
                            // whatever bytes have piled up since the last pass.
                            Thread.sleep(1 * 1000);

                            //通过输入流读取从服务器返回的数据 读取数据需要从子线程中进行，否则阻塞，严重卡顿
                            is = socket.getInputStream();

                            // Marks the link as up for other code that reads the preference; it is
                            // set false again only in the port-failure branch.
                            SPUtils.getInstance().put("socketStatus", true);

                            // available() does not block, so when nothing has arrived the array is
                            // empty, read returns at once and the rest of the pass is skipped.
                            // Whatever bytes have arrived by this pass are handled as one frame.
                            int available = is.available();
                            byte[] data = new byte[available];
                            is.read(data);
                            if (available > 0) {
                                // Only incoming data refreshes the timeout; the outgoing heartbeat
                                // does not, so the server must send something at least every 30
                                // seconds to keep the link.
                                lastConnectTime = System.currentTimeMillis();
                                LogUtils.e(new Object[]{data});
                            }


                            if (available > 0) {
                                // Read again for every frame, so a new login or token takes effect
                                // on the next frame without reconnecting.
                                String ownId = SPUtils.getInstance().getString("ownId");
                                String token = SPUtils.getInstance().getString("token");
                                //首字节为命令类型，其余字节为内容
                                byte[] bytes = new byte[data.length - 1];
                                for (int i = 0; i < bytes.length; i++) {
                                    bytes[i] = data[i + 1];
                                }
                                String str = new String(bytes, "utf-8");
                                System.out.println("=============" + str);
                                // Recipient list for most commands. A command acts once for every
                                // entry that contains the own id as a substring, so two matching
                                // entries trigger it twice.
                                String[] split = str.split(",");


                                // Command 0: new chat message. It updates the badge counter, posts
                                // a sticky ReceiveUserEntity for each matching entry and then
                                // acknowledges to the server.
                                if (data[0] == 0) {
                                            System.out.println("有新消息需要接收");

                                        // On one ROM family the launcher badge is set to the
                                        // incremented counter; on the other only the counter
                                        // advances; on any other ROM neither happens.
                                        if (RomUtils.isHuawei()) {
                                            //如果是华为手机
                                            ShortcutBadger.applyCount(MyApplication.getContext(), ++i);
                                        } else if (RomUtils.isXiaomi()) {
                                            //如果是小米手机
                                            i++;
                                        }


                                        //有新消息
                                        for (int j = 0; j < split.length; j++) {
                                            LogUtils.e(split[j]);
                                            LogUtils.e(ownId);
                                            if (split[j].contains(ownId)) {
                                                // Sticky post, so a chat screen that subscribes
                                                // after this frame still receives it.
                                                notifyThread(new ReceiveUserEntity("0x00"));
                                            }
                                        }
                                        // Acknowledgement is the own id, a ';' and the command
                                        // byte. Example: ownId "12" gives the four bytes
                                        // '1','2',';',0x00. It is skipped until connectSocket has
                                        // set os.
                                        if (os != null && data.length > 0 && !(ownId == null) && ownId.length() > 0) {
                                            byte[] bytes1 = new byte[ownId.getBytes().length + (";").length() + 1];
                                            for (int j = 0; j < (ownId + ";").getBytes().length; j++) {
                                                bytes1[j] = (ownId + ";").getBytes()[j];
                                            }
                                            bytes1[bytes1.length - 1] = data[0];
                                            os.write(bytes1);
                                            os.flush();
                                        }
                                        }
                                if (data[0] == 1) {

                                    LogUtils.e("下发限制鱼捞提交日志小时数");
                                    for (int j = 0; j < split.length; j++) {
                                        if (split[j].contains(ownId)) {
                                            //暂无处理
                                        }
                                    }
                                }

                                if (data[0] == 2) {
                                    LogUtils.e("下发鱼捞日志");
                                    for (int j = 0; j < split.length; j++) {
                                        if (split[j].contains(ownId)) {
                                            //暂无处理
                                        }
                                    }
                                }
                                // Command 3: refetches the server address through ExecuteFeature
                                // once for each matching entry.
                                if (data[0] == 3) {
                                    LogUtils.e("下发服务器地址");
                                    for (int j = 0; j < split.length; j++) {
                                        if (split[j].contains(ownId)) {
                                            ExecuteFeature.getInstance().getServiceIp();
                                        }
                                    }
                                }
                                // Command 4: generates a fresh RSA pair and requests a new AES
                                // key. The public key goes in the request with the token under "t"
                                // and "r", and the private key is passed along with it.
                                if (data[0] == 4) {
                                    LogUtils.e("读取新加密的key");
                                    for (int j = 0; j < split.length; j++) {
                                        if (split[j].contains(ownId)) {
                                            HashMap<String,String> param = new HashMap<>();
                                            try {
                                                HashMap<String, String> keyMap = RSAUtils.getKeys();
                                                publicKeyStr = keyMap.get("publicKey");
                                                privateKeyStr = keyMap.get("privateKey");
                                                param.put("t",token);
                                                param.put("r",publicKeyStr);
                                                ExecuteFeature.getInstance().getAESKey(param,privateKeyStr);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }


                                }


                                // Command 5: reloads app permissions with the token.
                                if (data[0] == 5) {
                                    LogUtils.e("应用权限发生改变");
                                    for (int j = 0; j < split.length; j++) {
                                        if (split[j].contains(ownId)) {
                                            HashMap<String,String> param = new HashMap<>();
                                            param.put("t",token);
                                            ExecuteFeature.getInstance().getAuthority(param);
                                        }
                                    }
                                }
                                // Command 6: requests fish-species data with "v" fixed to "-1"
                                // plus the token.
                                if (data[0] == 6) {
                                    LogUtils.e("读取鱼种配置");
                                    for (int j = 0; j < split.length; j++) {
                                        if (split[j].contains(ownId)) {
                                            HashMap<String,String> param = new HashMap<>();
                                            param.put("v","-1");
                                            param.put("t",token);
                                            ExecuteFeature.getInstance().getUpdateFishData(param);

                                        }
                                    }
                                }
                                // Command 7: refreshes the user's message count with the token.
                                if (data[0] == 7) {
                                    LogUtils.e("用户发送条数");
                                    for (int j = 0; j < split.length; j++) {
                                        if (split[j].contains(ownId)) {
                                            HashMap<String,String> param = new HashMap<>();
                                            param.put("t",token);
                                            ExecuteFeature.getInstance().getMsgNum(param);

                                        }
                                    }
                                }
                                // Command 8: requests the reporting-country data with the token.
                                if (data[0] == 8) {
                                    LogUtils.e("下发上报国家");
                                    for (int j = 0; j < split.length; j++) {
                                        if (split[j].contains(ownId)) {
                                            HashMap<String,String> param = new HashMap<>();
                                            param.put("t",token);
                                            ExecuteFeature.getInstance().getRecordStr(param);

                                        }
                                    }
                                }

                                // Command 10: requests the time zone with the token.
                                if (data[0] == 10) {
                                    LogUtils.e("下发时区");
                                    for (int j = 0; j < split.length; j++) {
                                        if (split[j].contains(ownId)) {
                                            HashMap<String,String> param = new HashMap<>();
                                            param.put("t",token);
                                            ExecuteFeature.getInstance().getTimeZone(param);

                                        }
                                    }
                                }
                                // Command 11: requests the port list with the token.
                                if (data[0] == 11) {
                                    LogUtils.e("下发港口");
                                    for (int j = 0; j < split.length; j++) {
                                        if (split[j].contains(ownId)) {
                                            HashMap<String,String> param = new HashMap<>();
                                            param.put("t",token);
                                            ExecuteFeature.getInstance().getPort(param);

                                        }
                                    }
                                }
                                // Command 12: the voyage request needs the newest stored AES key
                                // id, which is the row with the highest Id. If the table is empty
                                // it only logs and sends nothing.
                                if (data[0] == 12) {
                                    LogUtils.e("下发航次");
                                    for (int j = 0; j < split.length; j++) {
                                        if (split[j].contains(ownId)) {
                                            List<AESKeyEntity> aesKeyEntityList = MyApplication.getDaoInstant().getAESKeyEntityDao().queryBuilder().orderDesc(AESKeyEntityDao.Properties.Id).limit(1).list();
                                            HashMap<String, String> param = new HashMap<>();
                                            // The token is read again here just before the request
                                            // instead of using the value taken at the start of the
                                            // frame.
                                            token = SPUtils.getInstance().getString("token");
                                            if (aesKeyEntityList.size() > 0) {
                                                String AESKey = aesKeyEntityList.get(0).getAESId();
                                                param.put("t", token);
                                                param.put("i", AESKey);

                                                ExecuteFeature.getInstance().getVoyage(param);
                                            } else {
                                                LogUtils.e("no keyId");
                                            }

                                        }
                                    }
                                }
                                // Command 13: requests the plan's message-capacity limit with the
                                // token.
                                if (data[0] == 13) {
                                    LogUtils.e("套餐容量限制");
                                    for (int j = 0; j < split.length; j++) {
                                        if (split[j].contains(ownId)) {
                                            HashMap<String, String> param = new HashMap<>();
                                            param.put("t", token);

                                            ExecuteFeature.getInstance().getMsgLimit(param);

                                        }
                                    }
                                }
                                // Command 14 is not filtered by the own id. The payload "a@5"
                                // posts a sticky map with msgId "a" and msgIndex "5", and any text
                                // after a second '@' is dropped. Without an '@' nothing is posted.
                                if (data[0] == 14) {
                                    LogUtils.e("消息通知");


                                    byte[] norroFen = new byte[data.length - 1];
                                    for (int i = 0; i < norroFen.length; i++) {
                                        norroFen[i] = data[i + 1];
                                    }
                                    String str2 = new String(norroFen, "utf-8");
                                    String[] msg = str2.split("@");
                                    //根据@符号分割成两份
                                    if (msg.length > 1){
                                        notifyUserMsg(msg[0],msg[1]);
                                    }


                                }
                                // Command 15: the payload has the form
                                // userId:logId:logIndex:logType, for example "12:abc:3:1". It
                                // needs at least four parts, and the first part must contain the
                                // own id, before the log status is set.
                                if (data[0] == 15) {
                                    LogUtils.e("鱼捞日志到达");
                                    byte[] norroFen = new byte[data.length - 1];
                                    for (int i = 0; i < norroFen.length; i++) {
                                        norroFen[i] = data[i + 1];
                                    }
                                    String str3 = new String(norroFen, "utf-8");
                                    LogUtils.e(str3);
                                    //格式为 用户id:logId:logIndex:logType
                                    String[] fishPal = str3.split(":");
                                    if (!(fishPal == null || fishPal.length < 4) && fishPal[0].contains(ownId)) {
                                        String logId = fishPal[1];
                                        String logIndex = fishPal[2];
                                        String logType = fishPal[3];
                                        HashMap<String, String> param = new HashMap<>();
                                        param.put("logType", logType);
                                        param.put("logId", logId);
                                        param.put("logIndex", logIndex);
                                        ExecuteFeature.getInstance().setNorroFenStatus(param);
                                    }


                                }
                                // Commands 16 to 21 and 9 share one pattern. If the matching app
                                // is in the app table, they post a red-point event, mark the
                                // position-2 bottom-bar row as shown and save it, post a
                                // BottomBarEntity, and notify. The codes map to notification types
                                // 16→1, 17→2, 18→4, 19→5, 20→6, 21→7 and 9→3.
                                if (data[0] == 16) {
                                    LogUtils.e("新邮件到达通知");
                                    if (appEntityDao == null) {
                                        appEntityDao = MyApplication.getDaoInstant().getAppEntityDao();
                                    }
                                    List<?> appEntityList = appEntityDao.queryBuilder().where(AppEntityDao.Properties.AppName.eq("邮箱")).limit(1).list();
                                    if (appEntityList.size() > 0) {
                                        EventBus.getDefault().post(new NewRedPointEntity(7));
                                        final BottomBarEntityDao bottomBarEntityDao = MyApplication.getDaoInstant().getBottomBarEntityDao();
                                        // Only the first row at position 2 is changed; if there is
                                        // none, the events and the notification are still sent.
                                        List<BottomBarEntity> bottomBarEntityList = bottomBarEntityDao.queryBuilder().where(BottomBarEntityDao.Properties.Position.eq(2)).list();

                                        if (bottomBarEntityList != null && bottomBarEntityList.size() > 0) {
                                            bottomBarEntityList.get(0).setIsShow(true);
                                            //将改变的BottomBarEntity更新到数据库
                                            bottomBarEntityDao.insertOrReplace(bottomBarEntityList.get(0));
                                        }
                                        // Posted after the row is saved, so subscribers that
                                        // reload the bottom bar from the database see the new
                                        // flag.
                                        EventBus.getDefault().post(new BottomBarEntity());
                                        showNotification(1);
                                    }
                                }
                                if (data[0] == 17) {
                                    LogUtils.e("轮机到达通知");
                                    if (appEntityDao == null) {
                                        appEntityDao = MyApplication.getDaoInstant().getAppEntityDao();
                                    }
                                    List<?> appEntityList = appEntityDao.queryBuilder().where(AppEntityDao.Properties.AppName.eq("轮机在线咨询")).limit(1).list();
                                    if (appEntityList.size() > 0) {
                                        EventBus.getDefault().post(new NewRedPointEntity(1, 1));
                                        final BottomBarEntityDao bottomBarEntityDao = MyApplication.getDaoInstant().getBottomBarEntityDao();
                                        List<BottomBarEntity> bottomBarEntityList = bottomBarEntityDao.queryBuilder().where(BottomBarEntityDao.Properties.Position.eq(2)).list();

                                        if (bottomBarEntityList != null && bottomBarEntityList.size() > 0) {
                                            bottomBarEntityList.get(0).setIsShow(true);
                                            //将改变的BottomBarEntity更新到数据库
                                            bottomBarEntityDao.insertOrReplace(bottomBarEntityList.get(0));
                                        }
                                        EventBus.getDefault().post(new BottomBarEntity());
                                        showNotification(2);
                                    }
                                }
                                if (data[0] == 18) {
                                    LogUtils.e("海务到达通知");
                                    if (appEntityDao == null) {
                                        appEntityDao = MyApplication.getDaoInstant().getAppEntityDao();
                                    }
                                    List<?> appEntityList = appEntityDao.queryBuilder().where(AppEntityDao.Properties.AppName.eq("海务在线咨询")).limit(1).list();

                                    if (appEntityList.size() > 0) {
                                        EventBus.getDefault().post(new NewRedPointEntity(2, 1));
                                        final BottomBarEntityDao bottomBarEntityDao = MyApplication.getDaoInstant().getBottomBarEntityDao();
                                        List<BottomBarEntity> bottomBarEntityList = bottomBarEntityDao.queryBuilder().where(BottomBarEntityDao.Properties.Position.eq(2)).list();

                                        if (bottomBarEntityList != null && bottomBarEntityList.size() > 0) {
                                            bottomBarEntityList.get(0).setIsShow(true);
                                            //将改变的BottomBarEntity更新到数据库
                                            bottomBarEntityDao.insertOrReplace(bottomBarEntityList.get(0));
                                        }
                                        EventBus.getDefault().post(new BottomBarEntity());
                                        showNotification(4);
                                    }
                                }
                                if (data[0] == 19) {
                                    LogUtils.e("it到达通知");
                                    if (appEntityDao == null) {
                                        appEntityDao = MyApplication.getDaoInstant().getAppEntityDao();
                                    }
                                    List<?> appEntityList = appEntityDao.queryBuilder().where(AppEntityDao.Properties.AppName.eq("IT在线咨询")).limit(1).list();
                                    if (appEntityList.size() > 0) {
                                        EventBus.getDefault().post(new NewRedPointEntity(3, 1));
                                        final BottomBarEntityDao bottomBarEntityDao = MyApplication.getDaoInstant().getBottomBarEntityDao();
                                        List<BottomBarEntity> bottomBarEntityList = bottomBarEntityDao.queryBuilder().where(BottomBarEntityDao.Properties.Position.eq(2)).list();

                                        if (bottomBarEntityList != null && bottomBarEntityList.size() > 0) {
                                            bottomBarEntityList.get(0).setIsShow(true);
                                            //将改变的BottomBarEntity更新到数据库
                                            bottomBarEntityDao.insertOrReplace(bottomBarEntityList.get(0));
                                        }
                                        EventBus.getDefault().post(new BottomBarEntity());
                                        showNotification(5);
                                    }
                                }
                                if (data[0] == 20) {
                                    LogUtils.e("通导到达通知");
                                    if (appEntityDao == null) {
                                        appEntityDao = MyApplication.getDaoInstant().getAppEntityDao();
                                    }
                                    List<?> appEntityList = appEntityDao.queryBuilder().where(AppEntityDao.Properties.AppName.eq("通导在线咨询")).limit(1).list();
                                    if (appEntityList.size() > 0) {
                                        EventBus.getDefault().post(new NewRedPointEntity(4, 1));
                                        final BottomBarEntityDao bottomBarEntityDao = MyApplication.getDaoInstant().getBottomBarEntityDao();
                                        List<BottomBarEntity> bottomBarEntityList = bottomBarEntityDao.queryBuilder().where(BottomBarEntityDao.Properties.Position.eq(2)).list();

                                        if (bottomBarEntityList != null && bottomBarEntityList.size() > 0) {
                                            bottomBarEntityList.get(0).setIsShow(true);
                                            //将改变的BottomBarEntity更新到数据库
                                            bottomBarEntityDao.insertOrReplace(bottomBarEntityList.get(0));
                                        }
                                        EventBus.getDefault().post(new BottomBarEntity());
                                        showNotification(6);
                                    }
                                }
                                if (data[0] == 21) {
                                    LogUtils.e("电气到达通知");
                                    if (appEntityDao == null) {
                                        appEntityDao = MyApplication.getDaoInstant().getAppEntityDao();
                                    }
                                    List<?> appEntityList = appEntityDao.queryBuilder().where(AppEntityDao.Properties.AppName.eq("电气在线咨询")).limit(1).list();
                                    if (appEntityList.size() > 0) {
                                        EventBus.getDefault().post(new NewRedPointEntity(5, 1));
                                        final BottomBarEntityDao bottomBarEntityDao = MyApplication.getDaoInstant().getBottomBarEntityDao();
                                        List<BottomBarEntity> bottomBarEntityList = bottomBarEntityDao.queryBuilder().where(BottomBarEntityDao.Properties.Position.eq(2)).list();

                                        if (bottomBarEntityList != null && bottomBarEntityList.size() > 0) {
                                            bottomBarEntityList.get(0).setIsShow(true);
                                            //将改变的BottomBarEntity更新到数据库
                                            bottomBarEntityDao.insertOrReplace(bottomBarEntityList.get(0));
                                        }
                                        EventBus.getDefault().post(new BottomBarEntity());
                                        showNotification(7);
                                    }
                                }
                                // Checked last, but each command code has its own independent
                                // test, so this order changes nothing.
                                if (data[0] == 9) {
                                    LogUtils.e("新新闻到达通知");
                                    if (appEntityDao == null) {
                                        appEntityDao = MyApplication.getDaoInstant().getAppEntityDao();
                                    }
                                    List<?> appEntityList = appEntityDao.queryBuilder().where(AppEntityDao.Properties.AppName.eq("新闻")).limit(1).list();
                                    if (appEntityList.size() > 0) {
                                        EventBus.getDefault().post(new NewRedPointEntity(6));
                                        final BottomBarEntityDao bottomBarEntityDao = MyApplication.getDaoInstant().getBottomBarEntityDao();
                                        List<BottomBarEntity> bottomBarEntityList = bottomBarEntityDao.queryBuilder().where(BottomBarEntityDao.Properties.Position.eq(2)).list();

                                        if (bottomBarEntityList != null && bottomBarEntityList.size() > 0) {
                                            bottomBarEntityList.get(0).setIsShow(true);
                                            //将改变的BottomBarEntity更新到数据库
                                            bottomBarEntityDao.insertOrReplace(bottomBarEntityList.get(0));
                                        }
                                        EventBus.getDefault().post(new BottomBarEntity());
                                        showNotification(3);
                                    }
                                }
                            }
                    } else {
                        // The box port did not answer: drop the link and report it as down, then
                        // wait 5 s before checking again.
                        closeSocket();
                        SPUtils.getInstance().put("socketStatus", false);
                        LogUtils.w("=====>未连接航行宝或网络不可用");
                        Thread.sleep(5 * 1000);
                    }
                } else {
                    // logged out: look again in a second instead of spinning
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
                // Any failure in the pass, including a refused connect or a failed read, ends up
                // here. It closes the socket and both streams, which also stops the heartbeat
                // task, and waits 1 s. The next pass sees the closed socket and reconnects.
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
     * Opens a new connection, sends the own id as the first bytes, then starts the heartbeat. It
     * throws IOException to run, whose catch block handles refusal or timeout.
     */
    private void connectSocket() throws IOException {
        // Set before connecting so that the 30-second check in run measures from this attempt, not
        // from stale data on the previous socket.
        lastConnectTime = System.currentTimeMillis();
        socket = new Socket(serverHost, serverPort);

        os = socket.getOutputStream();
        ownId = SPUtils.getInstance().getString("ownId");
        // Re-reads the stored id without pausing until it is non-empty; the server is never sent a
        // connection without an id.
        while (true) {
            if (ownId == null || ownId.length() <= 0) {
                ownId = SPUtils.getInstance().getString("ownId");
            } else {
                break;
            }
        }

        //首先发送ownId 给服务器 再发送心跳
        byte[] bytes = ownId.getBytes();
        os.write(bytes);
        os.flush();

        //连接之后发送心跳
        isConnect = true;
        // isConnect must already be true here because the heartbeat loop checks it on entry.
        sendHeartbeat();
    }


    /**
     * Builds and shows a notification for a type from 0 to 7 that opens MainActivity. Types 1 to 7
     * first look up their app by name and return silently if it is not installed in the app table;
     * type 0 always notifies.
     */
    public static void showNotification(int type) {
        //消息通知
        int icon = R.drawable.app_icon;
        String contentTitle = "通知";
        String contentText = "";
        NotificationManager nm = (NotificationManager) MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = null;
        // Lazily initialised here as well because this static method can run before run has
        // touched the DAO.
        if (appEntityDao == null) {
            appEntityDao = MyApplication.getDaoInstant().getAppEntityDao();
        }
        switch (type) {
            case 0:
                //新IM消息
                contentText = "您有一条新消息";
                intent = new Intent(Utils.getApp().getApplicationContext(), MainActivity.class);

                break;
            case 1:
                //邮箱
                List<?> appEntityList = appEntityDao.queryBuilder().where(AppEntityDao.Properties.AppName.eq("邮箱")).limit(1).list();
                if (appEntityList.size() > 0) {
                    contentText = "您有一封新邮件";
                    intent = new Intent(Utils.getApp().getApplicationContext(), MainActivity.class);

                } else {
                    return;
                }

                break;
            case 2:
                //轮机
                appEntityList = appEntityDao.queryBuilder().where(AppEntityDao.Properties.AppName.eq("轮机在线咨询")).limit(1).list();
                if (appEntityList.size() > 0) {
                    contentText = "您有一封轮机看点";
                    intent = new Intent(Utils.getApp().getApplicationContext(), MainActivity.class);

                } else {
                    return;
                }
                break;
            case 3:
                //新闻
                appEntityList = appEntityDao.queryBuilder().where(AppEntityDao.Properties.AppName.eq("新闻")).limit(1).list();
                if (appEntityList.size() > 0) {
                    contentText = "您有一条新闻看点";
                    intent = new Intent(Utils.getApp().getApplicationContext(), MainActivity.class);

                } else {
                    return;
                }
                break;
            case 4:
                //海务
                appEntityList = appEntityDao.queryBuilder().where(AppEntityDao.Properties.AppName.eq("海务在线咨询")).limit(1).list();
                if (appEntityList.size() > 0) {
                    contentText = "您有一封海务看点";
                    intent = new Intent(Utils.getApp().getApplicationContext(), MainActivity.class);

                } else {
                    return;
                }
                break;
            case 5:
                //IT
                appEntityList = appEntityDao.queryBuilder().where(AppEntityDao.Properties.AppName.eq("IT在线咨询")).limit(1).list();
                if (appEntityList.size() > 0) {
                    contentText = "您有一封IT看点";
                    intent = new Intent(Utils.getApp().getApplicationContext(), MainActivity.class);

                } else {
                    return;
                }
                break;
            case 6:
                //通导
                appEntityList = appEntityDao.queryBuilder().where(AppEntityDao.Properties.AppName.eq("通导在线咨询")).limit(1).list();
                if (appEntityList.size() > 0) {
                    contentText = "您有一封通导看点";
                    intent = new Intent(Utils.getApp().getApplicationContext(), MainActivity.class);
                } else {
                    return;
                }
                break;
            case 7:
                //电气
                appEntityList = appEntityDao.queryBuilder().where(AppEntityDao.Properties.AppName.eq("电气在线咨询")).limit(1).list();
                if (appEntityList.size() > 0) {
                    contentText = "您有一封电气看点";
                    intent = new Intent(Utils.getApp().getApplicationContext(), MainActivity.class);

                } else {
                    return;
                }
                break;
        }

        // Auto-cancel is off, so tapping the notification does not remove it.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(Utils.getApp().getApplicationContext(), "com.shipmap.hifish")
        .setSmallIcon(icon)
        .setContentTitle(contentTitle)
        .setContentText(contentText)
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
        .setCategory(NotificationCompat.CATEGORY_ALARM)
        .setAutoCancel(false);

        // addNextIntentWithParentStack builds the back stack from MainActivity's declared parent.
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification reuses one
        // PendingIntent and updates its extras.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(Utils.getApp().getApplicationContext());
        stackBuilder.addNextIntentWithParentStack(intent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        // The id is the shared counter, so notifications raised while the counter is unchanged
        // replace each other instead of stacking.
        nm.notify(i, mBuilder.build());

    }


    /**
     * Sticky post, so the latest ReceiveUserEntity stays available to subscribers that register
     * later.
     */
    public void notifyThread(ReceiveUserEntity receiveUserEntity) {
        EventBus.getDefault().postSticky(receiveUserEntity);

    }


    /**
     * Posts a sticky map with keys "msgId" and "msgIndex"; the userId argument is stored under
     * "msgId".
     */
    public void notifyUserMsg(String userId, String index) {
        HashMap<String, String> userMsg = new HashMap<>();
        userMsg.put("msgId", userId);
        userMsg.put("msgIndex", index);
        EventBus.getDefault().postSticky(userMsg);

    }


    /**
     * Resets the shared counter to 0, so the next command 0 badge starts again at 1 and
     * showNotification uses id 0 until then.
     */
    public void notifyIconPosition(MessagePositionEntity messagePositionEntity) {
        i = 0;
    }

    /**
     * Closes the socket but leaves the static reference in place; run and the heartbeat task
     * detect this through isClosed(). A close failure is only printed.
     */
    public static void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
                LogUtils.e("=====>socket链接已断开");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    //  发送心跳包

    public void sendHeartbeat() {
        // Captures the socket at start so this task stops once connectSocket replaces the static
        // socket; otherwise an old task could keep writing on the new stream.
        final Socket heartbeatSocket = socket;
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The loop ends when isConnect turns false, when a newer socket takes over, or
                // when this socket is closed; each pass writes and then sleeps 10 s.
                while (isConnect && heartbeatSocket == SocketClient.socket && !heartbeatSocket.isClosed()) {
                    try {
                        // Without a stream or socket there is nothing to write to, so the link is
                        // closed and this task stops.
                        if (os != null && SocketClient.socket != null) {
                            os.write(heartbeat.getBytes());
                            os.flush();
                            System.out.println("发送了心跳包");
                            Thread.sleep(1000 * 10);
                        } else {
                            //断开连接并停止发送
                            closeSocket();
                            break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // After a failed write, clearing isConnect makes the loop condition false,
                        // so continue ends the task instead of retrying.
                        isConnect = false;
                        continue;
                    }
                }
            }
        });

    }

    /**
     * Converts each byte to two uppercase hex digits; & 0xFF drops sign extension. Example: {0x0A,
     * (byte) 0xFF} gives "0AFF", where without the mask -1 would become "ffffffff". An empty array
     * gives "".
     */
    public static final String bytesToHexString(byte[] bArray) {
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            sTemp = Integer.toHexString(bArray[i] & 0xFF);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Little-endian: 0x1234 becomes {0x34, 0x12}.
     */
    public byte[] shortToBytes(short value) {

        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort(value);
        return buffer.array();
    }

    /**
     * Reads the first two bytes little-endian, so {0x34, 0x12} gives 0x1234. Extra bytes are
     * ignored, and fewer than two throw BufferUnderflowException.
     */
    public short bytesToShort(byte[] bytes) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);

        return byteBuffer.getShort();
    }

}
