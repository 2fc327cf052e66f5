/*
 * Lets the user pick a search category and writes the choice into one of two activity-scoped view
 * models: SearchFiltersViewModel when type is 0, SavedSearchViewModel when it is 1. onCreateView
 * builds the list, then onActivityCreated creates the adapter before setupViewModels, so every
 * observer finds categoryAdapter ready. A CategoryViewModel scoped to this fragment supplies the
 * root categories and the full category groups, and the chosen view model's current category is
 * pushed back into the adapter as the selection. onCategorySelected sends the user's choice to
 * that same view model.
 */
package com.calderen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.calderen.R;
import com.calderen.adapter.CategoryFilterAdapter;
import com.calderen.core.api.main.model.Category;
import com.calderen.core.api.main.model.search.SearchFilters;
import com.calderen.core.repository.CategoryRepo;
import com.calderen.core.repository.SearchFiltersRepo;
import com.calderen.core.repository.SearchSourceRepo;
import com.calderen.core.util.Resource;
import com.calderen.feature.savedsearch.SavedSearchViewModel;
import com.calderen.feature.searchfilters.SearchFiltersViewModel;
import com.calderen.viewmodel.CategoryViewModel;

import java.util.List;

public class SearchCategoryFragment extends ListBaseFragment implements CategoryFilterAdapter.OnCategorySelectedListener {

  private CategoryFilterAdapter categoryAdapter;
  private RecyclerView recyclerView;
  private CategoryViewModel categoryViewModel;
  /**
   * Holds whichever view model type selects; onCategorySelected casts it on that basis.
   */
  private ViewModel viewModel;
  //type of 0 indicates a search filter, but 1 indicates a saved-search filter.
  private int type;

  /**
   * Saved state wins over the arguments, and onSaveInstanceState writes type back, so a recreated
   * fragment binds the same view model. The filter view models come from the activity's store and
   * are shared with the activity's other fragments; observers use the view lifecycle owner and
   * stop with the view.
   */
  private void setupViewModels(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      type = requireArguments().getInt("type");
    } else {
      type = savedInstanceState.getInt("type");
    }
    if (type == 0) {
      SearchFiltersViewModel.SearchFiltersViewModelFactory factory = new SearchFiltersViewModel.SearchFiltersViewModelFactory(SearchSourceRepo.Companion.getInstance(requireContext()), SearchFiltersRepo.Companion.getInstance(requireContext()));
      SearchFiltersViewModel searchFiltersViewModel = new ViewModelProvider(requireActivity(), factory).get(SearchFiltersViewModel.class);
      this.viewModel = searchFiltersViewModel;
      searchFiltersViewModel.getFiltersData().observe(getViewLifecycleOwner(), filters -> applyFilters(filters));
    } else {
      viewModel = new ViewModelProvider(requireActivity()).get(SavedSearchViewModel.class);
      ((SavedSearchViewModel) viewModel).getSearchFiltersLiveData().observe(getViewLifecycleOwner(), filters -> applySavedFilters(filters));
    }
    CategoryViewModel.CategoryViewModelFactory factory = new CategoryViewModel.CategoryViewModelFactory(CategoryRepo.Companion.getInstance(requireActivity()));
    categoryViewModel = new ViewModelProvider(this, factory).get(CategoryViewModel.class);
    categoryViewModel.getParentCategories().observe(getViewLifecycleOwner(), this::showCategories);
    categoryViewModel.getCategories().observe(getViewLifecycleOwner(), this::showCategoryGroups);
    // Starts the category load; results reach showCategories and showCategoryGroups through the
    // observers registered above.
    categoryViewModel.refresh();
  }

  /**
   * A null filter set leaves the current selection unchanged.
   */
  private void applyFilters(SearchFilters filters) {
    if (filters != null) {
      categoryAdapter.setSelectedCategory(filters.getCategory());
    }
  }

  private void applySavedFilters(SearchFilters searchFilters) {
    if (searchFilters != null) {
      categoryAdapter.setSelectedCategory(searchFilters.getCategory());
    }
  }

  /**
   * Resource is used raw and its data cast to List; null or empty data is skipped, so an update
   * without data keeps the rows already shown.
   */
  private void showCategories(Resource categories) {
    if (categories.getData() != null && !((List) categories.getData()).isEmpty()) {
      categoryAdapter.setRootCategories((List) categories.getData());
    }
  }

  private void showCategoryGroups(Resource categoryGroups) {
    if (categoryGroups.getData() != null && !((List) categoryGroups.getData()).isEmpty()) {
      categoryAdapter.setAllCategories((List) categoryGroups.getData());
    }
  }

  /**
   * isSearch true maps to type 0 and false to type 1.
   */
  public static SearchCategoryFragment newInstance(boolean isSearch) {
    SearchCategoryFragment instance = new SearchCategoryFragment();
    Bundle arguments = new Bundle();
    int type = !isSearch ? 1 : 0;
    arguments.putInt("type", type);
    instance.setArguments(arguments);
    return instance;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    categoryAdapter = new CategoryFilterAdapter(requireActivity(), this);
    recyclerView.setAdapter(categoryAdapter);
    setupViewModels(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_recyclerview, container, false);
    recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
    return recyclerView;
  }

  /**
   * Lets setupViewModels pick the same view model after recreation.
   */
  @Override
  public void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    bundle.putInt("type", type);
  }

  /**
   * The "all" entry is sent as null rather than as a category; the cast matches the view model
   * that setupViewModels created for the same type.
   */
  @Override
  public void onCategorySelected(Category category) {
    if (type == 0) {
      ((SearchFiltersViewModel) viewModel).updateCategory(category.isAllCategory() ? null : category);
    } else {
      ((SavedSearchViewModel) viewModel).updateCategory(category.isAllCategory() ? null : category);
    }
  }
}
