/*
 * Builds the item-related view models, handing each the same ItemRepo.
 */
package com.calderen.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calderen.core.repository.ItemRepo
import com.calderen.viewmodel.CollectionViewModel
import com.calderen.viewmodel.ItemDetailViewModel
import com.calderen.viewmodel.NearbyItemsViewModel
import com.calderen.viewmodel.TrendingItemsViewModel

class ViewModelFactory(private val repo: ItemRepo) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is matched by exact class equality, so a subclass of a listed view model
        // falls through to the else branch and throws IllegalStateException.
        val viewModel: ViewModel = when (modelClass) {
            ItemDetailViewModel::class.java -> {
                ItemDetailViewModel(repo)
            }
            NearbyItemsViewModel::class.java -> {
                NearbyItemsViewModel(repo)
            }
            TrendingItemsViewModel::class.java -> {
                TrendingItemsViewModel(repo)
            }
            CollectionViewModel::class.java -> {
                CollectionViewModel(repo)
            }
            else -> {
                throw IllegalStateException("Not Found")
            }
        }
        // Each branch constructs the class it matched, which is what makes the cast to T line up.
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }
}
