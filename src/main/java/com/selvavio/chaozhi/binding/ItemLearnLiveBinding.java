/*
 * Connects a LiveItemViewModel to a live-lesson row and updates only the views whose inputs
 * changed. Each input has its own dirtyFlags bit, which setItemViewModel, invalidateAll or
 * onFieldChange sets. executeBindings snapshots and clears the bits. Each of its masks pairs one
 * observable bit with 0x1 and 0x40, so a new model or a full invalidate refreshes everything. The
 * five observable fields are registered in slots 1 to 5 during the pass, which is how their later
 * changes reach onFieldChange. The views are stored in ItemLearnLiveBindingBase and handed in from
 * the mapped array.
 */
package com.selvavio.chaozhi.binding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selvavio.chaozhi.BR;
import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.module.home.viewmodel.LiveItemViewModel;
import com.draroro.frame.binding.ImageViewBindingAdapter;

/**
 * Binds one LiveItemViewModel into a learn tab live row. The status value decides both the button
 * text and which of confirmView and extraView is shown.
 */
public class ItemLearnLiveBinding extends ItemLearnLiveBindingBase {

    // view 自动生成ID与布局资源id的映射
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are bound by id only, so all 7 slots come from layout tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // view 图片控件view对象
    @NonNull
    private final android.widget.ImageView iconImage;

    // dirty是view的数据状态，一般为0表示view的数据没有变过，为了方便起见，预设一个-1值代表修改过
    private long dirtyFlags = -1L;
    @SuppressWarnings("all")
    public ItemLearnLiveBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, slots 0–6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * 6 is the number of local observable slots (0–5) handled in onFieldChange.
     */
    private ItemLearnLiveBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The array order differs from the field order. Index 6 is confirmView, 5 is extraView, 3
        // is teacherView, 4 is startTimeView, 2 is titleView and 0 is the root. Index 1, the icon,
        // is kept in this class.
        super(bindingComponent, root, 6
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (LinearLayout) bindings[0]
                );

