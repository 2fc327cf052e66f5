/*
 * Shows the trending ISOs as a paged, pull-to-refresh grid and opens a user's profile on tap. The
 * view model supplies paged lists, a loading flag and network state as LiveData. The fragment
 * forwards lists to the adapter, the flag to the refresh spinner and errors to toasts. A swipe
 * calls retry on the view model, and a tap records a view for the person before launching the
 * profile screen.
 */
package com.calderen.feature.trendingisos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.activity.ProfileActivity
import com.calderen.core.api.main.model.Person
import com.calderen.core.api.main.model.iso.UserISOs
import com.calderen.core.util.network.Status
import com.calderen.fragment.BaseFragment
import com.calderen.view.BunzRecyclerView
import com.calderen.view.decoration.GridItemSpacingDecoration

class TrendingISOsFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {

        fun create() = TrendingISOsFragment()
    }

    private val viewModel: TrendingISOsViewModel by viewModels()

    /**
     * Built with the fragment rather than with its view, so it outlives view recreation and is
     * reattached to each new RecyclerView in setupRecyclerView.
     */
    private val adapter = TrendingISOsAdapter(::onTrendingISOsItemClicked)

    private fun observeLoading() {
        viewModel.isLoading.observe(viewLifecycleOwner, { isLoading ->
            val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.srl_trending_isos)
            swipeRefresh.isRefreshing = isLoading
        })
    }

    private fun observeErrors() {
        viewModel.networkState.observe(
                viewLifecycleOwner, { it ->
            if (it.status == Status.ERROR) {
                showToast(getString(R.string.error_api_general))
            } else if (it.status == Status.API_ERROR) {
                showToast(it.message)
            }
        }
        )
    }

    private fun observePagedList() {
        // The empty observer only keeps refreshTrigger observed while the view lives; its values
        // are not read here.
        viewModel.refreshTrigger.observe(viewLifecycleOwner, Observer {})
        viewModel.pagedList.observe(viewLifecycleOwner, { pagedListItems ->
            adapter.submitList(pagedListItems)
        })
    }

    private fun onTrendingISOsItemClicked(os: UserISOs?) {
        if (os != null) {
            viewModel.registerView(os.person.id)
            ProfileActivity.start(requireContext(), Person(os.person))
        }
    }

    private fun setupRefresh() {
        val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.srl_trending_isos)
        swipeRefresh.setOnRefreshListener(this)
        swipeRefresh.setColorSchemeResources(R.color.color_accent, R.color.color_primary_dark)
    }

    private fun setupRecyclerView() {
        val recyclerView = requireView().findViewById<BunzRecyclerView>(R.id.brv_trending_isos)
        recyclerView.setAdapter(adapter)
        recyclerView.addItemDecoration(
                GridItemSpacingDecoration(
                        requireContext(), R.dimen.grid_padding
                )
        )
        recyclerView.setEmptyView(requireView().findViewById(R.id.empty_view))
    }

    private fun showToast(message: String?) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val binding =
            DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.fragment_trending_isos, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are configured before observers are registered. LiveData delivers its current
        // value to a new observer, and that first list or loading state needs the adapter and
        // refresh layout already in place.
        setupRefresh()
        setupRecyclerView()
        observePagedList()
        observeLoading()
        observeErrors()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRefresh() {
        viewModel.retry()
    }
}
