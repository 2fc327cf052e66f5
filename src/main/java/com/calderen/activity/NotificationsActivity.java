package com.calderen.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calderen.R;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.api.BunzApi;
import com.calderen.fragment.FollowNotificationsFragment;
import com.calderen.fragment.NotificationListFragment;
import com.calderen.model.pushnotifs.PushNotification;
import com.calderen.util.SessionManager;

/**
 * Hosts either the notification list or the follow-notification list in fragment_container.
 * `following` records which one is showing, and both getStatSource and back handling depend on it.
 */
public class NotificationsActivity extends BaseReceiverActivity
        implements NotificationListFragment.FollowingActionListener {

    private boolean following;

    @Override
    public void onShowFollowing() {
        following = true;

        // The follow screen goes on top of the current fragment and onto the back stack, so back
        // returns to the list. The four animations are enter, exit, pop-enter and pop-exit.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_from_right, android.R.anim.fade_out,
                android.R.anim.fade_in, R.anim.slide_out_from_right);
        ft.remove(getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        ft.add(R.id.fragment_container, FollowNotificationsFragment.newInstance());
        ft.addToBackStack(null);
        ft.commit();

    }

    public StatSource getStatSource() {
        if (following) {
            return StatSource.FEED_FOLLOWING;
        }
        return StatSource.FEED_NOTIFICATIONS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back first pops the follow screen if it was pushed over the list. Resetting
                // `following` makes stats report FEED_NOTIFICATIONS again. When the activity was
                // started with following=true, the back stack is empty and this falls through to
                // finishing.
                if (following && getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                    following = false;
                    return;
                }
                // When this is the only activity in the task, back opens the parent screen instead
                // of leaving the app. Otherwise it finishes with the slide-out-right animation.
                if (!navigateToHomeIfRoot()) {
                    NotificationsActivity.this.supportFinishAfterTransition();
                    overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
                }
            }
        });

        // Only on a fresh start. After recreation the fragment manager restores the fragment, and
        // the seen calls are not repeated.
        if (savedInstanceState == null) {
            following = getIntent().getBooleanExtra("following", false);
            if (following) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, FollowNotificationsFragment.newInstance());
                ft.commitNow();
            } else {
                // Opening the main list marks every notification seen and zeros the cached unread
                // count.
                BunzApi.markAllNotifsSeen();
                SessionManager.saveNotifUnreadCountToPreferences(this, 0);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, NotificationListFragment.newInstance());
                ft.commitNow();
            }
        }

        // Only built here; the fields are inherited from BaseReceiverActivity.
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.calderen.UPDATE_INTENT");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null && "com.calderen.UPDATE_INTENT".equals(intent.getAction())) {
                    // A missing push_type gives 0, which matches no case and is ignored.
                    int pushType = intent.getIntExtra("push_type", 0);
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    switch (pushType) {
                        // These push types only matter while the main list is showing. The new
                        // items count as seen straight away and the list scrolls to the top.
                        case PushNotification.TYPE_COMMENT:
                        case PushNotification.TYPE_IMG_COMMENT:
                        case PushNotification.TYPE_MENTION:
                        case PushNotification.TYPE_USER_FOLLOW: {
                            if (fragment instanceof NotificationListFragment) {
                                BunzApi.markAllNotifsSeen();
                                SessionManager.saveNotifUnreadCountToPreferences(NotificationsActivity.this, 0);
                                ((NotificationListFragment) fragment).scrollToTop();
                            }
                            break;
                        }
                        // On the main list, the cached follow unread count goes up by one and a
                        // badge appears. On the follow screen, the list scrolls up and follow
                        // notifications are marked seen instead.
                        case PushNotification.TYPE_POST_FOLLOW: {
                            if (fragment instanceof NotificationListFragment) {
                                int count = SessionManager.getFollowNotifUnreadCountFromPreferences(NotificationsActivity.this);
                                SessionManager.saveFollowNotifUnreadCountToPreferences(NotificationsActivity.this, ++count);
                                ((NotificationListFragment) fragment).showBadge();
                            } else {
                                ((FollowNotificationsFragment) fragment).scrollToTop();
                                BunzApi.markFollowNotificationsAsSeen();
                            }
                            break;
                        }
                    }
                }
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through the same back callback as the back button.
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public static void start(Context context, boolean following) {
        Intent intent = new Intent(context, NotificationsActivity.class);
        intent.putExtra("following", following);
        if (context instanceof Activity) {
            androidx.core.content.ContextCompat.startActivity((Activity) context, intent,
                    ActivityOptionsCompat.makeCustomAnimation((Activity) context, R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle());
        } else
            context.startActivity(intent);
    }

    /**
     * Carries the same extra as start() but leaves launching to the caller.
     */
    public static Intent newIntent(Context context, boolean following) {
        return createIntent(context, following);
    }

    public static Intent createIntent(Context context, boolean following) {
        Intent intent = new Intent(context, NotificationsActivity.class);
        intent.putExtra("following", following);
        return intent;
    }

    private boolean navigateToHomeIfRoot() {
        if (!isTaskRoot()) {
            return false;
        }
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        upIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(upIntent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
        return true;
    }
}
