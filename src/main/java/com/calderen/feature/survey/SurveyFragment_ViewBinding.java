/*
 * Connects SurveyFragment's annotated fields and handlers to the inflated layout after
 * CampaignSurveyFragment_ViewBinding has bound the parent's views. Each required view is looked up
 * by id, cast to its field type and stored; the switch forwards checked changes, and the banner
 * forwards debounced clicks to the fragment. unbind undoes this in reverse: it nulls the fields,
 * removes both listeners and then calls the parent's unbind, and it may run only once per binding.
 */
package com.calderen.feature.survey;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.emoji.widget.EmojiAppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;

public class SurveyFragment_ViewBinding extends CampaignSurveyFragment_ViewBinding {
    private SurveyFragment target;

    private View switchDailyUpdatesView;
    private View activateBannerView;

    public SurveyFragment_ViewBinding(final SurveyFragment target, View source) {
        // The parent binding runs first, so the inherited fields are set before this class binds
        // its own views.
        super(target, source);

        this.target = target;

        View view;
        // The same txt_icon view is bound again below as part of mResultViews.
        target.mTxtEmoji = Utils.findRequiredViewAsType(source, R.id.txt_icon, "field 'mTxtEmoji'", EmojiAppCompatTextView.class);
        // The description string is only used in the error raised when the view is missing or has
        // the wrong type.
        view = Utils.findRequiredView(source, R.id.switch_daily_updates, "field 'mSwitchDailyUpdates' and method 'onDailyUpdateSettingChanged'");
        target.mSwitchDailyUpdates = Utils.castView(view, R.id.switch_daily_updates, "field 'mSwitchDailyUpdates'", SwitchCompat.class);
        switchDailyUpdatesView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onDailyUpdateSettingChanged(button, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_activate_banner, "field 'mImgBanner' and method 'onActivateWallet'");
        target.mImgBanner = Utils.castView(view, R.id.img_activate_banner, "field 'mImgBanner'", ImageView.class);
        activateBannerView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so one tap
        // opens the wallet once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActivateWallet();
            }
        });

        // All listed views are required lookups, so the filtered lists keep every entry: two,
        // three and three views.
        target.mResultViews = Utils.listFilteringNull(
                Utils.findRequiredView(source, R.id.txt_success, "field 'mResultViews'"),
                Utils.findRequiredView(source, R.id.txt_icon, "field 'mResultViews'"));
        target.mDailyUpdateViews = Utils.listFilteringNull(
                Utils.findRequiredView(source, R.id.txt_daily_updates, "field 'mDailyUpdateViews'"),
                Utils.findRequiredView(source, R.id.txt_body_daily_updates, "field 'mDailyUpdateViews'"),
                Utils.findRequiredView(source, R.id.switch_daily_updates, "field 'mDailyUpdateViews'"));
        target.mActivateWalletViews = Utils.listFilteringNull(
                Utils.findRequiredView(source, R.id.img_activate_banner, "field 'mActivateWalletViews'"),
                Utils.findRequiredView(source, R.id.txt_title_activate_wallet, "field 'mActivateWalletViews'"),
                Utils.findRequiredView(source, R.id.txt_desc_activate_wallet, "field 'mActivateWalletViews'"));
    }

    @Override
    public void unbind() {
        SurveyFragment target = this.target;
        // A second unbind call fails here instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtEmoji = null;
        target.mSwitchDailyUpdates = null;
        target.mImgBanner = null;
        target.mResultViews = null;
        target.mDailyUpdateViews = null;
        target.mActivateWalletViews = null;

        ((CompoundButton) switchDailyUpdatesView).setOnCheckedChangeListener(null);
        switchDailyUpdatesView = null;
        activateBannerView.setOnClickListener(null);
        activateBannerView = null;

        // The parent's unbind runs last, after this class has released its own fields.
        super.unbind();
    }
}
