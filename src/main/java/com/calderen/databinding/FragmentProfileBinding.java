/*
 * Binds a Person, a current-user flag and an event handler to the profile screen's title, subtitle
 * and follow button, and forwards all three to the included header binding. The person is observed
 * in slot 0, so a change to its following flag sets only bit 8, and only the follow button is
 * rebuilt. The follow click listener is attached on a full rebind and routes clicks back to
 * onItemClick. invalidateAll and hasPendingBindings also reach the included binding, and
 * executeBindings runs its bindings in the same pass.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.calderen.BindingAdaptersKt;
import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.core.BR;
import com.calderen.core.api.main.model.Person;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the profile screen: the user's name and username over the included profile header
 * (item_profile_header: counts, rating, bio, social links, ISO list link), which gets the same
 * user, current-user flag and handler. Anyone else's profile shows a follow button that reads
 * "Following" once the user is followed. Dirty bits: 1 user, 2 isCurrentUser, 4 handler,
 * 8 the user's following flag, 16 full rebind.
 */
public class FragmentProfileBinding extends BaseScreenBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 14 slots in all. The view in slot 4 contains the header include, whose binding lands in
        // slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(4, new String[] {"item_profile_header"}, new int[] {5}, new int[] {R.layout.item_profile_header});
        sViewsWithIds = new SparseIntArray();
        // These views map to slots 6 to 13, for the base class's fields only.
        sViewsWithIds.put(R.id.lyt_app_bar, 6);
        sViewsWithIds.put(R.id.collapsing_toolbar, 7);
        sViewsWithIds.put(R.id.lyt_user_banner, 8);
        sViewsWithIds.put(R.id.img_profile, 9);
        sViewsWithIds.put(R.id.toolbar, 10);
        sViewsWithIds.put(R.id.lyt_post_tabs, 11);
        sViewsWithIds.put(R.id.fl_profile_ad_view_container, 12);
        sViewsWithIds.put(R.id.view_pager, 13);
    }

    @NonNull
    private final LinearLayout bannerContent;
    /**
     * Created once in the constructor and attached to the button only on a full rebind.
     */
    private final View.OnClickListener followCallback;
    private String nameText;
    private String usernameText;
    private String followText;
    private boolean isCurrentUser;
    /**
     * Starts with every bit set until the constructor's invalidateAll sets it to 16.
     */
    private long dirtyFlags = -1;

    public FragmentProfileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 matches the slot count declared in sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private FragmentProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the user, observed in slot 0 for its following flag.
        super(bindingComponent, root, 1, (Button) bindings[3], (CollapsingToolbarLayout) bindings[7],
                (FrameLayout) bindings[12], (AutoStateImageView) bindings[9], (AppBarLayout) bindings[6],
                (CoordinatorLayout) bindings[0], (TabLayout) bindings[11], (PersonProfileBinding2) bindings[5],
                (ConstraintLayout) bindings[8], (Toolbar) bindings[10], (TextView) bindings[1],
                (TextView) bindings[2], (ViewPager2) bindings[13]);
        this.actionButton.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        // The view in slot 4 is not among the base class's views, so it is kept here.
        this.bannerContent = (LinearLayout) bindings[4];
        this.bannerContent.setTag(null);
        setContainedBinding(this.contentInclude);
        setRootTag(root);
        // Created after the views are in place and before invalidateAll, so the first
        // executeBindings can attach it.
        followCallback = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 16;
        }
        // The header is invalidated too, so a full rebind redraws it.
        contentInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included header counts as pending here.
        return contentInclude.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.user == variableId) {
            setPerson((Person) variable);
        } else if (BR.isCurrentUser == variableId) {
            // A null Boolean becomes false.
            setIsCurrentUser(ViewDataBinding.safeUnbox((Boolean) variable));
        } else if (BR.handler == variableId) {
            setEventHandler((EventHandler) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setPerson(@Nullable Person person) {
        // Registering in slot 0 lets the person's property changes reach onFieldChange.
        updateRegistration(0, person);
        this.person = person;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        requestRebind();
    }

    public void setIsCurrentUser(boolean isCurrentUser) {
        this.isCurrentUser = isCurrentUser;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        requestRebind();
    }

    @Override
    public void setEventHandler(@Nullable EventHandler eventHandler) {
        this.eventHandler = eventHandler;
        synchronized (this) {
            dirtyFlags |= 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A whole-object change (fieldId 0) or a following change sets bit 8 and not bit 1, so the
        // name and username are not rebuilt.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == BR.following)) {
            synchronized (this) {
                dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        Person person = this.person;
        // 17 is bit 1 (user) plus bit 16 (full rebind).
        if ((flags & 17) != 0) {
            String name = person != null ? person.getDisplayName() : null;
            // A username of "abc" shows as "@abc". A missing username or person gives null.
            String username = person != null && person.getUsername() != null ? "@" + person.getUsername() : null;
            BindingAdaptersKt.setTextIfChanged(titleView, nameText, name);
            BindingAdaptersKt.setTextIfChanged(subtitleView, usernameText, username);
            nameText = name;
            usernameText = username;
        }
        // 27 is bits 1, 2, 8 and 16, because the text depends on the following flag and the
        // visibility depends on the current-user flag.
        if ((flags & 27) != 0) {
            boolean following = person != null && person.isFollowing();
            // When there is no person, the follow string is formatted with a null first name.
            String text = following ? actionButton.getResources().getString(R.string.btn_txt_following)
                    : actionButton.getResources().getString(R.string.btn_txt_follow_user,
                    person != null ? person.getFirstName() : null);
            BindingAdaptersKt.setTextIfChanged(actionButton, followText, text);
            // The button is hidden on the current user's own profile and when there is no person.
            BindingAdaptersKt.setViewVisible(actionButton, person != null && !isCurrentUser);
            followText = text;
        }
        // Bit 16 is set only by invalidateAll, so the listener is attached after construction and
        // after each later invalidateAll.
        if ((flags & 16) != 0) {
            actionButton.setOnClickListener(followCallback);
        }
        if ((flags & 17) != 0) {
            contentInclude.setPerson(person);
        }
        // 18 is bit 2 (isCurrentUser) plus bit 16.
        if ((flags & 18) != 0) {
            contentInclude.setSelf(isCurrentUser);
        }
        // 20 is bit 4 (handler) plus bit 16.
        if ((flags & 20) != 0) {
            contentInclude.setHandler(eventHandler);
        }
        // Runs the header's pending bindings now, in this pass, after the new values were handed
        // to it.
        executeBindingsOn(contentInclude);
    }

    /** The follow button hands the shown user to the handler. Does nothing without a handler. */
    @Override
    public final void onItemClick(int position, View view) {
        if (eventHandler != null) {
            // The person is read at click time, so the handler gets the user shown at that moment.
            eventHandler.onFollowClick(view, person);
        }
    }
}
