package com.norrofen.hifish;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.LoginActivity;
import com.norrofen.hifish.ui.MainActivity;
import com.norrofen.hifish.ui.SplashActivity;

import org.robolectric.Robolectric;

/**
 * Test helpers: the stand-in servers with one ship, its box and a registered user, and the way a
 * person goes from the app's start to its main screen.
 */
public final class Journey {
    public static final String SHIP_ID = "1";
    public static final String BOX_ID = "BOX-1";
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "secret1";

    private Journey() {
    }

    /**
     * Starts the stand-ins, on free ports of 127.0.0.1 that the app's address setting then names,
     * with a ship, an approved box bound to it and a registered user.
     */
    public static StubServers servers() throws Exception {
        StubServers s = StubServers.start(StubServers.HOST, 0, 0, 0, 0, 0, 0);
        Constants.BOX_PORT = s.boxPort();
        Constants.CORE_PORT = s.corePort();
        Constants.FILE_PORT = s.corePort();
        Constants.VMS_PORT = s.vmsPort();
        Constants.PUSH_PORT = s.pushPort();
        Constants.PUSH_SERVICE_PORT = s.pushServicePort();
        Constants.PUSH2_PORT = s.framedPort();
        Constants.useHost(StubServers.HOST);
        s.addShip(SHIP_ID, "Ship One");
        s.addBox(BOX_ID, SHIP_ID, true);
        s.addUser(PHONE, PASSWORD, SHIP_ID, "船长");
        return s;
    }

    /** From SplashActivity to the login screen. */
    public static LoginActivity toLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.idle(3000);
        Intent next = Screens.nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Screens.start(next);
    }

    /** Types the phone number and password and presses the login button; returns what the login screen started next. */
    public static Intent logIn(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        final Intent[] next = new Intent[1];
        Screens.waitUntil("the login screen to move on", () -> (next[0] = Screens.nextStarted(login)) != null, 10000);
        return next[0];
    }

    /** From the app's start, logged in as the registered user, to the main screen. */
    public static MainActivity toMain() throws Exception {
        Intent next = logIn(toLogin(), PHONE, PASSWORD);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Screens.start(next);
    }

    /** What the push client posts when the box pushes command 0 (new items wait). */
    public static void pushNewItems() {
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new com.norrofen.hifish.chat.entity.ReceiveUserEntity("0x00"));
    }
}
