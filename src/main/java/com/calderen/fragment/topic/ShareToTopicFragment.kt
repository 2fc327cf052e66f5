/*
 * Lets the user share either a parcelable Item or a plain text string to one or more topics picked
 * from a list. The companion factories choose which payload goes into the arguments. onCreateView
 * reads that payload (or restores it) and registers the observers, and onViewCreated builds the
 * list and requests the topics. Topics flow as a PagedList from TopicsListViewModel into
 * ShareTopicAdapter. The adapter also holds shareViewModel, whose shareResult reports per topic id
 * whether to show that row as checked or unchecked again.
 */
package com.calderen.fragment.topic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.paging.PagedList
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calderen.R
import com.calderen.communities.topic.ShareTopicAdapter
import com.calderen.community.topic.viewmodel.TopicShareViewModel
import com.calderen.community.topic.viewmodel.TopicsListViewModel
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.main.model.Item
import com.calderen.core.repository.communities.TopicRepo
import com.calderen.core.repository.communities.TopicsRepo
import com.calderen.core.util.Resource
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.Status
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class ShareToTopicFragment : Fragment() {

    /**
     * Only one of item and text is filled from the arguments, and item wins when the ARG_ITEM key
     * is present.
     */
    private var item: Item? = null
    private var text: String? = null

    private val topicListViewModel: TopicsListViewModel by viewModels {
        TopicsListViewModel.TopicsListViewModelFactory(TopicsRepo.getInstance(requireActivity()))
    }

    private val shareViewModel: TopicShareViewModel by viewModels {
        TopicShareViewModel.TopicShareViewModelFactory(TopicRepo.getInstance(requireActivity()))
    }

    private lateinit var adapter: ShareTopicAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A fresh start reads the arguments, using the item if its key exists and otherwise the
        // text. After recreation both values come from the saved bundle, and the one that was
        // never set comes back null.
        if (savedInstanceState == null) {
            //check what was passed through arguments
            if (requireArguments().containsKey(ARG_ITEM)) item = requireArguments().getParcelable(ARG_ITEM)
            else text = requireArguments().getString(ARG_TEXT)
        } else {
            //restore the state
            item = savedInstanceState.getParcelable(ARG_ITEM)
            text = savedInstanceState.getString(ARG_TEXT)
        }
        // The observer bodies use adapter, which is only assigned later in onViewCreated.
        observeViewModels()
        return inflater.inflate(R.layout.fragment_share_to_topic, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Both keys are written even when their value is null, so the restore branch in
        // onCreateView reads the same null back.
        super.onSaveInstanceState(outState)

        //save the state
        outState.putParcelable(ARG_ITEM, item)
        outState.putString(ARG_TEXT, text)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // listen for window insets to adjust layout to account for insets
        ViewCompat.setOnApplyWindowInsetsListener(view.findViewById<CoordinatorLayout>(R.id.lyt_coordinator), InsetsListener)

        //setup UI
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            // Going through the dispatcher lets any registered back callbacks run before the
            // fragment is popped.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        view.findViewById<RecyclerView>(R.id.lst_topics)
            .setLayoutManager(LinearLayoutManager(activity))
        view.findViewById<RecyclerView>(R.id.lst_topics).addItemDecoration(
            DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL)
        )

        // Passing shareViewModel lets row actions start a share, whose progress comes back through
        // shareResult below.
        adapter = ShareTopicAdapter(requireActivity(), shareViewModel)
        view.findViewById<RecyclerView>(R.id.lst_topics).adapter = adapter

        //load the topics feed
        topicListViewModel.refresh()
    }

    private fun observeViewModels() {
        //submit the list to the adapter as it comes
        topicListViewModel.topics.observe(viewLifecycleOwner) { topics: PagedList<Topic> ->
            adapter.submitPagedList(topics)
        }
        //handle network messages (error, status, etc.)
        topicListViewModel.networkState.observe(viewLifecycleOwner) { networkState: NetworkState ->
            when (networkState.status) {
                // API errors carry their own message text, which is shown as is.
                Status.API_ERROR -> {
                    //show Toast for api errors
                    Toast.makeText(requireActivity(), networkState.message, Toast.LENGTH_SHORT).show()
                }
                Status.ERROR -> {
                    //show Toast for all other general error
                    Toast.makeText(requireActivity(), R.string.error_api_general, Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
        }
        //using what we have sent in, set the item/text
        if (item != null) shareViewModel.setItem(item!!) else shareViewModel.setText(text!!)

        //observe changes when the item has been shared to topic
        shareViewModel.shareResult.observe(viewLifecycleOwner) { key: Resource<Int> ->
            when (key.status) {
                // LOADING carries the topic id in data, so the row is checked at once, before the
                // server answers.
                Status.LOADING -> {
                    //show the checked button for the given topic id
                    adapter.setTopicChecked(key.data!!, true)
                }
                // On success the check set during LOADING is simply kept.
                Status.SUCCESS -> {
                }
                else -> {
                    //uncheck button, probobly went wrong
                    adapter.setTopicChecked(key.data!!, false)
                    // Any non-success, non-loading status first reverts the check, then picks the
                    // message: the server text for API_ERROR and the generic string otherwise.
                    when (key.status) {
                        Status.API_ERROR -> {
                            Toast.makeText(requireActivity(), key.message, Toast.LENGTH_SHORT).show()
                        }
                        else -> {
                            Toast.makeText(requireActivity(), R.string.error_api_general, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * A stateless object is enough because it only reads the insets it is given. A 24px status bar
     * inset gives the coordinator a 24px top margin. The insets are then consumed so child views
     * do not pad for them again.
     */
    private object InsetsListener : OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            (v.layoutParams as ViewGroup.MarginLayoutParams).topMargin = insets.systemWindowInsetTop
            return insets.consumeSystemWindowInsets()
        }
    }

    /**
     * These keys serve both as argument keys and as saved-state keys, so restore and first read
     * use the same names.
     */
    companion object ShareToTopicFragmentCompanion {
        const val ARG_ITEM = "item"
        const val ARG_TEXT = "text"

		/**
		 * Builds a fragment whose arguments hold only ARG_ITEM, so onCreateView takes the item
		 * branch.
		 */
		fun createWithItem(item: Item) : ShareToTopicFragment {
			return ShareToTopicFragment().apply {
				arguments = bundleOf(ARG_ITEM to item)
			}
		}
		
		/**
		 * Builds a fragment with only ARG_TEXT, so onCreateView falls through to reading the text.
		 */
		fun createWithText(text: String) : ShareToTopicFragment {
			return ShareToTopicFragment().apply {
				arguments = bundleOf(ARG_TEXT to text)
			}
		}
    }
}
