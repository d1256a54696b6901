package com.norrofen.hifish.logbook2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.db.LogIndexTableDao;
import com.norrofen.hifish.db.RecordCountryEntityDao;
import com.norrofen.hifish.db.UpdataFishEntityDao;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.ui.activity.norrofen.CheckLogActivity;
import com.norrofen.hifish.found.ui.activity.norrofen.LogSettingActivity;
import com.norrofen.hifish.found.ui.fragment.NorroFenFragment;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Test helpers of the four log editors: reference data on the stand-ins, the way from
 * the main screen through the fishing-log tab and the log settings to an editor, and the dialogs
 * and popups a person taps there.
 */
final class LogEditors {
    static final String COUNTRY = "Country A";
    static final int COUNTRY_NUMBER = 7;
    static final String SKIPJACK = "鲣鱼";
    static final String YELLOWFIN = "黄鳍金枪鱼";
    /** 2026-01-10 00:00 UTC, where the box's track has the ship. */
    static final long TRACK_TIME = 1768003200000L;

    private static long lastSubmit;

    private LogEditors() {
    }

    /**
     * Stand-ins with the ship's key, two fish species, a reporting country and one track point.
     * Spinners select as on a device (the listener runs after layout, only on a change): the
     * editors call setSelection from their own listener.
     */
    static StubServers servers() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        lastSubmit = 0;
        StubServers s = Journey.servers();
        s.rotateKey(Journey.SHIP_ID);
        s.addFish("1", 1, "SKJ", SKIPJACK, "1#整条(WL)", "1#公斤(KGM),2#尾(NO)");
        s.addFish("1", 2, "YFT", YELLOWFIN, "1#整条(WL),2#去鳃去脏(GG)", "1#公斤(KGM)");
        s.addCountry(COUNTRY, COUNTRY_NUMBER, "a@example.org", "");
        s.addTrackPoint(TRACK_TIME, 10.5, 150.25);
        return s;
    }

    static void stop(StubServers s) {
        s.stop();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The ship clock (what the clock service stores from box c/d), UTC yyyyMMddHHmm. */
    static void shipClock(String utc) {
        SPUtils.getInstance().put("time", utc);
    }

    /** Logged in, on the fishing-log tab, with the fish, the countries, the key and the log index downloaded. */
    static MainActivity toLogTab() throws Exception {
        MainActivity main = Journey.toMain();
        tab(main, main.getString(R.string.Fishing_log)).performClick();
        Screens.idle(100);
        final String uid = SPUtils.getInstance().getString("ownId");
        final String shipId = SPUtils.getInstance().getString("shipId");
        Screens.waitUntil("the fishing-log tab to load its reference data", () ->
                MyApplication.getDaoInstant().getUpdataFishEntityDao().queryBuilder()
                        .where(UpdataFishEntityDao.Properties.ShipId.eq(shipId)).count() == 2
                        && MyApplication.getDaoInstant().getAESKeyEntityDao().queryBuilder()
                        .where(AESKeyEntityDao.Properties.OwnId.eq(uid)).count() > 0
                        && MyApplication.getDaoInstant().getLogIndexTableDao().queryBuilder()
                        .where(LogIndexTableDao.Properties.Uid.eq(uid)).count() > 0
                        && MyApplication.getDaoInstant().getRecordCountryEntityDao().queryBuilder()
                        .where(RecordCountryEntityDao.Properties.ShipId.eq(shipId)).count() > 0, 15000);
        return main;
    }

    /**
     * The tab's log settings: the log type at this spinner position and the reporting country;
     * "to the log" starts the editor, which is returned.
     */
    static <T extends Activity> T openEditorFrom(MainActivity main, int logTypePosition) throws Exception {
        logTab(main).findViewById(R.id.logSetting_btn).performClick();
        Intent next = Screens.nextStarted(main);
        assertNotNull("the fishing-log tab opens the log settings", next);
        assertEquals(LogSettingActivity.class.getName(), next.getComponent().getClassName());
        LogSettingActivity settings = Screens.start(next);
        ((Spinner) settings.findViewById(R.id.log_selected_sp)).setSelection(logTypePosition);
        ((Spinner) settings.findViewById(R.id.record_selected_sp)).setSelection(1);
        Screens.idle(200);
        settings.findViewById(R.id.toLog_Btn).performClick();
        Intent editor = Screens.nextStarted(settings);
        assertNotNull("the log settings open the editor", editor);
        T screen = Screens.start(editor);
        Screens.idle(200);
        return screen;
    }

    static <T extends Activity> T openEditor(int logTypePosition) throws Exception {
        return openEditorFrom(toLogTab(), logTypePosition);
    }

    /** The tab's "create log" button: the editor of the log type chosen before. */
    static <T extends Activity> T createLog(MainActivity main) throws Exception {
        logTab(main).findViewById(R.id.createlog_Btn).performClick();
        Intent next = Screens.nextStarted(main);
        assertNotNull("create log opens the editor", next);
        T screen = Screens.start(next);
        Screens.idle(200);
        return screen;
    }

    /** The tab's "check log" list; a tap on its first row opens the editor with that log. */
    static <T extends Activity> T openFirstRecord(MainActivity main) throws Exception {
        logTab(main).findViewById(R.id.checklog_Btn).performClick();
        Intent next = Screens.nextStarted(main);
        assertNotNull("check log opens the record list", next);
        assertEquals(CheckLogActivity.class.getName(), next.getComponent().getClassName());
        CheckLogActivity list = Screens.start(next);
        Screens.idle(200);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.checkLog_recy);
        assertNotNull("the record list", rows);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 1500);
        assertEquals("one log in the list", 1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        Intent editor = Screens.nextStarted(list);
        assertNotNull("a tap on the log opens its editor", editor);
        T screen = Screens.start(editor);
        Screens.idle(200);
        return screen;
    }

    static View logTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NorroFenFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no fishing-log tab");
    }

    /** The bottom-bar tab whose title is this text. */
    static View tab(Activity a, String title) {
        View v = Screens.findText(a.getWindow().getDecorView(), title);
        assertNotNull("tab " + title, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    static Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", d);
        return d;
    }

    /** Taps the row with this text in the list popup shown last. */
    static void pickInPopup(String text) {
        PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a list popup is shown", p);
        View content = p.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 600, 1000);
        TextView row = Screens.findText(content, text);
        assertNotNull("popup row " + text, row);
        row.performClick();
        Screens.idle(50);
    }

    /** Presses the button with this text in the dialog. */
    static void press(Dialog d, String text) {
        TextView b = Screens.findText(d.getWindow().getDecorView(), text);
        assertNotNull("button " + text, b);
        b.performClick();
        Screens.idle(50);
    }

    /** One fish through the add dialog behind this button: species, then the number. */
    static void addCatch(Activity editor, int addButton, String fish, String number) {
        editor.findViewById(addButton).performClick();
        fillCatch(fish, number);
    }

    /** Fills the open catch dialog with this fish and number and confirms it. */
    static void fillCatch(String fish, String number) {
        Screens.idle(50);
        Dialog d = latestDialog();
        d.findViewById(R.id.type_tv).performClick();
        pickInPopup(fish);
        ((EditText) d.findViewById(R.id.number_et)).setText(number);
        d.findViewById(R.id.confirm_btn).performClick();
        Screens.idle(50);
    }

    /**
     * "Start" at ship clock 00:00 and "end" at 01:00 (2026-01-10 UTC): each button takes the time
     * from the clock and the position from the box's track.
     */
    static void setAndHaul(Activity editor) {
        setAndHaul(editor, "202601100000", "202601100100");
    }

    static void setAndHaul(Activity editor, String start, String end) {
        shipClock(start);
        clear(editor, R.id.seconds_ets);
        editor.findViewById(R.id.pushstart_Btn).performClick();
        Screens.waitUntil("the start position", () -> filled(editor, R.id.seconds_ets), 5000);
        shipClock(end);
        clear(editor, R.id.seconds_et1);
        editor.findViewById(R.id.pullover_Btn).performClick();
        Screens.waitUntil("the end position", () -> filled(editor, R.id.seconds_et1), 5000);
    }

    static boolean filled(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().length() > 0;
    }

    static void clear(Activity a, int id) {
        ((TextView) a.findViewById(id)).setText("");
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Presses submit; the button lets one press through every 2 s. */
    static void pressSubmit(Activity editor) {
        final long due = lastSubmit + 2100;
        Screens.waitUntil("the submit button to take a press again", () -> System.currentTimeMillis() >= due, 3000);
        ShadowToast.reset();
        editor.findViewById(R.id.submitLog_btn).performClick();
        lastSubmit = System.currentTimeMillis();
        Screens.idle(50);
    }

    /** Presses submit and confirms the submit dialog. */
    static void submit(Activity editor) {
        pressSubmit(editor);
        press(latestDialog(), editor.getString(R.string.ensure));
    }

    /** Presses submit and expects it refused with this message. */
    static void refused(Activity editor, int message) {
        pressSubmit(editor);
        expectToast(editor.getString(message));
    }

    static void expectToast(String text) {
        Screens.waitUntil("the message " + text, () -> toasts().contains(text), 3000);
    }

    /** The texts of the toasts shown (utilcode's ToastUtils puts the text in the toast's own view). */
    static List<String> toasts() {
        List<String> out = new java.util.ArrayList<>();
        for (android.widget.Toast t : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View message = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
            if (message instanceof TextView) {
                out.add(((TextView) message).getText().toString());
            }
        }
        return out;
    }

    /** Waits until the stand-in has stored this many logs; returns them, oldest first. */
    static List<State.LogRecord> stored(StubServers s, int count) {
        Screens.waitUntil(count + " stored logs", () -> s.logs(null).size() == count, 20000);
        return s.logs(null);
    }

    /**
     * Puts a key of another ship in front of the user's key (as left by an earlier ship): the
     * editors encrypt with the newest key.
     */
    static State.AesKey plantForeignKey(StubServers s) {
        s.addShip("2", "Ship Two");
        State.AesKey other = s.rotateKey("2");
        MyApplication.getDaoInstant().getAESKeyEntityDao().insert(
                new AESKeyEntity(null, SPUtils.getInstance().getString("ownId"), other.id, other.key));
        return other;
    }

    /** The key the editors would encrypt with now. */
    static String newestKeyId() {
        return MyApplication.getDaoInstant().getAESKeyEntityDao().queryBuilder()
                .where(AESKeyEntityDao.Properties.OwnId.eq(SPUtils.getInstance().getString("ownId")))
                .orderDesc(AESKeyEntityDao.Properties.Id).limit(1).list().get(0).getAESId();
    }

    /** Fills an editor with a log that may be sent. */
    interface Fill {
        void into(Activity editor) throws Exception;
    }

    /**
     * The run of a foreign key: the user's newest key belongs to another ship, the log platform
     * answers r "2" (key and ship do not match), the editor fetches the ship's key from the box
     * and closes, the row stays unsent. Sent again (a new log from the tab, which takes every
     * unsent log along, or the unsent log opened from the record list), everything is stored.
     */
    static void foreignKeyThenSentAgain(StubServers s, int logTypePosition, Fill fill,
                                        java.util.function.Supplier<List<String>> statuses,
                                        boolean viaRecordList) throws Exception {
        MainActivity main = toLogTab();
        plantForeignKey(s);
        Activity editor = openEditorFrom(main, logTypePosition);
        fill.into(editor);
        submit(editor);
        Screens.waitUntil("the editor to close after fetching a key", editor::isFinishing, 20000);
        org.junit.Assert.assertTrue(toasts().toString(), toasts().contains("密钥和船舶不对应,请联系管理员"));
        assertEquals("the ship's key from the box", s.state().currentKey(Journey.SHIP_ID).id, newestKeyId());
        assertEquals(0, s.logs(null).size());
        assertEquals(java.util.Collections.singletonList("未发送"), statuses.get());

        Activity again;
        if (viaRecordList) {
            again = openFirstRecord(main);
            Screens.leaveAndReturn(again);
        } else {
            again = createLog(main);
            fill.into(again);
        }
        submit(again);
        int expected = viaRecordList ? 1 : 2;
        stored(s, expected);
        Screens.waitUntil("every row to turn sent", () -> {
            List<String> st = statuses.get();
            return st.size() == expected && st.stream().allMatch("已发送"::equals);
        }, 5000);
    }

    static com.google.gson.JsonObject json(State.LogRecord r) {
        return com.google.gson.JsonParser.parseString(r.json).getAsJsonObject();
    }
}
