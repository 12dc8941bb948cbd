/*
 * Holds one wallpaper's fields with plain getters and setters. DatabaseHandler reads them in
 * addtoFavorite and fills a fresh instance for each row in getLatestWallpaper. String fields start
 * as empty strings, new_icon and orientation start as null, and adPosition starts as false.
 */
package com.taldebex.Model;

import java.io.Serializable;

public class WallpapersClass implements Serializable {
    private String image_id = "";
    /**
     * Null by default; passing null to ContentValues.put in addtoFavorite stores NULL in the
     * new_icon column.
     */
    private Integer new_icon;
    private String image_title = "";
    private String downloads = "";
    private String image_url = "";
    private String type = "";
    private String video_url = "";
    /**
     * Name and adPosition have no matching columns in DatabaseHandler, so they are neither stored
     * nor restored there.
     */
    private String Name = "";
    private String redirect_url = "";
    private boolean adPosition;
    /**
     * Stays null unless it is set; addtoFavorite leaves the orientation column out when it is
     * null, so the row holds NULL.
     */
    private Integer orientation;
    private String webview_url = "";

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getNew_icon() {
        return new_icon;
    }

    public void setNew_icon(Integer new_icon) {
        this.new_icon = new_icon;
    }

    public String getImage_title() {
        return image_title;
    }

    public void setImage_title(String image_title) {
        this.image_title = image_title;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public boolean isAdPosition() {
        return adPosition;
    }

    public void setAdPosition(boolean adPosition) {
        this.adPosition = adPosition;
    }

    public Integer getOrientation() {
        return orientation;
    }

    public void setOrientation(Integer orientation) {
        this.orientation = orientation;
    }

    public String getWebview_url() {
        return webview_url;
    }

    public void setWebview_url(String webview_url) {
        this.webview_url = webview_url;
    }
}
