/*
 * Shows a comment thread in three row kinds: removed comments with their deactivation date, image
 * comments and text comments, all bound through data binding. The signed-in user is read once at
 * construction and compared with each author to flag the user's own comments. A long press goes to
 * the base adapter's item click listener. The reply button passes the author's username to a
 * separate listener, which must be set before replies are tapped.
 */
package com.calderen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calderen.R;
import com.calderen.core.BR;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.main.model.Comment;
import com.calderen.core.api.main.model.Person;
import com.calderen.view.BindingViewHolder;

import java.util.ArrayList;

public class CommentAdapter extends BaseRecyclerAdapter<BindingViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Read only once, in the constructor, so a later change of signed-in user is not seen by this
     * adapter.
     */
    private final Person currentUser; // cached value
    private final ArrayList<Comment> comments;
    private OnUsernameClickListener usernameClickListener;

    public  interface OnUsernameClickListener {
        void onUsernameClicked(String username);
    }

    public CommentAdapter(Context context, ArrayList<Comment> items) {
        this.comments = items;
        this.inflater = LayoutInflater.from(context);
        this.currentUser = AuthUserRepo.Companion.getInstance().getCurrentUser(context);
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return this.comments.size();
    }

    @Override
    public long getItemId(int position) {
        // Each id comes from the hash of the comment's id, so rows keep their identity when the
        // list changes.
        return this.comments.get(position).getId().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        Comment item = this.comments.get(position);
        // Inactive comments get type 2 even when they hold an image.
        if (!item.isActive()) {
            return 2;
        } else if (item.hasImageContent()) {
            // Image comments
            return 1;
        }
        // Text comment
        return 0;
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        Comment item = this.comments.get(position);

        if (holder instanceof CommentViewHolder) {
            // A comment with no author is never marked as the user's own.
            boolean isOwn = item.getAuthor() == null ? false : currentUser.equals(item.getAuthor());
            ((CommentViewHolder) holder).bindComment(item, isOwn);

        } else {
            // Deleted rows show only the date on which the comment was deactivated.
            holder.getBinding().setVariable(BR.date, item.getDeactivatedDate());
            holder.getBinding().executePendingBindings();
        }
    }

    public void setUsernameClickListener(OnUsernameClickListener listener) {
        this.usernameClickListener = listener;
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new BindingViewHolder(DataBindingUtil.inflate(inflater, R.layout.item_deleted_comment, parent, false));
        }

        final CommentViewHolder holder = new CommentViewHolder(DataBindingUtil.inflate(inflater, (viewType == 0
                ? R.layout.item_comment : R.layout.item_image_comment), parent, false));

        // The long-press handler is attached only if an item click listener is already set when
        // the holder is created. It returns false, so the press is not marked as consumed.
        if (getOnItemClickListener() != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (holder.getAdapterPosition() != -1) {
                        holder.getAdapterPosition();
                        getOnItemClickListener().onItemClick(v, holder.getAdapterPosition());
                    }
                    return false;
                }
            });
        }

        // Deleted rows return earlier without a CommentViewHolder, so only text and image rows get
        // a reply handler.
        holder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position == -1) {
                    return;
                }
                usernameClickListener.onUsernameClicked(comments.get(position).getAuthor().getUsername());
            }
        });
        return holder;
    }

    static class CommentViewHolder extends BindingViewHolder {

        final TextView replyButton;

        public CommentViewHolder(ViewDataBinding binding) {
            super(binding);
            View itemView = binding.getRoot();
            // Both comment layouts must contain a view with id btn_reply, since the click handler
            // is set on it unconditionally.
            this.replyButton = itemView.findViewById(R.id.btn_reply);
        }

        public void bindComment(Comment comment, boolean isOwn) {
            this.getBinding().setVariable(BR.comment, comment);
            this.getBinding().setVariable(BR.ownComment, isOwn);
            this.getBinding().executePendingBindings();
        }
    }
}
