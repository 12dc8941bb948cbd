package com.taldebex.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.taldebex.Database.DatabaseHandler;
import com.taldebex.R;
import com.taldebex.Utility.Utility;
import com.taldebex.fragment.FragmentFavorite;
import com.taldebex.fragment.FragmentHome;
import com.taldebex.fragment.FragmentLatest;
import com.taldebex.fragment.FragmentLicence;
import com.taldebex.fragment.WallpaperFragment;

/**
 * The start screen. It holds one screen at a time in R.id.frame_layout, Home first, and the
 * options menu switches between them.
 */
public class MainActivity extends AppCompatActivity {

    DatabaseHandler databaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be ready before any layout with a SimpleDraweeView is inflated.
        Fresco.initialize(this);
        setContentView(R.layout.activity_main);
        databaseHandler = new DatabaseHandler(this);

        // Home is added without a back stack entry: FragmentHome finds the shown fragment at the
        // index of the back stack count.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, new FragmentHome()).commit();
        }
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Only a category opened from Home adds an entry, so an empty stack shows Home.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getSupportActionBar().setTitle(getAppTitle());
                }
            }
        });
        getSupportActionBar().setTitle(getAppTitle());
    }

    /**
     * The app title that the catalogue sent, or the built-in name before the first load.
     */
    String getAppTitle() {
        String appName = Utility.getPrefString(this, "app_name");
        return Utility.validString(appName) ? appName : getString(R.string.app_name);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        String title = item.getTitle().toString();
        switch (item.getItemId()) {
            case R.id.action_home:
                fragment = new FragmentHome();
                title = getAppTitle();
                break;
            case R.id.action_latest:
                fragment = new FragmentLatest();
                break;
            case R.id.action_wallpapers:
                fragment = new WallpaperFragment();
                Bundle bundle = new Bundle();
                bundle.putString("data", new Gson().toJson(databaseHandler.getLatestWallpaper()));
                fragment.setArguments(bundle);
                break;
            case R.id.action_favorites:
                fragment = new FragmentFavorite();
                break;
            case R.id.action_licence:
                fragment = new FragmentLicence();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commit();
        getSupportActionBar().setTitle(title);
        return true;
    }

    /**
     * Home asks for its permissions through this activity, so the answer arrives here and is
     * handed on to the screens it holds.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
