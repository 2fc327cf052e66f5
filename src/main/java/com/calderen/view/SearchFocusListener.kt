package com.calderen.view

import android.view.View
import com.calderen.databinding.LayoutBunzSearchViewBinding

/**
 * The listener is told about the focus change first. Then the glass icon and the suggestion panel
 * swap, so the suggestions show only while focused.
 */
internal class SearchFocusListener(private val binding: LayoutBunzSearchViewBinding, private val searchView: BunzSearchView) :
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View, focused: Boolean) {
        searchView.listener?.onFocusChanged(v, focused)
        if (focused) {
            binding.ivSearchGlass.visibility = View.GONE
            binding.llSearchSuggestions.visibility = View.VISIBLE
        } else {
            binding.ivSearchGlass.visibility = View.VISIBLE
            binding.llSearchSuggestions.visibility = View.GONE
        }
    }
}
