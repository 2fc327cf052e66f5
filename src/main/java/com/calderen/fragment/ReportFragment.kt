/*
 * Shows one abuse and, once the user confirms, submits a report of the given type for it. The
 * abuse and type come from the arguments set by newInstance and are read in onCreate, before
 * onCreateView binds the abuse into the layout through data binding. A tap on the confirm button
 * shows a progress bar, records an analytics event and observes the LiveData from submitReport.
 * Success closes the whole activity with an exit animation, while an API error or a general error
 * hides the progress bar and shows a toast.
 */
package com.calderen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.core.BR
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.Abuse
import com.calderen.core.api.main.model.ReportType
import com.calderen.core.repository.ReportRepo
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.Status
import com.calderen.viewmodel.ReportViewModel

class ReportFragment : Fragment() {
  private val viewModel: ReportViewModel by viewModels {
    ReportViewModel.Factory(ReportRepo.getInstance(requireActivity()))
  }
  private lateinit var abuse: Abuse
  private lateinit var reportType: ReportType


  companion object {
    fun newInstance(abuse: Abuse, reportType: ReportType): ReportFragment {

      val fragment = ReportFragment()

      fragment.arguments = bundleOf("abuse" to abuse, "report_type" to reportType)

      return fragment
    }
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Arguments survive recreation with the fragment, so they are read on every creation; the !!
    // throws if no abuse was passed.
    abuse = requireArguments().getParcelable<Abuse>("abuse")!!
    reportType = requireArguments().getSerializable("report_type") as ReportType
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {

    val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.fragment_report, container, false)

    // data-binding variable that receives the abuse
    binding.setVariable(BR.abuse, abuse)

    return binding.root
  }

  override fun onSaveInstanceState(outState: Bundle) {

    super.onSaveInstanceState(outState)

    outState.putParcelable("abuse", abuse)
    outState.putSerializable("report_type", reportType)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Every tap logs a new event and starts a new submission with its own observer.
    requireView().findViewById<Button>(R.id.btn_confirm_report).setOnClickListener {

      val progressBar = requireView().findViewById<ProgressBar>(R.id.progress_bar)

      progressBar.visibility = View.VISIBLE

      Stats.onReportSubmit(abuse.title, reportType)

      viewModel
        .submitReport(reportType, abuse.id)
        .observe(viewLifecycleOwner, { state ->

          if (state == NetworkState.LOADED) {

            Toast.makeText(requireContext(), R.string.success_report_submit, Toast.LENGTH_SHORT)
              .show()

            // On success the hosting activity is finished, not just this fragment, and the fade-in
            // and slide-out-bottom animations replace its default exit transition.
            requireActivity().supportFinishAfterTransition()
            requireActivity().overridePendingTransition(
              android.R.anim.fade_in,
              R.anim.slide_out_bottom
            )
          } else {

            // Any other state, such as one still loading, leaves the progress bar visible until a
            // final state arrives.
            if (state.status == Status.API_ERROR) {

              progressBar.visibility = View.GONE
              // An API error shows the message from the server, while a general error uses the
              // fixed string below.
              Toast.makeText(requireContext(), state.message, Toast.LENGTH_SHORT).show()
            } else if (state.status == Status.ERROR) {

              progressBar.visibility = View.GONE

              Toast.makeText(requireContext(), R.string.error_api_general, Toast.LENGTH_SHORT)
                .show()
            }
          }
        })
    }
  }
}
