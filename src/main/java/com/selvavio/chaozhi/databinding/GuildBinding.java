/*
 * Base type for the guide screen's binding. It declares no views or variables and only passes the
 * component, root and observable-slot count to ViewDataBinding.
 */
package com.selvavio.chaozhi.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_guild (the mapper creates binding.ActivityGuildBinding). The guide
 * binds no variable; GuildActivity finds its pager and start button by id.
 */
public abstract class GuildBinding extends ViewDataBinding {

    protected GuildBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
