/*
 * Drives the inbox list of message conversations. Each item is cast to MessageActivity and shown
 * from the view of the signed-in user, who is fetched once at construction, so a row shows
 * whichever side of the message is not that user. A full bind goes through InboxViewHolder.bind. A
 * Bundle payload instead triggers per-field updates through the holder's smaller bind methods,
 * followed by one flush at the end. Each holder keeps the last bound activity; its click listener
 * reads it to open the chat screen and, for unseen items, to mark them seen and redraw the list
 * through a weak adapter reference.
 */
package com.calderen.adapter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.calderen.R
import com.calderen.activity.DirectMessageActivity
import com.calderen.core.BR
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.main.model.Activity
import com.calderen.core.api.main.model.MessageActivity
import com.calderen.core.api.main.model.Person
import com.calderen.core.util.diffcallbacks.MessageActivityDiffCallback
import com.calderen.feature.main.MainActivity
import com.calderen.view.BindingViewHolder
import java.lang.ref.WeakReference

class InboxAdapter(context: Context) :
    BaseDiffAdapter<Activity, InboxAdapter.InboxViewHolder>(diffCallback) {

    /**
     * Read once per adapter, so every row compares message authors against the user known when the
     * adapter was built.
     */
    private val currentUser = AuthUserRepo.getInstance().getCurrentUser(context)

    init {
        // Lets RecyclerView match rows across updates by the ids from getItemId, not only by
        // position.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        val activity = getItem(position)
        // The id is the item's hashCode widened to Long, so it follows whatever fields the
        // Activity type folds into its hash.
        return activity.hashCode().toLong()
    }

    override fun onBindViewHolder(holder: InboxViewHolder, position: Int) {
        // Every item is assumed to be a MessageActivity; any other Activity subtype fails this
        // cast with ClassCastException.
        val activity = getItem(position) as MessageActivity
        val message = activity.message
        // Passing true when the current user wrote the message makes the holder show the
        // recipient; otherwise it shows the author.
        holder.bind(activity, currentUser == message.author)
    }

    override fun onBindViewHolder(
        holder: InboxViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // Without payloads, or when the first payload is not a Bundle, the row is rebound in full;
        // only payloads[0] is ever examined.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        if (payloads[0] !is Bundle) {
            onBindViewHolder(holder, position)
            return
        }

        val activity = getItem(position) as MessageActivity
        val binding = holder.binding
        val bundle = payloads[0] as Bundle

        // An empty Bundle names no changed field, so a full bind is used instead of leaving the
        // row untouched.
        if (bundle.isEmpty()) {
            val message = activity.message
            holder.bind(activity, currentUser == message.author)
            return
        }

        // Stored before the partial updates so the click listener opens the current item, not the
        // one from the last full bind.
        holder.activity = activity

        // Each key names one changed part, and keys the when does not list are ignored. Example: a
        // Bundle holding "unseen" and "message" rebinds only the unseen flag and the message,
        // leaving user, title and rating as bound earlier.
        for (key in bundle.keySet()) {
            if (key == null) {
                continue
            }
            when (key) {
                "user" -> {
                    // Same other-party rule as the full bind: the recipient if the current user is
                    // the author, otherwise the author.
                    val content =
                        if (currentUser == activity.message.author)
                            activity.message.recipient
                        else
                            activity.message.author
                    holder.bindUser(content)
                }
                "unseen" -> {
                    holder.bindUnseen(activity.isUnseen)
                }
                "message" -> {
                    holder.bindMessage(activity)
                }
                "chat_name" -> {
                    holder.bindName(activity, currentUser == activity.message.author)
                }
                "review_state" -> {
                    holder.bindRating(activity)
                }
            }
        }
        // The partial bind methods only set variables, so this single flush applies all of them at
        // once.
        binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InboxViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_inbox,
            parent,
            false
        )
        // The holder gets a weak reference so its click listener can refresh the list without
        // keeping the adapter alive.
        return InboxViewHolder(binding, WeakReference(this))
    }

    companion object {
        private val diffCallback = MessageActivityDiffCallback()
    }

    /**
     * Holds one inbox row and the activity last bound to it; all updates go through the shared
     * ViewDataBinding.
     */
    class InboxViewHolder(
        binding: ViewDataBinding,
        adapter: WeakReference<InboxAdapter>
    ) : BindingViewHolder(binding) {
        /**
         * Null until the first bind, and clicks are ignored while it is null.
         */
        var activity: MessageActivity? = null
        private val titleView = binding.root.findViewById<View>(R.id.txt_title)
        /**
         * Resolved once per holder and reused as the title's bottom padding when the chat has its
         * own name.
         */
        private val titlePaddingPx = binding.root.resources
            .getDimensionPixelSize(R.dimen.padding_4dp)

        /**
         * Sets every variable the row uses and flushes at the end, so it can be called on its own,
         * unlike the partial bind methods.
         */
        fun bind(activity: MessageActivity, currentIsAuthor: Boolean) {
            this.activity = activity
            binding.setVariable(BR.unseen, activity.isUnseen)
            binding.setVariable(BR.message, activity.message)
            val content =
                if (currentIsAuthor)
                    activity.message.recipient
                else
                    activity.message.author
            binding.setVariable(BR.user, content)
            val raters = activity.raters.toMutableList()
            val status = activity.ratingState
            // A rating state of 0 appends raterUserId to a copy of the activity's raters list, and
            // that copy is what gets bound.
            if (status == 0) {
                raters.add(activity.raterUserId)
            }
            binding.setVariable(BR.ratingState, status)
            binding.setVariable(BR.raters, raters)
            val chatName: String?
            if (TextUtils.isEmpty(activity.name)) {
                chatName = content.displayName
                titleView.setPadding(
                    titleView.paddingLeft,
                    titleView.paddingTop,
                    titleView.paddingRight,
                    0
                )
            } else {
                chatName = "\"${activity.name}\""
                titleView.setPadding(
                    titleView.paddingLeft,
                    titleView.paddingTop,
                    titleView.paddingRight,
                    titlePaddingPx
                )
            }
            binding.setVariable(BR.chatTitle, chatName)
            binding.executePendingBindings()
        }

        /**
         * Like the other partial methods below, this only sets a variable; onBindViewHolder with
         * payloads flushes afterwards.
         */
        fun bindUser(user: Person) {
            binding.setVariable(BR.user, user)
        }

        fun bindUnseen(unseen: Boolean) {
            binding.setVariable(BR.unseen, unseen)
        }

        fun bindMessage(activity: MessageActivity) {
            binding.setVariable(BR.message, activity.message)
            binding.setVariable(BR.unseen, activity.isUnseen)
        }

        /**
         * Applies bind's title and padding rule as a partial update and also refreshes the unseen
         * flag.
         */
        fun bindName(activity: MessageActivity, currentIsAuthor: Boolean) {
            binding.setVariable(BR.unseen, activity.isUnseen)
            val content =
                if (currentIsAuthor)
                    activity.message.recipient
                else
                    activity.message.author
            val chatName: String?
            if (TextUtils.isEmpty(activity.name)) {
                chatName = content.displayName
                titleView.setPadding(
                    titleView.paddingLeft,
                    titleView.paddingTop,
                    titleView.paddingRight,
                    0
                )
            } else {
                chatName = "\"${activity.name}\""
                titleView.setPadding(
                    titleView.paddingLeft,
                    titleView.paddingTop,
                    titleView.paddingRight,
                    titlePaddingPx
                )
            }
            binding.setVariable(BR.chatTitle, chatName)
        }

        /**
         * Same rater rule as bind: with ratingState 0 the bound list is a copy with raterUserId
         * appended, and the activity's own list is left as it was.
         */
        fun bindRating(activity: MessageActivity) {
            val raters = activity.raters.toMutableList()
            val status = activity.ratingState
            if (status == 0) {
                raters.add(activity.raterUserId)
            }
            binding.setVariable(BR.ratingState, status)
            binding.setVariable(BR.raters, raters)
        }

        init {
            binding.root.setOnClickListener {
                // Read at click time, so an activity replaced by a partial update is the one
                // opened.
                val current = this.activity
                if (current != null) {
                    val context = it.context
                    // The analytics source depends on the hosting screen: MainActivity counts as
                    // the chats feed, and any other context counts as the archived chats feed.
                    Stats.setSource(
                        if (context is MainActivity) StatSource.FEED_CHATS else StatSource.FEED_ARCHIVE_CHATS
                    )
                    // 2000 is the request code for the chat screen
                    DirectMessageActivity.startChatForResult(
                        context,
                        current,
                        2000
                    )

                    // The seen flag is changed on the model object itself, and the whole list is
                    // redrawn if the adapter still exists.
                    if (current.isUnseen) {
                        current.isUnseen = false
                        adapter.get()?.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
