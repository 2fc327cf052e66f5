/*
 * Shows the posting progress layout as a dialog the user cannot close; callers create it with
 * newInstance and refer to it by the tag from getTag.
 */
package com.calderen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.calderen.R

class PostingProgressFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back press and outside touches no longer close the dialog, so the code that showed it
        // must dismiss it.
        isCancelable = false
        return inflater.inflate(R.layout.layout_posting_progress, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private val TAG = PostingProgressFragment::class.java.simpleName

        /**
         * The simple class name serves as a fixed tag when showing the dialog and looking it up
         * again.
         */
        fun getTag(): String =
            TAG

        fun newInstance(): PostingProgressFragment {
            return PostingProgressFragment()
        }
    }
}
