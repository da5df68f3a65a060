/*
 * Shows a list of quizzes in a RecyclerView, one row per QuizData, with subject, test name, start
 * and end date-time, total duration and a start button. onBindViewHolder fills the row through
 * populateItem and then attaches the click handler; the button's visibility, enabled state and
 * background follow AppUtil.getTestStatus. A click checks AppUtil.getStartStatus again at that
 * moment, and only when it returns 2 and a listener is set does it report the row's position with
 * the action "NAVIGATE". The context must be an Activity, because the ViewHolder casts it to fetch
 * a typeface.
 */
package com.belbevo.theclassofone.elearning_module.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.elearning_module.domain.QuizModel;
import com.belbevo.theclassofone.utils.AppUtil;
import com.belbevo.theclassofone.utils.Listeners;
import com.belbevo.theclassofone.utils.PreferenceService;

import java.util.List;
import java.util.Locale;

public class QuizNewLocalAdapter extends RecyclerView.Adapter<QuizNewLocalAdapter.ViewHolder> {
    private Listeners.ItemClickListener itemClickListener;
    private Context context;
    private final String userType;
    /**
     * The caller's list itself, not a copy, so the caller must notify the adapter after changing
     * it.
     */
    private List<QuizModel.QuizData> quizList;

    public QuizNewLocalAdapter(Context context, List<QuizModel.QuizData> quizList) {
        this.context = context;
        this.quizList = quizList;
        userType = PreferenceService.getInstance().getString("UserType");
    }

