/*
 * Builds the home screen of a wallpaper app from one JSON document that lists categories and their
 * wallpapers. It fills a shuffled carousel, a horizontal category strip and up to ten per-category
 * rows. A background task clears the previous state, downloads the document and stores the
 * wallpapers in the local database; on completion it reads them back for the carousel and then
 * binds the rows. Every wallpaper tap sets the shared field favoriteWallpapersClass and passes
 * through a tap counter, which decides whether an interstitial, a rewarded video or nothing comes
 * first. Navigation then happens either at once or from an ad's close or completion callback.
 */
package com.taldebex.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldebex.Activity.MainActivity;
import com.taldebex.Activity.WallpaperDetailActivity;
import com.taldebex.Activity.WebViewActivity;
import com.taldebex.Activity.WebViewLandScapeActivity;
import com.taldebex.Adapter.CategoriesHomeAdapter;
import com.taldebex.Adapter.DynamicCategoryHomeAdapter;
import com.taldebex.Adapter.DynamicCategoryHomeAdapterEight;
import com.taldebex.Adapter.DynamicCategoryHomeAdapterFive;
import com.taldebex.Adapter.DynamicCategoryHomeAdapterFour;
import com.taldebex.Adapter.DynamicCategoryHomeAdapterNine;
import com.taldebex.Adapter.DynamicCategoryHomeAdapterSeven;
import com.taldebex.Adapter.DynamicCategoryHomeAdapterSix;
import com.taldebex.Adapter.DynamicCategoryHomeAdapterTen;
import com.taldebex.Adapter.DynamicCategoryHomeAdapterThree;
import com.taldebex.Adapter.DynamicCategoryHomeAdapterTwo;
import com.taldebex.Database.DatabaseHandler;
import com.taldebex.Model.CategoryClass;
import com.taldebex.Model.FavoriteWallpapersClass;
import com.taldebex.R;
import com.taldebex.Utility.Constants;
import com.taldebex.Utility.Global;
import com.taldebex.Utility.JSONParser;
import com.taldebex.Utility.RequestMethod;
import com.taldebex.Utility.RestClient;
import com.taldebex.Utility.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.tiagosantos.enchantedviewpager.EnchantedViewPager;
import com.tiagosantos.enchantedviewpager.EnchantedViewPagerAdapter;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the rewarded video listener itself, so the reward callbacks near the end of the class
 * can open the tapped item. The listener is attached in onResume and detached in onDestroy.
 */
public class FragmentHome extends Fragment implements RewardedVideoAdListener {

    /**
     * GetAllCategories.onPreExecute shows it and onPostExecute hides it, so getElements must find
     * it before the task starts.
     */
    CircularProgressBar circularProgressBar;
    /**
     * The top carousel. changeSliderHeight sizes it, and it gets an ImagePagerAdapter only once
     * the stored wallpapers are first read back.
     */
    EnchantedViewPager infinitViewPager;
    /**
     * Set in getElements to the host activity and used later to start activities and read
     * preferences during navigation.
     */
    Context mContext;

    /**
     * Interstitial shown on some counted wallpaper taps; its close callback performs the deferred
     * navigation.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Rewarded video for wallpapers of type rewardedvideo. It is destroyed on each navigation and
     * requested again in onResume.
     */
    private RewardedVideoAd mRewardedVideoAd;

    //HomeCategories
    RecyclerView rv_home_cat;
    /**
     * Each of the ten numbered groups holds one row's title, View All button, horizontal list and
     * root layout. A row's root is made visible only when its bindHomeCategoryData method runs.
     */
    TextView txtHomeCategoryOne;
    Button btnHomeCategoryOneView;
    RecyclerView rv_home_categoryone;
    LinearLayout ll_Dynamic_Category_Root_One;

    TextView txtHomeCategoryTwo;
    Button btnHomeCategoryTwoView;
    RecyclerView rv_home_categoryTwo;
    LinearLayout ll_Dynamic_Category_Root_Two;

    TextView txtHomeCategoryThree;
    Button btnHomeCategoryThreeView;
    RecyclerView rv_home_categoryThree;
    LinearLayout ll_Dynamic_Category_Root_Three;

    TextView txtHomeCategoryFour;
    Button btnHomeCategoryFourView;
    RecyclerView rv_home_categoryFour;
    LinearLayout ll_Dynamic_Category_Root_Four;

    TextView txtHomeCategoryFive;
    Button btnHomeCategoryFiveView;
    RecyclerView rv_home_categoryFive;
    LinearLayout ll_Dynamic_Category_Root_Five;

    TextView txtHomeCategorySix;
    Button btnHomeCategorySixView;
    RecyclerView rv_home_categorySix;
    LinearLayout ll_Dynamic_Category_Root_Six;

    TextView txtHomeCategorySeven;
    Button btnHomeCategorySevenView;
    RecyclerView rv_home_categorySeven;
    LinearLayout ll_Dynamic_Category_Root_Seven;

    TextView txtHomeCategoryEight;
    Button btnHomeCategoryEightView;
    RecyclerView rv_home_categoryEight;
    LinearLayout ll_Dynamic_Category_Root_Eight;

    TextView txtHomeCategoryNine;
    Button btnHomeCategoryNineView;
    RecyclerView rv_home_categoryNine;
    LinearLayout ll_Dynamic_Category_Root_Nine;

    TextView txtHomeCategoryTen;
    Button btnHomeCategoryTenView;
    RecyclerView rv_home_categoryTen;
    LinearLayout ll_Dynamic_Category_Root_Ten;

    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    /**
     * Supplies the screen height for the carousel and the integer preference that holds the ad tap
     * counter.
     */
    Global global;
    String data = "";
    /**
     * Categories in server order; index i feeds row i+1 and strip position i. It is filled on the
     * background thread and read by the UI from onPostExecute onward.
     */
    ArrayList<CategoryClass> allCategories = new ArrayList<>();
    Gson gson;

    CategoriesHomeAdapter categoriesHomeAdapter;
    ImagePagerAdapter imagePagerAdapter;
    DynamicCategoryHomeAdapter dynamicCategoryHomeAdapter;

    DynamicCategoryHomeAdapterTwo dynamicCategoryHomeAdapterTwo;
    DynamicCategoryHomeAdapterThree dynamicCategoryHomeAdapterThree;
    DynamicCategoryHomeAdapterFour dynamicCategoryHomeAdapterFour;
    DynamicCategoryHomeAdapterFive dynamicCategoryHomeAdapterFive;
    DynamicCategoryHomeAdapterSix dynamicCategoryHomeAdapterSix;
    DynamicCategoryHomeAdapterSeven dynamicCategoryHomeAdapterSeven;
    DynamicCategoryHomeAdapterEight dynamicCategoryHomeAdapterEight;
    DynamicCategoryHomeAdapterNine dynamicCategoryHomeAdapterNine;
    DynamicCategoryHomeAdapterTen dynamicCategoryHomeAdapterTen;

