/*
 * Bottom sheet offering edit actions for a posted Item: list or delist it, set its trade status,
 * or delete it. It reads the Item from saved state or, on first creation, from the arguments set
 * by newInstance. It builds a two-line label for each button and, on a click, forwards the choice
 * to the host through EditPostOptionsListener before dismissing itself. Without a host
 * implementing the interface, each button only closes the sheet.
 */
package com.calderen.fragment

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.core.api.main.model.Item

class EditPostOptionsSheet : CachedBottomSheetFragment() {

	/**
	 * The callbacks carry no Item, so the host has to track which post the sheet was opened for.
	 */
	interface EditPostOptionsListener {

		fun onListToggled()
		fun onTradeStatusSelected(status: Int)

		fun onDeletePost()
	}

	private var listener: EditPostOptionsListener? = null
	/**
	 * Assigned in onViewCreated; any earlier read throws UninitializedPropertyAccessException.
	 */
	private lateinit var item: Item

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.bottom_sheet_edit_post_options, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Saved state takes priority, so a recreated sheet uses the item written in
		// onSaveInstanceState. requireArguments throws if the sheet was created without arguments.
		val bundle : Bundle = savedInstanceState ?: requireArguments()

		// The !! fails if the chosen bundle has no entry under ARG_ITEM.
		item = bundle.getParcelable(ARG_ITEM)!!

		// The setup calls must follow the item assignment, because each one reads item.
		setupTradeButtons()
		setupListButton()
		setupDeleteButton()
	}

	private fun setupListButton() {
		val isListed = item.isListed
		// isListed selects both the title and help text here and the visibility icon below, so the
		// button always offers the opposite of the current state.
		val listTitle = getString(if (isListed) R.string.btn_txt_delist_post else R.string.btn_txt_list_post)
		val listText = SpannableString(listTitle + "\n" + getString(if (isListed) R.string.txt_delist_post_help else R.string.txt_relist_post_help))
		// The span starts one past the title to skip the newline, so only the help line turns
		// grey: a 10-character title gives a span from 11 to the end.
		listText.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.text_secondary_dark)), listTitle.length + 1, listText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

		val btnListPost = requireView().findViewById<TextView>(R.id.btnListPost)
		btnListPost.text = listText
		btnListPost.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(requireActivity(), if (isListed) R.drawable.ic_state_visibility_off else R.drawable.ic_state_visibility), null, null, null)

		btnListPost.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				listener?.onListToggled()
				dismiss()
			}
		})
	}

	/**
	 * Builds the three trade-status buttons; each one sends its Item status constant to the
	 * listener and then closes the sheet.
	 */
	private fun setupTradeButtons() {
		val header = getString(R.string.txt_header_trade_available)
		val availableText = SpannableString(header + "\n" + getString(R.string.txt_trade_available_help))
		availableText.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.text_secondary_dark)), header.length + 1, availableText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

		val btnTradeAvailable = requireView().findViewById<TextView>(R.id.btnTradeAvailable)
		btnTradeAvailable.text = availableText
		btnTradeAvailable.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				listener?.onTradeStatusSelected(Item.STATUS_AVAILABLE)
				dismiss()
			}
		})

		val pendingHeader = getString(R.string.txt_header_trade_pending)
		val pendingText = SpannableString(pendingHeader + "\n" + getString(R.string.txt_trade_pending_help))
		pendingText.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.text_secondary_dark)), pendingHeader.length + 1, pendingText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

		val btnTradePending = requireView().findViewById<TextView>(R.id.btnTradePending)
		btnTradePending.text = pendingText
		btnTradePending.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				listener?.onTradeStatusSelected(Item.STATUS_PENDING)
				dismiss()
			}
		})

		val completeHeader = getString(R.string.txt_header_trade_complete)
		val completeText = SpannableString(completeHeader + "\n" + getString(R.string.txt_trade_complete_help))
		completeText.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.text_secondary_dark)), completeHeader.length + 1, completeText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

		val btnTradeComplete = requireView().findViewById<TextView>(R.id.btnTradeComplete)
		btnTradeComplete.text = completeText
		btnTradeComplete.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				listener?.onTradeStatusSelected(Item.STATUS_TRADED)
				dismiss()
			}
		})

		// hide the option for the status the item already has
		when (item.status) {
			// A status that matches none of the three branches leaves all three buttons visible.
			Item.STATUS_AVAILABLE -> {
				btnTradeAvailable.visibility = View.GONE
			}

			Item.STATUS_PENDING -> {
				btnTradePending.visibility = View.GONE
			}

			Item.STATUS_TRADED -> {
				btnTradeComplete.visibility = View.GONE
			}
		}
	}

	/**
	 * Uses the same two-line label style. The sheet asks for no confirmation here and leaves
	 * handling of the deletion to the listener.
	 */
	private fun setupDeleteButton() {
		val deleteTitle = getString(R.string.btn_txt_delete_post)
		val deleteText = SpannableString(deleteTitle + "\n" + getString(R.string.txt_delete_post_help))
		deleteText.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.text_secondary_dark)), deleteTitle.length + 1, deleteText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

		val btnDeletePost = requireView().findViewById<TextView>(R.id.btnDeletePost)
		btnDeletePost.text = deleteText
		btnDeletePost.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				listener?.onDeletePost()
				dismiss()
			}
		})
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// Lets onViewCreated restore the item from saved state on recreation instead of reading
		// the arguments again.
		outState.putParcelable(ARG_ITEM, item)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Only the context passed here is checked, and a fragment is not a Context, so only an
		// implementing activity (or other context) receives callbacks.
		if (context is EditPostOptionsListener) {
			listener = context
		}
	}

	override fun onDetach() {
		super.onDetach()
		// Once detached, clicks reach no listener and only dismiss the sheet.
		listener = null
	}

	companion object {

		/**
		 * The same key is used for both the arguments and the saved state, so onViewCreated reads
		 * either bundle the same way.
		 */
		private const val ARG_ITEM = "item"

		fun newInstance(item: Item): EditPostOptionsSheet {
			val fragment = EditPostOptionsSheet()
			fragment.arguments = bundleOf(ARG_ITEM to item)
			return fragment
		}
	}
}
