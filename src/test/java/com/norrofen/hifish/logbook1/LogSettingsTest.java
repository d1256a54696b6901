/*
 * Tests the log settings screen opened from the fishing-log tab, over the same stub servers. The
 * chosen log type is kept in the "logType" preferences, and the zone and country are kept as
 * information rows. Each row is read back through the information helper. After a log type is
 * chosen, "create log" goes straight to the tuna log. A zone picked in English must map back to
 * its list position. Ship particulars come from the core stub, and a login of the same account
 * elsewhere makes the next request end at the login screen.
 */
package com.norrofen.hifish.logbook1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.db.InformationEntityDao;
import com.norrofen.hifish.found.ui.activity.norrofen.LogSettingActivity;
import com.norrofen.hifish.found.ui.activity.norrofen.TunaSeineActivity;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.LoginActivity;
import com.norrofen.hifish.ui.MainActivity;
import com.norrofen.hifish.utils.TimeZoneHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The log settings: log type, time zone, reporting country, ship particulars. */
@RunWith(RobolectricTestRunner.class)
public class LogSettingsTest {
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = LogSteps.servers();
        // The stub state is edited under its own lock, as the later login change is.
        synchronized (servers.state()) {
            // "SHIP ONE" under "b" is the name the particulars dialog must show; "412000001" under
            // "e" becomes its MMSI.
            servers.state().ships.get(Journey.SHIP_ID).info.put("b", "SHIP ONE");
            servers.state().ships.get(Journey.SHIP_ID).info.put("e", "412000001");
        }
    }

    @After
    public void tearDown() {
        LogSteps.release();
        servers.stop();
    }

    /**
     * Value of the first information row with the given name; get(0) throws if there is none.
     */
    private static String information(String name) {
        return MyApplication.getDaoInstant().getInformationEntityDao().queryBuilder()
                .where(InformationEntityDao.Properties.Name.eq(name)).list().get(0).getStr();
    }

    /**
     * Opens the settings through one of the tab's buttons. It starts the screen through
     * LogSteps.start so that release can unregister it, then idles 200 ms so the spinners fill.
     */
    private static LogSettingActivity openSettings(MainActivity main, int button) throws Exception {
        LogSteps.logTab(main).findViewById(button).performClick();
        Intent next = Screens.nextStarted(main);
        assertEquals(LogSettingActivity.class.getName(), next.getComponent().getClassName());
        LogSettingActivity settings = LogSteps.start(next);
        Screens.idle(200);
        return settings;
    }

    @Test
    public void chosenTypeZoneAndCountryAreKeptAndTheChosenLogOpens() throws Exception {
        MainActivity main = LogSteps.toLogTab();
        LogSettingActivity settings = openSettings(main, R.id.logSetting_btn);
        // The stubs' fish, port and country must already be listed before anything is chosen.
        String shown = Screens.texts(settings).toString();
        assertTrue(shown, shown.contains(LogSteps.ALBACORE) && shown.contains("舟山港") && shown.contains(LogSteps.COUNTRY));

        ((Spinner) settings.findViewById(R.id.log_selected_sp)).setSelection(4);
        ((Spinner) settings.findViewById(R.id.zone_selected_sp)).setSelection(20);
        ((Spinner) settings.findViewById(R.id.record_selected_sp)).setSelection(1);
        // Idling lets the spinner listeners store the three choices before the button reads them.
        Screens.idle(200);
        settings.findViewById(R.id.toLog_Btn).performClick();
        Intent editor = Screens.nextStarted(settings);
        assertEquals(TunaSeineActivity.class.getName(), editor.getComponent().getClassName());
        // The tuna log is told it is opened for the first time, and the settings screen closes
        // behind it.
        assertTrue(editor.getBooleanExtra("isFirstComing", false));
        assertTrue(settings.isFinishing());
        // The log type is kept twice, as position 4 and as the name at index 4 of logTypes.
        assertEquals(4, SPUtils.getInstance("logType").getInt("logTypePosition"));
        assertEquals(settings.getResources().getStringArray(R.array.logTypes)[4], SPUtils.getInstance("logType").getString("logType"));
        // The zone is stored as position#name; position 20 is 20 − 12 = UTC+8 in the zone list.
        assertEquals("20#" + settings.getResources().getStringArray(R.array.zoneTypes)[20], information("zoneTypePosition"));
        // The country is stored as spinner position 1 joined to the country name.
        assertEquals("1#" + LogSteps.COUNTRY, information("record"));

        // from now on "create log" opens the chosen log
        LogSteps.logTab(main).findViewById(R.id.createlog_Btn).performClick();
        // Unlike the first visit in FishingLogTabTest, the button now skips the settings.
        assertEquals(TunaSeineActivity.class.getName(), Screens.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void aZoneChosenInEnglishIsReadBackAsItsOffset() throws Exception {
        // Language 1 is written before the screen opens; the "Me" check shows English strings are
        // in use.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("language", 1).commit();
        LogSettingActivity settings = openSettings(LogSteps.toLogTab(), R.id.logSetting_btn);
        assertEquals("Me", settings.getString(R.string.mine));
        ((Spinner) settings.findViewById(R.id.zone_selected_sp)).setSelection(24);
        // Position 24 is 24 − 12 = UTC+12, stored as "24#" plus its English name; only the part
        // after "#" is mapped back.
        Screens.idle(200);
        // a modified log turns the stored name back into the zone (UTC+12), not 0 (UTC-12)
        assertEquals(24, TimeZoneHashMap.timeZoneHashMap(information("zoneTypePosition").split("#")[1]));
    }

    @Test
    public void shipParticularsComeFromTheCoreAndALoginElsewhereLeadsToTheLogin() throws Exception {
        MainActivity main = LogSteps.toLogTab();
        LogSettingActivity settings = openSettings(main, R.id.setting_btn);
        settings.findViewById(R.id.about_ship_btn).performClick();
        // Waits up to 10 s for the particulars to be both cached and shown in the dialog.
        Screens.waitUntil("the ship particulars", () -> MyApplication.getDaoInstant().getShipVoEntityDao().count() > 0
                && Screens.findText(LogSteps.dialog(), "SHIP ONE") != null, 10000);
        View dialog = LogSteps.dialog();
        // The dialog's name field reads "Ship One", while the stub holds "SHIP ONE".
        assertEquals("Ship One", LogSteps.text(dialog, R.id.shipname_tv));
        assertEquals("412000001", LogSteps.text(dialog, R.id.mmsi_tv));

        // the account logs in on another phone: the next request is refused
        synchronized (servers.state()) {
            // Logging the same user in again inside the stub stands for the login on the other
            // phone.
            State.User user = servers.state().userByPhone(Journey.PHONE);
            servers.state().login(user);
        }
        // Updating the port sends a request, which the stub now refuses.
        settings.findViewById(R.id.update_port_btn).performClick();
        String elsewhere = settings.getString(R.string.your_account_has_landed_elsewhere_please_re_login);
        Screens.waitUntil("the warning", () -> Screens.findText(LogSteps.dialog(), elsewhere) != null, 10000);
        // Confirming the warning moves from the settings to the login screen.
        Screens.tap(LogSteps.dialog(), settings.getString(R.string.ensure));
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(settings).getComponent().getClassName());
    }
}
