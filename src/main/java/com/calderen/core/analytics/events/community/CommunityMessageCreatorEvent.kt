/*
 * isTopic true gives "Community Topic Message Creator" and false gives "Community Message
 * Creator"; no parameters.
 */
package com.calderen.core.analytics.events.community

import com.calderen.core.analytics.events.AnalyticsEvent

class CommunityMessageCreatorEvent(isTopic: Boolean) :
    AnalyticsEvent("Community ${if (isTopic) "Topic " else ""}Message Creator")
