/*
 * A read-only holder for a school's name, web and social links, a partner app and its store link,
 * and coordinates. No constructor sets the fields, so any value the source leaves out stays null.
 */
package com.belbevo.theclassofone.domains;

/** The school's links, partner app and location. */
public class SchoolDetail {
    private String schoolName;
    private String facebookUrl;
    private String instagramUrl;
    private String twitterUrl;
    private String websiteUrl;
    private String youtubeUrl;
    private String locationUrl;
    private String britannicaUrl;
    private String onlinePayTncUrl;
    private String appPackage;
    private String appStoreUrl;
    /**
     * The latitude and longitude are kept as text, not numbers, so a caller has to parse them and
     * handle null or unparsable values before using them as coordinates.
     */
    private String latitude;
    private String longitude;

    public String getSchoolName() {
        return schoolName;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getInstagramUrl() {
        return instagramUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public String getBritannicaUrl() {
        return britannicaUrl;
    }

    public String getOnlinePayTncUrl() {
        return onlinePayTncUrl;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
