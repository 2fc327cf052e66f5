/*
 * Shows Items in a RecyclerView grid, each cell showing its item's first image center-cropped with
 * rounded corners. While the full image loads, a small thumbnail is shown first. It also serves as
 * model and size provider for a ListPreloader, so thumbnails of rows about to appear are fetched
 * ahead of time. Adapter positions are mapped to list indexes through toItemPosition, where a
 * negative index means no item. Each bind is timed with a Firebase Performance trace, and recycled
 * cells have their Glide loads cleared.
 */
package com.calderen.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.calderen.R;
import com.calderen.core.BR;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.util.graphics.ImageModelLoader;
import com.calderen.core.util.graphics.RoundedCornersTransformation;
import com.calderen.core.util.preloader.ListPreloader;
import com.calderen.view.BindingViewHolder;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PostGridAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder>
        implements ListPreloader.PreloadSizeProvider<Item>, ListPreloader.PreloadModelProvider<Item> {

    final RequestManager glide;
    /**
     * The adapter keeps the list it was given and reads it on every count and bind.
     */
    final ArrayList<Item> items;

    /**
     * Width and height for preloading, both THUMBNAIL_SIZE; the same array is returned for every
     * item.
     */
    private final int[] preloadSizes;


    public PostGridAdapter(ArrayList<Item> items, RequestManager rm) {
        this.items = items;
        preloadSizes = new int[]{ImageModelLoader.THUMBNAIL_SIZE, ImageModelLoader.THUMBNAIL_SIZE};
        glide = rm;
        setHasStableIds(true);
    }

    private void onItemClicked(PostGridViewHolder holder, View v) {
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            // The adapter position is mapped to a list index, and a negative index means the click
            // has no item and is dropped.
            int itemPosition = toItemPosition(holder.getAdapterPosition());
            if (itemPosition < 0) return;
            // Clicks are delivered only once a throttled click listener has been set.
            if (getThrottledClickListener() != null)
                getThrottledClickListener().onClick(v, itemPosition);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty grid.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        int p = toItemPosition(position);
        // Positions that map to no item share the constant id -123; all others use the item's
        // hashCode.
        return p < 0 ? -123L : items.get(p).hashCode();
    }


    @Override
    public List<Item> getPreloadItems(int position) {
        // Gives the preloader either no item or exactly one item for each position.
        return toItemPosition(position) < 0 ? Collections
                .<Item>emptyList() : Collections.singletonList(getItemAt(position));
    }

    protected Item getItemAt(int position) {
        Item parseItem = null;
        // Returns null for an empty list, an index of -1, or an index past the end; for example,
        // with 3 items, position 5 maps to index 5, which fails the check and gives null.
        if (!items.isEmpty()) {
            final int itemPos = toItemPosition(position);
            if (itemPos != -1 && itemPos < items.size()) {
                parseItem = items.get(itemPos);
            }
        }
        return parseItem;
    }

    @Override
    public RequestBuilder<Drawable> getPreloadRequestBuilder(Item item) {
        // An item with no images preloads Uri.EMPTY; otherwise the preload uses the thumbnail URL
        // of its first image.
        if (item.getImages().isEmpty())
            return glide.load(Uri.EMPTY);
        else {
            Image image = item.getImages().get(0);

            return glide.load(ImageModelLoader.getPostThumbnailUrl(image));
        }
    }

    @Override
    public int[] getPreloadSize(Item item, int adapterPosition, int perItemPosition) {
        return preloadSizes;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        Item item = getItemAt(position);
        // The trace wraps only the bind call, so it measures the cost of data binding plus
        // starting the image load.
        final Trace trace = FirebasePerformance.getInstance()
                .newTrace("PostListAdapter.bindPostGridViewHolder");
        trace.start();
        ((PostGridViewHolder) rawHolder).bind(glide, item);
        trace.stop();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final PostGridViewHolder holder = new PostGridViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_post_grid, parent, false));
        // The holder is captured rather than a position, so the click handler reads the current
        // adapter position when it runs.
        holder.itemView.setOnClickListener((v -> {
            onItemClicked(holder, v);
        }));
        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing on recycle cancels the cell's load and frees its image before the view is
        // reused.
        if (holder instanceof PostGridViewHolder)
            glide.clear(((PostGridViewHolder) holder).image);
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell uses the same view type.
        return 1001;
    }

    protected int toItemPosition(int position) {
        // Non-negative positions map to the same index, and negative ones map to -1.
        return position < 0 ? -1 : position;
    }


    static class PostGridViewHolder extends BindingViewHolder {
        final ImageView image;
        private final RequestOptions thumbnailOptions;
        private final RequestOptions imageOptions;


        public PostGridViewHolder(ViewDataBinding binding) {
            super(binding);
            View view = binding.getRoot();
            TextView description = (TextView) view.findViewById(R.id.txt_description);
            image = (ImageView) view.findViewById(R.id.img_post);
            // Thumbnail requests are center-cropped, then rounded with the post_grid_radius
            // dimension.
            thumbnailOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCornersTransformation(view.getContext().getResources().getDimensionPixelSize(R.dimen.post_grid_radius)));
            // The full image uses the same transforms, shows the placeholder while loading and on
            // error, and skips the disk cache.
            imageOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCornersTransformation(view.getContext().getResources().getDimensionPixelSize(R.dimen.post_grid_radius)))
                    .placeholder(R.drawable.post_grid_placeholder)
                    .error(R.drawable.post_grid_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
        }

        private void loadImage(RequestManager glide, ArrayList<Image> images) {
            // Cancels the request from this holder's previous bind before a new one starts.
            glide.clear(image);

            // An item with no images shows the placeholder drawable instead.
            if (images == null || images.isEmpty()) {
                glide.load(R.drawable.post_grid_placeholder).into(image);
                return;
            }

            Image i = images.get(0);
            String thumbnailPath = ImageModelLoader.getPostThumbnailUrl(i);
            // Cache keys are built from the image id; the "_thumbnail" suffix keeps the
            // thumbnail's entry apart from the full image's entry for the same id.
            RequestBuilder<Drawable> builder = glide.load(i)
                    .apply(imageOptions.clone().signature(new ObjectKey(i.getId())));

            if (thumbnailPath != null) {
                RequestBuilder<Drawable> thumbnailBuilder = glide.load(thumbnailPath)
                        .apply(thumbnailOptions.clone().signature(new ObjectKey(i.getId() + "_thumbnail")));
                // The thumbnail is shown until the full image arrives, and only when a thumbnail
                // URL exists.
                builder.thumbnail(thumbnailBuilder);
            }

            builder.into(image);
        }

        public void bind(RequestManager glide, Item item) {
            // Text bindings are applied at once, before the image loads start.
            getBinding().setVariable(BR.item, item);
            getBinding().executePendingBindings();
            loadImage(glide, item.getImages());
        }
    }
}
