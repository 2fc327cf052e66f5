/*
 * Renders paged Topic items in a RecyclerView using data-binding layouts whose resource ids also
 * serve as view types. Adapter positions are shifted by positionOffset before item lookup, so
 * subclasses can place other rows ahead of the topics. Each topic row gets a TopicViewHolder whose
 * click handlers read the topic most recently stored in it. A full bind sets every field, and a
 * payload bind with a non-empty Bundle rewrites only the named fields. Subclasses change the
 * fallback layout and the open actions through the protected open hooks.
 */
package com.calderen.communities.topic

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.calderen.BR
import com.calderen.R
import com.calderen.activity.communities.CommunityActivity
import com.calderen.adapter.PagedAdapter
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.main.model.Image
import com.calderen.core.util.diffcallbacks.TopicDiffCallback
import com.calderen.util.DeeplinkUtils
import com.calderen.view.BindingViewHolder

open class BaseTopicAdapter(context: Context) : PagedAdapter<Topic, RecyclerView.ViewHolder>(diffCallback) {

    private val currentUser by lazy { AuthUserRepo.getInstance().getCurrentUser(context) }

    /**
     * Uses the paged adapter's type when it supplies one; INVALID_TYPE hands the position to
     * getFallbackViewType, which subclasses override to pick a layout id.
     */
    override fun getItemViewType(position: Int): Int {
        val viewType = super.getItemViewType(position)
        return if (viewType != RecyclerView.INVALID_TYPE) viewType else getFallbackViewType(position)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        // Rows that are not topic rows get no binding here.
        if (viewHolder !is TopicViewHolder) return

        // Positions include any leading rows, so positionOffset is subtracted to reach the topic
        // index; a null item leaves the row showing whatever it held before.
        getItem(position - positionOffset)?.let { topic ->
            viewHolder.bind(topic)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // view type 1000 is created by the paged adapter itself
        return if (viewType != 1000) {
            val inflater = LayoutInflater.from(parent.context)
            // The view type is a layout resource id, so it is inflated directly as a data-binding
            // layout.
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, viewType, parent, false)
            TopicViewHolder(
                binding,
                { topic -> openTopic(parent.context, topic) },
                { topic -> openCommunity(parent.context, topic) }
            )
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    class TopicViewHolder(
        binding: ViewDataBinding,
        clickListener: (topic: Topic) -> Unit,
        communityListener: (topic: Topic) -> Unit
    ) : BindingViewHolder(binding) {

        /**
         * Null in layouts without a cover; in that case no screen width is measured and bindCover
         * only sets the binding variable.
         */
        private val coverImage: ImageView? = binding.root.findViewById(R.id.img_cover)

        private var topic: Topic? = null

        /**
         * Display width in pixels, read once when the holder is created; bindCover divides it by
         * the aspect ratio to get the cover height.
         */
        private var screenWidth = 0

        init {
            coverImage?.let {
                val point = Point()
                (it.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                    .getSize(point)
                screenWidth = point.x
            }

            // Listeners read the topic field at click time instead of capturing a topic, so a
            // recycled holder acts on the topic it was last given, and clicks before any bind do
            // nothing.
            binding.root.setOnClickListener { topic?.let { item -> clickListener(item) } }

            binding.root.findViewById<View?>(R.id.txt_community_title)?.setOnClickListener {
                topic?.let { item ->
                    communityListener(item)
                }
            }

            // Article images get a fixed 1.9:1 width-to-height ratio through their
            // ConstraintLayout params, and the cast requires that parent type.
            binding.root.findViewById<View?>(R.id.img_article)?.let {
                val params = it.layoutParams as ConstraintLayout.LayoutParams
                params.dimensionRatio = "1.9:1"
                it.layoutParams = params
            }

            // Tapping the content area opens the content's link as a deep link instead of the
            // topic.
            binding.root.findViewById<View?>(R.id.content_topic)?.setOnClickListener {
                topic?.content?.let { content ->
                    DeeplinkUtils.startActivity(it.context, content.link, false)
                }
            }
        }

        /**
         * Sizes the cover to full screen width, with height = width / ratio, where ratio is the
         * image's width/height clamped to 0.8..1.55. A 1600x900 image gives 1.78, capped at 1.55,
         * so a 1080 px screen gets 696 px; 1200x1000 keeps 1.2 for 900 px; 600x1000 gives 0.6,
         * raised to 0.8, for 1350 px; a square image takes the else branch at 1.0. A null cover
         * skips sizing but still sets the variable to null.
         */
        fun bindCover(cover: Image?) {

            if (cover != null && coverImage != null) {
                var ratio = 1.55F

                if (cover.width > cover.height) {
                    val imageRatio = cover.width.toFloat() / cover.height

                    if (!(imageRatio > 1.55F)) ratio = imageRatio
                } else {
                    ratio = cover.width.toFloat() / cover.height

                    if (ratio < 0.8f) ratio = 0.8f
                }

                val params = coverImage.layoutParams
                params.height = (screenWidth / ratio).toInt()
                coverImage.layoutParams = params

                binding.setVariable(BR.coverImage, cover)
                binding.executePendingBindings()
            } else {
                binding.setVariable(BR.coverImage, cover)
                binding.executePendingBindings()
            }
        }

        /**
         * Stores the topic for the click handlers, sets every variable, then applies the bindings
         * at once so the row shows the new values before it is drawn.
         */
        fun bind(topic: Topic) {

            this.topic = topic

            binding.setVariable(BR.topic, topic)
            binding.setVariable(BR.title, topic.name)

            bindCover(topic.coverImage)

            binding.setVariable(BR.creator, topic.creator)
            binding.setVariable(BR.pinned, topic.isPinned)
            binding.setVariable(BR.timestamp, topic.lastActivityDate)
            binding.setVariable(BR.comments, topic.getCommentsCount())
            binding.setVariable(BR.community_title, topic.communityTitle)
            binding.setVariable(BR.edited, topic.isEdited)
            binding.setVariable(BR.content, topic.content)

            binding.executePendingBindings()
        }

        /**
         * Used by partial payload binds to point the click handlers at the fresh topic without
         * resetting any binding variables.
         */
        fun updateTopic(topic: Topic) {
            this.topic = topic
        }
    }

    protected open fun openTopic(context: Context, topic: Topic) {
        CommunityActivity.startTopic(context, topic)
    }

    protected open fun openCommunity(context: Context, topic: Topic) {
        CommunityActivity.startCommunity(context, topic.communityId)
    }

    /**
     * Only the first payload is examined: a non-Bundle or an empty Bundle leads to a full bind,
     * and a non-empty Bundle updates only the variables whose keys it holds. With no payloads, or
     * for a non-topic holder, the full bind runs.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {

        if (payloads.isNotEmpty() && viewHolder is TopicViewHolder) {

            if (payloads[0] !is Bundle) {
                return onBindViewHolder(viewHolder, position)
            }

            val topic = getItem(position - positionOffset) ?: return
            val bundle = payloads[0] as Bundle

            if (bundle.isEmpty) {
                viewHolder.bind(topic)
            } else {
                viewHolder.updateTopic(topic)
                with(viewHolder.binding) {

                    // Keys not matched below are ignored; a cover_image key also recomputes the
                    // cover height.
                    for (key in bundle.keySet()) {

                        if (key == null) continue

                        when (key) {

                            "title" -> setVariable(BR.title, topic.name)
                            "content" -> setVariable(BR.content, topic.content)
                            "cover_image" -> viewHolder.bindCover(topic.coverImage)
                            "edited" -> setVariable(BR.edited, topic.isEdited)
                            "pinned" -> setVariable(BR.pinned, topic.isPinned)
                            "timestamp" -> setVariable(BR.timestamp, topic.lastActivityDate)
                            "comments" -> setVariable(BR.comments, topic.getCommentsCount())
                            "community_title" -> setVariable(BR.community_title, topic.communityTitle)
                        }
                    }

                    // A single flush after all changed keys have been applied.
                    executePendingBindings()
                }
            }
        } else {
            onBindViewHolder(viewHolder, position)
        }
    }

    /**
     * Default layout for positions the paged adapter does not type.
     */
    protected open fun getFallbackViewType(position: Int) = R.layout.item_topic

    companion object {

        /**
         * Kept in the companion, so one diff callback instance is handed to every adapter built
         * from this class.
         */
        private val diffCallback = TopicDiffCallback()
    }
}
