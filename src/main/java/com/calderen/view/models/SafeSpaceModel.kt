/*
 * Epoxy model for a spacer row with an optional message. bind picks the root's minimum height and
 * the message's visibility from spaceMode, and the holder finds both views by id on first use.
 */
package com.calderen.view.models

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.calderen.R
import com.calderen.core.util.graphics.GraphicUtils

abstract class SafeSpaceModel : EpoxyModelWithHolder<SafeSpaceModel.SafeSpaceHolder>() {

    class SafeSpaceHolder : BindableHolder() {
        val tvMessage by bind<TextView>(R.id.tv_top_iso_items_list_safe_space_message)
        val flRoot by bind<FrameLayout>(R.id.fl_top_iso_items_list_safe_space_root)
    }

    // 0: tall space with an optional message, 1: short space, anything else: no space.
    var spaceMode: Int = 0

    /**
     * This flag is consulted only in mode 0; the other modes always hide the message.
     */
    var isVisible: Boolean = true

    override fun bind(holder: SafeSpaceHolder) {
        when (spaceMode) {
            1 -> {
                holder.tvMessage.visibility = View.GONE
                // The 48 dp height is converted with the root's own display metrics, so the pixel
                // height follows the screen density.
                holder.flRoot.minimumHeight = GraphicUtils.dpToPx(48, holder.flRoot.resources.displayMetrics)
            }
            0 -> {
                holder.tvMessage.visibility = if (isVisible) View.VISIBLE else View.GONE
                holder.flRoot.minimumHeight = GraphicUtils.dpToPx(96, holder.flRoot.resources.displayMetrics)
            }
            else -> {
                holder.tvMessage.visibility = View.GONE
                // With a zero minimum height and the message gone, the row takes only the height
                // its layout gives it.
                holder.flRoot.minimumHeight = 0
            }
        }
    }

}
