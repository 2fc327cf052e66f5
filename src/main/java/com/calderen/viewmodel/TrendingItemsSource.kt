/*
 * Turns coordinates into a trending-items load for Transformations.switchMap; coordinates that are
 * null or have fewer than two values yield AbsentLiveData instead of a repository call.
 */
package com.calderen.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.calderen.core.api.main.model.Item
import com.calderen.core.repository.ItemRepo
import com.calderen.core.util.AbsentLiveData
import com.calderen.core.util.Resource

internal class TrendingItemsSource(private val repo: ItemRepo) :
        Function<TrendingItemsViewModel.Coordinates, LiveData<Resource<List<Item>>>> {

    override fun apply(input: TrendingItemsViewModel.Coordinates): LiveData<Resource<List<Item>>> {
        if (input.isInvalid) {
            return AbsentLiveData.create<Resource<List<Item>>>()
        }
        // isInvalid has ruled out null, so the non-null assertion holds.
        return repo.listTrendingItems(input.coords!!)
    }
}
