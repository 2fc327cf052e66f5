/*
 * Binds a topic card: an included card_url_content layout, a cover image, the creator's avatar and
 * name, a comment count, a title, a date and two visibility flags. Setters, and observed changes
 * on the Topic and the creator, set dirty bits. executeBindings() refreshes only the views whose
 * masks hold those bits, and bit 4096 means full rebind. Content values are pushed into the header
 * binding, which is also invalidated, checked for pending work and executed together with this
 * binding. Clicks on the title, avatar and name reach onItemClick() by position and are forwarded
 * to the EventHandler.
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

public class TopicContentBinding extends TopicItemBinding implements PositionClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        // The root view in slot 0 includes card_url_content, whose binding lands in slot 10,
        // making 11 slots in all.
        includes = new ViewDataBinding.IncludedLayouts(11);
        includes.setIncludes(0, new String[]{"card_url_content"},
                new int[]{10}, new int[]{R.layout.card_url_content});
        viewsWithIds = null;
    }

    /**
     * commentsCountText, titleText and creatorNameText hold the texts bound on the previous pass.
     * Each serves as the old value for setTextIfChanged().
     */
    private String commentsCountText;

    private String titleText;

    private String creatorNameText;

    /**
     * Bits are 1 header, 2 topic, 4 creator, 8 content, 16 time, 32 edited, 64 handler, 128 cover,
     * 512 title, 1024 pinned, 2048 topic field 13 and 4096 full rebind. Starting at -1 makes the
     * first pass bind everything.
     */
    private long dirtyFlags = -1L;

    private final View.OnClickListener userClickListener;
    private final View.OnClickListener shareClickListener;
    private final View.OnClickListener topicClickListener;

    public TopicContentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
    }

    private TopicContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are three observable slots, 0 header, 1 topic and 2 creator, matching the cases in
        // onFieldChange().
        super(bindingComponent, root, 3, (TextView) bindings[8], (UrlCardContentBinding) bindings[10],
                (ImageView) bindings[1], (AutoStateImageView) bindings[2], (ConstraintLayout) bindings[0],
                (TextView) bindings[7], (TextView) bindings[9], (TextView) bindings[6], (TextView) bindings[5],
                (TextView) bindings[4], (TextView) bindings[3]);
        titleView.setTag(null);
        // Links the included card binding to this one as its container.
        setContainedBinding(this.header);
        coverImage2View.setTag(null);
        avatarView.setTag(null);
        rootLayout.setTag(null);
        commentCountView.setTag(null);
        authorView.setTag(null);
        subtitleView.setTag(null);
        likeCountView.setTag(null);
        dateView.setTag(null);
        nameView.setTag(null);
        setRootTag(root);
        // Position 2 is set on nameView and position 1 on avatarView, and both open the creator.
        // Position 3 is set on titleView and shares the topic; see the wiring in
        // executeBindings().
        this.userClickListener = new PositionClickListener(this, 2);
        this.shareClickListener = new PositionClickListener(this, 3);
        this.topicClickListener = new PositionClickListener(this, 1);

        invalidateAll();
    }

    private boolean onContentChanged(UrlCardContentBinding model, int index) {
        // A change in the included card marks bit 1, which lies in no view mask. The pass it
        // schedules still ends with executeBindingsOn(header).
        if (index == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onCreatorChanged(SimplePerson model, int index) {
        if (index == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onTopicChanged(Topic model, int index) {
        if (index == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        // Bits 2 and 2048 appear only in mask 6146, so any handled topic change refreshes just the
        // comment count. Other field ids return false.
        if (index == 13) {
            synchronized (this) {
                this.dirtyFlags |= 2048;
            }
            return true;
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
        // The included card counts as well, so pending work inside it keeps this binding pending.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4096L;
        }
        // Invalidating the header too makes a full rebind refresh the embedded card's own views.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onContentChanged((UrlCardContentBinding) object, fieldId);
            case 1:
                return onTopicChanged((Topic) object, fieldId);
            case 2:
                return onCreatorChanged((SimplePerson) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onItemClick(int i, View v) {
        EventHandler handler;
        SimplePerson contentText;
        switch (i) {
            case 1:
                handler = this.eventHandler;
                contentText = this.person;
                // The handler and creator are read at click time, so a null handler ignores the
                // click. Positions 1 and 2 behave the same.
                if (handler != null) {
                    handler.onUserClick(v, contentText);
                }
                break;
            case 2:
                handler = this.eventHandler;
                contentText = this.person;
                if (handler != null) {
                    handler.onUserClick(v, contentText);
                }
                break;
            case 3:
                handler = this.eventHandler;
                Topic topic = this.topic;
                if (handler != null) {
                    handler.onTopicShare(v, topic);
                }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object arg1) {
        // Ids 28 and 64 are unboxed to boolean and id 12 to int, so those values must be non-null.
        // Unknown ids return false, and wrong types throw ClassCastException.
        if (16 == variableId) {
            this.setContent((Content) arg1);
        } else if (86 == variableId) {
            this.setTime((LocalDateTime) arg1);
        } else if (88 == variableId) {
            this.setTopic((Topic) arg1);
        } else if (28 == variableId) {
            this.setEdited((Boolean) arg1);
        } else if (37 == variableId) {
            this.setHandler((EventHandler) arg1);
        } else if (19 == variableId) {
            this.setCoverImage((Image) arg1);
        } else if (20 == variableId) {
            this.setCreator((SimplePerson) arg1);
        } else if (12 == variableId) {
            this.setCommentCount((Integer) arg1);
        } else if (87 == variableId) {
            this.setTopicTitle((String) arg1);
        } else {
            if (64 != variableId) {
                return false;
            }

            this.setPinned((Boolean) arg1);
        }

        return true;
    }

    public void setHandler(EventHandler arg1) {
        this.eventHandler = arg1;
        synchronized (this) {
            // Bit 64 is in no view mask, because the handler is read only when a click arrives.
            this.dirtyFlags |= 64L;
        }

        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public void setTime(LocalDateTime arg1) {
        this.createdDate = arg1;
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }

        notifyPropertyChanged(86);
        super.requestRebind();
    }

    public void setTopicTitle(String arg1) {
        this.title = arg1;
        synchronized (this) {
            this.dirtyFlags |= 512L;
        }

        notifyPropertyChanged(87);
        super.requestRebind();
    }

    public void setTopic(Topic arg1) {
        // This moves observation to the new topic in slot 1, so its field changes reach
        // onTopicChanged().
        updateRegistration(1, arg1);
        this.topic = arg1;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }

        notifyPropertyChanged(88);
        super.requestRebind();
    }

    public void setContent(Content arg1) {
        // Content is never registered for observation, so edits to it show only after setContent()
        // is called again. Bit 8 lies in mask 4104, which drives the embedded card.
        this.content = arg1;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }

        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setCoverImage(Image arg1) {
        this.coverImage = arg1;
        synchronized (this) {
            this.dirtyFlags |= 128L;
        }

        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public void setCreator(SimplePerson arg1) {
        // This moves observation to the new creator in slot 2. Bit 4 lies in mask 4100, so the
        // avatar and name are rebound.
        updateRegistration(2, arg1);
        this.person = arg1;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }

        notifyPropertyChanged(20);
        super.requestRebind();
    }

    public void setEdited(boolean arg1) {
        this.edited = arg1;
        synchronized (this) {
            this.dirtyFlags |= 32L;
        }

        notifyPropertyChanged(28);
        super.requestRebind();
    }

    public void setPinned(boolean isOwner) {
        // The flag is stored in isOwner and read back as isExpanded. Bit 1024 meets mask 5120,
        // which sets likeCountView's visibility.
        this.isOwner = isOwner;
        synchronized (this) {
            this.dirtyFlags |= 1024L;
        }

        notifyPropertyChanged(64);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        Content data = this.content;
        LocalDateTime createTime = this.createdDate;
        Topic topic = this.topic;
        boolean edited = this.edited;
        Image coverImage = this.coverImage;
        SimplePerson creator = this.person;
        String title = this.title;
        boolean isExpanded = this.isOwner;
        int emptyView = 0;
        Image contentImage = null;
        String contentTitle = null;
        String contentDescription = null;
        // Mask 4104 means content or full rebind. Null content hides the whole embedded card with
        // 8 (View.GONE) and sends it null fields; otherwise it gets 0 (View.VISIBLE). Bits 16384
        // and 8192 only record the branch.
        if ((flags & 4104L) != 0L) {
            boolean contentMissing = data == null;
            if ((flags & 4104L) != 0L) {
                if (contentMissing) {
                    flags |= 16384L;
                } else {
                    flags |= 8192L;
                }
            }
            if (data != null) {
                contentImage = data.getImage();
                contentTitle = data.getTitle();
                contentDescription = data.getDescription();
            }
            emptyView = contentMissing ? 8 : 0;
        }
        String commentCount = null;
        // Example: a topic with 12 comments yields "12", and a null topic yields "0" rather than
        // an empty text.
        if ((flags & 6146L) != 0L) {
            commentCount = String.valueOf(topic != null ? topic.getCommentsCount() : 0);
        }
        boolean hasCover = false;
        // The cover view is shown only when an image is set; a null image is still handed to
        // loadImage.
        if ((flags & 4224L) != 0L) {
            hasCover = coverImage != null;
        }
        Image creatorImage = null;
        String creatorName = null;
        // A null creator leaves both the image and the name null, and both are still passed to the
        // avatar and name views.
        if ((flags & 4100L) != 0L && creator != null) {
            creatorImage = creator.getImage();
            creatorName = creator.getDisplayNameWithUsername();
        }
        // The listeners are final and never change, so they are attached only on a full rebind.
        if ((flags & 4096L) != 0L) {
            titleView.setOnClickListener(this.shareClickListener);
            avatarView.setOnClickListener(this.topicClickListener);
            nameView.setOnClickListener(this.userClickListener);
        }

        if ((flags & 4104L) != 0L) {
            // Visibility and fields are only handed to the header here. Its own views update when
            // executeBindingsOn(header) runs at the end of this pass.
            this.header.getRoot().setVisibility(emptyView);
            this.header.setDescription(contentDescription);
            this.header.setImage(contentImage);
            this.header.setTitle(contentTitle);
        }

        if ((flags & 4224L) != 0L) {
            ImageBindingAdapters.loadImage(coverImage2View, coverImage);
            BindingAdaptersKt.setViewVisible(coverImage2View, hasCover);
        }
        if ((flags & 4100L) != 0L) {
            ImageView view = avatarView;
            // The avatar loads at the profile_thumbnail_size dimension, read from the view's own
            // resources.
            ImageBindingAdapters.loadProfileImage(view, creatorImage, view.getResources().getDimension(R.dimen.profile_thumbnail_size));
            BindingAdaptersKt.setTextIfChanged(nameView, this.creatorNameText, creatorName);
        }
        if ((flags & 6146L) != 0L) {
            BindingAdaptersKt.setTextIfChanged(commentCountView, this.commentsCountText, commentCount);
        }
        if ((flags & 4128L) != 0L) {
            BindingAdaptersKt.setViewVisible(authorView, edited);
        }
        if ((flags & 4608L) != 0L) {
            BindingAdaptersKt.setTextIfChanged(subtitleView, this.titleText, title);
        }
        if ((flags & 5120L) != 0L) {
            BindingAdaptersKt.setViewVisible(likeCountView, isExpanded);
        }
        if ((flags & 4112L) != 0L) {
            BindingAdaptersKt.setDateTime(dateView, createTime);
        }

        // The caches are written after their views and under the same masks, so they track what
        // each view last received.
        if ((flags & 6146L) != 0L) {
            this.commentsCountText = commentCount;
        }

        if ((flags & 4608L) != 0L) {
            this.titleText = title;
        }

        if ((flags & 4100L) != 0L) {
            this.creatorNameText = creatorName;
        }

        // Runs the header's pending bindings after this pass has pushed the new content into it,
        // so the embedded card shows the values set above within the same pass.
        ViewDataBinding.executeBindingsOn(this.header);
    }

    public void setCommentCount(int arg1) {
    }
}
