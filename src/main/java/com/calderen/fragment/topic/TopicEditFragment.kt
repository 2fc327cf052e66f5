/*
 * Edits an existing community topic on top of the shared topic-creation screen. The topic id comes
 * from saved state or the arguments in both onCreate and onCreateView, and the lazily built view
 * model receives it together with communityId. The LiveData observers registered in onCreateView
 * fill in the name, the cover or content and the community, and they react to the edit status by
 * toasting and navigating back. The publish button's enabled state is set by the counter listener,
 * the text watcher, upload results and the edit status, so the last of these to fire wins.
 * Analytics record START in onCreate and CANCEL on detach unless the edit succeeded.
 */
package com.calderen.fragment.topic

import android.graphics.Color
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
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.work.Data
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.calderen.R
import com.calderen.activity.communities.CommunityActivity
import com.calderen.community.topic.viewmodel.EditTopicViewModel
import com.calderen.core.analytics.StatAction
import com.calderen.core.analytics.events.community.TopicEditEvent
import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.main.model.Image
import com.calderen.core.repository.communities.CommunityRepo
import com.calderen.core.repository.communities.TopicRepo
import com.calderen.core.util.network.Status
import com.calderen.setThumbnailOrPlaceholder
import com.calderen.util.graphics.GlideApp
import com.calderen.view.PieCounterView

class TopicEditFragment : BaseCreateTopicFragment() {

    /**
     * Stays 0 until onCreate reads it, and the viewModels factory copies its value on the first
     * access to presenter, so presenter must not be touched before onCreate.
     */
    private var topicId: Int = 0

    private val editViewModel: EditTopicViewModel by viewModels {
        EditTopicViewModel.EditTopicViewModelFactory(
            CommunityRepo.getInstance(requireActivity()),
            TopicRepo.getInstance(requireActivity()),
            communityId,
            topicId
        )
    }

    override val presenter: EditTopicViewModel
        get() = editViewModel

    /**
     * Blanking contentId makes the next editDraft send an empty content id and lets the text
     * watcher run URL detection again.
     */
    override fun onTopicCleared() {
        contentId = ""
    }

    /**
     * As with contentId, a blank imageUploadId re-enables URL detection and is what editDraft
     * sends after the image is removed.
     */
    override fun clearImage() {
        super.clearImage()
        imageUploadId = ""
    }

