/*
 * Hosts the ISO feed: inflates the layout and wires a two-column Epoxy grid and swipe-to-refresh.
 * It then observes IsosFeedViewModel and pushes trending lists, paged lists, loading and network
 * state into the views and ISOsFeedEpoxyController. The controller calls back into this fragment
 * for card and see-all clicks, which open the profile or trending screens. If the parent fragment
 * implements the child listener interfaces, it is told about refreshes and scrolls. Those
 * references are held only between onAttach and onDetach.
 */
package com.calderen.feature.isosfeed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.epoxy.EpoxyRecyclerView
import com.calderen.R
import com.calderen.activity.ProfileActivity
import com.calderen.core.api.main.model.Person
import com.calderen.core.api.main.model.iso.UserISOs
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.Status
import com.calderen.core.util.showToast
import com.calderen.feature.explorefeed.OnChildRefreshListener
import com.calderen.feature.explorefeed.OnChildScrollListener
import com.calderen.feature.trendingisos.TrendingISOsActivity
import com.calderen.fragment.BaseFragment
import com.calderen.util.interfaces.ScrollableFragment

class IsosFeedFragment : BaseFragment(),
        ScrollableFragment,
        IsosFeedCallbacks,
        SwipeRefreshLayout.OnRefreshListener {

    companion object {
        fun newInstance() = IsosFeedFragment()
    }

    private val viewModelLazy: IsosFeedViewModel by viewModels()
    private val viewModel: IsosFeedViewModel get() = viewModelLazy

    /**
     * Created once per fragment and kept across view recreations; this fragment receives its
     * clicks.
     */
    private val controllerLazy: ISOsFeedEpoxyController by lazy {
        ISOsFeedEpoxyController(this)
    }

    private val epoxyController: ISOsFeedEpoxyController
        get() = controllerLazy

    private var refreshListener: OnChildRefreshListener? = null
    private var scrollListener: OnChildScrollListener? = null

    /**
     * Tells the parent about the refresh first, then asks the view model to reload. The spinner is
     * cleared later through isLoading.
     */
    override fun onRefresh() {
        refreshListener?.onPromosChanged()
        viewModel.refresh()
    }

    override fun onISOItemClicked(userISOs: UserISOs) {
        // Records the view before opening the profile screen.
        viewModel.trackIsoView(userISOs.person.id)
        ProfileActivity.startShowingIsoList(
                requireContext(),
                Person(userISOs.person)
        )
    }

    override fun onSeeAllClicked() {
        TrendingISOsActivity.start(requireActivity())
    }

    private fun showNetworkErrors(
            beforeState: NetworkState?,
            afterState: NetworkState?
    ) {
        // Branches are tried in order. Any ERROR shows the generic message and wins over
        // API_ERROR; otherwise the before state's API message is preferred to the after state's.
        when {
            beforeState?.status == Status.ERROR || afterState?.status == Status.ERROR ->
                showToast(getString(R.string.error_api_general), Toast.LENGTH_SHORT)

            beforeState?.status == Status.API_ERROR -> {
                // A null message yields an empty toast text.
                showToast(beforeState?.message ?: "", Toast.LENGTH_SHORT)
            }
            afterState?.status == Status.API_ERROR -> {
                showToast(afterState?.message ?: "", Toast.LENGTH_SHORT)
            }
            beforeState?.status == Status.API_ERROR || afterState?.status == Status.API_ERROR -> {
                showToast("${beforeState?.message} & ${afterState?.message}", Toast.LENGTH_SHORT)
            }
        }
    }

    private fun updateEmptyView(
            beforeState: NetworkState?,
            afterState: NetworkState?
    ) {
        // Only both states succeeding hides the empty view. Any other combination leaves
        // visibility as it was.
        if (beforeState?.status == Status.SUCCESS && afterState?.status == Status.SUCCESS) {
            requireView().findViewById<View>(R.id.v_isos_empty).visibility = View.GONE
            requireView().findViewById<ViewGroup>(R.id.erv_isos).visibility = View.VISIBLE
        }
    }

    private fun observeTrendingAndPaging() {
        // An empty observer keeps this LiveData active for the view's lifetime, so whatever
        // depends on it upstream keeps running.
        viewModel.refreshTrigger.observe(viewLifecycleOwner, Observer {})
        viewModel.trendingISOs.observe(viewLifecycleOwner, Observer {
            // The controller's setter rebuilds its models.
            epoxyController.trendingISOs = it
        })
        viewModel.pagedList.observe(viewLifecycleOwner, Observer {
            epoxyController.submitList(it)
        })
    }

    private fun observeRefreshing() {
        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SwipeRefreshLayout>(R.id.srl_isos).isRefreshing = it
        })
    }

    private fun observeNetworkState() {
        // Each value pairs the before state (first) with the after state (second).
        viewModel.networkStates.observe(viewLifecycleOwner, Observer {
            updateEmptyView(it.first, it.second)
            showNetworkErrors(it.first, it.second)
        })
    }

    private fun setupRecyclerView() {
        // The controller's span count must match the grid's two spans. Its spanSizeLookup then
        // returns the model overrides that make the headers and divider full width.
        val layoutManager = GridLayoutManager(requireContext(), 2)
        epoxyController.setSpanCount(2)
        layoutManager.setSpanSizeLookup(epoxyController.spanSizeLookup)
        requireView().findViewById<EpoxyRecyclerView>(R.id.erv_isos).apply {
            setLayoutManager(layoutManager)
        }
        requireView().findViewById<EpoxyRecyclerView>(R.id.erv_isos).setItemSpacingDp(16)
        // Attaches the controller and runs an initial model build.
        requireView().findViewById<EpoxyRecyclerView>(R.id.erv_isos).setControllerAndBuildModels(epoxyController)
        requireView().findViewById<EpoxyRecyclerView>(R.id.erv_isos).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Forwards every scroll to the parent when it listens.
                scrollListener?.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    private fun setupSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_isos).setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_isos).setColorSchemeResources(
                R.color.color_accent,
                R.color.color_primary_dark
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent missing either interface throws ClassCastException, which is swallowed. If only
        // the first cast succeeds, refreshListener is set and scrollListener stays null.
        try {
            refreshListener = parentFragment as OnChildRefreshListener
            scrollListener = parentFragment as OnChildScrollListener
        } catch (e: ClassCastException) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: ViewDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_isos_feed, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the parent references avoids holding the parent past detach.
        refreshListener = null
        scrollListener = null
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Views are configured before the observers start, since the observers write into the
        // recycler, the swipe layout and the controller.
        setupSwipeRefresh()
        setupRecyclerView()
        observeTrendingAndPaging()
        observeRefreshing()
        observeNetworkState()
    }

    override fun scrollToTop() {
        // Does nothing unless the fragment is resumed.
        if (isResumed) {
            requireView().findViewById<EpoxyRecyclerView>(R.id.erv_isos).smoothScrollToPosition(0)
        }
    }
}
