/*
 * Click callbacks the ISO feed controller forwards to its host.
 */
package com.calderen.feature.isosfeed

import com.calderen.core.api.main.model.iso.UserISOs

interface IsosFeedCallbacks {
    fun onISOItemClicked(userISOs: UserISOs)

    fun onSeeAllClicked()
}
