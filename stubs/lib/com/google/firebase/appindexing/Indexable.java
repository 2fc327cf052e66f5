// Stand-in for Firebase App Indexing's Indexable, not the library: the values given to the builder.
package com.google.firebase.appindexing;

import com.google.firebase.appindexing.builders.IndexableBuilder;

import java.util.Map;

public final class Indexable {
    public final String type;
    public final Map<String, String[]> properties;

    public Indexable(String type, Map<String, String[]> properties) {
        this.type = type;
        this.properties = properties;
    }

    public static class Builder extends IndexableBuilder<Builder> {
        public Builder() {
            super("Thing");
        }
    }
}
