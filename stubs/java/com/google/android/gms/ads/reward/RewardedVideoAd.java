/*
 * Stand-in for the Google Mobile Ads SDK's rewarded video: loadAd makes it loaded at once, and
 * show plays it through: opened, started, completed, rewarded, closed. destroy unloads it.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        loaded = true;
        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded || listener == null) {
            return;
        }
        RewardedVideoAdListener shown = listener;
        shown.onRewardedVideoAdOpened();
        shown.onRewardedVideoStarted();
        shown.onRewardedVideoCompleted();
        shown.onRewarded(new RewardItem("coins", 1));
        shown.onRewardedVideoAdClosed();
    }

    public void destroy(Context context) {
        loaded = false;
    }
}
