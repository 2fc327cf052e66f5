package com.calderen.adapter.controller

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging.PagedListEpoxyController
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.Status
import com.calderen.view.models.LoadingModel
import com.calderen.viewmodel.PersonSelectListener

/**
 * Paged user search results with an invite button on each row. Rows not loaded yet show a
 * loading bar; a person whose invite went through stays marked as invited.
 */
open class InviteSearchUsersController(private val listener: PersonSelectListener) : PagedListEpoxyController<SimplePerson>() {

    private val invitedIds = HashSet<String>()

    /**
     * Only a successful message or invite to the selected user changes a row.
     */
    fun setMessageState(selectedUserId: String?, state: NetworkState) {
        if (selectedUserId != null && state.status == Status.SUCCESS && invitedIds.add(selectedUserId)) {
            requestForcedModelBuild()
        }
    }

    override fun buildItemModel(currentPosition: Int, item: SimplePerson?): EpoxyModel<*> =
        if (item == null) LoadingModel().id("loading_$currentPosition")
        else InvitePersonModel(item, item.id in invitedIds, listener)
}
