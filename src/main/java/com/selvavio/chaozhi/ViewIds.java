package com.selvavio.chaozhi;

/** Names the screens use for view ids; each stands for the {@link R.id} of that view. */
public final class ViewIds {
    // splash, guide, home screen

    // login

    // home and learn tabs

    // web

    // settings

    // data library

    private ViewIds() {
    }
}
