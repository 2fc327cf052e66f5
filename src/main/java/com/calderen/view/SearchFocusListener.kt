/*
 * On each focus change of the search field, forwards the change to the listener and then swaps
 * visibility. Focused shows the suggestions panel and hides the glass icon, and unfocused does the
 * reverse.
 */
package com.calderen.view

import android.view.View
import com.calderen.databinding.SearchViewBinding

internal class SearchFocusListener(private val binding: SearchViewBinding, private val searchView: BunzSearchView) :
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View, focused: Boolean) {
        searchView.listener?.onFocusChanged(v, focused)
        if (focused) {
            binding.glassIcon.visibility = View.GONE
            binding.suggestionsLayout.visibility = View.VISIBLE
        } else {
            binding.glassIcon.visibility = View.VISIBLE
            binding.suggestionsLayout.visibility = View.GONE
        }
    }
}
