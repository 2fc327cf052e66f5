/*
 * Displays one existing rating in a bottom sheet. newInstance packs the reviewer, the my_review
 * flag and the rating id into arguments. onCreateView reads them back, or reads them from saved
 * state after recreation, and binds the reviewer. onViewCreated then shows the spinner and
 * enqueues a getRating call, whose callback binds the rating and fades its views in. The call is
 * kept in ratingCall so onDestroyView can cancel it, and onSaveInstanceState writes the same three
 * keys that onCreateView reads.
 */
package com.calderen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.widget.ContentLoadingProgressBar
import androidx.databinding.DataBindingUtil
import com.calderen.R
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.model.Person
import com.calderen.core.api.main.model.Rating
import com.calderen.core.api.main.response.RatingResponse
import com.calderen.databinding.PersonRatingBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RatingViewFragment : CachedBottomSheetFragment() {
    private lateinit var reviewer: Person
    private var binding: PersonRatingBinding? = null
    private var myReview: Boolean = false
    private lateinit var ratingId: String
    /**
     * Holds the pending fetch so onDestroyView can cancel it.
     */
    private var ratingCall: Call<RatingResponse>? = null

    companion object Factory {
        fun newInstance(reviewer: Person, myReview: Boolean, ratingId: String): RatingViewFragment =
                RatingViewFragment().apply {
            arguments = bundleOf("reviewer" to reviewer, "my_review" to myReview, "rating_id" to ratingId)
        }
    }

    private val ratingCallback = object : Callback<RatingResponse> {
        override fun onFailure(call: Call<RatingResponse>, t: Throwable) {
            // A reply can arrive after the fragment is detached; returning here keeps it from
            // using a missing activity or view.
            if (!isAdded) return
            // A call cancelled by onDestroyView also ends up here, and the isCanceled check keeps
            // it from showing an error toast.
            if (!call.isCanceled) Toast.makeText(activity, R.string.error_api_general, Toast.LENGTH_SHORT).show()
        }

        override fun onResponse(call: Call<RatingResponse>, response: Response<RatingResponse>) {
            if (!isAdded) return
            val body = response.body()
            // A null or unsuccessful body hides the spinner and shows an error.
            if (body != null && body.isSuccess) {
                // showRating takes a list, so the single rating is wrapped in a one-element list
                // and read back at index 0.
                showRating(arrayListOf(body.rating))
            } else {
                view?.findViewById<ContentLoadingProgressBar>(R.id.progress_bar)?.hide()
                Toast.makeText(activity, R.string.error_api_general, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showRating(ratings: ArrayList<Rating>) {
        activity?.runOnUiThread {
            val rating = ratings[0]

                binding?.setRating(rating)
                // executePendingBindings applies the rating to the views now, before revealViews
                // starts the fades.
                binding?.executePendingBindings()
                revealViews(rating.comment != null)
        }
    }

    private fun revealViews(hasComment: Boolean) {
        requireView().findViewById<ContentLoadingProgressBar>(R.id.progress_bar).hide()

        requireView().findViewById<RatingBar>(R.id.rating_bar).animate().alpha(1f)
        requireView().findViewById<TextView>(R.id.txt_rating).animate().alpha(1f)
        // The comment view is faded in only when the rating has a comment; otherwise its alpha is
        // left as the layout sets it.
        if (hasComment) requireView().findViewById<TextView>(R.id.txt_comment).animate().alpha(1f)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        if (savedInstanceState == null) {
            // Without recreation the values come from newInstance's arguments; if there are no
            // arguments, the lateinit fields stay unset and the first read of them throws.
            arguments?.let {
                reviewer = it.getParcelable<Person>("reviewer")!!
                myReview = it.getBoolean("my_review")
                ratingId = it.getString("rating_id")!!
            }
        } else {
            reviewer = savedInstanceState.getParcelable<Person>("reviewer")!!
            myReview = savedInstanceState.getBoolean("my_review")
            ratingId = savedInstanceState.getString("rating_id")!!
        }

        val b = DataBindingUtil.inflate<PersonRatingBinding>(inflater,
                R.layout.fragment_review_view, container, false).apply {
                    setEnabled(myReview)
                    setPerson(reviewer)
                }
        binding = b

        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the fetch unless it is already cancelled, so its callback reaches onFailure with
        // isCanceled set and shows no toast.
        if (ratingCall == null || ratingCall?.isCanceled == false) ratingCall?.cancel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("reviewer", reviewer)
        outState.putBoolean("my_review", myReview)
        outState.putString("rating_id", ratingId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The spinner stays until revealViews or the error branch of onResponse hides it.
        requireView().findViewById<ContentLoadingProgressBar>(R.id.progress_bar).show()

        (BunzApi.getRating(ratingId)).also {
            ratingCall = it
        }.enqueue(ratingCallback)
    }
}
