// Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing), not the library: an action
// is only a value (type, name, url); nothing is reported to a search index.
package com.google.firebase.appindexing;

public final class Action {
    final String type;
    final String name;
    final String url;

    public Action(String type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }
}
