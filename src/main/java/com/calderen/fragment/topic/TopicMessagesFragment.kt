/*
 * Shows one community topic's message thread with a composer for text, image and @-mention
 * messages, plus menu actions for subscribing and toggling notifications. Topic metadata,
 * subscription, notification, autocomplete and delete results come from TopicViewModel, while the
 * message list, posting permission and sending go through TopicMessagesViewModel. Observers are
 * registered in onCreateView once the topic and community ids are resolved, the view is wired in
 * onViewCreated, and the topic is joined there and left again in onDestroyView. The shared
 * autoScroll flag lets the send, image and first-load paths ask the adapter observer to jump to
 * position 0, the bottom of the reversed list, once rows arrive.
 */
package com.calderen.fragment.topic

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.MultiAutoCompleteTextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
import androidx.work.Data
import com.calderen.R
import com.calderen.adapter.SearchSuggestionAdapter
import com.calderen.communities.topic.TopicMessageListAdapter
import com.calderen.community.topic.viewmodel.TopicMessagesViewModel
import com.calderen.community.topic.viewmodel.TopicViewModel
import com.calderen.core.analytics.Stats
import com.calderen.core.analytics.events.community.TopicAddMessageEvent
import com.calderen.core.analytics.events.community.TopicViewEvent
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.communities.TopicValidator
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.main.model.Person
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.repository.communities.TopicMessageRepo
import com.calderen.core.repository.communities.TopicRepo
import com.calderen.core.util.FileUtils
import com.calderen.core.util.LogUtils
import com.calderen.core.util.TypefaceUtils
import com.calderen.core.util.network.Status
import com.calderen.fragment.community.ImagePickerFragment
import com.calderen.util.DisplayUtils
import com.calderen.util.SessionManager
import com.calderen.util.SpanUtils
import com.calderen.view.decoration.EdgeSpacingDecoration
import com.yalantis.ucrop.UCrop
import com.github.florent37.viewtooltip.ViewTooltip

/**
 * Images go through ImagePickerFragment's tile flow: onTileReady starts a UCrop crop,
 * onActivityResult queues and uploads the cropped image, and onUploadResult sends it with the
 * returned upload id.
 */
class TopicMessagesFragment : ImagePickerFragment() {

    /**
     * Built lazily on first access, with a repository taken from the hosting activity.
     */
    private val messageViewModel: TopicMessagesViewModel by viewModels {
        TopicMessagesViewModel.TopicMessagesViewModelFactory(
            TopicMessageRepo.getInstance(
                requireActivity()
            )
        )
    }

    /**
     * The factory reads mCommunityId and mTopicId when the view model is first touched, so both
     * must be assigned in onCreateView before any call reaches topicViewModel; touching it earlier
     * would bind it to the zero defaults.
     */
    private val topicViewModel: TopicViewModel by viewModels {
        TopicViewModel.TopicViewModelFactory(
            TopicRepo.getInstance(
                requireActivity()
            ),
            mCommunityId,
            mTopicId
        )
    }

    private var currentUser: Person? = null
    /**
     * Mirrors the latest inputAccepted value; the text watcher combines it with the length check
     * to enable sending.
     */
    private var canPost: Boolean = false
    /**
     * One-shot request: set before new rows are expected, then consumed and reset by the adapter
     * observer's next insertion callback.
     */
    private var autoScroll: Boolean = false
    /**
     * Starts true so no tooltip can show before onCreate reads the persisted flag; set back to
     * true once the tooltip has been shown.
     */
    private var tooltipShown: Boolean = true
    /**
     * Whether the user belongs to the community; restored from saved state and recomputed on each
     * topic update, it controls the message bar and the subscribe menu item.
     */
    private var joined: Boolean = true
    private var mCommunityId = 0
    private var mTopicId = 0
    private var topic: Topic? = null
    private lateinit var adapter: TopicMessageListAdapter
    private lateinit var mentionsAdapter: SearchSuggestionAdapter
    private var notificationsItem: MenuItem? = null
    private var subscribeItem: MenuItem? = null
    private var tooltip: ViewTooltip.TooltipView? = null
    private var darkGreyColor: Int = 0
    private var mildGreyColor: Int = 0
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Backing list handed to the mention adapter; rebuilt from mentionSet, so it never holds
     * duplicates.
     */
    private val mentionCandidates = ArrayList<Any>()
    /**
     * Accumulates every suggested person across searches until clearMentions removes them.
     */
    private val mentionSet = HashSet<Any>()

