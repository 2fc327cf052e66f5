/*
 * Feeds paged UserISOs into ISOViewHolder cards, compares pages with UserISOsDiffCallback, and
 * passes each clicked item to the onClick callback supplied by the host.
 */
package com.calderen.feature.trendingisos

import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import com.calderen.core.api.main.model.iso.UserISOs

class TrendingISOsAdapter(private val onClick: (UserISOs?) -> Unit) :
    PagedListAdapter<UserISOs, ISOViewHolder>(
        UserISOsDiffCallback()
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ISOViewHolder {
        return ISOViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ISOViewHolder, position: Int) {
        val userISOs: UserISOs? = getItem(position)
        // getItem yields null for positions not loaded yet, and those are left unbound.
        if (userISOs != null) {
            holder.bind(userISOs, View.OnClickListener { onClick(userISOs) })
        }
    }
}
