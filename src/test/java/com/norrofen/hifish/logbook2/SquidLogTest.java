/*
 * Drives the squid jigging log editor under Robolectric and fills it through the shared LogEditors
 * helpers, with StubServers started before each test and stopped after it. A submitted log is
 * checked in two places: in the record the servers received, whose JSON is read with Gson, and in
 * the local SquidEntity rows, whose send status statuses() reads. Other tests check the order of
 * the editor's refusals, the resend after a key change, the hemisphere icons a new editor starts
 * with, and that each reporting-country tab keeps its own fish-finder answer.
 */
package com.norrofen.hifish.logbook2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.found.entity.norroFen.SquidEntity;
import com.norrofen.hifish.found.ui.activity.norrofen.SquidActivity;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** The squid jigging log (log settings position 3, log type 4): one set, its lights, no nets. */
@RunWith(RobolectricTestRunner.class)
public class SquidLogTest {
    /**
     * Made fresh in setUp and stopped in tearDown, so no test sees logs that another test sent.
     */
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
     * Statuses of the stored squid rows whose getT() is true, in DAO load order. Rows with false
     * are left out, and an empty table gives an empty list, which the refusal test relies on.
     */
    private static List<String> statuses() {
        List<String> out = new ArrayList<>();
        for (SquidEntity e : MyApplication.getDaoInstant().getSquidEntityDao().loadAll()) {
            if (e.getT()) {
                out.add(e.getStatus());
            }
        }
        return out;
    }

    @Test
    public void jiggingWithLightsAndTwoCatchesIsSentAndStored() throws Exception {
        SquidActivity a = LogEditors.openEditor(3);
        // With no times given, the helper's own start and end are used; the Q and T asserts below
        // show them one hour apart.
        LogEditors.setAndHaul(a);
        LogEditors.type(a, R.id.diaoJi_et, "20");
        // Sent as E1 = 12500.0, so the typed 12.5 reaches the log multiplied by 1000.
        LogEditors.type(a, R.id.lightKong_et, "12.5");
        LogEditors.type(a, R.id.openLight_et, "40");
        a.findViewById(R.id.radio_btn1).performClick();
        LogEditors.addCatch(a, R.id.addFish_Btn, LogEditors.SKIPJACK, "300");
        // the second catch also notes what was thrown back of it
        a.findViewById(R.id.addFish_Btn).performClick();
        // This is the catch dialog the tap just opened. Filling it by hand reaches the thrown-back
        // field, which becomes g1 = 2.5 on the second DD entry.
        Dialog d = LogEditors.latestDialog();
        d.findViewById(R.id.type_tv).performClick();
        LogEditors.pickInPopup(LogEditors.YELLOWFIN);
        ((EditText) d.findViewById(R.id.number_et)).setText("35");
        ((EditText) d.findViewById(R.id.disNumber_et)).setText("2.5");
        d.findViewById(R.id.confirm_btn).performClick();
        LogEditors.submit(a);

        State.LogRecord rec = LogEditors.stored(servers, 1).get(0);
        // Sending and the status update finish after submit returns, so the test polls for up to
        // 5000 ms until a local row shows the status string that the wait calls sent.
        Screens.waitUntil("the row to turn sent", () -> statuses().contains("已发送"), 5000);
        assertEquals(4, rec.logType);
        JsonObject log = LogEditors.json(rec);
        assertEquals("2026-01-10 00:00", log.get("Q").getAsString());
        assertEquals("2026-01-10 01:00", log.get("T").getAsString());
        assertEquals("10.5", log.get("R").getAsString());
        assertEquals(20, log.get("Y").getAsInt());
        assertEquals("light power in watts", 12500.0, log.get("E1").getAsDouble(), 0);
        assertEquals(40, log.get("D1").getAsInt());
        assertEquals("a fish finder was used", "1", log.get("N2").getAsString());
        JsonArray catches = log.getAsJsonArray("DD");
        assertEquals(2, catches.size());
        assertEquals(300, catches.get(0).getAsJsonObject().get("b1").getAsInt());
        assertEquals("2", catches.get(1).getAsJsonObject().get("a1").getAsString());
        assertEquals(2.5, catches.get(1).getAsJsonObject().get("g1").getAsDouble(), 0);
        // The local row's Y holds the id of the servers' record, which ties the stored row to the
        // sent log.
        assertEquals(rec.id, MyApplication.getDaoInstant().getSquidEntityDao().loadAll().get(0).getY());
    }

