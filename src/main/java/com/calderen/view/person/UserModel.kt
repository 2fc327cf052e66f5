package com.calderen.view.person

import android.util.Log

import androidx.databinding.ViewDataBinding

import com.airbnb.epoxy.DataBindingEpoxyModel
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.viewmodel.ShareViewModel

abstract class UserModel : DataBindingEpoxyModel() {

    lateinit var user: SimplePerson

    private var selected = false

    fun getSelected(): Boolean{
        return selected
    }

    fun setSelected(value: Boolean) {
        selected = value;
    }

    lateinit var viewModel: ShareViewModel

    /**
     * user and viewModel must both be assigned before binding, or reading the lateinit property
     * throws.
     */
    override fun setDataBindingVariables(bindings: ViewDataBinding) {
        // Numbers are the generated binding variable ids
        bindings.setVariable(92, user)
        bindings.setVariable(38, user.image)
        bindings.setVariable(25, user.displayName)
        bindings.setVariable(93, user.username)
        // Logs the id and selection state each time this model binds.
        Log.d("USER", "${user.id} $selected")
        bindings.setVariable(80, selected)
        bindings.setVariable(94, viewModel)

    }
}
