/*
 * Shows the signed-in user's notification feed of follows, marketing intents, messages and likes
 * in a paged list, with pull-to-refresh and an adaptive banner ad under it. loadActivities cancels
 * any request still held in pendingCall and enqueues a new one, and its result goes through
 * activitiesCallback into showActivities. showActivities either replaces the shared activities
 * list or appends to it, depending on loadingMore. The scroll listener sets loadingMore and asks
 * for the next 20 items, using the last item's changed date as the cursor. Refresh, resume and
 * unhiding reload from the top, and the list and resultCount survive recreation through a private
 * file and the saved-state bundle.
 */
package com.calderen.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calderen.R;
import com.calderen.activity.CommentListActivity;
import com.calderen.activity.PostViewActivity;
import com.calderen.activity.ProfileActivity;
import com.calderen.adapter.ActivityAdapter;
import com.calderen.adapter.BaseRecyclerAdapter;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.Activity;
import com.calderen.core.api.main.model.IntentActivity;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.LikeActivity;
import com.calderen.core.api.main.model.MessageActivity;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.UserFollowActivity;
import com.calderen.core.api.main.response.ActivitiesResponse;
import com.calderen.core.util.SystemUtils;
import com.calderen.model.BaseCallback;
import com.calderen.util.DeeplinkUtils;
import com.calderen.util.SessionManager;
import com.calderen.util.interfaces.ScrollableFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class NotificationListFragment extends ListBaseFragment implements SwipeRefreshLayout.OnRefreshListener, ScrollableFragment {
    private ActivityAdapter adapter;

    /**
     * Host activity that opens the following screen; set in onAttach only when the host implements
     * FollowingActionListener, and cleared in onDetach.
     */
    private FollowingActionListener listener;

    /**
     * Backing list given to the adapter; null until the first result arrives, after which the same
     * instance is cleared and refilled, or appended to.
     */
    private ArrayList<Activity> activities;

    /**
     * Changed date of the first activity last shown; when a new result changes it, showActivities
     * scrolls back to the top.
     */
    private String lastChangedDate;

    private LinearLayoutManager layoutManager;

    /**
     * True while a next-page request from the scroll listener is in flight; makes showActivities
     * append instead of replace and blocks further page requests until it is cleared.
     */
    private boolean loadingMore;

    /**
     * Total count reported by the server; paging stops once activities reaches it, and
     * loadFirstPage uses it to size the reload.
     */
    private int resultCount;

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.lyt_swipe_refresh) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.lst_activities) RecyclerView mRecyclerView;
    @BindView(R.id.empty_view) View mEmptyView;
    @BindView(R.id.loading_view) View mLoadingView;
    @BindView(R.id.fl_adaptive_ad_container) FrameLayout mAdaptiveAdContainer;

    private ImageView badgeView;

    /**
     * Read once in onCreate and set as the owner of a liked item before that post is opened.
     */
    private Person currentUser;

    private AdView adView;

    public interface FollowingActionListener {
        void onShowFollowing();
    }

    /**
     * One callback serves every request from loadActivities, so refresh and paging responses go
     * through the same handler.
     */
    private final BaseCallback<ActivitiesResponse> activitiesCallback = new BaseCallback<ActivitiesResponse>() {
        @Override
        public void onFailure(Call<ActivitiesResponse> call, Throwable t) {
            super.onFailure(call, t);
            // Views are touched only while attached; clearing loadingMore lets the scroll listener
            // try the page again.
            if (isAdded()) {
                mSwipeRefreshLayout.setRefreshing(false);
                mLoadingView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                loadingMore = false;
            }
        }

        @Override
        public void onResponse(Call<ActivitiesResponse> call, Response<ActivitiesResponse> response) {
            super.onResponse(call, response);
            mSwipeRefreshLayout.setRefreshing(false);
            mLoadingView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            // The spinner and loading view are reset before this check, so a cancelled result
            // still ends the loading state.
            if (shouldCancel) return;

            ActivitiesResponse activitiesResponse = response.body();
            if (activitiesResponse != null && activitiesResponse.isSuccess()) {
                // A negative count keeps the previous total, e.g. -1 leaves a resultCount of 45 in
                // place, while 0 or more replaces it.
                if (activitiesResponse.getCount() > -1)
                    resultCount = activitiesResponse.getCount();

                showActivities(activitiesResponse.getActivities());
            } else {
                // On an unsuccessful body the list stays as it is and paging is re-enabled.
                loadingMore = false;
            }
        }
    };

    /**
     * Only one request is kept in pendingCall: a pending one is cancelled before it is replaced,
     * so a refresh takes over from an unfinished page load. A null previousDate asks for the
     * newest items; otherwise that date is passed to getNotifications as the paging cursor with
     * the given size.
     */
    private void loadActivities(final int size, final String previousDate) {
        if (pendingCall != null && !pendingCall.isCanceled())
            pendingCall.cancel();
        pendingCall = BunzApi.getNotifications(previousDate, size);
        pendingCall.enqueue(activitiesCallback);
    }

    /**
     * The banner width in dp is the container's pixel width divided by the screen density, e.g.
     * 1080 px at density 2.75 gives 392 dp after truncation. The anchored adaptive banner size for
     * the current orientation is derived from that width.
     */
    private AdSize createAdSize() {
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = mAdaptiveAdContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireContext(), adWidth);
    }

    /**
     * Routes clicks on the menu item's custom action view to the same handling as a normal menu
     * selection.
     */
    private void onActionViewClick(MenuItem item, View actionView) {
        onOptionsItemSelected(item);
    }

    /**
     * Runs through post() from onCreateView so the container has been laid out before createAdSize
     * reads its width. Any earlier child is removed first, and the list gets bottom padding equal
     * to the banner height so its last rows can scroll out from behind the ad.
     */
    private void setupAdView() {
        adView = new AdView(requireContext());
        adView.setAdUnitId(getString(R.string.admob_sticky_banner_ad_unit));

        mAdaptiveAdContainer.removeAllViews();
        mAdaptiveAdContainer.addView(adView);

        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        mRecyclerView.setPaddingRelative(0, 0, 0, adSize.getHeightInPixels(requireContext()));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public static NotificationListFragment newInstance() {
        return new NotificationListFragment();
    }

    /**
     * The first result becomes the backing list itself; later results clear it first unless
     * loadingMore marks an appended page. The work is posted to the UI thread. After submitting
     * the list, it shows the empty view for an empty list, or tracks the first item's changed date
     * so that a change scrolls back to the top.
     */
    private void showActivities(final ArrayList<Activity> activities) {
        if (getActivity() == null || !isAdded()) return;
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (NotificationListFragment.this.activities == null)
                    NotificationListFragment.this.activities = activities;
                else {
                    if (!loadingMore)
                        NotificationListFragment.this.activities.clear();
                    NotificationListFragment.this.activities.addAll(activities);
                }
                adapter.submitList(NotificationListFragment.this.activities);

                if (NotificationListFragment.this.activities.isEmpty())
                    mEmptyView.setVisibility(View.VISIBLE);
                else {
                    mEmptyView.setVisibility(View.GONE);
                    String previousLastDate = lastChangedDate;
                    lastChangedDate = NotificationListFragment.this.activities.get(0).getChangedDate();
                    if (!TextUtils.equals(previousLastDate, lastChangedDate)) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // The view may have been unbound during the 300 ms delay, which
                                // leaves this field null.
                                if (mRecyclerView != null) {
                                    mRecyclerView.scrollToPosition(0);
                                }
                            }
                        }, 300);
                    }
                }
                // Cleared after each result so the scroll listener can ask for the next page.
                loadingMore = false;
            }
        });
    }

    @Override
    public void onRefresh() {
        Stats.onFeedRefresh(StatSource.FEED_NOTIFICATIONS);
        loadActivities(20, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FollowingActionListener)
            listener = (FollowingActionListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = AuthUserRepo.Companion.getInstance().getCurrentUser(requireActivity());
        // The feed-view stat is recorded only for a fresh creation, not after recreation from
        // saved state.
        if (savedInstanceState == null)
            Stats.onFeedView(StatSource.FEED_NOTIFICATIONS);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.notifications, menu);

        MenuItem item = menu.findItem(R.id.action_show_following);

        // The menu layout must give this item an action view that contains the badge image; its
        // click listener forwards the click to onOptionsItemSelected.
        View view = item.getActionView();
        view.setOnClickListener(v -> onActionViewClick(item, v));

        badgeView = view.findViewById(R.id.img_notifications_badge);

        // The badge starts visible only when the stored unread count of follow notifications is
        // positive.
        int unreadCount = SessionManager.getFollowNotifUnreadCountFromPreferences(requireActivity());
        if (unreadCount > 0)
            badgeView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        viewUnbinder = ButterKnife.bind(this, view);

        // Posted so the ad is sized after the container has a measured width.
        mAdaptiveAdContainer.post(this::setupAdView);

        ((AppCompatActivity) requireActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        layoutManager = new LinearLayoutManager(requireActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // Loads the next page when scrolling down, if the server total is at least 20, not every
        // item is loaded yet, no page is already loading, and the last visible position is within
        // 10 of the end. For example, with 20 items, reaching position 10 requests 20 more, using
        // item 19's changed date.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int itemCount, lastVisible;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                itemCount = adapter.getItemCount();
                lastVisible = layoutManager.findLastVisibleItemPosition();
                if (adapter != null && resultCount >= 20
                        && (activities == null || activities.size() != resultCount)
                        && lastVisible >= itemCount - 10 && !loadingMore && dy > 0) {
                    loadingMore = true;
                    Stats.onFeedScroll(StatSource.FEED_NOTIFICATIONS);
                    loadActivities(20, activities.get(itemCount - 1).getChangedDate());
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_accent, R.color.color_primary_dark);

        adapter = new ActivityAdapter(requireActivity(), Glide.with(this));
        // shouldHandleClick gates each click. A follow opens the follower's profile with a
        // shared-element transition from the row avatar. An intent notification opens its
        // deeplink, and is skipped when it has no intent. A message opens the comment list, and a
        // like opens the post with currentUser as its owner.
        adapter.setThrottledClickListener(new BaseRecyclerAdapter.DebouncedClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (!shouldHandleClick()) return;

                Activity activity = activities.get(position);
                Stats.setSource(StatSource.FEED_NOTIFICATIONS);
                if (activity.getType() == Activity.TYPE_USER_FOLLOW)
                    ProfileActivity.startWithSharedView(requireActivity(),
                            ((UserFollowActivity) activity).getFollower(),
                            view.findViewById(R.id.img_profile));
                else if (activity.getType() == Activity.TYPE_INTENT) {
                    IntentActivity.Intent i = ((IntentActivity) activity).getIntent();
                    if (i == null) return;
                    Stats.onMarketingNotificationView(i.getTitle());
                    DeeplinkUtils.startActivity(requireActivity(), i);
                }
                else if (activity.getType() == Activity.TYPE_MESSAGE) {
                    Item item = ((MessageActivity) activity).getItem();
                    CommentListActivity.openCommentListDirect(requireActivity(), item);
                }
                else if (activity.getType() == Activity.TYPE_LIKE) {
                    Item item = ((LikeActivity) activity).getItem();
                    item.setOwner(currentUser);
                    PostViewActivity.openPost(requireActivity(), item);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        // Restores the list written to a file in onSaveInstanceState and shows it without waiting
        // for the network, then deletes the file; resultCount restores the paging limit.
        if (savedInstanceState != null) {
            String directory = savedInstanceState.getString("activities_dir", null);
            if (directory != null) {
                ArrayList<Activity> activities = (ArrayList<Activity>) SystemUtils.retrieveArrayListFromFile(requireActivity(), directory);
                if (activities != null) {
                    mLoadingView.setVisibility(View.GONE);
                    showActivities(activities);
                    //noinspection ResultOfMethodCallIgnored
                    requireActivity().deleteFile(directory);
                }
            }
            resultCount = savedInstanceState.getInt("result_count");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the ad and the scroll listener before the base class tears down the view.
        if (adView != null)
            adView.destroy();
        mRecyclerView.clearOnScrollListeners();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the first page each time the fragment becomes visible again.
        if (!hidden)
            loadFirstPage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Hands off to the host to show the following screen and hides the badge.
        if (item.getItemId() == R.id.action_show_following) {
            listener.onShowFollowing();
            if (badgeView != null)
                badgeView.setVisibility(View.GONE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
        // Refreshes only when the list is near the top, with the first visible position under 5,
        // so resuming deep in the list keeps the user's place.
        if (layoutManager.findFirstVisibleItemPosition() < 5)
            loadFirstPage();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // The list goes to a private file instead of the bundle, and the file key is stored only
        // when the write succeeded.
        if (SystemUtils.writeArrayListToFile(requireActivity(), "notification_activities", activities))
            state.putString("activities_dir", "notification_activities");
        state.putInt("result_count", resultCount);
    }

    /**
     * Reloads enough items to cover what was seen: resultCount clamped to 20 to 100, e.g. 45 gives
     * 45, 8 gives 20 and 300 gives 100. Before the adapter exists it loads 20.
     */
    public void loadFirstPage() {
        int count = 20;
        if (adapter != null)
            count = Math.max(20, Math.min(100, resultCount));
        loadActivities(count, null);
    }

    /**
     * Scrolls the RecyclerView to the top, refreshing the stream.
     */
    @Override
    public void scrollToTop() {
        if (!isAdded() || getActivity() == null) return;
        // Does nothing when the final known item is fully visible, e.g. resultCount 12 with
        // position 11 fully shown.
        if (layoutManager.findLastCompletelyVisibleItemPosition() == resultCount - 1)
            return;
        // Jumps straight to the top when already near it, with the last visible position under 2;
        // otherwise it animates the scroll.
        if (layoutManager.findLastVisibleItemPosition() < 2)
            layoutManager.scrollToPosition(0);
        else
            mRecyclerView.smoothScrollToPosition(0);
        onRefresh();
    }

    /**
     * Has no effect until onCreateOptionsMenu has created the badge view.
     */
    public void showBadge() {
        if (badgeView == null) return;
        badgeView.setVisibility(View.VISIBLE);
    }

}
