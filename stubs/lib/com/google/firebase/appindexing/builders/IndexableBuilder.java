// Stand-in for Firebase App Indexing's IndexableBuilder, not the library: collects named string values.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Indexable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects named values in insertion order, a repeated key replacing its earlier values; build
 * copies the map.
 */
public class IndexableBuilder<T extends IndexableBuilder<?>> {
    private final String type;
    private final Map<String, String[]> properties = new LinkedHashMap<>();

    protected IndexableBuilder(String type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public T put(String key, String... values) {
        properties.put(key, values);
        return (T) this;
    }

    public T setName(String name) {
        return put("name", name);
    }

    public T setUrl(String url) {
        return put("url", url);
    }

    public T setImage(String url) {
        return put("image", url);
    }

    public T setDescription(String description) {
        return put("description", description);
    }

    public Indexable build() {
        return new Indexable(type, new LinkedHashMap<>(properties));
    }
}
