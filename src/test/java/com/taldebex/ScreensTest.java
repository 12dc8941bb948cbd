/*
 * Tests for favourite toggles on home rows, slider pages, the category grid and the Latest list,
 * and for the menu screens Favorites, Latest, Wallpapers and Licence: their layouts, counts, order
 * and what a tap opens. openScreen picks a real menu item through the activity's own option
 * handler. makeViewAgain rebuilds the current fragment's view to check that a rebuild neither
 * repeats rows nor leaves Latest's cursor open. Favourites are read back through DatabaseHandler
 * by image id.
 */
package com.taldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.like.LikeButton;
import com.taldebex.Activity.MainActivity;
import com.taldebex.Activity.WallpaperDetailActivity;
import com.taldebex.Activity.WebViewActivity;
import com.taldebex.Activity.WebViewLandScapeActivity;
import com.taldebex.Database.DatabaseHandler;
import com.taldebex.fragment.FragmentFavorite;
import com.taldebex.fragment.FragmentLatest;
import com.taldebex.fragment.FragmentLicence;
import com.taldebex.fragment.WallpaperFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Jobs 6 to 10: favourite toggles, and the Favorites, Latest, Wallpapers and Licence screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * menu_main is inflated into a throwaway PopupMenu only to get real MenuItem objects. The
     * handler must return true, and the action bar title must then equal the item's title. The
     * method returns the new fragment's root view when it is a RecyclerView and null otherwise,
     * which is the Licence case.
     */
    static RecyclerView openScreen(MainActivity activity, int menuItem) {
        PopupMenu popup = new PopupMenu(activity, activity.findViewById(R.id.frame_layout));
        popup.inflate(R.menu.menu_main);
        assertTrue(activity.onOptionsItemSelected(popup.getMenu().findItem(menuItem)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(popup.getMenu().findItem(menuItem).getTitle().toString(),
                activity.getSupportActionBar().getTitle().toString());
        View screen = HomeTest.shown(activity).getView();
        return screen instanceof RecyclerView ? (RecyclerView) screen : null;
    }

    /**
     * The tests check the database right after this click with no idle, so each toggle is expected
     * to write during the click itself.
     */
    private static void like(View tile, int button) {
        tile.findViewById(button).performClick();
    }

    @Test
    public void likeTogglesOnEveryTileAddAndRemoveFavourites() throws Exception {
        MainActivity activity = AppHost.launch();
        DatabaseHandler database = new DatabaseHandler(activity);

        // City's first tile is image id 19; Nature's wallpapers take ids 1 to 18, as the Favorites
        // test's ids 1 and 2 show.
        View homeTile = HomeTest.tile(HomeTest.row(activity, R.id.rv_home_categoryTwo), 0);
        like(homeTile, R.id.button_home_fav);
        assertTrue(database.ifImageExists("19"));
        like(homeTile, R.id.button_home_fav);
        assertFalse(database.ifImageExists("19"));

        // The slider's first item is not fixed, so this check counts favourites rather than naming
        // an id.
        View page = ((ViewPager) activity.findViewById(R.id.infinitViewPager)).findViewWithTag("ENCHANTED_VIEWPAGER_POSITION0");
        like(page, R.id.button_pager_fav);
        assertEquals(1, database.getFavoriteWallpaper().getCount());
        like(page, R.id.button_pager_fav);
        assertEquals(0, database.getFavoriteWallpaper().getCount());

        // a favourite shows liked in the category grid, and unliking it there removes it
        like(homeTile, R.id.button_home_fav);
        // City's grid shows id 19 as liked because it was liked again on the home tile. Its tile 3
        // is id 22, the last of City's 19 to 22.
        activity.findViewById(R.id.btnHomeCategoryTwoView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = HomeTest.shown(activity).getView().findViewById(R.id.rv_wall_by_cat);
        LikeButton gridLike = HomeTest.tile(grid, 0).findViewById(R.id.button_wall_fav);
        assertTrue(gridLike.isLiked());
        gridLike.performClick();
        assertFalse(database.ifImageExists("19"));
        like(HomeTest.tile(grid, 3), R.id.button_wall_fav);
        assertTrue(database.ifImageExists("22"));

        // Only id 22 is a favourite at this point, so liking Latest's first tile makes 2 and
        // unliking it brings the count back to 1.
        RecyclerView latest = openScreen(activity, R.id.action_latest);
        View latestTile = HomeTest.tile(latest, 0);
        like(latestTile, R.id.button_wall_fav);
        assertEquals(2, database.getFavoriteWallpaper().getCount());
        like(latestTile, R.id.button_wall_fav);
        assertEquals(1, database.getFavoriteWallpaper().getCount());
    }

    @Test
    public void favoritesListsTheFavouritesOpensOneAndUnlikeRemovesIt() throws Exception {
        MainActivity activity = AppHost.launch();
        RecyclerView nature = HomeTest.row(activity, R.id.rv_home_categoryone);
        // Likes Nature 1 and Nature 2, ids 1 and 2.
        like(HomeTest.tile(nature, 0), R.id.button_home_fav);
        like(HomeTest.tile(nature, 1), R.id.button_home_fav);

        RecyclerView favorites = openScreen(activity, R.id.action_favorites);
        assertTrue(HomeTest.shown(activity) instanceof FragmentFavorite);
        assertEquals(3, ((GridLayoutManager) favorites.getLayoutManager()).getSpanCount());
        // The grid has three columns and one tile per favourite, with Nature 1 first.
        assertEquals(2, favorites.getAdapter().getItemCount());
        assertEquals("Nature 1", ((TextView) HomeTest.tile(favorites, 0).findViewById(R.id.tv_wall_cat)).getText().toString());

        Intent opened = OpenItemTest.tap(activity, HomeTest.tile(favorites, 1).findViewById(R.id.my_image_view));
        assertEquals(WallpaperDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Nature 2", opened.getStringExtra("dataImageTitle"));

        // Unliking inside Favorites drops the row after an idle and deletes only id 1.
        like(HomeTest.tile(favorites, 0), R.id.button_wall_fav);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, favorites.getAdapter().getItemCount());
        DatabaseHandler database = new DatabaseHandler(activity);
        assertFalse(database.ifImageExists("1"));
        assertTrue(database.ifImageExists("2"));
    }

    @Test
    public void latestListsTheStoredWallpapersAndOpensOneBehindTheAdOnTaps1_4_5() throws Exception {
        MainActivity activity = AppHost.launch();
        RecyclerView latest = openScreen(activity, R.id.action_latest);
        assertTrue(HomeTest.shown(activity) instanceof FragmentLatest);
        // All 42 stored wallpapers are listed.
        assertEquals(42, latest.getAdapter().getItemCount());

        // the list is shuffled: tap the first still wallpaper (the others open a link, a page or a dialog)
        int position = 0;
        // Titles from City and "Hidden lake" do not match the pattern, so the first match is a
        // still wallpaper that opens the detail screen.
        while (!titleAt(latest, position).matches("(Nature|Animals|Space|Ocean) \\d+")) {
            position++;
        }
        String title = titleAt(latest, position);
        StringBuilder adTaps = new StringBuilder();
        // Over five taps, ads show on taps 1, 4 and 5, the same start as the nine-tap pattern on
        // the home row.
        for (int tapNumber = 1; tapNumber <= 5; tapNumber++) {
            int before = OpenItemTest.adsShown();
            Intent opened = OpenItemTest.tap(activity, HomeTest.tile(latest, position).findViewById(R.id.my_image_view));
            if (OpenItemTest.adsShown() > before) {
                adTaps.append(tapNumber).append(' ');
            }
            assertEquals(WallpaperDetailActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(title, opened.getStringExtra("dataImageTitle"));
        }
        assertEquals("1 4 5 ", adTaps.toString());
    }

    /**
     * Reads the tv_wall_cat title of the tile at a position, scrolling it into view through
     * HomeTest.tile.
     */
    private static String titleAt(RecyclerView list, int position) {
        return ((TextView) HomeTest.tile(list, position).findViewById(R.id.tv_wall_cat)).getText().toString();
    }

    @Test
    public void wallpapersListsTwoColumnsWithABannerSlotBeforeEveryEighthAndOpensEachType() throws Exception {
        MainActivity activity = AppHost.launch();
        RecyclerView list = openScreen(activity, R.id.action_wallpapers);
        assertTrue(HomeTest.shown(activity) instanceof WallpaperFragment);
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        // The list has two columns and 42 wallpapers. A banner slot comes before wallpaper indexes
        // 0, 8, 16, 24, 32 and 40, which makes 6 slots and 48 items, with slots at positions 0, 9,
        // 18, 27, 36 and 45.
        assertEquals(2, grid.getSpanCount());
        // 42 wallpapers and a slot before the 1st, 9th, ... 41st: 6 slots
        assertEquals(48, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(0));
        assertEquals(0, list.getAdapter().getItemViewType(9));
        // Slots have view type 0 and a span of 2, so each one takes a whole row.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(9));
        // The top slot hides its layout, while the slot at position 9 shows it.
        assertEquals(View.GONE, HomeTest.tile(list, 0).findViewById(R.id.relAdsRootLayout).getVisibility());
        assertEquals(View.VISIBLE, HomeTest.tile(list, 9).findViewById(R.id.relAdsRootLayout).getVisibility());
        // the slot hidden at the top is used again further down, and shows its banner there
        assertEquals(View.VISIBLE, HomeTest.tile(list, 18).findViewById(R.id.adViewWallpaper).getVisibility());

        View first = HomeTest.tile(list, 1);
        assertEquals("Nature 1", ((TextView) first.findViewById(R.id.tvImageTitle)).getText().toString());
        // Nature 1's download count, passed as "2" in the detail extras, is shown as "2M+".
        assertEquals("2M+", ((TextView) first.findViewById(R.id.txtRandomNumber)).getText().toString());
        Intent opened = OpenItemTest.tap(activity, first.findViewById(R.id.imgWallpaper));
        assertEquals(WallpaperDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Nature 1", opened.getStringExtra("dataImageTitle"));

        // the City items follow Nature's 18 and two banner slots: its web pages, then Nature's rewarded item
        Intent portrait = OpenItemTest.tap(activity, HomeTest.tile(list, 23).findViewById(R.id.imgWallpaper));
        // Positions run: slot 0, Nature 1–8 at 1–8, slot 9, Nature 9–16 at 10–17, slot 18, Nature
        // 17–18 at 19–20, then City 1–4 at 21–24. So 23 and 24 are City's portrait and landscape
        // web items.
        assertEquals(WebViewActivity.class.getName(), portrait.getComponent().getClassName());
        assertEquals(AppHost.SERVER + "page.html", portrait.getStringExtra("dataWebviewUrl"));
        Intent landscape = OpenItemTest.tap(activity, HomeTest.tile(list, 24).findViewById(R.id.imgWallpaper));
        assertEquals(WebViewLandScapeActivity.class.getName(), landscape.getComponent().getClassName());
        // The landscape intent carries orientation 1; 0 is only the fallback for getIntExtra.
        assertEquals(1, landscape.getIntExtra("dataWebviewOrientation", 0));
        // Position 3 is Nature's third item, the rewarded "Hidden lake", so the tap starts nothing
        // until the dialog's positive button is pressed.
        assertNull(OpenItemTest.tap(activity, HomeTest.tile(list, 3).findViewById(R.id.imgWallpaper)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hidden lake", shadowOf(activity).getNextStartedActivity().getStringExtra("dataImageTitle"));
    }

    /**
     * Detaching and then attaching with commitNow destroys and rebuilds the fragment's view while
     * the same fragment instance and its fields stay. The method returns the rebuilt list looked
     * up by id.
     */
    private static RecyclerView makeViewAgain(MainActivity activity, int list) {
        Fragment screen = HomeTest.shown(activity);
        activity.getSupportFragmentManager().beginTransaction().detach(screen).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(screen).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getView().findViewById(list);
    }

    @Test
    public void screensWhoseViewIsMadeAgainListEachWallpaperOnceAndCloseTheirCursor() throws Exception {
        MainActivity activity = AppHost.launch();
        like(HomeTest.tile(HomeTest.row(activity, R.id.rv_home_categoryone), 0), R.id.button_home_fav);
        activity.findViewById(R.id.btnHomeCategoryOneView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 19 is Nature's 18 wallpapers plus the trailing spinner, so the rebuild adds no rows.
        assertEquals(19, makeViewAgain(activity, R.id.rv_wall_by_cat).getAdapter().getItemCount());

        openScreen(activity, R.id.action_latest);
        assertEquals(42, makeViewAgain(activity, R.id.rvLatestWallpaperList).getAdapter().getItemCount());
        // Reflection reads the private field cursorLatest, so the field name here must match
        // FragmentLatest's.
        Field cursor = FragmentLatest.class.getDeclaredField("cursorLatest");
        cursor.setAccessible(true);
        assertTrue(((Cursor) cursor.get(HomeTest.shown(activity))).isClosed());

        openScreen(activity, R.id.action_wallpapers);
        // The Wallpapers screen uses the list id rvLatestWallpaperList too and still has 48 items
        // after the rebuild; Favorites holds the one wallpaper liked at the start.
        assertEquals(48, makeViewAgain(activity, R.id.rvLatestWallpaperList).getAdapter().getItemCount());
        openScreen(activity, R.id.action_favorites);
        assertEquals(1, makeViewAgain(activity, R.id.rvFavoriteWallpaperList).getAdapter().getItemCount());
    }

    @Test
    public void licenceShowsTheLicenceText() throws Exception {
        MainActivity activity = AppHost.launch();
        // Licence's root view is not a RecyclerView, so openScreen returns null.
        assertNull(openScreen(activity, R.id.action_licence));
        assertTrue(HomeTest.shown(activity) instanceof FragmentLicence);
        View screen = HomeTest.shown(activity).getView();
        // The licence text is the root's first child, a TextView.
        assertEquals(activity.getString(R.string.licence_text),
                ((TextView) ((android.view.ViewGroup) screen).getChildAt(0)).getText().toString());
        assertTrue(screen.isShown());
    }
}
