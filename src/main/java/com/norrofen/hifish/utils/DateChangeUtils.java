/*
 * Converts date-time strings from one fixed text pattern to another: each changeX method parses
 * with one of the shared static SimpleDateFormat fields and formats the result with another. If
 * parsing fails, it prints the stack trace and returns null. All formatters use the JVM's default
 * time zone and locale. dateDiff gives the minutes between two times, given either as "yyyy-MM-dd
 * HH:mm" strings or as millisecond timestamps.
 */
package com.norrofen.hifish.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式转换工具类
 */
public class DateChangeUtils {
    /**
     * Compact minute-precision pattern and the input format for most conversions below, e.g.
     * "202401151030" is 10:30 on 15 January 2024.
     */
    private static SimpleDateFormat sformat = new SimpleDateFormat("yyyyMMddHHmm");
    private static SimpleDateFormat dformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat tf = new SimpleDateFormat("HH:mm");
    /**
     * The Chinese characters are literal text in the pattern, so changeDate4 and changeDate6 parse
     * only input that contains them, such as 2024年01月15日.
     */
    private static SimpleDateFormat cdf = new SimpleDateFormat("yyyy年MM月dd日");
    private static SimpleDateFormat snodf = new SimpleDateFormat("yyyyMMdd");
    private static SimpleDateFormat snomf = new SimpleDateFormat("yyyyMM");
    private static SimpleDateFormat cmf = new SimpleDateFormat("yyyy年MM月");
    /**
     * Same pattern as snodf; changeDate7, changeDate10 and changeDate11 use this field.
     */
    private static SimpleDateFormat snodf2 = new SimpleDateFormat("yyyyMMdd");
    /**
     * T and Z are quoted literals, so no UTC conversion happens: the hour stays in the default
     * time zone and a Z is simply appended.
     */
    private static SimpleDateFormat isodf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");

    /**
     * 换成yyyy-MM-dd HH:mm的格式
     *
     * @param str 时间
     * @return yyyy-MM-dd HH:mm
     */
    public static String changeDate(String str) {
        try {
            // SimpleDateFormat is lenient by default and parses from the start of the string, so
            // trailing text is ignored and out-of-range fields roll over; a null str throws
            // NullPointerException, which is not caught here.
            Date date = sformat.parse(str);
            return dformat.format(date);
        } catch (ParseException e3) {
            e3.printStackTrace();
        }
        // Reached only after a ParseException, so callers must expect null.
        return null;
    }


    /**
     * 换成yyyy年MM月dd日的格式
     *
     * @param str 时间
     * @return yyyy年MM月dd日
     */
    public static String changeDate3(String str) {
        try {
            Date date = sformat.parse(str);
            return cdf.format(date);
        } catch (ParseException e3) {
            e3.printStackTrace();
        }
        return null;
    }


    /**
     * 换成yyyyMMdd的格式
     *
     * @param str 时间
     * @return yyyyMMdd
     */
    public static String changeDate4(String str) {
        try {
            // For example 2024年01月15日 becomes 20240115.
            Date date = cdf.parse(str);
            return snodf.format(date);
        } catch (ParseException e3) {
            e3.printStackTrace();
        }
        return null;
    }


    /**
     * 换成yyyy-MM-dd的格式
     *
     * @return str yyyy-MM-dd
     */
    public static String changeToMonth(String str) {
        try {
            // Output is the full day, not a month, e.g. 202401151030 becomes 2024-01-15.
            Date date = sformat.parse(str);
            return df.format(date);
        } catch (ParseException e3) {
            e3.printStackTrace();
        }
        return null;
    }