    /**
     * Reads the item at the holder's current adapter position, not the position passed to
     * onBindViewHolder, and writes each text field only when its source value is non-empty.
     */
    private void populateItem(ViewHolder holder) {
        QuizModel.QuizData quizData = quizList.get(holder.getAdapterPosition());
        if (quizData != null) {
            String mTsStartTime = quizData.getStartTime();
            String mTsEndTime = quizData.getEndTime();
            String mTsTestName = quizData.getTestName();
            String mTsQuizDate = quizData.getQuizDate();
            String mTsSubjectName = quizData.getSubjectName();
            String mTsDuration = quizData.getDuration();

            // Start and end rows share the quiz date and are only written when that date is
            // present; the date is converted from the dd-MM-yyyy pattern and the times from
            // HH:mm:ss to HH:mm.
            if (!TextUtils.isEmpty(mTsQuizDate)) {
                String quizDate = AppUtil.changeDateFormat(mTsQuizDate, "dd-MM-yyyy", "dd MMM, yyyy");
                String startTime = AppUtil.changeDateFormat(mTsStartTime, "HH:mm:ss", "HH:mm");
                String endTime = AppUtil.changeDateFormat(mTsEndTime, "HH:mm:ss", "HH:mm");
                holder.tvStart.setText(quizDate + " | " + startTime);
                holder.tvEnd.setText(quizDate + " | " + endTime);
            }
            if (!TextUtils.isEmpty(mTsTestName)) {
                holder.tvTestName.setText(mTsTestName);
            }
            if (!TextUtils.isEmpty(mTsSubjectName)){
                holder.tvSubjectName.setText(mTsSubjectName);
            }
            if (!TextUtils.isEmpty(mTsDuration)) {
                // Duration is given in minutes; shown as hours and minutes
                long testDuration = Long.valueOf(mTsDuration);
                // Turns minutes into seconds so the hour and minute arithmetic below works on
                // seconds.
                testDuration = testDuration * 60;
                // Worked example: "90" gives 5400 s, 5400 % 86400 / 3600 = 1 and 5400 % 3600 / 60
                // = 30, shown as "01 Hrs :30 Min"; whole days are dropped, so "1500" gives 90000
                // s, which reads as "01 Hrs :00 Min".
                holder.tvTotalTime.setText(String.format(Locale.getDefault(), "%02d", testDuration % 86400 / 3600) + " Hrs :" + String.format(Locale.getDefault(), "%02d",  testDuration % 3600 / 60) + " Min");
            }

            try {
                // Statuses -1, 3, 4 and any value not listed give a visible disabled button with
                // the disabled background; 2 gives the only enabled one, with the gradient
                // background.
                int status = AppUtil.getTestStatus(mTsQuizDate, mTsStartTime, mTsEndTime);
                if (status == -1) {
                    holder.btnStartTest.setVisibility(View.VISIBLE);
                    holder.btnStartTest.setEnabled(false);
                    holder.btnStartTest.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.disabled_green_btn, null));
                } else if (status == 2) {
                    holder.btnStartTest.setVisibility(View.VISIBLE);
                    holder.btnStartTest.setEnabled(true);
                    holder.btnStartTest.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.rounded_green_gradient_btn, null));
                } else if (status == 3) {
                    holder.btnStartTest.setVisibility(View.VISIBLE);
                    holder.btnStartTest.setEnabled(false);
                    holder.btnStartTest.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.disabled_green_btn, null));
                } else if (status == 4) {
                    holder.btnStartTest.setVisibility(View.VISIBLE);
                    holder.btnStartTest.setEnabled(false);
                    holder.btnStartTest.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.disabled_green_btn, null));
                } else if (status == 5) {
                    // Status 5 only hides the button, leaving its enabled state and background as
                    // they were.
                    holder.btnStartTest.setVisibility(View.INVISIBLE);
                } else {
                    holder.btnStartTest.setVisibility(View.VISIBLE);
                    holder.btnStartTest.setEnabled(false);
                    holder.btnStartTest.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.disabled_green_btn, null));
                }
            } catch (Exception e) {
                // Any exception while computing the status falls back to the same visible,
                // disabled look.
                holder.btnStartTest.setVisibility(View.VISIBLE);
                holder.btnStartTest.setEnabled(false);
                holder.btnStartTest.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.disabled_green_btn, null));
            }


        } else {
            // A null entry hides the row's content layout instead of filling it.
            holder.cl_Quiz.setVisibility(View.GONE);
        }
    }

    /**
     * Decides navigation with getStartStatus, a separate call from the getTestStatus that styled
     * the button, and re-reads the item by current adapter position at click time.
     */
    private void onStartTestClick(ViewHolder holder, View view) {
        QuizModel.QuizData quizData = quizList.get(holder.getAdapterPosition());

        if (quizData != null) {
            String mTsStartTime = quizData.getStartTime();
            String mTsEndTime  = quizData.getEndTime();
            String mQuizDate = quizData.getQuizDate();
            if (itemClickListener != null) {
                int status = AppUtil.getStartStatus(mQuizDate,mTsStartTime,mTsEndTime);
                if(status == 2) {
                    itemClickListener.onItemClick(holder.getAdapterPosition(), "NAVIGATE");
                }
            }
        }
    }

    private void attachClickListener(ViewHolder holder) {
        // Set again on every bind, so the lambda always refers to the holder being bound now.
        holder.btnStartTest.setOnClickListener(view -> onStartTestClick(holder, view));
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the row count.
        return quizList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View ItemsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_quiz_item_layout, parent, false);
        return new ViewHolder(ItemsView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        populateItem(holder);
        attachClickListener(holder);
    }

    /**
     * Until this is called, taps on the start button do nothing.
     */
    public void setItemClickListener(Listeners.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Inner rather than static, so its constructor can use the adapter's context.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvSubjectName)
        TextView tvSubjectName;
        @BindView(R.id.tvTotalTime)
        TextView tvTotalTime;
        @BindView(R.id.tvTestNameLabel)
        TextView tvTestNameLabel;
        @BindView(R.id.tvTestName)
        TextView tvTestName;
        @BindView(R.id.tvQuestLabel)
        TextView tvQuestLabel;
        @BindView(R.id.tvQuestion)
        TextView tvQuestion;
        @BindView(R.id.tvMarksLabel)
        TextView tvMarksLabel;
        @BindView(R.id.tvMarks)
        TextView tvMarks;
        @BindView(R.id.tvStartLabel)
        TextView tvStartLabel;
        @BindView(R.id.tvStart)
        TextView tvStart;
        @BindView(R.id.tvEndLabel)
        TextView tvEndLabel;
        @BindView(R.id.tvEnd)
        TextView tvEnd;
        @BindView(R.id.btnStartTest)
        Button btnStartTest;
        @BindView(R.id.cl_Quiz)
        LinearLayout cl_Quiz;

        ViewHolder(View view) {
            super(view);
            // Must run before the typeface calls, since the annotated fields stay null until
            // bound.
            ButterKnife.bind(this, view);
            // The custom typeface goes on every TextView except tvSubjectName; the button keeps
            // its default.
            Typeface mTypeface = AppUtil.getTypeface((Activity) context);
            tvTestNameLabel.setTypeface(mTypeface);
            tvTestName.setTypeface(mTypeface);
            tvQuestLabel.setTypeface(mTypeface);
            tvQuestion.setTypeface(mTypeface);
            tvMarksLabel.setTypeface(mTypeface);
            tvMarks.setTypeface(mTypeface);
            tvStartLabel.setTypeface(mTypeface);
            tvStart.setTypeface(mTypeface);
            tvEndLabel.setTypeface(mTypeface);
            tvEnd.setTypeface(mTypeface);
            tvTotalTime.setTypeface(mTypeface);
        }
    }

}
