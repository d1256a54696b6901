/*
 * Opens the fishing-log tab through VoyageStart and chooses the first log type. It then stores
 * tuna longline and squid logs directly in the database before the list is opened. The tests open
 * the log list, read its rows as date-and-state strings, and compare them with strings that shown
 * builds from the same set times. dayAndStatusFilters taps calendar cells through tapDay, which
 * works out a cell's position from the calendar's width and the weekday of this month's first day.
 */
package com.norrofen.hifish.voyage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.found.entity.norroFen.SquidEntity;
import com.norrofen.hifish.found.entity.norroFen.TunaLineEntity;
import com.norrofen.hifish.found.ui.activity.norrofen.CheckLogActivity;
import com.norrofen.hifish.found.ui.activity.norrofen.TunaLineActivity;
import com.norrofen.hifish.found.ui.fragment.LogRecordFragment;
import com.norrofen.hifish.found.view.CustomCalendar;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The log list shows the tuna longline logs of the chosen country, filters them by day and
 * by sent/unsent, and a tap reopens a log in its editor.
 */
@RunWith(RobolectricTestRunner.class)
public class LogListTest {
    private static final String SENT = "已发送";
    private static final String UNSENT = "未发送";
    private StubServers servers;
    private MainActivity main;
    /** Days 3 and 5 of this month ("yyyyMMdd"): the calendar opens at this month. */
    private String day3;
    private String day5;

