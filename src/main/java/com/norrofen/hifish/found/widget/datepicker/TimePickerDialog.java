/*
 * Shows a dialog with hour and minute scroll pickers separated by a colon, built entirely in code,
 * and reports the choice through OnTimeSelectedListener. The Builder holds the context and
 * listener, and create passes the start hour and minute to the private constructor, which only
 * stores them. onCreate builds the layout and clamps each start value into its picker's range.
 * onClick is the only place where a result leaves the dialog.
 */
package com.norrofen.hifish.found.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norrofen.hifish.R;

import java.util.Locale;

/**
 * Picks an hour (0-23) and a minute (0-59). Built with
 * {@code new Builder(context).setOnTimeSelectedListener(l).create(hour, minute)}; the confirm
 * button hands {hour, minute} to the listener and closes the dialog, cancel only closes it.
 */
public class TimePickerDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OnTimeSelectedListener onTimeSelectedListener;
    /**
     * Start values only; the chosen time is read from the pickers, not from these fields.
     */
    private int hour;
    private int minute;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private Button cancelBtn;
    private Button confirmBtn;

    public interface OnTimeSelectedListener {
        /**
         * times[0] is the hour, times[1] the minute.
         */
        void onTimeSelected(int[] times);
    }

    private TimePickerDialog(Context context, OnTimeSelectedListener onTimeSelectedListener, int hour, int minute) {
        super(context);
        this.context = context;
        this.onTimeSelectedListener = onTimeSelectedListener;
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, while the window still accepts
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 16 dp rounded to whole pixels, e.g. 16 × 2.625 = 42, plus 0.5 gives 42.5, which becomes
        // 42 px.
        int padding = (int) (16 * dm.density + 0.5f);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding / 2);

        TextView titleTv = new TextView(context);
        titleTv.setTextColor(Color.BLACK);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTv.setText(R.string.selecttime);
        root.addView(titleTv);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        // Out-of-range start values are clamped, e.g. hour 25 opens at 23 and minute -5 opens at
        // 0.
        hourPicker = newPicker(0, 23, hour);
        minutePicker = newPicker(0, 59, minute);
        TextView colonTv = new TextView(context);
        colonTv.setText(":");
        colonTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The padding on both sides spaces the colon from the two pickers; all three views are
        // added with the layout's default wrap-content params.
        colonTv.setPadding(padding, 0, padding, 0);
        pickers.addView(hourPicker);
        pickers.addView(colonTv);
        pickers.addView(minutePicker);
        root.addView(pickers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        cancelBtn = new Button(context);
        cancelBtn.setText(R.string.cancel);
        confirmBtn = new Button(context);
        confirmBtn.setText(R.string.ensure);
        buttons.addView(cancelBtn);
        buttons.addView(confirmBtn);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    /**
     * A value outside min..max is moved to the nearest end.
     */
    private NumberPicker newPicker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        // The range is set before setValue because the picker clamps any value to the range it
        // holds at that moment.
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Both pickers pad to two digits, so 7:05 shows as 07 : 05; Locale.US keeps ASCII
                // digits.
                return String.format(Locale.US, "%02d", value);
            }
        });
        // Picking by scrolling only, so no keyboard opens.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmBtn) {
            dismiss();
            // The listener receives the values read at this moment, e.g. {7, 5}; the view's values
            // stay readable after dismiss.
            onTimeSelectedListener.onTimeSelected(new int[]{hourPicker.getValue(), minutePicker.getValue()});
        } else if (v == cancelBtn) {
            // dismiss(), not cancel(), and no cancel listener is registered, so the caller
            // receives no callback on cancel.
            dismiss();
        }
    }

    public static class Builder {
        private Context context;
        private OnTimeSelectedListener onTimeSelectedListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns the builder so the call can be chained into create.
         */
        public Builder setOnTimeSelectedListener(OnTimeSelectedListener onTimeSelectedListener) {
            this.onTimeSelectedListener = onTimeSelectedListener;
            return this;
        }

        /**
         * The dialog opens at hour:minute.
         */
        public TimePickerDialog create(int hour, int minute) {
            // The listener must be set before confirm is pressed, because onClick calls it
            // directly.
            return new TimePickerDialog(context, onTimeSelectedListener, hour, minute);
        }
    }
}
