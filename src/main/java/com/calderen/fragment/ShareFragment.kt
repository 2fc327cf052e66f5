/*
 * Presents a list of suggested people and sends a shared item, or a plain text, to whichever
 * person is tapped, then closes. Once the view exists it reads its arguments, hands the item or
 * text to ShareViewModel, and builds the list with a click callback that calls shareWithUser. It
 * reacts to shareState by toasting and going back on success or by showing the error. Suggestions
 * are fetched again every time the view is created, after both observers are attached.
 */
package com.calderen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calderen.R
import com.calderen.adapter.PagedPersonAdapter
import com.calderen.core.api.main.model.Item
import com.calderen.core.repository.SearchRepo
import com.calderen.core.repository.UserRepo
import com.calderen.core.util.network.Status
import com.calderen.viewmodel.ShareViewModel

/**
 * Shares a post or a text to a chat: the user picks one of the suggested people and the item (or,
 * without one, the text) is sent to them.
 */
class ShareFragment : BaseFragment() {

    /**
     * The viewModels delegate builds this lazily on first use in onViewCreated, when
     * requireActivity() is valid; the factory runs only when no ShareViewModel is kept for this
     * fragment yet.
     */
    private val viewModel: ShareViewModel by viewModels {
        ShareViewModel.ShareViewModelFactory(
            UserRepo.getInstance(requireActivity()), SearchRepo.getInstance(requireActivity())
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // newInstance puts exactly one of the two keys, so the item branch wins when present; a
        // missing text becomes an empty string, while an item key holding null throws at the !!.
        if (args.containsKey(ARG_ITEM)) viewModel.setSelectedItem(args.getParcelable(ARG_ITEM)!!)
        else viewModel.setMessageText(args.getString(ARG_TEXT).orEmpty())

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        val adapter = object : PagedPersonAdapter() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding: ViewDataBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context), R.layout.item_search_user, parent, false
                )
                // Each row passes its user to this lambda, so a tap starts the share with that
                // user's id.
                return PersonViewHolder(binding) { user -> viewModel.shareWithUser(user.id) }
            }
        }
        val list = view.findViewById<RecyclerView>(R.id.lst_users)
        list.layoutManager = LinearLayoutManager(requireActivity())
        list.adapter = adapter

        // Both observers go through viewLifecycleOwner, so they are dropped with the view and not
        // doubled when it is recreated.
        viewModel.suggestedUsersList.observe(viewLifecycleOwner) { adapter.submitPagedList(it) }
        viewModel.shareState.observe(viewLifecycleOwner) { state ->
            when (state.status) {
                // Success closes the screen the same way as the toolbar arrow; API errors show the
                // server's message and other errors a general one, while any other status, such as
                // loading, does nothing.
                Status.SUCCESS -> {
                    Toast.makeText(requireActivity(), R.string.txt_share_sent, Toast.LENGTH_SHORT).show()
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
                Status.API_ERROR -> Toast.makeText(requireActivity(), state.message, Toast.LENGTH_SHORT).show()
                Status.ERROR -> Toast.makeText(requireActivity(), R.string.error_api_general, Toast.LENGTH_SHORT).show()
                else -> {}
            }
        }
        viewModel.refreshSuggestedUsers()
    }

    companion object {
        private const val ARG_ITEM = "item"
        private const val ARG_TEXT = "text"

        fun newInstance(item: Item): ShareFragment {
            return ShareFragment().apply { arguments = bundleOf(ARG_ITEM to item) }
        }

        fun newInstance(text: String): ShareFragment {
            return ShareFragment().apply { arguments = bundleOf(ARG_TEXT to text) }
        }
    }
}
