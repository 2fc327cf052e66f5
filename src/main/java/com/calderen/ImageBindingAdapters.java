package com.calderen;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.util.graphics.RoundedCornersTransformation;

import java.util.List;

/**
 * Image loading and styling used by the binding classes and a few screens. An image is an Image or
 * a URL string; a size in pixels gives a round avatar of that size.
 */
public class ImageBindingAdapters {

    private static String urlOf(Object image) {
        if (image instanceof Image) {
            return ((Image) image).getUrl();
        }
        return image instanceof String ? (String) image : null;
    }

    /** Loads the image cropped to the view, or clears the view when there is none. */
    public static void loadImage(ImageView view, Object image) {
        String url = urlOf(image);
        if (url == null) {
            Glide.with(view.getContext()).clear(view);
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view.getContext()).load(url).centerCrop().into(view);
    }

    /** Loads the image as a round avatar of the given size. */
    public static void loadImage(ImageView view, Object image, float size) {
        String url = urlOf(image);
        if (url == null) {
            Glide.with(view.getContext()).clear(view);
            view.setImageResource(R.drawable.avatar_placeholder);
            return;
        }
        Glide.with(view.getContext()).load(url).override((int) size).circleCrop()
                .placeholder(R.drawable.avatar_placeholder).into(view);
    }

    public static void loadImage(ImageView view, Object image, int size) {
        loadImage(view, image, (float) size);
    }

    /** Loads the image with its small thumbnail shown until the full one arrives. */
    public static void loadImage(ImageView view, Image image, Image thumbnail) {
        String url = urlOf(image);
        if (url == null) {
            loadImage(view, thumbnail);
            return;
        }
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(view.getContext()).load(url).centerCrop();
        String thumbnailUrl = urlOf(thumbnail);
        if (thumbnailUrl != null) {
            request = request.thumbnail(Glide.with(view.getContext()).load(thumbnailUrl).centerCrop());
        }
        request.into(view);
    }

    /** Loads the image with only the given corners rounded. */
    public static void loadImage(ImageView view, Object image, RoundedCornersTransformation.CornerType corners) {
        String url = urlOf(image);
        if (url == null) {
            loadImage(view, null);
            return;
        }
        int radius = view.getResources().getDimensionPixelSize(R.dimen.post_thumbnail_radius);
        Glide.with(view.getContext()).load(url)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornersTransformation(radius, 0, corners))
                .into(view);
    }

    public static void load(ImageView view, Object image, float size) {
        loadImage(view, image, size);
    }

    public static void load(ImageView view, Object image, int size) {
        loadImage(view, image, (float) size);
    }

    public static void loadProfileImage(ImageView view, Object image, float size) {
        loadImage(view, image, size);
    }

    public static void loadResizedImage(ImageView view, Object image, float size) {
        loadImage(view, image, size);
    }

    public static void loadSizedImage(ImageView view, Object image, float size) {
        loadImage(view, image, size);
    }

    public static void loadThumbnail(ImageView view, Object image, float size) {
        loadImage(view, image, size);
    }

    public static void setAvatarImage(ImageView view, Object image, float size) {
        loadImage(view, image, size);
    }

    public static void setImageUrl(ImageView view, Object image, float size) {
        loadImage(view, image, size);
    }

    public static void setImageView(ImageView view, Object image, float size) {
        loadImage(view, image, size);
    }

    public static void setImageWithSize(ImageView view, Object image, float size) {
        loadImage(view, image, size);
    }

    public static void setProfileImage(ImageView view, Object image, float size) {
        loadImage(view, image, size);
    }

    public static void setThumbnail(ImageView view, Object image, float size) {
        loadImage(view, image, size);
    }

    public static void setThumbnailWithSize(ImageView view, Object image, float size) {
        loadImage(view, image, size);
    }

    public static void setImage(ImageView view, Object image) {
        loadImage(view, image);
    }

    /** Shows the first image of the list; an empty list clears the view. */
    public static void setImageList(ImageView view, List<?> images) {
        loadImage(view, images == null || images.isEmpty() ? null : images.get(0));
    }

    public static void setRoundedImage(ImageView view, Object image, RoundedCornersTransformation.CornerType corners) {
        loadImage(view, image, corners);
    }

    public static void setRoundedCornerImage(ImageView view, Object image, RoundedCornersTransformation.CornerType corners) {
        loadImage(view, image, corners);
    }

    /** Tints the view's background with the given colour. */
    public static void setBackgroundTint(View view, int color) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
    }

    public static void setBackgroundTintColor(View view, int color) {
        setBackgroundTint(view, color);
    }

    /** "bold" makes the text bold, anything else normal. */
    public static void setTextStyle(TextView view, String style) {
        view.setTypeface(Typeface.create(view.getTypeface(), "bold".equals(style) ? Typeface.BOLD : Typeface.NORMAL));
    }
}
