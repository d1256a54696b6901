/*
 * Drives the high-seas purse-seine editor through LogEditors, opening it at log settings position
 * 1. Tests send a two-net log and check its JSON and row, and check refusals for incomplete nets
 * and the deletion of a bad net. They also check that Back keeps a draft the tab reopens, and run
 * the shared resend after a foreign key. statuses() counts only saved rows, so a draft can coexist
 * without confusing a sent-status check.
 */
package com.norrofen.hifish.logbook2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.found.entity.norroFen.HighSeasSeineEntity;
import com.norrofen.hifish.found.ui.activity.norrofen.HighSeasSeineActivity;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The high-seas purse-seine log (log settings position 1, log type 2). */
@RunWith(RobolectricTestRunner.class)
public class HighSeasSeineLogTest {
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        // LogEditors starts the servers here and stops them in tearDown.
        servers = LogEditors.servers();
    }

    @After
    public void tearDown() {
        LogEditors.stop(servers);
    }

    /**
     * Lists the status of saved rows only (t true); drafts are skipped.
     */
    private static List<String> statuses() {
        List<String> out = new ArrayList<>();
        for (HighSeasSeineEntity e : MyApplication.getDaoInstant().getHighSeasSeineEntityDao().loadAll()) {
            if (e.getT()) {
                out.add(e.getStatus());
            }
        }
        return out;
    }

    @Test
    public void twoNetsWithACatchEachAreSentAndStored() throws Exception {
        HighSeasSeineActivity a = LogEditors.openEditor(1);
        LogEditors.setAndHaul(a);
        LogEditors.addCatch(a, R.id.addFish_Btn, LogEditors.SKIPJACK, "120");
        LogEditors.type(a, R.id.waterdegree_et, "26.5");
        // Picks SKIPJACK as the target fish; the log carries its code "SKJ" in M2.
        a.findViewById(R.id.target_fish_Tv).performClick();
        LogEditors.pickInPopup(LogEditors.SKIPJACK);
        a.findViewById(R.id.add_net_image).performClick();
        Screens.idle(50);
        // The second net is set at 02:00 and hauled at 03:00.
        LogEditors.setAndHaul(a, "202601100200", "202601100300");
        a.findViewById(R.id.addFish_Btn).performClick();
        Screens.leaveAndReturn(a); // the catch dialog is still open when the editor comes back
        // Completes the catch dialog left open across leaving and returning.
        LogEditors.fillCatch(LogEditors.YELLOWFIN, "35");
        LogEditors.submit(a);

        // The first record stored for this log.
        State.LogRecord rec = LogEditors.stored(servers, 1).get(0);
        // Waits up to 5 s for a saved row to show the sent status.
        Screens.waitUntil("the row to turn sent", () -> statuses().contains("已发送"), 5000);
        assertEquals(2, rec.logType);
        assertEquals(LogEditors.COUNTRY_NUMBER, rec.country);
        JsonObject log = LogEditors.json(rec);
        assertEquals("2026-01-10 00:00", log.get("Q").getAsString());
        // The water temperature typed above is sent as K1.
        assertEquals(26.5, log.get("K1").getAsDouble(), 0);
        assertEquals("target fish code", "SKJ", log.get("M2").getAsString());
        JsonArray nets = log.getAsJsonArray("NN");
        assertEquals(2, nets.size());
        assertEquals("2026-01-10 03:00", nets.get(1).getAsJsonObject().get("e").getAsString());
        JsonObject first = nets.get(0).getAsJsonObject().getAsJsonArray("EE").get(0).getAsJsonObject();
        // Catch codes here are plain numbers: skipjack "1", yellowfin "2".
        assertEquals("1", first.get("a1").getAsString());
        assertEquals(120, first.get("b1").getAsInt());
        JsonObject second = nets.get(1).getAsJsonObject().getAsJsonArray("EE").get(0).getAsJsonObject();
        assertEquals("2", second.get("a1").getAsString());
        HighSeasSeineEntity row = MyApplication.getDaoInstant().getHighSeasSeineEntityDao().loadAll().get(0);
        assertEquals("the row keeps the log id", rec.id, row.getY());
        // After sending, the submit button reads submit_over.
        assertEquals(a.getString(R.string.submit_over), ((android.widget.Button) a.findViewById(R.id.submitLog_btn)).getText().toString());
    }

    /**
     * Every net needs both positions, a catch, and its end more than 9 minutes after its start;
     * the net that breaks a rule can be deleted.
     */
    @Test
    public void incompleteNetsAreRefused() throws Exception {
        HighSeasSeineActivity a = LogEditors.openEditor(1);
        // An empty editor is refused first for its positions.
        LogEditors.refused(a, R.string.please_fillin_the_latitude_and_longitude);
        LogEditors.setAndHaul(a);
        // With positions but no catch, the fish number message comes next.
        LogEditors.refused(a, R.string.please_fillin_the_fishNum);
        LogEditors.addCatch(a, R.id.addFish_Btn, LogEditors.SKIPJACK, "120");
        a.findViewById(R.id.add_net_image).performClick();
        Screens.idle(50);
        // The newly added net has no positions, so the first message returns.
        LogEditors.refused(a, R.string.please_fillin_the_latitude_and_longitude);
        // 02:00 to 02:09 is exactly 9 minutes, not more, so the net is refused with timelater.
        LogEditors.setAndHaul(a, "202601100200", "202601100209");
        LogEditors.addCatch(a, R.id.addFish_Btn, LogEditors.YELLOWFIN, "35");
        LogEditors.refused(a, R.string.timelater);
        // No refusal sent anything or saved a row.
        assertEquals(0, servers.logs(null).size());
        assertEquals(0, statuses().size());

        RecyclerView nets = (RecyclerView) a.findViewById(R.id.net_recy);
        // Child 1 is the second, faulty net; its cancel icon asks for confirmation before
        // deleting.
        nets.getChildAt(1).findViewById(R.id.cancel_img).performClick();
        LogEditors.press(LogEditors.latestDialog(), a.getString(R.string.ensure));
        Screens.idle(100);
        LogEditors.submit(a);
        JsonArray sent = LogEditors.json(LogEditors.stored(servers, 1).get(0)).getAsJsonArray("NN");
        assertEquals(1, sent.size());
        // Only the first net is sent, ending at 01:00 as the default setAndHaul hauls.
        assertEquals("2026-01-10 01:00", sent.get(0).getAsJsonObject().get("e").getAsString());
    }

    /** Back keeps the page as a draft; the editor opened again from the tab shows it. */
    @Test
    public void backKeepsADraft() throws Exception {
        MainActivity main = LogEditors.toLogTab();
        HighSeasSeineActivity a = LogEditors.openEditorFrom(main, 1);
        LogEditors.setAndHaul(a);
        LogEditors.addCatch(a, R.id.addFish_Btn, LogEditors.SKIPJACK, "120");
        LogEditors.type(a, R.id.waterdegree_et, "26.5");
        // The editor's own back button, not the system back.
        a.findViewById(R.id.back_btn).performClick();
        Screens.idle(100);
        List<HighSeasSeineEntity> rows = MyApplication.getDaoInstant().getHighSeasSeineEntityDao().loadAll();
        assertEquals(1, rows.size());
        // The row left by Back is a draft, t FALSE.
        assertEquals("a draft", Boolean.FALSE, rows.get(0).getT());

        HighSeasSeineActivity again = LogEditors.createLog(main);
        List<String> shown = Screens.texts(again);
        // The reopened editor shows the draft's species and water temperature among its texts.
        assertTrue(shown.toString(), shown.contains(LogEditors.SKIPJACK) && shown.contains("26.5") && shown.contains("150"));
        LogEditors.submit(again);
        LogEditors.stored(servers, 1);
        // A single sent row and a single row in all: the draft is replaced, not kept beside the
        // sent log.
        Screens.waitUntil("the draft to give way to the sent log", () ->
                statuses().equals(java.util.Collections.singletonList("已发送"))
                        && MyApplication.getDaoInstant().getHighSeasSeineEntityDao().count() == 1, 5000);
    }

    @Test
    public void foreignKeyIsReplacedFromTheBoxAndTheLogSentAgain() throws Exception {
        // Runs the shared foreign-key scenario at position 1, with this lambda filling the editor
        // and statuses() reading the rows.
        LogEditors.foreignKeyThenSentAgain(servers, 1, a -> {
            LogEditors.setAndHaul(a);
            LogEditors.addCatch(a, R.id.addFish_Btn, LogEditors.SKIPJACK, "120");
        }, HighSeasSeineLogTest::statuses, false);
    }
}
