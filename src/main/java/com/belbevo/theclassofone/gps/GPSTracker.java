/*
 * Holds one helper that shows a two-button dialog: Settings opens the system location-source
 * settings screen and Cancel dismisses it. The context must be one that can show a dialog.
 */
package com.belbevo.theclassofone.gps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class GPSTracker {

    /** Tells the user that GPS is off and offers the device's location settings. */
    public static void showSettingsAlert(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", (dialog, which) ->
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
                .show();
    }
}
