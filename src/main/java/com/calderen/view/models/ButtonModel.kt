/*
 * Epoxy model for a single MaterialButton item view. The holder casts the whole item view to
 * MaterialButton and stores itself as the view's tag. bind sets textRes as the text, then either
 * wraps clickListener or clears the listener so a recycled button keeps no old handler.
 */
package com.calderen.view.models

import android.view.View
import android.widget.Button
import androidx.annotation.StringRes
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.button.MaterialButton

abstract class ButtonModel : EpoxyModelWithHolder<ButtonModel.ButtonHolder>() {

    class ButtonHolder : BindableHolder() {

        lateinit var button: Button

        override fun bindView(itemView: View) {
            super.bindView(itemView)
            // A non-null tag makes DividerItemDecoration skip this row's bottom offset and gives
            // it only bottom spacing in FeedGridItemDecoration's leading rows.
            itemView.tag = this
            button = itemView as MaterialButton
        }

    }

    @StringRes
    @set:JvmName("setTextRes2") var textRes: Int = 0
    var clickListener: ((View) -> Unit)? = null

    override fun bind(holder: ButtonHolder) {
        // textRes must be set to a real string resource before bind, since its default of 0 names
        // none.
        holder.button.setText(textRes)
        clickListener?.let { listener ->
            holder.button.setOnClickListener { view ->
                listener.invoke(view)
            }
        } ?: holder.button.setOnClickListener(null)
    }

}
