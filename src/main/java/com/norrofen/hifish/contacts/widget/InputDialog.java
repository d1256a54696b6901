/*
 * The dialog builds a rounded card with a title, a one-line text field and two equal buttons.
 * Cancel is fixed to dismiss. The ensure button has no listener until setOnEnsureClickListener
 * gives it one; until then, tapping it does nothing. The usual order is setTitle, an optional
 * setContent to pre-fill, then setOnEnsureClickListener, where the listener reads getContent() and
 * calls dismiss() when it accepts the text. onStart sets the window to 80% of the screen width on
 * every show.
 */
package com.norrofen.hifish.contacts.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrofen.hifish.R;

/**
 * Text input dialog (e.g. a group name): title, a one-line input, and a cancel and an ensure
 * button. Cancel closes the dialog; the ensure listener reads getContent() and decides itself
 * whether to close. The view is built in code.
 */
public class InputDialog extends Dialog {

    private final TextView mTitleTv;
    private final EditText mInputEt;
    private final TextView mEnsureBtn;

    public InputDialog(Context context) {
        super(context);
        // Must precede setContentView; Android rejects window features after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        mTitleTv = new TextView(context);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleTv.setTextColor(Color.BLACK);
        mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setPadding(dp(20), dp(18), dp(20), 0);
        // Unlike the confirmation dialog, the title is never hidden, so its top padding takes
        // space even when no title was set.
        root.addView(mTitleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mInputEt = new EditText(context);
        // Single line with a plain text input type means Enter does not add a line break, so the
        // value stays one line.
        mInputEt.setSingleLine(true);
        mInputEt.setInputType(InputType.TYPE_CLASS_TEXT);
        mInputEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The field has margins instead of padding, which keeps its underline inset 20 dp from the
        // card edges.
        inputParams.setMargins(dp(20), dp(14), dp(20), dp(14));
        root.addView(mInputEt, inputParams);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The cancel button stays local because nothing changes it after construction; ensure is a
        // field so its text and listener can be set later.
        TextView cancelBtn = button(context, context.getString(R.string.cancel), Color.parseColor("#666666"));
        mEnsureBtn = button(context, context.getString(R.string.ensure), Color.parseColor("#2F8CEB"));
        buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0, dp(48), 1));
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(mEnsureBtn, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // No setter replaces this listener, so cancel always just closes the dialog.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background keeps the rounded corners visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // The width follows the current screen on each show. For example, 1440 px gives 1152
            // px.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
    }

    /** Pre-fills the input (e.g. the current group name). */
    public void setContent(String content) {
        mInputEt.setText(content);
        // Moves the cursor after the pre-filled text so typing appends to it. For example, "Crew"
        // leaves the cursor at 4.
        if (content != null) {
            mInputEt.setSelection(mInputEt.getText().length());
        }
    }

    public String getContent() {
        // Returns the text exactly as typed, untrimmed, and an empty string when the field is
        // empty, so the caller must check for blanks.
        return mInputEt.getText().toString();
    }

    public void setEnsure(String ensure) {
        mEnsureBtn.setText(ensure);
    }

    public void setOnEnsureClickListener(View.OnClickListener listener) {
        // This is the only listener ensure ever gets. It replaces nothing, and it must call
        // dismiss() itself for the dialog to close.
        mEnsureBtn.setOnClickListener(listener);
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
        // Adding 0.5 before the cast rounds to the nearest pixel.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
