/*
 * Date and time helpers built on SimpleDateFormat and Calendar for the "yyyy-MM-dd HH:mm:ss" and
 * "yyyy-MM-dd" text forms. The two shared formatters live in ThreadLocal fields, so parseDateTime,
 * formatDateTime, formatDate, isToday and getFriendlyTime reuse one instance per thread, while
 * other methods build a new formatter on each call. getFriendlyTime chains parseDateTime and
 * convertTimeZone, reading its input as GMT+08 wall-clock text, then sorts the elapsed time into
 * minute, hour, day and month labels. The parsing helpers turn a ParseException into null, "", 0
 * or false instead of throwing.
 */
package com.ixrivik.gameleader.utils;

import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneUtil {

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * SimpleDateFormat keeps mutable state while it parses and formats, so each thread gets its
     * own instance. initialValue creates it on that thread's first get(), using the default locale
     * and time zone.
     */
    private final static ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat(DATE_TIME_PATTERN);
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }
    };

    /**
     * The same per-thread scheme, for the date-only pattern.
     */
    private final static ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat(DATE_PATTERN);
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }
    };

    /**
     * 获取某天是星期几,星期天为一周的第0天
     */
    static public int getDayOfWeek(Date baseDay)

    {
        // Calendar numbers Sunday as 1 through Saturday as 7; subtracting 1 maps these to 0..6,
        // matching the order of the weeks array in getRelativeDateLabel.
        Calendar cal = Calendar.getInstance();
        cal.setTime(baseDay);
        int i = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (i < 0) {
            return 0;
        } else {
            return i;
        }
    }

    /**
     * 获取某天在一年中是第几周
     */
    public static int getWeekOfYear(Date date) {
        // Weeks start on Monday. The result is Calendar's WEEK_OF_YEAR minus one, with 0 replaced
        // by 52: WEEK_OF_YEAR 10 gives 9, and WEEK_OF_YEAR 1 gives 52.
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(date);
        int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR) - 1;
        if (weekOfYear == 0) {
            weekOfYear = 52;
        }
        return weekOfYear > 0 ? weekOfYear : 1;
    }

    /**
     * 获取当前日期是属于本年的第几周,从01开始
     */
    public static int getCurrentWeekOfYear() {
        return getWeekOfYear(new Date());
    }

    public static Date parseDateTime(String dateText) {
        // Uses the calling thread's formatter and returns null for unparseable text.
        return parseDate(dateText, dateTimeFormat.get());
    }

    public static Date parseDate(String dateText, SimpleDateFormat df) {
        Date date = null;
        try {
            // A parse failure is swallowed so the method returns null; isToday and getFriendlyTime
            // test for that null.
            date = df.parse(dateText);
        } catch (ParseException e) {

        }
        return date;
    }

    /**
     * 是否是本地时区
     *
     * @return
     */
    public static boolean isGmt8() {
        TimeZone tz1 = TimeZone.getTimeZone("GMT+08");
        return TimeZone.getDefault() == tz1;
    }

    /**
     * 时区转换：date : 时间GMT时区 to : 转换到to 时区 from : 转换前的时区
     */
    public static Date convertTimeZone(Date date, TimeZone from, TimeZone to) {
        if (date != null) {
            // Both offsets are taken at the input instant, so daylight saving at that moment
            // counts. From GMT+08 (28,800,000 ms) to GMT (0), zoneOffset is 28,800,000 and the
            // result is eight hours earlier. Text "10:00" parsed as 10:00 GMT therefore becomes
            // 02:00 GMT, the instant that reads 10:00 in GMT+08. A null date returns null.
            int fromOffset = from.getOffset(date.getTime());
            int toOffset = to.getOffset(date.getTime());
            int zoneOffset = fromOffset - toOffset;
            return new Date(date.getTime() - zoneOffset);
        }
        return null;
    }

    /**
     * 获取当前时间 格式为yyyy-MM-dd HH:mm:ss
     *
     * @return
     */
    public static String getCurrentDateTime() {
        Calendar calendar = Calendar.getInstance();
        return formatDateTime(calendar.getTime());
    }

    /**
     * 格式化为yyyy-MM-dd HH:mm:ss 时间
     *
     * @param date
     * @return
     */
    public static String formatDateTime(Date date) {
        return dateTimeFormat.get().format(date);
    }

    /**
     * 获取当前的时间
     * <p/>
     * yyyy-MM-dd
     *
     * @return
     */
    public static String getToday() {
        // Builds a new formatter with Locale.CHINA on each call, giving the same form as
        // formatDate without the ThreadLocal.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                Locale.CHINA);
        // System.currentTimeMillis():用于确定当前的时间，单位是毫秒
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    /**
     * 根据模式获取当前时间的字符串
     *
     * @return
     */
    public static String formatNow(String pattern) {
        SimpleDateFormat df = new SimpleDateFormat(pattern, java.util.Locale.CHINA);// 设置日期格式
        Date date = new Date();
        return df.format(date);
    }

    /**
     * 获取当前日期
     * yyyyMMdd
     *
     * @return
     */
    public static long getDateNumber() {
        Calendar calendar = Calendar.getInstance();
        // The dashes of the "yyyy-MM-dd" text are removed and the result is parsed as the number
        // yyyyMMdd, so later days compare as larger numbers.
        return Long.parseLong(formatDate(calendar.getTime()).replace("-", ""));
    }


    /**
     * 格式化为yyyy-MM-dd 时间
     *
     * @param date
     * @return
     */
    public static String formatDate(Date date) {
        return dateFormat.get().format(date);
    }

    /**
     * 格式化数据库中的时间
     *
     * @param databaseDate 如：2014-12-18 10:30:00
     * @return
     */
    public static String getRelativeDateLabel(String databaseDate) {
        String result = "";
        // Expects text starting "yyyy-MM-dd", read at the fixed positions 0–4, 5–7 and 8–10;
        // shorter or non-numeric text throws from substring or parseInt.
        if (!StringUtils.isEmpty(databaseDate)) {
            String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六",};

            // now is "MM-dd", so substring(3) is the day and substring(0, 2) is the month.
            String now = formatNow("MM-dd");
            int day = Integer.parseInt(now.substring(3));
            int month = Integer.parseInt(now.substring(0, 2));

            int month2 = Integer.parseInt(databaseDate.substring(5, 7));
            int day2 = Integer.parseInt(databaseDate.substring(8, 10));
            int year2 = Integer.parseInt(databaseDate.substring(0, 4));

            // This Date constructor takes the year minus 1900 and a zero-based month, hence the
            // two adjustments.
            Date date2 = new Date(year2 - 1900, month2 - 1, day2);

            // Only month and day are compared, never the year. Yesterday's weekday index is (today
            // + 6) % 7, so Sunday (0) gives 6, Saturday.
            if (day2 == day && month2 == month) result = "今天 / " + weeks[getDayOfWeek(new Date())];
            else if (day2 == day - 1 && month2 == month)
                result = "昨天 / " + weeks[(getDayOfWeek(new Date()) + 6) % 7];
            else {
                // Other dates render as "MM/dd / weekday" with zero padding, so month 3, day 7
                // becomes "03/07 / " followed by the weekday.
                if (month2 < 10) result += "0";
                result += month2 + "/";
                if (day2 < 10) result += "0";
                result += day2 + " / " + weeks[getDayOfWeek(date2)];
            }
        }
        return result;
    }

    /**
     * 计算两个时间之间的分钟数
     *
     * @param _date1
     * @param _date2
     */
    public static long getMinutesBetween(String _date1, String _date2) {
        // The result is _date2 minus _date1, negative when _date2 is earlier, and 0 when parsing
        // fails. Division truncates toward zero, so 90 seconds gives 1 and -90 seconds gives -1.
        long result = 0;
        try {
            Date date = dateTimeFormat.get().parse(_date1);
            Date date2 = dateTimeFormat.get().parse(_date2);
            result = date2.getTime() - date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result / 1000 / 60;
    }

    /**
     * 计算两个时间之间的秒数
     *
     * @param _date1
     * @param _date2
     * @return
     */
    public static long getSecondsBetween(String _date1, String _date2) {
        // Same as getMinutesBetween but truncated to whole seconds, so 1,500 ms gives 1.
        long result = 0;
        try {
            Date date = dateTimeFormat.get().parse(_date1);
            Date date2 = dateTimeFormat.get().parse(_date2);
            result = date2.getTime() - date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result / 1000;
    }


    /**
     * 判断_date2是否比_date1晚
     *
     * @param _date1
     * @param _date2
     * @param pattern 时间格式
     * @return
     */
    public static boolean isLaterThan(String _date1, String _date2, String pattern) {
        // True only when _date2 is strictly later; equal instants, or either string failing to
        // parse, give false.
        boolean result = false;
        long mills1, mills2;
        SimpleDateFormat df = new SimpleDateFormat(pattern, java.util.Locale.CHINA);
        try {
            Date date = df.parse(_date1);
            Date date2 = df.parse(_date2);
            mills1 = date.getTime();
            mills2 = date2.getTime();
            if (mills2 > mills1) result = true;
        } catch (ParseException e) {
            Logger.e("isMoreThan-ParseException");
        }

        return result;
    }


    /**
     * 取一个描述性的时间，如：几分钟前，几天前，1月前
     */
    public static String getFriendlyTime(String datetime) {
        Date time;
        // The input is read as GMT+08 wall-clock text; under any other default zone the parsed
        // instant is shifted so that it denotes that GMT+08 time.
        if (isGmt8())
            time = parseDateTime(datetime);
        else
            time = convertTimeZone(parseDateTime(datetime),
                    TimeZone.getTimeZone("GMT+08"), TimeZone.getDefault());

        // Unparseable text gives null from parseDateTime, and convertTimeZone passes the null on.
        if (time == null) {
            return "Unknown";
        }
        String ftime = "";
        Calendar cal = Calendar.getInstance();

        // 判断是否是同一天
        String curDate = dateFormat.get().format(cal.getTime());
        String paramDate = dateFormat.get().format(time);
        // On the same local calendar date, whole hours elapsed are shown, truncated; under one
        // hour, minutes are shown with a floor of 1. So 30 seconds ago reads "1分钟前" and 2h59m ago
        // reads "2小时前".
        if (curDate.equals(paramDate)) {
            int hour = (int) ((cal.getTimeInMillis() - time.getTime())
                    / (1000 * 60 * 60));
            if (hour == 0)
                ftime = Math.max(
                        (cal.getTimeInMillis() - time.getTime()) / (1000 * 60), 1)
                        + "分钟前";
            else
                ftime = hour + "小时前";
            return ftime;
        }

        // Days are counted on local-midnight boundaries, using the default zone's offset.
        long lt = (time.getTime() + TimeZone.getDefault().getOffset(time.getTime())) / 86400000;
        long ct = (cal.getTimeInMillis() + TimeZone.getDefault().getOffset(cal.getTimeInMillis())) / 86400000;
        // 23:50 on the previous day, viewed at 00:10, gives days = 1 and "昨天" even though only 20
        // minutes passed.
        int days = (int) (ct - lt);
        if (days == 0) {
            int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / (1000 * 60 * 60));
            if (hour == 0)
                ftime = Math.max(
                        (cal.getTimeInMillis() - time.getTime()) / (1000 * 60), 1)
                        + "分钟前";
            else
                ftime = hour + "小时前";
        } else if (days == 1) {
            ftime = "昨天";
        } else if (days == 2) {
            ftime = "前天 ";
        } else if (days > 2 && days < 31) {
            // Buckets: 3–30 days give "n天前", 31–62 one month, 63–93 two months and 94–124 three
            // months. Anything else, including negative days for future times, shows the
            // yyyy-MM-dd date.
            ftime = days + "天前";
        } else if (days >= 31 && days <= 62) {
            ftime = "一个月前";
        } else if (days > 62 && days <= 93) {
            ftime = "2个月前";
        } else if (days > 93 && days <= 124) {
            ftime = "3个月前";
        } else {
            ftime = dateFormat.get().format(time);
        }
        return ftime;
    }

    /**
     * 获取转换显示 xxxx-xx-xx
     *
     * @param dateString
     * @return
     */
    public static String toDateString(String dateString) {
        Date date = null;
        String result = "";
        // A null input or a parse failure gives ""; otherwise the time part is dropped.
        if (dateString != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA);
                date = format.parse(dateString);
                format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                result = format.format(date);
            } catch (ParseException e) {
                Logger.d("getDateString-ParseException");
            }
        }
        return result;
    }

    /**
     * 获取转换显示 xxxx-\nxx-xx
     *
     * @param dateString
     * @return
     */
    public static String convertToDisplayDate(String dateString) {
        Date date = null;
        String result = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            date = format.parse(dateString);
            // The newline inside the output pattern puts the year and its dash on one line and
            // month-day on the next; unparseable input gives "".
            format = new SimpleDateFormat("yyyy-\nMM-dd", Locale.CHINA);
            result = format.format(date);
        } catch (ParseException e) {
            Logger.d("getDateString-ParseException");
        }
        return result;
    }

    /**
     * 判断给定的dateString和当前系统时间对比，是否为当天的时间
     *
     * @param dateString
     * @return boolean 如果是当天的时间，返回true；如果不是当天的时间，返回false
     */
    public static boolean isToday(String dateString) {
        Date paramDate = parseDate(dateString, dateFormat.get());
        Date curDate = new Date();
        // Both sides are formatted with the same thread formatter, so this compares calendar dates
        // in the default zone; unparseable text gives false.
        return paramDate != null && dateFormat.get().format(curDate).equals(dateFormat.get().format(paramDate));
    }

    public static String getNow() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * 获取年月日
     */
    public static int[] getYearMonthDay() {
        // Returns today's [year, month 1–12, day]; any part that fails to parse becomes 0.
        int[] result = new int[3];
        String time = formatNow("yyyy-MM-dd");
        String[] times = time.split("-");
        int value;
        for (int i = 0; i < 3; i++) {
            try {
                value = Integer.parseInt(times[i]);
            } catch (Exception e) {
                value = 0;
            }
            result[i] = value;
        }
        return result;
    }
}
