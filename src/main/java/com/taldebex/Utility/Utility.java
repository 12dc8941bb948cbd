/*
 * Gathers small static helpers: a network check, short toasts, and reads and writes of the default
 * shared preferences. Because every preference helper uses those same preferences, a value saved
 * by one screen is read by any other, such as the app_name that MainActivity shows as its title.
 */
package com.taldebex.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class Utility {

    private static final String ACTIVE_AD = "active_ad";

    /**
     * Only an active network that reports connected counts; with no active network
     * getActiveNetworkInfo gives null and the result is false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void displayMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The server's activate_ads switch, as saved by the last catalogue load.
     */
    public static boolean getActiveAd(Context context) {
        // False until the first saveActiveAd.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ACTIVE_AD, false);
    }

    public static void saveActiveAd(Context context, boolean active) {
        // apply() writes to disk in the background, but the in-memory preferences already hold the
        // new value for the next read.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(ACTIVE_AD, active).apply();
    }

    /**
     * The stored string, or "" when there is none.
     */
    public static String getPrefString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Null, empty and whitespace-only strings fail; for example "  " trims to length 0.
     */
    public static boolean validString(String value) {
        return value != null && value.trim().length() > 0;
    }
}
