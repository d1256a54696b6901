/*
 * Covers the settings screen reached from the mine tab and each screen it opens. The servers'
 * State.User for the test phone is held so a test can read what the app sent or set what the app
 * will fetch. setUp clears the static SPUtils store before starting the servers; tearDown stops
 * them, clears the store again and restores Constants.FLEETONE_PORT, which one test points at the
 * servers' terminal form. Answers from the servers arrive later, so they are awaited with
 * Screens.waitUntil or waitForToast; refusals made by a screen itself are read at once with
 * Screens.toast. Two tests build their screen with an ActivityController so they can take it
 * through pause, stop and destroy.
 */
package com.norrofen.hifish.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.mine.ui.activity.AboutHiFishActivity;
import com.norrofen.hifish.mine.ui.activity.FeedBackActivity;
import com.norrofen.hifish.mine.ui.activity.ModifyPositionActivity;
import com.norrofen.hifish.mine.ui.activity.PrivacyActivity;
import com.norrofen.hifish.mine.ui.activity.QueryBalanceActivity;
import com.norrofen.hifish.mine.ui.activity.QueryKaBalanceActivity;
import com.norrofen.hifish.mine.ui.activity.SettingActivity;
import com.norrofen.hifish.mine.ui.activity.UpdatePwdActivity;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.LoginActivity;
import com.norrofen.hifish.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

