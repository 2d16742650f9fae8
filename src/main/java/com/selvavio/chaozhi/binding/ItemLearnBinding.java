/*
 * Connects a CourseItemViewModel to a course row of seven views, re-reading every observable and
 * rewriting every view on each binding pass. setViewModel or a change in any registered observable
 * sets a bit in dirtyFlags under the object lock and asks for a rebind. executeBindings takes and
 * clears those flags, then re-registers the six observables in slots 1 to 6 so that their later
 * changes come back through onFieldChange. Which bit was set never changes what gets bound; it
 * only decides that a pass runs. setVariable is the generic entry point and forwards the xmlmodel
 * id to setViewModel.
 */
package com.selvavio.chaozhi.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selvavio.chaozhi.BR;
import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.module.home.viewmodel.CourseItemViewModel;
import com.draroro.frame.binding.ImageViewBindingAdapter;

/**
 * Binds CourseItemViewModel into item_learn, a learn tab course row. The live type picks the tag
 * text (1 obligatory, 2 elective, 3 promote, else no tag); a score above 0 shows as "N分".
 */
public class ItemLearnBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView imgView;
    @NonNull
    private final TextView nameView;
    @NonNull
    private final TextView typeView;
    @NonNull
    private final TextView scoreView;
    @NonNull
    private final TextView utView;
    @NonNull
    private final View lineView;

    @Nullable
    private CourseItemViewModel viewModel;
    /**
     * Starts at -1 so the first pass is due even before invalidateAll runs. Any nonzero value
     * means a pass is pending.
     */
    private long dirtyFlags = -1L;

    public ItemLearnBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 7 tagged views of the row into an array indexed 0 to 6, in the
        // order the private constructor reads them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    /**
     * 7 local observable slots: 0 view model, 1 img, 2 name, 3 liveType, 4 liveScore, 5 ut, 6 showLine.
     */
    private ItemLearnBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 7);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imgView = (ImageView) bindings[1];
        this.imgView.setTag(null);
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        this.typeView = (TextView) bindings[3];
        this.typeView.setTag(null);
        this.scoreView = (TextView) bindings[4];
        this.scoreView.setTag(null);
        this.utView = (TextView) bindings[5];
        this.utView.setTag(null);
        this.lineView = (View) bindings[6];
        this.lineView.setTag(null);
        // Stores this binding on the root view. invalidateAll then queues the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable CourseItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 is the slot 0 bit. The view model itself is never registered, so only this
            // setter raises it.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.xmlmodel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under one lock means a change arriving during the pass
        // sets a fresh bit and schedules another pass, so it is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if (dirtyFlags == 0) {
            return;
        }
        // The field is read once, so every view written in this pass comes from the same model.
        CourseItemViewModel viewModel = this.viewModel;
        ObservableField<String> img = viewModel == null ? null : viewModel.getImg();
        ObservableField<String> name = viewModel == null ? null : viewModel.getName();
        ObservableInt liveType = viewModel == null ? null : viewModel.getLiveType();
        ObservableInt liveScore = viewModel == null ? null : viewModel.getLiveScore();
        ObservableField<String> ut = viewModel == null ? null : viewModel.getUt();
        ObservableBoolean showLine = viewModel == null ? null : viewModel.getShowLine();
        // Registering an observable in a slot replaces the one held there before, and passing null
        // drops it. A row rebound to another model therefore stops listening to the old one.
        updateRegistration(1, img);
        updateRegistration(2, name);
        updateRegistration(3, liveType);
        updateRegistration(4, liveScore);
        updateRegistration(5, ut);
        updateRegistration(6, showLine);
        ImageViewBindingAdapter.loadImage(this.imgView, img == null ? null : img.get(), AppCompatResources.getDrawable(this.imgView.getContext(), R.drawable.img_placeholder), null, null, null);
        TextViewBindingAdapter.setText(this.nameView, name == null ? null : name.get());
        int type = liveType == null ? 0 : liveType.get();
        // Example: liveType 2 gives R.string.elective. A liveType of 0 or 4, or a null model,
        // gives 0, which means no tag.
        int typeText = type == 1 ? R.string.obligatory : type == 2 ? R.string.elective : type == 3 ? R.string.promote : 0;
        TextViewBindingAdapter.setText(this.typeView, typeText == 0 ? null : this.typeView.getResources().getString(typeText));
        // Text and visibility are both written on every pass. A row reused from a tagged course
        // for a course of type 0 therefore loses the old tag text and hides it.
        this.typeView.setVisibility(typeText == 0 ? View.GONE : View.VISIBLE);
        int score = liveScore == null ? 0 : liveScore.get();
        // The text is always written, even as "0分", but the view is shown only for scores above 0.
        // A negative score hides it as well.
        TextViewBindingAdapter.setText(this.scoreView, score + "分");
        this.scoreView.setVisibility(score > 0 ? View.VISIBLE : View.GONE);
        TextViewBindingAdapter.setText(this.utView, ut == null ? null : ut.get());
        // A null field or a null model counts as false, so the divider line is hidden.
        this.lineView.setVisibility(showLine != null && showLine.get() ? View.VISIBLE : View.GONE);
        // The click listener comes from a plain getter, not an observable, so it is refreshed only
        // when some pass runs. With no model, the row's listener is cleared.
        this.rootLayout.setOnClickListener(viewModel == null ? null : viewModel.getOnItemClick());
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
            // This is a plain assignment. Because executeBindings only tests for nonzero, 0x80
            // forces the same full pass as any other bit.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Only whole-object notifications mark a slot. Any other field id returns false, so no
        // rebind is requested for that change.
        if (fieldId == BR._all) {
            synchronized (this) {
                // Example: a change in liveScore (slot 4) sets bit 0x10.
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id is refused with false. A value for xmlmodel that is not a
        // CourseItemViewModel throws ClassCastException.
        if (BR.xmlmodel == variableId) {
            setViewModel((CourseItemViewModel) variable);
            return true;
        }
        return false;
    }
}
