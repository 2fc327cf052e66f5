/*
 * Callback that receives an API response typed as a BaseResponse subtype.
 */
package com.calderen.core.util;

import com.calderen.core.api.main.response.BaseResponse;

public interface ResponseHandler<T extends BaseResponse> {
    void handleResponse(T response);
}
