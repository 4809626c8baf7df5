/*
 * Formats and parses the numbers shown in marking screens. Every formatting variant ends in
 * formatNumber, which rounds half-up to two decimals with BigDecimal and strips trailing zeros,
 * showing NaN or infinity as "-". The rate helpers multiply by 100 first and append a percent
 * sign. parseFloat and toSpannable handle text input and sized display.
 */
package util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字的解析与显示：最多两位小数，去掉末尾的 0（85.50 显示为 85.5，90.00 显示为 90）
 */
public final class NumberParser {
    private NumberParser() {
    }

    public static String format(double value) {
        return formatNumber(value);
    }

    public static String formatNumber(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "-";
        }
        // BigDecimal.valueOf starts from the double's shortest decimal string, so 2.675 rounds to
        // 2.68. After stripping zeros, 100.00 becomes 1E+2, and toPlainString prints it back as
        // "100".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String formatDouble(double value) {
        return formatNumber(value);
    }

    public static String formatDecimal(double value) {
        return formatNumber(value);
    }

    public static String formatFloat(float value) {
        return formatNumber(Float.parseFloat(Float.toString(value)));
    }

    public static String formatScore(double value) {
        return formatNumber(value);
    }

    /**
     * 比率（0 到 1 的小数）显示为百分数，如 0.865 显示为 86.5%
     */
    public static String formatRate(float rate) {
        // The float is widened and multiplied in double. 0.865f becomes about 86.5000009, and
        // rounding to two decimals drops that tail, giving 86.5%.
        return formatNumber(rate * 100.0) + "%";
    }

    /**
     * 比率（0 到 1 的小数）显示为百分数，如 0.24 显示为 24%（分数段的 rate 是小数，校长总览也按小数显示它）
     */
    public static String formatPercent(double value) {
        return formatNumber(value * 100.0) + "%";
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * 解析失败（空、非数字）时返回 defaultValue
     */
    public static float parseFloat(String text, float defaultValue) {
        try {
            // trim lets " 85 " parse. A null text throws a NullPointerException, which the
            // RuntimeException catch turns into defaultValue, just as it does for a
            // NumberFormatException.
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * 整段文字使用给定的字号（像素）
     */
    public static SpannableString toSpannable(String text, int textSizePx) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted later at either end does not take on this
        // size.
        spannable.setSpan(new AbsoluteSizeSpan(textSizePx), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
