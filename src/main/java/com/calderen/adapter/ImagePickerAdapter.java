/*
 * Runs a pager of image tiles for picking photos, with one "add photo" page shown when there are
 * no tiles. Every tile page loads its image URI through Glide, using shared base options: a
 * placeholder, a grey-tinted fallback and a center crop. Each tile also gets a MediaStore
 * signature built from its modification date and orientation, so an edited or rotated file gets a
 * new cache key. Taps on a tile go through onTileClicked to the listener's onTileSelected, and
 * only while the adapter is clickable. The add-photo button calls onAddPhotoClicked.
 */
package com.calderen.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.calderen.R;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.model.ImagePickerTile;
import com.calderen.view.CachingPagerAdapter;

import java.util.ArrayList;

public class ImagePickerAdapter extends CachingPagerAdapter {
    protected final RequestManager glide;
    protected final ArrayList<ImagePickerTile> tiles;
    protected final int screenWidth;
    private final LayoutInflater inflater;
    /**
     * Base options that are cloned for each bind, so per-tile settings never change this shared
     * instance.
     */
    protected RequestOptions requestOptions;
    private boolean clickable = true;
    /**
     * Has to be set before any page is tapped, because both click paths call it without a null
     * check.
     */
    protected ImagePickerListener listener;

    public ImagePickerAdapter(Context context, ArrayList<ImagePickerTile> tiles) {
        this.inflater = LayoutInflater.from(context);
        this.glide = Glide.with(context);
        this.tiles = tiles;
        // Width of the display in pixels, taken once when the adapter is built.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // In Glide the placeholder shows while a load runs, and the fallback shows when the model
        // is null.
        requestOptions = new RequestOptions()
                .placeholder(AppCompatResources.getDrawable(context, R.drawable.ic_image))
                .fallback(getFallbackDrawable(context))
                .centerCrop();
    }

    private Drawable getFallbackDrawable(Context context) {
        Drawable fallbackDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_zone_trade);
        // The fallback icon is tinted with the dim grey colour before it is handed to the options.
        DrawableCompat.setTint(fallbackDrawable, ContextCompat.getColor(context, R.color.grey_dim));
        return fallbackDrawable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        // Notifies so the pages are refreshed; onTileClicked reads the flag at click time.
        notifyDataSetChanged();
    }

    public void setListener(ImagePickerListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        int count = getTileCount();
        // With no tiles the pager still has one page, the add-photo page: 0 tiles give a count of
        // 1, and 3 tiles give 3.
        return count == 0 ? count + 1 : count;
    }

    /**
     * Returns the type of cell
     *
     * @param position The position of the cell
     * @return 0 for an actual image, and anything else for non-image cells
     */
    @Override
    public int getItemType(int position) {
        // The type depends only on whether the tile list is empty, so when tiles exist every page
        // is an image page.
        if (getTileCount() == 0)
            return 1;
        return 0;
    }

    /**
     * Binds a PostImageViewHolder
     */
    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        // The add-photo page has nothing to load.
        if (getItemType(position) != 0)
            return;

        PostImageViewHolder h = (PostImageViewHolder) holder;

        // Cancels any load still pending from this view's previous binding, so an old image can't
        // land on a reused page.
        glide.clear(h.image);

        ImagePickerTile tile = tiles.get(position);
        // Cloning keeps the tile-specific disk strategy and signature off the shared
        // requestOptions.
        RequestOptions options = requestOptions
                .clone()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new MediaStoreSignature("jpeg", tile.getDateModified(), tile.getOrientation()));

        glide.load(tiles.get(position).getImageUri().toString())
                .apply(options)
                .into(h.image);
    }

    /**
     * Creates a ViewHolder
     *
     * @param container The parent view of the ViewHolder
     * @param position  The position of the cell
     * @param viewType  0 for an actual image, and anything else for non-image cells
     * @return The new ViewHolder
     */
    @Override
    public PageHolder createViewHolder(ViewGroup container, int position, int viewType) {
        // The click listener reports the position the page was created for, not one looked up at
        // click time.
        if (viewType == 0) {
            View itemLayout = inflater.inflate(R.layout.item_post_image, container, false);
            final PageHolder holder = new PostImageViewHolder(itemLayout);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTileClicked(position);
                }
            });
            return holder;
        } else {
            View itemLayout = inflater.inflate(R.layout.item_post_add_photo, container, false);
            AddPhotoViewHolder holder = new AddPhotoViewHolder(itemLayout);
            holder.addPhotosButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddPhotoClicked();
                }
            });
            return holder;
        }
    }

    protected int getTileCount() {
        // A null tile list counts as empty, which makes the pager show the add-photo page.
        return tiles != null ? tiles.size() : 0;
    }

    protected void onTileClicked(int position) {
        // When not clickable, taps on tiles are ignored without telling the listener.
        if (!clickable) return;
        listener.onTileSelected(position, tiles.get(position));
    }

    public interface ImagePickerListener {
        void onTileSelected(int index, ImagePickerTile tile);

        void onImageDeleted(Image image);

        void onAddPhotoClicked();
    }

    static class AddPhotoViewHolder extends PageHolder {
        final Button addPhotosButton;

        public AddPhotoViewHolder(View view) {
            super(view);
            addPhotosButton = (Button) view.findViewById(R.id.btn_add_photos);
        }
    }

    static class PostImageViewHolder extends PageHolder {
        final ImageView image;
        final View addButton;

        public PostImageViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.img_post);
            ImageView deleteButton = (ImageView) view.findViewById(R.id.btn_delete_image);
            addButton = view.findViewById(R.id.btn_add_photo);
        }
    }
}
