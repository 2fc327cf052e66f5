/*
 * Runs the signed-in home screen: a tabbed pager driven by a bottom bar, a side drawer of account
 * and help actions, and the glue between location lookup, push broadcasts, deep links and unread
 * badges. onCreate loads the stored user and location. It then restores saved state, builds the
 * pager at once when a usable location is stored, or waits for the inherited location callbacks to
 * supply one. Pager setup goes through setupViewPager, which can be called repeatedly. Most other
 * paths look fragments up by tab index: 0 explore, 1 wallet, 2 inbox and 3 profile. A broadcast
 * receiver, registered only between onResume and onPause, turns update intents into feed reloads
 * and badge changes.
 */
package com.calderen.feature.main;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calderen.BunzApplication;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.activity.ArchiveInboxActivity;
import com.calderen.activity.BaseLocationActivity;
import com.calderen.activity.CollectionActivity;
import com.calderen.activity.InviteFriendsActivity;
import com.calderen.activity.LocationSelectActivity;
import com.calderen.activity.PostViewActivity;
import com.calderen.activity.ProfileActivity;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.AuthPerson;
import com.calderen.core.api.main.model.Collection;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.Location;
import com.calderen.core.api.main.model.MessageActivity;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.api.main.response.NotifCountResponse;
import com.calderen.core.repository.CategoryRepo;
import com.calderen.core.repository.CollectionRepo;
import com.calderen.core.repository.ItemRepo;
import com.calderen.core.util.PermissionUtils;
import com.calderen.core.workers.DeactivatedCommunitiesWorker;
import com.calderen.explorefeed.ExploreFeedFragment;
import com.calderen.feature.communityexplore.CommunityExploreActivity;
import com.calderen.feature.editprofile.EditProfileActivity;
import com.calderen.feature.notificationssettings.NotificationsSettingsActivity;
import com.calderen.feature.savedsearchlist.SavedSearchListActivity;
import com.calderen.feature.userisolist.UserISOListActivity;
import com.calderen.feature.walletsettings.WalletSettingsActivity;
import com.calderen.fragment.BaseFragment;
import com.calderen.fragment.BaseListFragment;
import com.calderen.fragment.ChatsFragment;
import com.calderen.fragment.WalletFragment;
import com.calderen.model.BaseCallback;
import com.calderen.model.pushnotifs.PushNotification;
import com.calderen.util.DisplayUtils;
import com.calderen.util.InviteUtils;
import com.calderen.util.NotificationBuilder;
import com.calderen.util.SessionManager;
import com.calderen.util.interfaces.ScrollableFragment;
import com.calderen.view.BottomNavigationViewWithBadge;
import com.calderen.view.CustomViewPager;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.material.navigation.NavigationView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.smooch.ui.ConversationActivity;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the bottom-bar and drawer listener interfaces itself, so every tab selection,
 * reselection and drawer click arrives in methods of this class. The base class supplies the
 * location lookup whose callbacks are overridden below.
 */
