/*
 * Request builder whose every chained call returns a GlideRequest of the same type, so Glide
 * options and the app's roundedThumbnail and roundImage can be mixed in one chain. Each override
 * calls the RequestBuilder method and casts its result back. GlideRequests creates the builders
 * through the second constructor, and getDownloadOnlyRequest makes file-typed copies through the
 * first.
 */
package com.calderen.util.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;

/**
 * RequestBuilder that keeps its own type through the chain and offers the options of
 * BunzGlideExtension (generated form, for the options the app uses).
 */
@SuppressWarnings({"unchecked", "unused"})
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    // Builds on other's request for a new transcode type, as getDownloadOnlyRequest does for File.
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass,
                 @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @NonNull
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // Turns this request into one that only fetches the data to a File, keeping its model,
        // with RequestBuilder's DOWNLOAD_ONLY_OPTIONS.
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Like every override here, the cast holds because super returns this builder or a clone
        // of it, and a clone keeps the runtime class GlideRequest.
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int id) {
        return (GlideRequest<TranscodeType>) super.placeholder(id);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> error(@DrawableRes int id) {
        return (GlideRequest<TranscodeType>) super.error(id);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> signature(@NonNull Key key) {
        // The key joins the cache key, so a new key makes Glide fetch again rather than reuse a
        // cached image for the same model.
        return (GlideRequest<TranscodeType>) super.signature(key);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> dontTransform() {
        // Drops the transformations set so far, including a centerCrop or rounding applied earlier
        // in the chain; later ones still apply.
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    /** See BunzGlideExtension.roundedThumbnail. */
    @NonNull
    public GlideRequest<TranscodeType> roundedThumbnail(int radius) {
        // The extension calls transform on this builder with CenterCrop then rounded corners, so
        // the corners are cut from the already cropped image.
        return (GlideRequest<TranscodeType>) BunzGlideExtension.roundedThumbnail(this, radius);
    }

    /** See BunzGlideExtension.roundImage. */
    @NonNull
    public GlideRequest<TranscodeType> roundImage(int radius) {
        return (GlideRequest<TranscodeType>) BunzGlideExtension.roundImage(this, radius);
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        // Merges the given options into this builder; options set in both take the values of the
        // argument.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnail) {
        // The thumbnail request runs alongside this one and is shown until the full image is
        // ready; null clears it.
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnail);
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Object o) {
        // Accepts any model type with a registered loader, such as the Image handled by
        // BunzGlideModule's loader.
        return (GlideRequest<TranscodeType>) super.load(o);
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Integer id) {
        return (GlideRequest<TranscodeType>) super.load(id);
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable byte[] bytes) {
        return (GlideRequest<TranscodeType>) super.load(bytes);
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        // A copy that can be changed without affecting this builder, so two loads can start from
        // one chain.
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
