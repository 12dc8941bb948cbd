/*
 * Launches the app in a fixed 360×800dp xhdpi configuration with native graphics. It waits until
 * Picasso has filled the category strip's images, checks the shown names against catalog.json, and
 * draws the window's decor view into a bitmap saved as target/start.png.
 */
package com.taldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taldebex.Activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: the app opens on its home screen filled from the catalogue stand-in, and a
 * screenshot of it is saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class StartTest {

    @Test
    public void opensOnTheHomeScreenWithTheCatalogue() throws Exception {
        MainActivity activity = AppHost.launch();
        // The wait needs at least one strip child, because stripImagesLoaded returns true for an
        // empty strip.
        final RecyclerView strip = activity.findViewById(R.id.rv_home_cat);
        // Let Picasso deliver the images before the screen is drawn.
        AppHost.waitUntil(() -> strip.getChildCount() > 0 && stripImagesLoaded(strip));

        // Expected names come from the catalogue file, not literals. The first category names row
        // one and strip tile 0; the eighth names row eight.
        JSONArray categories = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/catalog.json")),
                StandardCharsets.UTF_8)).getJSONArray("wallpaper_categories");
        assertEquals(categories.getJSONObject(0).getString("Name"),
                ((TextView) activity.findViewById(R.id.txtHomeCategoryOne)).getText().toString());
        assertEquals(categories.getJSONObject(7).getString("Name"),
                ((TextView) activity.findViewById(R.id.txtHomeCategoryEight)).getText().toString());
        assertEquals(categories.getJSONObject(0).getString("Name"),
                ((TextView) strip.getChildAt(0).findViewById(R.id.tv_cat_title)).getText().toString());
        assertEquals("Taldebex Wallpapers", activity.getSupportActionBar().getTitle().toString());

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and drawing into it renders the whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so FileOutputStream throws if the target
        // directory is missing.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    /**
     * Returns false as soon as any attached strip child's iv_cat has no drawable or one whose
     * intrinsic width is not 90. Returns true otherwise, including when there are no children at
     * all.
     */
    private static boolean stripImagesLoaded(RecyclerView strip) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            android.widget.ImageView image = strip.getChildAt(i).findViewById(R.id.iv_cat);
            if (image.getDrawable() == null || image.getDrawable().getIntrinsicWidth() != 90) {
                return false;
            }
        }
        return true;
    }
}
