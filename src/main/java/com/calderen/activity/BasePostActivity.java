/*
 * Base screen for writing or editing a post with up to ten images and a location. The image tiles
 * list is shared with the image adapter and the pager. Results from the image picker (request 40),
 * the location picker (request 1102) and UCrop all return through onActivityResult, which updates
 * the tiles, the location and the fragment's location label. Cropping a tile needs write-storage
 * permission; if it is missing, the tapped position is stored and the grant handler calls
 * onTileSelected again. Subclasses provide removeSelectedImage and publishPost. The tiles,
 * location and edit position are saved and restored across recreation.
 */
package com.calderen.activity;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.calderen.R;
import com.calderen.adapter.ImagePickerAdapter;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Location;
import com.calderen.core.model.ImagePickerTile;
import com.calderen.core.util.FileUtils;
import com.calderen.core.util.LogUtils;
import com.calderen.core.util.PermissionUtils;
import com.calderen.core.util.SystemUtils;
import com.calderen.fragment.BasePostFragment;
import com.calderen.util.DisplayUtils;
import com.calderen.util.SessionManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.rd.PageIndicatorView;
import com.yalantis.ucrop.UCrop;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("Registered")
public abstract class BasePostActivity extends BaseBackActivity
    implements BasePostFragment.PostListener, ImagePickerAdapter.ImagePickerListener {

  /**
   * The last location returned by the picker or restored from saved state. It stays null until one
   * is chosen, and then the picker opens with no starting coordinates.
   */
  protected Location location;
  protected ImagePickerAdapter imageAdapter;
  /**
   * Ordered image tiles, created in onCreate as empty or restored. editPosition indexes into this
   * list.
   */
  ArrayList<ImagePickerTile> imageTiles;
  AlertDialog dialog;
  String title;
  String body;
  BigInteger price;
  boolean hasChanges;
  @BindView(R.id.btn_add_photo) TextView mBtnAddPhoto;
  @BindView(R.id.lyt_app_bar) AppBarLayout mAppBarLayout;
  @BindView(R.id.progress_view) View mProgressView;
  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.img_viewpager) ViewPager mViewPager;
  @BindView(R.id.indicator) PageIndicatorView mPageIndicator;
  /**
   * The delete and add-photo buttons, in that order, made visible together once images come back
   * from the picker.
   */
  @BindViews({ R.id.btn_delete_image, R.id.btn_add_photo }) List<View> mImageActionViews;
  /**
   * Index of the tile last sent to the cropper. It is saved across recreation so that the crop
   * result and a permission retry reach the same tile.
   */
  private int editPosition;

  /**
   * Negative-button handler of the banned-words dialog: publishes the post despite the warning.
   */
  private void onIgnoreBannedWords(DialogInterface dialog, int which) {
    publishPost();
  }

  private void showStorageAccessDenied() {
    Snackbar.make(findViewById(android.R.id.content), R.string.error_storage_access_denied_for_img, Snackbar.LENGTH_SHORT).show();
  }

  /**
   * The cap is ten tiles: with 9 tiles this returns true, with 10 it returns false.
   */
  protected boolean canAddMoreImages() {
    final int size = imageTiles.size();
    return size < 10;
  }

  /**
   * Deletes files only for camera tiles and for URIs containing "com.calderen". Other gallery
   * images are never touched. The result of File.delete is ignored, so a failed delete gives no
   * error.
   */
  protected void deleteImageFiles() {
    if (imageTiles.isEmpty()) {
      return;
    }

    for (ImagePickerTile item : imageTiles) {
      if (item.isCameraImageTile() || item.getImageUri().toString().contains("com.calderen")) {
        new File(item.getImageUri().getPath()).delete();
      }
    }
  }

  protected abstract void removeSelectedImage();

  protected abstract void publishPost();

  // Post View Listeners implementation
  @Override
  public void onImageDeleted(Image image) {
    FullscreenImageActivity.startWithImage(this, image);
  }

  /**
   * Keeps the fragment's latest title, body and price in package-visible fields for subclasses to
   * read when publishing.
   */
  @Override
  public void onPostSubmitted(String title, String body, BigInteger price) {
    this.title = title;
    this.body = body;
    this.price = price;
  }

  /**
   * Only warns. It shows a snackbar when ten tiles are already present and does nothing below the
   * limit.
   */
  protected void showImageLimitError() {
    if(!canAddMoreImages()) {
      Snackbar.make(findViewById(android.R.id.content), R.string.error_images_exceed_limit, Snackbar.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onAddPhotoClicked() {
    showImageLimitError();
  }

  @Override
  public void onLocationRequested() {
    // Seeds the picker with the current coordinates when a location exists. The result comes back
    // under request 1102.
    LocationSelectActivity.launchLocationPicker(this, location == null ? null : location.getCoords(), 1102);
  }

  @Override
  public void onTileSelected(int position, ImagePickerTile tile) {
    // Recorded before the permission check so that onRequestPermissionsResult can retry with the
    // same tile.
    editPosition = position;

    if (!PermissionUtils.isWriteStoragePermissionGranted(this)) {
      PermissionUtils.requestWriteStoragePermission(this, 22);
    } else {
      // Camera tiles are cropped in place. Image tiles whose URI already contains "com.calderen"
      // are overwritten. Any other image gets a new private file, so the source image is left
      // unchanged. A tile of neither kind leaves the destination null.
      Uri destinationUri = null;

      if (tile.isCameraImageTile()) {
        destinationUri = tile.getImageUri();
      } else if (tile.isImageTile()) {
        destinationUri = tile.getImageUri().toString().contains("com.calderen")
            ? tile.getImageUri() : Uri.fromFile(FileUtils.createPrivateImageFile(this));
      }

      // The cropped result arrives in onActivityResult as UCrop.REQUEST_CROP.
      UCrop.of(tile.getImageUri(), destinationUri)
          .withOptions(DisplayUtils.createOptionsForPost(this))
          .start(this);
    }
  }

  @Override

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 40:
        if (resultCode == RESULT_OK) {
          // The picker returns either a list under "selected_images" or one tile under
          // "gallery_camera_image". The single tile is appended without a duplicate check.
          ArrayList<ImagePickerTile> tiles = data.getParcelableArrayListExtra("selected_images");

          if (tiles == null) {
            final ImagePickerTile tile = data.getParcelableExtra("gallery_camera_image");
            imageTiles.add(tile);
          } else {
            // The returned list replaces the earlier gallery selection. For example, tiles [camera
            // A, gallery B, gallery C] with a returned [B] become [A, B].
            if (!imageTiles.isEmpty()) {
              // keep camera photos, drop previously picked gallery images
              final Iterator<ImagePickerTile> iterator = imageTiles.iterator();
              while (iterator.hasNext()) {
                if (!iterator.next().isCameraImageTile()) {
                  iterator.remove();
                }
              }
            }

            final Iterator<ImagePickerTile> iterator = tiles.iterator();
            while (iterator.hasNext()) {
              ImagePickerTile tile = iterator.next();
              // Uses ImagePickerTile equality, so tiles already present, such as the kept camera
              // tiles, are not added twice.
              if (!imageTiles.contains(tile)) {
                imageTiles.add(tile);
              }
            }
          }

          ViewCollections.set(mImageActionViews, DisplayUtils.VISIBLE, true);
          imageAdapter.notifyDataSetChanged();

          // The pager moves to the last item. For example, 3 items select index 2, show the
          // indicator and clear the button text. At 10 or more the add button is hidden. With one
          // item the button reads "add more photos".
          int size = imageAdapter.getItemCount();
          mViewPager.setCurrentItem(size - 1, true);
          if (size > 1) {
            mPageIndicator.setVisibility(View.VISIBLE);
            mBtnAddPhoto.setText(null);

            if (size >= 10) {
              mBtnAddPhoto.setVisibility(View.GONE);
            } else {
              mBtnAddPhoto.setVisibility(View.VISIBLE);
            }

          } else {
            mBtnAddPhoto.setText(R.string.txt_add_more_photos);
          }
        }
        break;

      case 1102:
        if (resultCode == RESULT_OK) {
          // The location is always kept for this screen, but only CreatePostActivity also saves it
          // to preferences.
          Location l = data.getParcelableExtra("location");
          this.location = l;

          if (this instanceof CreatePostActivity) {
            // save to preferences only when creating a post
            SessionManager.savePostLocationToPreferences(this, l);
          }

          // If the container holds no BasePostFragment, the location is still stored but no label
          // is set.
          Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
          if (fragment != null && fragment instanceof BasePostFragment) {
            // Builds a comma-separated label that skips repeated names. With neighborhood "Soho",
            // city "London" and no state, it gives "Soho, London, <country>". If the state equals
            // the city, the state is left out. A null city gives the neighborhood alone.
            StringBuilder locationText = new StringBuilder();

            String city = l.getCity();
            String neighborhood = l.getNeighborhood();

            if (city == null) {
              locationText.append(neighborhood);
            } else {
              String region = l.getState();
              String country = l.getCountry();

              if (neighborhood.equals(city)) {
                // neighborhood and city name are both the same

                locationText.append(city);

                if (region == null) {
                  locationText.append(", ");
                  locationText.append(country);
                } else if (!city.equals(region)) {
                  // city and state are not the same
                  locationText.append(", ");
                  locationText.append(region);
                }
              } else {
                // neighborhood and city are not same
                locationText.append(neighborhood);
                locationText.append(", ").append(city);
                if (region == null) {
                  locationText.append(", ");
                  locationText.append(country);
                } else if (!city.equals(region)) {
                  locationText.append(", ");
                  locationText.append(region);
                }
              }
            }

            ((BasePostFragment) fragment).setLocationText(locationText.toString());
          }
        }
        break;

      case UCrop.REQUEST_CROP:
        if (resultCode == RESULT_OK) {
          if (UCrop.getOutput(data) != null) {
            Uri uri = UCrop.getOutput(data);
            // Only image tiles take the new URI. Camera tiles were cropped onto their own URI, so
            // only their size is updated.
            ImagePickerTile tile = imageTiles.get(editPosition);
            if(tile.isImageTile()) {
              tile.setImageUri(uri);
            }

            // inJustDecodeBounds reads only the image header, which fills outWidth and outHeight
            // without allocating a bitmap. BitmapFactory sets both to -1 if the file cannot be
            // decoded.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(new File(uri.getPath()).getAbsolutePath(), options);
            tile.setWidth(options.outWidth);
            tile.setHeight(options.outHeight);

            imageAdapter.notifyDataSetChanged();
          } else {
            LogUtils.e("Base Post", "Error Cropping");
            Toast.makeText(this, R.string.error_choose_img_general, Toast.LENGTH_SHORT).show();
          }
        } else if (resultCode == UCrop.RESULT_ERROR) {
          // The RESULT_ERROR path shows the crop error's text to the user.
          LogUtils.e("Base Post", "Crop Error", UCrop.getError(data));
          Toast.makeText(this, UCrop.getError(data).toString(), Toast.LENGTH_SHORT).show();
        }
        break;
    }
  }

  @OnClick(R.id.btn_add_photo) void onAddPhotoRequest() {
    showImageLimitError();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The positive Edit button has no listener, so it only dismisses the dialog and leaves the
    // draft open for editing.
    dialog = new MaterialAlertDialogBuilder(this).setTitle(R.string.dialog_title_post_has_banned_words)
        .setMessage(R.string.dialog_message_post_has_banned_words)
        .setPositiveButton(R.string.dialog_btn_txt_edit, null)
        .setNegativeButton(R.string.dialog_btn_txt_ignore, (dialogInterface, which) -> onIgnoreBannedWords(dialogInterface, which))
        .create();

    // A fresh start gets an empty list. Recreation reads back the keys written in
    // onSaveInstanceState.
    if (savedInstanceState == null) {
      imageTiles = new ArrayList<>();
    } else {
      location = savedInstanceState.getParcelable("location");
      imageTiles = savedInstanceState.getParcelableArrayList("image_files");
      editPosition = savedInstanceState.getInt("current_edit_pos");
    }
  }

  @OnClick({ R.id.btn_delete_image }) void onDeleteImage() {
    removeSelectedImage();
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Request 22 retries the crop for the stored tile. Request 21 expects one grant on SDK 29 and
    // later and two grants before that, and on success it only re-checks the image limit.
    if (requestCode == 22) {
        if (grantResults.length == 1 && grantResults[0] == PERMISSION_GRANTED) {
            onTileSelected(editPosition, imageTiles.get(editPosition));
        } else {
            showStorageAccessDenied();
        }
    } else if (requestCode == 21) {
        if (SystemUtils.hasSdk29()) {
            if (grantResults.length == 1 && grantResults[0] == PERMISSION_GRANTED) {
                showImageLimitError();
            } else {
                showStorageAccessDenied();
            }
        } else {
            if (grantResults.length == 2 && grantResults[0] == PERMISSION_GRANTED && grantResults[1] == PERMISSION_GRANTED) {
                showImageLimitError();
            } else {
                showStorageAccessDenied();
            }
        }
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys must match the ones read back in onCreate.
    outState.putParcelableArrayList("image_files", imageTiles);
    outState.putParcelable("location", location);
    outState.putInt("current_edit_pos", editPosition);
  }

}
