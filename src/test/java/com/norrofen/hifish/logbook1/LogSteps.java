package com.norrofen.hifish.logbook1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.found.entity.norroFen.VoyageNumEntity;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.found.ui.activity.norrofen.LogSettingActivity;
import com.norrofen.hifish.found.ui.fragment.NorroFenFragment;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.robolectric.shadow.api.Shadow;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * What a person does on the fishing-log tab, the log settings and the tuna log screens, over
 * stand-ins that know two fish, a port, a reporting country, the ship's key and its track.
 */
final class LogSteps {
    static final String ALBACORE = "长鳍金枪鱼";
    static final String YELLOWFIN = "黄鳍金枪鱼";
    static final String COUNTRY = "瓦努阿图";
    static final int COUNTRY_NUMBER = 3;
    static final String VOYAGE = "2026-7";
    /** Position of UTC in the time-zone list (R.array.zoneTypes: index - 12 = offset). */
    static final int UTC = 12;

    /** Screens started here; their EventBus subscriptions end with the test (see release). */
    private static final List<Activity> STARTED = new ArrayList<>();

    private LogSteps() {
    }

    /** Starts the screen the intent names, as the system would. */
    static <T extends Activity> T start(Intent intent) throws Exception {
        T a = Screens.start(intent);
        STARTED.add(a);
        return a;
    }

    /**
     * Unregisters the screens of the test from the app-wide EventBus and drops the sticky rows a
     * log list left, so that nothing of one test answers or reaches the next.
     */
    static void release() {
        EventBus.getDefault().removeAllStickyEvents();
        for (Activity a : STARTED) {
            if (EventBus.getDefault().isRegistered(a)) {
                EventBus.getDefault().unregister(a);
            }
        }
        STARTED.clear();
    }

    /**
     * Stand-ins with the ship's key, two fish, a port and a reporting country; no log type is
     * chosen yet.
     */
    static StubServers servers() throws Exception {
        StubServers s = Journey.servers();
        s.rotateKey(Journey.SHIP_ID);
        s.addFish("1", 11, "ALB", ALBACORE, "1#整条,2#去头", "1#公斤,2#尾");
        s.addFish("1", 12, "YFT", YELLOWFIN, "1#整条", "1#公斤");
        s.addPort("舟山港", "P01");
        s.addCountry(COUNTRY, COUNTRY_NUMBER, "log@vu.example", "cc@vu.example");
        return s;
    }

    /** Main screen → fishing-log tab; waits for the reference data, the key and the log index. */
    static MainActivity toLogTab() throws Exception {
        MainActivity main = Journey.toMain();
        Screens.tap(((ViewGroup) main.findViewById(R.id.home_bottomBar)).getChildAt(2), main.getString(R.string.Fishing_log));
        Screens.waitUntil("fish, ports, countries, the key and the log index", () ->
                MyApplication.getDaoInstant().getUpdataFishEntityDao().count() == 2
                        && MyApplication.getDaoInstant().getPortEntityDao().count() > 0
                        && MyApplication.getDaoInstant().getRecordCountryEntityDao().count() > 0
                        && MyApplication.getDaoInstant().getAESKeyEntityDao().count() > 0
                        && MyApplication.getDaoInstant().getLogIndexTableDao().count() > 0, 15000);
        return main;
    }

    static View logTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NorroFenFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no fishing-log tab");
    }

    /** The tab's "log settings": picks the log type and UTC as the ship's time zone and goes to the log; returns the editor it starts. */
    static <T extends Activity> T openEditor(MainActivity main, int logTypePosition) throws Exception {
        logTab(main).findViewById(R.id.setting_btn).performClick();
        Intent next = Screens.nextStarted(main);
        assertEquals(LogSettingActivity.class.getName(), next.getComponent().getClassName());
        LogSettingActivity settings = start(next);
        ((Spinner) settings.findViewById(R.id.log_selected_sp)).setSelection(logTypePosition);
        ((Spinner) settings.findViewById(R.id.zone_selected_sp)).setSelection(UTC);
        Screens.idle(100);
        settings.findViewById(R.id.toLog_Btn).performClick();
        Intent editor = Screens.nextStarted(settings);
        assertNotNull("the settings open the log", editor);
        T screen = start(editor);
        Screens.idle(200);
        return screen;
    }

    /**
     * A voyage as the voyage screen saves it when it is started: number "2026-7", begun
     * on 1 Jan 2026 at the first port, not yet reported to any country (position "0").
     */
    static VoyageNumEntity startedVoyage() {
        VoyageNumEntity v = new VoyageNumEntity();
        v.setUid(SPUtils.getInstance().getString("ownId"));
        v.setShipId(SPUtils.getInstance().getString("shipId"));
        v.setShipName(SPUtils.getInstance().getString("shipName"));
        v.setVoyage(VOYAGE);
        v.setBeginDate("202601010800");
        v.setBeginPort("舟山港");
        v.setCountryIndex("[{\"countryIndex\":\"" + COUNTRY_NUMBER + "\",\"position\":\"0\"},"
                + "{\"countryIndex\":\"0\",\"position\":\"0\"}]");
        v.setVoyageStatus(1);
        MyApplication.getDaoInstant().getVoyageNumEntityDao().insert(v);
        return v;
    }

    /** The ship clock as the clock service keeps it (UTC yyyyMMddHHmm). */
    static void shipClock(String utc) {
        SPUtils.getInstance().put("time", utc);
    }

    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is open", d);
        return d.getWindow().getDecorView();
    }

    /** The window added last over the activity (an open popup list), laid out. */
    static View popup(Activity a) {
        Screens.idle(100);
        ShadowWindowManagerImpl wm = Shadow.extract(a.getWindowManager());
        List<View> views = wm.getViews();
        View v = views.get(views.size() - 1);
        v.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 600, 1000);
        return v;
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
