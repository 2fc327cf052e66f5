// Stand-in for the Amplitude Android SDK's Identify, not the library: collects $set / $setOnce operations.
package com.amplitude.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Identify {
    final JSONObject operations = new JSONObject();

    private Identify add(String operation, String property, Object value) {
        try {
            JSONObject op = operations.optJSONObject(operation);
            if (op == null) {
                op = new JSONObject();
                operations.put(operation, op);
            }
            // Stores a null value as JSON null and lets one property sit under two operations; the
            // SDK skips both with a warning.
            op.put(property, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Identify set(String property, String value) {
        return add("$set", property, value);
    }

    public Identify set(String property, boolean value) {
        return add("$set", property, value);
    }

    public Identify set(String property, int value) {
        return add("$set", property, value);
    }

    public Identify setOnce(String property, String value) {
        return add("$setOnce", property, value);
    }

    public Identify setOnce(String property, boolean value) {
        return add("$setOnce", property, value);
    }
}
