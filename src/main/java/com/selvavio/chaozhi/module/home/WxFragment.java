package com.selvavio.chaozhi.module.home;

import android.os.Bundle;
import android.view.View;

import com.selvavio.chaozhi.module.web.WebFragment;
import com.selvavio.chaozhi.data.SessionStore;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The wx tab ("无限"): a web fragment that opens the hybrid "Infinite" page.
 */
public final class WxFragment extends WebFragment {

    /**
     * Singleton entry point; newInstance builds a fresh fragment with its arguments already filled
     * in.
     */
    public static final Factory Companion = new Factory(null);

    public Map<Integer, View> viewCache2 = new LinkedHashMap();

    @Override
    public void clearViewCache() {
        this.viewCache2.clear();
    }

    @Override
    public View findViewCached(int viewId) {
        // A cache hit skips findViewById. On a miss the view is looked up in the root view and
        // stored for later calls.
        View view = this.viewCache2.get(viewId);
        if (view == null) {
            View view2 = getView();
            // Returns null without caching when there is no root view yet or the id is not in it,
            // so a later call retries the lookup.
            if (view2 == null || (view = view2.findViewById(viewId)) == null) {
                return null;
            }
            this.viewCache2.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView so views from the destroyed hierarchy are never returned
        // for the next one.
        clearViewCache();
    }


    public static final class Factory {
        private Factory() {
        }

        public /* synthetic */ Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final WxFragment newInstance() {
            WxFragment webFragment = new WxFragment();
            Bundle bundle = new Bundle();
            // The session's H5 base URL plus "#/hybrid/Infinite", read once when the fragment is
            // created.
            bundle.putString(WebFragment.Companion.getUrlKeyValue(), SessionStore.Companion.getInstance().getH5() + "#/hybrid/Infinite");
            bundle.putString(WebFragment.Companion.getTitleKeyValue(), "无限");
            bundle.putBoolean(WebFragment.Companion.getShowTitleKeyValue(), true);
            webFragment.setArguments(bundle);
            return webFragment;
        }
    }
}
