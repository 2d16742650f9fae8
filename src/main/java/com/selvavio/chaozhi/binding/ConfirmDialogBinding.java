/*
 * Holds the four text views of the confirm dialog as public final fields for the dialog to fill.
 * The subclass looks the views up and passes them in, and this base only stores them.
 */
package com.selvavio.chaozhi.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout dialog_confirm (the mapper creates DialogConfirmBinding): the title, the
 * message and the two buttons, which ConfirmDialog fills itself (no variable).
 */
public abstract class ConfirmDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleTv;
    @NonNull
    public final TextView contentTv;
    @NonNull
    public final TextView cancelTv;
    @NonNull
    public final TextView confirmTv;

    protected ConfirmDialogBinding(Object bindingComponent, View root, int localFieldCount,
                                   TextView titleTv, TextView contentTv, TextView cancelTv, TextView confirmTv) {
        // localFieldCount is how many observable slots the subclass needs; DialogConfirmBinding
        // passes 0.
        super(bindingComponent, root, localFieldCount);
        this.titleTv = titleTv;
        this.contentTv = contentTv;
        this.cancelTv = cancelTv;
        this.confirmTv = confirmTv;
    }
}
