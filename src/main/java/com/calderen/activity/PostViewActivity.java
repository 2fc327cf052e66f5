/*
 * Displays one post (an Item) inside a PostViewFragment and lets the viewer act on it: make an
 * offer or view the owner's ISO list, or, as the owner, repost, edit, change status, toggle
 * listing and delete. The item arrives as a parcelable extra, from saved state, or as an id cut
 * from a VIEW deep link; when it is incomplete, loadItem fetches the full copy and bindItem wires
 * observers, action buttons, app indexing and the fragment. Actions go through Item network calls
 * or ItemDetailViewModel and set the flags needsRefresh, statusUpdated, listingChanged and
 * isDeleted, which finishWithResult turns into the result intent on exit. Back presses go through
 * backCallback, which may first show a loaded interstitial. A broadcast receiver, registered only
 * between onResume and onPause, reacts to like pushes and image uploads for the shown item.
 */
package com.calderen.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.transition.ChangeBounds;
import android.transition.ChangeClipBounds;
import android.transition.ChangeTransform;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.databinding.Observable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.calderen.BunzApplication;
import com.calderen.R;
import com.calderen.core.BR;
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
import com.calderen.core.repository.ItemRepo;
import com.calderen.core.util.network.NetworkState;
import com.calderen.core.util.network.Status;
import com.calderen.databinding.ActivityPostViewBinding;
import com.calderen.feature.main.MainActivity;
import com.calderen.feature.userisolist.UserISOListActivity;
import com.calderen.fragment.EditPostOptionsSheet;
import com.calderen.fragment.PostOptionsBottomSheet;
import com.calderen.fragment.PostViewFragment;
import com.calderen.fragment.ShareBottomSheet;
import com.calderen.model.BaseCallback;
import com.calderen.model.pushnotifs.PushNotification;
import com.calderen.network.RepostListener;
import com.calderen.network.RepostOptionsDialogFragment;
import com.calderen.network.RepostOptionsListener;
import com.calderen.network.TradeRepostFragment;
import com.calderen.util.Constants;
import com.calderen.util.DisplayUtils;
import com.calderen.util.ErrorHandler;
import com.calderen.util.NotificationBuilder;
import com.calderen.util.SessionManager;
import com.calderen.util.ShareUtils;
import com.calderen.util.interfaces.CommentDeleteListener;
import com.calderen.viewmodel.ItemDetailViewModel;
import com.calderen.viewmodel.factory.ViewModelFactory;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Actions;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.math.BigInteger;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostViewActivity extends AppUpdateActivity implements CommentDeleteListener,
    PostOptionsBottomSheet.PostOptionsListener, EditPostOptionsSheet.EditPostOptionsListener,
    PostViewFragment.OnToolbarStyleListener, RepostListener, RepostOptionsListener {

  /**
   * Read from the "activity_transition" extra on a fresh start and kept across recreation; when
   * true on a fresh start, onCreate postpones the enter transition for 300 ms.
   */
  private boolean activityTransition;
  private ActivityPostViewBinding binding;
  /**
   * Stays null until onCreateOptionsMenu runs, so onItemUpdated and loadLikeIcons check it before
   * touching the like action.
   */
  private MenuItem likeMenuItem;
  private ItemDetailViewModel viewModel;
  private IntentFilter intentFilter;
  private BroadcastReceiver updateReceiver;
  /**
   * Keeps registerReceiver and unregisterReceiver paired across onResume and onPause, so the
   * receiver is not registered twice or unregistered when it is not registered.
   */
  private boolean receiverRegistered;
  /**
   * When non-null, this callback is attached to the current item; loadItem detaches it and sets it
   * to null before it replaces item, so attachLikedObserver can attach a new one to the fetched
   * copy.
   */
  private Observable.OnPropertyChangedCallback propertyCallback;

  /**
   * Set by applyStatus; finishWithResult then returns RESULT_OK and, when canTrade is true, adds
   * the "is_traded" extra.
   */
  private boolean statusUpdated;
  private boolean isMyPost;
  /**
   * Set after the server confirms a list or delist and reported as "is_listed".
   * onDeleteStateChanged clears it so a deleted post is not also reported as relisted.
   */
  private boolean listingChanged;
  /**
   * Raised by like changes, deleted comments, edits, image uploads and like pushes; on its own it
   * is enough to make finishWithResult return RESULT_OK with the item.
   */
  private boolean needsRefresh;
  private boolean isDeleted;
  /**
   * Position of the post in the caller's list, -1 when none was passed. It is returned in the
   * result intent so the caller can update that row.
   */
  private int selectedPos;
  /**
   * Starting image index for the fragment; -1 opens PostViewFragment.newInstance, and any other
   * value opens newInstanceAtImage.
   */
  private int imagePos;
  private Person currentUser;
  /**
   * True after a status change to available or traded and false after pending; it decides whether
   * finishWithResult adds "is_traded".
   */
  private boolean canTrade;

  private boolean darkIcons;
  /**
   * Icons of every menu action except like, collected in onCreateOptionsMenu so applyIconTint can
   * recolour them when the toolbar collapses or expands.
   */
  private ArrayList<Drawable> menuIcons;
  private Drawable likedIcon;
  private Drawable unlikedIcon;
  private Item item;
  /**
   * Among the launchers in this class, only start(Context, Item, ImageView) sets the extra behind
   * this flag. backCallback checks it before showing the interstitial.
   */
  private boolean showInterstitial;
  /**
   * Filled by adLoadCallback and set back to null once the ad is shown, dismissed or fails to
   * show, so one load gives at most one display.
   */
  private InterstitialAd interstitialAd;
  private AdView bannerAd;

  /**
   * Shared by markAvailable, markPending and markComplete, so whichever status request finishes is
   * applied by applyStatus using the status the server returns.
   */
  private final Callback<ItemResponse> statusCallback = new Callback<ItemResponse>() {
    @Override public void onFailure(Call<ItemResponse> call, Throwable t) {
      if (isFinishing()) {
        return;
      }

      // A cancelled call is not shown as an error; other failures show the generic API error
      // toast.
      if (!call.isCanceled()) {
        Toast.makeText(PostViewActivity.this, R.string.error_api_general, Toast.LENGTH_SHORT).show();
      }
    }

    @Override public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
      ItemResponse itemResponse = response.body();
      // A null body, which Retrofit gives for non-2xx responses, shows the generic error; a body
      // with isSuccess false goes to ErrorHandler.
      if (itemResponse != null) {
        if (itemResponse.isSuccess()) {
          applyStatus(itemResponse.getItem().getStatus());
        } else {
          ErrorHandler.handleWithLogging(PostViewActivity.this, itemResponse, getClass().getSimpleName());
        }
      } else {
        Toast.makeText(PostViewActivity.this, R.string.error_api_general, Toast.LENGTH_SHORT).show();
      }
    }
  };

  /**
   * Registered in onCreate, so it handles both the system back press and the toolbar home button,
   * which calls onBackPressed.
   */
  private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
    @Override public void handleOnBackPressed() {
      // On the first press with a ready interstitial, the ad is shown and the press is consumed.
      // adCallback calls onBackPressed again on dismiss or failure; by then interstitialAd is
      // null, so that second pass goes on to navigate.
      if (showInterstitial && shouldShowAd() && interstitialAd != null) {
        interstitialAd.show(PostViewActivity.this);
        return;
      }

      adCallback = null;
      adLoadCallback = null;

      // An open back-stack fragment is popped first, with the keyboard hidden, and the activity
      // stays open.
      if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
        hideKeyboard();
        getSupportFragmentManager().popBackStack();
      } else if (!returnToParentTask()) {
        finishWithResult();
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
      }
    }
  };
  /**
   * Both dismissal and failure clear interstitialAd before calling onBackPressed again, so
   * backCallback cannot loop back into show and instead leaves the screen.
   */
  private FullScreenContentCallback adCallback = new FullScreenContentCallback() {
    @Override public void onAdDismissedFullScreenContent() {
      interstitialAd = null;
      onBackPressed();
    }

    @Override public void onAdFailedToShowFullScreenContent(AdError adError) {
      interstitialAd = null;
      onBackPressed();
    }

    @Override public void onAdShowedFullScreenContent() {
      interstitialAd = null;
    }
  };
  /**
   * Passed to InterstitialAd.load in onCreate; a loaded ad gets adCallback attached before it can
   * be shown.
   */
  private InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {
    @Override public void onAdFailedToLoad(LoadAdError loadAdError) {
      interstitialAd = null;
    }

    @Override public void onAdLoaded(InterstitialAd ad) {
      interstitialAd = ad;
      interstitialAd.setFullScreenContentCallback(adCallback);
    }
  };

  /**
   * Runs after loadItem swaps in the full server copy. It recomputes ownership and deletion state,
   * wires the like observer and action buttons, updates app indexing and the fragment, and
   * reapplies the like icons.
   */
  private void bindItem() {
    if (currentUser == null) {
      currentUser = AuthUserRepo.Companion.getInstance().getCurrentUser(this);
    }

    // propertyCallback was cleared in loadItem just before the swap, so this attaches a fresh
    // callback to the new item.
    attachLikedObserver();

    if (item.getOwner() == null) {
      isMyPost = false;
    } else {
      // With no owner the post is treated as someone else's; otherwise ownership is Person
      // equality with the signed-in user.
      isMyPost = item.getOwner().equals(currentUser);
    }

    isDeleted = !item.isAvailable();

    setupActions();
    indexItem();

    // The view action is labelled with the name, or with the description when the name is empty.
    String label = item.getName().isEmpty() ? item.getDescription() : item.getName();
    FirebaseUserActions.getInstance().start(Actions.newView(label, item.getShareUrl()));

    updateFragmentItem(item);
    loadLikeIcons();
  }

  /**
   * Sets the name from the item name, or from the description when the name is empty; the
   * description field is only filled when a name exists, so the same text is not sent twice. The
   * first image becomes the thumbnail, and the owner's username is added only when there is an
   * owner.
   */
  private void indexItem() {
    Indexable.Builder indexableBuilder = new Indexable.Builder();
    indexableBuilder.setUrl(item.getShareUrl());
    if (item.getName().isEmpty()) {
      if (!item.getDescription().isEmpty()) {
        indexableBuilder.setName(item.getDescription());
      }
    } else {
      indexableBuilder.setName(item.getName());
      if (!item.getDescription().isEmpty()) {
        indexableBuilder.setDescription(item.getDescription());
      }
    }

    if (!item.getImages().isEmpty()) {
      indexableBuilder.setImage(item.getImages().get(0).getUrl());
    }

    indexableBuilder.put("city", item.getCity());
    if (item.getOwner() != null) {
      indexableBuilder.put("username", item.getOwner().getUsername());
    }
    indexableBuilder.put("country", item.getCountry());
    FirebaseAppIndex.getInstance(getApplicationContext()).update(indexableBuilder.build());
  }

  /**
   * The fragment may be absent, for example before the transaction in onCreate, so the update is
   * skipped then.
   */
  private void updateFragmentItem(Item item) {
    if (getPostFragment() != null) {
      getPostFragment().updateItem(item);
    }
  }

  /**
   * Called from the property callback when the liked property changes; the like counts as a change
   * the caller must refresh for.
   */
  private void onLikedChanged() {
    needsRefresh = true;
    updateLikeMenu();
  }

  private boolean shouldShowAd() {
    return BunzApplication.Companion.getInstance().isReady();
  }

  /**
   * Returns early for an incomplete item; bindItem calls it again once loadItem has the full item.
   * Otherwise it selects the item in the view model, follows its updates, and sets both buttons
   * for owner or viewer.
   */
  private void setupActions() {
    if (item.needMoreInfo()) {
      return;
    }

    viewModel.setSelectedItem(item);
    viewModel.getSelectedItemData().observe(this, item -> onItemUpdated(item));

    boolean alreadyOwned = currentUser.equals(item.getOwner());

    // While a back-stack fragment is shown, the buttons start hidden, matching
    // updateButtonVisibility.
    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      binding.btnPostActionPrimary.setVisibility(View.GONE);
      binding.btnPostActionSecondary.setVisibility(View.GONE);
    }

    // An owner gets repost and edit, and anyone else gets make offer and ISO list, decided by
    // Person equality between currentUser and the owner.
    if (alreadyOwned) {
      binding.btnPostActionPrimary.setText(R.string.txt_repost_trade);
      binding.btnPostActionPrimary.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_add_circle));
      binding.btnPostActionPrimary.setOnClickListener(v -> onRepostClick(v));

      binding.btnPostActionSecondary.setText(R.string.action_edit_post);
      binding.btnPostActionSecondary.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_edit_square));
      binding.btnPostActionSecondary.setOnClickListener(v -> onEditClick(v));
    } else {
      binding.btnPostActionPrimary.setText(R.string.btn_txt_make_offer);
      binding.btnPostActionPrimary.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_message_outline));
      binding.btnPostActionPrimary.setOnClickListener(v -> onMakeOfferClick(v));

      binding.btnPostActionSecondary.setText(R.string.btn_iso_list);
      binding.btnPostActionSecondary.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_iso));
      binding.btnPostActionSecondary.setOnClickListener(v -> onIsoClick(v));
    }

    // The make-offer tooltip is only for non-owners who have not seen it; dismissing it records it
    // as shown through onTooltipDismiss.
    if (!alreadyOwned && !SessionManager.hasShownMakeOfferTooltip(this)) {
      com.github.florent37.viewtooltip.ViewTooltip tooltip = com.github.florent37.viewtooltip.ViewTooltip.on(this, binding.btnPostActionPrimary);
      tooltip.corner(getResources().getDimensionPixelSize(R.dimen.post_grid_radius));
      tooltip.position(com.github.florent37.viewtooltip.ViewTooltip.Position.TOP);
      tooltip.color(-1);
      tooltip.textColor(ContextCompat.getColor(this, R.color.text_primary_dark));
      tooltip.text(R.string.txt_post_make_offer_tip);
      tooltip.clickToHide(true);
      tooltip.align(com.github.florent37.viewtooltip.ViewTooltip.ALIGN.END);
      tooltip.padding(10, 10, 10, 10);
      tooltip.withShadow(true);
      tooltip.onHide(view -> onTooltipDismiss(view));
      tooltip.show();
    }
  }

  /**
   * The stat event and the stat source are recorded before the chat opens with the item attached
   * as the offer.
   */
  private void onMakeOfferClick(View v) {
    Stats.onPostMakeOffer(item.getId());
    Stats.setSource(StatSource.SCREEN_POST);
    DirectMessageActivity.startChatWithOffer(this, item.getOwner(), item);
  }

  /**
   * Opens the owner's ISO list by display name and id; this needs a non-null owner, which holds
   * for the viewer branch that installs this click handler.
   */
  private void onIsoClick(View v) {
    Stats.onIsoListView(StatSource.SCREEN_POST, isMyPost);
    UserISOListActivity.Companion.start(PostViewActivity.this, item.getOwner().getDisplayName(), item.getOwner().getId());
  }

  /**
   * Request code 1000 is handled in onActivityResult, which copies the edited fields back onto
   * item.
   */
  private void onEditClick(View v) {
    EditPostActivity.startForResult(PostViewActivity.this, item, 1000);
  }

  /**
   * The repost dialog reports back through the RepostListener and RepostOptionsListener methods at
   * the bottom of this class.
   */
  private void onRepostClick(View v) {
    Stats.onTradeRepostClick();
    TradeRepostFragment.Companion companion = TradeRepostFragment.Companion;
    companion.newInstance(item).show(getSupportFragmentManager(), companion.getTag());
  }

  private void onTooltipDismiss(View v) {
    SessionManager.setMakeOfferTooltipShown(PostViewActivity.this);
  }

  /**
   * Compares liked state before replacing item so a like change is detected. The menu is refreshed
   * only after onCreateOptionsMenu has set likeMenuItem.
   */
  private void onItemUpdated(Item item) {
    boolean likeChanged = this.item.isLiked() != item.isLiked();
    this.item = item;
    if (likeMenuItem != null && likeChanged) {
      updateLikeMenu();
    }
  }

  /**
   * Needs likeMenuItem and both icons to be set; callers guard on likeMenuItem, and loadLikeIcons
   * fills the icons.
   */
  private void updateLikeMenu() {
    if (item.isLiked()) {
      likeMenuItem.setIcon(likedIcon);
      likeMenuItem.setTitle(R.string.action_unlike_post);
    } else {
      likeMenuItem.setIcon(unlikedIcon);
      likeMenuItem.setTitle(R.string.action_like_post);
    }
  }

  /**
   * Called from bindItem and from onCreateOptionsMenu; whichever runs when both the menu and the
   * item exist applies the current liked state. applyIconTint later tints these same drawable
   * instances.
   */
  private void loadLikeIcons() {
    unlikedIcon = ContextCompat.getDrawable(this, R.drawable.ic_favorite_outline);
    likedIcon = ContextCompat.getDrawable(this, R.drawable.ic_favorite);

    if (likeMenuItem != null && item != null) {
      updateLikeMenu();
    }
  }

  /**
   * Maps each of the three known statuses to its success message and to canTrade; for example
   * STATUS_PENDING shows the pending message and sets canTrade false, so no "is_traded" extra is
   * sent on exit.
   */
  private void applyStatus(int status) {
    int messageRes = 0;

    switch (status) {
      case Item.STATUS_AVAILABLE:
        messageRes = R.string.success_item_mark_as_available;
        canTrade = true;
        break;

      case Item.STATUS_PENDING:
        messageRes = R.string.success_item_mark_as_pending;
        canTrade = false;
        break;

      case Item.STATUS_TRADED:
        messageRes = R.string.success_item_mark_as_complete;
        canTrade = true;
        break;
    }

    // Records the change for the result intent, stores the status on item, pushes it into the view
    // model, and rebinds the fragment before the toast.
    statusUpdated = true;
    item.setStatus(status);
    viewModel.updateItem(item);

    refreshFragment(item);

    Toast.makeText(PostViewActivity.this, messageRes, Toast.LENGTH_SHORT).show();
  }

  /**
   * The listed flag is flipped before the request is sent; listCallback flips it back if the
   * request fails, is rejected or returns no body.
   */
  private void toggleListing() {
    if (item.isListed()) {
      item.setListed(false);
      Stats.onPostDelist(item.getId());
      item.delist(listCallback);
    } else {
      item.setListed(true);
      Stats.onPostRelist(item.getId());
      item.relist(listCallback);
    }
  }

  /**
   * Reads the already flipped flag, so the message matches the new state: listed shows the list
   * message, otherwise the delist message.
   */
  private void onListingToggled() {
    listingChanged = true;
    Toast.makeText(this, item.isListed() ? R.string.success_list_post : R.string.success_delist_post, Toast.LENGTH_SHORT).show();
  }

  /**
   * Nothing is deleted until the positive button is pressed, which leads to observeDeleteState;
   * cancel just closes the dialog.
   */
  private void confirmDelete() {
    new com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
        .setTitle(R.string.dialog_title_delete_post)
        .setMessage(R.string.dialog_message_delete_post)
        .setPositiveButton(R.string.dialog_btn_txt_delete, (d, i) -> onDeleteConfirmed(d, i))
        .setNegativeButton(android.R.string.cancel, null)
        .show();
  }

  /**
   * Rebinds the whole fragment with the item, as after a status change.
   */
  private void refreshFragment(Item item) {
    if (getPostFragment() != null) {
      getPostFragment().bindItem(item);
    }
  }

  /**
   * Used after an edit; the flag says whether the image list changed so the fragment can update
   * its images.
   */
  private void refreshFragmentWith(Item item, boolean updated) {
    if (getPostFragment() != null) {
      getPostFragment().updateItemWithRefresh(item, updated);
    }
  }

  /**
   * The propertyCallback null check registers the callback at most once per item. Changes while the owner
   * is null, and every property id other than 52, are ignored.
   */
  private void attachLikedObserver() {
    // With no item yet there is nothing to observe; bindItem calls this again once an item is set.
    if (item == null) {
      return;
    }

    if (propertyCallback == null) {
      propertyCallback = new Observable.OnPropertyChangedCallback() {
        @Override public void onPropertyChanged(Observable sender, int propertyId) {
          if (item.getOwner() != null) {
            if (propertyId == BR.liked) {
              onLikedChanged();
            }
          }
        }
      };

      // The callback is tied to this item instance; loadItem removes it before replacing item, so
      // the new copy needs a new one.
      item.addOnPropertyChangedCallback(propertyCallback);
    }
  }

  /**
   * Builds the result for the caller. A deletion, listing change or status change each add their
   * extra and force RESULT_OK; needsRefresh alone also gives RESULT_OK. Example: after marking a
   * post traded, statusUpdated and canTrade are true, so the intent carries is_traded=true, the
   * position if at least 0, and the item. With no flags set the result is RESULT_CANCELED with no
   * data.
   */
  private void finishWithResult() {
    if (!isMyPost) {
      // clear the need for the hint
      SessionManager.setMakeOfferTooltipShown(this);
    }

    Intent data = new Intent();
    boolean isOk = needsRefresh;

    if (isDeleted) {
      data.putExtra("is_deleted", true);
      isOk = true;
    }

    if (listingChanged) {
      data.putExtra("is_listed", item.isListed());
      isOk = true;
    }

    if (statusUpdated) {
      if (canTrade) {
        data.putExtra("is_traded", item.getStatus() == Item.STATUS_TRADED);
      }
      isOk = true;
    }

    // The position is added to data but is delivered only when the result is RESULT_OK, since the
    // cancelled branch sets no intent.
    if (selectedPos > -1) {
      data.putExtra("position", selectedPos);
    }

    if (isOk) {
      data.putExtra("item", (Parcelable) item);
      setResult(RESULT_OK, data);
    } else {
      setResult(RESULT_CANCELED);
    }
  }

  /**
   * When this activity is the only one in its task and getNotificationId is not -1, the parent
   * activity is started in a fresh task and this one finishes. Returning true tells the caller to
   * skip its own finish.
   */
  private boolean returnToParentTask() {
    if (isTaskRoot() && getNotificationId() != -1) {
      Intent mainIntent = NavUtils.getParentActivityIntent(this);
      if (mainIntent != null) {
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      }

      startActivity(mainIntent);
      finish();
      overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);

      return true;
    }
    return false;
  }

  /**
   * A deep link gives only an id, so a bare Item holding that id stands in until loadItem replaces
   * it.
   */
  private void initItem(String id) {
    if (item == null) {
      item = new Item(id);
    }

    loadItem();
  }

  /**
   * Fetches the item by the id of the current item, so item must be set first. Success replaces
   * item and calls bindItem; an API error exits the screen; a null body does nothing.
   */
  private void loadItem() {
    BunzApi.getItemWithId(item.getId(), new Callback<ItemResponse>() {
      @Override public void onFailure(Call<ItemResponse> call, Throwable t) {
        if (isFinishing()) {
          return;
        }

        if (!call.isCanceled()) {
          Toast.makeText(PostViewActivity.this, R.string.error_api_general, Toast.LENGTH_SHORT).show();
        }
      }

      @Override public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
        // The response can arrive after the user left, so it is dropped once the activity is
        // finishing.
        if (isFinishing()) {
          return;
        }

        ItemResponse itemResponse = response.body();
        if (itemResponse != null) {
          if (itemResponse.isSuccess()) {
            // The callback on the old instance is removed and cleared so bindItem's
            // attachLikedObserver attaches to the new instance.
            if (propertyCallback != null) {
              item.removeOnPropertyChangedCallback(propertyCallback);
              propertyCallback = null;
            }
            item = itemResponse.getItem();

            // The delisted check comes first, so an item that is both delisted and unavailable
            // shows only the delisted warning.
            if (!item.isListed()) {
              Toast.makeText(getApplicationContext(), R.string.warning_item_delisted, Toast.LENGTH_SHORT).show();
            } else if (!item.isAvailable()) {
              Toast.makeText(getApplicationContext(), R.string.error_api_item_removed, Toast.LENGTH_SHORT).show();
            }

            bindItem();
          } else {
            ErrorHandler.handleWithLogging(PostViewActivity.this, itemResponse, getClass().getSimpleName());
            exitToPreviousScreen();
          }
        }
      }

      // Leaves through the parent task when needed, otherwise finishes with a slide-down exit,
      // unlike the slide-right used on back.
      private void exitToPreviousScreen() {
        if (!returnToParentTask()) {
          finish();
          overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
        }
      }
    });
  }

  /**
   * From an Activity it opens with slide-in and fade animations; from another context it starts
   * with no options.
   */
  public static void openPost(Context context, Item item) {
    Intent intent = createIntent(context, item);
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      ContextCompat.startActivity(activity, intent,
          ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle());
    } else {
      context.startActivity(intent);
    }
  }

  /**
   * From a non-Activity context it falls back to a plain start, so no result comes back.
   */
  public static void startForResult(Context context, Item item, int requestCode) {
    Intent intent = createIntent(context, item);
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      ActivityCompat.startActivityForResult(activity, intent, requestCode,
          ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle());
    } else {
      context.startActivity(intent);
    }
  }

  /**
   * Uses a thumbnail scale-up from the tapped image's drawing cache when a view and images exist
   * and the cache gives a bitmap, otherwise the slide animation. A requestCode above 0 starts for
   * a result. The cache is turned off again after launch. This variant sets no
   * "activity_transition" extra.
   */
  public static void start(Context context, Item item, ImageView sharedView, int requestCode) {
    Intent intent = createIntent(context, item);
    if (context instanceof Activity) {
      Activity activity = (Activity) context;

      ActivityOptionsCompat bundle;

      if (sharedView != null && !item.getImages().isEmpty()) {
        sharedView.setDrawingCacheEnabled(true);
        sharedView.setPressed(false);
        sharedView.refreshDrawableState();

        Bitmap bitmap = sharedView.getDrawingCache();
        if (bitmap == null) {
          bundle = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_from_right, android.R.anim.fade_out);
        } else {
          Bitmap screenshot = bitmap;
          bundle = ActivityOptionsCompat.makeThumbnailScaleUpAnimation(sharedView, screenshot, 0, 0);
        }
      } else {
        bundle = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_from_right, android.R.anim.fade_out);
      }

      if (requestCode > 0) {
        ActivityCompat.startActivityForResult(activity, intent, requestCode, bundle.toBundle());
      } else {
        ContextCompat.startActivity(activity, intent, bundle.toBundle());
      }

      if (sharedView != null) {
        sharedView.setDrawingCacheEnabled(false);
      }
    } else {
      context.startActivity(intent);
    }
  }

  /**
   * Among the launchers in this class, only this one sets the interstitial flag, so leaving a post
   * opened this way may show an ad. With a shared image it uses a scene transition and sets
   * "activity_transition", and it always starts for REQUEST_OPEN_POST.
   */
  public static void start(Context context, Item item, ImageView sharedView) {
    Intent intent = createIntent(context, item);
    intent.putExtra("EXTRA_SHOULD_SHOW_INTERSTITIAL_AD", true);
    if (context instanceof Activity) {
      Activity activity = (Activity) context;

      ActivityOptionsCompat bundle;

      if (sharedView != null) {
        String name = context.getResources().getString(R.string.transition_item_image);
        ViewCompat.setTransitionName(sharedView, name);

        // When the navigation bar background view exists it is added as a second shared element
        // under the platform's transition name; otherwise only the image is shared.
        final View navBar = activity.getWindow().getDecorView().findViewById(android.R.id.navigationBarBackground);
        if (navBar != null) {
          bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, Pair.create(sharedView, name),
              Pair.create(navBar, Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
        } else {
          bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, name);
        }

        intent.putExtra("activity_transition", true);
      } else {
        bundle = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_from_right, android.R.anim.fade_out);
      }

      ActivityCompat.startActivityForResult(activity, intent, Constants.REQUEST_OPEN_POST, bundle.toBundle());
    } else {
      context.startActivity(intent);
    }
  }

  /**
   * Same transition setup as the three-argument start without the interstitial flag; a position
   * above -1 is passed as "selected_pos" and returned in the result.
   */
  public static void start(Context context, Item item, int pos, ImageView sharedView) {
    Intent intent = createIntent(context, item);
    if (pos > -1) {
      intent.putExtra("selected_pos", pos);
    }
    if (context instanceof Activity) {
      Activity activity = (Activity) context;

      ActivityOptionsCompat bundle;

      if (sharedView != null) {
        String name = context.getResources().getString(R.string.transition_item_image);
        ViewCompat.setTransitionName(sharedView, name);

        final View navBar = activity.getWindow().getDecorView().findViewById(android.R.id.navigationBarBackground);
        if (navBar != null) {
          bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, Pair.create(sharedView, name),
              Pair.create(navBar, Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
        } else {
          bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, name);
        }

        intent.putExtra("activity_transition", true);
      } else {
        bundle = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_from_right, android.R.anim.fade_out);
      }

      ActivityCompat.startActivityForResult(activity, intent, Constants.REQUEST_OPEN_POST, bundle.toBundle());
    } else {
      context.startActivity(intent);
    }
  }

  public static void launch(Context context, Item item, int pos, ImageView sharedView) {
    start(context, item, pos, sharedView);
  }

  public static Intent newIntent(Context context, Item item) {
    return createIntent(context, item);
  }

  /**
   * Every launcher builds its intent here; onCreate reads the item back from "extra_item" when it
   * did not already get one from a deep link.
   */
  public static Intent createIntent(Context context, Item item) {
    Intent intent = new Intent(context, PostViewActivity.class);
    intent.putExtra("extra_item", (Parcelable) item);
    return intent;
  }

  /**
   * Converts the container width in pixels to dp for an adaptive anchored banner. For example,
   * 1080 px at density 2.625 gives 411.43, cast to 411 dp; a container not laid out yet reports 0,
   * and the full screen width is used instead.
   */
  private AdSize createAdSize() {
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    display.getMetrics(displayMetrics);

    float density = displayMetrics.density;

    // Determine the screen width (less decorations) to use for the ad width.
    float adWidthPixels = binding.flPostViewAdViewContainer.getWidth();

    // If the ad hasn't been laid out, default to the full screen width.
    if (adWidthPixels == 0) {
      adWidthPixels = displayMetrics.widthPixels;
    }

    int adWidth = (int)(adWidthPixels / density);

    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
  }

  /**
   * Returns null when no PostViewFragment is in the container, so callers check before use.
   */
  private PostViewFragment getPostFragment() {
    return (PostViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
  }

  /**
   * Without a confirmed email, a short dynamic link is built first and the share sheet opens when
   * the task completes; with a confirmed email, ShareBottomSheet opens directly.
   */
  private void shareItem() {
    if (!SessionManager.isUserEmailConfirmed(this)) {
      ShareUtils.buildItemShareUrl(this, item).addOnCompleteListener(this, task -> showShareSheet(task));
      return;
    }
    ShareBottomSheet.Companion.newInstance(item).show(getSupportFragmentManager(), "post_share_bottom_sheet");
  }

  /**
   * Uses the short link when the task succeeded and returned one, otherwise falls back to the
   * item's stored share URL.
   */
  private void showShareSheet(Task task) {
    String shareUrl;
    if (task.isSuccessful() && ((ShortDynamicLink) task.getResult()).getShortLink() != null) {
      shareUrl = ((ShortDynamicLink) task.getResult()).getShortLink().toString();
    } else {
      shareUrl = item.getShareUrl();
    }
    ShareUtils.showItemBottomSheet(this, item, shareUrl, false);
  }

  /**
   * Owners get the edit sheet, which reports status, listing and delete choices; others get the
   * options sheet, which reports the follow toggle through onOptionSelected.
   */
  private void showMoreOptions() {
    if (isMyPost) {
      EditPostOptionsSheet.Companion.newInstance(item).show(getSupportFragmentManager(), "edit_post");
    } else {
      PostOptionsBottomSheet.Companion.newInstance(item).show(getSupportFragmentManager(), "post_options");
    }
  }

  /**
   * Each tap of the like action starts toggleLike and observes its state; onLikeStateChanged only
   * reports errors, and the icon follows the liked property through the property callback and the
   * view model.
   */
  private void observeLikeState() {
    viewModel.toggleLike().observe(this, state -> onLikeStateChanged(state));
  }

  private void observeDeleteState() {
    viewModel.delete().observe(this, state -> onDeleteStateChanged(state));
  }

  /**
   * Runs posted from onCreate, so the container has usually been measured when createAdSize reads
   * its width; old views are removed so the container holds only this banner.
   */
  private void setupBannerAd() {
    bannerAd = new AdView(this);
    bannerAd.setAdUnitId(getString(R.string.admob_sticky_banner_ad_unit));

    binding.flPostViewAdViewContainer.removeAllViews();
    binding.flPostViewAdViewContainer.addView(bannerAd);

    AdSize adSize = createAdSize();

    bannerAd.setAdSize(adSize);

    AdRequest adRequest = new AdRequest.Builder().build();
    bannerAd.loadAd(adRequest);
  }

  /**
   * Each status method sends its request through statusCallback and records a stat code; this one
   * records 0, markPending 1 and markComplete 2.
   */
  private void markAvailable() {
    item.markAsAvailable(statusCallback);
    Stats.onPostStatusSet(item.getId(), 0);
  }

  private void markComplete() {
    item.markAsComplete(statusCallback);
    Stats.onPostStatusSet(item.getId(), 2);
  }

  private void markPending() {
    item.markAsPending(statusCallback);
    Stats.onPostStatusSet(item.getId(), 1);
  }

  /**
   * Finds the uploaded image by id, updates it in place and stops at the first match, then passes
   * the list to the fragment. needsRefresh is set even when no id matches.
   */
  private void onImageUploaded(String imageId) {
    ArrayList<Image> itemImages = item.getImages();
    for (int i = 0; i < itemImages.size(); i++) {
      Image itemImage = itemImages.get(i);
      if (itemImage.getId().equals(imageId)) {
        itemImage.setBytes(10222);
        item.getImages().set(i, itemImage);
        break;
      }
    }
    needsRefresh = true;
    if (getPostFragment() != null) {
      getPostFragment().updateImages(item.getImages());
    }
  }

  /**
   * Window transitions must be set before super.onCreate. The fade leaves the status and
   * navigation bar backgrounds out, and the shared image uses clip, transform and bounds changes.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    Window window = this.getWindow();
    TransitionSet sharedElementEnterTransition = new TransitionSet();

    Fade fade = new Fade();
    fade.excludeTarget(android.R.id.statusBarBackground, true);
    fade.excludeTarget(android.R.id.navigationBarBackground, true);
    window.setEnterTransition(fade);
    window.setReturnTransition(fade);

    ChangeClipBounds changeClipBounds = new ChangeClipBounds();
    ChangeTransform changeTransform = new ChangeTransform();
    ChangeBounds changeBounds = new ChangeBounds();

    sharedElementEnterTransition.addTransition(changeClipBounds).addTransition(changeTransform).addTransition(changeBounds);
    sharedElementEnterTransition.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());

    window.setSharedElementEnterTransition(sharedElementEnterTransition);

    super.onCreate(savedInstanceState);

    // Load an interstitial ad
    InterstitialAd.load(this, getString(R.string.admob_interstitial_post_ad_unit),
        new AdRequest.Builder().build(), adLoadCallback);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      supportRequestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
    }

    // Adding the callback with this activity as owner ties it to the lifecycle, so it stops
    // receiving presses once the activity is destroyed.
    getOnBackPressedDispatcher().addCallback(this, backCallback);

    binding = ActivityPostViewBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    // Deferred with post so the container's width is known when the ad size is computed.
    binding.flPostViewAdViewContainer.post(() -> setupBannerAd());

    currentUser = AuthUserRepo.Companion.getInstance().getCurrentUser(this);
    menuIcons = new ArrayList<>();

    viewModel = new ViewModelProvider(this, new ViewModelFactory(ItemRepo.Companion.getInstance(getApplicationContext(), getString(R.string.admob_feed_native_ad_unit)))).get(ItemDetailViewModel.class);

    Intent intent = getIntent();
    String action = intent.getAction();

    // For a VIEW intent the id is the text after the last slash, cut at the first question mark;
    // for example a data string ending "/abc123?src=share" gives "abc123".
    if (Intent.ACTION_VIEW.equals(action)) {
      String data = intent.getDataString();
      if (data != null) {
        String strippedString;
        int index = data.indexOf("?");
        if (index > -1) {
          strippedString = data.substring(data.lastIndexOf("/") + 1, index);
        } else {
          strippedString = data.substring(data.lastIndexOf("/") + 1);
        }
        initItem(strippedString);
      }
    }

    // On a fresh start the extras are read. An item built from a deep link is kept, because the
    // parcelable extra is only used while item is still null.
    if (savedInstanceState == null) {
      activityTransition = intent.getBooleanExtra("activity_transition", false);
      if (activityTransition) {
        supportPostponeEnterTransition();
        // The postponed enter transition is resumed after a fixed 300 ms delay, whether or not the
        // image has loaded by then.
        new Handler().postDelayed(() -> supportStartPostponedEnterTransition(), 300);
      }
      showInterstitial = intent.getBooleanExtra("EXTRA_SHOULD_SHOW_INTERSTITIAL_AD", false);
      selectedPos = intent.getIntExtra("selected_pos", -1);
      if (item == null) {
        item = intent.getParcelableExtra("extra_item");
      }

      // For launches from a notification, the notification is marked seen by activity id when one
      // is present, otherwise through the item.
      if (getNotificationId() > -1) {
        String id = intent.getStringExtra("activity_id");
        if (id != null) {
          BunzApi.markNotificationAsSeen(id);
        } else {
          if (item != null) {
            item.markNotificationAsSeen(null);
          }
        }
      }

      if (item != null) {
        NotificationBuilder.clearPostStack(item.getId());
        item.viewPost();
        // An item passed without full details is fetched; the fragment is created now with the
        // partial item and updated by bindItem afterwards.
        if (item.needMoreInfo()) {
          loadItem();
        }
        if (item.getOwner() != null) {
          isMyPost = item.getOwner().equals(currentUser);
        }
      }

      imagePos = intent.getIntExtra("image_pos", -1);

      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.fragment_container, imagePos > -1 ? PostViewFragment.newInstanceAtImage(item, imagePos) : PostViewFragment.newInstance(item));
      // commitNow makes the fragment available right away, so getPostFragment can find it in the
      // rest of onCreate and in early callbacks.
      transaction.commitNow();
    } else {
      // After recreation the fragment manager restores the fragment, so no transaction is made;
      // only the item and flags come back from the bundle.
      item = savedInstanceState.getParcelable("extra_item");
      if (item != null && item.needMoreInfo()) {
        loadItem();
      }
      selectedPos = savedInstanceState.getInt("selected_pos", -1);
      imagePos = savedInstanceState.getInt("image_pos", -1);
      activityTransition = savedInstanceState.getBoolean("activity_transition");
      showInterstitial = savedInstanceState.getBoolean("EXTRA_SHOULD_SHOW_INTERSTITIAL_AD", false);
      isMyPost = savedInstanceState.getBoolean("my_post", false);
    }

    ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.fragment_container), (v, windowInsetsCompat) -> {
      boolean mustConsume = false;
      final ViewGroup parent = (ViewGroup) v;

      // let every child see the insets, consume them if any child did
      for (int i = 0; i < parent.getChildCount(); i++) {
        if (ViewCompat.dispatchApplyWindowInsets(parent.getChildAt(i), windowInsetsCompat).isConsumed()) {
          mustConsume = true;
        }
      }
      return mustConsume ? windowInsetsCompat.consumeSystemWindowInsets() : windowInsetsCompat;
    });

    // Each back-stack change re-runs updateButtonVisibility, so the action buttons reappear when
    // the pushed fragment is popped.
    getSupportFragmentManager().addOnBackStackChangedListener(() -> updateButtonVisibility());

    // setupActions itself returns early for an incomplete item; the like observer is attached here
    // only for a complete item, and otherwise bindItem attaches it after loading.
    if (item != null) {
      setupActions();
      if (!item.needMoreInfo()) {
        attachLikedObserver();
      }
    }

    intentFilter = new IntentFilter();
    intentFilter.addAction("com.calderen.UPDATE_INTENT");
    intentFilter.addAction("com.calderen.action.UPLOAD_POST_IMAGES");

    // An update broadcast of the likes type for this item flags a refresh and clears its
    // notification when an id is given; an upload broadcast for this post marks the image as
    // uploaded. Broadcasts for other items are ignored.
    updateReceiver = new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
          if ("com.calderen.UPDATE_INTENT".equals(action)) {
            int type = intent.getIntExtra("push_type", 0);
            String itemId = intent.getStringExtra("item_id");
            if (itemId != null) {
              if (itemId.equals(item.getId())) {
                switch (type) {
                  case PushNotification.TYPE_LIKES:
                    needsRefresh = true;

                    int notificationId = intent.getIntExtra("notification_id", -1);
                    if (notificationId != -1) {
                      NotificationBuilder.clearStack(notificationId, true);
                    }
                    break;
                }
              }
            }
          } else if ("com.calderen.action.UPLOAD_POST_IMAGES".equals(action)) {
            String postId = intent.getStringExtra("com.calderen.extra.message.POST_ID");
            String imageId = intent.getStringExtra("com.calderen.extra.IMAGE_ID");
            if (item.getId().equals(postId)) {
              onImageUploaded(imageId);
            }
          }
        }
      }
    };
  }

  /**
   * The like action's icon swaps between the liked and unliked drawables, so it is left out of
   * menuIcons and tinted through those two fields instead.
   */
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.view_post, menu);

    likeMenuItem = menu.findItem(R.id.action_like_post);

    for (int i = 0; i < menu.size(); i++) {
      if (menu.getItem(i).getItemId() != R.id.action_like_post) {
        menuIcons.add(menu.getItem(i).getIcon());
      }
    }

    loadLikeIcons();

    return super.onCreateOptionsMenu(menu);
  }

  /**
   * The banner is destroyed before super.onDestroy, and the property callback is then removed from
   * the current item.
   */
  @Override protected void onDestroy() {
    if (bannerAd != null) {
      bannerAd.destroy();
    }
    super.onDestroy();
    if (item != null) {
      item.removeOnPropertyChangedCallback(propertyCallback);
    }
  }

  /**
   * When the sheet closes, the item is fetched again from the server so changes made there are
   * shown.
   */
  @Override public void onDismiss() {
    loadItem();
  }

  /**
   * Home goes through onBackPressed so it takes the same ad, back-stack and result path as the
   * system back button.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        break;

      case R.id.action_like_post:
        observeLikeState();
        break;

      case R.id.action_more:
        showMoreOptions();
        break;

      case R.id.action_share_post:
        shareItem();
        break;

      default:
        return super.onOptionsItemSelected(item);
    }

    return true;
  }

  /**
   * The banner pauses with the activity, and the receiver is unregistered, so broadcasts sent
   * while paused are not seen.
   */
  @Override protected void onPause() {
    if (bannerAd != null) {
      bannerAd.pause();
    }
    super.onPause();
    if (receiverRegistered) {
      unregisterReceiver(updateReceiver);
      receiverRegistered = false;
    }
  }

  /**
   * Registers the receiver only when it is not registered already, matching onPause.
   */
  @Override protected void onResume() {
    super.onResume();
    if (bannerAd != null) {
      bannerAd.resume();
    }
    if (!receiverRegistered) {
      registerReceiver(updateReceiver, intentFilter);
      receiverRegistered = true;
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The positions are stored only when they are at least 0; on restore, missing keys read back
    // as -1.
    if (selectedPos > -1) {
      outState.putInt("selected_pos", selectedPos);
    }
    if (imagePos > -1) {
      outState.putInt("image_pos", imagePos);
    }
    outState.putBoolean("my_post", isMyPost);
    // The view model's selected item is saved when set, so edits held there outlive recreation;
    // otherwise the item field is saved.
    outState.putParcelable("extra_item", viewModel.getSelectedItem() != null ? viewModel.getSelectedItem() : item);
    outState.putBoolean("activity_transition", activityTransition);
    outState.putBoolean("EXTRA_SHOULD_SHOW_INTERSTITIAL_AD", showInterstitial);
  }

  /**
   * Only RESULT_OK is handled. Code 10 moves the fragment to the image index returned, 900 is
   * passed on to the fragment with a refresh, and 1000 copies each edited field that is present
   * back onto item.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      boolean imagesUpdated;
      switch (requestCode) {
        case 10:
          if (data != null && data.hasExtra("image_pos")) {
            if (getPostFragment() != null) {
              getPostFragment().setImagePosition(data.getIntExtra("image_pos", 0));
            }
          }
          break;

        case 900:
          needsRefresh = true;
          getPostFragment().onActivityResult(requestCode, resultCode, data);
          break;

        case 1000:
          // Tells refreshFragmentWith whether the image list was replaced, so the fragment can
          // reload its images.
          imagesUpdated = data != null && data.hasExtra("item_images");
          if (imagesUpdated) {
            item.setImages(data.getParcelableArrayListExtra("item_images"));
          }

          if (data != null && data.hasExtra("item_title")) {
            item.setName(data.getStringExtra("item_title"));
          }

          if (data != null && data.hasExtra("item_desc")) {
            item.setDescription(data.getStringExtra("item_desc"));
          }

          if (data != null && data.hasExtra("item_value")) {
            item.setBtzValue((BigInteger) data.getSerializableExtra("item_value"));
          }

          if (data != null && data.hasExtra("item_location")) {
            // A null location is ignored, so the item keeps its old location.
            Location location = data.getParcelableExtra("item_location");
            if (location != null) {
              item.setLocation(location);
            }
          }

          // After an edit the caller is asked to refresh, and the view model gets the edited item,
          // which onSaveInstanceState saves ahead of the item field.
          needsRefresh = true;

          refreshFragmentWith(item, imagesUpdated);
          viewModel.updateItem(item);
          break;
      }
    }
  }

  /**
   * Comment deletions change the post the caller shows, so the result is marked for refresh.
   */
  @Override public void onCommentDelete() {
    needsRefresh = true;
  }

  /**
   * Follows or unfollows based on the current subscribed flag. On an API error or a network
   * failure the flag is set back to the value it had before the request; on success a toast is
   * shown and a stat is recorded.
   */
  @Override public void onOptionSelected() {
    if (item.isSubscribed()) {
      item.unfollow(new BaseCallback<BaseResponse>() {
        @Override protected void onError(BaseResponse response) {
          super.onError(response);
          item.setSubscribed(true);
        }

        @Override public void onFailure(Call<BaseResponse> call, Throwable t) {
          super.onFailure(call, t);
          item.setSubscribed(true);
        }

        @Override public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
          super.onResponse(call, response);

          BaseResponse baseResponse = response.body();
          if (baseResponse != null && baseResponse.isSuccess()) {

            Stats.onPostUnfollow(item.getId());
            Toast.makeText(PostViewActivity.this, R.string.success_unfollow_post, Toast.LENGTH_SHORT).show();
          }
        }
      });
    } else {
      item.follow(new BaseCallback<BaseResponse>() {
        @Override protected void onError(BaseResponse response) {
          super.onError(response);
          item.setSubscribed(false);
        }

        @Override public void onFailure(Call<BaseResponse> call, Throwable t) {
          super.onFailure(call, t);
          item.setSubscribed(false);
        }

        @Override public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
          super.onResponse(call, response);

          BaseResponse baseResponse = response.body();
          if (baseResponse != null && baseResponse.isSuccess()) {
            Toast.makeText(PostViewActivity.this, R.string.success_follow_post, Toast.LENGTH_SHORT).show();

            Stats.onPostFollow(item.getId());
          }
        }
      });
    }
  }

  /**
   * Indexing and the view action start only for a fully loaded item; an incomplete item is indexed
   * later by bindItem.
   */
  @Override protected void onStart() {
    super.onStart();
    if (item != null) {
      if (!item.needMoreInfo()) {
        indexItem();
        Action indexable = buildIndexable();
        if (indexable != null) {
          FirebaseUserActions.getInstance().start(indexable);
        }
      }
    }
  }

  /**
   * Ends the same view action that onStart or bindItem started; buildIndexable gives null for an
   * empty label, so no action is ended then.
   */
  @Override protected void onStop() {
    if (item != null && item.getName() != null) {
      Action indexable = buildIndexable();
      if (indexable != null) {
        FirebaseUserActions.getInstance().end(indexable);
      }
    }

    super.onStop();
  }

  /**
   * Labels the action with the name, or with the description when the name is empty; when both are
   * empty it returns null and callers skip the action.
   */
  private Action buildIndexable() {
    String label = item.getName().isEmpty() ? item.getDescription() : item.getName();
    if (label.isEmpty()) {
      return null;
    } else {
      return Actions.newView(label, item.getShareUrl());
    }
  }

  /**
   * Each known status starts its request; any other value is ignored.
   */
  @Override public void onTradeStatusSelected(int status) {
    switch (status) {
      case Item.STATUS_AVAILABLE:
        markAvailable();
        break;
      case Item.STATUS_PENDING:
        markPending();
        break;
      case Item.STATUS_TRADED:
        markComplete();
        break;
    }
  }

  /**
   * Over the expanded header image the icons lose their tint; once the toolbar collapses they are
   * tinted dark.
   */
  @Override public void onToolbarExpanded() {
    darkIcons = false;
    applyIconTint();
  }

  @Override public void onToolbarCollapsed() {
    darkIcons = true;
    applyIconTint();
  }

  @Override public void onDeletePost() {
    confirmDelete();
  }

  /**
   * Pressing the dialog's delete button starts the delete and observes its state.
   */
  private void onDeleteConfirmed(DialogInterface dialogInterface, int which) {
    observeDeleteState();
  }

  /**
   * On success the post is reported as deleted, and listingChanged is cleared so no listing extra
   * goes with it, then the screen closes with a slide-right. Errors show a message, and other
   * states are ignored.
   */
  private void onDeleteStateChanged(NetworkState networkState) {
    Status status = networkState.getStatus();
    if (status == Status.API_ERROR) {
      ErrorHandler.handleWithLogging(this, networkState.getMessage(), getClass().getSimpleName());
    } else if (status == Status.ERROR) {
      Toast.makeText(this, R.string.error_api_general, Toast.LENGTH_SHORT).show();
    } else if (status == Status.SUCCESS) {
      isDeleted = true;
      listingChanged = false;
      finishWithResult();
      finish();
      overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
    }
  }

  /**
   * Only errors are reported here; a successful toggle shows through the liked property.
   */
  private void onLikeStateChanged(NetworkState networkState) {
    if (networkState.getStatus() == Status.API_ERROR) {
      ErrorHandler.handleWithLogging(this, networkState.getMessage(), getClass().getSimpleName());
    } else if (networkState.getStatus() == Status.ERROR) {
      Toast.makeText(this, R.string.error_api_general, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * While any fragment is on the back stack, both action buttons and the gradient behind them are
   * hidden, and they are shown again when the stack is empty.
   */
  private void updateButtonVisibility() {
    boolean commentFragmentAddedTo = getSupportFragmentManager().getBackStackEntryCount() > 0;
    binding.btnPostActionPrimary.setVisibility(commentFragmentAddedTo ? View.GONE : View.VISIBLE);
    binding.btnPostActionSecondary.setVisibility(commentFragmentAddedTo ? View.GONE : View.VISIBLE);
    binding.bgGradient.setVisibility(commentFragmentAddedTo ? View.GONE : View.VISIBLE);
  }

  @Override public void onListToggled() {
    toggleListing();
  }

  /**
   * Needs likedIcon and unlikedIcon set by loadLikeIcons. Dark mode tints every collected icon;
   * the other branch removes their colour filters.
   */
  private void applyIconTint() {
    if (darkIcons) {
      for (Drawable drawable : menuIcons) {
        DisplayUtils.tintIconToDark(this, drawable);
      }
      DisplayUtils.tintIconToDark(this, unlikedIcon);
      DisplayUtils.tintIconToDark(this, likedIcon);
    } else {
      for (Drawable drawable : menuIcons) {
        drawable.clearColorFilter();
      }
      unlikedIcon.clearColorFilter();
      likedIcon.clearColorFilter();
    }
  }

  /**
   * Reverses the optimistic flip from toggleListing on a failure that was not cancelled, on an API
   * error and on a null body. On success it reports the change and pushes the item to the view
   * model.
   */
  private final Callback<BaseResponse> listCallback = new Callback<BaseResponse>() {
    @Override public void onFailure(Call<BaseResponse> call, Throwable t) {
      if (isFinishing()) {
        return;
      }
      if (!call.isCanceled()) {
        Toast.makeText(PostViewActivity.this, R.string.error_api_general, Toast.LENGTH_SHORT).show();
        item.setListed(!item.isListed());
      }
    }

    @Override public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
      BaseResponse itemResponse = response.body();
      if (itemResponse != null) {
        if (itemResponse.isSuccess()) {
          onListingToggled();
          viewModel.updateItem(item);
        } else {
          item.setListed(!item.isListed());
          ErrorHandler.handleWithLogging(PostViewActivity.this, itemResponse, getClass().getSimpleName());
        }
      } else {
        Toast.makeText(PostViewActivity.this, R.string.error_api_general, Toast.LENGTH_SHORT).show();
        item.setListed(!item.isListed());
      }
    }
  };

  /**
   * After a confirmed repost, the task is cleared and the main screen opens; this activity
   * finishes without calling finishWithResult.
   */
  @Override public void onRepostConfirm() {
    Intent intent = new Intent(this, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
    finish();
    overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
  }

  /**
   * Once the repost finishes, the repost options dialog is shown over this screen.
   */
  @Override public void onRepostComplete() {
    RepostOptionsDialogFragment.Companion companion = RepostOptionsDialogFragment.Companion;
    companion.newInstance().show(getSupportFragmentManager(), companion.getTag());
  }
}
