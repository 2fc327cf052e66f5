// Stand-in for the Smooch SDK's FcmService, not the library: Smooch's own pushes carry "smoochNotification";
// with no chat service there is nothing to show for them, and other pushes are not Smooch's.
package io.smooch.core;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FcmService {
    private FcmService() {
    }

    public static void triggerSmoochNotification(Map data, Context context) {
        if (data != null && data.get("smoochNotification") != null) {
            Log.d("Smooch", "support chat message received while no chat service is set up");
        }
    }
}
