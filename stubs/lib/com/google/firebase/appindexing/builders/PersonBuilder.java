// Stand-in for Firebase App Indexing's PersonBuilder, not the library.
package com.google.firebase.appindexing.builders;

public final class PersonBuilder extends IndexableBuilder<PersonBuilder> {
    PersonBuilder() {
        super("Person");
    }
}
