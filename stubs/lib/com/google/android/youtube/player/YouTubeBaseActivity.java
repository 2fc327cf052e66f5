// Stand-in for the YouTube Android Player API, not the library: the player needs the YouTube app's service,
// which is not here, so initialising a player view reports SERVICE_MISSING, as the real API does on a device
// without that app.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
