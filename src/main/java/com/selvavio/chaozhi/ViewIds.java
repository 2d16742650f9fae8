package com.selvavio.chaozhi;

/** Names the screens use for view ids; each stands for the {@link R.id} of that view. */
public final class ViewIds {
    // splash, guide, home screen

    // login

    // home and learn tabs

    // web

    // settings

    // data library
    public static final int dataLibraryList = R.id.myDataLibrary;
    public static final int videoList = R.id.myVideo;
    public static final int dataLibraryTitle = R.id.tv_content_title;
    public static final int videoTitle = R.id.tv_playback_title;
    public static final int videoSpace = R.id.space;
    public static final int emptyView = R.id.empty_view;
    public static final int pdfView = R.id.pdf;
    public static final int pageText = R.id.tv_page;

    private ViewIds() {
    }
}
