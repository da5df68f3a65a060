package com.belbevo.theclassofone.discussion_module.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * A module screen that lies outside this program: the dashboard starts it by class, so it is
 * declared here as a plain activity.
 */
public class DiscussionActivity extends AppCompatActivity {
}
