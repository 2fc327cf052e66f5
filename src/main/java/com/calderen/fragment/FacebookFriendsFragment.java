/*
 * Shows a paged, searchable list of the user's Facebook friends. Each page comes from
 * BunzApi.listFbFriends using a cursor. One shared callback either replaces the list (first load,
 * or pull-to-refresh, which resets the cursor) or appends to it when the scroll listener has set
 * isLoadingMore. The count reported by the server limits further paging. A result from the profile
 * screen with request code 1000 updates the following flag of the matching friend, and search text
 * goes to the adapter's filter.
 */
package com.calderen.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calderen.R;
import com.calderen.activity.ProfileActivity;
import com.calderen.adapter.BaseRecyclerAdapter;
import com.calderen.adapter.PersonSearchAdapter;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.core.api.main.response.UserMatchResponse;
import com.calderen.util.ErrorHandler;
import com.calderen.util.SessionManager;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that lists the current user's Facebook friends, with search and paging.
 */
public class FacebookFriendsFragment extends ListBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener{

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.lyt_swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.lst_fb_friends)
    RecyclerView mRecyclerView;

    @BindView(R.id.loading_view)
    View mLoadingView;

    @BindView(R.id.empty_view)
    View mEmptyView;

    private PersonSearchAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared on a fresh load and extended when a page
     * is appended, and the same instance is resubmitted each time.
     */
    private ArrayList<Person> friends;
    /**
     * Paging token from the last successful response; null asks for the first page.
     */
    private String cursor;

    private SearchView searchView;

    /**
     * Set by the scroll listener before asking for the next page so showFriends appends instead of
     * replacing; it is cleared again after each response or failure.
     */
    private boolean isLoadingMore;
    /**
     * Stays 0 until a response reports a count above -1, so no paging happens before then.
     */
    private int totalCount;

    /**
     * Keeps the call in the inherited pendingCall field and enqueues it; the current cursor
     * decides which page is fetched.
     */
    private void loadFriends() {
        pendingCall = BunzApi.listFbFriends(cursor);
        pendingCall.enqueue(callback);
    }

    public static FacebookFriendsFragment newInstance() {
        return new FacebookFriendsFragment();
    }

    /**
     * Runs only while the fragment is attached and posts its work to the UI thread.
     */
    private void showFriends(final ArrayList<Person> people) {
        if (isAdded() && getActivity() != null) {
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.setVisibility(View.GONE);
                    // Reattaches the adapter if the recycler has lost it.
                    if (mRecyclerView != null && mRecyclerView.getAdapter() == null) {
                        mRecyclerView.setAdapter(adapter);
                    }

                    // On a fresh load the empty view follows whether this page is empty and old
                    // items are dropped; when loading more, the page is appended and the empty
                    // view is left as it was.
                    if (!isLoadingMore) {
                        mEmptyView.setVisibility(people.isEmpty() ? View.VISIBLE : View.GONE);

                        friends.clear();
                    }

                    friends.addAll(people);
                    adapter.submitList(friends);
                    isLoadingMore = false;
                }
            });
        }
    }

    private final Callback<UserMatchResponse> callback = new Callback<UserMatchResponse>() {
        @Override
        public void onFailure(Call<UserMatchResponse> call, Throwable t) {
            // A detached fragment has no activity to show the toast with.
            if (!isAdded()) {
                return;
            }
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            isLoadingMore = false;

            // Cancelled calls end silently; only other failures show the general error toast.
            if (!call.isCanceled()) {
                Toast.makeText(requireActivity(), R.string.error_api_general, Toast.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        public void onResponse(Call<UserMatchResponse> call, Response<UserMatchResponse> response) {
            UserMatchResponse resp = response.body();

            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            // A missing or unsuccessful body ends a load-more here so scrolling can retry; on
            // success showFriends clears the flag instead.
            if (resp == null || !resp.isSuccess()) {
                isLoadingMore = false;
            }

            if (resp != null) {
                if (resp.isSuccess()) {
                    ArrayList<Person> fbFriends = resp.getUsers();
                    showFriends(fbFriends);
                    // A count of -1 means none was reported, so the previous total and the stored
                    // session count are kept.
                    if (resp.getCount() > -1) {
                        totalCount = resp.getCount();
                        SessionManager.setFbContactCount(requireActivity(), totalCount);
                    }
                    // Saving the cursor after showing the page lets the next scroll request
                    // continue from this point.
                    cursor = resp.getCursor();
                } else {
                    ErrorHandler.handleWithLogging(requireActivity(), resp, getClass().getSimpleName());
                }
            }
        }
    };

    @Override
    public void onRefresh() {
        // A null cursor makes the next response a first page, and since isLoadingMore is not set,
        // showFriends replaces the list.
        cursor = null;
        loadFriends();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code used when opening a profile from this list; the following extra
        // defaults to true if absent, and only the first friend with a matching id is updated.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            String userId = data.getStringExtra("user_id");
            boolean isFollowing = data.getBooleanExtra("following", true);

            for (int i = 0; i < friends.size(); i++) {
                Person person = friends.get(i);
                if (person.getId().equals(userId)) {
                    person.setFollowing(isFollowing);
                    friends.set(i, person);
                    adapter.submitList(friends);
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the screen view once per fragment creation.
        Stats.onFindFacebookFriendsView();

        // Created here rather than with the view, so the list is kept when only the view is
        // rebuilt.
        friends = new ArrayList<>();
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_generic, menu);
        MenuItem menuItem = menu.findItem(R.id.search);

        searchView = (SearchView) menuItem.getActionView();
        // The display width becomes the maximum width so the expanded search field can span the
        // whole toolbar.
        Point point = new Point();
        requireActivity().getWindowManager().getDefaultDisplay().getSize(point);
        searchView.setMaxWidth(point.x);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(true);
        // Adds the no-fullscreen flag on top of the search action so the keyboard does not switch
        // to a full-screen editor.
        searchView.setImeOptions(searchView.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_facebook_friends, container, false);
        viewUnbinder = ButterKnife.bind(this, view);

        ((AppCompatActivity)requireActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity)requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adapter = new PersonSearchAdapter(requireActivity());
        // A debounced click opens the profile of the friend at that position, cast to
        // SimplePerson, with the request code that onActivityResult checks.
        adapter.setThrottledClickListener(new BaseRecyclerAdapter.DebouncedClickListener() {
            @Override
            public void onClick(View v, int position) {
                Stats.setSource(StatSource.SCREEN_FIND_FB_FRIENDS);
                ProfileActivity.startForResult(requireActivity(), (SimplePerson) friends.get(position),
                        1000);
            }
        });

        // Setup the swipe layout
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_accent, R.color.color_primary_dark);

        // Setup the recycler view
        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
        Drawable divider = AppCompatResources.getDrawable(requireActivity(), R.drawable.list_divider_full_bleed);
        itemDecoration.setDrawable(divider);
        mRecyclerView.addItemDecoration(itemDecoration);

        // Load the next page when the list is scrolled down near its end
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem, itemCount;
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Paging only runs while fewer friends are loaded than the reported total.
                if (adapter != null && friends.size() < totalCount) {
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    itemCount = layoutManager.getItemCount();

                    // The last five items count as the end: with 20 items, a last visible position
                    // of 15 or more triggers a load, since 15 >= 20 - 5.
                    boolean endHasBeenReached = lastVisibleItem  >= itemCount - 5;
                    // dy > 0 limits this to downward scrolls, and isLoadingMore keeps a second
                    // request from starting while one is pending.
                    if (endHasBeenReached && !isLoadingMore && dy > 0) {
                        isLoadingMore = true;
                        loadFriends();
                    }
                }
            }
        });

        // Fetches a page with whatever cursor the field holds; it is null on a new instance, so
        // the first page is fetched.
        loadFriends();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes the paging listener along with the view so scrolling can no longer start
        // requests for it.
        mRecyclerView.clearOnScrollListeners();
        super.onDestroyView();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering is delegated to the adapter; returning false leaves the SearchView's default
        // handling in place.
        adapter.getFilter().filter(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing, since typing has already filtered the list.
        return false;
    }
}
