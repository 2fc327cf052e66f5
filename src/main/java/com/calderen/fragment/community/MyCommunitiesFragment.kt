/*
 * Shows the signed-in user's communities as a list screen built on CommunityListFragment, adding a
 * toolbar with an up button and feed analytics. The view model is created lazily through a factory
 * around the shared communities repository. It is resolved only when the base class first reads
 * the overridden viewModel property. A view event is logged once per fragment creation, and a
 * refresh event is logged after the base class handles each refresh.
 */
package com.calderen.fragment.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.feed.communities.MyCommunitiesAdapter
import com.calderen.community.viewmodel.MyCommunitiesViewModel
import com.calderen.viewmodel.communities.factory.CommunitiesViewModelFactory
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.repository.communities.CommunitiesRepo

class MyCommunitiesFragment : CommunityListFragment() {
    /**
     * Scoped to this fragment, so each fragment instance gets its own view model. The factory
     * lambda runs on first access, when requireActivity() must already succeed.
     */
    private val viewModelLazy: Lazy<MyCommunitiesViewModel> = viewModels {
        var repository = CommunitiesRepo.getInstance(requireActivity())
        CommunitiesViewModelFactory(repository)
    }

    // Overrides

    override fun onRefresh() {
        // The base refresh runs first, and the analytics event is recorded after it.
        super.onRefresh()
        Stats.onFeedRefresh(StatSource.FEED_MY_COMMUNITIES)
    }

    override fun createAdapter(): MyCommunitiesAdapter = MyCommunitiesAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Stats.onFeedView(StatSource.FEED_MY_COMMUNITIES)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        observeViewModel()
        // The layout is inflated unattached; the container is only used for layout parameters.
        return inflater.inflate(R.layout.fragment_my_community_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the host activity is not an AppCompatActivity. The !! holds because
        // the toolbar has just been installed as the support action bar.
        val toolbar : Toolbar = view.findViewById(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override val viewModel: MyCommunitiesViewModel get() = viewModelLazy.value
    override fun onDestroyView() {
        super.onDestroyView(); }

    companion object {
        fun newInstance() : MyCommunitiesFragment = MyCommunitiesFragment()
    }
}
