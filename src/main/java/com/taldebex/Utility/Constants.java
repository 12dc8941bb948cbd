package com.taldebex.Utility;

import android.os.Environment;

public class Constants {

    /**
     * The catalogue. By default the stand-in server of stubs/server on this machine.
     */
    public static String baseURL = "http://localhost:8765/catalog.json";

    /**
     * Preference key of the tap counter that decides when an interstitial shows.
     */
    public static final String ADS_COUNTER = "ads_counter";

    /**
     * Folder that downloaded videos are kept in.
     */
    public static final String path = Environment.getExternalStorageDirectory().getPath() + "/Taldebex";

    /**
     * The local video that MovieLiveWallpaperService plays. Set by the detail screen.
     */
    public static String videoUrl = "";
}
