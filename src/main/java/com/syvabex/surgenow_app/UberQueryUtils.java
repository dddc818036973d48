/*
 * Sends authorized GET requests to the ride service's REST API and turns one JSON answer into a
 * profile Bundle. fetchUserProfile chains the other two methods: buildUrl rewrites the address,
 * requestResponseBody fetches it with a bearer token, and the JSON is read into three string keys.
 * Every failure below fetchUserProfile is caught there, so its callers get either a full Bundle or
 * an empty one.
 */
package com.syvabex.surgenow_app;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Requests to the ride service's REST API. The base https://api.uber.com/ is swapped for the one the
 * system property surgenow.api_base gives, where it is set.
 */
public final class UberQueryUtils {
    public static final String API_BASE = "https://api.uber.com/";

    /**
     * The property is read on each call, so it can be set at any time before a request. The
     * substring drops API_BASE's own trailing slash, so the replacement base needs one: with base
     * B, API_BASE + "p" becomes B + "p".
     */
    public static URL buildUrl(String requestUrl) {
        String base = System.getProperty("surgenow.api_base", API_BASE);
        try {
            // Addresses that do not start with API_BASE pass through unchanged, whatever the
            // property says.
            return new URL(requestUrl.startsWith(API_BASE) ? base + requestUrl.substring(API_BASE.length()) : requestUrl);
        } catch (MalformedURLException e) {
            // A malformed address becomes an unchecked exception that carries the address, so
            // callers need not catch it.
            throw new IllegalArgumentException(requestUrl, e);
        }
    }

    // The body of a 200 answer; any other status throws an IOException whose message is "HTTP <status>".
    public static String requestResponseBody(URL url, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // Both waits are 15 seconds; past either one, the call fails with an IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Authorization", "Bearer " + token);
            connection.setRequestProperty("Accept-Language", "en_US");
            // getResponseCode sends the request and waits for the status line; every code but 200,
            // other 2xx codes included, becomes the IOException below.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // Runs after success and after every throw, so the connection is released either way.
            connection.disconnect();
        }
    }

    // The profile as "uuid", "name" and "email"; empty when it cannot be read. "uuid" is the user id that
    // WelcomeActivity stores on every later launch: the Base64 of the email.
    public static Bundle fetchUserProfile(String requestUrl, String token) {
        Bundle profile = new Bundle();
        try {
            // getString throws when email is missing, before anything is put, so the Bundle holds
            // either all three keys or none.
            JSONObject me = new JSONObject(requestResponseBody(buildUrl(requestUrl), token));
            String email = me.getString("email");
            profile.putString("uuid", Base64.encodeToString(email.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
            // optString gives an empty string for a missing part and trim removes the joining
            // space, so a first name alone gives just that name and a missing pair gives an empty
            // string.
            profile.putString("name", (me.optString("first_name") + " " + me.optString("last_name")).trim());
            profile.putString("email", email);
        } catch (IOException | JSONException e) {
            Log.e("QueryUtilsUber", "Problem reading the user profile", e);
        }
        return profile;
    }
}
