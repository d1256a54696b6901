package com.norrofen.hifish.chat.utils;

import com.blankj.utilcode.util.StringUtils;
import com.norrofen.hifish.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats a chat timestamp (epoch milliseconds) relative to the device's current date, in the
 * default time zone: same day gives HH:mm; the previous day gives "yesterday HH:mm"; two to six
 * days back in the same week gives the weekday name and HH:mm; other dates of this year use the
 * timeformat resource and other years the yeartimeformat resource, both followed by HH:mm.
 */
public class ChatDataFormatUtils {

    public static String getNewChatTime(long time) {
        Calendar today = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(time);

        String timeFormat = StringUtils.getString(R.string.timeformat) + "  HH:mm";
        String yearTimeFormat = StringUtils.getString(R.string.yeartimeformat) + "  HH:mm";

        int dayDiff = today.get(Calendar.DAY_OF_YEAR) - other.get(Calendar.DAY_OF_YEAR);
        if (today.get(Calendar.YEAR) != other.get(Calendar.YEAR)) {
            if (today.get(Calendar.YEAR) - other.get(Calendar.YEAR) != 1) {
                return format(time, yearTimeFormat);
            }
            dayDiff += other.getActualMaximum(Calendar.DAY_OF_YEAR);
            timeFormat = yearTimeFormat;
        }
        switch (dayDiff) {
            case 0:
                return format(time, "HH:mm");
            case 1:
                return StringUtils.getString(R.string.yesterday) + " " + format(time, "HH:mm");
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                if (today.get(Calendar.WEEK_OF_YEAR) == other.get(Calendar.WEEK_OF_YEAR)) {
                    return getDayName(other.get(Calendar.DAY_OF_WEEK)) + " " + format(time, "HH:mm");
                }
                return format(time, timeFormat);
            default:
                return format(time, timeFormat);
        }
    }

    private static String getDayName(int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return StringUtils.getString(R.string.sunday);
            case Calendar.MONDAY:
                return StringUtils.getString(R.string.monday);
            case Calendar.TUESDAY:
                return StringUtils.getString(R.string.tuesday);
            case Calendar.WEDNESDAY:
                return StringUtils.getString(R.string.wednesday);
            case Calendar.THURSDAY:
                return StringUtils.getString(R.string.thursday);
            case Calendar.FRIDAY:
                return StringUtils.getString(R.string.friday);
            default:
                return StringUtils.getString(R.string.saturday);
        }
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
