/*
 * Drives WallpaperDetailActivity under Robolectric against the local catalogue server, checking
 * how a still image is set, how a video is downloaded and handed to the live-wallpaper chooser,
 * when a local copy is reused, how failures are reported, sharing, and the back key. The host
 * services the app talks to are replaced: shadows for the media scanner and WallpaperManager, and
 * a content provider for the media store. Each test opens the screen through open(), which resets
 * shared state and waits for video metadata, then clicks a view and waits with AppHost.waitUntil
 * for the toast or started intent that ends the flow.
 */
package com.taldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;
import com.taldebex.Activity.WallpaperDetailActivity;
import com.taldebex.Utility.Constants;
import com.taldebex.Utility.MovieLiveWallpaperService;
import com.taldebex.Utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 11 to 14 and 17: the detail screen of a still or video wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {DetailTest.DeviceMediaScanner.class, DetailTest.DeviceWallpaper.class})
public class DetailTest {

    // CLIP is fetched from the server that AppHost starts; LOCAL_CLIP is where the tests expect
    // the app to keep its copy, inside Constants.path.
    static final String CLIP = AppHost.SERVER + "media/clip.mp4";
    static final File LOCAL_CLIP = new File(Constants.path, "clip.mp4");

    /**
     * The device's media scanner, which the host provides: it reports each file as scanned.
     */
    @Implements(MediaScannerConnection.class)
    public static class DeviceMediaScanner {
        @Implementation
        protected static void scanFile(android.content.Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // Each path is reported at once, on the calling thread, with its file URI, so code
            // waiting on the scan carries on straight away.
            for (String path : paths) {
                callback.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }

    /**
     * The device's wallpaper service, which the host provides: it keeps the last still wallpaper.
     * (Robolectric's own shadow of WallpaperManager cannot load on SDK 35.)
     */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {
        static Bitmap homeScreen;

        /**
         * A new instance is returned on each call; homeScreen is static so that setBitmap on any
         * instance is seen by the tests.
         */
        @Implementation
        protected static WallpaperManager getInstance(android.content.Context context) {
            return Shadow.newInstanceOf(WallpaperManager.class);
        }

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            // Kept as an immutable copy, so later changes to the app's bitmap do not alter the
            // pixels the assertions read.
            homeScreen = bitmap.copy(bitmap.getConfig(), false);
        }

        /**
         * Accepts a clear without touching homeScreen.
         */
        @Implementation
        protected void clear() {
        }
    }

