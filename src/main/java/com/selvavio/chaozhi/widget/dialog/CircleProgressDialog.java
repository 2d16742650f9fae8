/*
 * Shows a bare platform spinner in an otherwise invisible dialog window; nothing is built until
 * show() runs onCreate.
 */
package com.selvavio.chaozhi.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The loading indicator: a spinning circle on a clear window. The base activity and fragment
 * build it by reflection through the (Context) constructor and dismiss it when the work ends.
 */
public class CircleProgressDialog extends AlertDialog {

    public CircleProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content is set, or the window throws; without it an empty title
        // area would sit above the spinner.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
        Window window = getWindow();
        if (window != null) {
            // The clear background removes the dialog frame, so only the spinner is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
