/*
 * Drives the tuna longline editor end to end under Robolectric. Each test goes from the log tab
 * into TunaLineActivity, takes set and haul times from the ship clock with positions from the box,
 * adds catches through the catch dialog and confirms the submit dialog. It then compares the JSON
 * the country stored, field letter by field letter, and the TunaLineEntity row the app updated.
 * Other tests cover the modify branch within and after a day, required-field messages, a box lost
 * at submit, and a country refusal. setUp adds one track point; tearDown releases LogSteps before
 * stopping the servers.
 */
package com.norrofen.hifish.logbook1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.db.RecordCountryEntityDao;
import com.norrofen.hifish.db.TunaLineEntityDao;
import com.norrofen.hifish.found.entity.norroFen.RecordCountryEntity;
import com.norrofen.hifish.found.entity.norroFen.TunaLineEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageNumEntity;
import com.norrofen.hifish.found.ui.activity.norrofen.TunaLineActivity;
import com.norrofen.hifish.found.view.CustomCalendar;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The tuna longline log, and its modify branch and required fields. */
@RunWith(RobolectricTestRunner.class)
public class TunaLineLogTest {
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = LogSteps.servers();
        // the ship's position at 2026-01-10 00:00 UTC: 10°30'N, 173°7'30"E
        servers.addTrackPoint(1768003200000L, 10.5, 173.125);
    }

    @After
    public void tearDown() {
        // LogSteps is released while the servers still run; the servers stop after.
        LogSteps.release();
        servers.stop();
    }

    /**
     * The app's own DAO, so assertions see exactly the rows the editor wrote.
     */
    private static TunaLineEntityDao rows() {
        return MyApplication.getDaoInstant().getTunaLineEntityDao();
    }

    /** "Start" and "end" of the set take the ship clock and the box position; the voyage follows the start time. */
    private static void setAndHaul(TunaLineActivity a) {
        View r = a.getWindow().getDecorView();
        // The ship clock is set before the button press, so the start time reads 2026-01-10 00:00.
        LogSteps.shipClock("202601100000");
        r.findViewById(R.id.pushstart_Btn).performClick();
        // The position arrives asynchronously from the box, so the helper waits up to 5 s for
        // degree_et to fill.
        Screens.waitUntil("the set position", () -> LogSteps.text(r, R.id.degree_et).length() > 0, 5000);
        // Moving the clock to 01:00 puts the haul one hour after the set.
        LogSteps.shipClock("202601100100");
        r.findViewById(R.id.pullover_Btn).performClick();
        Screens.waitUntil("the haul position", () -> LogSteps.text(r, R.id.degree_et2).length() > 0, 5000);
    }

    /** One catch through the catch dialog: species, weight, retained and discarded pieces. */
    private static void addCatch(TunaLineActivity a, String fish, String weight, String kept, String discarded) {
        a.findViewById(R.id.addFish_Btn).performClick();
        // Lets the catch dialog show before LogSteps.dialog() looks it up.
        Screens.idle(100);
        View d = LogSteps.dialog();
        d.findViewById(R.id.type_tv).performClick();
        // The species is picked by its label text in the popup list.
        Screens.tap(LogSteps.popup(a), fish);
        LogSteps.type(d, R.id.number_et, weight);
        LogSteps.type(d, R.id.liucangEt, kept);
        LogSteps.type(d, R.id.diuqiEt, discarded);
        d.findViewById(R.id.confirm_btn).performClick();
        Screens.idle(100);
    }

    private static void submit(TunaLineActivity a) {
        // The button only opens a confirm dialog; tapping its "ensure" button is what sends.
        a.findViewById(R.id.submitLog_btn).performClick();
        Screens.idle(100);
        Screens.tap(LogSteps.dialog(), a.getString(R.string.ensure));
    }

    /**
     * The haul time picked by hand: the calendar popup (a day in its third week row), then the
     * time dialog (hour and minute); the box gives the position for that time.
     */
    private static void pickHaulTime(TunaLineActivity a, int hour, int minute) {
        View r = a.getWindow().getDecorView();
        // Clearing the haul position first means the wait at the end passes only once a new
        // position has been filled for the picked time.
        LogSteps.type(r, R.id.degree_et2, "");
        r.findViewById(R.id.time_tv2).performClick();
        CustomCalendar calendar = LogSteps.popup(a).findViewById(R.id.cal);
        // Cells are width/7 wide. For a 700 px calendar, cell is 100, x is 350 (middle of the
        // fourth column) and y is 100 + 70 + 200 = 370, a point in the third week row.
        float cell = calendar.getWidth() / 7f;
        float x = cell * 3.5f;
        float y = cell + cell * 0.7f + cell * 0.8f * 2.5f;
        // DOWN then UP at the same point, 10 ms apart, gives the calendar a tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        Screens.idle(100);
        List<NumberPicker> pickers = new ArrayList<>();
        pickers(LogSteps.dialog(), pickers);
        // Pickers come in view-tree order; the first is set to the hour and the second to the
        // minute.
        pickers.get(0).setValue(hour);
        pickers.get(1).setValue(minute);
        Screens.tap(LogSteps.dialog(), a.getString(R.string.ensure));
        Screens.waitUntil("the haul position", () -> LogSteps.text(r, R.id.degree_et2).length() > 0, 5000);
    }

    /**
     * Depth-first walk of the view tree. A NumberPicker is collected without searching inside it,
     * and other leaf views are ignored.
     */
    private static void pickers(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** From the app's start to a sent longline log with two catches; returns the stored log. */
    private State.LogRecord sendLog(MainActivity main) throws Exception {
        // Position 0 in the log list opens the longline editor.
        TunaLineActivity a = LogSteps.openEditor(main, 0);
        setAndHaul(a);
        addCatch(a, LogSteps.ALBACORE, "150.5", "12", "1");
        addCatch(a, LogSteps.YELLOWFIN, "40", "3", "0");
        View r = a.getWindow().getDecorView();
        // Hook counts go into the fields the log sends as A1 and B1.
        LogSteps.type(r, R.id.gou_number_et, "3000");
        LogSteps.type(r, R.id.two_gounumber_et, "20");
        submit(a);
        // Up to 20 s for the country to store the log, then up to 10 s for the row to turn sent;
        // the row flips only after the send.
        Screens.waitUntil("the country to store the log", () -> servers.logs(null).size() == 1, 20000);
        // loadAll().get(0) relies on this being the only longline row.
        Screens.waitUntil("the row to turn sent", () -> "已发送".equals(rows().loadAll().get(0).getStatus()), 10000);
        return servers.logs(null).get(0);
    }

    @Test
    public void longlineLogWithTwoCatchesReachesTheCountryAndTurnsSent() throws Exception {
        MainActivity main = LogSteps.toLogTab();
        VoyageNumEntity voyage = LogSteps.startedVoyage();
        TunaLineActivity a = LogSteps.openEditor(main, 0);
        setAndHaul(a);
        // Replaces the button-set haul time with 16:45 on a day picked in the calendar.
        pickHaulTime(a, 16, 45);
        // The expected T is built from the date the editor shows plus the picked time, because the
        // day depends on the month the calendar opened on.
        String haul = LogSteps.text(a.getWindow().getDecorView(), R.id.time_tv2) + " 16:45";
        addCatch(a, LogSteps.ALBACORE, "150.5", "12", "1");
        addCatch(a, LogSteps.YELLOWFIN, "40", "3", "0");
        LogSteps.type(a.getWindow().getDecorView(), R.id.gou_number_et, "3000");
        LogSteps.type(a.getWindow().getDecorView(), R.id.two_gounumber_et, "20");
        submit(a);
        Screens.waitUntil("the country to store the log", () -> servers.logs(null).size() == 1, 20000);
        Screens.waitUntil("the row to turn sent", () -> "已发送".equals(rows().loadAll().get(0).getStatus()), 10000);
        State.LogRecord rec = servers.logs(null).get(0);

        assertEquals(LogSteps.COUNTRY_NUMBER, rec.country);
        assertEquals(1, rec.logType);
        // The first log of the voyage gets index "1".
        assertEquals("1", rec.index);
        JsonObject log = JsonParser.parseString(rec.json).getAsJsonObject();
        // the letters the other editors fill; seconds are 1/60 of a minute (7'30" = 7.5')
        assertEquals(LogSteps.VOYAGE, log.get("I").getAsString());
        assertEquals(3000, log.get("A1").getAsInt());
        assertEquals(20, log.get("B1").getAsInt());
        assertEquals("2026-01-10 00:00", log.get("Q").getAsString());
        assertEquals(haul, log.get("T").getAsString());
        // S and G both carry 173.125, the 173°7'30"E of the track point; R is the latitude 10.5.
        assertEquals("173.125", log.get("S").getAsString());
        assertEquals("173.125", log.get("G").getAsString());
        assertEquals("10.5", log.get("R").getAsString());
        // Port code sent as K.
        assertEquals("P01", log.get("K").getAsString());
        assertEquals("0", log.get("XX").getAsString());
        JsonArray catches = log.getAsJsonArray("DD");
        assertEquals(2, catches.size());
        JsonObject first = catches.get(0).getAsJsonObject();
        assertEquals("b", first.get("a1").getAsString()); // fish 11 in base 62
        assertEquals(12, first.get("b1").getAsInt());
        assertEquals(150.5, first.get("c1").getAsDouble(), 0);
        assertEquals(1, first.get("d1").getAsInt());
        assertEquals("整条", first.get("e1").getAsString());
        // The second catch, yellowfin, is fish 12, which is "c" in base 62.
        assertEquals("c", catches.get(1).getAsJsonObject().get("a1").getAsString());

        List<TunaLineEntity> list = rows().loadAll();
        assertEquals(1, list.size());
        TunaLineEntity row = list.get(0);
        // The row keeps the country's log id in Y.
        assertEquals(rec.id, row.getY());
        assertEquals(1, (int) row.getLogIndex());
        // logData turns positive once the row is sent.
        assertTrue(row.getLogData() > 0);
        // the first log of the voyage carried the voyage to the country
        String countries = MyApplication.getDaoInstant().getVoyageNumEntityDao().load(voyage.getId()).getCountryIndex();
        // The voyage row records this country number at position 1.
        assertTrue(countries, countries.contains("{\"countryIndex\":\"" + LogSteps.COUNTRY_NUMBER + "\",\"position\":\"1\"}"));
        // the country folds the voyage: begun 1 Jan 2026 at P01
        State.Voyage trip = servers.state().voyages.values().iterator().next();
        assertEquals(LogSteps.VOYAGE, trip.number);
        // "b" carries the voyage start date as yyyyMMdd.
        assertEquals("20260101", trip.trip.get("b").getAsString());
        assertEquals("P01", trip.trip.get("d").getAsString());
    }

    @Test
    public void sentLogIsModifiedWithinADayAndRefusedLater() throws Exception {
        MainActivity main = LogSteps.toLogTab();
        LogSteps.startedVoyage();
        State.LogRecord rec = sendLog(main);

        // the log list opens the sent log in the editor (LogRecordFragment: sticky row + TunaLineActivity)
        EventBus.getDefault().postSticky(rows().loadAll().get(0));
        // The editor opens with the sticky row, so it shows the sent log.
        TunaLineActivity a = LogSteps.start(new Intent(RuntimeEnvironment.getApplication(), TunaLineActivity.class));
        // The submit button reads modify_submit, which marks the modify branch.
        assertEquals(a.getString(R.string.modify_submit), LogSteps.text(a.getWindow().getDecorView(), R.id.submitLog_btn));
        LogSteps.type(a.getWindow().getDecorView(), R.id.gou_number_et, "3100");
        submit(a);
        // A modification updates the stored record in place: its history grows to one and no
        // second record appears.
        Screens.waitUntil("the country to update the log", () -> servers.logs(null).get(0).history.size() == 1, 20000);
        assertEquals(1, servers.logs(null).size());
        JsonObject log = JsonParser.parseString(servers.logs(null).get(0).json).getAsJsonObject();
        // The resent JSON names the stored log's id, which ties the update to that record.
        assertEquals(rec.id, log.get("id").getAsString());
        assertEquals(3100, log.get("A1").getAsInt());
        Screens.waitUntil("the modified row to be sent", () -> "3100".equals(rows().loadAll().get(0).getGouNumber())
                && "已发送".equals(rows().loadAll().get(0).getStatus()), 10000);

        // a day later the log can no longer be changed
        TunaLineEntity row = rows().loadAll().get(0);
        // 25 × 60 × 60 × 1000 = 90,000,000 ms ago, one hour beyond a day.
        row.setLogData(System.currentTimeMillis() - 25L * 60 * 60 * 1000);
        rows().update(row);
        EventBus.getDefault().postSticky(rows().loadAll().get(0));
        TunaLineActivity late = LogSteps.start(new Intent(RuntimeEnvironment.getApplication(), TunaLineActivity.class));
        // Clears earlier dialogs, so getLatestDialog() is null unless this click opens one.
        ShadowDialog.reset();
        late.findViewById(R.id.submitLog_btn).performClick();
        Screens.idle(100);
        assertEquals(late.getString(R.string.cannot_modify_log), Screens.toast());
        assertNull("no submit dialog", ShadowDialog.getLatestDialog());
        // The history is still one entry, so the refused modification sent nothing.
        assertEquals(1, servers.logs(null).get(0).history.size());
    }

    @Test
    public void emptyRequiredFieldsShowTheirMessageAndSendNothing() throws Exception {
        MainActivity main = LogSteps.toLogTab();
        LogSteps.startedVoyage();
        TunaLineActivity a = LogSteps.openEditor(main, 0);
        // Clears dialogs so the final check sees only dialogs from this test's presses.
        ShadowDialog.reset();
        a.findViewById(R.id.submitLog_btn).performClick();
        Screens.idle(100);
        // On an untouched editor, the check that fails first is the voyage number's.
        assertEquals(a.getString(R.string.no_voyage_num), Screens.toast());

        setAndHaul(a);
        addCatch(a, LogSteps.ALBACORE, "150.5", "12", "1");
        // the submit button takes one press in two seconds
        Thread.sleep(2100);
        a.findViewById(R.id.submitLog_btn).performClick();
        Screens.idle(100);
        // The hook counts are still empty, so the must_fill_in message is shown.
        assertEquals(a.getString(R.string.must_fill_in), Screens.toast());

        assertFalse("no submit dialog", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // No saved (t true) row was written.
        assertEquals(0, rows().queryBuilder().where(TunaLineEntityDao.Properties.T.eq(true)).count());
        // The extra second gives any late send time to reach the servers before the check.
        Screens.idle(1000);
        assertTrue(servers.logs(null).isEmpty());
    }

    /** Without the box at submit there is no check position (F, G), not the one found for the haul. */
    @Test
    public void boxGoneAtSubmitSendsNoCheckPosition() throws Exception {
        MainActivity main = LogSteps.toLogTab();
        LogSteps.startedVoyage();
        TunaLineActivity a = LogSteps.openEditor(main, 0);
        setAndHaul(a);
        addCatch(a, LogSteps.ALBACORE, "150.5", "12", "1");
        LogSteps.type(a.getWindow().getDecorView(), R.id.gou_number_et, "3000");
        LogSteps.type(a.getWindow().getDecorView(), R.id.two_gounumber_et, "20");
        // The box stops after set and haul are filled, so only the position lookup made at submit
        // finds no box.
        servers.stopBox();
        submit(a);
        Screens.waitUntil("the country to store the log", () -> servers.logs(null).size() == 1, 20000);
        JsonObject log = JsonParser.parseString(servers.logs(null).get(0).json).getAsJsonObject();
        // F and G are absent altogether, not sent empty.
        assertFalse(log.has("F"));
        assertFalse(log.has("G"));
    }

    /** A country that refuses with code 2 and no text closes the editor, as it does for any text but the key's. */
    @Test
    public void refusalWithoutTextClosesTheEditor() throws Exception {
        // Port 0 takes any free loopback port.
        HttpServer country = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        country.createContext("/", x -> {
            // Every path answers with code 2 and no text.
            byte[] body = "{\"r\":\"2\"}".getBytes(StandardCharsets.UTF_8);
            // Content length is the byte count of the UTF-8 body.
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        country.start();
        try {
            MainActivity main = LogSteps.toLogTab();
            LogSteps.startedVoyage();
            RecordCountryEntityDao countries = MyApplication.getDaoInstant().getRecordCountryEntityDao();
            // Every country row is pointed at this server, so whichever country the log goes to
            // receives the refusal.
            for (RecordCountryEntity c : countries.loadAll()) {
                c.setCountryIp("http://127.0.0.1:" + country.getAddress().getPort());
                countries.update(c);
            }
            TunaLineActivity a = LogSteps.openEditor(main, 0);
            setAndHaul(a);
            addCatch(a, LogSteps.ALBACORE, "150.5", "12", "1");
            LogSteps.type(a.getWindow().getDecorView(), R.id.gou_number_et, "3000");
            LogSteps.type(a.getWindow().getDecorView(), R.id.two_gounumber_et, "20");
            submit(a);
            // The only check is that the activity finishes, within 20 s.
            Screens.waitUntil("the editor to close", a::isFinishing, 20000);
        } finally {
            // In finally, so a failed wait still frees the port.
            country.stop(0);
        }
    }
}
