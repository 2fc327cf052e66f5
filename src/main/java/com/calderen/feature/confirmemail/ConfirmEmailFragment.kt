/*
 * Shows the email-confirmation step of sign-up: a profile picture, a button that reloads the
 * profile to check whether the email is verified, a button that resends the confirmation email,
 * and a skip link shown only when skipping is allowed. onViewCreated wires the views, then
 * subscribes to two LiveData states from ConfirmEmailViewModel. Both states drive one shared
 * progress bar and show toasts. A verified profile either tells the host's SignUpStepCallback to
 * go to the next page or leaves through the activity's back press. The host is used as the
 * listener only if it implements that callback.
 */
package com.calderen.feature.confirmemail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import com.calderen.R
import com.calderen.ImageBindingAdapters
import com.calderen.core.analytics.Stats
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.util.showToast
import com.calderen.feature.signup.SignUpStepCallback
import com.calderen.fragment.BaseFragment

open class ConfirmEmailFragment : BaseFragment() {

    /**
     * Set through setProfileImageUrl before the view is created; when null, bindProfileImage falls
     * back to the signed-in user's stored image.
     */
    private var profileImageUrl: String? = null
    /**
     * Nothing in this class assigns it, so it stays false unless a subclass overrides
     * isSkipAllowed.
     */
    private var skipAllowed = false
    /**
     * Held only between onAttach and onDetach; stays null when the host does not implement
     * SignUpStepCallback, and the ?. calls then do nothing.
     */
    private var listener: SignUpStepCallback? = null

    /**
     * Scoped to this fragment's own viewModelStore, so the ViewModel and its request states
     * outlive configuration changes but not the fragment itself.
     */
    private val viewModelDelegate = createViewModelLazy(ConfirmEmailViewModel::class, { viewModelStore })

    private val viewModel: ConfirmEmailViewModel
        get() = viewModelDelegate.value

    /**
     * Open so subclasses can allow skipping; it decides both whether the skip link is visible and
     * what a verified profile leads to.
     */
    open val isSkipAllowed: Boolean
        get() = skipAllowed

    fun setProfileImageUrl(url: String?) {
        profileImageUrl = url
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SignUpStepCallback) {
            listener = context
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_confirm_email, container, false)
    }

    /**
     * Buttons and the image use requireView, so they are bound here rather than in onCreateView.
     * LiveData delivers its current value on observe, so the initial Idle hides the progress bar
     * straight away.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindProfileImage()
        setupButtons()
        observeResendState()
        observeProfileState()
    }

    private fun observeProfileState() {
        // Uses viewLifecycleOwner, so the observer only runs while the view exists and requireView
        // inside it does not throw.
        viewModel.getProfileState().observe(viewLifecycleOwner, Observer { profileState: ConfirmEmailState ->
            when (profileState) {
                is ConfirmEmailState.Success -> {
                    requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    // When skipping is allowed the host moves forward; otherwise the fragment is
                    // left through the activity's back press.
                    if (isSkipAllowed) {
                        listener?.onNextPage()
                    } else requireActivity().onBackPressed()
                }
                is ConfirmEmailState.Loading -> requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
                is ConfirmEmailState.Idle -> requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                is ConfirmEmailState.NotConfirmed -> {
                    requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    showToast(resources.getString(R.string.error_api_email_not_confirmed), Toast.LENGTH_SHORT)
                }
                is ConfirmEmailState.Error -> {
                    requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    showToast(resources.getString(R.string.error_api_general), Toast.LENGTH_SHORT)
                }
            }
        })
    }

    private fun observeResendState() {
        viewModel.getResendState().observe(viewLifecycleOwner, Observer { state: ConfirmEmailState ->
            when (state) {
                is ConfirmEmailState.Loading -> requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
                is ConfirmEmailState.Idle, ConfirmEmailState.NotConfirmed -> requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                is ConfirmEmailState.Success -> {
                    requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    showToast(resources.getString(R.string.success_email_confirmation_sent), Toast.LENGTH_SHORT)
                }
                is ConfirmEmailState.Error -> {
                    requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    showToast(resources.getString(R.string.error_api_general), Toast.LENGTH_SHORT)
                }
            }
        })
    }

    private fun setupButtons() {
        val btnSkipConfirmation = requireView().findViewById<TextView>(R.id.btn_skip_confirmation_for_now)
        // The skip link is shown only when isSkipAllowed is true.
        btnSkipConfirmation.visibility = if (isSkipAllowed) View.VISIBLE else View.GONE

        // Reads the signed-in user's id from AuthUserRepo on each tap; the result arrives through
        // the profile state observer.
        requireView().findViewById<Button>(R.id.btnRefreshProfile).setOnClickListener { viewModel.fetchProfile(AuthUserRepo.getInstance().getCurrentUser(requireContext())?.id ?: "") }

        requireView().findViewById<TextView>(R.id.btnResendEmail).setOnClickListener {
            // The analytics event is recorded before the request starts, so it counts every tap
            // whatever the result.
            Stats.onAccountConfirmEmailRequest()
            viewModel.resendConfirmEmail(AuthUserRepo.getInstance().getCurrentUser(requireContext())?.email ?: "")
        }

        // Hands control back to the host through onPreviousPage, if a listener is attached.
        btnSkipConfirmation.setOnClickListener { listener?.onPreviousPage() }
    }

    /**
     * A URL set through setProfileImageUrl takes priority. Otherwise the stored user's image URL
     * is used. With neither, the image view is left as it is.
     */
    private fun bindProfileImage() {
        when {
            profileImageUrl != null -> loadProfileImage(profileImageUrl)
            else -> {
                val currentUser = AuthUserRepo.getInstance().getCurrentUser(requireContext())
                if (currentUser?.image != null) loadProfileImage(currentUser.image?.url)
            }
        }
    }

    private fun loadProfileImage(url: String?) {
        // Loads the image at the extra-large profile thumbnail size, in pixels.
        val profileSize = resources.getDimensionPixelSize(R.dimen.profile_x_large_thumbnail_size)
        ImageBindingAdapters.load(requireView().findViewById<ImageView>(R.id.img_profile), url, profileSize)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * newInstance leaves profileImageUrl unset, so callers call setProfileImageUrl separately when
     * they have one.
     */
    companion object {
        fun newInstance(): ConfirmEmailFragment {
            return ConfirmEmailFragment()
        }
    }

}
