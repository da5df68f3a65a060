package com.belbevo.theclassofone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    @Test
    public void testStatusPlacesTheQuizAgainstTheClock() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        // A zone where it is now about noon, so "earlier" and "later today" always exist.
        TimeZone.setDefault(new SimpleTimeZone((int) (43_200_000L - System.currentTimeMillis() % 86_400_000L), "Noon"));
        try {
            Calendar day = Calendar.getInstance();
            String today = date(day);
            day.add(Calendar.DATE, 1);
            String tomorrow = date(day);
            day.add(Calendar.DATE, -2);
            String yesterday = date(day);

            assertEquals(2, AppUtil.getTestStatus(today, "11:00:00", "13:00:00"));
            assertEquals(-1, AppUtil.getTestStatus(today, "13:00:00", "14:00:00"));
            assertEquals(3, AppUtil.getTestStatus(today, "10:00:00", "11:00:00"));
            assertEquals(4, AppUtil.getTestStatus(tomorrow, "00:00:00", "01:00:00"));
            assertEquals(5, AppUtil.getTestStatus(yesterday, "23:00:00", "23:59:59"));
            assertEquals(0, AppUtil.getStartStatus(today, "25:00:00", "26:00:00"));
            assertEquals(0, AppUtil.getStartStatus(null, "11:00:00", "13:00:00"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void changeDateFormatGivesUnreadableInputBack() {
        assertEquals("soon", AppUtil.changeDateFormat("soon", "dd-MM-yyyy", "dd MMM, yyyy"));
        assertNull(AppUtil.changeDateFormat(null, "HH:mm:ss", "HH:mm"));
    }

    private static String date(Calendar day) {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(day.getTime());
    }
}
