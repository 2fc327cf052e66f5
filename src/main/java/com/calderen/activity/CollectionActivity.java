/*
 * Shows one Collection, passed in as an intent extra, by placing a CollectionFragment in the
 * fragment container on first creation. Back presses and the Up button share a single path. When
 * this activity is the root of its task, that path starts the parent activity in a cleared task;
 * otherwise it finishes with a slide-out animation. The start methods add a slide-in animation
 * when they are called from an Activity.
 */
package com.calderen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calderen.R;
import com.calderen.core.api.main.model.Collection;
import com.calderen.fragment.CollectionFragment;

public class CollectionActivity extends BaseBackActivity {

  public static Intent createIntent(Context context, Collection collection) {
    Intent i = new Intent(context, CollectionActivity.class);
    // The cast selects the Parcelable putExtra overload. onCreate reads the value back under
    // "collection".
    i.putExtra("collection", (Parcelable) collection);
    return i;
  }

  /**
   * When this is the root of the task, it starts the parent in a new, cleared task so that
   * finishing does not leave the user with no screen. It returns false otherwise, so the caller
   * simply finishes.
   */
  private boolean navigateUp() {
    if (isTaskRoot()) {
      Intent parentIntent = NavUtils.getParentActivityIntent(this);

      parentIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(parentIntent);
      finish();

      overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
      return true;
    }
    return false;
  }

  public static Intent newIntent(Context context, Collection collection) {
    return createIntent(context, collection);
  }

  /**
   * Activities get the custom slide-in animation. Any other context starts the intent plainly.
   */
  public static void start(Context context, Collection collection) {
    Intent intent = createIntent(context, collection);
    if (context instanceof Activity) {
      Activity activity = (Activity) context;

      ContextCompat.startActivity(activity, intent,
              ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle());
    } else {
      context.startActivity(intent);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fragment);

    getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
      @Override public void handleOnBackPressed() {
        if (! navigateUp()) {
          supportFinishAfterTransition();
          overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
        }
      }
    });

    // The fragment is added only on first creation, because the fragment manager restores it after
    // recreation. commitNow applies the transaction synchronously.
    if (savedInstanceState == null) {
      Collection collection = getIntent().getParcelableExtra("collection");

      FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction transaction = fm.beginTransaction();

      transaction.replace(R.id.fragment_container, CollectionFragment.Companion.newInstance(collection));
      transaction.commitNow();

    }

  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      // Sends Up through the back dispatcher, so it takes the same path as the callback registered
      // in onCreate.
      onBackPressed();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

}
