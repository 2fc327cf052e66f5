/*
 * Carries one uploaded image read by Gson from the reply.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Image;

public class UploadImageResponse extends BaseResponse {

    private Image image;

    public Image getImage() {
        return image;
    }

}
