/*
 * Opens a screen of notification preferences, either email or push, chosen by an integer extra on
 * the launching intent. The companion starters put that extra on the intent. When the caller is an
 * Activity they launch with a slide-in animation; otherwise they start plainly. onCreate reads the
 * type, with email as the default, and registers a back callback that reverses the launch
 * animation. It then uses the same type to pick both the toolbar title and the preference
 * fragment.
 */
package com.calderen.feature.notificationssettings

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

class NotificationsSettingsActivity : AppUpdateActivity(R.layout.activity_notifications_settings) {

  companion object {
    private const val EXTRA_NOTIFICATIONS_TYPE = "EXTRA_NOTIFICATIONS_TYPE"
    private const val TYPE_EMAIL = 0
    private const val TYPE_PUSH = 1

    fun startEmailSettings(context: Context) {
      val intent = Intent(context, NotificationsSettingsActivity::class.java)
          .apply {
            putExtra(EXTRA_NOTIFICATIONS_TYPE, TYPE_EMAIL)
          }
      launchActivity(context, intent)
    }

    fun startPushSettings(context: Context) {
      val intent = Intent(context, NotificationsSettingsActivity::class.java)
          .apply {
            putExtra(EXTRA_NOTIFICATIONS_TYPE, TYPE_PUSH)
          }
      launchActivity(context, intent)
    }

    /**
     * The custom enter animation needs an Activity context, so other contexts start the screen
     * without animation options.
     */
    private fun launchActivity(context: Context, intent: Intent) {
      if (context is Activity) {
        val options = ActivityOptionsCompat.makeCustomAnimation(
            context, R.anim.slide_in_from_right, android.R.anim.fade_out)
        ContextCompat.startActivity(context, intent, options.toBundle())
      } else {
        context.startActivity(intent)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // A missing extra falls back to email, so an intent built without the starters shows email
    // settings.
    val type = intent.getIntExtra(EXTRA_NOTIFICATIONS_TYPE, TYPE_EMAIL)

    // The callback is enabled from the start, so every back press finishes with the reverse of the
    // launch animation: fade in behind and slide out to the right.
    onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        supportFinishAfterTransition()
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right)
      }
    })

    setupToolbar(type)
    setupPreferenceFragment(type)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // The Up arrow goes through back handling, so it reaches the callback above and gets the
      // same exit animation.
      android.R.id.home -> onBackPressed()
    }
    return super.onOptionsItemSelected(item)
  }

  private fun setupPreferenceFragment(type: Int) {
    // Any type other than TYPE_EMAIL shows push settings, for example 1 or an unexpected 5.
    val fragment = (if (type == TYPE_EMAIL) EmailNotificationsFragment() else PushNotificationsFragment())
    // replace swaps out whatever the container already holds, so running onCreate again after
    // recreation leaves one fragment instead of stacking two.
    supportFragmentManager
        .beginTransaction()
        .replace(R.id.fc_notifications_settings, fragment)
        .commit()
  }

  private fun setupToolbar(type: Int) {
    val title =
        if (type == TYPE_EMAIL) getString(R.string.pref_title_email_notification_settings)
        else getString(R.string.pref_title_push_notification_settings)
    // The toolbar has to be installed before supportActionBar is read; if it is missing, the safe
    // calls below are skipped.
    setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.title = title
  }
}
