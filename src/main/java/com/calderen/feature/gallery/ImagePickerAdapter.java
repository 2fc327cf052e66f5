/*
 * Shows the gallery grid of ImagePickerTile items, one ImageView per tile, sized from the parent
 * width and the grid span. Control tiles show icons and image tiles load through Glide. Selected
 * tiles appear at half opacity. A tap goes through onTileClicked: control tiles and single-select
 * mode call the listener, while multi-select toggles membership in selectedTiles within the image
 * limit and reports the position. getSelectedTiles returns that same live list.
 */
package com.calderen.feature.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.calderen.R;
import com.calderen.core.model.ImagePickerTile;

import java.util.ArrayList;

/**
 * Grid of the gallery: a camera tile (when shown), a system-picker tile, then the device images.
 * In multi-select mode a tap toggles an image while the post has room (10 images with the ones it
 * already has); in single-select mode a tap hands the image on.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.TileViewHolder> {

    /**
     * The limit covers new selections plus images the post already has.
     */
    private static final int MAX_IMAGES = 10;

    private final Context context;
    private final GalleryActionListener listener;
    /**
     * The caller's own list; the constructor may add the control tiles to it.
     */
    private final ArrayList<ImagePickerTile> tiles;
    /**
     * Taps change this list in place, and getSelectedTiles returns it as is.
     */
    private final ArrayList<ImagePickerTile> selectedTiles;
    private final RequestManager requestManager;
    private final int imageCount;
    private final boolean isSingleSelect;

    public ImagePickerAdapter(Context context, GalleryActionListener listener, ArrayList<ImagePickerTile> tiles,
                              RequestManager requestManager, int imageCount, boolean isSingleSelect,
                              boolean shouldShowCameraTile) {
        // Starts with a fresh empty selection.
        this(context, listener, tiles, new ArrayList<>(), requestManager, imageCount, isSingleSelect, shouldShowCameraTile);
    }

    public ImagePickerAdapter(Context context, GalleryActionListener listener, ArrayList<ImagePickerTile> tiles,
                              ArrayList<ImagePickerTile> selectedTiles, RequestManager requestManager, int imageCount,
                              boolean isSingleSelect, boolean shouldShowCameraTile) {
        this.context = context;
        this.listener = listener;
        this.tiles = tiles;
        this.selectedTiles = selectedTiles;
        this.requestManager = requestManager;
        this.imageCount = imageCount;
        this.isSingleSelect = isSingleSelect;
        // Only an empty list receives the control tiles, the camera tile first when it is wanted,
        // then the picker tile. A list that already has tiles is left unchanged.
        if (tiles.isEmpty()) {
            if (shouldShowCameraTile) {
                tiles.add(new ImagePickerTile(ImagePickerTile.CAMERA));
            }
            tiles.add(new ImagePickerTile(ImagePickerTile.PICKER));
        }
    }

    public ArrayList<ImagePickerTile> getSelectedTiles() {
        return selectedTiles;
    }

    @NonNull
    @Override
    public TileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // For example, a parent 1080 px wide with a span of 3 gives 360 px rows. Before layout the
        // parent width can be 0, which gives 0, and then 300 px is used.
        int size = parent.getWidth() / context.getResources().getInteger(R.integer.gallery_grid_span);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : 300));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new TileViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull TileViewHolder holder, int position) {
        ImagePickerTile tile = tiles.get(position);
        ImageView imageView = (ImageView) holder.itemView;
        if (tile.isCameraTile()) {
            // The scale type is set on every bind because one recycled view can show an icon and
            // later a photo.
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.drawable.ic_camera_outline);
        } else if (tile.isPickerTile()) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.drawable.ic_add_photo);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            requestManager.load(tile.getImageUri()).into(imageView);
        }
        // Opacity is reapplied on every bind so a recycled view doesn't keep the dimming of its
        // last tile.
        imageView.setAlpha(selectedTiles.contains(tile) ? 0.5f : 1f);
        // The position is read when the click happens, not when the view is bound, so changes in
        // between don't send the click to the wrong tile.
        imageView.setOnClickListener(v -> onTileClicked(holder.getBindingAdapterPosition()));
    }

    private void onTileClicked(int position) {
        // NO_POSITION comes up when the holder is being removed or the adapter changed before the
        // next layout; the tap is dropped.
        if (position == RecyclerView.NO_POSITION) return;
        ImagePickerTile tile = tiles.get(position);
        // Control tiles never toggle selection: the camera tile calls onClearSelection and the
        // picker tile calls onConfirmSelection.
        if (tile.isCameraTile()) {
            listener.onClearSelection();
        } else if (tile.isPickerTile()) {
            listener.onConfirmSelection();
        } else if (isSingleSelect) {
            listener.onTileSelected(tile);
        } else {
            // Deselecting is always allowed, even at the limit.
            if (selectedTiles.contains(tile)) {
                selectedTiles.remove(tile);
            } else if (selectedTiles.size() + imageCount < MAX_IMAGES) {
                selectedTiles.add(tile);
            } else {
                // When the post is full, the tap causes no redraw and no callback.
                return;
            }
            // The redraw updates the tile's half-opacity state.
            notifyItemChanged(position);
            listener.onPositionSelected(position);
        }
    }

    @Override
    public int getItemCount() {
        return tiles.size();
    }

    static class TileViewHolder extends RecyclerView.ViewHolder {
        TileViewHolder(View itemView) {
            super(itemView);
        }
    }
}
