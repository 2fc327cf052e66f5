/*
 * Info-icon click handler that reports the item id, the name currently typed in the field, and the
 * description, or null when it is blank.
 */
package com.calderen.view.models

import android.view.View

class InfoClickListener(
    private val holder: IsoItemModel.IsoItemHolder,
    private val model: IsoItemModel
) : View.OnClickListener {
    override fun onClick(v: View?) {
        model.onInfoClicked.invoke(
            model.isoItemId,
            holder.etName.text.toString(),
            model.description.takeIf { it.isNotBlank() })
    }
}
