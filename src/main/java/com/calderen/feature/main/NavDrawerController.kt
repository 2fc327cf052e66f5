/*
 * Wires up the navigation drawer's header, profile links, four expandable sections and logout row,
 * sending each tap to a DrawerActionListener as either a close event or the tapped view's id. All
 * click handlers are attached once, inside the constructor, so the navigation view must already
 * hold its drawer layout when the controller is built. Each expandable section's header gets a
 * listener that calls back through toggleExpandable into applyExpansion, which shows or hides that
 * section's child rows together and rotates its arrow. The remaining public methods update the
 * header margin, the user avatar and name, and the version label after construction.
 */
package com.calderen.feature.main

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.calderen.R
import com.calderen.core.api.main.model.Person
import com.google.android.material.navigation.NavigationView

class NavDrawerController(
    private val navigationView: NavigationView,
    private val listener: DrawerActionListener
) {

    /**
     * Stays null until setupLogoutSection runs during init. It also stays null if the layout has
     * no version view, in which case setVersionName does nothing.
     */
    private var versionNameView: TextView? = null

    /**
     * Runs every setup step on construction. The lists returned by the section setups are
     * discarded, because each list is already held by its section's click listener.
     */
    init {
        setupHeaderClicks()
        setupEditProfileClicks()
        setupAccountSection()
        setupNotificationsSection()
        setupHelpSection()
        setupAboutSection()
        setupLogoutSection()
    }

    /**
     * The cast assumes the header's parent is a LinearLayout and throws otherwise. Assigning
     * layoutParams back to the header, rather than only mutating the object, makes the new margin
     * get laid out.
     */
    fun setTopMargin(topMargin: Int) {
        val header = navigationView.findViewById<FrameLayout>(R.id.fl_drawer_profile_header)
        val layoutParams = header.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = topMargin
        header.layoutParams = layoutParams
    }

    /**
     * The image URL may be null when the person has no image. Glide shows the empty-user
     * placeholder in place of a loaded avatar and crops the image to a circle.
     */
    fun bindUserProfile(user: Person) {
        val imageView = navigationView.findViewById<ImageView>(R.id.iv_drawer_user_avatar)
        Glide.with(imageView)
            .load(user.image?.url)
            .circleCrop()
            .placeholder(R.drawable.ic_empty_user)
            .into(imageView)

        val nameView = navigationView.findViewById<TextView>(R.id.tv_drawer_user_name)
        nameView.text = user.displayName
    }

    fun setVersionName(version: String) {
        versionNameView?.text = version
    }

    /**
     * Reports the row's own view id, so the listener tells rows apart by their layout id.
     */
    private fun bindItemClick(item: View) {
        item.setOnClickListener {
            listener.onItemClicked(item.id)
        }
    }

    /**
     * Each section setup follows the same steps: it collects the child rows, attaches an expand
     * listener to the section header, and routes each child row's tap to the drawer listener.
     */
    private fun setupAboutSection(): List<View> {
        val aboutUsItem = navigationView.findViewById<View>(R.id.tv_drawer_about_us)
        val aboutTosItem = navigationView.findViewById<View>(R.id.tv_drawer_about_tos)
        val aboutPrivacyItem = navigationView.findViewById<View>(R.id.tv_drawer_about_privacy)
        // Value order matters here, used in expansion
        val aboutTabValues = listOf(aboutUsItem, aboutTosItem, aboutPrivacyItem)

        val aboutTabItem = navigationView.findViewById<View>(R.id.fl_drawer_about_expandable)
        aboutTabItem.setOnClickListener(AboutExpandClickListener(aboutTabValues, navigationView, this))

        aboutTabValues.forEach {
            bindItemClick(it)
        }

        return aboutTabValues
    }

    private fun setupAccountSection(): List<View> {
        val accountCityItem = navigationView.findViewById<View>(R.id.tv_drawer_account_city)
        val accountSearchFbItem = navigationView.findViewById<View>(R.id.tv_drawer_account_find_fb_friends)
        val accountSavedSearchItem = navigationView.findViewById<View>(R.id.tv_drawer_account_saved_searches)
        val accountWalletItem = navigationView.findViewById<View>(R.id.tv_drawer_account_wallet)
        val accountDeactivateAcctItem = navigationView.findViewById<View>(R.id.tv_drawer_account_deactivate)
        // Value order matters here, used in expansion
        val accountTabValues = listOf(
            accountCityItem,
            accountSearchFbItem,
            accountSavedSearchItem,
            accountWalletItem,
            accountDeactivateAcctItem
        )

        val accountTabItem = navigationView.findViewById<View>(R.id.fl_drawer_account_expandable)
        accountTabItem.setOnClickListener(AccountExpandClickListener(accountTabValues, navigationView, this))

        accountTabValues.forEach {
            bindItemClick(it)
        }

        return accountTabValues
    }

    /**
     * Looks up the version label here, which is why setVersionName has no effect before
     * construction finishes.
     */
    private fun setupLogoutSection() {
        val logoutTabItem = navigationView.findViewById<View>(R.id.fl_drawer_logout)
        logoutTabItem.setOnClickListener {
            listener.onItemClicked(logoutTabItem.id)
        }

        versionNameView = navigationView.findViewById(R.id.tv_drawer_version_name)
    }

    private fun setupHelpSection(): List<View> {
        val helpCenterItem = navigationView.findViewById<View>(R.id.tv_drawer_help_center)
        val helpSupportItem = navigationView.findViewById<View>(R.id.tv_drawer_help_support)
        // Value order matters here, used in expansion
        val helpTabValues = listOf(helpCenterItem, helpSupportItem)

        val helpTabItem = navigationView.findViewById<View>(R.id.fl_drawer_help_expandable)
        helpTabItem.setOnClickListener(HelpExpandClickListener(helpTabValues, navigationView, this))

        helpTabValues.forEach {
            bindItemClick(it)
        }

        return helpTabValues
    }

    /**
     * Every row here reports its own view id, so the receiving listener tells them apart by layout
     * id only.
     */
    private fun setupEditProfileClicks() {
        val editProfileTab = navigationView.findViewById<View>(R.id.fl_drawer_edit_profile)
        editProfileTab.setOnClickListener {
            listener.onItemClicked(editProfileTab.id)
        }

        val myIsoItem = navigationView.findViewById<View>(R.id.fl_drawer_my_iso_list)
        myIsoItem.setOnClickListener {
            listener.onItemClicked(myIsoItem.id)
        }

        val communitiesItem = navigationView.findViewById<View>(R.id.fl_drawer_communities)
        communitiesItem.setOnClickListener {
            listener.onItemClicked(communitiesItem.id)
        }

        val inviteFriendsItem = navigationView.findViewById<View>(R.id.fl_drawer_invite_friends)
        inviteFriendsItem.setOnClickListener {
            listener.onItemClicked(inviteFriendsItem.id)
        }
    }

    private fun setupNotificationsSection(): List<View> {
        val pushNotificationItem = navigationView.findViewById<View>(R.id.tv_drawer_notifications_push)
        val emailNotificationItem = navigationView.findViewById<View>(R.id.tv_drawer_notifications_email)
        // Value order matters here, used in expansion
        val notificationsTabValues = listOf(pushNotificationItem, emailNotificationItem)

        val notificationsTabItem = navigationView.findViewById<View>(R.id.fl_drawer_notifications_expandable)
        notificationsTabItem.setOnClickListener(
            NotificationsExpandClickListener(notificationsTabValues, navigationView, this)
        )

        notificationsTabValues.forEach {
            bindItemClick(it)
        }

        return notificationsTabValues
    }

    private fun setupHeaderClicks() {
        val closeButton = navigationView.findViewById<ImageView>(R.id.iv_drawer_close)
        closeButton.setOnClickListener {
            listener.onCloseClicked()
        }

        val profileTab = navigationView.findViewById<FrameLayout>(R.id.fl_drawer_profile)
        profileTab.setOnClickListener {
            listener.onItemClicked(profileTab.id)
        }
    }

    /**
     * rotationBy turns the arrow relative to its current angle, so expanding turns it +180 and
     * collapsing turns it back -180. The animation runs for 250 ms and starts on its own, without
     * a start() call.
     */
    private fun animateArrow(imageView: ImageView, isExpanding: Boolean) {
        imageView.animate()
            .rotationBy(if (isExpanding) 180f else -180f)
            .setDuration(250)
            .setInterpolator(AccelerateDecelerateInterpolator())
    }

    /**
     * Whether the section is expanding is read from the first item only, which is why list order
     * matters in the setup methods. For example, if the first row is GONE, every row becomes
     * VISIBLE and the arrow turns +180, whatever the other rows showed. An empty list makes
     * first() throw NoSuchElementException.
     */
    private fun applyExpansion(imageView: ImageView, items: List<View>) {
        val isExpanding = items.first().visibility == View.GONE
        animateArrow(imageView, isExpanding)

        items.forEach {
            it.visibility = if (isExpanding) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Implemented by the drawer's host to receive close taps and the view ids of tapped rows.
     */
    interface DrawerActionListener {
        fun onCloseClicked()
        fun onItemClicked(id: Int)
    }

    companion object {
        /**
         * Gives the section listener classes a way to reach the private applyExpansion. It passes
         * the arrow and the rows straight through unchanged.
         */
        internal fun toggleExpandable(
            navDrawerController: NavDrawerController,
            dropDown: ImageView,
            items: List<View>
        ) {
            navDrawerController.applyExpansion(dropDown, items)
        }
    }

}
