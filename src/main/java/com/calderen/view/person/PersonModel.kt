package com.calderen.view.person

import androidx.databinding.ViewDataBinding

import com.airbnb.epoxy.DataBindingEpoxyModel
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

    /**
     * user and viewModel must both be assigned before binding, or reading the lateinit property
     * throws.
     */
    override fun setDataBindingVariables(bindings: ViewDataBinding) {

        // Numbers are the generated binding variable ids
        bindings.setVariable(92, user)
        bindings.setVariable(38, user.image)
        bindings.setVariable(25, user.displayName)
        // Contacts show their phone number as the subtitle; every other person shows the username.
        val subtitle = if(user is Contact) (user as Contact).phoneNumber else user.username
        bindings.setVariable(41, subtitle)
        bindings.setVariable(43, selected)
        bindings.setVariable(94, viewModel)
    }
}
