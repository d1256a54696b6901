/*
 * The only date state is month, and drawing, hit testing and the reported dates are all derived
 * from it; the three public setters change it and call invalidate so onDraw repaints. onMeasure
 * must run before onDraw or onTouchEvent, because it sets the cell width and the row heights used
 * to map between positions and cells. onTouchEvent checks that a touch went down and up in the
 * same cell, and onTap then turns that cell into a listener call.
 */
package com.norrofen.hifish.found.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Month calendar drawn on a canvas: a title row with the month ("yyyy年M月") between a left and a
 * right arrow, a row of weekday names starting on Sunday, and six rows of days. Taps are reported
 * through {@link onClickListener}; a day is reported as "yyyy年MM月dd日". The arrows only report
 * the tap, the owner moves the month with {@link #monthChange(int)}.
 */
public class CustomCalendar extends View {

    private static final String TITLE_PATTERN = "yyyy年M月";
    private static final String DAY_PATTERN = "yyyy年MM月dd日";
    /**
     * Six rows fit every month: a 31-day month starting on Saturday puts day 1 in cell 6 and day
     * 31 in cell 36, which is row 5 of rows 0 to 5.
     */
    private static final int ROWS = 6;

    /**
     * First day of the month on show.
     */
    private Calendar month;
    private onClickListener listener;
    private String[] weekNames;
    private Paint textPaint;
    private Paint todayPaint;
    private float cellWidth;
    private float titleHeight;
    private float weekHeight;
    private float rowHeight;
    private float downX;
    private float downY;

    public interface onClickListener {
        void onLeftRowClick();

        void onRightRowClick();

        void onTitleClick(String string, Date date);

        /**
         * id is the column, 0 for Sunday to 6 for Saturday.
         */
        void onWeekClick(int id, String showWeek);

        /**
         * id is the day of the month.
         */
        void onDayClick(int id, String showDay);
    }

    public CustomCalendar(Context context) {
        this(context, null);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        month = Calendar.getInstance();
        toFirstDay(month);
        // getShortWeekdays is indexed by the Calendar day constants, SUNDAY (1) to SATURDAY (7),
        // with index 0 unused. SUNDAY + i therefore maps columns 0 to 6 onto Sunday to Saturday in
        // the default locale.
        String[] shortWeekdays = new DateFormatSymbols().getShortWeekdays();
        weekNames = new String[7];
        for (int i = 0; i < 7; i++) {
            weekNames[i] = shortWeekdays[Calendar.SUNDAY + i];
        }
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        todayPaint = new Paint(textPaint);
        todayPaint.setColor(Color.RED);
        setBackgroundColor(Color.WHITE);
    }

    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the month written as "yyyy年M月", e.g. "2019年4月". Text in another form leaves the
     * month as it is.
     */
    public void setRenwu(String month) {
        try {
            Date date = new SimpleDateFormat(TITLE_PATTERN).parse(month);
            this.month.setTime(date);
            toFirstDay(this.month);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        invalidate();
    }

    /**
     * Draws the calendar again.
     */
    public void setRenwu() {
        invalidate();
    }

    /**
     * Moves the shown month by change months, -1 back and 1 forward.
     */
    public void monthChange(int change) {
        // Calendar.add rolls over the year, so January 2020 with -1 becomes December 2019; the day
        // stays at 1, so no month-length clamping is involved.
        month.add(Calendar.MONTH, change);
        invalidate();
    }

    private static void toFirstDay(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no usable width (an UNSPECIFIED mode or a zero size) the view falls back to 44dp
        // per column, 308dp in all.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            width = (int) (7 * 44 * density);
        }
        cellWidth = width / 7f;
        // Heights scale with the column width: with 44px cells the title is 44, the weekday row
        // 30.8 and each day row 35.2, for a total of 44 + 30.8 + 6 × 35.2 = 286px.
        titleHeight = cellWidth;
        weekHeight = cellWidth * 0.7f;
        rowHeight = cellWidth * 0.8f;
        int height = (int) (titleHeight + weekHeight + ROWS * rowHeight);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    /**
     * Column of the first day, 0 for Sunday.
     */
    private int firstColumn() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a month starting on a Wednesday
        // (4) gives column 3.
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private String title() {
        return new SimpleDateFormat(TITLE_PATTERN).format(month.getTime());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // ascent is negative and descent positive, so subtracting their average from a row's
        // middle gives the baseline that centres the text vertically in that row.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        float titleY = titleHeight / 2 - textOffset;
        canvas.drawText("<", cellWidth / 2, titleY, textPaint);
        canvas.drawText(title(), getWidth() / 2f, titleY, textPaint);
        canvas.drawText(">", getWidth() - cellWidth / 2, titleY, textPaint);

        float weekY = titleHeight + weekHeight / 2 - textOffset;
        for (int i = 0; i < 7; i++) {
            canvas.drawText(weekNames[i], cellWidth * i + cellWidth / 2, weekY, textPaint);
        }

        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == month.get(Calendar.MONTH);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int first = firstColumn();
        for (int day = 1; day <= days; day++) {
            // Day d sits in cell first + d - 1, counted row by row; with the 1st in column 3, day
            // 10 is cell 12, which is row 1, column 5.
            int cell = first + day - 1;
            float x = cellWidth * (cell % 7) + cellWidth / 2;
            float y = titleHeight + weekHeight + rowHeight * (cell / 7) + rowHeight / 2 - textOffset;
            Paint paint = thisMonth && day == today.get(Calendar.DAY_OF_MONTH) ? todayPaint : textPaint;
            canvas.drawText(String.valueOf(day), x, y, paint);
        }
    }

    /**
     * A tap counts where the finger went down and came up in the same cell.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                // The column and row of the down point and the up point must match, so a drag into
                // another cell is ignored; with no listener set, every tap is ignored.
                if (listener != null && (int) (x / cellWidth) == (int) (downX / cellWidth) && row(y) == row(downY)) {
                    onTap(x, y);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * -2 for the title row, -1 for the weekday row, 0.. for the rows of days.
     */
    private int row(float y) {
        if (y < titleHeight) {
            return -2;
        }
        if (y < titleHeight + weekHeight) {
            return -1;
        }
        return (int) ((y - titleHeight - weekHeight) / rowHeight);
    }

    private void onTap(float x, float y) {
        // x past the right edge would give column 7, and the clamp maps it to 6.
        int column = Math.min(6, Math.max(0, (int) (x / cellWidth)));
        int row = row(y);
        if (row == -2) {
            if (column == 0) {
                listener.onLeftRowClick();
            } else if (column == 6) {
                listener.onRightRowClick();
            } else {
                listener.onTitleClick(title(), month.getTime());
            }
        } else if (row == -1) {
            listener.onWeekClick(column, weekNames[column]);
        } else {
            // This inverts the drawing formula: with the 1st in column 3, row 0 column 1 gives day
            // -1 and is ignored, while row 1 column 5 gives day 10.
            int day = row * 7 + column - firstColumn() + 1;
            if (day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                // The day is set on a clone, so month keeps pointing at the 1st.
                Calendar calendar = (Calendar) month.clone();
                calendar.set(Calendar.DAY_OF_MONTH, day);
                listener.onDayClick(day, new SimpleDateFormat(DAY_PATTERN).format(calendar.getTime()));
            }
        }
    }
}
