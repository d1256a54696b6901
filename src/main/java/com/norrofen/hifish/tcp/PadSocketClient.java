/*
 * Keeps one TCP connection to the configured pad host and port, logs in with the stored token and
 * message position, then polls the socket every 100 ms for push frames. Each push frame raises the
 * app icon badge count and, when it carries a payload, decodes it into a user id that is posted as
 * a sticky EventBus event. A separate heartbeat thread shares the socket and output stream fields
 * with the read loop. When either side closes the socket, the read loop reconnects on its next
 * pass and resends the same login frame.
 */
package com.norrofen.hifish.tcp;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.utils.DecodUtil;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.chat.contract.ReceiveMsg;
import com.norrofen.hifish.chat.entity.MessagePositionEntity;
import com.norrofen.hifish.chat.entity.ReceiveUserEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

/**
 * Receiver for pad push messages; start LoginSocket to begin, and the heartbeat thread is started
 * only after a successful login.
 */
public class PadSocketClient implements ReceiveMsg {
   private Socket socket = null;
   private OutputStream outputStream = null;
   private InputStream inputStream = null;
   /**
    * Heartbeat frame: start byte 126 followed by a zero type byte, written every 30 seconds.
    */
   private byte[] heartbeat = new byte[]{126,0};
   //服务器ip
   private String serverHost = Constants.PAD_HOST;
   //服务器端口
   private int serverPort = Constants.PAD_PORT;
    /**
     * Unread-message badge count shared by all instances; the shown increments and the reset both
     * lock on the class object.
     */
    public  static int i = 0;
   /**
    * Login-then-read thread; all connection state lives in the outer fields, so it also owns
    * reconnection.
    */
   public class LoginSocket extends Thread{

