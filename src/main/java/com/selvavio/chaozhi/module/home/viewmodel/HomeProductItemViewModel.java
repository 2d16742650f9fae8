/*
 * Bindable state for one product card: image, name, price, original price and review count as
 * strings, a float star rating and a click listener. Prices and counts are held as strings, so a
 * caller turns numbers into text before calling set(). Every observable is created once, img at
 * declaration and the rest in the constructor, and each accessor returns that same instance.
 */
package com.selvavio.chaozhi.module.home.viewmodel;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;

import com.draroro.base.BaseViewModel;

/**
 * Home tab product card. Every text field starts as an empty string, not null.
 */
public final class HomeProductItemViewModel extends BaseViewModel {

    private ObservableField<String> img = new ObservableField<>("");

    private ObservableField<String> price;

    private ObservableField<String> originalPrice;

    private ObservableField<String> name;

    private ObservableField<String> reviewNum;

    /**
     * The only value on the card that is not a string; as a float it can hold fractional ratings
     * such as 4.5.
     */
    private ObservableFloat reviewStar;

    private @Nullable
    View.OnClickListener click;

    public HomeProductItemViewModel() {
        this.price = new ObservableField<>("");
        this.originalPrice = new ObservableField<>("");
        this.name = new ObservableField<>("");
        this.reviewNum = new ObservableField<>("");
        // The review star defaults to 5.0 until a caller sets another value.
        this.reviewStar = new ObservableFloat(5.0f);
    }

    public final ObservableField<String> reviewNum() {
        return this.reviewNum;
    }

    public final ObservableField<String> originalPrice() {
        return this.originalPrice;
    }

    /**
     * Null until setClick is given a listener.
     */
    public final @Nullable View.OnClickListener getClick() {
        return this.click;
    }

    public final ObservableField<String> img() {
        return this.img;
    }

    public final ObservableField<String> price() {
        return this.price;
    }

    /**
     * Always the same ObservableFloat instance. Bound views update through set(), never by
     * swapping the field.
     */
    public final ObservableFloat reviewStar() {
        return this.reviewStar;
    }

    public final ObservableField<String> name() {
        return this.name;
    }

    /**
     * Passing null removes the listener.
     */
    public final void setClick(@Nullable View.OnClickListener listener) {
        this.click = listener;
    }
}
