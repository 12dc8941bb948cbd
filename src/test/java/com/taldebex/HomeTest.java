/*
 * Robolectric tests that start MainActivity and check the home screen built from the served
 * catalogue. They cover what is saved to the database and preferences, the slider, the category
 * strip, the per-category rows with their badges, the permission request and its refusal dialog,
 * opening a category grid and going back, and runs that are offline or whose catalogue turns ads
 * off or lacks a key. After each click or scroll, the tests idle the main looper so that posted
 * work runs before anything is asserted. The static helpers row, tile and shown are also used by
 * OpenItemTest and ScreensTest.
 */
package com.taldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taldebex.Activity.MainActivity;
import com.taldebex.Database.DatabaseHandler;
import com.taldebex.Utility.Utility;
import com.taldebex.fragment.FragmentHome;
import com.taldebex.fragment.FragmentWallpaperByCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * Jobs 2 and 3: the home screen from the catalogue, and the category grid it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The cast needs the id to name a RecyclerView in the activity's current layout; otherwise it
     * throws ClassCastException, or the caller gets null when the id is not found.
     */
    static RecyclerView row(MainActivity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /**
     * Scrolling first makes the position bound, and idling runs the layout that scrollToPosition
     * posts. Without the idle, findViewHolderForAdapterPosition can return null for an off-screen
     * position, and reading itemView then throws.
     */
    static View tile(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The fragment in frame_layout tells the tests which screen is showing, such as FragmentHome
     * or FragmentWallpaperByCategory.
     */
    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    @Test
    public void homeShowsAndStoresTheCatalogue() throws Exception {
        // The stored count adds up the catalogue's categories: 18 (Nature), 4 (City), 2, and six
        // categories of 3. That makes 42 wallpapers over 1 + 1 + 1 + 6 = 9 categories, which is
        // the strip's item count below.
        MainActivity activity = AppHost.launch();

        // every category's wallpapers are stored, and the switches saved
        assertEquals(18 + 4 + 2 + 6 * 3, new DatabaseHandler(activity).getLatestWallpaper().size());
        // The catalogue's app_title is saved as app_name (the ads test below maps "T" to "T"), and
        // its numeric flow_type is read back as the text "1".
        assertEquals("Taldebex Wallpapers", Utility.getPrefString(activity, "app_name"));
        assertEquals("1", Utility.getPrefString(activity, "flow_type"));
        // This is true for the default catalogue; adsSwitchIsOffUnlessTheCatalogueSaysOne shows
        // that activate_ads 0 turns it off.
        assertTrue(Utility.getActiveAd(activity));

        // the slider keeps 16 of the stored rows; the strip every category with its count
        assertEquals(16, ((ViewPager) activity.findViewById(R.id.infinitViewPager)).getAdapter().getCount());
        RecyclerView strip = row(activity, R.id.rv_home_cat);
        // One strip tile per category, so the strip has 9 tiles, unlike the row checks below.
        assertEquals(9, strip.getAdapter().getItemCount());
        // The label carries the category's full wallpaper count (18), not the 16 shown in its row.
        assertEquals("Items (18)", ((android.widget.TextView) tile(strip, 0).findViewById(R.id.tv_cat_number)).getText().toString());

        // the first 8 categories have rows, of at most 16 tiles
        assertTrue(activity.findViewById(R.id.ll_Dynamic_Category_Root_Eight).isShown());
        // Only eight row containers are filled, so the ninth category has a strip tile but no row.
        assertFalse(activity.findViewById(R.id.ll_Dynamic_Category_Root_Nine).isShown());
        RecyclerView nature = row(activity, R.id.rv_home_categoryone);
        // Nature's 18 wallpapers are cut to 16 in its row; City's 4 are under the cap and all
        // appear.
        assertEquals(16, nature.getAdapter().getItemCount());
        assertEquals(4, row(activity, R.id.rv_home_categoryTwo).getAdapter().getItemCount());

        // badges: "Nature 1" is new, "Nature 2" plain, "Hidden lake" a rewarded (locked) item
        assertEquals(View.VISIBLE, tile(nature, 0).findViewById(R.id.ivNewIcon).getVisibility());
        assertEquals(View.GONE, tile(nature, 1).findViewById(R.id.ivNewIcon).getVisibility());
        assertEquals(View.GONE, tile(nature, 1).findViewById(R.id.ivLockIcon).getVisibility());
        // The rewarded item shows the lock badge and, as the next line checks, not the new badge.
        assertEquals(View.VISIBLE, tile(nature, 2).findViewById(R.id.ivLockIcon).getVisibility());
        assertEquals(View.GONE, tile(nature, 2).findViewById(R.id.ivNewIcon).getVisibility());

        // storage and camera permissions are asked for on the first start
        List<String> asked = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // getLastRequestedPermission keeps only the most recent request, so all three permissions
        // must come in one call; containsAll still passes if more are asked for.
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)));
    }

    @Test
    public void refusedPermissionsAreExplainedAndYesOpensTheAppSettings() throws Exception {
        MainActivity activity = AppHost.launch();
        // The refusal is fed back through the activity's own callback, using the request's code
        // and permission list, with every result set to denied.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        // Idling lets the dialog that the callback shows be created before ShadowDialog is asked
        // for it.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // read only once.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened with a package: URI for the app, so it lands on this app's
        // details page.
        assertEquals("package:com.taldebex", settings.getDataString());
    }

    @Test
    public void stripAndViewAllOpenTheCategoryGridAndBackReturnsHome() throws Exception {
        MainActivity activity = AppHost.launch();

        // Strip tile 1 is the second category, City, so the grid should hold its 4 wallpapers.
        tile(row(activity, R.id.rv_home_cat), 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertCategoryGrid(activity, "City", 4);

        // Back removes the grid. Home's rows are shown again and the title returns to the app
        // name.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof FragmentHome);
        assertTrue(activity.findViewById(R.id.ll_Dynamic_Category_Root_One).isShown());
        assertEquals("Taldebex Wallpapers", activity.getSupportActionBar().getTitle().toString());

        // The first row's view-all button opens the full category, so the grid has all 18 Nature
        // wallpapers rather than the row's 16.
        activity.findViewById(R.id.btnHomeCategoryOneView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertCategoryGrid(activity, "Nature", 18);
    }

    /**
     * Shared checks for an open category grid: the fragment type, the title, hidden home rows,
     * three columns, and one trailing item after the wallpapers. For Nature, 18 wallpapers give 19
     * items, and position 18 is the spinner: view type 0 with a span of 3, so it fills the row.
     */
    private static void assertCategoryGrid(MainActivity activity, String name, int wallpapers) {
        assertTrue(shown(activity) instanceof FragmentWallpaperByCategory);
        assertEquals(name, activity.getSupportActionBar().getTitle().toString());
        assertFalse(activity.findViewById(R.id.ll_Dynamic_Category_Root_One).isShown());
        RecyclerView grid = shown(activity).getView().findViewById(R.id.rv_wall_by_cat);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // the wallpapers, then the trailing spinner across the whole row
        assertEquals(wallpapers + 1, grid.getAdapter().getItemCount());
        assertEquals(0, grid.getAdapter().getItemViewType(wallpapers));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(wallpapers));
    }

    @Test
    public void offlineShowsTheInternetErrorAndRequestsNothing() throws Exception {
        // AppHost.prepare is used instead of launch so that connectivity can be cut before the
        // activity is built.
        AppHost.prepare();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the activity sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pause and idle give any late toast or result time to reach the main looper before
        // the test asserts that nothing was loaded.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
        // An empty app_name and hidden rows show that no catalogue was saved or shown.
        assertEquals("", Utility.getPrefString(activity, "app_name"));
        assertFalse(activity.findViewById(R.id.ll_Dynamic_Category_Root_One).isShown());
    }

    @Test
    public void adsSwitchIsOffUnlessTheCatalogueSaysOne() throws Exception {
        AppHost.prepare();
        // This is a minimal valid catalogue with ads set to 0 and no categories, so only the
        // switches are saved.
        AppHost.serveCatalogue("{\"activate_ads\":0,\"flow_type\":1,\"app_title\":\"T\",\"wallpaper_categories\":[]}");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitUntil polls until the title "T" is saved, so the ads switch is read only after the
        // response has been handled.
        AppHost.waitUntil(() -> "T".equals(Utility.getPrefString(activity, "app_name")));
        assertFalse(Utility.getActiveAd(activity));
    }

    @Test
    public void catalogueWithoutARequiredKeyShowsNoCategories() throws Exception {
        AppHost.prepare();
        // no app_title: the whole response is passed over
        AppHost.serveCatalogue("{\"activate_ads\":1,\"flow_type\":1,\"wallpaper_categories\":[{\"Name\":\"A\","
                + "\"cat_icon\":\"\",\"cat_assets\":1,\"wallpapers\":[{\"image_id\":\"1\",\"type\":\"wallpaper\","
                + "\"new_icon\":0,\"image_title\":\"a\",\"downloads\":\"1\",\"image_url\":\"\",\"video_url\":\"\"}]}]}");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No preference changes in this case, so the hidden progress bar serves as the sign that
        // handling has finished.
        AppHost.waitUntil(() -> activity.findViewById(R.id.pb_home).getVisibility() == View.GONE);

        // The strip is empty and nothing is stored, even though the catalogue has a category with
        // a wallpaper.
        assertEquals(0, row(activity, R.id.rv_home_cat).getAdapter().getItemCount());
        assertEquals(0, new DatabaseHandler(activity).getLatestWallpaper().size());
        // The ads switch also stays off although activate_ads is 1, because the response is passed
        // over as a whole.
        assertFalse(Utility.getActiveAd(activity));
    }
}
