/*
 * Lets binding layouts load images with Glide through XML attributes. Data binding calls loadImage
 * when any subset of the attributes is set. Absent attributes arrive as null, which is why radius
 * and circle are boxed.
 */
package com.draroro.frame.binding;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image attributes of the binding layouts, loaded with Glide.
 */
public final class ImageViewBindingAdapter {

    private ImageViewBindingAdapter() {
    }

    /**
     * Loads url into the view. The placeholder shows while loading and, when no error drawable is
     * given, also for a failed or null url. radius (dp) rounds the corners; circle crops to a
     * circle.
     */
    @BindingAdapter(value = {"imageUrl", "placeholder", "error", "radius", "circle"}, requireAll = false)
    public static void loadImage(ImageView view, String url, Drawable placeholder, Drawable error, Integer radius, Boolean circle) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(error != null ? error : placeholder)
                .fallback(error != null ? error : placeholder);
        // circle wins over radius when both are set.
        if (Boolean.TRUE.equals(circle)) {
            options = options.circleCrop();
        } else if (radius != null && radius > 0) {
            // radius is scaled from dp to pixels. For example, 8 dp at density 3 gives round(24) =
            // 24 px. CenterCrop runs before RoundedCorners, so the corners are cut on the cropped
            // frame.
            float density = view.getResources().getDisplayMetrics().density;
            options = options.transform(new CenterCrop(), new RoundedCorners(Math.round(radius * density)));
        }
        // Loading into the same view again replaces that view's earlier Glide request.
        Glide.with(view).load(url).apply(options).into(view);
    }
}
