/*
 * Runs the create-topic screen, where the user types a topic name, picks or inherits a community
 * and publishes through CreateTopicViewModel. The publish button's enabled state is recomputed in
 * several places: the counter's state, the trimmed text, the selected community, upload results
 * and the create call's status. So a change to the rule has to be made in each of them. Whether
 * the community is preselected is fixed in onCreateView and decides where the community row gets
 * its data: the topic view model or the activity-scoped communities view model. Analytics log one
 * start event and a cancel event when the screen is left without success.
 */
package com.calderen.fragment.topic

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.work.Data
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.activity.communities.CreateTopicActivity
import com.calderen.community.viewmodel.MyCommunitiesViewModel2
import com.calderen.community.topic.viewmodel.CreateTopicViewModel
import com.calderen.core.analytics.StatAction
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.events.community.TopicCreateEvent
import com.calderen.core.repository.communities.CommunitiesRepo
import com.calderen.core.repository.communities.CommunityRepo
import com.calderen.core.repository.communities.TopicRepo
import com.calderen.core.util.network.Status
import com.calderen.fragment.community.SelectCommunityFragment
import com.calderen.viewmodel.communities.factory.CommunitiesViewModelFactory
import com.calderen.setThumbnailOrPlaceholder
import com.calderen.util.ErrorHandler
import com.calderen.view.PieCounterView

/**
 * Relies on the base fragment for communityId, contentId, matchedUrl, binding and the upload
 * callbacks.
 */
class CreateTopicFragment : BaseCreateTopicFragment() {

    /**
     * Scoped to this fragment and built lazily, so requireActivity() is only called once the
     * fragment is attached.
     */
    private val topicViewModelLazy by viewModels<CreateTopicViewModel> {
        val communityRepo = CommunityRepo.getInstance(requireActivity())
        val topicRepo = TopicRepo.getInstance(requireActivity())
        CreateTopicViewModel.CreateTopicViewModelFactory(communityRepo, topicRepo)
    }

    /**
     * Set in onCreateView and saved under "preselected", so after recreation the saved value wins
     * over communityId.
     */
    private var communityPreselected = false
    /**
     * Keeps the start event from firing twice if onCreateView runs again on the same instance.
     */
    private var startTracked = false
    /**
     * Activity-scoped, so the selected community survives while this fragment is removed for
     * SelectCommunityFragment and added back.
     */
    private val communityViewModelLazy by activityViewModels<MyCommunitiesViewModel2> { CommunitiesViewModelFactory(CommunitiesRepo.getInstance(requireActivity())) }

    private val communityViewModel: MyCommunitiesViewModel2
        get() = communityViewModelLazy

    /**
     * Gives the base fragment this screen's CreateTopicViewModel.
     */
    override val presenter: CreateTopicViewModel
        get() = topicViewModelLazy

    override fun observeContent() {
        super.observeContent()

        // LOADING disables publishing and shows nothing. SUCCESS shows the fixed message and
        // finishes the activity. Any other status shows the result's own message: an ERROR with
        // message m shows m and enables the button again.
        presenter.createResult.observe(viewLifecycleOwner) {
            var message: String? = null
            val success = it.status == Status.SUCCESS
            when (success) {
                true -> {
                    message = "Topic successfully created!"
                }
                else -> if (it.status != Status.LOADING) message = it.message
            }

            requireView().findViewById<Button>(R.id.btn_publish).isEnabled = it.status != Status.LOADING

            if (message != null) {
                ErrorHandler.handleWithLogging(requireContext(), message, javaClass.simpleName)
            }

            // The cast assumes the host activity is CreateTopicActivity.
            if (success) {
                hideKeyboard()
                (activity as CreateTopicActivity).finishWithSuccess()
            }
        }

        // The flag must already be set, since it picks one of two observers for the community row.
        if (communityPreselected) {
            // The presenter needs the id before it can load the community; null values that arrive
            // before loading finishes are skipped.
            presenter.setCommunityId(communityId)
            presenter.community.observe(viewLifecycleOwner) {
                if (it == null) {
                    return@observe
                }
                requireView().findViewById<TextView>(R.id.txt_choose_community).text = it.title
                setThumbnailOrPlaceholder(requireView().findViewById<ImageView>(R.id.img_community), it.bannerImage)
            }
        } else {
            // Each selection updates the row and the presenter's community id, so the id sent on
            // publish follows the latest choice.
            communityViewModel.selectedCommunity.observe(viewLifecycleOwner) {
                requireView().findViewById<TextView>(R.id.txt_choose_community).text = it!!.title
                setThumbnailOrPlaceholder(requireView().findViewById<ImageView>(R.id.img_community), it.bannerImage)
                presenter.setCommunityId(it.id)

                // if user has entered topic name but no community was previously chosen
                if (requireView().findViewById<EditText>(R.id.edt_topic_name).text.isNotBlank()) {
                    requireView().findViewById<Button>(R.id.btn_publish).isEnabled = true
                }
            }
        }
    }

    override fun clearImage() {
        super.clearImage()
        // Also stops any upload still running for the image being cleared.
        viewModel.cancelUpload()
    }

