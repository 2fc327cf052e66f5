/*
 * Hosts the screen for saving or editing a search. The static starters put an optional
 * "saved_search" or "search_query" extra on the intent and slide the screen up from the bottom.
 * onCreate inflates the layout and obtains the view model on every creation. On first creation
 * only, it loads data into the view model and adds SavedSearchFragment. The fragment calls back
 * through SavedSearchCallback: onSaved swaps in a category list on the back stack, and onDeleted
 * opens the location picker, whose result is written into the view model. The save menu item calls
 * reload, and the observed save result drives the progress view and the item's enabled state, and
 * closes the screen on success.
 */
package com.calderen.feature.savedsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.transition.Fade;
import androidx.transition.Slide;

import com.calderen.R;
import com.calderen.activity.AppUpdateActivity;
import com.calderen.activity.LocationSelectActivity;
import com.calderen.core.api.main.model.Location;
import com.calderen.core.api.main.model.SavedSearch;
import com.calderen.core.api.main.model.search.SearchParams;
import com.calderen.core.repository.SavedSearchRepo;
import com.calderen.core.repository.SearchFiltersRepo;
import com.calderen.core.util.network.NetworkState;
import com.calderen.core.util.network.Status;
import com.calderen.databinding.SavedSearchBinding;
import com.calderen.fragment.SearchCategoryFragment;
import com.calderen.util.ErrorHandler;

public class SavedSearchActivity extends AppUpdateActivity implements SavedSearchCallback {

    /**
     * Checked in onActivityResult so that only the location picker's result updates the view
     * model.
     */
    private static final int REQUEST_CODE_LOCATION_SELECT = 1000;

    private SavedSearchBinding binding;
    private SavedSearchViewModel viewModel;
    private MenuItem saveSearchItem;

    /**
     * No extras, so initViewModel falls back to loadPersistedFilters and setupToolbar picks the
     * new-save title.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SavedSearchActivity.class);

        startActivityWithTransition(context, intent);
    }

    /**
     * The "saved_search" extra both selects the edit title in setupToolbar and is loaded by
     * initViewModel, where it takes precedence over "search_query".
     */
    public static void start(Context context, SavedSearch savedSearch) {
        Intent intent = new Intent(context, SavedSearchActivity.class);
        intent.putExtra("saved_search", savedSearch);

        startActivityWithTransition(context, intent);
    }

    /**
     * initViewModel uses the query only when no "saved_search" extra is present.
     */
    public static void startWithQuery(Context context, String query) {
        Intent intent = new Intent(context, SavedSearchActivity.class);
        intent.putExtra("search_query", query);

        startActivityWithTransition(context, intent);
    }

