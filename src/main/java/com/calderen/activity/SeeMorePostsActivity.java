/*
 * Hosts one of several list or feed screens in a single fragment container, chosen by the integer
 * "view_type" extra that each static launcher writes into its Intent. Launchers pack the screen's
 * inputs as extras, and onCreate reads them back under the same keys to build the matching
 * fragment on first creation only. The same viewType also decides the analytics source reported by
 * getStatSource and whether the window gets a grey background. Launching from an Activity adds a
 * slide-in animation, and the back and up handlers play the mirrored slide-out on exit.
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.calderen.R;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.Transaction;
import com.calderen.fragment.BaseFragment;
import com.calderen.fragment.FeedFragment;
import com.calderen.fragment.FollowUserListFragment;
import com.calderen.fragment.PostLikeListFragment;
import com.calderen.fragment.TrendingFragment;
import com.calderen.fragment.TransactionListFragment;
import com.calderen.fragment.community.MyCommunitiesFragment;

import java.util.ArrayList;

public class SeeMorePostsActivity extends AppUpdateActivity {

    /**
     * Screen selectors stored under the "view_type" extra. Each launcher writes one of them, and
     * both onCreate and getStatSource switch on the same set, so a new screen needs a case in
     * each.
     */
    private static final int TYPE_ITEM_LIKE_LIST = 1;
    private static final int VIEW_TYPE_FOLLOWING_LIST = 2;
    private static final int VIEW_TYPE_FOLLOWERS_LIST = 3;
    private static final int TYPE_TRANSACTION_LIST = 4;
    private static final int TYPE_SEARCHED_FEED = 5;
    private static final int TYPE_PLAIN = 6;
    private static final int TYPE_TRENDING = 7;

    /**
     * Read once in onCreate and kept for getStatSource. If the extra is missing it falls back to
     * TYPE_ITEM_LIKE_LIST.
     */
    private int viewType;

    /**
     * Builds a searched-feed Intent without starting it. The title argument is stored under
     * "feed_id" and later becomes the first argument to FeedFragment.newInstance.
     */
    public static Intent newIntent(Context context, String title) {
        Intent intent = new Intent(context, SeeMorePostsActivity.class);
        intent.putExtra("view_type", TYPE_SEARCHED_FEED);
        intent.putExtra("feed_id", title);
        return intent;
    }

    /**
     * feedName goes under "title" and becomes FeedFragment's second argument. A non-Activity
     * context starts the screen without the custom slide animation.
     */
    public static void start(Context context, String title, String feedName) {
        Intent intent = newIntent(context, title);
        intent.putExtra("title", feedName);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ContextCompat.startActivity(activity, intent, ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * The title argument is stored under "cursor" and handed to TransactionListFragment. Only an
     * Activity context gets the result back under code; any other context just starts the screen.
     */
    public static void start(Context context, ArrayList<Transaction> transactions, String title, int code) {
        Intent intent = new Intent(context, SeeMorePostsActivity.class);
        intent.putExtra("transactions", transactions);
        intent.putExtra("cursor", title);
        intent.putExtra("view_type", TYPE_TRANSACTION_LIST);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ActivityCompat.startActivityForResult(activity, intent, code, ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    public static void startWithItem(Context context, Item item) {
        Intent intent = new Intent(context, SeeMorePostsActivity.class);
        // The cast makes putExtra pick its Parcelable overload, which onCreate's
        // getParcelableExtra("item") relies on.
        intent.putExtra("item", (Parcelable) item);
        intent.putExtra("view_type", TYPE_ITEM_LIKE_LIST);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ContextCompat.startActivity(activity, intent, ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Following and followers launchers differ only in the view_type value. onCreate maps both to
     * FollowUserListFragment and passes whether the type was the following list.
     */
    public static void openFollowingList(Context context, Person person, boolean isCurrentUser, int code) {
        Intent intent = new Intent(context, SeeMorePostsActivity.class);
        intent.putExtra("view_type", VIEW_TYPE_FOLLOWING_LIST);
        intent.putExtra("user", (Parcelable) person);
        intent.putExtra("current_user", isCurrentUser);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ActivityCompat.startActivityForResult(activity, intent, code, ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    public static void openFollowersList(Context context, Person person, boolean isCurrentUser, int code) {
        Intent intent = new Intent(context, SeeMorePostsActivity.class);
        intent.putExtra("view_type", VIEW_TYPE_FOLLOWERS_LIST);
        intent.putExtra("user", (Parcelable) person);
        intent.putExtra("current_user", isCurrentUser);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ActivityCompat.startActivityForResult(activity, intent, code, ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Opens the communities screen. TYPE_PLAIN is also the only type that gets the grey window
     * background in onCreate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SeeMorePostsActivity.class);
        intent.putExtra("view_type", TYPE_PLAIN);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ContextCompat.startActivity(activity, intent, ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    public static void openTrendingFeed(Context context) {
        Intent intent = new Intent(context, SeeMorePostsActivity.class);
        intent.putExtra("view_type", TYPE_TRENDING);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ContextCompat.startActivity(activity, intent, ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Maps the current viewType to an analytics source. TYPE_PLAIN and any unknown value fall
     * through the switch and return null, so callers must accept a null source.
     */
    public StatSource getStatSource() {
        switch (viewType) {
            case TYPE_ITEM_LIKE_LIST:
                return StatSource.SCREEN_POST_LIKES;
            case VIEW_TYPE_FOLLOWING_LIST:
                return StatSource.SCREEN_FOLLOWING_LIST;
            case VIEW_TYPE_FOLLOWERS_LIST:
                return StatSource.SCREEN_FOLLOWERS_LIST;
            case TYPE_TRANSACTION_LIST:
                return StatSource.FEED_TRANSACTIONS;
            case TYPE_SEARCHED_FEED:
                return StatSource.FEED_SAVED_SEARCH_RESULTS;
            case TYPE_TRENDING:
                return StatSource.FEED_TRENDING;
        }

        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // forward the result to the hosted fragment
        super.onActivityResult(requestCode, resultCode, data);
        ((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container)).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Fragments pushed onto the back stack are popped one at a time first. Only when the stack
        // is empty does the activity itself close with the slide-out animation.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment);
        Intent intent = getIntent();
        // Read before the background and fragment choices below, because both depend on it.
        viewType = intent.getIntExtra("view_type", TYPE_ITEM_LIKE_LIST);
        if (viewType == TYPE_PLAIN) {
            getWindow().setBackgroundDrawableResource(R.color.grey_light);
        }
        // Fragments are created only on first launch. After recreation the fragment manager
        // restores the existing one, and building it again would stack a duplicate.
        if (savedInstanceState == null) {
            BaseFragment fragment;
            switch (viewType) {
                case TYPE_ITEM_LIKE_LIST:
                    fragment = PostLikeListFragment.newInstance((Item) intent.getParcelableExtra("item"));
                    break;
                case VIEW_TYPE_FOLLOWING_LIST:
                case VIEW_TYPE_FOLLOWERS_LIST:
                    // The final boolean is true for VIEW_TYPE_FOLLOWING_LIST and false for
                    // VIEW_TYPE_FOLLOWERS_LIST. For example, openFollowersList (type 3) passes
                    // false.
                    fragment = FollowUserListFragment.newInstance((Person) intent.getParcelableExtra("user"), intent.getBooleanExtra("current_user", false), viewType == VIEW_TYPE_FOLLOWING_LIST);
                    break;
                case TYPE_TRANSACTION_LIST:
                    fragment = TransactionListFragment.newInstance(intent.getParcelableArrayListExtra("transactions"), intent.getStringExtra("cursor"));
                    break;
                case TYPE_PLAIN:
                    fragment = MyCommunitiesFragment.Companion.newInstance();
                    break;
                case TYPE_SEARCHED_FEED:
                    fragment = FeedFragment.newInstance(intent.getStringExtra("feed_id"), intent.getStringExtra("title"));
                    break;
                case TYPE_TRENDING:
                    fragment = TrendingFragment.Companion.newInstance();
                    break;
                default:
                    fragment = null;
                    break;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            // commitNow adds the fragment synchronously, so findFragmentById in onActivityResult
            // can see it as soon as onCreate returns.
            transaction.commitNow();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up button always finishes this activity, even if fragments are on the back stack,
        // unlike onBackPressed, which pops them first.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
