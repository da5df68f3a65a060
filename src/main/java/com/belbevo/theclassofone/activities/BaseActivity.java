package com.belbevo.theclassofone.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.utils.AppUtil;
import com.belbevo.theclassofone.utils.LogUtils;

/**
 * Every screen's base: the layout's toolbar (R.id.toolbar) becomes the action bar with a back
 * arrow; ButterKnife binds it and its title view (BaseActivity_ViewBinding). The screen also gets
 * a progress dialog and messages.
 */
public class BaseActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolbarTitle;
    private ProgressDialog progressDialog;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Toolbar bar = findViewById(R.id.toolbar);
        if (bar != null) {
            setSupportActionBar(bar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    public void showMessage(String message) {
        AppUtil.showMessage(this, message);
    }

    public void showProgressDialog(Context context, String message) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void showLoader(Context context) {
        showProgressDialog(context, null);
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void dismissProgress() {
        hideProgressDialog();
    }

    /** A failed server call: the progress goes and the cause is logged; the caller tells the user. */
    public void handleFailure(Throwable t, Activity activity) {
        hideProgressDialog();
        LogUtils.debug(activity.getClass().getSimpleName(), "request failed: " + t);
    }
}
