/*
 * Shows the no-survey screen inside SurveyActivity. onResume refreshes a note with the hours until
 * surveys return, read from the host activity's view model, and the back button closes the screen
 * through the activity's onBackPressed.
 */
package com.calderen.feature.survey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.fragment.BaseFragment

class SurveyEmptyFragment : BaseFragment() {

  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_survey_empty, container, false)
  }

  /**
   * Updates the note telling when surveys will become available.
   */
  private fun updateUnavailableNote() {
    // The cast ties this fragment to SurveyActivity and throws under any other host.
    val viewModel = (requireActivity() as SurveyActivity).viewModel
    var hours = viewModel.hoursUntilCutoff
    // For example, 0 hours gives the "less than an" text with quantity 1, 1 hour gives "1" with
    // quantity 1, and 5 hours gives "5" with quantity 5.
    val hourText = if (hours < 1) {
      getString(R.string.txt_survey_available_less_than_an)
    } else {
      hours.toString()
    }
    // Clamping to 1 selects the quantity-1 plural form for zero or negative hours, while hourText
    // keeps its own wording.
    if (hours <= 1) {
      hours = 1
    }
    requireView().findViewById<TextView>(R.id.surveyUnavailableNote).text =
        resources.getQuantityString(R.plurals.txt_survey_not_available_now,
            hours, hourText)
  }

  override fun onResume() {
    super.onResume()
    updateUnavailableNote()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener {
      requireActivity().onBackPressed()
    }
  }

  companion object {
    fun create(): SurveyEmptyFragment {
      return SurveyEmptyFragment()
    }
  }
}
