/*
 * Holds a route as a list of points, each with a latitude, longitude, stop name and time. The
 * points are Parcelable, so the list can be put in an Intent or a Bundle.
 */
package com.belbevo.theclassofone.domains;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The server's answer to a vehicle route request: the route's points, in order.
 */
public class VehicleTracking {
    /**
     * Null when the source gives no points. The getter returns this same list, so a caller's edits
     * change the model.
     */
    private ArrayList<VehicleTrackingData> data;

    public ArrayList<VehicleTrackingData> getData() {
        return data;
    }

    /**
     * One point of the route. Parcelable so the list can be passed to the tracking screen.
     */
    public static class VehicleTrackingData implements Parcelable {
        private double latitude;
        private double longitude;
        private String stopName;
        private String time;

        public VehicleTrackingData() {
        }

        /**
         * Reads in the order writeToParcel writes: two doubles, then two strings. Changing one
         * order without the other swaps or corrupts the values.
         */
        protected VehicleTrackingData(Parcel in) {
            latitude = in.readDouble();
            longitude = in.readDouble();
            stopName = in.readString();
            time = in.readString();
        }

        /**
         * Android rebuilds parcelled points through this public static field, and it has to be
         * named CREATOR.
         */
        public static final Creator<VehicleTrackingData> CREATOR = new Creator<VehicleTrackingData>() {
            @Override
            public VehicleTrackingData createFromParcel(Parcel in) {
                return new VehicleTrackingData(in);
            }

            @Override
            public VehicleTrackingData[] newArray(int size) {
                return new VehicleTrackingData[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because a point holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(latitude);
            dest.writeDouble(longitude);
            dest.writeString(stopName);
            dest.writeString(time);
        }
    }
}