        // Clears the tag that mapBindings used to find each bound view.
        this.confirmView.setTag(null);
        this.extraView.setTag(null);
        this.teacherView.setTag(null);
        this.startTimeView.setTag(null);
        this.titleView.setTag(null);
        // The icon image is the only view held here instead of in the base class. Being private,
        // it is loaded only by this class.
        this.iconImage = (ImageView) bindings[1];
        this.iconImage.setTag(null);
        this.rootLayout.setTag(null);
        // Stores this binding on the root view.
        setRootTag(root);
        // Sets 0x40 so the first executeBindings binds everything.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this object's flags are checked, since the layout includes no other bindings that
        // could also be pending.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask in executeBindings, so a plain assignment forces a
                // full rebind.
                dirtyFlags = 0x40L;
        }
        // The flag is written under the lock before requestRebind schedules the pass, so that pass
        // sees 0x40.
        requestRebind();
    }

    // 可观察字段变化时标记对应的dirty位
    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Slots match updateRegistration in executeBindings: 0 item model, 1 img, 2 status, 3
        // startTime, 4 title, 5 teacher. Slot n sets the bit 1 shifted by n.
        switch (localFieldId) {
            case 0 :
                return onChangeItemModel((LiveItemViewModel) observable, fieldId);
            case 1 :
                return onChangeItemModelImg((ObservableField<String>) observable, fieldId);
            case 2 :
                return onChangeItemModelStatus((ObservableInt) observable, fieldId);
            case 3 :
                return onChangeItemModelStartTime((ObservableField<String>) observable, fieldId);
            case 4 :
                return onChangeItemModelTitle((ObservableField<SpannableString>) observable, fieldId);
            case 5 :
                return onChangeItemModelTeacher((ObservableField<String>) observable, fieldId);
        }
        // Reached only for a slot outside 0 to 5. False means no rebind is requested.
        return false;
    }
    /**
     * Each handler follows the same pattern. A whole-object change sets the slot's bit and returns
     * true, so the base class requests a rebind. Any other field id is ignored.
     */
    private boolean onChangeItemModel(LiveItemViewModel itemModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemModelImg(ObservableField<String> itemModelImg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    // Of all the masks, only 0x43 contains 0x2, so an img change reloads the icon
                    // and nothing else.
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemModelStatus(ObservableInt itemModelStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    // Example: status going from 0 to 1 sets 0x4. The next pass enters only the
                    // 0x45 blocks: it switches the button text to into_live, shows confirmView and
                    // hides extraView.
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemModelStartTime(ObservableField<String> itemModelStartTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    // 0x8 selects only the 0x49 blocks, so only startTimeView is refreshed.
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemModelTitle(ObservableField<SpannableString> itemModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    // 0x10 selects only the 0x51 blocks, so only titleView is refreshed.
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemModelTeacher(ObservableField<String> itemModelTeacher, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    // 0x20 selects only the 0x61 blocks, so only teacherView is refreshed.
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    // 根据变量id设置绑定变量
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, telling the caller the layout has no such variable. A value
        // of the wrong type for xmlmodel throws ClassCastException.
        boolean variableSet = true;
        if (BR.xmlmodel == variableId) {
            setItemViewModel((LiveItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setting the item model sets 0x1, which re-reads every field and the listener. The model is
     * a plain object, so it is not registered itself. Null clears all views.
     */
    public void setItemViewModel(@Nullable LiveItemViewModel itemModel) {
        // The model is written before the bit is raised inside the lock that executeBindings also
        // takes. A pass that sees 0x1 therefore also reads the new model.
        this.itemViewModel = itemModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that the xmlmodel variable changed. requestRebind
        // then schedules executeBindings.
        notifyPropertyChanged(BR.xmlmodel);
        super.requestRebind();
    }

    /**
     * Bits: 0x1 item model, 0x2 img, 0x4 status, 0x8 startTime, 0x10 title, 0x20 teacher, 0x40
     * invalidateAll.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset happen under the lock, so a change that lands during the pass
            // sets a fresh bit and triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The field is read once, so every block in this pass uses the same model.
        LiveItemViewModel itemModel = this.itemViewModel;
        // A value is written to its view only when its block's mask matched. With a null model,
        // the text views get null and confirmView's listener is cleared.
        int confirmViewVisibility = 0;
        java.lang.String itemModelTeacherGet = null;
        android.view.View.OnClickListener itemModelOrderClickListener = null;
        java.lang.String confirmViewText = null;
        int extraViewVisibility = 0;
        android.text.SpannableString itemModelTitleGet = null;
        java.lang.String itemModelImgGet = null;
        java.lang.String itemModelStartTimeGet = null;

        // 0x7f covers the seven input bits. The snapshot was cleared under the lock, so concurrent
        // changes schedule another pass.
        if ((dirtyFlags & 0x7fL) != 0) {
            // The order listener is not observable and is refreshed only when the item model is
            // replaced or invalidated.
            if ((dirtyFlags & 0x41L) != 0) {
                // A null model leaves the listener null, which clears confirmView's click handler
                // when it is applied below.
                if (itemModel != null) {
                    // read itemModel.onItemClick
                    itemModelOrderClickListener = itemModel.getOnItemClick();
                }
            }

            // 0x43 means a new model, a full invalidate or an img change.
            if ((dirtyFlags & 0x43L) != 0) {
                ObservableField<String> itemModelImg = null;
                if (itemModel != null) {
                    // read itemModel.img
                    itemModelImg = itemModel.getImg();
                }
                // Registering even when the field is null drops the previous model's img
                // observable from slot 1.
                updateRegistration(1, itemModelImg);
                if (itemModelImg != null) {
                    // read itemModel.img.get()
                    itemModelImgGet = itemModelImg.get();
                }
            }

            // 0x45 means a new model, a full invalidate or a status change.
            if ((dirtyFlags & 0x45L) != 0) {
                ObservableInt itemModelStatus = null;
                if (itemModel != null) {
                    // read itemModel.status
                    itemModelStatus = itemModel.getStatus();
                }
                // Registering with null drops the old status field. A missing field counts as 0,
                // so the item shows as not started.
                updateRegistration(2, itemModelStatus);
                int itemModelStatusGet = 0;
                if (itemModelStatus != null) {
                    // read itemModel.status.get()
                    itemModelStatusGet = itemModelStatus.get();
                }
                // status 1 (live now) shows confirmView with into_live and hides extraView. 0 (not
                // started) hides confirmView and shows extraView. Any other value, e.g. 2 (ended),
                // shows confirmView with live_playback and hides extraView.
                boolean isLive = itemModelStatusGet == 1;
                boolean isNotStarted = itemModelStatusGet == 0;

                if ((dirtyFlags & 0x45L) != 0) {
                    if (isLive) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x45L) != 0) {
                    if (isNotStarted) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                }

                // read itemModel.status.get() == 1 ? string into_live : string live_playback
                confirmViewText = this.confirmView.getResources().getString(isLive ? R.string.into_live : R.string.live_playback);
                // read itemModel.status.get() == 0 ? View.VISIBLE : View.GONE
                extraViewVisibility = isNotStarted ? android.view.View.VISIBLE : android.view.View.GONE;
                // read itemModel.status.get() == 0 ? View.GONE : View.VISIBLE
                confirmViewVisibility = isNotStarted ? android.view.View.GONE : android.view.View.VISIBLE;
            }

            // 0x49 means a new model, a full invalidate or a startTime change. Registration goes
            // to slot 3.
            if ((dirtyFlags & 0x49L) != 0) {
                ObservableField<String> itemModelStartTime = null;
                if (itemModel != null) {
                    // read itemModel.startTime
                    itemModelStartTime = itemModel.getStartTime();
                }
                updateRegistration(3, itemModelStartTime);
                if (itemModelStartTime != null) {
                    // read itemModel.startTime.get()
                    itemModelStartTimeGet = itemModelStartTime.get();
                }
            }

            // 0x51 means a new model, a full invalidate or a title change. The title is a
            // SpannableString field, so its spans go to titleView as a CharSequence.
            if ((dirtyFlags & 0x51L) != 0) {
                ObservableField<SpannableString> itemModelTitle = null;
                if (itemModel != null) {
                    // read itemModel.title
                    itemModelTitle = itemModel.getTitle();
                }
                updateRegistration(4, itemModelTitle);
                if (itemModelTitle != null) {
                    // read itemModel.title.get()
                    itemModelTitleGet = itemModelTitle.get();
                }
            }

            // 0x61 means a new model, a full invalidate or a teacher change. Registration goes to
            // slot 5.
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableField<String> itemModelTeacher = null;
                if (itemModel != null) {
                    // read itemModel.teacher
                    itemModelTeacher = itemModel.getTeacher();
                }
                updateRegistration(5, itemModelTeacher);
                if (itemModelTeacher != null) {
                    // read itemModel.teacher.get()
                    itemModelTeacherGet = itemModelTeacher.get();
                }
            }
        }

        // batch finished  绑定一些属性值或添加监听回调
        if ((dirtyFlags & 0x41L) != 0) {

                    // api target 1

                    this.confirmView.setOnClickListener(itemModelOrderClickListener);

            }
            // Text and both visibilities come from the same status read, so they always change
            // together.
            if ((dirtyFlags & 0x45L) != 0) {
                // api target 1
                TextViewBindingAdapter.setText(this.confirmView, confirmViewText);
                    this.confirmView.setVisibility(confirmViewVisibility);

                    this.extraView.setVisibility(extraViewVisibility);
            }
            // Each setter here uses the same mask as the block that computed its value. A view is
            // therefore never written with a default its block did not compute in this pass.
            if ((dirtyFlags & 0x61L) != 0) {
                // api target 1
                TextViewBindingAdapter.setText(this.teacherView, itemModelTeacherGet);
            }
            if ((dirtyFlags & 0x49L) != 0) {
                // api target 1
                TextViewBindingAdapter.setText(this.startTimeView, itemModelStartTimeGet);
            }
            if ((dirtyFlags & 0x51L) != 0) {
                // api target 1
                TextViewBindingAdapter.setText(this.titleView, itemModelTitleGet);
            }
            // The img string is the image source for iconImage. A null img still passes the
            // fixed drawable resource to loadImage.
            if ((dirtyFlags & 0x43L) != 0) {
                // api target 1, UI控件带图片使用工具类进行设置
                ImageViewBindingAdapter.loadImage(this.iconImage, itemModelImgGet, AppCompatResources.getDrawable(this.iconImage.getContext(), R.drawable.img_placeholder_live), null, 10, null);
            }
        }
}
