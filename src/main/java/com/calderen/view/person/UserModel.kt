/*
 * Epoxy model that binds a SimplePerson, its username and a shared flag taken from selected into a
 * data-binding layout, along with a ShareViewModel. The user and viewModel fields are lateinit and
 * must be set before binding.
 */
package com.calderen.view.person

import android.util.Log

import androidx.databinding.ViewDataBinding

import com.airbnb.epoxy.DataBindingEpoxyModel
import com.calderen.core.BR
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

    override fun setDataBindingVariables(bindings: ViewDataBinding) {
        bindings.setVariable(BR.user, user)
        bindings.setVariable(BR.image, user.image)
        bindings.setVariable(BR.displayName, user.displayName)
        bindings.setVariable(BR.username, user.username)
        // Logs the user id and selection state under the USER tag on every bind.
        Log.d("USER", "${user.id} $selected")
        bindings.setVariable(BR.shared, selected)
        bindings.setVariable(BR.viewModel, viewModel)

    }
}
