/*
 * Keeps a list of items in an AsyncListDiffer and shows it in a RecyclerView next to a fixed
 * number of header rows, which sit before the data by default or after it when headerAtEnd is set.
 * The differ works out changes off the main thread. OffsetListUpdateCallback shifts each change it
 * reports by headerCount before notifying the adapter. getItem does the reverse, turning an
 * adapter position back into a list index, so both must use the same header layout.
 */
package com.calderen.adapter

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

abstract class BaseDiffAdapter<T, H : RecyclerView.ViewHolder> protected constructor(diffCallback: DiffUtil.ItemCallback<T>) : BaseRecyclerAdapter<H>() {
    private val differ: AsyncListDiffer<T> = AsyncListDiffer(OffsetListUpdateCallback(this), AsyncDifferConfig.Builder(diffCallback).build())
    /**
     * Read again on every change notification and every getItem call, so changing it later moves
     * all later offsets.
     */
    var headerCount: Int = 0
    var headerAtEnd: Boolean = false
        private set

    val dataSize: Int
        get() = differ.currentList.size

    protected constructor(diffCallback: DiffUtil.ItemCallback<T>, headerCount: Int) : this(diffCallback) {
        this.headerCount = headerCount
    }

    protected constructor(diffCallback: DiffUtil.ItemCallback<T>, headerCount: Int, headerAtEnd: Boolean) : this(diffCallback, headerCount) {
        this.headerAtEnd = headerAtEnd
    }

    /**
     * Turns an adapter position into a list index and clamps it to the data range, so header
     * positions resolve to a data item. For example, with headerCount 2 and 5 items, position 0
     * gives -2 and becomes 0, and position 8 gives 6 and becomes 4. When headerAtEnd is set the
     * position is used as is. On an empty list the lookup throws.
     */
    protected fun getItem(position: Int) : T {
        if (headerAtEnd) {
            return differ.currentList[position]
        }

        var adjustedPosition = position - headerCount

        if (adjustedPosition < 0) {
            adjustedPosition = 0
        } else if (adjustedPosition >= dataSize) {
            adjustedPosition = dataSize - 1
        }

        return differ.currentList[adjustedPosition]
    }

    override fun getItemCount() = differ.currentList.size + headerCount

    /**
     * The list is copied because AsyncListDiffer ignores a resubmitted list that is the same
     * instance, so mutating a list and submitting it again still produces a diff; null clears the
     * list.
     */
    open fun submitList(list: List<T>?) {
        differ.submitList(list?.let { ArrayList<T>(list) })
    }

    private inner class OffsetListUpdateCallback(private val adapter: BaseDiffAdapter<*, *>) : ListUpdateCallback {

        /**
         * Headers at the front push data positions down by headerCount, while headers at the end
         * leave them unchanged.
         */
        private fun getAdjustedPosition(position: Int) : Int {
            return if (!headerAtEnd) {
                position + adapter.headerCount
            } else {
                position
            }
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            adapter.notifyItemMoved(getAdjustedPosition(fromPosition), getAdjustedPosition(toPosition))
        }

        override fun onInserted(position: Int, count: Int) {
            adapter.notifyItemRangeInserted(getAdjustedPosition(position), count)
        }

        override fun onRemoved(position: Int, count: Int) {
            adapter.notifyItemRangeRemoved(getAdjustedPosition(position), count)
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            adapter.notifyItemRangeChanged(getAdjustedPosition(position), count, payload)
        }
    }
}
