package com.selvavio.chaozhi;

/** Names the screens use for view ids; each stands for the {@link R.id} of that view. */
public final class ViewIds {
    // splash, guide, home screen

    // login

    // home and learn tabs

    // web
    public static final int titleBar = R.id.titleBar;
    public static final int titleText = R.id.tv_title;

    // settings

    // data library

    private ViewIds() {
    }
}
