/*
 * Keeps a campaign screen's views in step with a Campaign model and its PromoCard by using bit
 * flags in mDirtyFlags. setCampaign, invalidateAll and the change callbacks only set bits and
 * request a rebind. The callbacks come from the two observed objects: local field 0 for the
 * campaign and 1 for the promo card. executeBindings later takes and clears the bits under the
 * object's lock and re-derives only the values whose masks match. The banner, logo, business name
 * and palette colors follow the campaign bit, while the promo title, description and code also
 * follow their own promo-card bits.
 */
package com.calderen.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.core.util.graphics.RoundedCornersTransformation;
import com.google.android.material.card.MaterialCardView;

public class CampaignBinding2 extends CampaignBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views without binding expressions are found by resource ID and placed in slots 8 to 23
        // of the bindings array; slots 0 to 7 hold the root and the seven views located by their
        // layout tags.
        sViewsWithIds.put(R.id.error_view, 8);
        sViewsWithIds.put(R.id.scroll_view, 9);
        sViewsWithIds.put(R.id.lyt_survey_parent, 10);
        sViewsWithIds.put(R.id.txt_success, 11);
        sViewsWithIds.put(R.id.card_survey_question, 12);
        sViewsWithIds.put(R.id.lyt_survey, 13);
        sViewsWithIds.put(R.id.txt_btz_bonus, 14);
        sViewsWithIds.put(R.id.txt_survey_question, 15);
        sViewsWithIds.put(R.id.radio_group_survey_answers, 16);
        sViewsWithIds.put(R.id.txt_copy, 17);
        sViewsWithIds.put(R.id.btn_sponsor_cta, 18);
        sViewsWithIds.put(R.id.card_promo, 19);
        sViewsWithIds.put(R.id.lyt_promo_card, 20);
        sViewsWithIds.put(R.id.btn_submit_response, 21);
        sViewsWithIds.put(R.id.progress_bar, 22);
        sViewsWithIds.put(R.id.btn_done, 23);
    }

    // text last bound to each view
    private String mDescriptionText;
    private String mPromoCodeText;
    private String mBusinessNameText;
    private String mTitleText;

    /**
     * Bit meanings: 0x1 means the campaign was replaced or fully changed, 0x2 that its promo card
     * changed, and 0x4, 0x8 and 0x10 that a single promo-card property (title, description, promo
     * code) changed. 0x20 comes from invalidateAll. Starting at all ones leaves everything dirty
     * until the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public CampaignBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Scans the inflated tree once into a 24-slot array, filling slots from layout tags and
        // from the ID table above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private CampaignBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 tells the base class how many observable objects this binding can register,
        // matching local field ids 0 and 1 used by updateRegistration.
        super(bindingComponent, root, 2
                , (ImageView) bindings[23]
                , (Button) bindings[18]
                , (Button) bindings[21]
                , (MaterialCardView) bindings[19]
                , (MaterialCardView) bindings[12]
                , (NestedScrollView) bindings[8]
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (CoordinatorLayout) bindings[0]
                , (ConstraintLayout) bindings[20]
                , (ConstraintLayout) bindings[13]
                , (ConstraintLayout) bindings[10]
                , (ProgressBar) bindings[22]
                , (RadioGroup) bindings[16]
                , (NestedScrollView) bindings[9]
                , (TextView) bindings[14]
                , (TextView) bindings[17]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[11]
                , (TextView) bindings[15]
                , (TextView) bindings[5]
        );
        // Clears the binding tags that mapBindings used to find these eight bound views, since
        // they are not needed once the views are mapped.
        this.bannerImage.setTag(null);
        this.imgRefresh.setTag(null);
        this.rootLayout.setTag(null);
        this.txtDescription.setTag(null);
        this.txtRefresh.setTag(null);
        this.statusView.setTag(null);
        this.txtBusinessName.setTag(null);
        this.txtTitle.setTag(null);
        // Stores this binding on the root view so it can later be retrieved from that view.
        setRootTag(root);
        // Marks everything dirty with 0x20, which every mask in executeBindings includes, and
        // schedules the first pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters use; any non-zero value means a pass is
        // still due.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x20 alone already matches every mask in executeBindings,
            // so other bits would add nothing.
            mDirtyFlags = 32;
        }
        requestRebind();
    }
    /**
     * fieldId 0 (all properties) marks the whole campaign dirty. fieldId 66 sets only the
     * promo-card bit, which re-reads the promo card and its three texts but leaves banner, logo
     * and colors alone. Other ids return false and cause no rebind.
     */
    private boolean onCampaignChanged(com.calderen.core.api.main.model.Campaign campaign, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 66) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * fieldId 0 reuses bit 0x2, so all three promo texts refresh. Ids 87, 24 and 67 each set one
     * bit that refreshes just the title, the description or the promo code.
     */
    private boolean onPromoCardChanged(com.calderen.core.api.main.model.Campaign.PromoCard promoCard, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 87) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 67) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onCampaignChanged((com.calderen.core.api.main.model.Campaign) object, fieldId);
            case 1 :
                return onPromoCardChanged((com.calderen.core.api.main.model.Campaign.PromoCard) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            setCampaign((com.calderen.core.api.main.model.Campaign) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCampaign(@Nullable com.calderen.core.api.main.model.Campaign campaign) {
        // Moves the slot-0 listener from the previous campaign to the new one, or drops it for
        // null, so later notifications come only from the current object.
        updateRegistration(0, campaign);
        this.mCampaign = campaign;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        // Schedules executeBindings instead of binding at once, so several setter calls in a row
        // fold into one pass.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the bits and clears them in one locked step; changes arriving during
        // this pass set fresh bits and cause another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.calderen.core.api.main.model.Campaign campaign = mCampaign;
        String businessName = null;
        String description = null;
        com.calderen.core.api.main.model.graphics.Palette palette = null;
        boolean visibilityPromoCode = false;
        String promoCode = null;
        com.calderen.core.api.main.model.Image logo = null;
        String textColor = null;
        com.calderen.core.api.main.model.Sponsor sponsor = null;
        String title = null;
        com.calderen.core.api.main.model.Image banner = null;
        com.calderen.core.api.main.model.Campaign.PromoCard promoCard = null;

        // Example: a promo-card fieldId 67 notice leaves only 0x10. This outer block runs, the
        // 0x21, 0x2b and 0x27 blocks are skipped, and only promoCode and its visibility are
        // recomputed.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x21L) != 0) {
                if (campaign != null) {
                    sponsor = campaign.getSponsor();
                    palette = campaign.getPalette();
                    banner = campaign.getBanner();
                }
                if (sponsor != null) {
                    businessName = sponsor.getBusinessName();
                    logo = sponsor.getLogo();
                }
                if (palette != null) {
                    textColor = palette.getBannerTextColor();
                }

            }
            // Re-read on every pass so the slot-1 registration below follows whatever card the
            // campaign currently holds; a null campaign or card registers nothing.
            if (campaign != null) {
                promoCard = campaign.getPromoCard();
            }
            updateRegistration(1, promoCard);

            if ((dirtyFlags & 0x2bL) != 0) {
                if (promoCard != null) {
                    description = promoCard.getDescription();
                }

            }

            if ((dirtyFlags & 0x33L) != 0) {
                if (promoCard != null) {
                    promoCode = promoCard.getPromoCode();
                }
                // Both null and an empty string hide the promo-code view.
                visibilityPromoCode = !TextUtils.isEmpty(promoCode);
            }

            if ((dirtyFlags & 0x27L) != 0) {
                if (promoCard != null) {
                    title = promoCard.getTitle();
                }
            }
        }

        if ((dirtyFlags & 0x21L) != 0) {
            ImageBindingAdapters.setRoundedImage(this.bannerImage, banner, RoundedCornersTransformation.CornerType.TOP);
            // The logo is sized from the profile_thumbnail_size dimension, read in pixels from the
            // view's resources.
            ImageBindingAdapters.setImageView(this.imgRefresh, logo, this.imgRefresh.getResources().getDimension(R.dimen.profile_thumbnail_size));
            BindingAdaptersKt.setTextColorFromHex(this.statusView, textColor);
            // Each text adapter receives the text cached from the previous pass; the caches are
            // updated only at the end, after all adapters have run.
            BindingAdaptersKt.setTextIfChanged(this.txtBusinessName, this.mBusinessNameText, businessName);
            BindingAdaptersKt.setTextColorFromHex(this.txtBusinessName, textColor);
        }
        if ((dirtyFlags & 0x2bL) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.txtDescription, this.mDescriptionText, description);
        }
        if ((dirtyFlags & 0x33L) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.txtRefresh, this.mPromoCodeText, promoCode);
            BindingAdaptersKt.setViewVisible(this.txtRefresh, visibilityPromoCode);
        }
        if ((dirtyFlags & 0x27L) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.txtTitle, this.mTitleText, title);
        }
        // Caches are written under the same masks as their views, so a cache changes only when its
        // view was bound in this pass.
        if ((dirtyFlags & 0x2bL) != 0) {
            this.mDescriptionText = description;
        }
        if ((dirtyFlags & 0x33L) != 0) {
            this.mPromoCodeText = promoCode;
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.mBusinessNameText = businessName;
        }
        if ((dirtyFlags & 0x27L) != 0) {
            this.mTitleText = title;
        }
    }
}
