package com.calderen.feature.gallery;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.AsyncTaskLoader;

import com.calderen.core.model.ImagePickerTile;

import java.util.ArrayList;

/**
 * Loads the newest page of images from MediaStore and caches it, so a restart re-delivers the list
 * without a new query.
 */
public class ImagePickerLoader extends AsyncTaskLoader<ArrayList<ImagePickerTile>> {

    private ArrayList<ImagePickerTile> cachedResult;
    private int pageSize = 30;

    public ImagePickerLoader(Context context) {
        super(context);
    }

    /**
     * Sends the result of the load to the registered listener
     *
     * @param data The result of the load
     */
    @Override
    public void deliverResult(ArrayList<ImagePickerTile> data) {
        // Results that arrive after a reset are dropped. While stopped, the result is cached and
        // delivered on the next start.
        if (isReset()) {
            return;
        }

        cachedResult = data;

        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    /**
     * Queries the media store and returns a collection of ImagePickerTiles reflecting {@link android.provider.MediaStore.Images.Media}
     * objects
     *
     * @return Loading results, essentially a list of images as ImagePickerTiles.
     */
    @Override
    public ArrayList<ImagePickerTile> loadInBackground() {

        // The order is fixed: the loop reads columns by index, with 1 WIDTH, 2 HEIGHT, 3
        // ORIENTATION, 4 DATE_MODIFIED and 5 SIZE. Reordering mixes the fields up.
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.SIZE
        };

        ContentResolver contentResolver = getContext().getContentResolver();
        Cursor cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC");

        // A null cursor yields a null result rather than an empty list.
        if (cursor == null) {
            return null;
        }

        ArrayList<ImagePickerTile> results = new ArrayList<>(cursor.getColumnCount());
        if (cursor.moveToFirst()) {
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);

            if (dataIndex < 0) {
                cursor.close();
                return results;
            }

            // Stops after pageSize (30) tiles, newest by DATE_TAKEN. Rows with size 0 are skipped
            // and do not count toward the page.
            do {
                Uri thumbUri;
                long imageId = cursor.getLong(dataIndex);
                thumbUri = ContentUris
                        .withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                imageId);

                Uri imageUri = thumbUri;

                int fileSize = cursor.getInt(5);
                if (fileSize != 0) {
                    ImagePickerTile tile;
                    int orientation = cursor.getInt(3);
                    long dateModified = cursor.getLong(4);
                    // For 90 or 270 degrees the width and height are swapped so the tile holds the
                    // displayed size. For example, a 4000x3000 image with orientation 90 becomes a
                    // tile 3000 wide and 4000 high.
                    if (orientation == 90 || orientation == 270) {
                        tile = new ImagePickerTile(
                                cursor.getString(dataIndex),
                                imageUri,
                                cursor.getInt(2),
                                cursor.getInt(1));
                    } else {
                        tile = new ImagePickerTile(
                                cursor.getString(dataIndex),
                                imageUri,
                                cursor.getInt(1),
                                cursor.getInt(2));
                    }
                    tile.setDateModified(dateModified);
                    tile.setOrientation(orientation);
                    results.add(tile);
                }
            } while (cursor.moveToNext() && (results.size() < pageSize));
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return results;
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Stop the loader

        onStopLoading();

        // Release the cached result.
        if (cachedResult != null) {
            cachedResult = null;
        }
    }

    /**
     * Handles the mechanics of starting, updating or forcing the Loader
     */
    @Override
    protected void onStartLoading() {
        // A cached result is delivered at once. A new load runs only when there is no cache or
        // when the content has changed since the last load.
        if (cachedResult != null) {
            // Deliver any previously loaded data immediately.
            deliverResult(cachedResult);
        }

        if (takeContentChanged() || (cachedResult == null)) {
            // If the data has changed since the last time it was loaded
            // or is not currently available, start a load.
            forceLoad();
        }
    }

    /**
     * Stops the Loader
     */
    @Override
    protected void onStopLoading() {
        cancelLoad();
    }
}
