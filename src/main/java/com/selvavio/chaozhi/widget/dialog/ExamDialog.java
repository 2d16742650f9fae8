/*
 * A two-button confirmation dialog with a fixed message; the listener is read at click time, so it
 * can be set before or after show().
 */
package com.selvavio.chaozhi.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selvavio.chaozhi.R;

/**
 * Asks before a monthly exam is answered again (the earlier answers are reset). Cancel closes it;
 * confirm calls the listener, which closes it when the reset is done.
 */
public final class ExamDialog extends AlertDialog {
    private ExamListener examListener;

    public ExamDialog(Context context) {
        super(context);
    }

    public final void setExamListener(ExamListener examListener) {
        this.examListener = examListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exam);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.dialog_exam_text);
        // Cancel only dismisses; the listener is not told.
        findViewById(R.id.negative).setOnClickListener(view -> dismiss());
        findViewById(R.id.positive).setOnClickListener(view -> {
            // Confirm leaves the dialog open, and with no listener set it does nothing at all, so
            // the listener has to dismiss it.
            if (examListener != null) examListener.onConfirm();
        });
    }

    public interface ExamListener {
        void onConfirm();
    }
}
