/*
 * Connects a HomeViewModel to the views of the home fragment layout. The public constructor
 * gathers the inflated views into a 25-slot array. It passes most of them to the base class, keeps
 * six here, clears their tags and marks every binding stale. Changes to the view model's
 * observable string fields reach onFieldChange, which sets one bit in the shared dirtyFlags.
 * setViewModel sets a bit of its own. executeBindings takes and clears those bits, reads only the
 * inputs they select and writes text, images and click listeners to the matching views.
 * setVariable sends the xmlmodel variable to setViewModel. Every access to dirtyFlags holds the
 * lock on this binding.
 */
package com.selvavio.chaozhi.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selvavio.chaozhi.BR;
import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.module.home.viewmodel.HomeViewModel;
import com.draroro.frame.binding.ImageViewBindingAdapter;
import com.youth.banner.Banner;

/**
 * Binds HomeViewModel into the home fragment layout. Each dirty bit marks one input to re-read,
 * and executeBindings touches only the views whose inputs changed.
 */
public class FragmentHomeBinding extends HomeBindingBase {

    // view 自动生成ID与布局资源id的映射
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keyed by view resource id, valued by the slot in the bindings array, so mapBindings can
     * place views that carry an id but no binding expression.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views that have an id but no binding expression get slots 14–24, after the tagged bound
        // views in slots 0–13. Any slot added here must stay below the 25 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        // For example, R.id.home_banner maps to slot 14, and the private constructor casts
        // bindings[14] to Banner; the slot numbers here must agree with those casts.
        sViewsWithIds.put(R.id.home_banner,14);
        sViewsWithIds.put(R.id.layout_activity,15);
        sViewsWithIds.put(R.id.course,16);
        sViewsWithIds.put(R.id.activity_recycler,17);
        sViewsWithIds.put(R.id.layout_news,18);
        sViewsWithIds.put(R.id.layout_wk,19);
        sViewsWithIds.put(R.id.layout_class,20);
        sViewsWithIds.put(R.id.layout_teacher,21);
        sViewsWithIds.put(R.id.day_news_recycler,22);
        sViewsWithIds.put(R.id.home_teachers,23);
        sViewsWithIds.put(R.id.video_layout,24);

    }

    // view 顶层布局，通过view.setTag()方式保存
    @SuppressWarnings("all")
    public FragmentHomeBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the size of the bindings array: 14 tagged slots plus 11 id slots. It must grow if
        // a slot above 24 is added.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    // dirty是view的数据状态，一般为0表示view的数据没有变过，为了方便起见，预设一个-1值代表修改过
    private long dirtyFlags = -1L;
    /**
     * These six views are written only by this class, so they are kept here; the other bound views
     * are inherited fields filled by the base constructor.
     */
    @NonNull
    private final ImageView iconImage; // view 所有控件view对象
    @NonNull
    private final TextView weikeTitleView;
    @NonNull
    private final LinearLayout moreLayout;
    @NonNull
    private final LinearLayout orderLayout;
    @NonNull
    private final LinearLayout entryLayout;
    @NonNull
    private final RelativeLayout headerLayout;

    /**
     * Ends with invalidateAll, which replaces the field's initial value with 0x100, so the first
     * executeBindings runs every block because each mask includes 0x100.
     */
    private FragmentHomeBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 8 is the number of observable slots, matching the ids 0–7 given to updateRegistration
        // and the cases in onFieldChange.
        super(bindingComponent, root, 8
                , (RecyclerView) bindings[22]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (ImageView) bindings[4]
                , (RecyclerView) bindings[16]
                , (Banner) bindings[14]
                , (LinearLayout) bindings[24]
                , (LinearLayout) bindings[21]
                , (LinearLayout) bindings[18]
                , (LinearLayout) bindings[19]
                , (LinearLayout) bindings[15]
                , (LinearLayout) bindings[23]
                , (LinearLayout) bindings[20]
                , (Button) bindings[5]
                , (SwipeRefreshLayout) bindings[0]
                , (RecyclerView) bindings[17]
                , (ImageView) bindings[10]
                , (TextView) bindings[11]
                , (TextView) bindings[12]
                );
        // mapBindings finds bound views through their tags, and each tag is cleared once the view
        // is held in a field.
        this.videoTitleView.setTag(null);
        this.videoTeacherView.setTag(null);
        this.videoImage.setTag(null);
        // The locally held views come from slots 1, 13, 2, 3, 8 and 9, none of which the base
        // constructor receives.
        this.iconImage = (ImageView) bindings[1];
        this.iconImage.setTag(null);
        this.weikeTitleView = (TextView) bindings[13];
        this.weikeTitleView.setTag(null);
        this.moreLayout = (LinearLayout) bindings[2];
        this.moreLayout.setTag(null);
        this.orderLayout = (LinearLayout) bindings[3];
        this.orderLayout.setTag(null);
        this.entryLayout = (LinearLayout) bindings[8];
        this.entryLayout.setTag(null);
        this.headerLayout = (RelativeLayout) bindings[9];
        this.headerLayout.setTag(null);
        this.listenButton.setTag(null);
        this.refreshLayout.setTag(null);
        this.weikeCoverImage.setTag(null);
        this.weikePlayNumView.setTag(null);
        this.weikeTeacherView.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }


    /**
     * The view model is a plain object, so it is not registered; its observable fields are, in
     * executeBindings. Slot 4 stays reserved for it.
     */
    @Override
    public void setViewModel(HomeViewModel viewModel) {
        // Stored before the dirty bit is set, so the pass that bit triggers reads the new model.
        this.viewModel = viewModel;
        synchronized (this) {
            // Every mask in executeBindings includes 0x10, so replacing the model rereads all
            // click listeners and moves all seven field registrations to the new model's fields.
            dirtyFlags |= 0x10L;
        }
        // xmlmodel is the same variable id that setVariable accepts.
        notifyPropertyChanged(BR.xmlmodel);
        // Schedules executeBindings rather than running it now, so several changes in a row are
        // applied in one pass.
        super.requestRebind();
    }

    /**
     * Dirty bits map to inputs: 0x1 weikePlayNum, 0x2 weikeTeacher, 0x4 weikeTitle, 0x8 videoTitle,
     * 0x10 view model replaced, 0x20 videoImg, 0x40 weikeCover, 0x80 videoTeacher, 0x100
     * invalidateAll. For example, a change to videoTitle alone gives 0x8, so only videoTitleView's text
     * is rewritten.
     */
    @Override
    protected void executeBindings() {
        // The bits are copied and zeroed under the lock, so a change that arrives while views are
        // being written sets its bit again for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Every value starts as null, so with a null model or null field the views get null text
        // and null click listeners instead of keeping the old values.
        java.lang.String viewModelVideoTitleGet = null;
        java.lang.String viewModelWeikePlayNumGet = null;

        // A local copy keeps one model instance for the whole pass even if setViewModel runs on
        // another thread meanwhile.
        HomeViewModel viewModel = this.viewModel;
        java.lang.String viewModelWeikeTeacherGet = null;
        java.lang.String viewModelVideoTeacherGet = null;
        android.view.View.OnClickListener viewModelWeikeClick = null;
        android.view.View.OnClickListener viewModelVideoClick = null;
        android.view.View.OnClickListener viewModelStoreClick = null;
        android.view.View.OnClickListener viewModelFreeClick = null;
        java.lang.String viewModelWeikeTitleGet = null;
        java.lang.String viewModelWeikeCoverGet = null;
        android.view.View.OnClickListener viewModelSubjectClick = null;
        java.lang.String viewModelVideoImgGet = null;
        android.view.View.OnClickListener viewModelWeikeListClick = null;

        // 0x1ff is the union of all nine bits; with none set no value is read.
        if ((dirtyFlags & 0x1ffL) != 0) {

            // Listeners are read only when the model is replaced (0x10) or after invalidateAll
            // (0x100); a field change alone never touches them.
            if ((dirtyFlags & 0x110L) != 0) {
                if (viewModel != null) {
                    // read viewModel.weikeClick
                    viewModelWeikeClick = viewModel.getWeikeClick();
                    // read viewModel.subjectClick
                    viewModelSubjectClick = viewModel.getSubjectClick();

                    // read viewModel.storeClick
                    viewModelStoreClick = viewModel.getStoreClick();
                    // read viewModel.freeClick
                    viewModelFreeClick = viewModel.getFreeClick();

                    // read viewModel.videoClick
                    viewModelVideoClick = viewModel.getVideoClick();
                    // read viewModel.weikeListClick
                    viewModelWeikeListClick = viewModel.getWeikeListClick();
                }
            }

            // 0x111 is the weikePlayNum bit 0x1 plus 0x10 and 0x100, so this field is reread when
            // it changes, when the model changes, or after invalidateAll.
            if ((dirtyFlags & 0x111L) != 0) {
                ObservableField<String> viewModelWeikePlayNum = null;
                if (viewModel != null) {
                    // read viewModel.weikePlayNum
                    viewModelWeikePlayNum = viewModel.weikePlayNum();
                }
                // Points slot 0 at the current field; with null the old registration is dropped,
                // so a replaced model's field stops marking this binding dirty.
                updateRegistration(0, viewModelWeikePlayNum);
                // get() is read after the registration is updated, so a change made after this
                // point still sets bit 0x1 for another pass.
                if (viewModelWeikePlayNum != null) {
                    // read viewModel.weikePlayNum.get()
                    viewModelWeikePlayNumGet = viewModelWeikePlayNum.get();
                }
            }

            // Same pattern for weikeTeacher, bit 0x2, slot 1.
            if ((dirtyFlags & 0x112L) != 0) {
                ObservableField<String> viewModelWeikeTeacher = null;
                if (viewModel != null) {
                    // read viewModel.weikeTeacher
                    viewModelWeikeTeacher = viewModel.weikeTeacher();
                }
                updateRegistration(1, viewModelWeikeTeacher);
                if (viewModelWeikeTeacher != null) {
                    // read viewModel.weikeTeacher.get()
                    viewModelWeikeTeacherGet = viewModelWeikeTeacher.get();
                }
            }

            // Same pattern for weikeTitle, bit 0x4, slot 2.
            if ((dirtyFlags & 0x114L) != 0) {
                ObservableField<String> viewModelWeikeTitle = null;
                if (viewModel != null) {
                    // read viewModel.weikeTitle
                    viewModelWeikeTitle = viewModel.weikeTitle();
                }
                updateRegistration(2, viewModelWeikeTitle);
                if (viewModelWeikeTitle != null) {
                    // read viewModel.weikeTitle.get()
                    viewModelWeikeTitleGet = viewModelWeikeTitle.get();
                }
            }

            // Same pattern for videoTitle, bit 0x8, slot 3.
            if ((dirtyFlags & 0x118L) != 0) {
                ObservableField<String> viewModelVideoTitle = null;
                if (viewModel != null) {
                    // read viewModel.videoTitle
                    viewModelVideoTitle = viewModel.videoTitle();
                }
                updateRegistration(3, viewModelVideoTitle);
                if (viewModelVideoTitle != null) {
                    // read viewModel.videoTitle.get()
                    viewModelVideoTitleGet = viewModelVideoTitle.get();
                }
            }

            // 0x130 is the videoImg bit 0x20 plus 0x10 and 0x100; the model holds bit 0x10, which
            // is why videoImg sits at slot 5 rather than 4.
            if ((dirtyFlags & 0x130L) != 0) {
                ObservableField<String> viewModelVideoImg = null;
                if (viewModel != null) {
                    // read viewModel.videoImg
                    viewModelVideoImg = viewModel.videoImg();
                }
                updateRegistration(5, viewModelVideoImg);
                if (viewModelVideoImg != null) {
                    // read viewModel.videoImg.get()
                    viewModelVideoImgGet = viewModelVideoImg.get();
                }
            }

            // Example: weikeCover.set(...) sets only 0x40, so this read and the cover image load
            // run, and every other block is skipped.
            if ((dirtyFlags & 0x150L) != 0) {
                ObservableField<String> viewModelWeikeCover = null;
                if (viewModel != null) {
                    // read viewModel.weikeCover
                    viewModelWeikeCover = viewModel.weikeCover();
                }
                updateRegistration(6, viewModelWeikeCover);
                if (viewModelWeikeCover != null) {
                    // read viewModel.weikeCover.get()
                    viewModelWeikeCoverGet = viewModelWeikeCover.get();
                }
            }

            // Same pattern for videoTeacher, bit 0x80, slot 7.
            if ((dirtyFlags & 0x190L) != 0) {
                ObservableField<String> viewModelVideoTeacher = null;
                if (viewModel != null) {
                    // read viewModel.videoTeacher
                    viewModelVideoTeacher = viewModel.videoTeacher();
                }
                updateRegistration(7, viewModelVideoTeacher);
                if (viewModelVideoTeacher != null) {
                    // read viewModel.videoTeacher.get()
                    viewModelVideoTeacherGet = viewModelVideoTeacher.get();
                }
            }
        }

        // batch finished  绑定一些属性值或添加监听回调
        if ((dirtyFlags & 0x118L) != 0) {
            // api target 1
            TextViewBindingAdapter.setText(this.videoTitleView, viewModelVideoTitleGet);
        }

        // Rewritten only for bit 0x80, 0x10 or 0x100, so a videoTitle change leaves this text
        // alone.
        if ((dirtyFlags & 0x190L) != 0) {

                // api target 1
                TextViewBindingAdapter.setText(this.videoTeacherView, viewModelVideoTeacherGet);
        }
        // videoImage and weikeCoverImage pass the same drawable resource to
        // loadImage. It is resolved again
        // on every pass that rebinds the icon.
        if ((dirtyFlags & 0x130L) != 0) {

                // api target 1, UI控件带图片使用工具类进行设置
                ImageViewBindingAdapter.loadImage(this.videoImage, viewModelVideoImgGet, AppCompatResources.getDrawable(this.videoImage.getContext(), R.drawable.img_placeholder), null, null, null);
        }
        // All six listeners are replaced together; with a null model each is set to null, which
        // removes the earlier model's handlers.
        if ((dirtyFlags & 0x110L) != 0) {


                // Pairs: iconImage–videoClick, moreLayout–storeClick, orderLayout–freeClick,
                // entryLayout–weikeListClick, headerLayout–subjectClick, listenButton–weikeClick.
                this.iconImage.setOnClickListener(viewModelVideoClick);

                this.moreLayout.setOnClickListener(viewModelStoreClick);

                this.orderLayout.setOnClickListener(viewModelFreeClick);

                this.entryLayout.setOnClickListener(viewModelWeikeListClick);

                this.headerLayout.setOnClickListener(viewModelSubjectClick);

                this.listenButton.setOnClickListener(viewModelWeikeClick);


        }
        // Same mask as the read at 219, so the title is written only in passes where it was
        // reread.
        if ((dirtyFlags & 0x114L) != 0) {
                // api target 1
                TextViewBindingAdapter.setText(this.weikeTitleView, viewModelWeikeTitleGet);
        }
        // weikeCoverImage uses the same placeholder drawable as videoImage; the three trailing
        // null arguments are passed unchanged to loadImage.
        if ((dirtyFlags & 0x150L) != 0) {
                // api target 1
                ImageViewBindingAdapter.loadImage(this.weikeCoverImage, viewModelWeikeCoverGet, AppCompatResources.getDrawable(this.weikeCoverImage.getContext(), R.drawable.img_placeholder), null, null, null);
        }


        // The play count text is written as the raw string from the field, with no formatting
        // here.
        if ((dirtyFlags & 0x111L) != 0) {
                // api target 1
            TextViewBindingAdapter.setText(this.weikePlayNumView, viewModelWeikePlayNumGet);
        }

        if ((dirtyFlags & 0x112L) != 0) {

                // api target 1
                TextViewBindingAdapter.setText(this.weikeTeacherView, viewModelWeikeTeacherGet);
        }
    }

    /**
     * Returns true from invalidateAll, setViewModel or any field change until the next
     * executeBindings clears the bits.
     */
    @Override
    public boolean hasPendingBindings() {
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
                // Assigns rather than ORs, which drops other pending bits; nothing is lost because
                // every mask in executeBindings includes 0x100.
                dirtyFlags = 0x100L;
        }
        // As in setViewModel, the pass is scheduled rather than run here.
        requestRebind();
    }

    // 可观察字段变化时标记对应的dirty位
    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Slot numbers are the first arguments to updateRegistration: 0 weikePlayNum, 1
        // weikeTeacher, 2 weikeTitle, 3 videoTitle, 4 view model, 5 videoImg, 6 weikeCover, 7
        // videoTeacher. Each handler sets the bit equal to 1 shifted by its slot.
        switch (localFieldId) {
            // Each cast relies on the slot having been registered with that type in
            // executeBindings; a mismatched slot would throw ClassCastException.
            case 0 :
                return onChangeViewModelWeikePlayNum((ObservableField<String>) observable, fieldId);
            case 1 :
                return onChangeViewModelWeikeTeacher((ObservableField<String>) observable, fieldId);
            case 2 :
                return onChangeViewModelWeikeTitle((ObservableField<String>) observable, fieldId);
            case 3 :
                return onChangeViewModelVideoTitle((ObservableField<String>) observable, fieldId);
            case 4 :
                return onChangeViewModel((HomeViewModel) observable, fieldId);
            case 5 :
                return onChangeViewModelVideoImg((ObservableField<String>) observable, fieldId);
            case 6 :
                return onChangeViewModelWeikeCover((ObservableField<String>) observable, fieldId);
            case 7 :
                return onChangeViewModelVideoTeacher((ObservableField<String>) observable, fieldId);
        }
        // Returning false tells the base class that no rebind is needed for an unknown slot.
        return false;
    }
    /**
     * Accepts only BR._all, the id ObservableField reports on set(), and returning true lets the
     * base class schedule a rebind.
     */
    private boolean onChangeViewModelWeikePlayNum(ObservableField<String> viewModelWeikePlayNum, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    // Bit 0x1 is selected by the masks 0x111 at the read and the text write.
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWeikeTeacher(ObservableField<String> viewModelWeikeTeacher, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    // Bit 0x2 is selected by the masks 0x112.
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWeikeTitle(ObservableField<String> viewModelWeikeTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    // Bit 0x4 is selected by the masks 0x114.
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVideoTitle(ObservableField<String> viewModelVideoTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    // Bit 0x8 is selected by the masks 0x118.
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(HomeViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    // Sets the same bit as setViewModel, so it would reread the listeners and all
                    // fields.
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVideoImg(ObservableField<String> viewModelVideoImg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    // Bit 0x20 is selected by the masks 0x130, which reload videoImage.
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWeikeCover(ObservableField<String> viewModelWeikeCover, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    // Bit 0x40 is selected by the masks 0x150, which reload weikeCoverImage.
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVideoTeacher(ObservableField<String> viewModelVideoTeacher, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    // Bit 0x80 is selected by the masks 0x190.
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    // 根据变量id设置绑定变量
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Starts as true and is cleared only in the branch for an unknown id.
        boolean variableSet = true;
        // Only variable id xmlmodel is accepted. Any other id returns false and leaves bindings
        // untouched.
        if (BR.xmlmodel == variableId) {
            // A null variable is accepted and clears the bound values; a value that is not a
            // HomeViewModel throws ClassCastException here.
            setViewModel((HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        // Callers such as setVariable-based layout inflation use false to learn that this binding
        // has no variable with that id.
        return variableSet;
    }

}
