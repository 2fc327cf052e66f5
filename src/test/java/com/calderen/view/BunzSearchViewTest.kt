/*
 * Builds a BunzSearchView directly on the application and records every listener callback as a
 * short string in order, so each test compares the exact sequence of events. Two recent queries,
 * bike and lamp, are loaded before each test, and rows() reads the three suggestion slots as their
 * text, or null for a slot that is hidden.
 */
package com.calderen.view

import android.app.Application
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.calderen.R
import com.calderen.view.BunzSearchView.Suggestion
import com.calderen.view.BunzSearchView.SuggestionType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The explore screen's search bar: recent queries while the field is empty, autocomplete rows
 * once there is text, a clear button only with text, and submit on the search key.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BunzSearchViewTest {

    /**
     * Built straight on the application with no attributes; no activity hosts it.
     */
    private val view = BunzSearchView(RuntimeEnvironment.getApplication(), null)
    /**
     * Every callback appended in order, e.g. text desk, then clear.
     */
    private val events = ArrayList<String>()

    init {
        view.setListener(object : BunzSearchView.SearchListener {
            override fun onBackClicked() { events.add("back") }
            override fun onFocusChanged(view: View, hasFocus: Boolean) {}
            override fun onSearchSubmitted(query: String?) { events.add("submit $query") }
            override fun onTextChanged(text: CharSequence?) { events.add("text $text") }
            override fun onClearClicked() { events.add("clear") }
            override fun onSuggestionSelected(suggestion: Suggestion<*>) { events.add("row ${suggestion.title}") }
            override fun onRecentQuerySelected(suggestion: Suggestion<*>) { events.add("icon ${suggestion.title}") }
        })
        // Loaded in init, which runs for each test because JUnit makes a new instance per test
        // method; two entries leave the third slot hidden.
        view.setRecentQueriesSuggestions(listOf(
            Suggestion(SuggestionType.AutocompleteType, "bike", 1),
            Suggestion(SuggestionType.AutocompleteType, "lamp", 2)))
    }

    /**
     * Each of the three slots as its text, or null when its row is not visible.
     */
    private fun rows(): List<String?> = listOf(R.id.ll_search_suggestion_1 to R.id.tv_search_suggestions_1,
        R.id.ll_search_suggestion_2 to R.id.tv_search_suggestions_2, R.id.ll_search_suggestion_3 to R.id.tv_search_suggestions_3)
        .map { (row, text) -> if (view.findViewById<View>(row).visibility == View.VISIBLE) view.findViewById<TextView>(text).text.toString() else null }

    private fun visible(id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun emptyFieldListsRecentQueriesAndTextListsAutocomplete() {
        assertEquals(listOf("bike", "lamp", null), rows())

        view.setSearchText("bi")
        // With text present the autocomplete list replaces the recent rows; one suggestion leaves
        // the other two slots hidden.
        view.setAutocompleteQueriesSuggestions(listOf(Suggestion(SuggestionType.RecentType, "bikes for sale", "x")))
        assertEquals(listOf("bikes for sale", null, null), rows())
        // only rows of the autocomplete type carry the trailing icon
        assertEquals(false, visible(R.id.iv_search_suggestions_1))

        view.setSearchText("")
        // Emptying the field brings the recent queries back without setting them again.
        assertEquals(listOf("bike", "lamp", null), rows())
        // The first recent row, made with AutocompleteType, carries the trailing icon again.
        assertEquals(true, visible(R.id.iv_search_suggestions_1))
    }

    @Test
    fun clearButtonShowsOnlyWithTextAndEmptiesTheField() {
        view.setSearchText("desk")
        assertEquals(true, visible(R.id.iv_search_clear))

        // Clicking clear empties the field and hides the button itself.
        view.findViewById<View>(R.id.iv_search_clear).performClick()
        assertEquals("", view.getText())
        assertEquals(false, visible(R.id.iv_search_clear))
        // The order: the text change to desk, the clear click, then the text change to an empty
        // string from emptying the field.
        assertEquals(listOf("text desk", "clear", "text "), events)
    }

    @Test
    fun rowTapsAndSearchKeyReachTheListener() {
        // Tapping row two's body reports lamp as a selected suggestion.
        view.findViewById<View>(R.id.ll_search_suggestion_2).performClick()
        // Tapping row one's trailing icon reports bike through onRecentQuerySelected instead.
        view.findViewById<View>(R.id.iv_search_suggestions_1).performClick()
        view.setSearchText("chair")
        // IME_ACTION_SEARCH submits the current text, chair, after its text change was reported.
        view.findViewById<EditText>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf("row lamp", "icon bike", "text chair", "submit chair"), events)
    }
}
