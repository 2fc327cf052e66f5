/*
 * Base broadcast receiver whose subclasses post integers into a protected mutable field, which
 * observers read as LiveData.
 */
package com.calderen.core.util

import android.content.BroadcastReceiver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

abstract class ObservableBroadcastReceiver : BroadcastReceiver() {
    protected val _livePushType = MutableLiveData<Int>()
    val livePushType: LiveData<Int>
        get() = _livePushType
}
