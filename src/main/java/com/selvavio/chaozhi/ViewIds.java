/*
 * Gives readable names to view ids from the app's layouts, grouped by screen. Each constant is
 * simply the int of its R.id entry, so a lookup with it finds exactly the view carrying that id.
 * Removing an id from every layout removes its R.id entry and stops this class from compiling.
 */
package com.selvavio.chaozhi;

/** Names the screens use for view ids; each stands for the {@link R.id} of that view. */
public final class ViewIds {
    // splash, guide, home screen
    public static final int guildViewPager = R.id.vp_guide;
    public static final int guildStartButton = R.id.guide_start;
    public static final int bottomNavigation = R.id.navigation;

    // login
    public static final int phoneText = R.id.phone;
    /**
     * The four code fields are separate views, in the order text1 to text4.
     */
    public static final int codeFirst = R.id.text1;
    public static final int codeSecond = R.id.text2;
    public static final int codeThird = R.id.text3;
    public static final int codeFourth = R.id.text4;
    public static final int countdownText = R.id.des;

    // home and learn tabs
    public static final int banner = R.id.home_banner;
    public static final int swipeRefresh = R.id.refreshLayout;
    public static final int activityLayout = R.id.layout_activity;
    public static final int activityRecycler = R.id.activity_recycler;
    public static final int newsLayout = R.id.layout_news;
    public static final int newsRecycler = R.id.day_news_recycler;
    /**
     * Field names and id names differ here, as with layout_class and course; search the layouts by
     * the R.id name when tracing a view.
     */
    public static final int productLayout = R.id.layout_class;
    public static final int productRecycler = R.id.course;
    public static final int teacherLayout = R.id.layout_teacher;
    public static final int teacherContainer = R.id.home_teachers;
    public static final int videoLayout = R.id.video_layout;
    public static final int weikeLayout = R.id.layout_wk;
    public static final int courseRecyclerView = R.id.recyclerView;
    public static final int liveRecyclerView = R.id.recyclerViewLive;
    public static final int productRecyclerView = R.id.recyclerViewCourse;
    public static final int webView = R.id.webView;

    // web
    public static final int titleBar = R.id.titleBar;
    public static final int titleText = R.id.tv_title;

    // settings
    public static final int activity_reset_account_desc_text = R.id.titleName;
    public static final int activity_reset_account_desc = R.id.titleDes;
    public static final int activity_reset_account_delete = R.id.delete;
    public static final int activity_reset_account_finish = R.id.close;

    // data library
    public static final int dataLibraryList = R.id.myDataLibrary;
    public static final int videoList = R.id.myVideo;
    public static final int dataLibraryTitle = R.id.tv_content_title;
    public static final int videoTitle = R.id.tv_playback_title;
    public static final int videoSpace = R.id.space;
    public static final int emptyView = R.id.empty_view;
    public static final int pdfView = R.id.pdf;
    public static final int pageText = R.id.tv_page;

    /**
     * Holds only constants, so no instance is ever made.
     */
    private ViewIds() {
    }
}
