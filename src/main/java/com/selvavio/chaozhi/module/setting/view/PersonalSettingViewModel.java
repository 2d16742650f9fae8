package com.selvavio.chaozhi.module.setting.view;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.draroro.base.BaseViewModel;

/**
 * Holds the state of one row (a mine-tab row) or of the close-account dialog for data binding. The
 * observable fields are final and change only through their own set(), which notifies bound views.
 * The content and listener setters raise no change notification. Text fields start empty rather
 * than null, and the switch starts enabled.
 */
public final class PersonalSettingViewModel extends BaseViewModel {
    private String content = "";

    private final ObservableField<String> subtitleText = new ObservableField<>("");
    private View.OnClickListener rightClickListener;
    private final ObservableField<String> titleText = new ObservableField<>("");
    private View.OnClickListener leftClickListener;
    private final ObservableField<String> hintText = new ObservableField<>("");
    private final ObservableBoolean switchEnabled = new ObservableBoolean(true);

    public final ObservableField<String> getSubtitleText() {
        return subtitleText;
    }

    public final View.OnClickListener getRightClickListener() {
        return rightClickListener;
    }

    public final ObservableField<String> getTitleText() {
        return titleText;
    }

    public final String getContent() {
        return content;
    }

    public final View.OnClickListener getLeftClickListener() {
        return leftClickListener;
    }

    public final ObservableField<String> getHintText() {
        return hintText;
    }

    public final ObservableBoolean getSwitchEnabled() {
        return switchEnabled;
    }

    /**
     * Only stores the value. A view already bound to getContent() keeps the old text until it is
     * bound again.
     */
    public final void setContent(String content) {
        this.content = content;
    }

    /**
     * A null argument leaves the row without a left click handler.
     */
    public final void setLeftClickListener(View.OnClickListener clickListener) {
        this.leftClickListener = clickListener;
    }

    public final void setRightClickListener(View.OnClickListener clickListener) {
        this.rightClickListener = clickListener;
    }
}
