/*
 * Builds the consent text from one string resource with the two link names formatted in, turns
 * each name into a tappable accent-coloured span, and sends both spans and both buttons to the
 * listener. Nothing here dismisses the dialog, and setCancelable(false) stops back presses and
 * outside touches from closing it, so only the listener's code can.
 */
package com.selvavio.chaozhi.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.selvavio.chaozhi.R;

/**
 * The first-run consent dialog: the user agreement and privacy policy text, with both names as
 * links, and the disagree / agree buttons. It cannot be cancelled; the listener decides what each
 * answer does (agree does not dismiss it by itself).
 */
public final class PrivacyUserProtocolDialog extends AlertDialog {
    private PrototcolListner protocolListener;

    public PrivacyUserProtocolDialog(Context context) {
        super(context);
    }

    /**
     * The listener is read on each tap, so it may be set after show().
     */
    public final void setProtocolListener(PrototcolListner protocolListener) {
        this.protocolListener = protocolListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_user_protocol);
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // 80% of the screen width.
            attributes.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8d);
            window.setAttributes(attributes);
        }

        String userLink = getContext().getString(R.string.link_user);
        String privacyLink = getContext().getString(R.string.link_privacy);
        String text = getContext().getString(R.string.privacy_user_protocol_content, userLink, privacyLink);
        SpannableStringBuilder content = new SpannableStringBuilder(text);
        // indexOf finds the first occurrence, so if a link name also appears earlier in the
        // sentence the span lands there; if it is absent the text stays plain.
        setLink(content, text.indexOf(userLink), userLink.length(), () -> {
            if (protocolListener != null) protocolListener.onUserProtocol();
        });
        setLink(content, text.indexOf(privacyLink), privacyLink.length(), () -> {
            if (protocolListener != null) protocolListener.onPrivacyProtocol();
        });
        TextView contentView = findViewById(R.id.tv_content);
        contentView.setText(content);
        // Without LinkMovementMethod the text view would not pass taps on to the ClickableSpans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.negative).setOnClickListener(view -> {
            if (protocolListener != null) protocolListener.onNotAgree();
        });
        findViewById(R.id.positive).setOnClickListener(view -> {
            if (protocolListener != null) protocolListener.onReadAgree();
        });
    }

    private void setLink(SpannableStringBuilder content, int start, int length, Runnable onClick) {
        // -1 from indexOf means the name is not in the text; setting a span at a negative start
        // would throw.
        if (start < 0) {
            return;
        }
        int color = ContextCompat.getColor(getContext(), R.color.colorAccent);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                // Replaces ClickableSpan's default link look, which underlines the text and uses
                // the theme's link colour.
                paint.setColor(color);
                paint.setUnderlineText(false);
            }
        }, start, start + length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The answers of the dialog (the name's spelling is the callers').
     */
    public interface PrototcolListner {
        void onNotAgree();

        void onPrivacyProtocol();

        void onReadAgree();

        void onUserProtocol();
    }
}
