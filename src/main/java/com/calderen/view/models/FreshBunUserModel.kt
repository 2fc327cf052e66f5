/*
 * Fills one user card: the ll_fresh_bun layout, a profile image loaded through Glide, up to three
 * ISO names, the user name and a count of ISOs left. Callers set the public fields first, then
 * Epoxy's bind pushes every field into the views of FreshBunUserHolder in one pass. The first
 * three entries of isoNames fill fixed slots, and one marker line is shown just after the last
 * filled slot. The whole ISO card shares one click listener.
 */
package com.calderen.view.models

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.calderen.R
import com.google.android.material.card.MaterialCardView

abstract class FreshBunUserModel : EpoxyModelWithHolder<FreshBunUserModel.FreshBunUserHolder>() {

    var freshBunVisible: Boolean = false
    var imageUrl: String = ""
    var isoNames: List<String> = emptyList()
    /**
     * The JvmName annotation only renames the generated setter on the JVM to setUserName2; Kotlin
     * code still assigns userName as usual.
     */
    @set:JvmName("setUserName2") var userName: String = ""
    /**
     * The count is shown only for values above 3; see the check near the end of bind.
     */
    var isosLeft: Int = 0
    var clickListener: View.OnClickListener? = null

    override fun bind(holder: FreshBunUserHolder) {
        holder.llFreshBun.visibility = if (freshBunVisible) View.VISIBLE else View.GONE
        Glide.with(holder.ivUserImage.context).load(imageUrl).into(holder.ivUserImage)

        // Each slot reads one index with getOrNull, so a short list leaves later slots empty.
        // Empty slots use INVISIBLE rather than GONE, so they keep their space in the layout.
        // Names after the third are never shown.
        val firstIsoName = isoNames.getOrNull(0)
        if (firstIsoName != null) {
            holder.grISO1.visibility = View.VISIBLE
            holder.tvISO1.text = firstIsoName
        } else {
            holder.grISO1.visibility = View.INVISIBLE
            holder.tvISO1.text = null
        }

        val secondIsoName = isoNames.getOrNull(1)
        if (secondIsoName != null) {
            holder.grISO2.visibility = View.VISIBLE
            holder.tvISO2.text = secondIsoName
        } else {
            holder.grISO2.visibility = View.INVISIBLE
            holder.tvISO2.text = null
        }

        val thirdIsoName = isoNames.getOrNull(2)
        if (thirdIsoName != null) {
            holder.grISO3.visibility = View.VISIBLE
            holder.tvISO3.text = thirdIsoName
        } else {
            holder.grISO3.visibility = View.INVISIBLE
            holder.tvISO3.text = null
        }

        // Shows the marker line after the last filled slot: size 0 shows vISO1, size 1 shows
        // vISO2, size 2 shows vISO3, and three or more names hide all three.
        when (isoNames.size) {
            0 -> {
                holder.vISO1.visibility = View.VISIBLE
                holder.vISO2.visibility = View.GONE
                holder.vISO3.visibility = View.GONE
            }
            1 -> {
                holder.vISO1.visibility = View.GONE
                holder.vISO2.visibility = View.VISIBLE
                holder.vISO3.visibility = View.GONE
            }
            2 -> {
                holder.vISO1.visibility = View.GONE
                holder.vISO2.visibility = View.GONE
                holder.vISO3.visibility = View.VISIBLE
            }
            else -> {
                holder.vISO1.visibility = View.GONE
                holder.vISO2.visibility = View.GONE
                holder.vISO3.visibility = View.GONE
            }
        }

        holder.tvUserName.text = userName
        // With isosLeft 4 the group shows and the plural resource is formatted with quantity and
        // argument 4; with 3 or less the group is hidden and the text cleared.
        if (isosLeft > 3) {
            holder.grUserISOsLeft.visibility = View.VISIBLE
            holder.tvUserISOsLeft.text = holder.tvUserISOsLeft.context.resources.getQuantityString(R.plurals.txt_user_isos_left, isosLeft, isosLeft)
        } else {
            holder.grUserISOsLeft.visibility = View.GONE
            holder.tvUserISOsLeft.text = null
        }

        // A null clickListener removes any listener left by an earlier bind of this recycled
        // holder.
        holder.cvISOs.setOnClickListener(clickListener)
    }

    class FreshBunUserHolder : BindableHolder() {
        val llFreshBun: LinearLayout by bind(R.id.ll_fresh_bun)
        val ivUserImage: ImageView by bind(R.id.iv_user_image)
        val tvUserName: TextView by bind(R.id.tv_user_name)
        val tvUserISOsLeft: TextView by bind(R.id.tv_user_isos_left)

        val vISO1: View by bind(R.id.v_line_iso_1)
        val vISO2: View by bind(R.id.v_line_iso_2)
        val vISO3: View by bind(R.id.v_line_iso_3)

        val tvISO1: TextView by bind(R.id.tv_iso_1)
        val tvISO2: TextView by bind(R.id.tv_iso_2)
        val tvISO3: TextView by bind(R.id.tv_iso_3)

        val grISO1: Group by bind(R.id.gr_iso_1)
        val grISO2: Group by bind(R.id.gr_iso_2)
        val grISO3: Group by bind(R.id.gr_iso_3)

        val grUserISOsLeft: Group by bind(R.id.gr_user_isos_left)

        val cvISOs: MaterialCardView by bind(R.id.cv_isos)

    }
}
