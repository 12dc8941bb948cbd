/*
 * Stores wallpaper records in a local SQLite database with two tables that have identical columns:
 * a favorites table and a latest-wallpapers table. Favorites are added one at a time from model
 * objects, looked up by image id and deleted by image id. The latest table is filled in bulk from
 * a JSON array string and emptied in one call. Reads come back as raw cursors, or, for the latest
 * table, as a list of WallpapersClass built row by row. Every method gets the database through the
 * SQLiteOpenHelper getters, which run onCreate on first open.
 */
package com.taldebex.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.taldebex.Model.FavoriteWallpapersClass;
import com.taldebex.Model.WallpapersClass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static String DB_NAME = "cinemalwp.db";
    /**
     * Raising this number makes the helper call onUpgrade on the next open, which drops both
     * tables and discards every stored favorite and latest wallpaper.
     */
    static final int DB_VERSION = 1;
    private final Context context;



    public DatabaseHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    ///////////  Database Tables Name

    private static String TAG_ID = "id";
    /**
     * The two table names; both tables use the column constants below, so every insert and query
     * method shares them.
     */
    private static final String USER_FAV_IMAGE_TABLE = "user_fav_image_table";
    private static final String LATEST_WALLPAPER_TABLE = "latest_wallpaper_table";
    /**
     * Column names used by both tables. The key column is TAG_ID, an autoincrement integer whose
     * ascending order is the insertion order that the read methods sort by.
     */
    private static final String FAV_IMAGE_SERIAL_NO = "fav_image_serial_number";
    private static final String FAV_IMAGE_ID = "fav_image_id";
    private static final String FAV_IMAGE_TYPE = "fav_image_type";
    private static final String FAV_IMAGE_NEW_ICON = "fav_image_new_icon";
    private static final String FAV_IMAGE_TITLE = "fav_image_title";
    private static final String FAV_IMAGE_DOWNLOADS = "fav_image_downloads";
    private static final String FAV_IMAGE_URL = "fav_image_url";
    private static final String FAV_IMAGE_VIDEO_URL = "fav_image_video_url";
    private static final String FAV_IMAGE_ORIENTATION = "fav_image_orientation";
    private static final String FAV_IMAGE_WEBVIEW_URL = "fav_image_webview_url";
    private static final String FAV_IMAGE_REDIRECT_URL = "fav_image_redirect_url";

    //////////// Table Create Statements


    private static final String CREATE_TABLE_FAV_IMAGE = "create table " + USER_FAV_IMAGE_TABLE + "(" + TAG_ID +
            " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            FAV_IMAGE_ID + " TEXT, " +
            FAV_IMAGE_TYPE + " TEXT, " +
            FAV_IMAGE_NEW_ICON + " INTEGER, " +
            FAV_IMAGE_TITLE + " TEXT, " +
            FAV_IMAGE_DOWNLOADS + " TEXT, " +
            FAV_IMAGE_URL + " TEXT, " +
            FAV_IMAGE_VIDEO_URL + " TEXT, " +
            FAV_IMAGE_ORIENTATION + " INTEGER, " +
            FAV_IMAGE_WEBVIEW_URL + " TEXT, " +
            FAV_IMAGE_REDIRECT_URL + " TEXT);";


    /**
     * Same layout as the favorites table. Neither table has a unique constraint on FAV_IMAGE_ID,
     * so the same image id can be stored twice. new_icon and orientation are INTEGER columns, so
     * SQLite's integer affinity stores numeric text such as "1" as the integer 1.
     */
    private static final String CREATE_TABLE_LATEST_WALLPAPER = "create table " + LATEST_WALLPAPER_TABLE + "(" + TAG_ID +
            " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            FAV_IMAGE_ID + " TEXT, " +
            FAV_IMAGE_TYPE + " TEXT, " +
            FAV_IMAGE_NEW_ICON + " INTEGER, " +
            FAV_IMAGE_TITLE + " TEXT, " +
            FAV_IMAGE_DOWNLOADS + " TEXT, " +
            FAV_IMAGE_URL + " TEXT, " +
            FAV_IMAGE_VIDEO_URL + " TEXT, " +
            FAV_IMAGE_ORIENTATION + " INTEGER, " +
            FAV_IMAGE_WEBVIEW_URL + " TEXT, " +
            FAV_IMAGE_REDIRECT_URL + " TEXT);";



    /**
     * onCreate method is called for once.
     * this is called when database is created
     */

    @Override
        public void onCreate(SQLiteDatabase db) {
            // If the first CREATE throws, the second is skipped and the exception is only printed,
            // so onCreate still returns normally.
            try {
                db.execSQL(CREATE_TABLE_FAV_IMAGE);
                db.execSQL(CREATE_TABLE_LATEST_WALLPAPER);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped and rebuilt, so an upgrade keeps no saved rows; oldVersion and
        // newVersion are not consulted.
        db.execSQL("drop table if exists " + USER_FAV_IMAGE_TABLE);
        db.execSQL("drop table if exists " + LATEST_WALLPAPER_TABLE);
        onCreate(db);
    }

    /**
     * Inserting a user favorite image in Database
     */
    public void addtoFavorite(WallpapersClass favoriteWallpapers){
        // Only NumberFormatException is caught here, and any other runtime exception reaches the
        // caller. The row id or -1 returned by insert is ignored.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(FAV_IMAGE_ID, favoriteWallpapers.getImage_id());
            values.put(FAV_IMAGE_TYPE, favoriteWallpapers.getType());
            values.put(FAV_IMAGE_NEW_ICON, favoriteWallpapers.getNew_icon());
            values.put(FAV_IMAGE_TITLE, favoriteWallpapers.getImage_title());
            values.put(FAV_IMAGE_DOWNLOADS, favoriteWallpapers.getDownloads());
            values.put(FAV_IMAGE_URL, favoriteWallpapers.getImage_url());
            values.put(FAV_IMAGE_VIDEO_URL, favoriteWallpapers.getVideo_url());
            // Optional fields are put only when non-null, so a missing orientation, webview URL or
            // redirect URL leaves that column NULL in the row.
            if (favoriteWallpapers.getOrientation() != null) {
                values.put(FAV_IMAGE_ORIENTATION, favoriteWallpapers.getOrientation());
            }
            if (favoriteWallpapers.getWebview_url() != null) {
                values.put(FAV_IMAGE_WEBVIEW_URL, favoriteWallpapers.getWebview_url());
            }
            if (favoriteWallpapers.getRedirect_url() != null) {
                values.put(FAV_IMAGE_REDIRECT_URL, favoriteWallpapers.getRedirect_url());
            }
            // The insert is unconditional, so adding the same image id twice yields two rows;
            // ifImageExists is the method that detects an existing one.
            db.insert(USER_FAV_IMAGE_TABLE, null, values);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        // This sits after the try block, so it logs whether or not the insert succeeded.
        Log.e("Add_ID", favoriteWallpapers.getImage_id()+"_"+favoriteWallpapers.getRedirect_url()+"_");
    }

    /**
     * Uses the same column mapping as addtoFavorite but reads from a FavoriteWallpapersClass, and
     * it also writes into the favorites table.
     */
    public void addLatestFavorite(FavoriteWallpapersClass favoriteWallpapers){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(FAV_IMAGE_ID, favoriteWallpapers.getImage_id());
            values.put(FAV_IMAGE_TYPE, favoriteWallpapers.getType());
            values.put(FAV_IMAGE_NEW_ICON, favoriteWallpapers.getNew_icon());
            values.put(FAV_IMAGE_TITLE, favoriteWallpapers.getImage_title());
            values.put(FAV_IMAGE_DOWNLOADS, favoriteWallpapers.getDownloads());
            values.put(FAV_IMAGE_URL, favoriteWallpapers.getImage_url());
            values.put(FAV_IMAGE_VIDEO_URL, favoriteWallpapers.getVideo_url());
            if (favoriteWallpapers.getOrientation() != null) {
                values.put(FAV_IMAGE_ORIENTATION, favoriteWallpapers.getOrientation());
            }
            if (favoriteWallpapers.getWebview_url() != null) {
                values.put(FAV_IMAGE_WEBVIEW_URL, favoriteWallpapers.getWebview_url());
            }
            if (favoriteWallpapers.getRedirect_url() != null) {
                values.put(FAV_IMAGE_REDIRECT_URL, favoriteWallpapers.getRedirect_url());
            }
            db.insert(USER_FAV_IMAGE_TABLE, null, values);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        Log.e("Add_ID", favoriteWallpapers.getImage_id()+"_"+favoriteWallpapers.getRedirect_url()+"_");
    }

    /**
     * Parses a JSON array of wallpaper objects and inserts one row per element into the
     * latest-wallpapers table, in array order. Each insert is separate, with no transaction, and
     * existing rows are kept, so calling deleteLatestWallpaper first is what makes this a replace
     * instead of an append.
     */
    public void addtoLatestWallpaper(String wallpapersJson) {
         /*
     we are getting writable db because we want to insert values in it.
     */
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                // Text that is not a JSON array throws JSONException here, and nothing is
                // inserted.
                JSONArray ja = new JSONArray(wallpapersJson);

                for (int ii = 0; ii < ja.length(); ii++) {

                    JSONObject jsonObject = ja.optJSONObject(ii);
                    ContentValues values = new ContentValues();

                    // The seven keys read with getString are required. A missing one throws
                    // JSONException, which is caught outside the loop, so that element and all
                    // later ones are skipped while earlier inserts stay. For example, if element 2
                    // of 5 lacks "type", rows 0 and 1 are stored and rows 2 to 4 are not.
                    values.put(FAV_IMAGE_ID, jsonObject.getString("image_id"));
                    values.put(FAV_IMAGE_TYPE, jsonObject.getString("type"));
                    values.put(FAV_IMAGE_NEW_ICON, jsonObject.getString("new_icon"));
                    values.put(FAV_IMAGE_TITLE, jsonObject.getString("image_title"));
                    values.put(FAV_IMAGE_DOWNLOADS, jsonObject.getString("downloads"));
                    values.put(FAV_IMAGE_URL, jsonObject.getString("image_url"));
                    values.put(FAV_IMAGE_VIDEO_URL, jsonObject.getString("video_url"));
                    // For the optional keys, an absent key or a JSON null leaves the column NULL.
                    // The isNull check matters because getString on a JSON null returns the text
                    // "null".
                    if (jsonObject.has("orientation") && !jsonObject.isNull("orientation")) {
                        values.put(FAV_IMAGE_ORIENTATION, jsonObject.getString("orientation"));
                    }
                    if (jsonObject.has("webview_url") && !jsonObject.isNull("webview_url")) {
                        values.put(FAV_IMAGE_WEBVIEW_URL, jsonObject.getString("webview_url"));
                    }
                    if (jsonObject.has("redirect_url") && !jsonObject.isNull("redirect_url")) {
                        values.put(FAV_IMAGE_REDIRECT_URL, jsonObject.getString("redirect_url"));
                    }
                    db.insert(LATEST_WALLPAPER_TABLE, null, values);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    /**
     * Checks whether an image is already stored as a favorite.
     */
    public boolean ifImageExists(String imageId) {
        // Returns true when one or more favorite rows have this image id. Only the row count is
        // used, and the cursor is closed before returning.
        SQLiteDatabase db = this.getWritableDatabase();
        boolean exists = false;
        Cursor c = db.rawQuery("SELECT " + FAV_IMAGE_ID + " FROM " + USER_FAV_IMAGE_TABLE + " WHERE " + FAV_IMAGE_ID + "= ?", new String[]{String.valueOf(imageId)});
        exists = (c.getCount() > 0);
        c.close();
        return exists;
    }

    /**
     * Delete favorite Image.
     */
    public void deleteFavoriteImage(String strImageId) {
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            // Deletes every favorites row with this id, including duplicates left by repeated
            // addtoFavorite calls. Any exception is swallowed, and the method simply returns.
            db.delete(USER_FAV_IMAGE_TABLE, FAV_IMAGE_ID + "=?", new String[]{String.valueOf(strImageId)});
            Log.e("strImageId: ", strImageId);
            // Closes the helper's database; a later getWritableDatabase or getReadableDatabase
            // call on this helper opens it again.
            db.close();

        } catch (Exception e) {
        }
    }

    public void deleteLatestWallpaper() {

            SQLiteDatabase db = this.getWritableDatabase();
            // A null where clause deletes every row of the latest-wallpapers table. Unlike most of
            // the write methods, this one catches no exceptions.
            db.delete(LATEST_WALLPAPER_TABLE, null, null);
            System.out.println("Deleted" );
            db.close();


    }

    /**
     * Get favorite wallpaper from Database.
     */
    public Cursor getFavoriteWallpaper() {
        // Returns an open cursor over all favorites in insertion order, and the caller must close
        // it. The projection puts orientation right after new_icon, which differs from the table's
        // column order, so a caller reading by column index depends on this list.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(USER_FAV_IMAGE_TABLE, new String[]{TAG_ID,
                FAV_IMAGE_ID, FAV_IMAGE_TYPE, FAV_IMAGE_NEW_ICON, FAV_IMAGE_ORIENTATION,
                FAV_IMAGE_TITLE, FAV_IMAGE_DOWNLOADS, FAV_IMAGE_URL, FAV_IMAGE_VIDEO_URL,
                FAV_IMAGE_REDIRECT_URL, FAV_IMAGE_WEBVIEW_URL}, null, null, null, null, TAG_ID + " ASC");
        return cursor;
    }

    /**
     * Uses the same projection and ordering as getFavoriteWallpaper, over the latest-wallpapers
     * table; the caller must close the returned cursor.
     */
    public Cursor getLatestWallpapers(){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(LATEST_WALLPAPER_TABLE, new String[]{TAG_ID,
                FAV_IMAGE_ID, FAV_IMAGE_TYPE, FAV_IMAGE_NEW_ICON, FAV_IMAGE_ORIENTATION,
                FAV_IMAGE_TITLE, FAV_IMAGE_DOWNLOADS, FAV_IMAGE_URL, FAV_IMAGE_VIDEO_URL,
                FAV_IMAGE_REDIRECT_URL, FAV_IMAGE_WEBVIEW_URL}, null, null, null, null, TAG_ID + " ASC");
        return cursor;
    }


    /**
     * Get Latest Wallpapers class
     */

    public ArrayList<WallpapersClass> getLatestWallpaper(){
        // Builds the list in ascending id, which is JSON insertion order. If the table is empty or
        // an exception occurs, it returns whatever was built so far, which may be an empty list.
        ArrayList<WallpapersClass> latestWallpaper = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(LATEST_WALLPAPER_TABLE, new String[]{TAG_ID,
                    FAV_IMAGE_ID, FAV_IMAGE_TYPE, FAV_IMAGE_NEW_ICON, FAV_IMAGE_ORIENTATION,
                    FAV_IMAGE_TITLE, FAV_IMAGE_DOWNLOADS, FAV_IMAGE_URL, FAV_IMAGE_VIDEO_URL,
                    FAV_IMAGE_REDIRECT_URL, FAV_IMAGE_WEBVIEW_URL}, null, null, null, null, TAG_ID + " ASC");
            if (cursor!=null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Visits exactly getCount rows, calling moveToNext after each one. Columns are
                // looked up by name, so the projection order does not matter here.
                for (int i = 0; i < cursor.getCount(); i++) {
                    WallpapersClass wallpaper = new WallpapersClass();
                    Log.e("Letssss", cursor.getString(cursor.getColumnIndex(FAV_IMAGE_ID))+"_");
                    wallpaper.setImage_id(cursor.getString(cursor.getColumnIndex(FAV_IMAGE_ID)));
                    wallpaper.setType(cursor.getString(cursor.getColumnIndex(FAV_IMAGE_TYPE)));
                    wallpaper.setNew_icon(cursor.getInt(cursor.getColumnIndex(FAV_IMAGE_NEW_ICON)));
                    wallpaper.setOrientation(cursor.getInt(cursor.getColumnIndex(FAV_IMAGE_ORIENTATION)));
                    wallpaper.setImage_title(cursor.getString(cursor.getColumnIndex(FAV_IMAGE_TITLE)));
                    wallpaper.setDownloads(cursor.getString(cursor.getColumnIndex(FAV_IMAGE_DOWNLOADS)));
                    wallpaper.setImage_url(cursor.getString(cursor.getColumnIndex(FAV_IMAGE_URL)));
                    wallpaper.setVideo_url(cursor.getString(cursor.getColumnIndex(FAV_IMAGE_VIDEO_URL)));
                    wallpaper.setRedirect_url(cursor.getString(cursor.getColumnIndex(FAV_IMAGE_REDIRECT_URL)));
                    wallpaper.setWebview_url(cursor.getString(cursor.getColumnIndex(FAV_IMAGE_WEBVIEW_URL)));
                    latestWallpaper.add(wallpaper);
                    cursor.moveToNext();
                }
                Log.e("Latest_Sizeee", latestWallpaper.size()+"_");
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    return latestWallpaper;
    }
}
