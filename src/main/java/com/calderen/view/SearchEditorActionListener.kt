/*
 * Reports a search submission to the search view's listener when the keyboard's search action or
 * an Enter key-down arrives, and returns true to mark it handled.
 */
package com.calderen.view

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.calderen.databinding.SearchViewBinding

internal class SearchEditorActionListener(
    private val binding: SearchViewBinding,
    private val searchView: BunzSearchView
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The event is null for IME actions, hence the null check. Only key-down counts, so the
        // matching key-up returns false.
        return if (actionId == EditorInfo.IME_ACTION_SEARCH ||
            (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)
        ) {
            // The raw text is sent, including an empty string.
            searchView.listener?.onSearchSubmitted(binding.searchEdit.text?.toString())
            true
        } else {
            false
        }
    }
}
