/*
 * Runs the topic-composing screen: it inflates a data-bound layout, restores the community id, and
 * wires the toolbar, the title field and the image buttons. A picked image goes through
 * onTileReady, which shows a preview and starts the upload; onUploadResult then hides the loading
 * view and shows the error view on failure. Link previews start in detectUrl, which asks presenter
 * to load content, and observeContent turns each presenter.content value into a shown or reset
 * preview card. Attached content and an image exclude each other: showing content disables
 * add-image, and a ready image clears visible content. observeContent is not invoked here, so the
 * card only reacts once a subclass calls it.
 */
package com.calderen.fragment.topic

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.work.Data
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.calderen.R
import com.calderen.community.topic.viewmodel.TopicContentViewModel
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.communities.TopicValidator
import com.calderen.core.api.communities.model.Content
import com.calderen.core.util.PatternUtils
import com.calderen.databinding.ProfileBaseBinding
import com.calderen.fragment.community.ImagePickerFragment
import com.calderen.util.graphics.GlideApp
import com.calderen.view.PieCounterView
import java.util.Locale

abstract class BaseCreateTopicFragment : ImagePickerFragment() {

    /**
     * Only onCreateView assigns this. It reads saved state first, then the fragment arguments, and
     * falls back to 0.
     */
    protected var communityId: Int = 0
        private set
    /**
     * Holds the last URL sent to loadContentFromUrl, so detectUrl can skip repeats. resetContent
     * sets it back to null.
     */
    protected var matchedUrl: String? = null
    /**
     * Holds the id of the content currently shown, or null when the card is hidden.
     */
    protected var contentId: String? = null
    protected lateinit var binding: ProfileBaseBinding
    protected abstract val presenter: TopicContentViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_create_topic, container, false)
        binding.author = AuthUserRepo.getInstance().getCurrentUser(requireActivity())
        // Saved state takes priority so the id survives recreation. A non-null bundle without the
        // key returns 0 from getInt instead of falling through to the arguments.
        communityId = savedInstanceState?.getInt("community_id")
                      ?: arguments?.getInt("community_id") ?: 0

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity).setSupportActionBar(view.findViewById<Toolbar>(R.id.toolbar))
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        view.findViewById<PieCounterView>(R.id.counter_view).setMaxCount(TopicValidator.MAX_TITLE_LENGTH)
        view.findViewById<EditText>(R.id.edt_topic_name).setRawInputType(
                InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                        InputType.TYPE_TEXT_FLAG_AUTO_CORRECT)
        view.findViewById<EditText>(R.id.edt_topic_name).requestFocus()
        toggleKeyboard()
        view.findViewById<ImageView>(R.id.btn_add_image).setOnClickListener {
            requestStoragePermissions()
        }
        view.findViewById<ImageView>(R.id.btn_remove_image).setOnClickListener {
            clearImage()
        }
        view.findViewById<Button>(R.id.retry_upload).setOnClickListener {
            // The remove button stays hidden while the retry runs.
            requireView().findViewById<ImageView>(R.id.btn_remove_image).visibility = View.GONE
            viewModel.retryUpload()
        }
        val imageView = view.findViewById<ImageView>(R.id.img_article)
        val params = imageView.layoutParams as ConstraintLayout.LayoutParams
        // Fixes the preview's shape from its width; for example, a width of 380 px gives a height
        // of 200 px.
        params.dimensionRatio = "1.9:1"
        imageView.layoutParams = params
        view.findViewById<ImageView>(R.id.clear_module).setOnClickListener {
            presenter.clearContent()
        }
    }

    protected open fun observeContent() {
        with(presenter.content) {
            // A null value means the content was cleared, so the card and URL state are reset; any
            // other value fills the card.
            observe(viewLifecycleOwner, Observer { content ->
                if (content == null) {
                    resetContent()
                } else {
                    showContent(content)
                }
            })
        }
    }

    /**
     * Add-image is disabled so content and an uploaded image are not attached together. The
     * pending Glide request on img_article is cleared before binding supplies the new image.
     */
    protected fun showContent(content: Content) {
        requireView().let {
            it.findViewById<ImageView>(R.id.btn_add_image).isEnabled = false
            it.findViewById<View>(R.id.content_topic).visibility = View.VISIBLE
            Glide.with(this).clear(it.findViewById<ImageView>(R.id.img_article))
        }
        contentId = content.id
        binding.name = content.title
        binding.description = content.description
        binding.image = content.image
    }

    /**
     * matchedUrl is cleared as well, so typing the same URL again loads it again.
     */
    private fun resetContent() {
        Glide.with(this).clear(requireView().findViewById<ImageView>(R.id.img_article))
        requireView().findViewById<View>(R.id.content_topic).visibility = View.GONE
        contentId = null
        matchedUrl = null
        requireView().findViewById<ImageView>(R.id.btn_add_image).isEnabled = true
        onTopicCleared()
    }

    protected open fun onTopicCleared() {}

    protected fun detectUrl(text: String) {
        // Matching runs on the text lowercased with the default locale; the matched span is
        // then taken from the original text so the URL passed to loadContentFromUrl keeps its case.
        val lowerCaseInput = text.lowercase(Locale.getDefault())
        // Matching uses lowercased text, but the URL is cut from the original text to keep its
        // case. For example, "see Site.COM/A" matches "site.com/a" at index 4, giving
        // "Site.COM/A". If lowercasing changed the length, the indices would not line up, so the
        // lowercased match is used instead.
        PatternUtils.getMatchedUrl(lowerCaseInput)?.let { match ->
            val start = lowerCaseInput.indexOf(match)
            val url = if (start >= 0 && lowerCaseInput.length == text.length) {
                text.substring(start, start + match.length)
            } else {
                match
            }
            // Repeated calls while the same URL is present do not trigger another load.
            if (url != matchedUrl) {
                matchedUrl = url
                presenter.loadContentFromUrl(url)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onCreateView reads back.
        outState.putInt("community_id", communityId)
    }

    /**
     * Forgets the upload id and the selected tile and hides the image, its remove button and any
     * upload error.
     */
    protected open fun clearImage() {
        Glide.with(this).clear(requireView().findViewById<ImageView>(R.id.img_topic))
        imageUploadId = null
        selectedTile = null
        requireView().findViewById<ImageView>(R.id.btn_remove_image).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.img_topic).visibility = View.GONE
        requireView().findViewById<View>(R.id.error_view).visibility = View.GONE
    }

    override fun onTileReady(optimize: Boolean) {
        // A visible content card is dismissed through the same click handler as the clear button,
        // which calls presenter.clearContent.
        if (requireView().findViewById<View>(R.id.content_topic).visibility == View.VISIBLE) {
            requireView().findViewById<ImageView>(R.id.clear_module).performClick()
        }
        val image = requireView().findViewById<ImageView>(R.id.img_topic)
        image.visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.btn_remove_image).visibility = View.VISIBLE
        GlideApp.with(this)
            .load(selectedTile!!.imageUri)
            .roundImage(gridPadding)
            .apply(RequestOptions()
                .placeholder(R.color.grey_light)
                .diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(image)
        // The upload starts only after the preview is bound.
        uploadSelectedImage(optimize)
    }

    override fun onUploadResult(isSuccess: Boolean, outputData: Data) {
        super.onUploadResult(isSuccess, outputData)
        // The loading view is hidden whatever the outcome; the error view appears only when
        // isSuccess is false.
        requireView().findViewById<FrameLayout>(R.id.loading_view).visibility = View.GONE
        if (!isSuccess) requireView().findViewById<View>(R.id.error_view).visibility = View.VISIBLE
    }

    override fun onUploadFailed() {
        requireView().findViewById<FrameLayout>(R.id.loading_view).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_publish).isEnabled = false
    }
}
