package com.norrofen.hifish.mine;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.mine.ui.fragment.MineFragment;
import com.norrofen.hifish.ui.MainActivity;

import org.robolectric.shadows.ShadowDialog;

/** Test helpers of the mine tab: the way a person moves from the main screen through its screens. */
final class MineFlow {
    private MineFlow() {
    }

    /**
     * Empties the app's SPUtils store. utilcode keeps its SPUtils instance (and the preferences it
     * holds) in a static across Robolectric tests, so a login of an earlier test would still count.
     */
    static void forgetLogin() {
        com.blankj.utilcode.util.SPUtils.getInstance().clear(true);
    }

    /** Taps the "mine" tab of the main screen; returns its fragment. */
    static MineFragment mineTab(MainActivity main) {
        return (MineFragment) tab(main, R.string.mine);
    }

    /** Taps the tab with this title on the main screen; returns the fragment it shows. */
    static Fragment tab(MainActivity main, int title) {
        View tab = Screens.findText(main.findViewById(R.id.home_bottomBar), main.getString(title));
        assertNotNull("the tab " + main.getString(title), tab);
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        Screens.idle(100);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        throw new AssertionError("no tab is shown");
    }

    /** Taps the view with this id on the screen and opens the screen it starts. */
    static <T extends Activity> T open(Activity from, View root, int id) throws Exception {
        root.findViewById(id).performClick();
        Intent next = Screens.nextStarted(from);
        assertNotNull("a screen is started", next);
        return Screens.start(next);
    }

    static <T extends Activity> T open(Activity from, int id) throws Exception {
        return open(from, from.getWindow().getDecorView(), id);
    }

    /** The settings screen, from the main screen's mine tab. */
    static <T extends Activity> T settings(MainActivity main) throws Exception {
        return open(main, mineTab(main).getView(), R.id.toSetting_btn);
    }

    /** The first visible text field whose hint is {@code hint}, or null. */
    static View withHint(View v, String hint) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && hint.equals(String.valueOf(((TextView) v).getHint()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withHint(g.getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button with this text on the dialog shown last. */
    static void tapInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", d);
        View button = Screens.findText(d.getWindow().getDecorView(), text);
        assertNotNull("the dialog has " + text, button);
        button.performClick();
    }

    /** The texts of the dialog shown last (empty when none is showing). */
    static java.util.List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? new java.util.ArrayList<String>() : Screens.texts(d.getWindow().getDecorView());
    }

    /** Taps row {@code position} of a list (laid out tall enough to hold every row). */
    static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " of the list", row);
        row.itemView.performClick();
    }
}
