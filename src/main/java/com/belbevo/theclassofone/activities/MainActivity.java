/*
 * Hosts the dashboard fragment in R.id.container. onCreate sets the layout, binds views, hides the
 * back arrow that the base class turns on, and places a new fragment. refreshScreen swaps in a
 * fresh fragment only when the action is REFRESH.
 */
package com.belbevo.theclassofone.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.fragments.DashboardFragment;
import com.belbevo.theclassofone.utils.LogUtils;

/**
 * The launcher: the signed-in user's dashboard.
 */
public class MainActivity extends BaseNavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // On recreation the fragment manager restores the existing fragment, so adding one here as
        // well would stack a duplicate.
        if (savedInstanceState == null) {
            showDashboard();
        }
    }

    private void showDashboard() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, DashboardFragment.newInstance())
                .commit();
    }

    @Override
    public void refreshScreen(String screen, String action) {
        if ("REFRESH".equals(action)) {
            showDashboard();
        }
    }

    /** Called by the dashboard once its delayed load has run. */
    public void onDashboardReady() {
        LogUtils.debug("MainActivity", "dashboard ready");
    }
}
