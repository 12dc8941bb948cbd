/*
 * Plays the file named by Constants.videoUrl as a live wallpaper. Each engine builds a MediaPlayer
 * when its surface appears, plays it on that surface looping and muted, pauses and resumes it as
 * visibility changes, and releases it when the surface goes. The path is read only when the
 * surface is created, so it has to be set before the wallpaper starts.
 */
package com.taldebex.Utility;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * Live wallpaper that plays the video at Constants.videoUrl on a loop, without sound.
 */
public class MovieLiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new MovieEngine();
    }

    class MovieEngine extends Engine {
        MediaPlayer mediaPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // prepare() runs synchronously, so start() follows only once the file is ready; on any
            // failure the player is dropped and mediaPlayer stays null.
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setSurface(holder.getSurface());
                mediaPlayer.setDataSource(Constants.videoUrl);
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                Log.e("MovieLiveWallpaper", "Cannot play " + Constants.videoUrl, e);
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // A null player, after a failed start or a destroyed surface, makes visibility changes
            // do nothing.
            if (mediaPlayer == null) {
                return;
            }
            if (visible) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Releasing and clearing the field lets the next surface build a fresh player and
            // keeps onVisibilityChanged away from a released one.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
