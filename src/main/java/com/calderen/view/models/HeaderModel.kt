/*
 * Epoxy model whose item view is one TextView; the holder adjusts its padding and sets 18 sp text,
 * and bind shows textRes.
 */
package com.calderen.view.models

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class HeaderModel : EpoxyModelWithHolder<HeaderModel.HeaderHolder>() {

    @set:JvmName("setTextRes4") var textRes: Int = 0

    override fun bind(holder: HeaderHolder) {
        holder.textView.setText(textRes)
    }

    class HeaderHolder : BindableHolder() {
        override fun bindView(itemView: View) {
            super.bindView(itemView)
            // The non-null tag makes DividerItemDecoration leave no divider gap under headers, and
            // FeedGridItemDecoration gives them only bottom spacing in its leading rows.
            itemView.tag = "header"
            textView = itemView as TextView
            textView.setPadding(
                textView.paddingLeft,
                textView.paddingLeft,
                textView.paddingRight,
                textView.paddingBottom
            )
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        }

        lateinit var textView: TextView
    }

}
