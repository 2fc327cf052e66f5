/*
 * Handles the title step of community creation. It writes each edit of the title field into a view
 * model shared with the activity and shows that view model's availability result on the field.
 * Status results become a field error or a toast: an in-use title sets an error, and loading or an
 * available title clears it. Because the view model outlives this view, the field is refilled from
 * it each time the view is created.
 */
package com.calderen.fragment.community2

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.calderen.R
import com.calderen.community.viewmodel.CreateCommunityViewModel
import com.calderen.core.api.communities.CommunityValidator
import com.calderen.core.util.network.Status
import com.calderen.fragment.BaseFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class CommunityTitleFragment : BaseFragment() {
    /**
     * Activity-scoped, so the title and its availability result are shared with other fragments of
     * the same activity.
     */
    private val viewModel by activityViewModels<CreateCommunityViewModel>()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        viewModel.titleAvailable.observe(viewLifecycleOwner, Observer {
            if (it == null) return@Observer

            // A SUCCESS whose data is null leaves the current error untouched.
            if (it.status == Status.SUCCESS) {
                if (it.data == false) {
                    val textInputLayout = requireView().findViewById<TextInputLayout>(R.id.lyt_community_name)
                    textInputLayout.error = "Title is in use"
                } else if (it.data == true) {
                    val textInputLayout = requireView().findViewById<TextInputLayout>(R.id.lyt_community_name)
                    textInputLayout.error = null
                }
            } else if (it.status == Status.LOADING) {
                val textInputLayout = requireView().findViewById<TextInputLayout>(R.id.lyt_community_name)
                textInputLayout.error = null
            } else if (it.status == Status.API_ERROR) {
                // API errors show the server's message; any other status shows the generic error
                // string.
                Toast.makeText(requireActivity(), it.message, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireActivity(), R.string.error_api_general, Toast.LENGTH_SHORT).show()
            }
        })

        return inflater.inflate(R.layout.fragment_community_title, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).apply {
            setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_dark)
        }

        val textInputLayout = requireView().findViewById<TextInputLayout>(R.id.lyt_community_name)
        // The counter shows progress against the validator's limit, so the UI and validation use
        // the same maximum.
        textInputLayout.counterMaxLength = CommunityValidator.MAX_TITLE_LENGTH

        val titleInput = requireView().findViewById<TextInputEditText>(R.id.input_title)
        titleInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Every edit, including the setText below, pushes the full current text to the
                // view model.
                viewModel.setTitle(editable.toString())
            }
        })

        // setRawInputType changes only the keyboard behaviour (capitalised words, autocorrect) and
        // leaves the field's text transformation as it is.
        titleInput.setRawInputType(
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_TEXT_FLAG_AUTO_CORRECT)
        // The watcher is attached before this call, so restoring the title also sends it back
        // through setTitle.
        titleInput.setText(viewModel.title)
        titleInput.requestFocus()
        setKeyboardVisible(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Returns a new instance of this fragment.
         */
        fun newInstance(): CommunityTitleFragment {
            return CommunityTitleFragment()
        }
    }
}
