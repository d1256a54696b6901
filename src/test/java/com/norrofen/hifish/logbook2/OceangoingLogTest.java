package com.norrofen.hifish.logbook2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.found.entity.norroFen.OceangoingEntity;
import com.norrofen.hifish.found.ui.activity.norrofen.OceangoingActivity;
import com.norrofen.hifish.found.view.CustomCalendar;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The oceangoing trawl log (log settings position 2, log type 3). */
@RunWith(RobolectricTestRunner.class)
public class OceangoingLogTest {
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = LogEditors.servers();
    }

    @After
    public void tearDown() {
        LogEditors.stop(servers);
    }

    /**
     * The same filter as in the mackerel test, applied to the oceangoing rows: only rows whose
     * getT() is true give their status.
     */
    private static List<String> statuses() {
        List<String> out = new ArrayList<>();
        for (OceangoingEntity e : MyApplication.getDaoInstant().getOceangoingEntityDao().loadAll()) {
            if (e.getT()) {
                out.add(e.getStatus());
            }
        }
        return out;
    }

    @Test
    public void trawlWithTwoCatchesIsSentAndStored() throws Exception {
        OceangoingActivity a = LogEditors.openEditor(2);
        LogEditors.setAndHaul(a);
        // Per the assertions below, these two fields arrive in the log as W (800) and X (3.5).
        LogEditors.type(a, R.id.yeGangLong_et, "800");
        LogEditors.type(a, R.id.tuoJie_et, "3.5");
        LogEditors.addCatch(a, R.id.addFish_Btn, LogEditors.SKIPJACK, "120");
        LogEditors.addCatch(a, R.id.addFish_Btn, LogEditors.YELLOWFIN, "35");
        LogEditors.submit(a);

        State.LogRecord rec = LogEditors.stored(servers, 1).get(0);
        Screens.waitUntil("the row to turn sent", () -> statuses().contains("已发送"), 5000);
        assertEquals(3, rec.logType);
        JsonObject log = LogEditors.json(rec);
        assertEquals("warp length", 800.0, log.get("W").getAsDouble(), 0);
        assertEquals("towing speed", 3.5, log.get("X").getAsDouble(), 0);
        JsonArray nets = log.getAsJsonArray("NN");
        assertEquals(1, nets.size());
        JsonObject net = nets.get(0).getAsJsonObject();
        assertEquals("150.25", net.get("d").getAsString());
        assertEquals(2, net.getAsJsonArray("EE").size());
        // Catches keep the order they were added in, so the second one is the 35 yellowfin.
        assertEquals(35, net.getAsJsonArray("EE").get(1).getAsJsonObject().get("b1").getAsInt());
        assertEquals(rec.id, MyApplication.getDaoInstant().getOceangoingEntityDao().loadAll().get(0).getY());
    }

    /**
     * Another work type than fishing is a position report: no nets or catches, only a position
     * and its time, picked with the calendar and the time dialog.
     */
    @Test
    public void positionReportNeedsOnlyPositionAndTime() throws Exception {
        // The preference is written before the editor opens, so the editor starts with language
        // value 1.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("language", 1).commit();
        OceangoingActivity a = LogEditors.openEditor(2);
        LogEditors.shipClock("202601100000");
        ((Spinner) a.findViewById(R.id.workType_tv)).setSelection(1);
        // Real spinner selection runs the listener only after layout, so the looper must run
        // before the report section becomes visible.
        Screens.idle(200);
        assertEquals(View.VISIBLE, a.findViewById(R.id.createLog_scroll2).getVisibility());
        LogEditors.refused(a, R.string.please_fillin_the_latitude_and_longitude);
        // Degrees, minutes and seconds turn into decimals: 150 + 15/60 = 150.25 and 10 + 30/60 =
        // 10.5, the S and R values checked below.
        LogEditors.type(a, R.id.degree_et_now, "150");
        LogEditors.type(a, R.id.minute_et_now, "15");
        LogEditors.type(a, R.id.seconds_et_now, "0");
        LogEditors.type(a, R.id.degree_ets_now, "10");
        LogEditors.type(a, R.id.minute_ets_now, "30");
        LogEditors.type(a, R.id.seconds_ets_now, "0");
        // With the position complete, the missing time is now the reason for the refusal.
        LogEditors.refused(a, R.string.selecttime);

        // in English too, a day without its time is refused
        a.findViewById(R.id.time_tv_two).performClick();
        Screens.idle(50);
        tapDay(10);
        // Cancelling the time dialog after picking a day must still leave the time missing.
        LogEditors.press(LogEditors.latestDialog(), a.getString(R.string.cancel));
        LogEditors.refused(a, R.string.selecttime);

        a.findViewById(R.id.time_tv_two).performClick();
        Screens.idle(50);
        tapDay(10);
        LogEditors.press(LogEditors.latestDialog(), a.getString(R.string.ensure));
        Screens.idle(200);
        LogEditors.submit(a);

        State.LogRecord rec = LogEditors.stored(servers, 1).get(0);
        JsonObject log = LogEditors.json(rec);
        assertEquals("work type 2 (searching for fish)", "2", log.get("P").getAsString());
        // The calendar opens on the current month, so the expected date is day 10 of today's
        // month, at the ship clock's 00:00.
        String month = new java.text.SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime());
        assertEquals("the day picked at the ship clock's time, in UTC", month + "-10 00:00", log.get("Q").getAsString());
        assertEquals("150.25", log.get("S").getAsString());
        assertEquals("10.5", log.get("R").getAsString());
        assertFalse("no nets", log.has("NN"));
    }

    /** Taps this day of the month shown in the calendar popup. */
    private static void tapDay(int day) {
        PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the calendar", p);
        CustomCalendar cal = find(p.getContentView());
        assertNotNull("the calendar view", cal);
        // Seven columns of 100 px each, so one cell is 100 px wide.
        int width = 7 * 100;
        cal.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        cal.layout(0, 0, cal.getMeasuredWidth(), cal.getMeasuredHeight());
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        // The cell is counted from the top-left of the grid. Example: a month that starts on
        // Wednesday (DAY_OF_WEEK 4) puts day 10 at 4 − 1 + 10 − 1 = 12, which is row 1, column 5.
        int cell = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        float cellWidth = width / 7f;
        // For cell 12 this gives x = 100 × 5 + 50 = 550, the column's middle.
        float x = cellWidth * (cell % 7) + cellWidth / 2;
        // For row 1 this gives y = 100 + 70 + 80 × 1 + 40 = 290: fixed offsets of 1.0 and 0.7 cell
        // widths, then 0.8 per row, plus 0.4.
        float y = cellWidth + cellWidth * 0.7f + cellWidth * 0.8f * (cell / 7) + cellWidth * 0.4f;
        long t = SystemClock.uptimeMillis();
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The release comes at the same point 50 ms after the press, giving one tap.
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.idle(100);
    }

    /**
     * This is a depth-first search that returns the first CustomCalendar found, or null when the
     * tree has none.
     */
    private static CustomCalendar find(View v) {
        if (v instanceof CustomCalendar) {
            return (CustomCalendar) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CustomCalendar c = find(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Without the box and the log platform the log stays unsent and the editor says so. */
    @Test
    public void unreachablePlatformLeavesTheLogUnsent() throws Exception {
        OceangoingActivity a = LogEditors.openEditor(2);
        LogEditors.setAndHaul(a);
        LogEditors.addCatch(a, R.id.addFish_Btn, LogEditors.SKIPJACK, "120");
        // The servers are stopped after the track position was fetched, so only the submit finds
        // nothing to reach.
        servers.stop();
        LogEditors.submit(a);
        Screens.waitUntil("the editor to close", a::isFinishing, 20000);
        LogEditors.expectToast(a.getString(R.string.reconnectnet));
        assertEquals(java.util.Collections.singletonList("未发送"), statuses());
    }

    @Test
    public void foreignKeyIsReplacedFromTheBoxAndTheLogSentAgain() throws Exception {
        LogEditors.foreignKeyThenSentAgain(servers, 2, OceangoingLogTest::fill, OceangoingLogTest::statuses, false);
    }

    /** The unsent log, opened from the record list, stays that log after the user left the editor and came back. */
    @Test
    public void unsentLogOpenedAgainIsSentAsItselfAfterTheEditorWasLeft() throws Exception {
        // With true, the unsent row is reopened from the record list and the editor is left and
        // re-entered. One stored log is then expected, which shows the row was sent as itself and
        // not as a copy.
        LogEditors.foreignKeyThenSentAgain(servers, 2, OceangoingLogTest::fill, OceangoingLogTest::statuses, true);
    }

    /**
     * Both foreign-key tests share this minimal log: start and end from the track plus one catch.
     */
    private static void fill(Activity a) {
        LogEditors.setAndHaul(a);
        LogEditors.addCatch(a, R.id.addFish_Btn, LogEditors.SKIPJACK, "120");
    }
}
