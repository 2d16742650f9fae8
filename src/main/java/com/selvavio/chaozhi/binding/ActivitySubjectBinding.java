/*
 * Exposes the subject list's SuperRecyclerView and keeps its LinearLayout root without binding any
 * variable. The constructor maps two slots, the tagged root and the recycler view matched by id.
 * The dirty flag only moves between invalidateAll, which sets it, and executeBindings, which
 * clears it without touching the views.
 */
package com.selvavio.chaozhi.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selvavio.chaozhi.BR;
import com.selvavio.chaozhi.R;
import com.draroro.superrecyclerview.SuperRecyclerView;

/**
 * Binding of activity_subject: the subject list. Nothing is bound to a variable.
 */
public class ActivitySubjectBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The recycler view has no binding expression, so it is matched by id and put in slot 1;
        // its tag is not cleared.
        sViewsWithIds.put(R.id.recyclerView, 1);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final SuperRecyclerView recyclerView;

    /**
     * Starts at -1 so a pass is pending from the start; the constructor's invalidateAll then sets
     * 0x2.
     */
    private long dirtyFlags = -1L;

    public ActivitySubjectBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    /**
     * No local observable slots.
     */
    private ActivitySubjectBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (SuperRecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flag is cleared under the lock before the check, so hasPendingBindings reports
            // false once the pass has begun.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if (dirtyFlags == 0) {
            return;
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
            // Any non-zero value makes hasPendingBindings report true until the next pass.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // For a whole-object notification, slot n sets bit 1 << n (slot 0 gives 0x1); any other
        // field id is refused with false.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is refused, so setVariable always reports that the layout has no such variable.
        return false;
    }
}
