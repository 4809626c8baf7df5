/*
 * Computes calendar boundaries as java.util.Date values: the first and last day of a month,
 * quarter and half-year, the Sunday-to-Saturday week, and the quarter number of a date. Each
 * method builds a fresh Calendar from Calendar.getInstance(), so results use the default time
 * zone. Because set(year, month, day) changes only the date fields, each result keeps a time of
 * day, taken from the current time or from the given date. Month arguments run 1-12 and are
 * shifted to Calendar's 0-based months, and a null year or month falls back to the current one.
 * Quarter and half-year methods map the quarter to a month and reuse getFirstDayOfMonth or
 * getLastDayOfMonth, while the Date-based variants get the year and quarter through
 * getQuarterOfYear.
 */
package com.solmerel.future.framework.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历工具类
 */

public class CalendarUtils {

    /**
     * Sets the date to day 1 and reads the day back, so the result is 1 for any year and month; a
     * month outside 1-12 is carried into a neighbouring year by the lenient calendar rather than
     * rejected.
     */
    public static int getFirstDayOfMonthValue(Integer year, Integer month) {
        Calendar calendar = Calendar.getInstance();
        if (year == null)
            year = calendar.get(Calendar.YEAR);
        if (month == null)
            month = calendar.get(Calendar.MONTH) + 1;
        calendar.set(year, month - 1, 1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns day 1 of the given month at the current time of day: (2024, 2) gives 1 February
     * 2024, and (null, null) gives the first day of the current month.
     */
    public static Date getFirstDayOfMonth(Integer year, Integer month) {
        Calendar calendar = Calendar.getInstance();
        if (year == null)
            year = calendar.get(Calendar.YEAR);
        if (month == null)
            month = calendar.get(Calendar.MONTH) + 1;
        calendar.set(year, month - 1, 1);
        return calendar.getTime();
    }

    /**
     * 获取指定日期所在月份的第一天
     *
     * @param date 指定日期
     * @return 月份的第一天
     */
    public static Date getFirstDayOfMonthOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Keeps the year and month of the given date and moves only the day to 1; the time of day
        // comes from the argument, since setTime copied it.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        return calendar.getTime();
    }

    /**
     * 获取季度起始日期
     *
     * @param year    年份
     * @param quarter 季度 1,2,3,4
     * @return 季度起始日期
     */
    public static Date getQuarterStart(Integer year, Integer quarter) {
        Calendar calendar = Calendar.getInstance();
        Integer month = 0;
        // Maps quarters 1-4 to their first months 1, 4, 7 and 10; any other number uses the
        // current month, and a null quarter throws NullPointerException when it is unboxed for the
        // comparison.
        if (quarter == 1) {
            month = 1;
        } else if (quarter == 2) {
            month = 4;
        } else if (quarter == 3) {
            month = 7;
        } else if (quarter == 4) {
            month = 10;
        } else {
            month = calendar.get(Calendar.MONTH) + 1;
        }
        // A null year is passed on and replaced by the current year inside getFirstDayOfMonth.
        return getFirstDayOfMonth(year, month);
    }

    /**
     * 获取季度起始日期
     *
     * @param date 季度中的日期
     * @return 季度起始日期
     */
    public static Date getQuarterStartOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Example: a date in August has Calendar.MONTH 7, which getQuarterOfYear turns into
        // quarter 3, so the result is 1 July of the same year.
        return getQuarterStart(calendar.get(Calendar.YEAR), getQuarterOfYear(date));
    }

