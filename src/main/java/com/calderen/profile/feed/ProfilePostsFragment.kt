/*
 * Shows one of three feeds for a user (Post, Completed or Like) as a paged grid, with the feed
 * chosen by a PostType ordinal in the arguments. onCreate passes the user, the current-user flag
 * and the type to UserFeedViewModel. onCreateView then fills the empty-state texts, builds the
 * RecyclerView with PostGridAdapter and observes FeedState to toggle the loading, empty and list
 * views. Each onStart asks for a refresh, and scrolling down near the end asks for the next page.
 * A tap looks up the item in the view model by adapter position and opens PostViewActivity.
 */
package com.calderen.profile.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calderen.R
import com.calderen.activity.PostViewActivity
import com.calderen.adapter.BaseRecyclerAdapter
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.Person
import com.calderen.databinding.ProfilePostFragmentBinding
import com.calderen.fragment.BaseFragment
import com.calderen.util.interfaces.ScrollableFragment
import com.calderen.view.decoration.GridItemSpacingDecoration

class ProfilePostsFragment : BaseFragment(), ScrollableFragment {
    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through ?. so late
     * callbacks do nothing.
     */
    private var binding: ProfilePostFragmentBinding? = null
    private val viewModel: UserFeedViewModel by viewModels()
    /**
     * Rebuilt by setupAdapter each time the view is created.
     */
    private var adapter: PostGridAdapter? = null

    /**
     * Stored in the arguments by ordinal, so reordering these constants changes which feed
     * existing arguments select.
     */
    enum class PostType {
        Post, Completed, Like
    }

    private fun observeViewState() {
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, while the
        // view model and its state outlive the view.
        viewModel.getState().observe(viewLifecycleOwner, object : Observer<FeedState> {
            override fun onChanged(state: FeedState) {
                when (state) {
                    is FeedState.Loading -> {
                        binding?.loadingView?.show()
                    }
                    is FeedState.ErrorState -> {
                        binding?.loadingView?.hide()
                        binding?.emptyView?.isVisible = true
                        binding?.postList?.isVisible = false
                    }
                    is FeedState.IdleState -> {
                        binding?.loadingView?.hide()
                    }
                    is FeedState.Loaded -> {
                        binding?.loadingView?.hide()
                        // The empty view and the grid swap on size, e.g. zero items shows the
                        // empty view and hides the grid; the adapter still receives the empty
                        // list.
                        binding?.emptyView?.isVisible = state.items.isEmpty()
                        binding?.postList?.isVisible = state.items.isNotEmpty()
                        adapter?.setItems(state.items.map { it.asItem() })
                    }
                    is FeedState.DoneState -> {
                        // DoneState shows the empty view and hides the grid, the same as
                        // ErrorState.
                        binding?.loadingView?.hide()
                        binding?.emptyView?.isVisible = true
                        binding?.postList?.isVisible = false
                    }
                }
            }
        })
    }

    private fun setupAdapter() {
        // Glide requests tied to this fragment's lifecycle, shared by every cell the adapter
        // binds.
        val rm = Glide.with(this)
        adapter = PostGridAdapter(rm)
        adapter?.throttledClickListener = object : BaseRecyclerAdapter.DebouncedClickListener() {
            override fun onClick(view: View, position: Int) {
                if (!shouldHandleClick()) {
                    return
                }
                Stats.setSource(StatSource.SCREEN_PROFILE)
                // The adapter position indexes the view model's list, so both must stay in the
                // same order as the items passed in Loaded.
                val item = viewModel.getItem(position)
                val images = item?.images
                val hasImage = item != null && !(images == null || images.isNotEmpty())
                if (!hasImage) {
                    // The cell's ImageView reaches PostViewActivity.start only when the first
                    // image exists and isValid; every other path passes null, and the item itself
                    // may be null.
                    val firstImage = images?.firstOrNull()
                    if (firstImage != null && firstImage.isValid) {
                        val iv = view.findViewById<ImageView>(R.id.img_post)
                        PostViewActivity.start(requireActivity(), item, position, iv)
                        return
                    }
                }
                PostViewActivity.start(requireActivity(), item, position, null)
            }
        }
    }

