/*
 * Reuses ConfirmEmailFragment as a skippable sign-up step for the user's image. The image URI
 * travels in the fragment arguments from newInstance to onCreate. Submitting only signals an
 * OnInfoSubmitListener host, which is held from attach to detach.
 */
package com.calderen.feature.signup

import android.content.Context
import android.os.Bundle
import com.calderen.core.api.main.model.SignUpInfo
import com.calderen.feature.confirmemail.ConfirmEmailFragment
import com.calderen.util.interfaces.OnInfoSubmitListener

class UserImageFragment : ConfirmEmailFragment(), SignUpStep {

    private var infoSubmitListener: OnInfoSubmitListener? = null

    /**
     * Marks this step as one the flow may skip.
     */
    override val isSkipAllowed: Boolean = true

    override fun submitInfo(info: SignUpInfo?) {
        // The image is not copied into info; submitting only notifies the host.
        infoSubmitListener?.onInfoSubmit()
    }

    override fun onInfoCleared(info: SignUpInfo?) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts that don't implement OnInfoSubmitListener leave infoSubmitListener null, so submitInfo then
        // does nothing.
        if (context is OnInfoSubmitListener) {
            infoSubmitListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference stops this fragment from holding the detached host.
        infoSubmitListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The value is null without arguments and "" when the key is absent, and either is passed
        // on as is.
        val userImageUri = arguments?.getString(ARG_USER_IMAGE_URI, "")
        setProfileImageUrl(userImageUri)
    }

    companion object {

        private const val ARG_USER_IMAGE_URI = "ARG_USER_IMAGE_URI"

        /**
         * Pass the URI through here so it is stored in the arguments that onCreate reads.
         */
        fun newInstance(userImageUri: String): UserImageFragment {
            val frag = UserImageFragment()
            val bundle = Bundle()
            bundle.putString(ARG_USER_IMAGE_URI, userImageUri)
            frag.arguments = bundle
            return frag
        }
    }
}
