/*
 * Reports contact and Facebook sync state and a match count, all read by Gson from a reply. The
 * boolean checks pass straight through to the nested SyncStatus, which keeps each source's state
 * as one of three strings.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.MatchCount;

import androidx.core.util.ObjectsCompat;

import java.io.Serializable;

public class SyncStatusResponse extends BaseResponse {
    private SyncStatus syncState;
    private MatchCount matches;

    /**
     * Returns 0 when the reply has no matches object instead of dereferencing null.
     */
    public int getFacebookContactsCount() {
        return matches != null ? matches.getFacebookCount() : 0;
    }

    public SyncStatus getSyncState() {
        return syncState;
    }

    /**
     * Needs syncState to be present. This check and the two below call through it without a null
     * check.
     */
    public boolean isContactsSynced() {
        return syncState.isContactsSynced();
    }

    public boolean isFacebookSynced() {
        return syncState.isFacebookSynced();
    }

    public boolean isFacebookSyncing() {
        return syncState.isFacebookSyncing();
    }

    /**
     * Holds a state string for each of the two sources. The class compares by value and is
     * Serializable, so it can be stored or passed on and compared later.
     */
    public static class SyncStatus implements Serializable {
        public static final String ENABLED = "enabled";
        public static final String PROCESSING = "processing";
        public static final String DISABLED = "disabled";

        /**
         * Both sources start as "disabled", so a state never set reads as neither synced nor
         * syncing.
         */
        private String contacts = DISABLED;
        private String facebook = DISABLED;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SyncStatus that = (SyncStatus) o;
            // Compares both strings with null-tolerant equality, and hashCode hashes the same
            // pair, which keeps equal objects hashing alike.
            return ObjectsCompat.equals(contacts, that.contacts)
                    && ObjectsCompat.equals(facebook, that.facebook);
        }

        @Override
        public int hashCode() {
            return ObjectsCompat.hash(contacts, facebook);
        }

        public boolean isContactsSynced() {
            // Calling equals on the constant means a null or unknown state gives false instead of
            // throwing.
            return ENABLED.equals(contacts);
        }

        public boolean isFacebookSynced() {
            return ENABLED.equals(facebook);
        }

        public boolean isFacebookSyncing() {
            return PROCESSING.equals(facebook);
        }

        /**
         * The setters accept any string, but only the three constants above change what the checks
         * return.
         */
        public void setContactStatus(String status) {
            contacts = status;
        }

        public void setFacebookStatus(String status) {
            facebook = status;
        }
    }
}
