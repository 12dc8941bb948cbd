/*
 * Stand-in for the enchanted-view-pager library's adapter (not served by any registry here): a
 * PagerAdapter over a list. enableCarrousel is recorded; this stand-in does not wrap around.
 */
package com.tiagosantos.enchantedviewpager;

import android.support.v4.view.PagerAdapter;

import java.util.List;

public abstract class EnchantedViewPagerAdapter extends PagerAdapter {

    private final List<?> items;
    private boolean carrousel;

    public EnchantedViewPagerAdapter(List<?> items) {
        this.items = items;
    }

    public void enableCarrousel() {
        carrousel = true;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
