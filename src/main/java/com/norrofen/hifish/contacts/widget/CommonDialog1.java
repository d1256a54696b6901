/*
 * This dialog builds the same rounded card as the confirmation dialog, with no title and one
 * full-width ensure button. The button's only action is to dismiss, and this class offers no way
 * to change that. A caller that must react to the close can only do so through the Dialog's own
 * dismiss or cancel callbacks. setContent fills the message, and onStart sets the window to 80% of
 * the screen width.
 */
package com.norrofen.hifish.contacts.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrofen.hifish.R;

/**
 * Notice dialog: a message and a single ensure button (R.string.ensure) that closes it.
 * The view is built in code.
 */
public class CommonDialog1 extends Dialog {

    private final TextView mContentTv;

    public CommonDialog1(Context context) {
        super(context);
        // Has to run before setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        mContentTv = new TextView(context);
        mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContentTv.setTextColor(Color.parseColor("#333333"));
        mContentTv.setGravity(Gravity.CENTER);
        // The minimum height keeps a short or empty message from shrinking the card below 60 dp.
        mContentTv.setMinHeight(dp(60));
        mContentTv.setPadding(dp(20), dp(18), dp(20), dp(18));
        root.addView(mContentTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView ensureBtn = new TextView(context);
        ensureBtn.setText(context.getString(R.string.ensure));
        ensureBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ensureBtn.setTextColor(Color.parseColor("#2F8CEB"));
        ensureBtn.setGravity(Gravity.CENTER);
        ensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The button fills the row on its own, so it needs no weight; its height is a fixed 48 dp
        // touch target.
        root.addView(ensureBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window lets the rounded white card show its corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // Applied at each show, after the window exists. For example, a 720 px wide screen
            // gives a 576 px wide dialog.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setContent(String content) {
        mContentTv.setText(content);
    }

    private int dp(float value) {
        // Rounds dp to the nearest pixel; for example, 8 dp at density 1.5 is 12.5, which gives
        // 12.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
