/*
 * Checks how UserISOListViewModel splits entries between headItems and tailItems and numbers them.
 * Each test adds blank entries through addBlankItem, then reads the last value each of the three
 * observed LiveData emitted. Positions run from 1 across both lists.
 */
package com.calderen.feature.userisolist

import android.app.Application
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.model.iso.ISOItem
import com.calderen.core.repository.ISORepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Editing an ISO list: the top three are kept apart from the rest, new entries go into the top
 * three while it has room, and a drag renumbers the entries it passes.
 */
@RunWith(RobolectricTestRunner::class)
class UserISOListViewModelTest {
    private lateinit var viewModel: UserISOListViewModel
    /**
     * Each list records every emission. JUnit makes a new test instance per method, so the lists
     * start empty in every test.
     */
    private val head = mutableListOf<List<ISOItem>>()
    private val tail = mutableListOf<List<ISOItem>>()
    private val shown = mutableListOf<Boolean>()

    @Before
    fun setUp() {
        viewModel = UserISOListViewModel(ISORepo.getInstance(), 0)
        viewModel.headItems.observeForever { head.add(it) }
        viewModel.tailItems.observeForever { tail.add(it) }
        viewModel.hasItems.observeForever { shown.add(it) }
    }

    @Test
    fun newEntriesFillTheTopThreeFirst() {
        viewModel.addBlankItem()
        // A lone entry without a name keeps the section hidden.
        assertFalse(shown.last())
        repeat(3) { viewModel.addBlankItem() }

        assertEquals(3, head.last().size)
        assertEquals(1, tail.last().size)
        // Worked case: four adds put positions 1, 2 and 3 in headItems and 4 as the only tailItems
        // entry.
        assertEquals(listOf(1, 2, 3), head.last().map { it.position })
        assertEquals(4, tail.last()[0].position)
        assertTrue(shown.last())
    }

    @Test
    fun aNewEntryInTheTopThreePushesTheOnesAfterItDown() {
        repeat(5) { viewModel.addBlankItem() }

        assertEquals(listOf(1, 2, 3), head.last().map { it.position })
        assertEquals(listOf(4, 5), tail.last().map { it.position })
    }

    @Test
    fun draggingAnEntryUpRenumbersTheOnesItPasses() {
        repeat(3) { viewModel.addBlankItem() }
        val (first, second, third) = head.last()

        // Moves the third entry into the first one's place. The two entries it passes shift down,
        // giving the ids third, first, second, renumbered 1 to 3.
        viewModel.reorder(third.id, first.id)

        assertEquals(listOf(third.id, first.id, second.id), head.last().map { it.id })
        assertEquals(listOf(1, 2, 3), head.last().map { it.position })
    }
}
