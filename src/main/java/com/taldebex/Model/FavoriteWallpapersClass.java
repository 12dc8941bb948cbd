/*
 * Holds one wallpaper's fields, set all at once by a ten-argument constructor or one by one
 * through setters. DatabaseHandler.addLatestFavorite reads the getters to build a favorites-table
 * row. new_icon and orientation are Integer so they can be null, and that insert method checks
 * orientation for null before writing it.
 */
package com.taldebex.Model;

import java.io.Serializable;

/**
 * Every field is a String or an Integer, both serializable, so an instance can be written with
 * Java serialization as it stands.
 */
public class FavoriteWallpapersClass implements Serializable {
    private String image_id;
    private String type;
    private Integer new_icon;
    private String image_title;
    private String downloads;
    private String image_url;
    private String video_url;
    private String redirect_url;
    private Integer orientation;
    private String webview_url;

    /**
     * The argument order differs from the field order: orientation comes fourth, right after
     * new_icon, and the last argument is the webview URL. The empty-string assignments are
     * replaced by the arguments straight after, so a null argument leaves that field null.
     */
    public FavoriteWallpapersClass(String image_id, String type, Integer new_icon, Integer orientation, String image_title, String downloads, String image_url, String video_url, String redirect_url, String webviewUrl) {
        this.image_id = "";
        this.type = "";
        this.image_title = "";
        this.downloads = "";
        this.image_url = "";
        this.video_url = "";
        this.redirect_url = "";
        this.webview_url = "";
        this.image_id = image_id;
        this.type = type;
        this.new_icon = new_icon;
        this.orientation = orientation;
        this.image_title = image_title;
        this.downloads = downloads;
        this.image_url = image_url;
        this.video_url = video_url;
        this.redirect_url = redirect_url;
        this.webview_url = webviewUrl;
    }

    public String getImage_id() {
        return this.image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getNew_icon() {
        return this.new_icon;
    }

    public void setNew_icon(Integer new_icon) {
        this.new_icon = new_icon;
    }

    public String getImage_title() {
        return this.image_title;
    }

    public void setImage_title(String image_title) {
        this.image_title = image_title;
    }

    public String getDownloads() {
        return this.downloads;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public String getImage_url() {
        return this.image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getVideo_url() {
        return this.video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getRedirect_url() {
        return this.redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public Integer getOrientation() {
        return this.orientation;
    }

    public void setOrientation(Integer orientation) {
        this.orientation = orientation;
    }

    public String getWebview_url() {
        return this.webview_url;
    }

    public void setWebview_url(String webview_url) {
        this.webview_url = webview_url;
    }
}
