// Stand-in for the Smooch SDK's User, not the library: the current user's name, email and metadata, kept in memory.
package io.smooch.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one current user in memory; reset, called from Smooch.logout, swaps in a fresh empty user.
 */
public class User {
    private static User current = new User();
    private String firstName;
    private String lastName;
    private String email;
    private final Map<String, Object> metadata = new HashMap<>();

    static synchronized void reset() {
        current = new User();
    }

    public static synchronized User getCurrentUser() {
        return current;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public synchronized void addMetadata(Map<String, Object> metadata) {
        this.metadata.putAll(metadata);
    }

    public synchronized Map<String, Object> getMetadata() {
        return new HashMap<>(metadata);
    }
}
