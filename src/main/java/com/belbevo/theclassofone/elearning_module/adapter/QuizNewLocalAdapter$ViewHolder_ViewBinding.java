/*
 * Looks up each view of a quiz list row by resource id and stores it in the matching field of
 * QuizNewLocalAdapter.ViewHolder, then clears those fields again in unbind. The constructor fills
 * every field at once through ButterKnife's findRequiredViewAsType, which throws if an id is
 * absent from the row or names a view of another type. unbind works once per binding: it drops its
 * own target reference first and throws on any later call.
 */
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
  /**
   * The holder whose fields are filled; null after unbind, which is how a repeated unbind is
   * detected.
   */
  private QuizNewLocalAdapter.ViewHolder target;

  @UiThread
  public QuizNewLocalAdapter$ViewHolder_ViewBinding(QuizNewLocalAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The description string names the field in the error thrown when the id is missing from
    // source or the view has the wrong class.
    target.tvSubjectName = Utils.findRequiredViewAsType(source, R.id.tvSubjectName, "field 'tvSubjectName'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tvTotalTime, "field 'tvTotalTime'", TextView.class);
    target.tvTestNameLabel = Utils.findRequiredViewAsType(source, R.id.tvTestNameLabel, "field 'tvTestNameLabel'", TextView.class);
    target.tvTestName = Utils.findRequiredViewAsType(source, R.id.tvTestName, "field 'tvTestName'", TextView.class);
    target.tvQuestLabel = Utils.findRequiredViewAsType(source, R.id.tvQuestLabel, "field 'tvQuestLabel'", TextView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.tvMarksLabel = Utils.findRequiredViewAsType(source, R.id.tvMarksLabel, "field 'tvMarksLabel'", TextView.class);
    target.tvMarks = Utils.findRequiredViewAsType(source, R.id.tvMarks, "field 'tvMarks'", TextView.class);
    target.tvStartLabel = Utils.findRequiredViewAsType(source, R.id.tvStartLabel, "field 'tvStartLabel'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
    target.tvEndLabel = Utils.findRequiredViewAsType(source, R.id.tvEndLabel, "field 'tvEndLabel'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tvEnd, "field 'tvEnd'", TextView.class);
    target.btnStartTest = Utils.findRequiredViewAsType(source, R.id.btnStartTest, "field 'btnStartTest'", Button.class);
    // The class passed here must match the view declared under this id in the row layout, or
    // binding fails for the whole row.
    target.cl_Quiz = Utils.findRequiredViewAsType(source, R.id.cl_Quiz, "field 'cl_Quiz'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QuizNewLocalAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first marks the binding as used up, so a second call hits the exception above
    // instead of nulling again.
    this.target = null;

    // Nulling every view reference stops the holder from keeping the row's views alive after
    // unbinding.
    target.tvSubjectName = null;
    target.tvTotalTime = null;
    target.tvTestNameLabel = null;
    target.tvTestName = null;
    target.tvQuestLabel = null;
    target.tvQuestion = null;
    target.tvMarksLabel = null;
    target.tvMarks = null;
    target.tvStartLabel = null;
    target.tvStart = null;
    target.tvEndLabel = null;
    target.tvEnd = null;
    target.btnStartTest = null;
    target.cl_Quiz = null;
  }
}
