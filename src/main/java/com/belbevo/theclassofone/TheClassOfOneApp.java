/*
 * Initialises PreferenceService and then DatabaseOperations with the application context when the
 * process starts, before any screen runs.
 */
package com.belbevo.theclassofone;

import android.app.Application;

import com.belbevo.theclassofone.database.DatabaseOperations;
import com.belbevo.theclassofone.utils.PreferenceService;

public class TheClassOfOneApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceService.init(this);
        DatabaseOperations.init(this);
    }
}
