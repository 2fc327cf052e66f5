/*
 * Shows user search results as a paged grid with swipe-to-refresh. The view model is scoped to
 * this fragment. Its paged list, loading flag, total count and error messages are observed against
 * the view lifecycle and drive the adapter, the refresh spinner, the count text and the switch
 * between list and empty layout. The query comes in as a fragment argument and is applied only on
 * first creation. Tapping a user reports the user to the view model and then opens their profile.
 */
package com.calderen.feature.searchresult.iso

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.calderen.R
import com.calderen.activity.ProfileActivity
import com.calderen.core.api.main.model.Person
import com.calderen.core.api.main.model.iso.SearchUserISO
import com.calderen.core.repository.ISORepo
import com.calderen.core.repository.SearchFiltersRepo
import com.calderen.core.util.showToast
import com.calderen.databinding.FragmentSearchUserIsoResultBinding
import com.calderen.fragment.GridFragment
import com.calderen.view.decoration.GridItemSpacingDecoration

class SearchResultFragment : GridFragment() {

    private var binding: FragmentSearchUserIsoResultBinding? = null

    private val viewModel: SearchResultViewModel by viewModels(
            ownerProducer = { this },
            factoryProducer = {
                val isoRepo = ISORepo.getInstance()
                val searchFiltersRepo = SearchFiltersRepo.getInstance(requireContext())
                val errorMessage = getString(R.string.error_api_general)
                SearchResultViewModel.SearchResultViewModelFactory(isoRepo, searchFiltersRepo, errorMessage)
            }
    )

    /**
     * Created once per fragment, so the same adapter is reattached each time the view is
     * recreated.
     */
    private val adapter = SearchUserAdapter { openUserProfile(it) }

    override fun loadData() {
        viewModel.refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Observers are registered before the binding exists; each one reaches the views through
        // binding?, so it does nothing while no view is present.
        observeViewModel()
        return FragmentSearchUserIsoResultBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so it is detached here to drop its link to the destroyed
        // list.
        binding?.resultList?.adapter = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSwipeRefresh()
        setupRecyclerView()
        // Only on first creation; after recreation the fragment-scoped view model still holds the
        // earlier search.
        if (savedInstanceState == null) {
            applyQuery(getSearchQuery())
        }
    }

    private fun getSearchQuery(): String {
        // Returns "" when the argument is missing or stored as null, as newInstance(null) does,
        // and applyQuery then shows the prompt.
        return requireArguments().getString(ARG_SEARCH_QUERY, "")
    }

    private fun openUserProfile(iso: SearchUserISO) {
        // The user is reported to the view model before the profile screen is started.
        viewModel.registerUser(iso.person.id)
        ProfileActivity.start(requireContext(), Person(iso.person))
    }

    private fun setupRecyclerView() {
        binding?.resultList?.apply {
            // The span count comes from resources, so it can differ between configurations.
            layoutManager = GridLayoutManager(requireContext(), resources.getInteger(R.integer.profile_grid_span))
            addItemDecoration(GridItemSpacingDecoration(requireContext(), R.dimen.grid_padding))
            adapter = this@SearchResultFragment.adapter
        }
    }

    fun applyQuery(query: String?) {
        // An empty query shows the general search prompt instead of the list, and the view model
        // is not called.
        if (query.isNullOrEmpty()) {
            binding?.emptyText?.setText(R.string.search_general)
            binding?.emptyLayout?.isVisible = true
            binding?.resultList?.isVisible = false
        } else {
            // Sets up the no-results text for this query before asking the view model for results.
            binding?.emptyText?.text = getString(R.string.txt_empty_post_search, query)
            viewModel.setSearchQuery(query)
        }
    }

    private fun setupSwipeRefresh() {
        binding?.refreshLayout?.apply {
            setOnRefreshListener(this@SearchResultFragment)
            setColorSchemeResources(R.color.color_accent, R.color.color_primary_dark)
        }
    }

    private fun observeViewModel() {
        viewModel.pagedList.observe(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.totalCount.observe(viewLifecycleOwner, ResultCountObserver(viewModel, this))
        viewModel.isLoading.observe(viewLifecycleOwner) { binding?.refreshLayout?.isRefreshing = it }
        // Null messages are skipped, so only real errors show a toast.
        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            if (message != null) {
                showToast(message, Toast.LENGTH_SHORT)
            }
        }
    }
    /**
     * Picks the plural form for count and formats it with the count and the view model's query.
     * For count 3 it uses the form for 3; for count 0 it shows the empty layout and hides the
     * list.
     */
    private class ResultCountObserver(
            private val viewModel: SearchResultViewModel,
            private val fragment: SearchResultFragment
    ) : Observer<Int> {

        override fun onChanged(count: Int) {
            fragment.binding?.resultItemsText?.text = fragment.resources.getQuantityString(
                    R.plurals.txt_plural_isos, count, count, viewModel.query
            )
            fragment.binding?.emptyLayout?.isVisible = count == 0
            fragment.binding?.resultList?.isVisible = count != 0
        }
    }

    companion object {
        private const val ARG_SEARCH_QUERY = "ARG_SEARCH_QUERY"

        fun newInstance(query: String?): SearchResultFragment {
            return SearchResultFragment().apply {
                arguments = bundleOf(ARG_SEARCH_QUERY to query)
            }
        }
    }
}
