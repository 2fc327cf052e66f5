/*
 * Feeds a RecyclerView grid of post Items and also serves a list preloader. Each row gets a click
 * listener that reads the position at tap time and passes it to the inherited
 * throttledClickListener. Each row is bound by handing the shared RequestManager and the item to
 * PostGridViewHolder. For preloading, a position yields that one item, a Glide request for its
 * first image's thumbnail, and a fixed square size. setItems replaces the whole list.
 */
package com.calderen.profile.feed

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.calderen.R
import com.calderen.adapter.BaseRecyclerAdapter
import com.calderen.core.api.main.model.Item
import com.calderen.core.util.graphics.ImageModelLoader
import com.calderen.core.util.preloader.ListPreloader
import com.google.firebase.perf.FirebasePerformance
import java.util.Collections

class PostGridAdapter(
        private val rm: RequestManager
) : BaseRecyclerAdapter<PostGridViewHolder>(), ListPreloader.PreloadSizeProvider<Item>, ListPreloader.PreloadModelProvider<Item> {
    private var items: List<Item> = emptyList()
    private val previewSize: IntArray
    /**
     * Returns null rather than throwing for an empty list, a negative position, or one past the
     * end, e.g. position 7 with 5 items gives null.
     */
    private fun getItem(position: Int): Item? {
        if (items.isEmpty()) {
            return null
        }
        val validPosition = normalizePosition(position)
        if (validPosition == -1) {
            return null
        }
        return if (validPosition < items.size) {
            items[validPosition]
        } else null
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        val validPosition = normalizePosition(position)
        // Negative positions share one fixed id; other positions use the item's hashCode widened
        // to Long.
        return if (validPosition < 0) (-123).toLong() else items[validPosition].hashCode().toLong()
    }

    override fun getPreloadItems(position: Int): List<Item> {
        return if (normalizePosition(position) < 0) {
            Collections.emptyList()
        } else listOfNotNull(getItem(position))
    }

    override fun getPreloadRequestBuilder(item: Item): RequestBuilder<*> {
        // Items without images still get a request, built from Uri.EMPTY; otherwise only the first
        // image's thumbnail URL is preloaded.
        return if (item.images.isNullOrEmpty()) {
            rm.load(Uri.EMPTY)
        } else {
            rm.load(ImageModelLoader.getPostThumbnailUrl(item.images!![0]))
        }
    }

    override fun getPreloadSize(item: Item, adapterPosition: Int, itemPosition: Int): IntArray {
        return previewSize
    }

    override fun onBindViewHolder(holder: PostGridViewHolder, position: Int) {
        val item: Item? = getItem(position)
        val trace = FirebasePerformance.getInstance().newTrace("NewProfilePostListAdapter.bindPostGridViewHolder")
        trace.start()
        holder.bind(rm, item)
        trace.stop()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostGridViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.item_post_grid, parent, false)
        val holder = PostGridViewHolder(binding)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The position is read at click time, not captured at creation, because the same
                // holder is reused for other positions.
                if (holder.adapterPosition == RecyclerView.NO_POSITION) {
                    return
                }
                val position = normalizePosition(holder.adapterPosition)
                if (position < 0) {
                    return
                }
                // Does nothing while no throttledClickListener has been set.
                throttledClickListener?.onClick(view, position)
            }
        })
        return holder
    }

    fun setItems(items: List<Item>) {
        this.items = items
        // Marks the whole list as changed, so every visible row rebinds even if only some items
        // differ.
        notifyDataSetChanged()
    }

    /**
     * Maps any negative value to RecyclerView.NO_POSITION (-1) and leaves the rest unchanged; the
     * upper bound is checked only in getItem.
     */
    private fun normalizePosition(position: Int): Int {
        return if (position < 0) RecyclerView.NO_POSITION else position
    }

    init {
        previewSize = intArrayOf(ImageModelLoader.THUMBNAIL_SIZE, ImageModelLoader.THUMBNAIL_SIZE)
    }
}
