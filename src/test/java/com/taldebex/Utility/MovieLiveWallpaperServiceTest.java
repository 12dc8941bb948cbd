/*
 * Checks under Robolectric that the wallpaper engine, once given a surface, sets the chosen clip
 * as its player's data source, loops it and plays it. It also checks that hiding the wallpaper
 * stops playback and showing it again restarts it. WallpaperSurface is a minimal SurfaceHolder
 * that only supplies a real Surface, and every other member does nothing or returns an empty
 * value.
 */
package com.taldebex.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Job 15: the live wallpaper plays the chosen video on a loop on the wallpaper's surface.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieLiveWallpaperServiceTest {

    /**
     * The wallpaper's surface, which the system hands to the engine.
     */
    static class WallpaperSurface implements SurfaceHolder {
        /**
         * A Surface built on a SurfaceTexture gives the engine a non-null surface without any
         * window behind it.
         */
        final Surface surface = new Surface(new SurfaceTexture(0));

        public Surface getSurface() {
            return surface;
        }

        public void addCallback(Callback callback) {
        }

        public void removeCallback(Callback callback) {
        }

        public boolean isCreating() {
            return false;
        }

        public void setType(int type) {
        }

        public void setFixedSize(int width, int height) {
        }

        public void setSizeFromLayout() {
        }

        public void setFormat(int format) {
        }

        public void setKeepScreenOn(boolean screenOn) {
        }

        /**
         * No canvas is offered, so anything that tries to draw through this holder gets null.
         */
        public Canvas lockCanvas() {
            return null;
        }

        public Canvas lockCanvas(Rect dirty) {
            return null;
        }

        public void unlockCanvasAndPost(Canvas canvas) {
        }

        public Rect getSurfaceFrame() {
            return new Rect();
        }
    }

    @Test
    public void enginePlaysTheChosenVideoOnALoopWhileVisible() {
        // The path is set before the engine exists, so the data source asserted below is built
        // from the same value.
        Constants.videoUrl = Constants.path + "/clip.mp4";
        // Robolectric's shadow player rejects a data source that has no registered media info, so
        // this registers a 1000 ms clip that prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constants.videoUrl), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // onCreateEngine is declared to return a plain WallpaperService.Engine, hence the cast.
        MovieLiveWallpaperService.MovieEngine engine = (MovieLiveWallpaperService.MovieEngine)
                Robolectric.setupService(MovieLiveWallpaperService.class).onCreateEngine();

        // The callback is called directly because no system wallpaper manager attaches the engine
        // in this test.
        engine.onSurfaceCreated(new WallpaperSurface());
        ShadowMediaPlayer player = shadowOf(engine.mediaPlayer);
        assertEquals(DataSource.toDataSource(Constants.videoUrl), player.getDataSource());
        assertTrue(engine.mediaPlayer.isLooping());
        assertTrue(engine.mediaPlayer.isPlaying());

        // Hiding and then showing must stop and then restart playback on the same player object.
        engine.onVisibilityChanged(false);
        assertFalse(engine.mediaPlayer.isPlaying());
        engine.onVisibilityChanged(true);
        assertTrue(engine.mediaPlayer.isPlaying());
    }
}
