/*
 * Feeds a RecyclerView chat screen from a list of messages, choosing a row layout for each message
 * by its kind and by whether the current user wrote it. Besides message rows it can show a
 * make-offer row at adapter position 0 while the item is not sent, a loading row at the end while
 * loading is on, and a single row when there are no messages; getRealPosition turns adapter
 * positions into list indices around the make-offer row. onCreateViewHolder builds one holder
 * class per view type and onBindViewHolder routes each holder to its own bind method. Text rows
 * take their bubble shape, padding, avatar and date header from neighbouring rows in bindBubble,
 * and their text from a per-message cache of spannables built off the main thread. setItem,
 * setLoading and setActivity change what is shown and rebind every row.
 */
package com.calderen.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Outline
import android.net.Uri
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.calderen.R
import com.calderen.core.BR
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.main.model.ChatNameMessage
import com.calderen.core.api.main.model.ImageMessage
import com.calderen.core.api.main.model.Item
import com.calderen.core.api.main.model.ItemOfferMessage
import com.calderen.core.api.main.model.Message
import com.calderen.core.api.main.model.MessageActivity
import com.calderen.core.api.main.model.Person
import com.calderen.core.api.main.model.ReviewMessage
import com.calderen.core.api.main.model.TextMessage
import com.calderen.core.api.main.model.TransactionMessage
import com.calderen.core.util.ClickableMovementMethod
import com.calderen.core.util.TimeUtils
import com.calderen.core.util.graphics.GraphicUtils
import com.calderen.fragment.TransactionDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.core.view.isVisible
import com.calderen.view.BindingViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import org.threeten.bp.temporal.ChronoUnit

/**
 * messages is held by reference and read by index on every bind, so any change to that list has to
 * be followed by a notify call before the next layout.
 */
