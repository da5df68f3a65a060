/*
 * Builds the school app's home dashboard and routes each tapped module to its screen, link or
 * partner app. Saved school details are read from preferences up front, then a two-second delayed
 * block builds the recent and social strips, the user header, the pending-fee state, the tab
 * listeners and the local database requests. Database results return through onDataLoaded, which
 * merges dashboard items and fills the link, transport and user fields. The item lists are then
 * pruned against the items' hidden flags and server or school-code rules. The recent and social
 * adapters, and userType, must exist before any filter, sync or routing method runs, because those
 * methods notify the adapters and compare userType without null checks.
 */
package com.belbevo.theclassofone.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.activities.AchievementMainActivity;
import com.belbevo.theclassofone.activities.AchievementStaffActivity;
import com.belbevo.theclassofone.activities.AdminAdmissionActivity;
import com.belbevo.theclassofone.activities.AdminFeeActivity;
import com.belbevo.theclassofone.activities.AdminLeaveRecordsActivity;
import com.belbevo.theclassofone.activities.AdminLoginInfoActivity;
import com.belbevo.theclassofone.activities.AdminStaffDetailsFormActivity;
import com.belbevo.theclassofone.activities.AdminStudentAttendanceActivity;
import com.belbevo.theclassofone.activities.AdminStudentDetailsActivity;
import com.belbevo.theclassofone.activities.AdminVisitorActivity;
import com.belbevo.theclassofone.activities.AlumniJobActivity;
import com.belbevo.theclassofone.activities.AlumniProfileActivity;
import com.belbevo.theclassofone.activities.AttendanceActivity;
import com.belbevo.theclassofone.activities.AttenderActivity;
import com.belbevo.theclassofone.activities.BaseNavigationActivity;
import com.belbevo.theclassofone.activities.BirthdayActivity;
import com.belbevo.theclassofone.activities.CalendarActivity;
import com.belbevo.theclassofone.activities.ChangePasswordActivity;
import com.belbevo.theclassofone.activities.CircularNewActivity;
import com.belbevo.theclassofone.activities.CommunicationTabHostActivity;
import com.belbevo.theclassofone.activities.ComplaintActivity;
import com.belbevo.theclassofone.activities.ConsentFormNewActivity;
import com.belbevo.theclassofone.activities.DownloadsActivity;
import com.belbevo.theclassofone.activities.EConnectActivity;
import com.belbevo.theclassofone.activities.EventDataActivity;
import com.belbevo.theclassofone.activities.ExaminationActivity;
import com.belbevo.theclassofone.activities.FeedbackListActivity;
import com.belbevo.theclassofone.activities.HomeworkActivity;
import com.belbevo.theclassofone.activities.HomeworkAdminActivity;
import com.belbevo.theclassofone.activities.HostelManagementActivity;
import com.belbevo.theclassofone.activities.ImageGalleryActivity;
import com.belbevo.theclassofone.activities.ImprestAccountActivity;
import com.belbevo.theclassofone.activities.InfirmaryVisitsActivity;
import com.belbevo.theclassofone.activities.InspectionActivity;
import com.belbevo.theclassofone.activities.InspectionAdminActivity;
import com.belbevo.theclassofone.activities.LibraryInfoActivity;
import com.belbevo.theclassofone.activities.MainActivity;
import com.belbevo.theclassofone.activities.MealMenuActivity;
import com.belbevo.theclassofone.activities.MeetingRemarkActivity;
import com.belbevo.theclassofone.activities.MyAttendanceActivity;
import com.belbevo.theclassofone.activities.MyBatchmatesActivity;
import com.belbevo.theclassofone.activities.MyDayActivity;
import com.belbevo.theclassofone.activities.MyStudentActivity;
import com.belbevo.theclassofone.activities.NewsNewActivity;
import com.belbevo.theclassofone.activities.OnlineFeePaymentActivity;
import com.belbevo.theclassofone.activities.OtherReportsActivity;
import com.belbevo.theclassofone.activities.PerformanceActivity;
import com.belbevo.theclassofone.activities.ProfileActivity;
import com.belbevo.theclassofone.activities.QuizResultActivity;
import com.belbevo.theclassofone.activities.RFIDAttendanceActivity;
import com.belbevo.theclassofone.activities.RemarkActivity;
import com.belbevo.theclassofone.activities.ResultActivity;
import com.belbevo.theclassofone.activities.SalesItemActivity;
import com.belbevo.theclassofone.activities.SchoolMailsActivity;
import com.belbevo.theclassofone.activities.StaffAttendanceActivity;
import com.belbevo.theclassofone.activities.StudentFeeActivity;
import com.belbevo.theclassofone.activities.StudentInfoActivity;
import com.belbevo.theclassofone.activities.StudentLeaveActivity;
import com.belbevo.theclassofone.activities.StudentProfileActivity;
import com.belbevo.theclassofone.activities.StudentTimeTableNewActivity;
import com.belbevo.theclassofone.activities.SyllabusNewActivity;
import com.belbevo.theclassofone.activities.TaskActivity;
import com.belbevo.theclassofone.activities.TeacherAndStudentLeaveActivity;
import com.belbevo.theclassofone.activities.TeacherLeaveActivity;
import com.belbevo.theclassofone.activities.TransportDetailActivity;
import com.belbevo.theclassofone.activities.VehicleTrackingActivity;
import com.belbevo.theclassofone.activities.ViewImagesActivity;
import com.belbevo.theclassofone.adapters.DashboardAdapterRecentModule;
import com.belbevo.theclassofone.adapters.DashboardAdapterSocialModule;
import com.belbevo.theclassofone.adapters.DashboardMoreModulesAdapter;
import com.belbevo.theclassofone.database.DatabaseOperations;
import com.belbevo.theclassofone.databinding.FragmentDashboardNewBinding;
import com.belbevo.theclassofone.discussion_module.activities.DiscussionActivity;
import com.belbevo.theclassofone.domains.GroupWiseAttendance;
import com.belbevo.theclassofone.domains.ImageGalleryGridDomain;
import com.belbevo.theclassofone.domains.ImageViewPagerModel;
import com.belbevo.theclassofone.domains.SchoolDetail;
import com.belbevo.theclassofone.domains.TodayCount;
import com.belbevo.theclassofone.domains.VehicleTracking;
import com.belbevo.theclassofone.domains.tables.DashboardItem;
import com.belbevo.theclassofone.domains.tables.Domain;
import com.belbevo.theclassofone.domains.tables.ImageGalleryGroup;
import com.belbevo.theclassofone.domains.tables.Transport;
import com.belbevo.theclassofone.domains.tables.User;
import com.belbevo.theclassofone.elearning_module.activites.EContentTeacherClassActivity;
import com.belbevo.theclassofone.elearning_module.activites.ELearningSubjectsActivity;
import com.belbevo.theclassofone.elearning_module.activites.ELearningTeacherClassActivity;
import com.belbevo.theclassofone.elearning_module.activites.QuizSubjectsActivity;
import com.belbevo.theclassofone.elearning_module.activites.QuizTeacherActivity;
import com.belbevo.theclassofone.gps.FusedLocationProviderNew;
import com.belbevo.theclassofone.gps.GPSTracker;
import com.belbevo.theclassofone.services.ImageGalleryService;
import com.belbevo.theclassofone.services.OtherService;
import com.belbevo.theclassofone.services.VehicleTrackingService;
import com.belbevo.theclassofone.utils.AppUtil;
import com.belbevo.theclassofone.utils.Listeners;
import com.belbevo.theclassofone.utils.LogUtils;
import com.belbevo.theclassofone.utils.PreferenceService;
import com.belbevo.theclassofone.utils.ServerData;
import com.belbevo.theclassofone.utils.VersionChecker;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the category tabs, the callback for local database loads, and the
 * item click listener for the recent and social strips. Each of those paths ends in openModule or
 * in the onDataLoaded dispatch.
 */
