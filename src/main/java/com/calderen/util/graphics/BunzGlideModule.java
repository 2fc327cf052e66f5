/*
 * Registers with Glide a loader that turns an Image model into a stream, and turns off the scan
 * for modules declared in the manifest.
 */
package com.calderen.util.graphics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.util.graphics.ImageModelLoader;

import java.io.InputStream;

/**
 * Lets Glide load an Image model straight from the server at the size of its view.
 */
@GlideModule
public final class BunzGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // The loader is prepended, so it is asked before any other that could take an Image.
        registry.prepend(Image.class, InputStream.class, new ImageModelLoader.Factory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
