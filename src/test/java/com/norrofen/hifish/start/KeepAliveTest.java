/*
 * Drives the app's keep-alive services under Robolectric and checks what they do through the
 * shadow application's record of started activities and services. Each test takes a snapshot of
 * the live threads in setUp, and tearDown ends only the app threads started since then, so loops
 * opened by one test do not run on into the next. Broadcasts sent to the application reach
 * receivers that the services registered, and Screens.idle runs the main looper so those receivers
 * act before the assertions.
 */
package com.norrofen.hifish.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norrofen.hifish.Screens;
import com.norrofen.hifish.service.GetIpService;
import com.norrofen.hifish.service.KeepLiveService;
import com.norrofen.hifish.service.LiveService;
import com.norrofen.hifish.service.SocketClientService;
import com.norrofen.hifish.tcp.SocketService;
import com.norrofen.hifish.ui.LiveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.Set;

/**
 * The keep-alive parts. While the screen is off the 1-pixel LiveActivity stays open and
 * closes when it comes back on; KeepLiveService brings LiveService back; the sticky tcp/SocketService
 * that the listener's service starts restarts itself on "socketService_killed".
 */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {
    private Application app;
    /**
     * Threads alive before the test; Start.endAppThreads leaves these running.
     */
    private Set<Thread> before;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        before = Start.threads();
    }

    @After
    public void tearDown() throws Exception {
        Start.endAppThreads(before);
    }

    @Test
    public void onePixelActivityFollowsTheScreen() throws Exception {
        // Creating and starting LiveService is what registers its screen receivers; without this
        // step the screen-off broadcast below would start nothing.
        Robolectric.buildService(LiveService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Screens.idle(100);
        // getNextStartedActivity only reads the recorded start; Screens.start then builds the
        // 1-pixel activity from that intent so its own screen handling can be checked.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), open.getComponent().getClassName());
        LiveActivity live = Screens.start(open);
        assertFalse("stays open while the screen is off", live.isFinishing());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Screens.idle(100);
        assertTrue("closes when the screen is on", live.isFinishing());
        // Starting the same intent again after screen-on gives a second activity, which finishes
        // during its own start because the screen is already on.
        assertTrue("opened with the screen on it closes at once", Screens.start(open).isFinishing());
    }

    @Test
    public void stickyServicesComeBack() {
        Robolectric.buildService(KeepLiveService.class).create().startCommand(0, 1);
        // startedServices drains the recorded starts, so the later calls in this test see only
        // intents sent after this point.
        assertNotNull(Start.startedService(Start.startedServices(), LiveService.class));

        Robolectric.buildService(GetIpService.class, new Intent().putExtra("isCommon", true)).create()
                .startCommand(0, 1);
        Intent sticky = Start.startedService(Start.startedServices(), SocketService.class);
        assertNotNull("the listener's service starts the sticky service", sticky);
        // Robolectric records a service start but does not run it, so the sticky service is built
        // here from the recorded intent so that it can register its restart receiver.
        Robolectric.buildService(SocketService.class, sticky).create().startCommand(0, 1);
        app.sendBroadcast(new Intent("socketService_killed"));
        Screens.idle(100);
        // The earlier call drained the queue, so a SocketService intent found here can only come
        // from the restart that followed the broadcast.
        assertNotNull("it restarts itself", Start.startedService(Start.startedServices(), SocketService.class));
    }

    /** The bound push service reads on its own loop, and that loop ends with the service. */
    @Test
    public void boundPushServiceLoopEndsWithTheService() {
        // Only create and bind are called: the read loop must start from binding alone, and
        // destroy below must end it.
        ServiceController<SocketClientService> service = Robolectric.buildService(SocketClientService.class).create();
        service.bind();
        Screens.waitUntil("the read loop", () -> readLoops() == 1, 5000);
        service.destroy();
        Screens.waitUntil("the read loop to end", () -> readLoops() == 0, 5000);
    }

    /**
     * Counts live threads whose stack has a frame in SocketClientService.run, so 1 means the loop
     * has started and 0 means every such thread has ended.
     */
    private static long readLoops() {
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack).anyMatch(
                e -> e.getClassName().equals(SocketClientService.class.getName()) && e.getMethodName().equals("run"))).count();
    }
}
