/*
 * Runs the post-creation screen: a form fragment collects title, body and price, an image pager
 * holds the picked tiles, and a submit sends them with the stored location as one create request.
 * The shared callback hides progress and clears the in-flight flag hasChanges. On success it keeps
 * the returned item, hands the images to FileUploadService, merges the owner's location and rating
 * into the stored user, and swaps the form for a success panel with share buttons. From that panel
 * the user either resets to a blank form or leaves, returning the item to the caller or opening
 * the main screen. A receiver registered between onResume and onPause listens for upload
 * broadcasts about the current item.
 */
package com.calderen.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.calderen.R;
import com.calderen.adapter.ImagePickerAdapter;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.Location;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.api.main.response.ItemResponse;
import com.calderen.core.model.ImagePickerTile;
import com.calderen.core.repository.ItemRepo;
import com.calderen.core.util.PermissionUtils;
import com.calderen.feature.confirmemail.ConfirmEmailActivity;
import com.calderen.feature.gallery.GalleryActivity;
import com.calderen.feature.main.MainActivity;
import com.calderen.fragment.AppReviewDialogFragment;
import com.calderen.fragment.CreatePostFragment;
import com.calderen.model.BaseCallback;
import com.calderen.service.FileUploadService;
import com.calderen.util.DisplayUtils;
import com.calderen.util.SessionManager;
import com.calderen.util.ShareUtils;
import com.calderen.viewmodel.ItemDetailViewModel;
import com.calderen.viewmodel.factory.ViewModelFactory;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Also listens to app bar offsets, showing the title and darkening the icons once the bar is
 * mostly collapsed; the form itself lives in CreatePostFragment inside fragment_container.
 */
