package com.norrofen.hifish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.LoginActivity;
import com.norrofen.hifish.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app starts from its launcher and, with nobody logged in, goes to the login screen.
 * Also the README's start command: with the stand-in servers up, it prints what the login
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashGoesToLoginWhenNobodyIsLoggedIn() throws Exception {
        StubServers servers = Journey.servers();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Screens.idle(3000);
            Intent next = Screens.nextStarted(splash);
            assertNotNull("the splash screen starts the next screen", next);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            LoginActivity login = Screens.start(next);
            System.out.println("Screen " + login.getClass().getSimpleName() + ": " + Screens.texts(login));
        } finally {
            servers.stop();
        }
    }
}