    /**
     * Reassigned for each category parsed in doInBackground. Only the last one stays here;
     * allCategories holds all of them.
     */
    CategoryClass categoryClass;
    DatabaseHandler databaseHandler;
    /**
     * The wallpaper most recently tapped in the carousel or in any row. redirectToAnotherScreen
     * reads it, sometimes later from an ad callback, to decide where to go.
     */
    FavoriteWallpapersClass favoriteWallpapersClass;
    /**
     * Backing list of the carousel, shared with ImagePagerAdapter, which reads its size live. It
     * holds at most 16 stored wallpapers in shuffled order.
     */
    ArrayList<FavoriteWallpapersClass> favoriteWallpapersClassArrayList = new ArrayList<>();
    /**
     * Query result handed from onPostExecute to displayLatestImage, which closes it.
     */
    Cursor cursorLatest;
    /**
     * Raw text of the last fetched response, written on the background thread.
     */
    String strResponseInString = "";
    /**
     * Number of category rows onPostExecute binds, counting from the first. Values 1 to 10 are
     * handled and any other value binds no rows. At 8, rows one to eight are filled and rows nine
     * and ten stay unbound.
     */
    int noofCategory = 8;

    /**
     * Set to "1" when a rewarded video plays to its end, and back to "0" at the start of every
     * redirectToAnotherScreen. onRewardedVideoAdClosed navigates only while it is "1".
     */
    String rewardVideoWatchStatus = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Both helpers must exist before getElements, which calls changeSliderHeight, and before
        // the task, whose onPreExecute clears the stored wallpapers.
        global = new Global(getActivity());
        databaseHandler = new DatabaseHandler(getActivity());

        // Initialises the Mobile Ads SDK with the app id from resources before any ad object is
        // created.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.admob_app_id));

