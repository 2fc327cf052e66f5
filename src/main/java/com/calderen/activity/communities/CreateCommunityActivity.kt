/*
 * Runs a three-step wizard for creating a community: name, then description, then a final step,
 * each shown as a fragment in one container. The sealed CreateStep types give each step its
 * fragment, its progress value and its neighbours. The activity keeps currentStep, the fragment
 * back stack, the progress bar and the nav buttons moving together. A shared view model checks the
 * input through LiveData that enables Next, and on the last step it submits and the result swaps
 * in a share fragment. The step, title and description are saved to the instance-state bundle and
 * restored on recreation.
 */
package com.calderen.activity.communities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.activity.AppUpdateActivity
import com.calderen.core.analytics.StatAction
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.analytics.events.community.CommunityCreateEvent
import com.calderen.core.analytics.events.community.CommunityCreateSetInfoEvent
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.communities.model.Community
import com.calderen.core.repository.communities.CommunityRepo
import com.calderen.core.util.graphics.GraphicUtils
import com.calderen.core.util.network.Status
import com.calderen.core.util.showToast
import com.calderen.feature.confirmemail.ConfirmEmailActivity
import com.calderen.fragment.community2.CommunityBannerFragment
import com.calderen.fragment.community2.CommunityDescriptionFragment
import com.calderen.fragment.community2.CommunityShareFragment
import com.calderen.fragment.community2.CommunityTitleFragment
import com.calderen.view.CustomProgressBar
import com.calderen.community.viewmodel.CreateCommunityViewModel
import com.calderen.viewmodel.communities.factory.CommunityScreensFactory
import java.io.Serializable

class CreateCommunityActivity : AppUpdateActivity() {

    /**
     * Must match the fragment on top of the back stack: each forward move pushes one transaction
     * and each backward move pops one, so the two stay in step.
     */
    private var currentStep: CreateStep = CreateStep.NameStep
    /**
     * Right padding in px, from 4dp, used beside the chevron on non-final steps; it is set in
     * onCreate before the restore branch calls updateNavButtons.
     */
    private var padding: Int = 0

