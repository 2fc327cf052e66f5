/*
 * Reacts to edits in the search field by rebinding the suggestion rows when the field becomes
 * empty, forwarding the text to the listener and toggling the clear icon.
 */
package com.calderen.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.calderen.databinding.SearchViewBinding

class SearchTextWatcher(private val binding: SearchViewBinding, private val searchView: BunzSearchView) :
    TextWatcher {

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Empty text switches the rows to the recent list. Non-empty text waits for
        // setAutocompleteQueriesSuggestions to rebind.
        if (s?.isEmpty() == true) {
            searchView.updateSuggestionViews()
        }
        searchView.listener?.onTextChanged(s)
        // Null text counts as length 0, so the clear icon shows only while text is present.
        binding.clearIcon.visibility = if ((s?.length ?: 0) > 0) View.VISIBLE else View.GONE
    }

}
