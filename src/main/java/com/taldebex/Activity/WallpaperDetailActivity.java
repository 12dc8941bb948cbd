/*
 * Shows one wallpaper item passed in by intent extras and lets the user apply it, send it to
 * WhatsApp or share the app. A video URL containing ".mp4" starts identifyFileActualSize, which
 * reads the remote length, streams the video in a loop and then calls initElements to compare that
 * length with the cached local copy and set strDownloadStatus. Both action buttons record
 * strButtonPressEvent, may show an interstitial first, and end in checkClickEvent, which runs
 * nextScreen. nextScreen downloads the video, launches the live-wallpaper chooser or WhatsApp, or,
 * for a still image, sets it as home wallpaper through setHomeWallpaperAsync. Callbacks share
 * these fields, so later steps read values set earlier.
 */
package com.taldebex.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.PermissionChecker;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taldebex.R;
import com.taldebex.Utility.Constants;
import com.taldebex.Utility.MovieLiveWallpaperService;
import com.taldebex.Utility.Tools;
import com.taldebex.Utility.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack;
import lolodev.permissionswrapper.wrapper.PermissionWrapper;

/**
 * Screen for one wallpaper item. Its state lives in fields that the click handlers, ad callbacks
 * and background tasks read and write on the main thread.
 */
public class WallpaperDetailActivity extends Activity {

    VideoView mVideoView;
    Context mContext;
    ProgressBar progressBarDetail, progress_bar, progress_bar_whatsapp;
    TextView txtDownloadWallpaper, txtStatusWhatsapp, tvTitle, txtRandomNumber;
    ImageView ivShare, imgPreviewVideo;

    /**
     * Filled from the intent extras in onCreate. Every branch between video and still image tests
     * strVideoUrl for ".mp4".
     */
    String strVideoUrl = "";
    String strImageUrl = "";
    String strImageTitle = "";
    String strTotalDownload = "";
    /**
     * "1" means a complete local copy of the video exists and "0" means it must be downloaded. It
     * is set by initElements and by both download tasks' onPostExecute, and read by nextScreen.
     */
    String strDownloadStatus = "";
    /**
     * "1" is the wallpaper button and "2" is the WhatsApp button. It is set before any ad is shown
     * because checkClickEvent reads it again after the ad closes, and onBackPressed uses it to
     * pick which download task to check.
     */
    String strButtonPressEvent = "";
    SimpleArcDialog mDialog;
    Gson gson;
    /**
     * The live-wallpaper chooser and the WhatsApp share both use this code, and onActivityResult
     * matches on it.
     */
    int requestCode = 1001;
    /**
     * Task objects are kept so onBackPressed can check whether a download is still pending or
     * running.
     */
    DownloadFileAsync mDownloadFileAsync;
    DownloadFileWhatsappAsync downloadFileWhatsappAsync;
    /**
     * One interstitial per screen. onAdClosed reloads it, so a later button press can show an ad
     * again.
     */
    private InterstitialAd mInterstitialAd;
    RoundedHorizontalProgressBar progress_bar_download;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Tools.systemBarLolipop(this);
        // The layout must be set before getElements looks up views.
        setContentView(R.layout.activity_wallpaper_detail);

        // get bundle data from previous_activity....
        Bundle bundle = getIntent().getExtras();
        // Without extras the four strings keep their empty defaults.
        if (bundle != null) {

            strVideoUrl = bundle.getString("dataVideoUrl");
            strImageUrl = bundle.getString("dataImageUrl");
            strImageTitle = bundle.getString("dataImageTitle");
            strTotalDownload = bundle.getString("dataTotalDownload");
        }

