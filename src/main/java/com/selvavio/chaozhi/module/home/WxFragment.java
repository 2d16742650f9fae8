/*
 * Builds the wx tab as a WebFragment whose URL, title and title flag come from an arguments bundle
 * filled in by Factory.newInstance. Each instance also keeps a map from view id to view, so
 * repeated lookups of the same id reuse the view found first. The map is emptied in onDestroyView,
 * so the next view hierarchy is searched afresh rather than served stale views.
 */
package com.selvavio.chaozhi.module.home;

import android.os.Bundle;
import android.view.View;

import com.selvavio.chaozhi.module.web.WebFragment;
import com.selvavio.chaozhi.data.SessionStore;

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
    public static final Factory Companion = new Factory();

    /**
     * Keyed by view id and per instance. Only views that were actually found are stored, so an id
     * that was missing once is looked up again on the next call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public View findViewCached(int viewId) {
        // A cache hit skips findViewById. On a miss the view is looked up in the root view and
        // stored for later calls.
        View view = this.viewCache.get(viewId);
        if (view == null) {
            View root = getView();
            // Returns null without caching when there is no root view yet or the id is not in it,
            // so a later call retries the lookup.
            if (root == null || (view = root.findViewById(viewId)) == null) {
                return null;
            }
            this.viewCache.put(viewId, view);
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
        /**
         * The private constructor leaves Companion as the only Factory.
         */
        private Factory() {
        }

        public final WxFragment newInstance() {
            WxFragment webFragment = new WxFragment();
            Bundle bundle = new Bundle();
            // The session's H5 base URL plus "#/hybrid/Infinite", read once when the fragment is
            // created.
            bundle.putString(WebFragment.Companion.getUrlKeyValue(), SessionStore.Companion.getInstance().getH5() + "#/hybrid/Infinite");
            bundle.putString(WebFragment.Companion.getTitleKeyValue(), "无限");
            bundle.putBoolean(WebFragment.Companion.getShowTitleKeyValue(), true);
            // The arguments are attached right after construction, so the fragment carries them
            // before any caller adds it to a fragment manager.
            webFragment.setArguments(bundle);
            return webFragment;
        }
    }
}
