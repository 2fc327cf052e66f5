/*
 * Lets a user edit an existing community's title, description and banner image, keyed by a
 * community id taken from arguments or saved state. Text watchers push each edit into
 * EditCommunityViewModel, and its validity, title-availability and save-result LiveData set the
 * field errors and decide whether the save action is enabled. Image selection and upload run
 * through ImagePickerFragment hooks, which toggle a loading view and hand the uploaded id to the
 * view model. Saving calls submit, a successful result navigates back, and analytics events mark
 * the start of the edit and, unless it succeeded, its cancellation.
 */
package com.calderen.fragment.community

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.work.Data
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.calderen.R
import com.calderen.community.viewmodel.EditCommunityViewModel
import com.calderen.core.api.communities.CommunityValidator
import com.calderen.core.analytics.StatAction
import com.calderen.core.analytics.events.community.CommunityEditEvent
import com.calderen.core.repository.communities.CommunityRepo
import com.calderen.core.util.network.Status
import com.calderen.util.DisplayUtils
import com.calderen.util.ErrorHandler
import com.calderen.util.graphics.GlideApp
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class EditCommunityFragment : ImagePickerFragment() {

    // The factory runs on first access, not at declaration, and reads communityId then, so
    // communityId must be assigned before editViewModel is first touched.
    private val editViewModel: EditCommunityViewModel by viewModels {
        EditCommunityViewModel.Factory(
                CommunityRepo.getInstance(requireActivity()), communityId
        )
    }

    /**
     * Set in onCreate and again in onCreateView from saved state or arguments; it stays 0 until
     * then, and getInt also returns 0 when the key is absent.
     */
    private var communityId: Int = 0
    /**
     * Null until onCreateOptionsMenu runs; while it is null, updateSaveMenuItem does nothing.
     */
    private var saveMenuItem: MenuItem? = null
    /**
     * Title validity as the save button sees it: copied from isTitleValid, and forced false when
     * the availability check reports the title taken, so that result can override validation.
     */
    private var titleValid = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Saved state wins over arguments, so after recreation the id comes from
        // onSaveInstanceState, which writes it under the same key.
        communityId = (savedInstanceState ?: requireArguments()).getInt(ARG_COMMUNITY_ID)
        trackEvent(CommunityEditEvent(communityId, StatAction.START))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save_community_info) {
            // Only starts the save; the outcome arrives later through the editResult observer.
            editViewModel.submit()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.edit_community, menu)
        // Kept so updateSaveMenuItem can later enable, disable and tint the save action.
        this.saveMenuItem = menu.findItem(R.id.action_save_community_info)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(ARG_COMMUNITY_ID, communityId)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val bundle = savedInstanceState ?: requireArguments()
        // Must stay before the first use of editViewModel below, because the factory reads this
        // field.
        communityId = bundle.getInt(ARG_COMMUNITY_ID)

        // All observers are tied to viewLifecycleOwner, so their callbacks run only while the view
        // exists. Those callbacks read views through the findViewById extensions at the end of the
        // file.
        editViewModel.community.observe(viewLifecycleOwner, Observer { community ->
            community ?: return@Observer

            edt_community_name.setText(community.title)
            edt_community_description.setText(community.description)

            Glide.with(this)
                    .load(community.bannerImage)
                    .apply(RequestOptions().centerCrop().placeholder(R.color.grey_light))
                    .into(bannerImage)
        })

        // The "too short" message appears only while the text is at or under counterMaxLength, so
        // an invalid title over the limit gets no message here. Either way, the save state is
        // recomputed.
        editViewModel.isTitleValid.observe(viewLifecycleOwner, Observer { valid ->
            lyt_community_name_input.error = if (!valid &&
                    edt_community_name.text!!.length <= lyt_community_name_input.counterMaxLength) {
                "Title is too short"
            } else {
                null
            }

            // Stored in the field rather than read from LiveData so that the availability observer
            // can force it false.
            this.titleValid = valid
            updateSaveMenuItem()
        })

        // updateSaveMenuItem reads description validity straight from isDescriptionValid.value, so
        // this observer only sets the error text and triggers a recompute.
        editViewModel.isDescriptionValid.observe(viewLifecycleOwner, Observer { valid ->
            lyt_community_description_input.error = if (!valid &&
                    edt_community_description.text!!.length <= lyt_community_description_input.counterMaxLength) {
                "Description is too short"
            } else {
                null
            }

            updateSaveMenuItem()
        })

        // Image validity is not part of the enable rule; its changes only trigger a recompute.
        editViewModel.isImageValid.observe(viewLifecycleOwner, Observer { _ ->
            updateSaveMenuItem()
        })

        editViewModel.editResult.observe(viewLifecycleOwner, Observer { result ->
            result ?: return@Observer

            // Only ERROR, API_ERROR and SUCCESS act here; any other status leaves the screen as it
            // is.
            when {
                result.status == Status.ERROR -> {
                    Toast.makeText(requireContext(), R.string.error_api_general, Toast.LENGTH_SHORT)
                            .show()
                }
                result.status == Status.API_ERROR -> {
                    ErrorHandler.handleWithLogging(requireContext(), result.message, javaClass.simpleName)
                }
                result.status == Status.SUCCESS -> {
                    // Leaving through back press ends the edit, and onDetach then sees SUCCESS and
                    // skips the cancel event.
                    activity?.onBackPressed()
                }
            }
        })

        editViewModel.titleAvailable.observe(viewLifecycleOwner, Observer { availabilityResult ->
            availabilityResult ?: return@Observer
            when {
                availabilityResult.status == Status.SUCCESS -> {
                    when {
                        // A taken title sets the error and forces titleValid false, which keeps
                        // save disabled until isTitleValid emits again.
                        availabilityResult.data == false -> {
                            lyt_community_name_input.error = "Title is in use"
                            if (titleValid) {
                                this.titleValid = false
                            }
                            updateSaveMenuItem()
                        }
                        // An available title clears the error but leaves titleValid as it is; the
                        // field becomes true again only when isTitleValid emits true.
                        availabilityResult.data == true -> {
                            lyt_community_name_input.error = null
                            updateSaveMenuItem()
                        }
                    }
                }
                // While the check runs, any earlier error on the name field is cleared, including
                // a "too short" message.
                availabilityResult.status == Status.LOADING -> {
                    lyt_community_name_input.error = null
                }
                availabilityResult.status == Status.API_ERROR -> {
                    ErrorHandler.handleWithLogging(
                            requireContext(),
                            availabilityResult.message,
                            javaClass.simpleName
                    )
                }
                else -> {
                    // Any other status, including ERROR, shows the generic API error toast.
                    Toast.makeText(
                            requireContext(),
                            R.string.error_api_general,
                            Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })

        return inflater.inflate(R.layout.fragment_edit_community, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The host must be an AppCompatActivity, since the casts below throw otherwise; its action
        // bar becomes this fragment's toolbar, with the up arrow shown.
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        setupNameField()
        setupDescriptionField()
        // Adding an image starts with the storage permission request inherited from
        // ImagePickerFragment.
        fabAddImage.setOnClickListener {
            requestStoragePermissions()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // A null or non-SUCCESS result counts as a cancel, so backing out without saving, or after
        // a failed save, records CANCEL.
        if (editViewModel.editResult.value?.status != Status.SUCCESS) {
            trackEvent(CommunityEditEvent(communityId, StatAction.CANCEL))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onUploadResult(shouldUpload: Boolean, outputData: Data) {
        super.onUploadResult(shouldUpload, outputData)
        // Hiding the loading view is what allows updateSaveMenuItem to enable save again.
        loading_view.visibility = View.GONE
        updateSaveMenuItem()

        if (shouldUpload) {
            // Only when shouldUpload is true does imageUploadId reach the view model; otherwise no
            // image is set here.
            editViewModel.setImage(imageUploadId)
        }
    }

    override fun onUploadFailed() {
        // Showing the loading view keeps save disabled, because updateSaveMenuItem requires the
        // view to be hidden, until a later onUploadResult hides it.
        loading_view.visibility = View.VISIBLE
        saveMenuItem?.isEnabled = false
    }

    private fun setupNameField() {
        edt_community_name.setRawInputType(
                InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_FLAG_CAP_WORDS or
                        InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
        )

        // The title observer in onCreateView also uses this limit to decide whether to show the
        // "too short" message.
        lyt_community_name_input.counterMaxLength = CommunityValidator.MAX_TITLE_LENGTH

        edt_community_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                editViewModel.setTitle(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun setupDescriptionField() {
        lyt_community_description_input.counterMaxLength = CommunityValidator.MAX_DESC_LENGTH

        edt_community_description.setRawInputType(
                InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                        InputType.TYPE_TEXT_FLAG_AUTO_CORRECT or
                        InputType.TYPE_TEXT_FLAG_MULTI_LINE
        )

        edt_community_description.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                editViewModel.setDescription(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Let a long description scroll inside its field instead of the parent
        edt_community_description.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                // An unfocused field leaves touches to the parent, so the page scrolls normally.
                if (!edt_community_description.hasFocus()) {
                    return false
                }

                // A field with fewer than five lines also leaves the parent in control.
                if (edt_community_description.lineCount < 5) {
                    return false
                }

                // Stops the parent from taking the gesture, so the field can scroll its own text.
                view.parent.requestDisallowInterceptTouchEvent(true)

                // Lifting the finger gives control back to the parent for the next gesture.
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                }

                // Returning false lets the field still handle every touch itself, so cursor
                // placement and text scrolling keep working.
                return false
            }
        })
    }

    /**
     * Save is enabled only when titleValid is true, isDescriptionValid.value is true and the
     * loading view is not visible. For example, a valid title and a valid description with loading
     * gone enable it, while a visible loading view disables it regardless of the fields.
     */
    private fun updateSaveMenuItem() {
        this.saveMenuItem?.let {
            val shouldEnable = titleValid &&
                    editViewModel.isDescriptionValid.value == true &&
                    (loading_view.visibility != View.VISIBLE)

            // The item is updated only when its state changes, so the icon is not cleared or
            // re-tinted on every emission.
            if (it.isEnabled != shouldEnable) {
                it.isEnabled = shouldEnable

                when {
                    shouldEnable -> it.icon.clearColorFilter()
                    else -> DisplayUtils.tintIcon(requireActivity(), it.icon, R.color.grey_dim)
                }
            }
        }
    }

    override fun onTileReady(shouldUpload: Boolean) {
        // Shows the picked image in the banner right away, before any upload, then passes
        // shouldUpload on to the upload step.
        GlideApp.with(this)
                .load(selectedTile!!.imageUri)
                .centerCrop()
                .apply(RequestOptions().placeholder(R.color.grey_light).diskCacheStrategy(
                        DiskCacheStrategy.ALL))
                .into(bannerImage)

        uploadSelectedImage(shouldUpload)
    }

    companion object {
        /**
         * Arguments and saved state share this key, so onCreate and onCreateView can read from
         * either bundle.
         */
        const val ARG_COMMUNITY_ID = "community_id"

        fun newInstance(communityId: Int): EditCommunityFragment {
            val args = bundleOf(
                    ARG_COMMUNITY_ID to communityId
            )
            return EditCommunityFragment().apply {
                arguments = args
            }
        }
    }

}

/**
 * Each of these accessors calls findViewById on requireView() on every read, without caching, so
 * each read throws IllegalStateException when no view exists.
 */
private val EditCommunityFragment.toolbar get() = requireView().findViewById<Toolbar>(R.id.toolbar)
private val EditCommunityFragment.bannerImage get() = requireView().findViewById<ImageView>(R.id.bannerImage)
private val EditCommunityFragment.fabAddImage get() = requireView().findViewById<FloatingActionButton>(R.id.fabAddImage)
private val EditCommunityFragment.loading_view get() = requireView().findViewById<View>(R.id.loading_view)
private val EditCommunityFragment.edt_community_name get() = requireView().findViewById<TextInputEditText>(R.id.edt_community_name)
private val EditCommunityFragment.edt_community_description get() = requireView().findViewById<TextInputEditText>(R.id.edt_community_description)
private val EditCommunityFragment.lyt_community_name_input get() = requireView().findViewById<TextInputLayout>(R.id.lyt_community_name_input)
private val EditCommunityFragment.lyt_community_description_input get() = requireView().findViewById<TextInputLayout>(R.id.lyt_community_description_input)
