/*
 * Shows a two-column grid of wallpapers parsed from a JSON array passed in the fragment arguments,
 * with full-width ad rows placed among them. A tap on an item runs it through an ad before opening
 * it. onCreateView sets up the interstitial and rewarded ads, builds the list and registers the
 * click handler. A tap stores the item in wallpapersClass, and manageAdCounter then chooses a
 * rewarded-video prompt, an interstitial or direct opening. redirectToAnotherScreen does the
 * opening and is reached directly, from onAdClosed or from onRewardedVideoCompleted; all of these
 * read the shared wallpapersClass, so it must be set by a tap first.
 */
package com.taldebex.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.taldebex.Activity.WallpaperDetailActivity;
import com.taldebex.Activity.WebViewActivity;
import com.taldebex.Activity.WebViewLandScapeActivity;
import com.taldebex.Adapter.WallpaperListAdapter;
import com.taldebex.Model.WallpapersClass;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperFragment extends Fragment implements RewardedVideoAdListener {

    private static final int SECOND_ACTIVITY_REQUEST_CODE = 0;
    Context mContext;
    Global global;
    Gson gson;
    RecyclerView rvLatestWallpaperList;
    /**
     * JSON array text taken from the "data" argument. It stays empty when the fragment has no
     * arguments, and Bundle.getString gives null when the key is absent; either way the parse in
     * onCreateView throws and the grid stays empty.
     */
    String data = "";
    /**
     * The adapter holds this same list, so filling it in place and calling notifyDataSetChanged is
     * enough to show new items. Null entries mark ad slots.
     */
    ArrayList<WallpapersClass> allWallpapers = new ArrayList<>();
    WallpaperListAdapter wallpaperListAdapter;
    /**
     * Holds the item last tapped. It is read later, after an interstitial closes or a rewarded
     * video ends, so it must still hold that item then.
     */
    WallpapersClass wallpapersClass;

    // variable for admob
    private InterstitialAd mInterstitialAd;
    private final String TAG = WallpaperFragment.class.getSimpleName();

    // Rewarded video ad
    private RewardedVideoAd mRewardedVideoAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            data = bundle.getString("data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        global = new Global(getActivity());

        MobileAds.initialize(getActivity(), getResources().getString(R.string.admob_app_id));

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitialAd));

        // Reward Ad init
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        // Rewarded callbacks arrive at this fragment. Only onRewardedVideoCompleted acts; the
        // others log.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        getElements(view);

        try {
            // The adapter is created and attached before parsing, so the list is filled in place
            // and then refreshed once with notifyDataSetChanged. The list is emptied first, since
            // this fragment may make its view again.
            allWallpapers.clear();
            wallpaperListAdapter = new WallpaperListAdapter(getActivity(), allWallpapers);
            rvLatestWallpaperList.setAdapter(wallpaperListAdapter);

            // An empty or malformed string throws here and is caught below. A missing required key
            // or a non-object entry also throws, which stops the loop, drops the remaining objects
            // and skips notifyDataSetChanged.
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                WallpapersClass wc = new WallpapersClass();
                wc.setImage_id(jsonObject.getString("image_id"));
                wc.setType(jsonObject.getString("type"));
                wc.setNew_icon(jsonObject.getInt("new_icon"));
                wc.setImage_title(jsonObject.getString("image_title"));
                wc.setDownloads(jsonObject.getString("downloads"));
                wc.setImage_url(jsonObject.getString("image_url"));
                wc.setVideo_url(jsonObject.getString("video_url"));
                // orientation, webview_url and redirect_url are optional. When a key is absent its
                // setter is not called, and the model keeps its own default.
                if (jsonObject.has("orientation"))
                    wc.setOrientation(jsonObject.getInt("orientation"));
                if (jsonObject.has("webview_url"))
                    wc.setWebview_url(jsonObject.getString("webview_url"));
                if (jsonObject.has("redirect_url"))
                    wc.setRedirect_url(jsonObject.getString("redirect_url"));
                // an ad slot precedes every eighth wallpaper
                if (i % 8 == 0) {
                    // For ten JSON objects the list becomes null, items 0 to 7, null, items 8 and
                    // 9: twelve entries. The first slot is an ad whenever there is at least one
                    // item, because 0 % 8 is 0.
                    allWallpapers.add(null);
                }
                allWallpapers.add(wc);
            }
            wallpaperListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This listener is attached after the first loadAd call above. Every callback except
        // onAdClosed only logs.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("onAdLoaded_details", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("onAdLoaded_details", "onAdFailedToLoad" + i);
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
                // Closing the interstitial continues to the item the user tapped, so the click is
                // not lost behind the ad.
                // A shown ad is used up: request the next one for a later tap.
                reloadTheInterstitialAd();
                redirectToAnotherScreen();
            }

        });

        wallpaperListAdapter.setOnItemClickListener(new WallpaperListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, int type) {
                if (type == 1) {
                    // position indexes allWallpapers, including the null ad slots. Only type 1 is
                    // handled.
                    wallpapersClass = allWallpapers.get(position);
                    manageAdCounter();

                }
            }
        });

        return view;
    }

    /**
     * Requests a new ad only when none is loaded, so a loaded ad still waiting to be shown is not
     * replaced. It runs on the third counted tap to have an ad ready for the fourth, and after
     * each close.
     */
    void reloadTheInterstitialAd() {
        if (!mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Both paths end in navigation. A shown ad navigates from onAdClosed, and a missing ad
     * navigates at once, so a tap never waits on ad loading.
     */
    void displayTheInterstitialAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            redirectToAnotherScreen();
        }
    }

    // Reward video
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.admob_reward_id),
                new AdRequest.Builder().build());
    }

    /**
     * Does nothing when no rewarded ad has loaded. In that case the Yes button neither plays a
     * video nor opens the item.
     */
    private void showRewardedVideo() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }


    /**
     * Runs before the adapter exists. The span lookup set here reads wallpaperListAdapter only
     * during layout, which happens after onCreateView has assigned it.
     */
    void getElements(View view) {
        mContext = getActivity();
        gson = new Gson();
        rvLatestWallpaperList = view.findViewById(R.id.rvLatestWallpaperList);
        rvLatestWallpaperList.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // ad rows take the full width
                if (wallpaperListAdapter.getItemViewType(position) == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        rvLatestWallpaperList.setLayoutManager(gridLayoutManager);
        rvLatestWallpaperList.setHasFixedSize(true);
    }

    /**
     * Rewarded-video items go to the confirmation dialog and leave the counter alone. For other
     * items the counter held by global cycles. Starting from 0: tap 1 sets 1 and shows an ad; tap
     * 2 sets 2 and opens directly; tap 3 sets 3, preloads an interstitial and opens directly; tap
     * 4 reaches 4, resets to 0 and shows an ad; tap 5 finds 0 and shows an ad again. Ads therefore
     * fall on taps 1, 4, 5, 8, 9 and so on.
     */
    public void manageAdCounter() {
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
                        reloadTheInterstitialAd();
                    }
                    redirectToAnotherScreen();

                }
            }
        }
    }
    public void showFullScreenAd() {
        // Utility.getActiveAd gates every interstitial. When it returns false the item opens with
        // no ad, though manageAdCounter has already advanced the counter.
        if (Utility.getActiveAd(mContext)) {
            displayTheInterstitialAd();
        } else {
            redirectToAnotherScreen();

        }
    }

    public void showFullScreenReward_VideoAd() {
    }

    /**
     * Chooses by the tapped item's type, ignoring case. "ad" opens redirect_url in whatever app
     * handles ACTION_VIEW, "webview" opens a web view screen, and any other type opens the detail
     * screen. Failures such as no app for the URL, or no item tapped yet, are caught and only
     * printed.
     */
    public void redirectToAnotherScreen() {
        try {
            if (wallpapersClass.getType().equalsIgnoreCase("ad")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(wallpapersClass.getRedirect_url()));
                mContext.startActivity(intent);
            } else {
                if (wallpapersClass.getType().equalsIgnoreCase("webview")) {
                    redirectToWebView(wallpapersClass.getOrientation());
                } else {
                    redirectToWallpaperActivity();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void redirectToWallpaperActivity() {
        if (Utility.getPrefString(mContext, "flow_type").equalsIgnoreCase("1")) {
            // The detail screen receives the item's video URL, image URL, title and download count
            // as extras under the data* keys.
            Intent i = new Intent(mContext, WallpaperDetailActivity.class);
            i.putExtra("dataVideoUrl", wallpapersClass.getVideo_url());
            i.putExtra("dataImageUrl", wallpapersClass.getImage_url());
            i.putExtra("dataImageTitle", wallpapersClass.getImage_title());
            i.putExtra("dataTotalDownload", wallpapersClass.getDownloads());

            mContext.startActivity(i);
        } else {
            Intent i = new Intent(mContext, WallpaperDetailActivity.class);
            i.putExtra("dataVideoUrl", wallpapersClass.getVideo_url());
            i.putExtra("dataImageUrl", wallpapersClass.getImage_url());
            i.putExtra("dataImageTitle", wallpapersClass.getImage_title());
            i.putExtra("dataTotalDownload", wallpapersClass.getDownloads());

            mContext.startActivity(i);
        }
    }

    private void redirectToWebView(int orientation) {
        // An orientation of 0 picks the portrait WebViewActivity, and any other value, such as 1,
        // picks WebViewLandScapeActivity. The orientation is also passed on as an extra.
        Intent i = new Intent(getActivity(), orientation == 0 ? WebViewActivity.class : WebViewLandScapeActivity.class);
        i.putExtra("dataWebviewUrl", wallpapersClass.getWebview_url());
        i.putExtra("dataWebviewOrientation", wallpapersClass.getOrientation());
        getActivity().startActivity(i);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void showRewardVideoConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.reward_title);
        builder.setMessage(R.string.reward_details);
        // Yes starts the rewarded video. The item opens only when onRewardedVideoCompleted fires,
        // so closing the video early does not navigate.
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showRewardedVideo();
            }
        });
        // No only closes the dialog; the item is not opened.
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    // RewardVideo Ads
    @Override
    public void onResume() {
        super.onResume();
        // Requests a fresh rewarded ad on every resume, including the first one right after
        // onCreateView has already asked. This keeps an ad ready once the user comes back from
        // watching a video.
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
        Log.e("4", "onRewardedVideoAdClosed");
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
        // This is the rewarded flow's only path to the item: the tapped wallpapersClass opens once
        // the video has played to the end.
        redirectToAnotherScreen();
    }

}