    /**
     * A null cover returns early, leaving the image and remove button in whatever visibility they
     * already had.
     */
    private fun showCoverImage(cover: Image?) {
        if (cover == null) {
            return
        }
        val imgTopic = requireView().findViewById<ImageView>(R.id.img_topic)
        imgTopic.visibility = View.VISIBLE
        val btnRemoveImage: ImageView = requireView().findViewById(R.id.btn_remove_image)
        btnRemoveImage.visibility = View.VISIBLE
        GlideApp.with(this)
            .load(cover)
            .roundImage(gridPadding)
            .apply(RequestOptions().placeholder(R.color.grey_light).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
            .into(imgTopic)
    }

    override fun observeContent() {
        super.observeContent()
        // Null topics are ignored, and a cover image takes precedence, so content is shown only
        // when the topic has no cover.
        presenter.topic.observe(viewLifecycleOwner, Observer { topic: Topic? ->
            if (topic == null) {
                return@Observer
            }
            val name = topic.name
            val edtTopicName: EditText =
                requireView().findViewById(R.id.edt_topic_name)
            edtTopicName.setText(name)
            edtTopicName.setSelection(name.length)
            edtTopicName.requestFocus()
            toggleKeyboard()
            if (topic.coverImage != null) {
                showCoverImage(topic.coverImage)
            } else if (topic.content != null) {
                showContent(topic.content!!)
            }
            val txtChooseCommunity: TextView = requireView().findViewById(R.id.txt_choose_community)
            // The community observer below may later overwrite this with community.title.
            txtChooseCommunity.setText(topic.communityTitle)
        })
        presenter.community.observe(viewLifecycleOwner, Observer { community: Community? ->
            if (community == null) {
                return@Observer
            }
            val txtChooseCommunity: TextView = requireView().findViewById(R.id.txt_choose_community)
            txtChooseCommunity.text = community.title
            val imgCommunity: ImageView = requireView().findViewById(R.id.img_community)
            setThumbnailOrPlaceholder(
                imgCommunity, community.bannerImage
            )
        })
        presenter.editResult.observe(viewLifecycleOwner, Observer { editResult ->
            if (editResult == null) {
                hideKeyboard()
                (activity as CommunityActivity).onBackPressed()
                return@Observer
            }
            val status: Status = editResult.status
            val btnPublish: Button = requireView().findViewById(R.id.btn_publish)
            val isLoading = status == Status.LOADING
            val isSuccessful = status == Status.SUCCESS
            // The button is disabled only while LOADING. For example, ERROR re-enables it and
            // toasts editResult.message, or shows nothing if that message is null, while SUCCESS
            // toasts the fixed text and then navigates back.
            btnPublish.isEnabled = status != Status.LOADING
            val toastMessage = if (isSuccessful) {
                "Topic successfully edited!"
            } else if (isLoading) {
                null
            } else {
                editResult.message
            }
            if (toastMessage != null) {
                Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show()
            }

            //if successful, go back
            if (isSuccessful) {
                hideKeyboard()
                (activity as CommunityActivity).onBackPressed()
            }
        })
    }

    /**
     * After any upload result, success or not, the publish button follows the counter view's
     * enabled state.
     */
    override fun onUploadResult(success: Boolean, outputData: Data) {
        super.onUploadResult(success, outputData)
        val btnPublish: Button = requireView().findViewById(R.id.btn_publish)
        val counterView: PieCounterView = requireView().findViewById(R.id.counter_view)
        btnPublish.isEnabled = counterView.isEnabled()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // getInt on a non-null saved bundle returns 0 when the key is absent, so the arguments are
        // consulted only when there is no saved state; onSaveInstanceState always writes the key.
        topicId = savedInstanceState?.getInt("topic_id") ?: requireArguments().getInt("topic_id")

        // Called here with viewLifecycleOwner so the observers belong to this view instance.
        // LiveData delivers to them only once the view is started, which is after onViewCreated
        // has cleared the community title.
        observeContent()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Color.WHITE)

        //CHAR COUNTER VIEW
        val counterView: PieCounterView = requireView().findViewById(R.id.counter_view)
        // Any count state other than ERROR enables publishing.
        counterView.setStateChangeListener(object : PieCounterView.OnStateChangeListener {
            override fun onStateChanged(state: PieCounterView.CountState) {
                val btnPublish: Button = requireView().findViewById(R.id.btn_publish)
                val safeToSubmit = state != PieCounterView.CountState.ERROR
                btnPublish.isEnabled = safeToSubmit
            }
        })

        //Type listener
        val edtTopicName: EditText = requireView().findViewById(R.id.edt_topic_name)
        edtTopicName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val trimmed = s.trim()
                val counterView: PieCounterView = requireView().findViewById(R.id.counter_view)
                // The counter gets the trimmed length; for example, "  ab " counts as 2.
                counterView.setCurrentCount(trimmed.length)
                // The counter receives the trimmed length, and this emptiness check also looks at
                // the trimmed text.
                if (trimmed.isEmpty()) {
                    val btnPublish: Button = requireView().findViewById(R.id.btn_publish)
                    btnPublish.isEnabled = false
                } else {
                    // A non-empty title enables publishing only when the counter is not in error,
                    // and otherwise leaves the button as it was.
                    if (counterView.isNotError()) {
                        val btnPublish: Button = requireView().findViewById(R.id.btn_publish)
                        btnPublish.isEnabled = true
                    }
                    // Runs on every edit while neither an uploaded image nor content is attached.
                    if (imageUploadId.isNullOrBlank() && contentId.isNullOrBlank()) {
                        //detect a URL only while title and content are still empty
                        detectUrl(trimmed.toString())
                    }
                }
            }
        })


        //clear the community title and disable choosing another
        val txtChooseCommunity: TextView = requireView().findViewById(R.id.txt_choose_community)
        // The observers fill this text in later. Making it unclickable keeps the community fixed
        // for an edit.
        txtChooseCommunity.text = null
        txtChooseCommunity.isClickable = false


        val btnPublish: Button = requireView().findViewById(R.id.btn_publish)
        // Sends the untrimmed text as typed, along with the current upload and content ids.
        btnPublish.setOnClickListener {
            presenter.editDraft(
                edtTopicName.text.toString(),
                imageUploadId,
                contentId
            )
        }
        btnPublish.setText(R.string.btn_txt_save_topic_edit)
    }

    override fun onDetach() {
        super.onDetach()
        // Records CANCEL when no result exists or the last status was not SUCCESS, which includes
        // failed or still-loading edits.
        if (presenter.editResult.value == null || presenter.editResult.value?.status != Status.SUCCESS) {
            trackEvent(TopicEditEvent(topicId, StatAction.CANCEL))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        topicId = savedInstanceState?.getInt("topic_id") ?: requireArguments().getInt("topic_id")
        // Runs on every onCreate, including re-creation from saved state, so START is recorded
        // each time.
        trackEvent(TopicEditEvent(topicId, StatAction.START))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets a re-created fragment recover the topic id in onCreate and onCreateView without
        // relying on the arguments.
        outState.putInt("topic_id", topicId)
    }


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment TopicEditFragment.
         */
        fun newInstance(
            communityId: Int,
            topicId: Int
        ): TopicEditFragment {
            // The "topic_id" argument key matches the key that onCreate and onCreateView read.
            val fragment = TopicEditFragment()
            val args = bundleOf(
                "community_id" to communityId,
                "topic_id" to topicId)
            fragment.arguments = args
            return fragment
        }
    }
}
