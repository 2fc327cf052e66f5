/*
 * Screen where the user types the community description. Every edit is pushed into the
 * activity-scoped CreateCommunityViewModel, and the text is read back from it whenever the view is
 * created again. onViewCreated sets up the toolbar, the character counter limit, the multi-line
 * input flags, a line cap on lower-density screens, the text watcher and a touch handler for
 * scrolling inside the field. It then restores the saved text and focuses the field. The watcher
 * is registered before the text is restored, so restoring also writes the same value back to the
 * view model.
 */
package com.calderen.fragment.community2

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.community.viewmodel.CreateCommunityViewModel
import com.calderen.core.api.communities.CommunityValidator
import com.calderen.fragment.BaseFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class CommunityDescriptionFragment : BaseFragment() {
    private val viewModel: CreateCommunityViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_community_description, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).setSupportActionBar(
            requireView().findViewById(
                R.id.toolbar
            )
        )
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_dark)

        requireView().findViewById<TextInputLayout>(R.id.lytCommunityDescription).apply {
            // Shows the counter against CommunityValidator.MAX_DESC_LENGTH. The counter only
            // displays the limit; it does not cut off longer text.
            counterMaxLength = CommunityValidator.MAX_DESC_LENGTH
        }

        requireView().findViewById<TextInputEditText>(R.id.edtCommunityDescription)
            .apply {
                // Requests capitalised sentences, autocorrect and newline entry from the keyboard.
                setRawInputType(InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                        InputType.TYPE_TEXT_FLAG_AUTO_CORRECT or
                        InputType.TYPE_TEXT_FLAG_MULTI_LINE)
            }

        requireView().findViewById<TextInputEditText>(R.id.edtCommunityDescription)
            .apply {
                // On screens below 420 dpi, for example 320 or 400, the field shows at most 3
                // lines. At 420 dpi and above it keeps the layout's setting.
                if (this@CommunityDescriptionFragment.resources.displayMetrics.densityDpi < 420) {
                    maxLines = 3
                }
            }

        requireView().findViewById<TextInputEditText>(R.id.edtCommunityDescription)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Stores the full text after each change, including the setText call further
                    // down.
                    viewModel.setDescription(s.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

        requireView().findViewById<TextInputEditText>(R.id.edtCommunityDescription)
            .setOnTouchListener(object : View.OnTouchListener {
                // Always returns false, so the field still handles the touch itself. If the field
                // is unfocused or has fewer than 5 lines, the parent scrolls as usual. If it is
                // focused with, say, 6 lines, the parent is blocked from intercepting until
                // ACTION_UP.
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    if (!requireView().findViewById<TextInputEditText>(R.id.edtCommunityDescription)
                            .hasFocus()
                    ) {
                        return false
                    }

                    val edtDescription = requireView().findViewById<TextInputEditText>(
                        R.id.edtCommunityDescription)

                    if (edtDescription.lineCount < 5) {
                        return false
                    }

                    // Let a long description scroll inside the field instead of the parent
                    v.parent.requestDisallowInterceptTouchEvent(true)

                    when (event.actionMasked) {
                        MotionEvent.ACTION_UP -> {
                            // Releases the block so the parent can intercept later gestures again.
                            v.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }

                    return false
                }
            })

        // Restores the saved description after the watcher is attached, so the view model receives
        // this text again.
        requireView().findViewById<TextInputEditText>(R.id.edtCommunityDescription)
            .setText(viewModel.description)

        requireView().findViewById<TextInputEditText>(R.id.edtCommunityDescription)
            .requestFocus()

        setKeyboardVisible(false)
    }

    companion object {
        /**
         * Takes no arguments, because all screen state comes from the shared view model.
         */
        fun newInstance(): CommunityDescriptionFragment {
            return CommunityDescriptionFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
