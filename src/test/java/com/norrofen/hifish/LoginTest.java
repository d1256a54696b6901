package com.norrofen.hifish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.LoginActivity;
import com.norrofen.hifish.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** A registered account logs in from the app's start and reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        SPUtils.getInstance().clear();
        servers = Journey.servers();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void registeredUserLogsInAndReachesMain() throws Exception {
        MainActivity main = Journey.toMain();
        // Journey.toMain logs in as the user that Journey.servers() bound to SHIP_ID, which is why
        // the stored shipId must equal it.
        assertTrue(SPUtils.getInstance().getBoolean("isLogin"));
        assertFalse("the password is not kept", SPUtils.getInstance().contains("pwd"));
        assertEquals(Journey.SHIP_ID, SPUtils.getInstance().getString("shipId"));
        System.out.println("Screen MainActivity: " + Screens.texts(main));
    }

    /**
     * Copies the login screen's configuration and changes only its locale, so both translations of
     * R.string.hasnotnumber can be read without changing the running screen.
     */
    private static String unregistered(LoginActivity login, Locale locale) {
        Configuration c = new Configuration(login.getResources().getConfiguration());
        c.setLocale(locale);
        return login.createConfigurationContext(c).getString(R.string.hasnotnumber);
    }

    @Test
    public void wrongPasswordUnregisteredOrEmptyPhoneStaysOnLogin() throws Exception {
        LoginActivity login = Journey.toLogin();
        ((EditText) login.findViewById(R.id.phone_et)).setText(Journey.PHONE);
        ((EditText) login.findViewById(R.id.pwd_et)).setText("wrong-1");
        login.findViewById(R.id.login_btn).performClick();
        String refused = login.getString(R.string.userorpwdfailure);
        Screens.waitUntil("the toast " + refused, () -> refused.equals(Screens.toast()), 10000);

        ((EditText) login.findViewById(R.id.phone_et)).setText("13999999999");
        login.findViewById(R.id.login_btn).performClick();
        String unregistered = login.getString(R.string.hasnotnumber);
        Screens.waitUntil("the toast " + unregistered, () -> unregistered.equals(Screens.toast()), 10000);
        assertEquals("该号码未注册", unregistered(login, Locale.CHINA));
        assertEquals("This number is not registered", unregistered(login, Locale.ENGLISH));

        ((EditText) login.findViewById(R.id.phone_et)).setText("");
        ((EditText) login.findViewById(R.id.pwd_et)).setText(Journey.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        // There is no wait here, unlike the two cases above: the toast must already be shown right
        // after the click.
        assertEquals(login.getString(R.string.userorpwdnull), Screens.toast());

        // None of the three attempts started a screen or set the login flag.
        assertNull(Screens.nextStarted(login));
        assertFalse(login.isFinishing());
        assertFalse(SPUtils.getInstance().getBoolean("isLogin"));
    }
}
