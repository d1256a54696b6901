package com.norrofen.hifish.voyage;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norrofen.hifish.Screens;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** What a person does on the voyage and log screens: tap a text, answer a dialog, pick from a popup list. */
final class Ui {
    private Ui() {
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is open", d);
        return d;
    }

    static View dialogRoot() {
        return dialog().getWindow().getDecorView();
    }

    /** The window added last over the activity (an open popup list). */
    static View popup(Activity a) {
        Screens.idle(100);
        ShadowWindowManagerImpl wm = Shadow.extract(a.getWindowManager());
        List<View> views = wm.getViews();
        return views.get(views.size() - 1);
    }

    /** Sets the number pickers of the open date (year, month, day) or time (hour, minute) dialog and confirms. */
    static void pick(String ensure, int... values) {
        View root = dialogRoot();
        List<NumberPicker> pickers = new ArrayList<>();
        collect(root, pickers);
        for (int i = 0; i < values.length; i++) {
            pickers.get(i).setValue(values[i]);
        }
        Screens.tap(root, ensure);
    }

    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
