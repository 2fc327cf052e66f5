/*
 * Observer that accepts repost-profile resources and discards every value, so a caller can keep a
 * LiveData observed without acting on what it emits.
 */
package com.calderen.isopost

import androidx.lifecycle.Observer
import com.calderen.core.api.main.model.iso.RepostISOProfile
import com.calderen.core.util.Resource

object EmptyResourceObserver : Observer<Resource<RepostISOProfile>> {
    override fun onChanged(resource: Resource<RepostISOProfile>) {
        //no-op
    }

}
