// Stand-in for Firebase App Indexing's FirebaseAppIndex, not the library: keeps the updated indexables by url
// on the device instead of sending them to an index.
package com.google.firebase.appindexing;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseAppIndex {
    private static final FirebaseAppIndex INSTANCE = new FirebaseAppIndex();
    private final Map<String, Indexable> indexed = new LinkedHashMap<>();

    public static FirebaseAppIndex getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized Task<Void> update(Indexable... indexables) {
        for (Indexable indexable : indexables) {
            String[] url = indexable.properties.get("url");
            indexed.put(url == null ? String.valueOf(indexed.size()) : url[0], indexable);
        }
        return Tasks.forResult(null);
    }
}
