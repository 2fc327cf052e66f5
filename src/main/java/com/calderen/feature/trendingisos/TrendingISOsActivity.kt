/*
 * Hosts the trending ISOs list inside a screen with a toolbar and an up button, entered and left
 * with matching slide animations. start builds the launch intent, onCreate places the list
 * fragment in its container, and onOptionsItemSelected closes the screen on up.
 */
package com.calderen.feature.trendingisos

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.activity.BaseBackActivity

class TrendingISOsActivity : BaseBackActivity() {

    companion object {

        fun start(context: Context) {

            val intent = Intent(context, TrendingISOsActivity::class.java)

            // Custom transition animations need an Activity to start from; any other context
            // starts the screen without them.
            if (context is Activity) {
                val options = ActivityOptionsCompat
                        .makeCustomAnimation(
                                context,
                                R.anim.slide_in_from_right,
                                android.R.anim.fade_out
                        )
                ContextCompat
                        .startActivity(context, intent, options.toBundle())
            } else {
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trending_isos)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // After recreation the fragment manager restores the existing fragment, so adding one
        // again would stack a duplicate; commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(
                R.id.fl_trending_isos_fragment_container,
                TrendingISOsFragment.create()
            )
            transaction.commitNow()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                // Reverses the entry animation: the list slides back out to the right while the
                // previous screen fades in.
                overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
