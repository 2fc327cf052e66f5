/*
 * A search box built from an inflated binding: an edit field, clear and filters icons, and three
 * fixed suggestion rows. It keeps two suggestion lists, recent and autocomplete. While the field
 * is empty the rows show the recent list, otherwise they show autocomplete, and getSuggestions
 * chooses between them each time a row is bound or clicked. Focus, editor-action and text-change
 * handling live in helper listener classes that get the binding and this view and report through
 * the shared listener. Callers set the listener and push lists through the setters, and each
 * setter rebinds the rows.
 */
package com.calderen.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calderen.databinding.SearchViewBinding

class BunzSearchView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private lateinit var binding: SearchViewBinding

    interface SearchListener {

        fun onBackClicked()

        fun onFocusChanged(view: View, hasFocus: Boolean)

        fun onSearchSubmitted(query: String?)

        fun onTextChanged(text: CharSequence?)

        fun onClearClicked()

        fun onSuggestionSelected(suggestion: Suggestion<*>)

        fun onRecentQuerySelected(suggestion: Suggestion<*>)
    }

    /**
     * Only type and title are read here, and the payload is passed back to the listener untouched.
     */
    data class Suggestion<T>(val type: SuggestionType, val title: String, val payload: T)

    sealed class SuggestionType {

        object RecentType : SuggestionType()

        object AutocompleteType : SuggestionType()
    }

    /**
     * The click lambdas read listener and the suggestion lists only when tapped. By then the
     * property initializers declared below this block have run.
     */
    init {
        val inflater = LayoutInflater.from(context)
        binding = SearchViewBinding.inflate(inflater, this, true)
        binding.apply {
            // The helpers receive both the binding and this view, so they can change views and
            // reach listener.
            searchEdit.onFocusChangeListener = SearchFocusListener(this, this@BunzSearchView)
            searchEdit.setOnEditorActionListener(SearchEditorActionListener(this, this@BunzSearchView))
            searchEdit.addTextChangedListener(SearchTextWatcher(this, this@BunzSearchView))
            clearIcon.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onClearClicked()
                    // The listener is told before the text is cleared. Clearing then fires the
                    // text watcher, which rebinds the rows to the recent list.
                    clearText()
                }
            })
            filtersIcon.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onBackClicked()
                }
            })
            // Row taps resolve their list at tap time, so row 1 maps to recent or autocomplete
            // depending on the field. A row with no entry reports nothing.
            suggestionLayout1.setOnClickListener { getSuggestions().getOrNull(0)?.let { view -> listener?.onSuggestionSelected(view) } }
            suggestionLayout2.setOnClickListener { getSuggestions().getOrNull(1)?.let { view -> listener?.onSuggestionSelected(view) } }
            suggestionLayout3.setOnClickListener { getSuggestions().getOrNull(2)?.let { view -> listener?.onSuggestionSelected(view) } }
            // Icon taps look up the recent list by position and report onRecentQuerySelected.
            suggestionIcon1.setOnClickListener { recentSuggestions.getOrNull(0)?.let { view -> listener?.onRecentQuerySelected(view) } }
            suggestionIcon2.setOnClickListener { recentSuggestions.getOrNull(1)?.let { view -> listener?.onRecentQuerySelected(view) } }
            suggestionIcon3.setOnClickListener { recentSuggestions.getOrNull(2)?.let { view -> listener?.onRecentQuerySelected(view) } }
        }
    }

    internal var listener: SearchListener? = null

    private var recentSuggestions = emptyList<Suggestion<*>>()

    private var autocompleteSuggestions = emptyList<Suggestion<*>>()

    /**
     * For example, an empty field gives recentSuggestions, and "ab" gives autocompleteSuggestions.
     */
    private fun getSuggestions() = when (binding.searchEdit.text.isEmpty()) {
        true -> recentSuggestions
        false -> autocompleteSuggestions
    }

    private fun clearText() {
        // Clearing the text triggers SearchTextWatcher, which calls updateSuggestionViews because
        // the text is now empty.
        binding.searchEdit.text?.clear()
    }

    private fun bindSuggestion(
        index: Int,
        layout: LinearLayout,
        textView: TextView,
        imageView: ImageView
    ) {
        // An index past the end of the current list hides the row. For example, two suggestions
        // leave the third row hidden.
        val suggestion = getSuggestions().getOrNull(index)
        if (suggestion != null) {
            textView.text = suggestion.title
            layout.visibility = View.VISIBLE
            // The icon is shown only for autocomplete entries.
            imageView.visibility = if (suggestion.type == SuggestionType.AutocompleteType) VISIBLE else GONE
        } else {
            layout.visibility = GONE
        }
    }

    /**
     * Only indices 0 to 2 are bound, so entries beyond the third are never shown.
     */
    internal fun updateSuggestionViews() {
        bindSuggestion(
            index = 0,
            layout = binding.suggestionLayout1,
            textView = binding.suggestionText1,
            imageView = binding.suggestionIcon1
        )
        bindSuggestion(
            index = 1,
            layout = binding.suggestionLayout2,
            textView = binding.suggestionText2,
            imageView = binding.suggestionIcon2
        )
        bindSuggestion(
            index = 2,
            layout = binding.suggestionLayout3,
            textView = binding.suggestionText3,
            imageView = binding.suggestionIcon3
        )
    }

    fun reset() {
        clearText()
        // Losing focus makes SearchFocusListener hide the suggestions panel and show the glass
        // icon again.
        clearSearchFocus()
    }

    fun getText(): String {
        return binding.searchEdit.text.toString()
    }

    fun clearSearchFocus() {
        binding.searchEdit.clearFocus()
    }

    fun setAutocompleteQueriesSuggestions(suggestions: List<Suggestion<*>>) {
        // The rows are rebound at once, but they show this list only while the field has text.
        autocompleteSuggestions = suggestions
        updateSuggestionViews()
    }

    fun setListener(listener: SearchListener) {
        this.listener = listener
    }

    fun setRecentQueriesSuggestions(suggestions: List<Suggestion<*>>) {
        recentSuggestions = suggestions
        updateSuggestionViews()
    }

    fun setSearchText(query: String?) {
        // setText fires the text watcher, which updates the clear icon and notifies the listener.
        binding.searchEdit.setText(query)
    }
}
