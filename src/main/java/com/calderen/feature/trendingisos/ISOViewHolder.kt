/*
 * Renders one user card in the trending list. The viewholder inflates the card layout once, and
 * bind copies a UserISOs into it each time the adapter attaches a new item. The card shows the
 * person's photo and name, up to three ISO names in fixed slots, a divider line under the first
 * empty slot, a remaining-count label, and a badge for users who are not reposted. Because holders
 * are recycled, every branch sets both visibility and text, so no state from a previous item
 * survives.
 */
package com.calderen.feature.trendingisos

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.core.api.main.model.iso.UserISOs
import com.google.android.material.card.MaterialCardView

/**
 * Inflates with attachToRoot false because RecyclerView attaches the item view itself; parent only
 * supplies the context and layout params.
 */
class ISOViewHolder(
        parent: ViewGroup
                   ) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
                .inflate(R.layout.item_isos_card, parent, false)) {

    /**
     * Must run on every rebind, since the holder is reused; onClickListener goes on the whole card
     * and replaces any listener left from the previous item.
     */
    fun bind(userISOs: UserISOs, onClickListener: View.OnClickListener) {
        if (!userISOs.person.isReposted) {
            itemView.findViewById<LinearLayout>(R.id.ll_fresh_bun).visibility = View.VISIBLE
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_fresh_bun).visibility = View.GONE
        }

        Glide.with(itemView.context)
                .load(userISOs.person.image?.url ?: "")
                .into(itemView.findViewById<ImageView>(R.id.iv_user_image))
        // Each of the three slots reads its index with getOrNull, so a list shorter than three
        // leaves the later slots empty instead of throwing. Empty slots become INVISIBLE rather
        // than GONE so they keep their space in the card, and their text is cleared so the
        // recycled view shows no stale name.
        if (userISOs.isoItems.getOrNull(0) != null) {
            itemView.findViewById<Group>(R.id.gr_iso_1).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_iso_1).text =
                    userISOs.isoItems.getOrNull(0)?.name
        } else {
            itemView.findViewById<Group>(R.id.gr_iso_1).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.tv_iso_1).text = null
        }
        if (userISOs.isoItems.getOrNull(1) != null) {
            itemView.findViewById<Group>(R.id.gr_iso_2).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_iso_2).text =
                    userISOs.isoItems.getOrNull(1)?.name
        } else {
            itemView.findViewById<Group>(R.id.gr_iso_2).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.tv_iso_2).text = null
        }
        if (userISOs.isoItems.getOrNull(2) != null) {
            itemView.findViewById<Group>(R.id.gr_iso_3).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_iso_3).text =
                    userISOs.isoItems.getOrNull(2)?.name
        } else {
            itemView.findViewById<Group>(R.id.gr_iso_3).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.tv_iso_3).text = null
        }
        // Show only the line of the first empty ISO slot, if there is one
        when (userISOs.isoItems.size) {
            // For example, two ISO items fill slots 1 and 2, so only the third line shows; three
            // or more items fill every slot, and all the lines are gone.
            0 -> {
                itemView.findViewById<View>(R.id.v_line_iso_1).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.v_line_iso_2).visibility = View.GONE
                itemView.findViewById<View>(R.id.v_line_iso_3).visibility = View.GONE
            }
            1 -> {
                itemView.findViewById<View>(R.id.v_line_iso_1).visibility = View.GONE
                itemView.findViewById<View>(R.id.v_line_iso_2).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.v_line_iso_3).visibility = View.GONE
            }
            2 -> {
                itemView.findViewById<View>(R.id.v_line_iso_1).visibility = View.GONE
                itemView.findViewById<View>(R.id.v_line_iso_2).visibility = View.GONE
                itemView.findViewById<View>(R.id.v_line_iso_3).visibility = View.VISIBLE
            }
            else -> {
                itemView.findViewById<View>(R.id.v_line_iso_1).visibility = View.GONE
                itemView.findViewById<View>(R.id.v_line_iso_2).visibility = View.GONE
                itemView.findViewById<View>(R.id.v_line_iso_3).visibility = View.GONE
            }
        }

        itemView.findViewById<TextView>(R.id.tv_user_name).text =
                userISOs.person.displayName
        // The label appears only when there are more ISOs than the three visible slots. It
        // receives the total isoCount, not isoCount minus three, as both the plural quantity and
        // its format argument: with isoCount 5, both values are 5.
        if (userISOs.isoCount > 3) {
            itemView.findViewById<TextView>(R.id.tv_user_isos_left).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_user_isos_left).text =
                    itemView.context.resources.getQuantityString(
                            R.plurals.txt_user_isos_left,
                            userISOs.isoCount,
                            userISOs.isoCount
                                                                )
        } else {
            itemView.findViewById<TextView>(R.id.tv_user_isos_left).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_user_isos_left).text = null
        }

        itemView.findViewById<MaterialCardView>(R.id.mcv_isos_card).setOnClickListener(onClickListener)
    }
}
