/*
 * Opens a report screen for a user, post, comment, message, community or topic. Each public entry
 * point wraps the target's id and a display label into a ReportType and passes it to startReport.
 * startReport puts the ReportType in the "type" extra. onCreate reads that extra back, chooses the
 * action bar title and the analytics event for its subtype, and hosts an AbuseListFragment built
 * from the same value. Leaving by back or by the up button plays a fade-in and slide-out-bottom
 * transition, the reverse of the slide-up used to open.
 */
package com.calderen.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.calderen.core.analytics.Stats
import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.main.model.Comment
import com.calderen.core.api.main.model.Item
import com.calderen.core.api.main.model.Message
import com.calderen.core.api.main.model.Person
import com.calderen.core.api.main.model.ReportType
import com.calderen.fragment.AbuseListFragment

class ReportActivity : AppUpdateActivity() {

    companion object {

        /**
         * Only an Activity context gets the slide-up entry animation. Any other context launches
         * with a plain startActivity and no options.
         */
        private fun startReport(context: Context, type: ReportType) {
            val intent = Intent(context, ReportActivity::class.java)
            // onCreate reads this back with getSerializableExtra, so every ReportType passed here
            // must survive that round trip.
            intent.putExtra("type", type)

            if (context is Activity) {
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    com.calderen.R.anim.slide_in_bottom,
                    android.R.anim.fade_out
                )
                ContextCompat.startActivity(context, intent, options.toBundle())
            } else {
                context.startActivity(intent)
            }
        }

        /**
         * Both overloads named start are resolved by argument type. Person gives a user report
         * labelled with the username.
         */
        fun start(context: Context, user: Person) {
            startReport(
                context,
                ReportType.UserReport(user.id, user.username)
            )
        }

        fun reportPost(context: Context, item: Item) {
            startReport(
                context,
                ReportType.PostReport(item.id, item.name)
            )
        }

        /**
         * The label is the comment author's username, not the comment text.
         */
        fun start(context: Context, comment: Comment) {
            startReport(
                context,
                ReportType.CommentReport(comment.id, comment.author.username)
            )
        }

        fun reportMessage(context: Context, message: Message) {
            startReport(
                context,
                ReportType.MessageReport(message.id, message.author.username)
            )
        }

        fun reportCommunity(context: Context, community: Community) {
            startReport(
                context,
                ReportType.CommunityReport(community.id, community.title)
            )
        }

        /**
         * Only the topic report also carries the owning community's id.
         */
        fun reportTopic(context: Context, topic: Topic) {
            startReport(
                context,
                ReportType.TopicReport(topic.id, topic.communityId, topic.name)
            )
        }
    }

    /**
     * The transition must be overridden after super has finished the activity, or the default exit
     * animation plays instead.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        overridePendingTransition(android.R.anim.fade_in, com.calderen.R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.calderen.R.layout.activity_fragment)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // On recreation the fragment manager restores the list fragment, so it is added only once.
        // The view stats also fire only on the first open.
        // Requires the "type" extra that startReport always sets. Without it the cast throws.
        val type = intent.getSerializableExtra("type") as ReportType
        // A subtype missing from this chain keeps the default title and sends no view event, but
        // still gets the list fragment below.
        if (type is ReportType.UserReport) {
            if (savedInstanceState == null) Stats.onUserReportView()
            supportActionBar!!.setTitle(com.calderen.R.string.title_activity_report_user)
        } else if (type is ReportType.PostReport) {
            if (savedInstanceState == null) Stats.onPostReportView()
            supportActionBar!!.setTitle(com.calderen.R.string.title_activity_report_post)
        } else if (type is ReportType.MessageReport) {
            if (savedInstanceState == null) Stats.onMessageReportView()
            supportActionBar!!.setTitle(com.calderen.R.string.title_activity_report_message)
        } else if (type is ReportType.CommentReport) {
            if (savedInstanceState == null) Stats.onCommentReportView()
            supportActionBar!!.setTitle(com.calderen.R.string.title_activity_report_comment)
        } else if (type is ReportType.CommunityReport) {
            if (savedInstanceState == null) Stats.onCommunityReportView()
            supportActionBar!!.setTitle(com.calderen.R.string.title_activity_report_community)
        } else if (type is ReportType.TopicReport) {
            if (savedInstanceState == null) Stats.onTopicReportView()
            supportActionBar!!.setTitle(com.calderen.R.string.title_activity_report_topic)
        }
        if (savedInstanceState == null) {
            val list = AbuseListFragment.newInstance(type)
            supportFragmentManager.beginTransaction().replace(com.calderen.R.id.fragment_container, list).commit()
        }
    }

    /**
     * Up finishes directly instead of going through onBackPressed, so it repeats the same exit
     * transition. The result of super is returned either way.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            overridePendingTransition(android.R.anim.fade_in, com.calderen.R.anim.slide_out_bottom)
        }
        return super.onOptionsItemSelected(item)
    }
}
