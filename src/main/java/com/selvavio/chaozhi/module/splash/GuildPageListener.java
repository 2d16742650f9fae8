/*
 * Shows the guide's start button only on the last page. When the ViewPager selects a page,
 * onPageSelected compares its index with pageCount minus one and toggles the activity's
 * guide_start view, which it finds through findViewCached. Scroll callbacks do nothing.
 */
package com.selvavio.chaozhi.module.splash;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selvavio.chaozhi.R;

public final class GuildPageListener implements ViewPager.OnPageChangeListener {
    final int pageCount;
    final GuildActivity activity;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With pageCount 3, only position 2 shows the button. A pageCount of 0 matches no
        // position.
        if (position == this.pageCount - 1) {
            ((TextView) this.activity.findViewCached(R.id.guide_start)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) this.activity.findViewCached(R.id.guide_start)).setVisibility(View.GONE);
        }

    }

    GuildPageListener(int pageCount, GuildActivity activity) {
        this.pageCount = pageCount;
        this.activity = activity;
    }
}
