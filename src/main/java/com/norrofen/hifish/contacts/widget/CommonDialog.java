/*
 * The dialog draws a white card with rounded corners and a transparent window behind it, so the
 * corners show. The title stays collapsed until setTitle gives it non-empty text. The two buttons
 * share one row equally, with a hairline divider between them. Each button starts with a listener
 * that only dismisses. A listener set through setOnEnsureClickListener or setOnCancelClickListener
 * takes its place, so it must call dismiss() itself if the dialog should close. onStart sizes the
 * window to 80% of the screen width each time the dialog is shown.
 */
package com.norrofen.hifish.contacts.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
 * Confirmation dialog: optional title, a message, and a cancel and an ensure button.
 * The button texts default to R.string.cancel / R.string.ensure; both buttons only close the
 * dialog until a listener is set. The view is built in code.
 */
public class CommonDialog extends Dialog {

    private final TextView mTitleTv;
    private final TextView mContentTv;
    private final TextView mCancelBtn;
    private final TextView mEnsureBtn;

    public CommonDialog(Context context) {
        super(context);
        // Must come before setContentView; Android refuses window features once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // dp() needs getContext(), which is usable here because super(context) has already run.
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        mTitleTv = new TextView(context);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleTv.setTextColor(Color.BLACK);
        mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setPadding(dp(20), dp(18), dp(20), 0);
        // GONE takes no space, so a dialog without a title starts directly with the message
        // padding.
        mTitleTv.setVisibility(View.GONE);
        root.addView(mTitleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mContentTv = new TextView(context);
        mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContentTv.setTextColor(Color.parseColor("#333333"));
        mContentTv.setGravity(Gravity.CENTER);
        mContentTv.setMinHeight(dp(60));
        mContentTv.setPadding(dp(20), dp(18), dp(20), dp(18));
        root.addView(mContentTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // The height is 1 raw pixel, not 1 dp, so the line stays a hairline at any density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mCancelBtn = button(context, context.getString(R.string.cancel), Color.parseColor("#666666"));
        mEnsureBtn = button(context, context.getString(R.string.ensure), Color.parseColor("#2F8CEB"));
        // A width of 0 with weight 1 on both buttons splits the row equally around the 1-pixel
        // divider.
        buttons.addView(mCancelBtn, new LinearLayout.LayoutParams(0, dp(48), 1));
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(mEnsureBtn, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // One listener instance serves both buttons until a caller replaces either of them.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        mCancelBtn.setOnClickListener(close);
        mEnsureBtn.setOnClickListener(close);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Without a transparent window background, the default dialog background would show
            // square corners behind the rounded card.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // Recomputed on every show, so a change in screen width between shows is picked up.
            // For example, a width of 1080 px gives 864 px.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
        // A null or empty title hides the view again; for example, setTitle("") collapses a title
        // shown earlier.
        mTitleTv.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        // The resource text goes through the CharSequence overload, so the same show-or-hide rule
        // applies.
        setTitle(getContext().getString(titleId));
    }

    public void setContent(String content) {
        mContentTv.setText(content);
    }

    /** Colour of the message text. */
    public void setTextColor(int color) {
        // Only the message changes colour; the title and buttons keep their own colours.
        mContentTv.setTextColor(color);
    }

    public void setEnsure(String ensure) {
        mEnsureBtn.setText(ensure);
    }

    public void setCancel(String cancel) {
        mCancelBtn.setText(cancel);
    }

    public void setOnEnsureClickListener(View.OnClickListener listener) {
        mEnsureBtn.setOnClickListener(listener);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        mCancelBtn.setOnClickListener(listener);
    }

    private TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setClickable(true);
        return button;
    }

    private int dp(float value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
