/*
 * Declares the Retrofit call for a student's vehicle route. The map's Object values become query
 * strings, and the service comes from ApiClient's per-class cache.
 */
package com.belbevo.theclassofone.services;

import com.belbevo.theclassofone.domains.VehicleTracking;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface VehicleTrackingService {

    static VehicleTrackingService getInstance() {
        return ApiClient.create(VehicleTrackingService.class);
    }

    /** The route of the student's vehicle; params holds "studentprofileid". */
    @GET("vehicle/route")
    Call<VehicleTracking> getVehicleRoute(@QueryMap Map<String, Object> params);
}
