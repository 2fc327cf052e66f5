/*
 * Renders the editable form of a saved search on top of the activity's shared
 * SavedSearchViewModel. onCreateView wires every control so that user edits go to the view model,
 * and onActivityCreated fetches the view model and observes it to fill the controls. The query and
 * distance observers remove themselves after their first value, so they seed those fields once.
 * The filters observer rebinds category, switch, sort chip and city on every change. Category and
 * location taps go to the host through SavedSearchCallback, which SavedSearchActivity answers with
 * the category list or the location picker.
 */
package com.calderen.feature.savedsearch;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.calderen.BunzApplication;
import com.calderen.R;
import com.calderen.core.api.main.model.Category;
import com.calderen.core.api.main.model.search.SearchFilters;
import com.calderen.databinding.SavedSearchBinding2;
import com.calderen.feature.savedsearchlist.SavedSearchListActivity;
import com.calderen.fragment.BaseFragment;
import com.calderen.util.DisplayUtils;
import com.calderen.util.SearchFiltersUiMappersUtils;
import com.calderen.util.SearchFiltersUtils;
import com.calderen.util.SimpleTextWatcher;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.slider.Slider;

public class SavedSearchFragment extends BaseFragment {

    private SavedSearchViewModel viewModel;
    private SavedSearchBinding2 binding;
    /**
     * Set only when the host implements SavedSearchCallback, and cleared on detach; the category
     * and location handlers call it directly.
     */
    private SavedSearchCallback listener;

    /**
     * Maps slider positions to distances; the slider value is used as an index, so the slider
     * range must stay within the array length.
     */
    private int[] distanceValues;
    private String distanceUnit;

