/*
 * Carries matched users, a cursor string and a sync state. The sync state reuses the nested
 * SyncStatus type from SyncStatusResponse, so it keeps the same three-state checks and the same
 * defaults.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Person;

import java.util.ArrayList;

public class UserMatchResponse extends BaseResponse {

    private ArrayList<Person> users;
    private String cursor;
    private SyncStatusResponse.SyncStatus syncState;

    public String getCursor() {
        return cursor;
    }

    public SyncStatusResponse.SyncStatus getSyncState() {
        return syncState;
    }

    public ArrayList<Person> getUsers() {
        return users;
    }
}
