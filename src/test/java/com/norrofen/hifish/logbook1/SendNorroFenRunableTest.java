/*
 * Runs SendNorroFenRunable on the calling thread against local servers and checks two things: the
 * request the country recorded and how the matching TunaLineEntity row changed. Each test inserts
 * rows through rows() and builds an encrypted log map with log(). It then waits for the Posts
 * subscriber to receive the reply or error that the runnable posts on EventBus. setUp starts the
 * servers and reads the ship's current key before registering Posts, because log() needs that key.
 * tearDown unregisters before stopping the servers, so no subscriber stays on the default bus for
 * the next test.
 */
package com.norrofen.hifish.logbook1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.db.TunaLineEntityDao;
import com.norrofen.hifish.found.entity.norroFen.ErrorMsg;
import com.norrofen.hifish.found.entity.norroFen.TunaLineEntity;
import com.norrofen.hifish.found.thread.SendNorroFenRunable;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.utils.AESUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A log goes to its reporting country by the country's number (1 and 101–105 through
 * api/elogTwo, every other one through a/a with the number), and the local row follows the reply.
 */
@RunWith(RobolectricTestRunner.class)
public class SendNorroFenRunableTest {
    private StubServers servers;
    /**
     * The ship's current AES key as the server state holds it; log() encrypts with its key and
     * sends its id, so a request made here decrypts on the server.
     */
    private State.AesKey key;
    /**
     * One subscriber for both kinds of post, so replies and errors land in a single list in the
     * order they were delivered.
     */
    private final Posts posts = new Posts();

    /** What the poster tells the screens. */
    public static class Posts {
        /**
         * Tests read its size before a send; a larger size afterwards means a new post arrived.
         */
        public final List<Object> got = new ArrayList<>();

        /**
         * Delivery is on the main thread, so a post made from a worker thread reaches got only
         * once the main looper runs.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReply(ResponseEntity e) {
            got.add(e);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onError(ErrorMsg e) {
            got.add(e);
        }
    }

    @Before
    public void setUp() throws Exception {
        servers = LogSteps.servers();
        key = servers.state().currentKey(Journey.SHIP_ID);
        Journey.toMain();
        // Registered last; tearDown undoes this first.
        EventBus.getDefault().register(posts);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(posts);
        LogSteps.release();
        servers.stop();
    }

    /**
     * Goes through the app's shared DAO session, so rows inserted here are the ones the runnable
     * reads and changes.
     */
    private static TunaLineEntityDao rows() {
        return MyApplication.getDaoInstant().getTunaLineEntityDao();
    }

    /** A saved longline log with this index (not yet sent), or a draft when t is false. */
    private static TunaLineEntity row(int logIndex, boolean t) {
        // uid and shipId come from the same preferences the app keeps for the signed-in ship;
        // logType 1 is the longline type that the runnable's first argument also carries.
        TunaLineEntity e = new TunaLineEntity();
        e.setUid(SPUtils.getInstance().getString("ownId"));
        e.setShipId(SPUtils.getInstance().getString("shipId"));
        e.setLogType(1);
        e.setLogIndex(logIndex);
        e.setStatus("未发送");
        e.setT(t);
        // Starts at 5 so a test can see whether a send counts it down (5 to 4) or leaves it alone.
        e.setSendNum(5);
        rows().insert(e);
        return e;
    }

    /**
     * The map the runnable posts: the JSON encrypted under "log" and the key id under "i".
     */
    private HashMap<String, String> log(String json) {
        HashMap<String, String> map = new HashMap<>();
        map.put("log", AESUtils.encryptData(key.key, json));
        map.put("i", key.id);
        return map;
    }

    private String countryUrl(int number) {
        return "http://127.0.0.1:" + servers.corePort() + "/elog/" + number;
    }

