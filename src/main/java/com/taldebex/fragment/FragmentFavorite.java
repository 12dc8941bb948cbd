/*
 * Shows the user's saved favorite wallpapers in a three-column grid and opens a tapped item,
 * sometimes behind a full-screen or rewarded ad. onCreateView reads the favorites cursor into the
 * list the adapter shares, then wires item clicks and interstitial callbacks. A tap stores the
 * item in favoriteWallpapersClass, manageAdCounter decides whether an ad comes first, and
 * redirectToAnotherScreen opens a browser link, a web view or the wallpaper detail screen for that
 * stored item. Ad callbacks that arrive later read the same field, so they act on the most recent
 * tap. The other click type deletes the item from the database and the grid.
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
import com.taldebex.Adapter.FavoriteWallpaperAdapter;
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

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class FragmentFavorite extends Fragment implements RewardedVideoAdListener {
    DatabaseHandler databaseHandler;
    RecyclerView rvFavoriteWallpaperList;
    Context mContext;
    GridLayoutManager grid;
    /**
     * Shared by reference with favoriteWallpaperAdapter, so filling or clearing it changes what
     * the grid shows once the adapter is notified; click positions index into it.
     */
    ArrayList<FavoriteWallpapersClass> favoriteWallpaper = new ArrayList<>();
    /**
     * The last tapped item, set in the click listener before manageAdCounter runs and read again
     * by ad callbacks, so it must be set before any ad is shown.
     */
    FavoriteWallpapersClass favoriteWallpapersClass;
    Gson gson;
    /**
     * Opened in onCreateView and closed by displayFavImage after a single pass, so it cannot be
     * read twice.
     */
    Cursor cursorFavorite;
    FavoriteWallpaperAdapter favoriteWallpaperAdapter;
    AnimationAdapter adapterAnim;
    Global global;


    /**
     * Holds "1" only from a completed rewarded video until the next redirectToAnotherScreen, which
     * sets it back to "0".
     */
    String rewardVideoWatchStatus="0";
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);

        global=new Global(getActivity());
        databaseHandler = new DatabaseHandler(getActivity());
        cursorFavorite = databaseHandler.getFavoriteWallpaper();


        // The SDK is initialized before either ad object below requests an ad.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.admob_app_id));
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitialAd));

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        // Both ads are requested up front so one may be ready by the first tap.
        loadRewardedVideoAd();
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // getElements must run before displayFavImage, which notifies the adapter it creates, and
        // before the click listener below is attached to that adapter.
        getElements(view);
        displayFavImage();


        favoriteWallpaperAdapter.setOnItemClickListener(new FavoriteWallpaperAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, int clickType) {
                favoriteWallpapersClass = favoriteWallpaper.get(position);
                Log.e("Unlike_111",favoriteWallpapersClass.getImage_id());
                // Click type 1 opens the item, with an ad first when manageAdCounter calls for
                // one; any other click type removes the favorite.
                if (clickType==1) {
                    manageAdCounter();
                } else {
                    Log.e("Unlike",favoriteWallpapersClass.getImage_id());
                    // The row is deleted by image id first, then dropped from the shared list
                    // through the adapter at the same position.
                    databaseHandler.deleteFavoriteImage(favoriteWallpapersClass.getImage_id());
                    favoriteWallpaperAdapter.removeItem(position);
                    favoriteWallpaperAdapter.notifyDataSetChanged();
                }
            }
        });
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("onAdLoaded_details","onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                Log.e("onAdLoaded_details","onAdFailedToLoad"+errorCode);
            }

            @Override
            public void onAdOpened() {
                Log.e("onAdLoaded_details","onAdOpened");
            }

            @Override
            public void onAdClicked() {
                Log.e("onAdLoaded_details","onAdClicked");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("onAdLoaded_details","onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.e("onAdLoaded_details","onAdClosed");
                // A shown ad is used up: request the next one for a later tap.
                reloadTheInterstitialAd();
                // The tapped item opens only after the interstitial is dismissed.
                redirectToAnotherScreen();

            }
        });

        return view;
    }

    /**
     * Column 0 is not read; columns 1 to 10 go in order to the constructor, with 3 and 4 read as
     * ints. An empty cursor leaves the list empty. The list is emptied first, since this fragment
     * may make its view again, and the cursor is closed once read.
     */
    void displayFavImage() {
        favoriteWallpaper.clear();
        if (cursorFavorite.getCount() > 0) {
            cursorFavorite.moveToFirst();
            while (!cursorFavorite.isAfterLast()) {
                FavoriteWallpapersClass fwc = new FavoriteWallpapersClass(cursorFavorite.getString(1), cursorFavorite.getString(2), cursorFavorite.getInt(3), cursorFavorite.getInt(4), cursorFavorite.getString(5), cursorFavorite.getString(6),
                        cursorFavorite.getString(7), cursorFavorite.getString(8), cursorFavorite.getString(9), cursorFavorite.getString(10));
                favoriteWallpaper.add(fwc);
                cursorFavorite.moveToNext();
            }
            favoriteWallpaperAdapter.notifyDataSetChanged();


        }
        cursorFavorite.close();
    }


    void reloadTheInterstitialAd() {
        // Requests only when nothing is ready, so a loaded ad that has not been shown yet is kept.
        if (!mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    void displayTheInterstitialAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            redirectToAnotherScreen();
        }
    }
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.admob_reward_id), new AdRequest.Builder().build());
    }


    private void showRewardedVideo() {
        // When no rewarded video is loaded nothing is shown and the item is not opened.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }
    void getElements(View view) {
        mContext = getActivity();
        gson = new Gson();

        // Three columns per row.
        grid = new GridLayoutManager(getActivity(), 3);
        grid.setSpanCount(3);

        rvFavoriteWallpaperList = view.findViewById(R.id.rvFavoriteWallpaperList);
        rvFavoriteWallpaperList.setHasFixedSize(true);
        rvFavoriteWallpaperList.setLayoutManager(grid);
        favoriteWallpaperAdapter = new FavoriteWallpaperAdapter(getActivity(), favoriteWallpaper);
        rvFavoriteWallpaperList.setAdapter(favoriteWallpaperAdapter);


        // Wraps the adapter so items scale in; this second setAdapter replaces the plain one set
        // above, while favoriteWallpaperAdapter remains the object notified and clicked.
        adapterAnim = new ScaleInAnimationAdapter(favoriteWallpaperAdapter);
        // Items animate only the first time they appear, for 500 ms with an overshoot tension of
        // 0.9.
        adapterAnim.setFirstOnly(true);
        adapterAnim.setDuration(500);
        adapterAnim.setInterpolator(new OvershootInterpolator(.9f));
        rvFavoriteWallpaperList.setAdapter(adapterAnim);


    }




    /**
     * Worked trace of the counter starting at 0: tap one sets it to 1 and shows an ad; tap two
     * makes it 2 and opens directly; tap three makes it 3, preloads the interstitial and opens
     * directly; tap four makes it 4, resets it to 0 and shows an ad; tap five finds 0 again, sets
     * 1 and shows an ad. Items of type "rewardedvideo", compared ignoring case, skip the counter
     * and go to the confirmation dialog.
     */
    public void manageAdCounter() {
        if (favoriteWallpapersClass.getType().equalsIgnoreCase("rewardedvideo")) {

            showRewardVideoConfirmation();

        } else {

            if (global.getPrefInteger(Constants.ADS_COUNTER) == 0) {
                global.setPrefInteger(Constants.ADS_COUNTER, 1);
                showFullScreenAd();
            } else {

                global.setPrefInteger(Constants.ADS_COUNTER, global.getPrefInteger(Constants.ADS_COUNTER) + 1);

                if (global.getPrefInteger(Constants.ADS_COUNTER) == 4) {
                    global.setPrefInteger(Constants.ADS_COUNTER, 0);

                    if (favoriteWallpapersClass.getType().equalsIgnoreCase("rewardedvideo")) {
                        showRewardVideoConfirmation();
                    } else {
                        showFullScreenAd();
                    }
                } else {
                    // At 3 the interstitial is fetched so one may be ready when the count reaches
                    // 4.
                    if (global.getPrefInteger(Constants.ADS_COUNTER) == 3) {
                        reloadTheInterstitialAd();
                    }
                    redirectToAnotherScreen();
                }
            }
        }
    }

    public void showFullScreenAd() {
        // When Utility.getActiveAd returns false no interstitial is tried and the item opens
        // straight away.
        if (Utility.getActiveAd(mContext)) {
            displayTheInterstitialAd();
        } else {
            redirectToAnotherScreen();
        }
    }

    public void showFullScreenReward_VideoAd() {
    }

    public void redirectToAnotherScreen() {
        try {
            // Resets the watch flag and destroys the rewarded ad before opening anything; onResume
            // requests a new one when this fragment is shown again.
            rewardVideoWatchStatus = "0";
            mRewardedVideoAd.destroy(getActivity());
            // Type is compared ignoring case: "ad" hands the redirect URL to whichever app handles
            // ACTION_VIEW, "webview" opens an in-app page, and every other type, "rewardedvideo"
            // included, goes to the wallpaper screen.
            if (favoriteWallpapersClass.getType().equalsIgnoreCase("ad")) {
                Log.e("AAA",favoriteWallpapersClass.getRedirect_url()+"_");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(favoriteWallpapersClass.getRedirect_url()));
                startActivity(intent);
            } else if (favoriteWallpapersClass.getType().equalsIgnoreCase("webview")) {
                redirectToWebView(favoriteWallpapersClass.getOrientation());
            } else {
                redirectToWallpaperActivity();
            }

        } catch (Exception e) {
            // Any exception, such as no app being able to handle the link, is only printed and the
            // user stays on this grid.
            e.printStackTrace();
        }

    }

    private void redirectToWallpaperActivity() {
        // Unless the stored "flow_type" preference equals "1", ignoring case, this opens nothing.
        if (Utility.getPrefString(mContext, "flow_type").equalsIgnoreCase("1")) {
            Intent intent = new Intent(mContext, WallpaperDetailActivity.class);
            intent.putExtra("dataVideoUrl", favoriteWallpapersClass.getVideo_url());
            intent.putExtra("dataImageUrl", favoriteWallpapersClass.getImage_url());
            intent.putExtra("dataImageTitle", favoriteWallpapersClass.getImage_title());
            intent.putExtra("dataTotalDownload", favoriteWallpapersClass.getDownloads());
            startActivity(intent);
        }
    }

    private void redirectToWebView(int orientation) {
        // Orientation 0 picks WebViewActivity and any other value WebViewLandScapeActivity; both
        // receive the URL and the orientation value itself.
        if (orientation == 0) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("dataWebviewUrl", favoriteWallpapersClass.getWebview_url());
            intent.putExtra("dataWebviewOrientation", favoriteWallpapersClass.getOrientation());
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), WebViewLandScapeActivity.class);
            intent.putExtra("dataWebviewUrl", favoriteWallpapersClass.getWebview_url());
            intent.putExtra("dataWebviewOrientation", favoriteWallpapersClass.getOrientation());
            getActivity().startActivity(intent);
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }




    public void showRewardVideoConfirmation() {
        // Yes dismisses the dialog and tries the rewarded video; No only dismisses it, so the item
        // stays unopened.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.reward_title);
        builder.setMessage(R.string.reward_details);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showRewardedVideo();
            }
        });

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }



    @Override
    public void onResume() {
        super.onResume();
        // The listener is set here rather than in onCreateView, and a fresh rewarded ad is
        // requested on every resume, including the return from a screen opened by
        // redirectToAnotherScreen.
        loadRewardedVideoAd();
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The rewarded ad no longer calls back into this fragment.
        mRewardedVideoAd.setRewardedVideoAdListener(null);
    }
    //Callbacks for reward ads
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
        // Closing opens the item only when the flag reads "1", which only onRewardedVideoCompleted
        // sets; a video closed before completion leaves the user on this grid.
        if (rewardVideoWatchStatus.equalsIgnoreCase("1")) {
            redirectToAnotherScreen();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.e("5", "onRewarded! currency: " + rewardItem.getType() + "  amount: " +
                rewardItem.getAmount());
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
        // Completion sets the flag and opens the item at once; redirectToAnotherScreen then puts
        // the flag back to "0".
        rewardVideoWatchStatus = "1";
        redirectToAnotherScreen();
    }

}
