/*
 * Holds one catalogue category as a plain bean: its name, its image, an integer cat_assets, and
 * its wallpapers as JSON text, each read and written through its own getter and setter.
 */
package com.taldebex.Model;

/**
 * One category of the catalogue. wallpapers holds the category's wallpapers as JSON array text.
 */
public class CategoryClass {
    /**
     * The string fields start as empty strings, so each getter returns "" rather than null until
     * its setter is called; cat_assets starts at 0.
     */
    private String Name = "";
    private String categoryImage = "";
    private int cat_assets;
    private String wallpapers = "";

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public int getCat_assets() {
        return cat_assets;
    }

    public void setCat_assets(int cat_assets) {
        this.cat_assets = cat_assets;
    }

    public String getWallpapers() {
        return wallpapers;
    }

    public void setWallpapers(String wallpapers) {
        this.wallpapers = wallpapers;
    }
}
