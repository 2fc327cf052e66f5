/*
 * Concrete binding that turns displayName, following and mine into four outputs: the follow
 * button's text and visibility, the empty-state icon and the empty-state message. Each setter
 * records its input as a bit in dirtyFlags and requests a rebind. executeBindings snapshots those
 * bits, adds derived branch bits for each mine and following case, and computes only the values
 * whose inputs changed. It then pushes them through the app's binding adapters. The last text set
 * on each text view is kept in a field and passed back as the old value on the next pass.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.R;

public class FriendsListBindingImpl extends FriendsListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 4 to 8 are found by id: the loading root, app bar, toolbar, list and empty-state
   * container. Slots 0 to 3 hold the views that receive bound values.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.loading_view, 4);
    sViewsWithIds.put(R.id.lyt_app_bar, 5);
    sViewsWithIds.put(R.id.toolbar, 6);
    sViewsWithIds.put(R.id.lst_friends, 7);
    sViewsWithIds.put(R.id.empty_view, 8);
  }

  // views
  private final ImageView mboundView1;

  // old value
  private String followButtonString;
  /**
   * Holds the last text set on emptyView. executeBindings declares a local with the same name, so
   * there this field is reached only through this.
   */
  private String emptyViewString;
  // Dirty flag: 0x1 displayName, 0x2 following, 0x4 mine, 0x8 invalidate all; higher bits mark derived branches
  private  long dirtyFlags = -1;
  public FriendsListBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Nine slots: four bound views plus the five ids in the table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private FriendsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[3]
        , (android.widget.LinearLayout) bindings[8]
        , (bindings[4] != null) ? com.calderen.databinding.SimpleRootBinding.bind((android.view.View) bindings[4]) : null
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        , (com.google.android.material.appbar.AppBarLayout) bindings[5]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        , (androidx.appcompat.widget.Toolbar) bindings[6]
        , (android.widget.TextView) bindings[2]
        );
    this.followButton.setTag(null);
    this.coordinatorLayout.setTag(null);
    this.mboundView1 = (android.widget.ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.emptyView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only bit 0x8, which each input mask tested in executeBindings (0x9, 0xa, 0xe, 0xf)
        // includes, so every output is recomputed.
        dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // These ids match the ones each setter passes to notifyPropertyChanged. An unknown id returns
    // false so the caller knows the layout has no such variable.
    if (25 == variableId) {
      setDisplayName((String) variable);
    }
    else if (34 == variableId) {
      setFollowing((boolean) variable);
    }
    else if (45 == variableId) {
      setMine((boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Stores the value, ORs in bit 0x1, notifies property observers and schedules a rebind. Bits
   * from several setter calls accumulate until executeBindings clears them.
   */
  public void setDisplayName(String DisplayName) {
    this.displayName = DisplayName;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(25);
    super.requestRebind();
  }
  public void setFollowing(boolean Following) {
    this.following = Following;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(34);
    super.requestRebind();
  }
  public void setMine(boolean Mine) {
    this.mine = Mine;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(45);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copy and clear the flags under the lock, so a setter that runs during this pass marks a
    // fresh rebind and its change is not lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String displayName = this.displayName;
    boolean following = this.following;
    boolean mine = this.mine;
    java.lang.String displayNamefollowButtonandroidStringBtnTxtFollowUserDisplayName = null;
    boolean isFollow = false;
    android.graphics.drawable.Drawable mboundView1AndroidDrawableIcEmptyComputerMboundView1AndroidDrawableIcEmptyItem = null;
    java.lang.String emptyViewandroidStringTxtEmptyFollowingDisplayNamedisplayNamedisplayName = null;
    java.lang.String emptyViewandroidStringTxtEmptyFollowersDisplayNamedisplayNamedisplayName = null;
    java.lang.String emptyViewandroidStringTxtEmptyMyFollowingOrFollowers = null;
    boolean isMyProfileempty = false;
    java.lang.String emptyViewString = null;

    // Formats the follow button text with displayName whenever the name changes or everything is
    // invalidated.
    if ((dirtyFlags & 0x9L) != 0) {



        // read followButton.getResources().getString(R.string.btn_txt_follow_user, displayName)
        displayNamefollowButtonandroidStringBtnTxtFollowUserDisplayName = followButton.getResources().getString(R.string.btn_txt_follow_user, displayName);
    }
    // When following changes, the icon is ic_empty_computer if following and ic_empty_item
    // otherwise. Bit 0x2000 or 0x1000 records which case was taken.
    if ((dirtyFlags & 0xaL) != 0) {


        if ((dirtyFlags & 0x100L) != 0) {
            if(following) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        if ((dirtyFlags & 0x200L) != 0) {
            if(following) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            if(following) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
        }

            // read AppCompatResources.getDrawable(mboundView1.getContext(), following ? R.drawable.ic_empty_computer : R.drawable.ic_empty_item)
            mboundView1AndroidDrawableIcEmptyComputerMboundView1AndroidDrawableIcEmptyItem = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView1.getContext(), following ? R.drawable.ic_empty_computer : R.drawable.ic_empty_item);
    }
    // Any input change decides the mine branch: 0x200 for one's own profile, 0x100 otherwise.
    // Changes to visibility inputs also record !mine as bit 0x20 when true or 0x10 when false.
    if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xfL) != 0) {
                if(mine) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    // read !mine
                    isMyProfileempty = !mine;
                if ((dirtyFlags & 0xeL) != 0) {
                    if(isMyProfileempty) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
            }
    }
    // Runs when either mine branch or the not-mine flag was taken. isFollow becomes !following
    // only when 0x20 is set, so the button shows only on another person's profile when not already
    // following. The own-profile branch loads the my-following or my-followers string.
    if ((dirtyFlags & 0x320L) != 0) {


        if ((dirtyFlags & 0x100L) != 0) {
            if(following) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        if ((dirtyFlags & 0x200L) != 0) {
            if(following) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            if(following) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
        }

            // read !following
            isFollow = (dirtyFlags & 0x20L) != 0 ? !following : false;

            if ((dirtyFlags & 0x200L) != 0) {
                    // read emptyView.getResources().getString(following ? @string/txt_empty_my_following : @string/txt_empty_my_followers)
                    emptyViewandroidStringTxtEmptyMyFollowingOrFollowers = following ? emptyView.getResources().getString(R.string.txt_empty_my_following) : emptyView.getResources().getString(R.string.txt_empty_my_followers);
            }
    }
    // Forces isFollow to false when the visibility inputs did not change or the profile is one's
    // own.
    if ((dirtyFlags & 0xeL) == 0 || !isMyProfileempty) {
        isFollow = false;
    }
    // Bits 0x40 and 0x80 are set only under the not-mine branch, so these name-based messages are
    // built only for another person's list. displayName fills both format arguments.
    if ((dirtyFlags & 0xc0L) != 0) {

            if (following) {
                emptyView.getResources().getString(R.string.txt_empty_following, displayName, displayName);
                // read emptyView.getResources().getString(@string/txt_empty_following, displayName, displayName)
                emptyViewandroidStringTxtEmptyFollowingDisplayNamedisplayNamedisplayName =emptyView.getResources().getString(R.string.txt_empty_following, displayName, displayName);
            } else {
                emptyView.getResources().getString(R.string.txt_empty_followers, displayName, displayName);
                // read emptyView.getResources().getString(@string/txt_empty_followers, displayName, displayName)
                emptyViewandroidStringTxtEmptyFollowersDisplayNamedisplayNamedisplayName =emptyView.getResources().getString(R.string.txt_empty_followers, displayName, displayName);
            }
    }

        // Not-mine picks the name-based message, and mine then replaces it with the own-list
        // message. Example: mine=false and following=true give bits 0x100 and 0x80 and the
        // following message for displayName. mine=true and following=false give bit 0x200 and
        // txt_empty_my_followers.
        if ((dirtyFlags & 0x100L) != 0) {
            if(following) {
                    // read following ? emptyView.getResources().getString(@string/txt_empty_following, displayName, displayName) : emptyView.getResources().getString(@string/txt_empty_followers, displayName, displayName)
                    emptyViewString = emptyViewandroidStringTxtEmptyFollowingDisplayNamedisplayNamedisplayName;
            }
            else {
                    // read following ? emptyView.getResources().getString(@string/txt_empty_following, displayName, displayName) : emptyView.getResources().getString(@string/txt_empty_followers, displayName, displayName)
                    emptyViewString = emptyViewandroidStringTxtEmptyFollowersDisplayNamedisplayNamedisplayName;
            }
        }
        if ((dirtyFlags & 0xfL) != 0) {
            if(mine) {
                    emptyViewString = emptyViewandroidStringTxtEmptyMyFollowingOrFollowers;
            }
        }

    if ((dirtyFlags & 0x9L) != 0) {
        // followButtonString is the text set on the previous pass, passed as the old value.
        com.calderen.BindingAdaptersKt.setTextIfChanged(this.followButton, followButtonString, displayNamefollowButtonandroidStringBtnTxtFollowUserDisplayName);
    }
    if ((dirtyFlags & 0xeL) != 0) {
        // Visibility depends on both following and mine, so it is reapplied when either of them
        // changes.
        com.calderen.BindingAdaptersKt.setViewVisible(this.followButton, isFollow);
    }
    if ((dirtyFlags & 0xaL) != 0) {
        com.calderen.BindingAdaptersKt.setDrawable(this.mboundView1, mboundView1AndroidDrawableIcEmptyComputerMboundView1AndroidDrawableIcEmptyItem);
    }
    if ((dirtyFlags & 0xfL) != 0) {
        // this.emptyViewString is the previous text and the local emptyViewString is the new text.
        com.calderen.BindingAdaptersKt.setTextIfChanged(this.emptyView, this.emptyViewString, emptyViewString);
    }
        // Old values are updated after the views, under the same masks, so they match what was
        // just set.
        if ((dirtyFlags & 0x9L) != 0) {
            followButtonString = displayNamefollowButtonandroidStringBtnTxtFollowUserDisplayName;
        }
        if ((dirtyFlags & 0xfL) != 0) {
            this.emptyViewString = emptyViewString;
        }
  }
}
