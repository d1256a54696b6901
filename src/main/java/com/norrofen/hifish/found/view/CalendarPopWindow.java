/*
 * Wraps a CustomCalendar in a popup that opens on the current month and reports a tapped day
 * through EventBus as a CalDayEntity tagged with the position given at construction. Arrow taps
 * move the calendar one month and then, a second later, refresh its marks through mHandler.
 */
package com.norrofen.hifish.found.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.norrofen.hifish.R;
import com.norrofen.hifish.found.entity.norroFen.CalDayEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe custom Calendar
 */
public class CalendarPopWindow extends PopupWindow {

    private Context mContext;
    private LayoutInflater mInflater;
    private CustomCalendar cal;
    /**
     * Caller-supplied index that is copied into every posted CalDayEntity alongside the tapped
     * day.
     */
    private int position;
    private View mContentView;

    public CalendarPopWindow(Context context, int width, int height, int num) {
        super(context);
        position = num;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = mInflater.inflate(R.layout.layout_calendar_dialog, null);
        setContentView(mContentView);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.popmenu_animation);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // Returns true only for ACTION_OUTSIDE events; every other touch returns false and reaches
        // the calendar normally.
        setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == event.ACTION_OUTSIDE;//MotionEvent可点击外部区域消失
            }
        });
        initView();
        initListener();
    }

    private void initListener() {

    }

    private void initView() {
        cal = (CustomCalendar) mContentView.findViewById(R.id.cal);
        // The pattern gives the year, then 年, then the unpadded month, then 月; this is the month
        // key setRenwu receives on first display.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月");
        Date date = new Date();
        String s = sdf.format(date);
        cal.setRenwu(s);
        cal.setOnClickListener(new CustomCalendar.onClickListener() {
            @Override
            public void onLeftRowClick() {
                cal.monthChange(-1);
                // The thread only schedules a message; the delayed setRenwu call runs on
                // mHandler's thread, not on this one.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            notifyRenwu();
                        } catch (Exception e) {
                        }
                    }
                }.start();
            }

            @Override
            public void onRightRowClick() {
                cal.monthChange(1);
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            notifyRenwu();
                        } catch (Exception e) {
                        }
                    }
                }.start();
            }

            @Override
            public void onWeekClick(int id, String showWeek) {

            }

            @Override
            public void onDayClick(int id, String showDay) {
                // Posts on the default EventBus; the popup does not dismiss itself when a day is
                // tapped.
                EventBus.getDefault().post(new CalDayEntity(showDay, position));
            }

            @Override
            public void onTitleClick(String string, Date date) {

            }
        });
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the popup; construct the popup on the UI thread so that setRenwu updates the view there.
     */
    Handler mHandler = new Handler() {  // 处理接收的消息
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cal.setRenwu();
        }
    };

    private void notifyRenwu() throws InterruptedException {
        // Waits 1000 ms before refreshing; two quick arrow taps queue two refreshes.
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }
}
