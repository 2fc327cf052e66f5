/*
 * Shows a prompt step that collects no data, hides the keyboard on display, and moves
 * CreateAccountActivity to the next page when its button is tapped.
 */
package com.calderen.feature.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.calderen.R
import com.calderen.core.api.main.model.SignUpInfo

class CreateIsoListPromptFragment : BaseSignUpFragment() {

    override fun submitInfo(info: SignUpInfo?) {
        // Nothing is written into info; the listener must be set here, because !! throws when it
        // is null.
        listener!!.onInfoSubmit()
    }

    /**
     * There is no state to clear.
     */
    override fun onInfoCleared(info: SignUpInfo?) {}

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_iso_list_prompt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hiding the keyboard here dismisses any keyboard the previous step left open.
        hideKeyboard()

        view.findViewById<Button>(R.id.btnCreateIsoListPrompt).setOnClickListener {
            val hostActivity = requireActivity()
            if (hostActivity is CreateAccountActivity) {
                // Under any other host the tap has no effect.
                hostActivity.onNextPage()
            }
        }
    }

    companion object {

        fun create() = CreateIsoListPromptFragment()
    }

}
