/*
 * Converts compact timestamps into formatted local or UTC strings by shifting them a whole number
 * of hours, turns '#'-separated pole, degree, minute and second strings into signed decimal
 * degrees, formats a decimal latitude as a signed zero-padded string, and counts occurrences of a
 * substring. Every method is static and works on its own. The only shared state is the date field,
 * which CSTToUTC2 writes. The time methods return null when parsing fails, and the coordinate
 * parsers read the first four '#'-separated fields as pole, degrees, minutes and seconds.
 */
package com.norrofen.hifish.found.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChangeTimeZone {

    /**
     * Set only by CSTToUTC2; the other time methods declare their own local date instead.
     */
    private static Date date;

    /**
     *  世界标准时间到中国时间
     */
    public static String UTCToCST(String UTCTime, int UTCTimeZone) {
        // Stays null and is returned as null when parsing fails.
        String CSTTime=null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = sdf.parse(UTCTime);
            Calendar calendar= Calendar.getInstance();
            calendar.setTime(date);
            // Shifts the hour field by the offset, and the default lenient calendar carries any
            // overflow into the next day, so 202301012000 with offset 8 becomes "2023-01-02
            // 04:00".
            calendar.set(Calendar.HOUR,calendar.get(Calendar.HOUR)+UTCTimeZone);

            CSTTime=sdf2.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return CSTTime;
    }
    /**
     * 中国时间到世界标准时间
     */
    public static String CSTToUTC(String CSTTime, int CSTTimeZone){

        String UTCTime=null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            Date date = sdf.parse(CSTTime);
            Calendar calendar= Calendar.getInstance();
            calendar.setTime(date);
            // The same shift in the opposite direction: 202301010300 with offset 8 goes back to
            // "2022-12-31 19:00".
            calendar.set(Calendar.HOUR,calendar.get(Calendar.HOUR)-CSTTimeZone);
            UTCTime =sdf2.format(calendar.getTime());
        } catch (ParseException e) {
            LogUtils.e("时间转化失败");
            e.printStackTrace();

        }
        return UTCTime;
    }

    //  经度：东经E 西经W 纬度：北纬N 南纬S
    public static String LocationFormat(String LocationInfo, int Operation) {
        //1.分开各字段（东经，南纬）
        String Pole = LocationInfo.split("#")[0];
        //度
        String Degree = LocationInfo.split("#")[1];
        //分
        String Point = LocationInfo.split("#")[2];
        //秒
        String Second = LocationInfo.split("#")[3];

        //读取到东经，结果指定为true
        boolean Hemispere = false;
        // Only the code "1" counts as the positive hemisphere; any other pole value makes the
        // result negative.
        if ("1".equals(Pole)) {
            Hemispere = true;
        }

        //判断是否异常（若为异常值，字段为x）
        if ("x".equals(Pole) || "x".equals(Degree) || "x".equals(Point) ||"x".equals(Second)) {
            // A field marked x yields null before any parsing, but the split above still needs
            // four fields to exist.
            return null;
        }

        //2.整合相关字段
        Integer Degree_int = Integer.parseInt(Degree);
        Integer Degree_Point = Integer.parseInt(Point);
        Integer Degree_Second = Integer.parseInt(Second);

        // Minutes plus seconds/60: minutes 5 with seconds 30 give 5.5.
        Double DegreePoint = Degree_Point + Degree_Second / 60.0;
        //换算为秒，再传换为分
        DegreePoint = (double) Math.round(DegreePoint * 10000 / 60);

        // For "1#3#5#0" the 5.0 minutes become round(5*10000/60)=833 ten-thousandths, so 3 +
        // 0.0833 gives "3.0833"; String.valueOf prints whole degrees as "3.0".
        Double location_Degree = (double) Degree_int + DegreePoint/10000;

        String Degree_location = String.valueOf(location_Degree);

        //精度计算结果 入下：3.083333
        if (!Hemispere) {
            Degree_location = "-"+Degree_location;
        }

        return Degree_location;

    }

    public static String LocationFormat2(String LocationInfo) {
        // Inputs of four characters or fewer show a toast and fall through to return null.
        if (LocationInfo.length()>4){
            //1.分开各字段（东经，南纬）
            String Pole = LocationInfo.split("#")[0];
            //度
            String Degree = LocationInfo.split("#")[1];
            //分
            String Point = LocationInfo.split("#")[2];
            //秒
            String Second = LocationInfo.split("#")[3];

            //读取到东经，结果指定为true
            boolean Hemispere = false;
            if ("1".equals(Pole)) {
                Hemispere = true;
            }


            //2.整合相关字段
            Integer Degree_int = Integer.parseInt(Degree);
            Integer Degree_Point = Integer.parseInt(Point);
            Integer Degree_Second = Integer.parseInt(Second);

            Double DegreePoint = Degree_Point + Degree_Second / 60.0;
            //换算为秒，再传换为分
            DegreePoint = (double) Math.round(DegreePoint * 1000 / 60);

            // Rounds to thousandths of a degree: for "1#3#5#0", round(5000/60)=83, so the value is
            // 3.083 and the method returns "+3.083".
            Double location_Degree = (double) Degree_int + DegreePoint/1000;

            String Degree_location = String.valueOf(location_Degree);

            //精度计算结果 入下：3.083
            if (!Hemispere) {
                Degree_location = "-"+Degree_location;
            }else{
                // Unlike the other parsers, this one writes the sign for both hemispheres.
                Degree_location = "+"+Degree_location;
            }
            return Degree_location;
        }else{
            ToastUtils.showShort("经纬度格式错误");
        }
        return null;
    }
    /**
     * 字符串（度、分）转为经纬度
     */
    public static String LocationFormat(String LocationInfo){
        //1.分开各字段（东经，南纬）
        String Pole = LocationInfo.split("#")[0];
        //度
        String Degree = LocationInfo.split("#")[1];
        //分
        String Point = LocationInfo.split("#")[2];
        //秒
        String Second = LocationInfo.split("#")[3];

        //读取到北纬或东经,结果指定为true
        boolean Hemispere = false;
        // Only the north or east characters give a positive value; every other pole value,
        // including "1", gives a negative one.
        if ("北".equals(Pole)||"东".equals(Pole)) {
            Hemispere = true;
        }
        //2.整合相关字段
        Integer Degree_int = Integer.parseInt(Degree);
        Integer Degree_Point = Integer.parseInt(Point);
        Integer Degree_Second = Integer.parseInt(Second);

        Double DegreePoint = Degree_Point + Degree_Second / 60.0;
        //换算为秒，再传换为分
        DegreePoint = (double) Math.round(DegreePoint * 10000 / 60);

        // Uses the same ten-thousandths rounding as the two-argument overload but has no x check,
        // so a non-numeric field throws NumberFormatException.
        Double location_Degree = (double) Degree_int + DegreePoint/10000;

        String Degree_location = String.valueOf(location_Degree);
        //精度计算结果 入下：3.083333
        if (!Hemispere) {
            Degree_location = "-"+Degree_location;
        }
        return Degree_location;

    }

    /**
     *  中国时间到世界标准时间
     *
     * @param flag true 时按 yyyyMMddHHmm 解析，否则按 yyyyMMdd 解析
     */

    public static String CSTToUTC2(String CSTTime, int UTCTimeZone,boolean flag) {
        // Null or empty input returns null without parsing.
        if(!TextUtils.isEmpty(CSTTime)){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMdd");
            // The output has a literal T between date and time and a literal Z at the end.
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");
            String CST2Time = null;
            try {
                // Without flag only the date is parsed, so the time starts at midnight: "20230101"
                // with offset 8 gives "2022-12-31T16:00Z".
                if (flag){
                    date = sdf.parse(CSTTime);
                }else {
                    date = sdf3.parse(CSTTime);
                }
                Calendar calendar= Calendar.getInstance();
                calendar.setTime(date);
                calendar.set(Calendar.HOUR,calendar.get(Calendar.HOUR)-UTCTimeZone);
                CST2Time=sdf2.format(calendar.getTime());
            } catch (ParseException e) {
                LogUtils.e("时间转化失败");
                e.printStackTrace();
            }
            return CST2Time;
        }
        return null;
    }


    public static String getlat(double lat) {
        StringBuilder str = new StringBuilder();
        // Zero and negative values both get "-"; the sign is kept here and only the magnitude is
        // used below.
        if (lat>0){
            str.append("+");
        }else{
            str.append("-");
        }
        lat = Math.abs(lat);
        int degree = (int) lat;
        // Minutes and seconds are truncated to whole numbers, not rounded, so the recombined value
        // drops any fraction of a second.
        double min = (int)((lat - degree) * 60);
        double second = (int)(((lat-degree) -( min/60)) * 3600);

        if(min>0){
            min = min/60f;

        }

        if(second>0){
            second = second/3600f;
        }

        // For 3.5: degree 3, min 30 becomes 0.5, second is 0, so the sum is 3.5, formatted
        // "3.500", padded to "003.500", and the result is "+003.500".
        double latmia = degree+min+second;
        DecimalFormat fnum = new DecimalFormat("#.000");
        String he = fnum.format(latmia); //保留3位小数

        String []he1 = he.split("\\.");
        int leng = he1[0].length();
        // A one-digit integer part gets two zeros and two or more digits get one, so 120.5 becomes
        // "0120.500"; a value below 1 formats as ".xxx" with an empty integer part and gets no
        // padding.
        if(leng==1){
            he = "00"+he;
        }else if(leng>=2){
            he = "0"+he;
        }
        str.append(he);
        return str.toString();
    }
    public static Integer countString(String parent, String child) {
        int count = 0;
        while (true) {
            if (parent.indexOf(child) != -1) {
                // The search resumes one character after the start of the match, so overlapping
                // matches count: "aaa" with "aa" gives 2.
                parent = parent.substring(parent.indexOf(child)+1,parent.length());
                count++;
            } else {
                break;
            }
        }
        return count;
    }

}
