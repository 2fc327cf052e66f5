/*
 * Checks the community form and view models under Robolectric without waiting on any network
 * reply: when a draft counts as complete, that creating a community before an image upload reports
 * an error instead of sending, and that the join and suggested-communities models emit LOADING as
 * soon as they are asked.
 */
package com.calderen.community.viewmodel

import android.app.Application
import com.calderen.core.api.BunzApi
import com.calderen.core.api.communities.model.Community
import com.calderen.core.repository.communities.CommunitiesRepo
import com.calderen.core.repository.communities.CommunityRepo
import com.calderen.core.util.Resource
import com.calderen.core.util.network.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommunityFormViewModelTest {

    @Test
    fun aNewCommunityNeedsItsImageAnEditedOneDoesNot() {
        // With the last flag false a null image leaves the draft incomplete, with it true a null
        // image passes, and an empty title fails even with an image and the flag set.
        assertFalse(CommunityFormViewModel.CommunityDraft("Bikes", "All about bikes", null, false).isComplete)
        assertTrue(CommunityFormViewModel.CommunityDraft("Bikes", "All about bikes", "", false).isComplete)
        assertTrue(CommunityFormViewModel.CommunityDraft("Bikes", "All about bikes", null, true).isComplete)
        assertFalse(CommunityFormViewModel.CommunityDraft("", "All about bikes", "cover", true).isComplete)
    }

    @Test
    fun creatingWithoutAnUploadedImageReportsItInsteadOfSending() {
        val app = RuntimeEnvironment.getApplication()
        val viewModel = CreateCommunityViewModel(CommunityRepo.getInstance(app))
        val results = mutableListOf<Resource<Community>>()
        // Every emission is recorded in order, so the size check shows how many submit produced.
        viewModel.createResult.observeForever { results.add(it) }

        viewModel.setTitle("Bikes")
        viewModel.setDescription("All about bikes")
        // With a title and description but no uploaded image, submit emits exactly one ERROR
        // carrying this message.
        viewModel.submit()

        assertEquals(1, results.size)
        assertEquals(Status.ERROR, results[0].status)
        assertEquals("Image has not been uploaded", results[0].message)
    }

    @Test
    fun theJoinAndSuggestedModelsStartTheirRequestWhenAsked() {
        val app = RuntimeEnvironment.getApplication()
        val join = JoinViewModel(CommunityRepo.getInstance(app))
        val joins = mutableListOf<Resource<Boolean>>()
        join.joinResult.observeForever { joins.add(it) }
        join.toggleJoin(Community(1))
        // Loading carries the state the join leads to.
        assertEquals(Status.LOADING, joins.single().status)
        assertEquals(true, joins.single().data)

        val suggested = SuggestedCommunitiesViewModel(CommunitiesRepo.getInstance(app))
        val lists = mutableListOf<Resource<List<Community>>>()
        suggested.communities.observeForever { lists.add(it) }
        // Only the first emission is checked, since later ones depend on the request's answer.
        suggested.refresh(false)
        assertEquals(Status.LOADING, lists.first().status)
    }
}
