package com.calderen.util.graphics;

import androidx.annotation.NonNull;

import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.BaseRequestOptions;
import com.calderen.core.util.graphics.RoundedCornersTransformation;

/**
 * The app's Glide options.
 */
@GlideExtension
public final class BunzGlideExtension {
    private BunzGlideExtension() {
    }

    /** A thumbnail that fills its view, with all corners rounded. */
    @NonNull
    @GlideOption
    public static BaseRequestOptions<?> roundedThumbnail(@NonNull BaseRequestOptions<?> options, int radius) {
        return options.transform(new CenterCrop(), new RoundedCornersTransformation(radius));
    }

    /** An image that fills its view, with all corners rounded. */
    @NonNull
    @GlideOption
    public static BaseRequestOptions<?> roundImage(@NonNull BaseRequestOptions<?> options, int radius) {
        return options.transform(new CenterCrop(), new RoundedCornersTransformation(radius));
    }
}
