/*
 * Inflates the fragment_licence layout and prepares the same interstitial and rewarded video ad
 * objects as the wallpaper list, registering itself as the rewarded listener. The ad flow helpers
 * follow the list fragment's shape. However, their navigation target redirectToAnotherScreen and
 * the rewarded loader loadRewardedVideoAd have empty bodies, so paths ending in them do nothing
 * further. The rewarded callbacks only log, and onDestroy detaches the listener.
 */
package com.taldebex.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldebex.R;
import com.taldebex.Utility.Global;
import com.taldebex.Utility.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;

public class FragmentLicence extends Fragment implements RewardedVideoAdListener {
    Global global;
    Context mContext;
    Gson gson;
    String data = "";

    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_licence, container, false);
        global = new Global(getActivity());

        MobileAds.initialize(getActivity(), getResources().getString(R.string.admob_app_id));
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitialAd));

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        // The listener is attached once here, unlike the list fragment, which reattaches it on
        // each resume; onDestroy removes it.
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        loadRewardedVideoAd();
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        getElements(rootView);

        return rootView;
    }

    void reloadTheInterstitialAd() {
        // A new interstitial is requested only when none is loaded, so a ready ad is not replaced.
        if (mInterstitialAd.isLoaded() == false) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    void displayTheInterstitialAd() {
        // With no ready interstitial this falls back to redirectToAnotherScreen, whose empty body
        // leaves the user where they are.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            redirectToAnotherScreen();
        }
    }

    private void showRewardedVideo() {
        // If no rewarded ad is loaded, the confirmation's Yes button dismisses the dialog and
        // nothing else happens.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    void getElements(View rootView) {

        mContext = getActivity();
        gson = new Gson();
    }

    public void manageAdCounter() {

    }

    public void showFullScreenAd() {
        // When Utility reports ads inactive, the interstitial is skipped and control goes straight
        // to the empty redirect.
        if (Utility.getActiveAd(mContext)) {
            displayTheInterstitialAd();
        } else {
            redirectToAnotherScreen();
        }
    }

    public void redirectToAnotherScreen() {

    }

    private void redirectToWallpaperActivity() {
    }

    public void showFullScreenReward_VideoAd() {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void showRewardVideoConfirmation() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(R.string.reward_title);
        alert.setMessage(R.string.reward_details);
        alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                showRewardedVideo();
            }
        });
        alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
                dialog.dismiss();
            }
        });

        alert.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This calls the empty loader, so resuming requests no rewarded ad.
        loadRewardedVideoAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The rewarded ad no longer calls back into this fragment.
        mRewardedVideoAd.setRewardedVideoAdListener(null);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.e("1", "onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.e("2", "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.e("3", "onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Unlike in the list fragment, closing or completing a rewarded video triggers no
        // navigation here; these callbacks only log.
        Log.e("4", "onRewardedVideoAdClosed");
    }

    @Override
    public void onRewarded(RewardItem reward) {
        Log.e("5", "onRewarded! currency: " + reward.getType() + "  amount: " + reward.getAmount());
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.e("6", "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Log.e("7", "onRewardedVideoAdFailedToLoad :" + i);
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.e("8", "onRewardedVideoCompleted");
    }

    private void loadRewardedVideoAd() {
    }
}
