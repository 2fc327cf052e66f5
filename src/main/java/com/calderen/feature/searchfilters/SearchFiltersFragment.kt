/*
 * Shows the search filter panel and keeps its widgets in step with a SearchFiltersViewModel shared
 * at activity scope. User actions on the chips, switch, slider and reset control go to the view
 * model. The sort, category and location rows are handed to the host activity through
 * SearchFiltersListener. State comes back through LiveData observers that check chips, move the
 * slider, set labels and enable or disable filter rows depending on the source. Listeners and the
 * grouped filter views are set up in onViewCreated and the observers only later in
 * onActivityCreated, so the group lists are filled before the source observer first runs.
 */
package com.calderen.feature.searchfilters

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import com.calderen.BunzApplication
import com.calderen.R
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.search.SearchFilters
import com.calderen.core.api.main.model.search.SearchSource
import com.calderen.core.repository.SearchFiltersRepo
import com.calderen.core.repository.SearchSourceRepo
import com.calderen.fragment.BaseFragment
import com.calderen.util.DisplayUtils
import com.calderen.util.SearchFiltersUiMappersUtils
import com.calderen.util.SearchFiltersUtils
import com.calderen.view2.toggleEnabled
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.slider.Slider

class SearchFiltersFragment : BaseFragment(R.layout.fragment_search_filter) {
	/**
	 * Scoped to the activity, so every fragment in the same activity that asks for this view model
	 * gets the same instance; the factory supplies both repositories and runs only when the view
	 * model is first created.
	 */
	private val viewModelLazy = activityViewModels<SearchFiltersViewModel> {
		SearchFiltersViewModel.SearchFiltersViewModelFactory(
			SearchSourceRepo.getInstance(requireContext()),
			SearchFiltersRepo.getInstance(requireContext())
		)
	}

	private val viewModel: SearchFiltersViewModel by viewModelLazy

	/**
	 * Set only when the host implements the interface; while it is null, the sort, category and
	 * location clicks do nothing.
	 */
	private var listener: SearchFiltersListener? = null

	private var distanceValues: IntArray = intArrayOf()
	private var distanceUnit: String? = null

