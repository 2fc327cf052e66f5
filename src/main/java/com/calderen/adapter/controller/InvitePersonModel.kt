package com.calderen.adapter.controller

import com.calderen.R
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.view.person.PersonModel
import com.calderen.viewmodel.PersonSelectListener

/**
 * One person row of the invite lists (item_invite_user). selected marks a person already invited,
 * so a change of it rebinds the row.
 */
internal class InvitePersonModel(user: SimplePerson, selected: Boolean, listener: PersonSelectListener) : PersonModel() {

    init {
        this.user = user
        setSelected(selected)
        viewModel = listener
        id(user.id)
    }

    override fun getDefaultLayout() = R.layout.item_invite_user

    override fun equals(other: Any?) =
        other is InvitePersonModel && super.equals(other) && user == other.user && getSelected() == other.getSelected()

    override fun hashCode() = 31 * (31 * super.hashCode() + user.hashCode()) + getSelected().hashCode()
}
