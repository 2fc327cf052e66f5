/*
 * Shows archived chats in a list with the app bar hidden and its own empty-state text.
 * showKeyboard draws the unarchive icon into bitmap and attaches an ArchiveSwipeCallback to the
 * lst_chat list, so it must run after the view exists and before rows are swiped. Swiped rows
 * collect in messageActivities, and the attached activity, if it implements
 * OnMessageActionListener, receives each one when its snackbar closes.
 */
package com.calderen.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.MessageActivity
import com.calderen.core.util.graphics.GraphicUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar

class ArchivedChatsFragment : BaseListFragment() {
    companion object {
        fun newInstance(): ArchivedChatsFragment {
            return ArchivedChatsFragment()
        }
    }

    /**
     * Set only while attached to a context that implements the interface, and null otherwise, in
     * which case dismissals notify no one.
     */
    internal var listener: OnMessageActionListener? = null

    fun getArchivedCount(): Int {
        // Items stay in messageActivities after the listener is told, so the count covers every
        // swipe that was not undone.
        return messageActivities.size
    }

    val lastArchived: MessageActivity?
        get() {
            // Returns the top of the stack only while the undo snackbar is visible, and dismissing
            // it first ends the chance to undo and lets the callback notify the listener.
            if (snackbar != null && snackbar!!.isShown) {
                snackbar!!.dismiss()
                return messageActivities[messageActivities.size - 1]
            }
            return null
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnMessageActionListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Stats.onFeedView(StatSource.FEED_ARCHIVE_CHATS)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = requireView().findViewById<AppBarLayout>(R.id.lyt_app_bar)
        toolbar.visibility = View.GONE
        val tv = requireView().findViewById<TextView>(R.id.txt_empty)
        tv.setText(R.string.txt_empty_archived_inbox)
    }

    override fun showKeyboard() {
        val displayMetrics = resources.displayMetrics
        val margin = GraphicUtils.dpToPx(16, displayMetrics)
        val vectorDrawable = VectorDrawableCompat.create(
            resources, R.drawable.ic_unarchive_outline_dark, requireContext().theme
        )!!
        bitmap = Bitmap.createBitmap(
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        // The vector is rasterized once at its intrinsic size into this ARGB_8888 bitmap, which
        // the swipe callback then draws on every frame.
        val canvas = Canvas(bitmap!!)
        vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
        vectorDrawable.draw(canvas)
        val itemTouchHelper = ItemTouchHelper(
            ArchiveSwipeCallback(
                this, ContextCompat.getColor(requireContext(), R.color.green), margin
            )
        )
        itemTouchHelper.attachToRecyclerView(view?.findViewById<RecyclerView>(R.id.lst_chat))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
