/*
 * Picks the StatSource recorded when a profile is opened, based on the main screen's selected tab
 * or the community screen's current mode.
 */
package com.calderen.util;

import com.calderen.activity.communities.CommunityActivity;
import com.calderen.community.viewmodel.CommunityViewModel2.ScreenAction;
import com.calderen.core.analytics.StatSource;
import com.calderen.feature.main.MainActivity;

public class StatUtils {
    public static StatSource getProfileScreenSourceFromMain(MainActivity activity) {
        // Tab 1 maps to the wallet and tab 2 to chats; tab 0 and any other position fall back to
        // the home feed.
        switch (activity.currentTabPosition()) {
            case 1: {
                return StatSource.SCREEN_WALLET;
            }
            case 2: {
                return StatSource.FEED_CHATS;
            }
            case 0:
            default:
                return StatSource.FEED_HOME;
        }
    }

    public static StatSource getProfileScreenSourceFromCommunity(CommunityActivity activity) {
        ScreenAction currentMode = activity.getActionEvent().peekContent();
        if (currentMode instanceof ScreenAction.CommunityView) {
            return StatSource.SCREEN_COMMUNITY;
        } else if (currentMode instanceof ScreenAction.InfoView) {
            return StatSource.SCREEN_COMMUNITY_INFO;
        }
        // Any other mode, including null, counts as a topic screen.
        return StatSource.SCREEN_TOPIC;
    }
}
