/*
 * Stand-in for the simple-arc-loader library's settings (not served by any registry here): the
 * colours and the text of the progress dialog.
 */
package com.leo.simplearcloader;

import android.content.Context;

public class ArcConfiguration {

    private int[] colors = new int[0];
    private String text = "";

    public ArcConfiguration(Context context) {
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int[] getColors() {
        return colors;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