    /**
     * @param str 时间
     * @return 由yyyyMMddHHmm变成HH:mm
     */
    public static String changeToMin(String str) {
        try {
            Date date = sformat.parse(str);
            // Keeps only the time of day, e.g. 202401151030 becomes 10:30.
            return tf.format(date);
        } catch (ParseException e3) {
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * 换成yyyyMMddHHmm的格式
     *
     * @param str 时间
     * @return yyyyMMddHHmm
     */
    public static String changeDate2(String str) {
        try {
            Date date = dformat.parse(str);
            return sformat.format(date);
        } catch (ParseException e3) {
            e3.printStackTrace();
        }
        return null;
    }


    /**
     * 换成yyyyMM的格式
     *
     * @param str 时间
     * @return yyyyMM
     */
    public static String changeDate5(String str) {
        try {
            // For example 2024年01月 becomes 202401.
            Date date = cmf.parse(str);
            return snomf.format(date);
        } catch (ParseException e3) {
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * 换成yyyy-MM-dd的格式
     *
     * @param str 时间
     * @return yyyy-MM-dd
     */
    public static String changeDate6(String str) {
        try {
            Date date = cdf.parse(str);
            return df.format(date);
        } catch (ParseException e3) {
            e3.printStackTrace();
        }
        return null;
    }


    /**
     * 时间从yyyyMMdd转成yyyy-MM-dd
     *
     * @return yyyy-MM-dd
     */
    public static String changeDate7(String str) {
        try {
            Date date = snodf2.parse(str);
            return df.format(date);
        } catch (ParseException e3) {
            e3.printStackTrace();
        }
        return null;
    }


    /**
     * 从yyyy-MM-dd HH:mm换成yyyy-MM-dd
     *
     * @return 时间
     */
    public static String changeDate8(String str) {
        try {
            Date date = dformat.parse(str);
            return df.format(date);
        } catch (ParseException e3) {
            e3.printStackTrace();
        }
        return null;
    }


    /**
     * 从yyyyMMddHHmm换成yyyy-MM-dd'T'HH:mm'Z'
     *
     * @return 时间
     */
    public static String changeDate9(String str) {
        try {
            Date date = sformat.parse(str);
            // For example 202401151030 becomes 2024-01-15T10:30Z.
            return isodf.format(date);
        } catch (ParseException e3) {
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * @param str 时间
     * @return yyyyMMddHHmm 转成 yyyyMMdd的时间
     */
    public static String changeDate10(String str) {
        try {
            Date date = sformat.parse(str);
            // Drops the hour and minute, e.g. 202401151030 becomes 20240115.
            return snodf2.format(date);
        } catch (ParseException e3) {
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * @param str 时间
     * @return yyyy-MM-dd HH:mm 转成 yyyyMMdd的时间
     */
    public static String changeDate11(String str) {
        try {
            Date date = dformat.parse(str);
            return snodf2.format(date);
        } catch (ParseException e3) {
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * @param starttime 开始时间
     * @param endtime   结束时间
     * @return 时间差，单位：分钟
     */
    public static Long dateDiff(String starttime, String endtime) {
        // This local formatter hides the static df field, so both arguments must include the hour
        // and minute.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            Date et = df.parse(endtime);
            Date st = df.parse(starttime);
            long time1 = et.getTime();
            long time2 = st.getTime();
            long diff = time1 - time2;
            // Splits the gap into days, hours and minutes, then recombines them. For 1 day 2 h 5
            // min (93,930,000 ms): day=1, hour=2, min=5, giving (24+2)*60+5=1565. If end is
            // earlier than start, the result is negative.
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
            long min = ((diff - day * 24 * 60 * 60 * 1000) % (60 * 60 * 1000)) / (60 * 1000);
            return (day * 24 + hour) * 60 + min;
        } catch (ParseException e3) {
            e3.printStackTrace();
        }
        // A parse failure yields 0, the same value as two equal times.
        return 0L;
    }

    /**
     * @param starttime 开始时间
     * @param endtime   结束时间
     * @return 时间差，单位：分钟
     */
    public static Long dateDiff(long starttime, long endtime) {
        // Whole minutes between epoch-millisecond timestamps; long division truncates toward zero,
        // so 150000 gives 2 and -150000 gives -2.
        return (endtime - starttime) / 1000 / 60;

    }
}
