/*
 * Gives the mine page its phone text view and row list by id, with nothing bound to data, so the
 * caller fills both views itself. The only state is a dirty flag that shows whether a binding pass
 * is pending.
 */
package com.selvavio.chaozhi.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selvavio.chaozhi.R;

/**
 * Binding of fragment_mine: the account line and the list of rows. Nothing is bound to a variable.
 */
public class FragmentMineBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 1 and 2 of the array that mapBindings returns; slot 0 is the root,
        // found through its layout tag.
        sViewsWithIds.put(R.id.phone, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    @NonNull
    public final TextView phone;
    @NonNull
    public final RecyclerView recyclerView;

    private long dirtyFlags = -1L;

    public FragmentMineBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * No local observable slots.
     */
    private FragmentMineBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.phone = (TextView) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        setRootTag(root);
        // Replaces the -1 start value with 0x1, so hasPendingBindings reports true until the first
        // pass clears it; no field change can set it again.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