    /**
     * The device's media store, which the host provides: it keeps inserted images in files.
     */
    public static class DeviceMediaStore extends ContentProvider {
        private final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Row ids are list indexes: the first insert records media0 and returns a URI ending
            // in /0, the next records media1 and /1.
            files.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), "media" + files.size()));
            return ContentUris.withAppendedId(uri, files.size() - 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The id parsed from the URI picks the file; the mode string becomes
            // ParcelFileDescriptor flags, so a write mode creates the file.
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Reports one row changed for any update, so every update the app makes reads as
            // successful.
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    // Starts the detail screen with either a video URL or an image URL, the other left empty, and
    // waits for its first load. storageGranted decides whether WRITE_EXTERNAL_STORAGE is held
    // before the screen starts.
    private static WallpaperDetailActivity open(String videoUrl, String imageUrl, boolean storageGranted) throws Exception {
        AppHost.prepare();
        // Reset so that a wallpaper set by an earlier test cannot satisfy this test's checks.
        DeviceWallpaper.homeScreen = null;
        // Picasso outlives a test: drop the copy that an earlier test's run left in its cache
        Picasso.get().invalidate(imageUrl);
        // Registers the media store provider under MediaStore's authority, so the app's inserts
        // and opens reach DeviceMediaStore.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperDetailActivity.class)
                .putExtra("dataVideoUrl", videoUrl).putExtra("dataImageUrl", imageUrl)
                .putExtra("dataImageTitle", "Purple waves").putExtra("dataTotalDownload", "7");
        final WallpaperDetailActivity activity = Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup().get();
        // Still images skip this wait, and their title is read straight after setup.
        if (videoUrl.contains(".mp4")) {
            // the remote size is read, then the preview starts
            AppHost.waitUntil(() -> ((TextView) activity.findViewById(R.id.tvTitle)).getText().length() > 0);
        }
        return activity;
    }

    private static void keepLocalClip(int bytes) throws Exception {
        // Creates Constants.path if needed and writes the first bytes of the server's clip: 1855
        // for the copy the tests treat as complete, 100 for a short one.
        LOCAL_CLIP.getParentFile().mkdirs();
        byte[] clip = Files.readAllBytes(Paths.get("stubs/server/media/clip.mp4"));
        try (FileOutputStream out = new FileOutputStream(LOCAL_CLIP)) {
            out.write(clip, 0, bytes);
        }
    }

    private static Intent waitForStartedForResult(final Activity activity) throws Exception {
        final ShadowActivity shadow = shadowOf(activity);
        // The permission request, the live-wallpaper chooser and the share all arrive as
        // activities started for result; getNextStartedActivityForResult then takes the intent off
        // the shadow's queue.
        AppHost.waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        return shadow.getNextStartedActivityForResult().intent;
    }

    @Test
    public void stillWallpaperShowsItsPreviewAndIsSetBehindTheAdGate() throws Exception {
        final WallpaperDetailActivity activity = open("", AppHost.SERVER + "media/red.png", true);
        // Turns the saved activate_ads switch on before the click.
        Utility.saveActiveAd(activity, true);
        final ImageView preview = activity.findViewById(R.id.imgPreviewVideo);
        assertEquals("Purple waves", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // The download count extra "7" must appear with the suffix M+.
        assertEquals("7M+", ((TextView) activity.findViewById(R.id.txtRandomNumber)).getText().toString());
        // Waits until the placeholder drawable has been replaced by the loaded image.
        AppHost.waitUntil(() -> preview.getDrawable() != null
                && shadowOf(preview.getDrawable()).getCreatedFromResId() != R.drawable.ic_default_image);

        activity.findViewById(R.id.txtDownloadWallpaper).performClick();
        AppHost.waitUntil(() -> "Wallpaper set successfully".equals(ShadowToast.getTextOfLatestToast()));
        // the image fills both halves of the double-width wallpaper
        Bitmap home = DeviceWallpaper.homeScreen;
        // The pixel must be opaque at the left edge and match the pixel three quarters across at
        // mid height, for example x=750 in a 1000-pixel-wide bitmap, which proves the right half
        // is painted too.
        assertEquals(0xFF, Color.alpha(home.getPixel(0, 0)));
        assertEquals(home.getPixel(0, 0), home.getPixel(home.getWidth() * 3 / 4, home.getHeight() / 2));
    }

    @Test
    public void stillWallpaperAsksForStorageFirstWhenItIsMissing() throws Exception {
        WallpaperDetailActivity activity = open("", AppHost.SERVER + "media/red.png", false);
        activity.findViewById(R.id.txtDownloadWallpaper).performClick();
        // Without the permission, the click starts the permission request and sets nothing.
        Intent asked = waitForStartedForResult(activity);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        assertNull(DeviceWallpaper.homeScreen);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Builds the reply the platform sends for a granted request; receiveResult delivers it as
        // the result of the request intent, and the set must then go ahead.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, answer);
        AppHost.waitUntil(() -> "Wallpaper set successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(DeviceWallpaper.homeScreen);
    }

    @Test
    public void videoPreviewLoopsThenTheDownloadOpensTheLiveWallpaperChooser() throws Exception {
        // Removing the local copy forces a real download.
        LOCAL_CLIP.delete();
        WallpaperDetailActivity activity = open(CLIP, "", true);
        VideoView preview = activity.findViewById(R.id.videoView);
        assertEquals(CLIP, shadowOf(preview).getVideoURIString());
        // A plain player is handed to the preview's prepared listener, so the assertion sees what
        // the screen sets on it: looping must be on.
        MediaPlayer player = new MediaPlayer();
        shadowOf(preview).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());

        activity.findViewById(R.id.txtDownloadWallpaper).performClick();
        Intent chooser = waitForStartedForResult(activity);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        // The chooser must name this app's live wallpaper service as the component to show.
        assertEquals(new ComponentName("com.taldebex", MovieLiveWallpaperService.class.getName()),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // 1855 bytes is the whole clip, so the download finished, and Constants.videoUrl now
        // points the service at that local file.
        assertEquals(1855, LOCAL_CLIP.length());
        assertEquals(LOCAL_CLIP.getPath(), Constants.videoUrl);
        // Progress reaches 100 only through a download; in the reuse test below it stays 0.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progress_bar_download)).getProgress());

        // An OK result from the chooser ends the screen with the success toast.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("Wallpaper Set Successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void completeLocalCopyIsUsedWithoutDownloading() throws Exception {
        // With a complete copy present, the chooser opens and the progress bar never moves.
        keepLocalClip(1855);
        WallpaperDetailActivity activity = open(CLIP, "", true);
        activity.findViewById(R.id.txtDownloadWallpaper).performClick();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, waitForStartedForResult(activity).getAction());
        assertEquals(0, ((ProgressBar) activity.findViewById(R.id.progress_bar_download)).getProgress());
    }

    @Test
    public void shortLocalCopyIsDownloadedAgain() throws Exception {
        // A 100-byte copy is shorter than the remote clip, so it is downloaded again and ends at
        // full length.
        keepLocalClip(100);
        WallpaperDetailActivity activity = open(CLIP, "", true);
        activity.findViewById(R.id.txtDownloadWallpaper).performClick();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, waitForStartedForResult(activity).getAction());
        assertEquals(1855, LOCAL_CLIP.length());
    }

    @Test
    public void failedDownloadSaysSoAndSetsNothing() throws Exception {
        // The server has no such file, so the download fails.
        final WallpaperDetailActivity activity = open(AppHost.SERVER + "media/missing.mp4", "", true);
        activity.findViewById(R.id.txtDownloadWallpaper).performClick();
        AppHost.waitUntil(() -> "Something went wrong, Try again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // No partial file may stay behind under the failed video's name.
        assertFalse(new File(Constants.path, "missing.mp4").exists());

        // Counting toasts tells a new toast apart from the identical one left by the video case.
        final int toasts = ShadowToast.shownToastCount();
        // The same failure for a still image must leave no wallpaper set.
        WallpaperDetailActivity still = open("", AppHost.SERVER + "media/missing.png", true);
        still.findViewById(R.id.txtDownloadWallpaper).performClick();
        AppHost.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Something went wrong, Try again", ShadowToast.getTextOfLatestToast());
        assertNull(DeviceWallpaper.homeScreen);
    }

    @Test
    public void videoOfUnknownLengthIsDownloadedOverTheEmptyPlaceholder() throws Exception {
        LOCAL_CLIP.delete();
        // Serves the same clip from a separate server on a free port, so the app gets no size
        // ahead of the body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // a body of unknown length: no Content-Length header
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(Files.readAllBytes(Paths.get("stubs/server/media/clip.mp4")));
            }
        });
        server.start();
        WallpaperDetailActivity activity = open("http://localhost:" + server.getAddress().getPort() + "/clip.mp4", "", true);
        activity.findViewById(R.id.txtDownloadWallpaper).performClick();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, waitForStartedForResult(activity).getAction());
        // The whole clip still arrives even though no length was given.
        assertEquals(1855, LOCAL_CLIP.length());
        server.stop(0);
    }

    @Test
    public void whatsAppStatusSharesTheDownloadedVideo() throws Exception {
        LOCAL_CLIP.delete();
        WallpaperDetailActivity activity = open(CLIP, "", true);
        // This button downloads the clip and then shares it.
        activity.findViewById(R.id.txtStatusWhatsapp).performClick();
        Intent share = waitForStartedForResult(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share is addressed to one app package, typed as video, with the local file's URI as
        // the stream.
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("video/*", share.getType());
        assertEquals(Uri.fromFile(LOCAL_CLIP), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareSendsTheShareImageWithItsDescription() throws Exception {
        WallpaperDetailActivity activity = open("", AppHost.SERVER + "media/red.png", true);
        activity.findViewById(R.id.ivShare).performClick();
        // Sharing starts a plain activity, not one for result, and it is already queued when the
        // click returns, so no wait is needed.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(activity.getString(R.string.share_description), share.getStringExtra(Intent.EXTRA_TEXT));
        // Only the presence of the image stream is checked.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backWaitsWhileADownloadRunsAndLeavesOtherwise() throws Exception {
        LOCAL_CLIP.delete();
        WallpaperDetailActivity activity = open(CLIP, "", true);
        // Back is pressed straight after the click, while the download is still running.
        activity.findViewById(R.id.txtDownloadWallpaper).performClick();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.please_wait_download), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Once the chooser has started, the download is over, and back then closes the screen.
        waitForStartedForResult(activity);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