    /**
     * 获取星期起始日期
     *
     * @param year 年份
     * @param week 一年中第week个星期
     * @return Sunday.
     */
    public static Date getWeekStartOfYear(int year, int week) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Calendar cal = (Calendar) calendar.clone();
        // Weeks are counted as seven-day steps from 1 January rather than by WEEK_OF_YEAR: week 1
        // starts at 1 January and week 3 at 15 January, and getWeekStartOf then moves back to that
        // week's Sunday, which for week 1 can fall in December of the previous year.
        cal.add(Calendar.DATE, (week - 1) * 7);
        return getWeekStartOf(cal.getTime());
    }

    /**
     * 获取星期起始日期
     *
     * @param date 一天
     * @return Sunday.
     */
    public static Date getWeekStartOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        // Fixing Sunday as the first day makes the DAY_OF_WEEK change below stay inside a
        // Sunday-to-Saturday week whatever the device locale is.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.setTime(date);
        int daysStart = calendar.getFirstDayOfWeek();
        // Setting DAY_OF_WEEK to Sunday keeps the week and moves to its Sunday, so a Wednesday
        // yields the preceding Sunday and a Sunday yields itself, with the time of day unchanged.
        calendar.set(Calendar.DAY_OF_WEEK, daysStart);
        return calendar.getTime();
    }

    public static int getLastDayOfMonthValue(Integer year, Integer month) {
        Calendar calendar = Calendar.getInstance();
        if (year == null)
            year = calendar.get(Calendar.YEAR);
        if (month == null)
            month = calendar.get(Calendar.MONTH) + 1;
        calendar.set(year, month - 1, 1);
        // roll on DATE changes only the day and wraps within the month without touching month or
        // year, so rolling day 1 back by one lands on the month's last day: 28 or 29 for February,
        // 30 or 31 otherwise.
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取指定日期的上一月的最后一天
     *
     * @param date 指定日期
     * @return 指定日期的上一月的最后一天
     */
    public static Date getLastDayOfPreviousMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Moves to day 1 of the previous month, then rolls back to that month's last day. For a
        // January date MONTH becomes -1, which the lenient calendar turns into December of the
        // previous year, so 15 January 2024 yields 31 December 2023.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) - 1, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.getTime();
    }

    /**
     * 获取最后一天（季度）
     *
     * @param year    年份
     * @param quarter 季度 1,2,3,4
     * @return 最后一天
     */
    public static Date getQuarterEnd(Integer year, Integer quarter) {
        Calendar calendar = Calendar.getInstance();
        Integer month = 0;
        // Maps quarters 1-4 to their last months 3, 6, 9 and 12; other numbers use the current
        // month, and null throws on unboxing.
        if (quarter == 1) {
            month = 3;
        } else if (quarter == 2) {
            month = 6;
        } else if (quarter == 3) {
            month = 9;
        } else if (quarter == 4) {
            month = 12;
        } else {
            month = calendar.get(Calendar.MONTH) + 1;
        }
        return getLastDayOfMonth(year, month);
    }

    /**
     * 获取最后一天（季度）
     *
     * @param date 季度中的日期
     * @return 季度最后一天
     */
    public static Date getQuarterEndOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return getQuarterEnd(calendar.get(Calendar.YEAR), getQuarterOfYear(date));
    }

    /**
     * 获取星期最后一天
     */
    public static Date getLastWeekStartOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // For a date with week number n, getWeekEndOfYear steps (n - 2) × 7 days from 1 January
        // and returns the Saturday of that Sunday-based week. WEEK_OF_YEAR here follows the
        // default locale's week rules, since this Calendar is not switched to Sunday.
        return getWeekEndOfYear(calendar.get(Calendar.YEAR), calendar.get(Calendar.WEEK_OF_YEAR) - 1);
    }

    /**
     * 获取每月的最后一天
     *
     * @param year  年份
     * @param month 月份 1-12
     * @return 获取每月的最后一天
     */
    public static Date getLastDayOfMonth(Integer year, Integer month) {
        Calendar calendar = Calendar.getInstance();
        if (year == null)
            year = calendar.get(Calendar.YEAR);
        if (month == null)
            month = calendar.get(Calendar.MONTH) + 1;
        calendar.set(year, month - 1, 1);
        // Same day-1-then-roll steps as getLastDayOfMonthValue, returned as a Date: (2024, 2)
        // gives 29 February 2024 at the current time of day.
        calendar.roll(Calendar.DATE, -1);
        return calendar.getTime();
    }

    /**
     * 获取指定日期所在月份的最后一天
     *
     * @param date 指定日期
     * @return 月份的最后一天
     */
    public static Date getLastDayOfMonthOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Same roll from day 1, but year, month and time of day come from the given date.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.getTime();
    }

    /**
     * 获取半年的结束
     *
     * @param year    年份
     * @param quarter 季度 1,2,3,4
     * @return 半年的结束
     */
    public static Date getHalfYearEnd(Integer year, Integer quarter) {
        Calendar calendar = Calendar.getInstance();
        Integer month = 0;
        // Quarters 1 and 2 end the first half in June, and quarters 3 and 4 end the second half in
        // December; other numbers use the current month's end, and null throws on unboxing.
        if (quarter == 1) {
            month = 6;
        } else if (quarter == 2) {
            month = 6;
        } else if (quarter == 3) {
            month = 12;
        } else if (quarter == 4) {
            month = 12;
        } else {
            month = calendar.get(Calendar.MONTH) + 1;
        }
        return getLastDayOfMonth(year, month);
    }

    /**
     * 获取半年的结束
     *
     * @return 半年的结束
     */
    public static Date getHalfYearEndOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Example: a date in May is quarter 2, so the result is 30 June of that year.
        return getHalfYearEnd(calendar.get(Calendar.YEAR), getQuarterOfYear(date));
    }

    /**
     * 获取星期的最后一天
     *
     * @param year 年份
     * @param week 一年中第week个星期
     * @return Saturday.
     */
    public static Date getWeekEndOfYear(int year, int week) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Calendar cal = (Calendar) calendar.clone();
        // Same seven-day stepping from 1 January as getWeekStartOfYear, ending at the week's
        // Saturday instead of its Sunday.
        cal.add(Calendar.DATE, (week - 1) * 7);
        return getWeekEndOf(cal.getTime());
    }

    /**
     * 获取星期最后一天
     *
     * @param date 一天
     * @return Saturday.
     */
    public static Date getWeekEndOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.setTime(date);
        // With Sunday (1) as the first day, 1 + 6 = 7, which is Calendar.SATURDAY, so the date
        // moves forward to the Saturday of its Sunday-to-Saturday week.
        int daysEnd = calendar.getFirstDayOfWeek() + 6;
        calendar.set(Calendar.DAY_OF_WEEK, daysEnd);
        return calendar.getTime();
    }

    /**
     * 获取季度
     *
     * @return 季度
     */
    public static int getQuarterOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // MONTH is 0-based, so integer division by 3 groups months 0-2, 3-5, 6-8 and 9-11;
        // November (10) gives 10 / 3 + 1 = 4.
        return calendar.get(Calendar.MONTH) / 3 + 1;
    }

}
