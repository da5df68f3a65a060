package com.belbevo.theclassofone.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * A module screen that lies outside this program: the dashboard starts it by class, so it is
 * declared here as a plain activity.
 */
public class PerformanceActivity extends AppCompatActivity {
}
