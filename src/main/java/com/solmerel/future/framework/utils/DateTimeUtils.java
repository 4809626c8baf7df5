/*
 * Static helpers that convert between epoch milliseconds, Date and formatted strings, add calendar
 * units, take whole-unit differences, and build short relative-time labels. Each call creates its
 * own SimpleDateFormat or Calendar, so no formatter is shared between threads. Formatting and
 * parsing use the device's default time zone. Parse failures are printed and turned into 0 or an
 * empty string rather than thrown. A null pattern in formatTime, parseTime or convertDateFormat
 * falls back to DateFormater.DD.
 */
package com.solmerel.future.framework.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    public static String monthDayFormat = "MM.dd";

    /**
     * Calendar.add rolls over month and year boundaries in the default zone. Across a
     * daylight-saving change a day step keeps the local clock time, so it does not always add
     * exactly 86,400,000 ms.
     */
    public static long addDays(long milliSecond, int days) {

        Date tmpDate = new Date(milliSecond);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(tmpDate);
        calendar.add(Calendar.DATE, days); // number of days to add
        return calendar.getTime().getTime();
    }

    /**
     * Calendar clamps to the last valid day, so the 31st plus one month lands on the last day of a
     * shorter month.
     */
    public static long addMonths(long milliSecond, int months) {

        Date tmpDate = new Date(milliSecond);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(tmpDate);
        calendar.add(Calendar.MONTH, months); // number of months to add
        return calendar.getTime().getTime();
    }

    public static long addYears(long milliSecond, int years) {

        Date tmpDate = new Date(milliSecond);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(tmpDate);
        calendar.add(Calendar.YEAR, years); // number of years to add
        return calendar.getTime().getTime();
    }

    /**
     * Pads only values below 10: 5 gives 05, while 123 stays 123.
     */
    private static String twoDigits(int n) {
        return (n < 10) ? "0" + n : String.valueOf(n);
    }

    public static String formatTime(long milliSecond, String formatString) {

        // Zero and negative times give an empty string, so instants at or before the epoch are
        // never formatted.
        if (milliSecond > 0) {
            if (formatString == null) {
                formatString = DateFormater.DD.getValue();
            }
            SimpleDateFormat sdf = new SimpleDateFormat(formatString);
            return sdf.format(new Date(milliSecond));
        } else {
            return "";
        }
    }

    public static long parseTime(String dateString, String formatString) {

        // Only ParseException is caught and mapped to 0. Because 0 is also the epoch instant,
        // callers cannot tell a failure from a real zero.
        long result = 0;
        try {
            if (formatString == null) {
                formatString = DateFormater.DD.getValue();
            }
            SimpleDateFormat sdf = new SimpleDateFormat(formatString);
            result = sdf.parse(dateString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据给定格式字符串转换字符串到long,即生成Date后再转long
     *
     * @param dateTimeFormat 格式字符串，"yyyy-MM-dd HH:mm:ss"
     * @param dateTimeStr    字符串时间
     * @return 返回转换结果，long的毫秒数
     * @see SimpleDateFormat
     */
    public static long parseTimeWithFormat(String dateTimeFormat, String dateTimeStr) {
        // Works like parseTime with the two arguments in the opposite order and no default pattern
        // for null.
        DateFormat formatter = new SimpleDateFormat(dateTimeFormat);
        try {
            Date dt = formatter.parse(dateTimeStr);
            return dt.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String convertDateFormat(String dateString, String inputFormatString,
                                           String outputFormatString) {

        try {
            if (inputFormatString == null) {
                inputFormatString = DateFormater.DD.getValue();
            }
            if (outputFormatString == null) {
                outputFormatString = DateFormater.DD.getValue();
            }
            SimpleDateFormat sdfIn = new SimpleDateFormat(inputFormatString);
            SimpleDateFormat sdfOut = new SimpleDateFormat(outputFormatString);
            // Parses with the input pattern and then formats with the output pattern. For example,
            // a yyyy-MM-dd input printed as MM.dd keeps only the month and day.
            return sdfOut.format(sdfIn.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static long daysBetweenMillis(long firstMillis, long secondMillis) {
        return daysBetween(new Date(firstMillis), new Date(secondMillis));
    }

    /**
     * The Calendar only hands back the same millisecond values, so no alignment to midnight is
     * done. Integer division truncates toward zero: 47 hours gives 1, minus 47 hours gives -1, and
     * two times 2 hours apart across midnight give 0.
     */
    public static long daysBetween(Date first, Date second) {

        Calendar c1 = Calendar.getInstance();
        c1.setTime(first);
        long time1 = c1.getTimeInMillis();
        c1.setTime(second);
        long time2 = c1.getTimeInMillis();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);

        return between_days;
    }

    /**
     * Truncates toward zero: 90 minutes gives 1.
     */
    public static long hoursBetween(long firstMillis, long secondMillis) {
        return (secondMillis - firstMillis) / (3600 * 1000);
    }

    public static long minutesBetween(long firstMillis, long secondMillis) {
        return (secondMillis - firstMillis) / (60 * 1000);
    }

    public static String today() {
        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Prints the current local date; the Calendar round trip does not change the value.
        SimpleDateFormat dformat = new SimpleDateFormat("yyyy-MM-dd");
        return dformat.format(c.getTime());
    }

    /**
     * 获得现在按照自定类型输出的时间
     */
    public static String formatNow(String fromat) {
        Date d = new Date();
        SimpleDateFormat dformat = new SimpleDateFormat(fromat);
        return dformat.format(d);
    }

    /**
     * 按给定格式解析时间字符串后再按同一格式输出
     */
    public static String reformatDate(String format, String time) {
        // Lenient parsing is the SimpleDateFormat default, so an out-of-range field is normalised.
        // For example, month 13 in yyyy-MM-dd rolls into January of the next year.
        SimpleDateFormat dformat = new SimpleDateFormat(format);
        Date d = null;
        try {
            d = dformat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return dformat.format(d);
    }

    /**
     * Seconds elapsed since ts choose a bucket: under 1 hour gives JUST_NOW, under 2 ONE_HOUR_AGO,
     * under 7 SIX_HOURS_AGO, under 13 TWELVE_HOURS_AGO. For example, 5 hours ago gives
     * SIX_HOURS_AGO. Anything older, or a future ts, gets the MM-dd date.
     */
    public static String friendlyTimeMillis(long ts) {
        String result = "";
        Date d = new Date(ts);

        SimpleDateFormat SmpDateFmt1 = new SimpleDateFormat("MM-dd");
        result = SmpDateFmt1.format(d);
        long time = (System.currentTimeMillis() - ts) / 1000;
        if (time >= 0) {
            if (time < SECONDS_PER_HOUR) {
                return JUST_NOW;
            }
            if (time < TWO_HOURS_SECONDS) {
                return ONE_HOUR_AGO;
            }
            if (time < SEVEN_HOURS_SECONDS) {
                return SIX_HOURS_AGO;
            }
            if (time < THIRTEEN_HOURS_SECONDS) {
                return TWELVE_HOURS_AGO;
            }
        }

        return result;
    }

    /**
     * 返回给定时间是这个月的几号
     */
    public static int dayOfMonth(long millisecond) {
        Date date = new Date(millisecond);
        // The locale here affects only week rules. The default time zone still decides which day
        // of the month the instant falls on.
        Calendar ca = Calendar.getInstance(Locale.CHINA);
        ca.setTime(date);
        return ca.get(Calendar.DATE);
    }

    public static String formatMillis(String format, long millis) {
        Date date = new Date(millis);
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * Positive when the date is in the future, truncated to whole days as in daysBetween.
     */
    public static long daysFromNow(Date to) {
        return daysBetween(new Date(), to);
    }

    /**
     * Uses the same buckets as friendlyTimeMillis, but ts is in seconds. The elapsed time stays in
     * milliseconds, so each threshold is scaled by 1000.
     */
    public static String friendlyTimeSeconds(long ts) {
        String result = "";
        Date d = new Date(ts * 1000);

        SimpleDateFormat SmpDateFmt1 = new SimpleDateFormat("MM-dd");
        result = SmpDateFmt1.format(d);
        long time = (System.currentTimeMillis() - ts * 1000);
        if (time >= 0) {
            if (time < SECONDS_PER_HOUR*1000) {
                return JUST_NOW;
            }
            if (time < TWO_HOURS_SECONDS* 1000) {
                return ONE_HOUR_AGO;
            }
            if (time < SEVEN_HOURS_SECONDS* 1000) {
                return SIX_HOURS_AGO;
            }
            if (time < THIRTEEN_HOURS_SECONDS* 1000) {
                return TWELVE_HOURS_AGO;
            }
        }

        return result;
    }

    private static final String JUST_NOW = "刚刚";
    private static final String MINUTES_AGO = "分钟前";
    private static final String HOURS_AGO = "小时前";
    private static final String ONE_HOUR_AGO = "1小时前";
    private static final String SIX_HOURS_AGO = "6小时前";
    private static final String TWELVE_HOURS_AGO = "12小时前";

    /**
     * Second counts used as thresholds: the 7- and 13-hour values are the upper bounds for the 6-
     * and 12-hour labels.
     */
    private static final long SECONDS_PER_MINUTE = 60;
    private static final long SECONDS_PER_HOUR = 60 * SECONDS_PER_MINUTE;
    private static final long TWO_HOURS_SECONDS = 2 * SECONDS_PER_HOUR;
    private static final long SEVEN_HOURS_SECONDS = 7 * SECONDS_PER_HOUR;
    private static final long THIRTEEN_HOURS_SECONDS = 13 * SECONDS_PER_HOUR;
    private static final long SECONDS_PER_DAY = 24 * SECONDS_PER_HOUR;

    /**
     * The difference is targetMillis minus fromMillis, each truncated to seconds. Under 60 gives
     * JUST_NOW. Under 30 minutes gives whole minutes, so 125 s gives 2 plus MINUTES_AGO. Under an
     * hour always gives 30 minutes, and under a day gives whole hours. Negative differences, or a
     * day or more, return fromMillis as MM-dd HH:mm.
     */
    public static String friendlyDateTime(long targetMillis, long fromMillis) {
        String dateString = new SimpleDateFormat("MM-dd HH:mm").format(new Date(fromMillis));
        final long target = targetMillis / 1000;
        final long from = fromMillis / 1000;
        long diff = target - from;
        try {
            if (diff >= 0) {
                if (diff < SECONDS_PER_MINUTE) {
                    return JUST_NOW;
                }
                if (diff < 30 * SECONDS_PER_MINUTE) {
                    return (diff / SECONDS_PER_MINUTE) + MINUTES_AGO;
                }
                if (diff < SECONDS_PER_HOUR) {
                    return "30" + MINUTES_AGO;
                }
                if (diff < SECONDS_PER_DAY) {
                    return (diff / SECONDS_PER_HOUR) + HOURS_AGO;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateString;
    }

    public static String friendlyUpdateTime(long updateTime, long createdAt, long nowSeconds) {
        String dateString = new SimpleDateFormat("MM-dd HH:mm").format(new Date(nowSeconds));
        updateTime = updateTime / 1000;
        createdAt = createdAt / 1000;
        final long now = nowSeconds / 1000;
        long diff = updateTime - now;
        try {
            if (diff >= 0) {
                if (diff < SECONDS_PER_MINUTE) {
                    // In the first minute, an item whose createdAt is earlier than now gets the
                    // updated label instead of JUST_NOW.
                    if (now > createdAt) {
                        return "刚刚更新";
                    }
                    return JUST_NOW;
                }
                if (diff < 30 * SECONDS_PER_MINUTE) {
                    return (diff / SECONDS_PER_MINUTE) + MINUTES_AGO;
                }
                if (diff < SECONDS_PER_HOUR) {
                    return "30" + MINUTES_AGO;
                }
                if (diff < SECONDS_PER_DAY) {
                    return (diff / SECONDS_PER_HOUR) + HOURS_AGO;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateString;
    }

    /**
     * Splits a second count into hours, minutes and seconds. For example, 3725 gives 01:02:05, and
     * 125 gives 02:05 because a zero hour part is left out. Hours are not capped, so 360000 gives
     * 100:00:00.
     */
    public static String formatDuration(int duration) {
        int hourUnit = 3600;
        int minuteUnit = 60;
        int hours = duration / hourUnit;
        int minutes = (duration - (hourUnit * hours)) / minuteUnit;
        int seconds = duration - (hourUnit * hours) - (minuteUnit * minutes);

        String strHour = twoDigits(hours);
        String strMinutes = twoDigits(minutes);
        String strSeconds = twoDigits(seconds);

        if (hours == 0) {
            return strMinutes + ":" + strSeconds;
        }
        return strHour + ":" + strMinutes + ":" + strSeconds;

    }

    /**
     * SimpleDateFormat patterns; DD is the fallback used by the methods above when the pattern is
     * null.
     */
    public enum DateFormater {
        NORMAL("yyyy-MM-dd HH:mm"), DD("yyyy-MM-dd"), SS("yyyy-MM-dd HH:mm:ss"), TT("yyyy/MM/dd"), YY(
                "MM-dd HH:mm");

        private String value;

        DateFormater(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 判断两个日期是不是同一星期
     *
     * @return isSameWeek
     */

    public static boolean isSameWeek(long date1, long date2) {

        boolean isSameWeek = false;
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = new Date(date1);
            d2 = new Date(date2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(d1);
        cal2.setTime(d2);
        int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
        // subYear==0,说明是同一年
        if (subYear == 0) {
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                isSameWeek = true;
        }

        // cal2在前一年的12月, 跨年的同一周
        else if (subYear == 1 && cal2.get(Calendar.MONTH) == 11) {
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                isSameWeek = true;
        }

        // cal1在前一年的12月, 跨年的同一周
        else if (subYear == -1 && cal1.get(Calendar.MONTH) == 11) {
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                isSameWeek = true;
        }
        return isSameWeek;
    }
    
    /**
     * Returns start minus end, so a start later than end gives a positive value. Both strings are
     * parsed as yyyy-MM-dd, and a parse failure returns 0.
     */
    public static long diffMillis(String startDate, String endDate) {
        SimpleDateFormat sd = new SimpleDateFormat(DateFormater.DD.getValue());
        java.util.Date startTime;
        java.util.Date endTime;
        try {
            startTime = sd.parse(startDate);
            endTime = sd.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        long between = startTime.getTime() - endTime.getTime();
        return between;
    }
}
