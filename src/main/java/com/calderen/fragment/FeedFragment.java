/*
 * Shows a paged grid of posts for one feed, whose id and optional title come from the fragment
 * arguments. Every request goes through loadFeed, which cancels any pending call and enqueues
 * BunzApi.getFeed with the current cursor and a page size of 20. feedCallback is the single
 * callback for all of these requests: it stores the next cursor and the has-more flag, passes the
 * items to postItems, and fills in the toolbar title if none was given. loadItems clears the
 * cursor to start again from the first page, while the scroll listener asks for the next page near
 * the end of the list. The keepItems flag prevents those scroll loads from overlapping.
 */
package com.calderen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.calderen.R;
import com.calderen.activity.PostViewActivity;
import com.calderen.adapter.BaseRecyclerAdapter;
import com.calderen.adapter.PostGridAdapter;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.api.main.response.FeedResponse;
import com.calderen.model.BaseCallback;
import com.calderen.view.decoration.GridItemSpacingDecoration;

import retrofit2.Call;
import retrofit2.Response;

public class FeedFragment extends PostListFragment {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Read from the "id" argument or from saved state, and sent with every getFeed call.
     */
    private String feedId;
    private String feedType;
    /**
     * A null title means none was passed in, so the first successful response supplies it.
     */
    private String feedTitle;

    /**
     * One callback instance serves the first load, every refresh and every scroll-triggered page.
     */
    private final BaseCallback<FeedResponse> feedCallback = new BaseCallback<FeedResponse>() {

        @Override
        protected void onError(BaseResponse body) {
            super.onError(body);
            // Clearing keepItems after an error lets a later scroll request the page again.
            keepItems = false;
        }

        @Override
        public void onFailure(Call<FeedResponse> call, Throwable t) {
            // The callback can arrive after the fragment is detached, so views are touched only
            // while it is added.
            if (isAdded()) {
                if (mSwipeRefreshLayout != null)
                    mSwipeRefreshLayout.setRefreshing(false);
               keepItems = false;
            }
        }

        @Override
        public void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {
            super.onResponse(call, response);
            if (mSwipeRefreshLayout != null)
                mSwipeRefreshLayout.setRefreshing(false);

            // A cancelled fragment drops the response, but keepItems is still reset so scrolling
            // can trigger loads again.
            if (shouldCancel) {
                keepItems = false;
                return;
            }
            FeedResponse body = response.body();

            if (body != null && body.isSuccess()) {
                // isMore decides whether the scroll listener may load more, and the cursor makes
                // the next loadFeed continue after this page.
                shouldLoad = body.isMore();
                cursor = body.getCursor();
                feedType = body.getFeed().getFeedType();
                postItems(body.getItems());
                // A title from the arguments or saved state takes priority, so the response title
                // is applied only once and only when none was given.
                if (feedTitle == null) {
                    feedTitle = body.getFeed().getTitle();
                    mToolbar.setTitle(feedTitle);
                }
            }
        }
    };

    @Override
    protected PostGridAdapter createAdapter() {
        // The adapter is built on the same items list, so a clicked position indexes items
        // directly.
        PostGridAdapter adapter = new PostGridAdapter(items, Glide.with(this));
        adapter.setThrottledClickListener(new BaseRecyclerAdapter.DebouncedClickListener() {
            @Override
            public void onClick(View view, int pos) {
                if (!shouldHandleClick())
                    return;
                Stats.setSource(StatSource.FEED_SAVED_SEARCH_RESULTS);
                Item item = items.get(pos);
                // imgView stays null unless the post's first image is valid; for example, a post
                // whose first image is invalid launches with null, just like a post with no
                // images.
                ImageView imgView = null;
                if (item.getImages().isEmpty()) {
                    PostViewActivity.launch(requireActivity(), item, pos, imgView);
                } else {
                    if (item.getImages().get(0).isValid())
                        imgView = view.findViewById(R.id.img_post);
                    PostViewActivity.launch(requireActivity(), item, pos, imgView);
                }
            }
        });

        return adapter;
    }

    @Override
    public void loadItems() {
        // A null cursor requests the first page again instead of continuing from the last one.
        cursor = null;
        Stats.onFeedRefresh(StatSource.FEED_SAVED_SEARCH_RESULTS);
        loadFeed(20);
    }

    private void loadFeed(int limit) {
        // Only the newest request is left active, so an older page cannot reach feedCallback after
        // a newer request has started.
        if (pendingCall != null && !pendingCall.isCanceled()) {
            pendingCall.cancel();
        }
        pendingCall = BunzApi.getFeed(feedId, cursor, limit);
        pendingCall.enqueue(feedCallback);
    }

    /**
     * Stores the id and title under "id" and "title", the keys onCreate reads back; the title may
     * be null.
     */
    public static FeedFragment newInstance(String feedId, String feedTitle) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putString("id", feedId);
        args.putString("title", feedTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupLayoutManager() {
        super.setupLayoutManager();
        mRecyclerView.addItemDecoration(new GridItemSpacingDecoration(requireActivity(), R.dimen.grid_padding));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int itemCount, position;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Once the server reports no more pages, shouldLoad stays false and scrolling
                // loads nothing.
                if (adapter != null && layoutManager != null && shouldLoad) {
                    layoutManager.findFirstVisibleItemPosition();
                    position = layoutManager.findLastVisibleItemPosition();
                    itemCount = items.size();
                    // With 40 items, a last visible position of 35 gives 35 >= 35 and triggers a
                    // load, while 34 does not.
                    boolean loadMore = position >= itemCount - 5;
                    // keepItems blocks repeat triggers while a page is in flight, and dy > 0
                    // limits loads to downward scrolls.
                    if (loadMore && !keepItems && dy > 0) {
                        keepItems = true;
                        loadFeed(20);
                        Stats.onFeedScroll(StatSource.FEED_SAVED_SEARCH_RESULTS);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Stats.onFeedView(StatSource.FEED_SAVED_SEARCH_RESULTS);

        // requireArguments throws if the fragment was not created through newInstance.
        Bundle args = requireArguments();
        feedId = args.getString("id");
        feedTitle = args.getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = createView(R.layout.fragment_feed, inflater, container, savedInstanceState);

        ((AppCompatActivity) requireActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation, the saved values override the arguments read in onCreate.
        if (savedInstanceState != null) {
            feedId = savedInstanceState.getString("id");
            feedTitle = savedInstanceState.getString("title");
        }

        // Without a title, the toolbar shows this placeholder until the response fills it in.
        if (feedTitle == null)
            mToolbar.setTitle("Saved: ");
        else
            mToolbar.setTitle(feedTitle);

        // The first load runs only when there is nothing to show, so a view recreated with items
        // already present does not reload.
        if (items.isEmpty())
            loadFeed(20);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        // A refresh on resume happens only when findFirstCompletelyVisibleItemPosition() is
        // 0 to 2. -1 is excluded.
        boolean needsRefresh = firstVisiblePosition > -1 && firstVisiblePosition < 3;
        // An empty list is left to the load started in onCreateView, so the resume refresh applies
        // only to content already shown.
        if (needsRefresh && !items.isEmpty())
            loadItems();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("id", feedId);
        savedInstanceState.putString("title", feedTitle);
    }
}
