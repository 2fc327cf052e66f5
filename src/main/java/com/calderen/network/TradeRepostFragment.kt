/*
 * Presents a full-screen dialog for reposting one trade item, showing its first image, title,
 * description and the current repost price, and letting the user edit the item or pay to repost
 * it. The item arrives as a serialized argument and is handed to TradeRepostViewModel, and every
 * screen update then flows from the view model's LiveData through the observers registered in
 * onViewCreated. A repost drives a result stream whose LOADING state opens a child progress dialog
 * and whose SUCCESS notifies the host's RepostListener and closes the fragment. Edits come back as
 * an activity result and replace the item in the view model.
 */
package com.calderen.network

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.calderen.R
import com.calderen.activity.EditPostActivity
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.Item
import com.calderen.core.repository.TradeRepostRepo
import com.calderen.core.util.graphics.RoundedCornersTransformation
import com.calderen.core.util.network.Status
import com.calderen.core.util.showToast
import com.calderen.databinding.FragmentRepostTradeBinding
import com.calderen.fragment.PostingProgressFragment

class TradeRepostFragment : AppCompatDialogFragment() {
    private var binding: FragmentRepostTradeBinding? = null
    /**
     * Scoped to this fragment and built by its Factory with the shared TradeRepostRepo instance.
     */
    private val viewModel: TradeRepostViewModel by viewModels { TradeRepostViewModel.Factory(TradeRepostRepo.getInstance()) }
    /**
     * Null when the host context doesn't implement RepostListener; a successful repost then only
     * closes the dialog.
     */
    private var listener: RepostListener? = null

    /**
     * Registered as a property initializer so the launcher exists before the fragment reaches
     * STARTED, as the Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result?.resultCode == Activity.RESULT_OK) {
            val data = result.data
            // The current item is changed in place and then set again, so the item observer
            // rebinds the image and text with the edited values.
            data?.let { intent ->
                viewModel.getItem().value?.apply {
                    // Only extras that are present overwrite a field; for example, a result
                    // carrying just item_title leaves images and description unchanged.
                    if (intent.hasExtra("item_images")) {
                        images = intent.getParcelableArrayListExtra("item_images")
                    }
                    if (intent.hasExtra("item_title")) {
                        name = intent.getStringExtra("item_title")
                    }
                    if (intent.hasExtra("item_desc")) {
                        description = intent.getStringExtra("item_desc")
                    }
                }?.let {
                    viewModel.setItem(it)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? RepostListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRepostTradeBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        readArguments()
        setupToolbar()
        setupClickListeners()
        observeRepostState()
        observeItem()
        observeRepostResult()
    }

    override fun onResume() {
        super.onResume()

        // Setting the trigger makes the view model request the price again, so coming back from
        // the edit screen or from the background shows a fresh price.
        viewModel.refreshPrice()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The fragment can outlive its view, so the binding is dropped here to avoid keeping the
        // destroyed view alive.
        binding = null
    }

    /**
     * If ARG_ITEM is absent or isn't an Item, no item is set and the views stay unbound;
     * requireArguments throws when there is no arguments bundle at all, so create the fragment
     * through newInstance.
     */
    private fun readArguments() {
        (requireArguments().getSerializable(ARG_ITEM) as? Item)?.let {
            viewModel.setItem(it)
        }
    }

    private fun setupToolbar() {
        getBinding().tbRepostTrade.setNavigationOnClickListener { dismiss() }
    }

    private fun setupClickListeners() {
        getBinding().apply {
            btnRepostTradeRepost.setOnClickListener {
                // The analytics event is sent on every tap, before the repost's outcome is known.
                Stats.onTradeRepostConfirm()
                viewModel.repost()
            }
            btnRepostTradeEdit.setOnClickListener {
                // Passes the item currently held by the view model, so earlier edits carry over
                // into a second edit.
                val intent = EditPostActivity.createIntent(requireContext(), viewModel.getItem().value)
                resultLauncher.launch(intent, EditPostActivity.makeSlideInTransition(requireContext()))
            }
        }

    }

    private fun observeRepostState() {
        // The price fills both the price label and the repost button's label, and "?" is shown
        // when it has no value.
        viewModel.getPriceDisplay().observe(viewLifecycleOwner) { price ->
            getBinding().tvRepostTradePrice.text = getString(R.string.txt_repost_trade_price, price?.toString() ?: "?")
            getBinding().btnRepostTradeRepost.text = getString(R.string.txt_repost_trade_repost, price?.toString() ?: "?")
        }
        // A null state or a null status is skipped.
        viewModel.getNetworkState().observe(viewLifecycleOwner) { networkState ->
            networkState?.status?.let {
                when (it) {
                    // Only ERROR and API_ERROR show their message. Other states are ignored.
                    Status.ERROR -> networkState.message?.let { message -> showToast(message, Toast.LENGTH_SHORT) }
                    Status.API_ERROR -> networkState.message?.let { message -> showToast(message, Toast.LENGTH_SHORT) }
                    else -> { }
                }
            }
        }
    }

