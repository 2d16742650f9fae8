/*
 * Ties a row's view to its binding: the holder's item view is the binding's root, so the binding
 * must not be null. BaseAdapter reads it back to set the row's model.
 */
package com.draroro.base;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a row's binding; the subclass builds the row's model from the row's data.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    private final ViewDataBinding binding;

    public BaseViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    public abstract BaseViewModel initXmlModel(Object data, int position);
}
