package com.calderen.feature.main

import android.view.View
import android.widget.ImageView

import com.calderen.R
import com.google.android.material.navigation.NavigationView

/**
 * Implements the nested expandable [View.OnClickListener] for the
 * notifications section items within the navigation drawer.
 */
internal class NotificationsExpandClickListener(
    private val items: List<View>,
    private val navigationView: NavigationView,
    private val controller: NavDrawerController
) : View.OnClickListener {

    /**
     * The clicked view is ignored. The notifications arrow is looked up again on every click.
     */
    override fun onClick(view: View) {
        val imageView = navigationView.findViewById<ImageView>(R.id.iv_drawer_notifications_expandable)
        NavDrawerController.toggleExpandable(controller, imageView, items)
    }

}
