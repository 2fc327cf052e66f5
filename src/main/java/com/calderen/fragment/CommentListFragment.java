/*
 * Shows the comments of one item in a paged list. All fetches go through the item's comment calls
 * and end in commentsCallback, which passes each successful page to showComments; showComments
 * merges it into the one list that backs the adapter. loadData either pages older comments by the
 * last comment's created date or, when refreshing, re-requests from the top. loadLatestComments
 * fetches the single newest comment when a matching push broadcast arrives while the fragment is
 * resumed. The flags loadingMore and loadingNewest are set before a call and decide whether its
 * results replace, append to or prepend the list. Deleting goes through a bottom sheet, the remove
 * call and deleteCallback, which marks the row inactive and notifies the host.
 */
package com.calderen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calderen.R;
import com.calderen.activity.BaseCommentActivity;
import com.calderen.adapter.BaseRecyclerAdapter;
import com.calderen.adapter.CommentAdapter;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.Comment;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.api.main.response.CommentsResponse;
import com.calderen.model.BaseCallback;
import com.calderen.model.pushnotifs.PushNotification;
import com.calderen.util.DisplayUtils;
import com.calderen.util.interfaces.CommentDeleteListener;
import com.calderen.view.BunzRecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import org.threeten.bp.Instant;

import retrofit2.Call;
import retrofit2.Response;

public class CommentListFragment extends PagedListFragment {

    /**
     * Read from the arguments in onCreate and replaced by the saved copy in onCreateView; its id
     * filters broadcasts, and deleteCallback lowers its comment count.
     */
    private Item item;
    /**
     * Newest comment at index 0, older pages appended. The same list object is handed to
     * CommentAdapter, so in-place edits followed by a notify call reach the UI.
     */
    private ArrayList<Comment> comments;

    /**
     * Set when a delete is chosen, but deleteCallback recomputes it with indexOf because the list
     * can be cleared or shifted before the server answers.
     */
    private int deletePosition;
    private Comment deletedComment;

    /**
     * True only from loadLatestComments until its response is handled; it makes showComments
     * prepend instead of append.
     */
    private boolean loadingNewest;
    /**
     * The latest image comment added locally. showComments puts it back at the top if a server
     * page lacks it, and postDelayedUpdates clears it once it is found in the first five rows.
     */
    private Comment pendingComment;

    @BindView(R.id.lst_comments)
    BunzRecyclerView mRecyclerView;
    @BindView(R.id.loading_view) View mLoadingView;
    @BindView(R.id.empty_view) View mEmptyView;

    private IntentFilter intentFilter;
    private BroadcastReceiver updateReceiver;
    /**
     * Keeps onResume and onPause from registering or unregistering the receiver twice.
     */
    private boolean receiverRegistered;

    private Person currentUser;
    private CommentDeleteListener deleteListener;

    /**
     * Asks for one comment with no date bound, which is the newest. loadingMore is set so
     * showComments keeps the current rows, and loadingNewest so the result goes to the front.
     * pendingCall is replaced without cancelling the earlier call.
     */
    private void loadLatestComments() {
        if(getActivity() == null || !isAdded()) { return; }
        loadingMore = true;
        loadingNewest = true;
        pendingCall = item.getComments(null, 1);
        pendingCall.enqueue(commentsCallback);
    }

    public static CommentListFragment newInstance(Item item) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        currentUser = AuthUserRepo.Companion.getInstance().getCurrentUser(requireActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only set when the host implements the interface; deleteCallback calls it after a
        // successful delete.
        if(context instanceof CommentDeleteListener) {
            deleteListener = (CommentDeleteListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        item = requireArguments().getParcelable("item");

        intentFilter = new IntentFilter();
        intentFilter.addAction("com.calderen.UPDATE_INTENT");

        // Created once here but registered only between onResume and onPause, so pushes that
        // arrive while paused start no fetch.
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(!"com.calderen.UPDATE_INTENT".equals(intent.getAction())) { return; }
                // An item without an id ignores every broadcast.
                if(item.getId() == null) { return; }

                String itemId = intent.getStringExtra("item_id");
                if(!item.getId().equals(itemId)) { return; }

                // Only these push types bring new comments for this item
                int pushType = intent.getIntExtra("push_type", 0);
                // Any other push type, including the default 0 when the extra is absent, starts no
                // fetch.
                switch(pushType) {
                    case PushNotification.TYPE_COMMENT:
                    case PushNotification.TYPE_IMG_COMMENT:
                    case PushNotification.TYPE_MENTION:
                        loadLatestComments();
                }
            }
        };


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_comment_list, container, false);
        viewUnbinder = ButterKnife.bind(this, v);