    /**
     * The custom animation bundle is attached only when the caller is an Activity; any other
     * context starts the screen without it.
     */
    private static void startActivityWithTransition(Context context, Intent intent) {
        if (context instanceof Activity) {
            ContextCompat.startActivity(context, intent, makeAnimationBundle(context));
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * The new screen slides in from the bottom while the caller fades out; the closing paths use
     * the reverse pair, fade_in and slide_out_bottom.
     */
    private static Bundle makeAnimationBundle(Context context) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(context,
                R.anim.slide_in_bottom, android.R.anim.fade_out);
        return options.toBundle();
    }

    @Override
    public void onSaved() {

        // Replaces whatever fragment is in the container with the category list; if the container
        // is empty, nothing happens.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (fragment != null) {
            fragment.setEnterTransition(new Fade());
            fragment.setExitTransition(new Fade());

            // The same Slide instance serves as both the enter and exit transition, so the list
            // slides in from the end edge and leaves toward it.
            Slide slideOutTransition = new Slide();
            slideOutTransition.setSlideEdge(Gravity.END);

            Fragment newFragment = SearchCategoryFragment.newInstance(false);
            newFragment.setEnterTransition(slideOutTransition);
            newFragment.setExitTransition(slideOutTransition);

            // The add and the remove sit in one back-stack transaction, so popBackStack or back
            // restores the editor fragment, and the back-stack listener then resets the title and
            // the menu.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, newFragment);
            transaction.remove(fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public void onDeleted() {

        // The location picker opens only when loaded filters carry coordinates; if filters are
        // null, or coords is null, the tap does nothing.
        double[] coords = null;
        int area = 0;
        SearchParams filters = this.viewModel.getSearchFilters();

        if (filters != null) {
            coords = filters.getCoords();
            area = this.viewModel.getSearchFilters().getConvertedDistance();
        }

        if (coords != null) {
            LocationSelectActivity.launchAreaFilter(this, coords, area, REQUEST_CODE_LOCATION_SELECT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is dropped in onDestroy.
        binding = SavedSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupToolbar();

        // the view model is needed on every creation; only the first one loads data into it
        createViewModel();

        // On recreation the fragment manager restores the fragment and the view model keeps its
        // state, so neither is loaded or added again.
        if (savedInstanceState == null) {
            initViewModel();

            addFragment();
        }

        // The listener and the observer belong to this activity instance, so they are registered
        // on every creation.
        addBackStackListener();

        observeViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                // leave the categories screen if it is shown, otherwise close
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    // Closing with fade_in and slide_out_bottom mirrors the entry animation from
                    // makeAnimationBundle.
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
                }
                return true;

            case R.id.action_save_search:
                // The outcome of the save arrives later through getSaveResult, which
                // handleNetworkState observes.
                this.viewModel.reload();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.saved_search, menu);
        // Stays null until the menu is created. updateMenuState and handleNetworkState check for
        // that, so a save still running (e.g. across a recreation) disables the item here.
        this.saveSearchItem = menu.findItem(R.id.action_save_search);
        NetworkState saveState = this.viewModel.getSaveResult().getValue();
        this.saveSearchItem.setEnabled(saveState == null || saveState.getStatus() != Status.LOADING);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The data is read only for this request code with RESULT_OK; a cancelled picker leaves
        // the location unchanged, and a null location is ignored.
        if (requestCode == REQUEST_CODE_LOCATION_SELECT
                && resultCode == RESULT_OK) {

            Location location = data.getParcelableExtra("location");

            if (location != null) {
                viewModel.updateLocation(location);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Also called by handleNetworkState on success; it adds the same closing animation as the
        // home button.
        super.onBackPressed();

        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_dark);
        }

        // This sets the title only initially; updateMenuState later overwrites it with "" or
        // "Categories" when the back stack changes.
        boolean isEdit = getIntent().hasExtra("saved_search");
        setTitle(isEdit ? R.string.txt_edit_saved_search : R.string.txt_save_search);
    }

    /**
     * The factory supplies the two repository singletons. ViewModelProvider returns the same
     * instance across recreations and to the fragment, which requests it from this activity
     * without a factory.
     */
    private void createViewModel() {
        this.viewModel = new ViewModelProvider(this, new SavedSearchViewModel.Factory(
                SavedSearchRepo.Companion.getInstance(this),
                SearchFiltersRepo.Companion.getInstance(this)))
                .get(SavedSearchViewModel.class);
    }

    private void initViewModel() {

        Intent intent = getIntent();

        if (intent.hasExtra("saved_search")) {
            SavedSearch savedSearch = intent.getParcelableExtra("saved_search");

            this.viewModel.loadSavedSearch(savedSearch);
        } else if (intent.hasExtra("search_query")) {
            String query = intent.getStringExtra("search_query");

            this.viewModel.loadFiltersWithQuery(query);
        } else {
            this.viewModel.loadPersistedFilters();
        }
    }

    /**
     * commitNow runs synchronously inside onCreate after createViewModel, so the view model
     * already exists when the fragment looks it up.
     */
    private void addFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, SavedSearchFragment.newInstance());
        transaction.commitNow();
    }

    private void addBackStackListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateMenuState);
    }

    private void observeViewModel() {
        this.viewModel.getSaveResult().observe(this, this::handleNetworkState);
    }

    /**
     * Any status other than LOADING hides the progress view and re-enables the item. SUCCESS then
     * closes through onBackPressed, and every other status goes to ErrorHandler with the message
     * and the class name.
     */
    private void handleNetworkState(NetworkState networkState) {

        Status status = networkState.getStatus();

        if (status == Status.LOADING) {
            this.binding.progressView.setVisibility(View.VISIBLE);
            if (this.saveSearchItem != null) {
                this.saveSearchItem.setEnabled(false);
            }
        } else {
            this.binding.progressView.setVisibility(View.GONE);
            if (this.saveSearchItem != null) {
                this.saveSearchItem.setEnabled(true);
            }

            if (status == Status.SUCCESS) {
                this.onBackPressed();
            } else {
                ErrorHandler.handleWithLogging(this, networkState.getMessage(), this.getClass().getSimpleName());
            }
        }
    }

    /**
     * Returns before the menu exists, leaving the title untouched. Zero entries means the editor
     * is showing: the title is cleared and save is visible. One or more entries means the category
     * list: the title is "Categories" and save is hidden.
     */
    private void updateMenuState() {
        if (this.saveSearchItem == null) {
            return;
        }

        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        setTitle(backStackCount == 0 ? "" : "Categories");

        this.saveSearchItem.setVisible(backStackCount == 0);
    }
}