public class DashboardFragment extends BaseFragment implements View.OnClickListener,
        DatabaseOperations.LocalDatabase, Listeners.ItemClickListener {
    public static String statusMessage = "";
    private static final String TAG = DashboardFragment.class.getSimpleName();
    /**
     * Inflated in onCreateView and used by every method that touches the layout. The delayed setup
     * block touches it only while the fragment is still added.
     */
    FragmentDashboardNewBinding binding;
    /**
     * Holds the module entries merged from database loads. Their app ids, display names and hidden
     * flags decide which entries survive in the recent, pinned, social and option lists.
     */
    private List<DashboardItem> dashboardItems;
    /**
     * Holds the most recently opened modules, newest first and capped at five by openModule. The
     * same list object is handed to recentAdapter, so it is changed in place and never reassigned
     * after the adapter is built.
     */
    private List<DashboardItem> recentItems = new ArrayList<>();
    /**
     * Filled from AppUtil in loadDashboardItems and pruned of hidden modules by
     * removeHiddenPinnedItems. No adapter is notified when it changes.
     */
    private List<DashboardItem> pinnedItems = new ArrayList<>();
    /**
     * Backs socialAdapter. Entries whose dashboard item is hidden are removed in
     * removeHiddenSocialItems.
     */
    private List<DashboardItem> socialItems = new ArrayList<>();
    private DashboardAdapterSocialModule socialAdapter;
    private DashboardAdapterRecentModule recentAdapter;
    /**
     * The school domain parsed from the SelectedDomain preference. Its school detail seeds the
     * link and coordinate fields until a Domain record from the database replaces them.
     */
    private Domain domain;
    /**
     * Filled by the User branch of onDataLoaded according to userType. userId is also sent as the
     * screen extra for the attendance modules, and assignedClassId decides whether the teacher's
     * student list opens.
     */
    private String userId, userIdentifier, studentClassId, studentSectionId, assignedClassId;
    /**
     * latitude and longitude hold the device's last accepted location fix, and the destination
     * pair holds the school coordinates. openDirections joins all four into a maps query.
     */
    private String longitude, latitude, destinationLatitude, destinationLongitude;
    private FusedLocationProviderNew locationProvider;
    private String facebookUrl, instagramUrl, twitterUrl, webUrl;
    private String youtubeUrl;
    private String locationUrl;
    /**
     * Lets only the first location callback after requestCurrentLocation act. Later callbacks that
     * arrive before the provider stops are ignored.
     */
    private boolean locationCaptured = false;
    /**
     * Sent to the transport screen as the isHidden extra. Nothing in this class assigns it after
     * its initial false.
     */
    private Boolean hidden = false;
    private Context context;
    private String feeUrl;
    private String paymentUrl;
    String schoolCode = "";
    String currentTab = "1";
    List<GroupWiseAttendance.GroupWiseData> groupWiseListOne = new ArrayList<>();
    List<GroupWiseAttendance.GroupWiseData> groupWiseListTwo = new ArrayList<>();
    List<GroupWiseAttendance.GroupWiseData> groupWiseListThree = new ArrayList<>();
    List<GroupWiseAttendance.GroupWiseData> groupWiseListFour = new ArrayList<>();
    List<GroupWiseAttendance.GroupWiseData> groupWiseListFive = new ArrayList<>();
    private String notes = "";
    private String noteOne = "";
    private String noteTwo = "";
    private String noteThree = "";
    /**
     * Set by the Transport branch of onDataLoaded. openAppOrUrl uses them to choose between a
     * chooser dialog, a single URL and a server route lookup.
     */
    private String dropUrl;
    private String pickUpUrl = "";
    private String appStoreUrl;
    private String appPackage;
    private String britannicaUrl;
    /**
     * Image records from the alumni gallery response. buildGalleryPages turns them into the page
     * models the image viewer receives.
     */
    private ArrayList<ImageGalleryGridDomain> galleryItems;
    private ArrayList<ImageViewPagerModel> galleryPages;
    private String userType;
    /**
     * The bottom-sheet options dialog, if one was shown. openModule dismisses it before routing,
     * so picking an item from the sheet also closes the sheet.
     */
    private Dialog moreOptionsDialog;
    /**
     * Filled from the partner-token response in openRoleSpecificApp and passed as the TokenID and
     * OrgCode extras to the partner app. The values persist between calls, so a response that
     * lacks a key reuses the previous value.
     */
    private String tokenId = "";
    private String orgCode = "";
    private String role = "";
    Intent pendingIntent;
    /**
     * Bound from a string resource, but updatePendingFeeUi overwrites it with the pendingFeeMsg
     * preference and falls back to a server-specific string when that preference is empty.
     */
    @BindString(R.string.pending_fee_message)
    public String pending_fee_message;

    /**
     * Creates the fragment without arguments. All setup reads preferences and the database instead
     * of a Bundle.
     */
    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recentItems = new ArrayList<>();
        pinnedItems = new ArrayList<>();
        socialItems = new ArrayList<>();
        recentItems.clear();
        socialItems.clear();
        pinnedItems.clear();
        dashboardItems = new ArrayList<>();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        try {
            // attachToRoot is false because the fragment manager attaches the returned root
            // itself.
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard_new,
                    container, false);
            //Retrieve selected domain from preference service
            String selectedDomain = PreferenceService.getInstance().getString("SelectedDomain");
            // Of the values read here, only schoolCode is used later, by the PYP and IB routing
            // checks. It is compared without a null check there.
            feeUrl = PreferenceService.getInstance().getString("FEE_URL");
            schoolCode = PreferenceService.getInstance().getString("EnteredSchoolCode");
            // A malformed JSON string throws JsonSyntaxException from Gson. The catch below then
            // leaves every link field null, and the method still returns the already inflated
            // root.
            if (selectedDomain != null) {
                domain = new Gson().fromJson(selectedDomain, Domain.class);
                if (domain != null) {
                    SchoolDetail schoolDetail = domain.getSchoolDetail();
                    // Copies the social, web, map, store and coordinate values into fields so that
                    // openModule and openAppOrUrl can use them without reparsing. The Domain
                    // branch of onDataLoaded refreshes the same fields from the database.
                    facebookUrl = schoolDetail.getFacebookUrl();
                    instagramUrl = schoolDetail.getInstagramUrl();
                    appPackage = schoolDetail.getAppPackage();
                    appStoreUrl = schoolDetail.getAppStoreUrl();
                    twitterUrl = schoolDetail.getTwitterUrl();
                    webUrl = schoolDetail.getWebsiteUrl();
                    youtubeUrl = schoolDetail.getYoutubeUrl();
                    locationUrl = schoolDetail.getLocationUrl();
                    destinationLatitude = schoolDetail.getLatitude();
                    destinationLongitude = schoolDetail.getLongitude();
                    britannicaUrl = schoolDetail.getBritannicaUrl();
                    LogUtils.debug("", ":::: Facebook URL: " + facebookUrl);
                    // Stores the terms URL only when it is present, so a value saved earlier stays
                    // in place when this domain has none.
                    if (schoolDetail.getOnlinePayTncUrl() != null && !schoolDetail.getOnlinePayTncUrl().isEmpty())
                        PreferenceService.getInstance().putString("onlinepayTncUrl", schoolDetail.getOnlinePayTncUrl());
                }
            }

            // context is already set at this point, because onAttach runs before onCreateView. The
            // dialog covers the two-second wait below.
            showProgressDialog(context, "Refreshing");
            // Posts on the main thread's looper, so the whole block runs on the UI thread two
            // seconds after the view is created. The order inside matters: loadDashboardItems
            // creates the adapters that filterDashboardItems notifies, loadUserProfile sets the
            // userType that updatePendingFeeUi reads, and loadDashboardData triggers the database
            // callbacks.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The UI work needs an attached fragment and an inflated binding. The data is
                    // loaded only then too, because its callbacks refresh the adapters made here.
                    if (isAdded()) {
                        //Load dashboard items
                        loadDashboardItems();
                        //Load User Profile
                        loadUserProfile();
                        // Refreshes the host's header before the fee check, which can hide most of
                        // the dashboard.
                        AppUtil.refreshHeader(context);
                        //Update pending fee ui
                        updatePendingFeeUi();
                        //Set click listeners
                        setClickListeners();
                        //Retrieve Dashboard Data
                        loadDashboardData();
                    }
                    // Runs even when the fragment was detached, so the progress dialog from
                    // onCreateView is always dismissed. The host is told the dashboard is ready
                    // whenever an activity is present, and that host is cast to MainActivity.
                    hideProgressDialog();
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).onDashboardReady();
                }
            }, 2000);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // If inflation itself threw, binding would be null here. Only the JSON parse after
        // inflation is covered by the catch.
        return binding.getRoot();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Keeps the host as the Context for adapters, dialogs, preferences and intents. Several
        // methods cast it to Activity or BaseNavigationActivity.
        this.context = activity;
    }

    @Override
    public void onItemClick(Object object, Object id) {
        // Receives taps from the recent and social strips. The id is a string that tells
        // openModule whether the tap should update the recent list.
        DashboardItem item = (DashboardItem) object;
        openModule(item, (String) id);
    }

    @Override
    public void onItemLongClick(Object object, Object viewId) {

    }

    /**
     * Rebuilds the category grid under the tabs with a new three-column adapter on every call. Its
     * items come from getOptionItems, already synced with dashboardItems, and taps go to
     * openModule.
     */
    void showOptionsGrid(String tag, String title) {
        binding.tvOptionTitle.setTypeface(AppUtil.getMediumTypeface(context));
        binding.tvOptionTitle.setText(title);
        List<DashboardItem> gridItems = getOptionItems(tag);
        DashboardMoreModulesAdapter adpter = new DashboardMoreModulesAdapter(gridItems, context);
        adpter.setOnItemClickListener(new Listeners.ItemClickListener() {
            @Override
            public void onItemClick(Object object, Object id) {
                DashboardItem gridItem = (DashboardItem) object;
                openModule(gridItem, (String) id);
            }

            @Override
            public void onItemLongClick(Object object, Object id) {
            }
        });
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        binding.rvOptions.setLayoutManager(mLayoutManager);
        binding.rvOptions.setAdapter(adpter);
    }

    /**
     * Routes one tapped module. For tap sources that count as visits it first moves the module to
     * the front of the recent list, then it switches on the app id. The list update must finish
     * before the switch, because some branches start another screen right away.
     */
    private void openModule(DashboardItem gridItem, String id) {
        // A tap that came from the options sheet closes that sheet before anything else happens.
        if (moreOptionsDialog != null)
            moreOptionsDialog.dismiss();

        // Only these two tap sources change the recent list. Any other id skips the bookkeeping
        // and goes straight to routing.
        if (id.equalsIgnoreCase("FOR_RECENT_LIST") || id.equalsIgnoreCase("FOR_MORE_OPTIONS_LIST")) {
            boolean isAlreadyInRecentList = false;
            boolean topMostItem = false;
            // Finds the first recent entry whose app id matches, ignoring case, and notes whether
            // it is already at index 0. Null entries are skipped here.
            if (recentItems.size() > 0) {
                for (int j = 0; j < recentItems.size(); j++) {
                    if (recentItems.get(j) != null && recentItems.get(j).getAppId().equalsIgnoreCase(gridItem.getAppId())) {
                        isAlreadyInRecentList = true;
                        if (j == 0)
                            topMostItem = true;
                        break;
                    }
                }
            }

            // Works through the three cases. With recent [A, B, C], tapping C finds it at index 2,
            // removes it and inserts it at the front, giving [C, A, B]. Tapping A finds it at
            // index 0 and changes nothing. Tapping a new D gives [D, A, B, C].
            if (isAlreadyInRecentList && !topMostItem) {
                for (Iterator<DashboardItem> it = recentItems.iterator(); it.hasNext(); ) {
                    DashboardItem vItem = it.next();
                    if (vItem.getAppId().equalsIgnoreCase(gridItem.getAppId())) {
                        it.remove();
                    }
                }
                recentItems.add(0, gridItem);
            } else if (!isAlreadyInRecentList) {
                recentItems.add(0, gridItem);
            }
            // The list is saved before the trim and saved again after it when it has grown past
            // five. With six entries, the first five are copied out, the list is refilled with
            // them and the shorter list is stored under RECENT_ITEM_LIST.
            PreferenceService.getInstance().putString("RECENT_ITEM_LIST", new Gson().toJson(recentItems));
            if (recentItems.size() > 5) {
                List<DashboardItem> topFiveVisitedItems = new ArrayList<>();
                for (int n = 0; n < 5; n++) {
                    topFiveVisitedItems.add(recentItems.get(n));
                }
                recentItems.clear();
                recentItems.addAll(topFiveVisitedItems);
                PreferenceService.getInstance().putString("RECENT_ITEM_LIST", new Gson().toJson(recentItems));
            }
            // Needs recentAdapter, which loadDashboardItems creates in the delayed setup. It is
            // notified even when the tapped item was already first.
            recentAdapter.notifyDataSetChanged();
        }

        // The app id match here is exact and case-sensitive, unlike the comparisons above. An id
        // with no case starts nothing.
        switch (gridItem.getAppId()) {
            case "circulars":
            case "teacher_circulars":
            case "admin_circular":
                startActivity(new Intent(getActivity(), CircularNewActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;

            case "teacherself_attendance":
            case "adminself_attendance":
            case "attendance":
                // These attendance modules pass userId as the screen extra rather than the item
                // name. userId stays null until the User record has been loaded.
                startActivity(new Intent(getActivity(), MyAttendanceActivity.class).putExtra(getString(R.string.screen), userId));
                break;

            case "library":
            case "admin_libary":
            case "teacher_library":
                startActivity(new Intent(getActivity(), LibraryInfoActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "my_profile":
            case "teachr_profile":
                // userType comes from loadUserProfile. Alumni users get their own profile screen,
                // and every other type gets the shared profile screen.
                if (userType.equalsIgnoreCase("alumni"))
                    startActivity(new Intent(getActivity(), AlumniProfileActivity.class)
                            .putExtra(getString(R.string.screen), gridItem.getName()));
                else
                    startActivity(new Intent(getActivity(), ProfileActivity.class)
                            .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "teacher_image_gallary":
            case "admin_image_gallary":
            case "image_gallary":
                // For alumni users the gallery is fetched from the server and shown directly in
                // the image viewer. Other users open the gallery screen.
                if (userType.equalsIgnoreCase("alumni"))
                    loadAlumniGallery();
                else
                    startActivity(new Intent(getActivity(), ImageGalleryActivity.class)
                            .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "attender":
                startActivity(new Intent(getActivity(), AttenderActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "fee":
                startActivity(new Intent(getActivity(), StudentFeeActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "admin_fee":
                startActivity(new Intent(getActivity(), AdminFeeActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "teacher_remarks":
            case "admin_remarks":
            case "remarks":
                startActivity(new Intent(getActivity(), RemarkActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "homework":
            case "teacher_homework":
                startActivity(new Intent(getActivity(), HomeworkActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "admin_homeworks":
                startActivity(new Intent(getActivity(), HomeworkAdminActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "admin_communication":
            case "teacher_communicate":
            case "communication":
                startActivity(new Intent(getActivity(), CommunicationTabHostActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                // Also stores the screen key string, as read from resources, under adminType in
                // preferences for the communication screens.
                PreferenceService.getInstance().putString("adminType", getString(R.string.screen));
                break;
            case "transport":
            case "teacher_transport": {
                // The transport screen receives the school's tracking app package and store URL,
                // plus the item name and the hidden flag.
                Bundle bundle = new Bundle();
                bundle.putString("playStorePckg", appPackage);
                bundle.putString("playStoreUrl", appStoreUrl);
                bundle.putString(getString(R.string.screen), gridItem.getName());
                bundle.putBoolean("isHidden", hidden);
                startActivity(new Intent(getActivity(), TransportDetailActivity.class).putExtras(bundle));
            }
            break;
            case "teacher_mytask":
            case "admin_mytask":
                startActivity(new Intent(getActivity(), TaskActivity.class).putExtra("task_type", "MY_TASK")
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "teacher_assignedtask":
            case "admin_assignedtask":
                startActivity(new Intent(getActivity(), TaskActivity.class).putExtra("task_type", "ASSIGN_TASK")
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "tch_mystudent":
                // Shows a toast when the teacher's assigned class id is null, empty or "0".
                // Otherwise the student list opens.
                if (assignedClassId == null || assignedClassId.isEmpty() || assignedClassId.equalsIgnoreCase("0")) {
                    showToast("It seems you have been not assigned any class or there are no student in your class.");
                } else {
                    startActivity(new Intent(getActivity(), MyStudentActivity.class)
                            .putExtra(getString(R.string.screen), gridItem.getName()));
                }
                break;
            case "event_calender":
            case "teacher_calendar":
            case "admin_calendar":
                startActivity(new Intent(getActivity(), CalendarActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "syllabus":
            case "teacher_syllabus":
                startActivity(new Intent(getActivity(), SyllabusNewActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "teacher_downloads":
            case "downloads":
                startActivity(new Intent(getActivity(), DownloadsActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "student_leaves":
                startActivity(new Intent(getActivity(), StudentLeaveActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "teacherself_leaves":
                startActivity(new Intent(getActivity(), TeacherLeaveActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "teacher_news":
            case "admin_school_news":
            case "school_news":
                startActivity(new Intent(getActivity(), NewsNewActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "staff_achievements":
                startActivity(new Intent(getActivity(), AchievementStaffActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "achievements":
                startActivity(new Intent(getActivity(), AchievementMainActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "results":
                startActivity(new Intent(getActivity(), ResultActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "twitter": {
                // Falls back to the service's home page when the school has no URL.
                // TextUtils.isEmpty also treats null as empty, so the null check before it adds
                // nothing new.
                Uri uri = Uri.parse("https://twitter.com");
                if (twitterUrl != null && !TextUtils.isEmpty(twitterUrl))
                    uri = Uri.parse(twitterUrl);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
            break;
            case "teacher_birthday":
            case "admin_birthday":
                // Both birthday groups open the same screen. Only the TYPE_OF_BIRTHDAY extra tells
                // them apart.
                startActivity(new Intent(getActivity(), BirthdayActivity.class).putExtra("TYPE_OF_BIRTHDAY", "BIRTHDAY"));
                break;
            case "teacher_staff_birthday":
            case "admin_staff_birthday":
                startActivity(new Intent(getActivity(), BirthdayActivity.class)
                        .putExtra("TYPE_OF_BIRTHDAY", "STAFF_BIRTHDAY"));
                break;
            case "teacher_leaves":
                startActivity(new Intent(getActivity(), TeacherAndStudentLeaveActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "leave_records":
                startActivity(new Intent(getActivity(), AdminLeaveRecordsActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "teacher_meeting_remark":
            case "admin_meeting_remark":
                startActivity(new Intent(getActivity(), MeetingRemarkActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "bustraking1":
            case "teacher_bustraking":
            // All three tracking ids go through the Android 6 permission gate before openAppOrUrl
            // picks a tracking app or URL.
            case "lattitude_langtitude":
                openLocationIfPermitted();
                break;
            case "facebook": {
                Uri uri = Uri.parse("https://www.facebook.com/");
                if (facebookUrl != null && !TextUtils.isEmpty(facebookUrl))
                    uri = Uri.parse(facebookUrl);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
            break;
            case "instagram": {
                Uri uri = Uri.parse("https://www.instagram.com/");
                if (instagramUrl != null && !TextUtils.isEmpty(instagramUrl))
                    uri = Uri.parse(instagramUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
            break;
            case "youtube_url": {
                // The fixed video link is used whenever the school's YouTube URL is null or empty.
                Uri uri = Uri.parse("https://www.youtube.com/watch?v=apqQHv5Zz1s");
                if (!TextUtils.isEmpty(youtubeUrl))
                    uri = Uri.parse(youtubeUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
            break;
            case "web": {
                // A null website URL shows the not-available text through AppUtil.showMessage, and
                // an empty one shows the same text as a long toast. Only a non-empty URL opens the
                // browser.
                if (webUrl != null) {
                    if (TextUtils.isEmpty(webUrl)) {
                        Toast.makeText(getActivity(), R.string.webpage_not_avail, Toast.LENGTH_LONG).show();
                    } else {
                        Uri uri = Uri.parse(webUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                } else
                    AppUtil.showMessage(context, getString(R.string.webpage_not_avail));
            }
            break;
            case "location": {
                // With no map URL, the device location is requested, if location permission is
                // held, so that directions can be built from the school's coordinates. A
                // configured map URL opens directly instead.
                if (TextUtils.isEmpty(locationUrl)) {
                    if (AppUtil.checkLocationPermission(context))
                        requestCurrentLocation();
                } else {
                    Uri uri = Uri.parse(locationUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
            break;

            case "timetable":
                startActivity(new Intent(getActivity(), StudentTimeTableNewActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "meal_menu":
            case "staff_meal_menu":
                startActivity(new Intent(getActivity(), MealMenuActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "start_my_day":
                startActivity(new Intent(getActivity(), MyDayActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "admin_studentsdetail":
                startActivity(new Intent(getActivity(), AdminStudentDetailsActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName())
                        .putExtra("TYPE", "FOR_STUDENT_DETAILS"));
                break;
            case "inspection":
                startActivity(new Intent(getActivity(), InspectionActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "admin_inspection":
                startActivity(new Intent(getActivity(), InspectionAdminActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "admin_attendance":
                startActivity(new Intent(getActivity(), AttendanceActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "admin_student_att_detail":
                startActivity(new Intent(getActivity(), AdminStudentAttendanceActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "admin_hostel_attendance":
                startActivity(new Intent(getActivity(), HostelManagementActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "admin_updatestudentlocation":
                startActivity(new Intent(getActivity(), AdminStudentDetailsActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName())
                        .putExtra("TYPE", "FOR_STUDENT_LOCATION_UPDATE"));
                break;
            case "teacher_updatestudentlocation":
                startActivity(new Intent(getActivity(), AdminStudentDetailsActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName())
                        .putExtra("TYPE", "FOR_STUDENT_LOCATION_UPDATE"));
                break;
            case "admin_studentdocumentupdate":
                startActivity(new Intent(getActivity(), AdminStudentDetailsActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName())
                        .putExtra("TYPE", "FOR_STUDENT_DOCUMENT_UPDATE"));
                break;

            // These ids are recognised, so they can appear in lists, but tapping them starts
            // nothing.
            case "admin_smsportal":
                break;

            case "admin_schoolmailbox":
                startActivity(new Intent(getActivity(), SchoolMailsActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "teacher_studentsdetail":
                startActivity(new Intent(getActivity(), AdminStudentDetailsActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName())
                        .putExtra("TYPE", "FOR_STUDENT_DETAILS"));
                break;

            case "admin_admission":
                startActivity(new Intent(getActivity(), AdminAdmissionActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "onlinereport":
                startActivity(new Intent(getActivity(), OtherReportsActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;

            case "admin_staff":
                startActivity(new Intent(getActivity(), AdminStaffDetailsFormActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "admin_studentinfo":
                startActivity(new Intent(getActivity(), StudentInfoActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "admin_visitors":
                startActivity(new Intent(getActivity(), AdminVisitorActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "admin_userlogininfo":
                startActivity(new Intent(getActivity(), AdminLoginInfoActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "admin_manage_website":
                break;

            case "student_feedback":
                startActivity(new Intent(getActivity(), FeedbackListActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "student_salesItem":
                startActivity(new Intent(getActivity(), SalesItemActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "infirmary_visits":
                startActivity(new Intent(getActivity(), InfirmaryVisitsActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "britannica":
                // Both a null and an empty school value fall back to the same default site. Only a
                // non-empty value is used as the link.
                if (britannicaUrl != null) {
                    Uri uri;
                    if (TextUtils.isEmpty(britannicaUrl))
                        uri = Uri.parse("https://school.ebonline.in");
                    else
                        uri = Uri.parse(britannicaUrl);

                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    Uri uri = Uri.parse("https://school.ebonline.in");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                break;

            case "imprest_account":
                startActivity(new Intent(getActivity(), ImprestAccountActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "PYP": {
                // The first check matches either the entered school code or server id 216 and
                // opens a store page directly. Otherwise students and parents launch the family
                // app when it is installed, and all other user types launch the teacher app, each
                // falling back to its store page.
                if (schoolCode.equalsIgnoreCase("krmgk1") || ServerData.getServerId() == 216) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.toddle.student");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else if (userType.equalsIgnoreCase("student")
                        || userType.equalsIgnoreCase("parent")) {
                    Intent launchIntent = context.getPackageManager()
                            .getLaunchIntentForPackage("com.toddle.family");
                    if (launchIntent != null) {
                        startActivity(launchIntent);
                    } else { //Open URL
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.toddle.family");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                } else {
                    Intent launchIntent = context.getPackageManager()
                            .getLaunchIntentForPackage("com.toddle.teacher");
                    if (launchIntent != null) {
                        startActivity(launchIntent);
                    } else { //Open URL
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.toddle.teacher");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            }
            break;
            case "IB": {
                Uri uri;
                // Chooses between two fixed login pages. The first is used for the matching school
                // code or server id 165, and every other case uses the second.
                if (schoolCode.equalsIgnoreCase("genesis") || ServerData.getServerId() == 165)
                    uri = Uri.parse("https://genesisgs.managebac.com/login");
                else
                    uri = Uri.parse("https://nibs.managebac.com/login");

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
            break;
            case "consent_form":
                // Unlike the other screens, this one is started with the stored context and gets
                // no screen-name extra.
                startActivity(new Intent(context, ConsentFormNewActivity.class));
                break;
            case "complaint":
            case "teacher_complaint":
            case "admin_complaint":
                startActivity(new Intent(getActivity(), ComplaintActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "my_batchmates":
                startActivity(new Intent(getActivity(), MyBatchmatesActivity.class));
                break;
            case "jobs":
                startActivity(new Intent(getActivity(), AlumniJobActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;

            case "event_registration":
                startActivity(new Intent(getActivity(), EventDataActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "rfid_attendance":
                startActivity(new Intent(getActivity(), RFIDAttendanceActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "staff_attendance":
                startActivity(new Intent(getActivity(), StaffAttendanceActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "student_performance":
                startActivity(new Intent(getActivity(), PerformanceActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "econnect":
            case "teacher_econnect":
                startActivity(new Intent(getActivity(), EConnectActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "elearning":
                startActivity(new Intent(getActivity(), ELearningSubjectsActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "teacher_elearning":
                startActivity(new Intent(getActivity(), ELearningTeacherClassActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            case "teacher_econtent":
                startActivity(new Intent(getActivity(), EContentTeacherClassActivity.class)
                        .putExtra(getString(R.string.screen), gridItem.getName()));
                break;
            // The quiz, discussion and graph screens receive a fixed title instead of the item's
            // display name.
            case "quiz":
                startActivity(new Intent(getActivity(), QuizSubjectsActivity.class)
                        .putExtra(getString(R.string.screen), "Quiz"));
                break;
            case "quiz_result":
                startActivity(new Intent(getActivity(), QuizResultActivity.class)
                        .putExtra(getString(R.string.screen), "Quiz Result"));
                break;
            case "quiz_teacher":
                startActivity(new Intent(getActivity(), QuizTeacherActivity.class)
                        .putExtra(getString(R.string.screen), "Quiz"));
                break;
            case "discussion":
                startActivity(new Intent(getActivity(), DiscussionActivity.class)
                        .putExtra(getString(R.string.screen), "Discussion"));
                break;
            case "student_announces":

                break;
            case "examination_graph":
                startActivity(new Intent(getActivity(), ExaminationActivity.class)
                        .putExtra(getString(R.string.screen), "Examination Graph"));
                break;
            case "oa":
                // Needs a network round trip to fetch a partner token before any app can be
                // opened.
                openRoleSpecificApp();
                break;
        }
    }

    /**
     * Launches the teacher partner app with the token and organisation code from
     * openRoleSpecificApp. NEW_TASK with CLEAR_TASK starts that app in a fresh task. When the
     * package is not installed, the store page opens instead and carries no extras.
     */
    private void openMyClassApp() {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.excel.oupi.myClass");
        if (launchIntent != null) {
            launchIntent.putExtra("TokenID", tokenId);
            launchIntent.putExtra("OrgCode", orgCode);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else { //Open URL
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + "com.excel.oupi.myClass");
            launchIntent = new Intent(Intent.ACTION_VIEW, uri);
        }
        startActivity(launchIntent);
    }

    /**
     * Does the same as openMyClassApp, with the same extras and flags, for the parent partner
     * package.
     */
    private void openParentApp() {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.excel.oupi.parentapp");
        if (launchIntent != null) {
            launchIntent.putExtra("TokenID", tokenId);
            launchIntent.putExtra("OrgCode", orgCode);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else { //Open URL
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + "com.excel.oupi.parentapp");
            launchIntent = new Intent(Intent.ACTION_VIEW, uri);
        }
        startActivity(launchIntent);
    }

    /**
     * Removes modules that the current server or school code should not show, then prunes or syncs
     * the pinned, recent and social lists against the remaining items. It is called from
     * loadDashboardData and after each DashboardItem load, so recentAdapter and socialAdapter must
     * already exist.
     */
    private void filterDashboardItems() {
        String entredSC = PreferenceService.getInstance().getString("EnteredSchoolCode");
        for (Iterator<DashboardItem> it = dashboardItems.iterator(); it.hasNext(); ) {
            DashboardItem gridItem = it.next();
            if (gridItem != null && context != null) {
                // On server 1 each listed module is allowed only for specific entered school
                // codes. For example, the imprest account stays only when the code is vchf or
                // tvis, and is removed for any other code. The whole test requires a non-null
                // code, so with no code saved nothing is removed on this server.
                if (ServerData.getServerId() == 1) {
                    if (entredSC != null && ((gridItem.getAppId()
                            .equalsIgnoreCase(context.getString(R.string.app_id_admin_manage_website))
                            && (!entredSC.equalsIgnoreCase("15001") && !entredSC.equalsIgnoreCase("v2"))) ||
                            ((gridItem.getAppId()
                                    .equalsIgnoreCase(context.getString(R.string.app_id_imprest_account)))
                                    && !entredSC.equalsIgnoreCase("vchf")
                                    && !entredSC.equalsIgnoreCase("tvis")) ||
                            (gridItem.getAppId()
                                    .equalsIgnoreCase(context.getString(R.string.app_id_britannica))
                                    && (!entredSC.equalsIgnoreCase("wbs") && !entredSC.equalsIgnoreCase("kmgi"))) ||
                            (gridItem.getAppId().equalsIgnoreCase(context.getString(R.string.app_id_toddel))
                                    && !entredSC.equalsIgnoreCase("genesis")) ||
                            (gridItem.getAppId().equalsIgnoreCase(context.getString(R.string.app_id_ib))
                                    && (!entredSC.equalsIgnoreCase("genesis") && !entredSC.equalsIgnoreCase("nibs"))))) {
                        it.remove();
                    }
                } else {
                    // On every other server the manage-website module is always removed, and the
                    // server-bound modules stay only on their server ids: imprest on 67 or 92, the
                    // encyclopedia on 162, and the two partner modules on 165. The fee URL module
                    // is removed when paymentUrl is non-empty.
                    if ((gridItem.getAppId().equalsIgnoreCase(context.getString(R.string.app_id_admin_manage_website)))
                            || ((gridItem.getAppId().equalsIgnoreCase(context.getString(R.string.app_id_imprest_account))) && ServerData.getServerId() != 67 && ServerData.getServerId() != 92) ||
                            (gridItem.getAppId().equalsIgnoreCase(context.getString(R.string.app_id_britannica)) && ServerData.getServerId() != 162) ||
                            (gridItem.getAppId().equalsIgnoreCase(context.getString(R.string.app_id_toddel)) && ServerData.getServerId() != 165) ||
                            (gridItem.getAppId().equalsIgnoreCase(context.getString(R.string.app_id_ib)) && ServerData.getServerId() != 165) ||
                            (gridItem.getAppId().equalsIgnoreCase(context.getString(R.string.app_id_fee_url)) && !TextUtils.isEmpty(paymentUrl))) {
                        it.remove();
                    }
                }
            }
        }

        // Runs after the per-server removal. Only recent and social notify their adapters; the
        // pinned list has none to notify.
        removeHiddenPinnedItems();

        syncRecentItems();
        removeHiddenSocialItems();
    }

    /**
     * Removes every social entry whose app id matches a hidden dashboard item, comparing ids
     * without regard to case. The adapter is refreshed even when nothing was removed.
     */
    private void removeHiddenSocialItems() {
        for (Iterator<DashboardItem> it = socialItems.iterator(); it.hasNext(); ) {
            DashboardItem vItem = it.next();
            for (DashboardItem item : dashboardItems) {
                if (vItem.getAppId().equalsIgnoreCase(item.getAppId())) {
                    if (item.isHidden())
                        it.remove();
                }
            }
        }
        socialAdapter.notifyDataSetChanged();
    }

    /**
     * Drops recent entries whose dashboard item is hidden and copies the dashboard item's display
     * name onto the rest. A renamed module therefore shows its current name in the recent strip,
     * and in the JSON saved on the next tap.
     */
    private void syncRecentItems() {
        for (Iterator<DashboardItem> it = recentItems.iterator(); it.hasNext(); ) {
            DashboardItem vItem = it.next();
            for (DashboardItem item : dashboardItems) {
                if (vItem.getAppId().equalsIgnoreCase(item.getAppId())) {
                    if (item.isHidden())
                        it.remove();
                    if (!vItem.getName().equalsIgnoreCase(item.getName()))
                        vItem.setName(item.getName());
                }
            }
        }
        recentAdapter.notifyDataSetChanged();
    }

    /**
     * Removes every pinned entry whose dashboard item is hidden. Nothing is renamed, and no
     * adapter is notified.
     */
    private void removeHiddenPinnedItems() {
        for (Iterator<DashboardItem> it = pinnedItems.iterator(); it.hasNext(); ) {
            DashboardItem pItem = it.next();
            for (DashboardItem item : dashboardItems) {
                if (pItem.getAppId().equalsIgnoreCase(item.getAppId())) {
                    if (item.isHidden())
                        it.remove();
                }
            }
        }
    }

    /**
     * When the school has its own tracking app package, that app is launched, or its store page is
     * opened when it is missing. Otherwise the transport URLs decide, and with neither URL present
     * the route is fetched from the server.
     */
    private void openAppOrUrl() {
        if (appPackage != null && !appPackage.isEmpty()) {
            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(appPackage);
            if (launchIntent != null) {
                startActivity(launchIntent);
            } else { //Open URL
                try {
                    // The store link is built by appending the package name to appStoreUrl. Any
                    // exception while parsing or starting the intent ends in the invalid-URL
                    // toast.
                    Uri uri = Uri.parse(appStoreUrl + appPackage);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    showToast("Invalid Url");
                }
            }
        } else {
            // Example: with both URLs non-empty the user picks one in the chooser. With only the
            // drop URL that URL opens directly, and with neither URL the route comes from the
            // server. Null and empty are treated alike.
            if (pickUpUrl != null && dropUrl != null && !dropUrl.isEmpty()
                    && !pickUpUrl.isEmpty())
                showUrlChooserDialog();
            else if (dropUrl != null && !dropUrl.isEmpty())
                openVehicleTrackingUrl(dropUrl);
            else if (pickUpUrl != null && !pickUpUrl.isEmpty())
                openVehicleTrackingUrl(pickUpUrl);
            else
                loadVehicleRoute();
        }
    }

    /**
     * A cancelable dialog with two choices. Each choice dismisses the dialog and opens the
     * tracking screen with the pickup or drop URL, reading the field at tap time.
     */
    private void showUrlChooserDialog() {
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_select_url);
        TextView tvSelectType = dialog.findViewById(R.id.tvSelectType);
        TextView tvPickUpUrl = dialog.findViewById(R.id.tvPickUpUrl);
        TextView tvDropUrl = dialog.findViewById(R.id.tvDropUrl);
        tvSelectType.setTypeface(AppUtil.getBoldTypeface(context));
        tvPickUpUrl.setTypeface(AppUtil.getRegularTypeface(context));
        tvDropUrl.setTypeface(AppUtil.getRegularTypeface(context));
        tvPickUpUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openVehicleTrackingUrl(pickUpUrl);
            }
        });
        tvDropUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openVehicleTrackingUrl(dropUrl);
            }
        });
        dialog.show();
    }

    /**
     * Loads the vehicle route coordinates for a student or parent.
     */
    private void loadVehicleRoute() {
        // When the device is offline, the method does nothing and shows no message.
        if (AppUtil.isOnline(context)) {
            // The student profile id comes from preferences and is the only parameter sent in the
            // route request.
            int studentId = PreferenceService.getInstance().getInt("StudentProfileId");
            PreferenceService.getInstance().getInt("EmployeeId");
            Map<String, Object> params = new HashMap<>();
            Call<VehicleTracking> vtCall = null;
            showProgressDialog(context);
            // Only students and parents get a request. For any other type vtCall stays null.
            if (userType.equalsIgnoreCase("student")
                    || userType.equalsIgnoreCase("parent")) {
                params.put("studentprofileid", studentId);
                vtCall = VehicleTrackingService.getInstance().getVehicleRoute(params);
            }

            // For other user types vtCall stays null, and the else branch hides the progress
            // dialog and shows the no-data toast.
            if (vtCall != null) {
                vtCall.enqueue(new Callback<VehicleTracking>() {
                    @Override
                    public void onResponse(Call<VehicleTracking> call, Response<VehicleTracking> response) {
                        hideProgressDialog();
                        // A response without a body only hides the progress dialog. No toast is
                        // shown.
                        if (response != null && response.body() != null) {
                            VehicleTracking vt = response.body();
                            ArrayList vtDetail = new ArrayList<>();
                            if (userType.equalsIgnoreCase("student")
                                    || userType.equalsIgnoreCase("parent")) {
                                vtDetail.addAll(vt.getData());
                            }
                            // The route points go to the tracking screen as a parcelable list
                            // together with an action type that tells it to draw by coordinates.
                            // An empty list shows the no-data toast instead.
                            if (vtDetail.size() > 0) {
                                Intent i = new Intent(context, VehicleTrackingActivity.class);
                                i.putParcelableArrayListExtra("LAT_LONG_DATA", vtDetail);
                                i.putExtra("ACTION_TYPE", "VEHICLE_ROUTE_BY_LAT_LANG");
                                startActivity(i);
                                ((Activity) context).overridePendingTransition(R.anim.push_left_in, 0);
                            } else {
                                showToast(getString(R.string.no_data_available));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VehicleTracking> call, Throwable t) {
                        hideProgressDialog();
                        // A failure whose message is exactly "timeout", ignoring case, shows the
                        // timeout text. Any other failure shows the generic error.
                        showToast(getString(t.getMessage() != null
                                && t.getMessage().equalsIgnoreCase("timeout")
                                ? R.string.time_out : R.string.an_error_occurred));
                    }
                });
            } else {
                hideProgressDialog();
                showToast(getString(R.string.no_data_available));
            }
        }
    }

    /**
     * Opens the tracking screen in URL mode, passing the chosen URL and an action type that tells
     * the screen to load it.
     */
    private void openVehicleTrackingUrl(String urlToLoad) {
        Intent vIntet = new Intent(context, VehicleTrackingActivity.class);
        vIntet.putExtra("URL_TO_USE", urlToLoad);
        vIntet.putExtra("ACTION_TYPE", "VEHICLE_ROUTE_BY_URL");
        startActivity(vIntet);
    }

    /**
     * Only for students and parents. A pending fee, stored as the string "true", hides the recent,
     * options, tabs and social sections and makes the today-count row invisible, then offers the
     * online fee payment screen in a dialog. Otherwise every section is shown again.
     */
    private void updatePendingFeeUi() {
        assert userType != null;
        if (userType.equalsIgnoreCase("student")
                || userType.equalsIgnoreCase("parent")) {

            String pendingFee = PreferenceService.getInstance().getString("pendingFee");
            pending_fee_message = PreferenceService.getInstance().getString("pendingFeeMsg");
            if (!TextUtils.isEmpty(pendingFee) && pendingFee.equalsIgnoreCase("true")) {
                binding.rvRecent.setVisibility(View.GONE);
                binding.llOptions.setVisibility(View.GONE);
                binding.llTabs.setVisibility(View.GONE);
                binding.llSocial.setVisibility(View.GONE);
                binding.llTodayCount.setVisibility(View.INVISIBLE);
                String enteredSC = PreferenceService.getInstance().getString("EnteredSchoolCode");
                if (TextUtils.isEmpty(pending_fee_message)) {
                    // The fallback text is used only when no message was saved. The pending-fee
                    // warning is chosen for the sfsi school code on server 1 or for server 185,
                    // and every other case gets the kindly-pay text.
                    pending_fee_message = getString((ServerData.getServerId() == 1
                            && enteredSC.equalsIgnoreCase("sfsi")) || ServerData.getServerId() == 185 ?
                            R.string.pending_fees_warning_message_st :
                            R.string.kindly_fees_warning_message_st);
                }
                // The dialog is built only while the fragment is added, because its positive
                // button starts an activity from this fragment.
                if (isAdded()) {
                    Listeners.DialogListener dl = new Listeners.DialogListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            // Accepting the dialog opens the payment screen and then dismisses the
                            // dialog. Declining only dismisses it, and the sections stay hidden.
                            pendingIntent = new Intent(context, OnlineFeePaymentActivity.class);
                            startActivity(pendingIntent);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    };
                    AppUtil.showConfirmDialog(context, dl, pending_fee_message, false);
                }
            } else {
                // Also re-enables the profile image, so that tapping it can open the profile
                // again.
                binding.ivProfile.setEnabled(true);
                binding.rvRecent.setVisibility(View.VISIBLE);
                binding.llSocial.setVisibility(View.VISIBLE);
                binding.llOptions.setVisibility(View.VISIBLE);
                binding.llTabs.setVisibility(View.VISIBLE);
                binding.llTodayCount.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches the alumni gallery for the saved alumni profile id. A non-empty result is turned
     * into pages and opened in the image viewer; an empty result shows a no-data toast.
     */
    private void loadAlumniGallery() {
        String profileId = PreferenceService.getInstance().getString("ALUMNI_PROFILEID");
        if (AppUtil.isOnline(context)) {
            showProgressDialog(context, "Getting Data");
            ImageGalleryService.getInstance().getAlumniGallery(profileId).enqueue(new Callback<ImageGalleryGroup.ImageGalleryGroupData>() {
                @Override
                public void onResponse(Call<ImageGalleryGroup.ImageGalleryGroupData> call, Response<ImageGalleryGroup.ImageGalleryGroupData> response) {
                    hideProgressDialog();
                    if (response != null && response.body() != null) {
                        galleryItems = new ArrayList<>();
                        ImageGalleryGroup.ImageGalleryGroupData data = response.body();
                        // Replaces the list created just above with the response's image list,
                        // which must be non-null for the size check that follows.
                        galleryItems = data.getImages();
                        if (galleryItems.size() > 0) {
                            buildGalleryPages();
                            openGalleryViewer();
                        } else {
                            showToast(getString(R.string.datanotavail));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ImageGalleryGroup.ImageGalleryGroupData> call, Throwable t) {
                    hideProgressDialog();
                    // A failure with a null message shows nothing. A "timeout" message shows the
                    // timeout text, and any other message shows the generic error.
                    if (t.getMessage() != null)
                        showToast(getString(t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout") ?
                                R.string.time_out : R.string.an_error_occurred));
                }
            });
        } else {
            // When offline, a snackbar is shown and no request is made.
            showSnackbar(getString(R.string.noInternet));
        }
    }

    /**
     * Creates one pager model per gallery item, copying its image URL and title and keeping the
     * response order.
     */
    private void buildGalleryPages() {
        galleryPages = new ArrayList<>();
        galleryPages.clear();
        for (ImageGalleryGridDomain imageGalleryGridDomain : galleryItems) {
            ImageViewPagerModel pages = new ImageViewPagerModel();
            pages.setImageUrl(imageGalleryGridDomain.getImageUrl());
            pages.setTitle(imageGalleryGridDomain.getTitle());
            galleryPages.add(pages);
        }
    }

    /**
     * Rebuilds the pages if they are missing, and hands them to the viewer in the IMAGE_DATA
     * extra.
     */
    private void openGalleryViewer() {
        // Builds the pages first when they were never built or the list is empty, so the viewer
        // always gets the current gallery list.
        if (galleryPages == null || galleryPages.size() == 0)
            buildGalleryPages();
        startActivity(new Intent(context, ViewImagesActivity.class).putExtra("IMAGE_DATA", galleryPages));
    }

    /**
     * Asks the host navigation activity to reload the screen with the REFRESH action, then stops
     * the pull-to-refresh spinner.
     */
    private void refreshDashboard() {
        ((BaseNavigationActivity) context).refreshScreen("", "REFRESH");
        binding.swipeRefresh.setRefreshing(false);
    }

    /**
     * Reads the EconnectCount JSON from preferences and adds three tappable count tiles, for
     * e-connect, quiz and homework, to the today row. A tile is removed again when its module is
     * hidden among the dashboard items. Missing or empty JSON adds nothing.
     */
    private void addEconnectQuizHomeworkViews() {
        String econnectCount = PreferenceService.getInstance().getString("EconnectCount");
        if (!TextUtils.isEmpty(econnectCount)) {
            TodayCount today = new Gson().fromJson(econnectCount, TodayCount.class);
            if (today != null) {
                // Each tile gets a fixed view id and an index, 1 to 3, that AppUtil uses to pick
                // which count from the TodayCount to show.
                View econnect = AppUtil.createTodayCountView((Activity) context, 1230, today, 1,
                        binding.llTodayCountItems);
                econnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), EConnectActivity.class)
                                .putExtra(getString(R.string.screen), "E-Connect"));
                    }
                });
                View quiz = AppUtil.createTodayCountView((Activity) context, 1231, today, 2,
                        binding.llTodayCountItems);
                quiz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), QuizSubjectsActivity.class)
                                .putExtra(getString(R.string.screen), "Quiz"));
                    }
                });

                View homework = AppUtil.createTodayCountView((Activity) context, 1232, today, 3,
                        binding.llTodayCountItems);
                homework.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), HomeworkActivity.class)
                                .putExtra(getString(R.string.screen), "Homework"));
                    }
                });

                // Tiles are added before the hidden check, because removeView only affects views
                // that are already in the row.
                binding.llTodayCountItems.addView(econnect);
                binding.llTodayCountItems.addView(quiz);
                binding.llTodayCountItems.addView(homework);

                // Each dashboard item can remove at most one tile. For example, a hidden homework
                // item removes the homework tile and leaves the others.
                for (int i = 0; i < dashboardItems.size(); i++) {
                    if (dashboardItems.get(i).getAppId().equalsIgnoreCase("homework")
                            && dashboardItems.get(i).isHidden()) {
                        binding.llTodayCountItems.removeView(homework);
                    } else if (dashboardItems.get(i).getAppId().equalsIgnoreCase("quiz")
                            && dashboardItems.get(i).isHidden()) {
                        binding.llTodayCountItems.removeView(quiz);
                    } else if (dashboardItems.get(i).getAppId().equalsIgnoreCase("econnect")
                            && dashboardItems.get(i).isHidden()) {
                        binding.llTodayCountItems.removeView(econnect);
                    }
                }
            }
        }
    }

    private void setClickListeners() {
        // requireNonNull throws right away if a tab view is missing from the inflated layout,
        // instead of failing later on a click.
        Objects.requireNonNull(binding.llAcademic).setOnClickListener(this);
        Objects.requireNonNull(binding.llDigitalLearning).setOnClickListener(this);
        Objects.requireNonNull(binding.llCommunication).setOnClickListener(this);
        Objects.requireNonNull(binding.llOthers).setOnClickListener(this);
        Objects.requireNonNull(binding.llTransection).setOnClickListener(this);
        // A pull-down refresh calls refreshDashboard.
        binding.swipeRefresh.setOnRefreshListener(this::refreshDashboard);

    }

    /**
     * Fills the pinned and social lists, starts an asynchronous version check that later fills the
     * recent list, and builds both horizontal adapters. The adapters are created before the check
     * finishes, over the same list objects, so the late fill appears when syncRecentItems notifies
     * the adapter.
     */
    private void loadDashboardItems() {
        pinnedItems.addAll(AppUtil.getPinnedItems(context));
        socialItems.addAll(AppUtil.getSocialItems(context));

        VersionChecker versionChecker = new VersionChecker() {
            // Runs on the main thread once the check finishes, so the screen never waits for the
            // store. A failure leaves latestVersion null, and the default recent items are used.
            @Override
            protected void onPostExecute(String latestVersion) {
                // Only when the reported latest version equals this literal, ignoring case, are
                // the saved recent items restored from RECENT_ITEM_LIST. Otherwise, including a
                // null result, AppUtil's default recent items are used.
                if ("10.0.3".equalsIgnoreCase(latestVersion)) {
                    String recentItem = PreferenceService.getInstance().getString("RECENT_ITEM_LIST");
                    if (recentItem != null) {
                        // A TypeToken supplies the full List<DashboardItem> type, which Gson needs
                        // to build DashboardItem objects rather than plain maps.
                        Type type = new TypeToken<List<DashboardItem>>() {
                        }.getType();
                        recentItems.addAll(new Gson().fromJson(recentItem, type));
                    } else
                        recentItems.addAll(AppUtil.getRecentItems(context));
                } else
                    recentItems.addAll(AppUtil.getRecentItems(context));
                // Dashboard items may have loaded first: hide and rename the new entries by them.
                syncRecentItems();
            }
        };
        // Starts the background check. The adapter setup below runs straight away without waiting
        // for it.
        versionChecker.execute();
        recentAdapter = new DashboardAdapterRecentModule(recentItems, context);
        recentAdapter.setOnItemClickListener(this);
        binding.rvRecent.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.rvRecent.setAdapter(recentAdapter);


        socialAdapter = new DashboardAdapterSocialModule(socialItems, context);
        socialAdapter.setOnItemClickListener(this);
        binding.rvSocial.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.rvSocial.setAdapter(socialAdapter);

    }

    /**
     * Sets userType, which openModule, updatePendingFeeUi and onDataLoaded compare without null
     * checks, and fills the header with the name, admission number and profile photo. The
     * admission number line is hidden for the listed school codes or for server 130.
     */
    private void loadUserProfile() {
        userType = PreferenceService.getInstance().getString("UserType");
        String admissionNo = PreferenceService.getInstance().getString("ADMISSION_NO");
        String schoolCode = PreferenceService.getInstance().getString("EnteredSchoolCode");
        if ((schoolCode != null && (schoolCode.equalsIgnoreCase("sks137") || schoolCode.equalsIgnoreCase("sksws")))
                || ServerData.getServerId() == 130) {
            binding.tvAdmissionNo.setVisibility(View.GONE);
        }
        if (admissionNo == null)
            admissionNo = "";
        // A missing admission number becomes an empty value, so the header shows the label with
        // nothing after it.
        admissionNo = "Admission No: " + admissionNo;
        String name = PreferenceService.getInstance().getString("Name");
        String imageUrl = PreferenceService.getInstance().getString("profile_image");
        if (name == null)
            name = "";
        binding.tvName.setText(AppUtil.toTitleCase(name));
        binding.tvName.setTypeface(AppUtil.getSemiBoldTypeface(context));
        binding.tvAdmissionNo.setTypeface(AppUtil.getLightTypeface(context));

        binding.tvAdmissionNo.setText(AppUtil.toTitleCase(admissionNo));
        // For teachers and transport in-charges the stored profile image is a JSON object whose
        // servingUrl field holds the picture. A parse error leaves the raw string in place.
        if (userType.equalsIgnoreCase("teacher") || userType.equalsIgnoreCase("transport_incharge")) {
            if (imageUrl != null) {
                try {
                    if (imageUrl.length() > 0) {
                        JSONObject jObj = new JSONObject(imageUrl);
                        imageUrl = jObj.optString("servingUrl");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        int defaultRes;
        // Server 158 uses a different default picture from the blank-user image shown on every
        // other server.
        if (ServerData.getServerId() == 158)
            defaultRes = R.drawable.desktop_icon;
        else
            defaultRes = R.drawable.blank_user;
        if (isAdded()) {
            if (imageUrl != null && imageUrl.length() > 0) {
                binding.ivProfile.setVisibility(View.VISIBLE);
                // A bare file key becomes a served file URL. For example, "abc" becomes the result
                // of getFileUrl("/file?key=abc"). Values that already contain the key path or
                // start with http are used as they are.
                if (!imageUrl.contains("/file?key=") && !imageUrl.startsWith("http")) {
                    imageUrl = AppUtil.getFileUrl("/file?key=" + imageUrl);
                }
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.blank_user, null));
                Glide.with(context)
                        .applyDefaultRequestOptions(requestOptions)
                        .load(imageUrl)
                        .into(binding.ivProfile);
            } else {
                // With no image URL, Glide loads the default drawable itself, with the same
                // drawable as placeholder and error image.
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(defaultRes)
                        .error(defaultRes)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .priority(Priority.HIGH);
                Glide.with(this)
                        .setDefaultRequestOptions(requestOptions)
                        .load(ResourcesCompat.getDrawable(getResources(), defaultRes, null))
                        .into(binding.ivProfile);
            }

            // Tapping the photo opens the profile screen for teachers, students and parents. It is
            // wired only while the fragment is added.
            binding.ivProfile.setOnClickListener(v -> openStudentProfile(v));
        }
    }


    /**
     * Needs GPS switched on; otherwise the settings prompt is shown. Any running provider is
     * stopped and the first-fix flag reset before a new fused provider starts, so two providers
     * never run at once.
     */
    private void requestCurrentLocation() {
        if (AppUtil.isGpsEnabled(context)) {
            locationCaptured = false;
            stopLocationUpdates();
            locationProvider = new FusedLocationProviderNew((Activity) context, new FusedLocationProviderNew.NotifyCallback() {
                @Override
                public void onGettingLocation(Object location) {
                    Location loc = (Location) location;
                    if (!locationCaptured) {
                        locationCaptured = true;
                        // Both coordinates are kept as strings, because openDirections joins them
                        // straight into the maps query.
                        String latitude_ = String.valueOf(loc.getLatitude());
                        String longitude_ = String.valueOf(loc.getLongitude());

                        // A fix less accurate than 50 m asks the user to confirm. Only "Continue"
                        // stores the new coordinates and opens maps.
                        if (loc.getAccuracy() > 50) {//Advise the user about the accuracy of location
                            Listeners.DialogListener listener = new Listeners.DialogListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialog) {
                                    longitude = longitude_;
                                    latitude = latitude_;
                                    openDirections();
                                }

                                @Override
                                public void onNegativeClick(DialogInterface dialog) {

                                }
                            };
                            // The dialog's second button only closes it. The provider is already
                            // stopped by then, so the user has to tap the location module again
                            // for a new fix.
                            AppUtil.showChoiceDialog(context, listener,
                                    getString(R.string.gps_alert_of_50_meter),
                                    true, "Continue", "Try Again.");
                        } else {
                            longitude = longitude_;
                            latitude = latitude_;
                            openDirections();
                        }

                        // Stops updates right after the first fix has been handled, whether the
                        // accuracy dialog is shown or directions have already opened.
                        stopLocationUpdates();
                    }
                }
            });
        } else {
            GPSTracker.showSettingsAlert(context);
        }
    }

    /**
     * Builds a directions query from the current fix to the school. For example, latitude 12.9 and
     * longitude 77.5 with the school at 13.0 and 77.6 gives saddr=12.9,77.5 and daddr=13.0,77.6.
     * Null school coordinates appear in the query as the text "null".
     */
    private void openDirections() {
        //Open Google Maps
        String uri = "http://maps.google.com/?saddr=" + latitude + ","
                + longitude + "&daddr=" + destinationLatitude + ","
                + destinationLongitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(intent);
    }

    private void stopLocationUpdates() {
        if (locationProvider != null) {
            // Clears the reference after stopping, so a second call does nothing.
            locationProvider.stop();
            locationProvider = null;
        }
    }

    /**
     * Sends the saved username to the partner-token service. The returned role, token and school
     * code choose and configure the partner app: student, parent and teacher each get their own
     * package, and any other role opens nothing.
     */
    private void openRoleSpecificApp() {

        String mobileNo = PreferenceService.getInstance().getString("username");
        if (isNetworkAvailable(context)) {
            showProgressDialog(context, "Getting data");
            OtherService.getInstance().getPartnerToken(mobileNo).enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    hideProgressDialog();
                    if (response.body() != null) {
                        try {
                            // The body is parsed as a JSON object. A parse error is only printed,
                            // with no toast, after the progress dialog has already been hidden.
                            JSONObject json = new JSONObject(response.body());
                            if (json.has("role")) role = json.getString("role");

                            if (json.has("token")) tokenId = json.getString("token");

                            if (json.has("schoolCode")) orgCode = json.getString("schoolCode");

                            // role starts as an empty string, so a response with no role on the
                            // first call opens nothing. On later calls the previous role is
                            // reused.
                            if (role.equalsIgnoreCase("student")) {
                                openStudentApp();
                            } else if (role.equalsIgnoreCase("parent")) {
                                openParentApp();
                            } else if (role.equalsIgnoreCase("teacher")) {
                                openMyClassApp();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    showToast(getString(t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout")
                            ? R.string.time_out : R.string.an_error_occurred));
                }
            });
        } else {
            // When there is no network, a snackbar is shown and no request is made.
            showSnackbar(getString(R.string.noInternet));
        }
    }

    /**
     * Does the same as openMyClassApp, with the same extras, flags and store fallback, for the
     * student partner package.
     */
    private void openStudentApp() {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.excelSoft.oupi.myBag");
        if (launchIntent != null) {
            launchIntent.putExtra("TokenID", tokenId);
            launchIntent.putExtra("OrgCode", orgCode);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else { //Open URL
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + "com.excelSoft.oupi.myBag");
            launchIntent = new Intent(Intent.ACTION_VIEW, uri);
        }
        startActivity(launchIntent);
    }

    /**
     * Students, parents and teachers open the profile screen. Any other user type does nothing.
     * The screen extra passed here is a string resource id, not the resolved text.
     */
    private void openStudentProfile(View view) {
        if (userType.equalsIgnoreCase("teacher")
                || userType.equalsIgnoreCase("student")
                || userType.equalsIgnoreCase("parent")) {
            startActivity(new Intent(getActivity(), StudentProfileActivity.class)
                    .putExtra(getString(R.string.screen), R.string.app_name_my_profile));
        }
    }

    /**
     * Maps a sheet type to one of AppUtil's item groups; an unknown type gives an empty list. The
     * loop then drops hidden modules and copies current display names from dashboardItems, the
     * same sync rule that syncRecentItems applies.
     */
    private List<DashboardItem> getMoreOptionItems(String type) {
        List<DashboardItem> optionItems = new ArrayList<>();
        int option;
        switch (type) {
            case "PARENT_OPTION":
                option = 0;
                break;
            case "UPDATE_OPTION":
                option = 1;
                break;
            case "COMMUNICATION_OPTION":
                option = 2;
                break;
            case "INFO_OPTION":
                option = 3;
                break;
            case "TRANSACTION_OPTION":
                option = 4;
                break;
            default:
                option = -1;
                break;
        }
        // Indexes 0 to 4 select the five groups. The default of -1 matches no case, which leaves
        // the list empty.
        switch (option) {
            case 0: {
                optionItems.addAll(AppUtil.getParentItems(context));
            }
            break;
            case 1: {
                optionItems.addAll(AppUtil.getUpdateItems(context));
            }
            break;
            case 2: {
                optionItems.addAll(AppUtil.getCommunicationOptionItems(context));
            }
            break;
            case 3: {
                optionItems.addAll(AppUtil.getInfoItems(context));
            }
            break;
            case 4: {
                optionItems.addAll(AppUtil.getTransactionItems(context));
            }
            break;
        }

        //Synchronize All More Options
        for (Iterator<DashboardItem> it = optionItems.iterator(); it.hasNext(); ) {
            DashboardItem optionItem = it.next();
            for (DashboardItem item : dashboardItems) {
                if (optionItem.getAppId().equalsIgnoreCase(item.getAppId())) {
                    if (item.isHidden())
                        it.remove();
                    if (!optionItem.getName().equalsIgnoreCase(item.getName()))
                        optionItem.setName(item.getName());
                }
            }
        }
        return optionItems;
    }

    /**
     * Does the same mapping and sync as getMoreOptionItems for the four tabs plus transactions.
     * Both methods use the same TRANSACTION_OPTION group, but COMMUNICATION_OPTION loads a
     * different AppUtil list here.
     */
    private List<DashboardItem> getOptionItems(String type) {
        List<DashboardItem> optionItems = new ArrayList<>();
        int option;
        switch (type) {
            case "ACADEMIC_OPTION":
                option = 0;
                break;
            case "DIGITAL_LEARNING_OPTION":
                option = 1;
                break;
            case "COMMUNICATION_OPTION":
                option = 2;
                break;
            case "OTHER_OPTION":
                option = 3;
                break;
            case "TRANSACTION_OPTION":
                option = 4;
                break;
            default:
                option = -1;
                break;
        }
        switch (option) {
            case 0: {
                optionItems.addAll(AppUtil.getAcademicItems(context));
            }
            break;
            case 1: {
                optionItems.addAll(AppUtil.getDigitalLearningItems(context));
            }
            break;
            case 2: {
                optionItems.addAll(AppUtil.getCommunicationItems(context));
            }
            break;
            case 3: {
                optionItems.addAll(AppUtil.getOtherItems(context));
            }
            break;
            case 4: {
                optionItems.addAll(AppUtil.getTransactionItems(context));
            }
            break;
        }

        //Synchronize All More Options
        for (Iterator<DashboardItem> it = optionItems.iterator(); it.hasNext(); ) {
            DashboardItem optionItem = it.next();
            for (DashboardItem item : dashboardItems) {
                if (optionItem.getAppId().equalsIgnoreCase(item.getAppId())) {
                    if (item.isHidden())
                        it.remove();
                    if (!optionItem.getName().equalsIgnoreCase(item.getName()))
                        optionItem.setName(item.getName());
                }
            }
        }
        return optionItems;
    }

    @Override
    public void onClick(View v) {
        // Each tab click colours its own label blue and the other three black, then rebuilds the
        // grid. Data binding turns the id llDigital_learning into the field llDigitalLearning. The
        // transactions tab opens the bottom sheet and leaves the tab colours unchanged.
        switch (v.getId()) {
            case R.id.llAcademic:
                binding.tvAcademic.setTextColor(getResources().getColor(R.color.quiz_blue));
                binding.tvDigitalLearning.setTextColor(getResources().getColor(R.color.black));
                binding.tvCommunication.setTextColor(getResources().getColor(R.color.black));
                binding.tvOthers.setTextColor(getResources().getColor(R.color.black));
                showOptionsGrid("ACADEMIC_OPTION", "Academic");
                break;
            case R.id.llDigital_learning:
                binding.tvAcademic.setTextColor(getResources().getColor(R.color.black));
                binding.tvDigitalLearning.setTextColor(getResources().getColor(R.color.quiz_blue));
                binding.tvCommunication.setTextColor(getResources().getColor(R.color.black));
                binding.tvOthers.setTextColor(getResources().getColor(R.color.black));
                showOptionsGrid("DIGITAL_LEARNING_OPTION", "Digital Learning");
                break;
            case R.id.llCommunication:
                binding.tvAcademic.setTextColor(getResources().getColor(R.color.black));
                binding.tvDigitalLearning.setTextColor(getResources().getColor(R.color.black));
                binding.tvCommunication.setTextColor(getResources().getColor(R.color.quiz_blue));
                binding.tvOthers.setTextColor(getResources().getColor(R.color.black));
                showOptionsGrid("COMMUNICATION_OPTION", "Communication");
                break;

            case R.id.llOthers:
                binding.tvAcademic.setTextColor(getResources().getColor(R.color.black));
                binding.tvDigitalLearning.setTextColor(getResources().getColor(R.color.black));
                binding.tvCommunication.setTextColor(getResources().getColor(R.color.black));
                binding.tvOthers.setTextColor(getResources().getColor(R.color.quiz_blue));
                showOptionsGrid("OTHER_OPTION", "Other");
                break;
            case R.id.llTransection:
                showMoreOptionsDialog("TRANSACTION_OPTION","Transactions");
                break;
        }
    }

    /**
     * Shows the option items in a bottom-aligned full-width dialog. The toolbar colour comes from
     * getOptionColor, so reqCode must be one of its five known tags; a tap calls openModule, which
     * closes the sheet.
     */
    void showMoreOptionsDialog(String reqCode, String tag) {
        int rColor = getOptionColor(reqCode);
        getOptionBackground(reqCode);
        moreOptionsDialog = new Dialog(context, R.style.full_screen_dialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_dashboard_more_options, null);
        moreOptionsDialog.setContentView(dialogView);
        moreOptionsDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.DialogAnimation;
        moreOptionsDialog.getWindow().setAttributes(lp);
        // With -2 as the mask, every window flag bit except the lowest is replaced, which leaves
        // fullscreen as the only one of them set.
        moreOptionsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, -2);


        RecyclerView recyclerView = moreOptionsDialog.findViewById(R.id.recyclerView);
        TextView tvTitle = moreOptionsDialog.findViewById(R.id.tvTitle);
        LinearLayout llToolbar = moreOptionsDialog.findViewById(R.id.ll_toolbar_main);
        tvTitle.setTypeface(AppUtil.getRegularTypeface(context));
        tvTitle.setText(tag);
        llToolbar.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), rColor, null));
        List<DashboardItem> optionItems = getMoreOptionItems(reqCode);
        DashboardMoreModulesAdapter adpter = new DashboardMoreModulesAdapter(optionItems, context);
        adpter.setOnItemClickListener(new Listeners.ItemClickListener() {
            @Override
            public void onItemClick(Object object, Object id) {
                DashboardItem gridItem = (DashboardItem) object;
                openModule(gridItem, (String) id);
            }

            @Override
            public void onItemLongClick(Object object, Object id) {

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adpter);
        moreOptionsDialog.show();
    }

    /**
     * Returns the colour resource for a sheet type. Any other tag returns 0, which is not a valid
     * resource id.
     */
    int getOptionColor(String tag) {
        switch (tag) {
            case "PARENT_OPTION":
                return R.color.dashboard_option_purple;
            case "UPDATE_OPTION":
                return R.color.dashboard_option_blue;
            case "COMMUNICATION_OPTION":
                return R.color.dashboard_option_yellow;
            case "INFO_OPTION":
                return R.color.dashboard_option_green;
            case "TRANSACTION_OPTION":
                return R.color.dashboard_option_dark_blue;
        }
        return 0;
    }

    /**
     * Returns the circular background drawable for a sheet type, or 0 for an unknown tag.
     */
    int getOptionBackground(String tag) {
        switch (tag) {
            case "PARENT_OPTION":
                return R.drawable.background_circular_purple_1;
            case "UPDATE_OPTION":
                return R.drawable.background_circular_blue_3;
            case "COMMUNICATION_OPTION":
                return R.drawable.background_circular_yellow;
            case "INFO_OPTION":
                return R.drawable.background_circular_green_2;
            case "TRANSACTION_OPTION":
                return R.drawable.background_circular_blue;
        }
        return 0;
    }

    /**
     * Runs from the delayed block once the fragment is added and its adapters exist. Results
     * arrive through onDataLoaded.
     */
    public void loadDashboardData() {
        // Always requests the user record first. The dashboard item request then depends on the
        // Admin_Or_Teacher preference and userType: admins load with the DASHBOARD tag, other
        // flagged users filter the current list without loading, and unflagged students and
        // parents load with an empty tag.
        DatabaseOperations.loadData(this, R.string.getUser, "");
        userType = PreferenceService.getInstance().getString("UserType");
        String adm_teacher = PreferenceService.getInstance().getString("Admin_Or_Teacher");
        if (userType != null) {
            if (adm_teacher != null && adm_teacher.length() > 0) {
                if (adm_teacher.equalsIgnoreCase("admin")) {
                    DatabaseOperations.loadData(this, R.string.getDashboardItems, "DASHBOARD");
                } else {
                    filterDashboardItems();
                }
            } else {
                // Unflagged transport in-charges load no dashboard items. Every unflagged user
                // type other than the three listed loads with the DASHBOARD tag.
                if (userType.equalsIgnoreCase("transport_incharge")
                        || userType.equalsIgnoreCase("student") || userType.equalsIgnoreCase("parent")) {
                    if (userType.equalsIgnoreCase("student") || userType.equalsIgnoreCase("parent")) {
                        DatabaseOperations.loadData(this, R.string.getDashboardItems, "");
                    }
                } else {
                    DatabaseOperations.loadData(this, R.string.getDashboardItems, "DASHBOARD");
                }

                // The transport record is requested 300 ms later, and only on the unflagged path.
                // Users with an Admin_Or_Teacher value never get pickup or drop URLs from here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DatabaseOperations.loadData(DashboardFragment.this, R.string.getTransport, "");
                    }
                }, 300);
            }
        }
    }


    /**
     * Results are dispatched by the class of the first element, and a null or empty list is
     * ignored. Dashboard items are merged and the dashboard rebuilt; Domain, Transport and User
     * records fill their fields.
     */
    @Override
    public void onDataLoaded(List<?> list, Object tag) {
        if (list != null && list.size() > 0) {
            if (list.get(0).getClass() == DashboardItem.class) {
                List<DashboardItem> loadedItems = (ArrayList<DashboardItem>) list;
                // For each loaded item, the first existing entry with the same app id is removed
                // if the loaded item is hidden, or renamed otherwise. The loaded items are then
                // appended. For example, with an empty list every loaded item is simply added.
                for (DashboardItem loadedItem : loadedItems) {
                    for (Iterator<DashboardItem> it = dashboardItems.iterator(); it.hasNext(); ) {
                        DashboardItem existingItem = it.next();
                        if (existingItem.getAppId().equalsIgnoreCase(loadedItem.getAppId())) {
                            if (loadedItem.isHidden()) {
                                it.remove();
                                break;
                            } else
                                existingItem.setName(loadedItem.getName());
                        }
                    }
                }
                dashboardItems.addAll(loadedItems);

                // Order matters: the today tiles read hidden flags from the merged list, filtering
                // then prunes it, and the Academic grid is built from the pruned result.
                addEconnectQuizHomeworkViews();

                filterDashboardItems();

                showOptionsGrid("ACADEMIC_OPTION", "Academic");

                // When the password-change flag is set, accepting the prompt opens the
                // change-password screen and finishes the host activity. Declining leaves the
                // dashboard open.
                if (PreferenceService.getInstance().getBoolean("IS_PASSWORD_CHANGE")) {
                    Listeners.DialogListener listener = new Listeners.DialogListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            dialog.dismiss();
                            startActivity(new Intent(context, ChangePasswordActivity.class));
                            Objects.requireNonNull(getActivity()).finish();
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    };
                    AppUtil.showConfirmDialog(context, listener, "For Security reason you are requested to change your password",
                            false);
                }
            } else if (list.get(0).getClass() == Domain.class) {
                LogUtils.debug("", ":::: Domain Item ");
                Domain domain1 = (Domain) list.get(0);
                if (domain1 != null) {
                    if (domain1.getSchoolDetail() != null) {

                        SchoolDetail schoolDetail = domain1.getSchoolDetail();
                        facebookUrl = schoolDetail.getFacebookUrl();
                        instagramUrl = schoolDetail.getInstagramUrl();
                        appPackage = schoolDetail.getAppPackage();
                        appStoreUrl = schoolDetail.getAppStoreUrl();
                        twitterUrl = schoolDetail.getTwitterUrl();
                        webUrl = schoolDetail.getWebsiteUrl();
                        youtubeUrl = schoolDetail.getYoutubeUrl();
                        locationUrl = schoolDetail.getLocationUrl();
                        destinationLatitude=schoolDetail.getLatitude();
                        destinationLongitude=schoolDetail.getLongitude();
                        britannicaUrl = schoolDetail.getBritannicaUrl();
                    }
                }
            } else if (list.get(0).getClass() == Transport.class) {
                Transport transport = (Transport) list.get(0);
                if (transport != null) {
                    if (transport.getPickUpUrl() != null)
                        pickUpUrl = transport.getPickUpUrl();

                    if (transport.getDropUrl() != null)
                        dropUrl = transport.getDropUrl();
                }
            } else if (list.get(0).getClass() == User.class) {
                // Students and parents take the student user id and their class and section.
                // Teachers take their user id and assigned class. In both cases the analytics user
                // is set only when the identifier is non-empty. Admins store their user id and
                // return, and any other type returns with nothing stored.
                if (userType.equalsIgnoreCase("student") || userType.equalsIgnoreCase("parent")) {
                    userId = ((User) list.get(0)).getStudentUserId();
                    studentClassId = String.valueOf(((User) list.get(0)).getClassId());
                    studentSectionId = String.valueOf(((User) list.get(0)).getSectionId());
                    userIdentifier = String.valueOf(((User) list.get(0)).getUserIdentifier());
                    if (TextUtils.isEmpty(userIdentifier))
                        return;

                } else if (userType.equalsIgnoreCase("admin")) {
                    userId = ((User) list.get(0)).getUserId();
                    return;
                } else if (userType.equalsIgnoreCase("teacher")) {
                    userId = ((User) list.get(0)).getUserId();
                    assignedClassId = String.valueOf(((User) list.get(0)).getAssignedClassId());
                    userIdentifier = String.valueOf(((User) list.get(0)).getUserIdentifier());
                    if (TextUtils.isEmpty(userIdentifier))
                        return;
                } else return;
                AppUtil.setAnalyticsUser(context, userIdentifier, "DashboardFragment");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the analytics user again on every pause, but only once an identifier has been
        // loaded.
        if (!TextUtils.isEmpty(userIdentifier))
            AppUtil.setAnalyticsUser(context, userIdentifier, "DashboardFragment");
    }

    /**
     * Before Android 6 there are no runtime permissions, so tracking opens directly. From Android
     * 6 on, AppUtil's tracking-permission check must pass first, and otherwise nothing opens.
     */
    public void openLocationIfPermitted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openAppOrUrl();
        } else {
            if (AppUtil.checkTrackingPermission(context)) {
                openAppOrUrl();
            }
        }
    }
}
