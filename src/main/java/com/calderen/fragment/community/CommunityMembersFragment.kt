/*
 * Lists a community's members in a paged, pull-to-refresh list. A factory builds the view model
 * around the community repository, and observeViewModel hands it the id after attaching its
 * observers. Paged results go to the adapter, network errors go to a toast or the error handler,
 * and the refresh state drives the swipe spinner. onRefresh forwards swipes to the view model. The
 * id comes from saved state or from arguments, under the key newInstance writes.
 */
package com.calderen.fragment.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.feed.communities.SimplePersonAdapter
import com.calderen.community.viewmodel.CommunityMembersViewModel
import com.calderen.viewmodel.communities.factory.CommunityScreensFactory
import com.calderen.core.repository.communities.CommunityRepo
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.Status
import com.calderen.fragment.BaseFragment
import com.calderen.util.ErrorHandler

class CommunityMembersFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        fun newInstance(communityId: Int): CommunityMembersFragment {
            return CommunityMembersFragment().apply {
                arguments = bundleOf(
                    "community_id" to communityId
                )
            }
        }
    }

    private lateinit var adapter: SimplePersonAdapter
    private var communityId: Int = 0

    /**
     * Scoped to this fragment; the factory lambda runs on first access, and it needs an attached
     * activity to get the repository.
     */
    private val viewModel: CommunityMembersViewModel by viewModels {

        val repo = CommunityRepo.getInstance(requireActivity())
        CommunityScreensFactory(repo)
    }

    private fun setupRecyclerView() {

        adapter = SimplePersonAdapter(requireActivity())
        // Builds a vertical list with a full-width divider between rows; the divider drawable must
        // exist or the non-null assertion throws.
        val rv: RecyclerView = requireView().findViewById(R.id.lstCommunityMembers)

        val mLayoutManager = LinearLayoutManager(requireActivity())
        rv.layoutManager = mLayoutManager
        rv.adapter = adapter

        val decoration = DividerItemDecoration(
            requireActivity(),
            DividerItemDecoration.VERTICAL
        )
        decoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.list_divider_full_bleed_dark)!!)
        rv.addItemDecoration(decoration)
    }

    private fun observeViewModel() {

        viewModel.pagedList.observe(viewLifecycleOwner, Observer { result ->

            adapter.submitPagedList(result)
        })

        viewModel.networkState.observe(viewLifecycleOwner) {

            // ERROR shows a generic toast, and API_ERROR passes the server message and this
            // class's name to ErrorHandler; other statuses do nothing here.
            if (it.status == Status.ERROR) {

                Toast.makeText(requireContext(), R.string.error_api_general, Toast.LENGTH_SHORT)
                    .show()
            } else if (it.status == Status.API_ERROR) {

                ErrorHandler.handleWithLogging(requireContext(), it.message, javaClass.simpleName)
            }
        }

        viewModel.refreshState.observe(viewLifecycleOwner) {

            val swipeRefreshLayout: SwipeRefreshLayout = requireView().findViewById(R.id.lytSwipeRefresh)
            // The spinner shows only while the refresh state equals LOADING, so both success and
            // failure stop it.
            swipeRefreshLayout.isRefreshing = it == NetworkState.LOADING
        }

        // Set after the observers are registered.
        viewModel.setCommunityId(communityId)
    }

    override fun onRefresh() {
        viewModel.refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Read before observeViewModel, which passes it to the view model.
        communityId = savedInstanceState?.getInt("community_id")
            ?: requireArguments().getInt("community_id")

        observeViewModel()

        return inflater.inflate(R.layout.fragment_community_member_list, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt("community_id", communityId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()

        val swipeRefreshLayout: SwipeRefreshLayout = requireView().findViewById(R.id.lytSwipeRefresh)
        // Swipes reach onRefresh through this listener.
        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setColorSchemeResources(R.color.color_accent, R.color.color_primary_dark)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
