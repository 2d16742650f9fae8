/*
 * A RecyclerView subclass that adds no behaviour. Its three constructors cover creation from code,
 * layout inflation (which passes attrs) and a default style.
 */
package com.draroro.superrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView the list screens put in their layouts.
 */
public class SuperRecyclerView extends RecyclerView {

    public SuperRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SuperRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
