/*
 * When the holder's description expands, focuses the name field and moves its cursor to the end;
 * collapsing changes nothing.
 */
package com.calderen.view.models

import com.calderen.view.ExpandableTextView

class DescriptionExpandListener(private val holder: IsoItemModel.IsoItemHolder) :
    ExpandableTextView.OnExpandChangedListener {
    override fun onExpandChanged(expanded: Boolean) {
        if (expanded) {
            holder.etName.requestFocus()
            holder.etName.setSelection(holder.etName.text.length)
        }
    }
}
