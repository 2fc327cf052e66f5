/*
 * Lists the user's saved searches in a paged list. The view model comes from a factory built on
 * the saved-search repository. onViewCreated connects the list, pull-to-refresh and the retry
 * button to the view model, then observes three streams: pages go to the adapter, the refresh
 * state drives the spinner, and the network state shows or hides the error view. It ends by
 * calling invalidateFeed each time the view is created. A tap on a row opens SavedSearchActivity
 * for that search.
 */
package com.calderen.feature.savedsearchlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calderen.R
import com.calderen.core.api.main.model.SavedSearch
import com.calderen.core.repository.SavedSearchRepo
import com.calderen.core.util.network.Status
import com.calderen.feature.savedsearch.SavedSearchActivity

/**
 * Lists the user's saved searches; a tap opens one for editing, pull to refresh reloads the list.
 */
class SavedSearchListFragment : Fragment() {

    /**
     * The factory runs on first access, which is in onViewCreated, so requireContext is valid
     * there.
     */
    private val viewModel: SavedSearchListViewModel by viewModels {
        SavedSearchListViewModel.SavedSearchListViewModelFactory(SavedSearchRepo.getInstance(requireContext()))
    }

    /**
     * The adapter belongs to the fragment rather than to its view, and is attached again to each
     * new RecyclerView.
     */
    private val adapter = SavedSearchAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_saved_search_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.lst_saved_search)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.lyt_swipe_refresh)
        // Pull-to-refresh calls refresh, and the retry button calls retry; neither touches the
        // adapter directly.
        refreshLayout.setOnRefreshListener { viewModel.refresh() }
        view.findViewById<View>(R.id.btn_retry).setOnClickListener { viewModel.retry() }

        // viewLifecycleOwner ends these observers with the view, so a rebuilt view doesn't add a
        // second set.
        viewModel.pagedList.observe(viewLifecycleOwner) { adapter.submitList(it) }
        // A null state, or any status other than LOADING, stops the spinner.
        viewModel.refreshState.observe(viewLifecycleOwner) { refreshLayout.isRefreshing = it?.status == Status.LOADING }
        viewModel.networkState.observe(viewLifecycleOwner) {
            // The error view is shown only for ERROR and hidden for null or any other status.
            view.findViewById<View>(R.id.error_view).visibility =
                if (it?.status == Status.ERROR) View.VISIBLE else View.GONE
        }
        viewModel.invalidateFeed()
    }

    private class SavedSearchAdapter : PagedListAdapter<SavedSearch, SavedSearchViewHolder>(DIFF) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SavedSearchViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        )

        override fun onBindViewHolder(holder: SavedSearchViewHolder, position: Int) {
            // getItem is null for a placeholder that is not loaded yet; such a row keeps whatever
            // its recycled view last showed.
            val savedSearch = getItem(position) ?: return
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = savedSearch.title
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = savedSearch.cityName
            // The listener is set on every bind so it opens the search this row now holds.
            holder.itemView.setOnClickListener { SavedSearchActivity.start(it.context, savedSearch) }
        }
    }

    private class SavedSearchViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<SavedSearch>() {
            // Rows match by id, and equals decides whether a matched row needs rebinding.
            override fun areItemsTheSame(oldItem: SavedSearch, newItem: SavedSearch) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: SavedSearch, newItem: SavedSearch) = oldItem == newItem
        }

        @JvmStatic
        fun newInstance() = SavedSearchListFragment()
    }
}
