/*
 * Declares the Retrofit call for one quiz's details at quiz/details. getInstance takes the service
 * ApiClient keeps for the current server address, and each map entry becomes one query parameter.
 */
package com.belbevo.theclassofone.elearning_module.services;

import com.belbevo.theclassofone.elearning_module.domain.QuizDetailsModel;
import com.belbevo.theclassofone.services.ApiClient;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface QuizService {

    static QuizService getInstance() {
        return ApiClient.create(QuizService.class);
    }

    /** params holds studentid, quizid and regid. */
    @GET("quiz/details")
    Call<QuizDetailsModel> getQuizDetails(@QueryMap Map<String, String> params);
}
