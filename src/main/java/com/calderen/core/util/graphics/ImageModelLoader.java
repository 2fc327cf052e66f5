package com.calderen.core.util.graphics;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.calderen.core.api.main.model.Image;

import java.io.InputStream;

/**
 * Builds the URLs of the sizes an image is shown at: the server scales an image to the width and
 * height asked for in the query.
 */
public final class ImageModelLoader extends BaseGlideUrlLoader<Image> {
    /** The side in pixels of a square post thumbnail. */
    public static final int THUMBNAIL_SIZE = 300;
    private static final int SHARE_WIDTH = 1200;
    private static final int SHARE_HEIGHT = 630;

    private ImageModelLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        super(urlLoader);
    }

    /** Glide loads an Image at the width of its target. */
    @Override
    protected String getUrl(Image image, int width, int height, Options options) {
        return getFullImageUrl(width, image);
    }

    @Override
    public boolean handles(@NonNull Image image) {
        return image.getUrl() != null;
    }

    public static class Factory implements ModelLoaderFactory<Image, InputStream> {
        @NonNull
        @Override
        public ModelLoader<Image, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ImageModelLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }

    public static String getPostThumbnailUrl(Image image) {
        return sizedUrl(image, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
    }

    public static String getRectImageThumbnail(Image image) {
        return sizedUrl(image, THUMBNAIL_SIZE, 0);
    }

    public static String getFullImageUrl(int width, Image image) {
        return sizedUrl(image, width, 0);
    }

    public static String getShareImageUrl(Image image) {
        return sizedUrl(image, SHARE_WIDTH, SHARE_HEIGHT);
    }

    /** A null image or url gives null; a height of 0 keeps the aspect ratio. */
    private static String sizedUrl(Image image, int width, int height) {
        if (image == null || image.getUrl() == null) return null;
        Uri.Builder builder = Uri.parse(image.getUrl()).buildUpon().appendQueryParameter("w", String.valueOf(width));
        if (height > 0) builder.appendQueryParameter("h", String.valueOf(height));
        return builder.build().toString();
    }
}
