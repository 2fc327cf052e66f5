/*
 * Shows the follow-notification activities in a grid and lets a tap open the related post.
 * loadActivities cancels any pending call and enqueues getFollowNotifications with a change-date
 * cursor and a limit. activitiesCallback records the total count and hands the activities to
 * showActivities, which builds the adapter the first time and afterwards replaces or appends
 * depending on loadingMore. The scroll listener pages forward from the last loaded activity's
 * changed date, while pull-to-refresh, scrollToTop and onResume reload from a null date. Across
 * recreation, the list is written to a file and its name and the count are kept in the Bundle.
 */
package com.calderen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calderen.R;
import com.calderen.activity.PostViewActivity;
import com.calderen.adapter.ActivityPreloadAdapter;
import com.calderen.adapter.BaseRecyclerAdapter;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.Activity;
import com.calderen.core.api.main.model.FollowActivity;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.response.ActivitiesResponse;
import com.calderen.core.util.SystemUtils;
import com.calderen.model.BaseCallback;
import com.calderen.util.SessionManager;
import com.calderen.util.interfaces.ScrollableFragment;
import com.calderen.view.BunzRecyclerView;
import com.calderen.view.decoration.GridItemSpacingDecoration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class FollowNotificationsFragment extends ApiFragment implements SwipeRefreshLayout.OnRefreshListener, ScrollableFragment {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.lyt_swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.lst_activities)
    BunzRecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.loading_view)
    View mLoadingView;

    /**
     * Created in onCreateView; onResume and scrollToTop call it directly and so depend on the view
     * having been created.
     */
    private GridLayoutManager layoutManager;
    /**
     * Stays null until the first data arrives; showActivities uses that state to decide whether to
     * build the adapter, and reloadActivities to choose a fixed page size of 20.
     */
    private ActivityPreloadAdapter adapter;

    /**
     * True while a scroll-triggered page is pending; it blocks further scroll loads and makes
     * showActivities append instead of replace.
     */
    private boolean loadingMore;
    /**
     * The total number of activities reported by the server; it limits paging and sets the size of
     * a reload.
     */
    private int resultCount;
    /**
     * The same list the adapter displays, changed in place, so the adapter must be notified after
     * every change.
     */
    private ArrayList<Activity> activities;

    private final BaseCallback<ActivitiesResponse> activitiesCallback = new BaseCallback<ActivitiesResponse>() {

        @Override
        public void onFailure(Call<ActivitiesResponse> call, Throwable t) {
            super.onFailure(call, t);
            // Resetting loadingMore after a failure lets a later scroll retry that page.
            loadingMore = false;
            if (isAdded()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onResponse(Call<ActivitiesResponse> call, Response<ActivitiesResponse> response) {
            super.onResponse(call, response);
            if (isAdded() && !shouldCancel) {
                if (mSwipeRefreshLayout != null)
                    mSwipeRefreshLayout.setRefreshing(false);
                mLoadingView.setVisibility(View.GONE);
                ActivitiesResponse body = response.body();
                if (body != null && body.isSuccess()) {
                    // A count of -1 or below leaves the previous resultCount unchanged.
                    if (body.getCount() > -1)
                        resultCount = body.getCount();
                    showActivities(body.getActivities());
                } else {
                    // An unsuccessful body ends the pending page so that scrolling can request it
                    // again.
                    loadingMore = false;
                }
            }
        }
    };

    private void loadActivities(int limit, String changeDate) {
        if (pendingCall != null && !pendingCall.isCanceled()) {
            pendingCall.cancel();
        }

        // A null changeDate asks for the first page; the scroll listener instead passes the
        // changed date of the last loaded activity.
        pendingCall = BunzApi.getFollowNotifications(changeDate, limit);
        pendingCall.enqueue(activitiesCallback);
    }

    public static FollowNotificationsFragment newInstance() {
        return new FollowNotificationsFragment();
    }

    private void showActivities(ArrayList<Activity> newActivities) {
        if (getActivity() != null && isAdded()) {
            // All list and adapter changes run on the UI thread.
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter == null) {
                        // On restore, activities has already been read from the file and is
                        // reused; otherwise the first response becomes the backing list.
                        if (activities == null)
                            activities = newActivities;
                        adapter = new ActivityPreloadAdapter(activities, Glide.with(FollowNotificationsFragment.this));
                        adapter.setThrottledClickListener(new BaseRecyclerAdapter.DebouncedClickListener() {
                            @Override
                            public void onClick(View view, int position) {
                                if (!shouldHandleClick())
                                    return;
                                Stats.setSource(StatSource.FEED_FOLLOWING);
                                // The cast requires every entry in activities to be a
                                // FollowActivity; any other subtype throws ClassCastException
                                // here.
                                FollowActivity a = (FollowActivity) activities.get(position);
                                Item item = a.getItem();
                                // The post is given the followed user as its owner before it is
                                // launched.
                                item.setOwner(a.getFollowingUser());
                                // The image view is passed only when getSpanCount() is above 1
                                // and the post has images. Otherwise null is passed.
                                if (layoutManager.getSpanCount() > 1) {
                                    if (item.getImages().isEmpty())
                                        PostViewActivity.launch(requireActivity(), item, position, null);
                                    else
                                        PostViewActivity.launch(requireActivity(), item, position, view.findViewById(R.id.img_post));
                                } else {
                                    PostViewActivity.launch(requireActivity(), item, position, null);
                                }

                            }
                        });
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        // A refresh or reload drops the old entries so the response replaces them,
                        // while a scroll-triggered page is appended.
                        if (!loadingMore)
                            activities.clear();
                        activities.addAll(newActivities);
                        adapter.notifyDataSetChanged();
                    }
                    loadingMore = false;
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        Stats.onFeedRefresh(StatSource.FEED_FOLLOWING);
        loadActivities(20, null);
    }

    /**
     * Reloads enough to cover what the server reported, capped at 100; for example, 57 gives 57,
     * 300 gives 100 and 5 gives 20, and the size is always 20 before the adapter exists.
     */
    public void reloadActivities() {
        int pageSize = 20;
        if (adapter != null)
            pageSize = Math.max(pageSize, Math.min(100, resultCount));
        loadActivities(pageSize, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh creation is reported as a view, so recreation does not count twice.
        if (savedInstanceState == null)
            Stats.onFeedView(StatSource.FEED_FOLLOWING);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_follow_notifications, container, false);
        viewUnbinder = ButterKnife.bind(this, v);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final int spanCount = getResources().getInteger(R.integer.profile_grid_span);
        layoutManager = new GridLayoutManager(requireActivity(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // every view type except 1001 takes the full row
                if (adapter.getItemViewType(position) != 1001)
                    return spanCount;
                // A view type of 1001 takes a single grid cell.
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridItemSpacingDecoration(requireActivity(), R.dimen.grid_padding));
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int position, itemCount;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                itemCount = adapter.getItemCount();
                position = layoutManager.findLastVisibleItemPosition();
                // Paging starts only when the server reports at least 20 results and the list does
                // not yet hold all of them.
                if (adapter != null && resultCount >= 20)
                {
                    boolean needsLoad = activities == null || activities.size() != resultCount;
                    // For example, with 40 items, a resultCount of 57 and a last visible position
                    // of 31, 31 >= 30 triggers a load of 20.
                    needsLoad &= position >= itemCount - 10;
                    if (needsLoad) {
                        if (!loadingMore && dy > 0) {
                            loadingMore = true;
                            // The index itemCount - 1 relies on the adapter's item count matching
                            // the size of activities.
                            loadActivities(20, activities.get(itemCount - 1).getChangedDate());
                            Stats.onFeedScroll(StatSource.FEED_FOLLOWING);
                        }
                    }
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_accent, R.color.color_primary_dark);

        if (savedInstanceState == null) {
            // Opening the screen fresh marks the notifications as seen on the server and stores an
            // unread count of 0.
            BunzApi.markFollowNotificationsAsSeen();
            SessionManager.saveFollowNotifUnreadCountToPreferences(requireActivity(), 0);
        } else {
            resultCount = savedInstanceState.getInt("result_count");
            String fileName = savedInstanceState.getString("activities_dir", null);
            if (fileName != null) {
                // Restores the list saved by onSaveInstanceState, hides the loader and shows the
                // list without a network call.
                ArrayList<Activity> activities = (ArrayList<Activity>) SystemUtils.retrieveArrayListFromFile(requireActivity(), fileName);
                if (activities != null) {
                    mLoadingView.setVisibility(View.GONE);
                    this.activities = activities;
                    showActivities(this.activities);
                    // The file is deleted once it has been read, so each saved copy is used only
                    // once.
                    requireActivity().deleteFile(fileName);
                }
            }
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        mRecyclerView.clearOnScrollListeners();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list reports -1, which is below 5, so it also triggers a reload.
        if (layoutManager.findFirstVisibleItemPosition() < 5) {
            reloadActivities();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (activities != null) {
            // The file name is stored only if the write succeeds; otherwise the restored view
            // shows no list until the onResume reload.
            if (SystemUtils.writeArrayListToFile(requireActivity(), "follow_activities", activities))
                savedInstanceState.putString("activities_dir", "follow_activities");
        }
        savedInstanceState.putInt("result_count", resultCount);
    }

    @Override
    public void scrollToTop() {
        if (isAdded() && getActivity() != null) {
            // Nothing happens when findLastCompletelyVisibleItemPosition() equals resultCount - 1.
            // Otherwise the list goes to position 0 and the first page is reloaded.
            if (layoutManager.findLastCompletelyVisibleItemPosition() == (resultCount - 1)) {
                return;
            } else {
                // A list already near the top jumps straight to position 0, while a longer
                // distance scrolls there smoothly.
                if (layoutManager.findLastVisibleItemPosition() < 2) {
                    layoutManager.scrollToPosition(0);
                } else {
                    mRecyclerView.smoothScrollToPosition(0);
                }
                // Reloading the first page follows every scroll to the top, unless the early
                // return above applied.
                onRefresh();
            }
        }
    }

}