class MessageAdapter(
        private val context: Context,
        private var activity: MessageActivity?,
        private val messages: ArrayList<Message>,
        private val requestManager: RequestManager) : BaseRecyclerAdapter<RecyclerView.ViewHolder>() {

    /**
     * The view type codes only need to be distinct; ITEM_NOT_SUPPORTED rows get the default system
     * layout with an update button, and ITEM_OWNED is the type given to review messages.
     */
    companion object {
        private const val ITEM_NOT_SUPPORTED = -1
        private const val ITEM_EMPTY = 1
        private const val ITEM_OWNED = 6

        private const val TYPE_SENT_TEXT_MESSAGE = 2
        private const val TYPE_RECEIVED_TEXT_MESSAGE = 3
        private const val TYPE_SENT_IMAGE_MESSAGE = 4
        private const val TYPE_RECEIVED_IMAGE_MESSAGE = 5

        /**
         * A size in dp, turned into pixels for avatarSpacing below.
         */
        private const val MIN_SPACE = 16

        private const val TYPE_CHAT_NAME_MESSAGE = 7
        private const val TYPE_MAKE_OFFER = 8

        private const val TYPE_JOINED_TRANSACTION_MESSAGE = 9
        private const val TYPE_OWNED_TRANSACTION_MESSAGE = 10

        private const val TYPE_OWNED_ITEM_OFFER = 11
        private const val TYPE_JOINED_ITEM_OFFER = 12

        private const val TYPE_LOADING = 13

        /**
         * Messages whose creation times are fewer than this many whole minutes apart are grouped
         * into one run of bubbles by isSameMinute.
         */
        private const val MINUTES_APART = 3
    }

    private val inflater = LayoutInflater.from(context)
    /**
     * Read once at construction; getItemViewType compares message authors with it by equality to
     * tell sent rows from received ones.
     */
    private val currentUser: Person = AuthUserRepo.getInstance().getCurrentUser(context) as Person

    /**
     * When non-null and not sent, it adds the make-offer row at position 0 and shifts every
     * message down by one row.
     */
    private var item: Item? = null
    private var loading = false

    private val displayMetrics = context.resources.displayMetrics
    /**
     * avatarSpacing is the wider gap that applyPadding puts on a row side that starts or ends a
     * group; textPadding and imagePadding are the normal gaps.
     */
    private var avatarSpacing = GraphicUtils.dpToPx(MIN_SPACE, displayMetrics)
    private var textPadding = context.resources.getDimensionPixelSize(R.dimen.text_message_padding)
    private var imagePadding = context.resources.getDimensionPixelSize(R.dimen.image_message_padding)

    /**
     * Timestamp state toggled by tapping a text bubble, keyed by adapter position rather than by
     * message; positions with no entry fall back to the default in isTimestampVisible.
     */
    private val visibleTimestamps = HashMap<Int, Boolean>()

    init {
        // Ids come from getItemId: fixed values for the special rows and the message hash for all
        // other rows.
        setHasStableIds(true)
    }

    private class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class ProgressHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Shows the first image of an image message clipped to rounded corners; fromMe is set after
     * each bind so the long-press menu is offered only on other people's images.
     */
    private open class ImageMessageHolder(binding: ViewDataBinding) : BaseMessageHolder(binding) {
        val imageView: ImageView = binding.root.findViewById(R.id.img_message)
        private val cornerTransform = RoundedCorners(binding.root.resources.getDimensionPixelSize(R.dimen.post_grid_radius))
        private var fromMe = false

        init {
            imageView.setOnLongClickListener {
                // Returning false leaves the long press unconsumed for own images; for others a
                // menu is shown and every choice in it only dismisses it.
                if (fromMe) return@setOnLongClickListener false

                message?.let { message ->
                    MaterialAlertDialogBuilder(it.context)
                            .setItems(R.array.message_option, DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                            })
                            .show()
                }

                false
            }
            // The outline clips the view itself to the rounded rectangle, so the placeholder is
            // rounded as well as the loaded bitmap.
            imageView.outlineProvider = object: ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, cornerRadius.toFloat())
                }
            }
            imageView.clipToOutline = true
        }

        fun bindImage(message: Message, previous: Message?, requestManager: RequestManager) {
            super.bind(message, previous)
            if (message !is ImageMessage) return

            // Precondition: images holds at least one entry; only the first one is shown.
            val image = message.images[0]

            // CenterCrop runs before RoundedCorners so the corners are cut on the cropped bitmap.
            val imageOptions = RequestOptions()
                    .placeholder(R.drawable.post_grid_placeholder)
                    .transform(CenterCrop(), cornerTransform)

            requestManager.load(image)
                    .apply(imageOptions)
                    .into(imageView)
        }

        fun setFromMe(fromMe: Boolean) {
            this.fromMe = fromMe
        }
    }

    /**
     * Header row for the unsent item: binds it through data binding and shows its first image as
     * an 84 dp rounded thumbnail.
     */
    private class MakeOfferHolder(binding: ViewDataBinding) : BindingViewHolder(binding) {
        private val avatarView = binding.root.findViewById<ImageView>(R.id.img_item_for_offer)
        private val avatarOptions: RequestOptions

        init {
            val context = binding.root.context
            // override asks Glide to decode at the thumbnail size instead of the full image size.
            val avatarSize = GraphicUtils.dpToPx(84, context.resources.displayMetrics)
            avatarOptions = RequestOptions()
                    .placeholder(R.drawable.post_grid_placeholder)
                    .centerCrop()
                    .override(avatarSize, avatarSize)
                    .transform(CenterCrop(), RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.post_grid_radius)))
        }

        fun bindItem(requestManager: RequestManager, item: Item) {
            binding.setVariable(BR.item, item)
            binding.executePendingBindings()

            val images = item.images
            // With no images the placeholder is drawn unscaled in the centre and no load is
            // started.
            if (images.isEmpty()) {
                avatarView.scaleType = ImageView.ScaleType.CENTER
                avatarView.setImageResource(R.drawable.post_grid_placeholder)
            } else {
                requestManager.load(images[0])
                        .apply(avatarOptions)
                        .into(avatarView)
            }
        }
    }

    /**
     * Row for an item-offer system message; the item is supplied by onBindViewHolder after it has
     * filled in isSent and owner.
     */
    private class ItemOfferHolder(binding: ViewDataBinding) : BaseMessageHolder(binding) {
        private val imageView = binding.root.findViewById<ImageView>(R.id.img_item_for_offer)
        private val imageOptions: RequestOptions

        init {
            val context = binding.root.context
            val avatarSize = GraphicUtils.dpToPx(84, context.resources.displayMetrics)
            imageOptions = RequestOptions()
                    .placeholder(R.drawable.post_grid_placeholder)
                    .centerCrop()
                    .override(avatarSize, avatarSize)
                    .transform(CenterCrop(), RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.post_grid_radius)))
        }

        fun bindOffer(message: Message, previous: Message?, requestManager: RequestManager, item: Item) {
            // Set before bind, whose executePendingBindings then applies the item and the message
            // in one pass.
            binding.setVariable(BR.item, item)
            bind(message, previous)

            val images = item.images
            if (images.isEmpty()) {
                imageView.scaleType = ImageView.ScaleType.CENTER
                imageView.setImageResource(R.drawable.post_grid_placeholder)
            } else {
                requestManager.load(images[0])
                        .apply(imageOptions)
                        .into(imageView)
            }
        }
    }

    /**
     * Tapping the text opens the transaction details dialog; the row's context has to be an
     * AppCompatActivity for the fragment manager cast.
     */
    private class TransactionHolder(binding: ViewDataBinding) : BaseMessageHolder(binding) {
        private val textView = binding.root.findViewById<TextView>(R.id.txt_message).apply {
            setOnClickListener {
                val m = message ?: return@setOnClickListener

                Stats.onTransactionView(StatSource.SCREEN_CHAT)
                val fragment = TransactionDialogFragment.newInstance((m as TransactionMessage).transaction)
                fragment.show((binding.root.context as AppCompatActivity).supportFragmentManager, "transaction_detail")
            }
            outlineProvider = object: ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, cornerRadius.toFloat())
                }
            }
            clipToOutline = true
        }

        override fun bind(message: Message, previous: Message?) {
            // The transaction is set before super.bind, which ends by calling binding.executePendingBindings().
            binding.setVariable(BR.transaction, (message as TransactionMessage).transaction)
            super.bind(message, previous)
        }
    }

    private class ReviewHolder(binding: ViewDataBinding) : BaseMessageHolder(binding) {
        private val divider = binding.root.findViewById<View>(R.id.divider)
        private val textView = binding.root.findViewById<TextView>(R.id.txt_message)
        private val viewBtn = binding.root.findViewById<Button>(R.id.btn_view_rating)

        /**
         * Mirrors the row for the viewer: own reviews put the divider, text and rating button on
         * the end side, other people's on the start side.
         */
        fun bind(message: Message, previous: Message?, user: Person) {
            binding.setVariable(BR.currentUser, user)
            bind(message, previous)

            val fromMe = message.author == user

            // The set is cloned from the current layout, so each branch clears the side the other
            // branch connects; a recycled row that last showed the other author would otherwise
            // keep both constraints.
            val set = ConstraintSet()
            val layout = itemView as ConstraintLayout
            set.clone(layout)

            if (fromMe) {
                set.clear(R.id.divider, ConstraintSet.START)
                set.connect(R.id.divider, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

                set.clear(R.id.btn_view_rating, ConstraintSet.START)
                set.connect(R.id.btn_view_rating, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

                set.setHorizontalBias(R.id.txt_message, 1f)
            } else {
                set.clear(R.id.divider, ConstraintSet.END)
                set.connect(R.id.divider, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)

                set.clear(R.id.btn_view_rating, ConstraintSet.END)
                set.connect(R.id.btn_view_rating, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)

                set.setHorizontalBias(R.id.txt_message, 0f)
            }

            set.applyTo(layout)
        }
    }

    /**
     * Text bubble row. Unlike the other message holders it does not call BaseMessageHolder.bind,
     * so avatar, timestamp, padding and background are all set by the adapter's bindBubble.
     */
    private class TextMessageHolder(binding: ViewDataBinding) : BaseMessageHolder(binding) {
        val textView = binding.root.findViewById<TextView>(R.id.txt_message)
        val hiddenTimestamp = binding.root.findViewById<View>(R.id.txt_hidden_timestamp)
        private var fromMe = false
        /**
         * job builds the spannable for the current text; textId names the message the holder shows
         * now, so a late result for an earlier message is not displayed.
         */
        var job: Job? = null
        var textId: String? = null

        init {
            textView.movementMethod = ClickableMovementMethod.getInstance()
            textView.isFocusable = false
            textView.isClickable = false
            textView.isLongClickable = false
            textView.outlineProvider = object: ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, cornerRadius.toFloat())
                }
            }
            textView.setOnLongClickListener {
                // Own messages get no menu; for others the menu is shown and the press is consumed
                // by returning true.
                if (fromMe) return@setOnLongClickListener false

                message?.let { message ->
                    MaterialAlertDialogBuilder(it.context)
                            .setItems(R.array.message_options, DialogInterface.OnClickListener { _, which ->
                                // The first option copies the message text
                                if (which == 0 && message is TextMessage) {
                                    val clipboard = it.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                    clipboard.setPrimaryClip(ClipData.newPlainText("message", message.text))
                                }
                            })
                            .show()
                }

                true
            }
        }

        /**
         * fromMe is true for TYPE_SENT_TEXT_MESSAGE rows and here only gates the long-press menu.
         */
        fun bind(message: Message, fromMe: Boolean) {
            this.message = message
            this.fromMe = fromMe
            binding.setVariable(BR.message, message)
            binding.executePendingBindings()
        }
    }

    /**
     * Shared binding for message rows: stores the message, pushes it into the layout, then sets
     * avatar and date header from the message passed as previous.
     */
    private open class BaseMessageHolder(binding: ViewDataBinding) : BindingViewHolder(binding) {
        val avatarView: ImageView? = binding.root.findViewById(R.id.img_user)
        protected val cornerRadius = GraphicUtils.dpToPx(16, binding.root.resources.displayMetrics)
        /**
         * Set by every bind; updateTimestamp and showTimestamp dereference it with !!, so they
         * must run after a bind.
         */
        protected var message: Message? = null
        private val timestampView = binding.root.findViewById<TextView>(R.id.txt_timestamp)

        open fun bind(message: Message, previous: Message?) {
            this.message = message
            binding.setVariable(BR.message, message)
            binding.executePendingBindings()

            updateAvatar(previous)
            updateTimestamp(previous)
        }

        /**
         * Shows the date header when there is no previous message or when the two creation dates
         * fall on different calendar days; for example 23:59 and 00:01 on the next day count one
         * day and show it.
         */
        fun updateTimestamp(previous: Message?) {
            if (previous == null) {
                showTimestamp()
                return
            }

            val m = message!!
            val date = TimeUtils.parseISODateTime(m.createdDate).toLocalDate()
            val previousDate = TimeUtils.parseISODateTime(previous.createdDate).toLocalDate()
            val days = ChronoUnit.DAYS.between(previousDate, date)

            if (days == 0L) {
                timestampView.visibility = View.GONE
            } else {
                showTimestamp()
            }
        }

        fun showTimestamp() {
            val m = message!!
            timestampView.text = TimeUtils.parseChatTime(binding.root.context, m.createdDate)
            timestampView.visibility = View.VISIBLE
        }

        fun updateAvatar(previous: Message?) {
            // A system message of the same type just before keeps the avatar visible.
            if (previous != null && previous.isSystemMessage && previous.type == message?.type) {
                avatarView?.let { it.isVisible = true }
                return
            }

            // Same author and type as the previous message hides the avatar with INVISIBLE, which
            // keeps its space so the row stays aligned with the one above.
            if (previous?.author == message?.author && previous?.type == message?.type) {
                avatarView?.visibility = View.INVISIBLE
            } else {
                avatarView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each setter rebinds every row, because the change can add or remove the make-offer row or
     * the loading row and so move every position.
     */
    fun setActivity(activity: MessageActivity) {
        this.activity = activity
        notifyDataSetChanged()
    }

    fun setItem(item: Item) {
        this.item = item
        notifyDataSetChanged()
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
        notifyDataSetChanged()
    }

    /**
     * An empty list still reports exactly one row, whose type getItemViewType picks. Otherwise,
     * for example, 5 messages with loading on and an unsent item give 7 rows: make-offer at 0,
     * messages at 1 to 5 and loading at 6.
     */
    override fun getItemCount(): Int {
        if (messages.isEmpty()) return 1

        var count = messages.size
        if (loading) count++
        if (item?.isSent == false) count++
        return count
    }

    /**
     * The special rows get fixed negative ids so they keep one identity under stable ids; message
     * rows use the hashCode of the message at the mapped index.
     */
    override fun getItemId(position: Int): Long {
        val type = getItemViewType(position)

        return when(type) {
            ITEM_EMPTY -> -2L
            TYPE_LOADING -> -3L
            TYPE_MAKE_OFFER -> -4L
            else -> messages[getRealPosition(position)].hashCode().toLong()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The loading check comes first, so with loading on the last row is the spinner, even when
        // the list is empty and that row is position 0.
        if (loading && position == itemCount - 1) return TYPE_LOADING

        // With an unsent item position 0 is the make-offer row and every other position is shifted
        // down by getRealPosition.
        val message = if (item?.isSent == false) {
            if (position == 0) return TYPE_MAKE_OFFER
            messages[getRealPosition(position)]
        } else {
            if (messages.isEmpty()) return ITEM_EMPTY
            messages[getRealPosition(position)]
        }

        // This reduces to an author that is non-null and not equal to currentUser, so isUser means
        // someone else wrote the message; a message with no author is treated like one of the
        // user's own.
        val isUser = message.author != null && (message.author == null || message.author != currentUser)
        // System messages map by class; item offers and transactions split on the author as normal
        // messages do, and any other system class falls to ITEM_NOT_SUPPORTED.
        if (message.isSystemMessage) {
            return when (message) {
                is ChatNameMessage -> TYPE_CHAT_NAME_MESSAGE
                is ItemOfferMessage -> {
                    return if (isUser) {
                        TYPE_JOINED_ITEM_OFFER
                    } else {
                        TYPE_OWNED_ITEM_OFFER
                    }
                }
                is ReviewMessage -> {
                    return ITEM_OWNED
                }
                is TransactionMessage -> {
                    return if (isUser) {
                        TYPE_JOINED_TRANSACTION_MESSAGE
                    } else {
                        TYPE_OWNED_TRANSACTION_MESSAGE
                    }
                }
                else -> ITEM_NOT_SUPPORTED
            }
        }

        if (isUser) {
            return if (message is ImageMessage) {
                TYPE_RECEIVED_IMAGE_MESSAGE
            } else {
                TYPE_RECEIVED_TEXT_MESSAGE
            }
        }

        return if (message is ImageMessage) {
            TYPE_SENT_IMAGE_MESSAGE
        } else {
            TYPE_SENT_TEXT_MESSAGE
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val itemType = getItemViewType(position)
        // Empty, loading and unsupported rows have no data to bind.
        if (itemType == ITEM_EMPTY || itemType == TYPE_LOADING) return
        if (itemType == ITEM_NOT_SUPPORTED) return

        if (itemType == TYPE_MAKE_OFFER) {
            (viewHolder as MakeOfferHolder).bindItem(requestManager, item!!)
        } else {
            val realPosition = getRealPosition(position)
            val message = messages[realPosition]
            // previous is the entry at the next higher index, or null for the last entry.
            val previous = if (realPosition < messages.size - 1) {
                messages[realPosition + 1]
            } else {
                null
            }

            // Branch order matters: every holder above is also a BindingViewHolder, so the generic
            // branch must stay last; only the chat-name row reaches it.
            when (viewHolder) {
                is ItemOfferHolder -> {
                    val m = message as ItemOfferMessage
                    val item = m.itemForOffer
                    // The offered item is changed in place: marked sent, and given an owner when
                    // it has none, the recipient for owned offers and the current user otherwise.
                    item.isSent = true
                    if (item.owner == null) {
                        item.owner = if (itemType == TYPE_OWNED_ITEM_OFFER) message.recipient else currentUser
                    }

                    viewHolder.bindOffer(message, previous, requestManager, item)
                }
                is ReviewHolder -> {
                    viewHolder.bind(message, previous, currentUser)
                }
                is TransactionHolder -> {
                    viewHolder.bind(message, previous)

                    // above is true when the row after this one has a different view type, which
                    // puts the wider gap on top; the last row passes false.
                    val nextPosition = position + 1
                    if (nextPosition < itemCount) {
                        val nextType = getItemViewType(nextPosition)
                        applyPadding(viewHolder, getRealPosition(position), nextType != itemType, false)
                    } else {
                        applyPadding(viewHolder, getRealPosition(position), false, false)
                    }
                }
                is TextMessageHolder -> {
                    viewHolder.bind(message, itemType == TYPE_SENT_TEXT_MESSAGE)
                    // The tapped timestamp state is restored from visibleTimestamps, since a
                    // recycled holder may still show the state of the row it last held.
                    viewHolder.hiddenTimestamp.visibility = if (isTimestampVisible(position)) View.VISIBLE else View.GONE
                    bindBubble(viewHolder, itemType, position)
                    bindText(viewHolder, message as TextMessage)
                }
                is ImageMessageHolder -> {
                    viewHolder.bindImage(message, previous, requestManager)
                    viewHolder.setFromMe(itemType == TYPE_SENT_IMAGE_MESSAGE)
                }
                is BindingViewHolder -> {
                    viewHolder.binding.setVariable(BR.message, message)
                    viewHolder.binding.setVariable(BR.currentUser, currentUser)

                    bindTimestampRow(viewHolder, position)
                    viewHolder.binding.executePendingBindings()
                }
            }
        }
    }

    /**
     * Keyed by message id and written only on the main thread: the background job hands its result
     * back through post before storing it.
     */
    private val textCache = HashMap<String, SpannableString>()
    private val textDoneCache = HashMap<String, Boolean>()

    /**
     * The first bind shows the plain text at once and builds the spannable off the main thread;
     * later binds reuse the cached spannable.
     */
    private fun bindText(holder: TextMessageHolder, message: TextMessage) {
        holder.textId = message.id
        if (textCache[message.id] == null) {
            holder.textView.text = message.text

            // Cancelling the earlier job keeps a result for the holder's previous message from
            // being produced if that job has not run yet.
            holder.job?.cancel()
            holder.job = CoroutineScope(Dispatchers.Default).launch {
                val spannable = SpannableString(message.text)

                holder.textView.post {
                    textCache[message.id] = spannable
                    // The holder may have been rebound while the job ran, so the text is set only
                    // if it still shows this message; the cache is filled either way.
                    if (holder.textId == message.id) {
                        holder.textView.text = spannable
                    }
                }
            }
        } else {
            // Only an explicit false entry takes the precomputed-text path; a missing entry sets
            // the cached spannable directly.
            if (textDoneCache[message.id] == false) {
                val params = TextViewCompat.getTextMetricsParams(holder.textView)
                val future = PrecomputedTextCompat.getTextFuture(textCache[message.id]!!, params, null)

                (holder.textView as AppCompatTextView).setTextFuture(future)
            } else {
                holder.textView.text = textCache[message.id]!!
            }
        }
    }

    // An unsent item adds a make-offer row in front of the messages
    fun getRealPosition(position: Int): Int {
        // For example, with an unsent item adapter position 3 maps to messages[2]; position 0 maps
        // to -1, which callers avoid by checking for TYPE_MAKE_OFFER first.
        return when {
            item == null -> position
            item!!.isSent -> position
            else -> position - 1
        }
    }

    private fun isTimestampVisible(position: Int): Boolean {
        // With no stored toggle, only position 0 shows its hidden timestamp.
        return visibleTimestamps[position] ?: (position == 0)
    }

    // Picks the bubble shape, spacing and avatar visibility from the neighbouring messages
    private fun bindBubble(holder: TextMessageHolder, type: Int, position: Int) {
        val fromMe = type == TYPE_SENT_TEXT_MESSAGE

        val realPosition = getRealPosition(position)
        val message = messages[realPosition]
        // View types of the neighbouring adapter rows; ITEM_NOT_SUPPORTED stands for no row, so it
        // never matches a text type.
        val previousType = if (position > 0) {
            getItemViewType(position - 1)
        } else {
            ITEM_NOT_SUPPORTED
        }
        val next = if (position < itemCount - 1) {
            getItemViewType(position + 1)
        } else {
            ITEM_NOT_SUPPORTED
        }
        // previous and nextMessage are the list neighbours at index minus one and plus one, the
        // same order as the row types above, offset by the make-offer row.
        val previous = if (realPosition > 0) {
            messages[realPosition - 1]
        } else {
            null
        }

        val nextMessage = if (realPosition < messages.size - 1) {
            messages[realPosition + 1]
        } else {
            null
        }

        // True when this row's date header is shown, which in the branches below turns the wide
        // top gap off and lets previousDay be ignored.
        val timestampShown = updateTimestamp(holder, message, nextMessage)

        val currentTime = TimeUtils.parseISODateTime(message.createdDate)
        // True when the message at index minus one falls on a later calendar date and this row
        // shows no date header; it blocks bottomEdge in the branches below.
        val previousDay = previous != null && !timestampShown && run {
            val previousTime = TimeUtils.parseISODateTime(previous.createdDate).toLocalDate()
            ChronoUnit.DAYS.between(currentTime.toLocalDate(), previousTime) > 0
        }

        // topEdge and bottomEdge become applyPadding's above and below flags, each adding
        // avatarSpacing on that side; sameCurrent false hides a received message's avatar.
        var topEdge = false
        var bottomEdge = false
        var sameCurrent = true
        var drawableId = R.drawable.background_chat_outgoing_top

        // topEdge starts true when the row at position + 1 is not the same text type, so this
        // bubble ends the run on that side.
        if (fromMe) {
            if (next != TYPE_SENT_TEXT_MESSAGE) {
                topEdge = true
            }
        } else if (next != TYPE_RECEIVED_TEXT_MESSAGE) {
            topEdge = true
        }

        // Here the row at position + 1 has the same text type, so a message exists at realPosition
        // + 1 and nextMessage!! holds. previous!! runs only when the row at position - 1 has the same
        // type, which rules out the make-offer row.
        if (!topEdge) {
            val current = if (type == previousType) {
                isSameMinute(previous!!, message)
            } else {
                false
            }

            bottomEdge = isSameMinute(message, nextMessage!!)
            // The drawable is center when the bubble is grouped within MINUTES_APART on both
            // sides, bottom when grouped only with nextMessage, and a circle when grouped with neither.
            if (bottomEdge) {
                // For example, three received bubbles one minute apart: the middle one has current
                // and bottomEdge true, so it gets the center drawable, normal padding and no
                // avatar.
                if (type == previousType && current) {
                    drawableId = if (fromMe) {
                        R.drawable.background_chat_outgoing_center
                    } else {
                        R.drawable.background_chat_incoming_center
                    }
                    sameCurrent = false
                    bottomEdge = false
                } else {
                    bottomEdge = !previousDay && current
                    drawableId = if (fromMe) {
                        R.drawable.background_chat_outgoing_bottom
                    } else {
                        R.drawable.background_chat_incoming_bottom
                    }
                }
            } else {
                // Grouped only with the message at index minus one: top drawable, no avatar, and a
                // wide top gap unless the date header is shown.
                if (type == previousType && current) {
                    bottomEdge = false
                    topEdge = !timestampShown
                    sameCurrent = false
                    drawableId = if (fromMe) {
                        R.drawable.background_chat_outgoing_top
                    } else {
                        R.drawable.background_chat_incoming_top
                    }
                } else {
                    // Grouped with neither neighbour: a circle bubble with the avatar kept
                    // visible.
                    bottomEdge = type == previousType && !previousDay && current
                    topEdge = !timestampShown
                    drawableId = if (fromMe) {
                        R.drawable.background_chat_circle_white
                    } else {
                        R.drawable.background_chat_circle_off_white
                    }
                }
            }
        } else {
            // The run ends at this bubble: it takes the top drawable without avatar when it
            // continues the row at position - 1 within MINUTES_APART, and a circle otherwise.
            if (type == previousType) {
                val same = isSameMinute(previous!!, message)
                if (same) {
                    sameCurrent = false
                    bottomEdge = false
                    drawableId = if (fromMe) {
                        R.drawable.background_chat_outgoing_top
                    } else {
                        R.drawable.background_chat_incoming_top
                    }
                } else {
                    drawableId = if (fromMe) {
                        R.drawable.background_chat_circle_white
                    } else {
                        R.drawable.background_chat_circle_off_white
                    }
                }
            } else {
                drawableId = if (fromMe) {
                    R.drawable.background_chat_circle_white
                } else {
                    R.drawable.background_chat_circle_off_white
                }
            }
        }

        // Padding takes the list index, so the first and last messages get fixed padding whatever
        // the edge flags say.
        applyPadding(holder, realPosition, topEdge, bottomEdge)
        holder.textView.setBackgroundResource(drawableId)

        // Sent bubbles keep their avatar view as the layout set it.
        if (!fromMe) {
            holder.avatarView?.visibility = if (sameCurrent) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }

    /**
     * Chat-name rows show a date header by the same day rule as text rows.
     */
    private fun bindTimestampRow(holder: BindingViewHolder, position: Int) {
        val realPosition = getRealPosition(position)
        val next = if (realPosition < messages.size - 1) {
            messages[realPosition + 1]
        } else {
            null
        }
        val message = messages[realPosition]
        updateTimestamp(holder, message, next)
    }

    /**
     * Returns whether the header is shown; the last list entry always shows it, and any other
     * entry shows it only when its date differs from the entry at index plus one.
     */
    private fun updateTimestamp(holder: BindingViewHolder, message: Message, next: Message?): Boolean {
        val timestampView = holder.itemView.findViewById<TextView>(R.id.txt_timestamp)

        if (next == null) {
            setTimestamp(timestampView, message.createdDate)
            return true
        }

        val currentTime = TimeUtils.parseISODateTime(message.createdDate).toLocalDate()
        val previousTime = TimeUtils.parseISODateTime(next.createdDate).toLocalDate()
        val days = ChronoUnit.DAYS.between(previousTime, currentTime)

        return if (days == 0L) {
            timestampView.visibility = View.GONE
            false
        } else {
            setTimestamp(timestampView, message.createdDate)
            true
        }
    }

    private fun setTimestamp(timestampView: TextView?, date: String) {
        // Layouts without a timestamp view are skipped.
        timestampView ?: return

        timestampView.text = TimeUtils.parseChatTime(context, date)
        timestampView.visibility = View.VISIBLE
    }

    /**
     * position is a list index. Index 0 gets the normal gap on top and avatarSpacing below, the
     * last index the reverse, and index 0 wins in a one-message list; other rows get avatarSpacing
     * on each flagged side, so above true and below false give avatarSpacing on top and the normal
     * gap below.
     */
    private fun applyPadding(holder: RecyclerView.ViewHolder, position: Int, above: Boolean, below: Boolean) {
        val itemView = holder.itemView
        val padding = if (holder is ImageMessageHolder) {
            imagePadding
        } else {
            textPadding
        }

        when {
            position == 0 -> {
                itemView.setPadding(itemView.paddingLeft, padding, itemView.paddingRight, avatarSpacing)
            }
            position == messages.size - 1 -> {
                itemView.setPadding(itemView.paddingLeft, avatarSpacing, itemView.paddingRight, padding)
            }
            above -> {
                itemView.setPadding(itemView.paddingLeft, avatarSpacing, itemView.paddingRight, if (below) avatarSpacing else padding)
            }
            below && !above -> {
                itemView.setPadding(itemView.paddingLeft, padding, itemView.paddingRight, avatarSpacing)
            }
            else -> {
                itemView.setPadding(itemView.paddingLeft, padding, itemView.paddingRight, padding)
            }
        }
    }

    /**
     * Counts whole minutes from second to first, truncated; with MINUTES_APART at 3, 10:00:00 to
     * 10:02:59 counts 2 and groups, while 10:00:00 to 10:03:00 counts 3 and does not.
     */
    private fun isSameMinute(first: Message, second: Message): Boolean {
        val firstDate = TimeUtils.parseISODateTime(first.createdDate)
        val secondDate = TimeUtils.parseISODateTime(second.createdDate)
        val minutes = ChronoUnit.MINUTES.between(secondDate, firstDate)
        return minutes < MINUTES_APART
    }

    /**
     * Flips the hidden timestamp and records the new state so a later bind at this position
     * restores it.
     */
    private fun toggleTimestamp(timestampView: View, position: Int) {
        if (timestampView.visibility == View.VISIBLE) {
            visibleTimestamps[position] = false
            timestampView.visibility = View.GONE
        } else {
            visibleTimestamps[position] = true
            timestampView.visibility = View.VISIBLE
        }
    }

    /**
     * Each view type gets its own layout; sent and received variants of text, image and
     * transaction rows differ only in layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            ITEM_EMPTY -> EmptyHolder(inflater.inflate(R.layout.item_empty_message, viewGroup, false))
            TYPE_SENT_TEXT_MESSAGE, TYPE_RECEIVED_TEXT_MESSAGE -> {
                val fromMe = viewType == TYPE_SENT_TEXT_MESSAGE
                val layoutId = if (fromMe) {
                    R.layout.item_direct_message_from_me
                } else {
                    R.layout.item_direct_message
                }

                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, viewGroup, false)
                TextMessageHolder(binding).apply {
                    // adapterPosition is read at tap time, so the toggle goes to the row's current
                    // position.
                    textView.setOnClickListener {
                        toggleTimestamp(hiddenTimestamp, adapterPosition)
                    }
                }
            }
            TYPE_SENT_IMAGE_MESSAGE, TYPE_RECEIVED_IMAGE_MESSAGE -> {
                val fromMe = viewType == TYPE_SENT_IMAGE_MESSAGE
                val layoutId = if (fromMe) {
                    R.layout.item_image_direct_message_from_me
                } else {
                    R.layout.item_image_direct_message
                }

                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, viewGroup, false)
                ImageMessageHolder(binding)
            }
            TYPE_CHAT_NAME_MESSAGE -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.item_system_message_chat_name, viewGroup, false)
                BindingViewHolder(binding)
            }
            TYPE_JOINED_TRANSACTION_MESSAGE, TYPE_OWNED_TRANSACTION_MESSAGE -> {
                val fromMe = viewType == TYPE_OWNED_TRANSACTION_MESSAGE
                val layoutId = if (fromMe) {
                    R.layout.item_system_message_my_transaction
                } else {
                    R.layout.item_system_message_transaction
                }

                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, viewGroup, false)
                TransactionHolder(binding)
            }
            ITEM_OWNED -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.item_system_message_review, viewGroup, false)
                ReviewHolder(binding)
            }
            TYPE_MAKE_OFFER -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.item_make_offer, viewGroup, false)
                MakeOfferHolder(binding)
            }
            TYPE_OWNED_ITEM_OFFER, TYPE_JOINED_ITEM_OFFER -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.item_system_message_item, viewGroup, false)
                ItemOfferHolder(binding)
            }
            TYPE_LOADING -> {
                // Spinner row built in code: a full-width frame with an indeterminate progress bar
                // centred in it.
                val root = FrameLayout(context)

                val progress = ProgressBar(context, null, android.R.attr.progressBarStyle)
                progress.isIndeterminate = true
                val layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                )
                root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.gravity = Gravity.CENTER
                root.addView(progress, layoutParams)

                ProgressHolder(root)
            }
            else -> {
                // Unsupported message types get a default layout whose button opens this app's
                // store listing through the market scheme.
                val view = inflater.inflate(R.layout.item_system_message_default, viewGroup, false)
                object : RecyclerView.ViewHolder(view) {
                    val updateButton = itemView.findViewById<Button>(R.id.btn_update_app).apply {
                        setOnClickListener {
                            val storeUri = Uri.parse("market://details?id=" + it.context.packageName)
                            it.context.startActivity(Intent(Intent.ACTION_VIEW, storeUri))
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops a pending text job when its holder is recycled, so no work continues for a row that is
     * no longer shown.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is TextMessageHolder) {
            holder.job?.cancel()
        }
    }
}
