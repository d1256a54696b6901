/*
 * Logs in, starts the push listener service from the intent the main screen recorded, and waits
 * until the servers count a push connection for the user's ownId. Each test then has the servers
 * send something, such as a rotated key, news, reference data or a log acknowledgement. It then
 * polls the app's database or views until the effect appears or the timeout passes. tearDown ends
 * the listener and the other app threads started since setUp, then stops the servers.
 */
package com.norrofen.hifish.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.entity.BottomBarEntity;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.db.AppEntityDao;
import com.norrofen.hifish.db.BottomBarEntityDao;
import com.norrofen.hifish.db.DaoSession;
import com.norrofen.hifish.db.HighSeasSeineEntityDao;
import com.norrofen.hifish.db.InformationEntityDao;
import com.norrofen.hifish.found.entity.norroFen.HighSeasSeineEntity;
import com.norrofen.hifish.found.ui.fragment.FoundFragment;
import com.norrofen.hifish.service.GetIpService;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

/**
 * Logged in, the box push listener that the main screen's services start connects
 * to the stand-in box and acts on its commands.
 */
@RunWith(RobolectricTestRunner.class)
public class PushListenerTest {
    private StubServers servers;
    private MainActivity main;
    /**
     * The logged-in user's id, read from SPUtils; push connections and acknowledgements are keyed
     * by it.
     */
    private String ownId;
    private Set<Thread> before;

    @Before
    public void setUp() throws Exception {
        before = Start.threads();
        servers = Journey.servers();
        // Added before login; the news test later waits for this ship's app to show as a tile.
        servers.state().apps.addApp(Journey.SHIP_ID, "新闻", "newslist", "1", 1, true);
        main = Journey.toMain();
        ownId = SPUtils.getInstance().getString("ownId");
        // Robolectric records service starts but does not run them, so the GetIpService intent
        // from the main screen is replayed here by hand; this start is what opens the connection
        // waited on below.
        Robolectric.buildService(GetIpService.class,
                Start.startedService(Start.startedServices(), GetIpService.class)).create().startCommand(0, 1);
        // Polled for up to 30 seconds; every test needs this connection in place before it makes
        // the servers push.
        Screens.waitUntil("the listener to connect", () -> servers.pushConnections(ownId) > 0, 30000);
    }

    @After
    public void tearDown() throws Exception {
        Start.endAppThreads(before);
        servers.stop();
    }

    @Test
    public void newKeyPushedByCommand4LandsInAesKeyEntity() {
        // rotateKey returns the new id and key. The row must match both of them and ownId, so an
        // older key row does not end the wait.
        State.AesKey key = servers.rotateKey(Journey.SHIP_ID);
        AESKeyEntityDao keys = MyApplication.getDaoInstant().getAESKeyEntityDao();
        Screens.waitUntil("the new key", () -> keys.queryBuilder()
                .where(AESKeyEntityDao.Properties.AESId.eq(key.id), AESKeyEntityDao.Properties.AESKey.eq(key.key),
                        AESKeyEntityDao.Properties.OwnId.eq(ownId)).count() > 0, 15000);
    }

    @Test
    public void newsCommandMarksTheAppCentreTab() {
        // Taken before the tab opens; the same view object is polled later, so it must remain the
        // one on screen.
        View badge = Start.badge(main, main.getString(R.string.tab_found));
        // The app-centre dot starts hidden, so a visible dot later can only come from the news
        // push.
        assertEquals(View.GONE, badge.getVisibility());
        FoundFragment centre = Start.openTab(main, R.string.tab_found, FoundFragment.class);
        String news = main.getString(R.string.News);
        // The tile must be shown before the news is posted, since the wait below reads its
        // red_point.
        Screens.waitUntil("the news app in the app centre", () -> tile(centre, news) != null, 15000);

        servers.state().apps.postNews("Catch limits", "New limits apply.");
        Screens.waitUntil("the app centre's badge (command 9)", () -> badge.getVisibility() == View.VISIBLE
                && tile(centre, news).findViewById(R.id.red_point).getVisibility() == View.VISIBLE, 15000);
        BottomBarEntity row = MyApplication.getDaoInstant().getBottomBarEntityDao().queryBuilder()
                .where(BottomBarEntityDao.Properties.Position.eq(2)).unique();
        // The badge state is also stored, in the row at position 2, which backs the app-centre
        // tab.
        assertEquals(true, row.getIsShow());
    }

