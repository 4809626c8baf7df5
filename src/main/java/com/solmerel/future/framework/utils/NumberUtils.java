/*
 * Decimal-friendly arithmetic and number-to-text helpers. Sums are built from the values' decimal
 * string forms, so addDouble(0.1, 0.2) gives 0.3 instead of 0.30000000000000004. Formatting rounds
 * through roundScale and strips redundant zeros with trimTrailingZeros.
 */
package com.solmerel.future.framework.utils;

import java.math.BigDecimal;

public class NumberUtils {


    public static double addDouble(double d1, double d2) {
        BigDecimal b1 = BigDecimal.valueOf(d1);
        BigDecimal b2 = BigDecimal.valueOf(d2);
        return b1.add(b2).doubleValue();
    }


    public static float addFloat(float f1, float f2) {
        // Float.toString keeps the short decimal form, so 0.1f + 0.2f is computed as 0.1 + 0.2 and
        // returns 0.3f.
        BigDecimal b1 = new BigDecimal(Float.toString(f1));
        BigDecimal b2 = new BigDecimal(Float.toString(f2));
        return b1.add(b2).floatValue();
    }

    public static float subtractFloat(float f1, float f2) {
        BigDecimal b1 = new BigDecimal(f1);
        BigDecimal b2 = new BigDecimal(f2);
        return b1.subtract(b2).floatValue();
    }

    /**
     * 返回数组中的最大值
     * 如果数据不存在，则返回Double最小值
     */
    public static double maxDouble(double[] num) {
        if (num != null && num.length != 0) {
            double max = num[0];
            for (int i = 1; i < num.length; i++) {
                if (max < num[i]) {
                    max = num[i];
                }
            }

            return max;
        } else {
            return Double.MIN_VALUE;
        }
    }


    public static int maxInt(int[] num) {
        if (num != null && num.length != 0) {
            int max = num[0];
            for (int i = 1; i < num.length; i++) {
                if (max < num[i]) {
                    max = num[i];
                }
            }

            return max;
        } else {
            return Integer.MIN_VALUE;
        }
    }


    public static int sumInt(int[] num) {
        if (num != null && num.length != 0) {
            // The int sum wraps around silently on overflow, and a null or empty array gives 0.
            int sum = 0;
            for (int i = 0; i < num.length; i++) {
                sum += num[i];
            }

            return sum;
        } else {
            return 0;
        }
    }


    public static String formatOneDecimal(double num) {
        double format = roundScale(num, 1);
        double floor = Math.floor(format);
        // Whole results drop the decimal part: 2.96 rounds to 3.0 and prints "3", while 2.34
        // rounds to 2.3 and prints "2.3".
        return floor < format ? String.valueOf(format) : String.valueOf((int) floor);
    }

    public static String floatToString(float number) {
        return trimTrailingZeros(String.valueOf(number));
    }

    public static String trimTrailingZeros(String number) {
        if (number != null && number.length() != 0) {
            // Strings without a dot are left alone so that the zeros of whole numbers survive.
            // Exponent forms such as 1.0E10 are skipped because their trailing zeros belong to the
            // exponent.
            if (number.indexOf(".") > -1 && number.indexOf("E") < 0) {
                int end = number.length();
                int dot = number.indexOf(".");
                // Walks left from the end, moving the cut over zeros and the dot; a nonzero digit
                // sets i to dot so the loop ends. For example, "12.500" becomes "12.5" and "3.0"
                // becomes "3".
                for (int i = number.length() - 1; i >= dot; i--) {
                    char c = number.charAt(i);
                    switch (c) {
                        case '0':
                            end = i;
                            break;
                        case '.':
                            end = i;
                            break;
                        default:
                            i = dot;
                            break;
                    }

                }

                if (end != number.length()) {
                    number = number.substring(0, end);
                }
            }
        }
        return number;
    }

    public static double roundScale(double value, int index) {
        BigDecimal b1 = BigDecimal.valueOf(value);
        // valueOf works from the decimal text, so 2.345 at scale 2 rounds half up to 2.35.
        return b1.setScale(index, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
