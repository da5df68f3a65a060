/*
 * Binds ReviewActivity's view fields by finding each id in the source view and casting it to the
 * field's type, after the base binding has handled its own fields. The label string names the
 * field in the error ButterKnife raises when a view is missing or has the wrong type, so a layout
 * that lacks one of these views fails when it is bound, not later when the field is used.
 */
package com.belbevo.theclassofone.elearning_module.activites;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.activities.BaseActivity_ViewBinding;

public class ReviewActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Keeps the activity whose fields this binding filled.
   */
  private ReviewActivity activity;

  @UiThread
  public ReviewActivity_ViewBinding(ReviewActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    // Each label matches the @BindView field in ReviewActivity that carries the same resource id.
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    activity.quizRecycler = Utils.findRequiredViewAsType(source, R.id.quizRecycler, "field 'quizRecycler'", RecyclerView.class);
    activity.tvTotalQues = Utils.findRequiredViewAsType(source, R.id.tvTotalQues, "field 'tvTotalQues'", TextView.class);
    activity.tvAttemptQuesVal = Utils.findRequiredViewAsType(source, R.id.tvAttemptQuesVal, "field 'tvAttemptQuesVal'", TextView.class);
    activity.tvAttemptQues = Utils.findRequiredViewAsType(source, R.id.tvAttemptQues, "field 'tvAttemptQues'", TextView.class);
    activity.tvUnAttemptQuesVal = Utils.findRequiredViewAsType(source, R.id.tvUnAttemptQuesVal, "field 'tvUnAttemptQuesVal'", TextView.class);
    activity.tvUnAttemptQues = Utils.findRequiredViewAsType(source, R.id.tvUnAttemptQues, "field 'tvUnAttemptQues'", TextView.class);
    activity.timeLeftTv = Utils.findRequiredViewAsType(source, R.id.timeLeftTv, "field 'timeLeftTv'", TextView.class);
    activity.tvTotalQuesVal = Utils.findRequiredViewAsType(source, R.id.tvTotalQuesVal, "field 'tvTotalQuesVal'", TextView.class);
    activity.totalQues1 = Utils.findRequiredViewAsType(source, R.id.totalQues1, "field 'totalQues1'", TextView.class);
    activity.totalQues2 = Utils.findRequiredViewAsType(source, R.id.totalQues2, "field 'totalQues2'", TextView.class);
    activity.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    activity.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
  }
}
