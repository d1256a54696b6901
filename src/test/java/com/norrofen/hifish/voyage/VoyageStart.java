package com.norrofen.hifish.voyage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.found.ui.activity.norrofen.LogSettingActivity;
import com.norrofen.hifish.found.ui.activity.norrofen.VoyageNumActivity;
import com.norrofen.hifish.found.ui.fragment.NorroFenFragment;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;



/**
 * The way to the voyage screens shared by the voyage tests: the stand-ins know a fish, two ports
 * and a reporting country; the user logs in, opens the fishing-log tab (which downloads them and
 * the ship's key) and chooses the tuna longline log and the country in the log settings.
 */
final class VoyageStart {
    static final String FISH = "长鳍金枪鱼";
    static final String PORT_FROM = "舟山港";
    static final String PORT_TO = "釜山港";
    static final String COUNTRY = "瓦努阿图";
    static final int COUNTRY_NUMBER = 3;

    private VoyageStart() {
    }

    /**
     * The stand-ins with the reference data and a first key of the ship. Spinners select as on a
     * device (the listener runs after layout, only on a change): the voyage screen's main-fish
     * spinner re-selects its prompt from inside its own listener.
     */
    static StubServers servers() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        StubServers s = Journey.servers();
        s.rotateKey(Journey.SHIP_ID);
        s.addFish("1", 11, "ALB", FISH, "1#整条,2#去头", "1#公斤,2#尾");
        s.addPort(PORT_FROM, "P01");
        s.addPort(PORT_TO, "P02");
        s.addCountry(COUNTRY, COUNTRY_NUMBER, "log@vu.example", "cc@vu.example");
        return s;
    }

    /**
     * Stops the stand-ins and ends the real spinner selection.
     */
    static void stop(StubServers s) {
        s.stop();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Main screen → fishing-log tab, with the reference data and the key downloaded. */
    static MainActivity toLogTab() throws Exception {
        MainActivity main = Journey.toMain();
        Screens.tap(main.getWindow().getDecorView(), main.getString(R.string.Fishing_log));
        Screens.waitUntil("fish, ports, countries and the key", () ->
                MyApplication.getDaoInstant().getUpdataFishEntityDao().count() > 0
                        && MyApplication.getDaoInstant().getPortEntityDao().count() > 0
                        && MyApplication.getDaoInstant().getRecordCountryEntityDao().count() > 0
                        && MyApplication.getDaoInstant().getAESKeyEntityDao().count() > 0, 20000);
        return main;
    }

    /** Log settings: the log type at this position and the reporting country; "to the log" closes the screen. */
    static void chooseLog(MainActivity main, int logTypePosition) throws Exception {
        logTab(main).findViewById(R.id.setting_btn).performClick();
        Intent next = Screens.nextStarted(main);
        assertEquals(LogSettingActivity.class.getName(), next.getComponent().getClassName());
        LogSettingActivity settings = Screens.start(next);
        Screens.idle(200);
        ((Spinner) settings.findViewById(R.id.log_selected_sp)).setSelection(logTypePosition);
        ((Spinner) settings.findViewById(R.id.record_selected_sp)).setSelection(1);
        Screens.idle(200);
        settings.findViewById(R.id.toLog_Btn).performClick();
        Screens.idle(200);
        assertEquals(true, settings.isFinishing());
    }

    /** The fishing-log tab's "voyage" button opens the voyage screen. */
    static VoyageNumActivity openVoyage(MainActivity main) throws Exception {
        logTab(main).findViewById(R.id.voyageNumber_Btn).performClick();
        Intent next = Screens.nextStarted(main);
        assertEquals(VoyageNumActivity.class.getName(), next.getComponent().getClassName());
        return Screens.start(next);
    }

    /** The fishing-log tab's screen. */
    static View logTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NorroFenFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no fishing-log tab");
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }
}
