/*
 * Collects a star rating and an optional comment for a person in a bottom sheet and submits them
 * through the activity-scoped ReviewRequestViewModel. onCreateView restores the person from
 * arguments or saved state, binds it and observes submitResult. onViewCreated wires up the rating
 * bar and the submit button. submitReview checks the input, disables the button, shows the spinner
 * and calls the view model. The observer then either reports success and dismisses, or undoes the
 * disabled state and shows the error.
 */
package com.calderen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RatingBar
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.core.widget.ContentLoadingProgressBar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import com.calderen.R
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.Person
import com.calderen.core.util.network.Status
import com.calderen.databinding.PersonProfileBinding
import com.calderen.viewmodel.ReviewRequestViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class ReviewFragment : BottomSheetDialogFragment() {
    private lateinit var user: Person
    private var scaledRating: Float = 0f

    /**
     * Shared with the host activity through activityViewModels, so the submit result lives in the
     * activity's scope, not this sheet's.
     */
    private val viewModel: ReviewRequestViewModel by activityViewModels()

    companion object Factory {
        fun newInstance(user: Person): ReviewFragment = ReviewFragment().apply {
            arguments = bundleOf("user" to user)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation of the fragment, including recreation from saved state.
        Stats.onReviewStart()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        user = if (savedInstanceState == null) {
            requireArguments().getParcelable<Person>("user")!!
        } else {
            savedInstanceState.getParcelable<Person>("user")!!
        }
        val binding: PersonProfileBinding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_review, container, false)
        binding.person = user

        // Tied to the view's lifecycle, so the observer is removed when the view is destroyed and
        // a new one is added with each new view.
        viewModel.submitResult.observe(this@ReviewFragment.viewLifecycleOwner) {
            when {
                it.status == Status.SUCCESS -> {
                    val hasComment = view!!.findViewById<TextInputEditText>(R.id.edt_review).text
                            .toString().isNotEmpty()
                    if (hasComment) {
                        Toast.makeText(activity, getString(R.string.txt_system_message_review_comment, user.firstName), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity, getString(R.string.txt_system_message_review, user.firstName), Toast.LENGTH_SHORT).show()
                    }

                    // scaledRating was set by submitReview before the call, so it is the value
                    // that was sent.
                    Stats.onReviewComplete(scaledRating.toString(), hasComment)
                    dismiss()
                }
                it.status == Status.LOADING -> return@observe
                else -> {
                    // Any other status reverses what submitReview did, so the user can submit
                    // again.
                    view!!.findViewById<ContentLoadingProgressBar>(R.id.progress_bar).hide()
                    view!!.findViewById<Button>(R.id.btn_submit_review).isEnabled = true

                    // API_ERROR shows the message carried with the result; other failures show a
                    // generic error.
                    if (it.status == Status.API_ERROR) {
                        Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity, R.string.error_api_general, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("user", user)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only a change made by the user reveals the review group; it is shown once and never
        // hidden again here.
        view!!.findViewById<RatingBar>(R.id.rating_bar).setOnRatingBarChangeListener { _, _, fromUser ->
            if (fromUser) {
                requireView().findViewById<Group>(R.id.group_reviews).apply {
                    if (visibility != View.VISIBLE) {
                        visibility = View.VISIBLE
                    }
                }
            }
        }

        // The counter limit matches the 200-character check in submitReview.
        view!!.findViewById<TextInputLayout>(R.id.lyt_review_input).counterMaxLength = 200

        view.findViewById<Button>(R.id.btn_submit_review).setOnClickListener {
            submitReview()
        }
    }

    private fun submitReview() {
        val comment = requireView().findViewById<TextInputEditText>(R.id.edt_review)
                .text.toString().trim { it <= ' ' }
        if (comment.length > 200) {
            view!!.findViewById<TextInputLayout>(R.id.lyt_review_input).error =
                    getString(R.string.error_review_comment_too_long)
            return
        } else {
            view!!.findViewById<TextInputLayout>(R.id.lyt_review_input).error = null
        }

        // With no stars selected the method returns without a message, and the button stays
        // enabled.
        if (view!!.findViewById<RatingBar>(R.id.rating_bar).rating == 0f) return // Nothing selected

        requireView().findViewById<Button>(R.id.btn_submit_review).isEnabled = false
        // The bar value is doubled before sending; for example, 3.5 stars becomes 7.0.
        scaledRating = requireView().findViewById<RatingBar>(R.id.rating_bar).rating * 2
        requireView().findViewById<ContentLoadingProgressBar>(R.id.progress_bar).show()

        viewModel.submitReview(scaledRating, comment)
    }
}
