/*
 * Server response that carries a list of Hashtag objects, read from the key tags.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Hashtag;

import java.util.ArrayList;

public class HashtagsResponse extends BaseResponse {

    private ArrayList<Hashtag> tags;

    public ArrayList<Hashtag> getTags() {
        return tags;
    }
}
