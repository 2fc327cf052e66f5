/*
 * Unwraps Event values for a LiveData observer. It calls the callback only when
 * getContentIfNotHandled returns non-null and ignores a null event.
 */
package com.calderen.core.model

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {

    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
