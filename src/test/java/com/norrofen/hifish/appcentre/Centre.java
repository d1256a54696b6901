package com.norrofen.hifish.appcentre;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.found.adapter.AppListAdapter;
import com.norrofen.hifish.found.entity.AppEntity;
import com.norrofen.hifish.found.ui.fragment.FoundFragment;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.LoginActivity;
import com.norrofen.hifish.ui.MainActivity;
import com.norrofen.hifish.ui.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Test helpers of the app centre: the ship's apps, the tab, its tiles and the pages' bridge. */
final class Centre {
    /** Name on the core, folder on the box. */
    static final String[][] APPS = {
            {"轮机在线咨询", "turbine"}, {"海务在线咨询", "haiwu"}, {"IT在线咨询", "IT"}, {"通导在线咨询", "tongdao"},
            {"电气在线咨询", "dianqi"}, {"新闻", "newslist"}, {"海图", "dist"}, {"邮箱", "email"}};

    private Centre() {
    }

    /** Grants the ship the consultations, news, sea chart and mail apps. */
    static void grantApps(StubServers s) {
        for (int k = 0; k < APPS.length; k++) {
            s.state().apps.addApp(Journey.SHIP_ID, APPS[k][0], APPS[k][1], "1", k + 1, true);
        }
    }

    private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();

    /** Starts the activity the intent names, as the system would, and keeps it to close it later. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    /** Journey.toMain, keeping the screens to close them later. */
    static MainActivity toMain() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        OPEN.add(splash);
        Screens.idle(3000);
        LoginActivity login = start(Screens.nextStarted(splash.get()));
        Intent main = Journey.logIn(login, Journey.PHONE, Journey.PASSWORD);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return start(main);
    }

    /**
     * Closes the screens started here (the person leaves them): they stop listening to the events
     * and broadcasts of the tests that follow.
     */
    static void closeAll() throws Exception {
        for (int k = OPEN.size() - 1; k >= 0; k--) {
            try {
                OPEN.get(k).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed
            }
        }
        OPEN.clear();
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** The app of the grid with this name on the core. */
    static AppEntity app(FoundFragment found, String name) {
        RecyclerView grid = found.getView().findViewById(R.id.app_recy);
        for (AppEntity a : ((AppListAdapter) grid.getAdapter()).getData()) {
            if (a.appName.equals(name)) {
                return a;
            }
        }
        return null;
    }

    /** Taps the app centre tab and waits until its grid shows the apps. */
    static FoundFragment open(MainActivity main) {
        tab(main).performClick();
        FoundFragment found = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FoundFragment) {
                found = (FoundFragment) f;
            }
        }
        final RecyclerView grid = found.getView().findViewById(R.id.app_recy);
        Screens.waitUntil("the app list", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0
                && grid.getChildCount() > 0, 10000);
        return found;
    }

    /** The grid's tile that shows this name (null when none does). */
    static View tile(FoundFragment found, String shownName) {
        RecyclerView grid = found.getView().findViewById(R.id.app_recy);
        Screens.idle(100);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (shownName.equals(((TextView) row.findViewById(R.id.app_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    static boolean marked(FoundFragment found, String shownName) {
        return tile(found, shownName).findViewById(R.id.red_point).getVisibility() == View.VISIBLE;
    }

    /** Whether the main screen's app centre tab shows its red point. */
    static boolean tabMarked(MainActivity main) {
        ViewGroup iconBox = (ViewGroup) ((ViewGroup) ((ViewGroup) tab(main)).getChildAt(0)).getChildAt(0);
        return iconBox.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    /** The page address the screen's BridgeWebView loads, once it has loaded one. */
    static String page(Activity screen, int webViewId) {
        final BridgeWebView web = screen.findViewById(webViewId);
        Screens.waitUntil("the page to load", () -> Shadows.shadowOf(web).getLastLoadedUrl() != null, 10000);
        // the page has loaded: the bridge's script goes into it
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return url;
    }

    /**
     * What the page's script does: calls the Java handler registered under this name through the
     * bridge's Java side; an answer, if callbackId is set, goes back in a script evaluated in the page.
     */
    static void fromPage(Activity screen, int webViewId, String handler, String data, String callbackId)
            throws Exception {
        BridgeWebView web = screen.findViewById(webViewId);
        Object nativeSide = Shadows.shadowOf(web).getJavascriptInterface("__WebViewJavascriptBridgeNative");
        Method invoke = nativeSide.getClass().getMethod("invoke", String.class, String.class, String.class);
        invoke.setAccessible(true);
        invoke.invoke(nativeSide, handler, data, callbackId);
        Screens.idle(100);
    }

    static String lastScript(Activity screen, int webViewId) {
        BridgeWebView web = screen.findViewById(webViewId);
        return Shadows.shadowOf(web).getLastEvaluatedJavascript();
    }

    /** The bottom bar's app centre tab (its title is the only unclickable text with that name). */
    static View tab(MainActivity main) {
        View tab = find(main.findViewById(R.id.home_bottomBar), main.getString(R.string.tab_found));
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        return tab;
    }

    static View find(View v, String text) {
        if (v instanceof TextView && !v.isClickable() && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = find(g.getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
