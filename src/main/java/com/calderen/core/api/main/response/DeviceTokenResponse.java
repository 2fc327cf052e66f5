/*
 * Server response that holds the target ARN string for a device token.
 */
package com.calderen.core.api.main.response;

public class DeviceTokenResponse extends BaseResponse {

    private String targetArn;

    public String getTargetArn() {
        return targetArn;
    }
}
