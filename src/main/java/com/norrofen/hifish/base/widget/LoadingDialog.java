/*
 * Builds its whole view in code: a rounded, translucent black box holding a spinner above a white
 * message, set on a transparent window so only the box shows. The caller builds it once and calls
 * show. While it is up, setText can change the message, and close removes it. isShow reports
 * whether it is on screen.
 */
package com.norrofen.hifish.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal "please wait" box: a spinner over a message. The back key and taps outside do not close
 * it; the caller closes it with {@link #close()}.
 */
public class LoadingDialog {
    private final Dialog dialog;
    private final TextView messageTv;

    public LoadingDialog(Context context, String message) {
        // Sizes are given in dp and turned into pixels with the screen density; at density 2.0 the
        // padding is 40 px, the minimum width 240 px and the corner radius 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth((int) (120 * density));
        GradientDrawable background = new GradientDrawable();
        // ARGB colour: black with alpha 0xCC (204 of 255), so what is behind the box shows faintly
        // through it.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        box.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        box.addView(progressBar);

        messageTv = new TextView(context);
        messageTv.setTextColor(Color.WHITE);
        messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setPadding(0, (int) (10 * density), 0, 0);
        messageTv.setText(message);
        box.addView(messageTv);

        dialog = new Dialog(context);
        // A window feature must be requested before setContentView, or Dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // Without a transparent window background the theme's dialog frame would show around
            // the rounded box.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public void show() {
        dialog.show();
    }

    public void close() {
        // Guarded so that calling close on a dialog that is not showing does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public void setText(String message) {
        messageTv.setText(message);
    }
}
