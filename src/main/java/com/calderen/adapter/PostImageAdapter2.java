/*
 * Lists a post's existing images ahead of the base adapter's image picker tiles, shifting
 * positions so both share one pager. With 3 images, position 4 is bound and clicked as base tile
 * 1. Existing images load at full size over a smaller thumbnail, and clicking one reports it for
 * deletion.
 */
package com.calderen.adapter;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.model.ImagePickerTile;
import com.calderen.core.util.graphics.ImageModelLoader;
import com.calderen.view.CachingPagerAdapter;

import java.util.ArrayList;

public class PostImageAdapter2 extends ImagePickerAdapter {

    private final ArrayList<Image> images;

    public PostImageAdapter2(Context context, Item item, ArrayList<ImagePickerTile> imageTiles) {
        super(context, imageTiles);
        this.images = item.getImages();
    }

    @Override
    public void onBindViewHolder(CachingPagerAdapter.PageHolder holder, int position) {
        if (position < images.size()) {
            PostImageViewHolder viewHolder = (PostImageViewHolder) holder;
            // Clears any earlier request on the recycled view, so an old image cannot land after
            // the new one.
            glide.clear(viewHolder.image);

            Image img = images.get(position);
            String imageUrl = ImageModelLoader.getFullImageUrl(screenWidth, img);
            String smallImageUrl = ImageModelLoader.getPostThumbnailUrl(img);

            RequestBuilder builder = glide.load(imageUrl);

            if (smallImageUrl != null) {
                // The thumbnail uses its own signature, so its cached copy is kept apart from the
                // full image with the same id.
                builder = builder.thumbnail(glide.load(smallImageUrl)
                    .apply(requestOptions.clone().signature(new ObjectKey(img.getId() + "_small")))
                );
            }

            // The first page loads at high priority, and the full-size image skips the disk cache.
            builder.apply(requestOptions.clone().signature(new ObjectKey(img.getId())).priority(
                    position == 0 ? Priority.HIGH : Priority.NORMAL)
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(viewHolder.image);

        } else {
            super.onBindViewHolder(holder, position - images.size());
        }
    }

    @Override
    protected int getTileCount() {
        int tileCount = super.getTileCount();

        // Images are added to the count only when the item supplied a list.
        if (images != null) {
            tileCount += images.size();
        }

        return tileCount;
    }

    @Override
    protected void onTileClicked(int position) {
        if (position < images.size()) {
            listener.onImageDeleted(images.get(position));
        } else {
            // Any other position is shifted back by the image count before being reported as a
            // picker tile.
            listener.onTileSelected(position - images.size(), tiles.get(position - images.size()));
        }
    }
}
