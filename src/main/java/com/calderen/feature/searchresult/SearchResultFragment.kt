/*
 * Shows paged search results of one search type (users, communities or topics) and reloads them
 * when the query changes. onCreateView reads the query and type from saved state or arguments,
 * gives the type to the view model and starts observing it. onViewCreated then builds the list and
 * the refresh layout and sends the first query. accept() replaces the query and sets
 * scrollToTopPending, which the adapter's data observer clears on the next list change after
 * scrolling to the top. The observers hand each paged list to the adapter matching the type,
 * switch between list and empty state, show errors, fill the total count and drive the refresh
 * spinner.
 */
package com.calderen.feature.searchresult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calderen.R
import com.calderen.adapter.PagedAdapter
import com.calderen.communities.topic.SearchTopicAdapter
import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.model.SearchType
import com.calderen.core.repository.ISORepo
import com.calderen.core.repository.SearchRepo
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.Status
import com.calderen.search.QueryFilter
import com.calderen.util.ErrorHandler
import com.calderen.view.decoration.DividerItemDecoration
import android.widget.TextView

class SearchResultFragment : Fragment(), QueryFilter, SwipeRefreshLayout.OnRefreshListener {
    /**
     * These getters look the view up on every access and return null when there is no view, so
     * every use goes through ?.
     */
    private val empty_state_layout get() = view?.findViewById<View>(R.id.empty_state_layout)
    private val search_recycler_view get() = view?.findViewById<RecyclerView>(R.id.search_recycler_view)
    private val search_result_refresh_layout get() = view?.findViewById<SwipeRefreshLayout>(R.id.search_result_refresh_layout)
    private val total_posts_text_view get() = view?.findViewById<TextView>(R.id.total_posts_text_view)
    private val empty_state_message get() = view?.findViewById<TextView>(R.id.empty_state_message)

    companion object {
        // The bundle keys must match the ones onCreateView reads; a null query comes back there as
        // an empty string, because getString with a default returns that default for a null value.
        fun newInstance(type: SearchType, query: String?): SearchResultFragment {
            return SearchResultFragment().apply {
                arguments = bundleOf(
                    "search_type" to type,
                    "query" to query
                )
            }
        }
    }

    /**
     * Created lazily on first access; the factory gives the view model the shared search
     * repository.
     */
    private val viewModel by viewModels<SearchResultViewModel> {
        SearchResultViewModel.Factory(
            SearchRepo.getInstance(
                requireContext()
            )
        )
    }

    private lateinit var searchType: SearchType
    private lateinit var query: String
    private var pluralResId: Int = 0
    private lateinit var adapter: PagedAdapter<*, *>
    private lateinit var dataObserver: RecyclerView.AdapterDataObserver
    // Set when a new query is submitted; the list scrolls to the top on the next data change
    private var scrollToTopPending: Boolean = false

    /**
     * Unregisters the observer that setupAdapter registered, so the adapter stops calling back
     * into this fragment.
     */
    override fun onDetach() {
        super.onDetach()
        adapter.unregisterAdapterDataObserver(dataObserver)
    }

    /**
     * Saves the current query, which accept() may have changed, so that after recreation
     * onCreateView restores it instead of the original argument.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("query", query)
        outState.putSerializable("search_type", searchType)
        outState.putInt("plural_res_id", pluralResId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupRefreshLayout()
        // The empty-state text includes the query; accept() updates it again for each new query.
        empty_state_message?.text = getString(R.string.txt_empty_post_search, query)
        // This call must come after onCreateView has set viewModel.searchType, because the view
        // model picks the repository search from that type when the query arrives.
        viewModel.setQuery(query)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Saved state wins over the arguments.
        query = savedInstanceState?.getString("query") ?: requireArguments().getString("query", "")
        searchType = (savedInstanceState?.getSerializable("search_type")
            ?: requireArguments().getSerializable("search_type")) as SearchType

        // Maps the type to a plural resource: User to people, Community to communities, and any
        // other type to community topics.
        pluralResId = if (savedInstanceState == null) {
            when (searchType) {
                is SearchType.User -> R.plurals.txt_plural_people
                is SearchType.Community -> R.plurals.txt_plural_communities
                else -> R.plurals.txt_plural_community_topics
            }
        } else savedInstanceState.getInt("plural_res_id")

        viewModel.searchType = searchType
        observeViewModel()
        return inflater.inflate(R.layout.fragment_search_result, container, false)
    }

    override fun onRefresh() {
        viewModel.refresh()
    }

    /**
     * Always returns true; a repeated query does nothing, so the list and its scroll position stay
     * as they are.
     */
    override fun accept(query: String): Boolean {
        if (query == this.query) return true
        this.query = query
        viewModel.setQuery(query)
        // Set after the new query goes out; the first adapter change that follows consumes the
        // flag and scrolls to the top.
        scrollToTopPending = true
        // Hides the old empty state until the new query's list arrives.
        empty_state_layout?.isVisible = false
        empty_state_message?.text = getString(R.string.txt_empty_post_search, query)
        return true
    }

