/*
 * Handles swipes on the archived chat list: a swiped row leaves the fragment's list, is pushed
 * onto its messageActivities stack, and a snackbar offers undo. Undo reinserts the row at its old
 * index, and any other dismissal hands the row to the fragment's listener. onChildDraw paints a
 * strip and the fragment's bitmap behind the row, so that bitmap must exist before a swipe is
 * drawn.
 */
package com.calderen.fragment

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.core.api.main.model.MessageActivity
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import androidx.core.view.isVisible

/**
 * color fills the revealed strip, and iconMargin is the gap in pixels between the icon and the
 * row's right edge.
 */
class ArchiveSwipeCallback(
    private val fragment: ArchivedChatsFragment,
    private val color: Int,
    private val iconMargin: Int
) : ItemTouchHelper.Callback() {
    /**
     * Set by a successful undo and cleared again on each snackbar dismissal.
     */
    private var undoPending = false
    private val paint = Paint()

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Dragging is never accepted, so the UP drag flag never reorders rows.
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val adapterPosition = viewHolder.adapterPosition
        // messageActivities works as a stack. Its last element is the one that undo and
        // lastArchived read.
        val lastArchived = fragment.activities.removeAt(adapterPosition) as MessageActivity
        fragment.adapter.submitList(fragment.activities)
        fragment.messageActivities.add(lastArchived)
        if (fragment.snackbar != null) {
            // Dismissing the earlier snackbar fires its onDismissed, which passes the earlier item
            // to the listener before the new snackbar is shown.
            fragment.snackbar!!.dismiss()
        }
        val snackbar = Snackbar.make(fragment.requireView(), R.string.txt_chat_unarchived, Snackbar.LENGTH_SHORT)
        snackbar.duration = Snackbar.LENGTH_SHORT
        // The position is captured here so that undo can reinsert the item at the same index.
        snackbar.setAction(R.string.btn_txt_undo, UndoArchiveListener(this, lastArchived, adapterPosition))
        snackbar.addCallback(UndoSnackbarCallback(this, lastArchived))
        fragment.snackbar = snackbar
        fragment.snackbar!!.show()
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Rows without an adapter position get no flags and cannot be dragged or swiped.
        return if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) makeMovementFlags(ItemTouchHelper.UP, ItemTouchHelper.START) else 0
    }

    override fun onChildDraw(canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        // Draw the colored background and icon only while swiping to the left
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            val itemView = viewHolder.itemView
            if (dX < 0) {
                paint.color = color
                // The strip grows with the swipe: with right 1080 and dX -300, it spans x 780 to
                // 1080.
                canvas.drawRect(itemView.right.toFloat() + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat(), paint)
                if (!fragment.bitmap!!.isRecycled) {
                    // The icon sits iconMargin in from the right edge and is centred vertically:
                    // top 100, bottom 200 and a 48 px bitmap give y = 100 + (100 - 48) / 2 = 126.
                    canvas.drawBitmap(
                            fragment.bitmap!!, itemView.right.toFloat() - iconMargin.toFloat() - fragment.bitmap!!.width.toFloat(), itemView.top.toFloat() + (itemView.bottom.toFloat() - itemView.top.toFloat() - fragment.bitmap!!.height.toFloat()) / 2.0f, paint)
                }
            }
        }
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    private class UndoSnackbarCallback(private val swipe: ArchiveSwipeCallback, private val activity: MessageActivity) : BaseTransientBottomBar.BaseCallback<Snackbar>() {
        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
            swipe.undoPending = false
            val emptyView = swipe.fragment.view?.findViewById<LinearLayout>(R.id.empty_view)
            // Shows the empty view once no rows remain.
            if (emptyView != null) emptyView.isVisible = swipe.fragment.activities.isEmpty()
            if (swipe.fragment.listener != null) {
                // Skip when dismissed through the undo action
                if (event != 1) {
                    swipe.fragment.listener!!.onMessageAction(activity)
                }
            }
        }
    }

    private class UndoArchiveListener internal constructor(private val swipe: ArchiveSwipeCallback, private val target: MessageActivity, private val position: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            if (swipe.fragment.messageActivities.size > 0) {
                val last = swipe.fragment.messageActivities[swipe.fragment.messageActivities.size - 1]
                // Only the most recent swipe can be undone, because an older snackbar's target no
                // longer sits on top of the stack and the click then does nothing.
                if (last == target) {
                    swipe.fragment.activities.add(position, last)
                    swipe.fragment.adapter.submitList(swipe.fragment.activities)
                    swipe.fragment.messageActivities.remove(last)
                    swipe.undoPending = true
                }
            }
        }
    }
}
