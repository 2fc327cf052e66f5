/*
 * Abstract data binding base for a campaign screen. It keeps typed references to eight of the
 * views handed to its constructor and holds the bound Campaign in mCampaign. Subclasses supply
 * setCampaign.
 */
package com.calderen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class CampaignBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imgRefresh;
    @NonNull
    public final android.widget.ImageView bannerImage;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
    @NonNull
    public final android.widget.TextView txtTitle;
    @NonNull
    public final android.widget.TextView txtDescription;
    @NonNull
    public final android.widget.TextView txtRefresh;
    @NonNull
    public final android.widget.TextView txtBusinessName;
    @NonNull
    public final android.widget.TextView statusView;

    /**
     * Several fields take arguments with other names: logoImage goes to imgRefresh,
     * coordinatorLayout to rootLayout, titleView to txtTitle, descriptionView to txtDescription,
     * dateView to txtRefresh and priceView to txtBusinessName. Follow this mapping, not the field
     * name, to find a view.
     */
    protected CampaignBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imageView
        , android.widget.Button signButton
        , android.widget.Button donateButton
        , com.google.android.material.card.MaterialCardView signMaterialCardView
        , com.google.android.material.card.MaterialCardView donateMaterialCardView
        , androidx.core.widget.NestedScrollView detailsScrollView
        , android.widget.ImageView logoImage
        , android.widget.ImageView bannerImage
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout
        , androidx.constraintlayout.widget.ConstraintLayout donateConstraintLayout
        , androidx.constraintlayout.widget.ConstraintLayout signConstraintLayout
        , androidx.constraintlayout.widget.ConstraintLayout bottomView
        , android.widget.ProgressBar signProgressBar
        , android.widget.RadioGroup donateRadioGroup
        , androidx.core.widget.NestedScrollView mainScrollView
        , android.widget.TextView signButtonText
        , android.widget.TextView donateButtonText
        , android.widget.TextView titleView
        , android.widget.TextView descriptionView
        , android.widget.TextView dateView
        , android.widget.TextView priceView
        , android.widget.TextView sponserHeader
        , android.widget.TextView sponsorsText
        , android.widget.TextView statusView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgRefresh = logoImage;
        this.bannerImage = bannerImage;
        this.rootLayout = coordinatorLayout;
        this.txtTitle = titleView;
        this.txtDescription = descriptionView;
        this.txtRefresh = dateView;
        this.txtBusinessName = priceView;
        this.statusView = statusView;
    }

    /**
     * Abstract, so each concrete binding decides how a new campaign updates the views; null is
     * accepted.
     */
    public abstract void setCampaign(@Nullable com.calderen.core.api.main.model.Campaign value);

    /**
     * Protected and nullable; it holds null by default.
     */
    @Nullable protected com.calderen.core.api.main.model.Campaign mCampaign;
}
