/*
 * Runs the search filters screen: it slides up from the bottom, shows SearchFiltersFragment, and
 * on request swaps in a category or sort fragment on the back stack. A back stack listener keeps
 * the toolbar in step, with a close icon, the default title and the apply item when the stack is
 * empty, and a back arrow otherwise. Sort picks and location results go into
 * SearchFiltersViewModel; the apply item saves changes, returns RESULT_OK and closes with a slide
 * down, while back sets RESULT_CANCELED.
 */
package com.calderen.feature.searchfilters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.calderen.R
import com.calderen.activity.AppUpdateActivity
import com.calderen.activity.LocationSelectActivity
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.Location
import com.calderen.core.repository.SearchFiltersRepo
import com.calderen.core.repository.SearchSourceRepo
import com.calderen.fragment.SearchCategoryFragment
import androidx.appcompat.widget.Toolbar

class SearchFiltersActivity
    : AppUpdateActivity(R.layout.activity_search_filter),
        SearchFiltersListener,
        SortSelectionListener {

    companion object {

        /**
         * Only an activity context gets the slide-up options; other contexts start the screen
         * plainly.
         */
        private fun startWithTransition(context: Context, intent: Intent) {
            when (context) {
                is Activity -> {
                    val options = ActivityOptionsCompat.makeCustomAnimation(context,
                            R.anim.slide_in_bottom,
                            android.R.anim.fade_out)
                    ContextCompat.startActivity(context, intent, options.toBundle())
                }
                else -> {
                    context.startActivity(
                            intent
                    )
                }
            }
        }

        fun createIntent(context: Context, cityName: String?): Intent {
            val intent = Intent(context, SearchFiltersActivity::class.java)
            intent.putExtra("city_name", cityName)

            return intent
        }

        fun navigate(context: Context, cityName: String?) {
            startWithTransition(context, createIntent(context, cityName))
        }

    }

    // Created lazily on first access; the factory hands it the search source and search filters
    // repositories for this context.
    private val viewModel: SearchFiltersViewModel by viewModels {
        SearchFiltersViewModel.SearchFiltersViewModelFactory(
                SearchSourceRepo.getInstance(this),
                SearchFiltersRepo.getInstance(this)
        )
    }

    private val backStackEntryCount
        get() = supportFragmentManager
                .backStackEntryCount

    /*
        Apply transition to fragment

     */
    private fun applyTransition(fragment: Fragment): Fragment {
        // Incoming detail fragments slide in from the end edge, while getCurrentFragment gives the
        // outgoing one a fade.
        val transition = androidx.transition.Slide().apply {
            slideEdge = Gravity.END
        }
        fragment.apply {
            enterTransition = transition
            exitTransition = transition
        }

        return fragment
    }

    /*
        Show fragment

     */
    private fun showMainFragment() {
        supportFragmentManager.beginTransaction().apply {
            // Runs on every onCreate, including recreation, so any fragment restored into the
            // container is replaced by a fresh SearchFiltersFragment.
            replace(R.id.fragment_container, SearchFiltersFragment.newInstance())
            commitAllowingStateLoss()
        }
    }

    /*
        Get current fragment

     */
    private fun getCurrentFragment(): Fragment? {
        val transition = androidx.transition.Fade()
        // Null when the container is empty, which makes showCategories and showSortOptions do
        // nothing.
        return supportFragmentManager.findFragmentById(R.id.fragment_container)
                ?.apply {
                    enterTransition = transition
                    exitTransition = transition
                }
    }

    /*
        Transition to show fragment

     */
    private fun showCategories() {
        val fragment = getCurrentFragment() ?: return
        supportFragmentManager.beginTransaction().apply {
            val options = applyTransition(SearchCategoryFragment.newInstance(true))
            // Adding the new fragment and removing the current one in a single back stack entry
            // means popping it restores the filters fragment.
            add(R.id.fragment_container, options)
            remove(fragment)
            addToBackStack(null)
            commit()
        }
    }

    /*
        Transition to show sort options

     */
    private fun showSortOptions() {
        val fragment = getCurrentFragment() ?: return
        supportFragmentManager.beginTransaction().apply {
            // Starts from the view model's current sort type; unlike showCategories it also sets
            // custom animations, including the pop pair of fade-in and slide-out to the right.
            val options = applyTransition(SortFilterFragment.newInstance(viewModel.getSortType()))
            setCustomAnimations(R.anim.slide_in_from_right, android.R.anim.fade_out, android.R.anim.fade_in, R.anim.slide_out_from_right)
            add(R.id.fragment_container, options)
            remove(fragment)
            addToBackStack(null)
            commit()
        }
    }

    private fun listenForBackStack() {
        supportFragmentManager.addOnBackStackChangedListener {
            // Example: after showSortOptions the count is 1, so the icon becomes a back arrow;
            // popping returns it to 0, restoring the close icon and the default title.
            if (backStackEntryCount > 0) {
                // Prompt back
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
            } else {
                // Close
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_dark)
            }

            if (backStackEntryCount == 0)
                supportActionBar?.setTitle(R.string.txt_search_filters_show_me)
            // Reruns onCreateOptionsMenu so the apply item follows the new count.
            invalidateOptionsMenu()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarSearchFilters))
        with(supportActionBar ?: return) {
            setTitle(R.string.txt_search_filters_show_me)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close_dark)
        }
    }

    /*
        SortSelectionListener

     */
    override fun onCategorySelected(position: Int) {
        // The reported position is passed on unchanged as the new sort type.
        viewModel.updateSortType(position)
    }

    /*
        SearchFiltersListener

     */
    override fun onCategoriesSelected() {
        supportActionBar?.setTitle(R.string.txt_filter_categories)
        showCategories()
    }

    override fun onLocationSelectRequested() {
        val savedLoc = viewModel.filtersData.value?.coords
        val savedDist = viewModel.filtersData.value?.distance

        // Nothing opens until the filters data holds both coordinates and a distance.
        if (savedLoc != null && savedDist != null) {
            // Request code 1000 must match the check in onActivityResult.
            LocationSelectActivity.launchAreaFilter(this, savedLoc, savedDist, 1000)
        }
    }

    override fun onSortSelected() {
        supportActionBar?.setTitle(R.string.txt_filter_sort)
        showSortOptions()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000
                && resultCode == Activity.RESULT_OK
                && data != null) {
            // The location is applied and saved at once, without waiting for the apply item.
            data.getParcelableExtra<Location?>("location")?.apply {
                viewModel.applyLocation(this)
                viewModel.saveChanges()
            }
        }
    }

    /*
        Activity override functions

     */
    override fun onBackPressed() {
        // The cancel result and slide-down animation are set after super has handled the press.
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupToolbar()
        listenForBackStack()
        showMainFragment()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_filters, menu)
        menu.findItem(R.id.apply_filters).apply {
            // findItem can return null, hence the safe call; the item shows only when no detail
            // fragment is on the back stack.
            this?.isVisible = backStackEntryCount == 0
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == android.R.id.home -> {
                // With a detail fragment open, up pops it synchronously instead of leaving the
                // screen.
                if (backStackEntryCount > 0)
                    supportFragmentManager.popBackStackImmediate()
                else
                    onBackPressed()
            }
            item.itemId == R.id.apply_filters -> {
                Stats.onSearchFilterApply()
                viewModel.saveChanges()
                setResult(Activity.RESULT_OK)
                finish()
                // Called right after finish so the slide-down replaces the default exit animation.
                overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom)
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
