package com.belbevo.theclassofone;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.belbevo.theclassofone.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardSmokeTest {
    @Test
    public void showsSeededStudent() throws Exception {
        SchoolServer server = TestSupport.signIn();
        try {
            MainActivity activity = TestSupport.startDashboard();
            assertEquals("Asha Verma", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
