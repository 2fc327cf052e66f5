/*
 * Shows a bottom sheet asking the user to confirm or decline, with a title, description, icon and
 * two button labels. Builder collects those values, resolving resource ids to text through its
 * context, and show() hands them to createFragment, which packs them into the fragment's arguments
 * Bundle under fixed keys. onCreate reads the same keys back, and onViewCreated binds them to the
 * layout's views. Results reach the host only if it implements PermissionListener: onConfirmed
 * comes from the positive button, and onCancelled comes from the negative button or from a dialog
 * cancel.
 */
package com.calderen.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.calderen.R
import com.calderen.ResourceIds

class PermissionBottomSheet : CachedBottomSheetFragment() {

    /**
     * Callback contract for the host; onAttach picks it up by a type check on the context, so
     * nothing is registered by hand.
     */
    interface PermissionListener {
        fun onCancelled()
        fun onConfirmed()
    }

    private var positiveText: CharSequence? = null
    private var negativeText: CharSequence? = null
    /**
     * Only attach and detach change it, and it stays null when the host does not implement
     * PermissionListener, in which case button clicks just dismiss the sheet.
     */
    var listener: PermissionListener? = null
        private set
    private var title: String? = null
    private var description: String? = null
    // Image resource shown at the top of the sheet
    private var showCamera = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PermissionListener) listener = context
    }

    /**
     * Runs when the dialog is cancelled, such as by back press or an outside touch, but not on
     * dismiss(), so the negative button reports onCancelled itself.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancelled()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys must match the ones written by createFragment; a missing entry leaves the strings
        // null and showCamera at the Bundle default of 0.
        arguments?.let {
            title = it.getString("title")
            description = it.getString("description")
            showCamera = it.getInt("show_camera")
            positiveText = it.getCharSequence("positive_btn_text")
            negativeText = it.getCharSequence("negative_btn_text")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottom_sheet_permission, container, false)
    }

    /**
     * Cleared so the sheet keeps no reference to a host it is leaving.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.txtTitle).apply { setText(title) }
        view.findViewById<TextView>(R.id.txtDescription).apply { setText(description) }
        view.findViewById<ImageView>(R.id.imgIcon).apply { setImageResource(showCamera) }
        view.findViewById<Button>(R.id.btnPositive).apply {
            setText(positiveText)
            // Notify first, then dismiss; dismiss does not trigger onCancel, so a click produces
            // just this one callback.
            setOnClickListener {
                listener?.onConfirmed()
                dismiss()
            }
        }
        view.findViewById<Button>(R.id.btnNegative).apply {
            setText(negativeText)
            setOnClickListener {
                listener?.onCancelled()
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class Builder(private val context: Context) {

        private var title: String? = null
        private var description: String? = null
        private var showCamera = 0
        private var positiveText: CharSequence? = null
        private var negativeText: CharSequence? = null

        /**
         * These accessors let createFragment read the builder's private fields when filling the
         * arguments Bundle.
         */
        fun getTitle(): String? = title

        fun getDescription(): String? = description

        fun getShowCamera(): Int = showCamera

        fun getPositiveText(): CharSequence? = positiveText

        fun getNegativeText(): CharSequence? = negativeText

        /**
         * Resolves the string from the builder's context right away, so only the resulting text
         * reaches the Bundle.
         */
        fun setTitleRes(resId: Int): Builder = setTitle(context.getString(resId))
        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setDescriptionRes(resId: Int): Builder = setDescription(context.getString(resId))
        fun setDescription(description: String?): Builder {
            this.description = description
            return this
        }

        fun setShowCamera(showCamera: Int): Builder {
            this.showCamera = showCamera
            return this
        }

        fun setPositiveTextRes(resId: Int): Builder = setPositiveText(context.getString(resId))
        fun setPositiveText(positiveText: String?): Builder {
            this.positiveText = positiveText
            return this
        }

        fun setNegativeTextRes(resId: Int): Builder = setNegativeText(context.getString(resId))
        fun setNegativeText(negativeText: String?): Builder {
            this.negativeText = negativeText
            return this
        }

        /**
         * Each call builds a new fragment from the current builder values, so one builder can show
         * more than one sheet.
         */
        fun show(manager: androidx.fragment.app.FragmentManager, tag: String) {
            createFragment(this).show(manager, tag)
        }
    }

    companion object {
        /**
         * Values go into arguments rather than fields, so the framework can restore them when it
         * recreates the fragment, and onCreate reads them back from there.
         */
        private fun createFragment(builder: Builder): PermissionBottomSheet {
            return PermissionBottomSheet().apply {
                arguments = Bundle().apply {
                    putString("title", builder.getTitle())
                    putString("description", builder.getDescription())
                    putInt("show_camera", builder.getShowCamera())
                    putCharSequence("positive_btn_text", builder.getPositiveText())
                    putCharSequence("negative_btn_text", builder.getNegativeText())
                }
            }
        }
    }
}
