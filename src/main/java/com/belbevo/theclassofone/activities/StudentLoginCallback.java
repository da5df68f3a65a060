/*
 * Retrofit callback for the student login request that reports failures and results through the
 * profile screen held in studentActivity. That field must be set before Retrofit calls either
 * method, because both methods go through it for messages, strings and the progress dialog. A
 * successful body stores the returned student locally, and after any HTTP response a reload of the
 * stored user is posted 300 ms later.
 */
package com.belbevo.theclassofone.activities;

import android.os.Handler;

import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.database.DatabaseOperations;
import com.belbevo.theclassofone.domains.Student;
import com.belbevo.theclassofone.domains.StudentLogin;
import com.belbevo.theclassofone.utils.PreferenceService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StudentLoginCallback implements Callback<StudentLogin> {

    StudentProfileActivity studentActivity;

    /**
     * Called when the request fails with no HTTP response. The activity's own failure handling
     * runs first; then a message is chosen by matching the throwable's message against "timeout",
     * ignoring case, with a null message counting as a non-match.
     */
    @Override
    public void onFailure(Call<StudentLogin> call, Throwable t) {
        String errorMsg;

        studentActivity.handleFailure(t, studentActivity.activityRef);
        if (t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout")) {
            errorMsg = studentActivity.getString(R.string.time_out);
        } else {
            errorMsg = studentActivity.getString(R.string.an_error_occurred);
        }
        studentActivity.showMessage(errorMsg);
    }

    /**
     * Dismisses the progress dialog first, so it closes on every response, including error
     * statuses whose body Retrofit leaves null.
     */
    @Override
    public void onResponse(Call<StudentLogin> call, Response<StudentLogin> response) {
        studentActivity.dismissProgress();
        StudentLogin studentLogin = response.body();
        if (studentLogin != null) {
            Student student = studentLogin.getStudent();
            if (student != null) {

                String hideFeeDetailsFlag = student.getHideFeeDetails();
                // The flag is stored only when it is non-empty, so a missing or blank value leaves
                // any earlier HIDE_FEEDETAILS preference in place.
                if (hideFeeDetailsFlag != null && !hideFeeDetailsFlag.isEmpty()) {
                    PreferenceService.getInstance().putString("HIDE_FEEDETAILS", hideFeeDetailsFlag);
                }
            }

            DatabaseOperations.saveStudent(studentLogin.getStudent(), "DELETE_ALL");

        } else {
            studentActivity.showMessage(studentActivity.getString(R.string.resultNull));
        }
        // Reload the stored user shortly after the response has been handled
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DatabaseOperations.loadData(studentActivity.activityRef, R.string.getUser, "");
            }
        }, 300);
    }
}
