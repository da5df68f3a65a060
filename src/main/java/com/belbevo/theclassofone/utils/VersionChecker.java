/*
 * Fetches the latest published version off the main thread. The address is the STORE_URL setting
 * or, when that is unset, store/version on the school server, with this app's id as the id query.
 * A non-200 reply, an empty or absent "version" field and any exception all give null, and an
 * opened connection is always disconnected.
 */
package com.belbevo.theclassofone.utils;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the app store for the latest published version of this app. The result is the version
 * string, or null when the store can't be reached or its answer can't be read.
 */
public class VersionChecker extends AsyncTask<String, Void, String> {
    private static final String APP_ID = "com.belbevo.theclassofone";

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            String storeUrl = PreferenceService.getInstance().getString("STORE_URL");
            if (storeUrl == null || storeUrl.isEmpty()) {
                storeUrl = ServerData.getBaseUrl() + "store/version";
            }
            connection = (HttpURLConnection) new URL(storeUrl + "?id=" + APP_ID).openConnection();
            // Five-second connect and read timeouts keep an unreachable store from holding the
            // background thread indefinitely.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
            } finally {
                // The reader is closed even when reading fails, and the outer catch still turns
                // that failure into null.
                reader.close();
            }
            String version = new JSONObject(body.toString()).optString("version", "");
            return version.isEmpty() ? null : version;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
