/*
 * Carries a list of person records read by Gson from the reply.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Person;

import java.util.ArrayList;

public class UsersResponse extends BaseResponse {

    private ArrayList<Person> users;

    public ArrayList<Person> getUsers() {
        return users;
    }
}
