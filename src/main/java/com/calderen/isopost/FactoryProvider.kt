/*
 * Function object that builds a new RepostViewModelFactory around ISORepo.getInstance() each time
 * it is invoked; IsoPostFragment passes it as its factoryProducer.
 */
package com.calderen.isopost

import androidx.lifecycle.ViewModelProvider
import com.calderen.core.repository.ISORepo

object FactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        RepostViewModel.RepostViewModelFactory(ISORepo.getInstance())
}
