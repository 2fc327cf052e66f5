/*
 * Lists topics in a share layout where tapping a row does not open it, and each row's shared flag
 * comes from a per-topic checked map. Every topic binding receives the view model, and
 * setTopicChecked records a state and rebinds only that row.
 */
package com.calderen.communities.topic

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calderen.BR
import com.calderen.R
import com.calderen.community.topic.viewmodel.TopicShareViewModel
import com.calderen.core.api.communities.model.Topic

class ShareTopicAdapter(context: Context, private val viewModel: TopicShareViewModel) : BaseTopicAdapter(context) {

    /**
     * Keyed by topic id, not adapter position, so a state follows the topic if the list reorders.
     */
    private val checkedStates = hashMapOf<Int, Boolean>()

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)

        if (viewHolder !is TopicViewHolder) return

        // A topic with no stored state shows as not shared.
        viewHolder.binding.setVariable(BR.shared, getItem(position)?.id?.let { checkedStates[it] } ?: false)
        viewHolder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val viewHolder = super.onCreateViewHolder(parent, viewType)

        if (viewHolder !is TopicViewHolder) return viewHolder

        // Set after the base holder has attached its root click listener, so root taps no longer
        // fire it.
        viewHolder.itemView.isClickable = false
        viewHolder.binding.setVariable(BR.viewModel, viewModel)

        return viewHolder
    }

    override fun openTopic(context: Context, topic: Topic) {
        // opening a topic is disabled in the share list
    }

    override fun getFallbackViewType(position: Int) = R.layout.item_topic_for_share

    /**
     * Scans the loaded snapshot in order and updates only the first topic with the id; an id that
     * is not found stores nothing and notifies nothing.
     */
    fun setTopicChecked(topicId: Int, checked: Boolean) {

        for (i in 0 until snapshotSize) {

            if (getItem(i)?.id == topicId) {

                checkedStates[topicId] = checked
                notifyItemChanged(i)

                break
            }
        }
    }
}