    /**
     * Built through a factory wrapping CommunityRepo; the title and description it holds are also
     * copied to the bundle so they outlive process death.
     */
    private val viewModel: CreateCommunityViewModel by viewModels {
        CommunityScreensFactory(CommunityRepo.getInstance(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setBackgroundDrawableResource(android.R.color.white)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_community)
        // This fires only on a fresh start, not on recreation.
        if (savedInstanceState == null) {
            trackEvent(CommunityCreateEvent(StatAction.START))
        }

        // A max of 100 lets the step values 30, 60 and 100 read as percentages of the bar.
        findViewById<CustomProgressBar>(ResourceIds.progressBar).also { customProgressBar ->
            customProgressBar.max = 100
            customProgressBar.setProgressColor(ContextCompat.getColor(this, R.color.color_accent))
            customProgressBar.setProgressBackgroundColor(ContextCompat.getColor(this, R.color.grey))
        }

        // On a later step this moves currentStep back one and pops the matching fragment; on the
        // name step it logs a cancel and closes with a slide-down exit. Unlike the on-screen Back
        // button, it leaves Next enabled.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (currentStep != CreateStep.NameStep) {
                        currentStep.getPreviousStep()?.let {
                            currentStep = it
                            updateNavButtons()
                            if (currentStep == CreateStep.NameStep) {
                                findViewById<TextView>(ResourceIds.btnBack).visibility = View.INVISIBLE
                            }
                            findViewById<CustomProgressBar>(ResourceIds.progressBar).updateProgress(
                                currentStep.getProgress(), true
                            )
                        }
                        supportFragmentManager.popBackStack()
                    } else {
                        trackEvent(CommunityCreateEvent(StatAction.CANCEL))
                        finish()
                        overridePendingTransition(
                            android.R.anim.fade_in,
                            R.anim.slide_out_bottom
                        )
                    }
                }
            }
        )

        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById<View>( R.id.fragment_container),
            InsetsApplier
        )

        // Converts 4dp to px; at density 2.0 this gives 8px.
        padding = GraphicUtils.dpToPx(4, resources.displayMetrics)
        if (savedInstanceState == null) {
            // The first fragment is added without a back-stack entry, which is why back on the
            // name step finishes the activity instead of popping.
            supportFragmentManager.beginTransaction().replace(
                R.id.fragment_container,
                CreateStep.NameStep.createFragment()
            ).commit()
            findViewById<CustomProgressBar>(ResourceIds.progressBar).updateProgress(
                CreateStep.NameStep.getProgress(), false
            )
        } else {
            // The fragment manager restores its own back stack, so only the step, the nav buttons,
            // the progress bar and the view-model text are rebuilt here.
            currentStep = savedInstanceState.getSerializable("current_step") as CreateStep

            updateNavButtons()
            findViewById<CustomProgressBar>(ResourceIds.progressBar).updateProgress(
                currentStep.getProgress(), false
            )
            viewModel.setTitle(savedInstanceState.getString("title", ""))
            viewModel.setDescription(savedInstanceState.getString("description", ""))
        }

        // Disables Next after stepping back; it stays disabled until one of the validity observers
        // below emits true.
        findViewById<TextView>(ResourceIds.btnBack).setOnClickListener {
            if (currentStep != CreateStep.NameStep) {
                currentStep.getPreviousStep()?.let {
                    currentStep = it
                    updateNavButtons()
                    if (currentStep == CreateStep.NameStep) {
                        findViewById<TextView>(ResourceIds.btnBack).visibility = View.INVISIBLE
                    }
                    findViewById<TextView>(ResourceIds.btnNext).isEnabled = false
                    findViewById<CustomProgressBar>(ResourceIds.progressBar).updateProgress(
                        currentStep.getProgress(), true
                    )
                }
                supportFragmentManager.popBackStack()
            }
        }
        // On the summary step Next submits instead of advancing. It is disabled first so repeated
        // taps don't submit twice, and the createResult observer enables it again.
        findViewById<TextView>(ResourceIds.btnNext).setOnClickListener {
            if (currentStep == CreateStep.SummaryStep) {
                findViewById<TextView>(ResourceIds.btnNext).isEnabled = false
                proceed()
                return@setOnClickListener
            }
            // The analytics event names the field just completed, so it must fire before
            // currentStep moves on.
            currentStep.getNextStep()?.let {
                if (currentStep is CreateStep.NameStep) {
                    trackEvent(CommunityCreateSetInfoEvent("Name"))
                } else if (currentStep is CreateStep.DescriptionStep) {
                    trackEvent(CommunityCreateSetInfoEvent("Description"))
                }

                currentStep = it
                updateNavButtons()
                findViewById<TextView>(ResourceIds.btnBack).visibility = View.VISIBLE
                findViewById<TextView>(ResourceIds.btnNext).isEnabled = false
                findViewById<TextView>(ResourceIds.btnBack).isEnabled = true
                // The back-stack entry is what lets popBackStack in both back handlers return to
                // the previous step; commitAllowingStateLoss lets the swap run even after state
                // has been saved.
                supportFragmentManager.beginTransaction()

                    .addToBackStack(null)
                    .replace(
                        R.id.fragment_container,
                        currentStep.createFragment()
                    )
                    .commitAllowingStateLoss()
                findViewById<CustomProgressBar>(ResourceIds.progressBar).updateProgress(
                    currentStep.getProgress(), true
                )
            }
        }
        // All of these observers write the same Next button, so whichever emits last decides
        // whether it is enabled.
        viewModel.isTitleValid.observe(this) {
            findViewById<TextView>(ResourceIds.btnNext).isEnabled = it
        }
        // Only a SUCCESS result changes the button. It is enabled only when data is exactly TRUE,
        // so false or null data disables it.
        viewModel.titleAvailable.observe(this) {
            if (it == null) {
                return@observe
            }
            if (it.status === Status.SUCCESS) {
                findViewById<TextView>(ResourceIds.btnNext).isEnabled = it.data == java.lang.Boolean.TRUE
            }
        }
        viewModel.isDescriptionValid.observe(this) {
            findViewById<TextView>(ResourceIds.btnNext).isEnabled = it
        }
        viewModel.isImageValid.observe(this) {
            findViewById<TextView>(ResourceIds.btnNext).isEnabled = it
        }
        // A null result is ignored. Any non-null one, LOADING included, enables Next again before
        // its status is checked. Success shows the new community; any other non-loading status
        // shows a toast.
        viewModel.createResult.observe(this) {
            if (it == null) {
                return@observe
            }
            findViewById<TextView>(ResourceIds.btnNext).isEnabled = true
            if (it.status === Status.SUCCESS) {
                showCommunity(it.data!!)
            } else if (it.status !== Status.LOADING) {
                showToast(it.status, it.message, 0)
            }
        }
    }

    /**
     * A fixed chain of steps, each linking to its neighbours. It is Serializable so the current
     * step can be stored in the bundle under "current_step".
     */
    private sealed class CreateStep(private val progress: Int) : Serializable {

        fun getProgress(): Int {
            return progress
        }

        abstract fun getNextStep(): CreateStep?

        abstract fun getPreviousStep(): CreateStep?

        abstract fun createFragment(): Fragment

        /**
         * First step, at 30% progress; it has no previous step, so both back paths treat it as the
         * exit point.
         */
        object NameStep : CreateStep(30) {
            override fun getNextStep(): CreateStep {
                return DescriptionStep
            }
            override fun getPreviousStep(): CreateStep? {
                return null
            }

            override fun createFragment(): Fragment {
                return CommunityTitleFragment.newInstance()
            }

            // Keeps the single instance after the step is restored from saved state
            private fun readResolve(): Any = NameStep
        }

        /**
         * Middle step, at 60% progress, linking back to the name step and on to the summary step.
         */
        object DescriptionStep : CreateStep(60) {

            override fun getNextStep(): CreateStep {
                return SummaryStep
            }

            override fun getPreviousStep(): CreateStep {
                return NameStep
            }

            override fun createFragment(): Fragment {
                return CommunityDescriptionFragment.newInstance()
            }

            private fun readResolve(): Any = DescriptionStep
        }

        /**
         * Last step, at 100% progress. Its null next step never reaches the Next handler's let
         * block, because that handler deals with the summary case first.
         */
        object SummaryStep : CreateStep(100) {

            override fun getNextStep(): CreateStep? {
                return null
            }

            override fun getPreviousStep(): CreateStep {
                return DescriptionStep
            }

            override fun createFragment(): Fragment {
                return CommunityBannerFragment.newInstance()
            }

            private fun readResolve(): Any = SummaryStep
        }
    }

    /**
     * Saves just what onCreate reads back: the step plus the view model's title and description.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("current_step", currentStep)
        outState.putString("title", viewModel.title)
        outState.putString("description", viewModel.description)
    }


    private fun proceed() {
        viewModel.submit()
    }


    /**
     * Hides the wizard navigation and the progress bar, then shows the share fragment for the new
     * community's id without adding a back-stack entry.
     */
    private fun showCommunity(community: Community) {
        findViewById<Group>(ResourceIds.groupCreateCommunityNav).visibility = View.GONE
        findViewById<CustomProgressBar>(ResourceIds.progressBar).visibility = View.GONE
        supportFragmentManager.beginTransaction().replace(
            R.id.fragment_container,
            CommunityShareFragment.newInstance(community.id)
        ).commit()
    }

    /**
     * The local padding hides the field of the same name. Next's current left padding is reused on
     * every side, except on non-final steps, where the right side uses the field. For example,
     * with a left padding of 24px at density 2.0, the summary step gets 24 on all sides and other
     * steps get 24, 24, 8, 24.
     */
    private fun updateNavButtons() {
        val padding: Int = findViewById<TextView>(ResourceIds.btnNext).paddingLeft
        if (currentStep == CreateStep.SummaryStep) {
            hideKeyboard()
            findViewById<TextView>(ResourceIds.btnNext).setText(R.string.action_create_community)
            findViewById<TextView>(ResourceIds.btnNext).setPadding(padding, padding, padding, padding)
            findViewById<TextView>(ResourceIds.btnNext).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            findViewById<TextView>(ResourceIds.btnNext).setText(R.string.btn_txt_next)
            findViewById<TextView>(ResourceIds.btnNext).setPadding(padding, padding, this.padding, padding)
            findViewById<TextView>(ResourceIds.btnNext).setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_state_chevron_right,
                0
            )
        }
    }

    /**
     * The toolbar home button cancels like back on the first step, but with a slide-out-to-right
     * exit set before finish().
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            trackEvent(CommunityCreateEvent(StatAction.CANCEL))
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // Dispatches the window insets to every child of the fragment container
    private object InsetsApplier : OnApplyWindowInsetsListener {
        /**
         * Each child is given the same original insets, so one child consuming them doesn't change
         * what its siblings receive.
         */
        override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            var consumed = false
            val vg = v as ViewGroup
            for (i in 0 until vg.childCount) {
                val child = vg.getChildAt(i)
                val childInsets = ViewCompat.dispatchApplyWindowInsets(child, insets)
                if (childInsets.isConsumed) {
                    consumed = true
                }
            }
            // If any child consumed the insets, the system window insets are reported consumed to
            // the parent; otherwise the insets pass through unchanged.
            return if (consumed) insets.consumeSystemWindowInsets() else insets
        }
    }

    companion object {
        /**
         * Users whose email isn't confirmed are sent to the confirm-email screen instead, with the
         * analytics source set first. An Activity context gets a slide-in-from-bottom animation,
         * while any other context starts the activity plainly.
         */
        fun launch(context: Context) {
            if (!AuthUserRepo.getInstance().isUserEmailConfirmed(context)) {
                Stats.setSource(StatSource.SCREEN_CREATE_COMMUNITY)
                ConfirmEmailActivity.launch(context)
                return
            }

            val intent = Intent(context, CreateCommunityActivity::class.java)
            if (context is Activity) {
                ContextCompat.startActivity(
                    context, intent,
                    ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_bottom, android.R.anim.fade_out)
                        .toBundle()
                )
            } else {
                context.startActivity(intent)
            }
        }
    }
}
