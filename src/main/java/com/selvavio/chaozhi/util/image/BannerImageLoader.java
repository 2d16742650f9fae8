/*
 * Connects the banner library's per-page image callback to the app's shared ImageLoader, so banner
 * pages load through Glide like other images.
 */
package com.selvavio.chaozhi.util.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * Fills a banner page: the banner's image list holds the image URLs.
 */
public final class BannerImageLoader extends com.youth.banner.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoader.getInstance().loadImage(context, path == null ? null : path.toString(), imageView);
    }
}
