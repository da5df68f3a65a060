/*
 * Robolectric tests of the student profile screen. Each test stores a Student parsed from JSON
 * through DatabaseOperations, opens the screen with the profile title extra, and lets the main
 * looper and background work settle before reading views. They cover how stored fields are shown
 * and joined, and how StudentLoginCallback replaces the student or reports a null body and
 * failures with toasts. They also cover the one-open-section rule, dial and mail intents from the
 * contact fields, hiding the admission number by school, and the profile photo loaded from the
 * test server.
 */
package com.belbevo.theclassofone.activities;

import static com.belbevo.theclassofone.TestSupport.app;
import static com.belbevo.theclassofone.TestSupport.settle;
import static com.belbevo.theclassofone.TestSupport.signIn;
import static com.belbevo.theclassofone.TestSupport.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.database.DatabaseOperations;
import com.belbevo.theclassofone.domains.Student;
import com.belbevo.theclassofone.domains.StudentLogin;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;
import stubs.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class StudentProfileActivityTest {
    /**
     * Gson reads these single-quoted keys because fromJson parses leniently. correspondenceAddress
     * is itself JSON text, and bloodGroup is empty so that its field shows N/A.
     */
    private static final String USER = "{'name':'Ravi Kumar','admissionNo':'A-9','className':'V','classSection':'B',"
            + "'section':'B','rollNo':'4','mobileNo':'9811111111','dob':'01-01-2014','admissionDate':'02-06-2019',"
            + "'bloodGroup':'','gender':'Male','fatherFirstName':'Anil','fatherLastName':'Kumar',"
            + "'fatherContact':'9822222222','fatherEmail':'anil@example.com','addressLine1':'12 MG Road',"
            + "'addressLine2':'Camp','addressLine3':'Pune','addressLine4':'MH','addressLine5':'411001',"
            + "'correspondenceAddress':'{\"city\":\"Pune\",\"pincode\":\"411001\"}',"
            + "'classTeacherName':'Meera Iyer','classTeacherMobile':'9833333333'}";

    /**
     * Tests vary a case by editing the JSON text before it is parsed here.
     */
    private static Student student(String json) {
        return new Gson().fromJson(json, Student.class);
    }

    /** Stores the user, then opens the profile as the dashboard's photo does. */
    private static StudentProfileActivity open(Student stored) throws InterruptedException {
        // Called with "DELETE_ALL"; the tests rely on a second open showing only the newly stored
        // student.
        DatabaseOperations.saveStudent(stored, "DELETE_ALL");
        Intent intent = new Intent(app(), StudentProfileActivity.class)
                .putExtra(app().getString(R.string.screen), R.string.app_name_my_profile);
        StudentProfileActivity activity = Robolectric.buildActivity(StudentProfileActivity.class, intent).setup().get();
        // settle lets the screen's background load finish before any view is read.
        settle();
        return activity;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Moves the main looper's clock forward so delayed posts run, then settles background work.
     */
    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    @Test
    public void showsTheStoredUser() throws Exception {
        StudentProfileActivity a = open(student(USER));
        assertEquals("My Profile", text(a.toolbarTitle));
        assertEquals("Ravi Kumar", text(a.tvUserName));
        assertEquals(View.VISIBLE, a.tvAdmissionNo.getVisibility());
        assertEquals("Admission No: A-9", text(a.tvAdmissionNo));
        // Class and section are joined with '-', and the father's first and last names with a
        // space.
        assertEquals("V-B", text(a.tvClass));
        assertEquals("9811111111", text(a.tvMobileNo));
        assertEquals("4", text(a.tieRollNo));
        assertEquals("02-06-2019", text(a.tieDOA));
        assertEquals("01-01-2014", text(a.tieDOB));
        assertEquals("N/A", text(a.tieBloodGrp));
        assertEquals("Anil Kumar", text(a.tieFatherName));
        // The five home address lines are joined with commas and no spaces, while the
        // correspondence field takes city and pincode from the nested JSON.
        assertEquals("12 MG Road,Camp,Pune,MH,411001", text(a.tieHomeAddress));
        assertEquals("Pune,411001", text(a.tieCorrespondence));
        assertEquals("Class Teacher: Meera Iyer", text(a.tv_class_teacher));
        assertEquals("9833333333", text(a.tv_class_teacher_mobile_value));
    }

    @Test
    public void loginCallbackReplacesTheStoredStudent() throws Exception {
        StudentProfileActivity a = open(student(USER));
        StudentLoginCallback callback = new StudentLoginCallback();
        callback.studentActivity = a;
        // The reply carries only name, class and hideFeeDetails. Fields it omits must show N/A
        // rather than keep the old values, and the fee flag must land in the "HIDE_FEEDETAILS"
        // setting.
        StudentLogin body = new Gson().fromJson(
                "{'student':{'name':'Neha Rao','className':'VI','hideFeeDetails':'Y'}}", StudentLogin.class);
        callback.onResponse(null, Response.success(body));
        idle(300);
        assertEquals("Neha Rao", text(a.tvUserName));
        assertEquals("VI", text(a.tvClass));
        assertEquals("N/A", text(a.tieFatherName));
        assertEquals("N/A", text(a.tieCorrespondence));
        assertEquals("Y", app().getSharedPreferences("theclassofone", 0).getString("HIDE_FEEDETAILS", null));
    }

    @Test
    public void callbackReportsNullBodyAndFailures() throws Exception {
        StudentProfileActivity a = open(student(USER));
        StudentLoginCallback callback = new StudentLoginCallback();
        callback.studentActivity = a;
        callback.onResponse(null, Response.success((StudentLogin) null));
        // The toast is read before any idling, so the test expects it to be shown during
        // onResponse itself.
        assertEquals(a.getString(R.string.resultNull), ShadowToast.getTextOfLatestToast());
        idle(300);
        // A null body leaves the stored student on screen.
        assertEquals("Ravi Kumar", text(a.tvUserName));
        // A SocketTimeoutException maps to the time-out message, and any other IOException to the
        // general error message.
        callback.onFailure(null, new SocketTimeoutException("timeout"));
        assertEquals(a.getString(R.string.time_out), ShadowToast.getTextOfLatestToast());
        callback.onFailure(null, new IOException("Connection refused"));
        assertEquals(a.getString(R.string.an_error_occurred), ShadowToast.getTextOfLatestToast());
    }

    private static int arrow(ImageView view) {
        // Identifies an arrow by the drawable resource it was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void assertArrows(StudentProfileActivity a, int academic, int parent, int address) {
        assertEquals(academic, arrow(a.ivExpandAcademicDetails));
        assertEquals(parent, arrow(a.ivExpandParentDetails));
        assertEquals(address, arrow(a.ivExpandAddressDetails));
    }

    @Test
    public void sectionsOpenOneAtATime() throws Exception {
        StudentProfileActivity a = open(student(USER));
        // After the opening delays, the academic section starts expanded and the other two
        // collapsed.
        idle(500);
        assertArrows(a, R.drawable.arrow_brown_down, R.drawable.arrow_purple_right, R.drawable.arrow_green_right);
        // Opening one section collapses the others, and clicking the open section again leaves all
        // three collapsed.
        a.rlParentDetails.performClick();
        assertArrows(a, R.drawable.arrow_brown_right, R.drawable.arrow_purple_down, R.drawable.arrow_green_right);
        a.rlParentDetails.performClick();
        assertArrows(a, R.drawable.arrow_brown_right, R.drawable.arrow_purple_right, R.drawable.arrow_green_right);
        a.rlAddressDetails.performClick();
        assertArrows(a, R.drawable.arrow_brown_right, R.drawable.arrow_purple_right, R.drawable.arrow_green_down);
        a.rlAcademicDetails.performClick();
        assertArrows(a, R.drawable.arrow_brown_down, R.drawable.arrow_purple_right, R.drawable.arrow_green_right);
        // The arrows change at once on click, but visibility is only asserted after a further
        // second of looper time.
        idle(1000);
        assertEquals(View.VISIBLE, a.erlAcademicDetails.getVisibility());
        assertEquals(View.GONE, a.erlParentDetails.getVisibility());
        assertEquals(View.GONE, a.erlAddressDetails.getVisibility());
    }

    @Test
    public void contactsDialAndMail() throws Exception {
        StudentProfileActivity a = open(student(USER));
        // Focus, not a click, on the father's contact field starts a dial intent with a tel:
        // address. Focus on the email field starts a chooser wrapping a mailto: intent.
        a.tieFatherContact.requestFocus();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9822222222", dial.getDataString());
        a.tieFatherEmail.requestFocus();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("mailto:anil@example.com",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // The class teacher's number opens the dialer on a click.
        a.tv_class_teacher_mobile_value.performClick();
        assertEquals("tel:9833333333", shadowOf(a).getNextStartedActivity().getDataString());

        // With the father's number blanked, focus shows a toast and starts nothing.
        StudentProfileActivity noNumber = open(student(USER.replace("9822222222", "")));
        noNumber.tieFatherContact.requestFocus();
        assertEquals("Number Unavailable!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(noNumber).getNextStartedActivity());
    }

    @Test
    public void admissionNumberHiddenForNamedSchools() throws Exception {
        // commit writes synchronously, so the screen opened next reads the school code from the
        // same "theclassofone" file that PreferenceService uses.
        app().getSharedPreferences("theclassofone", 0).edit().putString("EnteredSchoolCode", "SKSWS").commit();
        assertEquals(View.GONE, open(student(USER)).tvAdmissionNo.getVisibility());
        // The admission number is also expected hidden for code "demo" when SchoolId 130 is
        // stored.
        app().getSharedPreferences("theclassofone", 0).edit()
                .putString("EnteredSchoolCode", "demo").putInt("SchoolId", 130).commit();
        assertEquals(View.GONE, open(student(USER)).tvAdmissionNo.getVisibility());
    }

    @Test
    public void photoFromTheFileKeyOverTheSchoolsPlaceholder() throws Exception {
        // The photo is fetched from the test server, so this test starts its own server and seeds
        // the signed-in student pointing at it.
        SchoolServer server = signIn();
        try {
            // SchoolId 158 is stored before the screen opens; with it set, an unknown key must
            // fall back to the desktop_icon placeholder.
            app().getSharedPreferences("theclassofone", 0).edit().putInt("SchoolId", 158).commit();
            // replaceFirst puts the profileImage key right after the opening brace of the user
            // JSON.
            ImageView photo = open(student(USER.replaceFirst("\\{", "{'profileImage':'student1.png',"))).ivProfile;
            // a drawable made from no resource: the picture the server sent for the key
            assertTrue(settleUntil(() -> photo.getDrawable() != null
                    && shadowOf(photo.getDrawable()).getCreatedFromResId() == -1));
            ImageView missing = open(student(USER.replaceFirst("\\{", "{'profileImage':'missing.png',"))).ivProfile;
            // Checked without settleUntil, so the placeholder must already be set when open
            // returns.
            assertEquals(R.drawable.desktop_icon, shadowOf(missing.getDrawable()).getCreatedFromResId());
        } finally {
            // Stopping the server in finally frees it even when an assert fails.
            server.stop();
        }
    }
}
