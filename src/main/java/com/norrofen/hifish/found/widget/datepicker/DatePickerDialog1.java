/*
 * Shows a dialog with three scroll pickers for year, month and day, all built in code, and reports
 * the chosen date through OnDateSelectedListener. The Builder adds one to each of the caller's
 * zero-based start positions, and the private constructor only stores the results. onCreate turns
 * those values into pickers and clamps each into its range. A shared change listener on the year
 * and month pickers resizes the day picker through daysOf. Confirm dismisses and passes on the
 * three picker values; the cancel button goes through Dialog.cancel and therefore through the
 * cancel listener set in onCreate.
 */
package com.norrofen.hifish.found.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a year, month and day. The Builder takes the start selection as zero-based positions:
 * year position i is year i + 1, month position i is month i + 1, day position i is day i + 1
 * (so callers pass year - 1, month - 1, day - 1). Without them the dialog opens at today.
 * Confirm hands {year, month (1-12), day} to the listener; cancel, back or a tap outside call
 * onCancel.
 */
public class DatePickerDialog1 extends Dialog implements View.OnClickListener {

    /**
     * Bounds of the year picker; a start year outside 1900..2100 is moved to the nearer bound by
     * newPicker.
     */
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private Context context;
    private OnDateSelectedListener onDateSelectedListener;
    /**
     * The real year, month (1-12) and day, already shifted up by one in Builder.create; they are
     * used only as starting values.
     */
    private int year;
    private int month;
    private int day;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private Button cancelBtn;
    private Button confirmBtn;

    public interface OnDateSelectedListener {
        /**
         * date[0] is the year, date[1] the month (1-12), date[2] the day of the month.
         */
        void onDateSelected(int[] date);

        void onCancel();
    }

    private DatePickerDialog1(Context context, OnDateSelectedListener onDateSelectedListener, int year, int month, int day) {
        super(context);
        this.context = context;
        this.onDateSelectedListener = onDateSelectedListener;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 16 dp rounded to whole pixels, e.g. 32 px at density 2.
        int padding = (int) (16 * dm.density + 0.5f);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding / 2);

        TextView titleTv = new TextView(context);
        titleTv.setTextColor(Color.BLACK);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTv.setText(R.string.date);
        root.addView(titleTv);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        yearPicker = newPicker(MIN_YEAR, MAX_YEAR, year, "%d");
        monthPicker = newPicker(1, 12, month, "%02d");
        // The day range comes from the clamped year and month the pickers actually hold, so a
        // start day past the month's end is clamped too, e.g. day 31 in April opens at 30.
        dayPicker = newPicker(1, daysOf(yearPicker.getValue(), monthPicker.getValue()), day, "%02d");
        // One listener serves both pickers because a month's length depends on the year and the
        // month together. NumberPicker.setMaxValue lowers the current value when it exceeds the
        // new maximum, so the selected day stays valid.
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Keeps the day list to the length of the chosen month, e.g. 31 becomes 29 in
                // February 2024.
                dayPicker.setMaxValue(daysOf(yearPicker.getValue(), monthPicker.getValue()));
            }
        };
        yearPicker.setOnValueChangedListener(monthLength);
        monthPicker.setOnValueChangedListener(monthLength);
        LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same LayoutParams object is shared by all three pickers, giving each a margin of
        // half the padding on both sides.
        pickerParams.setMargins(padding / 2, 0, padding / 2, 0);
        pickers.addView(yearPicker, pickerParams);
        pickers.addView(monthPicker, pickerParams);
        pickers.addView(dayPicker, pickerParams);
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
        // cancel(), which the cancel button uses, fires this listener, but dismiss() does not, so
        // the confirm path never reports onCancel.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onDateSelectedListener.onCancel();
            }
        });
    }

    /**
     * A value outside min..max is moved to the nearest end.
     */
    private NumberPicker newPicker(int min, int max, int value, final String pattern) {
        NumberPicker picker = new NumberPicker(context);
        // The range is set before setValue because the picker clamps any value to the range it
        // holds at that moment.
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Locale.US keeps ASCII digits whatever the device language; with "%02d" month 3
                // shows as 03, and with "%d" the year shows unpadded.
                return String.format(Locale.US, pattern, value);
            }
        });
        // Picking by scrolling only, so no keyboard opens.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private static int daysOf(int year, int month) {
        // clear() drops the current time fields, so only the year, month and day set next affect
        // the result.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months are zero-based, hence month - 1; for example year 2023, month 2 gives 28
        // and year 2024, month 2 gives 29.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmBtn) {
            dismiss();
            // The array is built from the pickers' current values, not from the year, month and
            // day fields, which only hold the start date.
            onDateSelectedListener.onDateSelected(new int[]{yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue()});
        } else if (v == cancelBtn) {
            // cancel() rather than dismiss(), so the OnCancelListener set in onCreate runs and the
            // caller receives onCancel.
            cancel();
        }
    }

    public static class Builder {
        private Context context;
        private OnDateSelectedListener onDateSelectedListener;
        private int selectYear;
        private int selectMonth;
        private int selectDay;

        /**
         * Starts at today's date.
         */
        public Builder(Context context) {
            this.context = context;
            Calendar today = Calendar.getInstance();
            // Year and day are lowered by one, and Calendar's month is already zero-based, so
            // create() adds one to all three and lands on today; e.g. 5 March 2024 is stored as
            // 2023, 2, 4.
            selectYear = today.get(Calendar.YEAR) - 1;
            selectMonth = today.get(Calendar.MONTH);
            selectDay = today.get(Calendar.DAY_OF_MONTH) - 1;
        }

        /**
         * Zero-based: 2018 selects the year 2019.
         */
        public void setSelectYear(int selectYear) {
            this.selectYear = selectYear;
        }

        /**
         * Zero-based: 0 selects January.
         */
        public void setSelectMonth(int selectMonth) {
            this.selectMonth = selectMonth;
        }

        /**
         * Zero-based: 0 selects the first day.
         */
        public void setSelectDay(int selectDay) {
            this.selectDay = selectDay;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
            this.onDateSelectedListener = onDateSelectedListener;
            return this;
        }

        public DatePickerDialog1 create() {
            // A listener must be set before create, since both confirm and cancel call it.
            return new DatePickerDialog1(context, onDateSelectedListener, selectYear + 1, selectMonth + 1, selectDay + 1);
        }
    }
}
