/*
 * Tests for what a tapped item does. Each tap goes through the ad gate and then starts whatever
 * the item's type needs: the detail screen for still and video items, an ACTION_VIEW link for ad
 * items, a portrait or landscape WebView screen for web items, and a confirmation dialog first for
 * the rewarded item. Ads are counted through log lines, and two tests change one catalogue switch
 * to show its effect. The static helpers adsShown and tap are also used by ScreensTest.
 */
package com.taldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.taldebex.Activity.MainActivity;
import com.taldebex.Activity.WallpaperDetailActivity;
import com.taldebex.Activity.WebViewActivity;
import com.taldebex.Activity.WebViewLandScapeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Jobs 4, 5 and 16: a tapped item passes the ad gate and opens what its type calls for.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenItemTest {

    /**
     * ShadowLog keeps every log from the current test, so the count only grows. Tests compare it
     * before and after one tap to tell whether that tap showed an ad.
     */
    static int adsShown() {
        int shown = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("onAdLoaded_details")) {
            if (item.msg.equals("onAdOpened")) {
                shown++;
            }
        }
        return shown;
    }

    /**
     * The method clicks, drains the main looper, and returns the next started activity's intent.
     * It returns null when the click started nothing, for example when it only showed a dialog.
     */
    static Intent tap(MainActivity activity, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The method reads stubs/server/catalog.json relative to the working directory and overwrites
     * one top-level key with an int. It serves the result and starts the activity, so each test
     * differs from the default catalogue in just that key.
     */
    private static MainActivity launchWith(String key, int value) throws Exception {
        AppHost.prepare();
        JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/catalog.json")),
                StandardCharsets.UTF_8));
        catalogue.put(key, value);
        AppHost.serveCatalogue(catalogue.toString());
        return AppHost.start();
    }

    @Test
    public void stillItemOpensTheDetailScreenBehindTheAdOnTaps1_4_5_8_9() throws Exception {
        MainActivity activity = AppHost.launch();
        RecyclerView nature = HomeTest.row(activity, R.id.rv_home_categoryone);
        StringBuilder adTaps = new StringBuilder();
        // The same still tile is tapped nine times. The expected ad taps 1, 4, 5, 8, 9 repeat gaps
        // of three and one after the first tap.
        for (int tapNumber = 1; tapNumber <= 9; tapNumber++) {
            int before = adsShown();
            Intent opened = tap(activity, HomeTest.tile(nature, 0));
            if (adsShown() > before) {
                adTaps.append(tapNumber).append(' ');
            }
            // Every tap opens the detail screen, whether or not an ad showed first.
            assertEquals(WallpaperDetailActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("Nature 1", opened.getStringExtra("dataImageTitle"));
            assertEquals(AppHost.SERVER + "media/green.png", opened.getStringExtra("dataImageUrl"));
            // A still item passes an empty video URL, and its download count is passed as the text
            // "2".
            assertEquals("", opened.getStringExtra("dataVideoUrl"));
            assertEquals("2", opened.getStringExtra("dataTotalDownload"));
        }
        assertEquals("1 4 5 8 9 ", adTaps.toString());
    }

    @Test
    public void withAdsOffNoAdShowsAndTheItemOpens() throws Exception {
        // With activate_ads set to 0, adsShown stays at zero across the tap.
        MainActivity activity = launchWith("activate_ads", 0);
        Intent opened = tap(activity, HomeTest.tile(HomeTest.row(activity, R.id.rv_home_categoryone), 0));
        assertEquals(0, adsShown());
        assertEquals(WallpaperDetailActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void withAnotherFlowTypeAStillItemOpensNothing() throws Exception {
        MainActivity activity = launchWith("flow_type", 2);
        // With flow_type 2, tapping the still tile starts no activity, so tap returns null.
        assertNull(tap(activity, HomeTest.tile(HomeTest.row(activity, R.id.rv_home_categoryone), 0)));
    }

    @Test
    public void sliderAndCategoryGridItemsOpenTooAndVideoItemsCarryTheirVideo() throws Exception {
        MainActivity activity = AppHost.launch();
        ViewPager slider = activity.findViewById(R.id.infinitViewPager);
        // Slider pages are found by their position tags. If page 0 is the rewarded "Hidden lake",
        // page 1 is used instead, since that item would show a dialog rather than start an
        // activity.
        View page = slider.findViewWithTag("ENCHANTED_VIEWPAGER_POSITION0");
        if (((TextView) page.findViewById(R.id.tv_pager_cat)).getText().toString().equals("Hidden lake")) {
            page = slider.findViewWithTag("ENCHANTED_VIEWPAGER_POSITION1");
        }
        String title = ((TextView) page.findViewById(R.id.tv_pager_cat)).getText().toString();
        // The title is read from the page itself because the test does not fix which item the
        // slider shows first.
        assertEquals(title, tap(activity, page.findViewById(R.id.rl)).getStringExtra("dataImageTitle"));

        // The third category's first item is a video, so the detail intent carries its clip URL.
        Intent video = tap(activity, HomeTest.tile(HomeTest.row(activity, R.id.rv_home_categoryThree), 0));
        assertEquals(AppHost.SERVER + "media/clip.mp4", video.getStringExtra("dataVideoUrl"));

        activity.findViewById(R.id.btnHomeCategoryThreeView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = HomeTest.shown(activity).getView().findViewById(R.id.rv_wall_by_cat);
        // In the grid, the click goes to the tile's my_image_view. Tile 1 is the video "Slow
        // clouds", whose intent keeps its clip URL.
        Intent opened = tap(activity, HomeTest.tile(grid, 1).findViewById(R.id.my_image_view));
        assertEquals("Slow clouds", opened.getStringExtra("dataImageTitle"));
        assertEquals(AppHost.SERVER + "media/clip.mp4", opened.getStringExtra("dataVideoUrl"));
    }

    @Test
    public void adItemOpensItsLinkAndWebItemsOpenTheirPage() throws Exception {
        MainActivity activity = AppHost.launch();
        // In City's row, tile 1 is an ad link, tile 2 a portrait web page and tile 3 a landscape
        // web page, all pointing at the same page.
        RecyclerView city = HomeTest.row(activity, R.id.rv_home_categoryTwo);
        String page = AppHost.SERVER + "page.html";

        Intent link = tap(activity, HomeTest.tile(city, 1));
        // The ad item hands its URL to ACTION_VIEW instead of opening an app screen.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(page, link.getDataString());

        Intent portrait = tap(activity, HomeTest.tile(city, 2));
        assertEquals(WebViewActivity.class.getName(), portrait.getComponent().getClassName());
        // Building the WebView screen from the tapped intent checks that it loads the URL it was
        // given.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, portrait).setup().get();
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        Intent landscape = tap(activity, HomeTest.tile(city, 3));
        assertEquals(WebViewLandScapeActivity.class.getName(), landscape.getComponent().getClassName());
        web = Robolectric.buildActivity(WebViewLandScapeActivity.class, landscape).setup().get();
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void rewardedItemAsksFirstAndOpensOnlyAfterTheVideo() throws Exception {
        MainActivity activity = AppHost.launch();
        View hiddenLake = HomeTest.tile(HomeTest.row(activity, R.id.rv_home_categoryone), 2);

        // The first tap only shows the reward_details dialog and starts nothing.
        assertNull(tap(activity, hiddenLake));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.reward_details),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the dialog without starting an activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(activity, hiddenLake);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the positive button and an idle, the item opens. The final null check shows that
        // it is started exactly once.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("Hidden lake", opened.getStringExtra("dataImageTitle"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
