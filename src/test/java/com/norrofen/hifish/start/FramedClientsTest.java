package com.norrofen.hifish.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.utils.DecodUtil;
import com.norrofen.hifish.chat.entity.ReceiveUserEntity;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.tcp.PadSocketClient;
import com.norrofen.hifish.tcp.SocketClient2;
import com.norrofen.hifish.tcp.TCPClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

/**
 * The framed 0x7E clients log in to the stand-in's framed push with the session token
 * (addresses from the settings) and turn its new-message frame into the ReceiveUserEntity that
 * the chat list fetches on; TCPClient's main gets the push's answer to its test login.
 */
@RunWith(RobolectricTestRunner.class)
public class FramedClientsTest {
    private StubServers servers;
    private Set<Thread> before;
    private int padPort;
    private int push2Port;
    private String ownId;
    private long item;

    @Before
    public void setUp() throws Exception {
        before = Start.threads();
        padPort = Constants.PAD_PORT;
        push2Port = Constants.PUSH2_PORT;
        servers = Journey.servers();
        Journey.logIn(Journey.toLogin(), Journey.PHONE, Journey.PASSWORD);
        ownId = SPUtils.getInstance().getString("ownId");
        EventBus.getDefault().removeStickyEvent(ReceiveUserEntity.class);
    }

    @After
    public void tearDown() throws Exception {
        Start.endAppThreads(before);
        servers.stop();
        Constants.PAD_PORT = padPort;
        Constants.PUSH2_PORT = push2Port;
    }

    @Test
    public void socketClient2LogsInAndReceivesTheNewMessageFrame() {
        new SocketClient2().new LoginSocket().start();
        awaitNewMessageFrame();
    }

    /** Two frames in one read are both taken, and a frame split over two reads is waited for. */
    @Test
    public void framedClientsTakeEachFrameWholeHoweverItsBytesArrive() throws Exception {
        SocketClient2.i = 0;
        framesArriveGluedAndSplit(port -> {
            Constants.PUSH2_PORT = port;
            new SocketClient2().new LoginSocket().start();
        }, () -> SocketClient2.i);
        PadSocketClient.i = 0;
        framesArriveGluedAndSplit(port -> {
            Constants.PAD_PORT = port;
            new PadSocketClient().new LoginSocket().start();
        }, () -> PadSocketClient.i);
    }

    /** A push on a port of its own: the login answer, two frames in one write, one frame in two. */
    private static void framesArriveGluedAndSplit(IntConsumer clientOn, IntSupplier frames) throws Exception {
        EventBus.getDefault().removeStickyEvent(ReceiveUserEntity.class);
        try (ServerSocket push = new ServerSocket(0, 1, InetAddress.getByName(Constants.SERVER_IP.split(":")[0]))) {
            clientOn.accept(push.getLocalPort());
            try (Socket s = push.accept()) {
                OutputStream out = s.getOutputStream();
                out.write(frame(0x01, ""));
                Thread.sleep(1500);
                ByteArrayOutputStream two = new ByteArrayOutputStream();
                two.write(frame(0x02, "u1"));
                two.write(frame(0x02, "u2"));
                out.write(two.toByteArray());
                Thread.sleep(500);
                byte[] third = frame(0x02, "u3");
                out.write(third, 0, 4);
                out.flush();
                Thread.sleep(500);
                out.write(third, 4, third.length - 4);
                Screens.waitUntil("three frames, the last one whole", () -> {
                    ReceiveUserEntity last = EventBus.getDefault().getStickyEvent(ReceiveUserEntity.class);
                    return frames.getAsInt() == 3 && last != null && "u3".equals(last.usersId);
                }, 5000);
            }
        }
    }

    /** A server frame: 7E 14 cmd 00 lenHi lenLo, then the encoded user id. */
    private static byte[] frame(int cmd, String userId) {
        byte[] payload = DecodUtil.encodeData(userId.getBytes(StandardCharsets.UTF_8), userId.length());
        byte[] f = new byte[6 + payload.length];
        f[0] = 0x7E;
        f[1] = 0x14;
        f[2] = (byte) cmd;
        f[4] = (byte) (payload.length >> 8);
        f[5] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 6, payload.length);
        return f;
    }

    @Test
    public void padClientLogsInAndReceivesTheNewMessageFrame() throws Exception {
        Constants.PAD_PORT = servers.framedPort();
        new PadSocketClient().new LoginSocket().start();
        awaitNewMessageFrame();

        SPUtils.getInstance().put("token", "stale-token");
        Thread refused = new PadSocketClient().new LoginSocket();
        refused.start();
        refused.join(5000);
        assertFalse("a refused login ends the client", refused.isAlive());
    }

    @Test
    public void tcpClientMainGetsTheLoginAnswer() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        Thread main = new Thread(() -> {
            try {
                TCPClient.main(new String[0]);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            main.start();
            main.join(5000);
        } finally {
            System.setOut(out);
        }
        assertFalse("main reads the answer to its end", main.isAlive());
        // 7E 14 01 0B: the login answer, result 11 (LOGIN_PLEASE) for its made-up token
        assertTrue(new String(printed.toByteArray(), StandardCharsets.UTF_8).contains("~\u0014\u0001\u000b"));
    }

    /** Queues chat items for the user until the client posts the frame's user id. */
    private void awaitNewMessageFrame() {
        final long[] next = {0};
        Screens.waitUntil("the new-message frame", () -> {
            if (System.currentTimeMillis() > next[0]) {
                servers.state().signalNewItems(ownId, ++item);
                next[0] = System.currentTimeMillis() + 1500;
            }
            ReceiveUserEntity e = EventBus.getDefault().getStickyEvent(ReceiveUserEntity.class);
            return e != null && ownId.equals(e.usersId);
        }, 15000);
    }
}