       @Override
       public void run() {
           super.run();
           try {
               // An already open socket is reused, so a second start does not open another
               // connection.
               if (socket==null || socket.isClosed()){
                   socket = new Socket(serverHost, serverPort);
                   outputStream = socket.getOutputStream();
               }
               // Login payload is "token;position", and the position defaults to "-1" when none is
               // stored.
               String token = SPUtils.getInstance().getString("token")+";"+
                       SPUtils.getInstance().getString("MsgPos", "-1");
               byte[] encrType  = token.getBytes("UTF-8");
               byte[] data = DecodUtil.encodeData(encrType,encrType.length);
               byte[] send = new byte[5+data.length];
               // shortToBytes is little-endian, so length[0] is the low byte and length[1] is the
               // high byte.
               byte[] length = shortToBytes((short) data.length);
               byte[] msgType = new byte[]{126,0x14,0x01,0x00};
               // Header is 126, 0x14, 0x01, then the length high byte and then the low byte. For
               // example, a 300-byte payload (0x012C) gives bytes 3 and 4 as 0x01, 0x2C, and the
               // payload starts at index 5.
               for (int i = 0; i<send.length;i++){
                   if (i>4){
                       send[i] = data[i-5];
                   }else if (i==0){
                       send[0] = msgType[0];
                   }else if (i==1){
                       send[1] = msgType[1];
                   }else if (i==2){
                       send[2] = msgType[2];
                   }else if (i==3){
                       send[3] = length[1];
                   }else if (i==4){
                       send[4] = length[0];
                   }
               }
               // Only used for the log line; the bytes written are send itself.
               String message = new String(send,"utf-8");
               System.out.println("发送了=======>"+message);
               outputStream.write(send);
               outputStream.flush();
               Thread.sleep(100);
               //接受返回的登录消息 (one whole frame)
               inputStream = socket.getInputStream();
               byte[] receiveMsg = SocketClient2.readFrame(inputStream);
               String receMsg = bytesToHexString(receiveMsg);
               System.out.println("============="+receMsg);
               // Login succeeds when the reply starts with 126 and has 0x01, 0x00 at indexes 2 and
               // 3, and byte 1 is not checked. Returning here ends the thread before any heartbeat
               // is started.
               if (receiveMsg[0]==126&&receiveMsg[2]==0x01&&receiveMsg[3]==0x00){
                   //登录成功
                   System.out.println("登录成功");
               }else {
                   return;
               }
               long currentTs = System.currentTimeMillis();
               sendHeartbeat();
               while (true) {
                   // 一次读取出错时关闭连接，下一轮循环重新连接
                   try {
                       // After a dropped connection the login frame built at thread start is
                       // resent with the same token. Its reply is not awaited here, and the push
                       // parser below skips it because byte 2 is not 0x02.
                       if (socket==null || socket.isClosed()){
                           socket = new Socket(serverHost, serverPort);
                           outputStream = socket.getOutputStream();
                           outputStream.write(send);
                           outputStream.flush();
                       }
                       Thread.sleep(100);
                       inputStream = socket.getInputStream();
                       // Bytes are only read when some are already waiting, so each pass waits
                       // just the 100 ms sleep.
                       int available = inputStream.available();
                       if (available > 0) {
                           currentTs = System.currentTimeMillis();
                           // one whole frame, as at login
                           byte[] receiveData = SocketClient2.readFrame(inputStream);
                           receMsg = bytesToHexString(receiveData);
                           System.out.println("============="+receMsg);
                           //判断是否有新消息推送
                           int off = 0;
                           // Walks one or more push frames packed in the read. A push frame is
                           // 126, any byte, 0x02, 0x00, then a 2-byte length and the payload.
                           while (receiveData.length-off>=4&&receiveData[off]==126&&receiveData[off+2]==0x02&&receiveData[off+3]==0x00){
                               System.out.println("有新消息需要接收");
                               int next = receiveData.length;
                               synchronized (PadSocketClient.class) {
                                   PadSocketClient.i++;
                                   ShortcutBadger.applyCount(MyApplication.getContext(),PadSocketClient.i);
                               }
                               // More than six bytes must remain before the length at off+4 and
                               // off+5 can be read.
                               if (receiveData.length-off>6){
                                   String receMsse = new String(receiveData,"UTF-8");
                                   System.out.println("receMsg====="+receMsse);
                                   byte[] tip = new byte[2];
                                   tip[0] = receiveData[off+5];
                                   tip[1] = receiveData[off+4];
                                   // Bytes are swapped before the little-endian read, so the
                                   // length is big-endian on the wire. For example, 00 03 gives 3.
                                   short haha = bytesToShort(tip);
                                   // The length must be positive and fit in what remains.
                                   // Otherwise next stays at the buffer end and the walk stops.
                                   if (haha>0 && haha<=receiveData.length-off-6){
                                       byte[] data2 = new byte[haha];
                                       for (int i = 0; i<data2.length;i++){
                                           data2[i] = receiveData[off+i+6];
                                       }
                                       byte[] decoData2 = DecodUtil.decodeData(data2,data2.length);
                                       String userid = new String(decoData2,"UTF-8");
                                       notifyThread(new ReceiveUserEntity(userid));
                                       System.out.println("userid"+ userid);
                                       // For a 3-byte payload at off 0, the next frame starts at
                                       // 9.
                                       next = off+6+haha;
                                   }
                               }
                               off = next;
                           }


                       } else {
                           if (System.currentTimeMillis() - currentTs > 30 * 1000) {
                               currentTs = System.currentTimeMillis();
                           }
                       }
                   } catch (Exception e) {
                       e.printStackTrace();
                       // Closing here makes the next pass see isClosed and reconnect. An interrupt
                       // during the one-second sleep below escapes to the outer catch and ends the
                       // thread.
                       try {
                           socket.close();
                           if (inputStream != null) {
                               inputStream.close();
                           }
                           outputStream.close();
                       } catch (IOException e1) {
                           e1.printStackTrace();
                       }
                       // a server still down is tried again in a second, not in a spin
                       Thread.sleep(1000);
                   }
               }
           } catch (InterruptedException e) {
               e.printStackTrace();
           } catch (IOException e) {
               e.printStackTrace();
           } catch (Exception e) {
               e.printStackTrace();
               // Only exceptions other than I/O or interrupt reach this close.
               try {
                   socket.close();
                   inputStream.close();
                   outputStream.close();
               } catch (IOException e1) {
                   e1.printStackTrace();
               }
           }
       }
   }
    /**
     * 发送心跳包
     */
    public void sendHeartbeat() {
        // Writes the heartbeat forever on its own thread; each call starts one more such thread.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            // Reconnects only when the fields are null. A closed socket is left
                            // for the read loop to replace, and later writes then use the replaced
                            // stream.
                            if (outputStream == null || socket==null) {
                                socket = new Socket(serverHost, serverPort);
                                outputStream = socket.getOutputStream();
                            }
                            outputStream.write(heartbeat);
                            outputStream.flush();
                            System.out.println("发送了心跳包");
                            Thread.sleep(30 * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                // the connection is gone: the read loop connects and logs in again
                                socket.close();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                // Waits a full heartbeat period before trying again after a failed
                                // write.
                                Thread.sleep(30 * 1000);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyThread(ReceiveUserEntity user) {
        // Sticky posting keeps the last user so a subscriber that registers later still receives
        // it.
        EventBus.getDefault().postSticky(user);
    }

    @Override
    public void notifyUserMsg(String isConnect, String userId) {



    }

    @Override
    public void notifyIconPosition(MessagePositionEntity entity) {
        // Uses the same class lock as the increment in the read loop, so a reset cannot be lost
        // between a read and a write of the counter.
        synchronized (PadSocketClient.class) {
            PadSocketClient.i = 0;
        }
    }

    public static final String bytesToHexString(byte[] bArray) {
        // Only the initial capacity is set here; the buffer grows to two characters per byte.
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF stops sign extension. For example, byte -1 gives "ff" rather than
            // "ffffffff", and 10 gives "a", which is then zero-padded to "0A".
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }
    /**
     * Prints the base-62 conversion of the literal multiplied by 1000.
     */
    public static void main(String[] args) {
        long aLong = NumberUtil.trans62ToLong("1GOhXM");
        aLong = aLong*1000;
        String userId = aLong+"";
        System.out.println(userId);
    }

    public byte[] shortToBytes(short x) {
        // For example, 0x012C gives {0x2C, 0x01}, low byte first.
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort(x);
        return buffer.array();
    }

    public short bytesToShort(byte[] b) {
        // Reads the first two bytes with b[0] as the low byte, so b needs at least two elements.
        ByteBuffer buffer = ByteBuffer.wrap(b);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getShort();
    }
}
