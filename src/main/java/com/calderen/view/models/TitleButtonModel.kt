/*
 * Binds a title and an optional action button from string resource ids set on the model before
 * binding, and removes the button's click listener when the holder is released.
 */
package com.calderen.view.models

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.calderen.R

abstract class TitleButtonModel : EpoxyModelWithHolder<TitleButtonModel.TitleButtonHolder>() {

    /**
     * Both ids default to 0; titleRes reaches setText on every bind and buttonTextRes whenever the
     * button is visible, so each must then name a real string resource.
     */
    var titleRes: Int = 0
    var buttonTextRes: Int = 0
    var buttonVisible : Boolean = false
    var buttonClickListener: View.OnClickListener? = null

    override fun unbind(holder: TitleButtonHolder) {
        // Clearing the listener keeps a recycled holder from calling the previous model's
        // callback.
        holder.btnAction.setOnClickListener(null)
    }

    override fun bind(holder: TitleButtonHolder) {
        holder.tvTitle.setText(titleRes)
        // The button is shown and filled in only when buttonVisible is true, otherwise hidden.
        if (buttonVisible) {
            holder.btnAction.visibility = View.VISIBLE
            holder.btnAction.setText(buttonTextRes)
            holder.btnAction.setOnClickListener(buttonClickListener)
        } else {
            holder.btnAction.visibility = View.GONE
        }

    }

    class TitleButtonHolder : BindableHolder() {
        val tvTitle : TextView by bind(R.id.tv_title)
        val btnAction : Button by bind(R.id.btn_action)
    }
}
