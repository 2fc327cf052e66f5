/*
 * Bundles the main, communities, web, asset and web socket URLs plus a version name into one
 * object whose package-private final fields are set once by the constructor. The nested Builder
 * collects the same values and passes whatever it holds to the constructor on build. Its main,
 * communities, web and asset URL setters reject null, but the webSocketUrl setter does not.
 */
package com.calderen.core.api;

public class BunzApiConfig {

    final String mainApiUrl;
    final String communitiesApiUrl;
    final String webUrl;
    final String assetUrl;
    final String webSocketUrl;
    final String versionName;

    /**
     * Accepts any values, null included; only the Builder setters check their arguments.
     */
    public BunzApiConfig(String mainApiUrl, String communitiesApiUrl, String webUrl, String assetUrl, String webSocketUrl, String versionName) {
        this.mainApiUrl = mainApiUrl;
        this.communitiesApiUrl = communitiesApiUrl;
        this.webUrl = webUrl;
        this.assetUrl = assetUrl;
        this.webSocketUrl = webSocketUrl;
        this.versionName = versionName;
    }

    public static class Builder
    {
        private String mainApiUrl;
        private String communitiesApiUrl;
        private String webUrl;
        private String assetUrl;
        private String webSocketUrl;
        private String versionName;

        public Builder mainApiUrl(String mainApiUrl) {
            if (mainApiUrl == null) throw new IllegalArgumentException("The main API URL must not be null.");
            this.mainApiUrl = mainApiUrl;
            return this;
        }

        public Builder communitiesApiUrl(String communitiesApiUrl) {
            if (communitiesApiUrl == null) throw new IllegalArgumentException("The communities API URL must not be null.");
            this.communitiesApiUrl = communitiesApiUrl;
            return this;
        }

        public Builder webUrl(String webUrl) {
            if (webUrl == null) throw new IllegalArgumentException("The web URL must not be null.");
            this.webUrl = webUrl;
            return this;
        }

        public Builder assetUrl(String assetUrl) {
            if (assetUrl == null) throw new IllegalArgumentException("The web URL must not be null.");
            this.assetUrl = assetUrl;
            return this;
        }

        /**
         * webSocketUrl and versionName accept null, unlike the four URL setters above.
         */
        public Builder webSocketUrl(String webSocketUrl) {
            this.webSocketUrl = webSocketUrl;
            return this;
        }

        public Builder versionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        /**
         * build does not check that the setters were called, so an unset field arrives as null,
         * and each call returns a new config built from the current values.
         */
        public BunzApiConfig build() {
            return new BunzApiConfig(mainApiUrl, communitiesApiUrl, webUrl, assetUrl, webSocketUrl, versionName);
        }
    }
}
