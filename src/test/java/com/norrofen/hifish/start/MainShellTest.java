/*
 * Logs in through Journey to reach the main screen, then checks three things: the bottom bar, the
 * background services that the screen's start requested, and how a stored badge row shows on a
 * tab. tearDown ends the app threads that those services left behind and stops the servers.
 */
package com.norrofen.hifish.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.entity.BottomBarEntity;
import com.norrofen.hifish.db.BottomBarEntityDao;
import com.norrofen.hifish.found.GetKeyService;
import com.norrofen.hifish.found.GetTimeService;
import com.norrofen.hifish.service.GetIpService;
import com.norrofen.hifish.service.KeepLiveService;
import com.norrofen.hifish.service.LiveService;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;

/**
 * After the login the main screen shows its five tabs, starts the background work and
 * shows the badge a screen stores for a tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    private StubServers servers;
    private Set<Thread> before;

    @Before
    public void setUp() throws Exception {
        before = Start.threads();
        servers = Journey.servers();
    }

    @After
    public void tearDown() throws Exception {
        Start.endAppThreads(before);
        servers.stop();
    }

    @Test
    public void fiveTabsBackgroundWorkAndBadges() throws Exception {
        MainActivity main = Journey.toMain();
        // tabTitle throws an AssertionError when no tab has the title, so this loop fails on the
        // first of the five titles that is missing.
        for (int title : new int[]{R.string.tab_chat, R.string.tab_contacts, R.string.tab_found,
                R.string.Fishing_log, R.string.mine}) {
            Start.tabTitle(main, main.getString(title));
        }

        // Read only once, because startedServices drains the recorded starts and a second call
        // would return none of these intents.
        List<Intent> started = Start.startedServices();
        for (Class<?> c : new Class<?>[]{LiveService.class, KeepLiveService.class, GetTimeService.class,
                GetKeyService.class}) {
            assertNotNull(c.getSimpleName(), Start.startedService(started, c));
        }
        // GetIpService must be started with isCommon true; a missing extra reads as false and
        // fails this check.
        assertTrue(Start.startedService(started, GetIpService.class).getBooleanExtra("isCommon", false));

        BottomBarEntityDao badges = MyApplication.getDaoInstant().getBottomBarEntityDao();
        // Four badge rows exist for the five tabs; the chat tab's row is the one at position 0.
        assertEquals(4, badges.queryBuilder().list().size());
        BottomBarEntity chat = badges.queryBuilder().where(BottomBarEntityDao.Properties.Position.eq(0)).unique();
        // The row is written before the event is posted. The assertions then expect the chat tab's
        // dot to be shown and the app-centre tab's dot, whose row is left unchanged, to stay gone.
        chat.setIsShow(true);
        badges.insertOrReplace(chat);
        EventBus.getDefault().post(new BottomBarEntity());
        assertEquals(View.VISIBLE, Start.badge(main, main.getString(R.string.tab_chat)).getVisibility());
        assertEquals(View.GONE, Start.badge(main, main.getString(R.string.tab_found)).getVisibility());
    }
}
