/*
 * Builds an Epoxy list of ISO items split into a top section and a more section, each under its
 * own header. The host fills it from two lists through setTopISOItems and setOtherISOItems, and
 * each call triggers a rebuild. Row edits, info taps, add taps and drag-handle presses are
 * forwarded to the EditISOListCallback. After an add tap, the next row with an empty name that
 * attaches gets keyboard focus, and only once.
 */
package com.calderen.feature.userisolist

import android.view.MotionEvent
import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.calderen.R
import com.calderen.core.api.main.model.iso.ISOItem
import com.calderen.showKeyboard
import com.calderen.view.models.EditIsoListSectionHeaderModel
import com.calderen.view.models.FullBleedDividerModel
import com.calderen.view.models.IsoAddItemModel
import com.calderen.view.models.IsoItemModel
import com.calderen.view.models.IsoItemModel2
import com.calderen.view.models.TopIsoListSafeSpaceModel

internal class UserISOListEpoxyController(
        private val editISOListCallbackAdapter: EditISOListCallback,
        private val isEditAllowed: Boolean
) : EpoxyController() {

    /**
     * Set by an add tap, and cleared once a blank row has been focused or when either list is
     * replaced.
     */
    private var shouldFocusLastAttachedView = false

    private var topISOItems = emptyList<ISOItem>()

    private var otherISOItems = emptyList<ISOItem>()

    /**
     * Runs for every attached view. Only a row model with an empty name consumes the flag, so
     * divider, header and named-row attachments leave it set.
     */
    private fun focusLastSuitableAddedView(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
        if (shouldFocusLastAttachedView) {
            if (model is IsoItemModel2 && model.name.isEmpty()) {
                val castViewHolder = holder.holder as? IsoItemModel.IsoItemHolder
                castViewHolder?.let {
                    it.etName.showKeyboard()
                }

                shouldFocusLastAttachedView = false
            }
        }
    }

    /**
     * Reports only ACTION_DOWN to the callback, and returns performClick's result as whether the
     * touch was consumed.
     */
    private fun onISOItemDragHandleTouched(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            editISOListCallbackAdapter.onDragHandleDown()
        }
        return view.performClick()
    }

    override fun buildModels() {
        add(FullBleedDividerModel()
                .setTitle("divider", arrayOf("top"))
                .setThickness(1)
                .setColor(R.color.grey_light) as EpoxyModel<*>)

        add(EditIsoListSectionHeaderModel()
                .setTitle("header", arrayOf("top"))
                .setTitleTextRes(R.string.txt_edit_iso_list_top_title) as EpoxyModel<*>)

        topISOItems.forEach {
            add(IsoItemModel2()
                    .setTitle(it.id)
                    .setIsoItemId(it.id)
                    .setName(it.name)
                    .setDescription(it.description ?: "")
                    .setCanEdit(isEditAllowed)
                    .setOnEdit(editISOListCallbackAdapter::onISOItemLostFocus)
                    .setOnItemMoved(editISOListCallbackAdapter::onISOItemInfoClicked)
                    .setOnDragHandleTouchListener(this::onISOItemDragHandleTouched) as EpoxyModel<*>)
        }

        // While the top section holds fewer than three items, it gets the add row (if editable)
        // and a safe-space row that is given the current count. For example, with 2 top items both
        // rows follow them; with 3 items neither appears.
        if (topISOItems.size < 3) {
            if (isEditAllowed) {
                add(IsoAddItemModel()
                        .text("addISO", arrayOf("top"))
                        .setOnClickListener {
                            editISOListCallbackAdapter.onAddISOClicked()
                            // Arms focusing of the next blank row that attaches.
                            shouldFocusLastAttachedView = true
                        } as EpoxyModel<*>)
            }
            add(TopIsoListSafeSpaceModel()
                    .setTitle("safeSpace")
                    .setTopIsoItemsCount(topISOItems.size)
                    .setShouldShowMessage(isEditAllowed) as EpoxyModel<*>)
        }

        add(EditIsoListSectionHeaderModel()
                .setTitle("header", arrayOf("more"))
                .setTitleTextRes(R.string.txt_edit_iso_list_more_title) as EpoxyModel<*>)

        // Once the top section has three or more items, the add row moves to the head of the more
        // section instead. The two conditions exclude each other, so at most one add row is shown.
        if (isEditAllowed && topISOItems.size >= 3) {
            add(IsoAddItemModel()
                    .text("addISO", arrayOf("other"))
                    .setOnClickListener {
                        editISOListCallbackAdapter.onAddISOClicked()
                        shouldFocusLastAttachedView = true
                    } as EpoxyModel<*>)
        }

        otherISOItems.forEach {
            add(IsoItemModel2()
                    .setTitle(it.id)
                    .setIsoItemId(it.id)
                    .setName(it.name)
                    .setDescription(it.description ?: "")
                    .setCanEdit(isEditAllowed)
                    .setOnEdit(editISOListCallbackAdapter::onISOItemLostFocus)
                    .setOnItemMoved(editISOListCallbackAdapter::onISOItemInfoClicked)
                    .setOnDragHandleTouchListener(this::onISOItemDragHandleTouched) as EpoxyModel<*>)
        }
    }

    override fun onViewAttachedToWindow(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
        focusLastSuitableAddedView(holder, model)
        super.onViewAttachedToWindow(holder, model)
    }

    fun setOtherISOItems(otherISOItems: List<ISOItem>) {
        this.shouldFocusLastAttachedView = false
        this.otherISOItems = otherISOItems
        requestModelBuild()
    }

    /**
     * Clearing the flag here means that replacing either list cancels any focus still pending from
     * an add tap.
     */
    fun setTopISOItems(topISOItems: List<ISOItem>) {
        this.shouldFocusLastAttachedView = false
        this.topISOItems = topISOItems
        requestModelBuild()
    }
}