    private fun setupRecyclerView() {
        val decoration = createItemDecoration()
        setupAdapter()
        search_recycler_view?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(decoration)
            adapter = this@SearchResultFragment.adapter
        }
    }

    private fun setupRefreshLayout() {
        search_result_refresh_layout?.apply {
            setOnRefreshListener(this@SearchResultFragment)
            setColorSchemeResources(R.color.color_accent, R.color.color_primary_dark)
        }
    }

    /**
     * The observer forwards every kind of range change to scrollToTopIfPending, so whichever
     * change the new list causes first consumes the flag.
     */
    private fun setupAdapter() {
        dataObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                scrollToTopIfPending()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                scrollToTopIfPending()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                scrollToTopIfPending()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                scrollToTopIfPending()
            }
        }

        // Must pick the same adapter class per type as the casts in observeViewModel, or the cast
        // there fails.
        adapter = when (searchType) {
            is SearchType.User -> SearchUserResultAdapter(
                SearchRepo.getInstance(requireContext()),
                ISORepo.getInstance()
            )
            is SearchType.Community -> SearchCommunityResultAdapter(activity as AppCompatActivity)
            else -> SearchTopicAdapter(requireActivity())
        }

        adapter.registerAdapterDataObserver(dataObserver)
    }

    private fun observeViewModel() {
        viewModel.pagedList.observe(viewLifecycleOwner, Observer { pagedList ->
            when (searchType) {
                is SearchType.User -> (adapter as SearchUserResultAdapter).submitPagedList(
                    pagedList as PagedList<SimplePerson>
                )
                is SearchType.Community -> (adapter as SearchCommunityResultAdapter).submitPagedList(
                    pagedList as PagedList<Community>
                )
                else -> (adapter as SearchTopicAdapter).submitPagedList(pagedList as PagedList<Topic>)
            }

            // An empty page list shows the empty-state layout and hides the recycler, and a
            // non-empty one does the opposite.
            empty_state_layout?.isVisible = pagedList.isEmpty()
            search_recycler_view?.isVisible = !pagedList.isEmpty()
        })

        viewModel.networkState.observe(viewLifecycleOwner, Observer { networkState ->
            when (networkState.status) {
                // Plain errors show a general toast, and API errors pass their message to
                // ErrorHandler; other states are ignored.
                Status.ERROR -> Toast.makeText(requireContext(), R.string.error_api_general, Toast.LENGTH_SHORT).show()
                Status.API_ERROR -> ErrorHandler.handleWithLogging(requireContext(), networkState.message, javaClass.simpleName)
                else -> {}
            }
        })

        // The count both picks the plural form and fills the format argument, so a count of 1
        // gives the singular text with the number 1.
        viewModel.totalCount.observe(viewLifecycleOwner, Observer { count ->
            total_posts_text_view?.text = resources.getQuantityString(pluralResId, count, count)
        })

        // The spinner shows only while the refresh state equals LOADING.
        viewModel.refreshState.observe(viewLifecycleOwner, Observer { refreshState ->
            search_result_refresh_layout?.isRefreshing = refreshState == NetworkState.LOADING
        })
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        // Users and communities use the narrow 1dp inset, and topics use the grid padding.
        val horizontalPaddingResId = when (searchType) {
            is SearchType.User,
            is SearchType.Community -> R.dimen.padding_1dp
            else -> R.dimen.grid_padding
        }

        return DividerItemDecoration(requireContext(), horizontalPaddingResId, R.color.grey_light).apply {
            enableTopDivider()
        }
    }

    /**
     * The scroll is posted to run after the recycler has handled the change, and the flag is
     * cleared at once, so only one change per new query scrolls to the top.
     */
    private fun scrollToTopIfPending() {
        if (scrollToTopPending) {
            search_recycler_view?.post { search_recycler_view?.scrollToPosition(0) }
            scrollToTopPending = false
        }
    }
}
