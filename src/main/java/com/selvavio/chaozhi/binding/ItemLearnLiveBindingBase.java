/*
 * Holds the six views of a live row that a concrete binding fills, plus the model it binds.
 * Callers can reach the views and set the model through this type without knowing the concrete
 * class. The constructor only stores the views it is given and passes localFieldCount to
 * ViewDataBinding, which sizes the table of observable slots.
 */
package com.selvavio.chaozhi.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selvavio.chaozhi.module.home.viewmodel.LiveItemViewModel;

/**
 * The views of item_learn_live that ItemLearnLiveBinding binds, and its variable.
 */
public abstract class ItemLearnLiveBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView confirmView;
    @NonNull
    public final TextView extraView;
    @NonNull
    public final TextView teacherView;
    @NonNull
    public final TextView startTimeView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Written by the subclass's setItemViewModel and read at the start of each binding pass. Null
     * is allowed, and with null the subclass clears the row's views.
     */
    @Nullable
    protected LiveItemViewModel itemViewModel;

    protected ItemLearnLiveBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TextView confirmView, TextView extraView, TextView teacherView, TextView startTimeView
            , TextView titleView, LinearLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.confirmView = confirmView;
        this.extraView = extraView;
        this.teacherView = teacherView;
        this.startTimeView = startTimeView;
        this.titleView = titleView;
        this.rootLayout = rootLayout;
    }

    public abstract void setItemViewModel(@Nullable LiveItemViewModel itemModel);
}
