package com.norrofen.hifish.logbook2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Button;

import com.google.gson.JsonObject;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.db.MackerelEntityDao;
import com.norrofen.hifish.db.RecordCountryEntityDao;
import com.norrofen.hifish.found.entity.norroFen.MackerelEntity;
import com.norrofen.hifish.found.entity.norroFen.RecordCountryEntity;
import com.norrofen.hifish.found.ui.activity.norrofen.MackerelActivity;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The mackerel / scad purse-seine log with discards (log settings position 5, log type 6). */
@RunWith(RobolectricTestRunner.class)
public class MackerelLogTest {
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = LogEditors.servers();
    }

    @After
    public void tearDown() {
        LogEditors.stop(servers);
    }

    private static MackerelEntityDao dao() {
        return MyApplication.getDaoInstant().getMackerelEntityDao();
    }

    /**
     * Only rows whose getT() is true are counted; the list is compared as a whole, for example
     * against a single unsent entry in the foreign-key scenario.
     */
    private static List<String> statuses() {
        List<String> out = new ArrayList<>();
        for (MackerelEntity e : dao().loadAll()) {
            if (e.getT()) {
                out.add(e.getStatus());
            }
        }
        return out;
    }

    /**
     * setAndHaul comes first because it blanks the start and end seconds fields and waits for the
     * track to fill them. The three catches go in as 120 skipjack and 35 yellowfin through
     * addFish_Btn, and 5 skipjack through addDiscard_Btn.
     */
    private static void fill(MackerelActivity a) {
        LogEditors.setAndHaul(a);
        LogEditors.type(a, R.id.yegang_et, "600");
        LogEditors.addCatch(a, R.id.addFish_Btn, LogEditors.SKIPJACK, "120");
        LogEditors.addCatch(a, R.id.addFish_Btn, LogEditors.YELLOWFIN, "35");
        LogEditors.addCatch(a, R.id.addDiscard_Btn, LogEditors.SKIPJACK, "5");
    }

    @Test
    public void netWithTwoCatchesAndADiscardIsSentAndStored() throws Exception {
        MackerelActivity a = LogEditors.openEditor(5);
        fill(a);
        LogEditors.submit(a);

        State.LogRecord rec = LogEditors.stored(servers, 1).get(0);
        Screens.waitUntil("the row to turn sent", () -> statuses().contains("已发送"), 5000);
        assertEquals(6, rec.logType);
        JsonObject log = LogEditors.json(rec);
        assertEquals(600.0, log.get("W").getAsDouble(), 0);
        JsonObject net = log.getAsJsonArray("NN").get(0).getAsJsonObject();
        assertEquals(2, net.getAsJsonArray("EE").size());
        assertEquals(1, net.getAsJsonArray("FF").size());
        // The two added catches land in EE and the one discard in FF. The discard carries the
        // skipjack's species id 1 and the first entries of its specification list "1#整条(WL)" and
        // unit list "1#公斤(KGM),…": the text after # as c2 and the id before # as d2.
        JsonObject discard = net.getAsJsonArray("FF").get(0).getAsJsonObject();
        assertEquals("species", "1", discard.get("a2").getAsString());
        assertEquals("count", 5, discard.get("b2").getAsInt());
        assertEquals("specification", "整条(WL)", discard.get("c2").getAsString());
        assertEquals("unit id", "1", discard.get("d2").getAsString());
        assertEquals(rec.id, dao().loadAll().get(0).getY());
    }

    /** The core gave the reporting country no address: the log is refused and the screen freed. */
    @Test
    public void countryWithoutAnAddressIsRefusedAndTheScreenFreed() throws Exception {
        MainActivity main = LogEditors.toLogTab();
        // The countries are blanked only after toLogTab has downloaded them, and before the
        // settings screen is opened from this same tab.
        RecordCountryEntityDao countries = MyApplication.getDaoInstant().getRecordCountryEntityDao();
        for (RecordCountryEntity c : countries.loadAll()) {
            c.setCountryIp("");
            countries.update(c);
        }
        MackerelActivity a = LogEditors.openEditorFrom(main, 5);
        fill(a);
        LogEditors.submit(a);
        LogEditors.expectToast(a.getString(R.string.noip));
        // submit opened a dialog, so the latest dialog is not null here; it must be dismissed once
        // the refusal toast is shown.
        assertFalse("no spinner is left", ShadowDialog.getLatestDialog().isShowing());
    }

    /** A sent log opened from the record list may be changed for 24 hours, no longer. */
    @Test
    public void sentLogIsModifiedWithinADayOnly() throws Exception {
        MainActivity main = LogEditors.toLogTab();
        MackerelActivity a = LogEditors.openEditorFrom(main, 5);
        fill(a);
        LogEditors.submit(a);
        State.LogRecord rec = LogEditors.stored(servers, 1).get(0);
        Screens.waitUntil("the row to turn sent", () -> statuses().contains("已发送"), 5000);
        a.finish();

        // openFirstRecord asserts the list holds exactly one log, so this is the log just sent.
        MackerelActivity edit = LogEditors.openFirstRecord(main);
        Button submit = (Button) edit.findViewById(R.id.submitLog_btn);
        assertEquals(edit.getString(R.string.modify_submit), submit.getText().toString());
        LogEditors.type(edit, R.id.yegang_et, "900");
        LogEditors.submit(edit);
        Screens.waitUntil("the stored log to change", () -> rec.history.size() == 1, 20000);
        assertEquals("the same log, changed", 1, servers.logs(null).size());
        assertEquals(900.0, LogEditors.json(servers.logs(null).get(0)).get("W").getAsDouble(), 0);
        Screens.waitUntil("the button to show the change sent", () ->
                edit.getString(R.string.modify_over).equals(submit.getText().toString()), 5000);
        edit.finish();

        MackerelEntity row = dao().loadAll().get(0);
        // 25 × 60 × 60 × 1000 = 90,000,000 ms moves the log's time one hour past the 24-hour
        // limit.
        row.setLogData(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        dao().update(row);
        MackerelActivity late = LogEditors.openFirstRecord(main);
        LogEditors.type(late, R.id.yegang_et, "950");
        LogEditors.refused(late, R.string.cannot_modify_log);
        assertEquals(1, rec.history.size());
    }

    @Test
    public void foreignKeyIsReplacedFromTheBoxAndTheLogSentAgain() throws Exception {
        // With false the scenario sends again through a new log from the tab, which takes the
        // unsent one along, so two stored logs are expected.
        LogEditors.foreignKeyThenSentAgain(servers, 5, a -> {
            LogEditors.setAndHaul(a);
            LogEditors.addCatch(a, R.id.addFish_Btn, LogEditors.SKIPJACK, "120");
        }, MackerelLogTest::statuses, false);
    }
}
