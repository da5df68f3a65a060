/*
 * Listens to the GPS provider and forwards each new fix to the caller's callback. Updates start in
 * the constructor, so creating the object is the request, and they continue until stop() removes
 * this listener. The status and provider-change callbacks are left empty.
 */
package com.belbevo.theclassofone.gps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Reports the device's position from the GPS provider, on the main thread, until stop() is called.
 * The caller has checked the location permission.
 */
public class FusedLocationProviderNew implements LocationListener {
    private final LocationManager locationManager;
    private final NotifyCallback callback;

    public interface NotifyCallback {
        void onGettingLocation(Object location);
    }

    @SuppressLint("MissingPermission")
    public FusedLocationProviderNew(Activity activity, NotifyCallback callback) {
        this.callback = callback;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // At most one update a second, sent even when the device has not moved, and delivered on
        // the main looper so the callback may touch views.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
    }

    public void stop() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // The fix goes out typed as Object, so receivers cast it back to Location.
        callback.onGettingLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
