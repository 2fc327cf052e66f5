package com.calderen.feature.main

import android.view.View
import android.widget.ImageView

import com.calderen.R
import com.google.android.material.navigation.NavigationView

/**
 * Implements the nested expandable [View.OnClickListener] for the
 * about section items within the navigation drawer.
 */
internal class AboutExpandClickListener(
    private val items: List<View>,
    private val navigationView: NavigationView,
    private val controller: NavDrawerController
) : View.OnClickListener {

    /**
     * The arrow is looked up on each click. The clicked row itself is not used.
     */
    override fun onClick(view: View) {
        val imageView = navigationView.findViewById<ImageView>(R.id.iv_drawer_about_expandable)
        NavDrawerController.toggleExpandable(controller, imageView, items)
    }

}
