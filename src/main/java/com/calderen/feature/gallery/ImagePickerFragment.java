/*
 * Lets the user pick images from a grid filled by ImagePickerLoader, or add one by taking a photo
 * or choosing content through the system pickers. The arguments set the selection limit,
 * single-select mode and whether the camera tile shows. onCreate reads them and starts the loader,
 * whose results are appended to the tiles list that ImagePickerAdapter also holds. Two adapter
 * callbacks ask for permissions first; a full grant launches the camera or the content picker, and
 * the returned image becomes an ImagePickerTile. In single-select mode that tile goes to the
 * attached TileSelectionListener; otherwise it is returned in the activity result and the activity
 * finishes.
 */
package com.calderen.feature.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.calderen.R;
import com.calderen.core.model.ImagePickerTile;
import com.calderen.core.util.FileUtils;
import com.calderen.core.util.SystemUtils;
import com.calderen.fragment.BaseFragment;
import com.calderen.databinding.ListBaseFragment;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Passes itself to the adapter, so it also receives the adapter's tap and action callbacks.
 */
public class ImagePickerFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<ArrayList<ImagePickerTile>>,
        GalleryActionListener {

    public static final String TAG = ImagePickerFragment.class.getSimpleName();

    private ListBaseFragment binding;
    /**
     * Set by launchCamera before the capture starts and kept in saved state, so onCameraResult can
     * still find the photo file after recreation.
     */
    private File cameraImageFile;
    private ImagePickerAdapter adapter;
    /**
     * Tiles already chosen when the picker opened, minus any camera tiles dropped in onCreate.
     * When null, the adapter is built without a preselection.
     */
    private ArrayList<ImagePickerTile> selectedTiles;
    /**
     * The same list instance is given to the adapter, so every change here must be followed by a
     * notify call.
     */
    private ArrayList<ImagePickerTile> tiles;
    /**
     * Selection limit given to the adapter, raised by one for each camera tile removed from
     * selectedTiles.
     */
    private int imageCount;
    private boolean isSingleSelect;
    private boolean shouldShowCameraTile;

    private GalleryPositionListener listener = null;
    private TileSelectionListener singleSelectListener = null;

    /**
     * Launchers are registered as field initialisers because registerForActivityResult must run
     * before the fragment reaches the created state.
     */
    private final ActivityResultLauncher<Uri> cameraLauncher =
            registerForActivityResult(new ActivityResultContracts.TakePicture(), this::onCameraResult);

    private final ActivityResultLauncher<String> galleryLauncher =
            registerForActivityResult(new ActivityResultContracts.GetContent(), this::onGalleryResult);

    private final ActivityResultLauncher<String[]> cameraPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    this::onCameraPermissionResult);

    private final ActivityResultLauncher<String[]> storagePermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    this::onStoragePermissionResult);

    /**
     * Creates a new private file and wraps it in a FileProvider content URI, so the camera app can
     * write the full-size photo into it.
     */
    private void launchCamera() {
        cameraImageFile = FileUtils.createPrivateImageFile(requireContext());
        Uri photoURI = FileProvider.getUriForFile(
                requireContext(),
                getFileProviderAuthority(),
                cameraImageFile);
        cameraLauncher.launch(photoURI);
    }

    private ImagePickerTile createTile(boolean fromCamera, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, which fills outWidth and outHeight without loading any
        // pixels; if decoding fails, both are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(
                fromCamera ? cameraImageFile.getAbsolutePath() :
                        uri.getPath(),
                options);

        // Camera tiles store a file URI of the photo with type 2, and gallery tiles keep the given
        // URI with type 1.
        ImagePickerTile tile = fromCamera ?
                new ImagePickerTile(
                        Uri.fromFile(cameraImageFile),
                        2,
                        options.outWidth,
                        options.outHeight) :
                new ImagePickerTile(
                        uri,
                        1,
                        options.outWidth,
                        options.outHeight);
        tile.setDateModified(System.currentTimeMillis());

        return tile;
    }

    /**
     * The flag is true only when the camera reports a saved photo, so a cancelled capture does
     * nothing.
     */
    private void onCameraResult(Boolean aBoolean) {
        if (aBoolean) {
            Uri photoURI = FileProvider.getUriForFile(
                    requireContext(),
                    getFileProviderAuthority(),
                    cameraImageFile);
            if (cameraImageFile == null) {
                showChooseError();
            }

            // For camera tiles createTile ignores the URI it is given and reads cameraImageFile
            // directly.
            ImagePickerTile tile = createTile(true, photoURI);
            tile.setTileType(2);

            // Single-select hands the tile to the listener and keeps the picker open; multi-select
            // returns it to the calling activity, which then finishes.
            if (isSingleSelect) {
                if (singleSelectListener != null) {
                    singleSelectListener.onTileChosen(tile);
                }
            } else {
                returnResult(tile);
            }
        }
    }

    /**
     * A null URI means the user left the content picker without choosing anything.
     */
    private void onGalleryResult(Uri uri) {
        if (uri != null) {
            // The chosen content is copied through FileUtils, and the copy's URI replaces the
            // original; a null copy shows an error and stops.
            uri = FileUtils.copyFile(requireContext(), uri);
            if (uri == null) {
                showChooseError();
                return;
            }

            ImagePickerTile tile = createTile(false, uri);
            tile.setTileType(1);

            // Orientation is looked up through the content resolver for the tile's URI. If no row
            // comes back, the tile keeps its default orientation.
            Cursor cursor = null;
            if (tile.getImageUri() != null) {
                cursor = requireActivity().getContentResolver()
                        .query(tile.getImageUri(),
                                new String[]{MediaStore.Images.Media.ORIENTATION},
                                null,
                                null,
                                null);
            }

            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        tile.setOrientation(cursor.getInt(0));
                    }
                } finally {
                    // Closing in finally releases the cursor even if reading the column throws.
                    cursor.close();
                }
            }

            if (isSingleSelect) {
                if (singleSelectListener != null) {
                    singleSelectListener.onTileChosen(tile);
                }
            } else {
                returnResult(tile);
            }
        }
    }

    private void onCameraPermissionResult(Map<String, Boolean> result) {
        // Any refused permission, for example CAMERA granted but WRITE_EXTERNAL_STORAGE denied,
        // shows the denial message instead of opening the camera.
        if (result.containsValue(false)) {
            showCameraDeniedMessage();
        } else {
            launchCamera();
        }
    }

    private void onStoragePermissionResult(Map<String, Boolean> result) {
        // Every requested storage permission must be granted before the content picker opens.
        if (result.containsValue(false)) {
            showStorageDeniedMessage();
        } else {
            openGallery();
        }
    }

    private void addNewTiles(ArrayList<ImagePickerTile> tilesToAdd) {
        // Skips a batch whose tiles are all already present, so a cached result that is delivered
        // again does not duplicate the grid. If only some tiles overlap, the whole batch is still
        // added.
        if (!tiles.containsAll(tilesToAdd)) {
            tiles.addAll(tilesToAdd);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a multi-select picker with a preselection. The camera tile is always shown, and
     * is_single_select is left out, so it reads as false.
     */
    public static ImagePickerFragment newInstance(ArrayList<ImagePickerTile> selectedImages,
                                                  int imageRestrictionCount) {
        ImagePickerFragment fragment = new ImagePickerFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("selected_images", selectedImages);
        args.putInt("image_count", imageRestrictionCount);
        args.putBoolean("should_show_camera_tile", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts with an empty but non-null selection, so onCreateView uses the adapter constructor
     * that takes a preselection.
     */
    public static ImagePickerFragment newSingleSelectInstance(int imageRestrictionCount, boolean shouldShowCameraTile) {
        ImagePickerFragment fragment = new ImagePickerFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("selected_images", new ArrayList<>());
        args.putInt("image_count", imageRestrictionCount);
        args.putBoolean("is_single_select", true);
        args.putBoolean("should_show_camera_tile", shouldShowCameraTile);
        fragment.setArguments(args);
        return fragment;
    }

    private String getFileProviderAuthority() {
        // Must match the authority of a FileProvider declared by the app, or getUriForFile throws.
        return "com.calderen.fileprovider";
    }

    private void returnResult(ImagePickerTile tile) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("gallery_camera_image", tile);
        finishWithResult(returnIntent);
    }

    private void openGallery() {
        galleryLauncher.launch("image/*");
    }

    /**
     * Loader results can arrive after the fragment is detached, and the guard drops them then. The
     * work runs on the UI thread because tiles and the adapter are changed there.
     */
    private void updateTiles(ArrayList<ImagePickerTile> tilesToAdd) {
        if ((getActivity() != null) && isAdded()) {
            requireActivity().runOnUiThread(() ->
                    addNewTiles(tilesToAdd));
        }
    }

    private void showCameraDeniedMessage() {
        Snackbar.make(requireView(),
                R.string.error_camera_access_denied_for_img,
                Snackbar.LENGTH_SHORT).show();
    }

    private void showChooseError() {
        Toast.makeText(requireActivity(),
                R.string.error_choose_img_general,
                Toast.LENGTH_SHORT)
                .show();
    }

    private void showStorageDeniedMessage() {
        Snackbar.make(requireView(),
                R.string.error_storage_access_denied_for_img,
                Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Finishes with RESULT_OK and the tile under gallery_camera_image, using a slide-out-to-bottom
     * exit animation and no enter animation.
     */
    private void finishWithResult(Intent returnIntent) {
        requireActivity().setResult(Activity.RESULT_OK, returnIntent);
        requireActivity().finish();
        requireActivity().overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    // Interface method implementations

    @Override
    public void onPositionSelected(int position) {
        // Position changes go only to a host that implements GalleryPositionListener.
        if (listener != null) {
            listener.onPositionChanged(position);
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<ImagePickerTile>> loader) {
        // Removes the first two entries and discards the rest of the loaded images. The first is
        // put back only when shouldShowCameraTile is set, and the second always is.
        ImagePickerTile galleryTile = tiles.remove(0);
        ImagePickerTile cameraTile = tiles.remove(0);
        tiles.clear();
        if (shouldShowCameraTile) {
            tiles.add(galleryTile);
        }
        tiles.add(cameraTile);
        adapter.notifyDataSetChanged();
    }

    public ArrayList<ImagePickerTile> getSelectedTiles() {
        // Reads the live selection from the adapter, which exists only after onCreateView has run.
        return adapter.getSelectedTiles();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each listener is taken from the host activity first and from the parent fragment second.
        // Either may stay null, and every use checks for that.
        if (context instanceof GalleryPositionListener) {
            listener = (GalleryPositionListener) context;
        } else if (getParentFragment() instanceof GalleryPositionListener) {
            listener = (GalleryPositionListener) getParentFragment();
        }

        if (context instanceof TileSelectionListener) {
            singleSelectListener = (TileSelectionListener) context;
        } else if (getParentFragment() instanceof TileSelectionListener) {
            singleSelectListener = (TileSelectionListener) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = requireArguments();
        ArrayList<ImagePickerTile> images = args.getParcelableArrayList("selected_images");
        if (images != null) {
            selectedTiles = new ArrayList<>(args.getParcelableArrayList("selected_images"));
        }
        imageCount = args.getInt("image_count", 0);
        isSingleSelect = args.getBoolean("is_single_select", false);
        shouldShowCameraTile = args.getBoolean("should_show_camera_tile", false);

        // Camera tiles are removed from the preselection, and each one raises the limit. For
        // example, image_count 5 with two camera tiles keeps the other tiles and gives a limit of
        // 7.
        if (selectedTiles != null) {
            Iterator<ImagePickerTile> tileIterator = selectedTiles.iterator();
            while (tileIterator.hasNext()) {
                ImagePickerTile imagePickerTile = tileIterator.next();
                if (imagePickerTile.isCameraImageTile()) {
                    tileIterator.remove();
                    imageCount++;
                }
            }
        }

        // A new empty list is created each time, and loader results fill it later.
        tiles = new ArrayList<>();

        setHasOptionsMenu(true);

        // initLoader registers this fragment as the callback. restartLoader then discards any
        // existing loader 0 and runs a fresh query, so the images reload on every creation.
        LoaderManager.getInstance(this).initLoader(0, null, this);
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        binding = ListBaseFragment.inflate(inflater, container, false);
        View rootView = binding.getRoot();

        // Restore any saved state
        if (savedInstanceState != null) {
            // Saved values override those set in onCreate, and the saved limit already counts the
            // dropped camera tiles. shouldShowCameraTile is not saved here; it comes from the
            // arguments.
            selectedTiles = savedInstanceState.getParcelableArrayList("selected_images");
            imageCount = savedInstanceState.getInt("camera_image_count");
            cameraImageFile = (File) savedInstanceState.getSerializable("camera_image_file");
            isSingleSelect = savedInstanceState.getBoolean("is_single_select", false);
        }

        // The adapter is created once per fragment instance and reused when the view is recreated,
        // so its selection and the shared tiles list survive.
        if (adapter == null) {
            if (selectedTiles == null) {
                adapter = new ImagePickerAdapter(requireActivity(),
                        this,
                        tiles,
                        Glide.with(this),
                        imageCount,
                        isSingleSelect,
                        shouldShowCameraTile);
            } else {
                adapter = new ImagePickerAdapter(requireActivity(),
                        this,
                        tiles,
                        selectedTiles,
                        Glide.with(this),
                        imageCount,
                        isSingleSelect,
                        shouldShowCameraTile);
            }
        }

        // The grid's column count comes from a resource, so it can change with the configuration.
        int numSpans = getResources().getInteger(R.integer.gallery_grid_span);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), numSpans));
        binding.recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the binding so the fragment no longer holds the destroyed view.
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears both listeners so none is called after the host has gone.
        listener = null;
        singleSelectListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectedTiles != null) {
            outState.putParcelableArrayList("selected_images", selectedTiles);
        }
        if (cameraImageFile != null) {
            outState.putSerializable("camera_image_file", cameraImageFile);
        }
        // Stored under camera_image_count and read back by onCreateView.
        outState.putInt("camera_image_count", imageCount);
        outState.putBoolean("is_single_select", isSingleSelect);
    }


    @Override
    public void onTileSelected(ImagePickerTile tile) {
        // Tapped tiles are forwarded only to the single-select listener, and a null tile is
        // ignored.
        if (singleSelectListener != null) {
            if (tile != null) {
                singleSelectListener.onTileChosen(tile);
            }
        }
    }

    @Override
    public void onClearSelection() {
        // Launch request for camera permissions and/or write storage permissions
        String[] permissions;
        // When SystemUtils.hasSdk29() is true, only CAMERA is requested; otherwise
        // WRITE_EXTERNAL_STORAGE is requested too. A full grant reaches launchCamera through
        // onCameraPermissionResult.
        if (SystemUtils.hasSdk29()) {
            permissions = new String[]{Manifest.permission.CAMERA};
        } else {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};
        }
        cameraPermissionLauncher.launch(permissions);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<ImagePickerTile>> loader, ArrayList<ImagePickerTile> data) {
        // Loaded tiles go through updateTiles, which checks that the fragment is still attached
        // before the list changes.
        updateTiles(data);
    }

    @Override
    public Loader<ArrayList<ImagePickerTile>> onCreateLoader(int id, Bundle args) {
        // Returns a new loader for the requested id; the LoaderManager keeps it across
        // configuration changes.
        return new ImagePickerLoader(requireActivity());
    }

    @Override
    public void onConfirmSelection() {
        // Launch request for read storage permissions and/or write storage permissions
        String[] permissions;
        // When hasSdk29() is true, only READ_EXTERNAL_STORAGE is requested; otherwise write access
        // is added. A full grant opens the content picker through onStoragePermissionResult.
        if (SystemUtils.hasSdk29()) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        storagePermissionLauncher.launch(permissions);
    }
}
