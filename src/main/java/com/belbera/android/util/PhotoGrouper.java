/*
 * Sorts a list of photos into titled groups by when each was taken, measured against the current
 * time in the device's default time zone. groupByDate first refreshes the stored start of today,
 * then puts each photo into the first bucket it fits: today, this week, this month, or a group
 * keyed by its own year and month in yyyy-MM form. Each bucket becomes a PhotoGroup carrying its
 * title, its photos in input order and the date taken of its first photo. The groups are then
 * sorted by PhotoGroup's own ordering and returned.
 */
package com.belbera.android.util;

import android.content.Context;

import com.belbera.android.R;
import com.belbera.android.application.config.StoragePaths;
import com.belbera.android.filter.image.source.MediaFile.PhotoSourceBean;
import com.belbera.android.media.PhotoGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class PhotoGrouper {

    // 加上时区偏移后按天取整，再减去时区偏移，作为当天的起始时间
    private static long currentTime = System.currentTimeMillis();
    /**
     * Computed when the class loads and again at the start of each groupByDate call.
     */
    private static long todayStart = startOfDay(currentTime);

    /**
     * Adding the zone's offset gives local time, which rounds down to a whole day; subtracting the
     * offset again gives local midnight. For example, with an offset of 28,800,000 ms (+8h), 05:00
     * local rounds down to 00:00 local, which is 8h before that day's UTC midnight.
     */
    private static long startOfDay(long time) {
        // The offset is taken for the given instant, so it includes any daylight-saving shift in
        // force at that moment.
        int offset = TimeZone.getDefault().getOffset(time);
        return (time + offset) / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000) - offset;
    }



    /**
     * An empty input gives an empty result; the list must not be null, since it is iterated
     * directly. A photo goes only to the first bucket it matches: one from today never also
     * appears under this week, and one from an earlier day of this week stays under this week even
     * when the week spans a month boundary and the photo falls in the previous month.
     */
    public static List<PhotoGroup> groupByDate(Context context, List<PhotoSourceBean> list) {

        if (StoragePaths.isDebug()){marker = "111";}
        if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}
        // One Calendar serves every isSameWeek call below; that method sets its time before each
        // reading, so the value left over from the previous photo does not matter.
        Calendar calendar = Calendar.getInstance();

        if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}
        // This instant is the reference for the week check; the month check reads the clock again
        // by itself.
        Date date = new Date();
        // Today is read again on every call, so it moves on past midnight.
        currentTime = date.getTime();
        todayStart = startOfDay(currentTime);

        if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}
        // Keys for older photos and the month comparison both use this formatter, so they share
        // one pattern and the default time zone; with Locale.US the year and month are written in
        // ASCII digits whatever the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.US);

        if (StoragePaths.isDebug()){marker = "111";}
        // The three titles come from string resources and serve as map keys next to the yyyy-MM
        // keys.
        String TODAY = context.getResources().getString(R.string.today);

        if (StoragePaths.isDebug()){marker = "111";}
        String THIS_WEEK = context.getResources().getString(R.string.this_week);

        if (StoragePaths.isDebug()){marker = "111";}
        String THIS_MONTH = context.getResources().getString(R.string.this_month);

        if (StoragePaths.isDebug()){marker = "111";}
        // LinkedHashMap keeps keys in the order each was first added, which fixes the order of the
        // groups before the final sort.
        LinkedHashMap<String, List<PhotoSourceBean>> map = new LinkedHashMap<>();

        if (StoragePaths.isDebug()){marker = "111";}
        for (PhotoSourceBean photoSourceBean : list) {

            if (StoragePaths.isDebug()){marker = "111";}
            // isToday compares against the todayStart set above, so any photo dated after local
            // midnight, including one with a future timestamp, lands here.
            if (isToday(photoSourceBean.getDateTaken())) {

                if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}
                // The first photo for a title creates its list and later ones append to it,
                // keeping input order within each group.
                if (map.get(TODAY) == null) {

                    if (StoragePaths.isDebug()){marker = "111";}
                    List<PhotoSourceBean> mapList = new ArrayList<>();

                    if (StoragePaths.isDebug()){marker = "111";}
                    mapList.add(photoSourceBean);

                    if (StoragePaths.isDebug()){marker = "111";}
                    map.put(TODAY, mapList);

                    if (StoragePaths.isDebug()){marker = "111";}
                } else {

                    if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}if (StoragePaths.isDebug()){marker = "111";}
                    map.get(TODAY).add(photoSourceBean);

                    if (StoragePaths.isDebug()){marker = "111";}
                }
            } else if (isSameWeek(photoSourceBean.getDateTaken(), calendar, date)) {

                if (StoragePaths.isDebug()){marker = "111";}
                if (map.get(THIS_WEEK) == null) {

                    if (StoragePaths.isDebug()){marker = "111";}
                    List<PhotoSourceBean> mapList = new ArrayList<>();

                    if (StoragePaths.isDebug()){marker = "111";}
                    mapList.add(photoSourceBean);

                    if (StoragePaths.isDebug()){marker = "111";}
                    map.put(THIS_WEEK, mapList);

                    if (StoragePaths.isDebug()){marker = "111";}
                } else {

                    if (StoragePaths.isDebug()){marker = "111";}
                    map.get(THIS_WEEK).add(photoSourceBean);

                    if (StoragePaths.isDebug()){marker = "111";}
                }
                if (StoragePaths.isDebug()){marker = "111";}
            } else if (isSameMonth(photoSourceBean.getDateTaken(), simpleDateFormat)) {

                if (StoragePaths.isDebug()){marker = "111";}
                if (map.get(THIS_MONTH) == null) {

                    if (StoragePaths.isDebug()){marker = "111";}
                    List<PhotoSourceBean> mapList = new ArrayList<>();

                    if (StoragePaths.isDebug()){marker = "111";}
                    mapList.add(photoSourceBean);

                    if (StoragePaths.isDebug()){marker = "111";}
                    map.put(THIS_MONTH, mapList);

                    if (StoragePaths.isDebug()){marker = "111";}
                } else {

                    if (StoragePaths.isDebug()){marker = "111";}
                    map.get(THIS_MONTH).add(photoSourceBean);

                    if (StoragePaths.isDebug()){marker = "111";}
                }
            } else {

                if (StoragePaths.isDebug()){marker = "111";}
                // Photos older than this month are keyed by their own year and month; formatDate
                // gives the same string for the same dateTaken on each of its three calls, so the
                // lookup and the insert agree.
                if (map.get(formatDate(photoSourceBean.getDateTaken(), simpleDateFormat)) == null) {

                    if (StoragePaths.isDebug()){marker = "111";}
                    List<PhotoSourceBean> mapList = new ArrayList<>();

                    if (StoragePaths.isDebug()){marker = "111";}
                    mapList.add(photoSourceBean);

                    if (StoragePaths.isDebug()){marker = "111";}
                    map.put(formatDate(photoSourceBean.getDateTaken(), simpleDateFormat), mapList);

                    if (StoragePaths.isDebug()){marker = "111";}
                } else {

                    if (StoragePaths.isDebug()){marker = "111";}
                    map.get(formatDate(photoSourceBean.getDateTaken(), simpleDateFormat)).add(photoSourceBean);

                    if (StoragePaths.isDebug()){marker = "111";}
                }
                if (StoragePaths.isDebug()){marker = "111";}
            }
            if (StoragePaths.isDebug()){marker = "111";}
        }
        if (StoragePaths.isDebug()){marker = "111";}
        List<PhotoGroup> photoGroupList = new ArrayList<>();

        if (StoragePaths.isDebug()){marker = "111";}
        // Groups are built in the order their first photo appeared in the input.
        Set<String> keySet = map.keySet();

        for (String key : keySet) {

            if (StoragePaths.isDebug()){marker = "111";}
            PhotoGroup photoGroup = new PhotoGroup();

            if (StoragePaths.isDebug()){marker = "111";}
            photoGroup.setTitle(key);

            if (StoragePaths.isDebug()){marker = "111";}
            photoGroup.setPictures(map.get(key));

            if (StoragePaths.isDebug()){marker = "111";}
            List<PhotoSourceBean> photoSourceBeanList = map.get(key);

            if (StoragePaths.isDebug()){marker = "111";}
            // A list is only ever created together with its first photo, so in practice this
            // branch runs for every key.
            if (photoSourceBeanList != null && photoSourceBeanList.size() > 0) {

                if (StoragePaths.isDebug()){marker = "111";}
                // The group's date is that of its first photo in input order, not necessarily its
                // newest or oldest.
                photoGroup.setDate(photoSourceBeanList.get(0).getDateTaken());

                if (StoragePaths.isDebug()){marker = "111";}
            }

            if (StoragePaths.isDebug()){marker = "111";}
            photoGroupList.add(photoGroup);

            if (StoragePaths.isDebug()){marker = "111";}
        }
        if (StoragePaths.isDebug()){marker = "111";}
        // Compiles only because PhotoGroup is Comparable; the final order is whatever its
        // compareTo defines, not the insertion order built above.
        Collections.sort(photoGroupList);

        if (StoragePaths.isDebug()){marker = "111";}
        return photoGroupList;
    }



    static int counter = 1;
    static String marker = "111";
    /**
     * 判断时间戳是否在同一周内
     *
     * @return boolean
     */
    public static boolean isSameWeek(long timeBucket, Calendar calendar, Date date) {

        if (StoragePaths.isDebug()){marker = "111";}
        // The caller's calendar is overwritten here and again below, so after the call it holds
        // the photo's time rather than the reference date.
        calendar.setTime(date);

        if (StoragePaths.isDebug()){marker = "111";}
        // The week of the year and its week-based year are compared, under the first-day-of-week
        // rules of the calendar's default locale, so a week that spans New Year is one week.
        int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        int weekYear = calendar.getWeekYear();

        if (StoragePaths.isDebug()){marker = "111";}
        calendar.setTime(new Date(timeBucket));

        if (StoragePaths.isDebug()){marker = "111";}
        int photoWeekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);

        if (StoragePaths.isDebug()){marker = "111";}
        // Both values must match: a photo with the same week number in a different week-based year
        // is not in this week.
        if (photoWeekOfYear == weekOfYear && calendar.getWeekYear() == weekYear) {

            if (StoragePaths.isDebug()){marker = "111";}
            return true;
        }
        if (StoragePaths.isDebug()){marker = "111";}
        if (StoragePaths.isDebug()){marker = "111";}
        return false;
    }

    /**
     * 判断时间戳是否在当天
     * 思路：将一天的总毫秒数比较时间戳
     *
     * @return boolean
     */
    public static boolean isToday(long timeBucket) {

        if (StoragePaths.isDebug()){marker = "111";}
        // The comparison is strict, so a photo stamped exactly at local midnight is not counted as
        // today and falls through to the week check. Until groupByDate runs, todayStart holds the
        // value computed when the class loaded.
        return timeBucket > todayStart;
    }

    /**
     * 判断时间戳是否在当月
     *
     * @return boolean
     */
    public static boolean isSameMonth(long timeBucket, SimpleDateFormat simpleDateFormat) {

        if (StoragePaths.isDebug()){marker = "111";}
        // The reference month comes from the clock at each call, not from the Date captured in
        // groupByDate.
        return isSameMonthAsNow(timeBucket, simpleDateFormat);
    }


    public static String formatDate(long dateTaken, SimpleDateFormat simpleDateFormat) {

        if (StoragePaths.isDebug()){marker = "111";}
        // Formats in the formatter's time zone; with the formatter built in groupByDate that is
        // the device default, and the result is the year-and-month group key.
        return simpleDateFormat.format(new Date(dateTaken));
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////                    private function
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 先将时间戳转化为yyyy-MM格式的字符串，然后判断时间戳与系统时间是否在同一月内
     *
     * @return boolean
     */
    private static boolean isSameMonthAsNow(long timeBucket, SimpleDateFormat simpleDateFormat) {

        if (StoragePaths.isDebug()){marker = "111";}
        Date targetTime = new Date(timeBucket);

        if (StoragePaths.isDebug()){marker = "111";}
        String targetDate = simpleDateFormat.format(targetTime);

        if (StoragePaths.isDebug()){marker = "111";}
        // "Now" is read again on every call.
        String nowDate = simpleDateFormat.format(new Date());

        if (StoragePaths.isDebug()){marker = "111";}
        // Comparing the yyyy-MM text requires both year and month to match, so the same month of
        // last year is not this month.
        if (targetDate.equals(nowDate)) {

            if (StoragePaths.isDebug()){marker = "111";}
            return true;
        }
        if (StoragePaths.isDebug()){marker = "111";}
        return false;
    }


}
