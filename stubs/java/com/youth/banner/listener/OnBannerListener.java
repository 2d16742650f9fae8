// Stand-in for the youth banner 1.4 API: page click, 0-based position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
