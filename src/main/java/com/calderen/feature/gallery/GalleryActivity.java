/*
 * Every static starter goes through startForResultWithTiles, which packs the preselected tiles and
 * the post's existing image count as extras. onCreate sets up the toolbar and, on first creation,
 * builds ImagePickerFragment from those extras and commits it at once. After recreation it finds
 * the same fragment by tag. The Done item returns the fragment's selected tiles with RESULT_OK.
 */
package com.calderen.feature.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.calderen.R;
import com.calderen.activity.BaseBackActivity;
import com.calderen.core.model.ImagePickerTile;
import com.calderen.databinding.ActivityImageGalleryBinding;

import java.util.ArrayList;

/**
 * Hosts the multi-select image grid. Done returns the selection under "selected_images"; a camera
 * shot or a system-picker image finishes from the fragment under "gallery_camera_image".
 */
public class GalleryActivity extends BaseBackActivity {

    public static void startForResult(Activity activity, int requestCode) {
        // Starts with no preselected tiles and no images already in the post.
        startForResultWithTiles(activity, new ArrayList<>(), 0, requestCode);
    }

    /** imageCount: images the post already has, which count against the limit. */
    public static void startForResult(Activity activity, int imageCount, int requestCode) {
        startForResultWithTiles(activity, new ArrayList<>(), imageCount, requestCode);
    }

    public static void startForResultWithSelected(Activity activity, ArrayList<ImagePickerTile> selected, int requestCode) {
        startForResultWithTiles(activity, selected, 0, requestCode);
    }

    public static void startForResultWithTiles(Activity activity, ArrayList<ImagePickerTile> selected, int imageCount, int requestCode) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // The same key carries the preselection in and the result back out in
        // onOptionsItemSelected.
        intent.putParcelableArrayListExtra("selected_images", selected);
        intent.putExtra("image_count", imageCount);
        activity.startActivityForResult(intent, requestCode);
        // An exit animation of 0 leaves the calling screen without one.
        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    /**
     * Done reads the selection from this field, so both branches of onCreate must set it.
     */
    private ImagePickerFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityImageGalleryBinding binding = ActivityImageGalleryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.txt_title_image_picker);

        if (savedInstanceState == null) {
            ArrayList<ImagePickerTile> selected = getIntent().getParcelableArrayListExtra("selected_images");
            fragment = ImagePickerFragment.newInstance(selected, getIntent().getIntExtra("image_count", 0));
            // commitNow attaches the fragment before onCreate returns, rather than on a later pass
            // of the main thread.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_image_gallery_fragment_container, fragment, ImagePickerFragment.TAG)
                    .commitNow();
        } else {
            // This depends on the tag given in the replace call above.
            fragment = (ImagePickerFragment) getSupportFragmentManager().findFragmentByTag(ImagePickerFragment.TAG);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            Intent result = new Intent();
            // The selection comes from the fragment, which holds the grid's state.
            result.putParcelableArrayListExtra("selected_images", fragment.getSelectedTiles());
            setResult(RESULT_OK, result);
            finish();
            // The exit animation must be set right after finish; here the gallery slides out
            // downward.
            overridePendingTransition(0, R.anim.slide_out_bottom);
            return true;
        }
        // Other items, such as home-up, are handled by the base activity.
        return super.onOptionsItemSelected(item);
    }
}
