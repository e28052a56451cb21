/*
 * Parses server time strings and formats them for display. Every reader goes through parse, which
 * tries the three patterns in order in the device's time zone. Null, empty or unparseable input
 * gives null, which the callers turn into 0, an empty string or the field value 0. A fresh
 * SimpleDateFormat is built on each call, so no formatter is shared between calls.
 */
package com.alrirel.xuetianxia_1v1.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间工具。服务器时间为 "yyyy-MM-dd HH:mm:ss"（也接受省去秒或时分秒的写法），按本机时区解析；
 * 无法解析的时间得到 0、空串或 0 点。
 */
public class CalendarUtils {
    /**
     * The longest pattern has to come first. SimpleDateFormat.parse need not consume the whole
     * text, so a shorter pattern would match only the date prefix of a full timestamp and silently
     * drop the time.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
    /**
     * Indexed by DAY_OF_WEEK - 1: Sunday is 1 and maps to index 0.
     */
    private static final String WEEK_DAYS = "日一二三四五六";
    /**
     * getIntTimeFieldIgnore0 的下标：0 年 1 月 2 日 3 星期(1 为周日) 4 时 5 分 6 秒
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.DAY_OF_WEEK, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private static Calendar parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        for (String pattern : PATTERNS) {
            try {
                Calendar calendar = Calendar.getInstance();
                // trim lets input with leading or trailing spaces still parse.
                calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim()));
                return calendar;
            } catch (ParseException ignored) {
            }
        }
        AppLog.e("无法解析的时间: " + time);
        return null;
    }

    private static String format(Calendar calendar, String pattern) {
        return calendar == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 时间字符串转毫秒，无法解析为 0
     */
    public static long timeToMill(String time) {
        Calendar calendar = parse(time);
        return calendar == null ? 0 : calendar.getTimeInMillis();
    }

    public static long getTimeMills(String time) {
        return timeToMill(time);
    }

    public static long getCurrentTimemills() {
        return System.currentTimeMillis();
    }

    /**
     * 当前时间的秒级时间戳，作为短信验证码请求的 timestamp
     */
    public static String getCurrentFormatTime() {
        // Integer division drops the milliseconds; for example, 12345 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 生日选择的最早日期：1900-01-01
     */
    public static Calendar getCurrentCalender() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time of day; without it, set would keep the current hour, minute and
        // second.
        calendar.clear();
        calendar.set(1900, Calendar.JANUARY, 1);
        return calendar;
    }

    /**
     * 取时间的某一项，月份从 1 起，不补 0，例如 ("2021-03-05 14:07:00", 1) -> 3
     */
    public static int getIntTimeFieldIgnore0(int field, String time) {
        Calendar calendar = parse(time);
        // An index outside 0 to 6 gives 0, the same as an unparseable time.
        if (calendar == null || field < 0 || field >= FIELDS.length) {
            return 0;
        }
        return calendar.get(FIELDS[field]) + (FIELDS[field] == Calendar.MONTH ? 1 : 0);
    }

    /**
     * 两位补 0，例如 7 -> "07"
     */
    public static String castTimeFieldToStr(int value) {
        // Only 0 to 9 get a leading zero; -3 stays "-3" and 123 stays "123".
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /**
     * 星期，例如 ("2021-03-05 14:00:00", "星期") -> "星期五"
     */
    public static String weekIntToString(String time, String prefix) {
        Calendar calendar = parse(time);
        return calendar == null ? "" : prefix + WEEK_DAYS.charAt(calendar.get(Calendar.DAY_OF_WEEK) - 1);
    }

    /**
     * 日期，例如 "2021年3月5日"；needYear 为 false 时去掉年份，needWeek 为 true 时加 " 周五"
     */
    public static String getDate(String time, boolean needYear, boolean needWeek) {
        Calendar calendar = parse(time);
        if (calendar == null) {
            return "";
        }
        String date = format(calendar, needYear ? "yyyy年M月d日" : "M月d日");
        // The time is parsed a second time here, and that parse succeeds because the first one
        // did.
        return needWeek ? date + " " + weekIntToString(time, "周") : date;
    }

    /**
     * 按所选各项拼日期时间，各项补 0，例如 (t, ".", true, true, true, " ", ":", true, true, false)
     * -> "2021.03.05 14:07"
     */
    public static String getDate(String time, String dateSeparator, boolean year, boolean month, boolean day,
                                 String middle, String timeSeparator, boolean hour, boolean minute, boolean second) {
        Calendar calendar = parse(time);
        if (calendar == null) {
            return "";
        }
        String date = join(calendar, dateSeparator, new boolean[]{year, month, day}, new String[]{"yyyy", "MM", "dd"});
        String clock = join(calendar, timeSeparator, new boolean[]{hour, minute, second}, new String[]{"HH", "mm", "ss"});
        // The middle separator is used only when both parts are non-empty; choosing only date
        // fields gives "yyyy.MM.dd" with nothing trailing.
        return date.isEmpty() || clock.isEmpty() ? date + clock : date + middle + clock;
    }

    private static String join(Calendar calendar, String separator, boolean[] wanted, String[] patterns) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < wanted.length; i++) {
            if (wanted[i]) {
                // The separator goes only between chosen fields; month and day alone with "." give
                // "MM.dd".
                builder.append(builder.length() == 0 ? "" : separator).append(format(calendar, patterns[i]));
            }
        }
        return builder.toString();
    }

    /**
     * 时刻 "HH:mm"
     */
    public static String millToate(String time) {
        return format(parse(time), "HH:mm");
    }

    /**
     * 预计上课时段：开始时间起 minutes 分钟，例如 ("2021-03-05 14:00:00", 50) -> "14:00-14:50"
     */
    public static String getExpectClassZone(String time, int minutes) {
        Calendar start = parse(time);
        if (start == null) {
            return "";
        }
        // The clone keeps start unchanged, and add carries over hours and days: a 23:30 start with
        // 50 minutes gives "23:30-00:20".
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MINUTE, minutes);
        return format(start, "HH:mm") + "-" + format(end, "HH:mm");
    }

    /**
     * 实际上课时段 "HH:mm-HH:mm"
     */
    public static String getRealClassZone(String startTime, String endTime) {
        // Each half is parsed on its own, so an unparseable end time gives "HH:mm-".
        return millToate(startTime) + "-" + millToate(endTime);
    }

    /**
     * 毫秒转 "HH:mm:ss"，例如 3723000 -> "01:02:03"
     */
    public static String mill2HMS(long mills) {
        // Negative input counts as 0, and hours do not wrap at 24: 90000000 ms gives "25:00:00".
        long seconds = Math.max(mills, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 秒转时长，例如 4800 -> "1小时20分钟"，2700 -> "45分钟"
     */
    public static String second2HourMinute(Integer seconds) {
        // Null counts as 0 and gives "0分钟"; values under a minute also show "0分钟".
        int total = seconds == null ? 0 : seconds;
        int hours = total / 3600;
        int minutes = total % 3600 / 60;
        return hours > 0 ? hours + "小时" + minutes + "分钟" : minutes + "分钟";
    }

    public static int secondToMinute(long seconds) {
        // The division truncates, so 119 seconds gives 1.
        return (int) (seconds / 60);
    }
}
