/*
 * Binds one search result to a recycled card: the user's image, the ISO name, the user's display
 * name, a label for the remaining ISOs and a click listener. bind is the only entry point, and
 * every call looks up the card's views by id again. Each view is set on every bind so that nothing
 * from an earlier item stays on a recycled card.
 */
package com.calderen.feature.searchresult.iso

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.core.api.main.model.iso.SearchUserISO
import com.google.android.material.card.MaterialCardView

/**
 * Inflates item_isos_search_card without attaching it, because RecyclerView attaches the item view
 * itself.
 */
class SearchIsoViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_isos_search_card, parent, false)
    ) {

    fun bind(
        searchUserISO: SearchUserISO,
        onClickListener: View.OnClickListener
    ) {
        Glide.with(itemView.context)
            .load(searchUserISO.person.image?.url.orEmpty())
            .into(itemView.findViewById<ImageView>(R.id.iv_isos_search_user_image))
        itemView.findViewById<TextView>(R.id.tv_isos_search_query_text)
            .text = searchUserISO.isoItem.name
        itemView.findViewById<TextView>(R.id.tv_isos_search_user_name)
            .text = searchUserISO.person.displayName
        // The first ISO is shown on the card; the label counts the remaining ones
        searchUserISO.isoCount.dec()
            .takeIf { it > 0 }
            ?.let { isoCount ->
                itemView.findViewById<Group>(R.id.gr_isos_search_isos_left).visibility =
                    View.VISIBLE

                // With an isoCount of 3, dec gives 2, so the plural form for 2 is chosen and
                // filled with 2. With an isoCount of 1, the result 0 fails takeIf and the run
                // branch below hides the label.
                itemView.findViewById<TextView>(R.id.tv_isos_search_isos_left_text)
                    .text = itemView.context.resources.getQuantityString(
                    R.plurals.txt_user_isos_left,
                    isoCount,
                    isoCount
                )
            }
            ?: run {
                // The group is hidden and the text cleared because a recycled holder may still
                // show the label of an earlier item.
                itemView.findViewById<Group>(R.id.gr_isos_search_isos_left)
                    .visibility = View.GONE

                itemView.findViewById<TextView>(R.id.tv_isos_search_isos_left_text)
                    .text = null
            }

        // The listener is replaced on every bind, so a recycled card never keeps the click action
        // of an earlier item.
        itemView.findViewById<MaterialCardView>(R.id.cv_isos_search_card)
            .setOnClickListener(onClickListener)
    }
}