        // The saved copy wins over the argument copy, because onSaveInstanceState stores the item
        // after edits such as a lowered comment count.
        if (savedInstanceState != null) {
            item = savedInstanceState.getParcelable("item");
        }

        setupRecyclerView(mRecyclerView);
        mRecyclerView.setEmptyView(mEmptyView);

        RecyclerView.ItemDecoration itemDecoration =
                new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
        Drawable divider = AppCompatResources.getDrawable(requireActivity(), R.drawable.list_divider_with_avatar);
        ((DividerItemDecoration)itemDecoration).setDrawable(divider);
        mRecyclerView.addItemDecoration(itemDecoration);

        return v;
    }

    @Override
    public void onDestroyView() {
        // Drops scroll listeners from the recycler view before the bound views are released.
        mRecyclerView.clearOnScrollListeners();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so deleteCallback does not reach a host the fragment has left.
        deleteListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(receiverRegistered) {
            requireActivity().unregisterReceiver(updateReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!receiverRegistered) {
            requireActivity().registerReceiver(updateReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("item", item);
    }

    /**
     * Posts to the UI thread and first forwards the page to a BaseCommentActivity host. On the
     * first page the fragment adopts the list, builds the adapter and wires the row clicks. Later
     * pages are merged according to loadingMore and loadingNewest.
     */
    private void showComments(final ArrayList<Comment> comments) {
        if(getActivity() == null || !isAdded()) { return; }

        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(requireActivity() instanceof BaseCommentActivity) {
                    ((BaseCommentActivity)requireActivity()).addComments(comments);
                }
                if (adapter == null) {
                    if(CommentListFragment.this.comments == null) {
                        CommentListFragment.this.comments = comments;
                    } else {
                        CommentListFragment.this.comments.addAll(comments);
                    }
                    adapter = new CommentAdapter(requireActivity(), CommentListFragment.this.comments);
                    if(requireActivity() instanceof CommentAdapter.OnUsernameClickListener) {
                        ((CommentAdapter)adapter).setUsernameClickListener((CommentAdapter.OnUsernameClickListener) requireActivity());
                    }
                    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, final int position) {
                            // Guards against a click reported for a position past the end of the
                            // list.
                            if (position >= CommentListFragment.this.comments.size()) {
                                return;
                            }
                            final Comment comment = CommentListFragment.this.comments.get(position);

                            hideKeyboard();
                            DisplayUtils.showCommentBottomSheet(requireActivity(), item, comment, currentUser, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Comment com = comment;
                                    // deleteCallback finds and marks this comment's row once the
                                    // server confirms.
                                    deletePosition = position;
                                    deletedComment = com;
                                    Stats.onPostCommentRemove(com.hasTextContent());
                                    BunzApi.removeComment(com.getId()).enqueue(deleteCallback);
                                }
                            });
                        }
                    });
                    mRecyclerView.setAdapter(adapter);
                } else {
                    // A response without loadingMore set is a full refresh, so it replaces the old
                    // rows.
                    if (!loadingMore) {
                        CommentListFragment.this.comments.clear();
                    }
                    if (loadingNewest) {
                        // The newest-comment response is reversed and inserted at the front. A
                        // single comment that is already present is skipped. For example, a push
                        // for a comment the user just posted through addComment adds no duplicate.
                        Collections.reverse(comments);
                        if (comments.size() == 1) {
                            if (!CommentListFragment.this.comments.contains(comments.get(0))) {
                                CommentListFragment.this.comments.addAll(0, comments);
                            }
                        } else {
                            CommentListFragment.this.comments.addAll(0, comments);
                        }
                    } else {
                        CommentListFragment.this.comments.addAll(comments);
                    }

                    // A refresh can clear the locally added image comment before the server
                    // returns it, so it is put back at the top.
                    if (pendingComment != null && !CommentListFragment.this.comments.contains(pendingComment)) {
                        CommentListFragment.this.comments.add(0, pendingComment);
                    }

                    adapter.notifyDataSetChanged();

                    if (loadingNewest) {
                        loadingNewest = false;
                        // Jumps to the new top only when the first visible row is 0, 1 or 2, so a
                        // reader further down stays in place.
                        if (layoutManager.findFirstVisibleItemPosition() < 3) {
                            layoutManager.scrollToPosition(0);
                        }
                    }
                }

                // Reset after every page, which allows the next paging or refresh response to be
                // handled normally.
                loadingMore = false;
            }
        });


    }

    public void addComment(Comment comment) {
        // Does nothing until the first page has built the adapter.
        if(!isAdded() || adapter == null) { return; }
        if (comments == null) {
            comments = new ArrayList<>();
        }

        // An image comment is remembered even when it is already in the list, so
        // postDelayedUpdates can still update its row.
        if (comment.hasImageContent()) {
            pendingComment = comment;
        }

        if (comments.contains(comment)) {
            return;
        }

        comments.add(0, comment);
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(0);
    }

    /**
     * Goes through loadData(true), which does nothing once the last visible row is past 6.
     */
    public void refreshComments() {
        loadData(true);
    }

    private final BaseCallback<CommentsResponse> commentsCallback = new BaseCallback<CommentsResponse>() {
        @Override
        public void onResponse(Call<CommentsResponse> call, Response<CommentsResponse> response) {
            super.onResponse(call, response);
            // shouldCancel and isAdded drop responses that arrive after the fragment stopped
            // caring or left its activity.
            if(!isAdded() || shouldCancel) { return; }

            if(mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
            }

            CommentsResponse commentsResponse = response.body();
            if(commentsResponse != null && commentsResponse.isSuccess()) {
                // A negative count leaves the previous totalCount in place.
                if(commentsResponse.getCount() > -1) {
                    totalCount = commentsResponse.getCount();
                }
                showComments(commentsResponse.getComments());
            } else {
                // An unsuccessful body clears both flags, so a later response is not treated as a
                // newest-comment load.
                loadingMore = false;
                loadingNewest = false;
            }

        }

        @Override
        public void onFailure(Call<CommentsResponse> call, Throwable t) {
            super.onFailure(call, t);
            loadingMore = false;
            loadingNewest = false;

            if(mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
            }
        }
    };

    private final BaseCallback<BaseResponse> deleteCallback = new BaseCallback<BaseResponse>() {
        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            super.onResponse(call, response);
            if(!isAdded() || shouldCancel) { return; }

            BaseResponse bunzResponse = response.body();
            if(bunzResponse != null && bunzResponse.isSuccess()) {
                Toast.makeText(requireActivity(), R.string.success_comment_deleted, Toast.LENGTH_SHORT).show();
                // Recomputed by equality on the remembered comment. When it is gone (index -1) no
                // row changes, but the count is still lowered and the listener still runs.
                deletePosition = comments.indexOf(deletedComment);
                if (deletePosition >= 0) {
                    Comment comment = comments.get(deletePosition);
                    // The comment stays in the list and is marked inactive with the current time
                    // as an ISO-8601 instant, instead of being removed.
                    comment.setActive(false);
                    comment.setDeactivatedDate(Instant.now().toString());
                    comments.set(deletePosition, comment);
                    adapter.notifyDataSetChanged();
                }
                int commentCount = item.getCommentsCount();
                item.setCommentsCount(commentCount - 1);

                deleteListener.onCommentDelete();
            }
        }
    };

    @Override
    protected void loadData(boolean refreshing) {
        if(item == null) { return; }

        Call<CommentsResponse> itemCall = null;
        final int requestCount;
        if(refreshing) {

            // Refresh only while the list is near the top
            int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
            // Refreshing is skipped once the user has scrolled past row 6, so a reader deep in
            // older pages is not reset.
            if(lastVisiblePos > 6) {
                return;
            }

            // Cancels any earlier fetch so its stale page does not land after the refresh.
            if(pendingCall != null && !pendingCall.isCanceled()) {
                pendingCall.cancel();
            }

            // The refresh asks for as many comments as are known, between pageSize and 200. For
            // example, with pageSize 20: totalCount 57 gives 57, totalCount 500 gives 200,
            // totalCount 5 gives 20, and no list yet gives 20.
            requestCount = comments == null ? pageSize : Math.max(pageSize, Math.min(200, totalCount));

            itemCall = item.getComments(null, requestCount);
        } else {
            // Paging asks for comments older than the last loaded one, so the list must hold at
            // least one comment.
            Comment lastComment = comments.get(comments.size() - 1);
            itemCall = item.getComments(lastComment.getCreatedDate(), pageSize);
        }
        // Kept so a later refresh can cancel it.
        pendingCall = itemCall;
        itemCall.enqueue(commentsCallback);
    }

    @Override
    public void postDelayedUpdates() {
        if (!isAdded()) {
            return;
        }

        if (pendingComment != null) {
            int numComments = comments.size();
            // Only the first five rows are searched, because a locally added comment sits at the
            // top.
            final int checkComments = Math.min(numComments, 5);

            for (int i = 0; i < checkComments; i++) {
                Comment c = comments.get(i);
                if (c.equals(pendingComment)) {
                    Image image = c.getContent().getImageContent().get(0);
                    // Sets the first image's byte count to a fixed value and refreshes only that
                    // row. pendingComment is then cleared, so this happens once.
                    image.setBytes(1241);
                    c.getContent().getImageContent().set(0, image);
                    comments.set(i, c);
                    adapter.notifyItemChanged(i);
                    pendingComment = null;
                    break;
                }
            }
        }

        super.postDelayedUpdates();
    }

}
