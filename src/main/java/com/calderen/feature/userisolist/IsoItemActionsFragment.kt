/*
 * Shows a bottom sheet with edit and delete actions for one ISOItem, which newInstance passes in
 * through the arguments. In onCreate it adopts the parent fragment as its ActionListener when the
 * parent implements that interface. When the view is created, it binds the two action views to
 * EditClickListener and DeleteClickListener. Each listener reads `listener` back from this
 * fragment, reports the item and dismisses the sheet.
 */
package com.calderen.feature.userisolist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.core.api.main.model.iso.ISOItem
import com.calderen.fragment.CachedBottomSheetFragment

class IsoItemActionsFragment : CachedBottomSheetFragment() {

    companion object {
        val logTag: String
            get() = IsoItemActionsFragment::class.java.simpleName

        private const val ARG_ISO_ITEM = "ARG_ISO_ITEM"

        fun newInstance(isoItem: ISOItem): IsoItemActionsFragment {
            val fragment = IsoItemActionsFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARG_ISO_ITEM, isoItem)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * This is internal so that the click listener classes can read it. It is null when the parent
     * does not implement ActionListener, and a tap then only dismisses the sheet.
     */
    internal var listener: ActionListener? = null

    // =============================================================================================
    // fragment lifecycle callbacks implementation

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_iso_list_item_actions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // The safe cast returns null instead of throwing when the parent is missing or does
            // not implement ActionListener.
            listener = parentFragment as? ActionListener
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling fragment must implement OnActionClickListener interface")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // =============================================================================================
    // fragment configuration

    private fun bindClickListeners() {
        // The item is read once per view creation, and the same instance is given to both click
        // listeners. Missing or wrong-typed arguments throw here.
        val item: ISOItem = requireArguments().getSerializable(ARG_ISO_ITEM) as ISOItem
        requireView().findViewById<TextView>(R.id.actionEditIso)
                .setOnClickListener(EditClickListener(item, this))
        requireView().findViewById<TextView>(R.id.actionDeleteIso)
                .setOnClickListener(DeleteClickListener(item, this))
    }

    // =============================================================================================
    // internal contracts

    interface ActionListener {
        fun onEditClicked(isoItem: ISOItem)
        fun onDeleteClicked(isoItem: ISOItem)
    }

}
