/*
 * Robolectric tests of the dashboard shown in MainActivity, started through
 * TestSupport.startDashboard with a signed-in student from the rule. Tests shape the dashboard
 * through the "theclassofone" shared preferences (admission number, store URL, stored recent row,
 * pending fee, server id, school code, user type, password flag) and through DashboardItem rows
 * written by storeItems, which hide or rename modules. Lists are read by binding every adapter
 * position into a fresh holder, so the checks cover all items rather than only the laid-out ones.
 * Navigation is checked through the next started intent and its screen extra.
 */
package com.belbevo.theclassofone.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.TestSupport;
import com.belbevo.theclassofone.activities.ChangePasswordActivity;
import com.belbevo.theclassofone.activities.EConnectActivity;
import com.belbevo.theclassofone.activities.MainActivity;
import com.belbevo.theclassofone.activities.MyAttendanceActivity;
import com.belbevo.theclassofone.activities.OnlineFeePaymentActivity;
import com.belbevo.theclassofone.activities.RemarkActivity;
import com.belbevo.theclassofone.activities.ResultActivity;
import com.belbevo.theclassofone.activities.StudentFeeActivity;
import com.belbevo.theclassofone.activities.StudentProfileActivity;
import com.belbevo.theclassofone.database.DatabaseOperations;
import com.belbevo.theclassofone.domains.Student;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubs.SignedInStudent;

