/*
 * Shows an item's comments in a CommentListFragment and sends new text and image comments using
 * state it does not declare, such as item, currentUser, pendingComment and commentDeleted. When
 * opened from a notification it marks the notification as seen. It reloads the item if the item
 * needs more data. While resumed, it listens for comment broadcasts about this item. On back or Up
 * it either launches the parent with the item, or, when opened from a post, returns the item as a
 * result if its comments changed.
 */
package com.calderen.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.calderen.R;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.Comment;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.response.ItemResponse;
import com.calderen.core.util.SystemUtils;
import com.calderen.feature.confirmemail.ConfirmEmailActivity;
import com.calderen.feature.main.MainActivity;
import com.calderen.fragment.CommentListFragment;
import com.calderen.model.pushnotifs.PushNotification;
import com.calderen.util.ErrorHandler;
import com.calderen.util.NotificationBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentListActivity extends BaseCommentActivity {

  private CommentListFragment commentListFragment;
  /**
   * True when opened from PostViewActivity. In that case leaving only finishes, instead of
   * launching the parent.
   */
  private boolean fromPost;

  private BroadcastReceiver updateReceiver;
  /**
   * Tracks registration so that pause and resume never register twice or unregister a receiver
   * that is not registered.
   */
  private boolean isReceiverRegistered;
  private IntentFilter updateIntentFilter;

  /**
   * Both callbacks return early while the activity is finishing. A successful response replaces
   * the item. A failed response body goes to ErrorHandler, and a null body is ignored. Network
   * failures show a toast unless the call was cancelled.
   */
  private void refreshItem() {
    BunzApi.getItemWithId(item.getId(), new Callback<ItemResponse>() {
      @Override public void onFailure(Call<ItemResponse> call, Throwable t) {
        if(isFinishing()) {
          return;
        }

        if (! call.isCanceled()) {
          Toast.makeText(CommentListActivity.this, R.string.error_api_general, Toast.LENGTH_SHORT).show();
        }
      }

      @Override public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
        if(isFinishing()) {
          return;
        }

        ItemResponse r = response.body();
        if (r != null) {
          if (r.isSuccess()) {
            item = r.getItem();
          } else {
            ErrorHandler.handleWithLogging(CommentListActivity.this, r, getClass().getSimpleName());
          }
        }
      }
    });
  }

  /**
   * When not opened from a post, it starts the parent with the current item under "extra_item" and
   * finishes. It returns true so callers skip setting a result.
   */
  private boolean navigateToParent() {
    if (! fromPost) {
      Intent parentIntent = getSupportParentActivityIntent();
      parentIntent.putExtra("extra_item", (Parcelable) item);

      startActivity(parentIntent);
      finish();
      overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
      return true;
    }
    return false;
  }

  /**
   * commentDeleted is also set for added comments and comment pushes, so here it means any change
   * to the comments. No result is set when nothing changed.
   */
  private void setResultWithItem() {
    if (commentDeleted) {
      Intent i = new Intent();
      i.putExtra("item", (Parcelable) item);
      setResult(RESULT_OK, i);
    }
  }

  public static void openCommentList(Context context, Item item) {
    // An unconfirmed email sends the user to the confirm screen, recording comments as the source,
    // instead of opening the list.
    if (! AuthUserRepo.Companion.getInstance().isUserEmailConfirmed(context)) {
      Stats.setSource(StatSource.SCREEN_COMMENTS);
      ConfirmEmailActivity.start(context);
    } else {
      Intent i = new Intent(context, CommentListActivity.class);
      i.putExtra("extra_comment_item", (Parcelable) item);

      if (context instanceof Activity) {
        Activity activity = (Activity) context;
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_from_right, android.R.anim.fade_out);
        // From MainActivity or PostViewActivity the list starts for result 900, so they get the
        // updated item back. Only PostViewActivity also marks from_post.
        if ((context instanceof MainActivity) || (context instanceof PostViewActivity)) {
          if (context instanceof PostViewActivity) {
            i.putExtra("from_post", true);
          }

          ActivityCompat.startActivityForResult(activity, i, 900, options.toBundle());
        } else {
          ContextCompat.startActivity(activity, i, options.toBundle());
        }
      } else {
        context.startActivity(i);
      }
    }
  }

  public static void openCommentListDirect(Context context, Item item) {
    if (! AuthUserRepo.Companion.getInstance().isUserEmailConfirmed(context)) {
      Stats.setSource(StatSource.SCREEN_COMMENTS);
      ConfirmEmailActivity.start(context);
    } else {
      Intent i = new Intent(context, CommentListActivity.class);
      i.putExtra("extra_comment_item", (Parcelable) item);

      if (context instanceof Activity) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation((Activity) context, R.anim.slide_in_from_right, android.R.anim.fade_out);
        // from_post is always false here, so leaving launches the parent instead of returning a
        // result.
        i.putExtra("from_post", false);
        ContextCompat.startActivity((Activity) context, i, options.toBundle());
      } else {
        context.startActivity(i);
      }
    }
  }

  @Override protected void onCommentReceived(Comment comment) {
    // Attaches the local user as author and raises the count locally. The flag makes the caller
    // receive the updated item.
    comment.setAuthor(currentUser);

    commentListFragment.addComment(comment);
    item.setCommentsCount(item.getCommentsCount() + 1);

    commentDeleted = true;
  }

  @Override protected void onUploadImageReceived() {
    commentListFragment.postDelayedUpdates();
  }

  @Override protected void submitComment(String comment) {
    super.submitComment(comment);

    // Offline input is cleared without sending. Online, an empty pendingComment after the
    // superclass call means nothing is sent.
    if (! SystemUtils.hasConnection(this)) {
      Toast.makeText(this, R.string.error_api_general, Toast.LENGTH_SHORT).show();
      clearInput();
    } else {
      if (pendingComment.isEmpty()) {
        return;
      }

      item.addTextComment(comment, commentCallback);
      Stats.onPostCommentAdd(true);
    }
  }

  @Override protected void onImageCropped() {
    item.addCommentWithImage(imageCommentCallback);
    Stats.onPostCommentAdd(false);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before ButterKnife binds views and the composer is set up.
    setContentView(R.layout.activity_comment_list);

    ButterKnife.bind(this);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setupComposer(savedInstanceState);

    getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
      @Override public void handleOnBackPressed() {
        if (navigateToParent()) return;

        setResultWithItem();
        supportFinishAfterTransition();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
      }
    });

    if (savedInstanceState == null) {
      Intent i = getIntent();
      fromPost = i.getBooleanExtra("from_post", false);

      // Opened from a notification when the id is above -1. The "activity_id" extra is preferred;
      // otherwise the whole item is marked as seen.
      if (getNotificationId() > - 1) {
        String activityId = i.getStringExtra("activity_id");
        if (activityId != null) {
          BunzApi.markNotificationAsSeen(activityId);
        } else if (item != null) {
          item.markNotificationAsSeen(null);
        }
      }

      commentListFragment = CommentListFragment.newInstance(item);

      FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction transaction = fm.beginTransaction();

      transaction.replace(R.id.fragment_container, commentListFragment);
      transaction.commit();

    } else {
      // fromPost is not saved in the bundle, so it is read again from the intent. The fragment
      // comes back under the "fragment" key saved in onSaveInstanceState.
      fromPost = getIntent().getBooleanExtra("from_post", false);
      FragmentManager fm = getSupportFragmentManager();
      commentListFragment = (CommentListFragment) fm.getFragment(savedInstanceState, "fragment");
    }

    // The item from the intent may be incomplete; refreshItem replaces it when the server answers.
    if (item.needMoreInfo()) {
      refreshItem();
    }

    updateIntentFilter = new IntentFilter();
    updateIntentFilter.addAction("com.calderen.UPDATE_INTENT");

    updateReceiver = new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && "com.calderen.UPDATE_INTENT".equals(action)) {
          int type = intent.getIntExtra("push_type", 0);

          String itemId = intent.getStringExtra("item_id");
          // Only broadcasts with a non-null "item_id" equal to this item's id are handled.
          // Comment, image-comment and mention pushes mark a change, clear the notification stack
          // when an id is given, and mark the notification as seen.
          if (itemId != null && (itemId == null || itemId.equals(item.getId()))) {
            int id = intent.getIntExtra("notification_id", - 1);

            if (type == PushNotification.TYPE_COMMENT || type == PushNotification.TYPE_IMG_COMMENT || type == PushNotification.TYPE_MENTION) {
              commentDeleted = true;

              if (id != - 1) {
                NotificationBuilder.clearStack(id, true);
              }

              String activityId = intent.getStringExtra("activity_id");
              if (activityId != null) {
                BunzApi.markNotificationAsSeen(activityId);
              } else if (item != null) {
                item.markNotificationAsSeen(null);
              }
            }
          }
        }
      }
    };
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // Up mirrors the back callback and also hides the keyboard before finishing.
    if (id == android.R.id.home) {
      if (navigateToParent()) return true;

      setResultWithItem();
      hideKeyboard();

      supportFinishAfterTransition();
      overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override protected void onPause() {
    super.onPause();

    // The receiver is active only between onResume and onPause, so updates are missed while the
    // screen is in the background.
    if (isReceiverRegistered) {
      unregisterReceiver(updateReceiver);
      isReceiverRegistered = false;
    }
  }

  @Override protected void onResume() {
    super.onResume();

    if (! isReceiverRegistered) {
      registerReceiver(updateReceiver, updateIntentFilter);
      isReceiverRegistered = true;
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (commentListFragment != null) {
      getSupportFragmentManager().putFragment(outState, "fragment", commentListFragment);
    }
  }

  /**
   * Reloads the fragment's comments. It is skipped if no fragment has been created yet.
   */
  @Override protected void onLongResume() {
    if (commentListFragment != null) {
      commentListFragment.refreshComments();
    }
  }

}
