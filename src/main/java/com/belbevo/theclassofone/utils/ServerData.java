package com.belbevo.theclassofone.utils;

/**
 * Which school and server the signed-in user belongs to, and where that server is. The base URL
 * is a setting ("BASE_URL"); without it the app talks to port 8089 of this machine.
 */
public class ServerData {
    private static final String DEFAULT_BASE_URL = "http://localhost:8089/";

    public static int getSchoolId() {
        return PreferenceService.getInstance().getInt("SchoolId");
    }

    public static int getServerId() {
        return PreferenceService.getInstance().getInt("ServerId");
    }

    /** The school server's address, always ending in "/". */
    public static String getBaseUrl() {
        String url = PreferenceService.getInstance().getString("BASE_URL");
        if (url == null || url.isEmpty()) {
            url = DEFAULT_BASE_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
