/*
 * Runs the screen where the user turns Facebook friend syncing on or off and sees its progress.
 * When the view is created, it first shows the cached sync status from SessionManager and then
 * asks the server for the current one. A user tap on the switch starts a Facebook login for the
 * friends permission, and loginCallback uploads the resulting token through fbSyncCallback.
 * Turning the switch off, or tapping remove, deletes the synced contacts through
 * deleteContactsCallback. While the fragment is resumed, a broadcast receiver re-applies the
 * cached status whenever an update is broadcast.
 */
package com.calderen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.calderen.R;
import com.calderen.activity.InviteFriendsActivity;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.api.main.response.SyncStatusResponse;
import com.calderen.core.api.main.response.SyncStatusResponse.SyncStatus;
import com.calderen.core.util.ClickableMovementMethod;
import com.calderen.core.util.LogUtils;
import com.calderen.model.BaseCallback;
import com.calderen.util.DisplayUtils;
import com.calderen.util.SessionManager;
import com.calderen.view.TintedClickableSpan;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sync facebook friends
 */

public class FacebookFriendsSyncFragment extends ListBaseFragment {

  /**
   * Created in onCreate and fed every activity result, so the login SDK can deliver its outcome to
   * loginCallback.
   */
  private CallbackManager callbackManager;

  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.txt_copy) TextView mTxtSyncDesc;
  @BindView(R.id.img_icon) ImageView mImgIcon;
  @BindView(R.id.txt_subtitle) TextView mTxtSubTitle;
  @BindView(R.id.btn_show_facebook_friends) View mBtnShowFbFriends;
  @BindView(R.id.switch_connect) SwitchCompat mSwitchSync;
  @BindView(R.id.btn_remove_sync) View mBtnRemoveSync;
  /**
   * Both progress views are always shown or hidden together through ViewCollections.
   */
  @BindViews({ R.id.progress_bar, R.id.progress_bar_bg }) List<View> mProgressViews;

  private IntentFilter syncIntentFilter;
  private BroadcastReceiver syncReceiver;
  /**
   * Tracks registration so onResume never registers twice and onPause only unregisters a receiver
   * that is registered, which would otherwise throw IllegalArgumentException.
   */
  private boolean isReceiverRegistered;

  /**
   * On cancel, error or a denied friends permission, the switch is re-enabled and unchecked so the
   * user can try again.
   */
  private final FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {

    @Override
    public void onCancel() {
      mSwitchSync.setEnabled(true);
      mSwitchSync.setChecked(false);
    }

    @Override
    public void onError(FacebookException e) {
      Toast.makeText(requireActivity(), R.string.error_facebook_login, Toast.LENGTH_SHORT).show();
      mSwitchSync.setEnabled(true);
      mSwitchSync.setChecked(false);
      LogUtils.e("Facebook Login", e.getMessage());
    }

    @Override
    public void onSuccess(LoginResult result) {
      if (isAdded() && getActivity() != null) {
        // Logging out when the friends permission was just denied makes the next attempt ask for
        // it again rather than reuse the limited session.
        if (result.getRecentlyDeniedPermissions().contains("user_friends")) {
          Toast.makeText(requireActivity(), R.string.error_facebook_login, Toast.LENGTH_SHORT).show();
          mSwitchSync.setEnabled(true);
          mSwitchSync.setChecked(false);
          LoginManager.getInstance().logOut();
          return;
        }
        // Cancelling any earlier upload means only the latest token's response can change the
        // views.
        if (pendingCall != null) pendingCall.cancel();
        // The user may have switched off while the login dialog was open; in that case nothing is
        // uploaded.
        if (!mSwitchSync.isChecked()) return;
        pendingCall = BunzApi.uploadFbAccessToken(result.getAccessToken().getToken());
        pendingCall.enqueue(fbSyncCallback);
      }
    }
  };

  private final BaseCallback<SyncStatusResponse> fbSyncCallback = new BaseCallback<SyncStatusResponse>() {

    // The switch is re-enabled on every failure path so it does not stay locked after the login
    // disabled it.
    @Override
    protected void onError(BaseResponse response) {
      mSwitchSync.setEnabled(true);
      if (response.getError() == BaseResponse.ERROR_CODE_FACEBOOK) {
        Toast.makeText(requireActivity(), R.string.error_facebook_login, Toast.LENGTH_SHORT).show();
      } else {
        super.onError(response);
      }
    }

    @Override
    public void onFailure(Call<SyncStatusResponse> call, Throwable t) {
      super.onFailure(call, t);
      mSwitchSync.setEnabled(true);
    }

    @Override
    public void onResponse(Call<SyncStatusResponse> call, Response<SyncStatusResponse> response) {
      super.onResponse(call, response);
      // Returns before touching any view when shouldCancel is set.
      if (shouldCancel) return;

      final SyncStatusResponse syncResponse = response.body();

      if (syncResponse != null && syncResponse.isSuccess()) {
        // In the syncing branch the switch stays disabled until the sync-status broadcast
        // re-enables it. A response that is neither synced nor syncing changes nothing.
        if (syncResponse.isFacebookSynced()) {
          mSwitchSync.setEnabled(true);
          requestFriendsPermission();
          mImgIcon.setVisibility(View.VISIBLE);
          ViewCollections.set(mProgressViews, DisplayUtils.VISIBLE, false);
        } else if (syncResponse.isFacebookSyncing()) {
          requestFriendsPermission();
          mTxtSubTitle.setText("Syncing in progress");
          mImgIcon.setVisibility(View.GONE);
          ViewCollections.set(mProgressViews, DisplayUtils.VISIBLE, true);
        }
      }
    }
  };

  /**
   * Refreshes the status shown from the cache with the server's state at view creation. A Facebook
   * contact count is stored only when it is positive, so a zero keeps the earlier count.
   */
  private final BaseCallback<SyncStatusResponse> deviceSyncCallback = new BaseCallback<SyncStatusResponse>() {

    @Override
    protected void onError(BaseResponse response) {
      super.onError(response);
      mSwitchSync.setChecked(false);
    }

    @Override
    public void onResponse(Call<SyncStatusResponse> call, Response<SyncStatusResponse> response) {
      super.onResponse(call, response);
      if (shouldCancel) return;

      final SyncStatusResponse syncResponse = response.body();
      if (syncResponse != null && syncResponse.isSuccess()) {
        final SyncStatus saved = SessionManager.getContactSyncStatus(requireActivity());
        int fbContactCount = syncResponse.getFacebookContactsCount();
        if (fbContactCount > 0) {
          SessionManager.setFbContactCount(requireActivity(), fbContactCount);
        }
        final SyncStatus from_server = syncResponse.getSyncState();
        // Applies the status only when it differs from the cached one, which onCreateView already
        // showed. For example, cached syncing and server synced saves and applies synced; equal
        // states do nothing.
        if (saved == null || (saved != null && !saved.equals(from_server))) {
          SessionManager.setContactSyncStatus(requireActivity(), from_server);
          applySyncStatus(from_server);
        }
      }
    }
  };

  private final BaseCallback<SyncStatusResponse> deleteContactsCallback = new BaseCallback<SyncStatusResponse>() {

    @Override
    protected void onError(BaseResponse response) {
      super.onError(response);
      mSwitchSync.setChecked(false);
    }

    @Override
    public void onFailure(Call<SyncStatusResponse> call, Throwable t) {
      super.onFailure(call, t);
      // A network failure puts the switch back on. That programmatic change is not a press, so
      // onCheckChanged starts no login.
      mSwitchSync.setChecked(true);
    }

    @Override
    public void onResponse(Call<SyncStatusResponse> call, Response<SyncStatusResponse> response) {
      super.onResponse(call, response);
      if (shouldCancel) return;

      final SyncStatusResponse syncResponse = response.body();
      if (syncResponse != null && syncResponse.isSuccess()) {
        // Stores the server's state after deletion so the next view creation shows it.
        SessionManager.setContactSyncStatus(requireActivity(), syncResponse.getSyncState());
      }
    }
  };

  public FacebookFriendsSyncFragment() {}

  /**
   * If a token exists and the switch is on, a declined friends permission or an expired token
   * restarts the login and unchecks the switch. Otherwise the synced controls are shown. The
   * programmatic setChecked calls re-enter onCheckChanged, but they are not presses, so they
   * trigger no login or delete.
   */
  private void requestFriendsPermission() {
    AccessToken token = AccessToken.getCurrentAccessToken();
    if (token != null && mSwitchSync.isChecked()) {
      // Ask Facebook for the permissions again instead of showing the synced state
      if (token.getDeclinedPermissions().contains("user_friends")) {
        LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("user_friends"));
        mSwitchSync.setChecked(false);
        return;
      }
      if (token.isExpired()) {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
        mSwitchSync.setChecked(false);
        return;
      }
    }
    mBtnShowFbFriends.setVisibility(View.VISIBLE);
    mBtnRemoveSync.setVisibility(View.VISIBLE);
    mSwitchSync.setChecked(true);
  }

  private void applySyncStatus(SyncStatus status) {
    if (status.isFacebookSynced()) {
      requestFriendsPermission();
      mImgIcon.setVisibility(View.VISIBLE);
      int number = SessionManager.getFbContactCount(requireActivity());
      // The friend count is shown only when the stored count is not negative. For example, 3 fills
      // the plural string with 3.
      if (number > -1) {
        mTxtSubTitle.setText(getResources().getQuantityString(R.plurals.txt_plural_friends_found, number, number));
      }
      ViewCollections.set(mProgressViews, DisplayUtils.VISIBLE, false);
    } else if (status.isFacebookSyncing()) {
      requestFriendsPermission();
      mTxtSubTitle.setText(R.string.txt_sync_in_progress);
      mImgIcon.setVisibility(View.GONE);
      ViewCollections.set(mProgressViews, DisplayUtils.VISIBLE, true);
    } else {
      mBtnShowFbFriends.setVisibility(View.GONE);
      mBtnRemoveSync.setVisibility(View.GONE);
      mTxtSubTitle.setText(R.string.txt_find_follow_friends);
      mSwitchSync.setChecked(false);
      ViewCollections.set(mProgressViews, DisplayUtils.VISIBLE, false);
    }
  }

  public static FacebookFriendsSyncFragment newInstance() {
    return new FacebookFriendsSyncFragment();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Requires onCreate to have created callbackManager, or this throws NullPointerException.
    super.onActivityResult(requestCode, resultCode, data);
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  @OnCheckedChanged(R.id.switch_connect)
  void onCheckChanged(CompoundButton button, boolean checked) {
    Stats.onFacebookContactsSync(checked);

    if (checked) {
      // A hidden remove button means no sync is active, so only a user press in that state starts
      // a login. The switch stays disabled until loginCallback or fbSyncCallback re-enables it.
      if (mBtnRemoveSync.getVisibility() == View.GONE && button.isPressed()) {
        mSwitchSync.setEnabled(false);
        LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("user_friends"));
      }
    } else {
      mBtnShowFbFriends.setVisibility(View.GONE);
      mBtnRemoveSync.setVisibility(View.GONE);
      mImgIcon.setVisibility(View.VISIBLE);
      mTxtSubTitle.setText(R.string.txt_find_follow_friends);
      ViewCollections.set(mProgressViews, DisplayUtils.VISIBLE, false);
      // Cancels an in-flight token upload so its response cannot turn syncing back on.
      if (pendingCall != null) pendingCall.cancel();

      // Don't perform API call again if this interaction was programmatic
      if (button.isPressed()) BunzApi.deleteAllFbContacts(deleteContactsCallback);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Stats.onFacebookFriendsSyncView();
    callbackManager = CallbackManager.Factory.create();
    LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
    // The filter and receiver are built once here; onResume and onPause register and unregister
    // them.
    syncIntentFilter = new IntentFilter();
    syncIntentFilter.addAction("com.calderen.UPDATE_SYNC_STATUS");
    syncReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && "com.calderen.UPDATE_SYNC_STATUS".equals(intent.getAction())) {
          // Broadcasts are ignored while syncing is switched off, so they cannot override the
          // user's choice.
          if (!mSwitchSync.isChecked()) return;
          mSwitchSync.setEnabled(true);
          final SyncStatus currentStatus = SessionManager.getContactSyncStatus(requireActivity());
          if (currentStatus != null) {
            applySyncStatus(currentStatus);
          }
        }
      }
    };
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_facebook_friends_sync, container, false);
    viewUnbinder = ButterKnife.bind(this, v);
    AppCompatActivity activity = (AppCompatActivity) requireActivity();
    activity.setSupportActionBar(mToolbar);
    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Showing the cached status first gives an immediate screen, which the server reply from
    // deviceSyncCallback may then update.
    if (SessionManager.getContactSyncStatus(requireActivity()) != null) {
      applySyncStatus(SessionManager.getContactSyncStatus(requireActivity()));
    } else {
      mBtnShowFbFriends.setVisibility(View.GONE);
      mBtnRemoveSync.setVisibility(View.GONE);
    }
    BunzApi.getDeviceSyncStatus(deviceSyncCallback);

    // The appended text " Learn More" has 11 characters. The span covers the last 10, from
    // length-10 to length, so exactly "Learn More" is clickable and the leading space is not.
    Spannable spans = new SpannableString(getString(R.string.txt_invite_device_sync_description) + " Learn More");
    spans.setSpan(new TintedClickableSpan(requireActivity(), ContextCompat.getColor(requireActivity(), R.color.text_primary_dark)) {
      @Override
      public void onClick(View view) {
        DisplayUtils.launchUrlInCustomTabs(view.getContext(), "https://help.example/invites-referrals");
      }
    }, spans.length() - 10, spans.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    mTxtSyncDesc.setText(spans);
    mTxtSyncDesc.setMovementMethod(ClickableMovementMethod.getInstance());
    return v;
  }

  @Override
  public void onPause() {
    super.onPause();
    if (isReceiverRegistered) {
      requireActivity().unregisterReceiver(syncReceiver);
      isReceiverRegistered = false;
    }
  }

  /**
   * setChecked(false) here is programmatic, so onCheckChanged hides the controls but skips the
   * delete; the call below issues it.
   */
  @OnClick(R.id.btn_remove_sync)
  void onRemoveSync() {
    mSwitchSync.setChecked(false);
    BunzApi.deleteAllFbContacts(deleteContactsCallback);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!isReceiverRegistered) {
      requireActivity().registerReceiver(syncReceiver, syncIntentFilter);
      isReceiverRegistered = true;
    }
  }

  /**
   * The host activity must be an InviteFriendsActivity, otherwise the cast throws
   * ClassCastException.
   */
  @OnClick(R.id.btn_show_facebook_friends)
  void onShowFriends() {
    ((InviteFriendsActivity) requireActivity()).showFacebookFriends();
  }
}
