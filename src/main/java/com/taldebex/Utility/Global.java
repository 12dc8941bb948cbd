package com.taldebex.Utility;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen sizes and the integer preferences of the app.
 */
public class Global {

    private final Context context;

    public Global(Context context) {
        this.context = context;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Width in pixels of one of the given number of columns across the screen, with padding dp
     * between the columns and at both edges.
     */
    public int getColumnWidth(int columns, int padding) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float paddingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, metrics);
        return (int) ((metrics.widthPixels - (columns + 1) * paddingPx) / columns);
    }

    public Integer getPrefInteger(String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public void setPrefInteger(String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
