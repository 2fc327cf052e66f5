/*
 * Marks a post as a discussion through getPostType. It adds no fields, so its Parcel form is
 * exactly the parent Item's, written and read by that class.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;

/**
 * A discussion post.
 */
public class DiscussionItem extends Item {

    public DiscussionItem() {
    }

    @Override
    public int getPostType() {
        return TYPE_DISCUSSION;
    }

    public static final Creator<DiscussionItem> CREATOR = new Creator<DiscussionItem>() {
        @Override
        public DiscussionItem createFromParcel(Parcel source) {
            return new DiscussionItem(source);
        }

        @Override
        public DiscussionItem[] newArray(int size) {
            return new DiscussionItem[size];
        }
    };

    protected DiscussionItem(Parcel in) {
        super(in);
    }
}
