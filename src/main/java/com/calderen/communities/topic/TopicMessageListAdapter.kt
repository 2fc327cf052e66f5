/*
 * Feeds a RecyclerView with the messages of one topic plus extra rows at the end. The last adapter
 * position always gets the topic header layout, and the position before it can hold an empty-state
 * row or a load-more button. submitList and setTopic work out how many of those extra rows exist
 * (headerCount, kept in the base adapter) from the topic and commentsCount, and send the matching
 * insert or remove notifications. Each message row is bound together with the message at the
 * following position, so its holder can decide whether to show a timestamp and sender row. Partial
 * updates arrive as a Bundle payload whose keys name the changed fields. Text rows style their
 * text on a coroutine that is cancelled on recycle or rebind.
 */
package com.calderen.communities.topic

import android.text.SpannableString
import android.text.style.MetricAffectingSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.text.PrecomputedTextCompat
import androidx.core.text.getSpans
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.emoji.text.EmojiCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.calderen.BR
import com.calderen.R
import com.calderen.activity.communities.CommunityActivity
import com.calderen.adapter.BaseDiffAdapter
import com.calderen.communities.topic.BaseTopicAdapter.TopicViewHolder
import com.calderen.bindArticleImage
import com.calderen.core.analytics.Stats
import com.calderen.core.analytics.StatSource
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.communities.model.TopicMessage
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.util.ClickableMovementMethod
import com.calderen.core.util.diffcallbacks.TopicMessageDiffCallback
import com.calderen.core.util.graphics.BlurTransformation
import com.calderen.core.util.graphics.GraphicUtils
import com.calderen.core.util.graphics.RoundedCornersTransformation
import com.calderen.core.util.graphics.TintTransformation
import com.calderen.setThumbnailOrPlaceholder
import com.calderen.util.DeeplinkUtils
import com.calderen.util.DisplayUtils
import com.calderen.util.SpanUtils
import com.calderen.view.BindingViewHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.threeten.bp.temporal.ChronoUnit

/**
 * retryOption is passed to every message holder and is called when a row in state 2 is tapped;
 * loadMoreCallback is attached to the load-more row's click listener.
 */
