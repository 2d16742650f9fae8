package com.selvavio.chaozhi.module.home;

import android.os.Bundle;
import android.view.View;

import com.selvavio.chaozhi.module.web.WebFragment;
import com.selvavio.chaozhi.repository.UserSession;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Web fragment that opens the hybrid "Infinite" page.
 */
public final class InfiniteWebFragment extends WebFragment {

    /**
     * Singleton entry point; newInstance builds a fresh fragment with its arguments already filled
     * in.
     */
    public static final Factory FACTORY = new Factory(null);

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

        public final InfiniteWebFragment newInstance() {
            InfiniteWebFragment webFragment = new InfiniteWebFragment();
            Bundle bundle = new Bundle();
            // The session's H5 base URL plus "#/hybrid/Infinite", read once when the fragment is
            // created.
            bundle.putString(WebFragment.Companion.getUrlKey(), UserSession.Companion.getInstance().getH5Url() + "#/hybrid/Infinite");
            bundle.putString(WebFragment.Companion.getTitleKey(), "无限");
            bundle.putBoolean(WebFragment.Companion.getShowTitleKey(), true);
            webFragment.setArguments(bundle);
            return webFragment;
        }
    }
}