    private fun showEmptyState() {
        // Picks the empty-state drawable and texts by feed type and by whether the profile is the
        // viewer's own. For another user, the Post and Like titles are formatted with that user's
        // first name, or an empty string when it is unknown.
        when (viewModel.getPostType()) {
            PostType.Post -> {
                binding?.emptyImage?.setImageResource(R.drawable.ic_empty_user)
                if (viewModel.isCurrentUser()) {
                    binding?.emptyTitle?.setText(R.string.txt_empty_my_profile_items)
                    binding?.emptyBody?.setText(R.string.txt_empty_my_profile_items_body)
                } else {
                    binding?.emptyTitle?.text = getString(R.string.txt_empty_profile_items, viewModel.getUser()?.firstName ?: "")
                    binding?.emptyBody?.setText(R.string.txt_empty_profile_items_body)
                }
            }
            PostType.Completed -> {
                binding?.emptyImage?.setImageResource(R.drawable.ic_empty_user)
                if (viewModel.isCurrentUser()) {
                    binding?.emptyTitle?.setText(R.string.txt_empty_my_profile_completed)
                    binding?.emptyBody?.setText(R.string.txt_empty_my_profile_completed_body)
                } else {
                    binding?.emptyTitle?.setText(R.string.txt_empty_profile_completed)
                    binding?.emptyBody?.setText(R.string.txt_empty_profile_completed_body)
                }
            }
            PostType.Like -> {
                binding?.emptyImage?.setImageResource(R.drawable.ic_empty_computer)
                if (viewModel.isCurrentUser()) {
                    binding?.emptyTitle?.setText(R.string.txt_empty_my_profile_likes)
                    binding?.emptyBody?.setText(R.string.txt_empty_my_profile_likes_body)
                } else {
                    binding?.emptyTitle?.text = getString(R.string.txt_empty_profile_likes, viewModel.getUser()?.firstName ?: "")
                    binding?.emptyBody?.setText(R.string.txt_empty_profile_likes_body)
                }
            }
            else -> {}
        }
    }

    private fun setupRecyclerView() {
        // The span count comes from a resource, so it can differ by configuration.
        val layoutManager = GridLayoutManager(requireContext(), resources.getInteger(R.integer.profile_grid_span))
        // Must run before setAdapter, which reads the adapter field that this call assigns.
        setupAdapter()
        binding?.postList?.setAdapter(adapter)
        binding?.postList?.setLayoutManager(layoutManager)
        binding?.postList?.addItemDecoration(GridItemSpacingDecoration(requireContext(), R.dimen.grid_padding))
        binding?.postList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var lastVisiblePosition = 0
            var totalItemCount = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                totalItemCount = adapter?.itemCount ?: 0
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                // Requests the next page when scrolling down with the last visible row within five
                // of the end, e.g. 30 items with last visible position 25 passes because 25 >= 25.
                // isLoadingMore stops repeat requests while a page is loading.
                if (lastVisiblePosition >= totalItemCount - 5 && !viewModel.isLoadingMore()) {
                    if (dy > 0) {
                        viewModel.load(loadingMore = true)
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        val user = args.getParcelable<Person?>("ARG_USER")
        val isCurrentUser = args.getBoolean("ARG_IS_CURRENT_USER", false)
        // Defaults to Post when the key is absent; an int outside the enum's range throws here.
        val postType = PostType.values()[args.getInt("ARG_POST_TYPE", 0)]
        // The user may be null if the arguments lack it; the view model gets all three values
        // before any view is created.
        viewModel.updateUser(user, isCurrentUser, postType)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ProfilePostFragmentBinding.inflate(inflater, container, false)
        // Called once per view, before any state arrives, so the empty texts are ready whenever a
        // state shows the empty view.
        showEmptyState()
        setupRecyclerView()
        observeViewState()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listener that holds the layout manager and adapter, then drops the binding
        // so no destroyed view is kept.
        binding?.postList?.clearOnScrollListeners()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start and reloads from the first page.
        viewModel.load(refresh = true)
    }

    override fun scrollToTop() {
        // Smooth-scrolls the grid to its first cell; nothing happens once the view is gone.
        binding?.postList?.smoothScrollToPosition(0)
    }

    companion object {
        /**
         * Packs the three values under the same keys that onCreate reads, with the type stored as
         * its ordinal.
         */
        private fun createInstance(user: Person, isCurrentUser: Boolean, postType: PostType): ProfilePostsFragment {
            return ProfilePostsFragment().apply {
                arguments = bundleOf(
                        "ARG_USER" to user,
                        "ARG_IS_CURRENT_USER" to isCurrentUser,
                        "ARG_POST_TYPE" to postType.ordinal
                )
            }
        }

        /**
         * The three public factories differ only in the PostType they pass.
         */
        fun newPostInstance(user: Person, isCurrentUser: Boolean): ProfilePostsFragment {
            return createInstance(user, isCurrentUser, PostType.Post)
        }

        fun newCompletedInstance(user: Person, isCurrentUser: Boolean): ProfilePostsFragment {
            return createInstance(user, isCurrentUser, PostType.Completed)
        }

        fun newLikeInstance(user: Person, isCurrentUser: Boolean): ProfilePostsFragment {
            return createInstance(user, isCurrentUser, PostType.Like)
        }
    }
}
