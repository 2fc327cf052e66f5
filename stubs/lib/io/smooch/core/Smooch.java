// Stand-in for the Smooch SDK (io.smooch:core), not the library: there is no support-chat service; init keeps
// the settings, logout clears the current user's details, and the push token is kept.
package io.smooch.core;

import android.app.Application;

public final class Smooch {
    private static Settings settings;
    private static String firebaseCloudMessagingToken;

    private Smooch() {
    }

    public static void init(Application application, Settings settings, SmoochCallback<Object> callback) {
        Smooch.settings = settings;
        if (callback != null) {
            callback.run(new SmoochCallback.Response<>(200, null));
        }
    }

    public static Settings getSettings() {
        return settings;
    }

    public static void logout(SmoochCallback<Object> callback) {
        User.reset();
        if (callback != null) {
            callback.run(new SmoochCallback.Response<>(200, null));
        }
    }

    public static void setFirebaseCloudMessagingToken(String token) {
        firebaseCloudMessagingToken = token;
    }
}
