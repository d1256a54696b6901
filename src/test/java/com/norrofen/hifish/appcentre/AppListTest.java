package com.norrofen.hifish.appcentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.db.BottomBarEntityDao;
import com.norrofen.hifish.found.entity.CleanRedPointEntity;
import com.norrofen.hifish.found.entity.NewRedPointEntity;
import com.norrofen.hifish.found.ui.activity.email.EmailActivity;
import com.norrofen.hifish.found.ui.activity.news.NewWebViewActivity;
import com.norrofen.hifish.found.ui.fragment.FoundFragment;
import com.norrofen.hifish.stubs.AppApi;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.tcp.ExecuteFeature;
import com.norrofen.hifish.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** The app centre lists the ship's apps from the core and marks the ones with news. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Journey.servers();
        // The apps are granted before login, so the list fetched when the tab opens already holds
        // them.
        Centre.grantApps(servers);
    }

    @After
    public void tearDown() throws Exception {
        Centre.closeAll();
        servers.stop();
    }

    @Test
    public void appCentreListsTheShipsAppsAndMarksThoseWithNews() throws Exception {
        MainActivity main = Centre.toMain();
        FoundFragment found = Centre.open(main);
        // Tiles are matched by the text they show, so each name is the localized string the grid
        // displays.
        for (int name : new int[]{R.string.Marine_Consulting, R.string.Maritime_Consulting, R.string.News,
                R.string.seaMap, R.string.email}) {
            assertNotNull(main.getString(name), Centre.tile(found, main.getString(name)));
        }

        // The core grants another app: push 5 makes the app fetch its list again (ExecuteFeature.getAuthority).
        servers.state().apps.addApp(Journey.SHIP_ID, "气象服务", "weather", "1", 9, true);
        // getAuthority is called directly with the stored token under key "t". The new app only
        // shows after the list is fetched again, hence the wait that follows.
        HashMap<String, String> map = new HashMap<>();
        map.put("t", SPUtils.getInstance().getString("token"));
        ExecuteFeature.getInstance().getAuthority(map);
        Screens.waitUntil("the new app", () -> Centre.tile(found, "气象服务") != null, 10000);

        // A new mail (push 16) marks the mail app and the app centre tab.
        assertFalse(Centre.marked(found, main.getString(R.string.email)));
        // As the asserts show, 7 marks only the mail tile and the tab; the news tile stays clear.
        EventBus.getDefault().post(new NewRedPointEntity(7));
        Screens.idle(100);
        assertTrue(Centre.marked(found, main.getString(R.string.email)));
        assertFalse(Centre.marked(found, main.getString(R.string.News)));
        assertTrue(Centre.tabMarked(main));
    }

    @Test
    public void redPointRules() throws Exception {
        MainActivity main = Centre.toMain();
        FoundFragment found = Centre.open(main);
        String mail = main.getString(R.string.email);
        String news = main.getString(R.string.News);
        BottomBarEntityDao bar = MyApplication.getDaoInstant().getBottomBarEntityDao();

        // 7 marks mail and 6 marks news. Both must be shown so that clearing one of them can be
        // seen to leave the tab marked.
        EventBus.getDefault().post(new NewRedPointEntity(7));
        EventBus.getDefault().post(new NewRedPointEntity(6));
        Screens.idle(100);
        assertTrue(Centre.marked(found, mail) && Centre.marked(found, news));
        // The tab's row keeps the mark.
        assertTrue(bar.queryBuilder().where(BottomBarEntityDao.Properties.Position.eq(2)).unique().getIsShow());

        // Clearing one app keeps the tab marked while another still has news.
        EventBus.getDefault().post(new CleanRedPointEntity(7));
        Screens.idle(100);
        assertFalse(Centre.marked(found, mail));
        assertTrue(Centre.tabMarked(main));

        // Opening the news clears its mark, and with it the tab's.
        while (Screens.nextStarted(main) != null) {
            // the screens started so far
        }
        // The loop above drains the screens started so far, so the next intent read is the one
        // this tap starts.
        Centre.tile(found, news).performClick();
        Intent next = Screens.nextStarted(main);
        assertEquals(NewWebViewActivity.class.getName(), next.getComponent().getClassName());
        Screens.idle(100);
        assertFalse(Centre.marked(found, news));
        assertFalse(Centre.tabMarked(main));
        // The row at position 2 is the one that held the tab's mark above. With no app left with
        // news, it must now be false.
        assertFalse(bar.queryBuilder().where(BottomBarEntityDao.Properties.Position.eq(2)).unique().getIsShow());

        // An app the core has closed does not open.
        AppApi.App chart = null;
        for (AppApi.App a : servers.state().apps.apps.values()) {
            if (a.name.equals("海图")) {
                chart = a;
            }
        }
        // Closing the app on the core changes nothing in the app until app_btn fetches the list
        // again. The wait reads the adapter's entity, not the tile.
        servers.state().apps.setAvailable(chart.id, false);
        found.getView().findViewById(R.id.app_btn).performClick();
        Screens.waitUntil("the list again", () -> !Centre.app(found, "海图").getIsAvailability(), 10000);
        while (Screens.nextStarted(main) != null) {
            // the screens started so far
        }
        // With the app unavailable, the tap starts no screen and shows the R.string.Appnotopen
        // toast instead.
        Centre.tile(found, main.getString(R.string.seaMap)).performClick();
        assertNull(Screens.nextStarted(main));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Appnotopen), Screens.toast());

        // A refresh the core refuses (the account logged in elsewhere since) keeps the stored apps.
        long stored = MyApplication.getDaoInstant().getAppEntityDao().count();
        // The state is changed under its own lock, as in the other tests' reads of it. A token
        // that differs from the app's makes the core refuse the next refresh.
        synchronized (servers.state()) {
            servers.state().userByPhone(Journey.PHONE).token = "elsewhere";
        }
        found.getView().findViewById(R.id.app_btn).performClick();
        // The wait ends when the latest dialog is no longer showing. The stored app count must
        // then be unchanged.
        Screens.waitUntil("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertEquals(stored, MyApplication.getDaoInstant().getAppEntityDao().count());
    }

    @Test
    public void pagesSetTheirAppsMarks() throws Exception {
        MainActivity main = Centre.toMain();
        FoundFragment found = Centre.open(main);
        String mail = main.getString(R.string.email);
        String news = main.getString(R.string.News);

        // The mail page tells whether unread mail is left: "1" marks the mail app, "0" clears it.
        Activity mailPage = Centre.start(new Intent(main, EmailActivity.class));
        // Centre.page waits for the load and fires onPageFinished, after which the bridge's
        // handlers can be called.
        Centre.page(mailPage, R.id.email_Mv);
        // The handler gets an empty callback id, so no answer is sent back into the page.
        Centre.fromPage(mailPage, R.id.email_Mv, "haveNewEmail", "1", "");
        assertTrue(Centre.marked(found, mail));
        assertTrue(Centre.tabMarked(main));
        Centre.fromPage(mailPage, R.id.email_Mv, "haveNewEmail", "0", "");
        assertFalse(Centre.marked(found, mail));
        // The tab clears as well, because no other app has news in this test.
        assertFalse(Centre.tabMarked(main));

        // The news page does the same for the news app.
        Activity newsPage = Centre.start(new Intent(main, NewWebViewActivity.class));
        Centre.page(newsPage, R.id.news_Mv);
        Centre.fromPage(newsPage, R.id.news_Mv, "haveNewNew", "1", "");
        assertTrue(Centre.marked(found, news));
        Centre.fromPage(newsPage, R.id.news_Mv, "haveNewNew", "0", "");
        assertFalse(Centre.marked(found, news));
        // The page's "finish" handler closes its screen.
        Centre.fromPage(newsPage, R.id.news_Mv, "finish", "", "");
        assertTrue(newsPage.isFinishing());
    }
}
