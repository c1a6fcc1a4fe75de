package com.sankuai.waimai.monitor.utils;

/**
 * Digits are drawn from a 31-character set, so the base must stay 31 unless the string changes
 * length too.
 */
public class ShortIdEncoder {

    // Writes a decimal id in base 31 using the digit set below; input that is not a number is returned as is.
    public static String encode(String input) {
        try {
            // Non-numeric or out-of-int-range input throws here and falls through to returning the
            // input unchanged.
            int value = Integer.valueOf(input).intValue();
            StringBuilder sb = new StringBuilder();
            // Zero would skip the loop and yield an empty string, so it is written as the first
            // digit, giving "1". Negative ids still give "".
            if (value == 0) {
                sb.insert(0, "12345689ABCDEGHJKLMNPQRSTUVWXYZ".charAt(value % 31));
                value /= 31;
            }
            // Example: 31 gives remainder 0 ('1'), then 1 ('2'), so the result is "21".
            while (value > 0) {
                sb.insert(0, "12345689ABCDEGHJKLMNPQRSTUVWXYZ".charAt(value % 31));
                value /= 31;
            }
            return sb.toString();
        } catch (Exception unused) {
            return input;
        }
    }
}
