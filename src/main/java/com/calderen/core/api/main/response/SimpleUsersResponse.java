/*
 * Carries a list of simple person records inside a reply type that builds on BasePageResponse.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.SimplePerson;

import java.util.ArrayList;

public class SimpleUsersResponse extends BasePageResponse {

    private ArrayList<SimplePerson> users;

    public ArrayList<SimplePerson> getUsers() {
        return users;
    }
}
