package com.calderen.activity.communities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.calderen.R
import com.calderen.activity.BaseBackActivity
import com.calderen.community.viewmodel.MyCommunitiesViewModel2
import com.calderen.core.repository.communities.CommunitiesRepo
import com.calderen.fragment.topic.CreateTopicFragment
import com.calderen.viewmodel.communities.factory.CommunitiesViewModelFactory

/**
 * Hosts topic creation. With a community id the topic goes to that community; without one the
 * user picks the community first, and a pick takes the user back to the form.
 */
class CreateTopicActivity : BaseBackActivity() {

    private val communityViewModel by viewModels<MyCommunitiesViewModel2> { CommunitiesViewModelFactory(CommunitiesRepo.getInstance(this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        if (savedInstanceState == null) {
            val communityId = intent.getIntExtra(EXTRA_COMMUNITY_ID, -1)
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_container,
                    if (communityId != -1) CreateTopicFragment.createForCommunity(communityId)
                    else CreateTopicFragment.create()
                )
                .commit()
        }
        // The picker is on the back stack above the form; popping it shows the form again.
        communityViewModel.selectedCommunity.observe(this) { supportFragmentManager.popBackStack() }
    }

    fun finishWithSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        private const val EXTRA_COMMUNITY_ID = "community_id"

        private fun createIntent(context: Context, communityId: Int) =
            Intent(context, CreateTopicActivity::class.java).putExtra(EXTRA_COMMUNITY_ID, communityId)

        /**
         * A community id of -1 lets the user choose the community.
         */
        @JvmStatic
        fun startWithResult(activity: Activity, communityId: Int, requestCode: Int) {
            activity.startActivityForResult(createIntent(activity, communityId), requestCode)
        }

        @JvmStatic
        fun startForResult(fragment: Fragment, requestCode: Int) {
            fragment.startActivityForResult(createIntent(fragment.requireContext(), -1), requestCode)
        }
    }
}
