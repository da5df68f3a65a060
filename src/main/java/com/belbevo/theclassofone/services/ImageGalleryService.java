/*
 * Declares the Retrofit call for a profile's alumni gallery, sent as the profileid query to
 * gallery/alumni on the server ApiClient currently points at.
 */
package com.belbevo.theclassofone.services;

import com.belbevo.theclassofone.domains.tables.ImageGalleryGroup;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ImageGalleryService {

    static ImageGalleryService getInstance() {
        return ApiClient.create(ImageGalleryService.class);
    }

    @GET("gallery/alumni")
    Call<ImageGalleryGroup.ImageGalleryGroupData> getAlumniGallery(@Query("profileid") String profileId);
}
