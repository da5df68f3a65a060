/*
 * Holds the views of the dashboard layout as final fields, each looked up by id once in the
 * constructor from the given root view. The layout declares no variables or bound expressions, so
 * the binding overrides do nothing: nothing is ever pending, and every variable is refused.
 * Callers read the fields directly to fill in and wire up the dashboard.
 */
package com.belbevo.theclassofone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.utils.CircularImageView;

/**
 * The binding of fragment_dashboard_new, as the data-binding compiler would generate it for a
 * layout with ids and no binding expressions: one field per view with an id.
 */
public class FragmentDashboardNewBinding extends ViewDataBinding {
    /**
     * Each field is null when the root has no view with that id, because findViewById returns null
     * in that case.
     */
    public final SwipeRefreshLayout swipeRefresh;
    public final CircularImageView ivProfile;
    public final TextView tvName;
    public final TextView tvAdmissionNo;
    public final LinearLayout llTodayCount;
    public final LinearLayout llTodayCountItems;
    public final RecyclerView rvRecent;
    public final LinearLayout llTabs;
    public final LinearLayout llAcademic;
    public final TextView tvAcademic;
    public final LinearLayout llDigitalLearning;
    public final TextView tvDigitalLearning;
    public final LinearLayout llCommunication;
    public final TextView tvCommunication;
    public final LinearLayout llOthers;
    public final TextView tvOthers;
    public final LinearLayout llTransection;
    public final LinearLayout llOptions;
    public final TextView tvOptionTitle;
    public final RecyclerView rvOptions;
    public final LinearLayout llSocial;
    public final RecyclerView rvSocial;

    public FragmentDashboardNewBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the number of observable local fields for the base class to track; there are
        // none, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        swipeRefresh = root.findViewById(R.id.swipeRefresh);
        ivProfile = root.findViewById(R.id.ivProfile);
        tvName = root.findViewById(R.id.tvName);
        tvAdmissionNo = root.findViewById(R.id.tvAdmissionNo);
        llTodayCount = root.findViewById(R.id.llTodayCount);
        llTodayCountItems = root.findViewById(R.id.llTodayCountItems);
        rvRecent = root.findViewById(R.id.rvRecent);
        llTabs = root.findViewById(R.id.llTabs);
        llAcademic = root.findViewById(R.id.llAcademic);
        tvAcademic = root.findViewById(R.id.tvAcademic);
        // The id resource is llDigital_learning, with an underscore, while the field is
        // llDigitalLearning, so renaming the id in the layout also means changing this lookup.
        llDigitalLearning = root.findViewById(R.id.llDigital_learning);
        tvDigitalLearning = root.findViewById(R.id.tvDigitalLearning);
        llCommunication = root.findViewById(R.id.llCommunication);
        tvCommunication = root.findViewById(R.id.tvCommunication);
        llOthers = root.findViewById(R.id.llOthers);
        tvOthers = root.findViewById(R.id.tvOthers);
        llTransection = root.findViewById(R.id.llTransection);
        llOptions = root.findViewById(R.id.llOptions);
        tvOptionTitle = root.findViewById(R.id.tvOptionTitle);
        rvOptions = root.findViewById(R.id.rvOptions);
        llSocial = root.findViewById(R.id.llSocial);
        rvSocial = root.findViewById(R.id.rvSocial);
        // Stores this binding as a tag on the root view, so the binding library can find it again
        // from that view.
        setRootTag(root);
    }

    /**
     * Empty because there are no expressions to evaluate, so executing pending bindings changes no
     * view.
     */
    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    /**
     * Returns false for every id, so no variable is accepted and a setVariable call changes
     * nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
