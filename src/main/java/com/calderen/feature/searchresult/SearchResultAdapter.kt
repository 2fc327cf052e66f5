/*
 * Builds the row view holders for a paged list of people found by a user search. Tapping a row
 * tags analytics with the user-search source, saves the tapped person as a recent query through a
 * SearchViewModel, and opens that person's profile.
 */
package com.calderen.feature.searchresult

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.calderen.R
import com.calderen.activity.ProfileActivity
import com.calderen.adapter.PagedPersonAdapter
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.repository.ISORepo
import com.calderen.core.repository.SearchRepo
import com.calderen.search.SearchViewModel

class SearchUserResultAdapter(
    searchRepo: SearchRepo,
    isoRepo: ISORepo,
) : PagedPersonAdapter() {

    /**
     * The adapter builds and owns this view model from the two repositories passed in, and uses it
     * only to save tapped users.
     */
    private val viewModel = SearchViewModel(searchRepo, isoRepo)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_search_user,
            parent, false
        )
        // The source is set before the profile screen starts, so it is already in place while that
        // screen runs.
        return PagedPersonAdapter.PersonViewHolder(binding) { user: SimplePerson ->
            Stats.setSource(StatSource.SCREEN_USER_SEARCH)
            viewModel.saveUserQuery(user)
            ProfileActivity.start(parent.context, user)
        }
    }
}
