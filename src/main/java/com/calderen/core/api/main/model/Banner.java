package com.calderen.core.api.main.model;

/**
 * A promotional banner: an image and the Intent it opens.
 */
public class Banner {
    private String title;
    private Image image;
    private IntentActivity.Intent intent;

    public String getTitle() {
        return title;
    }

    public Image getImage() {
        return image;
    }

    public IntentActivity.Intent getIntent() {
        return intent;
    }
}