public class CreatePostActivity extends BasePostActivity implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Milliseconds used to stagger the success animation. With the keyboard open, the app bar
     * expands and the form fades after 200 and the panel starts after 400; otherwise the form
     * fades at once and the panel starts after 200.
     */
    private static final int DELAY = 200;
    @BindView(R.id.view_create_post)
    View mCreatePostView;
    @BindView(R.id.fragment_container)
    View mFragmentView;
    @BindView(R.id.lyt_post_success)
    View mSuccessView;

    /**
     * Set by the global layout listener in onCreate; decides whether showSuccessAnimation hides
     * the keyboard and delays its steps.
     */
    private boolean keyboardVisible;

    private ItemDetailViewModel viewModel;

    private IntentFilter uploadFilter;
    private BroadcastReceiver uploadReceiver;
    /**
     * Registered in onResume and unregistered in onPause; this flag keeps either call from running
     * twice in a row.
     */
    private boolean isReceiverRegistered;
    /**
     * Measured once by the pre-draw listener; the hidden success panel rests translated down by
     * this many pixels.
     */
    private int successHeight;
    /**
     * True while the collapsed title and dark icons are applied, so onOffsetChanged only acts when
     * the 0.75 mark is crossed.
     */
    private boolean titleShown = false;
    /**
     * Assigned in onCreateOptionsMenu; disabled while a create request runs and hidden while the
     * success panel shows.
     */
    private MenuItem createMenuItem;
    /**
     * The created post from a successful response; null until then, and the share buttons,
     * receiver and exit result read it.
     */
    private Item item;
    private Call createCall;
    /**
     * Starts as the item's own share URL and is replaced by the short dynamic link if building it
     * succeeds; passed to the share sheet.
     */
    private String shareUrl;

    /**
     * Start activity with transition animation.
     *
     * @param context the activity context to start from.
     * @param requestCode the request code to listen to.
     */
    public static void startForResult(Context context, int requestCode) {
        // Delegates to start unchanged.
        start(context, requestCode);
    }

    public static void start(Context context, int requestCode) {

        // Users whose email is not confirmed go to ConfirmEmailActivity instead, with this screen
        // recorded as the stat source.
        if (!AuthUserRepo.Companion.getInstance().isUserEmailConfirmed(context)) {
            // Check if user has confirmed email, otherwise disallow post creation.
            Stats.setSource(StatSource.SCREEN_CREATE_POST);
            ConfirmEmailActivity.start(context);

        } else {
            Intent i = new Intent(context, CreatePostActivity.class);

            // Check if the context is an activity, only then we can call
            // with activity transition animation.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(
                        activity,
                        R.anim.slide_in_bottom,
                        android.R.anim.fade_out);
                ActivityCompat.startActivityForResult(activity, i, requestCode, options.toBundle());

            } else {
                context.startActivity(i);
            }
        }
    }

    /**
     * Used by both submitPost and publishPost, so both requests share the same success and error
     * handling.
     */
    private final BaseCallback<ItemResponse> createCallback = new BaseCallback<ItemResponse>() {

        // A failed link task leaves shareUrl at the item's own share URL.
        private void storeShareUrl(Task<ShortDynamicLink> task) {
            if (task.isSuccessful()) {
                shareUrl = task.getResult().getShortLink().toString();
            }
        }

        @Override
        protected void onError(BaseResponse response) {
            createMenuItem.setEnabled(true);

            // A flagged item shows the dialog instead of the default error handling; the menu item
            // is re-enabled first in either case so the user can retry.
            if (response.getError() == BaseResponse.ERROR_CODE_ITEM_FLAGGED) {

                dialog.show();

            } else {
                // Delegate to base class
                super.onError(response);
            }
        }

        @Override
        public void onFailure(Call<ItemResponse> call, Throwable t) {
            // Clearing hasChanges lets onPostSubmitted submit again, since it returns early
            // while this is true.
            hasChanges = false;
            createMenuItem.setEnabled(true);

            // A cancelled call ends silently with the progress view left as is; any other failure
            // hides progress and shows a general error toast.
            if (!call.isCanceled()) {
                mProgressView.setVisibility(View.GONE);
                Toast.makeText(CreatePostActivity.this,
                        R.string.error_api_general,
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
            super.onResponse(call, response);
            mProgressView.setVisibility(View.GONE);
            // Cleared for every response, including errors, so onPostSubmitted does not block a
            // later submit.
            hasChanges = false;

            // If cancellation was requested, the result is ignored and only the menu item comes
            // back.
            if (shouldCancel) {
                createMenuItem.setEnabled(true);

            } else {
                ItemResponse res = response.body();
                // A null body or an unsuccessful result does nothing more here, and no success
                // panel is shown.
                if (res != null && res.isSuccess()) {

                    item = res.getItem();
                    viewModel.addItem(item);

                    shareUrl = item.getShareUrl();
                    // The short link arrives asynchronously, with the listener tied to this
                    // activity; until it completes, shareUrl holds the item's own URL.
                    ShareUtils.buildItemShareUrl(CreatePostActivity.this, item)
                            .addOnCompleteListener(CreatePostActivity.this, task -> storeShareUrl(task));

                    // Upload starts only when the response carries upload info. The service gets
                    // the picked tiles, the server image ids in the item's order, and the post id
                    // that the receiver later matches.
                    if (res.getUploadFilesInfo() != null) {

                        Intent intent = new Intent(CreatePostActivity.this, FileUploadService.class);
                        intent.setAction("com.calderen.action.UPLOAD_POST_IMAGES");
                        intent.putExtra("com.calderen.extra.URL", res.getUploadFilesInfo());
                        intent.putExtra("com.calderen.extra.FILES", imageTiles);

                        ArrayList<Object> imageIds = new ArrayList<>();
                        for (Image image : item.getImages()) {
                            imageIds.add(image.getId());
                        }
                        intent.putExtra("com.calderen.extra.IMAGES", imageIds);
                        intent.putExtra("com.calderen.extra.message.POST_ID", item.getId());
                        startService(intent);
                    }

                    // Update user's location and rating.
                    final Person newPerson = item.getOwner();
                    AuthUserRepo.Companion.getInstance().updateUser(
                            getApplicationContext(), oldPerson -> {
                                // A changed location is adopted but keeps the distance value from
                                // the stored location, if there is one.
                                Location newLocation = newPerson.getLocation();
                                if (newLocation != null && !newLocation.equals(oldPerson.getLocation())) {
                                    if (oldPerson.getLocation() != null) {
                                        newLocation.setDistance(oldPerson.getLocation().getDistance());
                                    }
                                    oldPerson.setLocation(newLocation);
                                }
                                // The rating is copied only when the response has one, so a null
                                // rating keeps the stored value.
                                if (newPerson.getRating() != null) {
                                    oldPerson.setRating(newPerson.getRating());
                                }
                            });
                    // The display value is reported only when the item's value is above zero; zero
                    // or a negative value reports null.
                    Stats.onPostCreateComplete(item.getBtzValue()
                            .compareTo(BigInteger.ZERO) > 0 ? item.getBtzValueForDisplay() : null);

                    showSuccessAnimation();
                }
            }
        }
    };

    /**
     * Swaps the form for the success panel, closing the keyboard first when it is open so the app
     * bar expands after it.
     */
    private void showSuccessAnimation() {

        // hide keyboard and expand the app bar
        if (keyboardVisible) {
            hideKeyboard();
            if (getCurrentFocus() != null) {
                getCurrentFocus().clearFocus();
            }
            // Expansion waits DELAY ms after the keyboard is hidden instead of running at once.
            mAppBarLayout.postDelayed(this::expandAppBar, DELAY);
        } else {
            mAppBarLayout.setExpanded(true);
        }

        // hide menu item
        createMenuItem.setVisible(false);

        // hide image action buttons
        ViewCollections.set(mImageActionViews, DisplayUtils.VISIBLE, false);

        // decide whether to invoke the in-app review dialog
        final boolean showReviewPrompt =
                SessionManager.incrementPostCount(this) % 3 == 0
                        && SessionManager.needsToShowAppReviewPrompt(this);

        // hide fragment view
        mFragmentView.animate()
                .setStartDelay(keyboardVisible ? DELAY : 0)
                .alpha(0f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // INVISIBLE rather than GONE keeps the container's space in the layout.
                        mFragmentView.setVisibility(View.INVISIBLE);
                    }
                });

        // show success panel view
        mSuccessView.setVisibility(View.VISIBLE);
        // The panel slides up from its hidden offset of successHeight to 0 while fading in. At the
        // end the image pager stops taking clicks, and the review dialog opens if it was chosen.
        mSuccessView.animate()
                .setStartDelay(keyboardVisible ? DELAY * 2 : DELAY)
                .alpha(1f)
                .translationY(0)
                .setInterpolator(new FastOutSlowInInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        imageAdapter.setClickable(false);
                        if (showReviewPrompt) {
                            AppReviewDialogFragment.newInstance()
                                    .show(getSupportFragmentManager(), "app_review");
                        }
                    }
                });
    }

    /**
     * Marks a request in flight so further submits return early until the callback clears
     * hasChanges; the image count is 0 when there is no tile list.
     */
    private void submitPost() {
        hasChanges = true;

        createCall = BunzApi.createPost(title, body,
                price, location, imageTiles != null ? imageTiles.size() : 0, false);
        createCall.enqueue(createCallback);
    }

    /**
     * Sends the same create request with its last flag set to true, through the same callback;
     * unlike submitPost, it does not set hasChanges.
     */
    @Override
    protected void publishPost() {

        createCall = BunzApi.createPost(title, body,
                price, location, imageTiles != null ? imageTiles.size() : 0, true);
        createCall.enqueue(createCallback);
    }

    /**
     * As task root it opens MainActivity in a fresh task, passing the item if one was created.
     * Otherwise it returns RESULT_OK with the item under new_post, or RESULT_CANCELED when nothing
     * was created.
     */
    private void exitWithResult() {

        if (isTaskRoot()) {
            // Started as the task root, so open the main screen.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            if (item != null) {
                intent.putExtra("new_post", (Parcelable) item);
            }
            startActivity(intent);

        } else if (item != null) {
            // Check if the activity is started by another component within
            // the app, we simply return the result..
            Intent resultIntent = new Intent();
            setResult(RESULT_OK, resultIntent);
            resultIntent.putExtra("new_post", (Parcelable) item);

        } else {
            setResult(RESULT_CANCELED);
        }

        // add out animation transition
        supportFinishAfterTransition();
        // Pairs a fade-in with a slide down, reversing the slide-up used by start.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
    }

    private void expandAppBar() {
        mAppBarLayout.setExpanded(true);
    }

    /**
     * Resets to a blank form: clears the tiles, swaps in a new form fragment, fades it in after
     * 350 ms and slides the panel back down by successHeight. The end action restores the menu
     * item and image clicks that showSuccessAnimation took away.
     */
    private void showCreateAnotherForm() {

        imageTiles.clear();
        mPageIndicator.setVisibility(View.GONE);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, CreatePostFragment.newInstance());
        // commitNow finishes the replacement before the fade-in below starts.
        transaction.commitNow();

        mFragmentView.setVisibility(View.VISIBLE);
        mFragmentView.setAlpha(0f);
        mFragmentView.animate()
                .setStartDelay(350)
                .alpha(1f);
        mSuccessView.animate()
                .translationY(successHeight)
                .alpha(0f)
                .setInterpolator(new FastOutSlowInInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mSuccessView.setVisibility(View.INVISIBLE);
                        createMenuItem.setVisible(true);
                        createMenuItem.setEnabled(true);
                        imageAdapter.setClickable(true);
                    }
                });
    }


    @OnClick(R.id.btn_create_another_post)
    void onCreateAnother() {
        showCreateAnotherForm();

        // record for stats
        Stats.onPostCreateAnotherPost();
    }

    @OnClick(R.id.btn_done)
    void onSkipAnother() {
        // Leaves with the created item as the result.
        exitWithResult();
    }

    @OnClick(R.id.btn_share_facebook)
    void onFacebookShare() {
        // The dialog opens only when the SDK can show link content, but the share is recorded
        // either way.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(item.getShareUrl()))
                    .build();
            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }

        // record share action for the stats
        Stats.onPostShareFromCreate(item.getId(),"Facebook");
    }

    @OnClick(R.id.btn_share_twitter)
    void onTwitterShare() {
        ShareUtils.shareViaTwitter(this, item.getShareUrl());

        // record share action for the stats
        Stats.onPostShareFromCreate(item.getId(), "Twitter");
    }

    @OnClick(R.id.btn_share_more)
    void onShareMore() {
        // Passes shareUrl, which may already be the short link, while the other two buttons use
        // the item's own URL.
        ShareUtils.showItemBottomSheet(this, item, shareUrl,true);
    }

    /**
     * Runs only on first creation: binds the pager to the tile list and page indicator, preloads
     * the location and installs the form fragment.
     */
    private void init() {
        imageAdapter = new ImagePickerAdapter(this, imageTiles);
        imageAdapter.setListener(this);
        mViewPager.setAdapter(imageAdapter);
        mPageIndicator.setViewPager(mViewPager);

        // Preloads the stored post location. onPostSubmitted refuses to submit while it is
        // null.
        location = SessionManager.getPostLocationFromPreferences(this);

        // Add container fragment and set default fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, CreatePostFragment.newInstance());
        transaction.commitNow();
    }

    /**
     * The form's submit is what sends the post. The guards run in order: skip if a request is
     * in flight, then require at least one image, then require a valid location.
     */
    @Override
    public void onPostSubmitted(String title, String body, BigInteger price) {
        // The base handling runs before the guards below.
        super.onPostSubmitted(title, body, price);

        if (hasChanges) {
            return;
        }
        if (!hasImages()) {
            return;
        }
        if (location == null) {
            Snackbar.make(findViewById(android.R.id.content),
                    R.string.error_invalid_location, Snackbar.LENGTH_SHORT).show();
            return;
        }
        // Disabled here and re-enabled by the callback on error, failure or cancel, and by
        // showCreateAnotherForm after a success.
        createMenuItem.setEnabled(false);
        mProgressView.setVisibility(View.VISIBLE);
        submitPost();
    }

    @Override
    protected void showImageLimitError() {
        super.showImageLimitError();

        if (PermissionUtils.isStoragePermissionsGranted(this)) {
            if (imageTiles.isEmpty()) {
                GalleryActivity.startForResult(this, 40);
            } else {
                GalleryActivity.startForResultWithSelected(this, imageTiles, 40);
            }
        } else {
            PermissionUtils.requestStoragePermissions(this, 21);
        }
    }

    @Override
    protected void removeSelectedImage() {
        // The tile removed is the one on the pager's current page.
        int position = mViewPager.getCurrentItem();
        ImagePickerTile deletedTile = imageTiles.remove(position);
        // Only camera tiles and URIs containing "com.calderen" are deleted from disk; images picked
        // from elsewhere are left alone.
        if (deletedTile.isCameraImageTile() || deletedTile.getImageUri().toString().contains("com.calderen")) {
            new File(deletedTile.getImageUri().getPath()).delete();
        }

        // Check adapter item count
        int itemCount = imageAdapter.getCount();
        // A count of 1 with no tiles left hides the image action buttons completely.
        if (itemCount == 1 && imageTiles.isEmpty()) {
            // Hide the image action buttons
            ViewCollections.set(mImageActionViews, DisplayUtils.VISIBLE, false);

        } else if (itemCount < 10) {
            mBtnAddPhoto.setVisibility(View.VISIBLE);
        }
        mPageIndicator.setVisibility(itemCount <= 1 ? View.GONE : View.VISIBLE);

        // Refresh the adapter
        imageAdapter.notifyDataSetChanged();

        // set current index to last item
        mViewPager.setCurrentItem(itemCount - 1, true);
    }

    /**
     * Shows an empty-images snackbar and returns false when no tile has been picked.
     */
    protected boolean hasImages() {
        if (imageTiles.isEmpty()) {
            Snackbar.make(findViewById(android.R.id.content),
                    this.getString(R.string.error_empty_images), Snackbar.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Collapse fraction is the absolute offset over the scroll range. Example: -700 of 800 gives
     * 0.875, so the title appears and the icons darken; -400 gives 0.5, which blanks the title and
     * clears the tint. Exactly 0.75 changes nothing.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (mToolbar == null) {
            return;
        }
        // Float division: with a scroll range of 0 and an offset of 0 the result is NaN, which
        // matches neither branch.
        float percentage = (float) (Math.abs(verticalOffset)) / appBarLayout.getTotalScrollRange();
        if (percentage > 0.75 && !titleShown) {
            mToolbar.setTitle("Create Post");
            titleShown = true;
            DisplayUtils.tintIconToDark(this, mToolbar.getNavigationIcon());
            if (createMenuItem != null) {
                DisplayUtils.tintIconToDark(this, createMenuItem.getIcon());
            }

        } else if ((percentage < 0.75 && titleShown)) {
            // A single space keeps the title blank.
            mToolbar.setTitle(" ");
            titleShown = false;

            mToolbar.getNavigationIcon().clearColorFilter();
            if (createMenuItem != null) {
                createMenuItem.getIcon().clearColorFilter();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);
        // Views must be bound before any listener below touches them.
        ButterKnife.bind(this);

        // Intercepts the hardware back button pressed.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                deleteImageFiles();
                Stats.onPostCreateCancel();
                exitWithResult();
            }
        });

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(getResources().getDimensionPixelSize(R.dimen.elevation_default));

        // determine whether the keyboard is visible.
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        int screenHeight = screenSize.y;
        // The keyboard counts as visible when more than a third of the screen height lies below
        // the visible frame. Example: a 2400 px screen gives a threshold of 800, and a frame
        // bottom of 1500 hides 900, so keyboardVisible becomes true.
        final int threshold = screenHeight / 3;
        mCreatePostView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Reused on every layout pass instead of allocating a new Rect each time.
                    final Rect visibleFrame = new Rect();

                    @Override
                    public void onGlobalLayout() {
                        mCreatePostView.getRootView().getWindowVisibleDisplayFrame(visibleFrame);
                        if (screenHeight - visibleFrame.bottom > threshold) {
                            if (!keyboardVisible) {
                                keyboardVisible = true;
                            }
                        } else {
                            if (keyboardVisible) {
                                keyboardVisible = false;
                            }
                        }
                    }
                });

        // Blank until onOffsetChanged sets a title for the collapsed bar.
        getSupportActionBar().setTitle(" ");
        mAppBarLayout.addOnOffsetChangedListener(this);

        // get the success height so we can apply the transition properly.
        mSuccessView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        successHeight = mSuccessView.getHeight();
                        mSuccessView.setTranslationY(successHeight);
                        mSuccessView.getViewTreeObserver().removeOnPreDrawListener(this);

                        return false;
                    }
                });

        // create the upload broadcast receiver
        uploadFilter = new IntentFilter();
        uploadFilter.addAction("com.calderen.action.UPLOAD_POST_IMAGES");
        uploadReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a success broadcast whose post id equals the current item's id has an
                // effect; it sets a byte count on the first image and writes that image back at
                // index 0.
                if (intent != null && "com.calderen.action.UPLOAD_POST_IMAGES".equals(intent.getAction())) {
                    boolean notifySuccess = intent.getBooleanExtra("com.calderen.extra.message.NOTIFY_SUCCESS", false);

                    if (item != null && notifySuccess) {
                        String postId = intent.getStringExtra("com.calderen.extra.message.POST_ID");
                        if (item.getId().equals(postId)) {
                            Image image = item.getImages().get(0);
                            image.setBytes(10222);
                            item.getImages().set(0, image);
                        }
                    }
                }
            }
        };

        // The view model is scoped to this activity and built over the item repository instance.
        viewModel = new ViewModelProvider(this, new ViewModelFactory(
                ItemRepo.Companion.getInstance(
                        getApplicationContext(), getString(R.string.admob_feed_native_ad_unit))))
                .get(ItemDetailViewModel.class);

        // First creation runs init. On recreation with no adapter, a new one is bound to
        // imageTiles without the indicator, location or fragment setup; if the adapter still
        // exists, it is only refreshed.
        if (savedInstanceState == null) {
            init();

        } else if (imageAdapter == null) {
            imageAdapter = new ImagePickerAdapter(this, imageTiles);
            imageAdapter.setListener(this);
            mViewPager.setAdapter(imageAdapter);

        } else {
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.create_post, menu);

        // get the create post menu item.
        createMenuItem = menu.findItem(R.id.action_create_post);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener added in onCreate.
        mAppBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The up arrow follows the same path as back, through the callback registered in
                // onCreate.
                onBackPressed();
                return true;

            case R.id.action_create_post:
                // Asks the form fragment to create the post; if no fragment is in the container,
                // the tap is still consumed.
                CreatePostFragment f = ((CreatePostFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.fragment_container));
                if (f != null) {
                    f.createPost();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag keeps unregisterReceiver from running on a receiver that is not registered.
        if (isReceiverRegistered) {
            unregisterReceiver(uploadReceiver);
            isReceiverRegistered = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isReceiverRegistered) {
            registerReceiver(uploadReceiver, uploadFilter);
            isReceiverRegistered = true;
        }
    }
}
