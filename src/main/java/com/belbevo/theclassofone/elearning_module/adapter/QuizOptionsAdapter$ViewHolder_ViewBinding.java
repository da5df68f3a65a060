/*
 * Looks up the nine views of one quiz option row by resource id and stores them in
 * QuizOptionsAdapter.ViewHolder's fields, clearing them again in unbind. Each lookup uses
 * ButterKnife's findRequiredViewAsType, which throws if the id is missing or the view is of
 * another class. unbind may run only once for a binding.
 */
package com.belbevo.theclassofone.elearning_module.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.utils.MathJaxView;

public class QuizOptionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind throws instead of clearing again.
   */
  private QuizOptionsAdapter.ViewHolder target;

  @UiThread
  public QuizOptionsAdapter$ViewHolder_ViewBinding(QuizOptionsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.wv_answer = Utils.findRequiredViewAsType(source, R.id.wv_answer, "field 'wv_answer'", WebView.class);
    // The layout must declare this view as MathJaxView from the app's utils package for the lookup
    // to succeed.
    target.mjv_answer = Utils.findRequiredViewAsType(source, R.id.mjv_answer, "field 'mjv_answer'", MathJaxView.class);
    target.tv_webView_answer = Utils.findRequiredViewAsType(source, R.id.tv_webView_answer, "field 'tv_webView_answer'", TextView.class);
    target.tv_mjv_answer = Utils.findRequiredViewAsType(source, R.id.tv_mjv_answer, "field 'tv_mjv_answer'", TextView.class);
    target.tv_alphabet = Utils.findRequiredViewAsType(source, R.id.tv_alphabet, "field 'tv_alphabet'", TextView.class);
    target.ll_webview = Utils.findRequiredViewAsType(source, R.id.ll_webview, "field 'll_webview'", LinearLayout.class);
    target.rl_view = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'rl_view'", RelativeLayout.class);
    target.fl_answer = Utils.findRequiredViewAsType(source, R.id.fl_answer, "field 'fl_answer'", FrameLayout.class);
    // radioBtn is bound as an ImageView, so the layout view under this id must be an ImageView or
    // a subclass of it.
    target.radioBtn = Utils.findRequiredViewAsType(source, R.id.radioBtn, "field 'radioBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    QuizOptionsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first marks the binding cleared before its views are released.
    this.target = null;

    target.wv_answer = null;
    target.mjv_answer = null;
    target.tv_webView_answer = null;
    target.tv_mjv_answer = null;
    target.tv_alphabet = null;
    target.ll_webview = null;
    target.rl_view = null;
    target.fl_answer = null;
    target.radioBtn = null;
  }
}
