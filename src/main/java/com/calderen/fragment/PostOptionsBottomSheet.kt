/*
 * Shows a bottom sheet of options for one Item, which is data-bound into the layout. The item
 * comes from the arguments on first creation and from saved state after recreation, and
 * onSaveInstanceState writes it back under the same key. Tapping the title notifies a host that
 * implements PostOptionsListener, and tapping the subtitle opens the report screen; both then
 * dismiss the sheet. While the sheet is open, an asynchronous follow check may update the item's
 * subscribed flag.
 */
package com.calderen.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import com.calderen.R
import com.calderen.activity.ReportActivity
import com.calderen.core.api.main.model.Item
import com.calderen.core.api.main.response.SubscribeResponse
import com.calderen.databinding.ItemBaseBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostOptionsBottomSheet : CachedBottomSheetFragment() {

    interface PostOptionsListener {
        fun onOptionSelected()
    }

    private lateinit var item: Item
    private var listener: PostOptionsListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PostOptionsListener) listener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: ItemBaseBinding
        // Saved state is preferred, so a recreated sheet keeps the item as last saved, including
        // any subscribed flag set below; !! throws if the key is missing.
        item = if (savedInstanceState == null) requireArguments().getParcelable("item")!! else savedInstanceState.getParcelable("item")!!
        binding = DataBindingUtil.inflate<ItemBaseBinding>(inflater, R.layout.bottom_sheet_post_options, container, false)
        binding.item = item
        binding.txtTitle.setOnClickListener {
            listener?.onOptionSelected()
            dismiss()
        }
        binding.txtSubtitle.setOnClickListener {
            ReportActivity.reportPost(requireActivity(), item)
            dismiss()
        }
        // Runs asynchronously; only a non-null, successful body changes the item, and failures are
        // ignored, leaving the flag as it was.
        item.checkForFollow().enqueue(object : Callback<SubscribeResponse> {
            override fun onResponse(call: Call<SubscribeResponse>, response: Response<SubscribeResponse>) {
                response.body()?.let { body ->
                    if (body.isSuccess()) {
                        item.setSubscribed(body.isSubscribed)
                    }
                }
            }

            override fun onFailure(call: Call<SubscribeResponse>, t: Throwable) {}
        })
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Saves the current item, so a subscribed flag set by the follow check carries over to a
     * recreated sheet.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("item", item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(item: Item): PostOptionsBottomSheet {
            return PostOptionsBottomSheet().apply {
                arguments = bundleOf("item" to item)
            }
        }
    }
}
