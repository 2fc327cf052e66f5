/*
 * Base bottom sheet class whose map of views by id is emptied each time its view is destroyed.
 */
package com.calderen.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.HashMap

open class CachedBottomSheetFragment : BottomSheetDialogFragment() {
    private var viewCache: HashMap<Int, View>? = null
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        // Nothing happens while the map has not been created.
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
}
