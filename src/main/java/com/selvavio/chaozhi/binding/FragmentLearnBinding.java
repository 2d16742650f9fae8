/*
 * Shows a LiveItemViewModel on the learn page. Thirteen observable fields of the view model are
 * registered in local slots 1 to 13. Any change among them, a new view model or invalidateAll sets
 * a dirty bit, and the next executeBindings refreshes every view at once. The bits only decide
 * whether a pass runs, never which views it touches. Click listeners are plain getters, read again
 * on each pass. The three lists are public for callers to fill; all other views are reached only
 * here.
 */
package com.selvavio.chaozhi.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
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
import androidx.recyclerview.widget.RecyclerView;

import com.selvavio.chaozhi.BR;
import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.module.home.viewmodel.LiveItemViewModel;
import com.draroro.frame.binding.ImageViewBindingAdapter;

/**
 * Binds LiveItemViewModel (the learn tab's page state) into fragment_learn: the product card, the
 * entry buttons, the monthly exam card, the two lists and the product switcher. Any change of a
 * bound field marks its bit dirty and the next executeBindings re-reads every field.
 */
public class FragmentLearnBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The course list goes by id into slot 25, the last of the 26 slots; every other view is
        // found by its binding tag.
        sViewsWithIds.put(R.id.recyclerViewCourse, 25);
    }

    /**
     * The views below fill slots 0 to 24 of the bindings array in declaration order, and the
     * constructor clears each one's binding tag.
     */
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final TextView noProductView;
    @NonNull
    private final LinearLayout contentLayout;
    @NonNull
    private final ImageView productImgView;
    @NonNull
    private final TextView productNameView;
    @NonNull
    private final TextView productSubNameView;
    @NonNull
    private final TextView termView;
    @NonNull
    private final TextView switchView;
    @NonNull
    private final TextView calendarView;
    @NonNull
    private final TextView recordingView;
    @NonNull
    private final TextView liveView;
    @NonNull
    private final TextView docView;
    @NonNull
    private final TextView reportView;
    @NonNull
    private final TextView questionBankView;
    @NonNull
    private final TextView myExamView;
    @NonNull
    private final TextView timetableView;
    @NonNull
    private final LinearLayout examLayout;
    @NonNull
    private final TextView examNameView;
    @NonNull
    private final TextView examTimeView;
    @NonNull
    private final TextView examScoreView;
    @NonNull
    private final TextView examResultView;
    @NonNull
    private final TextView examAnswerView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RecyclerView recyclerViewLive;
    @NonNull
    private final FrameLayout productListLayout;
    @NonNull
    public final RecyclerView recyclerViewCourse;

    @Nullable
    private LiveItemViewModel viewModel;
    /**
     * Field initialisers run after super and before the constructor body, so invalidateAll's
     * 0x4000 replaces this -1 before any binding pass.
     */
    private long dirtyFlags = -1L;

    public FragmentLearnBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 slots: 0 is the root FrameLayout, 1 to 24 are the tagged views in the order assigned
        // below, and 25 is the course list found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    /**
     * 14 local observable slots: 0 view model, then in order noProduct, productImg, productName,
     * productSubName, termValid, hasExam, examName, examTime, examScore, examStatus, hasCourse,
     * hasLive, showProductList.
     */
    private FragmentLearnBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 14);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.noProductView = (TextView) bindings[1];
        this.noProductView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.productImgView = (ImageView) bindings[3];
        this.productImgView.setTag(null);
        this.productNameView = (TextView) bindings[4];
        this.productNameView.setTag(null);
        this.productSubNameView = (TextView) bindings[5];
        this.productSubNameView.setTag(null);
        this.termView = (TextView) bindings[6];
        this.termView.setTag(null);
        this.switchView = (TextView) bindings[7];
        this.switchView.setTag(null);
        this.calendarView = (TextView) bindings[8];
        this.calendarView.setTag(null);
        this.recordingView = (TextView) bindings[9];
        this.recordingView.setTag(null);
        this.liveView = (TextView) bindings[10];
        this.liveView.setTag(null);
        this.docView = (TextView) bindings[11];
        this.docView.setTag(null);
        this.reportView = (TextView) bindings[12];
        this.reportView.setTag(null);
        this.questionBankView = (TextView) bindings[13];
        this.questionBankView.setTag(null);
        this.myExamView = (TextView) bindings[14];
        this.myExamView.setTag(null);
        this.timetableView = (TextView) bindings[15];
        this.timetableView.setTag(null);
        this.examLayout = (LinearLayout) bindings[16];
        this.examLayout.setTag(null);
        this.examNameView = (TextView) bindings[17];
        this.examNameView.setTag(null);
        this.examTimeView = (TextView) bindings[18];
        this.examTimeView.setTag(null);
        this.examScoreView = (TextView) bindings[19];
        this.examScoreView.setTag(null);
        this.examResultView = (TextView) bindings[20];
        this.examResultView.setTag(null);
        this.examAnswerView = (TextView) bindings[21];
        this.examAnswerView.setTag(null);
        this.recyclerView = (RecyclerView) bindings[22];
        this.recyclerView.setTag(null);
        this.recyclerViewLive = (RecyclerView) bindings[23];
        this.recyclerViewLive.setTag(null);
        this.productListLayout = (FrameLayout) bindings[24];
        this.productListLayout.setTag(null);
        // This view was matched by id, and its tag is left as it is.
        this.recyclerViewCourse = (RecyclerView) bindings[25];
        setRootTag(root);
        // Marks bit 0x4000 and schedules the first pass, which registers all thirteen fields.
        invalidateAll();
    }

    public void setViewModel(@Nullable LiveItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 only has to be non-zero; executeBindings re-reads every field from the new
            // view model whichever bit is set.
            dirtyFlags |= 0x1L;
        }
        // Tells callbacks on this binding that the xmlmodel variable changed. requestRebind then
        // schedules the pass instead of running it now.
        notifyPropertyChanged(BR.xmlmodel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // A pass with no dirty bit leaves every view as it is, for example a second
        // executePendingBindings with no change in between.
        if (dirtyFlags == 0) {
            return;
        }
        LiveItemViewModel viewModel = this.viewModel;
        // With no view model every field is null, and the reads below fall back to false, null
        // text and null listeners.
        ObservableBoolean noProduct = viewModel == null ? null : viewModel.getNoProduct();
        ObservableField<String> productImg = viewModel == null ? null : viewModel.getProductImg();
        ObservableField<String> productName = viewModel == null ? null : viewModel.getProductName();
        ObservableField<String> productSubName = viewModel == null ? null : viewModel.getProductSubName();
        ObservableBoolean termValid = viewModel == null ? null : viewModel.getTermValid();
        ObservableBoolean hasExam = viewModel == null ? null : viewModel.getHasExam();
        ObservableField<String> examName = viewModel == null ? null : viewModel.getExamName();
        ObservableField<String> examTime = viewModel == null ? null : viewModel.getExamTime();
        ObservableField<String> examScore = viewModel == null ? null : viewModel.getExamScore();
        ObservableInt examStatus = viewModel == null ? null : viewModel.getExamStatus();
        ObservableBoolean hasCourse = viewModel == null ? null : viewModel.getHasCourse();
        ObservableBoolean hasLive = viewModel == null ? null : viewModel.getHasLive();
        ObservableBoolean showProductList = viewModel == null ? null : viewModel.getShowProductList();
        // Re-registering each field on every pass moves the observers onto the current view
        // model's fields, and registering null drops them.
        updateRegistration(1, noProduct);
        updateRegistration(2, productImg);
        updateRegistration(3, productName);
        updateRegistration(4, productSubName);
        updateRegistration(5, termValid);
        updateRegistration(6, hasExam);
        updateRegistration(7, examName);
        updateRegistration(8, examTime);
        updateRegistration(9, examScore);
        updateRegistration(10, examStatus);
        updateRegistration(11, hasCourse);
        updateRegistration(12, hasLive);
        updateRegistration(13, showProductList);
        boolean noProductGet = (noProduct != null && noProduct.get());
        // Exactly one of noProductView and contentLayout is visible. A null view model or field
        // counts as having a product, so the content is shown.
        this.noProductView.setVisibility(noProductGet ? View.VISIBLE : View.GONE);
        this.contentLayout.setVisibility(!noProductGet ? View.VISIBLE : View.GONE);
        // Passes the image URL, which is null with no view model, and the img_placeholder drawable
        // resolved from the image view's context; the last three arguments are null.
        ImageViewBindingAdapter.loadImage(this.productImgView, productImg == null ? null : productImg.get(), AppCompatResources.getDrawable(this.productImgView.getContext(), R.drawable.img_placeholder), null, null, null);
        TextViewBindingAdapter.setText(this.productNameView, productName == null ? null : productName.get());
        TextViewBindingAdapter.setText(this.productSubNameView, productSubName == null ? null : productSubName.get());
        // An expired or not yet started term shows the "term not valid" label.
        this.termView.setVisibility(!(termValid != null && termValid.get()) ? View.VISIBLE : View.GONE);
        // The exam card and the two lists each follow their own flag, and each is hidden when its
        // flag or the view model is missing.
        this.examLayout.setVisibility((hasExam != null && hasExam.get()) ? View.VISIBLE : View.GONE);
        TextViewBindingAdapter.setText(this.examNameView, examName == null ? null : examName.get());
        TextViewBindingAdapter.setText(this.examTimeView, examTime == null ? null : examTime.get());
        TextViewBindingAdapter.setText(this.examScoreView, examScore == null ? null : examScore.get());
        // Status 1: the exam has been answered, so its result can be opened and answering starts again.
        boolean answered = examStatus != null && examStatus.get() == 1;
        this.examResultView.setVisibility(answered ? View.VISIBLE : View.GONE);
        // For a status of 0, 2 or null, answered is false: the result link is hidden and exam_join
        // is shown; for 1 it shows exam_onemore.
        TextViewBindingAdapter.setText(this.examAnswerView, this.examAnswerView.getResources().getString(answered ? R.string.exam_onemore : R.string.exam_join));
        this.recyclerView.setVisibility((hasCourse != null && hasCourse.get()) ? View.VISIBLE : View.GONE);
        this.recyclerViewLive.setVisibility((hasLive != null && hasLive.get()) ? View.VISIBLE : View.GONE);
        // showProductList shows the switcher overlay; the overlay's own click listener is set at
        // the end of this pass.
        this.productListLayout.setVisibility((showProductList != null && showProductList.get()) ? View.VISIBLE : View.GONE);
        // Listeners are not observable, so a listener swapped on the same view model reaches the
        // views only on the next pass caused by another change or by setViewModel.
        this.switchView.setOnClickListener(viewModel == null ? null : viewModel.getOnSwitchProductClick());
        this.calendarView.setOnClickListener(viewModel == null ? null : viewModel.getOnCalendarClick());
        this.recordingView.setOnClickListener(viewModel == null ? null : viewModel.getOnRecordingClick());
        this.liveView.setOnClickListener(viewModel == null ? null : viewModel.getOnLiveClick());
        this.docView.setOnClickListener(viewModel == null ? null : viewModel.getOnDocClick());
        this.reportView.setOnClickListener(viewModel == null ? null : viewModel.getOnReportClick());
        this.questionBankView.setOnClickListener(viewModel == null ? null : viewModel.getOnQuestionBankClick());
        this.myExamView.setOnClickListener(viewModel == null ? null : viewModel.getOnMyExamClick());
        this.timetableView.setOnClickListener(viewModel == null ? null : viewModel.getOnTimetableClick());
        this.examResultView.setOnClickListener(viewModel == null ? null : viewModel.getOnExamResultClick());
        this.examAnswerView.setOnClickListener(viewModel == null ? null : viewModel.getOnExamAnswerClick());
        this.productListLayout.setOnClickListener(viewModel == null ? null : viewModel.getOnCloseProductListClick());
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass, and again after any field change,
            // setViewModel or invalidateAll.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4000 is bit 14, just above the bits of slots 0 to 13, so it never overlaps a field
            // change; any non-zero value forces the full pass.
            dirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // A change in slot n sets 1 << n. For example, hasExam in slot 6 sets 0x40, and
                // the next pass refreshes the whole page, not just the exam card.
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.xmlmodel == variableId) {
            // A value for BR.xmlmodel must be a LiveItemViewModel or null, or the cast throws.
            setViewModel((LiveItemViewModel) variable);
            return true;
        }
        return false;
    }
}
