/*
 * Robolectric tests of the quiz review screen, run with a signed-in student from the rule. Each
 * test opens ReviewActivity through open, which passes the student, the quiz id, the remaining
 * milliseconds and the view-only flag as extras. It then waits until either the totals row is
 * filled or an error dialog shows. The quiz id picks what the server side returns: Q1 and Q4 load
 * stored answers, while Q2, Q3 and Q404 each lead to a different error. The helpers read texts,
 * lay out the grid to reach a tile, press dialog buttons on an idled main looper, and read the
 * activity's private question list by reflection.
 */
package com.belbevo.theclassofone.elearning_module.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.TestSupport;
import com.belbevo.theclassofone.elearning_module.domain.AttachmentData;
import com.belbevo.theclassofone.elearning_module.domain.QuizDetailsModel.OptionData;
import com.belbevo.theclassofone.elearning_module.domain.QuizDetailsModel.QuizQuestionData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {
    /**
     * Every test runs signed in, and the rule's baseUrl is the prefix expected in attachment
     * serving URLs.
     */
    @Rule
    public final TestSupport.SignedIn signedIn = new TestSupport.SignedIn();

    @Test
    public void reviewOfStoredQuizShowsTotalsAndGrid() throws Exception {
        ReviewActivity review = open("Q1", 0, false);
        // The values are joined by single spaces, so Q1 reads as 4 total, 2 attempted, "/4", 2
        // unattempted, "/4".
        assertEquals("4 2 /4 2 /4", texts(review, R.id.tvTotalQuesVal, R.id.tvAttemptQuesVal, R.id.totalQues1,
                R.id.tvUnAttemptQuesVal, R.id.totalQues2));
        RecyclerView grid = review.findViewById(R.id.quizRecycler);
        // The tile grid has six columns.
        assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            TextView tile = (TextView) tile(review, i);
            assertEquals(String.valueOf(i + 1), tile.getText().toString());
            // Only the first two questions of Q1 are attempted, so tiles 0 and 1 carry the
            // attempted colour and tiles 2 and 3 the unattempted one.
            assertEquals(review.getColor(i < 2 ? R.color.quiz_attempted : R.color.quiz_unattempted),
                    ((ColorDrawable) tile.getBackground()).getColor());
        }
        // With zero remaining time the timer text stays empty.
        assertEquals("", texts(review, R.id.timerTv));
    }

    @Test
    public void tileSubmitCancelAndBackReturnTheirResults() throws Exception {
        ReviewActivity review = open("Q1", 0, false);
        tile(review, 2).performClick();
        // Tapping tile 2 finishes the screen with result 1206.
        assertResult(review, 1206);
        // The DATA extra carries the zero-based adapter position that was tapped, here 2, although
        // the tile itself reads "3".
        assertEquals(2, shadowOf(review).getResultIntent().getIntExtra("DATA", -1));

        review = open("Q1", 0, false);
        review.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Do you really want to submit the quiz?", shadowOf(dialog()).getMessage().toString());
        // Declining the confirmation only dismisses it, so the screen stays open and the button
        // can be pressed again.
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(review.isFinishing());
        review.findViewById(R.id.btnSubmit).performClick();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        // Confirming the submit finishes the screen with 1201.
        assertResult(review, 1201);

        review = open("Q1", 0, false);
        review.findViewById(R.id.btnCancel).performClick();
        // Cancel and back both finish the screen with 1200; each case starts from a freshly opened
        // activity.
        assertResult(review, 1200);

        review = open("Q1", 0, false);
        review.onBackPressed();
        assertResult(review, 1200);
    }

    @Test
    public void viewOnlyReviewHidesCancelAndHomeAndIgnoresTapsAndBack() throws Exception {
        ReviewActivity review = open("Q1", 0, true);
        assertEquals(View.GONE, review.findViewById(R.id.btnCancel).getVisibility());
        // The home-as-up bit must be cleared from the action bar's display options.
        assertEquals(0, review.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        tile(review, 0).performClick();
        review.onBackPressed();
        assertFalse(review.isFinishing());
        // No result is set by the tap or by back, so the code stays at Activity.RESULT_CANCELED,
        // the value reported when setResult was never called.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(review).getResultCode());
    }

    @Test
    public void countdownShowsRemainingTimeAndSubmitsAtZero() throws Exception {
        // 3_725_900 ms is 3725.9 s, which is 1 h 2 min 5.9 s; the display drops the fraction and
        // shows "01:02:05".
        ReviewActivity review = open("Q1", 3_725_900L, false);
        assertEquals("01:02:05", texts(review, R.id.timerTv));
        assertEquals("You still have time to review your answers", texts(review, R.id.timeLeftTv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        // After 65 s, 3660.9 s remain, which is 1 h 1 min 0.9 s and shows as "01:01:00"; the quiz
        // has not been submitted yet.
        assertEquals("01:01:00", texts(review, R.id.timerTv));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(review).getResultCode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(62));
        // 62 more minutes (3720 s) run past the 3660.9 s that were left, so the countdown reaches
        // zero and finishes the screen with 1201.
        assertEquals(1201, shadowOf(review).getResultCode());
    }

    @Test
    public void loadErrorsShowTheirMessageAndOkClosesTheScreen() throws Exception {
        // Each of these quiz ids makes the load fail in its own way, and each asserts a different
        // message.
        assertErrorCloses(open("Q2", 0, false), "This quiz has not been published yet.");
        assertErrorCloses(open("Q3", 0, false), TestSupport.app().getString(R.string.no_questions_available));
        assertErrorCloses(open("Q404", 0, false), TestSupport.app().getString(R.string.no_data_available));

        int closedPort;
        // Binding to port 0 takes a free port, and closing the socket leaves nothing listening
        // there, so requests to that base URL fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // commit writes the preference synchronously, so the next open already uses the
        // unreachable base URL.
        TestSupport.app().getSharedPreferences("theclassofone", 0).edit()
                .putString("BASE_URL", "http://127.0.0.1:" + closedPort + "/").commit();
        assertErrorCloses(open("Q1", 0, false), TestSupport.app().getString(R.string.an_error_occurred));

        // With no active network the screen shows the noInternet message instead of the generic
        // error.
        shadowOf((ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertErrorCloses(open("Q1", 0, false), TestSupport.app().getString(R.string.noInternet));
    }

    @Test
    public void storedAnswersMarkQuestionsOptionsAndAttachments() throws Exception {
        List<QuizQuestionData> questions = questions(open("Q1", 0, false));
        QuizQuestionData text = questions.get(0);
        assertTrue(text.isAnswered() && text.isAttempted());
        // A text answer is also stored as the question's answer.
        assertEquals(text.getTextAnswer(), text.getAnswer());
        String base = signedIn.baseUrl();
        // Each attachment renders as index, file name, serving URL (base URL plus "file?key=" and
        // the name), content type, then the uploaded and saved flags run together as "truetrue".
        assertEquals("1 alumni1.png " + base + "file?key=alumni1.png image/png truetrue, "
                + "2 alumni2.png " + base + "file?key=alumni2.png image/png truetrue", images(text));
        // All three options are marked attempted, and only the second one is selected.
        assertEquals("t-t+t-", options(questions.get(1)));
        assertFalse(questions.get(2).isAttempted()); // objective answer "0"
        assertEquals("---", options(questions.get(2)));
        assertFalse(questions.get(3).isAttempted()); // attachment "{}"
        assertEquals("", images(questions.get(3)));

        questions = questions(open("Q4", 0, false));
        assertTrue(questions.get(0).isAttempted());
        assertNull(questions.get(0).getAttachments()); // image_2 is not JSON: no images kept
        assertEquals("t-t-t+", options(questions.get(1))); // "O3" chooses o3
    }

    /**
     * The extras are the screen's inputs; isAttachmentRequired is always false in these tests.
     */
    private static ReviewActivity open(String quizId, long remainingTime, boolean viewOnly) throws Exception {
        Intent intent = new Intent(TestSupport.app(), ReviewActivity.class)
                .putExtra("studentid", "101").putExtra("quizid", quizId)
                .putExtra("REMAINING_TIME", remainingTime).putExtra("isViewDisabled", viewOnly)
                .putExtra("isAttachmentRequired", false);
        // setup drives the activity through create, start and resume before the load is awaited.
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();
        // An error dialog also ends the wait, so the error tests get the activity back without the
        // totals ever being filled.
        TestSupport.settleUntil(() -> !texts(review, R.id.totalQues2).isEmpty() || errorDialog() != null);
        return review;
    }

    /**
     * Texts are joined by single spaces, so an empty view still adds its separator.
     */
    private static String texts(Activity activity, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(out.length() > 0 ? " " : "").append(((TextView) activity.findViewById(id)).getText());
        }
        return out.toString();
    }

    /**
     * The grid is measured and laid out at 720 by 1200 first; without a layout pass no view
     * holders exist and findViewHolderForAdapterPosition returns null.
     */
    private static View tile(ReviewActivity review, int position) {
        RecyclerView grid = review.findViewById(R.id.quizRecycler);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1200);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static AlertDialog dialog() {
        // This is the latest alert dialog Robolectric recorded, and it may already be dismissed.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static AlertDialog errorDialog() {
        AlertDialog dialog = dialog();
        // ProgressDialog extends AlertDialog, so a loading spinner is excluded here and only a
        // showing message dialog counts as an error.
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
    }

    private static void press(AlertDialog dialog, int button) {
        // The click runs on the button, and idling the main looper then lets the dialog's posted
        // work run before the caller asserts.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertResult(Activity activity, int code) {
        // The screen has to be finishing and its result code has to match.
        assertTrue(activity.isFinishing());
        assertEquals(code, shadowOf(activity).getResultCode());
    }

    private static void assertErrorCloses(ReviewActivity review, String message) {
        AlertDialog error = errorDialog();
        assertNotNull("no error dialog for: " + message, error);
        assertEquals(message, shadowOf(error).getMessage().toString());
        // Pressing OK on the error dialog must finish the screen.
        press(error, AlertDialog.BUTTON_POSITIVE);
        assertTrue(review.isFinishing());
    }

    private static List<QuizQuestionData> questions(ReviewActivity review) {
        // The questions field is private, so it is read by reflection under that exact name.
        return ReflectionHelpers.getField(review, "questions");
    }

    /** Each option as "t" when attempted, then "+" selected or "-" not. */
    private static String options(QuizQuestionData question) {
        StringBuilder out = new StringBuilder();
        for (OptionData option : question.getOptions()) {
            out.append(option.isAttempted() ? "t" : "").append(option.isSelected() ? "+" : "-");
        }
        return out.toString();
    }

    private static String images(QuizQuestionData question) {
        // Attachments render in list order and are joined by ", "; the two booleans are appended
        // with no space between them.
        return question.getAttachments().stream().map((AttachmentData a) -> a.getImageIndex() + " " + a.getFileName()
                + " " + a.getServingUrl() + " " + a.getContentType() + " " + a.isUploaded() + a.isSaved())
                .collect(Collectors.joining(", "));
    }
}
