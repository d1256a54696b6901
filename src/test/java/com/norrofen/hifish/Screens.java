package com.norrofen.hifish;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Test helpers: drive the screens the way the app joins them, and read what they show. */
public final class Screens {
    private Screens() {
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            } else if (h != null && h.length() > 0) {
                out.add("[" + h + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Lets the main looper run for the given time. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the main looper, letting background work (network calls to the stand-ins) finish,
     * until the condition holds; fails after the timeout.
     */
    public static void waitUntil(String what, java.util.function.BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for: " + what);
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity that {@code from} started, or null. */
    public static Intent nextStarted(Activity from) {
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        lastStarted = c;
        return c.get();
    }

    private static ActivityController<? extends Activity> lastStarted;

    /** The user leaves the screen started last (another app comes to the front) and comes back to it. */
    public static void leaveAndReturn(Activity screen) {
        org.junit.Assert.assertSame(screen, lastStarted.get());
        lastStarted.pause().stop().restart().start().resume();
        idle(100);
    }

    /** The text of the toast shown last (utilcode's ToastUtils puts it in the toast's own view), or null. */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        View message = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return message instanceof TextView ? ((TextView) message).getText().toString()
                : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The first shown view under root whose text is exactly this, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text, or the clickable box around it (as a tab). */
    public static void tap(View root, String text) {
        View v = findText(root, text);
        org.junit.Assert.assertNotNull("shown: " + text + " in " + texts(root), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(100);
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        waitUntil("the toast " + text, () -> text.equals(toast()), 10000);
    }
}
