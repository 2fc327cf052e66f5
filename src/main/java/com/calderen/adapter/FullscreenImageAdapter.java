/*
 * Shows images one per page in zoomable photo views, built either from all images of an item or
 * from a single image. Binding loads a URL sized to the screen width through Glide. It shows a
 * fifth-size thumbnail first and hides the spinner once the load ends, whether it worked or
 * failed. Taps on any photo go to one listener, which must be set before the first tap. An
 * injected request manager also turns off disk caching; otherwise one is made from the context on
 * the first bind.
 */
package com.calderen.adapter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.calderen.R;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.util.graphics.ImageModelLoader;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class FullscreenImageAdapter extends BaseRecyclerAdapter<FullscreenImageAdapter.ImageViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<Image> images;

    private int screenWidth;
    private PhotoTapListener tapListener;
    private RequestManager requestManager;

    public FullscreenImageAdapter(Context context, Item item) {
        this.context = context;

        this.inflater = LayoutInflater.from(context);
        // The item's images are copied, so later changes to the item's list don't reach this
        // adapter.
        this.images = new ArrayList<>(item.getImages());

        initScreenWidth();
    }

    public FullscreenImageAdapter(Context context, Image img) {
        this.context = context;

        this.inflater = LayoutInflater.from(context);

        this.images = new ArrayList<>(1);
        this.images.add(img);

        initScreenWidth();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        final PhotoView photo;
        final ProgressBar progress;

        public ImageViewHolder(View itemView) {
            super(itemView);

            photo = itemView.findViewById(R.id.img_fullscreen);
            progress = itemView.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Reads the default display's width in pixels once, at construction, so a later rotation
     * doesn't change it. The value is passed to getFullImageUrl with each image.
     */
    private void initScreenWidth() {
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        this.screenWidth = size.x;
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ImageViewHolder holder = new ImageViewHolder(inflater.inflate(R.layout.item_fullscreen_image, parent, false));

        holder.photo.setOnPhotoTapListener((view, x, y) -> onPhotoTap(view, x, y));
        return holder;
    }

    private void onPhotoTap(ImageView view, float x, float y) {
        // Throws NullPointerException if setTapListener was not called first. The tap coordinates
        // are not used.
        tapListener.onTap();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        final Image img = images.get(position);
        // A null image, or one with an empty URL, keeps the empty string as the load model instead
        // of calling getFullImageUrl.
        String imgUrl = "";

        if(!(img == null || TextUtils.isEmpty(img.getUrl()))) {
            imgUrl = ImageModelLoader.getFullImageUrl(screenWidth, img);
        }

        // Made lazily when setRequestManager was never called; such a manager keeps its own disk
        // cache defaults.
        if(requestManager == null)
            requestManager = Glide.with(context);

        requestManager
                .load(imgUrl)
                .thumbnail(.2f)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progress.setVisibility(View.GONE);
                        // Returning false lets Glide go on to set the drawable, or apply its
                        // failure handling, as it would without a listener.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.progress.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.photo);
    }

    public void setRequestManager(RequestManager manager) {
        requestManager = manager;
        // These options become defaults for every later request from this manager, including
        // requests made outside this adapter. Images loaded through it are neither written to nor
        // read from the disk cache.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        requestManager.applyDefaultRequestOptions(requestOptions);
    }

    public void setTapListener(PhotoTapListener listener) {
        tapListener = listener;
    }

    public interface PhotoTapListener { void onTap(); }
}
