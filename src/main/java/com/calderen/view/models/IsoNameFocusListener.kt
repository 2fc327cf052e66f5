/*
 * Shows the info icon only while an editable name field has focus; on losing focus, reports the id
 * and typed name, then collapses the description.
 */
package com.calderen.view.models

import android.view.View

class IsoNameFocusListener(
    private val holder: IsoItemModel.IsoItemHolder,
    private val model: IsoItemModel
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        holder.ivInfo.visibility = if (model.nameEditable && hasFocus) View.VISIBLE else View.GONE
        if (!hasFocus) {
            model.onFocusLost.invoke(model.isoItemId, holder.etName.text.toString())
            holder.tvDescription.collapse()
        }
    }
}
