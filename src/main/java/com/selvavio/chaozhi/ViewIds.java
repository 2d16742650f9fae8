package com.selvavio.chaozhi;

/** Names the screens use for view ids; each stands for the {@link R.id} of that view. */
public final class ViewIds {
    // splash, guide, home screen

    // login
    public static final int phoneText = R.id.phone;
    public static final int codeFirst = R.id.text1;
    public static final int codeSecond = R.id.text2;
    public static final int codeThird = R.id.text3;
    public static final int codeFourth = R.id.text4;
    public static final int countdownText = R.id.des;

    // home and learn tabs

    // web

    // settings

    // data library

    private ViewIds() {
    }
}
