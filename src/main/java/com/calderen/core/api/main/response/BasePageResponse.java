/*
 * Base for cursor-paged responses: cursor marks the next page and isMore says whether one exists.
 */
package com.calderen.core.api.main.response;

public class BasePageResponse extends BaseResponse {

    private String cursor;
    private boolean isMore;

    public String getCursor() {
        return cursor;
    }

    public boolean isMore() {
        return isMore;
    }
}
