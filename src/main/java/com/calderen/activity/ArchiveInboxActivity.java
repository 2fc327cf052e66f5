/*
 * Hosts the archived-chats list in one fragment container and tells the launching screen whether
 * anything changed. The fragment is created on first start and fetched back from the saved bundle
 * under "fragment" afterwards, so the field stays set across recreation. Leaving by back or the up
 * button sets the result from the fragment's getLastArchived() value. A message action from the
 * fragment sends an unarchive request, and only a successful response is counted in stats.
 */
package com.calderen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentTransaction;

import com.calderen.R;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.main.model.MessageActivity;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.fragment.ArchivedChatsFragment;
import com.calderen.fragment.BaseListFragment;
import com.calderen.model.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

public class ArchiveInboxActivity extends AppUpdateActivity implements
    BaseListFragment.OnMessageActionListener {

  private ArchivedChatsFragment archiveFragment;

  /**
   * Sets the {@link android.app.Activity#setResult(int)} for this activity.
   * @param unarchived The last message that was unarchived
   */
  private void setResultActivity(MessageActivity unarchived) {
    // With no message to return, the result depends on what is left. For example, 3 archived chats
    // gives RESULT_OK with no data, and 0 gives RESULT_CANCELED.
    if (unarchived == null) {
      setResult(archiveFragment.getArchivedCount() > 0 ? RESULT_OK : RESULT_CANCELED);
    } else {
      Intent result = new Intent();
      // The cast picks the Parcelable putExtra overload; a MessageActivity that is not Parcelable
      // would throw here.
      result.putExtra("activity", (Parcelable) unarchived);
      setResult(RESULT_OK, result);
    }
  }

  public static void launchForResult(Context context, int code) {
    Intent intent = new Intent(context, ArchiveInboxActivity.class);
    // Only an Activity can receive a result and play the slide-in animation; any other context
    // starts the screen plainly, and the request code is not used.
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      ActivityCompat.startActivityForResult(activity, intent, code, ActivityOptionsCompat
              .makeCustomAnimation(activity, R.anim.slide_in_from_right, android.R.anim.fade_out)
          .toBundle());
    } else {
      context.startActivity(intent);
    }
  }

  @Override public void onBackPressed() {
    // The result must be set before super finishes the activity, or the caller would not receive
    // it.
    setResultActivity(archiveFragment.getLastArchived());
    super.onBackPressed();
    overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_fragment);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // After recreation the fragment manager has already restored the fragment, so adding a new one
    // would stack a duplicate.
    if (savedInstanceState == null) {
      archiveFragment = ArchivedChatsFragment.Companion.newInstance();
      FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
      tx.replace(R.id.fragment_container, archiveFragment);
      tx.commit();
    } else {
      archiveFragment = (ArchivedChatsFragment) getSupportFragmentManager().getFragment(
          savedInstanceState, "fragment");
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      setResultActivity(archiveFragment.getLastArchived());
      finish();
      overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (archiveFragment != null) {
      getSupportFragmentManager().putFragment(outState, "fragment", archiveFragment);
    }
  }

  @Override public void onMessageAction(MessageActivity activity) {
    activity.unarchive(unarchiveCallback);
  }

  private final BaseCallback<BaseResponse> unarchiveCallback = new BaseCallback<BaseResponse>() {
    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
      super.onResponse(call, response);
      // Returns after the base handling when shouldCancel is set, so stats are not recorded.
      if (shouldCancel) return;
      BaseResponse body = response.body();
      if (body != null && body.isSuccess()) {
        Stats.onChatUnarchive();
      }
    }
  };
}