/** The settings screen of the mine tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {
    private StubServers servers;
    private State.User user;
    /**
     * Read when JUnit creates the test instance, before any test body changes the static, so
     * tearDown can restore it.
     */
    private final int fleetOnePort = Constants.FLEETONE_PORT;

    @Before
    public void setUp() throws Exception {
        MineFlow.forgetLogin();
        servers = Journey.servers();
        user = servers.state().userByPhone(Journey.PHONE);
    }

    @After
    public void tearDown() {
        servers.stop();
        MineFlow.forgetLogin();
        // The port is a static and would otherwise stay pointed at stopped servers in later tests.
        Constants.FLEETONE_PORT = fleetOnePort;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Produces lowercase hex of the SHA-1 digest. BigInteger(1, d) reads the 20 bytes as a
     * positive number, and %040x pads the result back to 40 digits; without the padding, a digest
     * starting with byte 0x0a would print as "a..." instead of "0a...". The servers keep passwords
     * in this form in user.sha1.
     */
    private static String sha1(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%040x", new BigInteger(1, d));
    }

    /**
     * Returns the row with the highest Id, taken as the key saved last, or null when the table has
     * no rows.
     */
    private static AESKeyEntity newestKey() {
        List<AESKeyEntity> keys = MyApplication.getDaoInstant().getAESKeyEntityDao().queryBuilder()
                .orderDesc(AESKeyEntityDao.Properties.Id).limit(1).list();
        return keys.isEmpty() ? null : keys.get(0);
    }

    /** Logging out keeps the account name, forgets the session and shows the login screen. */
    @Test
    public void logOutGoesToTheLoginScreen() throws Exception {
        MainActivity main = Journey.toMain();
        SettingActivity settings = MineFlow.settings(main);
        settings.findViewById(R.id.exit_login).performClick();
        Intent next = Screens.nextStarted(settings);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logging out finishes both the main screen and settings.
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        assertFalse(SPUtils.getInstance().getBoolean("isLogin"));
        assertEquals("", SPUtils.getInstance().getString("token"));
        // Only the session is dropped: isLogin is false and the token is empty, while userName
        // keeps the phone, which the login screen then shows.
        assertEquals(Journey.PHONE, SPUtils.getInstance().getString("userName"));
        LoginActivity login = Screens.start(next);
        assertEquals(Journey.PHONE, ((EditText) login.findViewById(R.id.phone_et)).getText().toString());
    }

    /** The key comes from the box (c/ge2); with the box down, from the VMS. */
    @Test
    public void keyComesFromTheBoxAndWithTheBoxDownFromTheVms() throws Exception {
        MainActivity main = Journey.toMain();
        SettingActivity settings = MineFlow.settings(main);

        // rotateKey gives the ship a new key on the servers, and the refresh is expected to fetch
        // that key.
        State.AesKey fromBox = servers.rotateKey(Journey.SHIP_ID);
        settings.findViewById(R.id.refresh_key).performClick();
        MineFlow.tapInDialog(settings.getString(R.string.ensure));
        // The success toast ends with the fetched key's id.
        Screens.waitForToast(settings.getString(R.string.getkeysuccess) + fromBox.id);
        assertEquals(fromBox.id, newestKey().getAESId());
        assertEquals(fromBox.key, newestKey().getAESKey());

        State.AesKey fromVms = servers.rotateKey(Journey.SHIP_ID);
        // With the box stopped, the same refresh must still get the next rotated key.
        servers.stopBox();
        settings.findViewById(R.id.refresh_key).performClick();
        // Before refreshing, the dialog names the id of the key in use, still the box's one; the
        // list of texts serves as the failure message.
        assertTrue(MineFlow.dialogTexts().toString(),
                MineFlow.dialogTexts().contains(settings.getString(R.string.currentkey) + fromBox.id + ","
                        + settings.getString(R.string.whetherrefreshkey)));
        MineFlow.tapInDialog(settings.getString(R.string.ensure));
        Screens.waitForToast(settings.getString(R.string.getkeysuccess) + fromVms.id);
        assertEquals(fromVms.key, newestKey().getAESKey());

        // the self-check tells that the box cannot be reached
        settings.findViewById(R.id.self_check_btn).performClick();
        // Waits up to 15 seconds for the self-check's dialog to report the network problem.
        Screens.waitUntil("the self-check result", () -> MineFlow.dialogTexts()
                .contains(settings.getString(R.string.padnetworkexception)), 15000);
    }

    /** The ship particulars come from the core (d/b) and show in a dialog. */
    @Test
    public void shipParticularsShowInADialog() throws Exception {
        MainActivity main = Journey.toMain();
        SettingActivity settings = MineFlow.settings(main);
        synchronized (servers.state()) {
            // Two info fields are set here; "Ship One" in a later assert comes from the ship's
            // existing state.
            servers.state().ships.get(Journey.SHIP_ID).info.put("b", "Ocean Star");
            servers.state().ships.get(Journey.SHIP_ID).info.put("e", "412000001");
        }
        settings.findViewById(R.id.about_ship_img).performClick();
        // The dialog appears only after the servers answer, hence the wait.
        Screens.waitUntil("the ship dialog", () -> MineFlow.dialogTexts().contains("Ocean Star"), 10000);
        assertTrue(MineFlow.dialogTexts().contains("Ship One"));
        assertTrue(MineFlow.dialogTexts().contains("412000001"));
    }

    /** The self-check reaches the box; the restart is sent to the box. */
    @Test
    public void selfCheckAndRestartReachTheBox() throws Exception {
        MainActivity main = Journey.toMain();
        MineFlow.mineTab(main).getView().findViewById(R.id.toSetting_btn).performClick();
        // Built with buildActivity on the started intent instead of Screens.start, so the
        // controller is kept and the screen can be destroyed at the end.
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class,
                Screens.nextStarted(main)).setup();
        SettingActivity settings = screen.get();
        settings.findViewById(R.id.self_check_btn).performClick();
        Screens.waitUntil("the self-check result", () -> MineFlow.dialogTexts()
                .contains(settings.getString(R.string.sailbaoconnectnormal)), 15000);

        settings.findViewById(R.id.toRestart_btn).performClick();
        assertTrue(MineFlow.dialogTexts().contains(settings.getString(R.string.suretorestartsailboal)));
        MineFlow.tapInDialog(settings.getString(R.string.ensure));
        Screens.waitForToast(settings.getString(R.string.notifysailboalrestart));
        // The box counted exactly one restart request.
        assertEquals(1, servers.state().localBox().restarts);

        // leaving the screen stops the check it schedules for three minutes after the restart
        settings.findViewById(R.id.back_btn).performClick();
        // Runs pause, stop and destroy, so the screen's teardown happens before the test ends.
        screen.pause().stop().destroy();
    }

    /** A newer package on the box is offered and downloaded; an equal one is "up to date". */
    @Test
    public void newVersionIsOfferedAndDownloaded() throws Exception {
        // Any bytes serve as the package, since only a byte-for-byte copy is checked. Version 2 is
        // offered as newer; the later setApk(1, ...) counts as equal and gives the up-to-date
        // toast.
        byte[] apk = "PK-new-package".getBytes(StandardCharsets.UTF_8);
        servers.setApk(2, apk);
        MainActivity main = Journey.toMain();
        SettingActivity settings = MineFlow.settings(main);
        settings.findViewById(R.id.versionUpdate).performClick();
        Screens.waitUntil("the new-version dialog", () -> MineFlow.dialogTexts()
                .contains(settings.getString(R.string.hasnewversion)), 10000);
        MineFlow.tapInDialog(settings.getString(R.string.ensure));
        File saved = new File(Environment.getExternalStorageDirectory(), "Hi-Fish_apk/Hi-Fish.apk");
        // The download is treated as done once the file reaches the package's 14 bytes; only then
        // are the contents compared.
        Screens.waitUntil("the package saved", () -> saved.length() == apk.length, 10000);
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));

        servers.setApk(1, apk);
        settings.findViewById(R.id.versionUpdate).performClick();
        Screens.waitForToast(settings.getString(R.string.alreadynews));
    }

    /** The report interval reaches the FleetOne terminal's web form. */
    @Test
    public void reportIntervalReachesTheFleetOneTerminal() throws Exception {
        // the terminal's form listens on a free port here; the app finds it through the setting
        Constants.FLEETONE_PORT = servers.fleetOne().port();
        // Both the app's host and the terminal's address point at this machine, where the servers
        // listen.
        Constants.useHost("127.0.0.1");
        servers.setTerminal(0, "127.0.0.1");
        MainActivity main = Journey.toMain();
        SettingActivity settings = MineFlow.settings(main);
        // Waits up to 10 seconds until the screen shows the terminal type fleetOne, before the
        // interval form is opened.
        Screens.waitUntil("the terminal type", () -> "fleetOne".equals(text(settings, R.id.weiXingEquip_tv)), 10000);

        settings.findViewById(R.id.baowei_btn).performClick();
        // The interval form is the dialog shown last. Its yes radio is found by text, and its hour
        // and minute fields by the hints "0-23" and "0-59".
        android.view.View form = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RadioButton) Screens.findText(form, settings.getString(R.string.yes))).setChecked(true);
        ((EditText) MineFlow.withHint(form, "0-23")).setText("6");
        ((EditText) MineFlow.withHint(form, "0-59")).setText("30");
        MineFlow.tapInDialog(settings.getString(R.string.ensure));
        Screens.waitForToast(settings.getString(R.string.baowei_success));
        Map<String, String> applied = servers.fleetOne().settings();
        // The form received the interval switch as "1" with hour 6 and minute 30; the hour is also
        // kept locally under hour_fleet.
        assertEquals("1", applied.get("radio_enab_intv"));
        assertEquals("6", applied.get("intv_hour"));
        assertEquals("30", applied.get("intv_min"));
        assertEquals("6", SPUtils.getInstance().getString("hour_fleet"));
    }

    /** The chosen positions reach the core (d/q) and show as the current position. */
    @Test
    public void positionChangeReachesTheCore() throws Exception {
        MainActivity main = Journey.toMain();
        ModifyPositionActivity screen = MineFlow.open(MineFlow.settings(main), R.id.to_modify_position_btn);
        screen.findViewById(R.id.finishUpdSex_tv).performClick();
        // With nothing picked, the screen refuses at once with selectjob.
        assertEquals(screen.getString(R.string.selectjob), Screens.toast());

        RecyclerView list = screen.findViewById(R.id.position_recy);
        MineFlow.tapRow(list, 0);
        // Rows 0 and 6 are sent as "2,4,", with each code followed by a comma. The label joins
        // captain and crew with a comma after current_position.
        MineFlow.tapRow(list, 6);
        screen.findViewById(R.id.finishUpdSex_tv).performClick();
        Screens.waitForToast(screen.getString(R.string.updatesuccess));
        assertEquals("2,4,", user.jobs);
        assertEquals("2,4,", SPUtils.getInstance().getString("job"));
        assertEquals(screen.getString(R.string.current_position) + screen.getString(R.string.captain) + ","
                + screen.getString(R.string.crew), text(screen, R.id.textview));
    }

    /** The package balance (b/gt) and the card balance (d/f); no package says so. */
    @Test
    public void bothBalancesAreShown() throws Exception {
        MainActivity main = Journey.toMain();
        SettingActivity settings = MineFlow.settings(main);
        QueryBalanceActivity pkg = MineFlow.open(settings, R.id.toQueryBalance_btn);
        pkg.findViewById(R.id.query_btn).performClick();
        // With no package for the user, the text says so.
        Screens.waitUntil("no package", () -> pkg.getString(R.string.hasnotpkgmsg).equals(text(pkg, R.id.query_tv)), 10000);

        // Three counts become three lines, text 120, Voice 30 and pkgphoto 8, joined by newlines
        // with none after the last.
        servers.setPackage(user.id, new int[]{120, 30, 8});
        pkg.findViewById(R.id.query_btn).performClick();
        String expected = pkg.getString(R.string.text) + "120\n" + pkg.getString(R.string.Voice) + "30\n"
                + pkg.getString(R.string.pkgphoto) + "8";
        Screens.waitUntil("the package balance", () -> expected.equals(text(pkg, R.id.query_tv)), 10000);

        // The card balance string is shown exactly as the servers return it.
        servers.setCardBalance(user.id, "USD 42.50");
        settings.findViewById(R.id.toQueryKaBalance_btn).performClick();
        ActivityController<QueryKaBalanceActivity> screen =
                Robolectric.buildActivity(QueryKaBalanceActivity.class, Screens.nextStarted(settings)).setup();
        QueryKaBalanceActivity card = screen.get();
        card.findViewById(R.id.query_btn).performClick();
        Screens.waitUntil("the card balance", () -> "USD 42.50".equals(text(card, R.id.query_tv)), 10000);
        screen.pause().stop().destroy(); // leaving the screen lets its presenter go
    }

    /** Feedback reaches the core (b/t); an empty text is refused. */
    @Test
    public void feedbackIsSentAndEmptyIsRefused() throws Exception {
        MainActivity main = Journey.toMain();
        FeedBackActivity screen = MineFlow.open(MineFlow.settings(main), R.id.toFeedBack_btn);
        screen.findViewById(R.id.subFeed_btn).performClick();
        // Refused on the screen before any request, so the toast is there at once and nothing
        // reaches the user's feedback.
        assertEquals(screen.getString(R.string.feedbackcontentlimit), Screens.toast());
        assertTrue(user.feedback.isEmpty());

        ((EditText) screen.findViewById(R.id.feed_et)).setText("The log screen needs bigger buttons");
        screen.findViewById(R.id.subFeed_btn).performClick();
        Screens.waitUntil("the feedback sent", screen::isFinishing, 10000);
        assertEquals(screen.getString(R.string.feedbacksuccess), Screens.toast());
        // The list prints as one bracketed entry, so the text was sent exactly once.
        assertEquals("[The log screen needs bigger buttons]", user.feedback.toString());
    }

    /** The password changes on the core; a wrong old password or a mistyped repeat is refused. */
    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception {
        MainActivity main = Journey.toMain();
        UpdatePwdActivity screen = MineFlow.open(MineFlow.settings(main), R.id.toUpdatePwd_btn);
        assertEquals(Journey.PHONE, text(screen, R.id.updatePhone_tv));
        EditText old = screen.findViewById(R.id.oldPwd);
        EditText neu = screen.findViewById(R.id.newPwd);
        EditText again = screen.findViewById(R.id.newPwd2);

        old.setText(Journey.PASSWORD);
        neu.setText("harbour9");
        again.setText("harbour8");
        screen.findViewById(R.id.updatePwd_btn).performClick();
        // The two new passwords differ, which the screen refuses before sending.
        assertEquals(screen.getString(R.string.twicenotnotsame), Screens.toast());

        old.setText("wrong-old");
        again.setText("harbour9");
        screen.findViewById(R.id.updatePwd_btn).performClick();
        // A wrong old password is refused by the servers, so the toast is awaited, and the stored
        // hash stays that of the old password.
        Screens.waitForToast(screen.getString(R.string.oldpwdfailure));
        assertEquals(sha1(Journey.PASSWORD), user.sha1);

        old.setText(Journey.PASSWORD);
        screen.findViewById(R.id.updatePwd_btn).performClick();
        Screens.waitUntil("the password changed", screen::isFinishing, 10000);
        assertEquals(screen.getString(R.string.updatesuccess), Screens.toast());
        // Once both checks pass, the servers keep the SHA-1 of the new password.
        assertEquals(sha1("harbour9"), user.sha1);
    }

    /** Clearing the cache empties it; the privacy switches are kept; about shows the version. */
    @Test
    public void cachePrivacyAndAbout() throws Exception {
        MainActivity main = Journey.toMain();
        File cached = new File(main.getCacheDir(), "picture-cache.bin");
        // 300 KiB of zeros, 307200 bytes, so the cache size label cannot read "0K" before
        // clearing.
        Files.write(cached.toPath(), new byte[300 * 1024]);
        SettingActivity settings = MineFlow.settings(main);
        assertNotEquals("0K", text(settings, R.id.clearCatch_tv));
        settings.findViewById(R.id.clearCatch_btn).performClick();
        MineFlow.tapInDialog(settings.getString(R.string.ensure));
        // After confirming, the label reads "0K" and the file is gone; a second tap finds nothing
        // to clear.
        assertEquals("0K", text(settings, R.id.clearCatch_tv));
        assertFalse(cached.exists());
        settings.findViewById(R.id.clearCatch_btn).performClick();
        assertEquals(settings.getString(R.string.hasnotcatch), Screens.toast());

        PrivacyActivity privacy = MineFlow.open(settings, R.id.toProVicy_btn);
        privacy.findViewById(R.id.isAddValidate_img).performClick();
        // Tapping one switch sets isAddValidate, while isPicNotify, which was not tapped, stays
        // false.
        assertTrue(SPUtils.getInstance().getBoolean("isAddValidate"));
        assertFalse(SPUtils.getInstance().getBoolean("isPicNotify"));

        AboutHiFishActivity about = MineFlow.open(settings, R.id.aboutHiFish);
        assertEquals(about.getString(R.string.currentversion) + "1.0hd", text(about, R.id.version_tv));
    }
}
