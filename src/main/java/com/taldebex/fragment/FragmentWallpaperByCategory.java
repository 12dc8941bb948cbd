/*
 * Shows one category's wallpapers as a three-column grid, built from a JSON array passed in the
 * fragment arguments, and puts interstitial or rewarded video ads in front of opening a tapped
 * item. onCreate reads the arguments. onCreateView creates the ad objects and then calls
 * getElements and setAdapter, which parses the JSON into allWallpapers and attaches the adapter. A
 * tap stores the item in wallpapersClass, and manageAdCounter uses a counter kept in preferences
 * to decide whether an ad comes first. Navigation happens only in redirectToAnotherScreen, which
 * reads that shared field to open a link, a web view or the detail screen. Rewarded video
 * callbacks reach this fragment through the listener attached in onResume and removed in
 * onDestroy.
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
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.taldebex.Activity.WallpaperDetailActivity;
import com.taldebex.Activity.WebViewActivity;
import com.taldebex.Activity.WebViewLandScapeActivity;
import com.taldebex.Adapter.WallpaperAdapter;
import com.taldebex.Database.DatabaseHandler;
import com.taldebex.Model.WallpapersClass;
import com.taldebex.R;
import com.taldebex.Utility.Constants;
import com.taldebex.Utility.EndlessRecyclerViewScrollListener;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentWallpaperByCategory extends Fragment implements RewardedVideoAdListener {

    RecyclerView rv_wall_by_cat;
    TextView tv_empty_wallcat;
    /**
     * data holds the JSON array text that setAdapter parses. Both fields keep their initial values
     * when the fragment was created without arguments.
     */
    String data = "", categoryName = "";
    Gson gson;
    Context mContext;
    DatabaseHandler databaseHandler;
    GridLayoutManager grid;

    /**
     * The adapter is given this same list, so click positions from the adapter index straight into
     * it.
     */
    ArrayList<WallpapersClass> allWallpapers = new ArrayList<WallpapersClass>();
    /**
     * isOver becomes true once setAdapter has built the list.
     */
    Boolean isOver = false, isScroll = false;
    WallpaperAdapter wallpaperAdapter;
    /**
     * The item last tapped. redirectToAnotherScreen reads it later, possibly only after an ad
     * closes, so a new tap before then changes where that redirect goes.
     */
    WallpapersClass wallpapersClass;
    Global global;

    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Set to "1" when a rewarded video completes, and put back to "0" at the start of every
     * redirect.
     */
    String rewardVideoWatchStatus = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments returns null when no Bundle was set, so the fields are only read from a
        // present Bundle.
        if (bundle != null) {
            data = bundle.getString("data");
            categoryName = bundle.getString("categoryName");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper_by_category, container, false);

        global = new Global(getActivity());
        databaseHandler = new DatabaseHandler(getActivity());

        // The SDK is initialised before the interstitial and rewarded instances are created from
        // it.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.admob_app_id));

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitialAd));

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());

        // The rewarded ad starts loading here, but its listener is attached only later, in
        // onResume.
        loadRewardedVideoAd();

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        getElements(view);
        setAdapter();

        return view;
    }

    void getElements(View view) {
        mContext = getActivity();

        gson = new Gson();

        grid = new GridLayoutManager(getActivity(), 3);
        grid.setSpanCount(3);
        rv_wall_by_cat = view.findViewById(R.id.rv_wall_by_cat);
        // The item count can change without the RecyclerView's own size changing.
        rv_wall_by_cat.setHasFixedSize(true);

        // A header position spans all three columns and every other item takes one cell. The
        // lookup reads wallpaperAdapter, which setAdapter assigns before any adapter is attached,
        // so the field is set by the time layout asks for span sizes.
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return wallpaperAdapter.isHeader(position) ? grid.getSpanCount() : 1;
            }
        });

        rv_wall_by_cat.setLayoutManager(grid);

        // Nothing more is fetched here: reaching the load-more point only hides the adapter's
        // header.
        rv_wall_by_cat.addOnScrollListener(new EndlessRecyclerViewScrollListener(grid) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                wallpaperAdapter.hideHeader();
            }
        });

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e("onAdLoaded_details", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("onAdLoaded_details", "onAdFailedToLoad" + errorCode);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.e("onAdLoaded_details", "onAdOpened");
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Log.e("onAdLoaded_details", "onAdClicked");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.e("onAdLoaded_details", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                Log.e("onAdLoaded_details", "onAdClosed");
                // Navigation for a shown interstitial is deferred until the user closes it, so the
                // target opens once, after the ad.
                // A shown ad is used up: request the next one for a later tap.
                reloadTheInterstitialAd();
                redirectToAnotherScreen();
            }
        });
    }

    public void setAdapter() {
        try {
            // The list is built only from the "data" argument. Any missing required key, or a
            // non-numeric "new_icon", throws, ends the loop and skips the adapter setup below.
            // Emptied first, since this fragment may make its view again.
            allWallpapers.clear();
            JSONArray jsonArray = new JSONArray(data);
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject obj1 = jsonArray.optJSONObject(j);
                WallpapersClass wp = new WallpapersClass();
                wp.setImage_id(obj1.getString("image_id"));
                wp.setType(obj1.getString("type"));
                wp.setNew_icon(obj1.getInt("new_icon"));
                wp.setImage_title(obj1.getString("image_title"));
                wp.setDownloads(obj1.getString("downloads"));
                wp.setImage_url(obj1.getString("image_url"));
                wp.setVideo_url(obj1.getString("video_url"));
                // The three keys below are optional. When a key is absent, the model keeps its own
                // default for that value.
                if (obj1.has("orientation")) {
                    wp.setOrientation(obj1.getInt("orientation"));
                }

                if (obj1.has("webview_url")) {
                    wp.setWebview_url(obj1.getString("webview_url"));
                }
                if (obj1.has("redirect_url")) {
                    wp.setRedirect_url(obj1.getString("redirect_url"));
                }
                allWallpapers.add(wp);
            }

            wallpaperAdapter = new WallpaperAdapter(getActivity(), allWallpapers);
            // The wrapper scales items in with a 500 ms overshoot, only the first time each
            // position appears.
            AnimationAdapter animationAdapter = new ScaleInAnimationAdapter(wallpaperAdapter);
            animationAdapter.setFirstOnly(true);
            animationAdapter.setDuration(500);
            animationAdapter.setInterpolator(new OvershootInterpolator(.5f));
            rv_wall_by_cat.setAdapter(animationAdapter);
            wallpaperAdapter.notifyDataSetChanged();

            isOver = true;
            Log.e("allWallpapers", allWallpapers.size() + "_11");

            // Only clicks with type 1 enter the ad and navigation logic. Other types just record
            // the tapped item.
            wallpaperAdapter.setOnItemClickListener(new WallpaperAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View itemView, int type) {
                    wallpapersClass = allWallpapers.get(position);
                    if (type == 1) {
                        manageAdCounter();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Requests a new interstitial ad if none is loaded yet
    void reloadTheInterstitialAd() {
        // The check keeps an ad that is already loaded instead of replacing it with a new request.
        if (!mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    // Shows the interstitial ad if loaded, otherwise redirects directly
    void displayTheInterstitialAd() {
        // When the ad is shown, navigation waits for onAdClosed. When no ad is ready, the user
        // goes straight to the target.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            redirectToAnotherScreen();
        }
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.admob_reward_id),
                new AdRequest.Builder().build());
    }

    private void showRewardedVideo() {
        // If no rewarded video has loaded, nothing happens, so accepting the dialog leads nowhere.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    /**
     * Items of type "rewardedvideo" always go to the confirmation dialog and never touch the
     * counter. Every other item moves the counter through 0, 1, 2, 3, 4 and back to 0.
     */
    public void manageAdCounter() {
        if (wallpapersClass.getType().equalsIgnoreCase("rewardedvideo")) {
            showRewardVideoConfirmation();
        } else {
            // Trace from a fresh counter: tap 1 sees 0, stores 1 and shows an ad. Tap 2 stores 2
            // and redirects. Tap 3 stores 3, preloads an ad and redirects. Tap 4 reaches 4, resets
            // to 0 and shows an ad. Tap 5 sees 0 again and shows an ad.
            if (global.getPrefInteger(Constants.ADS_COUNTER) == 0) {
                global.setPrefInteger(Constants.ADS_COUNTER, 1);
                showFullScreenAd();
            } else {
                global.setPrefInteger(Constants.ADS_COUNTER, global.getPrefInteger(Constants.ADS_COUNTER) + 1);
                if (global.getPrefInteger(Constants.ADS_COUNTER).equals(4)) {
                    global.setPrefInteger(Constants.ADS_COUNTER, 0);
                    if (wallpapersClass.getType().equalsIgnoreCase("rewardedvideo")) {
                        showRewardVideoConfirmation();
                    } else {
                        showFullScreenAd();
                    }
                } else {
                    // At 3 the next tap will reach 4 and want an ad, so a new request is started
                    // one tap early.
                    if(global.getPrefInteger(Constants.ADS_COUNTER)==3){
                        reloadTheInterstitialAd();
                    }
                    redirectToAnotherScreen();
                }
            }
        }
    }

    public void showFullScreenAd() {
        // Utility.getActiveAd decides whether interstitials are used at all. When it returns
        // false, every counter step that would show an ad goes straight to the target instead.
        if (Utility.getActiveAd(mContext)) {
            displayTheInterstitialAd();
        } else {
            redirectToAnotherScreen();
        }
    }

    public void redirectToAnotherScreen() {
        try {
            // Each redirect destroys the rewarded ad instance. onResume loads a new one when the
            // fragment comes back into view.
            rewardVideoWatchStatus = "0";
            mRewardedVideoAd.destroy(getActivity());
            // "ad" items open their redirect_url with any app that handles ACTION_VIEW. "webview"
            // items open an in-app web view. Anything else goes to the wallpaper screen.
            // Exceptions from these launches are caught and only printed.
            if (wallpapersClass.getType().equalsIgnoreCase("ad")) {
                Intent promoAppLink = new Intent(Intent.ACTION_VIEW);
                promoAppLink.setData(Uri.parse(wallpapersClass.getRedirect_url()));
                mContext.startActivity(promoAppLink);
            } else if (wallpapersClass.getType().equalsIgnoreCase("webview")) {
                redirectToWebView(wallpapersClass.getOrientation());
            } else {
                redirectToWallpaperActivity();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void redirectToWallpaperActivity() {
        // The detail screen opens only when the stored flow_type is "1". With any other value the
        // tap ends here without opening anything.
        String flow_type = Utility.getPrefString(mContext, "flow_type");
        if (flow_type.equalsIgnoreCase("1")) {
            Intent intent = new Intent(mContext, WallpaperDetailActivity.class);
            intent.putExtra("dataVideoUrl", wallpapersClass.getVideo_url());
            intent.putExtra("dataImageUrl", wallpapersClass.getImage_url());
            intent.putExtra("dataImageTitle", wallpapersClass.getImage_title());
            intent.putExtra("dataTotalDownload", wallpapersClass.getDownloads());
            mContext.startActivity(intent);
        }
    }

    private void redirectToWebView(int orientation) {
        // Orientation 0 picks the portrait web view activity and any other value picks the
        // landscape one. Both receive the same two extras.
        if (orientation == 0) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("dataWebviewUrl", wallpapersClass.getWebview_url());
            intent.putExtra("dataWebviewOrientation", wallpapersClass.getOrientation());
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), WebViewLandScapeActivity.class);
            intent.putExtra("dataWebviewUrl", wallpapersClass.getWebview_url());
            intent.putExtra("dataWebviewOrientation", wallpapersClass.getOrientation());
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void showFullScreenReward_VideoAd() {

    }

    /**
     * Only the positive button starts the video. The negative button just closes the dialog, so
     * the item is not opened.
     */
    public void showRewardVideoConfirmation() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(R.string.reward_title);
        alertDialog.setMessage(R.string.reward_details);
        alertDialog.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showRewardedVideo();
                    }
                });
        alertDialog.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load is repeated on every resume, because a redirect destroys the previous instance
        // before the user leaves for the target screen.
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
        // onRewardedVideoCompleted already redirects, and that redirect resets the status to "0".
        // So the close that follows a completed video does not open the target a second time.
        if (rewardVideoWatchStatus.equalsIgnoreCase("1")) {
            redirectToAnotherScreen();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward is only logged. Navigation depends on onRewardedVideoCompleted, not on this
        // callback.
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
        // The flag is set before the redirect, which clears it again as its first step.
        rewardVideoWatchStatus = "1";
        redirectToAnotherScreen();
    }
}