    /**
     * Without a preselected community, publishing needs both a counter that is not in error and a
     * chosen community.
     */
    override fun onUploadResult(success: Boolean, outputData: Data) {
        super.onUploadResult(success, outputData)
        if (communityPreselected) {
            requireView().findViewById<Button>(R.id.btn_publish).isEnabled = requireView().findViewById<PieCounterView>(R.id.counter_view).isNotError()
        } else {
            requireView().findViewById<Button>(R.id.btn_publish).isEnabled = requireView().findViewById<PieCounterView>(R.id.counter_view).isNotError() && communityViewModel.selectedCommunity.value != null
        }
    }

    /**
     * Example: a communityId of 5 with no saved state gives preselected true; an id of 0 gives
     * false.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        communityPreselected = if (savedInstanceState != null) savedInstanceState.getBoolean("preselected")
        else communityId != 0

        // Called here, after the flag is set, because observeContent branches on it.
        observeContent()

        // Logs only on first creation. The source is the community screen when preselected and the
        // feed otherwise.
        if (savedInstanceState == null && !startTracked) {
            startTracked = true
            trackEvent(TopicCreateEvent(
                when (communityPreselected) {
                    true -> StatSource.SCREEN_COMMUNITY
                    else -> StatSource.FEED_COMMUNITY
                },
                StatAction.START
            ))
        }
        // Returns the base binding's root rather than super's return value.
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()

        // Skips rotation and other configuration changes, and any detach after a successful
        // create, so only a real abandonment counts as cancel.
        if (activity?.isChangingConfigurations != true && presenter.createResult.value?.status != Status.SUCCESS) {
            trackEvent(
                TopicCreateEvent(
                    action = StatAction.CANCEL
                )
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the flag across recreation, where communityId alone would be read again.
        outState.putBoolean("preselected", communityPreselected)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // publishing stays disabled until the input is valid
        requireView().findViewById<Button>(R.id.btn_publish).isEnabled = false

        if (communityPreselected) {
            requireView().findViewById<TextView>(R.id.txt_choose_community).text = null /* remove the hint, the community title is set once loaded */
            requireView().findViewById<TextView>(R.id.txt_choose_community).isEnabled = false
        }

        // Leaving the error state enables publishing only if a community is known, either
        // preselected or already selected.
        requireView().findViewById<PieCounterView>(R.id.counter_view).setStateChangeListener(
            object : PieCounterView.OnStateChangeListener {
                override fun onStateChanged(state: PieCounterView.CountState) {
                    val btnPublish = requireView().findViewById<Button>(R.id.btn_publish)

                    if (state == PieCounterView.CountState.ERROR) {
                        btnPublish.isEnabled = false
                    } else {
                        if (communityPreselected) {
                            btnPublish.isEnabled = true
                        } else {
                            btnPublish.isEnabled = communityViewModel.selectedCommunity.value != null
                        }
                    }
                }
            }
        )

        requireView().findViewById<EditText>(R.id.edt_topic_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // An empty trimmed name always disables publishing, whatever the counter or community
            // state.
            override fun afterTextChanged(s: Editable) {
                // The counter uses the trimmed length, so "  ab " counts 2, and the empty check
                // below uses the trimmed text too.
                val trimmed: CharSequence = s.trim()
                requireView().findViewById<PieCounterView>(R.id.counter_view).setCurrentCount(trimmed.length)
                if (trimmed.isEmpty()) {
                    requireView().findViewById<Button>(R.id.btn_publish).isEnabled = false
                } else {
                    if (communityPreselected) {
                        if (requireView().findViewById<PieCounterView>(R.id.counter_view).isNotError()) requireView().findViewById<Button>(R.id.btn_publish).isEnabled = true
                    } else {
                        requireView().findViewById<Button>(R.id.btn_publish).isEnabled = communityViewModel.selectedCommunity.value != null
                    }
                    // URL detection runs only until a URL has been matched; after that, edits
                    // don't search again.
                    if (matchedUrl == null) {
                        detectUrl(trimmed.toString())
                    }
                }
            }
        })

        requireView().findViewById<Button>(R.id.btn_publish).setOnClickListener {
            // Sends the untrimmed text together with whatever URL and content id the base fragment
            // holds.
            presenter.createTopic(requireView().findViewById<EditText>(R.id.edt_topic_name).text.toString(), matchedUrl, contentId)
        }

        // Swaps this fragment for SelectCommunityFragment on the back stack. Going back restores
        // it, and the selectedCommunity observer then applies the choice.
        requireView().findViewById<TextView>(R.id.txt_choose_community).setOnClickListener {
            hideKeyboard()
            requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_in_from_right,
                    android.R.anim.fade_out,
                    android.R.anim.fade_in,
                    R.anim.slide_out_from_right
                )
                .remove(this@CreateTopicFragment)
                .add(R.id.fragment_container, SelectCommunityFragment.newInstance())
                .addToBackStack(null)
                .commit()
        }
    }

    companion object Factory {

        /**
         * Stores the id under "community_id" in the arguments, which leads to the preselected path
         * when the id is not 0.
         */
        fun createForCommunity(communityId: Int): CreateTopicFragment {
            return CreateTopicFragment().apply {
                arguments = bundleOf("community_id" to communityId)
            }
        }

        /**
         * Has no arguments, so the user chooses the community on screen.
         */
        fun create(): CreateTopicFragment = CreateTopicFragment()
    }
}
