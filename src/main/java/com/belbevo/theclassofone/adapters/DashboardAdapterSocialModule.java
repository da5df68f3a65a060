package com.belbevo.theclassofone.adapters;

import android.content.Context;

import com.belbevo.theclassofone.domains.tables.DashboardItem;

import java.util.List;

/** The school's social links on the dashboard; clicks carry the tag "FOR_SOCIAL_LIST". */
public class DashboardAdapterSocialModule extends DashboardAdapterRecentModule {

    public DashboardAdapterSocialModule(List<DashboardItem> items, Context context) {
        super(items, context, "FOR_SOCIAL_LIST");
    }
}
