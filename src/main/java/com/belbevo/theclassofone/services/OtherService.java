package com.belbevo.theclassofone.services;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OtherService {

    static OtherService getInstance() {
        return ApiClient.create(OtherService.class);
    }

    /** The body is JSON text with role, token and schoolCode. */
    @GET("partner/token")
    Call<String> getPartnerToken(@Query("username") String username);
}
