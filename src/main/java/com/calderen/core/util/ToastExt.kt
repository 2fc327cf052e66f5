/*
 * Shows toasts from fragments and activities in three ways: from plain text, from a network Status
 * with an optional error message, or by observing a LiveData of Event-wrapped string resource ids.
 * The observer versions resolve each id with getString and pass the text to the matching
 * showToast(text, length).
 */
package com.calderen.core.util

import android.app.Activity
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.calderen.core.R
import com.calderen.core.model.Event
import com.calderen.core.util.network.Status

fun Fragment.showToast(status: Status, error: String?, length: Int) {
    // Only API_ERROR shows the given error text, and only ERROR shows the general message
    // resource; every other Status shows nothing.
    when (status) {
        Status.API_ERROR -> {
            Toast.makeText(activity, error, length).show()
        }
        Status.ERROR -> {
            Toast.makeText(activity, R.string.error_api_general, length).show()
        }
        else -> {
        }
    }
}

fun Activity.showToast(status: Status, error: String?, length: Int) {
    when (status) {
        Status.API_ERROR -> {
            Toast.makeText(this, error, length).show()
        }
        Status.ERROR -> {
            Toast.makeText(this, R.string.error_api_general, length).show()
        }
        else -> {
        }
    }
}

fun Fragment.setupToast(lifecycleOwner: LifecycleOwner, toastEvent: LiveData<Event<Int>>, length: Int) {
    // A null result from getContentIfNotHandled shows nothing. The observer is removed when
    // lifecycleOwner is destroyed.
    toastEvent.observe(lifecycleOwner, Observer { event ->
        event.getContentIfNotHandled()?.let {
            val text = getString(it)
            showToast(text, length)
        }
    })
}

fun Fragment.showToast(text: String, length: Int) {
    Toast.makeText(this.context, text, length).show()
}

fun Activity.setupToast(lifecycleOwner: LifecycleOwner, toastEvent: LiveData<Event<Int>>, length: Int) {
    toastEvent.observe(lifecycleOwner, Observer { event ->
        event.getContentIfNotHandled()?.let {
            val text = getString(it)
            showToast(text, length)
        }
    })
}

fun Activity.showToast(text: String, length: Int) {
    Toast.makeText(this, text, length).show()
}
