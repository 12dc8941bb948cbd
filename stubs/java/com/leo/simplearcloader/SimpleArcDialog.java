/*
 * Stand-in for the simple-arc-loader library's dialog (not served by any registry here): a plain
 * spinner in the configured colour beside the configured text.
 */
package com.leo.simplearcloader;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SimpleArcDialog extends Dialog {

    private final ProgressBar progressBar;
    private final TextView textView;

    public SimpleArcDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(progressBar);
        layout.addView(textView);
        setContentView(layout);
    }

    public void setConfiguration(ArcConfiguration configuration) {
        // Only the first colour is used here, unlike the library's loader, which draws its arcs in
        // the configured colours.
        if (configuration.getColors().length > 0) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(configuration.getColors()[0]));
        }
        textView.setText(configuration.getText());
    }
}
