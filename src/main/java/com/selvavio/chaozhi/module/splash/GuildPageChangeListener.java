/*
 * Toggles the guide's start button as pages change. It keeps the activity, to look the button up,
 * and the page count that GuildActivity used to build the pages.
 */
package com.selvavio.chaozhi.module.splash;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selvavio.chaozhi.ViewIds;

public final class GuildPageChangeListener
        implements ViewPager.OnPageChangeListener {
    final GuildActivity activity;
    final int pageCount;

    GuildPageChangeListener(int pageCount, GuildActivity guildActivity) {
        this.pageCount = pageCount;
        this.activity = guildActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    //检测滑动界面 最后一页才显示入口
    @Override
    public void onPageSelected(int position) {
        // With pageCount 4, only position 3 shows the button. Every other position uses GONE, so
        // the button takes no layout space there.
        if (position == this.pageCount - 1) {
            ((TextView) this.activity.findViewById(ViewIds.guildStartButton)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) this.activity.findViewById(ViewIds.guildStartButton)).setVisibility(View.GONE);
        }
    }
}
