/*
 * Shows a small dialog after a repost with two buttons, each of which reports the user's choice to
 * the hosting context and then closes the dialog. The host is picked up in onAttach only if it
 * implements RepostOptionsListener; otherwise both buttons just dismiss. The view binding exists
 * only between onCreateView and onDestroyView, and getBinding must not be called outside that
 * span.
 */
package com.calderen.network

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.calderen.databinding.RepostTradeSuccessBinding

class RepostOptionsDialogFragment : DialogFragment() {
    private var binding: RepostTradeSuccessBinding? = null
    private var listener: RepostOptionsListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? RepostOptionsListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RepostTradeSuccessBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupButtons()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    /**
     * Throws if called before onCreateView or after onDestroyView, since binding is set to null
     * there.
     */
    private fun getBinding() = binding!!

    private fun setupButtons() {
        getBinding().dismissButton.setOnClickListener {
            listener?.onDismiss()
            dismiss()
        }
        getBinding().toFeedButton.setOnClickListener {
            listener?.onRepostConfirm()
            dismiss()
        }
    }

    companion object {
        private val TAG = RepostOptionsDialogFragment::class.java.simpleName

        fun getTag() = TAG

        fun newInstance() = RepostOptionsDialogFragment()
    }
}
