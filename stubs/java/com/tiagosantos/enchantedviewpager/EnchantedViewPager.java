/*
 * Stand-in for the enchanted-view-pager library (not served by any registry here): a support
 * ViewPager that, after useScale, shows the pages beside the current one smaller.
 */
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class EnchantedViewPager extends ViewPager {

    private static final float SIDE_PAGE_SCALE = 0.85f;

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void useScale() {
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float scale = 1 - (1 - SIDE_PAGE_SCALE) * Math.min(1, Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }
}
