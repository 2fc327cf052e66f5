// Stand-in for the Amplitude Android SDK's AmplitudeClient, not the library: it keeps the api key, user id,
// device id and user properties it is given; events are only logged to logcat.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

public class AmplitudeClient {
    private static final String TAG = "Amplitude";
    private String apiKey;
    private String userId;
    /**
     * A fresh random id each time the process starts, whereas the SDK stores its device id and
     * reuses it across launches.
     */
    private String deviceId = UUID.randomUUID().toString();
    private final JSONObject userProperties = new JSONObject();

    public AmplitudeClient initialize(Context context, String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    /**
     * Does nothing here; the SDK registers activity lifecycle callbacks on the application to
     * track sessions.
     */
    public AmplitudeClient enableForegroundTracking(Application app) {
        return this;
    }

    public AmplitudeClient setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public AmplitudeClient regenerateDeviceId() {
        deviceId = UUID.randomUUID().toString() + "R";
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public synchronized void identify(Identify identify) {
        if (apiKey == null) {
            return;
        }
        try {
            JSONObject set = identify.operations.optJSONObject("$set");
            if (set != null) {
                for (Iterator<String> it = set.keys(); it.hasNext(); ) {
                    String k = it.next();
                    userProperties.put(k, set.get(k));
                }
            }
            JSONObject setOnce = identify.operations.optJSONObject("$setOnce");
            if (setOnce != null) {
                for (Iterator<String> it = setOnce.keys(); it.hasNext(); ) {
                    String k = it.next();
                    if (!userProperties.has(k)) {
                        userProperties.put(k, setOnce.get(k));
                    }
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
    }

    public void logEvent(String eventType) {
        logEvent(eventType, null);
    }

    public void logEvent(String eventType, JSONObject eventProperties) {
        if (apiKey == null) {
            return;
        }
        Log.d(TAG, eventType + " " + (eventProperties == null ? "{}" : eventProperties.toString()));
    }
}
