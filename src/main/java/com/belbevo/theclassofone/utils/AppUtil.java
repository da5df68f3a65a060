/*
 * Collects static helpers shared by the screens. The dashboard lists come from string-array
 * resources chosen by list name and the stored user's role, and each entry is split into two parts
 * at its first '|'. The short rows take the first few items of those lists. The rest stand alone:
 * system typefaces, toasts and non-cancelable dialogs, header and tile views, file addresses on
 * the school server, network, GPS and permission checks, and date and quiz-time arithmetic on the
 * device clock.
 */
package com.belbevo.theclassofone.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.activities.BaseActivity;
import com.belbevo.theclassofone.domains.TodayCount;
import com.belbevo.theclassofone.domains.tables.DashboardItem;
import com.belbevo.theclassofone.domains.tables.Domain;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppUtil {
    /**
     * Passed with the permission request so that the host activity's result callback can tell this
     * request apart.
     */
    private static final int LOCATION_REQUEST_CODE = 1101;

    /** The stored user's role as the item lists name it; students and parents share one set. */
    private static String roleOfItems() {
        // Reads the setting PreferenceService holds under "UserType"; PreferenceService.init must
        // have run first, or getInstance returns null.
        String userType = PreferenceService.getInstance().getString("UserType");
        if (userType == null) {
            // An unset role yields "", so the lookup in items asks for names such as "academic_".
            return "";
        }
        // Locale.ROOT keeps the resource name the same whatever the device language; "Teacher" and
        // "TEACHER" both give "teacher".
        userType = userType.toLowerCase(Locale.ROOT);
        return userType.equals("parent") ? "student" : userType;
    }

    private static List<DashboardItem> items(Context context, String list, String role) {
        List<DashboardItem> items = new ArrayList<>();
        // Resolves the array by name at run time: list "academic" with role "teacher" looks up
        // R.array.academic_teacher. getIdentifier returns 0 when no such array exists, which
        // leaves the list empty.
        int id = context.getResources().getIdentifier(list + "_" + role, "array", context.getPackageName());
        if (id != 0) {
            for (String entry : context.getResources().getStringArray(id)) {
                // The limit of 2 splits only at the first '|', so the second part may itself
                // contain '|'. Every entry must contain a '|', since an entry without one has a
                // single part and parts[1] throws.
                String[] parts = entry.split("\\|", 2);
                items.add(new DashboardItem(parts[0], parts[1]));
            }
        }
        return items;
    }

    private static List<DashboardItem> first(List<DashboardItem> items, int count) {
        // Copies the prefix because subList is only a view. A count above the size gives the whole
        // list, so asking for 3 from a list of 2 returns both.
        return new ArrayList<>(items.subList(0, Math.min(count, items.size())));
    }

    public static List<DashboardItem> getAcademicItems(Context context) {
        return items(context, "academic", roleOfItems());
    }

    public static List<DashboardItem> getDigitalLearningItems(Context context) {
        return items(context, "digital_learning", roleOfItems());
    }

    public static List<DashboardItem> getCommunicationItems(Context context) {
        return items(context, "communication", roleOfItems());
    }

    public static List<DashboardItem> getOtherItems(Context context) {
        return items(context, "others", roleOfItems());
    }

    public static List<DashboardItem> getTransactionItems(Context context) {
        return items(context, "transactions", roleOfItems());
    }

    public static List<DashboardItem> getSocialItems(Context context) {
        // Social items are the same for every role: the array suffix is the fixed "all".
        return items(context, "social", "all");
    }

    /** The default recent row: the first five modules of the role's lists. */
    public static List<DashboardItem> getRecentItems(Context context) {
        // getAcademicItems returns a fresh ArrayList, so the other lists can be appended to it
        // safely. With 2 academic and 4 digital-learning items, the five are the 2 academic ones
        // plus the first 3 digital ones.
        List<DashboardItem> all = getAcademicItems(context);
        all.addAll(getDigitalLearningItems(context));
        all.addAll(getCommunicationItems(context));
        all.addAll(getOtherItems(context));
        return first(all, 5);
    }

    public static List<DashboardItem> getPinnedItems(Context context) {
        return first(getAcademicItems(context), 3);
    }

    public static List<DashboardItem> getParentItems(Context context) {
        return first(getOtherItems(context), 3);
    }

    public static List<DashboardItem> getUpdateItems(Context context) {
        return first(getDigitalLearningItems(context), 3);
    }

    public static List<DashboardItem> getCommunicationOptionItems(Context context) {
        return first(getCommunicationItems(context), 3);
    }

    public static List<DashboardItem> getInfoItems(Context context) {
        return first(getAcademicItems(context), 3);
    }

    public static Typeface getRegularTypeface(Context context) {
        // Each typeface is built from a system font family name, so no font asset is read.
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getBoldTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static Typeface getMediumTypeface(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getSemiBoldTypeface(Context context) {
        // Semi-bold is the medium family with bold style applied.
        return Typeface.create("sans-serif-medium", Typeface.BOLD);
    }

    public static Typeface getLightTypeface(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Typeface getValueTypeface(Context context) {
        return getMediumTypeface(context);
    }

    public static Typeface getLabelTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getTypeface(Activity activity) {
        return getRegularTypeface(activity);
    }

    public static Typeface getDialogTypeface(Context context) {
        return getMediumTypeface(context);
    }

    public static void setHeadingTypeface(TextView textView, Activity activity) {
        textView.setTypeface(getBoldTypeface(activity));
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** An OK dialog; showNegative adds a Cancel button. */
    public static void showDialog(Context context, Listeners.DialogListener listener, String message, boolean showNegative) {
        // The buttons are labelled OK and Cancel; showConfirmDialog behaves exactly like this.
        showChoiceDialog(context, listener, message, showNegative, "OK", "Cancel");
    }

    public static void showConfirmDialog(Context context, Listeners.DialogListener listener, String message, boolean showNegative) {
        showDialog(context, listener, message, showNegative);
    }

    public static void showChoiceDialog(Context context, Listeners.DialogListener listener, String message,
                                        boolean showNegative, String positiveText, String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, (dialog, which) -> listener.onPositiveClick(dialog));
        // Without showNegative there is no Cancel button, and onNegativeClick is never called.
        if (showNegative) {
            builder.setNegativeButton(negativeText, (dialog, which) -> listener.onNegativeClick(dialog));
        }
        builder.show();
    }

    /**
     * Capitalises the first letter of each word and leaves the others as they are: "asha verma"
     * gives "Asha Verma", "RS/2019/0457" stays.
     */
    public static String toTitleCase(String text) {
        StringBuilder result = new StringBuilder(text.length());
        boolean startOfWord = true;
        for (char c : text.toCharArray()) {
            // A character is upper-cased only at the start of the text or after whitespace, and
            // all others keep their case, so "aB cD" becomes "AB CD".
            result.append(startOfWord ? Character.toUpperCase(c) : c);
            // Any whitespace counts, so a letter after a tab or newline also starts a word.
            // Punctuation does not, so "x-ray" gives "X-ray".
            startOfWord = Character.isWhitespace(c);
        }
        return result.toString();
    }

    /** Shows the signed-in school's name in the host screen's toolbar. */
    public static void refreshHeader(Context context) {
        String selectedDomain = PreferenceService.getInstance().getString("SelectedDomain");
        // Only a BaseActivity has a toolbar to set; other contexts and an unset SelectedDomain
        // leave the title as it is.
        if (selectedDomain != null && context instanceof BaseActivity) {
            // The stored domain is JSON text, and each level down to the school name is
            // null-checked before use.
            Domain domain = new Gson().fromJson(selectedDomain, Domain.class);
            if (domain != null && domain.getSchoolDetail() != null && domain.getSchoolDetail().getSchoolName() != null) {
                ((BaseActivity) context).setToolbarTitle(domain.getSchoolDetail().getSchoolName());
            }
        }
    }

    /**
     * A tile of today's count: type 1 E-Connect, 2 Quiz, 3 Homework. The caller adds it to the
     * parent.
     */
    public static View createTodayCountView(Activity activity, int viewId, TodayCount today, int type, ViewGroup parent) {
        // attachToRoot false applies the parent's layout parameters without adding the view, which
        // is why the caller adds it.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_today_count, parent, false);
        view.setId(viewId);
        TextView tvCount = view.findViewById(R.id.tvCount);
        TextView tvLabel = view.findViewById(R.id.tvLabel);
        // Any type other than 1 or 2 falls through to homework, so type 0 or 7 shows the homework
        // count and label.
        int count = type == 1 ? today.getEconnect() : type == 2 ? today.getQuiz() : today.getHomework();
        tvCount.setText(String.valueOf(count));
        tvLabel.setText(type == 1 ? "E-Connect" : type == 2 ? "Quiz" : "Homework");
        return view;
    }

    /** Stand-in for the analytics service, which is not part of this program: it logs the user. */
    public static void setAnalyticsUser(Context context, String userIdentifier, String screen) {
        LogUtils.debug(screen, "analytics user " + userIdentifier);
    }

    /** A server path such as "/file?key=abc" as a full address on the school's server. */
    public static String getFileUrl(String path) {
        String base = ServerData.getBaseUrl();
        // ServerData.getBaseUrl always ends in "/", so that last character is dropped and the
        // path, which should start with "/", supplies the only slash between host and path.
        return base.substring(0, base.length() - 1) + path;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which reads as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so a device that locates by network alone still counts
        // as disabled.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** True when fine location is granted; otherwise asks for it and returns false. */
    public static boolean checkLocationPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Here the context must be an Activity, or the cast throws. The user's answer arrives
        // later in that activity's permission-result callback with LOCATION_REQUEST_CODE, so this
        // call returns false even if the user then grants the permission.
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
        return false;
    }

    /** Bus tracking needs the same location permission. */
    public static boolean checkTrackingPermission(Context context) {
        return checkLocationPermission(context);
    }

    /** Reformats a date or time; gives the input back unchanged when it can't be parsed. */
    public static String changeDateFormat(String value, String fromPattern, String toPattern) {
        try {
            // Locale.ENGLISH keeps month and AM/PM names fixed: "14:05" taken from "HH:mm" to
            // "hh:mm a" gives "02:05 PM" on any device. A null value or pattern throws
            // NullPointerException, which is caught like a parse error.
            Date date = new SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(value);
            return new SimpleDateFormat(toPattern, Locale.ENGLISH).format(date);
        } catch (ParseException | NullPointerException e) {
            return value;
        }
    }

    /**
     * Where a quiz stands against the device clock: 2 open now, -1 later today, 3 ended earlier
     * today, 4 on a later day, 5 on an earlier day. Date "dd-MM-yyyy", times "HH:mm:ss".
     */
    public static int getTestStatus(String quizDate, String startTime, String endTime) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        // Non-lenient parsing rejects out-of-range fields such as hour 25 or a 13th month instead
        // of rolling them over, so getStartStatus reports 0 for them.
        format.setLenient(false);
        Date start = format.parse(quizDate + " " + startTime);
        Date end = format.parse(quizDate + " " + endTime);
        Calendar now = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTime(start);
        // The calendar day of the start time decides first; the end time only matters for quizzes
        // on today's date.
        if (day.get(Calendar.YEAR) != now.get(Calendar.YEAR) || day.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            // day holds the start time, so on another day before(now) picks 5 for a past day and 4
            // for a future one.
            return day.before(now) ? 5 : 4;
        }
        // For a quiz today from 10:00:00 to 11:00:00, this returns -1 at 09:30; at 10:30 the end
        // check gives 2, and at 11:15 it gives 3.
        if (now.getTime().before(start)) {
            return -1;
        }
        // At exactly the start or end instant neither before nor after holds, so both bounds count
        // as open and give 2.
        return now.getTime().after(end) ? 3 : 2;
    }

    /** getTestStatus, with 0 for a quiz whose date or times can't be read. */
    public static int getStartStatus(String quizDate, String startTime, String endTime) {
        try {
            return getTestStatus(quizDate, startTime, endTime);
        } catch (ParseException e) {
            // Only ParseException maps to 0, which sets an unreadable quiz time apart from the
            // status values -1 and 2 to 5.
            return 0;
        }
    }
}
