/*
 * Lets the user search their communities and pick one from a paged list. The view model is scoped
 * to the activity, so its search state and paged results are shared with anything else in that
 * activity that asks for it the same way. A submitted query sets scrollPending and forwards the
 * query to the view model. When the new page list arrives, the adapter reports inserts, moves or
 * removals, and the data observer scrolls the list back to the top once. The adapter is created in
 * onViewCreated and its observer is unregistered in onDestroyView. The paged-list observation is
 * tied to the view lifecycle, so it stops with the view.
 */
package com.calderen.fragment.community

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.adapter.CommunityAdapter
import com.calderen.community.viewmodel.MyCommunitiesViewModel2
import com.calderen.core.api.communities.model.Community
import com.calderen.core.repository.communities.CommunitiesRepo
import com.calderen.viewmodel.communities.factory.CommunitiesViewModelFactory
import com.calderen.core.util.graphics.GraphicUtils

class SelectCommunityFragment : Fragment(), SearchView.OnQueryTextListener {
    private val viewModelLazy: Lazy<MyCommunitiesViewModel2> = activityViewModels { CommunitiesViewModelFactory(CommunitiesRepo.getInstance(requireActivity())) }
    private lateinit var adapter: CommunityAdapter
    /**
     * Set by a search submit and cleared after the next structural adapter change, so the list
     * jumps to the top only once per search. Item-content changes do not touch it.
     */
    private var scrollPending = false

    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        private fun scrollToTop() {
            if (scrollPending) {
                val communityList : RecyclerView = requireView().findViewById(R.id.lst_communities)
                // Posting defers the scroll until the RecyclerView has processed the pending
                // update. Scrolling right away could act on stale positions.
                communityList.post(Runnable {
                    requireView().findViewById<RecyclerView>(R.id.lst_communities).scrollToPosition(0) })
                scrollPending = false
            }
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            scrollToTop() }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            scrollToTop() }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            scrollToTop() }
    }


    private fun getViewModel(): MyCommunitiesViewModel2 = viewModelLazy.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This runs before onViewCreated assigns the lateinit adapter. That is fine because
        // LiveData on viewLifecycleOwner only delivers once the view lifecycle is at least
        // STARTED, by which point the adapter exists.
        observeCommunities()
        return inflater.inflate(R.layout.fragment_select_community, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter.unregisterAdapterDataObserver(adapterObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar : Toolbar = view.findViewById(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val communityList : RecyclerView = view.findViewById(R.id.lst_communities)
        communityList.layoutManager = LinearLayoutManager(requireActivity())
        communityList.addItemDecoration(DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL))
        adapter = CommunityAdapter(getViewModel())
        adapter.registerAdapterDataObserver(adapterObserver)
        communityList.setAdapter(adapter)
        configureSearchView()
        // Runs after the adapter is attached. Because the view model is activity-scoped, it can
        // still hold a query from an earlier visit, which this resets.
        getViewModel().clearSearch()
    }

    // Override: SearchView.OnQueryTextListener
    override fun onQueryTextSubmit(s: String?): Boolean {
        scrollPending = true
        getViewModel().setSearchQuery(s)
        // Returning true marks the submit as handled, so SearchView does not fall back to its
        // default submit behaviour.
        return true
    }

    override fun onQueryTextChange(s: String?): Boolean {
        // Typing alone triggers no search; only a submit changes the query.
        return false }

    private fun configureSearchView() {
        val searchView: SearchView = requireView().findViewById(R.id.search_view)
        searchView.setOnQueryTextListener(this)
        searchView.setQueryHint(getString(R.string.search_my_communities))
        // The nullable type and null check cover a layout without this internal view, in which
        // case the padding step is skipped.
        val searchPlate : View? = searchView.findViewById(androidx.appcompat.R.id.search_plate)
        if (searchPlate != null) {
            val metrics : DisplayMetrics = resources.displayMetrics
            // Only the left padding is replaced, with 16dp converted to pixels for the current
            // density. The other three sides keep their existing values.
            val leftPadding : Int = GraphicUtils.dpToPx(16, metrics)
            val topPadding : Int = searchPlate.getPaddingTop()
            val rightPadding : Int = searchPlate.getPaddingRight()
            val bottomPadding : Int = searchPlate.getPaddingBottom()
            searchPlate.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
        }
    }

    private fun observeCommunities() {
        val pagedCommunities : LiveData<PagedList<Community>> = getViewModel().pagedCommunities
        pagedCommunities.observe(viewLifecycleOwner, object: Observer<PagedList<Community>> {
            override fun onChanged(pagedList: PagedList<Community>?) {
                adapter.submitList(pagedList)
            }
        })
    }

    companion object {
        fun newInstance() : SelectCommunityFragment = SelectCommunityFragment()
    }
}
