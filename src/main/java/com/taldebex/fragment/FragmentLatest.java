/*
 * Shows a three-column grid of wallpaper entries read from the local database. When an entry's
 * image is tapped, it decides whether an interstitial ad, a rewarded video prompt or nothing comes
 * before opening that entry. onCreateView sets up the ads, builds the grid, fills it, and then
 * installs the tap listener. The tapped entry is kept in wallpapersClass, which every later step
 * reads. A persisted tap counter decides when the interstitial is shown, and the ad close and
 * video completion callbacks end in redirectToAnotherScreen, which opens a URL, a web view or the
 * detail screen depending on the entry's type.
 */
package com.taldebex.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.taldebex.Activity.WallpaperDetailActivity;
import com.taldebex.Activity.WebViewActivity;
import com.taldebex.Activity.WebViewLandScapeActivity;
import com.taldebex.Adapter.LatestWallpaperAdapter;
import com.taldebex.Database.DatabaseHandler;
import com.taldebex.Model.FavoriteWallpapersClass;
import com.taldebex.R;
import com.taldebex.Utility.Constants;
import com.taldebex.Utility.Global;
import com.taldebex.Utility.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class FragmentLatest extends Fragment implements RewardedVideoAdListener {

    private InterstitialAd mInterstitialAd;
    Global global;
    Context mContext;
    Gson gson;
    LatestWallpaperAdapter latestWallpaperAdapter;
    GridLayoutManager grid;
    RecyclerView rvLatestWallpaperList;
    /**
     * Backing list shared with the adapter built in getElements; it is filled and shuffled in
     * place, so the grid only reflects changes after notifyDataSetChanged.
     */
    ArrayList<FavoriteWallpapersClass> latestWallpaper = new ArrayList();
    AnimationAdapter adapterAnim;
    /**
     * Opened in onCreateView and closed at the end of displayLatestImage, so each created view
     * reads its own fresh cursor exactly once.
     */
    Cursor cursorLatest;
    DatabaseHandler databaseHandler;
    /**
     * Entry from the most recent image tap; the redirect methods and the ad callbacks all read it,
     * so they rely on a tap having happened first.
     */
    FavoriteWallpapersClass wallpapersClass;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Holds "1" only between the rewarded video's completion callback and the next redirect, which
     * sets it back to "0"; the close callback navigates only while it is "1".
     */
    String rewardVideoWatchStatus = "0";

    public FragmentLatest() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest, container, false);

        global = new Global(getActivity());
        databaseHandler = new DatabaseHandler(getActivity());
        cursorLatest = databaseHandler.getLatestWallpapers();

        MobileAds.initialize(getActivity(), getResources().getString(R.string.admob_app_id));
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitialAd));
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        loadRewardedVideoAd();
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // getElements must run before displayLatestImage, which notifies the adapter created
        // there, and before the click listener is set on that adapter.
        getElements(rootView);

        displayLatestImage();
        latestWallpaperAdapter.setOnItemClickListener(new LatestWallpaperAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, int imageClick) {
                // The position indexes the shuffled list that the adapter itself shows, so it
                // picks the tapped entry; only imageClick 1 starts the ad flow, while other values
                // just record the entry.
                wallpapersClass = latestWallpaper.get(position);
                if (imageClick == 1) {
                    manageAdCounter();
                }
            }
        });
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("onAdLoaded_details", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int error_code) {
                Log.e("onAdLoaded_details", "onAdFailedToLoad" + error_code);
            }

            @Override
            public void onAdOpened() {
                Log.e("onAdLoaded_details", "onAdOpened");
            }

            @Override
            public void onAdClicked() {
                Log.e("onAdLoaded_details", "onAdClicked");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("onAdLoaded_details", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.e("onAdLoaded_details", "onAdClosed");
                // Closing the interstitial resumes the navigation it interrupted.
                // A shown ad is used up: request the next one for a later tap.
                reloadTheInterstitialAd();
                redirectToAnotherScreen();
            }
        });
        return rootView;
    }

    void reloadTheInterstitialAd() {
        // A loaded but not yet shown ad is kept rather than replaced by a new request.
        if (mInterstitialAd.isLoaded() == false) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    void displayTheInterstitialAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            // When an ad shows, navigation waits for onAdClosed; with no ready ad it happens at
            // once, so the tap still opens the entry.
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            redirectToAnotherScreen();
        }
    }

    void displayLatestImage() {
        // The list is emptied first, since this fragment may make its view again. An empty
        // cursor then leaves the list empty and the adapter untouched.
        latestWallpaper.clear();
        if (cursorLatest.getCount() > 0) {
            cursorLatest.moveToFirst();
            while (cursorLatest.isAfterLast() == false) {
                // Cursor columns 1 to 10 are passed to the constructor in order; column 0 is not
                // read.
                FavoriteWallpapersClass wallpaper = new FavoriteWallpapersClass(cursorLatest.getString(1), cursorLatest.getString(2), cursorLatest.getInt(3), cursorLatest.getInt(4), cursorLatest.getString(5), cursorLatest.getString(6), cursorLatest.getString(7), cursorLatest.getString(8), cursorLatest.getString(9), cursorLatest.getString(10));
                Log.e("Lat_Sizeaa", cursorLatest.getString(1) + "_" + cursorLatest.getString(5));
                // Adds happen while the size is 0 through 100, so at most 101 rows are kept; later
                // rows are still walked but only logged.
                if (latestWallpaper.size() <= 100) {
                    Log.e("Latest size 1", "Latest size" + latestWallpaper.size());
                    latestWallpaper.add(wallpaper);
                } else {
                    Log.e("Latest size", "Latest size");
                }
                cursorLatest.moveToNext();
            }
            // Shuffling after loading makes the grid order differ each time the view is built.
            Collections.shuffle(latestWallpaper);
            latestWallpaperAdapter.notifyDataSetChanged();
            Log.e("Lat_Size", latestWallpaper.size() + "_");
        }
        // Closed even when empty, which is why each call needs the new cursor that onCreateView
        // opens just before.
        cursorLatest.close();
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.admob_reward_id),
                new AdRequest.Builder().build());
    }

    private void showRewardedVideo() {
        // With no rewarded ad ready, nothing is shown and the tap leads nowhere.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    void getElements(View rootView) {
        mContext = getActivity();
        gson = new Gson();
        grid = new GridLayoutManager(getActivity(), 3);
        grid.setSpanCount(3);
        rvLatestWallpaperList = rootView.findViewById(R.id.rvLatestWallpaperList);
        rvLatestWallpaperList.setHasFixedSize(true);
        rvLatestWallpaperList.setLayoutManager(grid);
        latestWallpaperAdapter = new LatestWallpaperAdapter(getActivity(), latestWallpaper);
        // The animation adapter wraps the real one and is what the RecyclerView holds;
        // setFirstOnly limits the 500 ms overshooting scale-in to an item's first appearance
        // instead of every rebind while scrolling.
        adapterAnim = new ScaleInAnimationAdapter(latestWallpaperAdapter);
        adapterAnim.setFirstOnly(true);
        adapterAnim.setDuration(500);
        adapterAnim.setInterpolator(new OvershootInterpolator(.9f));
        rvLatestWallpaperList.setAdapter(adapterAnim);
    }

    public void manageAdCounter() {
        // Rewarded-video entries go straight to the confirmation dialog and leave the counter
        // alone. For other entries the persisted counter runs 0→1 (ad), 1→2 (open), 2→3 (preload,
        // open), and 3→4, which resets to 0 (ad). Starting from 0, taps 1, 4, 5, 8 and 9 show an
        // ad, and the rest open directly.
        if (wallpapersClass.getType().equalsIgnoreCase("rewardedvideo")) {
            showRewardVideoConfirmation();
        } else {
            if (global.getPrefInteger(Constants.ADS_COUNTER) == 0) {
                global.setPrefInteger(Constants.ADS_COUNTER, 1);
                showFullScreenAd();
            } else {
                global.setPrefInteger(Constants.ADS_COUNTER, global.getPrefInteger(Constants.ADS_COUNTER) + 1);
                if (global.getPrefInteger(Constants.ADS_COUNTER) == 4) {
                    global.setPrefInteger(Constants.ADS_COUNTER, 0);
                    if (wallpapersClass.getType().equalsIgnoreCase("rewardedvideo")) {
                        showRewardVideoConfirmation();
                    } else {
                        showFullScreenAd();
                    }
                } else {
                    if (global.getPrefInteger(Constants.ADS_COUNTER) == 3) {
                        // A counter of 3 means the next tap shows an ad, so the interstitial is
                        // requested one tap early if not already loaded.
                        reloadTheInterstitialAd();
                    }
                    redirectToAnotherScreen();
                }
            }
        }
    }

    public void showFullScreenAd() {
        // When Utility reports ads inactive, the interstitial is skipped and the entry opens
        // directly.
        if (Utility.getActiveAd(mContext)) {
            displayTheInterstitialAd();
        } else {
            redirectToAnotherScreen();
        }
    }

    public void redirectToAnotherScreen() {
        try {
            // On every path through here, the watch flag is cleared and the rewarded ad is
            // destroyed before any navigation.
            rewardVideoWatchStatus = "0";
            mRewardedVideoAd.destroy(getActivity());
            // Type "ad" opens the entry's redirect URL in whichever app handles it, "webview"
            // opens an in-app web view, and any other type goes to the detail screen. Any
            // exception, such as no app for the URL, is printed, and the screen stays where it is.
            if (wallpapersClass.getType().equalsIgnoreCase("ad")) {
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse(wallpapersClass.getRedirect_url()));
                mContext.startActivity(in);
            } else if (wallpapersClass.getType().equalsIgnoreCase("webview")) {
                redirectToWebView(wallpapersClass.getOrientation());
            } else {
                redirectToWallpaperActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void redirectToWallpaperActivity() {
        // Only a stored flow_type of "1" (any case) opens the detail screen; any other value makes
        // the tap do nothing further.
        if (Utility.getPrefString(mContext, "flow_type").equalsIgnoreCase("1")) {
            Intent i = new Intent(mContext, WallpaperDetailActivity.class);
            i.putExtra("dataVideoUrl", wallpapersClass.getVideo_url());
            i.putExtra("dataImageUrl", wallpapersClass.getImage_url());
            i.putExtra("dataImageTitle", wallpapersClass.getImage_title());
            i.putExtra("dataTotalDownload", wallpapersClass.getDownloads());
            mContext.startActivity(i);
        }
    }

    private void redirectToWebView(int orientation) {
        // 0 picks the portrait web view activity and every other value the landscape one; both
        // receive the same extras, including the raw orientation.
        if (orientation == 0) {
            Intent i = new Intent(getActivity(), WebViewActivity.class);
            i.putExtra("dataWebviewUrl", wallpapersClass.getWebview_url());
            i.putExtra("dataWebviewOrientation", wallpapersClass.getOrientation());
            getActivity().startActivity(i);
        } else {
            Intent i = new Intent(getActivity(), WebViewLandScapeActivity.class);
            i.putExtra("dataWebviewUrl", wallpapersClass.getWebview_url());
            i.putExtra("dataWebviewOrientation", wallpapersClass.getOrientation());
            getActivity().startActivity(i);
        }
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
        // Yes plays the video if one is ready, and the later completion callback does the
        // navigation; No only dismisses, so the entry is not opened.
        alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                showRewardedVideo();
            }
        });
        alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume requests a rewarded ad and reattaches this fragment as its listener, which
        // matters after redirectToAnotherScreen has called destroy on it.
        loadRewardedVideoAd();
        mRewardedVideoAd.setRewardedVideoAdListener(this);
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
        Log.e("4", "onRewardedVideoAdClosed");
        // Navigates only if completion already set the flag; a video closed early leaves it "0"
        // and the entry is not opened.
        if (rewardVideoWatchStatus.equalsIgnoreCase("1")) {
            redirectToAnotherScreen();
        }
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
        // The flag is set before redirecting, because onRewardedVideoAdClosed checks it; the
        // redirect itself then resets it.
        rewardVideoWatchStatus = "1";
        redirectToAnotherScreen();
    }
}
