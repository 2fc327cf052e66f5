package com.calderen.adapter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.calderen.R;
import com.calderen.activity.FullscreenImageActivity;
import com.calderen.activity.PostViewActivity;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.util.graphics.ImageModelLoader;
import com.calderen.view.AutoStateImageView;
import com.calderen.view.CachingPagerAdapter;

import java.util.ArrayList;

public class PostImageAdapter extends CachingPagerAdapter {

    private final Context context;
    private final RequestManager glide;
    private final RequestListener<Drawable> listener;
    private final ViewGroup.LayoutParams layoutParams;
    private final int selectedPosition;
    private final int screenWidth;
    private final RequestOptions requestOptions;
    private Item item;
    private ArrayList<Image> images;

    public PostImageAdapter(Context context, Item item, int selectedPosition) {
        this.context = context;
        this.item = item;

        // Images are read only when the item has an owner; otherwise images stays null and the
        // pager has no pages.
        if (item != null && item.getOwner() != null) {
            images = this.item.getImages();
        }

        this.glide = Glide.with(context);
        this.selectedPosition = selectedPosition;

        // Screen width in pixels from the default display, used to choose the size of the
        // full-image URL.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        screenWidth = size.x;
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // dontAnimate turns off Glide's crossfade, so the dark grey placeholder is swapped
        // straight for the image.
        requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.grey_dark)
                .dontAnimate();

        listener = new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // A failed load also resumes the transition, so the entering activity is not left
                // postponed; returning false lets Glide still update the target as usual.
                if (PostImageAdapter.this.context instanceof PostViewActivity && isFirstResource)
                    ((AppCompatActivity) PostImageAdapter.this.context).supportStartPostponedEnterTransition();
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (PostImageAdapter.this.context instanceof PostViewActivity && isFirstResource)
                    ((AppCompatActivity) PostImageAdapter.this.context).supportStartPostponedEnterTransition();
                return false;
            }
        };
    }

    private void openFullscreen(int position, View v) {
        // Records the large-photo view for this item, then opens the fullscreen viewer at the
        // tapped position.
        Stats.onPostLargePhotoView(item.getId());

        // start fullscreen activity
        FullscreenImageActivity.start(context, item, position);
    }

    public void setItem(Item item) {
        this.item = item;
        // Unlike the constructor, this reads the images without checking the owner, and it needs a
        // non-null item.
        this.images = item.getImages();
        notifyDataSetChanged();
        rebindAll();
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public void onBindViewHolder(PageHolder viewHolder, int position) {
        Image i = images.get(position);
        ImageView iv = (ImageView) viewHolder.itemView;
        // The full URL depends on the screen width, and the thumbnail URL does not.
        String url = ImageModelLoader.getFullImageUrl(screenWidth, i);
        String smallUrl = ImageModelLoader.getPostThumbnailUrl(i);

        RequestBuilder<Drawable> rb = glide.load(url);

        // With a null URL Glide reports a failed load, which still reaches the listener so a
        // postponed transition resumes.
        if (url == null) {
            rb.listener(listener).into(iv);
            return;
        }

        if (smallUrl != null) {
            // The "_small" suffix keeps the thumbnail's cache key apart from the full image's key,
            // which uses only the id.
            RequestBuilder<Drawable> sb = glide.load(smallUrl).apply(requestOptions.clone().signature(new ObjectKey(i.getId() + "_small"))).listener(listener);
            rb.thumbnail(sb);
        }

        rb.listener(listener);

        // The selected page loads before its neighbours, and full images skip the disk cache.
        rb.apply(requestOptions.clone().signature(new ObjectKey(i.getId()))
                .priority(position == selectedPosition ? Priority.IMMEDIATE : Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(iv);

    }

    @Override
    public PageHolder createViewHolder(ViewGroup container, int position, int viewType) {
        // The image's validity decides both the view class and whether the page opens fullscreen
        // when tapped.
        Image i = images.get(position);
        boolean valid = i != null && i.isValid();
        ImageView view;

        if (valid)
            view = new AutoStateImageView(context);
        else
            view = new ImageView(context);
        view.setLayoutParams(layoutParams);

        if (valid) {
            view.setOnClickListener((v -> {
                openFullscreen(position, v);
            }));
        }

        // Only the selected page gets the transition name, so the shared-element transition
        // targets it.
        if (position == selectedPosition)
            view.setTransitionName(context.getString(R.string.transition_item_image));


        // PageHolder is created through an empty anonymous subclass.
        return new PageHolder(view) {
        };
    }
}
