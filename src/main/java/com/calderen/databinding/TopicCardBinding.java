/*
 * Binds a topic card: a root ConstraintLayout with cover and avatar images, several text views and
 * an included card_url_content link preview. Setters other than setCommentsCount store into fields
 * inherited from TopicDetailBinding2, set one bit in mDirtyFlags and request a rebind.
 * executeBindings snapshots the bits and updates only the views whose mask matches, with 0x2000
 * (full rebind) in every mask. Topic and creator are also registered as observed local fields, so
 * their change callbacks come back in through onFieldChange. Clicks on three views reach
 * onItemClick through PositionClickListener source ids and are forwarded to the EventHandler.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.core.api.communities.model.Content;
import com.calderen.core.api.communities.model.Topic;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

import org.threeten.bp.LocalDateTime;

public class TopicCardBinding extends TopicDetailBinding2 implements PositionClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    // last texts handed to the text adapters
    private String mOldCommentsCount;
    private String mOldCommunityTitle;
    private String mOldTopicTitle;
    private String mOldCreatorName;
    /**
     * Bits: 0x1 local field 0, 0x2 topic, 0x4 creator, 0x8 community title, 0x10 content, 0x20
     * timestamp, 0x40 edited, 0x80 handler, 0x100 cover image, 0x400 topic title, 0x800 pinned,
     * 0x1000 topic field 13, 0x2000 full rebind.
     */
    private long mDirtyFlags;
    // listeners
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback3;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // The include sits inside the root in slot 0, and its UrlCardContentBinding goes to slot
        // 11 of the twelve-entry array; with sViewsWithIds null, no view is looked up by id.
        sIncludes.setIncludes(0, new String[]{"card_url_content"},
                new int[]{11}, new int[]{R.layout.card_url_content});
        sViewsWithIds = null;
    }

    public TopicCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private TopicCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 3: slot 0 is routed to onChangeCardBinding, slot 1 holds the topic
        // from setTopic, and slot 2 holds the creator from setCreator.
        super(bindingComponent, root, 3,
                (TextView) bindings[9], (UrlCardContentBinding) bindings[11], (ImageView) bindings[1], (AutoStateImageView) bindings[2], (ConstraintLayout) bindings[0], (TextView) bindings[8], (TextView) bindings[7], (TextView) bindings[10], (TextView) bindings[6], (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[3]);
        this.mDirtyFlags = -1L;
        this.titleView.setTag(null);
        setContainedBinding(this.authorInfo);
        this.imageView.setTag(null);
        this.avatarImageView.setTag(null);
        this.contentLayout.setTag(null);
        this.timeView.setTag(null);
        this.replyCountView.setTag(null);
        this.likeCountView.setTag(null);
        this.shareView.setTag(null);
        this.commentView.setTag(null);
        this.topicNameView.setTag(null);
        this.descriptionView.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback2 = new PositionClickListener(this, 3);
        this.mCallback1 = new PositionClickListener(this, 1);
        this.mCallback3 = new PositionClickListener(this, 2);
        // invalidateAll overwrites the -1 above with 0x2000, which every mask accepts, so the
        // first pass binds each view and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8192L;
        }
        // The included preview is invalidated too, and hasPendingBindings below also reports its
        // pending work, so parent and child rebind together.
        authorInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (authorInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 28, 64 and 12 are cast to Boolean or Integer and then unboxed, so a null value for
        // them throws NullPointerException; unmatched ids return false.
        if (15 == variableId) {
            setCommunityTitle((String) variable);
        } else if (16 == variableId) {
            setContent((Content) variable);
        } else if (86 == variableId) {
            setTimestamp((LocalDateTime) variable);
        } else if (88 == variableId) {
            setTopic((Topic) variable);
        } else if (28 == variableId) {
            setEdited((Boolean) variable);
        } else if (37 == variableId) {
            setEventHandler((EventHandler) variable);
        } else if (19 == variableId) {
            setCoverImage((Image) variable);
        } else if (20 == variableId) {
            setCreator((SimplePerson) variable);
        } else if (12 == variableId) {
            setCommentsCount((Integer) variable);
        } else if (87 == variableId) {
            setTopicTitle((String) variable);
        } else if (64 == variableId) {
            setPinned((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x80 is tested by no mask in executeBindings, so a new handler changes no view;
     * onItemClick reads the field when a click happens.
     */
    public void setEventHandler(EventHandler handler) {
        this.handler = handler;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    /**
     * Sets no bit and stores nothing; the count shown on the card comes from
     * topic.getCommentsCount() in executeBindings.
     */
    public void setCommentsCount(int commentsCount) {
        // Nothing
    }

    /**
     * Stored in createdDate; bit 0x20 sends it to setBulletTimestamp on topicNameView.
     */
    public void setTimestamp(LocalDateTime timestamp) {
        this.createdDate = timestamp;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    /**
     * Stored in username; bit 0x400 passes it through setTextWithUserInfo into shareView.
     */
    public void setTopicTitle(String topicTitle) {
        this.username = topicTitle;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }

    /**
     * Registered as local field 1, so the topic's own notifications reach onChangeTopic; bit 0x2
     * refreshes the comment-count text.
     */
    public void setTopic(Topic topic) {
        updateRegistration(1, topic);
        this.topic = topic;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    /**
     * Stored in displayName; bit 0x8 writes it to replyCountView.
     */
    public void setCommunityTitle(String communityTitle) {
        this.displayName = communityTitle;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * Unlike topic and creator, content is not registered as an observed field; bit 0x10 drives
     * the included link preview.
     */
    public void setContent(Content content) {
        this.content = content;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    /**
     * Stored in image; bit 0x100 loads it into imageView and hides that view when it is null.
     */
    public void setCoverImage(Image coverImage) {
        this.image = coverImage;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    /**
     * Registered as local field 2; bit 0x4 refreshes the avatar thumbnail and the name in
     * descriptionView.
     */
    public void setCreator(SimplePerson creator) {
        updateRegistration(2, creator);
        this.creator = creator;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * Stored in showComments; bit 0x40 sets likeCountView's visibility.
     */
    public void setEdited(boolean edited) {
        this.showComments = edited;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    /**
     * Stored in showAuthor; bit 0x800 sets commentView's visibility.
     */
    public void setPinned(boolean pinned) {
        this.showAuthor = pinned;
        synchronized (this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // Necessary Fields
        String communityTitle = this.displayName;
        Content content = this.content;
        LocalDateTime timestamp = this.createdDate;
        Topic topic = this.topic;
        boolean isEdited = false;
        Image coverImage = null;
        SimplePerson creator = null;
        String topicTitle = null;
        boolean isPinned = false;

        int contentVisible = 0;
        boolean isCoverVisible = false;
        boolean isEventNotNull = false;

        Image contentImageUrl = null;
        String contentTitle = null;
        String contentDescription = null;

        isEdited = this.showComments;
        coverImage = this.image;
        creator = this.creator;
        topicTitle = this.username;
        isPinned = this.showAuthor;

        // isEventNotNull is true when content is null; 0x2010 means content changed or a full
        // rebind is pending.
        if ((dirtyFlags & 0x2010L) != 0) {
            isEventNotNull = (content == null);
        }
        if ((dirtyFlags & 0x2010L) != 0) {
            if (isEventNotNull) {
                dirtyFlags |= 0x8000L;
            } else {
                dirtyFlags |= 0x4000L;
            }
        }
        if ((dirtyFlags & 0x2010L) != 0) {
            // Example: null content gives View.GONE for the preview and leaves its title,
            // description and image null; non-null content gives View.VISIBLE and copies its three
            // values.
            contentVisible = isEventNotNull ? View.GONE : View.VISIBLE;
        }
        if (((dirtyFlags & 0x2010L) != 0) && (content != null)) {
            // Field Fetches
            contentImageUrl = content.getImage();
            contentTitle = content.getTitle();
            contentDescription = content.getDescription();
        }
        // Text Updates
        String topicsVoted = null;
        // 0x3002 covers setTopic, topic field 13 and full rebind. Example: a null topic yields
        // "0", and a topic with 5 comments yields "5", which is written to timeView.
        if ((dirtyFlags & 0x3002L) != 0) {
            topicsVoted = String.valueOf(((topic != null) ? topic.getCommentsCount() : 0));
        }
        if ((dirtyFlags & 0x2100L) != 0) {
            isCoverVisible = (coverImage == null) ? false : true;
        }

        Image creatorThumbnailUrl = null;
        String creatorName = null;

        // Without a creator, the thumbnail and name stay null and are still passed to the adapters
        // below.
        if (((dirtyFlags & 0x2004L) != 0) && (creator != null)) {
            creatorThumbnailUrl = creator.getImage();
            creatorName = creator.getDisplayNameWithUsername();
        }

        if ((dirtyFlags & 0x2010L) != 0) {
            // Values go to the child's setters here and take effect when executeBindingsOn runs at
            // the end of this pass.
            this.authorInfo.getRoot().setVisibility(contentVisible);
            this.authorInfo.setDescription(contentDescription);
            this.authorInfo.setImage(contentImageUrl);
            this.authorInfo.setTitle(contentTitle);
        }
        if ((dirtyFlags & 0x2000L) != 0) {
            // Listeners are attached on a full rebind only: titleView gets share (source 3), while
            // the avatar and description views open the user (sources 1 and 2).
            this.titleView.setOnClickListener(mCallback2);
            this.avatarImageView.setOnClickListener(mCallback1);
            this.descriptionView.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x2100L) != 0) {
            ImageBindingAdapters.loadImage(this.imageView, coverImage);
            BindingAdaptersKt.setViewVisible(this.imageView, isCoverVisible);
        }

        if ((dirtyFlags & 0x2004L) != 0) {
            ImageBindingAdapters.loadThumbnail(avatarImageView, creatorThumbnailUrl, avatarImageView.getResources().getDimension(R.dimen.profile_thumbnail_size));
            BindingAdaptersKt.setTextIfChanged(descriptionView, mOldCreatorName, creatorName);
        }

        if ((dirtyFlags & 0x3002L) != 0) {
            BindingAdaptersKt.setTextIfChanged(timeView, mOldCommentsCount, topicsVoted);
        }
        if ((dirtyFlags & 0x2008L) != 0) {
            BindingAdaptersKt.setTextIfChanged(replyCountView, mOldCommunityTitle, communityTitle);
        }
        if ((dirtyFlags & 0x2040L) != 0) {
            BindingAdaptersKt.setViewVisible(this.likeCountView, isEdited);
        }

        if ((dirtyFlags & 0x2400L) != 0) {
            BindingAdaptersKt.setTextWithUserInfo(this.shareView, mOldTopicTitle, topicTitle);
        }
        if ((dirtyFlags & 0x2800L) != 0) {
            BindingAdaptersKt.setViewVisible(this.commentView, isPinned);
        }
        if ((dirtyFlags & 0x2020L) != 0) {
            BindingAdaptersKt.setBulletTimestamp(this.topicNameView, timestamp);
        }
        // The old strings are stored only after all the adapter calls above; storing them earlier
        // would hand each adapter the same string as both old and new value.
        if ((dirtyFlags & 0x3002L) != 0) {
            mOldCommentsCount = topicsVoted;
        }
        if ((dirtyFlags & 0x2008L) != 0) {
            mOldCommunityTitle = communityTitle;
        }
        if ((dirtyFlags & 0x2400L) != 0) {
            mOldTopicTitle = topicTitle;
        }
        if ((dirtyFlags & 0x2004L) != 0) {
            mOldCreatorName = creatorName;
        }
        // Runs the preview's pending bindings last, so the visibility and values set above apply
        // in this same pass.
        ViewDataBinding.executeBindingsOn(this.authorInfo);
    }

    /**
     * Sets 0x1, which no mask in executeBindings tests, so such a pass only reruns authorInfo's
     * bindings.
     */
    private boolean onChangeCardBinding(UrlCardContentBinding cardBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * fieldId 0 sets 0x2; fieldId 13 sets 0x1000, which only the comment-count mask 0x3002 tests;
     * other ids return false.
     */
    private boolean onChangeTopic(Topic topic, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 13: {
                synchronized (this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeCreator(SimplePerson creator, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCardBinding((UrlCardContentBinding) object, fieldId);
            case 1:
                return onChangeTopic((Topic) object, fieldId);
            case 2:
                return onChangeCreator((SimplePerson) object, fieldId);
        }
        return false;
    }

    /**
     * Sources 1 and 2 both send the creator, which may be null, to onUserClick; source 3 sends the
     * topic to onTopicShare. A null handler or any other source id does nothing.
     */
    @Override
    public final void onItemClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                EventHandler handler = this.handler;
                SimplePerson creator = this.creator;
                // handler != null
                boolean handlerJavaLangObjectNull = false;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {

                    handler.onUserClick(view, creator);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                EventHandler handler = this.handler;
                SimplePerson creator = this.creator;
                // handler != null
                boolean handlerJavaLangObjectNull = false;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {

                    handler.onUserClick(view, creator);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                EventHandler handler = this.handler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                Topic topic = this.topic;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onTopicShare(view, topic);
                }
                break;
            }
        }
    }

}
