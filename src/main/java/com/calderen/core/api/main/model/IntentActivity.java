/*
 * Carries an activity entry made of a description, two images and a nested Intent with a title and
 * a link, and moves all of it through a Parcel. The nested Intent implements both Parcelable and
 * Serializable, so it can be put into a Bundle either way. writeToParcel and the Parcel
 * constructor handle the base Activity fields first. Then they handle description, primary image,
 * secondary image and intent in one fixed order, so the two must change together.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An activity entry that opens a link in the app: a text with two images and the Intent to open.
 */
public class IntentActivity extends Activity {
    private String description;
    private Image primaryImage;
    private Image secondaryImage;
    private Intent intent;

    public IntentActivity() {
    }

    @Override
    public int getType() {
        return TYPE_INTENT;
    }

    public String getDescription() {
        return description;
    }

    public Image getPrimaryImage() {
        return primaryImage;
    }

    public Image getSecondaryImage() {
        return secondaryImage;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * Where a notification, promo, ad or survey leads: a title and a deep link.
     */
    public static class Intent implements Parcelable, Serializable {
        private String title;
        private String link;

        public Intent() {
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor below reads title and then link, so this write order must
            // match it.
            dest.writeString(this.title);
            dest.writeString(this.link);
        }

        protected Intent(Parcel in) {
            this.title = in.readString();
            this.link = in.readString();
        }

        public static final Parcelable.Creator<Intent> CREATOR = new Parcelable.Creator<Intent>() {
            @Override
            public Intent createFromParcel(Parcel source) {
                return new Intent(source);
            }

            @Override
            public Intent[] newArray(int size) {
                return new Intent[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.description);
        // writeParcelable records the class of each object, so a null image or intent goes in as
        // null and comes back as null from readParcelable.
        dest.writeParcelable(this.primaryImage, flags);
        dest.writeParcelable(this.secondaryImage, flags);
        dest.writeParcelable(this.intent, flags);
    }

    protected IntentActivity(Parcel in) {
        super(in);
        this.description = in.readString();
        // Image's class loader lets the Parcel resolve the class recorded for each image; both
        // images are read in the order they were written.
        this.primaryImage = in.readParcelable(Image.class.getClassLoader());
        this.secondaryImage = in.readParcelable(Image.class.getClassLoader());
        // Read last because writeToParcel writes the intent after both images.
        this.intent = in.readParcelable(Intent.class.getClassLoader());
    }

    public static final Creator<IntentActivity> CREATOR = new Creator<IntentActivity>() {
        @Override
        public IntentActivity createFromParcel(Parcel source) {
            return new IntentActivity(source);
        }

        @Override
        public IntentActivity[] newArray(int size) {
            return new IntentActivity[size];
        }
    };
}
