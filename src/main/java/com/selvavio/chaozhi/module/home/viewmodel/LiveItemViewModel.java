/*
 * Bundles the bindable state of the learn page and of one live row in one class, so each layout
 * binds only the subset it needs. Strings, ints and flags are observables created once and exposed
 * through getters, while thirteen click listeners are plain fields. The only behaviour here is
 * closing the product list: the constructor wires onCloseProductListClick to a static helper that
 * sets showProductList to false. Nothing ties type, status or examStatus to particular values;
 * callers choose the codes.
 */
package com.selvavio.chaozhi.module.home.viewmodel;

import android.text.SpannableString;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.draroro.base.BaseViewModel;

/**
 * Learn tab state, used both for the page (product card, product switcher, monthly exam, entry
 * buttons) and for one live row (image, type, score, status, start time, teacher, title). Every
 * flag starts false, every int 0 and every string empty. The rich title starts null.
 */
public final class LiveItemViewModel extends BaseViewModel {

    /**
     * Starts false, so the page assumes a product exists until a caller says otherwise. It is
     * independent of hasCourse and hasLive, and no code here keeps these flags consistent.
     */
    private ObservableBoolean noProduct = new ObservableBoolean(false);

    private ObservableBoolean hasLive = new ObservableBoolean(false);

    private ObservableField<String> img = new ObservableField<>("");

    /**
     * Unlike the string fields, this starts null. Bindings must handle a missing SpannableString.
     */
    private ObservableField<SpannableString> title = new ObservableField<>();

    /**
     * Start time is text, so any date formatting happens before set() is called.
     */
    private ObservableField<String> startTime = new ObservableField<>("");

    private ObservableField<String> productSubName = new ObservableField<>("");

    /**
     * Type, score and status are raw int codes with no range check, and 0 is both the default and
     * a possible real value.
     */
    private ObservableInt type = new ObservableInt(0);

    private ObservableInt score = new ObservableInt(0);

    private ObservableInt status = new ObservableInt(0);

    /**
     * Setting the exam or course fields never raises hasCourse or hasExam, so callers must set
     * these flags themselves.
     */
    private ObservableBoolean hasCourse = new ObservableBoolean(false);

    private ObservableBoolean hasExam = new ObservableBoolean(false);

    private ObservableField<String> examName = new ObservableField<>("");

    private ObservableField<String> examTime = new ObservableField<>("");

    /**
     * Held as a string, while the live score is an int, so the exam score arrives already
     * formatted and the live score arrives as a number.
     */
    private ObservableField<String> examScore = new ObservableField<>("");

    /**
     * Independent of status, so changing one code never touches the other.
     */
    private ObservableInt examStatus = new ObservableInt(0);

    /**
     * Within this class only the close handler writes this flag, and only with false. Code that
     * shows the list must set it true from outside.
     */
    private ObservableBoolean showProductList = new ObservableBoolean(false);

    private @Nullable
    View.OnClickListener onRecordingClick;

    private @Nullable
    View.OnClickListener onReportClick;

    private @Nullable
    View.OnClickListener onQuestionBankClick;

    /**
     * onItemClick and onLiveClick are separate slots, so a row tap and a live-entry tap can run
     * different handlers.
     */
    private @Nullable
    View.OnClickListener onItemClick;

    private @Nullable
    View.OnClickListener onLiveClick;

    private @Nullable
    View.OnClickListener onMyExamClick;

    private @Nullable
    View.OnClickListener onExamResultClick;

    private @Nullable
    View.OnClickListener onExamAnswerClick;

    private @Nullable
    View.OnClickListener onDocClick;

    /**
     * Null by default, unlike onCloseProductListClick, so the switcher does nothing until a caller
     * installs a handler.
     */
    private @Nullable
    View.OnClickListener onSwitchProductClick;

    /**
     * This slot has no setter, so the constructor's default stays the handler for the object's
     * whole lifetime.
     */
    private @Nullable
    View.OnClickListener onCloseProductListClick;

    private @Nullable
    View.OnClickListener onCalendarClick;

    private @Nullable
    View.OnClickListener onTimetableClick;

    /**
     * Assigned in the constructor rather than at declaration. termValid starts false like the other
     * flags here.
     */
    private ObservableBoolean termValid;

    /**
     * productImg and productName describe the product card. They are separate from img and title,
     * which belong to a live row.
     */
    private ObservableField<String> productImg;

    private ObservableField<String> productName;

    /**
     * A plain string, whereas title is a SpannableString, so styled text is possible only in the
     * title.
     */
    private ObservableField<String> teacher;

    public LiveItemViewModel() {
        // Closing the product list is the only listener with a default. A click clears
        // showProductList. Every other
        // listener stays null until its setter is called.
        this.onCloseProductListClick = (view) -> onCloseProductListClicked(this, view);
        // The close lambda captures this and reads showProductList only when clicked, after
        // construction, so the order of these assignments does not affect it.
        this.termValid = new ObservableBoolean(false);
        this.productImg = new ObservableField<>("");
        this.productName = new ObservableField<>("");
        this.teacher = new ObservableField<>("");
    }

    /**
     * Fields are never reassigned after construction, so these getters always return the same
     * observable instance. Bindings observe set() calls on it.
     */
    public final ObservableInt getScore() {
        return this.score;
    }

