/*
 * Shows a non-cancelable agreement dialog with protocol text, a clickable link inside that text,
 * name and ID card fields, and two buttons. The caller sets the product id, product name and
 * listener before showing. onCreate sizes the window and builds the content through initView,
 * which runs again on every show so the text uses the current product name. The link and both
 * buttons only report to the listener, passing the product id and, on agreement, the two typed
 * values.
 */
package com.selvavio.chaozhi.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.zalrerex.cloudlive.core.R;

import kotlin.jvm.internal.Intrinsics;

public final class ProtocolDialog extends AlertDialog {
    private PrototcolListner protocolListener;
    /**
     * Stays 0 until setProductId is called, and is passed unchanged to every listener call.
     */
    private int productId;
    /**
     * Starts empty rather than null, and the setter rejects null, so the formatted protocol text
     * always gets a string argument.
     */
    private String productName = "";

    public ProtocolDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final PrototcolListner getProtocolListener() {
        return this.protocolListener;
    }

    public final void setProductId(int productId) {
        this.productId = productId;
    }

    public final void setProductName(String productName) {
        Intrinsics.checkNotNullParameter(productName, "productName");
        this.productName = productName;
    }

    public final void setProtocolListener(PrototcolListner prototcolListener) {
        this.protocolListener = prototcolListener;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // A window feature must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(com.selvavio.chaozhi.R.layout.dialog_protocol);
        // Back presses and outside taps cannot close the dialog; of the two buttons, only "not
        // agree" dismisses it.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = (window == null ? null : window.getAttributes());
        if (attributes != null) {
            Context context = getContext();
            // The width is 80% of the screen, truncated to an int: a 1080-pixel-wide display gives
            // 864 pixels.
            attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8d);
        }
        // Rebuild the content every time the dialog is shown
        setOnShowListener(dialogInterface -> initView());
        window = getWindow();
        if (window != null) {
            // Clearing this flag lets the name and ID card fields bring up the soft keyboard
            // inside the dialog.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // On first display, initView runs here and again from the show listener; the second pass
        // only replaces the same text and click listeners.
        initView();
    }

    private void initView() {
        String content;
        Context context = getContext();
        if (context == null) {
            content = null;
        } else {
            content = context.getString(com.selvavio.chaozhi.R.string.protocol_content, this.productName);
        }
        // With no context, content is null, and this check fails before indexOf would be called on
        // it.
        Intrinsics.checkNotNullExpressionValue(content, "context?.getString(R.str…col_content, productName)");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(content);
        String linkText = getContext().getString(com.selvavio.chaozhi.R.string.protocol_content_span_text);
        Intrinsics.checkNotNullExpressionValue(linkText, "context.getString(R.stri…otocol_content_span_text)");
        int linkStart = content.indexOf(linkText);
        // Only the first match becomes a link, from linkStart to linkStart plus the link text's
        // length. For example, a match at 12 with 8 characters spans 12 to 20. If the link text is
        // absent, the content stays plain.
        if (linkStart != -1) {
            // Make the protocol link text clickable
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intrinsics.checkNotNullParameter(widget, "widget");
                    // The listener is read at click time, so one set after the dialog is shown
                    // still receives the call.
                    PrototcolListner prototcolListener = ProtocolDialog.this.getProtocolListener();
                    if (prototcolListener != null) {
                        prototcolListener.onProtocol(ProtocolDialog.this.productId);
                    }
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    Intrinsics.checkNotNullParameter(textPaint, "ds");
                    super.updateDrawState(textPaint);
                    // The link is drawn in a fixed blue with no underline and no shadow, whatever
                    // the TextView's own style is.
                    textPaint.setColor(Color.parseColor("#0091FF"));
                    textPaint.setUnderlineText(false);
                    textPaint.clearShadowLayer();
                }
            }, linkStart, linkText.length() + linkStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        View contentView = findViewById(com.selvavio.chaozhi.R.id.content);
        context = getContext();
        Intrinsics.checkNotNull(context);
        ((TextView) contentView).setHighlightColor(ContextCompat.getColor(context, R.color.line));
        ((TextView) findViewById(com.selvavio.chaozhi.R.id.content)).setText(spannableStringBuilder);
        ((TextView) findViewById(com.selvavio.chaozhi.R.id.content)).setMovementMethod(LinkMovementMethod.getInstance());
        ((Button) findViewById(com.selvavio.chaozhi.R.id.notAgree)).setOnClickListener(view -> onNotAgreeClicked(this, view));
        ((Button) findViewById(com.selvavio.chaozhi.R.id.readAgree)).setOnClickListener(view -> onReadAgreeClicked(this, view));
    }

    private static void onNotAgreeClicked(ProtocolDialog protocolDialog, View view) {
        Intrinsics.checkNotNullParameter(protocolDialog, "this$0");
        // The dialog is dismissed before the listener is told, so the dialog is already dismissed
        // when onNotAgree runs.
        protocolDialog.dismiss();
        PrototcolListner prototcolListener = protocolDialog.protocolListener;
        if (prototcolListener != null) {
            prototcolListener.onNotAgree();
        }
    }

    /**
     * This handler does not dismiss the dialog; closing it after agreement is left to the
     * listener. The field values are passed as typed and may be empty strings.
     */
    private static void onReadAgreeClicked(ProtocolDialog protocolDialog, View view) {
        Intrinsics.checkNotNullParameter(protocolDialog, "this$0");
        PrototcolListner prototcolListener = protocolDialog.protocolListener;
        if (prototcolListener != null) {
            int productId = protocolDialog.productId;
            String name = ((EditText) protocolDialog.findViewById(com.selvavio.chaozhi.R.id.name)).getText().toString();
            String idCard = ((EditText) protocolDialog.findViewById(com.selvavio.chaozhi.R.id.idcard)).getText().toString();
            prototcolListener.onReadAgree(productId, name, idCard);
        }
    }

    /**
     * The callback for the dialog: onProtocol for the link tap, and onNotAgree or onReadAgree for
     * the two buttons.
     */
    public static interface PrototcolListner {
        void onNotAgree();

        void onProtocol(int productId);

        void onReadAgree(int productId, String name, String idCard);
    }
}
