/*
 * One shared instance hands each URL and view to Glide, which loads the image into the view; calls
 * without a context return before Glide is touched.
 */
package com.selvavio.chaozhi.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads network images into views with Glide. A null context (a fragment already detached) loads
 * nothing.
 */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        if (context == null) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }
}
