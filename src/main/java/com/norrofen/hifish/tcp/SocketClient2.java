/*
 * Keeps a logged-in push connection to the server and turns its message frames into app events and
 * launcher badge counts. Once the isLogin preference is set, a LoginSocket thread connects and
 * sends a framed login built from the stored token and message position. It then waits for the
 * acknowledging frame, starts the heartbeat thread, and polls for incoming frames until the
 * connection drops, after which it goes back to logging in. The socket and its output stream are
 * shared by both threads. LoginSocket swaps in a new socket, and the heartbeat thread decides
 * whether to close one, while holding this object's lock, so the heartbeat can tell a reconnect
 * from a dead connection.
 */
package com.norrofen.hifish.tcp;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.utils.DecodUtil;
import com.norrofen.hifish.chat.contract.ReceiveMsg;
import com.norrofen.hifish.chat.entity.MessagePositionEntity;
import com.norrofen.hifish.chat.entity.ReceiveUserEntity;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

public class SocketClient2 implements ReceiveMsg {
     /**
      * Count of new-message frames received, shown as the launcher badge; static, so shared by all
      * instances, and reset to zero by notifyIconPosition.
      */
     public static int i;
    private Socket socket = null;
    private OutputStream os = null;
    private InputStream is = null;
    /**
     * Heartbeat frame: the start byte 0x7E and one more byte, with no length field or payload.
     */
    private byte[] heartbeat = new byte[]{0x7E, 0x00};
    private Thread heartDataThread;
    /**
     * Set only after the server acknowledges a login; sendHeartbeat does nothing while it is
     * false, and closeSocket clears it.
     */
    private boolean isConnect;
    // SERVER_IP is "host:port" of the core's HTTP API: the push listens on the same host
    private String serverHost = Constants.SERVER_IP.split(":")[0];
    private int serverPort = Constants.PUSH2_PORT;

