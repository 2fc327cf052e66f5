/*
 * Shows a full-screen dialog for editing the title and description of one ISOItem, which
 * newInstance stores in the arguments and getIsoItem reads back on each use. When the view is
 * created, it wires the toolbar, attaches the title watchers and then fills the fields. Saving
 * sends the item id and the current text of both fields to the parent fragment, if the parent
 * implements OnIsoItemEditedListener, and then dismisses. The navigation button dismisses without
 * saving. When the parent is a BaseFragment, the keyboard is toggled through it after the fields
 * are filled and hidden through it on dismissal.
 */
package com.calderen.feature.userisolist

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.core.api.main.model.iso.ISOItem
import com.calderen.fragment.BaseFragment

class EditIsoItemDialogFragment : AppCompatDialogFragment() {

    companion object {
        val logTag: String
            get() = EditIsoItemDialogFragment::class.java.simpleName

        private const val ARG_ISO_ITEM = "ARG_ISO_ITEM"

        /**
         * This factory is the only place that puts the item under ARG_ISO_ITEM. A fragment built
         * any other way makes getIsoItem throw on first use.
         */
        fun newInstance(isoItem: ISOItem): EditIsoItemDialogFragment {
            val fragment = EditIsoItemDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARG_ISO_ITEM, isoItem)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getTheme(): Int = R.style.AppTheme_FullScreenDialogStyle_Animated

    /**
     * This stays null when the parent does not implement the interface. Save then only dismisses
     * the dialog.
     */
    private var listener: OnIsoItemEditedListener? = null

    // =============================================================================================
    // lifecycle callbacks

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_iso_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbarActions()
        setupTextWatchers()
        populateFields()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // The safe cast returns null on a mismatch or when there is no parent fragment, rather
            // than throwing.
            listener = parentFragment as? OnIsoItemEditedListener
        } catch (e: ClassCastException) { /* ignore */
        }
    }

    /**
     * The keyboard is hidden through the parent before super.onDismiss runs. requireParentFragment
     * throws if the dialog has no parent fragment.
     */
    override fun onDismiss(dialog: DialogInterface) {
        (requireParentFragment() as? BaseFragment)?.hideKeyboard()
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // =============================================================================================
    // fragment initialization

    private fun populateFields() {
        // Inside this block, name and description refer to the stored item's fields.
        with(getIsoItem()) {
            requireView().findViewById<EditText>(R.id.et_edit_iso_item_title).setText(name)
            requireView().findViewById<EditText>(R.id.et_edit_iso_item_description).setText(description)
            // The description field gets focus before the keyboard is toggled, so typing starts in
            // the description rather than the title.
            requireView().findViewById<EditText>(R.id.et_edit_iso_item_description).requestFocus()
            (requireParentFragment() as? BaseFragment)?.toggleKeyboard()
        }
    }

    private fun setupTextWatchers() {
        with(getIsoItem()) {
            // This seeds the counter text from the stored name before any typing; the color is set
            // only once onTextChanged fires. Because populateFields runs after this method, its
            // setText on the title fires the watcher below, which sets both text and color.
            updateIndicatorText(name.length)
        }
        requireView().findViewById<EditText>(R.id.et_edit_iso_item_title).apply {
            // The length indicator is shown only while the title field has focus.
            onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    requireView().findViewById<TextView>(R.id.txt_title_length_indicator).visibility =
                            if (hasFocus) View.VISIBLE else View.GONE
                }
            }
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // A null sequence counts as length 0. For example, if the recommended length were
                // 40, a 40-character title stays green and a 41-character title turns yellow.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    updateIndicatorText(s?.length ?: 0)
                    updateIndicatorColor(s?.length ?: 0)
                }
            })
        }
    }

    private fun setupToolbarActions() {
        requireView().findViewById<Toolbar>(R.id.toolbar_edit_iso_item).apply {
            setNavigationOnClickListener { dismiss() }
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.action_save_iso_item -> {
                        // The text is read from the fields at click time, so unsaved edits are
                        // sent; the stored item supplies only the id.
                        listener?.onIsoItemEdited(
                                getIsoItem().id,
                                requireView().findViewById<EditText>(R.id.et_edit_iso_item_title).text.toString(),
                                requireView().findViewById<EditText>(R.id.et_edit_iso_item_description).text.toString()
                        )
                        dismiss()
                        // Returning true marks the save click as handled.
                        true
                    }
                    else -> super.onOptionsItemSelected(it)
                }
            }
        }
    }

    // =============================================================================================
    // helpers

    private fun updateIndicatorColor(titleLength: Int) {
        // The comparison is inclusive, so a title exactly at the recommended length is still
        // green.
        val colorResId: Int =
                if (titleLength <= resources.getInteger(R.integer.iso_title_recommended_length)) {
                    R.color.indicator_green
                } else {
                    R.color.indicator_yellow
                }
        requireView().findViewById<TextView>(R.id.txt_title_length_indicator).apply {
            setTextColor(ContextCompat.getColor(requireContext().applicationContext, colorResId))
        }
    }

    private fun updateIndicatorText(titleLength: Int) {
        requireView().findViewById<TextView>(R.id.txt_title_length_indicator).apply {
            // The format string receives the current length followed by the hard limit resource.
            text = this@EditIsoItemDialogFragment.resources.getString(
                    R.string.txt_title_length_indicator,
                    titleLength, this@EditIsoItemDialogFragment.resources.getInteger(R.integer.iso_title_length_limit)
            )
        }
    }

    /**
     * This throws if the arguments are missing, and the cast fails if no ISOItem was stored under
     * the key.
     */
    private fun getIsoItem(): ISOItem = requireArguments().getSerializable(ARG_ISO_ITEM) as ISOItem

    // =============================================================================================
    // internal contracts

    interface OnIsoItemEditedListener {
        /**
         * The id is taken from the original item; title and description are the edited field
         * values.
         */
        fun onIsoItemEdited(id: String, title: String, description: String)
    }

}
