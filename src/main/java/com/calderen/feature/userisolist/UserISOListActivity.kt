/*
 * Hosts a single UserISOListFragment and picks its mode from intent extras. The start overloads
 * write the view type and its arguments, and setUpFragment reads them in onCreate and commits the
 * fragment synchronously. Entry slides in from the right, and back or Up reverses it with a fade
 * and slide-out.
 */
package com.calderen.feature.userisolist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.activity.AppUpdateActivity

class UserISOListActivity : AppUpdateActivity() {

    companion object {
        // EXTRA_VIEW_TYPE values: 0 user's ISO list, 1 edit ISO list, 2 other user's ISO list
        private const val EXTRA_VIEW_TYPE = "EXTRA_VIEW_TYPE"
        private const val EXTRA_IS_EDIT_FOR_POST = "EXTRA_IS_EDIT_FOR_POST"
        private const val EXTRA_USER_NAME = "EXTRA_USER_NAME"
        private const val EXTRA_USER_ID = "EXTRA_USER_ID"

        /**
         * Opens edit mode (view type 1), and isEditForPost is passed through to the fragment
         * unchanged.
         */
        fun start(context: Context, isEditForPost: Boolean) {
            val intent = Intent(context, UserISOListActivity::class.java)
            intent.putExtra(EXTRA_VIEW_TYPE, 1)
            intent.putExtra(EXTRA_IS_EDIT_FOR_POST, isEditForPost)
            startActivityWithTransition(context, intent)
        }

        /**
         * Opens another user's list (view type 2) for the given name and id.
         */
        fun start(context: Context, userName: String, userId: String) {
            val intent = Intent(context, UserISOListActivity::class.java)
            intent.putExtra(EXTRA_VIEW_TYPE, 2)
            intent.putExtra(EXTRA_USER_NAME, userName)
            intent.putExtra(EXTRA_USER_ID, userId)
            startActivityWithTransition(context, intent)
        }

        /**
         * Custom animations need an Activity context, so from any other context the activity
         * starts without them.
         */
        private fun startActivityWithTransition(context: Context, intent: Intent) {
            if (context is Activity) {
                val options = ActivityOptionsCompat.makeCustomAnimation(context,
                        R.anim.slide_in_from_right, android.R.anim.fade_out)
                ContextCompat.startActivity(context, intent, options.toBundle())
            } else {
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back is handled here so the exit plays the fade-in and slide-out pair that mirrors the
        // entry animation.
        this.onBackPressedDispatcher.addCallback(this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        supportFinishAfterTransition()
                        overridePendingTransition(
                                android.R.anim.fade_in,
                                R.anim.slide_out_from_right)
                    }
                })

        setContentView(R.layout.activity_user_iso_list)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setUpFragment()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                // Sends Up through the back dispatcher, so it takes the same animated exit as the
                // back button.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpFragment() {
        // A missing view type defaults to 2, so an intent with no extras opens the other-user mode
        // with an empty name and id.
        val viewType = intent.getIntExtra(EXTRA_VIEW_TYPE, 2)
        val userName = intent.getStringExtra(EXTRA_USER_NAME) ?: ""
        val userId = intent.getStringExtra(EXTRA_USER_ID) ?: ""
        val isEditForPost = intent.getBooleanExtra(EXTRA_IS_EDIT_FOR_POST, false)

        // Neither start overload writes type 0, and unknown values fall back to the other-user
        // mode, the same as 2.
        val fragment = when (viewType) {

            1 -> UserISOListFragment.newInstanceForEdit(isEditForPost)
            2 -> UserISOListFragment.newInstanceForUser(userName, userId)
            0 -> UserISOListFragment.newInstance()
            else -> UserISOListFragment.newInstanceForUser(userName, userId)
        }

        // commitNow attaches the fragment before onCreate returns. replace keeps one fragment in
        // the container, findable by its log tag.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fr_user_iso_list,
                        fragment,
                        UserISOListFragment.logTag)
                .commitNow()
    }

}
