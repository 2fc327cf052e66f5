/*
 * Fills an empty feed with three fixed rows: a create-post row at position 0, then an
 * invite-friends row and an Instagram row. Each row's layout resource is its view type, which
 * onCreateViewHolder inflates directly. setProgress stores a number that only the first row binds,
 * as its post_count variable, and then refreshes that row alone.
 */
package com.calderen.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.calderen.R
import com.calderen.core.BR
import com.calderen.core.util.SystemUtils
import com.calderen.view.BindingViewHolder

class EmptyFeedAdapter(context: Context) : BaseRecyclerAdapter<BindingViewHolder>() {
    private val inflater: LayoutInflater

    private var progress = 0
    /**
     * Read once when the adapter is built, and decides which Instagram drawable the third row
     * uses.
     */
    private val useVectorIcon: Boolean = SystemUtils.hasSdk24()

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // Rows 1 and 2 have no variables to bind, so only the create-post row is updated.
        if (position == 0) {
            holder.binding.setVariable(BR.post_count, progress)
            holder.binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        // The view type is the layout resource to inflate
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, viewType, parent, false)
        val holder = BindingViewHolder(binding)
        // Only the Instagram row needs its image set in code: the v24 drawable when hasSdk24 is
        // true, otherwise the plain one.
        if (viewType == R.layout.item_empty_feed_instagram) {
            val image: ImageView = holder.itemView.findViewById(R.id.img_instagram)
            image.setImageResource(
                if (useVectorIcon)
                    R.drawable.ic_instagram_circle_v24
                else
                    R.drawable.ic_instagram_circle
            )
        }
        return holder
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        notifyItemChanged(0)
    }

    override fun getItemCount(): Int {
        return 3
    }

    override fun getItemViewType(position: Int): Int {
        // With a count of 3, the final 0 branch is never reached for a valid position.
        return if (position == 0) {
            R.layout.item_empty_feed_create_post
        } else if (position == 1) {
            R.layout.item_empty_feed_invite_friends
        } else if (position == 2) {
            R.layout.item_empty_feed_instagram
        } else
            0
    }

}
