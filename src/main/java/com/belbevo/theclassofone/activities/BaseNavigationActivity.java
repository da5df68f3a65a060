package com.belbevo.theclassofone.activities;

/**
 * A screen that shows its content in a fragment and can put a fresh one in place.
 */
public abstract class BaseNavigationActivity extends BaseActivity {

    /** Shows the screen again; the action "REFRESH" puts a new copy of the content in place. */
    public abstract void refreshScreen(String screen, String action);
}