    @Before
    public void setUp() throws Exception {
        servers = VoyageStart.servers();
        main = VoyageStart.toLogTab();
        // Index 0 is chosen before the rows are inserted; the tests expect the list to show the
        // tuna longline logs of VoyageStart.COUNTRY.
        VoyageStart.chooseLog(main, 0);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 3);
        // Only the day of month is changed, so both strings share the current year and month,
        // which is the month the calendar opens at.
        day3 = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
        c.set(Calendar.DAY_OF_MONTH, 5);
        day5 = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
        // logs as the tuna longline editor stores them: one sent on day 3, one unsent and one sent on day 5
        tunaLine(day3 + "0830", SENT, VoyageStart.COUNTRY, true);
        // Each set time is the day string plus HHmm, giving the yyyyMMddHHmm form that shown
        // parses.
        tunaLine(day5 + "0600", SENT, VoyageStart.COUNTRY, true);
        tunaLine(day5 + "1400", UNSENT, VoyageStart.COUNTRY, true);
        // not listed: a log for another country, a draft and a squid log
        tunaLine(day5 + "1500", UNSENT, "其他(Other)", true);
        // kept false is passed to setT; the list must skip this row as a draft.
        tunaLine(day5 + "1600", UNSENT, VoyageStart.COUNTRY, false);
        SquidEntity squid = new SquidEntity();
        squid.setShipId("1");
        squid.setUid(SPUtils.getInstance().getString("ownId"));
        squid.setT(true);
        squid.setXiaGouDate(day5 + "1700");
        squid.setStatus(UNSENT);
        squid.setRecordStr(VoyageStart.COUNTRY);
        // The squid row matches the country, user and status of listed rows, so its log type is
        // the only thing that keeps it out.
        MyApplication.getDaoInstant().getSquidEntityDao().insert(squid);
    }

    @After
    public void tearDown() {
        VoyageStart.stop(servers);
    }

    /**
     * Returns the new row id that greenDAO's insert gives.
     */
    private static long tunaLine(String setTime, String status, String country, boolean kept) {
        TunaLineEntity e = new TunaLineEntity();
        e.setUid(SPUtils.getInstance().getString("ownId"));
        e.setShipId("1");
        e.setShipName("Ship One");
        e.setWorkType(1);
        e.setXiaGouDate(setTime);
        e.setStatus(status);
        e.setRecordStr(country);
        e.setT(kept);
        return MyApplication.getDaoInstant().getTunaLineEntityDao().insert(e);
    }

    /** The fishing-log tab's "check logs" opens the log list on its first tab. */
    private View openLogList() throws Exception {
        VoyageStart.logTab(main).findViewById(R.id.checklog_Btn).performClick();
        Intent next = Screens.nextStarted(main);
        assertEquals(CheckLogActivity.class.getName(), next.getComponent().getClassName());
        CheckLogActivity list = Screens.start(next);
        // The fragment is looked up only after idling, since the log list tab is added while the
        // activity starts.
        Screens.idle(200);
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof LogRecordFragment) {
                // Returns the fragment's root view; the rows and clicks in the tests go through
                // it.
                return f.getView();
            }
        }
        throw new AssertionError("no log list tab");
    }

    /** Date and state of each row, "yyyy-MM-dd  HH:mm state". */
    private static List<String> rows(View list) {
        // Idling first lets the adapter lay out rows after a filter change. Only attached children
        // are read, so every row is included as long as all of them fit in the laid-out
        // RecyclerView.
        Screens.idle(100);
        RecyclerView recy = list.findViewById(R.id.checkLog_recy);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < recy.getChildCount(); i++) {
            View row = recy.getChildAt(i);
            // Ui.text reads each row's date view and state view; the joined string is compared
            // with what shown builds.
            out.add(Ui.text(row, R.id.date) + " " + Ui.text(row, R.id.state));
        }
        return out;
    }

    private String shown(String time, String state) throws Exception {
        Date d = new SimpleDateFormat("yyyyMMddHHmm").parse(time);
        // The two spaces in the output pattern match the list's date format: a set time ending in
        // 051400 becomes a date ending in -05, then 14:00, then a space and the state.
        return new SimpleDateFormat("yyyy-MM-dd  HH:mm").format(d) + " " + state;
    }

    @Test
    public void listShowsTheLogsOfTheTypeAndATapReopensOne() throws Exception {
        View list = openLogList();
        List<String> rows = rows(list);
        // Three rows remain, because the other country's log, the draft and the squid log are left
        // out; the rest are ordered newest first.
        assertEquals(3, rows.size());
        assertEquals(shown(day5 + "1400", Utils.getApp().getString(R.string.Unsent)), rows.get(0));
        assertEquals(shown(day5 + "0600", Utils.getApp().getString(R.string.sended)), rows.get(1));
        assertEquals(shown(day3 + "0830", Utils.getApp().getString(R.string.sended)), rows.get(2));

        // "synchronise data": the loading dialog stays until the voyage download has ended
        list.findViewById(R.id.tv_upload_data).performClick();
        android.app.Dialog loading = Ui.dialog();
        assertTrue(loading.isShowing());
        // Waits up to 20 seconds for the dialog to close, and checks the toast only after that.
        Screens.waitUntil("the download to end", () -> !loading.isShowing(), 20000);
        assertEquals("无新数据", Screens.toast());

        RecyclerView recy = list.findViewById(R.id.checkLog_recy);
        // Child 2 is the oldest row, set on day 3 at 08:30.
        recy.getChildAt(2).performClick();
        Intent editor = Screens.nextStarted((android.app.Activity) list.getContext());
        assertEquals(TunaLineActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the log as a sticky EventBus event, so its set time shows which row
        // was opened.
        TunaLineEntity reopened = EventBus.getDefault().getStickyEvent(TunaLineEntity.class);
        assertEquals(day3 + "0830", reopened.getXiaGouDate());
    }

    @Test
    public void dayAndStatusFilters() throws Exception {
        View list = openLogList();
        CheckLogActivity activity = (CheckLogActivity) list.getContext();

        list.findViewById(R.id.timeCheck_btn).performClick();
        // The day popup holds the CustomCalendar, which tapDay needs laid out.
        CustomCalendar cal = Ui.popup(activity).findViewById(R.id.cal);
        tapDay(cal, 5);
        // Only day 5's two listed logs remain, newest first.
        assertEquals(java.util.Arrays.asList(shown(day5 + "1400", Utils.getApp().getString(R.string.Unsent)), shown(day5 + "0600", Utils.getApp().getString(R.string.sended))), rows(list));

        list.findViewById(R.id.statusCheck_btn).performClick();
        // Screens.tap picks the popup entry whose text is UNSENT.
        Screens.tap(Ui.popup(activity), UNSENT);
        assertEquals(java.util.Collections.singletonList(shown(day5 + "1400", Utils.getApp().getString(R.string.Unsent))), rows(list));

        list.findViewById(R.id.statusCheck_btn).performClick();
        Screens.tap(Ui.popup(activity), SENT);
        // Day 3's sent log comes back, so choosing a status drops the day chosen earlier and
        // filters all logs by status alone.
        assertEquals(java.util.Arrays.asList(shown(day5 + "0600", Utils.getApp().getString(R.string.sended)), shown(day3 + "0830", Utils.getApp().getString(R.string.sended))), rows(list));

        list.findViewById(R.id.timeCheck_btn).performClick();
        tapDay(Ui.popup(activity).findViewById(R.id.cal), 4);
        // No log is set on day 4, so the list is empty.
        assertTrue(rows(list).isEmpty());
    }

    /** A finger down and up on the day's cell of the month the calendar shows (this month). */
    private static void tapDay(CustomCalendar cal, int day) {
        assertTrue("the calendar is laid out", cal.getWidth() > 0);
        // The calendar's width is split into seven equal columns, one for each weekday, starting
        // on Sunday.
        float cell = cal.getWidth() / 7f;
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // index counts cells from the first cell: the 1st's weekday offset plus day minus 1. If
        // the 1st is a Wednesday (DAY_OF_WEEK 4), day 5 gives 4 - 1 + 5 - 1 = 7, the first cell of
        // the second week row.
        int index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        float x = cell * (index % 7) + cell / 2;
        // y skips one cell plus 0.7 of a cell at the top, then 0.8 of a cell per week row, and
        // aims 0.4 of a cell into the row. With a width of 700 the cell is 100, so index 7 gives x
        // = 50 and y = 100 + 70 + 80 + 40 = 290.
        float y = cell + cell * 0.7f + cell * 0.8f * (index / 7) + cell * 0.4f;
        long now = SystemClock.uptimeMillis();
        cal.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, at the same point, so together they form a tap;
        // idling afterwards lets the list apply the chosen day.
        cal.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.idle(200);
    }
}
