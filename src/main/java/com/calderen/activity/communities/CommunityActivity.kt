/*
 * Hosts one community screen in a single fragment container and swaps fragments there in response
 * to actions emitted by CommunityViewModel2. The launch intent carries a community id and an
 * optional topic id: with a topic id the view model is asked to open that topic, otherwise a
 * CommunityViewFragment is shown. Each handled action puts a new fragment over the current one on
 * the back stack, and back presses pop it while calling popAction so the view model's action state
 * stays in step. A join button toggles membership or sends users without a confirmed email to
 * confirmation, and its visibility survives recreation through the saved state.
 */
package com.calderen.activity.communities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import com.calderen.R
import com.calderen.activity.AppUpdateActivity
import com.calderen.community.viewmodel.CommunityViewModel2
import com.calderen.community.viewmodel.CommunityViewModel2.ScreenAction
import com.calderen.community.viewmodel.CommunityViewModel2.ScreenAction.Dismiss
import com.calderen.community.viewmodel.CommunityViewModel2.ScreenAction.EditTopic
import com.calderen.community.viewmodel.CommunityViewModel2.ScreenAction.InfoView
import com.calderen.community.viewmodel.CommunityViewModel2.ScreenAction.TopicView
import com.calderen.community.viewmodel.CommunityViewModel3.CommunityViewModelFactory
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.analytics.events.community.CommunityMembersInviteOpenEvent
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.model.EventObserver
import com.calderen.core.repository.communities.CommunityRepo
import com.calderen.core.repository.communities.TopicMessageRepo
import com.calderen.core.util.network.Status
import com.calderen.databinding.ViewModelFragmentBinding
import com.calderen.feature.confirmemail.ConfirmEmailActivity
import com.calderen.fragment.MembersInviteFragment
import com.calderen.fragment.community.CommunityInfoFragment2
import com.calderen.fragment.community.EditCommunityFragment
import com.calderen.fragment.topic.CommunityViewFragment
import com.calderen.fragment.topic.TopicEditFragment
import com.calderen.fragment.topic.TopicMessagesFragment
import com.calderen.util.ErrorHandler

class CommunityActivity : AppUpdateActivity() {
   /**
    * Missing extras read as 0, and onCreate treats a topicId of 0 as "no topic to open".
    */
   private val communityId by lazy { intent.getIntExtra("community", 0) }
   private val topicId by lazy { intent.getIntExtra("topic", 0) }
   val actionEvent get() = viewModel.currentAction

   /**
    * The factory reads the lazy communityId, so the intent is only consulted when the view model
    * is first requested.
    */
   private val viewModel by viewModels<CommunityViewModel2> {
      CommunityViewModelFactory(
         CommunityRepo.getInstance(this), communityId
      )
   }

   /**
    * Forwards every result to whichever fragment is currently in the container; the !! throws if
    * the container is empty at that moment.
    */
   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      super.onActivityResult(requestCode, resultCode, data)
      supportFragmentManager
         .findFragmentById(R.id.fragment_container)!!
         .onActivityResult(requestCode, resultCode, data)
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      // Called before super.onCreate and its result is discarded, so any setup done by getInstance
      // happens before restored fragments are created.
      TopicMessageRepo.getInstance(this)
      super.onCreate(savedInstanceState)
      window.setBackgroundDrawableResource(android.R.color.transparent)
      val binding = DataBindingUtil.setContentView<ViewModelFragmentBinding>(this, R.layout.activity_community)

