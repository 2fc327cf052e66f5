/*
 * Binds paged user search results to holders and passes each tap to the callback given at
 * construction, together with the tapped entry.
 */
package com.calderen.feature.searchresult.iso

import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import com.calderen.core.api.main.model.iso.SearchUserISO

class SearchUserAdapter(
        private val onClick: (SearchUserISO) -> Unit
) : PagedListAdapter<SearchUserISO, SearchIsoViewHolder>(SearchUserDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchIsoViewHolder {
        return SearchIsoViewHolder(parent)
    }

    override fun onBindViewHolder(holder: SearchIsoViewHolder, position: Int) {
        // getItem can return null for positions not loaded yet; those holders are left unbound.
        getItem(position)?.let { isoSearch ->
            holder.bind(isoSearch, ItemClickListener(isoSearch, this, holder))
        }
    }

    /**
     * Made on every bind so that a tap reports the entry bound at that moment.
     */
    private class ItemClickListener(
            private val iso: SearchUserISO,
            private val adapter: SearchUserAdapter,
            holder: SearchIsoViewHolder
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            adapter.onClick(iso)
        }
    }
}
