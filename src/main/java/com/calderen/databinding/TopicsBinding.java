/*
 * Binds the header of a community's topics page to four LiveData values read from a
 * CommunityViewModel2: a privacy flag, a banner image, a member count and a title. setHandler
 * stores the view model and marks all of them to be re-read. executeBindings registers each
 * LiveData in its own observation slot, so a later emission sets just that slot's bit and
 * refreshes only the views that depend on it. The flag and count are combined into one info text,
 * the banner goes to imgBanner, and the title goes through a change-only text adapter.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.community.viewmodel.CommunityViewModel2;
import com.calderen.core.api.main.model.Image;
import com.calderen.view.HorizontalAvatarLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public class TopicsBinding extends AbstractPageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lyt_app_bar, 4);
        sViewsWithIds.put(R.id.collapsing_toolbar, 5);
        sViewsWithIds.put(R.id.lyt_avatars, 6);
        sViewsWithIds.put(R.id.btn_invite_members, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.empty_view, 9);
        sViewsWithIds.put(R.id.txt_empty_topics, 10);
        sViewsWithIds.put(R.id.lyt_swipe_refresh, 11);
        sViewsWithIds.put(R.id.lst_topics, 12);
        sViewsWithIds.put(R.id.lyt_topic_info, 13);
        sViewsWithIds.put(R.id.txt_topics_count, 14);
        sViewsWithIds.put(R.id.btn_sort_topics, 15);
        // The 16 ids above plus the root give 17 slots. Indices 1 to 3 are the tagged bound views:
        // the banner image and two text views.
        sViewsWithIds.put(R.id.fab_create_topic, 16);
    }
    // last value passed to the title view, so the text is only set when it changes
    private String lastTitle;
    // views
    private final CoordinatorLayout coordinatorLayout;

    public TopicsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private TopicsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed fields: slot 0 is the privacy flag, 1 the banner image, 2 the member count
        // and 3 the title.
        super(bindingComponent, root, 4
            , (MaterialButton) bindings[7]
            , (TextView) bindings[15]
            , (CollapsingToolbarLayout) bindings[5]
            , (LinearLayout) bindings[9]
            , (ExtendedFloatingActionButton) bindings[16]
            , (ImageView) bindings[1]
            , (RecyclerView) bindings[12]
            , (AppBarLayout) bindings[4]
            , (HorizontalAvatarLayout) bindings[6]
            , (SwipeRefreshLayout) bindings[11]
            , (ConstraintLayout) bindings[13]
            , (Toolbar) bindings[8]
            , (TextView) bindings[10]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[14]
            );
        this.imgBanner.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.txtCommunityInfo.setTag(null);
        this.txtTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bits 0x1, 0x2, 0x4 and 0x8 follow observation slots 0 to 3. 0x10 marks a new handler
            // and 0x20 a full rebind.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number chooses the handler, and each one sets only the bit for its own slot.
        switch (localFieldId) {
            case 0 :
                return onChangeFlag((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeAvatar((LiveData<Image>) object, fieldId);
            case 2 :
                return onChangeDescription((LiveData<String>) object, fieldId);
            case 3 :
                return onChangeTitle((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFlag(LiveData<Boolean> flag, int fieldId) {
        // LiveData emissions arrive with field id 0, so each one marks its slot dirty.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeAvatar(LiveData<Image> avatar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeDescription(LiveData<String> description, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTitle(LiveData<String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet;
        // 94 is the id that setHandler announces. Every other id returns false.
        if (94 == variableId) {
            setHandler((CommunityViewModel2) variable);
            variableSet = true;
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(CommunityViewModel2 handler) {
        this.handler = handler;
        synchronized(this) {
            // 0x10 is part of all three masks in executeBindings, so a new view model re-reads and
            // re-registers all four LiveData.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CommunityViewModel2 handler = this.handler;
        boolean isPrivate = false;
        String memberCount;
        String title;
        Image bannerImage;
        // 0x3f matches any bit. When no bit is set, all inputs stay null and every later mask
        // fails, so no view is touched.
        if ((0x3fL & dirtyFlags) != 0L) {
            // 0x35 is full rebind, handler, member count or privacy flag. Both values are read
            // together because one view shows both. For example, an emission of only the privacy
            // flag gives 0x1: it hits 0x35 and misses 0x32 and 0x38, so only the info text
            // updates.
            if ((dirtyFlags & 0x35L) != 0L) {
                LiveData<Boolean> isPrivateData;
                LiveData<String> memberCountData;
                if (handler != null) {
                    isPrivateData = handler.isPrivate();
                    memberCountData = handler.getMemberCount();
                } else {
                    isPrivateData = null;
                    memberCountData = null;
                }
                // With no handler, registering null drops any earlier observation in slots 0 and
                // 2.
                updateLiveDataRegistration(0, isPrivateData);
                updateLiveDataRegistration(2, memberCountData);
                Boolean isPrivateValue = isPrivateData != null ? isPrivateData.getValue() : null;
                memberCount = memberCountData != null ? memberCountData.getValue() : null;
                // safeUnbox turns a null or unset value into false, so the community then shows as
                // not private.
                isPrivate = ViewDataBinding.safeUnbox(isPrivateValue);
            } else {
                memberCount = null;
            }
            // 0x32 is full rebind, handler or a banner emission.
            if ((dirtyFlags & 0x32L) != 0L) {
                LiveData<Image> bannerImageData;
                if (handler != null) {
                    bannerImageData = handler.getBannerImage();
                } else {
                    bannerImageData = null;
                }
                updateLiveDataRegistration(1, bannerImageData);
                if (bannerImageData != null) {
                    bannerImage = bannerImageData.getValue();
                } else {
                    bannerImage = null;
                }
            } else {
                bannerImage = null;
            }
            // 0x38 is full rebind, handler or a title emission.
            if ((dirtyFlags & 0x38L) != 0L) {
                LiveData<String> titleData;
                if (handler != null) {
                    titleData = handler.getTitle();
                } else {
                    titleData = null;
                }
                updateLiveDataRegistration(3, titleData);
                if (titleData != null) {
                    title = titleData.getValue();
                } else {
                    title = null;
                }
            } else {
                title = null;
            }
        } else {
            title = null;
            memberCount = null;
            bannerImage = null;
        }
        if ((0x32L & dirtyFlags) != 0L) {
            ImageBindingAdapters.setImage(this.imgBanner, bannerImage);
        }
        if ((0x35L & dirtyFlags) != 0L) {
            // This uses the same mask as the read above, so isPrivate and memberCount are always
            // fresh whenever they are bound.
            BindingAdaptersKt.setCommunityInfo(this.txtCommunityInfo, isPrivate, memberCount);
        }
        long titleDirty = dirtyFlags & 0x38L;
        if (titleDirty != 0L) {
            // lastTitle holds the previously bound title, so the text only changes when it
            // differs. It is then updated for the next comparison.
            BindingAdaptersKt.setTextIfChanged(this.txtTitle, lastTitle, title);
        }
        if (titleDirty != 0L) {
            lastTitle = title;
        }
    }
    // one bit per variable or observed value waiting to be bound
    private  long dirtyFlags = 0xffffffffffffffffL;
}
