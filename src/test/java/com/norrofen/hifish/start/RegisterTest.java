/*
 * Walks from the splash screen to the login screen and on into registration, then fills the
 * register form and taps its button. The success path checks the account the servers stored, and
 * checks that the login form shows the phone number after it resumes. The failure path checks that
 * each form or box rule shows its toast and leaves the screen open, and that a core address which
 * cannot be reached shows its error. fill only sets the fields; expectToast taps the button and
 * waits for the matching toast.
 */
package com.norrofen.hifish.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.utils.EncryptionUtil;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.LoginActivity;
import com.norrofen.hifish.ui.RegisitActivity;
import com.norrofen.hifish.ui.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the login screen a person registers an account on the ship's box; the account is
 * stored for the box's ship and the login form comes back filled in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * A phone number not yet registered; Journey.PHONE is the account that already exists.
     */
    private static final String PHONE = "13800000002";
    private StubServers servers;
    private ActivityController<LoginActivity> login;
    private RegisitActivity regisit;

    @Before
    public void setUp() throws Exception {
        servers = Journey.servers();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of looper time let the splash screen move on to the login screen it
        // starts.
        Screens.idle(3000);
        // The login activity is built from the splash screen's recorded intent and kept as a
        // controller so it can be paused and resumed later.
        login = Robolectric.buildActivity(LoginActivity.class, Screens.nextStarted(splash)).setup();
        login.get().findViewById(R.id.toRegisit_btn).performClick();
        Intent next = Screens.nextStarted(login.get());
        assertEquals(RegisitActivity.class.getName(), next.getComponent().getClassName());
        regisit = Screens.start(next);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void registersOnTheBoxAndPrefillsLogin() {
        fill(PHONE, "secret2", "secret2", true);
        regisit.findViewById(R.id.regisit_btn).performClick();
        // The screen closing is the success signal, so the checks below run only after it.
        Screens.waitUntil("the register screen to close", regisit::isFinishing, 15000);

        State.User u = servers.state().userByPhone(PHONE);
        assertNotNull("the stand-in stores the account", u);
        assertEquals(Journey.SHIP_ID, u.shipId);
        assertEquals("2,", u.jobs);
        // The stored value is the lowercase SHA-1 of the password, not the password itself.
        assertEquals(EncryptionUtil.getSha1("secret2").toLowerCase(), u.sha1);
        // Registration also changes the box's localStatus to 1.
        assertEquals("the box learns its approval", "1", servers.state().localBox().localStatus);

        // Pausing and resuming the login screen is what makes it refill the phone field that the
        // assertions read.
        login.pause().resume();
        assertEquals(PHONE, text(login.get(), R.id.phone_et));
        assertEquals("the password is not kept", "", text(login.get(), R.id.pwd_et));
    }

    @Test
    public void formAndBoxRulesKeepTheScreenOpen() {
        // Each fill fixes the fault of the one before and adds one new fault, so each click meets
        // a single rule: first a seven-digit phone, then passwords that differ, then no job
        // checked.
        fill("1380000", "secret2", "secret2", true);
        expectToast(R.string.phone_not_correct);
        fill(PHONE, "secret2", "secret3", false);
        expectToast(R.string.password_same);
        fill(PHONE, "secret2", "secret2", false);
        expectToast(R.string.select_job);

        // coreStatus 2 gives the under-review toast; it is set back to 1 so that the next case
        // reaches the duplicate-phone check.
        servers.state().localBox().coreStatus = "2";
        fill(PHONE, "secret2", "secret2", true);
        expectToast(R.string.underreview);
        servers.state().localBox().coreStatus = "1";

        fill(Journey.PHONE, "secret2", "secret2", true);
        expectToast(R.string.Phone_already_exists);
        // After five refusals the screen is still open and no account has been stored for PHONE.
        assertFalse(regisit.isFinishing());
        assertNull(servers.state().userByPhone(PHONE));

        // the core the box names is out of reach: its error is shown and the screen is free again
        SPUtils.getInstance().put("ip", "127.0.0.1:9");
        // Both the stored ip and the static base URL point at an address where the connection
        // fails, so the request cannot reach the core.
        Constants.BASE_RELEASE_URL = "http://127.0.0.1:9/";
        fill(PHONE, "secret2", "secret2", true);
        regisit.findViewById(R.id.regisit_btn).performClick();
        // The toast carries the exception text, so ConnectException appearing in it shows the
        // request failed to connect.
        Screens.waitUntil("the failure", () -> String.valueOf(Screens.toast()).contains("ConnectException"), 15000);
        // The loading dialog must be closed after the failure, which is what leaves the screen
        // free for another try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private void fill(String phone, String pwd, String again, boolean captain) {
        ((EditText) regisit.findViewById(R.id.phonenum_et)).setText(phone);
        ((EditText) regisit.findViewById(R.id.pwdnum_et)).setText(pwd);
        ((EditText) regisit.findViewById(R.id.surepwd_et)).setText(again);
        ((CheckBox) regisit.findViewById(R.id.captain)).setChecked(captain);
    }

    private void expectToast(int message) {
        String text = regisit.getString(message);
        regisit.findViewById(R.id.regisit_btn).performClick();
        // Polled because the toast appears only after the click's work has run; its text must
        // equal the string exactly.
        Screens.waitUntil("the toast " + text, () -> text.equals(Screens.toast()), 15000);
    }

    private static String text(LoginActivity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }
}
