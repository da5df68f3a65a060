/*
 * Robolectric tests of two AppUtil helpers on input they cannot use: getStartStatus gives 0 for
 * out-of-range times or a null date, and changeDateFormat returns unparseable text unchanged and
 * null for null.
 */
package com.belbevo.theclassofone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    @Test
    public void startStatusIsZeroForUnreadableQuizTimes() {
        assertEquals(0, AppUtil.getStartStatus("05-03-2024", "25:00:00", "26:00:00"));
        assertEquals(0, AppUtil.getStartStatus(null, "11:00:00", "13:00:00"));
    }

    @Test
    public void changeDateFormatGivesUnreadableInputBack() {
        assertEquals("soon", AppUtil.changeDateFormat("soon", "dd-MM-yyyy", "dd MMM, yyyy"));
        assertNull(AppUtil.changeDateFormat(null, "HH:mm:ss", "HH:mm"));
    }
}
