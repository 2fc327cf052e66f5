/*
 * Shows the abuses of one report type in a RecyclerView and opens a ReportFragment for the row the
 * user taps. The report type comes from the arguments bundle built by newInstance, or from saved
 * state after recreation, and is handed to the view model, whose abuses LiveData feeds the
 * adapter. The observer is registered in onCreateView but the adapter is only created in
 * onViewCreated; this works because LiveData delivers values to viewLifecycleOwner only once the
 * view lifecycle has started.
 */
package com.calderen.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calderen.R
import com.calderen.adapter.ReportAdapter
import com.calderen.core.api.main.model.Abuse
import com.calderen.core.api.main.model.ReportType
import com.calderen.core.repository.ReportRepo
import com.calderen.core.util.network.Status
import com.calderen.viewmodel.AbuseListViewModel

class AbuseListFragment : ListBaseFragment() {
  private lateinit var adapter: ReportAdapter
  private lateinit var reportType: ReportType
  private val viewModel: AbuseListViewModel by viewModels {
    AbuseListViewModel.Factory(ReportRepo.getInstance(requireActivity()))
  }

  companion object {
    fun newInstance(reportType: ReportType): AbuseListFragment {

      val fragment = AbuseListFragment()

      fragment.arguments = bundleOf("report_type" to reportType)

      return fragment
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {

    // A fresh start reads the type from the arguments and a recreation reads the copy written by
    // onSaveInstanceState; if the key is absent, the cast of null to the non-null ReportType
    // throws.
    reportType = if (savedInstanceState == null) requireArguments().getSerializable(
      "report_type"
    ) as ReportType
    else savedInstanceState.getSerializable("report_type") as ReportType

    // An error shows a toast, but any data that came with it is still submitted, so a failed
    // refresh can keep showing cached rows.
    viewModel.abuses.observe(viewLifecycleOwner, { resource ->

      if (resource.status == Status.ERROR) {

        Toast.makeText(requireActivity(), R.string.error_api_general, Toast.LENGTH_SHORT).show()
      }

      if (resource.data != null) {

        adapter.submitList(resource.data)
      }
    })

    // The type is set after the observer is attached, so the load it starts is delivered to this
    // screen.
    viewModel.setReportType(reportType)

    return inflater.inflate(R.layout.fragment_recyclerview, container, false)
  }

  override fun onSaveInstanceState(outState: Bundle) {

    super.onSaveInstanceState(outState)

    outState.putSerializable("report_type", reportType)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    (view as RecyclerView).apply {

      layoutManager = LinearLayoutManager(getActivity())

      addItemDecoration(object : DividerItemDecoration(
        getActivity(), LinearLayoutManager.VERTICAL
      ) {
        // With five rows, positions 0 and 4 get zero offsets and positions 1 to 3 get the normal
        // divider space.
        override fun getItemOffsets(
          outRect: Rect,
          view: View,
          parent: RecyclerView,
          state: RecyclerView.State
        ) {

          // no divider space around the first and the last row
          if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
            outRect.set(0, 0, 0, 0)
          } else {

            super.getItemOffsets(outRect, view, parent, state)
          }
        }
      })

      // Each tapped abuse replaces this list with a ReportFragment in the same container, and the
      // back stack entry brings the list back on Back.
      this@AbuseListFragment.adapter = ReportAdapter(
        requireActivity(),
        reportType
      ) { abuse: Abuse ->

        val reportFragment = ReportFragment.newInstance(abuse, reportType)

        requireActivity().supportFragmentManager.beginTransaction()
          .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
          .add(R.id.fragment_container, reportFragment)
          .remove(this@AbuseListFragment)
          .addToBackStack(null)
          .commit()
      }

      setAdapter(this@AbuseListFragment.adapter)
    }
  }
}