	private var filterRowViews: List<View?> = listOf()
	private var filterGroupViews: List<View?> = listOf()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// The unit is fixed once per fragment creation and is only used as the suffix of the
		// distance label.
		val isMetric = BunzApplication.getInstance().isMetric
		distanceUnit = if (isMetric) "km" else "mi"
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)

		if (context is SearchFiltersListener) {
			listener = context
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		setupClickListeners()
		setupSourceChips()
		setupSortChips()
		setupDistanceSlider()
		resolveGroupViews()
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		observeSearchSource()
		observeSortType()
		observeViewModel()
	}

	override fun onDetach() {
		super.onDetach()
		listener = null
	}

	private fun setupClickListeners() {
		requireView().findViewById<FrameLayout?>(R.id.flSortBy)?.apply {
			setOnClickListener {
				listener?.onSortSelected()
			}
		}
		requireView().findViewById<FrameLayout?>(R.id.flCategoryFilter)?.apply {
			setOnClickListener {
				listener?.onCategoriesSelected()
			}
		}
		requireView().findViewById<FrameLayout?>(R.id.flRangeLocation)?.apply {
			setOnClickListener {
				listener?.onLocationSelectRequested()
			}
		}
		// Tapping the whole row flips the switch; the change then reaches the view model through
		// the checked-change listener registered below.
		requireView().findViewById<FrameLayout?>(R.id.flAcceptBtz)?.apply {
			setOnClickListener {
				requireView().findViewById<SwitchCompat?>(R.id.switchBtzCheckBox)?.apply {
					isChecked = !(requireView().findViewById<SwitchCompat?>(R.id.switchBtzCheckBox)?.isChecked ?: false)
				}
			}
		}
		requireView().findViewById<SwitchCompat?>(R.id.switchBtzCheckBox)?.apply {
			setOnCheckedChangeListener { _, checked -> viewModel.updateAcceptsBtz(checked) }
		}
		requireView().findViewById<TextView?>(R.id.tvResetFilters)?.apply {
			setOnClickListener {
				Stats.onSearchFilterReset()
				viewModel.resetFilters()
			}
		}
	}

	private fun setupDistanceSlider() {
		// The slider position is treated as an index into this array, so the slider's range has to
		// match the array length or the lookup below throws.
		distanceValues = DisplayUtils.getSearchFilterDistanceValues()

		requireView().findViewById<Slider?>(R.id.rangeSlider)?.apply {
			addOnChangeListener(object : Slider.OnChangeListener {
				override fun onValueChange(slider: Slider, value: Float, fromUser : Boolean) {
					// The slider position is an index into the distance steps
					val kilometers = distanceValues[value.toInt()]
					updateDistanceLabel(kilometers)
					// Positions set in code, such as the one set by the convertedDistance
					// observer, only update the label, so the view model isn't fed its own value
					// back.
					if (fromUser) {
						viewModel.updateDistanceForConversion(kilometers)
					}
				}
			})
		}
	}

	private fun resolveGroupViews() {
		// If the root layout is missing, both lists keep their earlier contents, which start out
		// empty.
		val rootView = requireView().findViewById<ConstraintLayout?>(R.id.layoutSearchFilterRoot) ?: return

		// Each id the Group references is looked up under the root; an id that resolves to no view
		// gives a null entry, which setEnabledRecursive skips.
		filterRowViews = requireView().findViewById<Group?>(R.id.g_filter_rows)?.referencedIds?.let { ids ->
			ids.map { rootView.findViewById<View>(it) }
		} ?: emptyList()

		filterGroupViews = requireView().findViewById<Group?>(R.id.g_filter_groups)?.referencedIds?.let { ids ->
			ids.map { rootView.findViewById<View>(it) }
		} ?: emptyList()
	}

	private fun setupSortChips() {
		requireView().findViewById<HorizontalScrollView?>(R.id.nestedScrollSortChips)
			?.findViewById<ChipGroup?>(R.id.chipGroupSortBy)
			?.setOnCheckedChangeListener(object : ChipGroup.OnCheckedChangeListener {
				override fun onCheckedChanged(group: ChipGroup, checkedId: Int) {
					// The checked chip id is mapped back to a sort user type and pushed to the
					// view model, which in turn feeds observeSortType.
					val userType = SearchFiltersUiMappersUtils.idResToSortUserType(checkedId)
					viewModel.updateSortUserType(userType)
				}
			})
	}

	private fun setupSourceChips() {
		requireView().findViewById<HorizontalScrollView?>(R.id.nestedScrollSourceChips)
			?.findViewById<ChipGroup?>(R.id.sourceChipGroup)
			?.setOnCheckedChangeListener(object : ChipGroup.OnCheckedChangeListener {
				override fun onCheckedChanged(group: ChipGroup, checkedId: Int) {
					val source = SearchFiltersUiMappersUtils.idResToSearchSource(checkedId)
					viewModel.setSource(source)
				}
			})
	}

	private fun updateDistanceLabel(kilometers: Int) {
		requireView().findViewById<TextView?>(R.id.txtRangeRadius)?.apply {
			// For example, 25 with imperial units gives "25 mi"; the number is formatted with the
			// default locale.
			val distanceValue = String.format("%d " + distanceUnit, kilometers)
			text = distanceValue
		}
	}

	private fun observeSearchSource() {
		viewModel.sourceData.observe(viewLifecycleOwner) {
			val chipView = requireView().findViewById<HorizontalScrollView?>(R.id.nestedScrollSourceChips) ?: return@observe

			// A null source leaves both the chips and the enabled state unchanged.
			it?.let {
				val chipId = SearchFiltersUiMappersUtils.searchSourceToResId(it)

				chipView.findViewById<Chip?>(chipId)?.also { chip -> chip.isChecked = true }

				// Enable only the filters that apply to the selected source
				when (it) {
					SearchSource.SearchSourceTrades -> {
						filterRowViews.forEach { v -> setEnabledRecursive(v, true) }
						filterGroupViews.forEach { v -> setEnabledRecursive(v, true) }
					}
					SearchSource.SearchSourceISOs -> {
						filterRowViews.forEach { v -> setEnabledRecursive(v, false) }
						filterGroupViews.forEach { v -> setEnabledRecursive(v, true) }
					}
					SearchSource.SearchSourceUsers,
					SearchSource.SearchSourceTopics,
					SearchSource.SearchSourceCommunities -> {
						filterRowViews.forEach { v -> setEnabledRecursive(v, false) }
						filterGroupViews.forEach { v -> setEnabledRecursive(v, false) }
					}
					else -> Unit
				}
			}
		}
	}

	/**
	 * ViewGroups go through toggleEnabled, other views get isEnabled set directly, and null
	 * entries are ignored.
	 */
	private fun setEnabledRecursive(view: View?, enabled: Boolean) {
		when (view) {
			is ViewGroup -> view.toggleEnabled(enabled)
			else -> view?.isEnabled = enabled
		}
	}

	private fun observeSortType() {
		viewModel.sortUserType.observe(viewLifecycleOwner) {
			val chipView = requireView().findViewById<HorizontalScrollView?>(R.id.nestedScrollSortChips) ?: return@observe

			it?.let {
				val chipId = SearchFiltersUiMappersUtils.sortUserTypeToResId(it)

				chipView.findViewById<Chip?>(chipId)?.also { chip -> chip.isChecked = true }
			}
		}
	}

	private fun observeViewModel() {
		// The distance arrives in the same steps as distanceValues; getDistanceProgress turns it
		// back into a slider position, and because that change isn't fromUser it is not sent back
		// to the view model.
		viewModel.convertedDistance.observe(viewLifecycleOwner) {
			updateDistanceLabel(it)
			val slider = requireView().findViewById<Slider?>(R.id.rangeSlider)
			slider?.value = SearchFiltersUtils.getDistanceProgress(distanceValues, it)
		}
		viewModel.filtersData.observe(viewLifecycleOwner) {
			// A null filters object shows the switch off, the recency sort label and the
			// all-categories title.
			requireView().findViewById<SwitchCompat?>(R.id.switchBtzCheckBox)?.isChecked = it?.acceptsBtz ?: false
			requireView().findViewById<TextView?>(R.id.txtSortBy)?.text = when (it?.sortType) {
				SearchFilters.SORT_BY_RELEVANCE -> resources.getString(R.string.txt_filter_relevance_sort)
				else -> resources.getString(R.string.txt_filter_recency_sort)
			}
			requireView().findViewById<TextView?>(R.id.btnCategoryFilter)?.apply {
				text = if (it?.category == null) resources.getString(R.string.txt_title_all_categories) else it.category?.title
			}
		}
		viewModel.filtersCount.observe(viewLifecycleOwner) {
			// Reset is only usable while at least one filter is counted as active.
			requireView().findViewById<TextView?>(R.id.tvResetFilters)?.isEnabled = it > 0
		}
		viewModel.cityName.observe(viewLifecycleOwner) {
			requireView().findViewById<TextView?>(R.id.btnRangeFilter)?.text = it
		}
	}

	companion object {
		fun newInstance(): SearchFiltersFragment {
			return SearchFiltersFragment()
		}
	}
}
