/*
 * Base for responses that carry a Pagination object instead of a cursor.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Pagination;

public class BasePaginationResponse extends BaseResponse {

    private Pagination pagination;

    public Pagination getPagination() {
        return pagination;
    }
}
