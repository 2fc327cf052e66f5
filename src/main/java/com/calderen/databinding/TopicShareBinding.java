/*
 * Binds a topic share row: the creator's avatar and display name, a community title, a label, and
 * a share button whose text, colours and enabled state follow a shared flag. Topic and creator are
 * observed as local fields 0 and 1, so their whole-object notifications set dirty bits through
 * onFieldChange just as the setters do. The bits are 1 topic, 2 creator, 4 community title, 8
 * shared, 16 label, 32 click handler and 64 full rebind. A button click asks the view model to
 * share the current topic.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.community.topic.viewmodel.TopicShareViewModel;
import com.calderen.core.api.communities.model.Topic;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.SimplePerson;

public class TopicShareBinding extends TopicDetailBinding3 implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Texts last applied to the views; setTextIfChanged receives them as the previous value, and
     * they are refreshed after the views are written.
     */
    private String cachedName;
    private String cachedSubtitle;
    private String cachedDisplayName;
    private String cachedLabel;
    @NonNull
    private final View.OnClickListener clickListener;
    private long dirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;

    public TopicShareBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 6 views: the root at 0, the avatar at 1, three text views at 2 to 4
        // and the button at 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 64 alone marks a full rebind, and it is part of every mask in executeBindings
            // (72, 66, 68, 80 and 64).
            this.dirtyFlags = 64L;
        }
        requestRebind();
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // Local field 0 is the topic and 1 is the creator, matching the updateRegistration calls
        // in setTopic and setCreator; any other id returns false.
        if (localFieldId == 0) {
            return onTopicChanged((Topic) obj, fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onCreatorChanged((SimplePerson) obj, fieldId);
    }

    private boolean onTopicChanged(Topic Topic, int fieldId) {
        // Only fieldId 0 dirties the topic. No mask in executeBindings tests bit 1, and the topic
        // is only read in onItemClick.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onCreatorChanged(SimplePerson SimplePerson, int fieldId) {
        // A whole-object change of the creator sets bit 2, which refreshes the avatar and display
        // name.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        return true;
    }

    @Override // com.calderen.adapter2.PositionClickListener.ItemClickCallback
    public final void onItemClick(int index, View sourceView) {
        // The view model and topic are read when the click happens. share runs only when both are
        // non-null and receives the topic's community id and id.
        Topic androidxDatabindingViewdatabindingSafeUnboxMTopic = TopicShareBinding.this.mTopic;
        TopicShareViewModel androidxDatabindingViewdatabindingSafeUnboxMViewModel = TopicShareBinding.this.mViewModel;
        boolean androidxDatabindingViewdatabindingSafeUnboxMViewModel2 = androidxDatabindingViewdatabindingSafeUnboxMViewModel != null;
        boolean androidxDatabindingViewdatabindingSafeUnboxMTopic2 = androidxDatabindingViewdatabindingSafeUnboxMTopic != null;
        if (androidxDatabindingViewdatabindingSafeUnboxMViewModel2 && androidxDatabindingViewdatabindingSafeUnboxMTopic2) {
            androidxDatabindingViewdatabindingSafeUnboxMViewModel.share(androidxDatabindingViewdatabindingSafeUnboxMTopic.getCommunityId(), androidxDatabindingViewdatabindingSafeUnboxMTopic.getId());
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        // Ids are 15 community title, 88 topic, 80 shared, 20 creator, 87 label and 94 click
        // handler; others return false. The shared value is unboxed, so a null object for id 80
        // throws NullPointerException.
        if (15 == variableId) {
            setCommunityTitle((String) object);
        } else if (88 == variableId) {
            setTopic((Topic) object);
        } else if (80 == variableId) {
            setShared((Boolean) object);
        } else if (20 == variableId) {
            setCreator((SimplePerson) object);
        } else if (87 == variableId) {
            setLabel((String) object);
        } else if (94 != variableId) {
            return false;
        } else {
            setClickHandler((TopicShareViewModel) object);
        }
        return true;
    }

    public void setShared(boolean boolean1) {
        this.mEnabled = boolean1;
        synchronized(this) {
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    public void setLabel(@Nullable String Label) {
        this.mTitle = Label;
        synchronized(this) {
            this.dirtyFlags |= 16L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }

    public void setTopic(@Nullable Topic Topic) {
        // Swaps the observed object at local field 0 for this topic before the field is stored.
        updateRegistration(0, Topic);
        this.mTopic = Topic;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    public void setClickHandler(@Nullable TopicShareViewModel ClickHandler) {
        this.mViewModel = ClickHandler;
        synchronized (this) {
            // No mask in executeBindings tests bit 32; the view model is only used in onItemClick.
            this.dirtyFlags |= 32L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }

    public void setCommunityTitle(@Nullable String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public void setCreator(@Nullable SimplePerson Creator) {
        updateRegistration(1, Creator);
        this.mCreator = Creator;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long androidxDatabindingViewdatabindingSafeUnboxDirtyFlags;
        Image androidxDatabindingViewdatabindingSafeUnboxCreatorImage;
        int androidxDatabindingViewdatabindingSafeUnboxMEnabledViewColorBackgroundTransparent;
        int androidxDatabindingViewdatabindingSafeUnboxMEnabledViewColorWhiteViewColorTextPrimaryDark;
        boolean buttonEnabled;
        String androidxDatabindingViewdatabindingSafeUnboxMEnabledBtnTxtPostSharedBtnTxtShare;
        String androidxDatabindingViewdatabindingSafeUnboxCreatorDisplayNameWithUsername;
        synchronized (this) {
            androidxDatabindingViewdatabindingSafeUnboxDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String androidxDatabindingViewdatabindingSafeUnboxMSubtitle = this.mSubtitle;
        boolean androidxDatabindingViewdatabindingSafeUnboxMEnabled = TopicShareBinding.this.mEnabled;
        SimplePerson androidxDatabindingViewdatabindingSafeUnboxMCreator = this.mCreator;
        String androidxDatabindingViewdatabindingSafeUnboxMTitle = this.mTitle;
        // Mask 72 is the shared bit 8 plus the full-rebind bit 64.
        long enabledFlags = 72 & androidxDatabindingViewdatabindingSafeUnboxDirtyFlags;
        if (enabledFlags != 0) {
            // Example: shared true gives btn_txt_post_shared text, text_primary_dark text colour,
            // a transparent tint and a disabled button. Shared false gives btn_txt_share, white
            // text, a slate tint and an enabled button.
            androidxDatabindingViewdatabindingSafeUnboxMEnabledBtnTxtPostSharedBtnTxtShare = androidxDatabindingViewdatabindingSafeUnboxMEnabled ? TopicShareBinding.this.actionButton.getResources().getString(R.string.btn_txt_post_shared) : TopicShareBinding.this.actionButton.getResources().getString(R.string.btn_txt_share);
            if (enabledFlags != 0) {
                // These branch bits go only into the local copy of the flags and overlap none of
                // the masks tested later.
                androidxDatabindingViewdatabindingSafeUnboxDirtyFlags |= androidxDatabindingViewdatabindingSafeUnboxMEnabled ? 256 | 1024 | 4096 : 128 | 512 | 2048;
            }
            int colorFromResource = ViewDataBinding.getColorFromResource(TopicShareBinding.this.actionButton, androidxDatabindingViewdatabindingSafeUnboxMEnabled ? R.color.text_primary_dark : android.R.color.white);
            androidxDatabindingViewdatabindingSafeUnboxMEnabledViewColorBackgroundTransparent = ViewDataBinding.getColorFromResource(TopicShareBinding.this.actionButton, androidxDatabindingViewdatabindingSafeUnboxMEnabled ? android.R.color.transparent : R.color.slate);
            // Once shared, the button is disabled
            buttonEnabled = !androidxDatabindingViewdatabindingSafeUnboxMEnabled;
            androidxDatabindingViewdatabindingSafeUnboxMEnabledViewColorWhiteViewColorTextPrimaryDark = colorFromResource;
        } else {
            buttonEnabled = false;
            androidxDatabindingViewdatabindingSafeUnboxMEnabledViewColorWhiteViewColorTextPrimaryDark = 0;
            androidxDatabindingViewdatabindingSafeUnboxMEnabledBtnTxtPostSharedBtnTxtShare = null;
            androidxDatabindingViewdatabindingSafeUnboxMEnabledViewColorBackgroundTransparent = 0;
        }
        // Mask 66 is the creator bit 2 plus 64. A null creator leaves the image and name null, and
        // both are still passed on below.
        long creatorFlags = 66 & androidxDatabindingViewdatabindingSafeUnboxDirtyFlags;
        if (creatorFlags != 0 && androidxDatabindingViewdatabindingSafeUnboxMCreator != null) {
            androidxDatabindingViewdatabindingSafeUnboxCreatorImage = androidxDatabindingViewdatabindingSafeUnboxMCreator.getImage();
            androidxDatabindingViewdatabindingSafeUnboxCreatorDisplayNameWithUsername = androidxDatabindingViewdatabindingSafeUnboxMCreator.getDisplayNameWithUsername();
        } else {
            androidxDatabindingViewdatabindingSafeUnboxCreatorImage = null;
            androidxDatabindingViewdatabindingSafeUnboxCreatorDisplayNameWithUsername = null;
        }
        // enabledFlags is already masked, so this test equals enabledFlags != 0.
        if ((enabledFlags & androidxDatabindingViewdatabindingSafeUnboxDirtyFlags) != 0) {
            this.actionButton.setEnabled(buttonEnabled);
            BindingAdaptersKt.setTextIfChanged(TopicShareBinding.this.actionButton, TopicShareBinding.this.cachedLabel, androidxDatabindingViewdatabindingSafeUnboxMEnabledBtnTxtPostSharedBtnTxtShare);
            this.actionButton.setTextColor(androidxDatabindingViewdatabindingSafeUnboxMEnabledViewColorWhiteViewColorTextPrimaryDark);
            ImageBindingAdapters.setBackgroundTintColor(TopicShareBinding.this.actionButton, androidxDatabindingViewdatabindingSafeUnboxMEnabledViewColorBackgroundTransparent);
        }
        // The click listener is attached only on a full rebind.
        if ((64 & androidxDatabindingViewdatabindingSafeUnboxDirtyFlags) != 0) {
            this.actionButton.setOnClickListener(this.clickListener);
        }
        if (creatorFlags != 0) {
            // The profile image is loaded at the profile_thumbnail_size dimension, resolved from
            // the avatar view's resources.
            ImageBindingAdapters.loadProfileImage(this.avatarImage, androidxDatabindingViewdatabindingSafeUnboxCreatorImage, this.avatarImage.getResources().getDimension(R.dimen.profile_thumbnail_size));
            BindingAdaptersKt.setTextIfChanged(this.detailText, this.cachedDisplayName, androidxDatabindingViewdatabindingSafeUnboxCreatorDisplayNameWithUsername);
        }
        // Mask 68 is the community-title bit 4 plus 64; the community title is shown in titleText
        // and cached in cachedName.
        if ((68 & androidxDatabindingViewdatabindingSafeUnboxDirtyFlags) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.titleText, this.cachedName, androidxDatabindingViewdatabindingSafeUnboxMSubtitle);
        }
        // Mask 80 is the label bit 16 plus 64; the label is shown in subtitleText and cached in
        // cachedSubtitle.
        if ((androidxDatabindingViewdatabindingSafeUnboxDirtyFlags & 80) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.subtitleText, this.cachedSubtitle, androidxDatabindingViewdatabindingSafeUnboxMTitle);
        }
        // Caches are written only after all views, so each setTextIfChanged above compared against
        // the previous pass's value.
        if (enabledFlags != 0) {
            this.cachedLabel = androidxDatabindingViewdatabindingSafeUnboxMEnabledBtnTxtPostSharedBtnTxtShare;
        }
        if ((68 & androidxDatabindingViewdatabindingSafeUnboxDirtyFlags) != 0) {
            this.cachedName = androidxDatabindingViewdatabindingSafeUnboxMSubtitle;
        }
        if ((androidxDatabindingViewdatabindingSafeUnboxDirtyFlags & 80) != 0) {
            this.cachedSubtitle = androidxDatabindingViewdatabindingSafeUnboxMTitle;
        }
        if (creatorFlags != 0) {
            this.cachedDisplayName = androidxDatabindingViewdatabindingSafeUnboxCreatorDisplayNameWithUsername;
        }
    }

    private TopicShareBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] objs) {
        // Declares two observable fields, topic and creator; the button comes from objs[5] and the
        // avatar from objs[1].
        super(bindingComponent, root, 2, (Button) objs[5], (ImageView) objs[1], (TextView) objs[4], (TextView) objs[3], (TextView) objs[2]);
        // -1 marks every bit until invalidateAll narrows it to 64.
        this.dirtyFlags = -1L;
        this.actionButton.setTag(null);
        this.avatarImage.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) objs[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        // Built with this binding as its callback, and assigned before invalidateAll so the first
        // pass can attach it.
        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }
}
