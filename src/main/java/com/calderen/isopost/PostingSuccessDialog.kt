/*
 * Short-lived confirmation dialog that inflates layout_posting_success and closes itself 1.5
 * seconds after its Dialog is created. A Handler owned by the fragment carries the delayed
 * dismiss. onDestroy removes that callback, so the runnable cannot run once the fragment is gone.
 */
package com.calderen.isopost

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.calderen.R

class PostingSuccessDialog : DialogFragment() {

    companion object {
        private val TAG = PostingSuccessDialog::class.java.simpleName

        fun getTag() = TAG

        fun newInstance() = PostingSuccessDialog()
    }

    /**
     * A Handler built without arguments binds to the looper of the thread that creates the
     * fragment.
     */
    private val handler = Handler()

    private val dismissRunnable = object : Runnable {
        override fun run() {
            // The app may be in the background by now; a dialog restored from saved state
            // schedules its own dismiss again in onCreateDialog.
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The delay is in milliseconds, so the dialog stays up for about 1.5 seconds unless it is
        // destroyed first.
        handler.postDelayed(dismissRunnable, 1500)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.layout_posting_success, container, false)

    override fun onDestroy() {
        // The pending dismiss is removed before super.onDestroy, so it cannot fire on a destroyed
        // fragment.
        handler.removeCallbacks(dismissRunnable)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
