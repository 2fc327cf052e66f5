/*
 * Holds trending items for a location: setCoords feeds coordsTrigger, whose switchMap through
 * TrendingItemsSource loads items from the repository. refresh re-posts the current Coordinates to
 * repeat the load.
 */
package com.calderen.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.Item
import com.calderen.core.repository.ItemRepo
import com.calderen.core.util.Resource
import java.util.Objects

class TrendingItemsViewModel(repo: ItemRepo) : ViewModel() {

    private val coordsTrigger = MutableLiveData<Coordinates>()
    val trendingItems: LiveData<Resource<List<Item>>> =
            Transformations.switchMap(coordsTrigger, TrendingItemsSource(repo))

    fun refresh() {
        val coords = coordsTrigger.value
        if (coords != null) {
            Stats.onFeedRefresh(StatSource.FEED_TRENDING)
            // Reassigning the same value still notifies switchMap, which starts a new load; before
            // any setCoords this does nothing.
            coordsTrigger.value = coords
        }
    }

    fun setCoords(coords: DoubleArray) {
        val updated = Coordinates(coords)
        // Skips the update when the new Coordinates equal the current ones per equals below,
        // avoiding a duplicate load.
        if (Objects.equals(coordsTrigger.value, updated)) {
            return
        }
        coordsTrigger.value = updated
    }

    class Coordinates(val coords: DoubleArray?) {

        /**
         * True for null or fewer than two values, e.g. doubleArrayOf(1.0) is invalid.
         */
        val isInvalid: Boolean
            get() = coords == null || coords.size < 2

        override fun equals(obj: Any?): Boolean {
            if (this === obj) return true
            if (obj == null) return false
            val other = obj as Coordinates
            return Objects.equals(coords, other.coords)
        }

        override fun hashCode(): Int {
            return Objects.hash(coords)
        }
    }
}