    /** Every part of both positions, a catch, and the end more than 9 minutes after the start. */
    @Test
    public void incompleteSetIsRefused() throws Exception {
        SquidActivity a = LogEditors.openEditor(3);
        LogEditors.refused(a, R.string.write_location);
        // Start and end are 9 minutes apart, close enough to trip the last check once everything
        // else is filled.
        LogEditors.setAndHaul(a, "202601100000", "202601100009");
        // Emptying one part of the second position brings the location refusal back, so every part
        // is required.
        LogEditors.clear(a, R.id.seconds_et2);
        LogEditors.refused(a, R.string.write_location);
        LogEditors.type(a, R.id.seconds_et2, "0");
        LogEditors.refused(a, R.string.write_fish_msg);
        LogEditors.addCatch(a, R.id.addFish_Btn, LogEditors.SKIPJACK, "300");
        // Only the time gap is left: 9 minutes is not more than 9, so the refusal is timelater2.
        LogEditors.refused(a, R.string.timelater2);
        // Refused saves leave nothing on the servers and nothing in the local table.
        assertEquals(0, servers.logs(null).size());
        assertEquals(0, statuses().size());
    }

    /** The unsent log is sent again from the record list, after the key came from the box. */
    @Test
    public void foreignKeyIsReplacedFromTheBoxAndTheLogSentAgain() throws Exception {
        // The lambda fills just what the editor accepts, the positions and one catch; statuses
        // lets the helper watch the local rows.
        LogEditors.foreignKeyThenSentAgain(servers, 3, a -> {
            LogEditors.setAndHaul(a);
            LogEditors.addCatch(a, R.id.addFish_Btn, LogEditors.SKIPJACK, "300");
        }, SquidLogTest::statuses, true);
    }

    /** A new editor starts east and south, and its icons show it, whatever the one before was left at. */
    @Test
    public void hemispheresStartAsTheIconsShow() throws Exception {
        SquidActivity before = LogEditors.openEditor(3);
        before.findViewById(R.id.east_img).performClick();
        before.findViewById(R.id.south_img).performClick();
        before.finish();
        // The second editor is started from the first one's intent, so the flips made on the
        // finished editor must not carry over to its icons.
        SquidActivity a = Screens.start(before.getIntent());
        assertEquals(R.drawable.dongjing, icon(a, R.id.east_img));
        assertEquals(R.drawable.nanwei, icon(a, R.id.south_img));
        a.findViewById(R.id.east_img).performClick();
        a.findViewById(R.id.south_img).performClick();
        assertEquals("one tap turns east to west", R.drawable.xijing, icon(a, R.id.east_img));
        assertEquals("one tap turns south to north", R.drawable.beiwei, icon(a, R.id.south_img));
    }

    /** The fish-finder answer stays with its reporting-country tab, "no" as well as "yes". */
    @Test
    public void fishFinderAnswerStaysWithItsTab() throws Exception {
        SquidActivity a = LogEditors.openEditor(3);
        // Each answer is given on its own tab before either is checked, so a tab that copied or
        // reset the other's answer fails one of the two asserts.
        tab(a, 0);
        a.findViewById(R.id.radio_btn1).performClick();
        tab(a, 1);
        a.findViewById(R.id.radio_btn2).performClick();
        tab(a, 0);
        assertTrue("yes on the first tab", ((RadioButton) a.findViewById(R.id.radio_btn1)).isChecked());
        tab(a, 1);
        assertTrue("no on the second tab", ((RadioButton) a.findViewById(R.id.radio_btn2)).isChecked());
    }

    /** Taps the reporting-country tab at this position. */
    private static void tab(SquidActivity a, int position) {
        // Laid out at an exact 1000 by 200 because a RecyclerView has no child views before
        // layout. getChildAt indexes only laid-out children, so position must be one that fits in
        // that width.
        RecyclerView tabs = (RecyclerView) a.findViewById(R.id.record_recy);
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 1000, 200);
        tabs.getChildAt(position).performClick();
        Screens.idle(50);
    }

    private static int icon(SquidActivity a, int id) {
        // Robolectric's drawable shadow keeps the resource id the drawable was created from, which
        // the test compares with R.drawable ids.
        return Shadows.shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