public class MainActivity extends BaseLocationActivity implements
        ChatsFragment.ArchivedChatsListener, BaseListFragment.OnMessageClickListener,
        BottomNavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemReselectedListener,
        NavigationView.OnNavigationItemSelectedListener,
        NavDrawerController.DrawerActionListener {

    /**
     * These views are bound by ButterKnife in onCreate and are null until ButterKnife.bind runs,
     * which is why binding comes before every step that touches them.
     */
    @BindView(R.id.viewpager)
    CustomViewPager mViewPager;
    @BindView(R.id.bottom_navigation)
    BottomNavigationViewWithBadge mBottomBar;
    @BindView(R.id.img_logo)
    ImageView mSplashImageView;
    @BindView(R.id.dl_main)
    DrawerLayout mDlMain;
    @BindView(R.id.nv_main)
    NavigationView mNvMain;

    /**
     * Created once by setupViewPager and then reused. It stays null until a location is available
     * or state is restored, so callers that can run earlier check it first.
     */
    private MainPagerAdapter pagerAdapter;
    /**
     * Signed-in user, first read from the repository in onCreate and replaced whenever the
     * observed user changes.
     */
    private AuthPerson currentUser;
    /**
     * Location used for the feeds and for the drawer's nearby filter. It comes from the
     * repository, the saved-state bundle or a resolved lookup, and ensureDistanceSet gives it a
     * default search distance.
     */
    private Location userLocation;
    /**
     * Lets onResume register the receiver only once and onPause unregister only what was
     * registered; unregistering a receiver that is not registered throws.
     */
    private boolean receiverRegistered;
    private IntentFilter navIntentFilter;
    private BroadcastReceiver navReceiver;
    /**
     * Non-null only once the launch splash has started; hideSplashWhenReady uses this to choose
     * between fading the splash out and showing the bottom bar at once.
     */
    private androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat splashAnimation;
    /**
     * Carried across recreation through the saved-state bundle under "is_popup_pending".
     */
    private boolean popupPending;
    /**
     * Built in setupNavigation; onUserUpdated null-checks it before rebinding the drawer header.
     */
    private NavDrawerController navigationHelper;
    /**
     * Applies the server's unread counts to the badges. A response is dropped when the base
     * callback has flagged the call as cancelled, or when the body is missing or unsuccessful.
     */
    private final BaseCallback<NotifCountResponse> notifCountCallback = new BaseCallback<NotifCountResponse>() {
        @Override
        public void onResponse(Call<NotifCountResponse> call, Response<NotifCountResponse> response) {
            super.onResponse(call, response);
            if (shouldCancel) {
                return;
            }
            NotifCountResponse data = response.body();
            if (data != null && data.isSuccess()) {
                updateBadgeCounts(data.getInboxCount(), data.getNotifCount(), data.getFollowNotifCount());
            }
        }
    };
    /**
     * On success this only records the archive in analytics; the list itself is not reloaded here.
     */
    private final BaseCallback<BaseResponse> archiveCallback = new BaseCallback<BaseResponse>() {
        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            super.onResponse(call, response);
            if (shouldCancel) {
                return;
            }
            BaseResponse data = response.body();
            if (data != null && data.isSuccess()) {
                Stats.onChatArchive();
            }
        }
    };
    /**
     * On success it also reloads the current tab when that tab is a list fragment, so an
     * unarchived chat reappears without leaving the screen.
     */
    private final BaseCallback<BaseResponse> unarchiveCallback = new BaseCallback<BaseResponse>() {
        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            super.onResponse(call, response);
            if (shouldCancel) {
                return;
            }
            BaseResponse data = response.body();
            if (data != null && data.isSuccess()) {
                Stats.onChatUnarchive();
                BaseFragment fragment = (BaseFragment) pagerAdapter.getFragment(mViewPager.getCurrentItem());
                if (fragment instanceof BaseListFragment) {
                    ((BaseListFragment) fragment).reloadFeed();
                }
            }
        }
    };

    /**
     * Passes the top system inset (the status-bar height) to the drawer controller. It returns the
     * insets unchanged so that later listeners still see them.
     */
    private WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        navigationHelper.setTopMargin(insets.getSystemWindowInsetTop());
        return insets;
    }

    /**
     * Dialog button adapter that ignores the dialog arguments, which lets the builder take a
     * method reference.
     */
    private void onDeactivateConfirmed(DialogInterface di, int w) {
        deactivateSession();
    }

    private void onViewProfileClicked(Person person, DialogInterface di, int which) {
        ProfileActivity.start(this, person);
    }

    /**
     * Runs once the welcome dialog is on screen. It reports the referral with a callback that
     * ignores the result, then clears the stored inviter; onResume shows this dialog whenever an
     * inviter is stored, so clearing it stops a repeat.
     */
    private void onInviteDialogShown(Person person, DialogInterface di) {
        BunzApi.checkReferral(person.getId(), new BaseCallback<BaseResponse>() {});
        SessionManager.clearInviterFromPreferences(this);
    }

    private void onLogoutConfirmed(DialogInterface di, int w) {
        logout();
    }

    /**
     * Turns off automatic credential sign-in before the app-level logout so the next launch does
     * not sign straight back in. It then closes every activity in the task.
     */
    private void logout() {
        com.google.android.gms.auth.api.credentials.Credentials.getClient(this).disableAutoSignIn();
        BunzApplication.Companion.getInstance().logout();
        setResult(RESULT_CANCELED);
        finishAndClearTask();
    }

    /**
     * Sends the user to the launcher instead of finishing, so pressing back on the explore tab
     * leaves this activity alive in the background.
     */
    private void moveTaskToHome() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
    }

    /**
     * Updates the cached user first, so the new location is visible locally right away. Both the
     * response and the failure of the server call are ignored.
     */
    private void saveLocation(Location location) {
        AuthUserRepo.Companion.getInstance().updateUser(getApplicationContext(),
                user -> user.setLocation(location));
        BunzApi.setLocation(location, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Each badge count is read from preferences, where -1 means nothing has been stored yet; only
     * in that case is the server value saved and used. For example, a stored -1 with inboxCount 3
     * saves 3 and shows the inbox badge, while a stored 0 keeps the badge hidden whatever the
     * server says. The explore badge adds the follow count: a shown count of 0 plus
     * followNotifCount 2 gives 2, so the badge shows.
     */
    private void updateBadgeCounts(int inboxCount, int notificationCount, int followNotifCount) {
        int shownInboxBadgeCount = SessionManager.getInboxUnreadCountFromPreferences(this);
        if (shownInboxBadgeCount == -1) {
            SessionManager.saveInboxUnreadCountToPreferences(this, inboxCount);
            shownInboxBadgeCount = inboxCount;
        }
        setInboxBadgeVisible(shownInboxBadgeCount > 0);

        int shownNotifBadgeCount = SessionManager.getNotifUnreadCountFromPreferences(this);
        if (shownNotifBadgeCount == -1) {
            SessionManager.saveNotifUnreadCountToPreferences(this, notificationCount);
            shownNotifBadgeCount = notificationCount;
        }
        // instantiateItem returns the existing explore fragment or creates it, so the badge is set
        // even when that page has not been displayed yet.
        if (pagerAdapter != null) {
            ((ExploreFeedFragment) pagerAdapter.instantiateItem(mViewPager, 0))
                    .setNotificationBadgeVisible((shownNotifBadgeCount + followNotifCount) > 0);
        }
        // Unlike the other two counts, the follow count is overwritten with the server value on
        // every call.
        SessionManager.saveFollowNotifUnreadCountToPreferences(this, followNotifCount);
    }

    /**
     * Safe to call more than once, because the adapter and the pager binding are each created only
     * when missing. An offscreen limit of 3 keeps up to three pages on each side of the current
     * one alive, so tab fragments stay reachable through getFragment after switching.
     */
    private void setupViewPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
            mViewPager.setOffscreenPageLimit(3);
        }
        if (mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(pagerAdapter);
        }
        // Runs on every call, so each setup also schedules the splash hide and the update check.
        hideSplashWhenReady();
    }

    /**
     * Needs currentUser to be loaded first, because the drawer header is bound from it straight
     * away.
     */
    private void setupNavigation() {
        String version = getString(R.string.txt_version, "4.8.1");
        navigationHelper = new NavDrawerController(mNvMain, this);
        navigationHelper.bindUserProfile(currentUser);
        navigationHelper.setVersionName(version);

        View contentView = findViewById(android.R.id.content);
        // Keeps the drawer content below the status bar by feeding the top inset to the controller
        // whenever insets are applied to the content view.
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, insets) -> {
            navigationHelper.setTopMargin(insets.getSystemWindowInsetTop());
            return insets;
        });
    }

    private void showDeactivateDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.dialog_title_deactivate)
                .setMessage(R.string.dialog_message_deactivate)
                .setPositiveButton(R.string.dialog_btn_txt_deactivate, this::onDeactivateConfirmed)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Badge slot 2 is the inbox tab, matching tabIndexForMenuId.
     */
    private void setInboxBadgeVisible(boolean show) {
        mBottomBar.updateBadge(2, show);
    }

    /**
     * Called only from onResume when an inviter is stored, so the inviter read here is expected to
     * be present.
     */
    private void showInviteDialog() {
        Person user = SessionManager.getInviterFromPreferences(this);
        user.setFromInvite(true);
        // Names fall back to the handle when no first name is set; for example, a null first name
        // with username "sam" gives "@sam".
        String username = currentUser.getFirstName() == null ? "@" + currentUser.getUsername() : currentUser.getFirstName();
        String inviterUsername = user.getFirstName() == null ? "@" + user.getUsername() : user.getFirstName();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_invite_welcome, null);

        ImageBindingAdapters.loadImage(v.findViewById(R.id.img_profile), currentUser.getImage().getUrl(),
                getResources().getDimensionPixelSize(R.dimen.profile_image_size));
        ((TextView) v.findViewById(R.id.txt_username)).setText(getString(R.string.dialog_title_onboarding_invite, username));
        ((TextView) v.findViewById(R.id.txt_message)).setText(getString(R.string.dialog_message_onboarding_invite, inviterUsername));

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this)
                .setView(v)
                .setPositiveButton(R.string.dialog_btn_txt_view_profile, (dialog, which) -> onViewProfileClicked(user, dialog, which))
                .setNegativeButton(android.R.string.cancel, null);
        // The builder creates the dialog rather than showing it, so the on-show listener can be
        // attached before the dialog appears.
        final Dialog dialog = builder.create();
        dialog.setOnShowListener(shownDialog -> onInviteDialogShown(user, shownDialog));
        dialog.show();
    }

    /**
     * finishAffinity closes this activity and every activity below it in the task that shares its
     * affinity.
     */
    private void finishAndClearTask() {
        setResult(RESULT_CANCELED);
        finishAffinity();
    }

    private void showLogoutDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.dialog_title_logout)
                .setMessage(R.string.dialog_message_logout)
                .setPositiveButton(R.string.dialog_btn_txt_logout, this::onLogoutConfirmed)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Prompts only when the agreement has not been accepted yet. The two actions are passed as
     * Kotlin lambdas, which is why the methods below return Unit.
     */
    private void checkPrivacyAgreement() {
        AuthUserRepo userRepo = AuthUserRepo.Companion.getInstance();
        if (!userRepo.isPrivacyAgreementAccepted(this)) {
            showPrivacyDialog(() -> this.acceptPrivacyAgreement(userRepo),
                    this::declinePrivacyAgreement);
        }
    }

    /**
     * Persists the acceptance so the prompt is not shown again; the Unit return only satisfies the
     * Kotlin function type.
     */
    private Unit acceptPrivacyAgreement(AuthUserRepo userRepo) {
        userRepo.setPrivacyAgreementAccepted(this);
        return null;
    }

    /**
     * Declining logs the user out and closes the task, so the home screen cannot be used without
     * accepting.
     */
    private Unit declinePrivacyAgreement() {
        BunzApplication.Companion.getInstance().logout();
        finishAndClearTask();
        return null;
    }

    /**
     * Entry point once a location exists from any source. It stores the location and gives it a
     * default distance if needed. It builds the pager and handles deep links only on the first
     * call, while the pager still has no adapter; later calls only replace the location.
     */
    private void onLocationReady(final Location location) {
        userLocation = location;
        ensureDistanceSet();

        if (mViewPager.getAdapter() == null) {
            setupViewPager();
            handleDeepLink();
        }
    }

    /**
     * Sets the analytics source first so the screen opened next is attributed to the link. Stored
     * targets are checked in the order user, post, collection, and only the first one present is
     * opened.
     */
    private void handleDeepLink() {
        Stats.setSource(StatSource.FIREBASE_LINK);
        Person deepLinkUser = SessionManager.getDeepLinkUserFromPreferences(this);
        if (deepLinkUser != null) {
            ProfileActivity.start(this, deepLinkUser);
            return;
        }
        Item deepLinkPost = SessionManager.getDeepLinkPostFromPreferences(this);
        if (deepLinkPost != null) {
            PostViewActivity.openPost(this, deepLinkPost);
            return;
        }
        Collection deepLinkCollection = SessionManager.getDeepLinkCollectionFromPreferences(this);
        if (deepLinkCollection != null) {
            CollectionActivity.start(this, deepLinkCollection);
        }
    }

    /**
     * Setting the status-bar colour needs API 21 or later; older versions keep the theme colour.
     * Tab 0 gets light grey and tab 3 translucent white; every other value, including -1 from
     * currentTabPosition, gets plain white.
     */
    private void setStatusBarForTab(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            switch (position) {
                case 0:
                    getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.grey_light));
                    break;
                case 3:
                    getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.white_transparent_80));
                    break;
                default:
                    getWindow().setStatusBarColor(Color.WHITE);
            }
        }
    }

    /**
     * When the location has no positive distance, it gets the fourth entry of the search-distance
     * presets. The location is then written to both the in-memory user and the stored user.
     */
    private void ensureDistanceSet() {
        if (userLocation.getDistance() > 0) {
            return;  //distance already set
        }

        // The preset is truncated to an int before it is set.
        float distance = DisplayUtils.getSearchFilterDistanceValues()[3];
        userLocation.setDistanceForConversion((int) distance);
        currentUser.setLocation(userLocation);
        AuthUserRepo.Companion.getInstance().updateUser(this, this::applyUserLocation);
    }

    /**
     * Updater passed to the repository; it copies the current userLocation onto whichever user
     * object the repository supplies.
     */
    private void applyUserLocation(AuthPerson user) {
        user.setLocation(userLocation);
    }

    /**
     * Called only after a new location has been chosen. It drops cached categories, trending
     * items, feed contents and collections, so they are fetched again later.
     */
    private void clearCachedData() {
        CategoryRepo.Companion.getInstance(this).clearCategories();
        ItemRepo.Companion.getInstance(getApplicationContext(),
                getString(R.string.admob_feed_native_ad_unit)).clearTrendingItems();
        ItemRepo.Companion.getInstance(getApplicationContext(),
                getString(R.string.admob_feed_native_ad_unit)).clearFeedContents();
        CollectionRepo.Companion.getInstance(this).clearCollections();
    }

    /**
     * Reads the user from the repository rather than from the field, and disables auto sign-in.
     * The email-keyed saved credential is deleted only for accounts verified by neither Facebook
     * nor Google. The account is then deactivated and the task closed.
     */
    private void deactivateSession() {
        com.google.android.gms.auth.api.credentials.Credentials.getClient(this).disableAutoSignIn();

        AuthPerson currentUser = AuthUserRepo.Companion.getInstance().getCurrentUser(this);
        if (!currentUser.isFbVerified() && !currentUser.isGoogleVerified()) {
            com.google.android.gms.auth.api.credentials.Credentials.getClient(this).delete(new Credential.Builder(currentUser.getEmail())
                    .build());
        }
        BunzApplication.Companion.getInstance().deactivateAccount();
        finishAndClearTask();
    }

    /**
     * Schedules the periodic check under a fixed unique name. REPLACE swaps any earlier schedule
     * for this one, so the worker gets the newest stored timestamp. The work is then observed for
     * this activity's lifetime to pick up the timestamp it reports.
     */
    private void scheduleDeactivatedCommunitiesWork() {
        String lastCheck = SessionManager.getDeactivatedCommunitiesTimestamp(this);
        PeriodicWorkRequest work = DeactivatedCommunitiesWorker.Companion.createWork(lastCheck);

        WorkManager.getInstance(this)
                .enqueueUniquePeriodicWork("fetch_deactivated_communities",
                        androidx.work.ExistingPeriodicWorkPolicy.REPLACE,
                        work);
        WorkManager.getInstance(this)
                .getWorkInfoByIdLiveData(work.getId())
                .observe(this, this::onDeactivatedWorkStatus);
    }

    /**
     * WorkInfo can be null before the work is known. Periodic work goes back to ENQUEUED between
     * runs instead of finishing, so that state is where the "after_date" output is read and stored
     * for the next schedule.
     */
    private void onDeactivatedWorkStatus(androidx.work.WorkInfo status) {
        if (status == null) {
            return;
        }
        if (status.getState() == androidx.work.WorkInfo.State.ENQUEUED) {
            if (status.getOutputData() != null) {
                String timestamp = status.getOutputData().getString("after_date");
                if (timestamp != null) {
                    SessionManager.setDeactivatedCommunitiesTimestamp(this, timestamp);
                }
            }
        }
    }

    /**
     * Handles UPDATE_INTENT broadcasts and does nothing before the pager exists. Chat-related
     * types reload the inbox, using the fragment on screen when it is the inbox and the one held
     * at tab 2 otherwise. They then set the inbox badge from "chats_count". Push types not listed
     * fall through the switch with no effect.
     */
    private void handlePushIntent(Intent intent) {
        // A missing push_type reads as 0.
        int type = intent.getIntExtra("push_type", 0);
        if (pagerAdapter == null) {
            return;
        }
        Fragment fragment = pagerAdapter.getFragment(mViewPager.getCurrentItem());
        switch (type) {
            // chat related push types
            case PushNotification.TYPE_TEXT_MSG:
            case PushNotification.TYPE_IMG_MSG:
            case PushNotification.TYPE_REVIEW:
            case PushNotification.TYPE_REVIEW_WITH_COMMENTS:
            case PushNotification.TYPE_REVIEW_REQUEST:
            case PushNotification.TYPE_REVIEW_REQUEST_ACCEPTED:
            case PushNotification.TYPE_RENAME_CHAT:
            case PushNotification.TYPE_CHAT_NAME_REMOVED:
                if (fragment instanceof ChatsFragment) {
                    ((ChatsFragment) fragment).reloadFeed();
                } else if (pagerAdapter.getFragment(2) != null) {
                    ((ChatsFragment) pagerAdapter.getFragment(2)).reloadFeed();
                }
                // For example, chats_count 2 shows the inbox badge, while 0 or a missing extra
                // hides it.
                boolean hasChats = intent.getIntExtra("chats_count", 0) > 0;
                setInboxBadgeVisible(hasChats);
                break;
            // wallet transfer
            case PushNotification.TYPE_TRANSACTION:
                // Only a chats fragment on screen gets refreshFeed; one in the background
                // just reloads. The wallet is reloaded whether or not the transfer came through
                // chat.
                if (intent.getBooleanExtra("transfer_in_chat", false)) {
                    if (fragment instanceof ChatsFragment) {
                        ((ChatsFragment) fragment).refreshFeed();
                    } else if (pagerAdapter.getFragment(2) != null) {
                        ((ChatsFragment) pagerAdapter.getFragment(2)).reloadFeed();
                    }
                    boolean hasTransferChats = intent.getIntExtra("chats_count", 0) > 0;
                    setInboxBadgeVisible(hasTransferChats);
                }
                // Tab 1 holds the wallet; the on-screen wallet is used if there is one, otherwise
                // the one the adapter has kept.
                if (fragment instanceof WalletFragment) {
                    ((WalletFragment) fragment).loadWallet();
                } else if (pagerAdapter.getFragment(1) != null) {
                    ((WalletFragment) pagerAdapter.getFragment(1)).loadWallet();
                }
                break;
        }
    }

    /**
     * The wallet tab (badge slot 1) shows a badge while the user is unverified. The null check
     * covers a repository that returned no user.
     */
    private void setupBottomBarListeners() {
        mBottomBar.setOnNavigationItemSelectedListener(this);
        mBottomBar.setOnNavigationItemReselectedListener(this);

        if (currentUser != null) {
            mBottomBar.updateBadge(1, !currentUser.isVerified());
        }
    }

    /**
     * Only UPDATE_INTENT and UPDATE_WALLET_STATUS act here. Other actions accepted by the filter
     * reach the switch and do nothing. A wallet status update removes the wallet badge.
     */
    private void createNavReceiver() {
        navReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null) {
                    String action = intent.getAction();
                    switch (action) {
                        case "com.calderen.UPDATE_INTENT":
                            handlePushIntent(intent);
                            break;
                        case "com.calderen.UPDATE_WALLET_STATUS":
                            mBottomBar.removeBadge(1);
                            break;
                    }
                }
            }
        };
    }

    /**
     * Built once in onCreate and reused for each registration in onResume.
     */
    private void createNavIntentFilter() {
        navIntentFilter = new IntentFilter();
        navIntentFilter.addAction("com.calderen.UPDATE_INTENT");
        navIntentFilter.addAction("com.calderen.UPDATE_LOCATION");
        navIntentFilter.addAction("com.calderen.UPDATE_WALLET_STATUS");
        navIntentFilter.addAction("com.calderen.UPDATE_PROFILE");
    }

    /**
     * Loops the splash: each time the animation ends it is started again, posted to the view's
     * message queue rather than restarted inside the callback. The loop stops only when
     * fadeOutSplash stops the animation and clears its callbacks.
     */
    private void startSplashAnimation() {
        mSplashImageView.setVisibility(View.VISIBLE);
        splashAnimation = androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat.create(this, R.drawable.background_splash_anim);
        splashAnimation.registerAnimationCallback(new androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                mSplashImageView.post(() -> {
                    splashAnimation.start();
                });
            }
        });
        mSplashImageView.setImageDrawable(splashAnimation);
        splashAnimation.start();
    }

    /**
     * With a splash running, the fade starts 1200 ms later; without one, the bottom bar is shown
     * at once. The update check runs in both cases.
     */
    private void hideSplashWhenReady() {
        if (splashAnimation != null) {
            mSplashImageView.postDelayed(this::fadeOutSplash, 1200);
        } else {
            mBottomBar.setVisibility(View.VISIBLE);
        }
        checkForUpdate();
    }

    private void hideSplash() {
        mSplashImageView.setVisibility(View.GONE);
    }

    /**
     * Callbacks are cleared after stopping so the end callback cannot restart the loop. The splash
     * fades to transparent and is then removed from layout, while the bottom bar is made visible
     * at alpha 0 and faded in.
     */
    private void fadeOutSplash() {
        splashAnimation.stop();
        splashAnimation.clearAnimationCallbacks();
        mSplashImageView.animate().alpha(0).withEndAction(this::hideSplash);
        mBottomBar.setVisibility(View.VISIBLE);
        mBottomBar.setAlpha(0);
        mBottomBar.animate().alpha(1);
    }

    /**
     * Receives user changes from the repository and ignores a null user. A changed location goes
     * through onLocationReady before the field is replaced, which builds the pager if it was still
     * waiting for a location.
     */
    private void onUserUpdated(AuthPerson user) {
        if (user == null) {
            return;
        }
        if (!user.getLocation().equals(userLocation)) {
            onLocationReady(user.getLocation());
        }
        currentUser = user;
        // Regenerates the invite link when the session marks it as needing an update.
        if (SessionManager.needsToUpdateInviteUrl(this)) {
            InviteUtils.createInviteDynamicLink(this);
        }
        if (navigationHelper != null) {
            navigationHelper.bindUserProfile(user);
        }
    }

    /**
     * After the base class stores a device location, the places call resolves it.
     */
    @Override
    protected void storeLocation(android.location.Location location) {
        super.storeLocation(location);
        fetchPlaces();
    }

    /**
     * Keeps any location already held and reads the stored one only when none is held; setup then
     * carries on through onLocationReady.
     */
    @Override
    protected void showLocationError() {
        super.showLocationError();
        if (userLocation == null) {
            userLocation = AuthUserRepo.Companion.getInstance().getUserLocation(this);
        }
        onLocationReady(userLocation);
    }

    /**
     * The IP lookup's point is resolved through the places call, unless location permission was
     * granted meanwhile: then the device location is used.
     */
    @Override
    protected void onLocationReady() {
        if (!PermissionUtils.isLocationPermissionGranted(this)) {
            fetchPlaces();
        }
    }

    /**
     * A resolved location with zero distance gets the default preset. The location is then saved
     * both locally and to the server.
     */
    @Override
    protected void onLocationResolved(Location location) {
        super.onLocationResolved(location);

        if (location.getDistance() == 0) {
            location.setDistanceForConversion(DisplayUtils.getSearchFilterDistanceValues()[3]);
        }
        saveLocation(location);
    }

    public void openDrawer() {
        mDlMain.openDrawer(mNvMain);
    }

    /**
     * Same fallback as showLocationError, for a lookup that failed outright.
     */
    @Override
    protected void onLocationFailed() {
        super.onLocationFailed();
        if (userLocation == null) {
            userLocation = AuthUserRepo.Companion.getInstance().getUserLocation(this);
        }
        onLocationReady(userLocation);
    }

    /**
     * Maps bottom-bar ids to pager positions. Any unrecognised id, including the explore id, maps
     * to tab 0.
     */
    private int tabIndexForMenuId(int itemId) {
        switch (itemId) {
            case R.id.nav_inbox:
                return 2;
            case R.id.nav_wallet:
                return 1;
            case R.id.nav_profile:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Reselecting a tab scrolls its fragment to the top when the fragment supports that; nothing
     * happens before the pager exists.
     */
    @Override
    public void onNavigationItemReselected(MenuItem menuItem) {
        int pos = tabIndexForMenuId(menuItem.getItemId());

        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getFragment(pos);
            if (fragment instanceof ScrollableFragment) {
                ((ScrollableFragment) fragment).scrollToTop();
            }
        }
    }

    /**
     * Request code 1102 is matched in onActivityResult, where a chat returned from the archive is
     * unarchived.
     */
    @Override
    public void onShowArchived() {
        ArchiveInboxActivity.launchForResult(this, 1102);
    }

    /**
     * Clicking a message here archives the chat, and archiveCallback records the archive on
     * success.
     */
    @Override
    public void onMessageClicked(final MessageActivity message) {
        message.archive(archiveCallback);
    }

    /**
     * Colours the status bar, hides the badge of the tab being left and shows the badge of the
     * target, and switches pages without the swipe animation. Explore and inbox log feed views.
     * The wallet view keeps an earlier analytics source when one is set and otherwise uses the
     * bottom bar. It returns true on every path, even without a pager, so the item is always shown
     * as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int pos = tabIndexForMenuId(menuItem.getItemId());

        setStatusBarForTab(pos);
        // instantiateItem yields the fragment at pos and creates it if needed, so the wallet
        // reload below works even before the tab was visited.
        Fragment fragment = pagerAdapter != null ?
                (Fragment) pagerAdapter.instantiateItem(mViewPager, pos) : null;
        // Badge calls use pager positions as badge indices.
        if (mBottomBar.hasBadge(mViewPager.getCurrentItem())) {
            mBottomBar.hideBadge(mViewPager.getCurrentItem());
        }
        mViewPager.setCurrentItem(pos, false);
        mBottomBar.showBadge(pos);

        switch (pos) {
            case 0:
                Stats.onFeedView(StatSource.FEED_HOME);
                break;
            case 1:
                Stats.onWalletView(Stats.getSource() == StatSource.EMPTY ? StatSource.BOTTOM_NAV : Stats.getSource());
                break;
            case 2:
                Stats.onFeedView(StatSource.FEED_CHATS);
                break;
        }
        if (fragment == null) {
            return true;
        }
        if (pos == 1) {
            ((WalletFragment) fragment).loadWallet();
            return true;
        }
        return true;
    }

    /**
     * Also called after every drawer click, so the drawer closes once the chosen action has
     * started.
     */
    @Override
    public void onCloseClicked() {
        mDlMain.closeDrawer(mNvMain);
    }

    /**
     * Reads the selected bottom-bar item rather than the pager page; -1 means the views are not
     * bound yet.
     */
    public int currentTabPosition() {
        if (mBottomBar == null) {
            return -1;
        }
        return tabIndexForMenuId(mBottomBar.getSelectedItemId());
    }

    /**
     * Routes drawer clicks by view id, and the drawer closes afterwards in every case, including
     * ids that match no case. Profile selects the bottom-bar tab, which runs
     * onNavigationItemSelected, instead of opening a new screen.
     */
    @Override
    public void onItemClicked(int id) {
        switch (id) {
            case R.id.fl_drawer_profile:
                mBottomBar.setSelectedItemId(R.id.nav_profile);
                break;
            case R.id.fl_drawer_communities:
                CommunityExploreActivity.Launcher.start(this);
                break;
            case R.id.fl_drawer_my_iso_list:
                UserISOListActivity.Companion.start(this, false);
                break;
            case R.id.fl_drawer_edit_profile:
                Stats.onEditProfileView();
                // Request code 1000 has no case of its own in onActivityResult; the result is
                // still forwarded to the pager fragments there.
                EditProfileActivity.startForResult(this, 1000);
                break;
            case R.id.fl_drawer_invite_friends:
                InviteFriendsActivity.start(this);
                break;
            case R.id.fl_drawer_logout:
                showLogoutDialog();
                break;
            case R.id.tv_drawer_account_city:
                // Opens the nearby filter with the current centre and distance; its result comes
                // back under 1103.
                LocationSelectActivity.launchNearbyFilter(this, userLocation.getCoords(),
                        userLocation.getConvertedDistance(), 1103);
                break;
            case R.id.tv_drawer_account_find_fb_friends:
                InviteFriendsActivity.launchFindFacebookFriends(this);
                break;
            case R.id.tv_drawer_account_saved_searches:
                SavedSearchListActivity.start(this);
                break;
            case R.id.tv_drawer_account_deactivate:
                showDeactivateDialog();
                break;
            case R.id.tv_drawer_account_wallet:
                WalletSettingsActivity.Companion.start(this);
                break;
            case R.id.tv_drawer_help_support:
                Stats.onContactLiveSupport();
                // Opens the in-app support conversation screen from the chat library.
                ConversationActivity.builder()
                        .show(this);
                break;
            case R.id.tv_drawer_help_center:
                Stats.onHelpCentreView();
                DisplayUtils.launchUrlInCustomTabs(this, "https://help.marketplace.example");
                break;
            case R.id.tv_drawer_about_us:
                DisplayUtils.launchUrlInCustomTabs(this, getString(R.string.bunz_about_us_url));
                break;
            case R.id.tv_drawer_about_privacy:
                Stats.onPrivacyPolicyView();
                DisplayUtils.launchUrlInCustomTabs(this, getString(R.string.bunz_privacy_url));
                break;
            case R.id.tv_drawer_about_tos:
                Stats.onTermsConditionView();
                DisplayUtils.launchUrlInCustomTabs(this, getString(R.string.bunz_terms_and_conditions_url));
                break;
            case R.id.tv_drawer_notifications_push:
                NotificationsSettingsActivity.Companion.startPushSettings(this);
                break;
            case R.id.tv_drawer_notifications_email:
                NotificationsSettingsActivity.Companion.startEmailSettings(this);
                break;
        }
        onCloseClicked();
    }

    /**
     * A 1103 result (a location was chosen) clears the caches and is passed on as this activity's
     * own result. A 1102 result unarchives the returned chat. Every result is then forwarded to
     * every existing tab fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1103 && resultCode == RESULT_OK) {
            clearCachedData();
            setResult(RESULT_OK, data);
        }
        // Builds the pager if it is still missing, so the adapter used by the loop at the end
        // exists.
        if (mViewPager.getAdapter() == null) {
            setupViewPager();
        }
        if (requestCode == 1102 && resultCode == RESULT_OK && data != null) {
            MessageActivity activity = data.getParcelableExtra("activity");
            if (activity != null) {
                activity.unarchive(unarchiveCallback);
            }
        }
        for (int i = 0; i < pagerAdapter.getCount(); ++i) {
            Fragment fragment = pagerAdapter.getFragment(i);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Order matters: the login flag is set before the base onCreate runs, views are bound before
     * anything touches them, and the user and location are loaded before the bottom bar and drawer
     * read them. The receiver, its filter and the privacy check are set up on both the fresh and
     * the restored paths.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.N_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        AuthUserRepo.Companion.getInstance().setLogin(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Back on any tab other than explore returns to explore; on explore it goes to the
        // launcher instead of closing this activity.
        getOnBackPressedDispatcher().addCallback(new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (mBottomBar.getSelectedItemId() != R.id.nav_explore) {
                    mBottomBar.setSelectedItemId(R.id.nav_explore);
                } else {
                    moveTaskToHome();
                }
            }
        });
        AuthUserRepo userRepo = AuthUserRepo.Companion.getInstance();
        currentUser = userRepo.getCurrentUser(this);
        userLocation = userRepo.getUserLocation(this);
        // Ties user updates to this activity's lifecycle; see onUserUpdated.
        userRepo.observeCurrentUser(this)
                .observe(this, this::onUserUpdated);
        setupBottomBarListeners();
        setupNavigation();

        // A fresh start decides how to obtain a location, while a recreated activity restores it
        // from the bundle.
        if (savedInstanceState == null) {
            scheduleDeactivatedCommunitiesWork();
            Intent intent = getIntent();
            // Coming from signup always asks for location permission first, even when a location
            // is already stored.
            if (intent.hasExtra("is_from_signup")) {
                checkLocationPermission();
            } else {
                // True only when a location exists with a non-null, non-empty coordinate array. An
                // empty array counts as no location and leads to the permission flow.
                boolean hasFetchedLocation = (userLocation != null && userLocation.getCoords() != null && (userLocation.getCoords() == null || userLocation.getCoords().length != 0));
                if (hasFetchedLocation) {
                    ensureDistanceSet();
                    // A launch carrying "is_from_launch" shows the animated splash and delays
                    // pager setup by 200 ms; other entries build the pager at once.
                    if (intent.hasExtra("is_from_launch")) {
                        startSplashAnimation();
                        mViewPager.postDelayed(() -> {
                            setupViewPager();
                            handleDeepLink();
                        }, 200);
                    } else {
                        setupViewPager();
                        handleDeepLink();
                    }
                } else {
                    checkLocationPermission();
                }
            }
        } else {
            // Restored values override the ones read from the repository above. The splash is not
            // started on this path, so hideSplashWhenReady shows the bottom bar directly.
            userLocation = savedInstanceState.getParcelable("location");
            popupPending = savedInstanceState.getBoolean("is_popup_pending");
            setupViewPager();
            int pos = savedInstanceState.getInt("current_pos");
            mViewPager.setCurrentItem(pos);
            hideSplashWhenReady();
        }
        createNavIntentFilter();
        createNavReceiver();
        checkPrivacyAgreement();
    }

    /**
     * Extras are checked in a fixed order and only the first match acts; for example, an intent
     * with both "show_inbox" and "show_wallet" opens the inbox. Search intents stop once the
     * notification has been cleared.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A non-negative notification_id means the intent came from a notification, whose stack is
        // then cleared; -1 is the default when the extra is missing.
        int notifId = intent.getIntExtra("notification_id", -1);
        if (notifId > -1) {
            NotificationBuilder.clearStack(notifId, true);
        }
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            return;
        }

        if (intent.hasExtra("show_communities")) {
            CommunityExploreActivity.Launcher.start(this);
        } else if (intent.hasExtra("show_inbox")) {
            mBottomBar.setSelectedItemId(R.id.nav_inbox);
        } else if (intent.hasExtra("show_profile")) {
            mBottomBar.setSelectedItemId(R.id.nav_profile);
        } else if (intent.hasExtra("show_wallet")) {
            mBottomBar.setSelectedItemId(R.id.nav_wallet);
        } else if (intent.hasExtra("email")) {
            String email = intent.getStringExtra("email");
            Stats.onAccountConfirmView();
            // Marks the email as set, valid and verified in the cached user, then confirms this
            // with a dialog.
            AuthUserRepo.Companion.getInstance().updateUser(getApplicationContext(), user -> {
                user.setEmail(email);
                user.setEmailValid(true);
                user.setEmailVerified(true);
            });
            new MaterialAlertDialogBuilder(this)
                    .setMessage(R.string.dialog_message_email_confirmed)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } else if (intent.hasExtra("qr_scanner")) {
            // Selects the wallet tab first, then posts the send request to the wallet fragment
            // through a Handler on this thread, 300 ms later.
            mBottomBar.setSelectedItemId(R.id.nav_wallet);
            WalletFragment fragment = (WalletFragment) pagerAdapter.instantiateItem(mViewPager, 1);
            new Handler().postDelayed(fragment::requestSendMoney, 300);
        }
    }

    /**
     * Paired with onResume, so broadcasts are handled only while the activity is in the
     * foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (receiverRegistered) {
            unregisterReceiver(navReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Each resume reapplies the status-bar colour, shows a pending invite dialog and checks Play
     * services. It also registers the receiver and asks the server for unread counts. A pending
     * location change flag is only cleared, while a pending wallet status change also re-evaluates
     * the wallet badge from the user's verification.
     */
    @Override
    protected void onResume() {
        super.onResume();

        setStatusBarForTab(currentTabPosition());
        if (SessionManager.getInviterFromPreferences(this) != null) {
            showInviteDialog();
        }

        checkPlayServices();

        if (!receiverRegistered) {
            registerReceiver(navReceiver, navIntentFilter);
            receiverRegistered = true;
        }
        BunzApi.getUnseenNotificationCount(notifCountCallback);

        if (SessionManager.isLocationChangePending(this)) {
            SessionManager.setLocationChangePending(getApplicationContext(), false);
        }
        if (SessionManager.isWalletStatusChangePending(this)) {
            SessionManager.setWalletStatusChangePending(getApplicationContext(), false);
            mBottomBar.updateBadge(1, !currentUser.isVerified());
        }
    }

    /**
     * Writes the keys that onCreate reads when restoring.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("location", userLocation);
        outState.putBoolean("is_popup_pending", popupPending);
        outState.putInt("current_pos", mViewPager.getCurrentItem());
    }

    /**
     * Refreshes the visible tab when it is the inbox or the wallet; other tabs and missing
     * fragments are left alone.
     */
    @Override
    protected void onLongResume() {
        if (pagerAdapter == null || mViewPager == null) {
            return;
        }
        Fragment fragment = pagerAdapter.getFragment(mViewPager.getCurrentItem());
        if (fragment == null) {
            return;
        }
        if (fragment instanceof ChatsFragment) {
            ((ChatsFragment) fragment).reloadFeed();
        } else if (fragment instanceof WalletFragment) {
            ((WalletFragment) fragment).loadWallet();
        }
    }

    /**
     * Public entry point that forwards to applyWindowInsets and returns the same insets.
     */
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        applyWindowInsets(view, insets);
        return insets;
    }
}
