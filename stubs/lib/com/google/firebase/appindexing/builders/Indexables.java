// Stand-in for Firebase App Indexing's Indexables builders, not the library.
package com.google.firebase.appindexing.builders;

public final class Indexables {
    private Indexables() {
    }

    public static PersonBuilder personBuilder() {
        return new PersonBuilder();
    }
}
