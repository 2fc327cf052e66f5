/*
 * Edits an existing post's title, description, price, location and images, then returns the
 * accepted changes to the caller as result extras. A save runs as a chain of requests.
 * onPostSubmitted calls submitChanges, which sends field edits through mEditListingCallback when
 * any field changed. After that, submitEdit removes deleted images through removeImagesCallback
 * and then adds new ones through editImagesCallback, which hands the files to FileUploadService.
 * Whichever step ends the chain sets the result and finishes. hasChanges blocks a second save
 * while a request is pending and is reset when a step fails, and back presses ask for confirmation
 * when hasUnsavedChanges finds pending edits.
 */
package com.calderen.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.ViewCollections;

import com.calderen.R;
import com.calderen.adapter.PostImageAdapter2;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.Location;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.api.main.response.ItemResponse;
import com.calderen.core.model.ImagePickerTile;
import com.calderen.core.util.PermissionUtils;
import com.calderen.feature.gallery.GalleryActivity;
import com.calderen.fragment.EditPostFragment;
import com.calderen.model.BaseCallback;
import com.calderen.service.FileUploadService;
import com.calderen.util.DisplayUtils;
import com.calderen.util.ErrorHandler;
import com.calderen.util.SessionManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditPostActivity extends BasePostActivity implements AppBarLayout.OnOffsetChangedListener {

  /**
   * Server images the user deleted during this session, sent to removeImages on save. Stays null
   * until the first removal.
   */
  private ArrayList<Image> mRemovedImages;
  /**
   * The item to edit.
   */
  private Item mItem;
  /**
   * Intent result data if changes are successfully applied.
   */
  private Intent mResultIntent;

  /**
   * Built once in onCreate and shown by the back callback when there are unsaved changes.
   */
  private AlertDialog mDiscardEditDialog;

  /**
   * Tracks whether the collapsed toolbar style is applied, so onOffsetChanged restyles only when
   * the scroll crosses the 0.75 threshold.
   */
  private boolean mTitleShown = false;

  private MenuItem mMenuItemSave;
  /**
   * Set in submitChanges when the picked coordinates differ from the item's, and read by each
   * finishing callback to show the location-changed toast.
   */
  private boolean mLocationChanged;
  /**
   * Handles the field edit request. On success it compares the returned item with mItem and stores
   * only the changed fields in mResultIntent, then passes image work to submitEdit.
   */
  private final BaseCallback<ItemResponse> mEditListingCallback = new BaseCallback<ItemResponse>() {
    @Override
    protected void onError(BaseResponse response) {
      // A flagged item re-enables Save and shows dialog instead of the generic error handling.
      // publishPost sends the same edit again with its boolean argument set to true.
      if (response.getError() == BaseResponse.ERROR_CODE_ITEM_FLAGGED) {
        mMenuItemSave.setEnabled(true);
        dialog.show();
      } else {
        super.onError(response);
      }
    }

    @Override
    public void onFailure(Call<ItemResponse> call, Throwable t) {
      super.onFailure(call, t);
      // Clearing hasChanges lets onPostSubmitted accept the next save attempt.
      hasChanges = false;
      // A cancelled call leaves Save and the progress view as they are.
      if (!call.isCanceled()) {
        mMenuItemSave.setEnabled(true);
        mProgressView.setVisibility(View.GONE);
      }
    }

    @Override
    public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
      super.onResponse(call, response);
      hasChanges = false;
      if (shouldCancel) {
        return;
      }
      // Progress stays visible while new image tiles are queued, because the image requests
      // continue the same save.
      if (imageTiles == null || (imageTiles != null && imageTiles.isEmpty())) {
        mProgressView.setVisibility(View.GONE);
      }
      ItemResponse body = response.body();
      if (body != null && body.isSuccess()) {
        final Item item = body.getItem();
        // The value reported to Stats is null unless the item's value is positive; for example, a
        // value of 0 reports null.
        final BigInteger btz = item.getBtzValue().compareTo(BigInteger.ZERO) > 0 ? item.getBtzValueForDisplay() : null;
        Stats.onPostEditComplete(btz);
        if (!TextUtils.equals(mItem.getName(), item.getName())) {
          mResultIntent.putExtra("item_title", item.getName());
        }
        if (!mItem.getDescription().equals(item.getDescription())) {
          mResultIntent.putExtra("item_desc", item.getDescription());
        }
        if (mItem.getBtzValue().compareTo(item.getBtzValue()) != 0) {
          mResultIntent.putExtra("item_value", item.getBtzValue());
        }
        // A non-null location means the user picked one. The extra is built from the server's
        // returned item rather than from the picked location.
        if (location != null) {
          Location itemLoc = new Location(item.getCoords(), item.getPlaceId());
          itemLoc.setCity(item.getCity());
          itemLoc.setState(item.getState());
          itemLoc.setCountry(item.getCountry());
          itemLoc.setCountryShort(item.getCountryShort());
          mResultIntent.putExtra("item_location", (Parcelable) itemLoc);
        }

        // submitEdit returns true when it started an image request, and that request's callback
        // finishes the screen. False means nothing is left to do, so the screen finishes here.
        if (!submitEdit()) {
          if (mLocationChanged) {
            Toast.makeText(getApplicationContext(), getString(R.string.success_edit_post_location_changed, location.getCity()), Toast.LENGTH_SHORT)
                .show();
          }
          setResult(Activity.RESULT_OK, mResultIntent);
          finish();
          overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
        }
      } else {
        mMenuItemSave.setEnabled(true);
        mProgressView.setVisibility(View.GONE);
      }
    }
  };
  /**
   * Last step of a save that adds images. The server registers the new images, and the files are
   * then uploaded by FileUploadService.
   */
  private final Callback<ItemResponse> editImagesCallback = new Callback<ItemResponse>() {
    @Override
    public void onFailure(Call<ItemResponse> call, Throwable t) {
      // Ignores results that arrive after the activity has started finishing.
      if (isFinishing()) return;
      hasChanges = false;
      if (!call.isCanceled()) {
        mMenuItemSave.setEnabled(true);
        mProgressView.setVisibility(View.GONE);
        Toast.makeText(EditPostActivity.this, R.string.error_api_general, Toast.LENGTH_SHORT).show();
      }
    }

    @Override
    public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
      if (isFinishing()) return;
      ItemResponse body = response.body();
      if (body != null) {
        if (body.isSuccess()) {
          Intent intent = new Intent(EditPostActivity.this, FileUploadService.class);
          intent.setAction("com.calderen.action.UPLOAD_POST_IMAGES");
          intent.putExtra("com.calderen.extra.URL", body.getUploadFilesInfo());
          intent.putExtra("com.calderen.extra.FILES", imageTiles);

          final ArrayList<Image> imagesAdded = body.getItem().getImages();
          final int totalImages = imagesAdded.size();
          ArrayList<String> imageIds = new ArrayList<>();
          // The new images are taken as the last imageTiles.size() entries of the returned list.
          // For example, with 5 returned images and 2 tiles, the ids at indices 3 and 4 are sent.
          for (int i = totalImages - imageTiles.size(); i < totalImages; i += 1) {
            imageIds.add(imagesAdded.get(i).getId());
          }
          intent.putExtra("com.calderen.extra.IMAGES", imageIds);
          intent.putExtra("com.calderen.extra.message.POST_ID", mItem.getId());
          // The upload runs in the service, so it can continue after this activity finishes below.
          startService(intent);

          mMenuItemSave.setEnabled(true);
          mProgressView.setVisibility(View.GONE);

          if (mLocationChanged) {
            Toast.makeText(getApplicationContext(), getString(R.string.success_edit_post_location_changed, location.getCity()), Toast.LENGTH_SHORT)
                .show();
          }
          mResultIntent.putParcelableArrayListExtra("item_images", body.getItem().getImages());
          setResult(Activity.RESULT_OK, mResultIntent);
          finish();
          overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
        } else {
          hasChanges = false;
          mMenuItemSave.setEnabled(true);
          mProgressView.setVisibility(View.GONE);
          ErrorHandler.handleWithLogging(getApplicationContext(), body, getClass().getSimpleName());
        }
      }
    }
  };
  /**
   * Runs after deleted images are removed on the server. It then either finishes or chains to
   * addImages for the new tiles.
   */
  private final Callback<BaseResponse> removeImagesCallback = new Callback<BaseResponse>() {
    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
      if (isFinishing()) return;
      hasChanges = false;
      if (!call.isCanceled()) {
        mProgressView.setVisibility(View.GONE);
        mMenuItemSave.setEnabled(true);
        Toast.makeText(EditPostActivity.this, R.string.error_api_general, Toast.LENGTH_SHORT).show();
      }
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
      mProgressView.setVisibility(View.GONE);
      BaseResponse responseBody = response.body();
      if (responseBody != null && responseBody.isSuccess()) {
        if (mLocationChanged) {
          Toast.makeText(getApplicationContext(), getString(R.string.success_edit_post_location_changed, location.getCity()), Toast.LENGTH_SHORT)
              .show();
        }
        for (Image img : mRemovedImages) {
          mItem.getImages().remove(img);
        }
        // imageTiles may be null here, which counts as zero new images.
        final int totalNewImages = imageTiles == null ? 0 : imageTiles.size();
        // With no new images the chain ends here, and the result carries the item's remaining
        // image list.
        if (totalNewImages == 0) {
          mResultIntent.putExtra("item_images", mItem.getImages());
          setResult(Activity.RESULT_OK, mResultIntent);
          finish();
          overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
        } else {
          mItem.addImages(totalNewImages, editImagesCallback);
        }
      } else {
        hasChanges = false;
        mMenuItemSave.setEnabled(true);
        ErrorHandler.handleWithLogging(EditPostActivity.this, responseBody, getClass().getSimpleName());
      }
    }
  };

  /**
   * Has the parameter list of a dialog click listener so the discard button's lambda can forward
   * to it.
   */
  private void onDiscardConfirmed(DialogInterface dialog, int which) {
    discardAndExit();
  }

  /**
   * Shared by the confirmed discard and by a back press with nothing to save. updateResult still
   * reports any changes that were already accepted.
   */
  private void discardAndExit() {
    Stats.onPostEditCancel();
    updateResult();
    deleteImageFiles();
    finish();
    overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
  }

  private void updateResult() {
    // Any extra means the server accepted at least one change, so the caller gets RESULT_OK
    // instead of RESULT_CANCELED.
    if (mResultIntent.getExtras() != null && mResultIntent.getExtras().size() > 0) {
      //Some property changed.
      setResult(Activity.RESULT_OK, mResultIntent);
    } else {
      //notify user wants to go back w/o changes
      setResult(Activity.RESULT_CANCELED);
    }
  }

  /**
   * Removals are sent first. When there are removals, additions are chained from
   * removeImagesCallback, not started here. Returns true when an image request was started.
   */
  private boolean submitEdit() {
    //Submit image changes first if any
    if (hasImages()) {
      //1. Remove deleted images
      if (mRemovedImages == null || mRemovedImages.isEmpty()) {
        //2. Add new images if any
        mItem.addImages(imageTiles.size(), editImagesCallback);
        return true;
      } else {
        mItem.removeImages(mRemovedImages, removeImagesCallback);
        return true;
      }
    }
    return false;
  }

  private void submitChanges() {
    // A null title, body and location together with an unchanged price mean no field edits, so no
    // edit request is sent.
    if (title == null && body == null && location == null && price.equals(mItem.getBtzValueForDisplay())) {
      //no field changes. submit image changes or simply finish;
      if (!submitEdit()) {
        updateResult();
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
      }
      return;
    }
    // Set before the request goes out so that a repeated tap in onPostSubmitted returns early.
    hasChanges = true;

    // Check location changed
    if (location != null) {
      double[] oldCoords = mItem.getCoords();
      double[] newCoords = location.getCoords();
      // Index 0 and index 1 are compared exactly, so any difference in either one counts as a
      // move.
      mLocationChanged = oldCoords[0] != newCoords[0] || oldCoords[1] != newCoords[1];
      // The picked location is saved to preferences even when its coordinates match the item's.
      SessionManager.savePostLocationToPreferences(this, location);
    }

    mItem.edit(title, body, price, location, false, mEditListingCallback);
  }

  public static ActivityOptionsCompat makeSlideInTransition(Context context) {
    // The screen slides in from the bottom while the caller fades out. Every finish path here
    // reverses this with fade_in and slide_out_bottom, except a removal-only save, which uses
    // slide_out_from_right.
    return ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_bottom, android.R.anim.fade_out);
  }

  public static Intent createIntent(Context context, Item item) {
    Intent intent = new Intent(context, EditPostActivity.class);
    intent.putExtra("item", (Parcelable) item);
    return intent;
  }

  private boolean hasImages() {
    return (mRemovedImages != null && !mRemovedImages.isEmpty()) || (imageTiles != null && !imageTiles.isEmpty());
  }

  /**
   * Removed images, a picked location or new image tiles count as unsaved without asking the
   * fragment. Otherwise the fragment reports whether its fields changed.
   */
  private boolean hasUnsavedChanges() {
    if (mRemovedImages != null && !mRemovedImages.isEmpty()) {
      return true;
    }
    if (location != null) {
      return true;
    }
    if (hasImages()) {
      return true;
    }

    EditPostFragment editPostFragment = (EditPostFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    // The fragment is expected here because onCreate commits it with commitNow, and the fragment
    // manager restores it on recreation.
    return editPostFragment.hasChanges();
  }

  private void setupViewPager() {
    // removeSelectedImage treats pager positions below the item's image count as server images and
    // the positions after them as new tiles.
    imageAdapter = new PostImageAdapter2(this, mItem, imageTiles);
    imageAdapter.setListener(this);
    //Setup the view pager.
    mViewPager.setAdapter(imageAdapter);
    //Setup the indicator.
    mPageIndicator.setViewPager(mViewPager);
    //Turn off text for Add image btn
    int existingImages = mItem.getImages().size();
    // With exactly one existing image, the action views show but the indicator and button text
    // stay unchanged. With 10 or more images, the add button is hidden.
    if (existingImages > 0) {
      if (existingImages > 1) {
        mPageIndicator.setVisibility(View.VISIBLE);
        mBtnAddPhoto.setText(null);
      }
      ViewCollections.set(mImageActionViews, DisplayUtils.VISIBLE, true);
      if (existingImages >= 10) {
        mBtnAddPhoto.setVisibility(View.GONE);
      }
    }

  }

  public static void startForResult(Context context, Item item, int requestCode) {
    Intent starter = createIntent(context, item);
    // A result can be delivered only to an activity, so any other context starts the screen
    // without a request code.
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      ActivityCompat.startActivityForResult(activity, starter, requestCode, makeSlideInTransition(activity).toBundle());
    } else {
      context.startActivity(starter);
    }
  }

  @Override
  protected void removeSelectedImage() {
    if (mRemovedImages == null) {
      mRemovedImages = new ArrayList<>(1);
    }
    final int currentPosition = mViewPager.getCurrentItem();
    final ArrayList<Image> oldImages = mItem.getImages();
    int oldCount = oldImages.size();
    // Maps the pager position onto the two lists. For example, with 3 server images, position 4
    // removes the tile at index 1.
    if (currentPosition < oldCount) {
      mRemovedImages.add(oldImages.remove(currentPosition));
      oldCount = oldImages.size();
    } else if (!imageTiles.isEmpty()) {
      final ImagePickerTile imageTile = imageTiles.remove(currentPosition - oldCount);
      // Only camera images, or files whose uri contains "com.calderen", are deleted from disk, since
      // other picked images are not this app's files.
      if (imageTile.isCameraImageTile() || imageTile.getImageUri().toString().contains("com.calderen")) {
        final File file = new File(imageTile.getImageUri().getPath());
        file.delete();
      }
    }
    imageAdapter.notifyDataSetChanged();
    final int imageCount = imageAdapter.getCount();
    // When one page is left and no server image remains, the image action views are hidden.
    // Otherwise the add button shows the "add more" text.
    if (imageCount == 1) {
      if (oldCount == 0) {
        ViewCollections.set(mImageActionViews, DisplayUtils.VISIBLE, false);
      } else {
        if (mBtnAddPhoto.getVisibility() != View.VISIBLE) {
          mBtnAddPhoto.setVisibility(View.VISIBLE);
        }
        mBtnAddPhoto.setText(R.string.txt_add_more_photos);
      }
    } else if (imageCount > 1) {
      if (mBtnAddPhoto.getVisibility() != View.VISIBLE) {
        mBtnAddPhoto.setVisibility(View.VISIBLE);
      }
      mBtnAddPhoto.setText(null);
    }
    // The indicator shows only when there are at least two pages.
    mPageIndicator.setVisibility(imageCount > 1 ? View.VISIBLE : View.GONE);
    //Set selection to the last image
    mViewPager.setCurrentItem(imageCount - 1, true);
  }

  @Override
  protected void publishPost() {
    // Save stays disabled until mEditListingCallback re-enables it or finishes the screen.
    mMenuItemSave.setEnabled(false);
    // Sends the same fields as submitChanges, with the boolean argument set to true.
    mItem.edit(title, body, price, location, true, mEditListingCallback);
  }

  @Override
  public void onPostSubmitted(String title, String body, BigInteger price) {
    super.onPostSubmitted(title, body, price);
    // hasChanges is still true while an earlier save is in flight, so a second tap is ignored.
    if (hasChanges) {
      //double tap
      return;
    }
    if (!validateImages()) {
      return;
    }
    mMenuItemSave.setEnabled(false);
    mProgressView.setVisibility(View.VISIBLE);
    submitChanges();
  }

  @Override
  protected void showImageLimitError() {
    super.showImageLimitError();
    if (PermissionUtils.isStoragePermissionsGranted(this)) {
      if (imageTiles.isEmpty()) {
        GalleryActivity.startForResult(this, mItem.getImages().size(), 40);
      } else {
        GalleryActivity.startForResultWithTiles(this, imageTiles, mItem.getImages().size(), 40);
      }
    } else {
      PermissionUtils.requestStoragePermissions(this, 21);
    }
  }

  protected boolean validateImages() {
    // A post must keep at least one image, either from the server or newly picked.
    if (mItem.getImages().isEmpty() && imageTiles.isEmpty()) {
      Snackbar.make(findViewById(android.R.id.content), getString(R.string.error_empty_images), Snackbar.LENGTH_SHORT).show();
      return false;
    }
    return true;
  }

  private int toolbarColor;

  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    if (mToolbar == null) {
      return;
    }
    // Gives the collapsed fraction of the app bar. For example, an offset of -150 over a range of
    // 200 gives exactly 0.75, which matches neither branch and leaves the current style in place.
    float toolbarRange = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
    // Collapsed style: the title "Edit Post" appears, and the navigation icon and Save title are
    // tinted with toolbarColor.
    if (toolbarRange > 0.75f && !mTitleShown) {
      mToolbar.setTitle("Edit Post");
      mTitleShown = true;
      mToolbar.getNavigationIcon().setColorFilter(toolbarColor, PorterDuff.Mode.SRC_IN);
      if (mMenuItemSave != null) {
        SpannableString spannableTitle = new SpannableString(mMenuItemSave.getTitle());
        spannableTitle.setSpan(new ForegroundColorSpan(toolbarColor),
            0, mMenuItemSave.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMenuItemSave.setTitle(spannableTitle);
      }
    } else if (toolbarRange < 0.75f && mTitleShown) {
      mToolbar.setTitle(" ");
      mTitleShown = false;
      mToolbar.getNavigationIcon().clearColorFilter();
      if (mMenuItemSave != null) {
        SpannableString spannableTitle = new SpannableString(mMenuItemSave.getTitle());
        spannableTitle.setSpan(new ForegroundColorSpan(Color.WHITE),
            0, mMenuItemSave.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMenuItemSave.setTitle(spannableTitle);
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_post);
    ButterKnife.bind(this);

    // Every back press goes through this callback, including the toolbar's home button by way of
    // onOptionsItemSelected.
    getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        if (hasUnsavedChanges()) {
          mDiscardEditDialog.show();
        } else {
          discardAndExit();
        }
      }
    });

    setSupportActionBar(mToolbar);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // The slate color used for the collapsed toolbar in onOffsetChanged.
    toolbarColor = ContextCompat.getColor(this, R.color.slate);

    //Init item
    mItem = getIntent().getParcelableExtra("item");
    Stats.onPostEditStart();
    getSupportActionBar().setTitle(" ");
    mAppBarLayout.addOnOffsetChangedListener(this);
    //Init resultIntent.
    mResultIntent = new Intent();
    // The fragment is created only on a first launch. After recreation the item comes from
    // onSaveInstanceState, which keeps the images already removed from its list.
    if (savedInstanceState == null) {
      //Init item
      mItem = getIntent().getParcelableExtra("item");
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      EditPostFragment editPostFragment = EditPostFragment.newInstance(mItem);
      transaction.replace(R.id.fragment_container, editPostFragment);
      // commitNow makes the fragment findable right away by hasUnsavedChanges and the Save action.
      transaction.commitNow();
    } else {
      mItem = savedInstanceState.getParcelable("item");
    }
    //Setup view pager.
    setupViewPager();
    if (mItem.getPostType() == Item.TYPE_TRADE) {
      mItem.getStatus();
    }
    // The discard button leaves through discardAndExit, and cancel only closes the dialog.
    mDiscardEditDialog = new MaterialAlertDialogBuilder(this)
        .setTitle(R.string.title_activity_edit_post)
        .setMessage(R.string.dialog_message_discard_edit_post)
        .setPositiveButton(R.string.dialog_btn_txt_discard, (dialogInterface, which) -> onDiscardConfirmed(dialogInterface, which))
        .setNegativeButton(android.R.string.cancel, null)
        .create();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.edit_post, menu);
    // Save starts white to match the expanded toolbar, and onOffsetChanged recolors it as the bar
    // collapses.
    mMenuItemSave = menu.findItem(R.id.action_save_post);
    final SpannableString spannableTitle = new SpannableString(mMenuItemSave.getTitle());
    spannableTitle.setSpan(new ForegroundColorSpan(Color.WHITE),
        0, mMenuItemSave.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    mMenuItemSave.setTitle(spannableTitle);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes the listener that onCreate registered on the app bar layout.
    mAppBarLayout.removeOnOffsetChangedListener(this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    final int id = item.getItemId();
    // Home is routed to onBackPressed so it gets the same unsaved changes check as the back key.
    if (id != android.R.id.home) {
      if (id == R.id.action_save_post) {
        final EditPostFragment fragment = (EditPostFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null) {
          // Save hands off to the fragment's updatePost.
          fragment.updatePost();
        }
        return true;
      }
    } else {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("item", mItem);
  }
}
