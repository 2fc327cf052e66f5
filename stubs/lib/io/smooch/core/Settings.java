// Stand-in for the Smooch SDK's Settings (io.smooch:core), not the library: the values the app sets.
package io.smooch.core;

/**
 * A plain holder of three values; the push auto-registration flag starts on.
 */
public class Settings {
    private final String integrationId;
    private String fileProviderAuthorities;
    private boolean firebaseCloudMessagingAutoRegistrationEnabled = true;

    public Settings(String integrationId) {
        this.integrationId = integrationId;
    }

    public String getIntegrationId() {
        return integrationId;
    }

    public void setFileProviderAuthorities(String authorities) {
        fileProviderAuthorities = authorities;
    }

    public String getFileProviderAuthorities() {
        return fileProviderAuthorities;
    }

    public boolean isFirebaseCloudMessagingAutoRegistrationEnabled() {
        return firebaseCloudMessagingAutoRegistrationEnabled;
    }

    public void setFirebaseCloudMessagingAutoRegistrationEnabled(boolean enabled) {
        firebaseCloudMessagingAutoRegistrationEnabled = enabled;
    }
}
