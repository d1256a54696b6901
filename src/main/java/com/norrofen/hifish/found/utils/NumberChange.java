package com.norrofen.hifish.found.utils;

/**
 * Writes a count in Chinese numerals for labels such as "第三网次".
 */
public class NumberChange {
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    /**
     * 3 gives "三", 10 "十", 12 "十二", 20 "二十", 105 "一百零五". Numbers outside 0..9999 are
     * returned as plain digits.
     */
    public static String NumberChange(int number) {
        if (number == 0) {
            return DIGITS[0];
        }
        if (number < 0 || number > 9999) {
            return String.valueOf(number);
        }
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int pos = 3; pos >= 0; pos--) {
            int d = (number / (int) Math.pow(10, pos)) % 10;
            if (d == 0) {
                if (sb.length() > 0) {
                    zero = true;
                }
            } else {
                if (zero) {
                    sb.append(DIGITS[0]);
                    zero = false;
                }
                sb.append(DIGITS[d]).append(UNITS[pos]);
            }
        }
        // 10..19 are written without the leading "一": "十", "十一", ...
        if (number >= 10 && number <= 19) {
            sb.deleteCharAt(0);
        }
        return sb.toString();
    }
}
