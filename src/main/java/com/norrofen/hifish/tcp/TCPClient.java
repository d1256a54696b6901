/*
 * Client for the push port that exchanges Java-serialized objects over one socket, kept alive by
 * two threads that start() launches. One thread writes a two-byte heartbeat frame every 10
 * seconds. The other reads objects as they arrive, accepting only a fixed set of classes; if
 * nothing comes for 11 seconds, it stops the client, waits 5 seconds and starts it again. Both
 * loops run while the volatile running flag is set and share the socket field, which stop()
 * clears; a failed send or read also calls stop(). main is a standalone test that sends a
 * hand-built login frame and prints the lines the server returns.
 */
package com.norrofen.hifish.tcp;

import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.utils.DecodUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class TCPClient {

    private Socket socket;
    private String serverIp = Constants.CORE_HOST;
    private int port = Constants.PUSH2_PORT;
    /**
     * Volatile so that a stop() called from either watchdog ends the other thread's loop too.
     */
    private volatile boolean running = false;

    public TCPClient() {
    }

    public TCPClient(byte[] data) {

    }

    /**
     * 启动客户端<br>
     * 尝试与服务器建立连接,然后启动保活线程和接收线程<br>
     *
     * @throws UnknownHostException
     * @throws IOException
     */
    public void start() throws UnknownHostException, IOException {
        // A second call while running returns at once, so a live client does not open another
        // socket or thread pair.
        if (running)
            return;

        socket = new Socket(serverIp, port);// 建立连接
        System.out.println("本地端口：" + socket.getLocalPort());
        socket.setKeepAlive(true);
        // Set before the threads start, since each loop exits at once if it reads false.
        running = true;

        new Thread(new KeepAliveWatchDog()).start();
        new Thread(new ReceiveWatchDog()).start();
    }

    /**
     * 发送数据<br>
     * 以序列化对象的方式写入socket
     *
     * @param object
     * @throws IOException
     */
    public void sendObject(Object object) throws IOException {
        // A fresh ObjectOutputStream per call writes its own stream header before the object, so
        // the reader opens a new ObjectInputStream per object, as ReceiveWatchDog does.
        ObjectOutputStream oos = new ObjectOutputStream(socket.getOutputStream());
        oos.writeObject(object);
        oos.flush();
    }

    /**
     * 关闭客户端<br>
     * 关闭客户端流和连接
     */
    public void stop() {
        // Clearing the flag ends both watchdog loops at their next check; the finally block nulls
        // the socket even when close throws.
        if (running)
            running = false;

        if (socket != null) {
            try {
                socket.close();// 关闭Socket连接
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                socket = null;
            }
        }
        System.out.println("关闭客户端");
    }

    /**
     * 保活看门狗<br>
     * 每隔一段时间就会向服务器发送心跳包
     */
    class KeepAliveWatchDog implements Runnable {
        /**
         * Checks every 100 ms and sends once more than 10000 ms have passed since the last send;
         * the clock starts at construction, so the first heartbeat goes out about 10 s after
         * start.
         */
        long checkDelay = 100, keepAliveDelay = 10000, lastSendTime = System.currentTimeMillis();

        public void run() {
            while (running) {
                if (System.currentTimeMillis() - lastSendTime > keepAliveDelay) {

                    try {
                        send(new byte[]{0x7E, 0x00});
                        lastSendTime = System.currentTimeMillis();
                    } catch (IOException e) {
                        e.printStackTrace();
                        stop();// 发送数据失败关闭客户端
                    }
                } else {// 什么时候执行下次检查
                    try {
                        Thread.sleep(checkDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupted wait stops the client, which also ends this loop.
                        stop();
                    }
                }
            }
        }
    }
    /**
     * Same formatting as SocketClient2's helper: two uppercase digits per byte, so {0x7E, 0x00}
     * gives "7E00".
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
     * 将short按低字节在前写入数组前两位
     *
     * @param b 目标数组
     * @param s short型
     */
    public static void putShort(byte[] b, short s) {
        // Example: 0x0102 puts 0x02 in b[0] and 0x01 in b[1]; b needs at least two elements.
        b[1] = (byte) (s >> 8);
        b[0] = (byte) (s >> 0);
    }
     /**
      * Manual test entry point: sends one login frame by hand and prints every line the server
      * writes back until it closes the connection.
      */
     public static void main(String[] args) throws Exception {
         String test = "6E577642454469363B2D31";
         byte[] bb = test.getBytes();
         System.out.println(test.toCharArray().length);

         test = "nWvBEDi6;-1";//test消息
         byte[] datas = test.getBytes();
         String encoded = bytesToHexString(DecodUtil.encodeData(datas, datas.length));
         System.out.println("length++++++++>" + datas.length + "========" + encoded);
         encoded.getBytes();
        SocketMessage socketMessage = new SocketMessage();
        // intToHex(20) is "14", and parsing that in base 16 gives 20 again, the same second header
        // byte written literally below.
        socketMessage.modelNum = Byte.valueOf(intToHex(20), 16);
        // Login frame laid out like SocketClient2's: 0x7E, 20, 1, then the length 0x000B high byte
        // first, then 11 payload bytes, 16 bytes in all; this payload is written raw, not passed
        // through encodeData.
        byte[] newdatas = {socketMessage.head, 20, 01,00,0x0b,0x6E,0x57,0x76,0x42,0x45,0x44,0x69,0x36,0x3B,0x2D,0x31};

        Socket st =new Socket(Constants.CORE_HOST, Constants.PUSH2_PORT);
        OutputStream os = st.getOutputStream();
        DataOutputStream ot = new DataOutputStream(os);
        ot.write(newdatas,0,newdatas.length);
        ot.flush();

        //接收，测试网络连接
        InputStream is = st.getInputStream();
        InputStreamReader inputStreamReader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        // readLine returns only after a line break or end of stream, so this blocks until the
        // server sends one.
        System.out.println(bufferedReader.readLine());

        String result;
        while ((result = bufferedReader.readLine()) != null) {
            System.out.println("server return =========>" + result);
        }
    }
     /**
      * 十进制转十六进制
      */

   private static String intToHex(int n) {
       //非负Integer数字  
       StringBuffer s = new StringBuffer();
       String a;
       char[] b = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};  
       // Digits are collected lowest first and then reversed: 20 gives '4' then '1', hence "14"; 0
       // gives an empty string because the loop never runs.
       while (n != 0) {
           s = s.append(b[n % 16]);
           n = n / 16;
       }  
       a = s.reverse().toString();
       return a;  
   }
    /** Writes on the client's own connection, which stays open (the heartbeat keeps it alive). */
    private void send(byte[] buffer) throws IOException {
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.write(buffer);
        out.flush();
    }

    /**
     * 保活看门狗<br>
     * 如果超过一段时间没有服务器发来的数据，就关闭客户端
     */
    class ReceiveWatchDog implements Runnable {
        /**
         * Times out after 11000 ms without a received object, polling every 100 ms.
         */
        private long checkDelay = 100, keepAliveDelay = 11000,
                lastReceiveTime = System.currentTimeMillis();

        public void run() {
            while (running) {
                long cTime = System.currentTimeMillis();

                // Silence lasted too long: stop() closes the socket and ends the heartbeat thread,
                // then after 5 s start() opens a new socket with a fresh pair of threads, and this
                // thread returns.
                if (cTime - lastReceiveTime > keepAliveDelay) {
                    stop();
                    try {
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                } else {
                    Object object;
                    try {
                        InputStream inputStream = socket.getInputStream();

                        // Reads only when bytes are waiting, so the timeout check keeps running on
                        // an idle connection; readObject itself still blocks until the whole
                        // object has arrived.
                        if (inputStream.available() > 0) {
                            ObjectInputStream ois = new ObjectInputStream(inputStream) {
                                @Override
                                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                                    if (!isReceivableClass(desc.getName())) {
                                        throw new InvalidClassException(desc.getName(), "unexpected message type");
                                    }
                                    return super.resolveClass(desc);
                                }
                            };
                            object = ois.readObject();
                        } else {
                            Thread.sleep(checkDelay);
                            continue;
                        }

                        // Only a successfully read object pushes the timeout back.
                        lastReceiveTime = System.currentTimeMillis();
                        System.out.println("接收服务器端的信息来自" + socket.getPort() + "端口：" + object);
                    } catch (Exception e) {
                        e.printStackTrace();
                        stop();
                    }
                }
            }
        }
    }
    /**
     * Allowed names are SocketMessage, byte arrays ("[B", needed for its msg field), String and
     * the boxed primitives. Number is listed because the boxed numeric types name it as their
     * serializable superclass.
     */
    private static boolean isReceivableClass(String name) {
        return SocketMessage.class.getName().equals(name)
                || "[B".equals(name)
                || "java.lang.String".equals(name)
                || "java.lang.Number".equals(name)
                || "java.lang.Integer".equals(name)
                || "java.lang.Long".equals(name)
                || "java.lang.Short".equals(name)
                || "java.lang.Byte".equals(name)
                || "java.lang.Boolean".equals(name)
                || "java.lang.Character".equals(name)
                || "java.lang.Float".equals(name)
                || "java.lang.Double".equals(name);
    }

    class loginServer implements Runnable{

        @Override
        public void run() {
        }
    }
}
