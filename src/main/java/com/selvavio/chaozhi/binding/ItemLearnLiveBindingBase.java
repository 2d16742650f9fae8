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
    public final TextView hintIcon;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView labelView;
    @NonNull
    public final LinearLayout rootLayout;

    @Nullable
    protected LiveItemViewModel itemViewModel;

    protected ItemLearnLiveBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TextView confirmView, TextView extraView, TextView hintIcon, TextView nameView
            , TextView labelView, LinearLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.confirmView = confirmView;
        this.extraView = extraView;
        this.hintIcon = hintIcon;
        this.nameView = nameView;
        this.labelView = labelView;
        this.rootLayout = rootLayout;
    }

    public abstract void setItemViewModel(@Nullable LiveItemViewModel itemModel);
}
