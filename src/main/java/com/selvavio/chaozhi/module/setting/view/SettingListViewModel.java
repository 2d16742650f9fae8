package com.selvavio.chaozhi.module.setting.view;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.draroro.base.BaseViewModel;

/**
 * Data-binding state for the settings list. It has eight click-listener slots, and each slot stays
 * null until its setter runs.
 */
public final class SettingListViewModel extends BaseViewModel {
    /**
     * The listener fields are plain fields, so a listener set after binding reaches the view only
     * when the binding is evaluated again.
     */
    private View.OnClickListener fifthClickListener;
    /**
     * Both switches start off and versionText starts empty. None has a setter, so callers change
     * them through set() on the returned observable, which notifies bound views.
     */
    private final ObservableBoolean switchTwo = new ObservableBoolean(false);
    private View.OnClickListener firstClickListener;
    private View.OnClickListener secondClickListener;
    private final ObservableField<String> versionText = new ObservableField<>("");
    private View.OnClickListener thirdClickListener;
    private View.OnClickListener eighthClickListener;
    private final ObservableBoolean switchOne = new ObservableBoolean(false);
    private View.OnClickListener fourthClickListener;
    private View.OnClickListener seventhClickListener;
    private View.OnClickListener sixthClickListener;

    public final View.OnClickListener getFirstClickListener() {
        return firstClickListener;
    }

    public final View.OnClickListener getFifthClickListener() {
        return fifthClickListener;
    }

    public final ObservableBoolean getSwitchOne() {
        return switchOne;
    }

    public final View.OnClickListener getEighthClickListener() {
        return eighthClickListener;
    }

    public final View.OnClickListener getFourthClickListener() {
        return fourthClickListener;
    }

    public final View.OnClickListener getSecondClickListener() {
        return secondClickListener;
    }

    public final View.OnClickListener getThirdClickListener() {
        return thirdClickListener;
    }

    public final View.OnClickListener getSixthClickListener() {
        return sixthClickListener;
    }

    public final ObservableField<String> getVersionText() {
        return versionText;
    }

    public final ObservableBoolean getSwitchTwo() {
        return switchTwo;
    }

    public final View.OnClickListener getSeventhClickListener() {
        return seventhClickListener;
    }

    /**
     * Each setter replaces the previous listener of its slot. Passing null clears that slot.
     */
    public final void setEighthClickListener(View.OnClickListener listener) {
        this.eighthClickListener = listener;
    }

    public final void setFifthClickListener(View.OnClickListener listener) {
        this.fifthClickListener = listener;
    }

    public final void setFirstClickListener(View.OnClickListener listener) {
        this.firstClickListener = listener;
    }

    public final void setFourthClickListener(View.OnClickListener listener) {
        this.fourthClickListener = listener;
    }

    public final void setSeventhClickListener(View.OnClickListener listener) {
        this.seventhClickListener = listener;
    }

    public final void setSecondClickListener(View.OnClickListener listener) {
        this.secondClickListener = listener;
    }

    public final void setSixthClickListener(View.OnClickListener listener) {
        this.sixthClickListener = listener;
    }

    public final void setThirdClickListener(View.OnClickListener listener) {
        this.thirdClickListener = listener;
    }
}
