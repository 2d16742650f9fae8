package com.selvavio.chaozhi;

/** Names the screens use for view ids; each stands for the {@link R.id} of that view. */
public final class ViewIds {
    // splash, guide, home screen
    public static final int guildViewPager = R.id.vp_guide;
    public static final int guildStartButton = R.id.guide_start;
    public static final int bottomNavigation = R.id.navigation;

    // login

    // home and learn tabs

    // web

    // settings

    // data library

    private ViewIds() {
    }
}