    /**
     * Kept as a field so onDestroyView can unregister the same instance that setupAdapter
     * registered.
     */
    private lateinit var adapterObserver: AdapterDataObserver

    /**
     * Merges a batch of autocomplete results into the suggestions and opens the dropdown. The
     * passed list is modified in place: the current user is removed so they are not offered. The
     * backing list is rebuilt and the adapter notified only if the set gained at least one new
     * entry, so a repeated identical batch causes no refresh.
     */
    private fun addMentionCandidates(list: MutableList<SimplePerson>) {
        if (list.isEmpty()) return

        currentUser?.let {
            list.remove(it)
        }
        if (mentionSet.addAll(list)) {
            mentionCandidates.clear()
            mentionCandidates.addAll(mentionSet)
            mentionsAdapter.notifyDataSetChanged()
        }

        // If the popup is closed, the adapter is filtered by the view model's current search query
        // and the dropdown is shown through post, on a later pass of the main looper.
        val edtComment = requireView().findViewById<MultiAutoCompleteTextView>(R.id.edt_comment)
        if (!edtComment.isPopupShowing) {
            mentionsAdapter.filter.filter(topicViewModel.getSearchQuery())
            edtComment.post {
                edtComment.showDropDown()
            }
        }
    }

    private fun handleMentionQuery(indexOfMention: Int, currentQuery: String) {
        var nextSpace = currentQuery.indexOf(" ")
        if (nextSpace == -1) {
            nextSpace = currentQuery.indexOf(".")
            if (nextSpace == -1) {
                nextSpace = currentQuery.indexOf(",")
                if (nextSpace == -1) {
                    nextSpace = currentQuery.indexOf("\n")
                }
            }
        }
        if (indexOfMention > nextSpace) {
            val newQuery = TextUtils.substring(currentQuery, indexOfMention + 1, currentQuery.length)
            // Two or more characters after the '@' are needed, so "@a" clears the suggestions
            // instead of querying.
            if (newQuery.length > 1) {
                // The view model is updated only when SpanUtils finds a username in the remaining
                // text; otherwise the previous query stands.
                val query = SpanUtils.findFirstUsername(newQuery)
                if (query != null) {
                    topicViewModel.setSearchQuery(query)
                }
            } else {
                clearMentions()
            }
        } else {
            clearMentions()
        }
    }