    public static SavedSearchFragment newInstance() {
        return new SavedSearchFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The unit is chosen once per fragment creation and appended to every distance label.
        boolean isMetric = BunzApplication.Companion.getInstance().isMetric();
        distanceUnit = isMetric ? getString(R.string.txt_distance_km) : getString(R.string.txt_distance_mi);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = SavedSearchBinding2.inflate(inflater, container, false);

        // These listeners read viewModel when an event fires, which is after onActivityCreated has
        // assigned it.
        setupSearchTextWatcher();
        setupDistanceSlider();
        setupClickListeners();
        setupAcceptsBtzSwitch();
        setupSortChips();

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a factory this only returns the instance the activity already built, which holds
        // because the activity creates it before committing this fragment.
        viewModel = new ViewModelProvider(requireActivity()).get(SavedSearchViewModel.class);

        observeViewModel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        this.binding = null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof SavedSearchCallback) {
            this.listener = (SavedSearchCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        this.listener = null;
    }

    private void setupSearchTextWatcher() {
        // Every text change, including the one made by the query observer's setText, is sent to
        // the view model; a null sequence is skipped.
        this.binding.etSaveSearchQuery.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    viewModel.updateQuery(s.toString());
                }
            }
        });
    }

    private void setupAcceptsBtzSwitch() {
        this.binding.swAcceptsBtz.setOnCheckedChangeListener(this::onAcceptsBtzChanged);
    }

    private void setupClickListeners() {
        this.binding.flCategories.setOnClickListener(this::onCategoryClick);

        this.binding.flAcceptsBtz.setOnClickListener(this::toggleAcceptsBtz);

        this.binding.flCity.setOnClickListener(this::onLocationClick);

        this.binding.flManage.setOnClickListener(this::onSavedSearchesClick);
    }

    private void setupDistanceSlider() {
        distanceValues = DisplayUtils.getSearchFilterDistanceValues();

        this.binding.slDistance.addOnChangeListener(new Slider.OnChangeListener() {

            int lastDistance;

            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                this.onSliderChanged(slider, value, fromUser);
            }

            public void onSliderChanged(@NonNull Slider rangeSlider, float value, boolean fromUser) {
                // The float value is truncated to an index; for example, 2.0 picks
                // distanceValues[2] for the label. Only user drags are sent to the view model, so
                // the observer's setValue refreshes the label without writing back.
                lastDistance = distanceValues[(int) value];
                showDistance(lastDistance);

                if (fromUser) {
                    viewModel.updateDistance(lastDistance);
                }
            }
        });
    }

    private void setupSortChips() {
        // The sort chips are found by id inside hsvOnlyBy rather than through a binding field.
        ChipGroup sortChips = (ChipGroup) this.binding.hsvOnlyBy.findViewById(R.id.cg_search_filters_sort_user_types);
        sortChips.setOnCheckedChangeListener((chipGroup, checkedChipId) -> onSortChanged(chipGroup, checkedChipId));
    }

    private void showDistance(Integer distance) {
        // For example, distance 25 gives "25 " followed by the km or mi string chosen in onCreate.
        this.binding.tvDistanceValue.setText(String.format("%d " + distanceUnit, distance));
    }

    /**
     * Null filters leave every control as it is. The sort chip is located through the resource id
     * mapped from the sort user type, so that id must exist in hsvOnlyBy.
     */
    private void bindFilters(SearchFilters searchFilters) {

        if (searchFilters == null) {
            return;
        }

        Category category = searchFilters.getCategory();

        int sortResId = SearchFiltersUiMappersUtils.INSTANCE.sortUserTypeToResId(searchFilters.getSortUserType());

        binding.tvCategoriesValue.setText(category == null ? getString(R.string.txt_title_all_categories) : category.getTitle());
        binding.swAcceptsBtz.setChecked(searchFilters.getAcceptsBtz());
        ((Chip) binding.hsvOnlyBy.findViewById(sortResId)).setChecked(true);
        binding.tvCityValue.setText(searchFilters.getCityName());
    }

    private void observeViewModel() {

        // Only the first emitted value reaches the field, with the cursor moved to its end; an
        // empty query leaves the field blank, and later values are not observed.
        this.viewModel.getQuery().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String query) {
                if (!TextUtils.isEmpty(query)) {
                    binding.etSaveSearchQuery.setText(query);
                    binding.etSaveSearchQuery.setSelection(binding.etSaveSearchQuery.getText().length());
                }

                viewModel.getQuery().removeObserver(this);
            }
        });

        // Seeds the label and the slider once: getDistanceProgress turns the distance into a
        // slider position, and the slider listener then sees fromUser false and does not write
        // back.
        this.viewModel.getConvertedDistance().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer distance) {
                showDistance(distance);
                binding.slDistance.setValue(SearchFiltersUtils.INSTANCE.getDistanceProgress(distanceValues, distance));

                viewModel.getConvertedDistance().removeObserver(this);
            }
        });

        // Unlike the two one-shot observers above, this one rebinds on every emission while the
        // view is alive.
        this.viewModel.getSearchFiltersLiveData().observe(getViewLifecycleOwner(), searchFilters -> bindFilters(searchFilters));
    }

    /**
     * bindFilters calls setChecked without a press, so its change is ignored here and is not
     * written back.
     */
    private void onAcceptsBtzChanged(CompoundButton compoundButton, boolean isChecked) {
        // user didn't tap on switch so don't do anything
        if (!compoundButton.isPressed()) {
            return;
        }

        this.viewModel.updateAcceptsBtz(isChecked);
    }

    /**
     * In SavedSearchActivity this callback swaps in the category list.
     */
    private void onCategoryClick(View view) {
        this.listener.onSaved();
    }

    private void toggleAcceptsBtz(View view) {
        this.binding.swAcceptsBtz.setChecked(!this.binding.swAcceptsBtz.isChecked());
    }

    /**
     * In SavedSearchActivity this callback opens the location picker with the current coordinates
     * and distance.
     */
    private void onLocationClick(View view) {
        this.listener.onDeleted();
    }

    /**
     * Maps the checked chip's id back to a sort user type before sending it to the view model.
     */
    private void onSortChanged(ChipGroup group, int checkedChipId) {
        int sortUserType = SearchFiltersUiMappersUtils.INSTANCE.idResToSortUserType(checkedChipId);
        this.viewModel.updateSortUserType(sortUserType);
    }

    private void onSavedSearchesClick(View view) {
        // Opens the saved-search list on top of this screen.
        SavedSearchListActivity.start(requireActivity());
    }
}
