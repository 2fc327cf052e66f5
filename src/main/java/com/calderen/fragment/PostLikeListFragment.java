/*
 * Lists the people who liked a given post, 20 at a time with pull-to-refresh, and tells a host
 * implementing LikesListener how many likes are loaded and whether the signed-in user is among
 * them. The post comes in as a parcelable argument and is saved again in the instance state.
 * loadLikes cancels any pending request and asks the item for likes after the created date of the
 * last loaded like. likesCallback passes results to showLikes, which creates the adapter on the
 * first result and afterwards replaces or appends depending on loadingMore.
 */
package com.calderen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calderen.R;
import com.calderen.adapter.PostLikeAdapter;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.PostLike;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.api.main.response.PostLikesResponse;
import com.calderen.model.BaseCallback;
import com.calderen.view.BunzRecyclerView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class PostLikeListFragment extends ListBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private PostLikeAdapter adapter;

    /**
     * Set by the scroll listener for a next-page request; makes showLikes append and blocks
     * overlapping page requests.
     */
    private boolean loadingMore;

    private Item item;

    /**
     * Server total, updated only when the reported count is positive; paging stops once postLikes
     * reaches it.
     */
    private int likeCount;

    private ArrayList<PostLike> postLikes;

    private Person currentUser;

    private LikesListener likesListener;

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.lyt_swipe_refresh) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.lst_like) BunzRecyclerView mRecyclerView;
    @BindView(R.id.empty_view) View mEmptyView;
    @BindView(R.id.txt_empty_likes) TextView mTxtEmptyLikes;

    public interface LikesListener {
        void onLikesChanged(int likeCount, boolean isLiked);
    }

    private final BaseCallback<PostLikesResponse> likesCallback = new BaseCallback<PostLikesResponse>() {
        @Override
        protected void onError(BaseResponse object) {
            super.onError(object);
            loadingMore = false;
        }

        @Override
        public void onFailure(Call<PostLikesResponse> call, Throwable t) {
            // Stops before the base handling when the fragment is no longer attached.
            if (!isAdded()) return;
            super.onFailure(call, t);
            mSwipeRefreshLayout.setRefreshing(false);
            loadingMore = false;
        }

        @Override
        public void onResponse(Call<PostLikesResponse> call, Response<PostLikesResponse> response) {
            super.onResponse(call, response);
            if (!isAdded()) return;
            mSwipeRefreshLayout.setRefreshing(false);

            // A cancelled result only re-enables paging and leaves the list unchanged.
            if (shouldCancel) {
                loadingMore = false;
                return;
            }

            PostLikesResponse likesResponse = response.body();
            if (likesResponse != null && likesResponse.isSuccess()) {
                if (likesResponse.getCount() > 0)
                    likeCount = likesResponse.getCount();
                showLikes(likesResponse.getPostLikes());
            }
        }
    };

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    private void loadFirstPage() {
        if (!isAdded()) return;
        loadLikes(20, 0);
    }

    private void loadLikes(final int size, int lastIndex) {
        if (pendingCall != null && !pendingCall.isCanceled())
            pendingCall.cancel();
        // The cursor is the created date of the like just before lastIndex, e.g. loadLikes(20, 20)
        // uses postLikes entry 19; lastIndex 0 sends null for the first page.
        String afterDate = lastIndex > 0 ? postLikes.get(lastIndex - 1).getCreatedDate() : null;
        pendingCall = item.getLikedPeople(afterDate, size);
        pendingCall.enqueue(likesCallback);
    }

    public static PostLikeListFragment newInstance(Item item) {
        PostLikeListFragment fragment = new PostLikeListFragment();

        Bundle args = new Bundle();
        args.putParcelable("item", item);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The first result's list becomes postLikes and is given to a new adapter; later results
     * change that same list and notify the adapter.
     */
    private void showLikes(final ArrayList<PostLike> likes) {
        if (getActivity() == null || !isAdded()) return;
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) {
                    postLikes = likes;
                    adapter = new PostLikeAdapter(requireActivity(), postLikes);
                    mRecyclerView.setAdapter(adapter);
                }
                else {
                    if (!loadingMore)
                        postLikes.clear();
                    postLikes.addAll(likes);
                    adapter.notifyDataSetChanged();
                }

                loadingMore = false;

                // Determine if current user has liked the post.
                boolean isLiked = false;
                for (PostLike postLike : postLikes) {
                    SimplePerson likedPerson = postLike.getLikedPerson();
                    if (likedPerson != null) {
                        if (likedPerson.equals(currentUser)) {
                            isLiked = true;
                            break;
                        }
                    }
                }

                // Reports the loaded list size, which can be smaller than likeCount while pages
                // remain.
                if (likesListener != null)
                    likesListener.onLikesChanged(postLikes.size(), isLiked);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = requireArguments().getParcelable("item");
        currentUser = AuthUserRepo.Companion.getInstance().getCurrentUser(requireActivity());
        // The host activity receives like updates only if it implements LikesListener.
        if (requireActivity() instanceof LikesListener)
            likesListener = (LikesListener) requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_like_list, container, false);
        viewUnbinder = ButterKnife.bind(this, view);

        ((AppCompatActivity) requireActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_accent, R.color.color_primary_dark);

        // After recreation, the saved item replaces the one read from the arguments.
        if (savedInstanceState != null)
            item = savedInstanceState.getParcelable("item");

        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(AppCompatResources.getDrawable(requireActivity(),
                R.drawable.list_divider_with_avatar));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setEmptyView(mEmptyView);
        // Loads the next 20 when scrolling down within 5 rows of the end, if the server total is
        // at least 20 and not all likes are loaded yet; e.g. with 20 items, last visible position
        // 15 triggers it.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int itemCount, lastVisible;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (adapter != null && likeCount >= 20) {
                    if (postLikes == null || postLikes.size() != likeCount) {
                        itemCount = adapter.getItemCount();
                        lastVisible = layoutManager.findLastVisibleItemPosition();
                        if (lastVisible >= itemCount - 5 && !loadingMore && dy > 0) {
                            loadingMore = true;
                            loadLikes(20, itemCount);
                        }
                    }
                }
            }
        });

        // The first page is requested only when a post is available.
        if (item != null)
            loadFirstPage();

        return view;
    }

    @Override
    public void onDestroyView() {
        mRecyclerView.clearOnScrollListeners();
        super.onDestroyView();
        // The host listener is released along with the view.
        likesListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("item", item);
    }

}
