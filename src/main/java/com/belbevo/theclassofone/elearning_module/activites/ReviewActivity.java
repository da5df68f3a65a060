/*
 * Shows a grid of a student's quiz questions with counts of attempted and unattempted ones, then
 * reports the user's choice back to the launching screen through result codes. onCreate reads the
 * student, quiz, remaining time and view flags from the launching intent and calls fetchQuiz,
 * whose Retrofit callback passes the returned questions to loadQuestions. loadQuestions runs
 * parseQuestions on an io thread to mark attempts and restore answers and attachments. Back on the
 * main thread it fills the shared questions list, builds the six-column grid, runs updateCounts
 * and, if time remains, starts a countdown in the toolbar. Tapping a question, submitting and
 * cancelling each set a different result code and finish. When viewDisabled is set, taps, back and
 * cancel are turned off.
 */
package com.belbevo.theclassofone.elearning_module.activites;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.activities.BaseActivity;
import com.belbevo.theclassofone.elearning_module.adapter.QuizReviewAdapter;
import com.belbevo.theclassofone.elearning_module.domain.AttachmentData;
import com.belbevo.theclassofone.elearning_module.domain.QuizDetailsModel;
import com.belbevo.theclassofone.elearning_module.services.QuizService;
import com.belbevo.theclassofone.utils.AppUtil;
import com.belbevo.theclassofone.utils.Listeners;
import com.belbevo.theclassofone.utils.PreferenceService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on inherited helpers (setToolbarTitle, getToolbar, showLoader, showProgressDialog,
 * hideProgressDialog) that are not defined in this class.
 */
