package com.norrofen.hifish.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.base.constants.Constants;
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
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;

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
    private String ownId;
    private long item;

    @Before
    public void setUp() throws Exception {
        before = Start.threads();
        padPort = Constants.PAD_PORT;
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
    }

    @Test
    public void socketClient2LogsInAndReceivesTheNewMessageFrame() {
        new SocketClient2().new LoginSocket().start();
        awaitNewMessageFrame();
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
