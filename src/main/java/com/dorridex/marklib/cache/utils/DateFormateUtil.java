/*
 * Static helpers convert between date strings, Date objects and epoch milliseconds using
 * SimpleDateFormat patterns, most of them taken from the DateFormater enum. A new SimpleDateFormat
 * is created on every call, so the methods share no formatter state. Parse failures come back as
 * return values rather than exceptions: null for string results and 0 for millisecond results.
 * getWeek returns null when the nested VeDate parser cannot read its input.
 */
package com.dorridex.marklib.cache.utils;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @desc Android 日期
 */
public class DateFormateUtil {
    /**
     * 日期格式格式，根据自己的需要自行添加
     */
    public enum DateFormater {
        NORMAL("yyyy-MM-dd HH:mm"),
        DD("yyyy-MM-dd"),
        SS("yyyy-MM-dd HH:mm:ss");

        /**
         * Pattern string handed to SimpleDateFormat; it is fixed for each constant.
         */
        private String value;

        private DateFormater(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * 根据指定的format获取当前时间
     *
     * @param format
     * @return
     * @desc 获取当前日期的格式化显示, 例："yyyy-MM-dd HH:mm:ss"
     */
    public static String getCurrentDateFormat(String format) {
        // Formatting uses the device's default time zone and locale, so the same instant can print
        // differently under other settings.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date());
    }

    /**
     * 按指定的format解析日期字符串，再以同一format重新格式化
     *
     * @param format   DateFormater枚举格式
     * @param datetime 指定的日期字符串
     * @return
     */
    public static String getDateFormat(String format, String datetime) {

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            // parse(String) reads from the start of the text and ignores trailing characters; e.g.
            // with "yyyy-MM-dd", the input "2014-05-28 10:00" parses, and reformatting gives back
            // "2014-05-28".
            date = sdf.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return sdf.format(date);
    }

    /**
     * 根据指定的format将日期转为显示字符串
     *
     * @param format 日期格式
     * @param date   指定的日期
     * @return
     */
    public static String getDateToStrFormat(String format, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * 根据默认格式将指定的毫秒数转化为yyyy-MM-dd格式的日期
     *
     * @param times 毫秒
     * @return
     * @desc 将某个日期转化为yyyy-MM-dd,例如"2014-05-28"
     */
    public static String getLongDateToString(long times) {
        // Delegates using the DD pattern; e.g. times = 0 gives "1970-01-01" when the default zone
        // is UTC.
        String dateString = getLongDateToString(DateFormater.DD.getValue(), times);
        return dateString;
    }

    /**
     * 根据指定格式将指定的毫秒数转化为对应格式的日期
     *
     * @param format 日期格式
     * @param times  具体毫秒
     * @return
     * @desc 将某个日期转化为指定的格式
     */
    public static String getLongDateToString(String format, long times) {
        // times is read as milliseconds since the epoch, as Date expects.
        Date date = new Date(times);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * 根据指定的时间格式将当前的string转为long类型
     *
     * @param format
     * @param datetime
     * @return 解析失败时返回0
     */
    public static long getStringDateToLong(String format, String datetime) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date();
        try {
            date = sdf.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
            // Failure is reported as 0, which is also the millisecond value of the epoch instant
            // itself.
            return 0;
        }
        long dateOfNumber = date.getTime();
        return dateOfNumber;
    }

    /**
     * 查询日期是周几  EEEE-是 星期三；EE-是 周三
     *
     * @param inputDate
     * @return
     */
    public static String getWeek(String inputDate) {
        //判断周几
        Date date = VeDate.strToDate(inputDate);  //1.将字符串转换为date
        // strToDate parses with a ParsePosition, so unreadable text yields null here instead of an
        // exception.
        if (date == null) {
            return null;
        }
        //2.利用Calendar获取日期对应的星期
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // EE gives the short weekday name in the default locale, e.g. "Wed" under an English
        // locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EE");
        String week = simpleDateFormat.format(calendar.getTime());
        return week;
    }

    /**
     * 判断两个时间是否为同一天
     *
     * @param time1
     * @param time2
     * @return
     */
    public static boolean isToday(long time1, long time2) {
        // Two instants are compared by their yyyy-MM-dd text in the default time zone, so 23:59
        // and 00:01 of the next day give different strings and false, even though they are two
        // minutes apart.
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormater.DD.getValue());
            String date1 = sdf.format(time1);
            String date2 = sdf.format(time2);
            if (date1.equals(date2))
                return true;
         return false;
    }

    /**
     * 获取格式化时间差，传入参数格式为yyyy-MM-dd HH:mm:ss
     *
     * @param entStr 被减的时间
     * @param desStr 减去的时间
     * @return 毫秒差，解析失败时返回0
     */
    public static long timeCompare(String entStr, String desStr) {

        Date entDate = null;
        Date desDate = null;
        // Both strings must match yyyy-MM-dd HH:mm:ss; e.g. entStr "2014-05-28 10:00:30" and
        // desStr "2014-05-28 10:00:00" give 30000.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormater.SS.getValue());
        try {
            entDate = dateFormat.parse(entStr);
            desDate = dateFormat.parse(desStr);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // A null date means one of the parses threw; 0 is then returned, the same value that two
        // equal times produce.
        if (entDate == null || desDate == null) {
            return 0;
        }
        // The result is positive when entStr is later than desStr.
        long diff = entDate.getTime() - desDate.getTime();
        return diff;
    }

    /**
     *
     * @desc 将某个日期转化为long
     *
     * @param datetime
     *
     *            "2014-05-28"
     */
    public static long getStringDateToLong(String datetime) {
        // The day is parsed, reformatted with the SS pattern as midnight, and passed to the
        // two-argument overload; e.g. "2014-05-28" becomes "2014-05-28 00:00:00", so the result is
        // local midnight of that day in milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormater.DD.getValue());
        Date date = new Date();
        try {
            date = sdf.parse(datetime);
            SimpleDateFormat sub = new SimpleDateFormat(DateFormater.SS.getValue());
            datetime = sub.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return getStringDateToLong(DateFormater.SS.getValue(), datetime);
    }

    /**
     * Parses a leading yyyy-MM-dd date without throwing: parse(String, ParsePosition) returns null
     * on failure and ignores any text after the date.
     */
    static class VeDate {
        public static Date strToDate(String strDate) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            ParsePosition pos = new ParsePosition(0);
            Date

                    strtodate = formatter.parse(strDate, pos);
            return strtodate;
        }
    }
}
