package com.norrofen.hifish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: a registered account logs in from the app's start and reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Journey.servers();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void registeredUserLogsInAndReachesMain() throws Exception {
        MainActivity main = Journey.toMain();
        assertTrue(SPUtils.getInstance().getBoolean("isLogin"));
        assertEquals(Journey.SHIP_ID, SPUtils.getInstance().getString("shipId"));
        System.out.println("Screen MainActivity: " + Screens.texts(main));
    }
}
