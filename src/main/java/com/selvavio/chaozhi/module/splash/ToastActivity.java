/*
 * Agreement screen built on BindingActivity. initViews fills the appProtocol text with clickable
 * links for the user and privacy agreements, each opening WebViewActivity. Agreeing records in
 * UserSession that the screen was shown, starts the splash screen and finishes. Disagreeing opens
 * a dialog whose exit button releases the downloader and logger and ends the process. Every view
 * lookup goes through findViewCached and its viewCache map.
 */
package com.selvavio.chaozhi.module.splash;

import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.api.bean.ConfigBean;
import com.selvavio.chaozhi.app.Const;
import com.selvavio.chaozhi.binding.ActivityToastBinding;
import com.selvavio.chaozhi.module.web.WebViewActivity;
import com.selvavio.chaozhi.repository.UserSession;
import com.draroro.base.BindingActivity;
import com.draroro.frame.utils.StatusBarUtil;
import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.offline.PlaybackDownloader;

import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用户协议
 */
public final class ToastActivity extends BindingActivity<ActivityToastBinding> {
    /**
     * Lazily filled map from view id to view, used by findViewCached. An id that findViewById
     * cannot find is never stored, so each later call searches for it again.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Marks the agreement screen as shown before starting the splash screen through
     * SplashActivity.launcher. Finishing afterwards removes this screen from the back stack.
     */
    private static final void onAgreeClicked(ToastActivity activity, View view) {
        UserSession.Companion.getInstance().markToastShown();
        SplashActivity.launcher.start(activity);
        activity.finish();
    }

    /**
     * Disagreeing leaves the screen open and shows a dialog whose title ends with the app name.
     * Its positive button calls the empty onProtocolDialogClicked, so the dialog only closes and
     * the agreement text stays visible. Its negative button goes to onExitConfirmed.
     */
    private static final void onDisagreeClicked(ToastActivity activity, View view) {
        (new AlertDialog.Builder(activity)).setTitle("您需要同意相关协议才能继续使用" + activity.getString(com.wang.avi.R.string.app_name)).setMessage("若您不同意，很遗憾我们将无法为您提供服务。").setPositiveButton("查看协议", (dialog, which) -> onProtocolDialogClicked(dialog, which)).setNegativeButton("退出应用", (dialog, which) -> onExitConfirmed(activity, dialog, which)).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_toast;
    }

    @Override
    public void initViews() {
        // protocol is the whole agreement sentence. The two link texts are found in it by exact
        // substring search, so a link appears only if its text occurs verbatim in protocol.
        String protocol = this.getString(R.string.app_protocol);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(protocol);
        String userProtocol = this.getString(R.string.user_protocol);
        // The search is case-sensitive, starts at index 0 and returns only the first match, so a
        // repeated phrase is linked just once.
        int position = StringsKt.indexOf(protocol, userProtocol, 0, false);
        int privacyPosition;
        // When position is -1 no link is added. Otherwise the span covers position to position
        // plus the text length, so a start of 10 and a length of 6 gives 10 to 16. With
        // SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge stays unlinked.
        if (position != -1) {
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // An empty or null route constant falls back to the user-service URL in the
                    // session config. A null config or agreement passes a null URL on to
                    // WebViewActivity, whose title is a single space.
                    if (TextUtils.isEmpty(Const.ROUTER_PROTOCOL_USER)) {
                        ConfigBean config = UserSession.Companion.getInstance().getConfig();
                        ConfigBean.AgreementBean agreement = config != null ? config.getAgreement() : null;
                        String userService = agreement != null ? agreement.getUser_service() : null;
                        WebViewActivity.Companion.start(ToastActivity.this, " ", userService, false);
                    } else {
                        WebViewActivity.Companion.start(ToastActivity.this, " ", Const.ROUTER_PROTOCOL_USER, false);
                    }

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link is drawn in toastColor with no underline or shadow, overriding the
                    // default link style that super applies.
                    ds.setColor(ContextCompat.getColor(ToastActivity.this, com.zalrerex.cloudlive.core.R.color.toastColor));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            }, position, userProtocol.length() + position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String privacyProtocol = this.getString(R.string.privacy_protocol);
        // The start index of the privacy text follows the same -1 rule.
        privacyPosition = StringsKt.indexOf(protocol, privacyProtocol, 0, false);
        if (privacyPosition != -1) {
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Same fallback as the user link, with Const.ROUTER_PROTOCOL and the config's
                    // user-privacy URL.
                    if (TextUtils.isEmpty(Const.ROUTER_PROTOCOL)) {
                        ConfigBean config = UserSession.Companion.getInstance().getConfig();
                        ConfigBean.AgreementBean agreement = config != null ? config.getAgreement() : null;
                        String userPrivacy = agreement != null ? agreement.getUser_privacy() : null;
                        WebViewActivity.Companion.start(ToastActivity.this, " ", userPrivacy, false);
                    } else {
                        WebViewActivity.Companion.start(ToastActivity.this, " ", Const.ROUTER_PROTOCOL, false);
                    }

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(ToastActivity.this, com.zalrerex.cloudlive.core.R.color.toastColor));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            }, privacyPosition, privacyProtocol.length() + privacyPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ((TextView)this.findViewCached(R.id.appProtocol)).setHighlightColor(ContextCompat.getColor(this, com.zalrerex.cloudlive.core.R.color.line));
        ((TextView)this.findViewCached(R.id.appProtocol)).setText(spannableStringBuilder);
        ((TextView)this.findViewCached(R.id.appProtocol)).setMovementMethod(LinkMovementMethod.getInstance());
        ((Button)this.findViewCached(R.id.agree)).setOnClickListener(v -> {
            onAgreeClicked(this, v);
        });
        ((Button)this.findViewCached(R.id.agreeNO)).setOnClickListener(v -> {
            onDisagreeClicked(this, v);
        });
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void setupWindow() {
        // The status bar is made translucent before the base window setup runs.
        StatusBarUtil.setTranslucent(this.getWindow());
        super.setupWindow();
    }

    @Override
    public void initEvents() {
    }

    /**
     * Returns the cached view for id, or looks it up with findViewById and caches it. A missing id
     * returns null and caches nothing. Callers here use the result directly, so every id they pass
     * must exist in activity_toast.
     */
    public View findViewCached(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        if (view == null) {
            View found = this.findViewById(id);
            if (found == null) {
                return null;
            }

            view = found;
            map.put(id, view);
        }

        return view;
    }

    /**
     * Destroys the PlaybackDownloader singleton and releases the logger before finishing. It then
     * kills its own process, with System.exit(0) as a second way to end it.
     */
    private static final void onExitConfirmed(ToastActivity activity, DialogInterface dialog, int which) {
        PlaybackDownloader.getInstance().destroy();
        ZalreRexLogger.release();
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private static final void onProtocolDialogClicked(DialogInterface dialog, int which) {
    }
}
