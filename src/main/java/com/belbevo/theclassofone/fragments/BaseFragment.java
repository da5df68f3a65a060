/*
 * Gives fragments shared UI helpers. Progress dialogs are forwarded to the host activity, toasts
 * and the online check go through AppUtil, and snackbars attach to the fragment's own view.
 */
package com.belbevo.theclassofone.fragments;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;

import com.belbevo.theclassofone.activities.BaseActivity;
import com.belbevo.theclassofone.utils.AppUtil;

/**
 * A screen part hosted by a BaseActivity: its progress dialog is the host's.
 */
public class BaseFragment extends Fragment {

    public void showProgressDialog(Context context, String message) {
        // Does nothing while detached; when attached, the host must be a BaseActivity or the cast
        // throws.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showProgressDialog(context, message);
        }
    }

    public void showProgressDialog(Context context) {
        showProgressDialog(context, null);
    }

    public void hideProgressDialog() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgressDialog();
        }
    }

    public void showToast(String message) {
        AppUtil.showMessage(getActivity(), message);
    }

    public void showSnackbar(String message) {
        // getView is null before the view is created and after it is destroyed, so the message is
        // dropped then.
        if (getView() != null) {
            Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
        }
    }

    public boolean isNetworkAvailable(Context context) {
        return AppUtil.isOnline(context);
    }
}
