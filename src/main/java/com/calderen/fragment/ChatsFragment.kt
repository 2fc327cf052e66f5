/*
 * Shows the chat list with swipe-left-to-archive and an undo snackbar, and reports each archived
 * chat to the host activity. A swipe removes the row's MessageActivity from activities, resubmits
 * the list, appends it to messageActivities and shows a snackbar whose undo action puts it back at
 * its old position. A chat counts as archived when its snackbar is dismissed any way other than by
 * the undo action, or when commitLastArchived runs first. Either path hands the chat to
 * chatListener.onMessageClicked, and committedMessage stops the later dismiss callback from
 * reporting the same chat a second time.
 */
package com.calderen.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.MessageActivity
import com.calderen.core.util.graphics.GraphicUtils
import com.calderen.feature.main.MainActivity
import com.calderen.util.interfaces.ScrollableFragment
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

class ChatsFragment : BaseListFragment(), ScrollableFragment {

	interface ArchivedChatsListener {
		fun onShowArchived()
	}

	/**
	 * Holds the host activity when it implements ArchivedChatsListener; stays null otherwise and
	 * is cleared on detach.
	 */
	private var listener: ArchivedChatsListener? = null
	/**
	 * Receives archived chats through onMessageClicked; while it is null, neither
	 * commitLastArchived nor the dismiss callback reports anything.
	 */
	private var chatListener: BaseListFragment.OnMessageClickListener? = null
	/**
	 * The chat most recently reported by commitLastArchived, compared by identity in
	 * ArchiveSnackbarCallback.
	 */
	private var committedMessage: MessageActivity? = null

	override fun onAttach(context: Context) {
		super.onAttach(context)
		if (context is ArchivedChatsListener) {
			listener = context
		}
		if (context is BaseListFragment.OnMessageClickListener) {
			chatListener = context
		}
	}

	override fun onDetach() {
		super.onDetach()
		if (listener != null) {
			listener = null
		}
		// Runs before chatListener is cleared, so a chat still waiting on its snackbar is reported
		// while the host is still reachable.
		commitLastArchived()
		chatListener = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupToolbar()
	}

