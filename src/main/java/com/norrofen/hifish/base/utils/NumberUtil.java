/*
 * Converts between int or long values and base-62 strings; the int conversions go through the long
 * ones.
 */
package com.norrofen.hifish.base.utils;

/**
 * Base-62 numbers of the protocol (message ids, log indexes, times). Digits are 0-9, a-z, A-Z in
 * that order, so "0" = 0, "a" = 10, "A" = 36, "10" = 62; a negative number starts with "-".
 */
public class NumberUtil {
    private static final String DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static String transIntTo62(int number) {
        return transLongTo62(number);
    }

    public static int trans62ToInt(String text) {
        return (int) trans62ToLong(text);
    }

    public static long trans62ToLong(String text) {
        // Surrounding whitespace is ignored; an empty number, a lone "-" or any character outside
        // DIGITS throws NumberFormatException.
        String digits = text.trim();
        boolean negative = digits.startsWith("-");
        if (negative) {
            digits = digits.substring(1);
        }
        if (digits.isEmpty()) {
            throw new NumberFormatException("empty base-62 number: \"" + text + "\"");
        }
        long value = 0;
        for (int k = 0; k < digits.length(); k++) {
            int digit = DIGITS.indexOf(digits.charAt(k));
            if (digit < 0) {
                throw new NumberFormatException("not a base-62 number: \"" + text + "\"");
            }
            // Horner step with the most significant digit first: "1a" gives 1*62 + 10 = 72.
            value = value * 62 + digit;
        }
        return negative ? -value : value;
    }

    private static String transLongTo62(long number) {
        // Zero needs its own case because the loop below would emit no digit for it.
        if (number == 0) {
            return "0";
        }
        StringBuilder sb = new StringBuilder();
        long rest = Math.abs(number);
        while (rest > 0) {
            // Digits come out least significant first and the sign is added last, so the reversal
            // puts both in order: -72 builds "a1-" and returns "-1a".
            sb.append(DIGITS.charAt((int) (rest % 62)));
            rest /= 62;
        }
        if (number < 0) {
            sb.append('-');
        }
        return sb.reverse().toString();
    }
}
