/*
 * Abstract base that holds the home screen's views as public final references plus a nullable
 * HomeViewModel, and leaves all binding logic to a subclass. The subclass passes each view,
 * already located in the inflated layout, through the constructor together with its observable
 * slot count. After construction these references are fixed for the life of the binding. Callers
 * supply the model through the abstract setViewModel, which the subclass implements.
 */
package com.selvavio.chaozhi.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selvavio.chaozhi.module.home.viewmodel.HomeViewModel;
import com.youth.banner.Banner;

/**
 * The views of fragment_home that FragmentHomeBinding binds or finds by id, and its variable.
 */
public abstract class HomeBindingBase extends ViewDataBinding {
    @NonNull
    public final RecyclerView dayNewsRecycler;
    @NonNull
    public final TextView videoTitleView;
    @NonNull
    public final TextView videoTeacherView;
    @NonNull
    public final ImageView videoImage;
    @NonNull
    public final RecyclerView course;
    @NonNull
    public final Banner homeBanner;
    @NonNull
    public final LinearLayout videoLayout;
    @NonNull
    public final LinearLayout layoutTeacher;
    @NonNull
    public final LinearLayout layoutNews;
    @NonNull
    public final LinearLayout layoutWk;
    @NonNull
    public final LinearLayout layoutActivity;
    @NonNull
    public final LinearLayout homeTeachers;
    @NonNull
    public final LinearLayout layoutClass;
    @NonNull
    public final Button listenButton;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView activityRecycler;
    @NonNull
    public final ImageView weikeCoverImage;
    @NonNull
    public final TextView weikePlayNumView;
    @NonNull
    public final TextView weikeTeacherView;

    /**
     * Protected so the implementing subclass can read and assign it. Java leaves it null until it
     * is assigned.
     */
    @Nullable
    protected HomeViewModel viewModel;

    protected HomeBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , RecyclerView dayNewsRecycler, TextView videoTitleView, TextView videoTeacherView, ImageView videoImage
            , RecyclerView course, Banner homeBanner, LinearLayout videoLayout, LinearLayout layoutTeacher
            , LinearLayout layoutNews, LinearLayout layoutWk, LinearLayout layoutActivity
            , LinearLayout homeTeachers, LinearLayout layoutClass, Button listenButton
            , SwipeRefreshLayout refreshLayout, RecyclerView activityRecycler, ImageView weikeCoverImage
            , TextView weikePlayNumView, TextView weikeTeacherView) {
        // localFieldCount sizes the parent's table of observable listeners, so it must exceed
        // every slot index the subclass passes to updateRegistration.
        super(bindingComponent, root, localFieldCount);
        this.dayNewsRecycler = dayNewsRecycler;
        this.videoTitleView = videoTitleView;
        this.videoTeacherView = videoTeacherView;
        this.videoImage = videoImage;
        this.course = course;
        this.homeBanner = homeBanner;
        this.videoLayout = videoLayout;
        this.layoutTeacher = layoutTeacher;
        this.layoutNews = layoutNews;
        this.layoutWk = layoutWk;
        this.layoutActivity = layoutActivity;
        this.homeTeachers = homeTeachers;
        this.layoutClass = layoutClass;
        this.listenButton = listenButton;
        this.refreshLayout = refreshLayout;
        this.activityRecycler = activityRecycler;
        this.weikeCoverImage = weikeCoverImage;
        this.weikePlayNumView = weikePlayNumView;
        this.weikeTeacherView = weikeTeacherView;
    }

    /**
     * Abstract, so each concrete binding decides how a new model marks itself dirty. The
     * annotation permits null.
     */
    public abstract void setViewModel(@Nullable HomeViewModel viewModel);
}
