package com.belbevo.theclassofone.adapters;

import android.content.Context;

import com.belbevo.theclassofone.domains.tables.DashboardItem;

import java.util.List;

/** A tab's grid and the more-options dialog; clicks carry the tag "FOR_MORE_OPTIONS_LIST". */
public class DashboardMoreModulesAdapter extends DashboardAdapterRecentModule {

    public DashboardMoreModulesAdapter(List<DashboardItem> items, Context context) {
        super(items, context, "FOR_MORE_OPTIONS_LIST");
    }
}