    /**
     * Notes the record and post counts, runs the send synchronously, and waits up to 10 s for a
     * new post. It then requires exactly one new record and returns it; index `before` is that
     * record because records are appended.
     */
    private State.LogRecord send(int btnNum, String ip, int country, String index62) {
        int before = servers.logs(null).size();
        int posted = posts.got.size();
        new SendNorroFenRunable(1, btnNum, ip, country, index62, SPUtils.getInstance().getString("token"),
                log("{\"oceanTemp\":\"1\"}")).run();
        // The post marks the end of a send, so the record count is checked only after it arrives.
        Screens.waitUntil("the reply to be posted", () -> posts.got.size() > posted, 10000);
        assertEquals(before + 1, servers.logs(null).size());
        return servers.logs(null).get(before);
    }

    @Test
    public void countriesAreReachedByTheirNumberAndTheRowFollowsTheReply() throws Exception {
        // Three saved rows at indexes 5, 6 and 7; each send below names one of them by its index62
        // string.
        TunaLineEntity resent = row(5, true);
        TunaLineEntity fresh = row(6, true);
        TunaLineEntity other = row(7, true);
        // A draft (t false), used to show that sending deletes drafts.
        row(8, false);

        // a VMS country (101): api/elogTwo, no country number in the request; a resend (-1)
        State.LogRecord vms = send(-1, countryUrl(101), 101, "5");
        assertTrue(vms.path, vms.path.endsWith("/api/elogTwo"));
        // The reply's resultString carries the country number back; here it is 101.
        assertEquals("101", ((ResponseEntity) posts.got.get(posts.got.size() - 1)).resultString);
        TunaLineEntity r5 = rows().load(resent.getId());
        assertEquals("已发送", r5.getStatus());
        // The row's Y takes the id the country gave the stored log.
        assertEquals(vms.id, r5.getY());
        assertTrue(r5.getLogData() > 0);
        // A resend (btnNum -1) leaves sendNum at 5, unlike the new send below.
        assertEquals(5, r5.getSendNum());
        // Four rows become three: the draft is gone and the three saved rows remain.
        assertEquals("the draft is dropped", 3, rows().count());

        // any other country: a/a with its number; a new log counts one send down
        State.LogRecord plain = send(100, countryUrl(LogSteps.COUNTRY_NUMBER), LogSteps.COUNTRY_NUMBER, "6");
        // The path has the country prefix, e.g. elog/<n>/a/a, and the record keeps the number.
        assertEquals("elog/" + LogSteps.COUNTRY_NUMBER + "/a/a", plain.path);
        assertEquals(LogSteps.COUNTRY_NUMBER, plain.country);
        TunaLineEntity r6 = rows().load(fresh.getId());
        assertEquals("已发送", r6.getStatus());
        assertEquals(plain.id, r6.getY());
        // btnNum 100 marks a new send, so sendNum goes from 5 to 4.
        assertEquals(4, r6.getSendNum());

        // "Other" (0): the core itself, a/a with number 0
        State.LogRecord core = send(100, Constants.yuLao_IP, 0, "7");
        // No elog/<n>/ prefix here, and the country recorded is 0.
        assertEquals("a/a", core.path);
        assertEquals(0, core.country);
        assertEquals("已发送", rows().load(other.getId()).getStatus());
    }

    @Test
    public void unreachableCountryPostsTheErrorAndDropsTheDrafts() throws Exception {
        // One saved row and one draft; only the draft should be gone after the failure.
        TunaLineEntity saved = row(5, true);
        row(6, false);
        // Nothing listens on loopback port 1, so the request fails before reaching any server.
        new SendNorroFenRunable(1, 100, "http://127.0.0.1:1", LogSteps.COUNTRY_NUMBER, "5",
                SPUtils.getInstance().getString("token"), log("{}")).run();
        Screens.waitUntil("the error to be posted", () -> !posts.got.isEmpty(), 10000);
        // The first post is an ErrorMsg, not a ResponseEntity.
        assertTrue(posts.got.get(0) instanceof ErrorMsg);
        // The draft is still deleted even though the send failed.
        assertEquals(1, rows().count());
        TunaLineEntity r5 = rows().load(saved.getId());
        assertEquals("未发送", r5.getStatus());
        // The saved row stays unsent with no country id, and no server stored anything.
        assertNull(r5.getY());
        assertTrue(servers.logs(null).isEmpty());
    }
}