    /**
     * Acts only on UCrop's crop result, which is started from onTileReady.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                // On success the cropped output replaces the selected tile's image, the image is
                // queued in the message view model and its upload starts; autoScroll is set so the
                // inserted row pulls the list back to position 0.
                if (UCrop.getOutput(data!!) != null) {
                    autoScroll = true
                    selectedTile?.let {
                        it.imageUri = UCrop.getOutput(data!!)
                        messageViewModel.addImage(it)
                        uploadImage(it.isCameraTile, false)
                    }
                } else {
                    LogUtils.e(
                        "Topic Message",
                        "Cropped Data Null"
                    )
                    Toast.makeText(
                        requireActivity(),
                        R.string.error_choose_img_general, Toast.LENGTH_SHORT
                    ).show()
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled crop re-enters the image flow through requestStoragePermissions
                // after 400 ms on the main looper.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ requestStoragePermissions() }, 400L)
            } else if (resultCode == UCrop.RESULT_ERROR) {
                // The UCrop error is logged and its text shown in a toast.
                LogUtils.e(
                    "Topic Message",
                    "Crop Error",
                    UCrop.getError(data!!)
                )
                Toast.makeText(
                    requireActivity(), UCrop.getError(data!!)!!.toString(),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // currentUser is used to drop self-mentions and to flag whether the viewer created the
        // topic; tooltipShown comes from persisted session state.
        currentUser = AuthUserRepo.getInstance().getCurrentUser(requireActivity())
        tooltipShown = SessionManager.hasShownTopicSubscriptionTooltip(requireActivity())
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The item references are kept so later topic and subscription updates can change them;
        // updateMenu applies any topic state already loaded.
        inflater.inflate(R.menu.view_topic, menu)
        notificationsItem = menu.findItem(R.id.action_toggle_notifications)
        subscribeItem = menu.findItem(R.id.action_subscribe_topic)
        updateMenu()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mildGreyColor = ContextCompat.getColor(requireActivity(), R.color.grey_mild)
        darkGreyColor = ContextCompat.getColor(requireActivity(), R.color.grey_dark)

        // Fresh instances read the ids from the newInstance arguments; recreated ones use the
        // saved state, which also restores joined.
        if (savedInstanceState == null) {
            mTopicId = requireArguments().getInt("topic")
            mCommunityId = requireArguments().getInt("community")
        } else {
            mTopicId = savedInstanceState.getInt("topic")
            mCommunityId = savedInstanceState.getInt("community")
            joined = savedInstanceState.getBoolean("community_joined")
        }
        // Must follow the id assignment above, because it first touches topicViewModel, whose
        // factory captures the ids, and passes mTopicId to the message view model. LiveData
        // delivers only while the view lifecycle is started, so observers that call requireView
        // run after the layout below is inflated.
        observeViewModels()
        return inflater.inflate(R.layout.fragment_topic_messages, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clean-up mirrors setup: the tooltip is dropped, the observer registered in setupAdapter
        // is removed, and the topic joined in onViewCreated is left.
        tooltip?.remove()
        adapter.unregisterAdapterDataObserver(adapterObserver)
        messageViewModel.leaveTopic()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Each branch falls through to the superclass result, so this method returns whatever
            // the superclass decides.
            R.id.action_more -> TopicOptionsSheet.newInstance()
                .show(childFragmentManager, "topic_options")
            R.id.action_subscribe_topic -> {
                // The subscription tooltip is closed when its target item is tapped.
                tooltip?.close()
                topicViewModel.toggleSubscription()
            }
            R.id.action_toggle_notifications -> topicViewModel.toggleNotifications()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keys match those read back in onCreateView.
        outState.putInt("topic", mTopicId)
        outState.putInt("community", mCommunityId)
        outState.putBoolean("community_joined", joined)
    }

    override fun onStop() {
        super.onStop()
        // showSubscribeTooltip will not recreate the removed tooltip, because tooltip stays
        // non-null and tooltipShown is already true.
        tooltip?.remove()
    }

    override fun onUploadFailed() {}

    /**
     * On a successful upload the selected tile is sent as an image message using the upload id
     * from the superclass; a false return from sendImage shows a generic error toast.
     */
    override fun onUploadResult(success: Boolean, outputData: Data) {
        super.onUploadResult(success, outputData)
        if (success) {
            if (!messageViewModel.sendImage(selectedTile!!, imageUploadId!!.toInt())) {
                Toast.makeText(requireContext(), R.string.error_api_general, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * Starts UCrop for the selected tile, with the result delivered to this fragment's
     * onActivityResult. With crop true the output is written over the tile's own URI; otherwise it
     * goes to a new private image file.
     */
    override fun onTileReady(crop: Boolean) {
        trackEvent(TopicAddMessageEvent(true))
        selectedTile?.let {
            val dest = if (crop)
                it.imageUri
            else Uri.fromFile(FileUtils.createPrivateImageFile(requireActivity()))
            UCrop.of(it.imageUri!!, dest!!)
                .withOptions(DisplayUtils.createOptionsForPost(requireActivity()))
                .start(requireActivity(), this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity)
            .setSupportActionBar(requireView().findViewById(R.id.toolbar) as Toolbar?)
        // The fragment's toolbar becomes the activity's action bar, with an up arrow.
        val ab = (activity as AppCompatActivity)
            .supportActionBar!!
        ab.setDisplayHomeAsUpEnabled(true)
        // Order matters: setupInput creates mentionsAdapter, which addMentionCandidates uses, and
        // setupAdapter creates the list adapter that the topic and message observers use before it
        // is attached and messages load.
        setupList()
        setupInput()
        setupAdapter()
        requireView().findViewById<RecyclerView>(R.id.lst_messages)
            .adapter = adapter
        // Joined here and left in onDestroyView, so each view instance holds one join.
        messageViewModel.joinTopic()
        messageViewModel.loadMessages()
    }

    private fun updateNotificationIcon(enabled: Boolean) {
        if (enabled) {
            notificationsItem?.setIcon(R.drawable.ic_nav_notifications)
        } else {
            notificationsItem?.setIcon(R.drawable.ic_notifications_off_alt)
        }
    }

    /**
     * Also sets the notifications icon from the subscription state; updateMenu then overrides that
     * icon with the actual notification setting.
     */
    private fun updateSubscribeState(subscribed: Boolean) {
        if (subscribed) {
            subscribeItem?.setTitle(R.string.topic_subscribed)
            notificationsItem?.setIcon(R.drawable.ic_nav_notifications)
        } else {
            subscribeItem?.setTitle(R.string.topic_subscribe)
            notificationsItem?.setIcon(R.drawable.ic_notifications_off_alt)
        }
    }

    /**
     * Does nothing until onCreateOptionsMenu has set subscribeItem. The subscribe item appears
     * only for members and may trigger the one-time tooltip on its toolbar view. The notifications
     * item's visibility follows isSubscribed only while the subscribe item is visible; a missing
     * topic counts as not subscribed with notifications off.
     */
    private fun updateMenu() {
        subscribeItem?.let {
            it.isVisible = joined
            if (it.isVisible) {
                showSubscribeTooltip(
                    requireView().findViewById<Toolbar>(R.id.toolbar)
                        .findViewById(R.id.action_subscribe_topic)
                )
            }
            if (it.isVisible) {
                notificationsItem?.let {
                    it.isVisible = topic?.isSubscribed ?: false
                }
            }

            updateSubscribeState(topic?.isSubscribed ?: false)
            updateNotificationIcon(
                when (topic?.isNotificationEnabled ?: false) {
                    true -> true
                    else -> false
                }
            )
        }
    }

    /**
     * Removes the current suggestions from the set and empties both the backing list and the
     * adapter; with no candidates it returns at once.
     */
    private fun clearMentions() {
        if (mentionCandidates.isEmpty()) return
        if (mentionSet.removeAll(mentionCandidates)) {
            mentionCandidates.clear()
            mentionsAdapter.clear()
        }
    }

    /**
     * Builds the message adapter: retryOption opens the per-message sheet only while the fragment
     * is attached, and loadMoreCallback requests the next page from the view model.
     */
    private fun setupAdapter() {
        adapter = TopicMessageListAdapter(retryOption = { message ->
            if (isAdded) {
                TopicMessageSheet.newInstance(message.id, message.isMedia())
                    .showNow(childFragmentManager, "topic_option_${message.id}")
            }
        }, loadMoreCallback = {
            messageViewModel.loadNextPage()
        })

        // On inserted items: refresh the previous item's timestamp and scroll back to the newest message if requested
        adapterObserver = object : AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // The neighbouring row at positionStart - 1 gets a partial "timestamp" payload
                // instead of a full rebind; an insertion at position 0 has no such row.
                if (positionStart > 0) {
                    adapter.notifyItemChanged(
                        positionStart - 1,
                        bundleOf("timestamp" to true)
                    )
                }
                // autoScroll is cleared before scrolling, so only the first insertion after a
                // request moves the list to position 0.
                if (autoScroll) {
                    autoScroll = false
                    requireView()
                        .findViewById<RecyclerView>(R.id.lst_messages)
                        .run {
                            post {
                                scrollToPosition(0)
                            }
                        }
                }
            }
        }
        adapter.registerAdapterDataObserver(adapterObserver)
    }

    private fun setupInput() {
        // Non-members get no composer; the topic observer shows or hides the bar again as
        // membership changes.
        if (!joined) {
            requireView().findViewById<View>(R.id.message_bar)
                .visibility = View.GONE
        }
        val btnSend = requireView().findViewById<ImageView>(R.id.btn_send)
        // Send and add-image start disabled and mild grey; inputAccepted and the text watcher
        // enable them later.
        btnSend.isEnabled = false
        btnSend.setColorFilter(mildGreyColor)
        btnSend.setOnClickListener {
            trackEvent(TopicAddMessageEvent(false))
            val edtComment = requireView().findViewById<MultiAutoCompleteTextView>(R.id.edt_comment)
            // The field is cleared after every attempt, and autoScroll is set so the next inserted
            // row also pulls the list to position 0.
            if (!messageViewModel.sendMessage(edtComment.text.toString())) {
                Toast.makeText(requireContext(), R.string.error_api_general, Toast.LENGTH_SHORT)
                    .show()
            }
            edtComment.text = null

            autoScroll = true
            requireView()
                .findViewById<RecyclerView>(R.id.lst_messages)
                .run {
                    post {
                        smoothScrollToPosition(0)
                    }
                }
        }
        val btnAddImage = requireView().findViewById<ImageView>(R.id.btn_add_image)
        btnAddImage.isEnabled = false
        btnAddImage.setColorFilter(mildGreyColor)
        btnAddImage.setOnClickListener { requestStoragePermissions() }
        val edtComment = requireView().findViewById<MultiAutoCompleteTextView>(R.id.edt_comment)
        edtComment.setRawInputType(InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
                or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                or InputType.TYPE_CLASS_TEXT
        )
        edtComment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val newMsg = s.toString()
                // Send is enabled only when the text passes TopicValidator and inputAccepted has
                // allowed posting; the mention lookup runs only in that case, using the index of
                // the first '@'.
                btnSend.isEnabled = TopicValidator.isMessageLengthValid(newMsg) && canPost
                if (btnSend.isEnabled) {
                    btnSend.setColorFilter(darkGreyColor)

                    val mentionSymbolCount = newMsg.indexOf("@")
                    if (mentionSymbolCount > -1) {
                        handleMentionQuery(mentionSymbolCount, newMsg)
                    }
                } else {
                    btnSend.setColorFilter(mildGreyColor)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        mentionsAdapter =
            SearchSuggestionAdapter(requireActivity(), mentionCandidates)
        edtComment.setAdapter(mentionsAdapter)
        // A threshold of 1 lets a single character open suggestions, and MentionTokenizer makes
        // each token begin at '@'.
        edtComment.threshold = 1
        edtComment.setTokenizer(MentionTokenizer())
    }

    private fun setupList() {
        // reverseLayout true draws position 0 at the bottom, which is why every scroll call here
        // targets position 0.
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, true)
        requireView().findViewById<RecyclerView>(R.id.lst_messages).apply {
            layoutManager = this@TopicMessagesFragment.layoutManager
            addItemDecoration(
                EdgeSpacingDecoration(
                    activity,
                    R.dimen.padding_cards
                )
            )
        }
    }

    /**
     * Shows the subscription tooltip only when there is a target view, no existing tooltip, and
     * tooltipShown is false. It auto-hides after 4000 ms, and the shown flag is stored both in
     * SessionManager and in tooltipShown, so neither this view nor later visits show it again.
     */
    private fun showSubscribeTooltip(targetView: View?) {
        targetView?.let {
            if (tooltip == null) {
                if (!tooltipShown) {
                    val latest = ViewTooltip.on(this@TopicMessagesFragment, targetView)
                    latest.corner(
                        resources.getDimensionPixelSize(R.dimen.post_grid_radius)
                    )
                    latest.position(ViewTooltip.Position.BOTTOM)
                    latest.autoHide(true, 4000L)
                    latest.color(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.bunz_soft_blue
                        )
                    )
                    latest.textColor(Color.WHITE)
                    latest.text(R.string.txt_tooltip_topic_subscription)
                    latest.align(ViewTooltip.ALIGN.START)
                    latest.textTypeFace(
                        TypefaceUtils.getTypeface(requireActivity(), R.font.roboto_medium)
                    )
                    latest.padding(10, 10, 10, 10)
                    latest.withShadow(true)
                    tooltip = latest.show()
                    SessionManager.setTopicSubscriptionTooltipShown(requireActivity())
                    tooltipShown = true
                }
            }
        }
    }

    private fun observeViewModels() {
        topicViewModel.topic.observe(viewLifecycleOwner, Observer { t ->
            t?.let {
                // A topic reported inactive is deleted from the local repository, a toast is
                // shown, the screen goes back after 350 ms, and the rest of this update is
                // skipped.
                if (!it.isActive) {
                    activity?.let { act ->
                        TopicRepo.getInstance(act)
                            .deleteTopic(it)
                        Toast.makeText(
                            act.applicationContext,
                            "This topic is no longer available",
                            Toast.LENGTH_SHORT
                        ).show()
                        view?.postDelayed({ act.onBackPressed() }, 350)
                    }
                    return@Observer
                }

                // topic is null only before the first delivery, so the view event is tracked once
                // per fragment instance; the viewer counts as creator when the creator equals the
                // current user.
                if (topic == null) {
                    trackEvent(
                        TopicViewEvent(
                            it.id, it.creator == currentUser,
                            Stats.getSource()
                        )
                    )
                }

                topic = it
                // Any status other than "not_member" counts as joined; the message bar and the
                // menu follow it on every update.
                joined = it.communityMemberStatus != "not_member"
                requireView().findViewById<View>(R.id.message_bar)
                    .visibility = if (joined) View.VISIBLE else View.GONE
                updateMenu()

                adapter.setTopic(it)
            }
        })
        topicViewModel.subscriptionResult.observe(viewLifecycleOwner, Observer {
            if (it.status == Status.API_ERROR) {
                Toast.makeText(requireActivity(), it.message, Toast.LENGTH_SHORT)
                    .show()
            } else if (it.status == Status.ERROR) {
                Toast.makeText(
                    requireActivity(),
                    R.string.error_api_general,
                    Toast.LENGTH_SHORT
                ).show()
            }

            // Any result carrying data, including an error one, updates the subscribe title and
            // the notifications item's visibility.
            it.data?.let { isSubscribed ->
                updateSubscribeState(isSubscribed)
                notificationsItem?.isVisible = isSubscribed
            }
        })
        topicViewModel.notificationResult.observe(viewLifecycleOwner, Observer {
            if (it.status == Status.API_ERROR) {
                Toast.makeText(requireActivity(), it.message, Toast.LENGTH_SHORT)
                    .show()
            } else if (it.status == Status.ERROR) {
                Toast.makeText(
                    requireActivity(),
                    R.string.error_api_general,
                    Toast.LENGTH_SHORT
                ).show()
            } else if (it.status == Status.SUCCESS) {
                // On success the toast wording comes from the new notification state in data.
                Toast.makeText(
                    requireActivity(), if (it.data!!) R.string.success_topic_notification_on
                    else R.string.success_topic_notification_off, Toast.LENGTH_SHORT
                ).show()
            }

            it.data?.let { enabled ->
                updateNotificationIcon(enabled)
            }
        })
        topicViewModel.autocompleteUsers.observe(viewLifecycleOwner, Observer {
            // The cast lets addMentionCandidates remove the current user from the delivered list
            // in place.
            addMentionCandidates(it as MutableList<SimplePerson>)
        })
        topicViewModel.deleteResult.observe(viewLifecycleOwner, Observer {
            if (it.status == Status.SUCCESS) {
                // A successful delete closes the screen; other finished states toast their message
                // when there is one.
                requireActivity().onBackPressed()
            } else if (it.status != Status.LOADING) {
                if (it.message != null) {
                    Toast.makeText(requireActivity(), it.message, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        })
        // The message view model gets the user from onCreate immediately and again whenever the
        // observed user changes.
        AuthUserRepo.getInstance().run {
            observeCurrentUser(requireActivity())
                .observe(viewLifecycleOwner, Observer {
                    messageViewModel.setCurrentUser(it)
                })
        }
        messageViewModel.setCurrentUser(currentUser)
        messageViewModel.setTopicId(mTopicId)
        // canPost gates both buttons; add-image depends only on it, while send also needs valid
        // text in the field.
        messageViewModel.inputAccepted.observe(viewLifecycleOwner, Observer {
            canPost = it
            val btnAddImage = requireView().findViewById<ImageView>(R.id.btn_add_image)
            btnAddImage.isEnabled = canPost
            btnAddImage.setColorFilter(if (canPost) darkGreyColor else mildGreyColor)
            val btnSend = requireView().findViewById<ImageView>(R.id.btn_send)
            val edtComment = requireView().findViewById<MultiAutoCompleteTextView>(R.id.edt_comment)
            if (canPost) {
                // Non-empty text that passes the length rule re-enables send here.
                if (edtComment.length() > 0 &&
                    TopicValidator.isMessageLengthValid(edtComment.text.toString())
                ) {
                    btnSend.isEnabled = true
                    btnSend.setColorFilter(darkGreyColor)
                }
            } else {
                btnSend.isEnabled = false
                btnSend.setColorFilter(mildGreyColor)
            }
        })
        messageViewModel.receivedNewMessage.observe(viewLifecycleOwner,
            Observer(function@{
                // New messages scroll the list only when the first visible position is 0 or 1, so
                // someone reading further up keeps their place.
                if (layoutManager.findFirstVisibleItemPosition() > 1) return@function
                requireView().findViewById<RecyclerView>(R.id.lst_messages)
                    .run {
                        post {
                            smoothScrollToPosition(0)
                        }
                    }
            }))
        messageViewModel.getMessages().observe(viewLifecycleOwner,
            Observer {
                it.data?.let { messages ->
                    if (adapter.dataSize == 0 && !messages.isEmpty()) {
                        autoScroll = true
                    }
                    adapter.setCommentsCount(it.totalCount)
                    adapter.submitList(messages)
                }
                // API errors are toasted even when data was also delivered.
                if (it.status == Status.API_ERROR) {
                    Toast.makeText(requireActivity(), it.message, Toast.LENGTH_SHORT)
                        .show()
                }
            })
    }

    // Splits the input into tokens that start at an '@'
    class MentionTokenizer : MultiAutoCompleteTextView.Tokenizer {

        override fun findTokenStart(
            text: CharSequence,
            cursor: Int
        ): Int {
            var i = cursor
            while (i > 0 && text[i - 1] != '@') {
                i--
            }
            return if (i > 0) i - 1 else cursor
        }

        /**
         * Returns the index of the next '@' at or after the cursor, or the text length if none
         * follows.
         */
        override fun findTokenEnd(
            text: CharSequence,
            cursor: Int
        ): Int {
            var i = cursor
            val len = text.length
            while (i < len) {
                if (text[i] == '@') return i
                else i++
            }
            return len
        }

        /**
         * Appends a space after the chosen suggestion, copying every span of a Spanned input onto
         * the new text.
         */
        override fun terminateToken(text: CharSequence): CharSequence {
            return if (text is Spanned) {
                val sp = SpannableString(text.toString() + " ")
                TextUtils.copySpansFrom(
                    text, 0, text.length,
                    Any::class.java, sp, 0
                )
                sp
            } else {
                text.toString() + " "
            }
        }
    }

    companion object {
        /**
         * Argument keys match the ones onCreateView reads on first creation.
         */
        fun newInstance(communityid: Int, topicId: Int): TopicMessagesFragment {
            val fragment = TopicMessagesFragment()
            fragment.arguments = bundleOf(
                Pair("community", communityid),
                Pair("topic", topicId)
            )
            return fragment
        }
    }
}