    /** The app centre's tile that shows this name, or null. */
    private static View tile(FoundFragment centre, String name) {
        // find returns the first TextView in the fragment's view tree whose text equals the name;
        // its parent is taken as the tile that holds the red_point.
        TextView shown = Start.find(centre.getView(), name);
        return shown == null ? null : (View) shown.getParent();
    }

    @Test
    public void referenceDataAndAppCommandsRefreshTheTables() {
        DaoSession db = MyApplication.getDaoInstant();
        servers.addFish("1", 1, "ALB", "长鳍金枪鱼", "1#大", "1#kg");
        servers.addCountry("中国", 1, "log@example.org", "");
        servers.setTimeZone(20);
        servers.addPort("舟山", "P1");
        servers.state().apps.addApp(Journey.SHIP_ID, "邮箱", "email", "1", 2, true);
        // All five tables are checked in one condition, so the wait ends only once every update
        // has arrived, whatever order they came in.
        Screens.waitUntil("fish (6), countries (8), time zone (10), ports (11), apps (5)", () ->
                db.getUpdataFishEntityDao().count() == 1 && db.getRecordCountryEntityDao().count() == 1
                        && db.getAppEntityDao().queryBuilder().where(AppEntityDao.Properties.AppName.eq("邮箱")).count() == 1
                        && db.getInformationEntityDao().queryBuilder()
                        .where(InformationEntityDao.Properties.Name.eq("zoneTypePosition")).count() == 1
                        && db.getPortEntityDao().count() == 1, 20000);
        // Only one port was added, so the first row from loadAll is that port.
        assertEquals("舟山", db.getPortEntityDao().loadAll().get(0).getPortName());
    }

    @Test
    public void logAcknowledgementMarksOnlyTheUsersOwnRowSent() {
        HighSeasSeineEntityDao logs = MyApplication.getDaoInstant().getHighSeasSeineEntityDao();
        // Both rows belong to the same user and differ only in logIndex, 7 and 8.
        HighSeasSeineEntity mine = unsent(ownId, 7);
        HighSeasSeineEntity other = unsent(ownId, 8);
        logs.insert(mine);
        logs.insert(other);

        // The first push names index 8 under a user id other than ownId; the second names ownId
        // and index 7.
        servers.push(ownId, 15, "99999:55:8:2");
        servers.push(ownId, 15, ownId + ":42:7:2");
        // Reloads the row each poll until the row with index 7 carries the sent status.
        Screens.waitUntil("the acknowledged row", () -> "已发送".equals(reload(logs, mine).getStatus()), 15000);
        HighSeasSeineEntity sent = reload(logs, mine);
        // The 42 from the acknowledgement lands in the row's Y field, and its log data is set to a
        // nonzero value.
        assertEquals("42", sent.getY());
        assertNotEquals(0L, sent.getLogData());
        // Row 8 matches the first push's index, so it stays unsent only because that push named a
        // different user.
        assertEquals("an acknowledgement for another user is not taken", "未发送", reload(logs, other).getStatus());
        assertFalse("42".equals(reload(logs, other).getY()));
    }

    private static HighSeasSeineEntity unsent(String uid, int logIndex) {
        HighSeasSeineEntity e = new HighSeasSeineEntity();
        e.setUid(uid);
        e.setLogIndex(logIndex);
        e.setStatus("未发送");
        return e;
    }

    private static HighSeasSeineEntity reload(HighSeasSeineEntityDao logs, HighSeasSeineEntity e) {
        // detachAll empties greenDAO's identity scope, so load reads the row from the database
        // instead of returning the object already cached.
        logs.detachAll();
        return logs.load(e.getId());
    }
}