public class ReviewActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.quizRecycler)
    RecyclerView quizRecycler;

    @BindView(R.id.tvTotalQues)
    TextView tvTotalQues;

    @BindView(R.id.tvTotalQuesVal)
    TextView tvTotalQuesVal;

    @BindView(R.id.totalQues1)
    TextView totalQues1;

    @BindView(R.id.timeLeftTv)
    TextView timeLeftTv;

    @BindView(R.id.totalQues2)
    TextView totalQues2;

    @BindView(R.id.tvAttemptQues)
    TextView tvAttemptQues;

    @BindView(R.id.tvAttemptQuesVal)
    TextView tvAttemptQuesVal;

    @BindView(R.id.tvUnAttemptQues)
    TextView tvUnAttemptQues;

    @BindView(R.id.tvUnAttemptQuesVal)
    TextView tvUnAttemptQuesVal;

    @BindView(R.id.btnCancel)
    Button btnCancel;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;


    /**
     * Static, so it holds the value from the most recent launch and is shared by every instance
     * rather than kept per screen.
     */
    public static boolean attachmentRequired = false;


    /**
     * Holds this activity; used as the Context for typefaces, dialogs, the adapter and the grid
     * layout manager.
     */
    ReviewActivity context;

    QuizReviewAdapter adapter;

    Typeface valueTypeface;
    Typeface labelTypeface;
    Toolbar timerToolbar;

    /**
     * Milliseconds left on the quiz, read from the REMAINING_TIME extra and overwritten on every
     * countdown tick; zero or less means no countdown is started.
     */
    long remainingTime;

    TextView timerTv;
    CountDownTimer countDownTimer;

    String studentId;
    String quizId;

    /**
     * Shared question list: filled on the main thread in handleQuestions, read by countAttempts on
     * an io thread, and passed as this same list instance to the adapter.
     */
    private List<QuizDetailsModel.QuizQuestionData> questions = new ArrayList<>();
    private Runnable hideRunnable;
    private Handler handler;

    /**
     * Written by countAttempts and shown on screen in the onComplete handler of updateCounts.
     */
    int attemptedCount = 0;
    int unattemptedCount = 0;

    /**
     * When true (isViewDisabled extra), grid taps, the back button, the cancel button and up
     * navigation are all turned off.
     */
    boolean viewDisabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_review_layout);
        ButterKnife.bind(this);

        context = this;

        valueTypeface = AppUtil.getValueTypeface(context);
        labelTypeface = AppUtil.getLabelTypeface(context);


        setToolbarTitle(getResources().getString(R.string.review));

        // Must follow both ButterKnife.bind and the typeface loading above, because it styles the
        // bound views with those two typefaces.
        applyTypefaces();
        studentId = getIntent().getStringExtra("studentid");
        quizId = getIntent().getStringExtra("quizid");

        // A missing REMAINING_TIME extra yields 0, which skips the countdown in handleQuestions.
        remainingTime = getIntent().getExtras().getLong("REMAINING_TIME", 0);
        viewDisabled = getIntent().getBooleanExtra("isViewDisabled", false);
        attachmentRequired = getIntent().getBooleanExtra("isAttachmentRequired", false);

        // fetchQuiz only starts the request; questions, grid and counts appear later from its
        // callback, so setupListeners runs before any data exists.
        fetchQuiz();

        setupListeners();
    }

    /**
     * Puts each question into exactly one of two buckets by the isAttempted flag that
     * parseQuestions set, so while the emitter is live the two counts sum to questions.size(). It
     * runs on an io thread through updateCounts and only signals completion; the counts are read
     * back in onComplete.
     */
    private void countAttempts(ObservableEmitter<Object> emitter) {
        if (!emitter.isDisposed()) {
            // Reset first so that repeat calls from onResume recount from zero instead of adding
            // to the last totals.
            attemptedCount = 0;
            unattemptedCount = 0;
            for (QuizDetailsModel.QuizQuestionData question : questions) {
                if (question.isAttempted()) {
                    attemptedCount++;
                }
                else {
                    unattemptedCount++;
                }
            }
        }
        emitter.onComplete();
    }

    /**
     * A null or empty message falls back to no_data_available. The positive button closes the
     * screen; the negative one only dismisses the dialog and leaves the screen open.
     */
    private void showError(String errorMsg) {
        if (errorMsg == null || errorMsg.length() <= 0) {
            errorMsg = getString(R.string.no_data_available);
        }
        AppUtil.showDialog(this, new Listeners.DialogListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        }, errorMsg, false);
    }

    /**
     * Clears the shared list, then runs parseQuestions on an io thread and hands the same list
     * object, now updated in place, to handleQuestions on the main thread, where the grid and
     * timer are set up. Any exception thrown while parsing reaches onError and shows a generic
     * error dialog.
     */
    private void loadQuestions(final ArrayList<QuizDetailsModel.QuizQuestionData> questions) {
        this.questions.clear();
        Observable.just(questions)
            .map(questionList -> parseQuestions(questionList))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer()
            {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onError(Throwable e) {
                    showError(getString(R.string.an_error_occurred));
                }

                // Runs on the main thread with the parsed list. It copies the items into the
                // shared list that the adapter is built on, so later changes to those items show
                // after notifyDataSetChanged.
                public void handleQuestions(ArrayList<QuizDetailsModel.QuizQuestionData> questions)
                {
                    ReviewActivity.this.questions.addAll(questions);
                    if (ReviewActivity.this.questions == null) {
                        return;
                    }
                    adapter = new QuizReviewAdapter(context, ReviewActivity.this.questions);
                    // Six questions per grid row.
                    quizRecycler.setLayoutManager(new GridLayoutManager(context, 6));
                    quizRecycler.setAdapter(adapter);
                    /****Click events on each item*/
                    adapter.setViewCallback(new QuizReviewAdapter.ViewCallback() {
                        @Override
                        public void onQuestionClick(QuizDetailsModel.QuizQuestionData questionData, int position) {
                            // Returns the tapped grid position in the DATA extra with result code
                            // 1206 and closes the screen; does nothing when viewing is disabled.
                            if (!viewDisabled) {
                                Intent intent = new Intent();
                                intent.putExtra("DATA", position);
                                setResult(1206, intent);
                                finish();
                            }
                        }

                    });
                    // With at least one question the counts are filled in; an empty list closes
                    // the screen.
                    if (ReviewActivity.this.questions != null && ReviewActivity.this.questions.size() > 0) {
                        updateCounts();
                    }
                    else {
                        ReviewActivity.this.finish();
                    }
                    // The countdown starts from remainingTime and ticks every 500 ms, so the shown
                    // seconds update at least once per second.
                    if (remainingTime > 0) {
                        timeLeftTv.setText("You still have time to review your answers");
                        timerToolbar = getToolbar();
                        timerTv = timerToolbar.findViewById(R.id.timerTv);
                        countDownTimer = new CountDownTimer(remainingTime, 500) {

                            public void onTick(long millisUntilFinished) {
                                // Formats whole seconds as HH:MM:SS, with hours taken modulo one
                                // day. Example: 3725400 ms gives secs 3725, then 3725/3600 = 1
                                // hour, 125/60 = 2 minutes and 5 seconds, shown as 01:02:05. 90000
                                // s wraps to 3600 s and shows 01:00:00.
                                long secs = millisUntilFinished / 1000;
                                remainingTime = millisUntilFinished;
                                timerTv.setText(String.format(Locale.getDefault(), "%02d", (secs % 86400) / 3600) + ":" + String.format(Locale.getDefault(), "%02d", ((secs % 86400) % 3600) / 60) + ":" + String.format(Locale.getDefault(), "%02d", ((secs % 86400) % 3600) % 60));
                            }

                            @Override
                            public void onFinish() {
                                // When time runs out the result becomes 1201 but the screen stays
                                // open; the up arrow is removed 50 ms later through the handler,
                                // whose pending runnable onDestroy removes.
                                setResult(1201);
                                handler = new Handler();
                                hideRunnable = () -> refreshHideState();
                                handler.postDelayed(hideRunnable, 50L);
                            }

                            private void refreshHideState() {
                                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                            }
                        }.start();
                    }
                }

                @Override
                public void onNext(Object t)
                {
                    handleQuestions((ArrayList<QuizDetailsModel.QuizQuestionData>) t);
                }

                @Override
                public void onComplete() {

                }
            });
    }

    /**
     * Works in place and returns the very list it was given. Each non-null question is marked
     * answered and attempted when it has a non-empty text answer, an objective answer other than
     * 0, or an attachment answer other than {}; its answer state is then restored. Example:
     * objectiveAnswer 0 with empty text and attachment answers leaves the question unattempted. It
     * runs off the main thread and touches no views.
     */
    private static ArrayList parseQuestions(ArrayList<QuizDetailsModel.QuizQuestionData> questions)
    {
        for(QuizDetailsModel.QuizQuestionData questionData : questions)
        {
            if (questionData != null) {
                String qType = questionData.getQuestionType();
                String textAnswer = questionData.getTextAnswer();
                String objectiveAnswer = questionData.getObjectiveAnswer();
                String attachmentAnswer = questionData.getAttachmentAnswer();
                ArrayList<QuizDetailsModel.OptionData> options = questionData.getOptions();
                if ((textAnswer != null && textAnswer.length() > 0)
                        || (objectiveAnswer != null && objectiveAnswer.length() > 0 && !objectiveAnswer.equalsIgnoreCase("0"))
                        || (attachmentAnswer != null && attachmentAnswer.length() > 0 && !attachmentAnswer.equalsIgnoreCase("{}"))) {
                    questionData.setAnswered(true);
                    questionData.setAttempted(true);
                }

                // Question type 1 takes the text answer and any saved attachments; every other
                // type is handled as option-based.
                if (qType.equalsIgnoreCase("1")) {
                    questionData.setAnswer(textAnswer);
                    // attachmentAnswer is a JSON object whose keys image_1 to image_5 each hold
                    // one uploaded file. Entries are added in key order 1 to 5, whatever order the
                    // JSON uses, and each is flagged uploaded and saved; an answer of {} yields an
                    // empty list. If any part fails to parse, the exception is caught and ignored
                    // and setAttachments is not called.
                    if (attachmentAnswer != null && attachmentAnswer.length() > 0) {
                        ArrayList<AttachmentData> attachmentDataList = new ArrayList<>();
                        try {
                            JSONObject jo = new JSONObject(attachmentAnswer);
                            if (jo.has("image_1")) {

                                AttachmentData data = new AttachmentData();
                                data.setImageIndex("1");
                                data.setUploaded(true);
                                data.setSaved(true);
                                // Each image value is itself a JSON string, so it is parsed a
                                // second time; filename, servingUrl and content_type are copied
                                // only when present.
                                JSONObject jsonObject = new JSONObject(jo.getString("image_1"));
                                if (jsonObject.has("filename")) {
                                    data.setFileName(jsonObject.getString("filename"));
                                }
                                if (jsonObject.has("servingUrl")) {
                                    data.setServingUrl(jsonObject.getString("servingUrl"));
                                }
                                if (jsonObject.has("content_type")) {
                                    data.setContentType(jsonObject.getString("content_type"));
                                }
                                attachmentDataList.add(data);
                            }
                            if (jo.has("image_2")) {
                                AttachmentData data = new AttachmentData();
                                data.setImageIndex("2");
                                data.setUploaded(true);
                                data.setSaved(true);
                                JSONObject jsonObject = new JSONObject(jo.getString("image_2"));
                                if (jsonObject.has("filename")) {
                                    data.setFileName(jsonObject.getString("filename"));
                                }
                                if (jsonObject.has("servingUrl")) {
                                    data.setServingUrl(jsonObject.getString("servingUrl"));
                                }
                                if (jsonObject.has("content_type")) {
                                    data.setContentType(jsonObject.getString("content_type"));
                                }
                                attachmentDataList.add(data);
                            }
                            if (jo.has("image_3")) {
                                AttachmentData data = new AttachmentData();
                                data.setImageIndex("3");
                                data.setUploaded(true);
                                data.setSaved(true);
                                JSONObject jsonObject = new JSONObject(jo.getString("image_3"));
                                if (jsonObject.has("filename")) {
                                    data.setFileName(jsonObject.getString("filename"));
                                }
                                if (jsonObject.has("servingUrl")) {
                                    data.setServingUrl(jsonObject.getString("servingUrl"));
                                }
                                if (jsonObject.has("content_type")) {
                                    data.setContentType(jsonObject.getString("content_type"));
                                }
                                attachmentDataList.add(data);
                            }
                            if (jo.has("image_4")) {
                                AttachmentData data = new AttachmentData();
                                data.setImageIndex("4");
                                data.setUploaded(true);
                                data.setSaved(true);
                                JSONObject jsonObject = new JSONObject(jo.getString("image_4"));
                                if (jsonObject.has("filename")) {
                                    data.setFileName(jsonObject.getString("filename"));
                                }
                                if (jsonObject.has("servingUrl")) {
                                    data.setServingUrl(jsonObject.getString("servingUrl"));
                                }
                                if (jsonObject.has("content_type")) {
                                    data.setContentType(jsonObject.getString("content_type"));
                                }
                                attachmentDataList.add(data);
                            }
                            if (jo.has("image_5")) {
                                AttachmentData data = new AttachmentData();
                                data.setImageIndex("5");
                                data.setUploaded(true);
                                data.setSaved(true);
                                JSONObject jsonObject = new JSONObject(jo.getString("image_5"));
                                if (jsonObject.has("filename")) {
                                    data.setFileName(jsonObject.getString("filename"));
                                }
                                if (jsonObject.has("servingUrl")) {
                                    data.setServingUrl(jsonObject.getString("servingUrl"));
                                }
                                if (jsonObject.has("content_type")) {
                                    data.setContentType(jsonObject.getString("content_type"));
                                }
                                attachmentDataList.add(data);
                            }

                            questionData.setAttachments(attachmentDataList);
                        }
                        catch (Exception e) {
                        }
                    }
                }
                else {
                    // With a real objective answer, the option whose id matches it (ignoring case)
                    // is marked selected and every option is marked attempted; without one, the
                    // options are left unchanged.
                    if (options != null && options.size() > 0 && (objectiveAnswer != null && objectiveAnswer.length() > 0 && !objectiveAnswer.equalsIgnoreCase("0"))) {
                        int size = options.size();
                        for (int i = 0; i < size; i++) {
                            QuizDetailsModel.OptionData optionData = options.get(i);
                            if (optionData.getOptionId().equalsIgnoreCase(objectiveAnswer)) {
                                optionData.setSelected(true);
                            }
                            optionData.setAttempted(true);
                        }
                    }
                }
            }
        }
        return questions;
    }

    /**
     * Submit always works; cancel is wired only when viewing is enabled, otherwise it is hidden
     * and up navigation is removed.
     */
    private void setupListeners() {
        btnSubmit.setOnClickListener(submitListener);
        if (!viewDisabled) {
            btnCancel.setOnClickListener(cancelListener);
        }
        else {
            btnCancel.setVisibility(View.GONE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * The loader is shown on the calling thread when the observable is built, before subscription;
     * updateCounts hides it on completion or error.
     */
    private Observable createCountObservable() {
        showLoader(context);
        return Observable.create(emitter -> countAttempts(emitter));
    }

    /**
     * Recounts on an io thread, then writes the values on the main thread, with the total repeated
     * after a slash beside each count, for example 7 and /10 for 7 attempted out of 10.
     */
    private void updateCounts() {
        createCountObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer()
            {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onError(Throwable e) {
                    hideProgressDialog();
                }

                @Override
                public void onNext(Object t)
                {
                    hideProgressDialog();
                }

                @Override
                public void onComplete()
                {
                    hideProgressDialog();
                    tvTotalQuesVal.setText("" + questions.size());
                    tvAttemptQuesVal.setText("" + attemptedCount);
                    totalQues1.setText("/" + questions.size());
                    tvUnAttemptQuesVal.setText("" + unattemptedCount);
                    totalQues2.setText("/" + questions.size());
                }
            });
    }

    /**
     * Asks for confirmation; only the positive choice sets result 1201 and finishes, and the
     * negative choice keeps the review open.
     */
    View.OnClickListener submitListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            AppUtil.showDialog(context, new Listeners.DialogListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    dialog.dismiss();
                    setResult(1201);
                    finish();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            }, "Do you really want to submit the quiz?",true);
        }
    };

    /**
     * Returns result 1200 at once, with no confirmation, the same code a back press sets.
     */
    View.OnClickListener cancelListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            setResult(1200);
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        // When viewing is disabled the back press is ignored and the screen stays open.
        if (!viewDisabled) {
            // the result has to be set before the activity finishes
            setResult(1200);
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter stays null until the first questions load, so nothing is recounted before there
        // is data; later resumes recount from the shared question objects and redraw the grid.
        if (adapter == null) {
            return;
        }
        updateCounts();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps onTick and onFinish from touching views or the result after
        // destruction; the pending hide runnable is removed for the same reason.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    private void applyTypefaces() {
        toolbarTitle.setTextSize(20);
        toolbarTitle.setText(context.getResources().getString(R.string.review));
        tvTotalQues.setTypeface(labelTypeface);
        tvUnAttemptQues.setTypeface(labelTypeface);
        tvAttemptQues.setTypeface(labelTypeface);

        tvTotalQuesVal.setTypeface(valueTypeface);
        tvAttemptQuesVal.setTypeface(valueTypeface);
        tvUnAttemptQuesVal.setTypeface(valueTypeface);
        totalQues1.setTypeface(valueTypeface);
        totalQues2.setTypeface(valueTypeface);
        timeLeftTv.setTypeface(valueTypeface);
    }

    /**
     * Needs a network connection, otherwise it shows noInternet. It sends studentid, quizid and
     * regid (the stored FirebaseToken, or empty when absent) to the quiz details call.
     */
    private void fetchQuiz() {
        if (AppUtil.isOnline(this)) {
            showProgressDialog(this, "Preparing your quiz...");
            String tokenId = PreferenceService.getInstance().getString("FirebaseToken");
            /**Get Quiz questions*/
            HashMap<String, String> queryMap = new HashMap<>();
            queryMap.put("studentid", String.valueOf(studentId));
            queryMap.put("quizid", quizId);
            queryMap.put("regid", tokenId == null ? "" : tokenId);
            Call<QuizDetailsModel> call = QuizService.getInstance().getQuizDetails(queryMap);
            if (call != null)
                call.enqueue(new Callback<QuizDetailsModel>() {
                    @Override
                    public void onFailure(Call<QuizDetailsModel> call, Throwable error) {
                        hideProgressDialog();
                        // Only a failure message equal to timeout, ignoring case, gets the
                        // time_out text; every other failure shows the generic error.
                        showError(getString(error.getMessage() != null && error.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out : R.string.an_error_occurred));
                    }

                    @Override
                    public void onResponse(Call<QuizDetailsModel> call, Response<QuizDetailsModel> response) {
                        System.out.println("::: Request: " + call.request().url());
                        hideProgressDialog();
                        // Outcomes: no body shows no_data_available; a null question list shows
                        // the server message or no_questions_available; an empty list shows
                        // no_questions_available; only a non-empty list is loaded.
                        if (response.body() != null) {
                            QuizDetailsModel data = response.body();
                            if (data.getQuestions() == null) {
                                String errorMsg = data.getMessage();
                                if (errorMsg == null || errorMsg.length() <= 0) {
                                    errorMsg = getString(R.string.no_questions_available);
                                }
                                showError(errorMsg);
                            }
                            else if (data.getQuestions().size() > 0) {
                                loadQuestions(data.getQuestions());
                            }
                            else {
                                showError(getString(R.string.no_questions_available));
                            }
                        }
                        else {
                            showError(getString(R.string.no_data_available));
                        }
                    }
                });
        }
        else {
            showError(getString(R.string.noInternet));
        }
    }
}
