/*
 * Receives text shared into the app and shows ShareFragment for it. The up button behaves like
 * back.
 */
package com.calderen.activity

import android.os.Bundle
import android.view.MenuItem
import com.calderen.R
import com.calderen.fragment.ShareFragment

class ShareToChatActivity : AppUpdateActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.calderen.R.layout.activity_fragment)
        // The fragment is added only for a SEND action on first creation. Missing shared text
        // becomes an empty string. Any other action leaves the container empty.
        if ("android.intent.action.SEND" == intent?.action &&
            savedInstanceState == null
        ) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, ShareFragment.newInstance(
                    intent.getStringExtra("android.intent.extra.TEXT").orEmpty()
                ))
                .commitNow()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up is consumed here and routed to onBackPressed. Other items fall through to super.
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