    public final ObservableField<String> getExamScore() {
        return this.examScore;
    }

    public final ObservableBoolean getHasCourse() {
        return this.hasCourse;
    }

    public final ObservableField<String> getStartTime() {
        return this.startTime;
    }

    public final ObservableField<String> getProductSubName() {
        return this.productSubName;
    }

    public final ObservableField<String> getExamTime() {
        return this.examTime;
    }

    public final ObservableField<SpannableString> getTitle() {
        return this.title;
    }

    public final ObservableField<String> getExamName() {
        return this.examName;
    }

    public final ObservableInt getType() {
        return this.type;
    }

    public final @Nullable View.OnClickListener getOnCalendarClick() {
        return this.onCalendarClick;
    }

    public final @Nullable View.OnClickListener getOnSwitchProductClick() {
        return this.onSwitchProductClick;
    }

    /**
     * The close handler writes to this same instance, so a binding on it sees the list close
     * without any extra notification call.
     */
    public final ObservableBoolean getShowProductList() {
        return this.showProductList;
    }

    /**
     * Starts false, so a view bound to it begins in the invalid state until a caller sets it true.
     */
    public final ObservableBoolean getTermValid() {
        return this.termValid;
    }

    public final @Nullable View.OnClickListener getOnDocClick() {
        return this.onDocClick;
    }

    public final @Nullable View.OnClickListener getOnExamAnswerClick() {
        return this.onExamAnswerClick;
    }

    public final @Nullable View.OnClickListener getOnExamResultClick() {
        return this.onExamResultClick;
    }

    public final @Nullable View.OnClickListener getOnMyExamClick() {
        return this.onMyExamClick;
    }

    public final ObservableInt getExamStatus() {
        return this.examStatus;
    }

    public final @Nullable View.OnClickListener getOnLiveClick() {
        return this.onLiveClick;
    }

    public final @Nullable View.OnClickListener getOnItemClick() {
        return this.onItemClick;
    }

    public final @Nullable View.OnClickListener getOnRecordingClick() {
        return this.onRecordingClick;
    }

    public final @Nullable View.OnClickListener getOnReportClick() {
        return this.onReportClick;
    }


    public final ObservableField<String> getProductName() {
        return this.productName;
    }

    public final ObservableField<String> getTeacher() {
        return this.teacher;
    }

    public final ObservableField<String> getProductImg() {
        return this.productImg;
    }

    /**
     * Each setter replaces only its own slot. Passing null clears it, and the matching getter then
     * returns null.
     */
    public final void setOnRecordingClick(@Nullable View.OnClickListener listener) {
        this.onRecordingClick = listener;
    }

    public final void setOnExamResultClick(@Nullable View.OnClickListener listener) {
        this.onExamResultClick = listener;
    }

    public final void setOnQuestionBankClick(@Nullable View.OnClickListener listener) {
        this.onQuestionBankClick = listener;
    }

    public final void setOnMyExamClick(@Nullable View.OnClickListener listener) {
        this.onMyExamClick = listener;
    }

    public final void setOnDocClick(@Nullable View.OnClickListener listener) {
        this.onDocClick = listener;
    }

    public final void setOnTimetableClick(@Nullable View.OnClickListener listener) {
        this.onTimetableClick = listener;
    }

    public final void setOnExamAnswerClick(@Nullable View.OnClickListener listener) {
        this.onExamAnswerClick = listener;
    }

    public final void setOnLiveClick(@Nullable View.OnClickListener listener) {
        this.onLiveClick = listener;
    }

    public final void setOnItemClick(@Nullable View.OnClickListener listener) {
        this.onItemClick = listener;
    }

    public final void setOnSwitchProductClick(@Nullable View.OnClickListener listener) {
        this.onSwitchProductClick = listener;
    }

    public final void setOnReportClick(@Nullable View.OnClickListener listener) {
        this.onReportClick = listener;
    }

    /**
     * Calendar and timetable are separate slots, each with its own setter and getter.
     */
    public final void setOnCalendarClick(@Nullable View.OnClickListener listener) {
        this.onCalendarClick = listener;
    }

    public final @Nullable View.OnClickListener getOnTimetableClick() {
        return this.onTimetableClick;
    }

    public final ObservableBoolean getNoProduct() {
        return this.noProduct;
    }

    /**
     * Never null after construction, because nothing can replace the default.
     */
    public final @Nullable View.OnClickListener getOnCloseProductListClick() {
        return this.onCloseProductListClick;
    }

    public final ObservableField<String> getImg() {
        return this.img;
    }

    public final ObservableInt getStatus() {
        return this.status;
    }

    public final ObservableBoolean getHasExam() {
        return this.hasExam;
    }

    public final ObservableBoolean getHasLive() {
        return this.hasLive;
    }

    public final @Nullable View.OnClickListener getOnQuestionBankClick() {
        return this.onQuestionBankClick;
    }

    // Built-in click handler: clears the showProductList flag.
    private static final void onCloseProductListClicked(LiveItemViewModel viewModel, View view) {
        // Only resets the flag and ignores the clicked view. Whatever observes showProductList must
        // react to the change.
        viewModel.showProductList.set(false);
    }
}
