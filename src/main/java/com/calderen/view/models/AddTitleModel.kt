/*
 * Epoxy model for a tappable add-title text: bind attaches clickListener to the holder's TextView,
 * found by id on first access, and unbind clears it so a recycled view keeps no old listener.
 */
package com.calderen.view.models

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.calderen.R

abstract class AddTitleModel : EpoxyModelWithHolder<AddTitleModel.AddTitleHolder>() {
    var clickListener: View.OnClickListener? = null

    override fun bind(holder: AddTitleHolder) {
        holder.tvAddTitle.setOnClickListener(clickListener)
    }

    override fun unbind(holder: AddTitleHolder) {
        holder.tvAddTitle.setOnClickListener(null)
    }

    class AddTitleHolder: BindableHolder() {
        val tvAddTitle by bind<TextView>(R.id.tv_iso_add_title)
    }
}
