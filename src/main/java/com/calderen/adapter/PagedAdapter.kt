/*
 * Shows a PagedList through an AsyncPagedListDiffer and can add one trailing loading row while the
 * network state is LOADING. Diff events from the differ are shifted by positionOffset and passed
 * to an AdapterListUpdateCallback bound to this adapter. setNetworkState inserts, removes or
 * refreshes the loading row. getItemViewType marks the loading row with type 1000 and
 * onCreateViewHolder builds only that type, so subclasses must override both for their own rows
 * and keep 1000 free.
 */
package com.calderen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.calderen.R
import com.calderen.core.util.network.NetworkState

abstract class PagedAdapter<T, H : RecyclerView.ViewHolder> protected constructor(diffCallback: DiffUtil.ItemCallback<T>) : BaseRecyclerAdapter<H>() {
    /**
     * Added to every position the differ reports; it is read when each callback fires, not
     * captured once.
     */
    protected open var positionOffset: Int = 0
    private var networkState: NetworkState? = null

    private val pagingCallback: AsyncPagedListDiffer.PagedListListener<T> = object : AsyncPagedListDiffer.PagedListListener<T> {
        override fun onCurrentListChanged(previousList: PagedList<T>?, currentList: PagedList<T>?) {
            this@PagedAdapter.onCurrentListChanged(previousList, currentList)
        }
    }

    private val pagingDiffer: AsyncPagedListDiffer<T>
    private val listUpdateCallback = AdapterListUpdateCallback(this)

    protected val isLoading: Boolean
        get() = (networkState != null && networkState == NetworkState.LOADING)

    /**
     * The loading row counts as one extra position after the paged items.
     */
    override fun getItemCount(): Int = snapshotSize + if (isLoading) 1 else 0

    val snapshotSize: Int
        get() = pagingDiffer.itemCount

    init {
        pagingDiffer = AsyncPagedListDiffer(object : ListUpdateCallback {
            override fun onMoved(fromPosition: Int, toPosition: Int) {
                listUpdateCallback.onMoved(fromPosition + positionOffset, toPosition + positionOffset)
            }

            override fun onInserted(position: Int, count: Int) {
                listUpdateCallback.onInserted(position + positionOffset, count)
            }

            override fun onRemoved(position: Int, count: Int) {
                listUpdateCallback.onRemoved(position + positionOffset, count)
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {
                listUpdateCallback.onChanged(position + positionOffset, count, payload)
            }
        }, AsyncDifferConfig.Builder(diffCallback).build())
        pagingDiffer.addPagedListListener(pagingCallback)
    }

    /**
     * AsyncPagedListDiffer.getItem also asks the PagedList to load around this index and returns
     * null for placeholders that are not loaded yet.
     */
    protected open fun getItem(position: Int): T? {
        return pagingDiffer.getItem(position)
    }

    fun onCurrentListChanged(previousList: PagedList<T>?, currentList: PagedList<T>?) {

    }

    /**
     * Every position reports the same id, -100.
     */
    override fun getItemId(position: Int): Long {
        return -100L
    }

    // The trailing loading row uses view type 1000
    override fun getItemViewType(position: Int): Int {
        return if (isLoading && position == itemCount - 1) 1000 else -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): H {
        return if (viewType == 1000) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_network_state, parent, false)
            // The cast to H is unchecked because H is erased, so it only works when H is a
            // supertype of NetworkStateViewHolder.
            NetworkStateViewHolder(view) as H
        } else {
            // Other rows are made by the subclass; createViewHolder would call back into this method.
            throw IllegalArgumentException("View type $viewType is created by the subclass")
        }
    }

    /**
     * Compares loading before and after the update. For example, with 20 items, offset 0 and a
     * state that goes from null to LOADING, a row is inserted at 20 and itemCount becomes 21;
     * going back removes position 20.
     */
    fun setNetworkState(networkState: NetworkState) {
        val previousState = this.networkState
        val previousLoading = isLoading

        this.networkState = networkState

        val newLoading = isLoading

        if (previousLoading != newLoading) {
            if (previousLoading) {
                notifyItemRemoved(snapshotSize + positionOffset)
            } else {
                notifyItemInserted(snapshotSize + positionOffset)
            }
        } else if (newLoading && previousState !== networkState) {
            notifyItemChanged(itemCount - 1)
        }
    }

    open fun submitPagedList(pagedList: PagedList<T>) {
        pagingDiffer.submitList(pagedList)
    }

    class NetworkStateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