    /**
     * Marks the client disconnected and closes the socket but keeps the reference, so LoginSocket
     * sees isClosed() and reconnects, and the heartbeat loop sees a closed socket and ends. A
     * close failure is only printed.
     */
    public void closeSocket() {
        LogUtils.e("=====>socket链接已断开");
        isConnect = false;
        if (null != socket) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a heartbeat thread only when none is recorded and login has succeeded. The thread
     * writes a heartbeat every 2 minutes (120000 ms) for as long as the socket is open and the
     * network is up.
     */
    public void sendHeartbeat() {
        try {
            if (null == heartDataThread && isConnect) {
                heartDataThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.e("=====>准备开始发送心跳");
                        while (true) {
                            try {
                                // The field is read once so the check below can tell whether
                                // LoginSocket has since swapped in a new socket.
                                Socket s = SocketClient2.this.socket;
                                if (null != s && !s.isClosed() && s.isConnected() && NetworkUtils.isConnected()) {
                                    os.write(heartbeat);
                                    os.flush();
                                    LogUtils.e("=====>发送了心跳包");
                                    Thread.sleep(120000);
                                } else {
                                    LogUtils.e("=====>暂停发送心跳");
                                    // Same lock as the reconnect in LoginSocket: if the field no
                                    // longer holds the socket checked above, a fresh connection
                                    // exists, so the loop goes round again to heartbeat on it
                                    // instead of closing it.
                                    synchronized (SocketClient2.this) {
                                        if (s != SocketClient2.this.socket) {
                                            continue;
                                        }
                                        closeSocket();
                                    }
                                    // Clearing the reference lets the next successful login start
                                    // a new heartbeat thread.
                                    heartDataThread = null;
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // a failed write means the connection is gone: the next turn ends
                                // the heartbeat, and the read loop logs in again
                                closeSocket();
                            }
                        }
                    }
                });
                heartDataThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs without end: the outer loop returns to the login phase whenever the receive phase ends
     * or an exception escapes it. The login phase waits for the isLogin preference and a network,
     * connects if needed, and repeats the login until the server answers with an acknowledging
     * frame.
     */
    public class LoginSocket extends Thread {
        @Override
        public void run() {
            super.run();
            // 断开后回到登录流程重新建立连接
            while (true) {
                try {
                    byte[] buffer = null;
                    long nowTime = 0;
                    while (true) {
                        if (SPUtils.getInstance().getBoolean("isLogin",false)) {
                            if (null == socket || socket.isClosed()) {
                                if (NetworkUtils.isConnected()) {
                                    synchronized (SocketClient2.this) {
                                        // Created under the lock so the heartbeat thread, which
                                        // compares its saved socket with this field, does not take
                                        // the fresh connection for the dead one.
                                        socket = new Socket(serverHost, serverPort);
                                        os = socket.getOutputStream();
                                    }
                                } else {
                                    // no network: look again in a second instead of spinning
                                    Thread.sleep(1000);
                                    continue;
                                }
                            }
                            //获取登陆消息
                            String msg = SPUtils.getInstance().getString("token") + ";" + SPUtils.getInstance().getString("MsgPos","-1");
                            byte[] msgbuffers = msg.getBytes("UTF-8");
                            byte[] datas = DecodUtil.encodeData(msgbuffers, msgbuffers.length);
                            // The login frame has a 5-byte header: 0x7E, 0x14, 0x01, then the
                            // encoded length high byte first. For an 11-byte encoded payload,
                            // shortToBytes gives {0x0B, 0x00}, so bytes 3 and 4 are 0x00 and 0x0B
                            // and d is 16 bytes long.
                            byte[] d = new byte[datas.length + 5];
                            byte[] length = shortToBytes((short) datas.length);
                            byte[] h = {0x7e, 0x14, 0x01, 00};
                            for (int i = 0; i < d.length; i++) {
                                if (i > 4) {
                                    d[i] = datas[i - 5];
                                } else if (i == 0) {
                                    d[i] = h[0];
                                } else if (i == 1) {
                                    d[i] = h[1];
                                } else if (i == 2) {
                                    d[i] = h[2];
                                } else if (i == 3) {
                                    d[i] = length[1];
                                } else if (i == 4) {
                                    d[i] = length[0];
                                }
                            }
                            System.out.println("发送了=======>" + d.length);
                            os.write(d);
                            os.flush();
                            //建立链接后接收消息
                            Thread.sleep(1000);

                            is = socket.getInputStream();
                            // Blocks until one whole reply frame has arrived; a connection closed
                            // mid-frame throws EOFException, an IOException that the outer catch
                            // handles by closing and retrying after a second.
                            buffer = readFrame(is);
                            String buffString = bytesToHexString(buffer);
                            System.out.println("=============" + buffString);

                            if (!TextUtils.isEmpty(buffString)) {
                                // The acknowledging frame starts with 0x7E and has 0x01 and 0x00
                                // in bytes 2 and 3; any other reply keeps the loop going, so the
                                // login is sent again on the same socket.
                                if (buffer[0] == 126 && buffer[2] == 0x01 && buffer[3] == 0x00) {
                                    isConnect = true;
                                    LogUtils.e("=====>登录成功,socket已建立连接！！！");
                                    nowTime = System.currentTimeMillis();
                                    sendHeartbeat();
                                    break;
                                }
                            } else {
                                ToastUtils.showLong("Socket链接建立失败，请重试！");
                            }
                        } else {
                            // logged out: look again in a second instead of spinning
                            Thread.sleep(1000);
                        }
                    }
                    // Receive phase: polls every 100 ms and reads a frame only when bytes are
                    // waiting, so an idle connection does not hold the thread in a read.
                    while (true) {
                        try {
                            if (null != socket && !socket.isClosed() && socket.isConnected() && NetworkUtils.isConnected()) {
                                Thread.sleep(100);
                                is = socket.getInputStream();
                                int available = is.available();
                                if (available > 0) {
                                    nowTime = System.currentTimeMillis();
                                    buffer = readFrame(is);
                                    String bufferString = bytesToHexString(buffer);
                                    System.out.println("=============" + bufferString);
                                    if (available > 0) {
                                        // A new-message frame has 0x02 and 0x00 in bytes 2 and 3;
                                        // each one raises the badge count by one, even when it
                                        // carries no payload.
                                        if (buffer[0] == 126 && buffer[2] == 0x02 && buffer[3] == 0x00) {
                                            /*数据长度*/
                                            System.out.println("有新消息需要接收");
                                            SocketClient2.i++;
                                            ShortcutBadger.applyCount(MyApplication.getContext(), SocketClient2.i);
                                            if(buffer.length>6) {
                                                String receMsg = new String(buffer, "UTF-8");
                                                System.out.println("receMsg=====" + receMsg);
                                                // The payload length sits in header bytes 4 and 5,
                                                // high byte first; swapping them for the
                                                // little-endian bytesToShort gives the same value
                                                // readFrame used (0x00, 0x0B gives 11), so exactly
                                                // the frame's remaining bytes are copied from offset
                                                // 6.
                                                byte[] data_length = {buffer[5], buffer[4]};
                                                int data_leng = bytesToShort(data_length);
                                                byte[] data_ = new byte[data_leng];
                                                /*数据内容*/
                                                if (data_leng > 0) {
                                                    for (int ii = 0; ii < data_.length; ii++) {
                                                        data_[ii] = buffer[ii + 6];
                                                    }
                                                    byte[] newDatas = DecodUtil.decodeData(data_, data_.length);
                                                    String dstring = new String(newDatas, "UTF-8");
                                                    notifyThread(new ReceiveUserEntity(dstring));
                                                    System.out.println("userid" + dstring);
                                                }
                                            }else if(buffer[2]==0x02){
                                                byte position = buffer[3];
                                            }
                                        }
                                    }
                                } else {
                                    long checkTime = System.currentTimeMillis();
                                    if ((checkTime - nowTime) > (30 * 1000)) {
                                        nowTime = System.currentTimeMillis();
                                    }
                                }
                            } else {
                                // A dead socket or lost network ends the receive phase; the outer
                                // loop then logs in again, reconnecting because the socket is
                                // closed.
                                SocketClient2.this.closeSocket();
                                break;
                            }
                        } catch (Exception e) {
                            // Socket and streams are closed but the loop goes on; its next turn
                            // finds the socket closed and leaves through the branch above.
                            e.printStackTrace();
                            try {
                                if (null != socket) {
                                    socket.close();
                                }
                                if (null != is) {
                                    is.close();
                                }
                                if (null != os) {
                                    os.close();
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                } catch (IOException e) {
                    // Connect, login or frame-read failures land here: the socket is closed and
                    // the thread waits a second before the outer loop tries again.
                    e.printStackTrace();
                    closeSocket();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                } catch (InterruptedException e) {
                    // An interrupt is printed and the outer loop carries on.
                    e.printStackTrace();
                } catch (Exception e) {
                    // Other failures close the socket and streams, so the next login turn opens a
                    // new connection.
                    e.printStackTrace();
                    try {
                        if (null != socket) {
                            socket.close();
                        }
                        if (null != is) {
                            is.close();
                        }
                        if (null != os) {
                            os.close();
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Posted sticky: EventBus keeps the latest event of this type and hands it to subscribers that
     * register later, so a message that arrives while nothing listens still reaches the next
     * subscriber.
     */
    @Override
    public void notifyThread(ReceiveUserEntity receiveUserEntity) {
        EventBus.getDefault().postSticky(receiveUserEntity);
    }
    /**
     * Clears the badge count, so the next new-message frame shows 1.
     */
    @Override
    public void notifyIconPosition(MessagePositionEntity messagePositionEntity){
        i=0;
    }
    @Override
    public void notifyUserMsg(String msg, String imgs) {

    }

    /**
     * Two uppercase hex digits per byte, with a leading zero below 0x10: {0x0A, (byte) 0xFF} gives
     * "0AFF".
     */
    public static final String bytesToHexString(byte[] bArray) {
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * One whole server frame: the 6-byte header, then as many bytes as its length (lenHi, lenLo)
     * gives. A frame split over reads is waited for, and the next one is left in the stream.
     */
    static byte[] readFrame(InputStream is) throws IOException {
        // DataInputStream adds no buffering, so wrapping the stream on each call leaves the bytes
        // of the following frame unread in it.
        DataInputStream in = new DataInputStream(is);
        byte[] head = new byte[6];
        in.readFully(head);
        // The length is unsigned, high byte first: head[4]=0x00 and head[5]=0x0B give a 17-byte
        // frame; the masks keep bytes above 0x7F from turning negative.
        byte[] frame = new byte[head.length + ((head[4] & 0xFF) << 8 | head[5] & 0xFF)];
        System.arraycopy(head, 0, frame, 0, head.length);
        in.readFully(frame, head.length, frame.length - head.length);
        return frame;
    }

    //short转byte
    public byte[] shortToBytes(short n) {
        // Little-endian: 11 becomes {0x0B, 0x00}, which is why the login frame writes index 1 as
        // its high byte.
        return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(n).array();
    }

    //byte 转short
    public short bytesToShort(byte[] b) {
        // Reads b[0] as the low byte; the result is signed, so {0x00, (byte) 0x80} gives -32768.
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }
}
