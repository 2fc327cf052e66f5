/*
 * Binds a community topic post: the creator's avatar and name, a cover image, an included card
 * that shows a Content's title, description and image, the comment count, community title,
 * subtitle, time, and edited and pinned markers. Four click targets are routed to an EventHandler.
 * Each setter stores its value, sets its own dirty bit and requests a rebind, and the topic and
 * creator are also observed in local slots 1 and 2, so their own change notices raise bits.
 * executeBindings copies the bits, tests one mask per group of views, updates only those groups
 * and finally runs the included card's bindings.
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

public class TopicDetailBinding extends PostItemBaseBinding implements PositionClickListener.ItemClickCallback {
    /**
     * There are 13 bindings in all; the static block places the card_url_content layout at slot 11
     * inside the root at slot 0.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(13);

    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts.setIncludes(0, new String[]{"card_url_content"}, new int[]{11}, new int[]{R.layout.card_url_content});
        viewsWithIds = new SparseIntArray();
        // The divider has no binding expression, so it is found by id and given slot 12.
        viewsWithIds.put(R.id.divider, 12);
    }

    /**
     * Bit map: 1 card, 2 topic, 4 creator, 8 community title, 16 content, 32 timestamp, 64 edited,
     * 128 handler, 256 cover image, 1024 subtitle, 2048 pinned, 4096 topic field 13, 8192 full
     * invalidation; 16384 and 32768 are set only on the local copy, to record whether content was
     * present.
     */
    private long dirtyFlags = -1L;

    /**
     * There is one listener per click target, each created with the position that onItemClick
     * switches on.
     */
    private final View.OnClickListener shareClickListener;

    private final View.OnClickListener avatarClickListener;

    private final View.OnClickListener nameClickListener;

    private final View.OnClickListener coverClickListener;

    /**
     * Last texts handed to setTextIfChanged or setTextWithUserInfo, kept so the next pass can
     * compare; usernameText holds the community title and handleText holds the subtitle.
     */
    private String commentCountText;

    private String usernameText;

    private String handleText;

    private String displayNameText;

    public TopicDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, viewsWithIds));
    }

    /**
     * Field id 0, the data-binding code for all properties, raises bit 1; other ids are ignored.
     */
    private boolean onCardChanged(UrlCardContentBinding UrlCardContent, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onCreatorChanged(SimplePerson Creator, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Field id 0 raises the same bit as setTopic, while field id 13 raises bit 4096, which only
     * the comment-count mask includes, so that notice refreshes just the count.
     */
    private boolean onTopicChanged(Topic Topic, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 2L;
                }
                return true;
            }
            case 13: {
                synchronized (this) {
                    dirtyFlags |= 4096L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included card also counts, since its bindings run as part of this
        // binding's pass.
        if (urlCard.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning replaces earlier bits without losing work, because every mask in
            // executeBindings includes 8192; the card is invalidated too, so both redraw fully.
            dirtyFlags = 8192L;
        }
        urlCard.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the updateRegistration calls: 1 is the topic from setTopic and 2 is the
        // creator from setCreator, while slot 0 is handled as the url card.
        switch (localFieldId) {
            case 0: {
                return onCardChanged((UrlCardContentBinding) object, fieldId);
            }
            case 1: {
                return onTopicChanged((Topic) object, fieldId);
            }
            case 2: {
                return onCreatorChanged((SimplePerson) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public final void onItemClick(int position, View view) {
        // Positions match the constructor: 1 cover image, 2 avatar, 3 creator name, 4 share; each
        // case reads the handler at tap time and does nothing when it is null.
        switch(position) {
            case 1: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                EventHandler handler = this.handler;

                Image postCoverImage = this.coverImage;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {

                    handler.onImageClick(view, postCoverImage);
                }
                break;
            }
            // Avatar and name taps both report the creator.
            case 2: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                EventHandler handler = this.handler;

                SimplePerson postCreator = this.creator;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {

                    handler.onUserClick(view, postCreator);
                }
                break;
            }
            case 3: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                EventHandler handler = this.handler;

                SimplePerson postCreator = this.creator;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {

                    handler.onUserClick(view, postCreator);
                }
                break;
            }
            case 4: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                EventHandler handler = this.handler;

                Topic postTopic = this.topic;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {

                    handler.onTopicShare(view, postTopic);
                }
                break;
            }
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each id matches the one its setter passes to notifyPropertyChanged; ids 28, 64 and 12
        // are unboxed from Boolean or Integer, so a null value for them throws
        // NullPointerException.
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
            setHandler((EventHandler) variable);
        } else if (19 == variableId) {
            setCoverImage((Image) variable);
        } else if (20 == variableId) {
            setCreator((SimplePerson) variable);
        } else if (12 == variableId) {
            setCommentCount((Integer) variable);
        } else if (87 == variableId) {
            setSubtitle((String) variable);
        } else if (64 == variableId) {
            setPinned((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setHandler(EventHandler Handler) {
        this.handler = Handler;
        synchronized (this) {
            // Bit 128 is in no executeBindings mask, because the handler is only read when a tap
            // reaches onItemClick.
            dirtyFlags |= 128L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public void setCommentCount(int CommentCount) {

    }

    public void setTimestamp(LocalDateTime Timestamp) {
        this.timestamp = Timestamp;
        synchronized (this) {
            dirtyFlags |= 32L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    public void setSubtitle(String Subtitle) {
        this.subtitle = Subtitle;
        synchronized (this) {
            dirtyFlags |= 1024L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }

    public void setTopic(Topic Topic) {
        // Moves the observer from the previous topic to this one in slot 1, so the topic's own
        // change notices reach onTopicChanged.
        updateRegistration(1, Topic);
        this.topic = Topic;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    public void setCommunityTitle(String CommunityTitle) {
        this.communityTitle = CommunityTitle;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public void setContent(Content Content) {
        this.content = Content;
        synchronized (this) {
            dirtyFlags |= 16L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setCoverImage(Image CoverImage) {
        this.coverImage = CoverImage;
        synchronized (this) {
            dirtyFlags |= 256L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public void setCreator(SimplePerson Creator) {
        // Observes the creator in slot 2, so its change notices raise bit 4 through
        // onCreatorChanged.
        updateRegistration(2, Creator);
        this.creator = Creator;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    public void setEdited(boolean Edited) {
        this.edited = Edited;
        synchronized (this) {
            dirtyFlags |= 64L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    public void setPinned(boolean Pinned) {
        this.pinned = Pinned;
        synchronized (this) {
            dirtyFlags |= 2048L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String communityTitle = this.communityTitle;
        Content content = this.content;
        LocalDateTime timestamp = this.timestamp;
        Topic topic = this.topic;
        boolean isTopicEdited = this.edited;
        Image coverImage = this.coverImage;
        SimplePerson creator = this.creator;
        String subtitle = this.subtitle;
        boolean isTopicPinned = this.pinned;
        String description = null;
        int contentVisibility = 0;
        Image contentImage = null;
        String title = null;
        String topicCommentCount = null;
        boolean coverImageKotlinNotNull = false;
        String creatorDisplayNameAndUsername = null;
        Image creatorImage = null;

        // Mask 8208 is content (16) or full invalidation (8192).
        long j4 = dirtyFlags & 8208;
        if (j4 != 0) {

            // read Content == null
            boolean contentKotlinNull = (content) == (null);
            if (j4 != 0) {
                if (contentKotlinNull) {
                    dirtyFlags |= 32768L;
                } else {
                    dirtyFlags |= 16384L;
                }
            }

            // A null content leaves description, image and title null, and these are still passed
            // to the card below.
            if (content != null) {
                // read Content.image
                contentImage = content.getImage();
                // read Content.title
                title = content.getTitle();
                // read Content.description
                description = content.getDescription();
            }
            if (contentKotlinNull) {
                // no content: the link card is hidden
                contentVisibility = 8;
            } else {
                contentVisibility = 0;
            }
        }
        long j8 = dirtyFlags & 8224;
        // Mask 12290 joins setTopic (2), the topic's field 13 notice (4096) and full invalidation
        // (8192); for example, a topic with 5 comments yields "5", and no topic yields "0".
        long j6 = dirtyFlags & 12290;
        if (j6 != 0) {

            // read String.valueOf(Topic.commentsCount), 0 without a topic
            topicCommentCount = String.valueOf(topic != null ? topic.getCommentsCount() : 0);
        }
        long j2 = dirtyFlags & 8256;
        // Mask 8448 is cover image (256) or full invalidation.
        long j1 = dirtyFlags & 8448;
        if (j1 != 0) {

            // read coverImage != null
            coverImageKotlinNotNull = (coverImage) != (null);
        }
        // Mask 8196 is creator (4) or full invalidation; a null creator leaves both the avatar
        // image and the name text null.
        long j0 = dirtyFlags & 8196;
        if (j0 != 0) {

            if (creator != null) {
                // read Creator.image
                creatorImage = creator.getImage();
                // read Creator.displayNameWithUsername
                creatorDisplayNameAndUsername = creator.getDisplayNameWithUsername();
            }
        }
        // Masks 9216 and 10240 add subtitle (1024) and pinned (2048) to full invalidation; 8224
        // and 8256 above do the same for timestamp (32) and edited (64).
        long j3 = dirtyFlags & 9216;
        long j7 = dirtyFlags & 10240;
        // Listeners are attached only on a full invalidation, which the constructor triggers.
        if ((dirtyFlags & 8192) != 0) {

            this.txtShare.setOnClickListener(this.shareClickListener);
            this.imgCover.setOnClickListener(this.coverClickListener);
            this.imgAvatar.setOnClickListener(this.avatarClickListener);
            this.txtCreator.setOnClickListener(this.nameClickListener);
        }
        if ((dirtyFlags & 8208) != 0) {

            // Visibility 0 is View.VISIBLE and 8 is View.GONE; the card's title, description and
            // image are set even when they are null.
            this.urlCard.getRoot().setVisibility(contentVisibility);
            this.urlCard.setDescription(description);
            this.urlCard.setImage(contentImage);
            this.urlCard.setTitle(title);
        }
        if (j1 != 0) {

            ImageBindingAdapters.loadImage(this.imgCover, coverImage);
            // loadImage still receives a null cover, and setViewVisible then hides the view.
            BindingAdaptersKt.setViewVisible(this.imgCover, coverImageKotlinNotNull);
        }
        if (j0 != 0) {

            // The thumbnail size is read from resources on each creator rebind and passed in
            // pixels to setProfileImage.
            float profileThumbnailSize = imgAvatar.getResources().getDimension(R.dimen.profile_thumbnail_size);
            ImageBindingAdapters.setProfileImage(imgAvatar, creatorImage, profileThumbnailSize);
            BindingAdaptersKt.setTextIfChanged(txtCreator, displayNameText, creatorDisplayNameAndUsername);
        }
        if (j6 != 0) {

            BindingAdaptersKt.setTextIfChanged(txtCommentsCount, commentCountText, topicCommentCount);
        }
        // Mask 8200 is community title (8) or full invalidation.
        long j9 = dirtyFlags & 8200;
        if (j9 != 0) {

            BindingAdaptersKt.setTextIfChanged(this.txtCommunityTitle, usernameText, communityTitle);
        }
        if (j2 != 0) {

            BindingAdaptersKt.setViewVisible(this.txtEdited, isTopicEdited);
        }
        if (j3 != 0) {

            BindingAdaptersKt.setTextWithUserInfo(txtSubtitle, handleText, subtitle);
        }
        if (j7 != 0) {

            BindingAdaptersKt.setViewVisible(txtPinned, isTopicPinned);
        }
        if (j8 != 0) {

            BindingAdaptersKt.setTimestampText(txtTime, timestamp);
        }
        // Cached texts are updated only after all view calls and only for the groups that ran, so
        // each cache matches what its view last received.
        if (j6 != 0) {
            this.commentCountText = topicCommentCount;
        }
        if (j9 != 0) {
            this.usernameText = communityTitle;
        }
        if (j3 != 0) {
            this.handleText = subtitle;
        }
        if (j0 != 0) {
            this.displayNameText = creatorDisplayNameAndUsername;
        }
        // Runs the card's pending bindings now, after its values were set above, so the card
        // updates in this same pass.
        ViewDataBinding.executeBindingsOn(this.urlCard);
    }

    private TopicDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3, (TextView) bindings[9], (UrlCardContentBinding) bindings[11], (View) bindings[12], (ImageView) bindings[1], (AutoStateImageView) bindings[2], (ConstraintLayout) bindings[0], (TextView) bindings[8], (TextView) bindings[7], (TextView) bindings[10], (TextView) bindings[6], (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[3]);

        this.txtShare.setTag(null);

        // Makes this binding the container of the included card, so the card's rebind requests are
        // routed through this binding.
        setContainedBinding(this.urlCard);
        this.imgCover.setTag(null);
        this.imgAvatar.setTag(null);
        this.rootLayout.setTag(null);
        this.txtCommentsCount.setTag(null);
        this.txtCommunityTitle.setTag(null);
        this.txtEdited.setTag(null);
        this.txtSubtitle.setTag(null);
        this.txtPinned.setTag(null);
        this.txtTime.setTag(null);
        this.txtCreator.setTag(null);

        setRootTag(root);
        // Positions 1 to 4 here are the cases of onItemClick's switch; the listeners exist before
        // invalidateAll, so the first pass can attach them.
        this.shareClickListener = new PositionClickListener(this, 4);
        this.avatarClickListener = new PositionClickListener(this, 2);
        this.nameClickListener = new PositionClickListener(this, 3);
        this.coverClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }
}
