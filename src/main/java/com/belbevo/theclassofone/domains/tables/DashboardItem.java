package com.belbevo.theclassofone.domains.tables;

/**
 * One dashboard module: the app id that opens it, the name shown, and whether the school hides
 * it. Stored rows carry the type of list they belong to (for example "DASHBOARD").
 */
public class DashboardItem {
    private String appId;
    private String name;
    private boolean hidden;

    public DashboardItem(String appId, String name) {
        this.appId = appId;
        this.name = name;
    }

    public String getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHidden() {
        return hidden;
    }
}
