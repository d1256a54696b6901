package com.norrofen.hifish.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.AppUtils;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.mine.ui.activity.ChangeLanguageActivity;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;
import com.norrofen.hifish.ui.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.Locale;

/**
 * The language changes to English from the settings, then back to Chinese and to English
 * again from the chat tab's language menu; each time the app starts anew in the chosen language,
 * the screens' labels too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MineLanguageTest.ShadowAppUtils.class)
public class MineLanguageTest {
    private StubServers servers;
    private Locale locale;

    /**
     * On a device relaunchApp(true) ends the app's process after starting its launcher screen;
     * that would end the test's process, so here only the start happens (the library's own code
     * with isKillProcess false).
     */
    @Implements(AppUtils.class)
    public static class ShadowAppUtils {
        @Implementation
        protected static void relaunchApp(boolean isKillProcess) {
            reflector(AppUtilsReflector.class).relaunchApp(false);
        }
    }

    @ForType(AppUtils.class)
    interface AppUtilsReflector {
        @Static
        @Direct
        void relaunchApp(boolean isKillProcess);
    }

    @Before
    public void setUp() throws Exception {
        locale = Locale.getDefault();
        MineFlow.forgetLogin();
        servers = Journey.servers();
    }

    @After
    public void tearDown() {
        servers.stop();
        MineFlow.forgetLogin();
        Locale.setDefault(locale);
    }

    private static int savedLanguage() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("language", -9);
    }

    /** The app starts anew: the launcher screen that was started, then (logged in) the main screen. */
    private static MainActivity relaunched() throws Exception {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent launcher = app.getNextStartedActivity();
        assertNotNull("the app is started anew", launcher);
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Screens.start(launcher);
        Screens.idle(3000);
        Intent next = Screens.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Screens.start(next);
    }

    @Test
    public void switchesToEnglishAndBack() throws Exception {
        MainActivity main = Journey.toMain();
        assertEquals("我的", main.getString(R.string.mine));

        ChangeLanguageActivity screen = MineFlow.open(MineFlow.settings(main), R.id.toChangeLanguage_btn);
        screen.findViewById(R.id.finishUpdSex_tv).performClick();
        assertEquals(screen.getString(R.string.firstselectlanguage), Screens.toast());
        MineFlow.tapRow((RecyclerView) screen.findViewById(R.id.language_recy), 1);
        screen.findViewById(R.id.finishUpdSex_tv).performClick();
        MineFlow.tapInDialog(screen.getString(R.string.ensure));
        assertEquals(1, savedLanguage());

        MainActivity english = relaunched();
        assertEquals("Me", english.getString(R.string.mine));
        assertEquals("Phone : " + Journey.PHONE, ((android.widget.TextView) MineFlow.mineTab(english).getView()
                .findViewById(R.id.minePhone_tv)).getText().toString());
        // the screens' own labels follow the language
        assertNotNull(Screens.findText(MineFlow.mineTab(english).getView(), "Settings"));
        assertNotNull(Screens.findText(MineFlow.tab(english, R.string.Fishing_log).getView(), "Create log"));
        Activity settings = MineFlow.settings(english);
        assertNotNull(Screens.findText(settings.getWindow().getDecorView(), "Change password"));
        assertNotNull(Screens.findText(settings.getWindow().getDecorView(), "Log out"));

        // back to Chinese from the chat tab's language menu
        View chat = MineFlow.tab(english, R.string.tab_chat).getView();
        assertNotNull(Screens.findText(chat, "Messages"));
        chat.findViewById(R.id.language_tv).performClick();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View chinese = menu.getContentView().findViewById(R.id.chinese_btn);
        chinese.performClick();
        assertEquals(0, savedLanguage());
        MainActivity chinese2 = relaunched();
        assertEquals("我的", chinese2.getString(R.string.mine));
        assertLabels(chinese2, "消息", "聊天", "通讯录", "应用中心");

        // and to English again from the same menu
        MineFlow.tab(chinese2, R.string.tab_chat).getView().findViewById(R.id.language_tv).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.english_btn).performClick();
        assertEquals(1, savedLanguage());
        assertLabels(relaunched(), "Messages", "Chat", "Contacts", "Apps");
    }

    /** The chat tab's header, then the bottom bar's tabs and the contacts' and app centre's headers. */
    private static void assertLabels(MainActivity main, String messages, String chat, String contacts, String apps) {
        assertNotNull(Screens.findText(main.findViewById(R.id.home_bottomBar), chat));
        assertNotNull(Screens.findText(MineFlow.tab(main, R.string.tab_chat).getView(), messages));
        assertNotNull(Screens.findText(MineFlow.tab(main, R.string.tab_contacts).getView(), contacts));
        assertNotNull(Screens.findText(MineFlow.tab(main, R.string.tab_found).getView(), apps));
    }
}
