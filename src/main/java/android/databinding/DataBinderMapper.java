package android.databinding;

import android.view.View;

import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.databinding.FragmentDashboardNewBinding;

/**
 * The app's layout-to-binding table, which the data-binding compiler would generate: it maps each
 * bound layout to its binding class for DataBindingUtil. Hand-written, as the layouts are plain.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 16;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.fragment_dashboard_new) {
            return new FragmentDashboardNewBinding(bindingComponent, view);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        return "layout/fragment_dashboard_new_0".equals(tag) ? R.layout.fragment_dashboard_new : 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
