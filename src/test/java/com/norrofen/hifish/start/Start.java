package com.norrofen.hifish.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.chat.thread.FetchFishThread;
import com.norrofen.hifish.tcp.SocketClient;
import com.norrofen.hifish.ui.MainActivity;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.HashSet;
import java.util.Set;

/** Test helpers of the start area: a fresh app state, the bottom-bar tabs, the started services, leftover threads. */
final class Start {
    private Start() {
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The title of the bottom-bar tab with this text (a tab: its icon box with the dot, then the title). */
    static TextView tabTitle(MainActivity main, String text) {
        for (TextView title : findAll(main.findViewById(R.id.home_bottomBar), text, new ArrayList<TextView>())) {
            View first = ((ViewGroup) title.getParent()).getChildAt(0);
            if (first instanceof FrameLayout && ((FrameLayout) first).getChildCount() == 2) {
                return title;
            }
        }
        throw new AssertionError("no tab " + text);
    }

    /** The red dot of the bottom-bar tab whose title is this text. */
    static View badge(MainActivity main, String text) {
        return ((FrameLayout) ((ViewGroup) tabTitle(main, text).getParent()).getChildAt(0)).getChildAt(1);
    }

    /** Taps the bottom-bar tab with this title and returns its fragment once shown. */
    static <F extends Fragment> F openTab(MainActivity main, int title, Class<F> cls) {
        View tab = tabTitle(main, main.getString(title));
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        Screens.idle(100);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static TextView find(View v, String text) {
        List<TextView> all = findAll(v, text, new ArrayList<TextView>());
        return all.isEmpty() ? null : all.get(0);
    }

    private static List<TextView> findAll(View v, String text, List<TextView> out) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                findAll(((ViewGroup) v).getChildAt(k), text, out);
            }
        }
        return out;
    }

    /** The services the app asked to start since the last call. */
    static List<Intent> startedServices() {
        List<Intent> out = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            out.add(i);
        }
        return out;
    }

    /** The intent of the started service of this class, or null. */
    static Intent startedService(List<Intent> started, Class<?> cls) {
        for (Intent i : started) {
            if (cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** The threads alive now. */
    static Set<Thread> threads() {
        return new HashSet<>(Thread.getAllStackTraces().keySet());
    }

    /**
     * Ends the threads started since {@code before} that run the app's background loops (the TCP
     * clients, the time and key services, the reference-data thread): they run for the process's
     * life and have no way to be stopped, and the next tests of this JVM must not meet them. The
     * singletons of the listener and the reference-data thread are dropped with their threads, so the
     * next start makes new ones.
     */
    @SuppressWarnings({"deprecation", "removal"})
    static void endAppThreads(Set<Thread> before) throws Exception {
        SocketClient.closeSocket();
        for (Thread t : threads()) {
            if (before.contains(t)) {
                continue;
            }
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().startsWith("com.norrofen.hifish.tcp.")
                        || e.getClassName().startsWith("com.norrofen.hifish.found.GetTimeService")
                        || e.getClassName().startsWith("com.norrofen.hifish.found.GetKeyService")
                        || e.getClassName().startsWith("com.norrofen.hifish.chat.thread.FetchFishThread")) {
                    t.stop();
                    t.join(2000);
                    break;
                }
            }
        }
        setStatic(SocketClient.class, "uniqueInstance", null);
        setStatic(FetchFishThread.class, "uniqueInstance", null);
    }
}