class TopicMessageListAdapter(
        private val retryOption: (TopicMessage) -> Unit,
        private val loadMoreCallback: (() -> Unit)
) : BaseDiffAdapter<TopicMessage, RecyclerView.ViewHolder>(diffCallback, 0, true) {

    /**
     * Null until setTopic is first called; the header row binds only while it is non-null.
     */
    private var topic: Topic? = null
    /**
     * Total comment count, taken from the topic in setTopic or set directly; it is compared with
     * the list size to decide whether a load-more row is needed.
     */
    private var commentsCount = 0

    /**
     * Shared by every TextMessageViewHolder this adapter creates and keyed by message id; an entry
     * lets bindMessageText skip the background styling pass.
     */
    private val spanCache = HashMap<Int, SpannableString>()
    /**
     * Per message id, records whether the emoji-processed text carried any MetricAffectingSpan;
     * true or missing means the text is set directly, and false means it goes through
     * PrecomputedTextCompat.
     */
    private val metricSpanCache = HashMap<Int, Boolean>()

    /**
     * Layout resource ids double as view types. The last position is the topic header, and every
     * other position is a message unless it is the slot before the header handled below.
     */
    override fun getItemViewType(position: Int): Int {
        if(position == itemCount - 1) {
            return R.layout.item_topic_message_header
        }
        // That slot is taken only when two extra rows exist: the empty row when commentsCount is
        // 0, otherwise the load-more button. Example: topic set, commentsCount 10 and 5 messages
        // gives headerCount 2 and the button.
        if(headerCount == 2 && position == itemCount - 2) {
            return if(commentsCount == 0) {
                R.layout.item_topic_message_empty
            }
            else {
                R.layout.item_topic_load_messages_button
            }
        }
        // Text is checked first, then media, and anything else is treated as an article.
        val msg = getItem(position) as TopicMessage
        return if(msg.isText()) {
            R.layout.item_topic_message
        }
        else if(msg.isMedia()) {
            R.layout.item_topic_image_message
        }
        else {
            R.layout.item_topic_article_message
        }
    }

    /**
     * Image, text, article and header layouts are inflated through data binding; the empty and
     * load-more rows are plain inflated views.
     */
    override fun onCreateViewHolder(
            viewGroup: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        return when (viewType) {
            R.layout.item_topic_image_message -> {
                ImageMessageViewHolder(retryOption,
                        DataBindingUtil.inflate(inflater, viewType, viewGroup, false))
            }
            R.layout.item_topic_load_messages_button -> {
                val view = inflater.inflate(viewType, viewGroup, false)
                // The click goes straight to loadMoreCallback; the holder itself keeps no state.
                LoadMoreViewHolder(inflater, viewType, viewGroup, view).apply {
                    this.itemView.setOnClickListener {
                        loadMoreCallback()
                    }
                }
            }
            R.layout.item_topic_message -> {
                TextMessageViewHolder(retryOption,
                        DataBindingUtil.inflate(inflater, viewType, viewGroup, false), spanCache, metricSpanCache)
            }
            R.layout.item_topic_message_empty -> {
                val view = inflater.inflate(viewType, viewGroup, false)
                EmptyViewHolder(inflater, viewType, viewGroup, view)
            }
            R.layout.item_topic_message_header -> {
                // The first callback does nothing; the second records the topic screen as the
                // stats source and opens the community of the topic it receives.
                TopicViewHolder(DataBindingUtil.inflate(inflater, viewType, viewGroup, false),
                        {},
                        { topic ->
                            Stats.setSource(StatSource.SCREEN_TOPIC)
                            CommunityActivity.start(viewGroup.context, topic.communityId)
                        }
                )
            }
            else -> { //R.layout.item_topic_article_message
                ArticleMessageViewHolder(retryOption,
                        DataBindingUtil.inflate(inflater, viewType, viewGroup, false))
            }
        }
    }

    /**
     * Full bind. Message holders get the message at position + 1 as their neighbour, and header
     * holders bind only when a topic is set.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if(viewHolder is TopicMessageViewHolder) {
            val currentMsg = getItem(position) as TopicMessage
            // The message at dataSize - 1 has no following message, so it gets null and shows its
            // full timestamp and sender row.
            val nextMessage = if(position < (dataSize - 1)) {
                getItem(position + 1) as TopicMessage
            }
            else {
                null
            }
            viewHolder.bind(currentMsg, nextMessage)
        }
        else if(viewHolder is TopicViewHolder) {
            topic?.let {
                viewHolder.bind(it)
            }
        }
    }

    /**
     * Partial bind driven by a Bundle payload. Only payloads[0] is read, and an empty list or a
     * non-Bundle first payload falls back to a full bind.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if(payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position)
            return
        }
        val bundle = payloads[0] as? Bundle
        if(bundle == null) {
            onBindViewHolder(viewHolder, position)
            return
        }
        if(viewHolder is TopicMessageViewHolder) {
            val currentMsg = getItem(position) as TopicMessage
            // setMessage runs before any key is applied, so click listeners act on the new message
            // even when the bundle carries no keys.
            viewHolder.setMessage(currentMsg)

            if(bundle.isEmpty) {
                return
            }
            for(key in bundle.keySet()) {
                // Only a timestamp change needs the following message, because the visibility of
                // the timestamp and sender row depends on it; all other keys get null.
                val nextMessage = if(key == "timestamp" && position < (dataSize - 1)) {
                    getItem(position + 1) as TopicMessage
                }
                else {
                    null
                }
                viewHolder.updateField(key, currentMsg, nextMessage)
            }
        }
        else if(viewHolder is TopicViewHolder) {
            if(bundle.isEmpty) {
                return
            }
            // Each key copies the matching field from the current topic into the binding, and
            // unknown keys are ignored; a single executePendingBindings below applies them all.
            for (key in bundle.keySet()) {
                if (key == null) {
                    continue
                }
                when (key) {
                    "comments" -> {
                        viewHolder.binding.setVariable(BR.comments, topic?.getCommentsCount())
                    }
                    "edited" -> {
                        viewHolder.binding.setVariable(BR.edited, topic?.isEdited)
                    }
                    "pinned" -> {
                        viewHolder.binding.setVariable(BR.pinned, topic?.isPinned)
                    }
                    "timestamp" -> {
                        viewHolder.binding.setVariable(BR.timestamp, topic?.lastActivityDate)
                    }
                    "title" -> {
                        viewHolder.binding.setVariable(BR.title, topic?.name)
                    }
                    "cover_image" -> {
                        // The cover goes through bindCover instead of a binding variable.
                        viewHolder.bindCover(topic?.coverImage)
                    }
                    "community_title" -> {
                        viewHolder.binding.setVariable(BR.community_title, topic?.communityTitle)
                    }
                }
            }
            viewHolder.binding.executePendingBindings()
        }
    }

    /**
     * Cancelling the text job stops styled text for an earlier message from landing in a view that
     * now shows another one.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if(holder is TextMessageViewHolder) {
            holder.bindJob?.cancel()
        }
    }

    /**
     * When no topic was stored before, the header counts as newly inserted at the last position
     * and headerCount grows by one; otherwise the last row is only marked changed. commentsCount
     * is reset from the topic, or to 0 for null.
     */
    fun setTopic(newTopic: Topic?) {
        val oldTopic = topic
        topic = newTopic
        commentsCount = newTopic?.getCommentsCount() ?: 0
        if(oldTopic == null) {
            headerCount++
            notifyItemInserted(itemCount - 1)
        }
        else {
            notifyItemChanged(itemCount - 1)
        }
    }

    /**
     * Only stores the count and sends no notification, so the value takes effect at the next
     * submitList or view-type lookup.
     */
    fun setCommentsCount(newCommentsCount: Int) {
        commentsCount = newCommentsCount
    }

    /**
     * After the base class takes the list, headerCount is recomputed and the difference is
     * reported as inserts or removals at the end of the adapter. newList must be non-null.
     */
    override fun submitList(newList: List<TopicMessage>?) {
        super.submitList(newList)

        val oldCount = headerCount
        val newMsgCnt = newList!!.size
        // A second extra row is counted only when there is at least one message, more comments
        // than messages, and a topic. Examples: topic, 3 messages, 8 comments gives 2; topic, 8
        // messages, 8 comments gives 1; no topic gives 1 or 0.
        headerCount = if ((1 <= newMsgCnt) && (commentsCount > newMsgCnt)) {
            if(topic != null) {
                2
            }
            else {
                1
            }
        } else {
            if(topic == null) {
                0
            }
            else {
                1
            }
        }
        // A zero comment count adds one more row for the empty state. Example: topic set, no
        // messages, commentsCount 0 gives 1 + 1 = 2, so getItemViewType puts the empty row before
        // the header.
        if(commentsCount == 0) {
            headerCount++
        }
        // Example: going from 1 to 2 reports one item inserted at itemCount - 1, and going from 2
        // to 1 reports one item removed at itemCount.
        if(oldCount != headerCount) {
            if(oldCount == 0) {
                notifyItemRangeInserted(itemCount - headerCount, headerCount)
            }
            else if(oldCount > headerCount) {
                val diff = oldCount - headerCount
                notifyItemRangeRemoved(itemCount, diff)
            }
            else if(headerCount > oldCount){
                notifyItemRangeInserted(itemCount - (headerCount - oldCount), headerCount - oldCount)
            }
        }
    }

    /**
     * Text row: a long press copies the text, and text styling runs off the main thread and is
     * applied when ready.
     */
    class TextMessageViewHolder(retryOption: (TopicMessage) -> Unit, binding: ViewDataBinding,
                                 private val spans: HashMap<Int, SpannableString>, private val metricAffectingSpans: HashMap<Int, Boolean>) :
            TopicMessageViewHolder(retryOption, binding) {

        private val textView = binding.root.findViewById<TextView>(R.id.txt_message)

        internal var bindJob: Job? = null

        init {
            // Setting a movement method makes a TextView focusable and clickable, so both are
            // switched off again right after; row clicks and long clicks still reach the root
            // listeners.
            textView.movementMethod = ClickableMovementMethod.getInstance()
            textView.isFocusable = false
            textView.isClickable = false


            // Copies the current message text, or an empty string when it is null, and shows a
            // toast; the event is consumed only when a message is bound.
            binding.root.setOnLongClickListener { view ->
                val msg = getMessage()
                if(msg != null) {
                    DisplayUtils.copyToClipboard(view.context, view.context.resources.getString(R.string.txt_message_copied), msg.text.orEmpty())
                    Toast.makeText(view.context, R.string.txt_message_copied, Toast.LENGTH_SHORT).show()
                    true
                }
                else {
                    false
                }
            }
        }

        /**
         * Base fields are bound first, then the text.
         */
        override fun bind(currentMsg: TopicMessage, nextMessage: TopicMessage?) {
            super.bind(currentMsg, nextMessage)
            bindMessageText(currentMsg)
        }

        /**
         * The text is rebound only for a "message" change on a text message.
         */
        override fun updateField(key: String, topicMessage: TopicMessage, nextMessage: TopicMessage?) {
            super.updateField(key, topicMessage, nextMessage)
            if(key == "message") {
                if(topicMessage.isText()) {
                    bindMessageText(topicMessage)
                }
            }
        }

        private fun bindMessageText(message: TopicMessage) {
            // Any earlier styling job is cancelled first so its result cannot overwrite this
            // message.
            bindJob?.cancel()
            // Without a stored span, plain text is shown at once and replaced when the coroutine
            // finishes.
            if(spans[message.id] == null) {
                textView.text = message.text
                bindJob = CoroutineScope(Dispatchers.Main).launch {
                    val t = withContext(Dispatchers.Default) {
                        try {
                            // EmojiCompat throws IllegalStateException when it is not initialised
                            // or loaded, and the raw text is used then; message text must be
                            // non-null here.
                            SpannableString(EmojiCompat.get().process(message.text!!))
                        } catch (e: IllegalStateException) {
                            SpannableString(message.text!!)
                        }
                    }
                    // The span check looks at the emoji-processed copy t, while the text displayed
                    // is s, built from the raw message text.
                    val metricsStyleSpans = t.getSpans<MetricAffectingSpan>()
                    // The map is checked again after the first background step; without an entry,
                    // SpanUtils.tagUserInfo builds the text on Dispatchers.Default.
                    val s = spans[message.id] ?: withContext(Dispatchers.Default) {
                        SpanUtils.tagUserInfo(textView.context, message.text)
                    }
                    metricAffectingSpans[message.id] = metricsStyleSpans.isNotEmpty()
                    // With metric-affecting spans the text is set directly; otherwise it is
                    // precomputed with the TextView's own metrics params and handed over through
                    // setTextFuture.
                    if(metricsStyleSpans.isNotEmpty()){
                        textView.text = s
                    }
                    else {
                        val params = TextViewCompat.getTextMetricsParams(textView)
                        (textView as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture(s, params, null))
                    }
                }
            }
            else {
                // The same choice is made for a stored span: a missing or true flag sets it
                // directly, and false precomputes it.
                if(metricAffectingSpans[message.id] == null || metricAffectingSpans[message.id] == true) {
                    textView.text = spans[message.id]
                }
                else {
                    val params = TextViewCompat.getTextMetricsParams(textView)
                    (textView as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture(spans[message.id]!!, params, null))
                }
            }
        }
    }

    /**
     * Image row sized to a fixed box by orientation. The image is loaded plainly in state 0 and
     * blurred or tinted otherwise, and tapping is enabled only in state 0.
     */
    class ImageMessageViewHolder(retryOption: (TopicMessage) -> Unit, binding: ViewDataBinding) : TopicMessageViewHolder(retryOption, binding) {

        /**
         * These hold 280 dp and 200 dp in pixels; the long side of the box gets maxWidth and the
         * short side gets minWidth.
         */
        private val maxWidth: Int
        private val minWidth: Int
        private val thumbnailRadius = binding.root.context.resources.getDimensionPixelSize(R.dimen.post_thumbnail_radius)

        private val imageView = binding.root.findViewById<ImageView>(R.id.img_message)

        init {
            maxWidth = GraphicUtils.dpToPx(280, binding.root.resources.displayMetrics)
            minWidth = GraphicUtils.dpToPx(200, binding.root.resources.displayMetrics)
        }

        override fun bind(currentMsg: TopicMessage, nextMessage: TopicMessage?) {
            super.bind(currentMsg, nextMessage)
            imageView.isEnabled = currentMsg.state == 0
            bindImage(currentMsg)
        }

        override fun updateField(key: String, topicMessage: TopicMessage, nextMessage: TopicMessage?) {
            super.updateField(key, topicMessage, nextMessage)
            if(key == "message") {
                if(topicMessage.isMedia()) {
                    bindImage(topicMessage)
                }
            }
            else if (key == "sent_status") {
                imageView.isEnabled = topicMessage.state == 0
            }
        }

        /**
         * Leaves the image view alone when the message has no content; content with a null image
         * throws.
         */
        private fun bindImage(message: TopicMessage){
            message.content?.let {
                val params = imageView.layoutParams as ConstraintLayout.LayoutParams
                val img = it.image!!
                // Square or landscape images get a 280×200 dp box and portrait ones 200×280 dp.
                // Example: a 1200×800 image is landscape, so width gets maxWidth and height gets
                // minWidth.
                if(img.width >= img.height) {
                    params.width = maxWidth
                    params.height = minWidth
                }
                else {
                    params.width = minWidth
                    params.height = maxWidth
                }
                imageView.layoutParams = params
                if(message.state == 0){
                    setThumbnailOrPlaceholder(imageView, img)
                }
                else {
                    // The placeholder is the light grey colour, and nothing is written to the disk
                    // cache.
                    val options = RequestOptions()
                            .placeholder(R.color.grey_light)
                            .dontTransform()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)

                    // state 1 shows the image blurred, any other state tinted
                    if (message.state == 1) {
                        options.transform(CenterCrop(), RoundedCornersTransformation(thumbnailRadius), BlurTransformation(10))
                    } else {
                        options.transform(CenterCrop(), RoundedCornersTransformation(thumbnailRadius), TintTransformation(150))
                    }

                    // Loads a bitmap straight from img.url rather than through
                    // setThumbnailOrPlaceholder.
                    Glide.with(imageView.context).asBitmap().apply(options).load(img.url).into(imageView)
                }
            }
            // coverImage is set even when content is null, in which case it receives null.
            binding.setVariable(BR.coverImage, message.content?.image)
            binding.executePendingBindings()
        }
    }

    /**
     * Article row with a fixed 290×200 dp card image; tapping the card opens its link only in
     * state 0 and only when a link is present.
     */
    class ArticleMessageViewHolder(retryOption: (TopicMessage) -> Unit, binding: ViewDataBinding) : TopicMessageViewHolder(retryOption, binding) {

        private val articleWidth: Int
        private val articleHeight: Int

        private val cardContent = binding.root.findViewById<View>(R.id.card_content)
        private val articleImage = binding.root.findViewById<ImageView>(R.id.img_article)

        init {
            articleWidth = GraphicUtils.dpToPx(290, binding.root.resources.displayMetrics)
            articleHeight = GraphicUtils.dpToPx(200, binding.root.resources.displayMetrics)

            // Reads the holder's current message at tap time, so partial updates that call
            // setMessage are seen here.
            cardContent.setOnClickListener {
                val msg = getMessage()
                if(msg != null && msg.state == 0) {
                    if(msg.content?.link != null) {
                        DeeplinkUtils.startActivity(it.context, msg.content!!.link!!, false)
                    }
                }
            }
        }

        override fun bind(currentMsg: TopicMessage, nextMessage: TopicMessage?) {
            super.bind(currentMsg, nextMessage)
            // When content is null, no article field is bound.
            currentMsg.content?.let {
                bindArticleImage(it, cardContent, articleImage, articleWidth, articleHeight)
                binding.setVariable(BR.title, it.title)
                binding.setVariable(BR.description, it.description)
                binding.setVariable(BR.image, it.image)
                binding.executePendingBindings()
            }
        }

        /**
         * Only the title and description change in place; executePendingBindings runs for every
         * key, including keys handled only by the base class.
         */
        override fun updateField(key: String, topicMessage: TopicMessage, nextMessage: TopicMessage?) {
            super.updateField(key, topicMessage, nextMessage)
            when (key) {
                "article_title" -> {
                    binding.setVariable(BR.title, topicMessage.content?.title)
                }
                "article_desc" -> {
                    binding.setVariable(BR.description, topicMessage.content?.description)
                }
            }
            binding.executePendingBindings()
        }
    }

    /**
     * Base class for every message row. It binds sender, ownership, member status, timestamp and
     * state, and uses the following message to decide whether to show the timestamp, the sender
     * row and the larger top padding. It also holds the bound message for click listeners.
     */
    open class TopicMessageViewHolder(retryOption: (TopicMessage) -> Unit, binding: ViewDataBinding) :
            BindingViewHolder(binding)  {


        private val timestampView = binding.root.findViewById<TextView>(R.id.txt_timestamp)
        private val userIndicator = binding.root.findViewById<View>(R.id.txt_user_indicator)
        private val userGroup = binding.root.findViewById<Group>(R.id.user_view_group)
        private val itemBinding = binding
        private var message: TopicMessage? = null

        private val smallPadding: Int
        private val largePadding: Int

        init {
            val d = binding.root.context.resources.displayMetrics
            // Derived from 2 dp and ten times that in pixels; at a density of 3 this gives 6 px
            // and 60 px.
            smallPadding = GraphicUtils.dpToPx(2, d)
            largePadding = smallPadding * 10

            // tapping a message in state 2 hands it to the retry callback
            binding.root.setOnClickListener {
                val m = getMessage()
                if(m != null && m.state == 2){
                    retryOption(m)
                }
            }
        }

        /**
         * The message is stored first so click listeners see it; all binding variables are then
         * applied before visibilities are adjusted.
         */
        open fun bind(currentMsg: TopicMessage, nextMessage: TopicMessage?){
            message = currentMsg
            binding.setVariable(BR.sender, currentMsg.sender)
            binding.setVariable(BR.ownMessage, currentMsg.source == TopicMessage.Source.SENT)
            binding.setVariable(BR.memberStatus, currentMsg.memberStatus)
            // The received date wins and the sent date is the fallback, here and in both timestamp
            // comparisons.
            binding.setVariable(BR.timestamp, currentMsg.receivedDate ?: currentMsg.sentDate)
            binding.setVariable(BR.state, currentMsg.state)
            binding.executePendingBindings()

            // With no following message, the timestamp and sender row are shown and the indicator
            // appears only for sent messages; padding stays as it was.
            if (nextMessage == null) {
                timestampView.visibility = View.VISIBLE
                userGroup.visibility = View.VISIBLE
                userIndicator.visibility = if(currentMsg.source == TopicMessage.Source.SENT) {
                    View.VISIBLE
                }
                else {
                    View.GONE
                }
            } else {
                val current = currentMsg.receivedDate ?: currentMsg.sentDate
                val next = nextMessage.receivedDate ?: nextMessage.sentDate
                // The timestamp is hidden when ChronoUnit.DAYS.between reports zero whole days
                // between the two dates, and shown otherwise.
                timestampView.visibility = if (ChronoUnit.DAYS.between(next, current) == 0L) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                // A run from the same sender collapses to 2 dp top padding with the sender row
                // hidden; when the sender changes the indicator is shown only for sent messages.
                if (currentMsg.sender == nextMessage.sender) {
                    userGroup.visibility = View.GONE
                    userIndicator.visibility = View.GONE
                    itemBinding.root.setPadding(itemBinding.root.paddingLeft, smallPadding, itemBinding.root.paddingRight, itemBinding.root.paddingBottom)
                } else {
                    itemBinding.root.setPadding(itemBinding.root.paddingLeft, largePadding, itemBinding.root.paddingRight, itemBinding.root.paddingBottom)
                    userGroup.visibility = View.VISIBLE
                    userIndicator.visibility = if(currentMsg.source == TopicMessage.Source.SENT) {
                        View.VISIBLE
                    }
                    else {
                        View.GONE
                    }
                }
            }
        }

        /**
         * Applies one payload key and replaces the stored message first; keys other than the three
         * below are left to subclasses.
         */
        open fun updateField(key: String, topicMessage: TopicMessage, nextMessage: TopicMessage?){
            message = topicMessage
            when(key) {
                "sent_status" -> {
                   bindSentStatus(topicMessage.state)
                }
                "sender" -> {
                    bindSender(topicMessage.sender)
                }
                "timestamp" -> {
                    bindTimestamp(topicMessage, nextMessage)
                }
            }
        }

        private fun bindSender(sender: SimplePerson?) {
            binding.setVariable(BR.sender, sender)
            binding.executePendingBindings()
        }

        private fun bindSentStatus(sentStatus: Int) {
            binding.setVariable(BR.state, sentStatus)
            binding.executePendingBindings()
        }

        /**
         * The neighbour-dependent layout is redone only when a following message is given; with
         * null, only the timestamp value is rebound. When the sender differs, the sender row is
         * shown but the indicator keeps its visibility.
         */
        private fun bindTimestamp(msg: TopicMessage, nextMessage: TopicMessage?) {
            val current = msg.receivedDate ?: msg.sentDate
            if (nextMessage != null) {
                val next = nextMessage.receivedDate ?: nextMessage.sentDate
                timestampView.visibility = if (ChronoUnit.DAYS.between(next, current) == 0L) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                if(msg.sender == nextMessage.sender){
                    userGroup.visibility = View.GONE
                    userIndicator.visibility = View.GONE
                    itemBinding.root.setPadding(itemBinding.root.paddingLeft, smallPadding, itemBinding.root.paddingRight, itemBinding.root.paddingBottom)
                }
                else {
                    userGroup.visibility = View.VISIBLE
                    itemBinding.root.setPadding(itemBinding.root.paddingLeft, largePadding, itemBinding.root.paddingRight, itemBinding.root.paddingBottom)
                }
            }
            binding.setVariable(BR.timestamp, current)
            binding.executePendingBindings()
        }

        fun getMessage(): TopicMessage? {
            return message
        }

        /**
         * Lets the payload path refresh the held message without rebinding any view.
         */
        fun setMessage(message: TopicMessage) {
            this.message = message
        }
    }

    /**
     * Holders with no binding logic; the load-more click is attached where the holder is created.
     */
    class EmptyViewHolder(inflater: LayoutInflater, viewType: Int, private val parent: ViewGroup, view: View)
        : RecyclerView.ViewHolder(view)

    class LoadMoreViewHolder(inflater: LayoutInflater, viewType: Int, private val parent: ViewGroup, view: View)
        : RecyclerView.ViewHolder(view)

    /**
     * A single diff callback instance is passed to the base adapter for every instance of this
     * adapter.
     */
    companion object {
        private val diffCallback = TopicMessageDiffCallback()
    }
}