@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {
    @Rule
    public final TestSupport.SignedIn signedIn = new TestSupport.SignedIn();

    @Test
    public void showsTheSignedInStudentsDashboard() throws Exception {
        // The stored admission number is shown with an "Admission No: " prefix.
        prefs().edit().putString("ADMISSION_NO", "RS/2019/0457").commit();
        MainActivity a = TestSupport.startDashboard();
        assertEquals("Asha Verma", text(a, R.id.tvName));
        // ADMISSION_NO is set before start, so the label is expected visible.
        assertEquals("Admission No: RS/2019/0457", text(a, R.id.tvAdmissionNo));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvAdmissionNo).getVisibility());
        assertEquals("Demo Public School", text(a, R.id.toolbar_title));
        // The photo from the server, fitted to the 72 dp view (the placeholder is 96 px).
        ImageView photo = a.findViewById(R.id.ivProfile);
        assertTrue(TestSupport.settleUntil(() -> photo.getDrawable().getIntrinsicWidth() == 72));
        // Leaves is hidden and results renamed by the stored items.
        assertEquals(Arrays.asList("Homework", "Time Table", "Syllabus", "Report Card", "Attendance"), names(a, R.id.rvRecent));
        // Social links appear in a fixed order.
        assertEquals(Arrays.asList("Facebook", "Twitter", "Instagram", "YouTube", "Website", "Location"), names(a, R.id.rvSocial));
        assertEquals("Academic", text(a, R.id.tvOptionTitle));
        assertEquals(Arrays.asList("Homework", "Time Table", "Syllabus", "Report Card", "Attendance", "Remarks",
                "Examination Graph", "Performance", "Calendar"), names(a, R.id.rvOptions));
        // Each today tile reads as label and count, and Quiz appears because no stored item hides
        // it.
        assertEquals(Arrays.asList("E-Connect 3", "Quiz 1", "Homework 2"), todayTiles(a));
    }

    @Test
    public void opensModulesAndKeepsTheRecentRowInOrder() throws Exception {
        MainActivity a = TestSupport.startDashboard();
        click(a.findViewById(R.id.rvRecent), "Report Card");
        // Opening a module starts its activity with the tile's name as the screen extra, and moves
        // that tile to the front of the recent row.
        assertStarted(a, ResultActivity.class, "Report Card");
        assertEquals(Arrays.asList("Report Card", "Homework", "Time Table", "Syllabus", "Attendance"), names(a, R.id.rvRecent));
        click(a.findViewById(R.id.rvOptions), "Remarks");
        assertStarted(a, RemarkActivity.class, "Remarks");
        // A module not yet in the row is pushed to the front, and the row stays at five by
        // dropping its last item, Attendance.
        assertEquals(Arrays.asList("Remarks", "Report Card", "Homework", "Time Table", "Syllabus"), names(a, R.id.rvRecent));
        click(a.findViewById(R.id.rvOptions), "Attendance");
        assertStarted(a, MyAttendanceActivity.class, "5011"); // the stored user's id
        List<String> recent = Arrays.asList("Attendance", "Remarks", "Report Card", "Homework", "Time Table");
        assertEquals(recent, names(a, R.id.rvRecent));
        // The row is also kept in preferences as a five-element JSON array under RECENT_ITEM_LIST.
        assertEquals(5, JsonParser.parseString(prefs().getString("RECENT_ITEM_LIST", null)).getAsJsonArray().size());
        // Social links, today's tiles and the photo open their screen without touching the row.
        click(a.findViewById(R.id.rvSocial), "Website");
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The Website link opens an ACTION_VIEW intent for the school's URL.
        assertEquals("https://school.example.org", web.getDataString());
        ((ViewGroup) a.findViewById(R.id.llTodayCountItems)).getChildAt(0).performClick();
        assertStarted(a, EConnectActivity.class, "E-Connect");
        a.findViewById(R.id.ivProfile).performClick();
        assertEquals(StudentProfileActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Social links, today's tiles and the photo did not change the recent row.
        assertEquals(recent, names(a, R.id.rvRecent));

        // The next start brings the stored row back while the store reports 10.0.3 ...
        assertEquals(recent, names(TestSupport.startDashboard(), R.id.rvRecent));
        // ... and the default row when the store's answer can't be had.
        prefs().edit().putString("STORE_URL", signedIn.baseUrl() + "store/none").commit();
        assertEquals(Arrays.asList("Homework", "Time Table", "Syllabus", "Report Card", "Attendance"),
                names(TestSupport.startDashboard(), R.id.rvRecent));
    }

    @Test
    public void leavingBeforeTheDelayedLoadLeavesTheClosedScreenAlone() throws Exception {
        // The activity is created and immediately paused, stopped and destroyed, so its view is
        // gone before any delayed work runs.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // The delayed load runs with no dashboard: it asks the database for nothing whose answer
        // would refresh the lists it never made (a crash here fails the test).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // settle runs whatever background work the delayed load started, so a late crash would
        // surface inside this test.
        TestSupport.settle();
    }

    @Test
    public void aSlowStoreDoesNotHoldTheDashboard() throws Exception {
        // The latch blocks the store's handler thread until the test releases it, which keeps the
        // store's answer pending.
        CountDownLatch answer = new CountDownLatch(1);
        // Port 0 lets the system pick a free local port for the stub store.
        HttpServer store = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        store.createContext("/", exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The store answers 10.0.3 only once it is released.
            byte[] body = "{\"version\":\"10.0.3\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        store.start();
        try {
            // The stored row holds one item under appId results, saved with the name "Results".
            prefs().edit().putString("STORE_URL", "http://localhost:" + store.getAddress().getPort() + "/")
                    .putString("RECENT_ITEM_LIST", "[{\"appId\":\"results\",\"name\":\"Results\"}]").commit();
            MainActivity a = TestSupport.startDashboard();
            assertEquals("Asha Verma", text(a, R.id.tvName));
            // The name is already shown while the recent row is still empty, so the dashboard did
            // not wait for the store.
            assertEquals(Collections.emptyList(), names(a, R.id.rvRecent));
            // Once the store answers, the stored row comes back, renamed by the items already loaded.
            answer.countDown();
            assertTrue(TestSupport.settleUntil(() -> names(a, R.id.rvRecent).equals(Collections.singletonList("Report Card"))));
        } finally {
            // Releasing again in finally frees a still-blocked handler if an assertion failed
            // earlier; counting down a latch that is already at zero has no effect.
            answer.countDown();
            // stop(0) closes the server without waiting for open exchanges.
            store.stop(0);
        }
    }

    @Test
    public void storedItemsHideAndRenameModulesEverywhere() throws Exception {
        // Quiz, timetable, Facebook and sales items are hidden, and fee is renamed "School Fees".
        storeItems("{'appId':'quiz','name':'Quiz','hidden':true}", "{'appId':'timetable','name':'Time Table','hidden':true}",
                "{'appId':'facebook','name':'Facebook','hidden':true}", "{'appId':'fee','name':'School Fees'}",
                "{'appId':'student_salesItem','name':'Sales Items','hidden':true}");
        prefs().edit().putString("EnteredSchoolCode", "sks137").commit();
        MainActivity a = TestSupport.startDashboard();
        // With this school code and no stored admission number, the admission label is gone.
        assertEquals(View.GONE, a.findViewById(R.id.tvAdmissionNo).getVisibility());
        // The hidden quiz item removes its today tile, and the hidden timetable item removes its
        // tile from the recent row.
        assertEquals(Arrays.asList("E-Connect 3", "Homework 2"), todayTiles(a));
        assertEquals(Arrays.asList("Homework", "Syllabus", "Report Card", "Attendance"), names(a, R.id.rvRecent));
        assertFalse(names(a, R.id.rvSocial).contains("Facebook"));
        a.findViewById(R.id.llTransection).performClick();
        // In the transactions dialog, sales items are hidden and fee carries its stored name.
        assertEquals(Arrays.asList("School Fees", "Imprest Account"), names(ShadowDialog.getLatestDialog(), R.id.recyclerView));
    }

    @Test
    public void serverOneKeepsOnlyTheItemsOfferedToTheSchoolCode() throws Exception {
        storeItems("{'appId':'britannica','name':'EB School'}", "{'appId':'imprest_account','name':'Wallet'}");
        // Server 1 with school code wbs decides which stored items are kept.
        prefs().edit().putInt("ServerId", 1).putString("EnteredSchoolCode", "wbs").commit();
        MainActivity a = TestSupport.startDashboard();
        a.findViewById(R.id.llDigital_learning).performClick();
        assertTrue(names(a, R.id.rvOptions).contains("EB School")); // britannica is offered to wbs
        a.findViewById(R.id.llTransection).performClick();
        assertFalse(names(ShadowDialog.getLatestDialog(), R.id.recyclerView).contains("Wallet")); // imprest is not
    }

    @Test
    public void pendingFeeLocksTheDashboardUntilPaid() throws Exception {
        // pendingFee is a string flag, and pendingFeeMsg is the text the lock dialog shows.
        prefs().edit().putString("pendingFee", "true").putString("pendingFeeMsg", "Pay the term fee").commit();
        MainActivity a = TestSupport.startDashboard();
        // While a fee is pending, the recent row, options, tabs and social links are gone.
        for (int id : new int[]{R.id.rvRecent, R.id.llOptions, R.id.llTabs, R.id.llSocial}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
        // The today counts are INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.llTodayCount).getVisibility());
        assertEquals("Pay the term fee", confirm(a));
        // Confirming the lock dialog opens the online fee payment screen.
        assertEquals(OnlineFeePaymentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Without a stored message, server 1's school sfsi gets its own text.
        prefs().edit().remove("pendingFeeMsg").putInt("ServerId", 1).putString("EnteredSchoolCode", "sfsi").commit();
        TestSupport.startDashboard();
        // The message of this second start comes from the pending_fees_warning_message_st
        // resource.
        assertEquals(a.getString(R.string.pending_fees_warning_message_st),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void tabsRefillTheGridAndTransactionsOpensItsDialog() throws Exception {
        MainActivity a = TestSupport.startDashboard();
        // The four arrays are index-aligned: tab, label, expected title and expected first option.
        int[] tabs = {R.id.llDigital_learning, R.id.llCommunication, R.id.llOthers, R.id.llAcademic};
        int[] labels = {R.id.tvDigitalLearning, R.id.tvCommunication, R.id.tvOthers, R.id.tvAcademic};
        String[] titles = {"Digital Learning", "Communication", "Other", "Academic"};
        String[] firstItems = {"E-Learning", "Circulars", "My Profile", "Homework"};
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            for (int j = 0; j < labels.length; j++) {
                // Only the selected tab's label is quiz_blue, and every other label is black.
                assertEquals(a.getResources().getColor(i == j ? R.color.quiz_blue : R.color.black),
                        ((TextView) a.findViewById(labels[j])).getCurrentTextColor());
            }
            assertEquals(titles[i], text(a, R.id.tvOptionTitle));
            assertEquals(firstItems[i], names(a, R.id.rvOptions).get(0));
        }
        a.findViewById(R.id.llTransection).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Transactions", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        // The transactions dialog lists fee, sales items and the imprest account in that order.
        assertEquals(Arrays.asList("Fee", "Sales Items", "Imprest Account"), names(dialog, R.id.recyclerView));
        click(dialog.findViewById(R.id.recyclerView), "Fee");
        // Picking an entry dismisses the dialog before opening its screen.
        assertFalse(dialog.isShowing());
        assertStarted(a, StudentFeeActivity.class, "Fee");
    }

    @Test
    public void teacherWithoutAClassOrSchoolWebsiteIsTold() throws Exception {
        // The stored student is replaced by one with only a user id and identifier, passing
        // DELETE_ALL to saveStudent.
        DatabaseOperations.saveStudent(new Gson().fromJson("{'userId':'77','userIdentifier':'9800000003'}", Student.class), "DELETE_ALL");
        prefs().edit().putString("UserType", "teacher").putString("pendingFee", "true")
                .putString("SelectedDomain", "{'schoolDetail':{'websiteUrl':''}}").commit();
        MainActivity a = TestSupport.startDashboard();
        assertEquals(View.VISIBLE, a.findViewById(R.id.llTabs).getVisibility()); // no fee lock for teachers
        click(a.findViewById(R.id.rvOptions), "My Students");
        assertEquals("It seems you have been not assigned any class or there are no student in your class.",
                ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.rvSocial), "Website");
        assertEquals(a.getString(R.string.webpage_not_avail), ShadowToast.getTextOfLatestToast());
        // Neither tap started an activity; both only showed a toast.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void passwordChangePromptOpensChangePassword() throws Exception {
        // IS_PASSWORD_CHANGE is a boolean preference, unlike the string flags above.
        prefs().edit().putBoolean("IS_PASSWORD_CHANGE", true).commit();
        MainActivity a = TestSupport.startDashboard();
        assertEquals("For Security reason you are requested to change your password", confirm(a));
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The dashboard finishes once the change-password screen is opened.
        assertTrue(a.isFinishing());
    }

    @Test
    public void pullToRefreshPutsAFreshDashboardInPlace() throws Exception {
        MainActivity a = TestSupport.startDashboard();
        Fragment before = a.getSupportFragmentManager().findFragmentById(R.id.container);
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRefresh);
        // A pull shows the spinner, then calls the listener the dashboard registered.
        swipe.setRefreshing(true);
        // The pull gesture is not simulated; the listener the dashboard registered is read from
        // SwipeRefreshLayout's private mListener field and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment after = a.getSupportFragmentManager().findFragmentById(R.id.container);
        // After refreshing, the container holds a different fragment instance and the spinner is
        // off.
        assertNotSame(before, after);
        assertFalse(swipe.isRefreshing());
        // The new fragment's delayed load needs the clock moved on and its background work settled
        // before its name appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.settle();
        assertEquals("Asha Verma", ((TextView) after.getView().findViewById(R.id.tvName)).getText().toString());
    }

    private static SharedPreferences prefs() {
        // These are the app's shared preferences, which every test edits with commit so the change
        // is written before the dashboard starts.
        return TestSupport.app().getSharedPreferences("theclassofone", 0);
    }

    private static void storeItems(String... items) {
        for (String item : items) {
            // Parsing and reprinting turns each lenient single-quoted item into strict JSON before
            // it is stored as a DashboardItem row of kind DASHBOARD.
            JsonElement json = JsonParser.parseString(item);
            SignedInStudent.storeRow(TestSupport.app(), "DashboardItem", "DASHBOARD", json.toString());
        }
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The positive button of the latest alert dialog is pressed; its message is returned. */
    private static String confirm(MainActivity a) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the button's posted work, such as starting the next screen, run before the
        // caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    private static List<String> todayTiles(MainActivity a) {
        ViewGroup tiles = a.findViewById(R.id.llTodayCountItems);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            // Each tile reads as "label count".
            out.add(((TextView) tile.findViewById(R.id.tvLabel)).getText() + " "
                    + ((TextView) tile.findViewById(R.id.tvCount)).getText());
        }
        return out;
    }

    private static List<String> names(MainActivity a, int id) {
        return names(a.findViewById(id));
    }

    private static List<String> names(Dialog d, int id) {
        return names(d.findViewById(id));
    }

    /** Every tile the list's adapter shows, bound as the list would bind it. */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (View tile : tiles(list)) {
            out.add(((TextView) tile).getText().toString());
        }
        return out;
    }

    private static void click(RecyclerView list, String name) {
        for (View tile : tiles(list)) {
            if (((TextView) tile).getText().toString().equals(name)) {
                tile.performClick();
                return;
            }
        }
        // A name that is not in the list fails with the names that are.
        throw new AssertionError(name + " not in " + names(list));
    }

    @SuppressWarnings("unchecked")
    private static List<View> tiles(RecyclerView list) {
        // The adapter is used raw, so it can bind any view-holder type, which is why the unchecked
        // warning is suppressed.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder is created and bound for each position, so every item is reached
            // whatever the list has laid out, and each call makes new views.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(holder.itemView);
        }
        return out;
    }

    private static void assertStarted(MainActivity a, Class<?> screen, String screenExtra) {
        // This consumes the next started intent, so successive calls check successive launches.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen extra normally carries the tile's name; for Attendance it carries the stored
        // user's id instead.
        assertEquals(screenExtra, intent.getStringExtra("screen"));
    }
}
