/*
 * Epoxy model that shows titleRes in a TextView found by id on first access; titleRes must be a
 * real string resource before bind, since its default of 0 names none.
 */
package com.calderen.view.models

import android.widget.TextView
import androidx.annotation.StringRes
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.calderen.R

abstract class TitleModel : EpoxyModelWithHolder<TitleModel.TitleHolder>() {

    @StringRes
    var titleRes: Int = 0

    override fun bind(holder: TitleHolder) {
        holder.tvTitle.setText(titleRes)
    }

    class TitleHolder : BindableHolder() {
        val tvTitle by bind<TextView>(R.id.tv_title)
    }

}
