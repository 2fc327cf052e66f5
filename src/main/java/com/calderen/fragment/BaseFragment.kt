/*
 * Base fragment offering soft-keyboard helpers that go through the activity's InputMethodManager,
 * plus a shortcut that sends analytics events to the application's community analytics tracker.
 */
package com.calderen.fragment

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.calderen.BunzApplication
import com.calderen.core.analytics.events.AnalyticsEvent

open class BaseFragment : Fragment {

    constructor() : super()

    constructor(layoutId: Int) : super(layoutId)

    /**
     * Does nothing when the fragment has no activity or no view, since the window token comes from
     * the fragment's own view.
     */
    fun hideKeyboard() {
        val inputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (inputMethodManager != null) {
            view?.let { inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0) }
        }
    }

    /**
     * This toggles rather than shows, so calling it while the keyboard is already up can hide it.
     */
    fun toggleKeyboard() {
        val inputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
    }

    /**
     * Hiding goes through hideKeyboard; showing goes through toggleSoftInput, so its outcome
     * depends on whether the keyboard is already showing.
     */
    fun setKeyboardVisible(visible: Boolean) {
        if (!visible) {
            hideKeyboard()
            return
        }
        val inputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.toggleSoftInput(
            if (visible) InputMethodManager.SHOW_FORCED else InputMethodManager.SHOW_IMPLICIT,
            1,
        )
    }

    protected fun trackEvent(event: AnalyticsEvent) {
        BunzApplication.getInstance().communityAnalytics.track(event)
    }
}
