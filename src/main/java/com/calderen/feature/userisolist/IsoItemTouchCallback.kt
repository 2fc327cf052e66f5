/*
 * Lets the user reorder IsoItemModel rows of a UserISOListEpoxyController by vertical drag and
 * reports progress to an ItemListener by ISO item id. Long-press dragging is off, so a drag begins
 * only through an explicit startDrag on the ItemTouchHelper. Each move reports a dragged id and a
 * target id, and the end of the gesture reports the released id.
 */
package com.calderen.feature.userisolist

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModelTouchCallback
import com.airbnb.epoxy.EpoxyViewHolder
import com.calderen.view.models.IsoItemModel
import com.calderen.view.models.IsoItemModel2

internal class IsoItemTouchCallback(controller: UserISOListEpoxyController, private val listener: ItemListener) :
        EpoxyModelTouchCallback<IsoItemModel>(controller, IsoItemModel::class.java) {

    override fun getMovementFlagsForModel(model: IsoItemModel, position: Int): Int {
        // Only up and down drags are allowed; the swipe flags of 0 disable swiping.
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }

    override fun isLongPressDragEnabled(): Boolean = false

    override fun onMoved(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, fromPosition: Int,
            target: RecyclerView.ViewHolder, toPosition: Int, x: Int, y: Int
    ) {
        // Ids are reported only when both holders carry an IsoItemModel2; otherwise the listener
        // is skipped but super still performs the move.
        val draggedId: String? = ((viewHolder as? EpoxyViewHolder)?.model as? IsoItemModel2)?.isoItemId
        val targetId: String? = ((target as? EpoxyViewHolder)?.model as? IsoItemModel2)?.isoItemId
        if (draggedId != null && targetId != null) listener.onItemMoved(draggedId, targetId)
        super.onMoved(recyclerView, viewHolder, fromPosition, target, toPosition, x, y)
    }

    override fun clearView(model: IsoItemModel?, view: View?) {
        // The release is reported only for a non-null model, before the base class resets the
        // view.
        model?.let { listener.onItemReleased(model.isoItemId) }
        super.clearView(model, view)
    }

    // =============================================================================================
    // internal contracts

    interface ItemListener {
        fun onItemMoved(draggedId: String, targetId: String)
        fun onItemReleased(id: String)
    }

}
