/*
 * Drives the tuna purse-seine editor, which is opened from the log list at position 4. The helpers
 * build the log one net at a time. net() takes set and haul from the ship clock and box, then sets
 * a hold, the school type and one catch. discard() adds a discarded catch to the current net, and
 * fill() makes two nets. The first test checks the stored JSON (nets in NN, catches in EE,
 * discards in FF) and the updated row. The second test clears the core's keys and rotates a new
 * one, so the first submit ends with a new key and nothing stored; reopening the unsent row then
 * resends it.
 */
package com.norrofen.hifish.logbook1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.db.TunaSeineEntityDao;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.entity.norroFen.TunaSeineEntity;
import com.norrofen.hifish.found.ui.activity.norrofen.TunaSeineActivity;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The tuna purse-seine log with its nets, holds and discards, and its resend branch. */
@RunWith(RobolectricTestRunner.class)
public class TunaSeineLogTest {
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = LogSteps.servers();
        // One track point at 10.5 N, 150.25 E.
        servers.addTrackPoint(1768003200000L, 10.5, 150.25);
    }

    @After
    public void tearDown() {
        LogSteps.release();
        servers.stop();
    }

    private static TunaSeineEntityDao rows() {
        return MyApplication.getDaoInstant().getTunaSeineEntityDao();
    }

    /** One net: set and haul from the ship clock and the box, a hold, the school type and one catch. */
    private static void net(TunaSeineActivity a, String set, String haul, int hold, String fish, String count) {
        // Each net repeats the longline set and haul steps, waiting on the position fields because
        // the box answers asynchronously.
        View r = a.getWindow().getDecorView();
        LogSteps.shipClock(set);
        r.findViewById(R.id.pushstart_Btn).performClick();
        Screens.waitUntil("the set position", () -> LogSteps.text(r, R.id.degree_et).length() > 0, 5000);
        LogSteps.shipClock(haul);
        r.findViewById(R.id.pullover_Btn).performClick();
        Screens.waitUntil("the haul position", () -> LogSteps.text(r, R.id.degree_et2).length() > 0, 5000);
        ((Spinner) r.findViewById(R.id.shipCangSelected_sp)).setSelection(hold);
        ((Spinner) r.findViewById(R.id.weiCatch_sp)).setSelection(1);
        // Lets the spinner selections settle before the catch dialog opens.
        Screens.idle(100);
        r.findViewById(R.id.addFish_Btn).performClick();
        Screens.idle(100);
        View d = LogSteps.dialog();
        d.findViewById(R.id.type_tv).performClick();
        Screens.tap(LogSteps.popup(a), fish);
        LogSteps.type(d, R.id.number_et, count);
        d.findViewById(R.id.confirm_btn).performClick();
        Screens.idle(100);
    }

    /**
     * The same species dialog as a catch, opened from addDiscard_Btn, with only a count.
     */
    private static void discard(TunaSeineActivity a, String fish, String count) {
        a.findViewById(R.id.addDiscard_Btn).performClick();
        Screens.idle(100);
        View d = LogSteps.dialog();
        d.findViewById(R.id.type_tv).performClick();
        Screens.tap(LogSteps.popup(a), fish);
        LogSteps.type(d, R.id.number_et, count);
        d.findViewById(R.id.confirm_btn).performClick();
        Screens.idle(100);
    }

    private static void submit(TunaSeineActivity a) {
        a.findViewById(R.id.submitLog_btn).performClick();
        Screens.idle(100);
        Screens.tap(LogSteps.dialog(), a.getString(R.string.ensure));
    }

    /** Two nets (the first with a discard), each into its own hold. */
    private static TunaSeineActivity fill(MainActivity main) throws Exception {
        // Position 4 in the log list opens the purse-seine editor.
        TunaSeineActivity a = LogSteps.openEditor(main, 4);
        net(a, "202601100000", "202601100100", 1, LogSteps.ALBACORE, "12");
        // The discard goes to the first net, which is still the current one.
        discard(a, LogSteps.YELLOWFIN, "2");
        // Starts a second net; the following net() call fills it.
        a.findViewById(R.id.add_net_image).performClick();
        Screens.idle(100);
        net(a, "202601100300", "202601100400", 2, LogSteps.YELLOWFIN, "5");
        return a;
    }

    @Test
    public void seineLogWithTwoNetsHoldsAndADiscardReachesTheCountryAndTurnsSent() throws Exception {
        MainActivity main = LogSteps.toLogTab();
        LogSteps.startedVoyage();
        TunaSeineActivity a = fill(main);
        // Read from resources, so the expected hold names follow the app's array.
        String[] holds = a.getResources().getStringArray(R.array.shipCangTypes);
        Screens.leaveAndReturn(a); // the current net keeps its catch
        submit(a);
        Screens.waitUntil("the country to store the log", () -> servers.logs(null).size() == 1, 20000);
        Screens.waitUntil("the row to turn sent", () -> "已发送".equals(rows().loadAll().get(0).getStatus()), 10000);

        State.LogRecord rec = servers.logs(null).get(0);
        assertEquals(LogSteps.COUNTRY_NUMBER, rec.country);
        // The purse-seine log is sent as type 5.
        assertEquals(5, rec.logType);
        JsonObject log = JsonParser.parseString(rec.json).getAsJsonObject();
        assertEquals(LogSteps.VOYAGE, log.get("I").getAsString());
        assertEquals("2026-01-01 08:00", log.get("J").getAsString()); // the voyage went along
        JsonArray nets = log.getAsJsonArray("NN");
        assertEquals(2, nets.size());
        JsonObject first = nets.get(0).getAsJsonObject();
        JsonObject second = nets.get(1).getAsJsonObject();
        assertEquals("2026-01-10 00:00", first.get("b").getAsString());
        // "e" is the second net's end, 04:00.
        assertEquals("2026-01-10 04:00", second.get("e").getAsString());
        assertEquals(holds[1], first.get("h").getAsString());
        assertEquals(holds[2], second.get("h").getAsString());
        JsonObject caught = first.getAsJsonArray("EE").get(0).getAsJsonObject();
        // Albacore is "b" and yellowfin "c", the same base-62 codes as in the longline log.
        assertEquals("b", caught.get("a1").getAsString());
        assertEquals(12, caught.get("b1").getAsInt());
        JsonObject thrown = first.getAsJsonArray("FF").get(0).getAsJsonObject();
        assertEquals("c", thrown.get("a2").getAsString());
        assertEquals(2, thrown.get("b2").getAsInt());
        assertEquals(5, second.getAsJsonArray("EE").get(0).getAsJsonObject().get("b1").getAsInt());
        // The second net has no discard, but FF is still sent as an empty array.
        assertEquals(0, second.getAsJsonArray("FF").size());

        List<TunaSeineEntity> list = rows().loadAll();
        assertEquals(1, list.size());
        assertEquals(rec.id, list.get(0).getY());
        // The row keeps the country id in Y and log index 1.
        assertEquals(1, (int) list.get(0).getLogIndex());
    }

    @Test
    public void logRefusedForAStaleKeyIsResentWithTheNewKey() throws Exception {
        MainActivity main = LogSteps.toLogTab();
        LogSteps.startedVoyage();
        TunaSeineActivity a = fill(main);
        // the core no longer knows the key the app holds: the ship got a new one
        synchronized (servers.state()) {
            // Done while holding the state's monitor.
            servers.state().keys.clear();
        }
        // The new key and id the app should end up storing.
        State.AesKey fresh = servers.rotateKey(Journey.SHIP_ID);
        submit(a);
        // The screen finishing within 20 s marks the end of the key fetch.
        Screens.waitUntil("the screen to fetch the new key and close", () -> a.isFinishing(), 20000);
        assertTrue(servers.logs(null).isEmpty());
        List<AESKeyEntity> keys = MyApplication.getDaoInstant().getAESKeyEntityDao().loadAll();
        // The newest AESKeyEntity row holds the rotated key and its id.
        assertEquals(fresh.key, keys.get(keys.size() - 1).getAESKey());
        assertEquals(fresh.id, keys.get(keys.size() - 1).getAESId());
        TunaSeineEntity row = rows().loadAll().get(0);
        // The refused log stays unsent with no country id.
        assertEquals("未发送", row.getStatus());
        assertNull(row.getY());

        // the log list opens the unsent log again: submitting now resends it
        EventBus.getDefault().postSticky(row);
        // Opened with the sticky unsent row, so submitting resends it.
        TunaSeineActivity again = LogSteps.start(new Intent(RuntimeEnvironment.getApplication(), TunaSeineActivity.class));
        submit(again);
        Screens.waitUntil("the country to store the log", () -> servers.logs(null).size() == 1, 20000);
        Screens.waitUntil("the row to turn sent", () -> "已发送".equals(rows().loadAll().get(0).getStatus()), 10000);
        assertEquals(servers.logs(null).get(0).id, rows().loadAll().get(0).getY());
        // The resend keeps index 1 and updates the one row rather than adding another.
        assertEquals("1", servers.logs(null).get(0).index);
        assertEquals(1, rows().loadAll().size());
    }
}
