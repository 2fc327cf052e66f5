/*
 * Shows an ISO list in one of three modes, read from ARG_VIEW_TYPE in onCreate, and lets the user
 * edit it in modes 0 and 1. An activity-scoped view model exposes LiveData lists and states. These
 * are observed from onViewCreated and pushed into the epoxy controller, the suggestion chips and
 * the toasts. User actions arrive through the implemented callback interfaces and are forwarded
 * back to the view model, including a drag flow in which a touched position is recorded first and
 * a drag-handle press then starts the drag. Two global layout listeners set up the banner ad once
 * in mode 2 and track whether the soft keyboard is open, which in mode 1 extends or shrinks the
 * posting FAB.
 */
package com.calderen.feature.userisolist

import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calderen.R
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.iso.ISOItem
import com.calderen.core.repository.ISORepo
import com.calderen.core.util.showToast
import com.calderen.core.util.network.Status
import com.calderen.databinding.FragmentEditIsoListBinding
import com.calderen.isopost.IsoPostFragment
import com.calderen.isopost.PostingSuccessDialog
import com.calderen.fragment.BaseFragment
import com.calderen.view.models.IsoItemModel2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.chip.Chip

/** UserISOListFragment operates in 3 modes defined by viewType.
 *  0 - My ISO List - View/edit the user's own ISO list.
 *  1 - My ISO List - View/edit the user's ISO list within the context of posting a new post.
 *  2 - A user's ISO list, loaded by user id.
 */
