/*
 * Robolectric tests of two quiz adapters, each hosted in a bare Activity: the quiz list
 * (QuizNewLocalAdapter) and the answer options (QuizOptionsAdapter). Fixtures are parsed by Gson
 * from lenient JSON with unquoted keys and single-quoted values. show makes a RecyclerView with
 * the adapter the activity's content, and row lays that list out so each position has a view
 * holder. A recording listener appends a string for each item click or option selection to calls,
 * so the tests can check which taps reached it.
 */
package com.belbevo.theclassofone.elearning_module.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.elearning_module.domain.QuizDetailsModel.OptionData;
import com.belbevo.theclassofone.elearning_module.domain.QuizModel.QuizData;
import com.belbevo.theclassofone.utils.Listeners;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class QuizAdaptersTest {
    /**
     * A MathML fragment; option text like this is expected in the math view rather than the web
     * view.
     */
    private static final String MATH = "<math xmlns=\"http://www.w3.org/1998/Math/MathML\"><mi>x</mi></math>";

    private Activity activity;
    /**
     * Filled per test: item clicks add "object id", and option selections add "option".
     */
    private final List<String> calls = new ArrayList<>();
    private final Listeners.ItemClickListener listener = new Listeners.ItemClickListener() {
        @Override
        public void onItemClick(Object object, Object id) {
            calls.add(object + " " + id);
        }

        // Long clicks are not recorded.
        @Override
        public void onItemLongClick(Object object, Object id) {
        }

        @Override
        public void onOptionSelected(boolean selected, Object data) {
            calls.add("option");
        }
    };

    @Before
    public void host() {
        // A fresh, fully set-up host activity is built before each test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void quizRowsShowTheQuizAndOnlyAnOpenQuizStarts() {
        // The default zone is restored in finally. The new offset is 43_200_000 ms (12 h) minus
        // the milliseconds elapsed in the UTC day; at 05:30 UTC, for example, that is 43_200_000 −
        // 19_800_000 = 23_400_000 (+6.5 h), which puts local time at 12:00.
        TimeZone saved = TimeZone.getDefault();
        // A zone where it is now about noon, so "earlier" and "later today" always exist.
        TimeZone.setDefault(new SimpleTimeZone((int) (43_200_000L - System.currentTimeMillis() % 86_400_000L), "Noon"));
        try {
            // Formatted in the noon zone, so "today" matches the adapter's idea of the current
            // day.
            String today = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());
            // The five quizzes are: open now (11:00–13:00), later today, earlier today, on a
            // future date and on a past date. The durations "75" and "600" are in minutes.
            QuizData[] quizzes = new Gson().fromJson("["
                    + quiz("Science", "Plants", today, "11:00:00", "13:00:00", "75") + ","
                    + quiz("Maths", "Tables", today, "13:00:00", "14:00:00", "30") + ","
                    + quiz("Maths", "Shapes", today, "10:00:00", "11:00:00", "30") + ","
                    + quiz("Maths", "Graphs", "05-03-2099", "09:00:00", "10:00:00", "30") + ","
                    + quiz("History", "Empires", "05-03-2024", "09:30:00", "10:45:00", "600") + "]", QuizData[].class);
            QuizNewLocalAdapter adapter = new QuizNewLocalAdapter(activity, Arrays.asList(quizzes));
            adapter.setItemClickListener(listener);
            RecyclerView list = show(adapter);

            View open = row(list, 0);
            String day = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH).format(new Date());
            // The 75-minute duration is rendered as "01 Hrs :15 Min", and dates appear as "dd MMM,
            // yyyy | HH:mm".
            assertEquals("Science Plants " + day + " | 11:00 " + day + " | 13:00 01 Hrs :15 Min", texts(open));
            assertEquals("History Empires 05 Mar, 2024 | 09:30 05 Mar, 2024 | 10:45 10 Hrs :00 Min",
                    texts(row(list, 4)));
            List<String> starts = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                starts.add(start(row(list, i)));
            }
            // Only the quiz whose window covers noon today is enabled and green. Later, earlier
            // and future quizzes show a disabled grey button, and the past-date quiz hides its
            // button.
            assertEquals(Arrays.asList("on green", "off grey", "off grey", "off grey", "hidden"), starts);

            // Every row's button is clicked, but only the open quiz reaches the listener, with
            // object 0 and id NAVIGATE.
            for (int i = 4; i >= 0; i--) {
                row(list, i).findViewById(R.id.btnStartTest).performClick();
            }
            assertEquals(Arrays.asList("0 NAVIGATE"), calls);
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void optionRowsShowLettersTextAndSelection() {
        // The third option has empty text and starts out selected.
        OptionData[] options = new Gson().fromJson("[{optionId:'o1',optionText:'Venus'},"
                + "{optionId:'o2',optionText:'" + MATH + "'},{optionId:'o3',optionText:'',selected:true}]", OptionData[].class);
        QuizOptionsAdapter adapter = new QuizOptionsAdapter(activity, Arrays.asList(options));
        adapter.setItemClickListener(listener);
        RecyclerView list = show(adapter);

        // Letters follow the position, with a dot: "A." for the first option and "B." for the
        // second.
        assertEquals("A.", ((TextView) row(list, 0).findViewById(R.id.tv_alphabet)).getText().toString());
        assertEquals("B.", ((TextView) row(list, 1).findViewById(R.id.tv_alphabet)).getText().toString());
        // Plain text loads into the web view with fl_answer gone, while MathML loads into the math
        // view with the web view gone.
        assertShows(row(list, 0), R.id.wv_answer, R.id.fl_answer, "Venus");
        assertShows(row(list, 1), R.id.mjv_answer, R.id.wv_answer, MATH);
        assertEquals("black unchecked", look(row(list, 0)));
        assertEquals("blue checked", look(row(list, 2)));

        // Selecting option 0 clears the preselected option 2, so only one option stays selected,
        // and the border and radio icon follow the selection.
        row(list, 0).findViewById(R.id.radioBtn).performClick();
        assertEquals("100", selected(options));
        assertEquals("blue checked", look(row(list, 0)));
        assertEquals("black unchecked", look(row(list, 2)));
        // Tapping row 1's math text moves the selection there; tapping row 1 again through its web
        // text overlay deselects it, leaving none selected.
        row(list, 1).findViewById(R.id.tv_mjv_answer).performClick();
        assertEquals("010", selected(options));
        row(list, 1).findViewById(R.id.tv_webView_answer).performClick();
        assertEquals("000", selected(options));
        // Each of the three taps reported one option selection.
        assertEquals(3, calls.size());

        // Once not selectable, taps change neither the data nor the listener calls.
        adapter.setSelectable(false);
        row(list, 0).findViewById(R.id.radioBtn).performClick();
        row(list, 0).findViewById(R.id.tv_webView_answer).performClick();
        assertEquals("000", selected(options));
        assertEquals(3, calls.size());

        // clearSelection resets even a flag set directly on the data behind the adapter.
        options[2].setSelected(true);
        adapter.clearSelection();
        assertEquals("000", selected(options));
    }

    @Test
    public void tappingAnOptionOpensItInTheMathOrWebViewOrSaysItIsEmpty() {
        OptionData[] options = new Gson().fromJson("[{optionText:'Venus'},{optionText:'" + MATH + "'},{}]",
                OptionData[].class);
        // No listener is set here, since the row taps open dialogs or toasts instead.
        RecyclerView list = show(new QuizOptionsAdapter(activity, Arrays.asList(options)));

        row(list, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Option", ((TextView) dialog.findViewById(R.id.tv_heading)).getText().toString());
        // Plain text shows in the dialog's web view with nsv_answer gone; tv_cancel closes the
        // dialog.
        assertShows(dialog.findViewById(android.R.id.content), R.id.wv_answer, R.id.nsv_answer, "Venus");
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());

        row(list, 1).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // MathML shows in the math view with the web view gone, and nsv_answer stays visible;
        // btn_close closes the dialog.
        assertShows(dialog.findViewById(android.R.id.content), R.id.mjv_answer, R.id.wv_answer, MATH);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.nsv_answer).getVisibility());
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());

        row(list, 2).performClick();
        assertEquals("No option available.", ShadowToast.getTextOfLatestToast());
        // The empty option only toasts, so the count of shown dialogs stays at the two opened
        // above.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    private static String quiz(String subject, String name, String date, String start, String end, String minutes) {
        // The values are single-quoted into lenient JSON, so a value containing a quote would
        // break the fixture.
        return String.format("{subjectName:'%s',testName:'%s',quizDate:'%s',startTime:'%s',endTime:'%s',duration:'%s'}",
                subject, name, date, start, end, minutes);
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        // A vertical LinearLayoutManager is used, and setting the list as the content view
        // attaches it to the window.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // 8000 px of height is enough to lay out all five rows, so every position gets a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String texts(View row) {
        StringBuilder out = new StringBuilder();
        // The five texts are joined by single spaces, in the order subject, test name, start, end,
        // total time.
        for (int id : new int[] {R.id.tvSubjectName, R.id.tvTestName, R.id.tvStart, R.id.tvEnd, R.id.tvTotalTime}) {
            out.append(out.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
        }
        return out.toString();
    }

    private static String start(View row) {
        Button button = row.findViewById(R.id.btnStartTest);
        if (button.getVisibility() != View.VISIBLE) {
            return "hidden";
        }
        // The button's background is identified by the drawable resource it was created from;
        // anything other than the two expected drawables gives "?".
        int background = shadowOf(button.getBackground()).getCreatedFromResId();
        return (button.isEnabled() ? "on " : "off ") + (background == R.drawable.rounded_green_gradient_btn ? "green"
                : background == R.drawable.disabled_green_btn ? "grey" : "?");
    }

    private static String look(View row) {
        // Both the border drawable and the radio icon are identified by their source resource; an
        // unknown one gives "?".
        int border = shadowOf(row.findViewById(R.id.ll_webview).getBackground()).getCreatedFromResId();
        int radio = shadowOf(((ImageView) row.findViewById(R.id.radioBtn)).getDrawable()).getCreatedFromResId();
        return (border == R.drawable.white_rectangle_thick_blue_border ? "blue"
                : border == R.drawable.white_rectangle_thick_black_border ? "black" : "?")
                + (radio == R.drawable.checked ? " checked" : radio == R.drawable.unchecked ? " unchecked" : " ?");
    }

    /** The shown view holds the text; the other one is hidden. */
    private static void assertShows(View parent, int shown, int hidden, String text) {
        WebView web = parent.findViewById(shown);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, parent.findViewById(hidden).getVisibility());
        // The view passes when the HTML last passed to loadDataWithBaseURL contains the text.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text));
    }

    private static String selected(OptionData[] options) {
        StringBuilder out = new StringBuilder();
        for (OptionData option : options) {
            // The result has one character per option, in array order: "1" when selected, "0" when
            // not.
            out.append(option.isSelected() ? "1" : "0");
        }
        return out.toString();
    }
}
