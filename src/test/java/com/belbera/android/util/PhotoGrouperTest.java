/*
 * Checks PhotoGrouper.groupByDate on photos stamped relative to the current clock. Recent shots go
 * in a "Today" group ahead of one group per earlier month, newest first. The second test shows
 * that "today" starts at local midnight in whatever default time zone is set when the method is
 * called.
 */
package com.belbera.android.util;

import static org.junit.Assert.assertEquals;

import com.belbera.android.filter.image.source.MediaFile.PhotoSourceBean;
import com.belbera.android.media.PhotoGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PhotoGrouperTest {
    /**
     * A bean with only its date taken set, the one field these tests need.
     */
    private static PhotoSourceBean taken(long time) {
        PhotoSourceBean bean = new PhotoSourceBean();
        bean.setDateTaken(time);
        return bean;
    }

    @Test
    public void groupsTodayAndOlderMonthsNewestFirst() {
        long now = System.currentTimeMillis();
        // Same weekday a year ago: the same week number, but not this week.
        long sameWeekLastYear = now - 364L * 24 * 60 * 60 * 1000;
        // The gaps of 36 and then 40 days are longer than any month, so each of the three older
        // shots falls in its own month.
        long lastYear = now - 400L * 24 * 60 * 60 * 1000;
        long older = lastYear - 40L * 24 * 60 * 60 * 1000;
        List<PhotoGroup> groups = PhotoGrouper.groupByDate(RuntimeEnvironment.getApplication(),
                Arrays.asList(taken(older), taken(now), taken(sameWeekLastYear), taken(lastYear), taken(now - 1000)));
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM", Locale.US);
        // Four groups: today, holding now and one second ago, then three months.
        assertEquals(4, groups.size());
        assertEquals("Today", groups.get(0).getTitle());
        assertEquals(2, groups.get(0).getPictures().size());
        assertEquals(month.format(new Date(sameWeekLastYear)), groups.get(1).getTitle());
        assertEquals(month.format(new Date(lastYear)), groups.get(2).getTitle());
        assertEquals(month.format(new Date(older)), groups.get(3).getTitle());
    }

    @Test
    public void todayStartsAtLocalMidnightInTheZoneOfTheCall() {
        long now = System.currentTimeMillis();
        // A zone whose local date differs from UTC's at this moment: +14h late in the UTC day,
        // -10h early in it.
        TimeZone zone = TimeZone.getTimeZone(now % (24 * 60 * 60 * 1000) >= 10 * 60 * 60 * 1000 ? "Pacific/Kiritimati" : "Pacific/Honolulu");
        // Local midnight as an instant: adding the zone offset gives local time, and subtracting
        // its remainder within the day drops to midnight. At local 03:00, for example, this is now
        // minus 3 h.
        long midnight = now - (now + zone.getOffset(now)) % (24 * 60 * 60 * 1000);
        // The default zone is shared by the whole process, so it is restored in finally even when
        // an assertion fails.
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(zone);
        try {
            List<PhotoGroup> groups = PhotoGrouper.groupByDate(RuntimeEnvironment.getApplication(),
                    Arrays.asList(taken(now), taken(midnight + 60 * 1000), taken(midnight - 60 * 1000)));
            assertEquals("Today", groups.get(0).getTitle());
            assertEquals(2, groups.get(0).getPictures().size());
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