    private fun observeItem() {
        // Fires with the argument item and again after each edit result, rebinding image and text
        // every time; a null item leaves the views as they are.
        viewModel.getItem().observe(viewLifecycleOwner) { item ->
            item?.let {
                loadItemImage(it)
                bindItemText(it)
            }
        }
    }

    private fun observeRepostResult() {
        // Maps the repost resource onto the progress dialog: only LOADING opens it, and every
        // other outcome, including a null result or status, closes it.
        viewModel.getRepostResult().observe(viewLifecycleOwner) { result ->
            result?.status?.let {
                when (it) {
                    // The host is told of success before this fragment dismisses itself.
                    Status.SUCCESS -> {
                        listener?.onRepostComplete()
                        dismissChildDialog()
                        dismiss()
                    }
                    Status.ERROR -> {
                        dismissChildDialog()
                        result.message?.let { message -> showToast(message, Toast.LENGTH_SHORT) }
                    }
                    Status.API_ERROR -> {
                        dismissChildDialog()
                        result.message?.let { message -> showToast(message, Toast.LENGTH_SHORT) }
                    }
                    // Repeated LOADING emissions don't stack dialogs, because showConfirmDialog
                    // returns early when one is already attached.
                    Status.LOADING -> showConfirmDialog()
                    else -> dismissChildDialog()
                }
            } ?: run {
                dismissChildDialog()
            }
        }
    }

    /**
     * Center-crops the image and rounds its corners to the post_grid_radius dimension, shows the
     * placeholder while loading and on failure, and keeps the fetched source data in the disk
     * cache.
     */
    private fun createImageOptions(): RequestOptions = RequestOptions()
        .transform(
            CenterCrop(),
            RoundedCornersTransformation(
                resources.getDimensionPixelSize(R.dimen.post_grid_radius)
            )
        )
        .placeholder(R.drawable.post_grid_placeholder)
        .error(R.drawable.post_grid_placeholder)
        .diskCacheStrategy(DiskCacheStrategy.DATA)

    private fun loadItemImage(item: Item) {
        // Only the first image is shown; with no images the placeholder drawable is loaded
        // instead.
        val imageMedia = item.images.firstOrNull()
        val requestManager = Glide.with(requireContext())
        val options = createImageOptions()

        imageMedia?.let {
            // The signature adds the media id to Glide's cache key, so media with different ids
            // never share a cached image.
            requestManager
                .load(it)
                .apply(options.clone().signature(ObjectKey(it.id)))
                .into(getBinding().ivRepostTradeItemImage)
        } ?: run {
            requestManager
                .load(R.drawable.post_grid_placeholder)
                .into(getBinding().ivRepostTradeItemImage)
        }
    }

    private fun bindItemText(item: Item) {
        getBinding().tvRepostTradeItemTitle.text = item.name
        getBinding().tvRepostTradeItemDescription.text = item.description
    }

    private fun getBinding() = binding!!

    private fun dismissChildDialog() {
        // Does nothing when no progress dialog with that tag is attached.
        childFragmentManager.findFragmentByTag(PostingProgressFragment.getTag())
            ?.let { it as? DialogFragment }
            ?.dismiss()
    }

    private fun showConfirmDialog() {
        // Guards against a second progress dialog while one is already attached under the same
        // tag.
        if (childFragmentManager.findFragmentByTag(PostingProgressFragment.getTag()) != null) return
        PostingProgressFragment.newInstance()
            .show(
                childFragmentManager,
                PostingProgressFragment.getTag()
            )
    }

    companion object {
        private val TAG = TradeRepostFragment::class.java.simpleName
        fun getTag() = TAG

        private const val ARG_ITEM = "ARG_ITEM"

        /**
         * The item is stored in the arguments bundle as a Serializable, matching the
         * getSerializable read in readArguments, so it survives the fragment being recreated.
         */
        fun newInstance(item: Item) = TradeRepostFragment().apply {
            arguments = bundleOf(
                ARG_ITEM to item,
            )
        }
    }

    /**
     * Applies the animated full-screen dialog style to this dialog fragment.
     */
    override fun getTheme(): Int {
        return R.style.AppTheme_FullScreenDialogStyle_Animated
    }
}
