/*
 * Adds, removes and lifts a small badge view on tabs of a bottom navigation bar. Each method
 * reaches the tab by position through the first child, the menu view. A tab with exactly three
 * children counts as badged, and the badge is its last child, inflated from notification_badge.
 * showBadge moves the badge up by an 8dp offset over 100 ms and records the index in badgedIndex.
 * hideBadge then moves only that tab's badge back by the same amount.
 */
package com.calderen.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.calderen.R
import com.calderen.core.util.graphics.GraphicUtils
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

class BottomNavigationViewWithBadge(context: Context, attrs: AttributeSet?) : BottomNavigationView(context, attrs) {

    private var badgedIndex: Int = -1

    private var badgeOffset: Int = 0

    init {
        initDimensions(context)
    }

    private fun initDimensions(context: Context) {
        val resources = context.resources
        val displayMetrics = resources.displayMetrics
        // The 8dp offset is converted to pixels once, at construction.
        badgeOffset = GraphicUtils.dpToPx(8, displayMetrics)
    }

    /**
     * Passing the parent attaches the inflated badge to it, so it becomes the tab's last child.
     */
    private fun inflateBadge(parent: ViewGroup): View = View.inflate(context, R.layout.notification_badge, parent)

    fun addBadge(index: Int) {
        val menuView = getChildAt(0) as BottomNavigationMenuView
        val tabView = menuView.getChildAt(index) as BottomNavigationItemView
        // More than two children means a badge is already present, so a second one is not added.
        if (tabView.childCount > 2) {
            return
        }
        inflateBadge(tabView)
    }

    /**
     * The argument is used as the child position in the menu view.
     */
    override fun removeBadge(index: Int) {
        val menuView = getChildAt(0) as BottomNavigationMenuView
        val tabView = menuView.getChildAt(index) as BottomNavigationItemView
        if (tabView.childCount < 3) {
            return
        }
        // The badge is always the last child, so removing that child removes only the badge.
        tabView.removeViewAt(tabView.childCount - 1)
    }

    fun hasBadge(index: Int): Boolean {
        val menuView = getChildAt(0) as BottomNavigationMenuView
        val tabView = menuView.getChildAt(index) as BottomNavigationItemView
        return tabView.childCount == 3
    }

    fun updateBadge(index: Int, toShow: Boolean) {
        if (toShow) {
            addBadge(index)
        } else {
            removeBadge(index)
        }
    }

    fun showBadge(index: Int) {
        val menuView = getChildAt(0) as BottomNavigationMenuView
        val tabView = menuView.getChildAt(index) as BottomNavigationItemView
        if (tabView.childCount < 3) {
            return
        }
        badgedIndex = index
        // A negative relative translation moves the badge up by badgeOffset, for example 8dp,
        // which is 24px at density 3.
        tabView.getChildAt(tabView.childCount - 1).animate().setDuration(100).translationYBy(-badgeOffset.toFloat())
    }

    fun hideBadge(index: Int) {
        // badgedIndex is -1 until showBadge runs and again after each hide, so only a lifted badge moves back.
        if (badgedIndex != index) {
            return
        }
        // The index is cleared before the child check, so a tab whose badge was removed is no
        // longer treated as lifted.
        badgedIndex = -1
        val menuView = getChildAt(0) as BottomNavigationMenuView
        val tabView = menuView.getChildAt(index) as BottomNavigationItemView
        if (tabView.childCount < 3) {
            return
        }
        tabView.getChildAt(tabView.childCount - 1).animate().setDuration(100).translationYBy(badgeOffset.toFloat())
    }

}