	private fun setupToolbar() {
		// The as? cast makes the navigation click do nothing under any host other than
		// MainActivity.
		requireView().findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener { (requireActivity() as? MainActivity)?.openDrawer() }
		requireView().findViewById<Toolbar>(R.id.toolbar)?.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
			override fun onMenuItemClick(menuItem: MenuItem): Boolean {
				when (menuItem.itemId) {
					R.id.action_chats_show_archived -> {
						// Reports the pending chat before switching screens, then clears the swipe
						// history so a later undo finds no entry to restore.
						commitLastArchived()
						listener!!.onShowArchived()
						messageActivities.clear()
						return true
					}
				}
				return false
			}
		})
	}

	// Reports the chat still pending in the undo snackbar and closes the snackbar.
	private fun commitLastArchived() {
		// Does nothing when there is no snackbar or it has already left the screen, because that
		// dismissal already ran the callback.
		if (snackbar != null) {
			if (snackbar!!.isShown) {
				if (chatListener != null) {
					// Each swipe appends to messageActivities, so the last entry is the chat that
					// the visible snackbar refers to.
					committedMessage = messageActivities[messageActivities.size - 1]
					chatListener!!.onMessageClicked(committedMessage!!)
				}
				snackbar?.dismiss()
			}
		}
	}

	override fun scrollToTop() {
		if (isAdded && activity != null) {
			val recyclerView = requireView().findViewById<RecyclerView>(R.id.lst_chat)
			// Near the top it animates, farther down it jumps: a first visible position of 3
			// smooth-scrolls, while 40 jumps straight to 0. Both cases then log the event and
			// refresh.
			if (layoutManager.findFirstVisibleItemPosition() < 5) {
				recyclerView.smoothScrollToPosition(0)
			} else {
				recyclerView.scrollToPosition(0)
			}
			Stats.onFeedScrollToTop(StatSource.FEED_CHATS)
			onRefresh()
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	/**
	 * Renders the archive icon, tinted white, into a bitmap of its intrinsic size that onChildDraw
	 * reads. It then attaches the swipe callback to lst_chat, with 16dp converted to pixels as the
	 * icon's gap from the row's right edge.
	 */
	override fun showKeyboard() {
		val dpToPx = GraphicUtils.dpToPx(16, resources.displayMetrics)
		val archiveIcon = VectorDrawableCompat.create(resources, R.drawable.ic_archive_outline_dark, requireContext().theme)!!
		// mutate gives this drawable its own state, so the white tint does not reach other uses of
		// the same resource.
		archiveIcon.mutate()
		archiveIcon.setTint(Color.WHITE)
		bitmap = Bitmap.createBitmap(archiveIcon.intrinsicWidth, archiveIcon.intrinsicHeight, Bitmap.Config.ARGB_8888)
		val canvas = Canvas(bitmap!!)
		archiveIcon.setBounds(0, 0, canvas.width, canvas.height)
		archiveIcon.draw(canvas)
		val swipeArchiveCallback = SwipeArchiveCallback(this, ContextCompat.getColor(requireContext(), R.color.grey_dark), dpToPx)
		val itemTouchHelper = ItemTouchHelper(swipeArchiveCallback)
		itemTouchHelper.attachToRecyclerView(view?.findViewById<RecyclerView>(R.id.lst_chat))
	}

	/**
	 * Handles left swipes on chat rows: draws a grey strip with the icon behind the moving row,
	 * and on a completed swipe starts the archive-and-undo flow.
	 */
	private class SwipeArchiveCallback(private val fragment: ChatsFragment, private val greyColor: Int, private val dpToPx: Int) : ItemTouchHelper.Callback() {

		private var undoing = false

		private val swipePaint = Paint()

		override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
			// Rows without an adapter position get no flags, so they cannot be swiped.
			return if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_SWIPE, ItemTouchHelper.LEFT) else 0
		}

		override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
			// Returning false means no drag-to-reorder is supported.
			return false
		}

		override fun onChildDraw(canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
			if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
				val itemView = viewHolder.itemView

				if (dX < 0) {
					swipePaint.color = greyColor

					// dX is negative for a left swipe, so the strip covers only the uncovered
					// part: right 1080 with dX -200 fills 880 to 1080.
					canvas.drawRect(itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat(), swipePaint)

					val bitmap = fragment.bitmap!!
					if (!bitmap.isRecycled) {
						// Puts the icon dpToPx from the right edge and centers it vertically: top
						// 100, bottom 260 and height 48 give 100 + (160 - 48) / 2 = 156.
						val left = itemView.right.toFloat() - dpToPx - bitmap.width
						val top = itemView.top.toFloat() + (itemView.bottom.toFloat() - itemView.top.toFloat() - bitmap.height) / 2
						canvas.drawBitmap(bitmap, left.toFloat(), top.toFloat(), swipePaint)
					}
				}
			}

			// The super call runs after the background is drawn, so the row is drawn over the
			// strip.
			super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
		}

		override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
			val swipedPosition = viewHolder.adapterPosition
			// The cast throws if the swiped row is not a MessageActivity.
			val messageActivity = fragment.activities.removeAt(swipedPosition) as MessageActivity

			fragment.adapter.submitList(fragment.activities)
			fragment.messageActivities.add(messageActivity)

			if (fragment.snackbar != null) {
				// Dismissing the earlier snackbar fires its callback with a non-action event, so
				// the earlier chat is reported as archived.
				fragment.snackbar!!.dismiss()
			}

			fragment.snackbar = Snackbar.make(fragment.requireView(), R.string.txt_chat_archived, Snackbar.LENGTH_SHORT)
			fragment.snackbar!!.setActionTextColor(Color.WHITE)
			// The undo listener captures this chat and its old index so it can restore the row in
			// place.
			fragment.snackbar!!.setAction(R.string.btn_txt_undo, UndoArchiveListener(messageActivity, swipedPosition))
			fragment.snackbar!!.addCallback(ArchiveSnackbarCallback(messageActivity))
			fragment.snackbar?.show()
		}

		/**
		 * Pops the last messageActivities entry and puts it back into activities at its old index
		 * only when it equals this snackbar's chat.
		 */
		private inner class UndoArchiveListener(private val message: MessageActivity, private val position: Int) : View.OnClickListener {

			override fun onClick(v: View) {
				val index = fragment.messageActivities.size
				if (index > 0) {
					val lastActivity = fragment.messageActivities.removeAt(index - 1)
					if (lastActivity == message) {
						fragment.activities.add(position, lastActivity)
						fragment.adapter.submitList(fragment.activities)
						undoing = true
					}
				}
			}
		}

		private inner class ArchiveSnackbarCallback(private val message: MessageActivity) : BaseTransientBottomBar.BaseCallback<Snackbar>() {

			override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
				undoing = false

				// Shows the empty view when archiving emptied the list, and hides it again after
				// an undo.
				val emptyState = fragment.view?.findViewById<LinearLayout>(R.id.empty_view)
				if (emptyState != null) {
					emptyState.isVisible = fragment.activities.isEmpty()
				}

				if (fragment.chatListener == null) {
					return
				}

				// DISMISS_EVENT_ACTION means undo was pressed; a chat equal to committedMessage
				// was already reported by commitLastArchived.
				if (event != DISMISS_EVENT_ACTION && message !== fragment.committedMessage) {
					if (fragment.chatListener != null) {
						fragment.chatListener!!.onMessageClicked(message)
					}
				}
			}
		}
	}

	companion object {

		fun newInstance(): ChatsFragment {
			return ChatsFragment()
		}
	}
}
