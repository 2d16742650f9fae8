/*
 * Keeps its own copy of the rows. On each bind it asks the holder for a model built from that
 * row's data, sets the model into the row's binding and applies it at once.
 */
package com.draroro.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvavio.chaozhi.BR;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are bound through their model: each row's holder builds the model from
 * the row's data and the model is set as the layout's "xmlmodel" variable.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<Object> data = new ArrayList<>();

    /**
     * Replaces the rows; null clears them.
     */
    public void setData(List<?> list) {
        // The elements are copied, so later changes to the caller's list do not reach the adapter
        // until setData runs again.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void remove(Object item) {
        // Matches by equals and removes only the first match; an item that is not present is
        // ignored.
        int position = data.indexOf(item);
        if (position >= 0) {
            data.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        BaseViewModel model = holder.initXmlModel(data.get(position), position);
        holder.getBinding().setVariable(BR.xmlmodel, model);
        // Applies the binding now rather than on the next frame, so a recycled row never shows its
        // previous data.
        holder.getBinding().executePendingBindings();
    }
}
