/*
 * Keeps the item shown on a detail screen and forwards add, update, like and delete actions on it
 * to the item repository.
 */
package com.calderen.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calderen.core.api.main.model.Item
import com.calderen.core.repository.ItemRepo
import com.calderen.core.util.network.NetworkState

@Suppress("UNUSED")
class ItemDetailViewModel(private val repo: ItemRepo): ViewModel() {
    private val selectedItem = MutableLiveData<Item>()

    val selectedItemData: LiveData<Item>
        get() = selectedItem

    fun getSelectedItem(): Item? = selectedItem.value

    fun setSelectedItem(item: Item) {
        // An equal item is not set again, so observers of selectedItemData are not notified twice.
        if (selectedItem.value == item) {
            return
        }

        selectedItem.value = item
    }

    fun addItem(item: Item) {
        repo.addItemToDb(item)
    }

    fun updateItem(item: Item) {
        repo.updateItemInDb(item)
    }

    fun toggleLike(): LiveData<NetworkState> {
        // The LiveData itself, not its current value, is passed to the repository.
        return repo.toggleLike(selectedItem)
    }

    fun delete(): LiveData<NetworkState> {
        return repo.deleteItem(selectedItem)
    }
}
