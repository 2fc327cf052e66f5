/*
 * Holds bunz_-prefixed string keys for an image's max width, URI and upload id, plus a name for
 * the image output path.
 */
package com.calderen.core;

public class Constants {

    public static final String KEY_IMAGE_MAX_WIDTH = "bunz_image_max_width";

    public static final String KEY_IMAGE_URI = "bunz_image_uri";

    public static final String KEY_IMAGE_UPLOAD_ID = "bunz_image_upload_id";

    public static final String FILE_OUTPUT_PATH = "bunz_images";
}