        // initialize the mobile ad sdk ......
        MobileAds.initialize(WallpaperDetailActivity.this, getResources().getString(R.string.admob_app_id));
        // The ad starts loading at creation so it may be ready by the time a button is pressed.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitialAd));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Only onAdClosed does work. The other callbacks only log or are empty.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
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
                // A shown ad is used up: request the next one for a later press.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                // Check Event after the Ad closed........
                checkClickEvent();
            }
        });

        // Initilize Elements........
        getElements();


        // Check the File is mp4 or any other image....
        if (strVideoUrl.contains(".mp4")) {
            // check internet and start asyncTask......
            if (Utility.isOnline(mContext)) {
                // initElements is not called here for video. It runs from the task's
                // onPostExecute, so the size comparison sees the remote length already fetched.
                new identifyFileActualSize().execute();
            } else {
                // Display Error Msg........
                Utility.displayMessage(mContext, getString(R.string.internet_error));
            }
        } else {
            // Its Image...... display it with its title and downloads
            initElements();
        }


        // Download WallPaper
        txtDownloadWallpaper.setOnClickListener(new View.OnClickListener() {
            // Wallpaper button. When ads are active the action waits until the ad closes, because
            // onAdClosed or the not-loaded fallback then calls checkClickEvent.
            @Override
            public void onClick(View v) {
                try {
                    // Must be set before the ad is shown, because checkClickEvent is reached
                    // asynchronously from onAdClosed.
                    strButtonPressEvent = "1";

                    if (Utility.getActiveAd(mContext)) {
                        displayTheInterstitialAd();
                    } else {
                        // Check Event...........
                        checkClickEvent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Download WallPaper for Whatsapp Status
        txtStatusWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same flow as the wallpaper button, but "2" sends nextScreen down the
                    // WhatsApp branches.
                    strButtonPressEvent = "2";

                    if (Utility.getActiveAd(mContext)) {
                        displayTheInterstitialAd();
                    } else {
                        // Check Event...........
                        checkClickEvent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Share WallPaper ........
        ivShare.setOnClickListener(new View.OnClickListener() {
            // Share needs a connection and storage permission. A grant arriving later through the
            // wrapper's callback still leads to shareImage.
            @Override
            public void onClick(View v) {
                // Check the Internet Connected or Not........
                if (Utility.isOnline(mContext)) {
                    // Check Permission Granted or Not........
                    if (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        // Permission Granted........

                        // Start Share...................
                        shareImage();
                    } else {
                        // Permission Not Granted........

                        // Here it Manage the Permission........
                        new PermissionWrapper.Builder(mContext)
                                .addPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                .addPermissionRationale("Permission")
                                .addPermissionsGoSettings(true)
                                .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                                    @Override
                                    public void onGrant() {
                                        // Start Share...................
                                        shareImage();
                                    }

                                    // A denial leaves the screen as it is, with no message.
                                    @Override
                                    public void onDenied(String s) {

                                    }
                                })
                                .build().request();
                    }
                } else {
                    // Display Error Msg........
                    Utility.displayMessage(mContext, getString(R.string.internet_error));
                }
            }
        });
    }

    // Initialize Elements...........
    void getElements() {

        // mContext is first assigned here, so onCreate must call getElements before any Utility
        // call or click handler that uses mContext.
        mContext = WallpaperDetailActivity.this;
        progressBarDetail = findViewById(R.id.progressBarDetail);
        // Wait dialog in the primary colour. It is cancelable, and dismissProgress closes it.
        mDialog = new SimpleArcDialog(mContext);
        ArcConfiguration configuration = new ArcConfiguration(mContext);
        configuration.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        configuration.setText(getResources().getString(R.string.please_wait));
        mDialog.setConfiguration(configuration);
        mDialog.setCancelable(true);
        mVideoView = findViewById(R.id.videoView);
        progress_bar = findViewById(R.id.progress_bar);
        progress_bar_whatsapp = findViewById(R.id.progress_bar_whatsapp);
        txtDownloadWallpaper = findViewById(R.id.txtDownloadWallpaper);
        txtStatusWhatsapp = findViewById(R.id.txtStatusWhatsapp);
        tvTitle = findViewById(R.id.tvTitle);
        ivShare = findViewById(R.id.ivShare);
        imgPreviewVideo = findViewById(R.id.imgPreviewVideo);
        txtRandomNumber = findViewById(R.id.txtRandomNumber);
        gson = new Gson();
        // With no media controller the looping preview shows no playback controls.
        mVideoView.setMediaController(null);
        progress_bar_download = findViewById(R.id.progress_bar_download);
    }


    // display the Interstitial Ad........
    void displayTheInterstitialAd() {
        // If the ad is missing or not yet loaded, the action continues at once, so the button
        // press is never lost.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.e("TAG", "The interstitial wasn't loaded yet.");

            // Check Event...........
            checkClickEvent();
        }
    }

    // Play Video..........
    public void playvideo(final String videopath) {
        // Streams the remote video straight into the VideoView. The spinner stays visible until
        // the player is prepared or fails.
        try {
            Uri video = Uri.parse(videopath);
            mVideoView.setVideoURI(video);
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.e("onPrepared", "onPrepared");
                    progressBarDetail.setVisibility(View.GONE);

                    // Looping lets the preview repeat for as long as the screen is open.
                    mp.setLooping(true);
                    mVideoView.start();
                }
            });

            // On a playback error it hides the spinner and sets the same URI again. Returning
            // false reports the error as not handled, so the VideoView's own error handling still
            // runs.
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int i, int i1) {
                    Log.e("Error", "Errro");
                    progressBarDetail.setVisibility(View.GONE);
                    Uri video = Uri.parse(videopath);
                    mVideoView.setVideoURI(video);

                    return false;
                }
            });

        } catch (Exception e) {
            progressBarDetail.setVisibility(View.GONE);
            System.out.println("Video Play Error :" + e.getMessage());
        }
    }

    // initialize the Element......
    void initElements() {

        // Check Internet Connected or Not...........
        if (Utility.isOnline(mContext)) {

            // Now check the url of the Video or gif file........
            if (strVideoUrl.contains(".mp4")) {
                // The local file name comes from URLUtil.guessFileName on the remote URL. The
                // download tasks and nextScreen build the same name under Constants.path, so all
                // of them refer to one file.
                Log.e("Its video", "Its video");

                try {
                    File file = new File(Constants.path, URLUtil.guessFileName(strVideoUrl, null, null));
                    // File.length() returns 0 for a missing file, so the exists check below
                    // decides that case.
                    int fileSizeInBytes = (int) file.length();
                    Log.e("fileSizeInBytes", fileSizeInBytes + "_" + file.getPath());
                    Log.e("strVideo_existing", lenghtOfFile + "_");

                    // A missing file always means the video still has to be downloaded.
                    if (!file.exists()) {
                        strDownloadStatus = "0";
                    } else {
                        // A non-empty local file at least as long as the server's reported length
                        // counts as fully downloaded. For example, remote 5,242,880 bytes and local
                        // 3,000,000 gives "0", so the video is downloaded again. When the server
                        // gives no length (-1), or the size request threw and the field kept its
                        // default 0, any non-empty file passes; the empty one created in
                        // identifyFileActualSize never does.
                        if (fileSizeInBytes > 0 && fileSizeInBytes >= lenghtOfFile) {
                            // Valid Video........
                            strDownloadStatus = "1";
                        } else {
                            strDownloadStatus = "0";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Load Image...........
                Log.e("Its Image", "Its Image");
                // Non-video items show a still preview instead of the player.
                loadImage();
            }

            // Now set the Title and Random Number......
            tvTitle.setText(strImageTitle);
            // The download count is shown with a suffix: for example "5" becomes "5M+".
            txtRandomNumber.setText(strTotalDownload + "M+");
        } else {
            Utility.displayMessage(mContext, getString(R.string.internet_error));
        }
    }

    // Show the still image instead of the video
    void loadImage() {
        // Hides the player and its spinner so only the image view remains.
        mVideoView.setVisibility(View.GONE);
        progressBarDetail.setVisibility(View.GONE);
        imgPreviewVideo.setVisibility(View.VISIBLE);

        // Glide first shows a tenth-size thumbnail, then the full image. The default drawable
        // appears while loading and on error.
        Glide.with(WallpaperDetailActivity.this)
                .load(strImageUrl)
                .thumbnail(0.1f)
                .apply(new RequestOptions().placeholder(R.drawable.ic_default_image)
                        .error(R.drawable.ic_default_image)).into(imgPreviewVideo);
    }

    /**
     * Single entry point after a button press, whether it arrives straight from the click, from
     * onAdClosed, from the not-loaded fallback or from a finished download.
     */
    void checkClickEvent() {
        // Now Check Event for further Process....
        nextScreen();
    }

    // on Next Screen........
    void nextScreen() {
        // Decision table. For video with a complete copy it applies or sends the file. For video
        // without a copy it downloads first. For a still image it sets the home wallpaper.
        // Exceptions are only logged.
        try {

            // Check the Video is mp4 or gif........
            if (strVideoUrl.contains(".mp4")) {
                // Reached again from a download task's onPostExecute once strDownloadStatus has
                // become "1".
                if (strDownloadStatus.equalsIgnoreCase("1")) {
                    try {
                        // videoUrl is global........
                        Constants.videoUrl = Constants.path + "/" + URLUtil.guessFileName(strVideoUrl, null, null);
                        // Check the Permission is Granted or not............
                        if (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PermissionChecker.PERMISSION_GRANTED) {
                            // Permission Given.......
                            // Check it is Button1 pressed Or Button2 Pressed.......
                            if (strButtonPressEvent.equalsIgnoreCase("1")) {

                                // Open WallPaper Service......
                                openWallPaperService();
                            } else {
                                // Open WhatsApp Status........
                                openWhatsAppStatus(Constants.videoUrl);
                            }

                        } else {
                            // Here it Manage the Permission........
                            new PermissionWrapper.Builder(mContext)
                                    .addPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                    .addPermissionRationale("Permission")
                                    .addPermissionsGoSettings(true)
                                    .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                                        // The callback repeats the same choice because the grant
                                        // arrives after this method has returned.
                                        @Override
                                        public void onGrant() {

                                            // Check it is Button1 pressed Or Button2 Pressed.......
                                            if (strButtonPressEvent.equalsIgnoreCase("1")) {
                                                // Open WallPaper Service......
                                                openWallPaperService();
                                            } else {
                                                // Open WhatsApp Status........
                                                openWhatsAppStatus(Constants.videoUrl);
                                            }
                                        }

                                        @Override
                                        public void onDenied(String s) {

                                        }
                                    })
                                    .build().request();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Check the Internet........
                    if (Utility.isOnline(mContext)) {
                        // Check the Permission is Granted or not............
                        if (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PermissionChecker.PERMISSION_GRANTED) {
                            // Permission Given.......

                            // Check it is Button1 pressed Or Button2 Pressed.......
                            if (strButtonPressEvent.equalsIgnoreCase("1")) {
                                // Start Downloading......
                                startDownload();
                            } else {
                                // Start Downloading for Whatsapp............
                                startDownloadWhatsapp();
                            }
                        } else {
                            // Here it Manage the Permission........
                            new PermissionWrapper.Builder(mContext)
                                    .addPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                    .addPermissionRationale("Permission")
                                    .addPermissionsGoSettings(true)
                                    .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                                        @Override
                                        public void onGrant() {

                                            // Check it is Button1 pressed Or Button2 Pressed.......
                                            if (strButtonPressEvent.equalsIgnoreCase("1")) {
                                                // Start Downloading......
                                                startDownload();
                                            } else {
                                                // Start Downloading for Whatsapp............
                                                startDownloadWhatsapp();
                                            }
                                        }

                                        @Override
                                        public void onDenied(String s) {

                                        }
                                    })
                                    .build().request();
                        }
                    } else {
                        // Display Error Msg........
                        Utility.displayMessage(mContext, getString(R.string.internet_error));
                    }
                }
            } else {
                // Set WallPaper......
                functionSetWallpaper();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Share Image...........
    void shareImage() {
        try {
            Bitmap image = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_image);
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), image, "Image Description", null);
            Uri imageUri = Uri.parse(path);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_description));
            shareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
            // Lets the app chosen in the chooser read the attached image.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Open WallPaper Service........
    void openWallPaperService() {
        try {

            if (Utility.getActiveAd(mContext)) {
                Log.e("00", "00");
                startWallpaperService();
            } else {
                Log.e("33", "33");
                startWallpaperService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Start WallPaper Service..............
    void startWallpaperService() {
        try {
            // clear the older wallpaper from screen........
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(mContext);
            try {
                wallpaperManager.clear();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // ask the system to apply the live wallpaper.......
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            // The component must name this app's package and the service's full class name for the
            // chooser to find it.
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName("com.taldebex", MovieLiveWallpaperService.class.getCanonicalName()));
            // The result comes back to onActivityResult with requestCode 1001.
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Open Whatsapp Status...........
    void openWhatsAppStatus(String videoPath) {
        try {
            MediaScannerConnection.scanFile(this, new String[]{videoPath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, Uri uri) {
                            Intent whatsAppStatusIntent = new Intent(Intent.ACTION_SEND);
                            whatsAppStatusIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            whatsAppStatusIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            whatsAppStatusIntent.setType("video/*");
                            // Restricting the intent to the WhatsApp package sends it there
                            // directly, without a chooser.
                            whatsAppStatusIntent.setPackage("com.whatsapp");
                            startActivityForResult(whatsAppStatusIntent, requestCode);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Set Still Image as Home Wallpaper ......
    public void functionSetWallpaper() {
        try {
            // Check the Permission is Granted or not............
            if (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PermissionChecker.PERMISSION_GRANTED) {
                // Permission Given.......

                // Check the Internet is Connected or not.....
                if (Utility.isOnline(mContext)) {
                    // Open AsyncTask.........
                    new setHomeWallpaperAsync().execute();
                } else {
                    // Display Error Msg.........
                    Utility.displayMessage(mContext, getString(R.string.internet_error));
                }
            } else {
                // Here it Manage the Permission........
                new PermissionWrapper.Builder(mContext)
                        .addPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                        .addPermissionRationale("Permission")
                        .addPermissionsGoSettings(true)
                        .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                            @Override
                            public void onGrant() {

                                // Runs after the wrapper reports a grant, so the connection is
                                // checked again at that moment.
                                try {
                                    // Check the Internet is Connected or not.....
                                    if (Utility.isOnline(mContext)) {
                                        // Open AsyncTask.........
                                        new setHomeWallpaperAsync().execute();
                                    } else {
                                        // Display Error Msg.........
                                        Utility.displayMessage(mContext, getString(R.string.internet_error));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    e.getMessage();
                                }
                            }

                            @Override
                            public void onDenied(String s) {

                            }
                        })
                        .build().request();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the image off the main thread. Picasso's blocking get may not run on the main
     * thread. The task scales the image and hands it to setWallpaperNow, then shows a toast on the
     * main thread.
     */
    private class setHomeWallpaperAsync extends AsyncTask<Void, Void, String> {

        Bitmap result = null;
        private static final int MIN_SAFE_SIZE = 100;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Closes the wait dialog if it is showing.
            dismissProgress();
        }

        @Override
        protected String doInBackground(Void... voids) {

            // The screen size read here is only logged. The bitmap is always stretched to
            // 1080x2150, so a 720x1280 image becomes 1080x2150 before setWallpaperNow rescales it
            // to the screen.
            try {
                // Get the Bitmap Content.........
                result = Picasso.get().load(strImageUrl).get();

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                int width = displayMetrics.widthPixels;

                Log.e("Actual_HW", height + "_" + width);
                int storeHeight = 2150;
                int storeWidth = 1080;

                Bitmap properRatioBitmap = Bitmap.createScaledBitmap(result, storeWidth, storeHeight, true);
                // Runs on the background thread. An IOException from setBitmap is rethrown there
                // and ends up in the catch below.
                setWallpaperNow(properRatioBitmap);
                // The "1" result is what onPostExecute reads as success.
                return "1";

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached only after a caught IOException, and leads to the failure toast.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // s is "1" only when the image was fetched and set; null means a failure was caught.
            if (s != null) {
                Toast.makeText(WallpaperDetailActivity.this, "Wallpaper set successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(WallpaperDetailActivity.this, "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
            }
            dismissProgress();
        }
    }

    // Set Wallpaper here.....................
    private void setWallpaperNow(Bitmap targetBitmap) throws IOException {
        Bitmap wholeBitmap = null;
        Bitmap diffBitmap = null;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        int sourceWidth = targetBitmap.getWidth();
        int sourceHeight = targetBitmap.getHeight();

        Log.e("The Sizee", width + "_" + height + "_" + sourceWidth + "_" + sourceHeight + "_");

        // Scaling factors that stretch the bitmap to the screen width and height
        float xScale = (width + 0.0f) / sourceWidth;
        float yScale = (height + 0.0f) / sourceHeight;

        Log.e("Hello", "[scaleX=" + xScale + ", scaleY=" + yScale + "]");

        try {

            Matrix matrix = new Matrix();

            matrix.postScale(xScale, yScale);

            // Applying the matrix gives a bitmap of about screen size, 1080x2340 in the example
            // above.
            diffBitmap = Bitmap.createBitmap(
                    targetBitmap, 0, 0, targetBitmap.getWidth(), targetBitmap.getHeight(), matrix, true);

            Log.e("Hello", "TargetBitmap: [width=" + diffBitmap.getWidth() + ", height=" + diffBitmap.getHeight() + "]");

            WallpaperManager myWallpaperManager = WallpaperManager
                    .getInstance(this);

            // The canvas is twice the screen width at full screen height. For example, a 1080x2340
            // screen gives a 2160x2340 ARGB_8888 bitmap, about 20 MB. The scaled image fills the
            // left half from x = 0 and the right half from x = width.
            int scaledScreenWidth = 2 * width;

            wholeBitmap = Bitmap.createBitmap(scaledScreenWidth, height,
                    Bitmap.Config.ARGB_8888);
            Canvas comboImage = new Canvas(wholeBitmap);

            // Left half at x 0, right half starting at x = screen width.
            comboImage.drawBitmap(diffBitmap, 0f, 0f, null);
            comboImage.drawBitmap(diffBitmap, width, 0.0f, null);
            comboImage.drawBitmap(diffBitmap, width, 0.0f, null);
            // setBitmap can throw IOException, which is caught and rethrown below.
            myWallpaperManager.setBitmap(wholeBitmap);
            Log.e("Hello_Double", scaledScreenWidth + "_" + height + "_");
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrowing lets the async task return null, so the user sees the failure toast.
            throw e;
        } finally {
            // Recycling happens after setBitmap, so the wallpaper has already been passed on. The
            // input targetBitmap is left to the caller.
            if (null != diffBitmap && !diffBitmap.isRecycled()) {
                diffBitmap.recycle();
            }

            if (null != wholeBitmap && !wholeBitmap.isRecycled()) {
                wholeBitmap.recycle();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.requestCode == requestCode) {
            Utility.displayMessage(mContext, "Wallpaper Set Successfully.");
            finish();
        }
    }

    // Start Downloading Video.........
    private void startDownload() {
        mDownloadFileAsync = new DownloadFileAsync();
        mDownloadFileAsync.execute(strVideoUrl);

    }

    // Start Downloading Video for Whatsapp.........
    private void startDownloadWhatsapp() {
        downloadFileWhatsappAsync = new DownloadFileWhatsappAsync();
        downloadFileWhatsappAsync.execute(strVideoUrl);

    }

    /**
     * Closes the wait dialog only if it exists and is showing.
     */
    void dismissProgress() {
        if (null != mDialog) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (strButtonPressEvent.equalsIgnoreCase("1")) {
                if (mDownloadFileAsync != null) {
                    if (mDownloadFileAsync.getStatus() == AsyncTask.Status.RUNNING || mDownloadFileAsync.getStatus() == AsyncTask.Status.PENDING) {
                        Utility.displayMessage(mContext, getString(R.string.please_wait_download));
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } else if (strButtonPressEvent.equalsIgnoreCase("2")) {
                if (downloadFileWhatsappAsync != null) {
                    if (downloadFileWhatsappAsync.getStatus() == AsyncTask.Status.RUNNING || downloadFileWhatsappAsync.getStatus() == AsyncTask.Status.PENDING) {
                        Utility.displayMessage(mContext, getString(R.string.please_wait_download));
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    /**
     * Remote video length. It is written on the background thread by identifyFileActualSize and
     * read in initElements after that task's onPostExecute. It stays 0 if the request threw.
     */
    int lenghtOfFile;

    /**
     * Runs before the video can be judged. onPreExecute shows the spinner and prepares the file,
     * doInBackground fetches the remote length, and onPostExecute starts the stream and calls
     * initElements.
     */
    class identifyFileActualSize extends AsyncTask<String, String, String> {
        File file;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressBarDetail.setVisibility(View.VISIBLE);
                // The directory is created first so createNewFile can succeed.
                File fileVideo = new File(Constants.path);
                if (!fileVideo.exists()) {
                    fileVideo.mkdirs();
                }
                file = new File(Constants.path, URLUtil.guessFileName(strVideoUrl, null, null));
                if (!file.exists()) {
                    // Creates an empty placeholder file. Its length of 0 makes initElements choose
                    // "0" until a real download fills it.
                    file.createNewFile();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                URL url = new URL(strVideoUrl);
                // connect() sends the request, so getContentLength reads the server's length
                // header. It returns -1 when the header is absent.
                HttpURLConnection conection = (HttpURLConnection) url.openConnection();
                conection.connect();
                // remote size, later compared with the local file to tell if the download is complete
                lenghtOfFile = conection.getContentLength();
                conection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                Log.e("strVideoContent_True", lenghtOfFile + "_");

                // Starts the stream only if the player is not already running and the device is
                // online.
                if (!mVideoView.isPlaying()) {
                    if (Utility.isOnline(mContext)) {
                        playvideo(strVideoUrl);
                    }
                }

                // now initialize the element.......
                initElements();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the video for the wallpaper button into the shared local file. It publishes
     * percentage progress and, on success, re-enters checkClickEvent with strDownloadStatus set to
     * "1".
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        File file;
        boolean flag = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progress_bar_download.setVisibility(View.VISIBLE);
                File fileVideo = new File(Constants.path);
                if (!fileVideo.exists()) {
                    fileVideo.mkdirs();
                }
                // Same path as initElements and nextScreen. An existing file is overwritten,
                // because FileOutputStream truncates it.
                file = new File(Constants.path, URLUtil.guessFileName(strVideoUrl, null, null));
                if (!file.exists()) {
                    file.createNewFile();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;

            try {

                URL url = new URL(aurl[0]);
                HttpURLConnection conection = (HttpURLConnection) url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();
                conection.disconnect();


                // download the file
                InputStream input = new BufferedInputStream(url.openStream());

                OutputStream output = new FileOutputStream(file);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    output.write(data, 0, count);
                }

                // flag becomes true only after the whole body has been read. If flush or close
                // throws, the catch sets it back to false and deletes the file.
                flag = true;

                output.flush();

                output.close();
                input.close();


            } catch (Exception e) {
                flag = false;
                // Deleting the partial file stops a later initElements from taking it as a
                // finished copy.
                file.delete();

                e.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // Runs on the main thread with the string built in publishProgress.
            progress_bar_download.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String unused) {
            try {
                if (flag) {
                    // With the status now "1", checkClickEvent reaches openWallPaperService,
                    // because strButtonPressEvent is still "1".
                    strDownloadStatus = "1";
                    // Now check the Click Event.........
                    checkClickEvent();


                } else {
                    // Download failed......
                    strDownloadStatus = "0";
                    // Status "0" makes the next press download again.
                    Toast.makeText(WallpaperDetailActivity.this, "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same download as DownloadFileAsync, into the same file. It has its own task field so
     * onBackPressed can check it when the WhatsApp button was pressed last.
     */
    class DownloadFileWhatsappAsync extends AsyncTask<String, String, String> {
        File file;
        boolean flag = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progress_bar_download.setVisibility(View.VISIBLE);
                File fileVideo = new File(Constants.path);
                if (!fileVideo.exists()) {
                    fileVideo.mkdirs();
                }
                // Shares the file name with the wallpaper download, so a copy finished by either
                // task serves both buttons.
                file = new File(Constants.path, URLUtil.guessFileName(strVideoUrl, null, null));
                if (!file.exists()) {
                    file.createNewFile();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;

            try {

                URL url = new URL(aurl[0]);
                HttpURLConnection conection = (HttpURLConnection) url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();
                conection.disconnect();


                // download the file
                InputStream input = new BufferedInputStream(url.openStream());

                OutputStream output = new FileOutputStream(file);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    output.write(data, 0, count);
                }

                // Set before flush and close. A failure there resets it to false in the catch.
                flag = true;

                output.flush();

                output.close();
                input.close();


            } catch (Exception e) {
                flag = false;
                // Removes the partial file so it is never counted as a complete copy.
                file.delete();

                e.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            progress_bar_download.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String unused) {
            try {
                if (flag) {
                    // With the status "1" and strButtonPressEvent "2", checkClickEvent ends in
                    // openWhatsAppStatus with the local path.
                    strDownloadStatus = "1";
                    // Now check the Click Event.........
                    checkClickEvent();

                } else {
                    // Download failed......
                    strDownloadStatus = "0";
                    // The status stays "0", so the next press starts a fresh download.
                    Toast.makeText(WallpaperDetailActivity.this, "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