        //FullScreen
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitialAd));

        //Video
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        // The rewarded video is requested here and again in every onResume, so a request is
        // already under way before a locked wallpaper can be tapped.
        loadRewardedVideoAd();

        AdRequest adRequest = new AdRequest.Builder().build();
        // The first interstitial is requested at once, so the very first counted tap can show it.
        mInterstitialAd.loadAd(adRequest);
        // Must run before GetAllCategories.execute. execute calls onPreExecute synchronously on
        // this thread, and that method touches circularProgressBar.
        getElements(view);

        //Fetch Data from Server
        if (Utility.isOnline(getActivity())) {
            new GetAllCategories().execute();
        } else {
            Utility.displayMessage(getActivity(), getString(R.string.internet_error));
        }

        // Runtime permission requests exist only from Android 6.0 on; earlier versions grant
        // permissions at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermissions();
        }

        // Only onAdClosed acts; the other callbacks just log. A failed load leaves isLoaded false,
        // so displayTheInterstitialAd falls back to navigating directly.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("onAdLoaded_details", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("onAdLoaded_details", "onAdFailedToLoad" + errorCode);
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
                // After a shown interstitial, this is the only place navigation happens. The ad is
                // shown first and the item opens when the ad is dismissed.
                // A shown ad is used up: request the next one for a later tap.
                reloadTheInterstitialAd();
                redirectToAnotherScreen();
            }
        });

        return view;

    }

    /**
     * Requests a new interstitial unless one is already loaded, so a ready ad is never thrown
     * away. It runs when the counter reaches 3, one tap before the next ad, and after each shown
     * ad closes.
     */
    void reloadTheInterstitialAd() {
        if (!mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    //Display FullScreen Ad
    void displayTheInterstitialAd() {
        // When no ad is ready the item opens at once, so a tap never waits on the network.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            redirectToAnotherScreen();
        }
    }

    private void loadRewardedVideoAd() {
        // Requests a rewarded video with the ad unit id from resources. The listener attached in
        // onResume receives the load result.
        mRewardedVideoAd.loadAd(getString(R.string.admob_reward_id), new AdRequest.Builder().build());
    }

    private void showRewardedVideo() {
        // When no video has loaded this does nothing, and the locked item stays unopened until the
        // user taps again.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    void getElements(View view) {
        // Caches the activity as the context for later navigation. Everything below only looks up
        // views and sets layout managers; no data is bound yet.
        mContext = getActivity();
        gson = new Gson();

        circularProgressBar = view.findViewById(R.id.pb_home);
        //infinitViewPager
        infinitViewPager = view.findViewById(R.id.infinitViewPager);
        // Sizes the carousel now, before any adapter exists, so its first pages lay out at their
        // final height.
        changeSliderHeight();

        //Category
        rv_home_cat = view.findViewById(R.id.rv_home_cat);
        // A fixed size lets RecyclerView skip re-measuring itself when adapter content changes.
        // Every row list below uses the same horizontal, non-reversed setup.
        rv_home_cat.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_home_cat.setLayoutManager(linearLayoutManager);

        //Dynamic Categories - One
        txtHomeCategoryOne = view.findViewById(R.id.txtHomeCategoryOne);
        btnHomeCategoryOneView = view.findViewById(R.id.btnHomeCategoryOneView);
        rv_home_categoryone = view.findViewById(R.id.rv_home_categoryone);
        rv_home_categoryone.setHasFixedSize(true);
        LinearLayoutManager dynLLM1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_home_categoryone.setLayoutManager(dynLLM1);
        ll_Dynamic_Category_Root_One = view.findViewById(R.id.ll_Dynamic_Category_Root_One);

        //Dynamic Categories - Two
        txtHomeCategoryTwo = view.findViewById(R.id.txtHomeCategoryTwo);
        btnHomeCategoryTwoView = view.findViewById(R.id.btnHomeCategoryTwoView);
        rv_home_categoryTwo = view.findViewById(R.id.rv_home_categoryTwo);
        rv_home_categoryTwo.setHasFixedSize(true);
        LinearLayoutManager dynLLM2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_home_categoryTwo.setLayoutManager(dynLLM2);
        ll_Dynamic_Category_Root_Two = view.findViewById(R.id.ll_Dynamic_Category_Root_Two);

        //Dynamic Categories - Three
        txtHomeCategoryThree = view.findViewById(R.id.txtHomeCategoryThree);
        btnHomeCategoryThreeView = view.findViewById(R.id.btnHomeCategoryThreeView);
        rv_home_categoryThree = view.findViewById(R.id.rv_home_categoryThree);
        rv_home_categoryThree.setHasFixedSize(true);
        LinearLayoutManager dynLLM3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_home_categoryThree.setLayoutManager(dynLLM3);
        ll_Dynamic_Category_Root_Three = view.findViewById(R.id.ll_Dynamic_Category_Root_Three);

        //Dynamic Categories - Four
        txtHomeCategoryFour = view.findViewById(R.id.txtHomeCategoryFour);
        btnHomeCategoryFourView = view.findViewById(R.id.btnHomeCategoryFourView);
        rv_home_categoryFour = view.findViewById(R.id.rv_home_categoryFour);
        rv_home_categoryFour.setHasFixedSize(true);
        LinearLayoutManager dynLLM4 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_home_categoryFour.setLayoutManager(dynLLM4);
        ll_Dynamic_Category_Root_Four = view.findViewById(R.id.ll_Dynamic_Category_Root_Four);

        //Dynamic Categories - Five
        txtHomeCategoryFive = view.findViewById(R.id.txtHomeCategoryFive);
        btnHomeCategoryFiveView = view.findViewById(R.id.btnHomeCategoryFiveView);
        rv_home_categoryFive = view.findViewById(R.id.rv_home_categoryFive);
        rv_home_categoryFive.setHasFixedSize(true);
        LinearLayoutManager dynLLM5 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_home_categoryFive.setLayoutManager(dynLLM5);
        ll_Dynamic_Category_Root_Five = view.findViewById(R.id.ll_Dynamic_Category_Root_Five);

        //Dynamic Categories - Six
        txtHomeCategorySix = view.findViewById(R.id.txtHomeCategorySix);
        btnHomeCategorySixView = view.findViewById(R.id.btnHomeCategorySixView);
        rv_home_categorySix = view.findViewById(R.id.rv_home_categorySix);
        rv_home_categorySix.setHasFixedSize(true);
        LinearLayoutManager dynLLM6 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_home_categorySix.setLayoutManager(dynLLM6);
        ll_Dynamic_Category_Root_Six = view.findViewById(R.id.ll_Dynamic_Category_Root_Six);

        //Dynamic Categories - Seven
        txtHomeCategorySeven = view.findViewById(R.id.txtHomeCategorySeven);
        btnHomeCategorySevenView = view.findViewById(R.id.btnHomeCategorySevenView);
        rv_home_categorySeven = view.findViewById(R.id.rv_home_categorySeven);
        rv_home_categorySeven.setHasFixedSize(true);
        LinearLayoutManager dynLLM7 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_home_categorySeven.setLayoutManager(dynLLM7);
        ll_Dynamic_Category_Root_Seven = view.findViewById(R.id.ll_Dynamic_Category_Root_Seven);

        //Dynamic Categories - Eight
        txtHomeCategoryEight = view.findViewById(R.id.txtHomeCategoryEight);
        btnHomeCategoryEightView = view.findViewById(R.id.btnHomeCategoryEightView);
        rv_home_categoryEight = view.findViewById(R.id.rv_home_categoryEight);
        rv_home_categoryEight.setHasFixedSize(true);
        LinearLayoutManager dynLLM8 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_home_categoryEight.setLayoutManager(dynLLM8);
        ll_Dynamic_Category_Root_Eight = view.findViewById(R.id.ll_Dynamic_Category_Root_Eight);

        //Dynamic Categories - Nine
        txtHomeCategoryNine = view.findViewById(R.id.txtHomeCategoryNine);
        btnHomeCategoryNineView = view.findViewById(R.id.btnHomeCategoryNineView);
        rv_home_categoryNine = view.findViewById(R.id.rv_home_categoryNine);
        rv_home_categoryNine.setHasFixedSize(true);
        LinearLayoutManager dynLLM9 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_home_categoryNine.setLayoutManager(dynLLM9);
        ll_Dynamic_Category_Root_Nine = view.findViewById(R.id.ll_Dynamic_Category_Root_Nine);

        //Dynamic Categories - Ten
        txtHomeCategoryTen = view.findViewById(R.id.txtHomeCategoryTen);
        btnHomeCategoryTenView = view.findViewById(R.id.btnHomeCategoryTenView);
        rv_home_categoryTen = view.findViewById(R.id.rv_home_categoryTen);
        rv_home_categoryTen.setHasFixedSize(true);
        LinearLayoutManager dynLLM10 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_home_categoryTen.setLayoutManager(dynLLM10);
        ll_Dynamic_Category_Root_Ten = view.findViewById(R.id.ll_Dynamic_Category_Root_Ten);

    }

    /* START- Home Pager Data */
    private void changeSliderHeight() {
        //Slider takes 55% of the screen height
        int Height = (int) (global.getScreenHeight() * 0.55);

        // With a reported screen height of 2000, Height is (int) (2000 * 0.55) = 1100, and the
        // width fills the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Height);
        // setMargins takes pixels, so there are 50 pixels above and below whatever the screen
        // density.
        params.setMargins(0, 50, 0, 50);

        infinitViewPager.setLayoutParams(params);

        // Starts on the first page; the adapter is attached later, in displayLatestImage.
        infinitViewPager.setCurrentItem(0);

        // Stack effect requires scale.
        infinitViewPager.useScale();

        infinitViewPager.animate();

    }
    /* END- Home Pager Data */

    //START- Manage Reward Video
    public void manageAdCounter() {
        // Decides what runs before a tapped item opens. Rewarded-video items always ask for the
        // video and never touch the counter. Other taps advance a counter kept through global's
        // preference methods. From 0 it becomes 1 and an interstitial is tried. Otherwise it is
        // incremented: at 4 it resets to 0 and an interstitial is tried, and at 2 or 3 the item
        // opens directly. So taps 1, 4, 5, 8, 9 and so on try an ad.
        Log.e("Cuur_Count", global.getPrefInteger(Constants.ADS_COUNTER) + "_");
        if (favoriteWallpapersClass.getType().equalsIgnoreCase("rewardedvideo")) {
            showRewardVideoConfirmation();
        } else {
            if (global.getPrefInteger(Constants.ADS_COUNTER) == 0) {
                global.setPrefInteger(Constants.ADS_COUNTER, 1);
                showFullScreenAd();
            } else {
                Log.e("Cuur_Count_11", global.getPrefInteger(Constants.ADS_COUNTER) + "_");
                global.setPrefInteger(Constants.ADS_COUNTER, global.getPrefInteger(Constants.ADS_COUNTER) + 1);
                if (global.getPrefInteger(Constants.ADS_COUNTER) == 4) {
                    global.setPrefInteger(Constants.ADS_COUNTER, 0);
                    if (favoriteWallpapersClass.getType().equalsIgnoreCase("rewardedvideo")) {
                        //If it's Reward video
                        showRewardVideoConfirmation();
                    } else {
                        //Show FullScreen Ad
                        showFullScreenAd();
                    }
                } else {
                    Log.e("Cuur_Count_22", global.getPrefInteger(Constants.ADS_COUNTER) + "_");
                    // At 3 the next counted tap is an ad tap, so the interstitial is requested one
                    // tap early to give it time to load.
                    if (global.getPrefInteger(Constants.ADS_COUNTER) == 3) {
                        // Create a new ad request.
                        reloadTheInterstitialAd();
                    }
                    redirectToAnotherScreen();
                }

            }
        }
    }

    public void showFullScreenAd() {
        // Reads the ads switch that doInBackground saved from activate_ads. When it is off, the
        // item opens with no interstitial, even on counter taps.
        if (Utility.getActiveAd(mContext)) {
            //Display FullScreen Ad
            displayTheInterstitialAd();
        } else {
            redirectToAnotherScreen();
        }
    }

    /**
     * The common exit for every path, called directly or from ad callbacks. The type of
     * favoriteWallpapersClass picks the target. "ad" opens its redirect URL in whatever app
     * handles ACTION_VIEW, "webview" opens the in-app browser, and any other type goes to the
     * detail screen. Any exception, such as no app to handle the URL, is printed and swallowed,
     * leaving the user on the home screen.
     */
    public void redirectToAnotherScreen() {
        try {
            // Resetting before navigating means the onRewardedVideoAdClosed that follows a
            // completed video sees "0" and does not open the same item a second time.
            rewardVideoWatchStatus = "0";
            // The rewarded ad instance is destroyed on every navigation, rewarded or not; onResume
            // requests a new video when the user returns.
            mRewardedVideoAd.destroy(getActivity());

            if (favoriteWallpapersClass.getType().equalsIgnoreCase("ad")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(favoriteWallpapersClass.getRedirect_url()));
                mContext.startActivity(intent);
            } else if (favoriteWallpapersClass.getType().equalsIgnoreCase("webview")) {

                redirectToWebView(favoriteWallpapersClass.getOrientation());
            } else {
                redirectToWallpaperActivity();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void redirectToWebView(int orientation) {
        // Only 0 opens the portrait activity; 1 or any other value opens the landscape one. Both
        // activities receive the same URL and orientation extras.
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

    private void redirectToWallpaperActivity() {
        // Opens the detail screen only when the stored flow_type is "1", compared
        // case-insensitively. With any other stored value, a tap on a plain wallpaper opens
        // nothing.
        if (Utility.getPrefString(mContext, "flow_type").equalsIgnoreCase("1")) {
            // The item's video URL, image URL, title and download count go to the detail screen as
            // string extras.
            Intent intent = new Intent(mContext, WallpaperDetailActivity.class);
            intent.putExtra("dataVideoUrl", favoriteWallpapersClass.getVideo_url());
            intent.putExtra("dataImageUrl", favoriteWallpapersClass.getImage_url());
            intent.putExtra("dataImageTitle", favoriteWallpapersClass.getImage_title());
            intent.putExtra("dataTotalDownload", favoriteWallpapersClass.getDownloads());
            mContext.startActivity(intent);
        }
    }

    //END- Manage Reward Video

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void setAdapterToListview() {
        // Binds the category strip from allCategories, so it must run after the fetch has filled
        // that list.
        categoriesHomeAdapter = new CategoriesHomeAdapter(getActivity(), allCategories);

        SlideInRightAnimationAdapter slideLeftAdapter = new SlideInRightAnimationAdapter(categoriesHomeAdapter);
        // With firstOnly set, each position slides in from the right only the first time it
        // appears, over 500 ms, with a slight overshoot at tension 0.9.
        slideLeftAdapter.setFirstOnly(true);
        slideLeftAdapter.setDuration(500);
        slideLeftAdapter.setInterpolator(new OvershootInterpolator(.9f));
        rv_home_cat.setAdapter(slideLeftAdapter);

        categoriesHomeAdapter.setOnItemClickListener(new CategoriesHomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int actionType) {
                //Redirect to CategoryWise Screen
                if (actionType == 1) {
                    CategoryClass categoryClass = allCategories.get(position);
                    Log.e("categoryClass_name", categoryClass.getName() + "_");
                    FragmentWallpaperByCategory fragment_WallpaperByCategory;
                    fragment_WallpaperByCategory = new FragmentWallpaperByCategory();
                    Bundle bundle = new Bundle();
                    bundle.putString("data", categoryClass.getWallpapers());
                    bundle.putString("categoryName", categoryClass.getName());
                    fragment_WallpaperByCategory.setArguments(bundle);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // Takes the fragment whose index equals the back-stack depth as the visible
                    // one; at depth 0 that is the first fragment the manager holds. Hiding it and
                    // adding the new screen in one back-stack entry means Back removes the
                    // category screen and shows this one again.
                    Fragment hidefragment = getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount());
                    ft.hide(hidefragment);
                    ft.add(R.id.frame_layout, fragment_WallpaperByCategory, categoryClass.getName());
                    ft.addToBackStack(categoryClass.getName());
                    ft.commit();
                    ((MainActivity) getActivity()).getSupportActionBar().setTitle(categoryClass.getName());
                }
            }
        });
    }

    //START- Home Categories
    public void bindHomeCategoryDataOne() {
        // Fills row one from category index 0; the other nine bind methods repeat this for indexes
        // 1 to 9. The root becomes visible before the first get, so when the category is missing
        // the row shows with its layout defaults. get then throws IndexOutOfBoundsException, which
        // onPostExecute catches.
        ll_Dynamic_Category_Root_One.setVisibility(View.VISIBLE);
        txtHomeCategoryOne.setText(allCategories.get(0).getName());
        // bindDynamicAdapterData turns the category's wallpaper JSON into at most 16 items for the
        // row.
        dynamicCategoryHomeAdapter = new DynamicCategoryHomeAdapter(getActivity(), bindDynamicAdapterData(allCategories.get(0).getWallpapers()));

        SlideInRightAnimationAdapter slideLeftAdapter_Dynamic = new SlideInRightAnimationAdapter(dynamicCategoryHomeAdapter);
        slideLeftAdapter_Dynamic.setFirstOnly(true);
        slideLeftAdapter_Dynamic.setDuration(500);
        slideLeftAdapter_Dynamic.setInterpolator(new OvershootInterpolator(.9f));
        rv_home_categoryone.setAdapter(slideLeftAdapter_Dynamic);
        dynamicCategoryHomeAdapter.notifyDataSetChanged();

        dynamicCategoryHomeAdapter.setOnItemClickListener(new DynamicCategoryHomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int actionType) {
                // Any other action type is ignored.
                if (actionType == 1) {
                    // The JSON is parsed again on each tap and the item at the same position is
                    // taken. The adapter's list came from the same string, so the positions line
                    // up.
                    favoriteWallpapersClass = bindDynamicAdapterData(allCategories.get(0).getWallpapers()).get(position);
                    Log.e("Redirect_", favoriteWallpapersClass.getRedirect_url() + "_" + favoriteWallpapersClass.getImage_id() + "_");
                    manageAdCounter();
                }
            }
        });

        //View All
        btnHomeCategoryOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // View All opens the full category screen for index 0, the same screen the strip
                // opens for that category.
                redirectToCategoryWiseWallpaper(0);
            }
        });
    }

    /**
     * Row two, from category index 1; it needs at least two categories.
     */
    public void bindHomeCategoryDataTwo() {
        ll_Dynamic_Category_Root_Two.setVisibility(View.VISIBLE);
        txtHomeCategoryTwo.setText(allCategories.get(1).getName());
        dynamicCategoryHomeAdapterTwo = new DynamicCategoryHomeAdapterTwo(getActivity(), bindDynamicAdapterData(allCategories.get(1).getWallpapers()));

        SlideInRightAnimationAdapter slideLeftAdapter_Dynamic = new SlideInRightAnimationAdapter(dynamicCategoryHomeAdapterTwo);
        slideLeftAdapter_Dynamic.setFirstOnly(true);
        slideLeftAdapter_Dynamic.setDuration(500);
        slideLeftAdapter_Dynamic.setInterpolator(new OvershootInterpolator(.9f));
        rv_home_categoryTwo.setAdapter(slideLeftAdapter_Dynamic);
        dynamicCategoryHomeAdapterTwo.notifyDataSetChanged();

        dynamicCategoryHomeAdapterTwo.setOnItemClickListener(new DynamicCategoryHomeAdapterTwo.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int actionType) {
                if (actionType == 1) {
                    // The tapped item is recomputed by parsing category index 1 again, as in row
                    // one.
                    favoriteWallpapersClass = bindDynamicAdapterData(allCategories.get(1).getWallpapers()).get(position);
                    manageAdCounter();
                }
            }
        });

        //View All
        btnHomeCategoryTwoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectToCategoryWiseWallpaper(1);
            }
        });
    }

    /**
     * Row three, from category index 2.
     */
    public void bindHomeCategoryDataThree() {
        ll_Dynamic_Category_Root_Three.setVisibility(View.VISIBLE);
        txtHomeCategoryThree.setText(allCategories.get(2).getName());
        dynamicCategoryHomeAdapterThree = new DynamicCategoryHomeAdapterThree(getActivity(), bindDynamicAdapterData(allCategories.get(2).getWallpapers()));

        SlideInRightAnimationAdapter slideLeftAdapter_Dynamic = new SlideInRightAnimationAdapter(dynamicCategoryHomeAdapterThree);
        slideLeftAdapter_Dynamic.setFirstOnly(true);
        slideLeftAdapter_Dynamic.setDuration(500);
        slideLeftAdapter_Dynamic.setInterpolator(new OvershootInterpolator(.9f));
        rv_home_categoryThree.setAdapter(slideLeftAdapter_Dynamic);
        dynamicCategoryHomeAdapterThree.notifyDataSetChanged();

        dynamicCategoryHomeAdapterThree.setOnItemClickListener(new DynamicCategoryHomeAdapterThree.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int actionType) {
                if (actionType == 1) {
                    // The item is taken from category index 2, the same index this row's adapter
                    // was built from.
                    favoriteWallpapersClass = bindDynamicAdapterData(allCategories.get(2).getWallpapers()).get(position);
                    manageAdCounter();
                }
            }
        });

        //View All
        btnHomeCategoryThreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectToCategoryWiseWallpaper(2);
            }
        });
    }

    /**
     * Row four, from category index 3; its click handler and View All button also use index 3.
     */
    public void bindHomeCategoryDataFour() {
        ll_Dynamic_Category_Root_Four.setVisibility(View.VISIBLE);
        txtHomeCategoryFour.setText(allCategories.get(3).getName());
        dynamicCategoryHomeAdapterFour = new DynamicCategoryHomeAdapterFour(getActivity(), bindDynamicAdapterData(allCategories.get(3).getWallpapers()));

        SlideInRightAnimationAdapter slideLeftAdapter_Dynamic = new SlideInRightAnimationAdapter(dynamicCategoryHomeAdapterFour);
        slideLeftAdapter_Dynamic.setFirstOnly(true);
        slideLeftAdapter_Dynamic.setDuration(500);
        slideLeftAdapter_Dynamic.setInterpolator(new OvershootInterpolator(.9f));
        rv_home_categoryFour.setAdapter(slideLeftAdapter_Dynamic);
        dynamicCategoryHomeAdapterFour.notifyDataSetChanged();

        dynamicCategoryHomeAdapterFour.setOnItemClickListener(new DynamicCategoryHomeAdapterFour.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int actionType) {
                if (actionType == 1) {
                    favoriteWallpapersClass = bindDynamicAdapterData(allCategories.get(3).getWallpapers()).get(position);
                    manageAdCounter();
                }
            }
        });
        //View All
        btnHomeCategoryFourView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectToCategoryWiseWallpaper(3);
            }
        });
    }

    /**
     * Row five, from category index 4.
     */
    public void bindHomeCategoryDataFive() {
        ll_Dynamic_Category_Root_Five.setVisibility(View.VISIBLE);
        txtHomeCategoryFive.setText(allCategories.get(4).getName());
        dynamicCategoryHomeAdapterFive = new DynamicCategoryHomeAdapterFive(getActivity(), bindDynamicAdapterData(allCategories.get(4).getWallpapers()));

        SlideInRightAnimationAdapter slideLeftAdapter_Dynamic = new SlideInRightAnimationAdapter(dynamicCategoryHomeAdapterFive);
        slideLeftAdapter_Dynamic.setFirstOnly(true);
        slideLeftAdapter_Dynamic.setDuration(500);
        slideLeftAdapter_Dynamic.setInterpolator(new OvershootInterpolator(.9f));
        rv_home_categoryFive.setAdapter(slideLeftAdapter_Dynamic);
        dynamicCategoryHomeAdapterFive.notifyDataSetChanged();

        dynamicCategoryHomeAdapterFive.setOnItemClickListener(new DynamicCategoryHomeAdapterFive.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int actionType) {
                if (actionType == 1) {
                    favoriteWallpapersClass = bindDynamicAdapterData(allCategories.get(4).getWallpapers()).get(position);
                    manageAdCounter();
                }
            }
        });

        //View All
        btnHomeCategoryFiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectToCategoryWiseWallpaper(4);
            }
        });
    }

    /**
     * Row six, from category index 5. Like every row's, its View All button opens the screen the
     * strip opens for that index.
     */
    public void bindHomeCategoryDataSix() {
        ll_Dynamic_Category_Root_Six.setVisibility(View.VISIBLE);
        txtHomeCategorySix.setText(allCategories.get(5).getName());
        dynamicCategoryHomeAdapterSix = new DynamicCategoryHomeAdapterSix(getActivity(), bindDynamicAdapterData(allCategories.get(5).getWallpapers()));

        SlideInRightAnimationAdapter slideLeftAdapter_Dynamic = new SlideInRightAnimationAdapter(dynamicCategoryHomeAdapterSix);
        slideLeftAdapter_Dynamic.setFirstOnly(true);
        slideLeftAdapter_Dynamic.setDuration(500);
        slideLeftAdapter_Dynamic.setInterpolator(new OvershootInterpolator(.9f));
        rv_home_categorySix.setAdapter(slideLeftAdapter_Dynamic);
        dynamicCategoryHomeAdapterSix.notifyDataSetChanged();

        dynamicCategoryHomeAdapterSix.setOnItemClickListener(new DynamicCategoryHomeAdapterSix.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int actionType) {
                if (actionType == 1) {
                    favoriteWallpapersClass = bindDynamicAdapterData(allCategories.get(5).getWallpapers()).get(position);
                    manageAdCounter();
                }
            }
        });

        btnHomeCategorySixView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectToCategoryWiseWallpaper(5);
            }
        });
    }

    /**
     * Row seven, from category index 6.
     */
    public void bindHomeCategoryDataSeven() {
        ll_Dynamic_Category_Root_Seven.setVisibility(View.VISIBLE);
        txtHomeCategorySeven.setText(allCategories.get(6).getName());
        dynamicCategoryHomeAdapterSeven = new DynamicCategoryHomeAdapterSeven(getActivity(), bindDynamicAdapterData(allCategories.get(6).getWallpapers()));

        SlideInRightAnimationAdapter slideLeftAdapter_Dynamic = new SlideInRightAnimationAdapter(dynamicCategoryHomeAdapterSeven);
        slideLeftAdapter_Dynamic.setFirstOnly(true);
        slideLeftAdapter_Dynamic.setDuration(500);
        slideLeftAdapter_Dynamic.setInterpolator(new OvershootInterpolator(.9f));
        rv_home_categorySeven.setAdapter(slideLeftAdapter_Dynamic);
        dynamicCategoryHomeAdapterSeven.notifyDataSetChanged();

        dynamicCategoryHomeAdapterSeven.setOnItemClickListener(new DynamicCategoryHomeAdapterSeven.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int actionType) {
                if (actionType == 1) {
                    favoriteWallpapersClass = bindDynamicAdapterData(allCategories.get(6).getWallpapers()).get(position);
                    manageAdCounter();
                }
            }
        });

        btnHomeCategorySevenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectToCategoryWiseWallpaper(6);
            }
        });
    }

    /**
     * Row eight, from category index 7; it is the last row bound while noofCategory is 8.
     */
    public void bindHomeCategoryDataEight() {
        ll_Dynamic_Category_Root_Eight.setVisibility(View.VISIBLE);
        txtHomeCategoryEight.setText(allCategories.get(7).getName());
        dynamicCategoryHomeAdapterEight = new DynamicCategoryHomeAdapterEight(getActivity(), bindDynamicAdapterData(allCategories.get(7).getWallpapers()));

        SlideInRightAnimationAdapter slideLeftAdapter_Dynamic = new SlideInRightAnimationAdapter(dynamicCategoryHomeAdapterEight);
        slideLeftAdapter_Dynamic.setFirstOnly(true);
        slideLeftAdapter_Dynamic.setDuration(500);
        slideLeftAdapter_Dynamic.setInterpolator(new OvershootInterpolator(.9f));
        rv_home_categoryEight.setAdapter(slideLeftAdapter_Dynamic);
        dynamicCategoryHomeAdapterEight.notifyDataSetChanged();

        dynamicCategoryHomeAdapterEight.setOnItemClickListener(new DynamicCategoryHomeAdapterEight.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int actionType) {
                if (actionType == 1) {
                    favoriteWallpapersClass = bindDynamicAdapterData(allCategories.get(7).getWallpapers()).get(position);
                    manageAdCounter();
                }
            }
        });

        //View All
        btnHomeCategoryEightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectToCategoryWiseWallpaper(7);
            }
        });
    }

    /**
     * Row nine, from category index 8; it is bound only when noofCategory is 9 or 10.
     */
    public void bindHomeCategoryDataNine() {
        ll_Dynamic_Category_Root_Nine.setVisibility(View.VISIBLE);
        txtHomeCategoryNine.setText(allCategories.get(8).getName());
        dynamicCategoryHomeAdapterNine = new DynamicCategoryHomeAdapterNine(getActivity(), bindDynamicAdapterData(allCategories.get(8).getWallpapers()));

        SlideInRightAnimationAdapter slideLeftAdapter_Dynamic = new SlideInRightAnimationAdapter(dynamicCategoryHomeAdapterNine);
        slideLeftAdapter_Dynamic.setFirstOnly(true);
        slideLeftAdapter_Dynamic.setDuration(500);
        slideLeftAdapter_Dynamic.setInterpolator(new OvershootInterpolator(.9f));
        rv_home_categoryNine.setAdapter(slideLeftAdapter_Dynamic);
        dynamicCategoryHomeAdapterNine.notifyDataSetChanged();

        dynamicCategoryHomeAdapterNine.setOnItemClickListener(new DynamicCategoryHomeAdapterNine.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int actionType) {
                if (actionType == 1) {
                    favoriteWallpapersClass = bindDynamicAdapterData(allCategories.get(8).getWallpapers()).get(position);
                    manageAdCounter();
                }
            }
        });

        //View All
        btnHomeCategoryNineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectToCategoryWiseWallpaper(8);
            }
        });
    }

    /**
     * Row ten, from category index 9; it is bound only when noofCategory is 10.
     */
    public void bindHomeCategoryDataTen() {
        ll_Dynamic_Category_Root_Ten.setVisibility(View.VISIBLE);
        txtHomeCategoryTen.setText(allCategories.get(9).getName());
        dynamicCategoryHomeAdapterTen = new DynamicCategoryHomeAdapterTen(getActivity(), bindDynamicAdapterData(allCategories.get(9).getWallpapers()));

        SlideInRightAnimationAdapter slideLeftAdapter_Dynamic = new SlideInRightAnimationAdapter(dynamicCategoryHomeAdapterTen);
        slideLeftAdapter_Dynamic.setFirstOnly(true);
        slideLeftAdapter_Dynamic.setDuration(500);
        slideLeftAdapter_Dynamic.setInterpolator(new OvershootInterpolator(.9f));
        rv_home_categoryTen.setAdapter(slideLeftAdapter_Dynamic);
        dynamicCategoryHomeAdapterTen.notifyDataSetChanged();

        dynamicCategoryHomeAdapterTen.setOnItemClickListener(new DynamicCategoryHomeAdapterTen.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int actionType) {
                if (actionType == 1) {
                    favoriteWallpapersClass = bindDynamicAdapterData(allCategories.get(9).getWallpapers()).get(position);
                    manageAdCounter();
                }
            }
        });

        //View All
        btnHomeCategoryTenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectToCategoryWiseWallpaper(9);
            }
        });
    }
    //END- Home Categories

    public void redirectToCategoryWiseWallpaper(int position) {
        // Opens FragmentWallpaperByCategory for allCategories[position]. It passes the raw
        // wallpapers JSON under "data" and the name under "categoryName". The name also serves as
        // the fragment tag and back-stack entry name, and becomes the action bar title.
        CategoryClass categoryClass = allCategories.get(position);
        Log.e("categoryClass_name", categoryClass.getName() + "_");
        FragmentWallpaperByCategory fragment_WallpaperByCategory;
        fragment_WallpaperByCategory = new FragmentWallpaperByCategory();
        Bundle bundle = new Bundle();
        bundle.putString("data", categoryClass.getWallpapers());
        bundle.putString("categoryName", categoryClass.getName());
        fragment_WallpaperByCategory.setArguments(bundle);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        Fragment hidefragment = getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount());
        ft.hide(hidefragment);
        ft.add(R.id.frame_layout, fragment_WallpaperByCategory, categoryClass.getName());
        ft.addToBackStack(categoryClass.getName());
        // commit only schedules the transaction, so the title is set before the new screen is
        // actually added.
        ft.commit();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(categoryClass.getName());
    }

    //Manage Reward Video
    public void showRewardVideoConfirmation() {
        // Asks before playing the video. Yes plays it if one is loaded. No only closes the dialog,
        // so the locked wallpaper stays closed and the tap counter is unchanged.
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
                dialog.dismiss();
            }
        });
        alert.show();
    }

    //END- Manage Reward Video

    void displayLatestImage() {
        // Turns the cursor's rows into carousel items. Columns 1 to 10 map in order to the same
        // constructor arguments that bindDynamicAdapterData uses: image_id, type, new_icon,
        // orientation, title, downloads, image URL, video URL, redirect URL and webview URL.
        // Column 0 is not read.
        if (cursorLatest.getCount() > 0) {
            cursorLatest.moveToFirst();
            while (cursorLatest.isAfterLast() == false) {
                FavoriteWallpapersClass wallpaper = new FavoriteWallpapersClass(cursorLatest.getString(1), cursorLatest.getString(2), cursorLatest.getInt(3), cursorLatest.getInt(4),
                        cursorLatest.getString(5), cursorLatest.getString(6),
                        cursorLatest.getString(7), cursorLatest.getString(8),
                        cursorLatest.getString(9), cursorLatest.getString(10));
                // A row is added while the list holds 15 or fewer, so the list stops at 16. Rows
                // after that are still walked and skipped.
                if (favoriteWallpapersClassArrayList.size() <= 15) {
                    favoriteWallpapersClassArrayList.add(wallpaper);
                } else {
                    Log.e("Already 15", "Already 15");
                }
                cursorLatest.moveToNext();
            }
            // Shuffled after loading, so the carousel order changes with every fetch.
            Collections.shuffle(favoriteWallpapersClassArrayList);
            // The adapter is built once and keeps reading the same list. Later fetches only notify
            // it and jump back to the first page.
            if (imagePagerAdapter == null) {
                imagePagerAdapter = new ImagePagerAdapter();
                imagePagerAdapter.enableCarrousel();
                infinitViewPager.setAdapter(imagePagerAdapter);
            } else {
                imagePagerAdapter.notifyDataSetChanged();
                infinitViewPager.setCurrentItem(0);
            }
            Log.e("Lat_Size", favoriteWallpapersClassArrayList.size() + "_");
        }
        // Closed on every call, including when the query returned no rows and the carousel stays
        // empty.
        cursorLatest.close();
    }

    //Parses a category's wallpapers JSON array; orientation: 0=portrait, 1=landscape
    public ArrayList<FavoriteWallpapersClass> bindDynamicAdapterData(String strWallpapers) {
        // On a JSONException the list built so far is returned. It is empty if the string is not a
        // JSON array. Otherwise it holds the items before the first element that lacks a required
        // key such as image_id, type, new_icon or video_url.
        ArrayList<FavoriteWallpapersClass> wallpapersClassArrayList = null;
        try {
            wallpapersClassArrayList = new ArrayList<>();
            // Declared outside the loop. An element without orientation, webview_url or
            // redirect_url therefore keeps the value from the last earlier element that had one,
            // or 0 and empty strings if none did.
            String redirect_url = "", webview_url = "";
            int orientation = 0;
            JSONArray wallpaperArr = new JSONArray(strWallpapers);
            for (int j = 0; j < wallpaperArr.length(); j++) {
                JSONObject wallpaperObj = wallpaperArr.optJSONObject(j);

                if (wallpaperObj.has("orientation")) {
                    orientation = wallpaperObj.getInt("orientation");
                }
                if (wallpaperObj.has("webview_url")) {
                    webview_url = wallpaperObj.getString("webview_url");
                }
                if (wallpaperObj.has("redirect_url")) {
                    redirect_url = wallpaperObj.getString("redirect_url");
                }
                FavoriteWallpapersClass wallpapersClass = new FavoriteWallpapersClass(wallpaperObj.getString("image_id"), wallpaperObj.getString("type"), wallpaperObj.getInt("new_icon"), orientation, wallpaperObj.getString("image_title"), wallpaperObj.getString("downloads"),
                        wallpaperObj.getString("image_url"), wallpaperObj.getString("video_url"),
                        redirect_url, webview_url);
                // Same 16-item cap as the carousel: items are added while the list holds 15 or
                // fewer, and the rest are parsed but dropped.
                if (wallpapersClassArrayList.size() <= 15) {
                    wallpapersClassArrayList.add(wallpapersClass);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wallpapersClassArrayList;
    }

    /**
     * Builds carousel pages from favoriteWallpapersClassArrayList. getCount reads the shared list
     * directly, so clearing or refilling that list and then calling notifyDataSetChanged updates
     * the pager.
     */
    private class ImagePagerAdapter extends EnchantedViewPagerAdapter {

        private LayoutInflater inflater;

        public ImagePagerAdapter() {
            super(favoriteWallpapersClassArrayList);
            inflater = getLayoutInflater();
            Log.e("arrayList_222", favoriteWallpapersClassArrayList.size() + "_");
        }

        @Override
        public int getCount() {
            return favoriteWallpapersClassArrayList.size();
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            View view = inflater.inflate(R.layout.layout_viewpager_home, container, false);
            RoundedImageView imageView = view.findViewById(R.id.iv_vp_home);
            TextView tv_pager_cat = view.findViewById(R.id.tv_pager_cat);
            RelativeLayout rl = view.findViewById(R.id.rl);
            ImageView ivNewIcon = view.findViewById(R.id.ivNewIcon);
            ImageView ivLockIcon = view.findViewById(R.id.ivLockIcon);

            LikeButton likeButton = view.findViewById(R.id.button_pager_fav);
            // The like state is read from the database each time a page is created, so a rebuilt
            // page shows favourites saved from other screens.
            likeButton.setLiked(databaseHandler.ifImageExists(favoriteWallpapersClassArrayList.get(position).getImage_id()));

            // A locked item shows only the lock icon, even when new_icon is 1. The new icon shows
            // only for unlocked items flagged 1.
            if (favoriteWallpapersClassArrayList.get(position).getType().equalsIgnoreCase("rewardedvideo")) {
                ivLockIcon.setVisibility(View.VISIBLE);
                ivNewIcon.setVisibility(View.GONE);
            } else if (favoriteWallpapersClassArrayList.get(position).getNew_icon() == 1) {
                ivNewIcon.setVisibility(View.VISIBLE);
                ivLockIcon.setVisibility(View.GONE);
            } else {
                ivNewIcon.setVisibility(View.GONE);
                ivLockIcon.setVisibility(View.GONE);
            }

            // Liking stores the whole item and unliking deletes it by image_id. Database errors
            // are printed, and the button keeps its new state either way.
            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    //Add to Fav
                    try {
                        databaseHandler.addLatestFavorite(favoriteWallpapersClassArrayList.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    //Remove To Fav
                    try {
                        Log.e("Unlike", favoriteWallpapersClassArrayList.get(position).getImage_id());
                        databaseHandler.deleteFavoriteImage(favoriteWallpapersClassArrayList.get(position).getImage_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            Log.e("AAAAAAAA", favoriteWallpapersClassArrayList.get(position).getImage_title() + "_");

            tv_pager_cat.setText(favoriteWallpapersClassArrayList.get(position).getImage_title());
            // Picasso shows the default image until the download finishes, or instead of the image
            // if it fails.
            Picasso.get().load(favoriteWallpapersClassArrayList.get(position).getImage_url()).placeholder(R.drawable.ic_default_image).into(imageView);

            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A page tap goes through the same ad flow as a row tap, using the item at the
                    // position captured when the page was built.
                    favoriteWallpapersClass = favoriteWallpapersClassArrayList.get(position);
                    manageAdCounter();
                }
            });
            //Position tag used by the enchanted view pager
            view.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every existing page rebuild on notifyDataSetChanged. This
            // matters because the list is cleared and reshuffled in place.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests a fresh video on every resume, since redirectToAnotherScreen destroys the
        // instance on each navigation. Setting the listener here routes the next load and play
        // callbacks to this fragment.
        loadRewardedVideoAd();
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The rewarded ad no longer calls back into this fragment.
        mRewardedVideoAd.setRewardedVideoAdListener(null);
    }

    //START - Reward Video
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
        // Navigates only if the video was watched to the end and no redirect has run since.
        // Closing the video early leaves the user on the home screen with the item unopened.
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
        // Marks completion and opens the item at once; the redirect resets the flag immediately.
        rewardVideoWatchStatus = "1";
        redirectToAnotherScreen();
    }
    //END - Reward Video

    public void showFullScreenReward_VideoAd() {
    }

    private boolean checkAndRequestPermissions() {
        // Collects the write storage, read storage and camera permissions not yet granted and
        // requests them in one system dialog.
        int permissionWriteExternalStorage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionReadExternalStorage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionAccessCamera = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionWriteExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionAccessCamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        // Returns true only when all three are already granted. False means a request has started
        // and its answer arrives asynchronously; onCreateView ignores the return value.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // Entries start as granted, so a storage permission absent from the result arrays
                // counts as granted. Only read and write storage are checked; the camera result is
                // not looked at.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with both permissions
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    // An empty grantResults means the request was interrupted, and nothing is
                    // decided. The loop assumes permissions and grantResults have the same length.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for both permissions
                    if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // The rationale dialog appears only when the system allows a rationale for
                        // both storage permissions. Otherwise the user is offered app settings
                        // instead. OK in the rationale dialog asks again; Cancel finishes the host
                        // activity.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            //Show information about why you need the permission
                            showDialogOK("Service Permissions are required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    getActivity().finish();
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            //permission is denied and the rationale can't be shown, send the user to settings
                            explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?");
                        }
                    }
                }
                break;
            }
        }
    }

    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        // Both buttons share one listener, which tells them apart by its which argument,
        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    private void explain(String msg) {
        // Yes opens this app's system details page, where permissions can be granted by hand.
        // Cancel finishes the host activity. The dialog stays cancelable with Back, which does
        // neither.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage(msg)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getActivity().getPackageName())));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                });
        dialog.show();
    }


    //START- AsyncTask - Get All Categories
    public class GetAllCategories extends AsyncTask<String, Void, String> {
        /**
         * These fields live for one task run. stractivate_ads and flow_type hold the server's
         * integers as strings.
         */
        JSONParser mJsonParser;
        JSONObject jsonObjectList;
        String stractivate_ads = "", flow_type = "", app_title = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the request. It drops the old categories, the stored
            // latest wallpapers and the carousel list, so a refetch never mixes old and new items.
            allCategories.clear();
            mJsonParser = new JSONParser();
            circularProgressBar.setVisibility(View.VISIBLE);
            databaseHandler.deleteLatestWallpaper();
            favoriteWallpapersClassArrayList.clear();
            if (imagePagerAdapter != null) {
                // Notifying now makes the pager drop its old pages before the new data arrives.
                imagePagerAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Spaces in the base URL are encoded as %20; every other character is sent as it is.
            String url = Constants.baseURL;
            url = url.replaceAll(" ", "%20");
            try {
                RestClient client = new RestClient(url);
                client.Execute(RequestMethod.GET);
                // The whole body must be one JSON object. Anything else throws, and the outer
                // catch leaves allCategories empty.
                jsonObjectList = new JSONObject(client.getResponse());
                strResponseInString = jsonObjectList.toString();

                //Response:
                if (jsonObjectList != null && jsonObjectList.length() != 0) {
                    try {
                        // getInt throws if activate_ads or flow_type is missing or not a number.
                        // The inner catch then skips the preferences and the whole category loop.
                        stractivate_ads = String.valueOf(jsonObjectList.getInt("activate_ads"));
                        flow_type = String.valueOf(jsonObjectList.getInt("flow_type"));
                        app_title = jsonObjectList.getString("app_title");

                        // Saved through the Utility preference helpers;
                        // redirectToWallpaperActivity reads flow_type back on each wallpaper tap.
                        Utility.setPrefString(getActivity(), "app_name", app_title);
                        Utility.setPrefString(getActivity(), "flow_type", flow_type);
                        if (jsonObjectList.has("activate_ads")) {
                            // Only the value 1 turns interstitials on; 0 or any other integer
                            // turns them off.
                            if (stractivate_ads.equalsIgnoreCase("1")) {
                                Utility.saveActiveAd(getActivity(), true);
                            } else {
                                Utility.saveActiveAd(getActivity(), false);
                            }
                        }
                        // A missing wallpaper_categories array gives null here. length() then
                        // throws into the inner catch, leaving no categories.
                        JSONArray categoriesArr = jsonObjectList.optJSONArray("wallpaper_categories");
                        for (int i = 0; i < categoriesArr.length(); i++) {
                            JSONObject jsonObject = categoriesArr.optJSONObject(i);
                            // A new CategoryClass is created for each entry. Missing keys become
                            // empty strings or 0 through the opt getters.
                            categoryClass = new CategoryClass();
                            categoryClass.setName(jsonObject.optString("Name"));
                            categoryClass.setCategoryImage(jsonObject.optString("cat_icon"));
                            categoryClass.setCat_assets(jsonObject.optInt("cat_assets"));
                            // The wallpapers are kept as a raw JSON string. Rows parse it again
                            // with bindDynamicAdapterData, and the category screen receives it
                            // unchanged.
                            categoryClass.setWallpapers(jsonObject.optString("wallpapers"));

                            //Store wallpapers to SQLite
                            databaseHandler.addtoLatestWallpaper(categoryClass.getWallpapers());
                            // add categories to arraylist.
                            allCategories.add(categoryClass);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The result is always null; onPostExecute works from the fields and database rows
            // this method filled.
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            try {
                // AsyncTask runs this on the main thread after doInBackground returns, so
                // allCategories and the stored wallpapers are complete here.
                circularProgressBar.setVisibility(View.GONE);
                //INFI scroller
                cursorLatest = databaseHandler.getLatestWallpapers();
                // The carousel is built first from the wallpapers just stored, then the category
                // strip, then the rows.
                displayLatestImage();
                setAdapterToListview();
                // Each branch binds rows one up to noofCategory, in order. A throw in one row, for
                // example when there are too few categories, stops the later rows; earlier rows
                // stay bound. With noofCategory at 8, the eight-row branch runs.
                if (noofCategory == 1) {
                    bindHomeCategoryDataOne();

                } else if (noofCategory == 2) {
                    bindHomeCategoryDataOne();
                    bindHomeCategoryDataTwo();

                } else if (noofCategory == 3) {
                    bindHomeCategoryDataOne();
                    bindHomeCategoryDataTwo();
                    bindHomeCategoryDataThree();

                } else if (noofCategory == 4) {
                    bindHomeCategoryDataOne();
                    bindHomeCategoryDataTwo();
                    bindHomeCategoryDataThree();
                    bindHomeCategoryDataFour();

                } else if (noofCategory == 5) {
                    bindHomeCategoryDataOne();
                    bindHomeCategoryDataTwo();
                    bindHomeCategoryDataThree();
                    bindHomeCategoryDataFour();
                    bindHomeCategoryDataFive();

                } else if (noofCategory == 6) {
                    bindHomeCategoryDataOne();
                    bindHomeCategoryDataTwo();
                    bindHomeCategoryDataThree();
                    bindHomeCategoryDataFour();
                    bindHomeCategoryDataFive();
                    bindHomeCategoryDataSix();

                } else if (noofCategory == 7) {
                    bindHomeCategoryDataOne();
                    bindHomeCategoryDataTwo();
                    bindHomeCategoryDataThree();
                    bindHomeCategoryDataFour();
                    bindHomeCategoryDataFive();
                    bindHomeCategoryDataSix();
                    bindHomeCategoryDataSeven();

                } else if (noofCategory == 8) {
                    bindHomeCategoryDataOne();
                    bindHomeCategoryDataTwo();
                    bindHomeCategoryDataThree();
                    bindHomeCategoryDataFour();
                    bindHomeCategoryDataFive();
                    bindHomeCategoryDataSix();
                    bindHomeCategoryDataSeven();
                    bindHomeCategoryDataEight();

                } else if (noofCategory == 9) {
                    bindHomeCategoryDataOne();
                    bindHomeCategoryDataTwo();
                    bindHomeCategoryDataThree();
                    bindHomeCategoryDataFour();
                    bindHomeCategoryDataFive();
                    bindHomeCategoryDataSix();
                    bindHomeCategoryDataSeven();
                    bindHomeCategoryDataEight();
                    bindHomeCategoryDataNine();
                } else if (noofCategory == 10) {
                    bindHomeCategoryDataOne();
                    bindHomeCategoryDataTwo();
                    bindHomeCategoryDataThree();
                    bindHomeCategoryDataFour();
                    bindHomeCategoryDataFive();
                    bindHomeCategoryDataSix();
                    bindHomeCategoryDataSeven();
                    bindHomeCategoryDataEight();
                    bindHomeCategoryDataNine();
                    bindHomeCategoryDataTen();
                }
            } catch (Exception e) {
                // Binding failures are only printed; the progress bar was already hidden at the
                // start of this method.
                e.printStackTrace();
            }
        }
    }
    //END- AsyncTask
}
