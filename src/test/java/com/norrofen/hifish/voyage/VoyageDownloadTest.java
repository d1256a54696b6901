/*
 * Drives the voyage records list against the servers from VoyageStart. Each test first records
 * voyages on the server under a crewmate of the same ship through issue. It then opens the list
 * through openVoyageRecords, syncs with download and checks the rows, the local voyage table and
 * the logs the server received from this user. setUp must finish the login, log-tab and
 * log-settings steps before any list is opened, and tearDown stops the servers.
 */
package com.norrofen.hifish.voyage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.db.VoyageNumEntityDao;
import com.norrofen.hifish.found.entity.norroFen.FishEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageNumEntity;
import com.norrofen.hifish.found.ui.activity.norrofen.CheckLogActivity;
import com.norrofen.hifish.found.ui.activity.norrofen.VoyageNumActivity;
import com.norrofen.hifish.found.ui.fragment.VoyageNumRecordFragment;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.tcp.ExecuteFeature;
import com.norrofen.hifish.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The voyage records list downloads the voyages the stand-in issues for the ship
 * (recorded by another crew member), decrypted with the newest key, shows them and re-reports
 * the ended ones to the reporting country.
 */
@RunWith(RobolectricTestRunner.class)
public class VoyageDownloadTest {
    private StubServers servers;
    private MainActivity main;
    private State.User crewmate;

    @Before
    public void setUp() throws Exception {
        servers = VoyageStart.servers();
        // The crewmate shares Journey.SHIP_ID with the logged-in user, so the voyages that issue
        // records belong to the same ship but not to the user who downloads them.
        crewmate = servers.addUser("13800000002", "secret2", Journey.SHIP_ID, "船员");
        main = VoyageStart.toLogTab();
        VoyageStart.chooseLog(main, 0);
    }

    @After
    public void tearDown() {
        VoyageStart.stop(servers);
    }

    /** The crewmate's app reported this voyage (as VoyageNumActivity sends it); the ship's voyage is issued from it. */
    private void issue(String number, String start, String end) {
        JsonObject log = new JsonObject();
        log.addProperty("I", number);
        // H is "2" for a voyage with an end and "0" for an open one; the second test checks that
        // an ended voyage is stored with voyage status 2.
        log.addProperty("H", end == null ? "0" : "2");
        log.addProperty("J", start);
        log.addProperty("K", "P01");
        log.addProperty("L", "b");
        log.add("AA", JsonParser.parseString("[{\"a1\":\"b\",\"b1\":12,\"e1\":\"整条\",\"f1\":\"2\"}]"));
        // M and N, the end time and the end port code P02, are sent only for an ended voyage, so
        // an open voyage's row shows the noselect text as its end.
        if (end != null) {
            log.addProperty("M", end);
            log.addProperty("N", "P02");
        }
        servers.state().recordVoyage(crewmate, log);
    }

    /** Fishing-log tab → "check logs" → the voyage records tab. */
    private View openVoyageRecords() throws Exception {
        VoyageStart.logTab(main).findViewById(R.id.checklog_Btn).performClick();
        Intent next = Screens.nextStarted(main);
        assertEquals(CheckLogActivity.class.getName(), next.getComponent().getClassName());
        CheckLogActivity list = Screens.start(next);
        Screens.tap(list.getWindow().getDecorView(), list.getString(R.string.Voyagerecord));
        Screens.idle(200);
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof VoyageNumRecordFragment && f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("no voyage records tab");
    }

    /** "Synchronise data", until the download's end closes the loading dialog. */
    private static void download(View records) {
        records.findViewById(R.id.tv_upload_data).performClick();
        // The loading dialog is the latest one, so the wait ends once it is no longer showing and
        // fails after 20000 ms; the idle lets the list redraw before rows reads it.
        Screens.waitUntil("the download to end", () -> !Ui.dialog().isShowing(), 20000);
        Screens.idle(200);
    }

    /** Number, start, end and "ended" of each row. */
    private static List<String> rows(View records) {
        RecyclerView recy = records.findViewById(R.id.voyagenum_recy);
        List<String> out = new ArrayList<>();
        // Only rows the RecyclerView has laid out are read, in screen order, and each joins four
        // texts with single spaces, for example "2024-9 2024-02-01 00:00 2024-02-20 00:00"
        // followed by the yes text.
        for (int i = 0; i < recy.getChildCount(); i++) {
            View row = recy.getChildAt(i);
            out.add(Ui.text(row, R.id.voyage_num) + " " + Ui.text(row, R.id.begin_date) + " "
                    + Ui.text(row, R.id.over_data) + " " + Ui.text(row, R.id.is_over_tv));
        }
        return out;
    }

