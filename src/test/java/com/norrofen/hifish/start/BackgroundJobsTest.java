/*
 * Drives the app to the main or login screen against the local servers from Journey and triggers
 * one background job by hand. It then polls with Screens.waitUntil until the job's result appears
 * in SPUtils or the greenDAO session, and checks the stored values. setUp snapshots the live
 * threads and tearDown hands that snapshot to Start.endAppThreads, stops the servers and resets
 * the host through Constants.useHost. Each test therefore begins without leftover workers or
 * rewritten addresses.
 */
package com.norrofen.hifish.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.chat.thread.FetchFishThread;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.db.DaoSession;
import com.norrofen.hifish.db.InformationEntityDao;
import com.norrofen.hifish.found.GetKeyService;
import com.norrofen.hifish.found.GetTimeService;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.entity.norroFen.InformationEntity;
import com.norrofen.hifish.found.entity.norroFen.PortEntity;
import com.norrofen.hifish.found.entity.norroFen.RecordCountryEntity;
import com.norrofen.hifish.found.entity.norroFen.UpdataFishEntity;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.utils.TimeZoneHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * The background work that the main screen starts after the login (ship time, AES key,
 * reference data) and the server-address discovery of the login screen, each run once against
 * the stand-ins, and what it stored.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private StubServers servers;
    /**
     * Threads alive before the test, so tearDown can tell which threads the test started.
     */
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
        // The login test rewrites the Constants addresses, and resetting the host here keeps them
        // from reaching the next test.
        Constants.useHost("127.0.0.1");
    }

    @Test
    public void shipTimeSyncStoresTheBoxClock() throws Exception {
        Journey.toMain();
        // Robolectric only records the services the main screen asks to start, so the
        // GetTimeService intent is picked out of that record and the service is created and
        // started by hand on the next line.
        Intent service = Start.startedService(Start.startedServices(), GetTimeService.class);
        // Flags 0 and start id 1, as for a first start.
        Robolectric.buildService(GetTimeService.class, service).create().startCommand(0, 1);
        // The time is stored asynchronously, and an empty "time" string means nothing has been
        // written yet, so this polls for up to 10 s.
        Screens.waitUntil("the ship time", () -> !SPUtils.getInstance().getString("time").isEmpty(), 10000);

        // The stored string is parsed as a UTC yyyyMMddHHmm stamp, whose minute resolution plus
        // the job's run time is why the check allows two minutes (120000 ms) either way.
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMddHHmm");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long stored = utc.parse(SPUtils.getInstance().getString("time")).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - stored) < 2 * 60 * 1000);
    }

    @Test
    public void keyPollingStoresTheShipsKey() throws Exception {
        // Rotating first gives the ship a fresh key whose id and value can be compared with what
        // GetKeyService saves.
        State.AesKey key = servers.rotateKey(Journey.SHIP_ID);
        Journey.toMain();
        Intent service = Start.startedService(Start.startedServices(), GetKeyService.class);
        Robolectric.buildService(GetKeyService.class, service).create().startCommand(0, 1);

        AESKeyEntityDao keys = MyApplication.getDaoInstant().getAESKeyEntityDao();
        String ownId = SPUtils.getInstance().getString("ownId");
        // Key rows are matched on the logged-in user's ownId, and greenDAO's unique() below throws
        // if more than one row matches.
        Screens.waitUntil("the key row", () -> keys.queryBuilder()
                .where(AESKeyEntityDao.Properties.OwnId.eq(ownId)).count() > 0, 10000);
        AESKeyEntity row = keys.queryBuilder().where(AESKeyEntityDao.Properties.OwnId.eq(ownId)).unique();
        assertEquals(key.id, row.getAESId());
        assertEquals(key.key, row.getAESKey());
    }

    @Test
    public void loginScreenLearnsTheServerAddressesFromTheBox() throws Exception {
        // Port 1 on localhost makes every configured address unusable, so BASE_RELEASE_URL can
        // only become the core URL through the login screen learning it.
        Constants.SERVER_IP = "127.0.0.1:1";
        Constants.BASE_RELEASE_URL = "http://127.0.0.1:1/";
        Constants.BASE_DOWNLOAD_URL = "http://127.0.0.1:1/";
        Journey.toLogin();
        Screens.waitUntil("the core address", () -> servers.coreUrl().equals(Constants.BASE_RELEASE_URL), 10000);

        String core = "127.0.0.1:" + servers.corePort();
        assertEquals(servers.coreUrl(), Constants.BASE_DOWNLOAD_URL);
        assertEquals(core, SPUtils.getInstance().getString("ip"));
        assertEquals(core, SPUtils.getInstance().getString("DOWNLOAD_IP"));
        InformationEntity saved = MyApplication.getDaoInstant().getInformationEntityDao().queryBuilder()
                .where(InformationEntityDao.Properties.Name.eq("serviceIp")).unique();
        assertEquals(core, saved.getStr());
    }

    @Test
    public void referenceDataCatchUpStoresFishPortsCountriesAndTimeZone() throws Exception {
        // One row of each kind is seeded, so the wait below can require counts of exactly 1 and
        // loadAll().get(0) reads the seeded row.
        servers.addFish("1", 1, "ALB", "长鳍金枪鱼", "1#大", "1#kg");
        servers.addPort("舟山", "P1");
        servers.addCountry("中国", 1, "log@example.org", "");
        servers.setTimeZone(20);
        Journey.toMain();
        // The thread is started directly instead of waiting for the main screen to start it.
        new FetchFishThread().start();

        DaoSession db = MyApplication.getDaoInstant();
        Screens.waitUntil("the reference data", () -> db.getPortEntityDao().count() == 1
                && db.getUpdataFishEntityDao().count() == 1 && db.getRecordCountryEntityDao().count() == 1
                && db.getInformationEntityDao().queryBuilder()
                .where(InformationEntityDao.Properties.Name.eq("zoneTypePosition")).count() == 1, 10000);

        PortEntity port = db.getPortEntityDao().loadAll().get(0);
        assertEquals("舟山", port.getPortName());
        assertEquals("P1", port.getPortId());
        UpdataFishEntity fish = db.getUpdataFishEntityDao().loadAll().get(0);
        // The stored fish name gets the fish's number appended after a #.
        assertEquals("长鳍金枪鱼#1", fish.getFishName());
        RecordCountryEntity country = db.getRecordCountryEntityDao().loadAll().get(0);
        assertEquals("中国", country.getCountry());
        assertEquals(Integer.valueOf(1), country.getCountryNum());
        List<InformationEntity> zone = db.getInformationEntityDao().queryBuilder()
                .where(InformationEntityDao.Properties.Name.eq("zoneTypePosition")).list();
        // The zone row's string holds the position first, before the #, and it must be the 20 set
        // on the server.
        assertTrue(zone.get(0).getStr().startsWith("20#"));
        // a modified log turns the stored name back into the zone (UTC+8), not 0 (UTC-12)
        assertEquals(20, TimeZoneHashMap.timeZoneHashMap(zone.get(0).getStr().split("#")[1]));
        // A non-empty fetchFishTime shows the catch-up recorded when it ran.
        assertTrue(!SPUtils.getInstance().getString("fetchFishTime").isEmpty());
    }
}