class UserISOListFragment : BaseFragment(), EditISOListCallback, PositionTouchListener.TouchPositionCallback,
  IsoItemTouchCallback.ItemListener, IsoItemActionsFragment.ActionListener, EditIsoItemDialogFragment.OnIsoItemEditedListener,
  IsoPostFragment.PostingListener, IsoPostFragment.DismissListener {
  /**
   * Obtained from the activity's ViewModelProvider in onCreate, so it outlives this fragment's
   * view and is available before any view setup runs.
   */
  private lateinit var userISOListViewModel: UserISOListViewModel
  private lateinit var userISOListEpoxyController: UserISOListEpoxyController
  /**
   * Assigned in setupItemTouchHelper; while it is null, onDragHandleDown starts no drag.
   */
  private var itemTouchHelper: ItemTouchHelper? = null
  /**
   * Non-null only between onCreateView and onDestroyView; every access goes through ?. so
   * callbacks arriving after the view is gone do nothing.
   */
  private var binding: FragmentEditIsoListBinding? = null
  /**
   * Reset to false for each new view in onViewCreated so that adLayoutListener sets up the banner
   * only on the first layout pass of that view.
   */
  private var isAdInitialized = false
  /**
   * Created only in mode 2; in other modes it stays null and the pause, resume and destroy calls
   * are skipped.
   */
  private var adView: AdView? = null
  /**
   * Written only by keyboardLayoutListener, and only when the state flips, so observers see
   * open/close transitions rather than every layout pass.
   */
  private val keyboardOpenLiveData = MutableLiveData(false)

  private fun setupRecyclerView() {
    val linearLayoutManager = LinearLayoutManager(requireContext())
    // Fills the list from the bottom, so a list shorter than the screen sits against the bottom
    // edge.
    linearLayoutManager.stackFromEnd = true
    binding?.isoList?.layoutManager = linearLayoutManager
    binding?.isoList?.setControllerAndBuildModels(userISOListEpoxyController)
    // Records the row under each touch through onPositionTouched, which onDragHandleDown later
    // reads.
    binding?.isoList?.addOnItemTouchListener(PositionTouchListener(this))
    binding?.isoList?.addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL).apply {
      // If the drawable does not resolve, the decoration keeps its default divider.
      ContextCompat.getDrawable(requireContext(), R.drawable.list_divider_full_bleed_light)?.let {
        this.setDrawable(it)
      }
    })
    setupItemTouchHelper(binding?.isoList) // internally uses userISOListEpoxyController
  }

  override fun onDestroyView() {
    adView?.destroy()
    super.onDestroyView()
    // The listeners are removed while binding is still set, because the observers are only
    // reachable through binding; after the next line they could no longer be detached.
    binding?.adContainer?.viewTreeObserver?.removeOnGlobalLayoutListener(adLayoutListener)
    binding?.contentLayout?.rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardLayoutListener)
    binding = null
  }

  /**
   * Runs on every layout of adContainer; the flag limits setup to the first pass, when the
   * container has a measured width for createAdSize.
   */
  private val adLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
      if (!isAdInitialized) {
        isAdInitialized = true
        setupAdBanner()
      }
    }
  }

  private val keyboardLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
      val r = Rect()
      binding?.contentLayout?.rootView?.getWindowVisibleDisplayFrame(r)
      // If the view is already gone, the measurement is skipped.
      val screenHeight = binding?.contentLayout?.rootView?.height ?: return

      // r.bottom is the position above soft keypad or device button.
      // If keypad is shown, the r.bottom is smaller than that before.
      val keypadHeight = screenHeight - r.bottom
      // Example: screenHeight 2000 with the keyboard up gives r.bottom 1200, so keypadHeight 800
      // exceeds the 300 threshold and counts as open; a navigation bar alone gives r.bottom 1880,
      // so 120 counts as closed.
      if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
        // keyboard is opened
        if (keyboardOpenLiveData.value == false) {
          keyboardOpenLiveData.value = true
        }
      } else {
        // keyboard is closed
        if (keyboardOpenLiveData.value == true) {
          keyboardOpenLiveData.value = false
        }
      }
    }
  }

  override fun onPause() {
    adView?.pause()
    super.onPause()
    // Drops focus from the content so no field keeps focus while the fragment is paused.
    binding?.contentLayout?.clearFocus()
  }

  override fun onResume() {
    super.onResume()
    adView?.resume()
  }

  private fun setRepostGroupVisible(isVisible: Boolean) {
    binding?.popularIsoGroup?.isVisible = isVisible
  }

  private fun createChip(isoItem: ISOItem): Chip {
    return Chip(requireContext()).apply {
      text = isoItem.name
      // The id rides on the tag so the click handler can tell which suggestion to promote.
      tag = isoItem.id
      setChipBackgroundColorResource(android.R.color.black)
      setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
      setOnClickListener { userISOListViewModel.promoteSuggestion(it.tag as String) }
    }
  }

  /**
   * Computes the adaptive banner size from the container width in density-independent pixels; for
   * example, 1080 px at density 2.625 gives 411.
   */
  private fun createAdSize(): AdSize {
    val display = requireActivity().windowManager.defaultDisplay
    val outMetrics = DisplayMetrics()
    display.getMetrics(outMetrics)
    val density = outMetrics.density
    var adWidthPixels = binding?.adContainer?.width?.toFloat() ?: 0f
    // A container not yet measured reports 0, so the full screen width is used instead.
    if (adWidthPixels == 0f) {
      adWidthPixels =
        outMetrics
          .widthPixels
          .toFloat()
    }
    val adWidth = (adWidthPixels / density).toInt()
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireContext(), adWidth)
  }

  private fun setupAdBanner() {
    adView?.let { ad ->
      ad.adUnitId = getString(R.string.admob_sticky_banner_ad_unit)
      ad.adSize = createAdSize()
      // Bottom padding equal to the banner height keeps the last rows from sitting under the
      // banner.
      binding?.isoList?.setPaddingRelative(0, 0, 0, createAdSize().getHeightInPixels(requireContext()))
      val adRequest = AdRequest.Builder().build()
      ad.loadAd(adRequest)
    }
  }

  /**
   * Mode 0 loads no list here; modes 1 and 2 also watch networkState, where only error states with
   * a non-null message show a toast.
   */
  private fun loadUserIsoList() {
    when (viewType) {
      1 -> { // My ISOs w/ repost
        userISOListViewModel.loadOwnISOs()
      }
      2 -> { // ISOs of the user given by ARG_USER_ID
        // A missing user id is passed on as an empty string.
        val isoListUserId = requireArguments().getString("ARG_USER_ID", "")
        userISOListViewModel.loadUserISOs(isoListUserId)
      }
    }
    if ((viewType == 1) || (viewType == 2)) {
      userISOListViewModel.networkState.observe(viewLifecycleOwner, { networkState ->
        when (networkState.status) {
          Status.API_ERROR, Status.ERROR -> {
            networkState.message?.let { showToast(it, Toast.LENGTH_SHORT) }
          }
          else -> {}
        }
      })
    }
  }

  private fun observeIsoLists() {
    // Head items fill the controller's top section and tail items fill the other section; each
    // emission replaces that section.
    userISOListViewModel.headItems.observe(viewLifecycleOwner, { list -> userISOListEpoxyController.setTopISOItems(list) })
    userISOListViewModel.tailItems.observe(viewLifecycleOwner, { list -> userISOListEpoxyController.setOtherISOItems(list) })
  }

  private fun observeRepostState() {
    // Used only in mode 1; the group stays in its layout state until both flags are true.
    userISOListViewModel.controlsState.observe(viewLifecycleOwner, { (hasAuthSession, hasMinimumISOs) ->
      if (hasAuthSession && hasMinimumISOs) {
        setRepostGroupVisible(true)
      }
      // Observation ends once both hasAuthSession and hasMinimumISOs are true.
      if (hasAuthSession && hasMinimumISOs) { // Once we get a positive response, stop observing.
        userISOListViewModel.controlsState.removeObservers(viewLifecycleOwner)
      }
    })
  }

  private fun observeEditFab() {
    if (viewType == 1) {
      // Mode 1 only: an open keyboard extends the FAB and a closed one shrinks it.
      keyboardOpenLiveData.observe(viewLifecycleOwner, { isKeyboardOpen ->
        if (isKeyboardOpen) {
          binding?.postIsoFab?.extend()
        } else {
          binding?.postIsoFab?.shrink()
        }
      })
    }
  }

  private fun observePopularItems() {
    userISOListViewModel.suggestedItems.observe(viewLifecycleOwner, { list ->
      if (list != null) {
        binding?.popularIsoChips?.removeAllViews()
        list.forEachIndexed { i, item ->
          binding?.popularIsoChips?.addView(createChip(item), i)
        }
      }
    })
    // The title tracks the suggestion load; any error hides the whole popular group after the
    // toast.
    userISOListViewModel.status.observe(viewLifecycleOwner, { status: Status ->
      when (status) {
        Status.SUCCESS -> {
          binding?.popularIsoTitle?.text = resources.getString(R.string.txt_create_iso_list_popular_items_title)
        }
        Status.LOADING -> {
          binding?.popularIsoTitle?.text = resources.getString(R.string.txt_edit_iso_list_popular_iso_items_loading)
        }
        Status.API_ERROR, Status.ERROR -> {
          showToast(resources.getString(R.string.txt_edit_iso_list_popular_iso_items_load_error), Toast.LENGTH_SHORT)
          setRepostGroupVisible(false)
        }
      }
    })
  }

  /**
   * Mode 0 shows the suggestion group at once, mode 1 waits for controlsState, and mode 2 loads no
   * suggestions.
   */
  private fun loadInitialData() {
    when (viewType) {
      0 -> {
        userISOListViewModel.loadSuggestedISOs()
        setRepostGroupVisible(true)
      }
      1 -> {
        userISOListViewModel.loadSuggestedISOs()
        observeRepostState()
      }
    }
  }

  private fun setupRepostButton() {
    val isEditForPost = requireArguments().getBoolean("ARG_IS_EDIT_FOR_POST", false)
    // The FAB appears only in mode 1.
    binding?.postIsoFab?.isVisible = (viewType == 1)
    binding?.postIsoFab?.setOnClickListener {
      // Disabling the FAB prevents a second dialog from being opened by a quick double tap.
      binding?.postIsoFab?.isEnabled = false // re-enabled in onDismissed().
      if (isEditForPost) {
        // In edit-for-post mode the click navigates back instead of opening IsoPostFragment.
        requireActivity().onBackPressed()
      } else {
        Stats.onISORepostClick()
        val dialog = IsoPostFragment.newInstance()
        dialog.show(childFragmentManager, IsoPostFragment.getTag())
      }
    }
  }

  private fun setupActionBar() {
    // Only newInstanceForUser supplies a user name; without one, mode 2 gets an empty title.
    val isoListUsername = requireArguments().getString("ARG_USER_NAME")
    val title = when (viewType) {
      0, 1 -> getString(R.string.title_activity_my_iso_list)
      2 -> {
        if (isoListUsername != null) {
          getString(
            R.string.title_activity_iso_list,
            isoListUsername
          )
        } else {
          ""
        }
      }
      else -> ""
    }
    (requireActivity() as AppCompatActivity).supportActionBar?.title = title
  }

  private fun setupItemTouchHelper(view: RecyclerView?) {
    // The callback receives the controller whose models it moves and this fragment as its
    // listener.
    val itemTouchCallback = IsoItemTouchCallback(userISOListEpoxyController, this)
    itemTouchHelper = ItemTouchHelper(itemTouchCallback).apply {
      attachToRecyclerView(view)
    }
  }

  override fun onISOItemInfoClicked(isoItemId: String, name: String, description: String?) {
    // The keyboard is hidden before the actions sheet opens; if withNameAndDescription returns
    // null, no sheet is shown.
    hideKeyboard()
    userISOListViewModel.withNameAndDescription(isoItemId, name, description)?.let {
      IsoItemActionsFragment.newInstance(it).show(childFragmentManager, IsoItemActionsFragment.logTag)
    }
  }

  /**
   * -1 means no row touch has been recorded yet, so onDragHandleDown ignores the press.
   */
  private var touchedPosition = -1

  override fun onPositionTouched(position: Int) {
    touchedPosition = position
  }

  override fun onDragHandleDown() {
    if (touchedPosition < 0) {
      return
    }
    // Maps the last touched position to its model, then the model to its currently bound view
    // holder; if that holder is not bound, no drag starts.
    val holder = userISOListEpoxyController.adapter.getModelAtPosition(touchedPosition)
    // Only IsoItemModel2 rows can be dragged. Touches on rows of any other model type are ignored.
    if (holder !is IsoItemModel2) {
      return
    }
    userISOListEpoxyController
      .adapter
      .boundViewHolders
      .getHolderForModel(holder)
      ?.let { itemTouchHelper?.startDrag(it) }
  }

  override fun onItemReleased(isoId: String) {
    // Called once the drag ends, after any onItemMoved steps, so the view model can sync the
    // released item's final position.
    userISOListViewModel.syncPosition(isoId)
  }

  override fun onISOItemLostFocus(isoItemId: String, name: String) {
    // Renaming comes first, so a field left blank is stored as blank and then removed by the next
    // call.
    userISOListViewModel.renameItem(isoItemId, name)
    userISOListViewModel.removeIfBlank(isoItemId)
  }

  override fun onEditClicked(isoItem: ISOItem) {
    val editFragment = EditIsoItemDialogFragment.newInstance(isoItem)
    editFragment.show(childFragmentManager.beginTransaction(), EditIsoItemDialogFragment.logTag)
  }

  override fun onPostingSucceeded() {
    val successFragment = PostingSuccessDialog.newInstance()
    successFragment.show(childFragmentManager, PostingSuccessDialog.getTag())
  }

  override fun onIsoItemEdited(originalISOId: String, newName: String, newDescription: String) {
    userISOListViewModel.updateItem(originalISOId, newName, newDescription)
  }

  override fun onItemMoved(movingISOItemId: String, shiftingISOItemId: String) {
    // Each step of a drag reports the moving item and the item it shifted past.
    userISOListViewModel.reorder(movingISOItemId, shiftingISOItemId)
  }

  override fun onDeleteClicked(isoItem: ISOItem) {
    userISOListViewModel.deleteItem(isoItem)
  }

  override fun onAddISOClicked() {
    // Adding is refused with a toast once canAddItem reports the limit.
    if (userISOListViewModel.canAddItem()) {
      userISOListViewModel.addBlankItem()
    } else {
      showToast(resources.getString(R.string.txt_too_many_iso_message), Toast.LENGTH_SHORT)
    }
  }

  override fun onDismissed() {
    // Re-enables the FAB that the click handler disabled.
    binding?.postIsoFab?.isEnabled = true
  }

  /**
   * Also the value used when ARG_VIEW_TYPE is absent, so a missing type means mode 2.
   */
  private var viewType = 2

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewType = requireArguments().getInt("ARG_VIEW_TYPE", 2)
    // Only modes 0 and 1 build an editable controller.
    val isEditable = (viewType == 0 || viewType == 1)
    userISOListViewModel = ViewModelProviders
      .of(requireActivity(), UserISOListViewModel.ViewModelFactory(ISORepo.getInstance(), viewType))
      .get(UserISOListViewModel::class.java)
    userISOListEpoxyController = UserISOListEpoxyController(this, isEditable)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = FragmentEditIsoListBinding.inflate(inflater, container, false)
    return binding?.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The AdView is recreated for each new view, and its setup waits for the container's first
    // layout.
    if (viewType == 2) {
      adView = AdView(requireContext())
      isAdInitialized = false
      binding?.adContainer?.removeAllViews()
      binding?.adContainer?.addView(adView)
      binding?.adContainer?.viewTreeObserver?.addOnGlobalLayoutListener(adLayoutListener)
    }
    binding?.popularIsoCloseButton?.setOnClickListener {
      setRepostGroupVisible(false)
    }

    setupActionBar()
    setupRecyclerView()
    setupRepostButton()

    // Loads start before the observers attach; LiveData hands its latest value to an observer when
    // it starts observing, so results are not missed.
    loadInitialData()
    setupTouchListeners(binding?.contentLayout) // Setup keyboard hide on touch event.
    binding?.contentLayout?.rootView?.viewTreeObserver?.addOnGlobalLayoutListener(keyboardLayoutListener)

    loadUserIsoList()
    observeIsoLists()
    observePopularItems()
    observeEditFab()
  }

  /**
   * Recursively gives every non-EditText view, groups included, a touch listener that hides the
   * keyboard and returns false so the touch still reaches normal handling. EditTexts are skipped
   * so tapping a field does not close the keyboard.
   */
  private fun setupTouchListeners(view: View?) {
    view?.takeIf { it !is EditText }?.setOnTouchListener { v, _ ->
      v?.performClick()
      hideKeyboard()
      return@setOnTouchListener false
    }
    (view as? ViewGroup)?.also {
      for (i in 0 until it.childCount) {
        setupTouchListeners(it.getChildAt(i))
      }
    }
  }

  /**
   * Each factory fixes the mode through ARG_VIEW_TYPE.
   */
  companion object {
    val logTag: String = UserISOListFragment::class.java.simpleName

    fun newInstance(): UserISOListFragment {
      val fragment = UserISOListFragment()
      val args = Bundle().apply { putInt("ARG_VIEW_TYPE", 0) }
      fragment.arguments = args
      return fragment
    }

    /**
     * isEditForPost decides whether the FAB goes back or opens the posting dialog.
     */
    fun newInstanceForEdit(isEditForPost: Boolean): UserISOListFragment {
      val fragment = UserISOListFragment()
      val args = Bundle().apply {
        putInt("ARG_VIEW_TYPE", 1)
        putBoolean("ARG_IS_EDIT_FOR_POST", isEditForPost)
      }
      fragment.arguments = args
      return fragment
    }

    fun newInstanceForUser(userName: String, userId: String): UserISOListFragment {
      val fragment = UserISOListFragment()
      val args = Bundle().apply {
        putInt("ARG_VIEW_TYPE", 2)
        putString("ARG_USER_NAME", userName)
        putString("ARG_USER_ID", userId)
      }
      fragment.arguments = args
      return fragment
    }

    /**
     * No user name is stored, so the action bar title is empty.
     */
    fun newUserIsoInstanceById(userId: String): UserISOListFragment {
      val fragment = UserISOListFragment()
      val args = Bundle().apply {
        putInt("ARG_VIEW_TYPE", 2)
        putString("ARG_USER_ID", userId)
      }
      fragment.arguments = args
      return fragment
    }
  }
}
