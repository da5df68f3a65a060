/*
 * Robolectric tests that start the dashboard, tap tiles in its option and social lists, and check
 * what the app does for bus tracking, directions to the school, the alumni gallery and partner
 * apps. Each test writes preferences, grants location permission or registers launchable packages,
 * then calls startDashboard and the tap helper. Results are read from the shadow activity's queue
 * of started intents, from toasts and from dialogs. The helpers share the activity field, so each
 * test must assign it before tapping. Where the app waits on a server reply, awaitStarted and
 * awaitToast poll through settleUntil instead of checking at once.
 */
package com.belbevo.theclassofone.fragments;

import static com.belbevo.theclassofone.TestSupport.app;
import static com.belbevo.theclassofone.TestSupport.settle;
import static com.belbevo.theclassofone.TestSupport.settleUntil;
import static com.belbevo.theclassofone.TestSupport.startDashboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.TestSupport;
import com.belbevo.theclassofone.activities.MainActivity;
import com.belbevo.theclassofone.activities.VehicleTrackingActivity;
import com.belbevo.theclassofone.activities.ViewImagesActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.SignedInStudent;

@RunWith(RobolectricTestRunner.class)
public class DashboardServerJobsTest {
    private static final String SCHOOL = "{\"schoolDetail\":{\"latitude\":\"12.9784\",\"longitude\":\"77.6408\"%s}}";
    /**
     * JUnit applies this rule around every test; its baseUrl() builds the expected image URL in
     * the alumni gallery test.
     */
    @Rule
    public final TestSupport.SignedIn signedIn = new TestSupport.SignedIn();
    /**
     * Set by each test from startDashboard; tap, started and awaitStarted dereference it, so
     * calling them before it is assigned throws.
     */
    private MainActivity activity;

    /**
     * Editor for the "theclassofone" preferences in private mode (0); callers must commit, which
     * writes synchronously, so the app's next read sees the value.
     */
    private static SharedPreferences.Editor settings() {
        return app().getSharedPreferences("theclassofone", 0).edit();
    }

    /**
     * Grants fine location on the shadow application so permission checks pass; without it the app
     * asks for the permission instead, as the second test shows.
     */
    private static void grantLocation() {
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Clicks a tab (0 for none), then the tile with that name in the grid or list. */
    private void tap(int tab, int list, String name) throws InterruptedException {
        if (tab != 0) {
            activity.findViewById(tab).performClick();
            settle();
        }
        // Throws if the list id is not in the current layout or its adapter is unset.
        RecyclerView rv = activity.findViewById(list);
        // The loop below only sees children currently attached, so scrolling to the last item
        // brings tiles at the end of the list into view; a tile that stays off screen is not found
        // and the test fails.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View tile = rv.getChildAt(i);
            // contentEquals compares against the CharSequence from getText, which need not be a
            // String; every tile must have an R.id.tvName TextView or this throws.
            if (name.contentEquals(((TextView) tile.findViewById(R.id.tvName)).getText())) {
                tile.performClick();
                // Lets the click's posted work run before the caller asserts.
                settle();
                return;
            }
        }
        fail("no tile " + name);
    }

    /**
     * Pops the next intent from the shadow's queue, so each call consumes one; null means nothing
     * more was started, which tests use to prove no extra screen opened.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next screen started once the server has answered. */
    private Intent awaitStarted() throws InterruptedException {
        // Peeks so the intent is not consumed while waiting for the background reply, then
        // started() pops it.
        settleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return started();
    }

    /**
     * count is the running total of toasts in the test, not per call, so a second expected toast
     * passes 2.
     */
    private static String awaitToast(int count) throws InterruptedException {
        settleUntil(() -> ShadowToast.shownToastCount() == count);
        return ShadowToast.getTextOfLatestToast();
    }