    @Test
    public void voyageRecordsDownloadAndShowIssuedVoyages() throws Exception {
        issue("2024-9", "2024-02-01 06:00", "2024-02-20 18:00");
        issue("2024-10", "2024-03-01 06:00", null);
        View records = openVoyageRecords();
        // The server already holds two voyages, but nothing has been synced yet, so the list
        // starts empty.
        assertTrue(rows(records).isEmpty());

        download(records);
        String no = records.getContext().getString(R.string.no);
        String yes = records.getContext().getString(R.string.yes);
        String none = records.getContext().getString(R.string.noselect);
        // The newer voyage 2024-10 comes first, and start times show 00:00, so "2024-03-01 06:00"
        // becomes "2024-03-01 00:00"; the ended voyage 2024-9 is second, which is why the tap
        // below uses child 1.
        assertEquals(java.util.Arrays.asList("2024-10 2024-03-01 00:00 " + none + " " + no,
                "2024-9 2024-02-01 00:00 2024-02-20 00:00 " + yes), rows(records));

        // the ended voyage goes on to the reporting country, from this user
        String me = SPUtils.getInstance().getString("ownId");
        final State.LogRecord[] sent = new State.LogRecord[1];
        // The re-report follows the download, so this user's logs are polled; the wait is met by a
        // record for COUNTRY_NUMBER whose JSON holds voyage 2024-9, and the last such record is
        // kept.
        Screens.waitUntil("the ended voyage to reach the country", () -> {
            for (State.LogRecord r : servers.logs(me)) {
                if (r.country == VoyageStart.COUNTRY_NUMBER && r.json.contains("\"I\":\"2024-9\"")) {
                    sent[0] = r;
                }
            }
            return sent[0] != null;
        }, 20000);
        JsonObject log = JsonParser.parseString(sent[0].json).getAsJsonObject();
        // The re-sent log carries dates only: "2024-02-01 06:00" as issued comes back as
        // "2024-02-01".
        assertEquals("2024-02-01", log.get("J").getAsString());
        assertEquals("2024-02-20", log.get("M").getAsString());
        assertEquals("P02", log.get("N").getAsString());
        for (State.LogRecord r : servers.logs(me)) {
            assertTrue("the open voyage stays here: " + r.json, !r.json.contains("\"I\":\"2024-10\""));
        }

        // a tap opens the voyage on the voyage screen
        ((RecyclerView) records.findViewById(R.id.voyagenum_recy)).getChildAt(1).performClick();
        Intent next = Screens.nextStarted((android.app.Activity) records.getContext());
        assertEquals(VoyageNumActivity.class.getName(), next.getComponent().getClassName());
        VoyageNumActivity voyage = Screens.start(next);
        // The voyage screen shows only the part after the year, so "2024-9" reads "9", and end
        // port code P02 shows as the port name registered for it.
        assertEquals("9", Ui.text(voyage.getWindow().getDecorView(), R.id.voyage_tv1));
        assertEquals(VoyageStart.PORT_TO, Ui.text(voyage.getWindow().getDecorView(), R.id.over_port_tv));
    }

    @Test
    public void issuedVoyagesAreDecryptedWithTheNewestKey() throws Exception {
        // the ship gets a new key; the app fetches it as the box's command 4 makes it do
        State.AesKey newest = servers.rotateKey(Journey.SHIP_ID);
        // The app fetches the ship's key; two keys must then be stored, the one fetched when the
        // log tab opened and the newer one.
        ExecuteFeature.getInstance().getAESKey(null, null);
        Screens.waitUntil("the new key", () -> MyApplication.getDaoInstant().getAESKeyEntityDao().count() == 2, 20000);
        // the core withdraws the old key: a download asked with it would be refused
        synchronized (servers.state()) {
            // Under the state's lock, every key except the newest is dropped on the server, so a
            // download asked with the older key would be refused.
            servers.state().keys.keySet().removeIf(id -> !id.equals(newest.id));
        }
        issue("2024-9", "2024-02-01 06:00", "2024-02-20 18:00");
        View records = openVoyageRecords();

        download(records);
        VoyageNumEntityDao dao = MyApplication.getDaoInstant().getVoyageNumEntityDao();
        List<VoyageNumEntity> stored = dao.loadAll();
        assertEquals(1, stored.size());
        VoyageNumEntity v = stored.get(0);
        assertEquals("2024-9", v.getVoyage());
        assertEquals(VoyageStart.PORT_FROM, v.getBeginPort());
        assertEquals(VoyageStart.PORT_TO, v.getOverPort());
        assertEquals(VoyageStart.FISH, v.getMainFish());
        assertEquals(2, v.getVoyageStatus());
        // The catch is stored as a JSON list of FishEntity: b1 12 becomes FishAmount "12", and f1
        // "2" picks the second unit registered with addFish.
        List<FishEntity> caught = new Gson().fromJson(v.getBeginFishMsg(), new TypeToken<List<FishEntity>>() {
        }.getType());
        assertEquals(VoyageStart.FISH, caught.get(0).getFishName());
        assertEquals("12", caught.get(0).FishAmount);
        assertEquals("尾", caught.get(0).getFishUnit());
        String me = SPUtils.getInstance().getString("ownId");
        Screens.waitUntil("the re-report", () -> !servers.logs(me).isEmpty(), 20000);

        // nothing new the second time: the list keeps its one voyage
        download(records);
        assertEquals(1, dao.count());
        assertEquals(1, rows(records).size());
    }
}
