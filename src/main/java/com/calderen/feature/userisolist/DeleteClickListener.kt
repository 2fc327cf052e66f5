package com.calderen.feature.userisolist

import android.view.View
import com.calderen.core.api.main.model.iso.ISOItem

internal class DeleteClickListener(
        private val item: ISOItem,
        private val fragment: IsoItemActionsFragment
) : View.OnClickListener {

    /**
     * Notifies the listener before calling dismiss. A null listener skips only the notification.
     */
    override fun onClick(v: View?) {
        fragment.listener?.onDeleteClicked(item)
        fragment.dismiss()
    }

}
