// Stand-in for Firebase Dynamic Links' DynamicLink and its parameter builders, not the library: the link is the
// long form <domain prefix>/?link=...&amv=...&ibi=...&st=... built locally.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {
    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    private static void putAll(Uri.Builder b, Bundle params) {
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value != null) {
                b.appendQueryParameter(key, String.valueOf(value));
            }
        }
    }

    public static final class Builder {
        private final Bundle params = new Bundle();
        private String domainUriPrefix;

        Builder() {
        }

        public Builder setLink(Uri link) {
            params.putString("link", link.toString());
            return this;
        }

        public Builder setDomainUriPrefix(String prefix) {
            domainUriPrefix = prefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            params.putAll(parameters.params);
            return this;
        }

        public Builder setIosParameters(IosParameters parameters) {
            params.putAll(parameters.params);
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            params.putAll(parameters.params);
            return this;
        }

        public DynamicLink buildDynamicLink() {
            if (domainUriPrefix == null || !params.containsKey("link")) {
                throw new IllegalArgumentException("a link and a domain uri prefix are required");
            }
            // path("/") drops any path the prefix has, while Firebase accepts domain prefixes with
            // a path and keeps that path in the long link.
            Uri.Builder b = Uri.parse(domainUriPrefix).buildUpon().path("/");
            b.appendQueryParameter("link", params.getString("link"));
            Bundle rest = new Bundle(params);
            rest.remove("link");
            putAll(b, rest);
            return new DynamicLink(b.build());
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            final Uri uri;
            try {
                uri = buildDynamicLink().getUri();
            } catch (IllegalArgumentException e) {
                return Tasks.forException(e);
            }
            return Tasks.forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return uri;
                }

                @Override
                public Uri getPreviewLink() {
                    return uri.buildUpon().appendQueryParameter("d", "1").build();
                }
            });
        }
    }

    public static final class AndroidParameters {
        final Bundle params;

        AndroidParameters(Bundle params) {
            this.params = params;
        }

        public static final class Builder {
            private final Bundle params = new Bundle();

            /**
             * Unlike Firebase, whose no-argument builder uses the calling app's package name, this
             * one adds no apn parameter, so the link names no Android app.
             */
            public Builder() {
            }

            public Builder(String packageName) {
                params.putString("apn", packageName);
            }

            public Builder setMinimumVersion(int versionCode) {
                params.putString("amv", String.valueOf(versionCode));
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(params);
            }
        }
    }

    public static final class IosParameters {
        final Bundle params;

        IosParameters(Bundle params) {
            this.params = params;
        }

        public static final class Builder {
            private final Bundle params = new Bundle();

            public Builder(String bundleId) {
                params.putString("ibi", bundleId);
            }

            public Builder setAppStoreId(String appStoreId) {
                params.putString("isi", appStoreId);
                return this;
            }

            public Builder setMinimumVersion(String minimumVersion) {
                params.putString("imv", minimumVersion);
                return this;
            }

            public IosParameters build() {
                return new IosParameters(params);
            }
        }
    }

    public static final class SocialMetaTagParameters {
        final Bundle params;

        SocialMetaTagParameters(Bundle params) {
            this.params = params;
        }

        public static final class Builder {
            private final Bundle params = new Bundle();

            public Builder setTitle(String title) {
                params.putString("st", title);
                return this;
            }

            public Builder setDescription(String description) {
                params.putString("sd", description);
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                params.putString("si", imageUrl.toString());
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(params);
            }
        }
    }
}
