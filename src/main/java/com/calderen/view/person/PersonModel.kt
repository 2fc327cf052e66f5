/*
 * Epoxy model that pushes a SimplePerson, its selection flag and a PersonSelectListener into a
 * data-binding layout. Callers must assign user and viewModel before Epoxy binds, since
 * setDataBindingVariables reads both lateinit fields.
 */
package com.calderen.view.person

import androidx.databinding.ViewDataBinding

import com.airbnb.epoxy.DataBindingEpoxyModel
import com.calderen.core.BR
import com.calderen.core.api.main.model.Contact
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.viewmodel.PersonSelectListener

abstract class PersonModel : DataBindingEpoxyModel() {

    lateinit var user: SimplePerson

    private var selected = false

    fun getSelected(): Boolean{
        return selected
    }

    fun setSelected(value: Boolean) {
        selected = value
    }

    lateinit var viewModel: PersonSelectListener

    override fun setDataBindingVariables(bindings: ViewDataBinding) {

        bindings.setVariable(BR.user, user)
        bindings.setVariable(BR.image, user.image)
        bindings.setVariable(BR.displayName, user.displayName)
        // Contacts show their phone number as the info line, and any other person shows the
        // username.
        val subtitle = if(user is Contact) (user as Contact).phoneNumber else user.username
        bindings.setVariable(BR.info, subtitle)
        bindings.setVariable(BR.invited, selected)
        bindings.setVariable(BR.viewModel, viewModel)
    }
}