    private void assertTracksUrl(String url) {
        // Consumes the next started intent, so a following started() sees only later ones.
        Intent intent = started();
        assertEquals(VehicleTrackingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("VEHICLE_ROUTE_BY_URL", intent.getStringExtra("ACTION_TYPE"));
        assertEquals(url, intent.getStringExtra("URL_TO_USE"));
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given text exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void busTrackingFetchesTheRouteAndOpensTracking() throws Exception {
        grantLocation();
        activity = startDashboard();
        tap(R.id.llOthers, R.id.rvOptions, "Bus Tracking");
        // The route comes from the server, so the intent arrives after a reply rather than right
        // after the tap.
        Intent intent = awaitStarted();
        assertEquals(VehicleTrackingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("VEHICLE_ROUTE_BY_LAT_LANG", intent.getStringExtra("ACTION_TYPE"));
        assertEquals(3, intent.getParcelableArrayListExtra("LAT_LONG_DATA").size());
    }

    @Test
    public void busTrackingAsksPermissionAndReportsMissingOrFailedRoute() throws Exception {
        // A profile id for which the test expects the route request to return no points.
        settings().putInt("StudentProfileId", 999).commit();
        activity = startDashboard();
        tap(R.id.llOthers, R.id.rvOptions, "Bus Location");
        // Without the permission, the request is recorded on the shadow and also appears as a
        // started activity with the permission action; once that is popped, nothing else was
        // started.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
        assertNull(started());

        grantLocation();
        // Tab 0 because the options list from the earlier tap is still showing.
        tap(0, R.id.rvOptions, "Bus Location");
        // First toast of the test, hence count 1.
        assertEquals(app().getString(R.string.no_data_available), awaitToast(1));

        settings().putString("BASE_URL", "http://127.0.0.1:1/").commit();
        tap(0, R.id.rvOptions, "Bus Location");
        assertEquals(app().getString(R.string.an_error_occurred), awaitToast(2));
        assertNull(started());
    }

    @Test
    public void busTrackingWithoutARouteRequestTellsOfNoData() throws Exception {
        grantLocation();
        settings().putString("UserType", "teacher").commit();
        activity = startDashboard();
        tap(R.id.llOthers, R.id.rvOptions, "Bus Tracking");
        // getLatestDialog returns null when no dialog was made, and isShowing() would then throw,
        // so the test expects a dialog that is already dismissed when the toast appears with no
        // waiting.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app().getString(R.string.no_data_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void busTrackingOffersBothStoredUrls() throws Exception {
        grantLocation();
        // With both stored URLs a chooser opens and nothing starts until a choice; picking the
        // drop URL starts tracking and dismisses the chooser.
        SignedInStudent.storeRow(app(), "Transport", null, "{\"pickUpUrl\":\"https://t.example/p\",\"dropUrl\":\"https://t.example/d\"}");
        activity = startDashboard();
        tap(R.id.llOthers, R.id.rvOptions, "Bus Tracking");
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertNull(started());
        chooser.findViewById(R.id.tvDropUrl).performClick();
        assertTracksUrl("https://t.example/d");
        assertFalse(chooser.isShowing());
    }

    @Test
    public void busTrackingOpensTheOnlyStoredUrl() throws Exception {
        grantLocation();
        // With only the pick-up URL, tracking opens at once without a chooser.
        SignedInStudent.storeRow(app(), "Transport", null, "{\"pickUpUrl\":\"https://t.example/p\"}");
        activity = startDashboard();
        tap(R.id.llOthers, R.id.rvOptions, "Bus Tracking");
        assertTracksUrl("https://t.example/p");
    }

    @Test
    public void busTrackingPrefersTheSchoolTransportApp() throws Exception {
        grantLocation();
        settings().putString("SelectedDomain", String.format(SCHOOL,
                ",\"appPackage\":\"org.bus.app\",\"appStoreUrl\":\"https://store.example/?id=\"")).commit();
        activity = startDashboard();
        tap(R.id.llOthers, R.id.rvOptions, "Bus Tracking");
        assertEquals("https://store.example/?id=org.bus.app", started().getDataString());

        // Once the package has a launcher activity, the same tap launches it instead of the store.
        installLaunchable("org.bus.app");
        tap(0, R.id.rvOptions, "Bus Tracking");
        assertEquals("org.bus.app", started().getComponent().getPackageName());
    }

    /**
     * Toggles the GPS provider on the shadow manager and returns it so the test can feed
     * locations.
     */
    private LocationManager gps(boolean on) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        return manager;
    }

    /**
     * A GPS location at 12.97,77.59 with the given accuracy in meters, stamped with the current
     * time.
     */
    private static Location fix(float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(12.97);
        location.setLongitude(77.59);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void directionsGoFromTheDeviceFixToTheSchool() throws Exception {
        grantLocation();
        activity = startDashboard();
        LocationManager manager = gps(true);
        tap(0, R.id.rvSocial, "Location");
        // A location with 10 m accuracy is used at once: saddr comes from it and daddr from the
        // school's coordinates.
        shadowOf(manager).simulateLocation(fix(10));
        settle();
        assertEquals("http://maps.google.com/?saddr=12.97,77.59&daddr=12.9784,77.6408", started().getDataString());
    }

    @Test
    public void directionsWarnOfPoorFixAndOfferSettingsWhenGpsOff() throws Exception {
        grantLocation();
        activity = startDashboard();
        LocationManager manager = gps(true);
        tap(0, R.id.rvSocial, "Location");
        // With 80 m accuracy the app warns instead of opening maps; pressing the positive button
        // goes on with that location anyway.
        shadowOf(manager).simulateLocation(fix(80));
        settle();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.gps_alert_of_50_meter), shadowOf(prompt).getMessage().toString());
        assertNull(started());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("http://maps.google.com/?saddr=12.97,77.59&daddr=12.9784,77.6408", started().getDataString());

        // With GPS off, the tap shows a prompt whose positive button opens the location source
        // settings.
        gps(false);
        tap(0, R.id.rvSocial, "Location");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GPS is not enabled. Do you want to go to settings menu?", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().getAction());
    }

    @Test
    public void directionsOpenTheConfiguredLocationUrl() throws Exception {
        // A configured locationUrl is opened directly, with no location permission granted and no
        // GPS location.
        settings().putString("SelectedDomain", String.format(SCHOOL, ",\"locationUrl\":\"https://maps.example/school\"")).commit();
        activity = startDashboard();
        tap(0, R.id.rvSocial, "Location");
        assertEquals("https://maps.example/school", started().getDataString());
    }

    @Test
    public void alumniGalleryOpensTheViewer() throws Exception {
        settings().putString("UserType", "alumni").putString("ALUMNI_PROFILEID", "A-7").commit();
        activity = startDashboard();
        tap(R.id.llOthers, R.id.rvOptions, "Image Gallery");
        Intent intent = awaitStarted();
        assertEquals(ViewImagesActivity.class.getName(), intent.getComponent().getClassName());
        // Two gallery pages; each element is read through Gson's JSON tree so the test needn't
        // know its class.
        List<?> pages = (List<?>) intent.getSerializableExtra("IMAGE_DATA");
        assertEquals(2, pages.size());
        assertEquals(signedIn.baseUrl() + "file?key=alumni1.png",
                new Gson().toJsonTree(pages.get(0)).getAsJsonObject().get("imageUrl").getAsString());
    }

    @Test
    public void alumniGalleryReportsNoImagesAndNoInternet() throws Exception {
        settings().putString("UserType", "alumni").putString("ALUMNI_PROFILEID", "A-8").commit();
        activity = startDashboard();
        tap(R.id.llOthers, R.id.rvOptions, "Image Gallery");
        // An alumni profile whose gallery comes back empty gives this toast.
        assertEquals(app().getString(R.string.datanotavail), awaitToast(1));

        // With no active network the app shows the no-internet text in its own views rather than
        // as a toast, so shows() searches the window, and nothing is started.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(0, R.id.rvOptions, "Image Gallery");
        assertTrue(shows(activity.getWindow().getDecorView(), app().getString(R.string.noInternet)));
        assertNull(started());
    }

    /**
     * Registers pkg.Main with a MAIN/LAUNCHER filter on the shadow package manager so the app's
     * lookup for a launchable activity in that package finds one.
     */
    private static void installLaunchable(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void partnerAppLaunchesWithTokenAndOrgCode() throws Exception {
        installLaunchable("com.excelSoft.oupi.myBag");
        activity = startDashboard();
        tap(R.id.llDigital_learning, R.id.rvOptions, "Partner Apps");
        // The launch waits on a server reply that supplies the token and org code passed as
        // extras.
        Intent intent = awaitStarted();
        assertEquals("com.excelSoft.oupi.myBag", intent.getComponent().getPackageName());
        assertEquals("tok-student-0001", intent.getStringExtra("TokenID"));
        assertEquals("demo", intent.getStringExtra("OrgCode"));
    }

    @Test
    public void partnerAppOpensTheStorePageForTheRole() throws Exception {
        activity = startDashboard();
        String store = "https://play.google.com/store/apps/details?id=";
        String[][] cases = {{"9800000001", "com.excelSoft.oupi.myBag"},
                {"9800000002", "com.excel.oupi.parentapp"}, {"9800000003", "com.excel.oupi.myClass"}};
        // Each username maps to a different store package; username is read at tap time, and
        // awaitStarted pops each intent so the next round sees only its own.
        for (String[] c : cases) {
            settings().putString("username", c[0]).commit();
            tap(R.id.llDigital_learning, R.id.rvOptions, "Partner Apps");
            assertEquals(store + c[1], awaitStarted().getDataString());
        }
        // A fourth username that the test expects to match none of the three packages, so nothing
        // starts.
        settings().putString("username", "9800000004").commit();
        tap(0, R.id.rvOptions, "Partner Apps");
        assertNull(started());
    }
}
