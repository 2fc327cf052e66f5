/*
 * Holds an ordered list of ISO items and a list of suggested ones as LiveData, splits the ordered
 * list into its first three entries and the rest, and derives whether the section shows and a
 * controls state. Edits such as adding, renaming, reordering, promoting and deleting change the
 * list in place and then re-set the LiveData so observers fire. Positions are kept equal to index
 * plus one by renumbering. Repository writes happen only when listType is 1. After a remote
 * create, the own list is reloaded and merged so that an unsaved new item keeps its slot.
 */
package com.calderen.feature.userisolist

import androidx.arch.core.util.Function
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.calderen.core.api.main.model.iso.ISOItem
import com.calderen.core.repository.ISORepo
import com.calderen.core.util.Resource
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.Status
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.launch

class UserISOListViewModel(private val repo: ISORepo, private val listType: Int) : ViewModel() {

    /**
     * Ignores modelClass and always builds a UserISOListViewModel with the given repo and
     * listType, cast unchecked to T.
     */
    class ViewModelFactory(private val repo: ISORepo, private val listType: Int) :
        ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return UserISOListViewModel(repo, listType) as T
        }

    }

    /**
     * Backing list for every derived LiveData below. Most edits change this list in place and then
     * call refresh, because in-place changes alone notify no observer.
     */
    private val items = MutableLiveData<MutableList<ISOItem>>(mutableListOf())

    /**
     * Starts as LOADING, so the second flag of controlsState stays false until a load result
     * arrives.
     */
    val networkState = MutableLiveData<NetworkState>(NetworkState.LOADING)

    /**
     * Both mappers return subList views of the same list. With five items, headItems holds indices
     * 0 to 2 and tailItems holds indices 3 and 4.
     */
    val headItems = Transformations.map(items, HeadThreeMapper)
    val tailItems = Transformations.map(items, TailAfterThreeMapper)
    val hasItems = Transformations.map(items, ShowSectionMapper)

    /**
     * Filled by loadSuggestedISOs and shrunk by promoteSuggestion.
     */
    val suggestedItems = MutableLiveData<MutableList<ISOItem>>(mutableListOf())

    /**
     * Status of the last suggestion load, posted whether or not data came back.
     */
    val status = MutableLiveData<Status>(Status.LOADING)

    /**
     * A Pair(fewer than three items, not loading)
     */
    val controlsState = MediatorLiveData<Pair<Boolean, Boolean>>()

    init {
        // The observers below only copy an existing pair, so without this seed value they would
        // find null and never set anything.
        controlsState.value = Pair(false, false)
        controlsState.addSource(items, ItemCountObserver(controlsState))
        controlsState.addSource(networkState, LoadingStateObserver(controlsState))
    }

    object TailAfterThreeMapper : Function<MutableList<ISOItem>?, List<ISOItem>> {
        override fun apply(input: MutableList<ISOItem>?): List<ISOItem> {
            return input?.run {
                when {
                    // Three or fewer items leave nothing after the head, so the tail is empty.
                    this.size > 3 -> {
                        this.subList(3, this.size)
                    }
                    else -> emptyList()
                }
            } ?: emptyList()
        }
    }

    object HeadThreeMapper : Function<MutableList<ISOItem>?, List<ISOItem>> {
        override fun apply(input: MutableList<ISOItem>?): List<ISOItem> {
            // Caps the end index at three: size 2 gives 2 and the whole list, size 7 gives 3. A
            // null list gives 0 and falls through to emptyList.
            val endIndex = if (input?.size ?: 0 < 3) input?.size ?: 0 else 3

            return input?.subList(0, endIndex) ?: emptyList()
        }
    }

    // show section if there is more than 1 item, or a single item with a name
    object ShowSectionMapper : Function<MutableList<ISOItem>, Boolean> {
        override fun apply(input: MutableList<ISOItem>): Boolean {
            return when {
                // A lone blank item, such as one just added by addBlankItem, keeps the section
                // hidden.
                input.size == 1 -> input[0].name.isNotBlank()
                input.size > 0 -> true
                else -> false
            }

        }

    }

    class LoadingStateObserver(private val mediator: MediatorLiveData<Pair<Boolean, Boolean>>) :
        Observer<NetworkState> {
        override fun onChanged(t: NetworkState?) {
            // Any status other than LOADING, including a null state, marks loading as finished.
            mediator.value = mediator.value?.copy(second = t?.status != Status.LOADING)
        }

    }

    class ItemCountObserver(private val mediator: MediatorLiveData<Pair<Boolean, Boolean>>) :
        Observer<MutableList<ISOItem>> {
        override fun onChanged(t: MutableList<ISOItem>?) {
            val listItemCount = t?.size ?: 0

            // Two items give true; three give false.
            mediator.value = mediator.value?.copy(first = listItemCount < 3)
        }
    }

    // keeps a new, unsaved item at its slot when the list is reloaded
    private fun applyResource(result: Resource<List<ISOItem>>) {
        val currentSize = items.value?.size ?: 0

        when (currentSize) {
            // A null result.data leaves items null here.
            0 -> items.value = result.data?.toMutableList()
            else -> {
                // Checks the slot where addBlankItem and promoteSuggestion insert. With five
                // current items that is index 3; with two it is index 1, the last item.
                val endIndex = if (currentSize <= 3) currentSize - 1 else 3
                val newItem = items.value?.elementAtOrNull(endIndex)

                items.value = when {
                    newItem?.isNew == true -> {
                        result.data?.toMutableList()?.run {
                            // Clamped so a shorter result still takes the item at its end:
                            // reinserting at index 3 into a two-item result puts it at index 2.
                            this.add(minOf(endIndex, this.size), newItem)
                            this
                        }
                    }
                    else -> result.data?.toMutableList()
                }

            }
        }

        items.refresh()

        networkState.value = NetworkState(result.status, result.message)
    }

    private fun removeSuggestion(item: ISOItem) {
        suggestedItems.value?.remove(item)
        suggestedItems.refresh()
    }

    private fun <T> MutableLiveData<T>.refresh() {
        // Re-assigning the same value makes LiveData notify observers of in-place changes. It uses
        // setValue, so it must run on the main thread.
        value = value
    }

    /**
     * Moves an item to a new position in the list
     * and renumbers the positions between the two items
     */
    private fun moveItem(to: Int, toISO: ISOItem, from: ISOItem) {
        items.value?.remove(from)
        items.value?.add(to, from)

        // Converts the one-based positions to indices and renumbers every slot between them.
        // Moving the item at position 5 onto position 2 renumbers indices 1 through 4 to positions
        // 2 through 5.
        renumberRange(from.position - 1, toISO.position - 1)
        items.refresh()
    }

    /**
     * Removes the first entry equal to the given item. A null or absent item leaves the list
     * unchanged, but observers are still notified.
     */
    private fun removeFromList(deleteWhenBlank: ISOItem?) {

        items.value?.remove(deleteWhenBlank)
        items.refresh()

    }

    private fun insertItem(pos: Int, item: ISOItem) {
        items.value?.add(pos, item)
        // Renumbers from the inserted index to the end, since every later item shifts down one
        // slot.
        renumberRange(pos, (items.value?.size ?: 0) - 1)
        items.refresh()
    }

    /**
     * Renumber a range of isos in the list
     * @param from one end of the renumber range
     * @param to other end of the renumber range
     */
    private fun renumberRange(from: Int, to: Int) {
        // Gives each item whose index lies between from and to inclusive, in either order, the
        // position index plus one. For example, from 4 and to 1 set indices 1 to 4 to positions 2
        // to 5. No refresh happens here.
        items.value?.forEachIndexed { index, isoEntity ->
            val position = index + 1

            val satisfiesCondition = when {
                from < to -> {
                    index in from..to
                }
                else -> {
                    index in to..from
                }
            }

            if (satisfiesCondition) {
                isoEntity.position = position
            }
        }
    }

    private fun saveDescription(item: ISOItem) {
        // changes are only sent to the repository for list type 1
        if (listType == 1) {
            repo.updateISOItem(item.id, description = item.description)
        }
    }

    private fun persistRename(item: ISOItem) {
        repo.updateISOItem(item.id, name = item.name)
        // Replaces the stored entry with a copy whose dirty flag is cleared, without a refresh, so
        // observers are not told of this change.
        val index = items.value?.indexOf(item) ?: -1
        if (index >= 0) {
            items.value?.set(index, item.copy(isDirty = false))
        }
    }

    private fun createRemote(item: ISOItem) {
        if (listType == 1) {
            // The callback reloads the own list, and applyResource merges it while keeping any
            // still-new item at its slot.
            repo.createISOItem(item.name, item.description, item.position) {
                loadOwnISOs()
            }
            val index = items.value?.indexOf(item) ?: -1
            if (index >= 0) {
                // Marks the local copy as saved once the request is sent, before the callback
                // runs.
                items.value?.set(index, item.copy(isNew = false, isDirty = false))
            }
        }
    }

    fun syncPosition(isoId: String) {
        if (listType == 1) {
            // Sends the item's current position, so it reflects whatever renumbering reorder has
            // already applied.
            items.value?.firstOrNull { it.id == isoId }?.let { item ->
                repo.updateISOItem(item.id, position = item.position)
            }
        }
    }

    fun removeIfBlank(isoId: String) {
        val item = items.value?.firstOrNull { it.id == isoId }
        if (item != null && item.name.isBlank()) {
            removeFromList(item)
        }
    }

    fun reorder(movingISOId: String, shiftingISOId: String) {
        val movingItem = items.value?.firstOrNull { it.id == movingISOId }
        val shiftingItem = items.value?.firstOrNull { it.id == shiftingISOId }
        if (movingItem != null && shiftingItem != null) {
            // The moving item goes to the shifting item's current index.
            val targetIndex = items.value?.indexOf(shiftingItem) ?: -1
            moveItem(targetIndex, shiftingItem, movingItem)
        }
    }

    fun addBlankItem() {
        // New items go in at index 3 at most, the end of the head section. With two items, the
        // blank item gets index 2 and position 3.
        val maxIndex = minOf(items.value?.size ?: 0, 3)
        val newId = UUID.randomUUID().toString()
        insertItem(
            maxIndex,
            ISOItem(id = newId, position = maxIndex + 1, name = "", isNew = true, isDirty = true)
        )
    }

    fun promoteSuggestion(isoId: String) {
        val maxIndex = minOf(items.value?.size ?: 0, 3)
        val promoted = suggestedItems.value?.firstOrNull { it.id == isoId }
        if (promoted != null) {
            removeSuggestion(promoted)
            // Taken out of the suggestions first, placed by the same slot rule as addBlankItem,
            // then created remotely, which happens only for listType 1.
            val promotedItem = promoted.copy(position = maxIndex + 1)
            insertItem(maxIndex, promotedItem)
            createRemote(promotedItem)
        }
    }

    fun deleteItem(iso: ISOItem) {
        val deleted = items.value?.firstOrNull { it.id == iso.id }
        if (deleted != null) {
            items.value?.remove(deleted)
            items.refresh()
            if (listType == 1) {
                repo.deleteISOItem(iso.id)
            }
        }
    }

    fun updateItem(originalISOId: String, newName: String, newDescription: String) {
        val original = items.value?.firstOrNull { it.id == originalISOId }
        if (original != null) {
            // isDirty is always true here, so the when below saves the description unless the item
            // is still new.
            val updated = original.copy(name = newName, description = newDescription, isDirty = true)
            val index = items.value?.indexOf(original) ?: -1
            if (index >= 0) {
                items.value?.set(index, updated)
                items.refresh()
            }
            when {
                updated.isNew -> createRemote(updated)
                updated.isDirty -> saveDescription(updated)
            }
        }
    }

    fun renameItem(originalISOId: String, newName: String) {
        val original = items.value?.firstOrNull { it.id == originalISOId }
        if (original != null) {
            val index = items.value?.indexOf(original) ?: -1
            if (index >= 0) {
                val updated = original.copy(name = newName, isDirty = newName != original.name)
                items.value?.set(index, updated)
                items.refresh()
                val change =
                    updated.takeIf { listType == 1 && (it.isNew || it.isDirty) && !it.name.isBlank() }
                change?.let {
                    when {
                        change.isNew -> createRemote(change)
                        change.isDirty -> persistRename(change)
                    }
                }
            }
        }
    }

    /**
     * True for sizes 0 through 100.
     */
    fun canAddItem(): Boolean = (items.value?.size ?: 0) <= 100

    fun withNameAndDescription(isoId: String, name: String, description: String?): ISOItem? =
        items.value?.firstOrNull { it.id == isoId }?.copy(name = name, description = description)

    /**
     * Positions come from list order before blank names are filtered out, so [A, blank, B] yields
     * A at position 1 and B at position 3.
     */
    fun getNamedItems(): List<ISOItem> = items.value?.let { list ->
        list.mapIndexed { index, isoEntity ->
            isoEntity.copy(position = index + 1)
        }.filter { it.name.isNotBlank() }
    } ?: emptyList()

    fun loadOwnISOs() {
        viewModelScope.launch {
            val result: Resource<List<ISOItem>> = repo.getOwnISOs(null, 100)
            applyResource(result)
        }
    }

    fun loadSuggestedISOs() {
        viewModelScope.launch {
            val result: Resource<List<String>> = repo.getSuggestedISOs(10)

            result.data?.let {
                // Drops any suggestion whose name already appears in the list, ignoring case. A
                // null list keeps all suggestions.
                val items = it.map { item ->
                    ISOItem(UUID.randomUUID().toString(), 0, item.capitalize(Locale.getDefault()))
                }.filter { item ->
                    this@UserISOListViewModel.items.value?.none { existing ->
                        existing.name.equals(item.name, ignoreCase = true)
                    } ?: true
                }

                suggestedItems.postValue(items.toMutableList())
            }
            status.postValue(result.status)
        }
    }

    fun loadUserISOs(userId: String) {
        viewModelScope.launch {
            val result: Resource<List<ISOItem>> = repo.getUserISOs(null, 100, userId)
            items.postValue(result.data?.toMutableList())
            items.refresh()
            networkState.postValue(NetworkState(result.status, result.message))
        }
    }

}
