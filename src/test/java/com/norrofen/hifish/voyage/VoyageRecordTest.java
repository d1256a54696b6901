/*
 * Walks one user through the voyage screen from the main screen. The first test starts a voyage
 * with a number, a date, a port and one catch, then ends it with an end date and port, and checks
 * the stored row and the log the reporting country received. The second test checks which missing
 * input stops a start. Dialogs and popups are answered through Ui, which reads the latest one, so
 * each step needs the one before it to have opened it.
 */
package com.norrofen.hifish.voyage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.db.VoyageNumEntityDao;
import com.norrofen.hifish.found.entity.norroFen.VoyageNumEntity;
import com.norrofen.hifish.found.ui.activity.norrofen.VoyageNumActivity;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A voyage is started, ended and saved; it reaches the reporting country. */
@RunWith(RobolectricTestRunner.class)
public class VoyageRecordTest {
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = VoyageStart.servers();
    }

    @After
    public void tearDown() {
        VoyageStart.stop(servers);
    }

    @Test
    public void startEndAndSaveVoyageGoesToTheCountry() throws Exception {
        MainActivity main = VoyageStart.toLogTab();
        VoyageStart.chooseLog(main, 0);

        // start: date, port, main fish, catch, then "start this voyage"
        VoyageNumActivity voyage = VoyageStart.openVoyage(main);
        View root = voyage.getWindow().getDecorView();
        // the assist ship shows "no" (radio_btn2), as it is stored unless chosen
        assertEquals(R.id.radio_btn2, ((android.widget.RadioGroup) root.findViewById(R.id.radio)).getCheckedRadioButtonId());
        VoyageStart.type(root, R.id.voyage_tv1, "7");
        root.findViewById(R.id.time_tv).performClick();
        // time_tv opens a date dialog and then a time dialog; Ui.pick fills the pickers in the
        // order it finds them, so 2024, 3, 1 sets year, month and day, and 8, 30 sets hour and
        // minute.
        Ui.pick(voyage.getString(R.string.ensure), 2024, 3, 1);
        Ui.pick(voyage.getString(R.string.ensure), 8, 30);
        root.findViewById(R.id.begin_port_tv).performClick();
        Screens.tap(Ui.popup(voyage), VoyageStart.PORT_FROM);
        ((android.widget.Spinner) root.findViewById(R.id.fishType_sp)).setSelection(0);
        Screens.idle(200);
        root.findViewById(R.id.addFish_Btn).performClick();
        Screens.idle(100);
        View fishDialog = Ui.dialogRoot();
        fishDialog.findViewById(R.id.type_tv).performClick();
        Screens.tap(Ui.popup(voyage), VoyageStart.FISH);
        VoyageStart.type(fishDialog, R.id.number_et, "30");
        fishDialog.findViewById(R.id.confirm_btn).performClick();
        Screens.idle(100);
        root.findViewById(R.id.save_btn).performClick();
        Screens.tap(Ui.dialogRoot(), voyage.getString(R.string.ensure));
        assertTrue("the screen closes once the voyage is started", voyage.isFinishing());

        VoyageNumEntityDao dao = MyApplication.getDaoInstant().getVoyageNumEntityDao();
        List<VoyageNumEntity> rows = dao.loadAll();
        assertEquals(1, rows.size());
        assertEquals(1, rows.get(0).getVoyageStatus());
        assertEquals(VoyageStart.FISH, rows.get(0).getMainFish());
        assertEquals("0", rows.get(0).getIsUseAssistShip());

        // end: the started voyage comes back; end date and port, then "end voyage"
        voyage = VoyageStart.openVoyage(main);
        root = voyage.getWindow().getDecorView();
        root.findViewById(R.id.over_voyage).performClick();
        root.findViewById(R.id.over_time_tv).performClick();
        Ui.pick(voyage.getString(R.string.ensure), 2024, 3, 20);
        Ui.pick(voyage.getString(R.string.ensure), 10, 0);
        root.findViewById(R.id.over_port_tv).performClick();
        Screens.tap(Ui.popup(voyage), VoyageStart.PORT_TO);
        root.findViewById(R.id.exit_btn).performClick();
        Screens.tap(Ui.dialogRoot(), voyage.getString(R.string.ensure));
        // The country's acceptance is written to the row's country index as an entry with the
        // country number and position "1", and the wait polls it for up to 20000 ms.
        Screens.waitUntil("the country to take the voyage", () -> dao.loadAll().get(0).getCountryIndex()
                .contains("{\"countryIndex\":\"" + VoyageStart.COUNTRY_NUMBER + "\",\"position\":\"1\"}"), 20000);

        VoyageNumEntity row = dao.loadAll().get(0);
        assertEquals(2, row.getVoyageStatus());
        List<State.LogRecord> logs = servers.logs(null);
        State.LogRecord sent = null;
        for (State.LogRecord r : logs) {
            if (r.country == VoyageStart.COUNTRY_NUMBER) {
                sent = r;
            }
        }
        assertTrue("the country received the voyage: " + logs.size(), sent != null);
        // The country's log has type -1 and carries the voyage number under I, port codes P01
        // under K and P02 under N, and the entered amount 30 under AA[0].b1. L2 is "0", the value
        // stored for the assist ship.
        assertEquals(-1, sent.logType);
        JsonObject log = JsonParser.parseString(sent.json).getAsJsonObject();
        assertEquals(row.getVoyage(), log.get("I").getAsString());
        assertEquals("P01", log.get("K").getAsString());
        assertEquals("b", log.get("L").getAsString());
        assertEquals(30, log.getAsJsonArray("AA").get(0).getAsJsonObject().get("b1").getAsInt());
        assertEquals("P02", log.get("N").getAsString());
        assertEquals("0", log.get("L2").getAsString());
        assertEquals(voyage.getString(R.string.voyage_is_overd),
                ((android.widget.TextView) root.findViewById(R.id.exit_btn)).getText().toString());
    }

    @Test
    public void aVoyageStartsOnlyWithDateNumberAndPort() throws Exception {
        MainActivity main = VoyageStart.toLogTab();
        VoyageStart.chooseLog(main, 0);
        VoyageNumActivity voyage = VoyageStart.openVoyage(main);
        View root = voyage.getWindow().getDecorView();

        root.findViewById(R.id.over_voyage).performClick();
        assertEquals(voyage.getString(R.string.openvoyagepl), Screens.toast());
        // Each save stops at the first missing input and shows its toast, in the order begin time,
        // voyage number, begin port; filling one moves the check to the next.
        root.findViewById(R.id.save_btn).performClick();
        assertEquals(voyage.getString(R.string.select_begin_time), Screens.toast());
        root.findViewById(R.id.time_tv).performClick();
        Ui.pick(voyage.getString(R.string.ensure), 2024, 3, 1);
        Ui.pick(voyage.getString(R.string.ensure), 8, 30);
        root.findViewById(R.id.save_btn).performClick();
        assertEquals(voyage.getString(R.string.voyage_is_error), Screens.toast());
        VoyageStart.type(root, R.id.voyage_tv1, "7");
        root.findViewById(R.id.save_btn).performClick();
        assertEquals(voyage.getString(R.string.select_begin_port), Screens.toast());

        // None of the refused saves stores a voyage or closes the screen.
        assertEquals(0, MyApplication.getDaoInstant().getVoyageNumEntityDao().count());
        assertTrue(!voyage.isFinishing());
    }
}