      // When fragments are stacked, back pops one and calls popAction to rewind the view model's
      // current action. With an empty stack it leaves the screen through navigateUp with a fade-in
      // and slide-out transition.
      onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
         override fun handleOnBackPressed() {
            if (supportFragmentManager.backStackEntryCount > 0) {
               supportFragmentManager.popBackStack()
               viewModel.popAction()
               hideKeyboard()
            } else {
               navigateUp()
               overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right)
            }
         }
      })

      // Fragments are only created on a first launch, because on recreation the fragment manager
      // restores them itself. commitNow makes the community view present at once, so later show
      // functions find a fragment in the container.
      if (savedInstanceState == null) {
         if (topicId == 0) {
            supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, CommunityViewFragment.newInstance())
            .commitNow()
         } else {
            viewModel.openTopic(topicId)
         }
      } else if (!(savedInstanceState.getBoolean("join_btn_visible"))) {
         findViewById<View>(R.id.btn_join_community).visibility = View.GONE
         findViewById<View>(R.id.bg_gradient).visibility = View.GONE
      }

      // Pass the insets on to every child so each fragment can apply them itself
      val root = findViewById<View>(R.id.fragment_container)
      // Hands the same insets to each child in turn. If any child consumes them, the system window
      // insets are reported as consumed; for example, with two children where only the second
      // consumes, the result is consumed. Otherwise the insets are returned unchanged.
      ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
         var consumed = false
         for (i in 0 until (v as ViewGroup).childCount) {
            val childResult = ViewCompat.dispatchApplyWindowInsets((v).getChildAt(i), insets)
            if (childResult.isConsumed) {
               consumed = true
            }
         }
         if (consumed) insets.consumeSystemWindowInsets() else insets
      }

      findViewById<Button>(R.id.btn_join_community)
      .setOnClickListener {
         // Unconfirmed users get the stats source set before the confirmation screen opens; only
         // confirmed users reach toggleJoin.
         if (!AuthUserRepo.getInstance().isUserEmailConfirmed(this)) {
            Stats.setSource(StatSource.SCREEN_COMMUNITY)
            ConfirmEmailActivity.start(this)
         } else {
            viewModel.toggleJoin()
         }
      }

      // EventObserver receives ScreenAction events. Each event refreshes the options menu and
      // makes the gradient follow the join button's visibility. It then maps the action to a
      // fragment: InfoView opens CommunityInfoFragment2, Dismiss opens EditCommunityFragment, Back
      // opens MembersInviteFragment, TopicView opens TopicMessagesFragment, and EditTopic opens
      // TopicEditFragment.
      viewModel.actions.observe(this, EventObserver { state: ScreenAction ->
         invalidateOptionsMenu()
         val bgGradient = findViewById<View>(R.id.bg_gradient)
         val btnJoin = findViewById<View>(R.id.btn_join_community)
         bgGradient.visibility = if (btnJoin.visibility == View.VISIBLE) View.VISIBLE else View.GONE
         if (state is InfoView) {
            showFeed()
         } else if (state is Dismiss) {
            showDetails()
         } else if (state is ScreenAction.Back) {
            showMembers()
         } else if (state is TopicView) {
            showPost(state.topicId)
         } else if (state is EditTopic) {
            showTopic(state.topicId)
         }
      })

      viewModel.joinResult.observe(this, { res ->
         val joined = res.data ?: return@observe
         var errorMessage: String? = null
         // SUCCESS picks its text from joined, API_ERROR passes the server message through, and
         // ERROR picks its failure text from joined. Any other status leaves the message null, and
         // nothing is shown. The success texts also go through ErrorHandler.
         if (res.status == Status.SUCCESS) {
            errorMessage = if (joined) "Joined the community!" else "Left the community!"
         } else if (res.status == Status.API_ERROR) {
            errorMessage = res.message
         } else if (res.status == Status.ERROR) {
            errorMessage =
            if (joined) "Could not leave the community" else "Could not join the community"
         }
         if (errorMessage != null) {
            ErrorHandler.handleWithLogging(this, errorMessage, javaClass.simpleName)
         }
      })

      // Setting the lifecycle owner lets LiveData bound in the layout update the views.
      binding.lifecycleOwner = this
      binding.viewModel = viewModel
   }

   override fun onOptionsItemSelected(item: MenuItem): Boolean {
      when (item.itemId) {
         // The toolbar home button goes through onBackPressed, so it follows the same back
         // callback as the system back key.
         android.R.id.home -> {
            onBackPressed()
            return true
         }
         else -> return super.onOptionsItemSelected(item)
      }
   }

   /**
    * Stores the join button's visibility so onCreate can restore it, together with the gradient,
    * after recreation.
    */
   override fun onSaveInstanceState(outState: Bundle) {
      super.onSaveInstanceState(outState)
      var isJoinBtnVisible = false
      val btnJoinCommunity = findViewById<Button>(R.id.btn_join_community)
      if (btnJoinCommunity.visibility == View.VISIBLE) {
         isJoinBtnVisible = true
      }
      outState.putBoolean("join_btn_visible", isJoinBtnVisible)
   }

   /**
    * The parent intent must exist, or the !! throws. When a new task is needed or this activity is
    * the task root, the parent is started with show_communities set. Otherwise finishing returns
    * to the parent already below this activity.
    */
   private fun navigateUp() {
      val upIntent = NavUtils.getParentActivityIntent(this)!!
      if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot) {
         upIntent.putExtra("show_communities", true)
         val activities = TaskStackBuilder.create(this).addNextIntent(upIntent)
         activities.startActivities()
      } else {
         finish()
      }
   }

   /**
    * Ends early when the container is empty or already shows EditCommunityFragment, so repeated
    * actions do not stack duplicates. The new fragment is added and the old one detached in a
    * back-stack transaction, so popping it reattaches the old fragment.
    */
   private fun showDetails() {
      val oldDetails = supportFragmentManager.findFragmentById(R.id.fragment_container) ?: return
      if (oldDetails is EditCommunityFragment) return
      supportFragmentManager
      .beginTransaction()
      .setCustomAnimations(
         R.anim.slide_in_bottom,
         android.R.anim.fade_out,
         android.R.anim.fade_in,
         R.anim.slide_out_bottom
      )
      .add(R.id.fragment_container, EditCommunityFragment.newInstance(communityId))
      .detach(oldDetails)
      .addToBackStack(null)
      .commit()
   }

   /**
    * Uses the same pattern as showDetails for MembersInviteFragment.
    */
   private fun showMembers() {
      val oldFragment = supportFragmentManager.findFragmentById(R.id.fragment_container) ?: return
      if (oldFragment is MembersInviteFragment) return
      // The event is logged only when the members screen actually opens, after both early returns
      // have passed.
      trackEvent(CommunityMembersInviteOpenEvent(StatSource.SCREEN_COMMUNITY))
      supportFragmentManager
      .beginTransaction()
      .setCustomAnimations(
         R.anim.slide_in_bottom,
         android.R.anim.fade_out,
         android.R.anim.fade_in,
         R.anim.slide_out_bottom
      )
      .add(R.id.fragment_container, MembersInviteFragment.newInstance(communityId))
      .detach(oldFragment)
      .addToBackStack(null)
      .commit()
   }

   /**
    * Uses the same guarded add-and-detach pattern for CommunityInfoFragment2.
    */
   private fun showFeed() {
      val oldFeed = supportFragmentManager.findFragmentById(R.id.fragment_container) ?: return
      if (oldFeed is CommunityInfoFragment2) return
      supportFragmentManager
      .beginTransaction()
      .setCustomAnimations(
         R.anim.slide_in_bottom,
         android.R.anim.fade_out,
         android.R.anim.fade_in,
         R.anim.slide_out_bottom
      )
      .add(R.id.fragment_container, CommunityInfoFragment2.newInstance(communityId))
      .detach(oldFeed)
      .addToBackStack(null)
      .commit()
   }

   /**
    * Uses the same pattern for TopicEditFragment, passing both ids.
    */
   private fun showTopic(topicId: Int) {
      val oldFragment = supportFragmentManager.findFragmentById(R.id.fragment_container) ?: return
      if (oldFragment is TopicEditFragment) return
      supportFragmentManager
      .beginTransaction()
      .setCustomAnimations(
         R.anim.slide_in_bottom,
         android.R.anim.fade_out,
         android.R.anim.fade_in,
         R.anim.slide_out_bottom
      )
      .add(R.id.fragment_container, TopicEditFragment.newInstance(communityId, topicId))
      .detach(oldFragment)
      .addToBackStack(null)
      .commit()
   }

   /**
    * An empty container, as when nothing was committed before a topic opens, gets a replace with
    * commitNow and no back-stack entry, so back leaves the activity. Otherwise the messages slide
    * in from the right and the old fragment is hidden rather than detached, which keeps its view.
    */
   private fun showPost(topicId: Int) {
      val oldTopic = supportFragmentManager.findFragmentById(R.id.fragment_container)
      if (oldTopic is TopicMessagesFragment) {
         return
      }
      val transaction = supportFragmentManager.beginTransaction()
      if (oldTopic == null) {
         transaction.replace(R.id.fragment_container, TopicMessagesFragment.newInstance(communityId, topicId)).commitNow()
      } else {
         transaction
         .setCustomAnimations(
            R.anim.slide_in_from_right,
            android.R.anim.fade_out,
            android.R.anim.fade_in,
            R.anim.slide_out_from_right
         )
         .add(R.id.fragment_container,
            TopicMessagesFragment.newInstance(communityId, topicId))
         .hide(oldTopic)
         .addToBackStack(null)
         .commit()
      }
   }



   companion object {

      /**
       * No topic extra is set, so the activity reads topicId as 0 and shows the community view.
       */
      fun getCommunityIntent(context: Context, communityId: Int): Intent {
         val intent = Intent(context, CommunityActivity::class.java)
         intent.putExtra("community", communityId)
         return intent
      }

      fun newIntent(context: Context, communityId: Int, topicId: Int): Intent {
         val intent = Intent(context, CommunityActivity::class.java)
         intent.putExtra("community", communityId)
         intent.putExtra("topic", topicId)
         return intent
      }

      /**
       * Overload that delegates to newIntent, for callers that use the getCommunityIntent name
       * with a topic.
       */
      fun getCommunityIntent(context: Context, communityId: Int, topicId: Int) = newIntent(context, communityId, topicId)

      fun startCommunity(context: Context, communityId: Int) = start(context, communityId)

      /**
       * Only an Activity context gets the slide-in animation bundle; any other context starts the
       * intent without options.
       */
      fun start(context: Context, communityId: Int) {
         val intent = getCommunityIntent(context, communityId)
         if (context is Activity) {
            val options =
            ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_from_right, android.R.anim.fade_out)
            ContextCompat.startActivity(context, intent, options.toBundle())
         } else {
            context.startActivity(intent)
         }
      }

      /**
       * Takes both ids from the Topic, so the activity opens straight into that topic.
       */
      fun startTopic(context: Context, topic: Topic) {
         val intent = newIntent(context, topic.communityId, topic.id)
         if (context is Activity) {
            val options =
            ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_from_right, android.R.anim.fade_out)
            ContextCompat.startActivity(context, intent, options.toBundle())
         } else {
            context.startActivity(intent)
         }
      }
   }
}
