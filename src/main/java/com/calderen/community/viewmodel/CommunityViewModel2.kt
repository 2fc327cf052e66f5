/*
 * Drives a community screen's navigation and join state. Navigation calls first try to push the
 * current ScreenAction event onto actionStack and then emit a new event, while popAction restores
 * the last pushed event. Community details are mapped from the inherited community LiveData, and
 * the member list reloads whenever that community changes. canGoBack combines isJoined with the
 * current action. toggleJoin records analytics and then sets joinToggle, which drives the repo
 * call behind joinResult.
 */
package com.calderen.community.viewmodel

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.calderen.BunzApplication
import com.calderen.core.analytics.CommunityAnalytics
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.events.community.CommunityJoinEvent
import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.communities.model.CommunityMember
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.main.model.Image
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.model.Event
import com.calderen.core.repository.communities.CommunityRepo
import com.calderen.core.util.AbsentLiveData
import com.calderen.core.util.Resource
import com.calderen.util.ShareUtils
import java.io.Serializable
import java.util.Stack

class CommunityViewModel2(
    private val repo: CommunityRepo,
    communityId: Int
) : BaseCommunityViewModel(repo, communityId) {

    private val analytics: CommunityAnalytics by lazy { BunzApplication.getInstance().communityAnalytics }
    private val actionEvent = MutableLiveData<Event<ScreenAction>>()
    private val joinToggle = MutableLiveData<Boolean>()
    /**
     * Holds the earlier action events. popAction restores the same Event objects, so each one
     * keeps the handled state it had when it was pushed.
     */
    private val actionStack = Stack<Event<ScreenAction>>()

    init {
        // Starting on CommunityView means the first navigation call always passes tryPushCurrent.
        actionEvent.value = Event(ScreenAction.CommunityView)
    }

    /**
     * This is true only while the user is known not to have joined and the screen is on
     * CommunityView or TopicView. The isJoined source skips null values, but the actionEvent
     * source treats a null isJoined as not false and yields false.
     */
    val canGoBack = MediatorLiveData<Boolean>().apply {
        addSource(isJoined) { joined ->
            if (joined == null) return@addSource
            val event = actionEvent.value
            val peekAction = event?.peekContent()
            value = !joined &&
                    (peekAction is ScreenAction.CommunityView || peekAction is ScreenAction.TopicView)
        }
        addSource(actionEvent) { event ->
            value = (isJoined.value == false) &&
                    (event.peekContent() is ScreenAction.CommunityView ||
                            event.peekContent() is ScreenAction.TopicView)
        }
    }

    // The current action is only stacked when there is none, it is the community view or it was consumed
    private fun tryPushCurrent(): Boolean {
        val currentAction = actionEvent.value
        // Example: after openTopic, the TopicView event stays unhandled until an observer consumes
        // it. Until then, openInfo returns without changing the screen.
        if (currentAction == null || currentAction.peekContent() is ScreenAction.CommunityView || currentAction.hasBeenHandled) {
            actionStack.push(currentAction)
        } else return false
        return true
    }

    val actions: LiveData<Event<ScreenAction>> get() = actionEvent

    val currentAction get() = actionEvent.value

    val isPrivate: LiveData<Boolean> = Transformations.map(community) { it?.isPrivate ?: false }

    val title: LiveData<String> = Transformations.map(community) { it?.title ?: "" }

    val description: LiveData<String> = Transformations.map(community) { it?.description ?: "" }

    val memberCount: LiveData<String> = Transformations.map(community) { it?.memberCountTxt ?: "0" }

    val bannerImage: LiveData<Image?> = Transformations.map(community) { it?.bannerImage }

    val owner: LiveData<SimplePerson?> = Transformations.map(community) { it?.owner }

    fun getCommunity(): Community? = community.value

    val joinResult: LiveData<Resource<Boolean>> =
        Transformations.switchMap(joinToggle) { joinedStatus ->
            repo.toggleCommunityMemberStatus(communityId, joinedStatus)
        }

    /**
     * A null community gives an absent source. Any new community value switches to that
     * community's member list.
     */
    val membersLiveData: LiveData<Resource<List<CommunityMember>>> =
        Transformations.switchMap(community) { community ->
            if (community == null) {
                AbsentLiveData.create()
            } else {
                repo.listMembersLive(community.id)
            }
        }

    @Suppress("MemberVisibilityCanBePrivate")
    sealed class ScreenAction : Serializable {
        data class TopicView(val topicId: Int) : ScreenAction()
        object CommunityView : ScreenAction()
        data class EditTopic(val topicId: Int) : ScreenAction()
        object InfoView : ScreenAction()
        object Back : ScreenAction()
        object Dismiss : ScreenAction()
    }

    fun openTopic(topicId: Int) {
        if (!tryPushCurrent()) return
        actionEvent.value = Event(ScreenAction.TopicView(topicId))
    }

    fun dismiss() {
        if (!tryPushCurrent()) return
        actionEvent.value = Event(ScreenAction.Dismiss)
    }

    fun editTopic(topic: Topic) {
        if (!tryPushCurrent()) return
        actionEvent.value = Event(ScreenAction.EditTopic(topic.id))
    }

    fun goBack() {
        if (!tryPushCurrent()) return
        actionEvent.value = Event(ScreenAction.Back)
    }

    fun popAction() {
        if (actionStack.isEmpty()) return
        // An empty stack leaves the current action unchanged.
        actionEvent.value = actionStack.pop()
    }

    fun shareCommunity(context: Context) {
        // Nothing is shared until the community has loaded.
        val community = community.getValue() ?: return
        // The short link from the completed task is used when it succeeds. A failure falls back to
        // the community's stored shareUrl. Either branch casts the context to FragmentActivity.
        ShareUtils.buildCommunityShareUrl(context, community).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                ShareUtils.showIntentPickerForCommunity(
                    context as FragmentActivity,
                    community,
                    task.result!!.shortLink.toString()
                )
            } else {
                ShareUtils.showIntentPickerForCommunity(
                    context as FragmentActivity,
                    community,
                    community.shareUrl
                )
            }
        }
    }

    fun toggleJoin() {
        val community = community.value ?: return
        // Admins and creators cannot leave or join through this method.
        if (community.isAdmin() || community.isCreator()) return

        // The stat source comes from the current action. For example, InfoView gives
        // SCREEN_COMMUNITY_INFO, while Back, Dismiss and EditTopic give EMPTY.
        val source = when (actionEvent.value?.peekContent()) {
            is ScreenAction.CommunityView -> StatSource.SCREEN_COMMUNITY
            is ScreenAction.TopicView -> StatSource.SCREEN_TOPIC
            is ScreenAction.InfoView -> StatSource.SCREEN_COMMUNITY_INFO
            else -> StatSource.EMPTY
        }
        // Only a join attempt is tracked, not a leave.
        if (!community.isJoined) {
            analytics.track(CommunityJoinEvent(community.id, community.title, source))
        }
        // The current joined flag is handed on, not the target state, and it reaches
        // toggleCommunityMemberStatus through joinResult.
        joinToggle.value = community.isJoined
    }

    fun openInfo() {
        if (!tryPushCurrent()) return
        actionEvent.value = Event(ScreenAction.InfoView)
    }
}
