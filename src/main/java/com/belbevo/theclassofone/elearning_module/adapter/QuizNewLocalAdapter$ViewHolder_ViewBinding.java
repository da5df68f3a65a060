package com.belbevo.theclassofone.elearning_module.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.theclassofone.R;

public class QuizNewLocalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuizNewLocalAdapter.ViewHolder target;

  @UiThread
  public QuizNewLocalAdapter$ViewHolder_ViewBinding(QuizNewLocalAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvSubjectName = Utils.b(source, R.id.tvSubjectName, "field 'tvSubjectName'", TextView.class);
    target.tvTotalTime = Utils.b(source, R.id.tvTotalTime, "field 'tvTotalTime'", TextView.class);
    target.tvTestNameLabel = Utils.b(source, R.id.tvTestNameLabel, "field 'tvTestNameLabel'", TextView.class);
    target.tvTestName = Utils.b(source, R.id.tvTestName, "field 'tvTestName'", TextView.class);
    target.tvQuestLabel = Utils.b(source, R.id.tvQuestLabel, "field 'tvQuestLabel'", TextView.class);
    target.tvQuestion = Utils.b(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.tvMarksLabel = Utils.b(source, R.id.tvMarksLabel, "field 'tvMarksLabel'", TextView.class);
    target.tvMarks = Utils.b(source, R.id.tvMarks, "field 'tvMarks'", TextView.class);
    target.tvStartLabel = Utils.b(source, R.id.tvStartLabel, "field 'tvStartLabel'", TextView.class);
    target.tvStart = Utils.b(source, R.id.tvStart, "field 'tvStart'", TextView.class);
    target.tvEndLabel = Utils.b(source, R.id.tvEndLabel, "field 'tvEndLabel'", TextView.class);
    target.tvEnd = Utils.b(source, R.id.tvEnd, "field 'tvEnd'", TextView.class);
    target.btnStartTest = Utils.b(source, R.id.btnStartTest, "field 'btnStartTest'", Button.class);
    target.cl_Quiz = Utils.b(source, R.id.cl_Quiz, "field 'cl_Quiz'", LinearLayout.class);
  }
}
