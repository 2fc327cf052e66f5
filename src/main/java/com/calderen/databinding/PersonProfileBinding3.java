/*
 * Binds a person's profile card from three variables: a Person, a self flag and an event handler.
 * A long bitmask of dirty flags decides which view groups are recomputed. Setters and Person
 * property changes set the low bits. executeBindings snapshots them, derives texts and visibility,
 * and adds higher bits as it branches on an empty bio and on self. It then writes only the dirty
 * groups. Each text goes through setTextIfChanged together with its last written value, held in
 * the cached string fields, and those caches are refreshed at the end of the pass.
 */
package com.calderen.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.util.StringsExtKt;

public class PersonProfileBinding3 extends PersonProfileBinding2 implements PositionClickListener.ItemClickCallback {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Gives five views that have no binding expressions slots 14 to 18 of the 19-slot array filled
   * by mapBindings.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.lyt_followers, 14);
    sViewsWithIds.put(R.id.lyt_following, 15);
    sViewsWithIds.put(R.id.separator_location_followers, 16);
    sViewsWithIds.put(R.id.barrier, 17);
    sViewsWithIds.put(R.id.separator_followers_iso, 18);
  }

  /**
   * The root ConstraintLayout from slot 0, held here rather than in the parent class.
   */
  private final ConstraintLayout rootLayout;

  private final View.OnClickListener mCallback;

  // last values passed to the text views
  private String bioText;
  private String bioTitle;
  private String followersText;
  private String followingText;
  private String memberSinceText;
  private String reviewsText;
  private String isoListText;

  /**
   * Low bits are 0x1 person, 0x2 self, 0x4 handler, 0x8 and 0x10 for person property ids 33 and
   * 35, and 0x20 full invalidation. Bits from 0x40 upward are set only inside executeBindings, to
   * record which branch applies.
   */
  private long mDirtyFlags = -1L;

  public PersonProfileBinding3(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  private PersonProfileBinding3(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves observable slot 0 for the Person registered in setPerson.
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.Barrier) bindings[17]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.LinearLayout) bindings[14]
        , (android.widget.LinearLayout) bindings[15]
        , (com.calderen.view.RatingTextView) bindings[3]
        , (android.view.View) bindings[18]
        , (android.view.View) bindings[16]
        , (com.calderen.view.ExpandableTextView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[13]
    );
    this.firstImageView.setTag(null);
    this.secondImageView.setTag(null);
    this.thirdImageView.setTag(null);
    this.fourthImageView.setTag(null);
    this.fifthImageView.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.ratingView.setTag(null);
    this.bioView.setTag(null);
    this.nameView.setTag(null);
    this.locationView.setTag(null);
    this.lastSeenView.setTag(null);
    this.countView.setTag(null);
    this.dateView.setTag(null);
    this.statusView.setTag(null);
    setRootTag(root);
    // The review click listener; it is attached to dateView only on a full invalidation.
    mCallback = new PositionClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 on its own is enough for a full refresh, because every group mask in
        // executeBindings includes it.
        mDirtyFlags = 32L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      if (92 == variableId) {

        setPerson((com.calderen.core.api.main.model.Person) variable);
      }
      else if (45 == variableId) {

        // The value for id 45 is unboxed into setSelf's boolean parameter, so it must be a
        // non-null Boolean.
        setSelf((Boolean) variable);
      }
      else if (37 == variableId) {

        setHandler((com.calderen.util.EventHandler) variable);
      }
      else {
        variableSet = false;
      }
      return variableSet;
  }

  @Override
  public void setHandler(com.calderen.util.EventHandler handler) {
    // Bit 0x4 is in none of executeBindings' masks. The handler is read only when a click arrives.
    super.handler = handler;
    synchronized(this) {
      mDirtyFlags |= 4L;
    }
    notifyPropertyChanged(37);
    super.requestRebind();
  }

  @Override
  public void setSelf(boolean self) {
    super.self = self;
    synchronized(this) {
      mDirtyFlags |= 2L;
    }
    notifyPropertyChanged(45);
    super.requestRebind();
  }

  @Override
  public void setPerson(com.calderen.core.api.main.model.Person person) {
      // Registers the new person in local field 0, replacing any earlier registration, so its
      // property changes reach onPersonFieldChanged.
      updateRegistration(0, person);
    super.person = person;
    synchronized(this) {
      mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(92);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onPersonFieldChanged((com.calderen.core.api.main.model.Person) object, fieldId);
      default:
        return false;
    }
  }

  private boolean onPersonFieldChanged(com.calderen.core.api.main.model.Person Person, int fieldId) {
    // Id 0 marks the whole person dirty. Id 33 sets 0x8, which among the group masks only the
    // follower mask 0x29 contains. Id 35 sets 0x10, which only the following mask 0x31 contains,
    // so each of those changes rewrites a single text. Other ids are ignored and return false.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 33) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 35) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Person person = super.person;
    boolean self = super.self;
    String personBio;
    boolean personBioEmpty;
    String reviewCountText;
    boolean hasReviews;
    String signUpYearText;
    String followerCountText;
    String followingCountText;

    // 0x3b covers every low bit except the handler's. When none of them is set, all person-derived
    // values stay null or false.
    if ((dirtyFlags & 0x3bL) != 0) {
        // The following count uses mask 0x31 (person, property 35 or full invalidation). A null
        // person formats 0.
        followingCountText = (dirtyFlags & 0x31L) != 0
            ? StringsExtKt.formatNumber(person != null ? person.getFollowingCount() : 0) : null;

        long bioDirtyFlags = dirtyFlags & 0x23L;
        if (bioDirtyFlags != 0) {
            if (person != null) {
                personBio = person.getBio();
            } else {
                personBio = null;
            }
            // An empty or null bio sets bit 0x2000000, which later selects a placeholder text; a
            // non-empty bio sets 0x1000000.
            personBioEmpty = TextUtils.isEmpty(personBio);
            if (bioDirtyFlags != 0) {
                if (personBioEmpty) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
        } else {
            personBio = null;
            personBioEmpty = false;
        }

        if ((dirtyFlags & 0x21L) != 0) {
            int personRatingCount;
            String personCreatedYear;
            // With no person, the rating count defaults to 0 and the sign-up year to null.
            if (person != null) {
                personRatingCount = person.getRatingCount();
                personCreatedYear = person.getCreatedYear();
            } else {
                personRatingCount = 0;
                personCreatedYear = null;
            }
            this.dateView.getResources()
                .getQuantityString(R.plurals.txt_plural_reviews, personRatingCount,
                    Integer.valueOf(personRatingCount));
            reviewCountText = this.dateView.getResources()
                .getQuantityString(R.plurals.txt_plural_reviews, personRatingCount,
                    Integer.valueOf(personRatingCount));
            // Zero reviews, which includes the no-person case, hides both the rating view and the
            // review count view further down.
            hasReviews = personRatingCount > 0;
            signUpYearText = this.countView.getResources()
                .getString(R.string.txt_sign_up_year, personCreatedYear);
        } else {
            hasReviews = false;
            reviewCountText = null;
            signUpYearText = null;
        }

        if ((dirtyFlags & 0x29L) != 0) {
            followerCountText = StringsExtKt.formatNumber(person != null ? person.getFollowerCount() : 0);
        } else {
            followerCountText = null;
        }
    } else {
        followingCountText = null;
        hasReviews = false;
        reviewCountText = null;
        signUpYearText = null;
        followerCountText = null;
        personBio = null;
        personBioEmpty = false;
    }

    String isoListButtonText;
    if ((dirtyFlags & 0x23L) != 0) {
        if ((dirtyFlags & 0x2000000L) != 0) {
            dirtyFlags |= self ? 0x80L : 0x40L;
        }
        // Each bio-group pass marks one of two six-bit sets depending on self. The not-self set
        // (0x100, 0x4000, 0x40000, 0x100000, 0x10000000, 0x40000000) gates the other person's bio
        // title and the five social-link checks below.
        if ((dirtyFlags & 0x23L) != 0) {
            if (self) {
                dirtyFlags = dirtyFlags | 0x200L | 0x8000L | 0x80000L | 0x200000L | 0x20000000L | 0x80000000L;
            } else {
                dirtyFlags = dirtyFlags | 0x100L | 0x4000L | 0x40000L | 0x100000L | 0x10000000L | 0x40000000L;
            }
        }
        if ((dirtyFlags & 0x22L) != 0) {
            dirtyFlags |= self ? 0x2000L : 0x1000L;
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // The owner gets the edit-list label and anyone else the view-list label.
            isoListButtonText = this.statusView.getResources()
                .getString(self ? R.string.btn_txt_edit_iso_list : R.string.btn_txt_view_iso_list);
        } else {
            isoListButtonText = null;
        }
    } else {
        isoListButtonText = null;
    }

    String emptyBioText;
    // The placeholder wording depends on self: one string for the owner's own empty bio, another
    // for someone else's.
    if ((dirtyFlags & 0x2000000L) != 0) {
        emptyBioText = this.bioView.getResources()
            .getString(self ? R.string.txt_empty_bio : R.string.txt_empty_others_bio);
    } else {
        emptyBioText = null;
    }

    String bioTitleText;
    // Reached only when not self, through bit 0x100000. The title is formatted with the person's
    // first name, which is null when there is no person.
    if ((dirtyFlags & 0x100000L) != 0) {
        String personFirstName = person != null ? person.getFirstName() : null;
        bioTitleText = this.nameView.getResources()
            .getString(R.string.txt_title_profile_bio_card, personFirstName);
    } else {
        bioTitleText = null;
    }

    boolean notSelf;
    // 0x50044100 is the union of the five not-self bits, so notSelf can be true only on someone
    // else's profile. Each branch then marks whether that social link needs its filled check.
    if ((dirtyFlags & 0x50044100L) != 0) {
        notSelf = !self;
        if ((dirtyFlags & 0x40000000L) != 0) {
            if (notSelf) {
                dirtyFlags |= 0x800L;
            } else {
                dirtyFlags |= 0x400L;
            }
        }
        if ((dirtyFlags & 0x4000L) != 0) {
            if (notSelf) {
                dirtyFlags |= 0x20000L;
            } else {
                dirtyFlags |= 0x10000L;
            }
        }
        if ((dirtyFlags & 0x10000000L) != 0) {
            if (notSelf) {
                dirtyFlags |= 0x800000L;
            } else {
                dirtyFlags |= 0x400000L;
            }
        }
        if ((dirtyFlags & 0x100L) != 0) {
            if (notSelf) {
                dirtyFlags |= 0x8000000L;
            } else {
                dirtyFlags |= 0x4000000L;
            }
        }
        if ((dirtyFlags & 0x40000L) != 0) {
            if (notSelf) {
                dirtyFlags |= 0x200000000L;
            } else {
                dirtyFlags |= 0x100000000L;
            }
        }
    } else {
        notSelf = false;
    }

    long bioDirtyFlags = dirtyFlags & 0x23L;
    String displayedBio;
    if (bioDirtyFlags != 0) {
        // For the owner, a fixed own-bio title replaces any name-based title. For others, the
        // title built above stands.
        if (self) {
            bioTitleText = this.nameView.getResources().getString(R.string.txt_title_profile_own_bio_card);
        }
        // An empty bio shows the placeholder chosen above instead of blank text.
        displayedBio = personBioEmpty ? emptyBioText : personBio;
    } else {
        bioTitleText = null;
        displayedBio = null;
    }

    boolean facebookFilled;
    boolean twitterFilled;
    boolean linkedInFilled;
    boolean websiteFilled;
    boolean instagramFilled;
    // 0x208820800 is the union of the five check bits. A link counts as filled when its username
    // or URL is non-empty.
    if ((dirtyFlags & 0x208820800L) != 0) {
        facebookFilled = (dirtyFlags & 0x8000000L) != 0
            ? !TextUtils.isEmpty(person != null ? person.getFacebookUsername() : null) : false;
        twitterFilled = (dirtyFlags & 0x800L) != 0
            ? !TextUtils.isEmpty(person != null ? person.getTwitterUsername() : null) : false;
        linkedInFilled = (dirtyFlags & 0x20000L) != 0
            ? !TextUtils.isEmpty(person != null ? person.getLinkedInUsername() : null) : false;
        websiteFilled = (dirtyFlags & 0x800000L) != 0
            ? !TextUtils.isEmpty(person != null ? person.getWebsiteUrl() : null) : false;
        if ((dirtyFlags & 0x200000000L) != 0) {
            instagramFilled = !TextUtils.isEmpty(person != null ? person.getInstagramUsername() : null);
        } else {
            instagramFilled = false;
        }
    } else {
        facebookFilled = false;
        twitterFilled = false;
        linkedInFilled = false;
        websiteFilled = false;
        instagramFilled = false;
    }
    // A filled value survives only when its gate bit was set and the profile belongs to someone
    // else.
    if ((dirtyFlags & 0x40000000L) == 0 || !notSelf) {
        twitterFilled = false;
    }
    if ((dirtyFlags & 0x4000L) == 0 || !notSelf) {
        linkedInFilled = false;
    }
    if ((dirtyFlags & 0x10000000L) == 0 || !notSelf) {
        websiteFilled = false;
    }
    if ((dirtyFlags & 0x100L) == 0 || !notSelf) {
        facebookFilled = false;
    }
    if ((dirtyFlags & 0x40000L) == 0 || !notSelf) {
        instagramFilled = false;
    }

    // The owner always sees every social link; others only see filled-in ones.
    boolean showTwitter;
    boolean showLinkedIn;
    boolean showFacebook;
    boolean showWebsite;
    boolean showInstagram;
    // Example: on someone else's profile with only a Twitter name set, notSelf is true and bits
    // 0x40000000 and 0x800 are set. twitterFilled is true and the other four are false, so only
    // fourthImageView stays visible.
    if (bioDirtyFlags != 0) {
        showTwitter = !self ? twitterFilled : true;
        showLinkedIn = self ? true : linkedInFilled;
        showFacebook = self ? true : facebookFilled;
        showWebsite = self ? true : websiteFilled;
        showInstagram = self ? true : instagramFilled;
    } else {
        showFacebook = false;
        showInstagram = false;
        showLinkedIn = false;
        showWebsite = false;
        showTwitter = false;
    }

    if (bioDirtyFlags != 0) {
        BindingAdaptersKt.setViewVisible(this.firstImageView, showFacebook);
        BindingAdaptersKt.setViewVisible(this.secondImageView, showInstagram);
        BindingAdaptersKt.setViewVisible(this.thirdImageView, showLinkedIn);
        BindingAdaptersKt.setViewVisible(this.fourthImageView, showTwitter);
        BindingAdaptersKt.setViewVisible(this.fifthImageView, showWebsite);
        // Each text call passes the value written last time, from the cached fields, alongside the
        // new one.
        BindingAdaptersKt.setTextIfChanged(this.bioView, bioText, displayedBio);
        BindingAdaptersKt.setTextIfChanged(this.nameView, bioTitle, bioTitleText);
    }
    long personDirtyFlags = dirtyFlags & 0x21L;
    if (personDirtyFlags != 0) {
        // Rating text is set from the whole person object, then hidden when there are no reviews.
        BindingAdaptersKt.setRatingText(this.ratingView, person);
        BindingAdaptersKt.setViewVisible(this.ratingView, hasReviews);
        BindingAdaptersKt.setTextIfChanged(this.countView, memberSinceText, signUpYearText);
        BindingAdaptersKt.setTextIfChanged(this.dateView, reviewsText, reviewCountText);
        BindingAdaptersKt.setViewVisible(this.dateView, hasReviews);
    }
    long followerDirtyFlags = dirtyFlags & 0x29L;
    if (followerDirtyFlags != 0) {
        // locationView carries the formatted follower count and lastSeenView below carries the
        // following count.
        BindingAdaptersKt.setTextIfChanged(this.locationView, followersText, followerCountText);
    }
    long followingDirtyFlags = dirtyFlags & 0x31L;
    if (followingDirtyFlags != 0) {
        BindingAdaptersKt.setTextIfChanged(this.lastSeenView, followingText, followingCountText);
    }
    if ((dirtyFlags & 0x20L) != 0) {
        this.dateView.setOnClickListener(mCallback);
    }
    long selfDirtyFlags = dirtyFlags & 0x22L;
    if (selfDirtyFlags != 0) {
        BindingAdaptersKt.setTextIfChanged(this.statusView, isoListText, isoListButtonText);
    }

    // Caches are updated only after all views are written, and only for groups that were dirty.
    // Untouched groups keep their older values for the next comparison.
    if (bioDirtyFlags != 0) {
        bioText = displayedBio;
        bioTitle = bioTitleText;
    }
    if (followerDirtyFlags != 0) {
        followersText = followerCountText;
    }
    if (followingDirtyFlags != 0) {
        followingText = followingCountText;
    }
    if (personDirtyFlags != 0) {
        memberSinceText = signUpYearText;
        reviewsText = reviewCountText;
    }
    if (selfDirtyFlags != 0) {
        isoListText = isoListButtonText;
    }
  }

  @Override
  public final void onItemClick(int position, View view) {
    com.calderen.util.EventHandler handler = super.handler;
    com.calderen.core.api.main.model.Person person = super.person;
    boolean handlerJavaLangObjectNull = false;

    handlerJavaLangObjectNull = (handler) != (null);
    if (handlerJavaLangObjectNull) {
      // Without a handler the click is dropped. The person passed on may be null.
      handler.onReviewClick(view, person);
    }
  }
}
