/*
 * Survey screen that adds a daily-drop notification switch, a celebration emoji and a
 * wallet-activation banner on top of CampaignSurveyFragment's answer and result flow.
 * applyCampaignStyle sets the colours and seeds the switch from the user's push settings.
 * showAnswers turns the result and switch groups off, and showResultSummary turns them on, plus
 * the banner group for unverified users. A hand toggle of the switch sends the new setting to the
 * server, and dailyUpdateCallback then either flips the switch back or stores the value in local
 * preferences and on the user object.
 */
package com.calderen.feature.survey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.emoji.widget.EmojiAppCompatTextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calderen.BunzApplication;
import com.calderen.R;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.earnable.CustomSurvey;
import com.calderen.core.api.main.model.earnable.SurveyAnswer;
import com.calderen.core.api.main.model.earnable.SurveyAnswerSummary;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.feature.main.MainActivity;
import com.calderen.model.BaseCallback;
import com.calderen.util.DisplayUtils;
import com.calderen.util.NotificationsSettingsManager;
import com.calderen.util.graphics.GlideApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SurveyFragment extends CampaignSurveyFragment {
    @BindView(R.id.switch_daily_updates)
    SwitchCompat mSwitchDailyUpdates;
    @BindView(R.id.txt_icon)
    EmojiAppCompatTextView mTxtEmoji;
    @BindView(R.id.img_activate_banner)
    ImageView mImgBanner;

    /**
     * txt_icon is both mTxtEmoji and a member of this group, so the emoji is shown and hidden
     * together with the success text.
     */
    @BindViews({R.id.txt_success, R.id.txt_icon})
    List<View> mResultViews;
    /**
     * The switch itself belongs to this group, so it is hidden while answers are shown and
     * reappears with the result summary.
     */
    @BindViews({R.id.txt_daily_updates, R.id.txt_body_daily_updates, R.id.switch_daily_updates})
    List<View> mDailyUpdateViews;
    /**
     * Nothing in this class turns this group off; it only becomes visible in showResultSummary, so
     * its visibility before that comes from the layout.
     */
    @BindViews({R.id.img_activate_banner, R.id.txt_title_activate_wallet, R.id.txt_desc_activate_wallet})
    List<View> mActivateWalletViews;

    /**
     * The survey is passed through the arguments bundle under the "survey" key, so the same key
     * must be used wherever the arguments are read back.
     */
    public static SurveyFragment newInstance(CustomSurvey survey) {
        SurveyFragment fragment = new SurveyFragment();
        Bundle data = new Bundle();
        data.putParcelable("survey", survey);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected void applyCampaignStyle(View container) {
        // These write into the colour fields of CampaignSurveyFragment, replacing any campaign
        // colours with the fixed accent and survey background colours.
        primaryColor = ContextCompat.getColor(requireActivity(), R.color.color_accent);
        secondaryColor = ContextCompat.getColor(requireActivity(), R.color.color_background_survey);

        HashMap<String, Boolean> pushSettings = user.getPushNotificationsSettings();
        // A missing "dailyBtzDrop" key counts as off: with an empty settings map the switch starts
        // unchecked.
        boolean dailyDrop = pushSettings.containsKey("dailyBtzDrop") ? pushSettings.get("dailyBtzDrop") : false;

        int borderRadius = getResources().getDimensionPixelSize(R.dimen.post_grid_radius);

        // The banner's corners are rounded with the post_grid_radius dimension, and Glide may
        // cache both the source and the transformed image on disk.
        GlideApp.with(this)
                .load(R.drawable.img_survey_banner)
                .roundImage(borderRadius)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImgBanner);

        // This programmatic setChecked still reaches onDailyUpdateSettingChanged, but the
        // isPressed guard there keeps it from sending a request.
        mSwitchDailyUpdates.setChecked(dailyDrop);
        mTxtEmoji.setText("🎉");
    }

    @OnClick(R.id.img_activate_banner)
    void onActivateWallet() {
        Intent intent = new Intent(requireActivity(), MainActivity.class);
        intent.putExtra("show_wallet", true);
        startActivity(intent);
        // After MainActivity is started with show_wallet set, this screen is closed as if Back had
        // been pressed.
        requireActivity().onBackPressed();
    }

    @OnCheckedChanged(R.id.switch_daily_updates)
    void onDailyUpdateSettingChanged(CompoundButton button, boolean isChecked) {
        // Only a change made by the user's touch passes this check; programmatic changes,
        // including the reverts in dailyUpdateCallback, are ignored, so a revert never triggers a
        // second request.
        if (button.isPressed()) {
            // Track on Analytics
            Stats.onSurveyToggleDailyNotification(isChecked);
            // Update push notification preference
            BunzApi.togglePushNotificationSettings("dailyBtzDrop", isChecked, dailyUpdateCallback);
        }
    }

    @Override
    protected void showAnswers(ArrayList<SurveyAnswer> answers) {
        super.showAnswers(answers);
        // The parent renders the answers first, then the result and daily-update groups are
        // switched off until a summary is shown.
        ViewCollections.set(mResultViews, DisplayUtils.VISIBLE, false);
        ViewCollections.set(mDailyUpdateViews, DisplayUtils.VISIBLE, false);
    }

    @Override
    protected void showResultSummary(List<SurveyAnswerSummary> summaryAnswers) {
        super.showResultSummary(summaryAnswers);
        // If user is not verified, show wallet activation button
        if (!user.isVerified()) {
            ViewCollections.set(mActivateWalletViews, DisplayUtils.VISIBLE, true);
        }
        // The result and switch groups are turned on for every user, whether or not the banner
        // group was shown.
        ViewCollections.set(mResultViews, DisplayUtils.VISIBLE, true);
        ViewCollections.set(mDailyUpdateViews, DisplayUtils.VISIBLE, true);
    }

    /**
     * Shared by every toggle request; each path reads or flips mSwitchDailyUpdates, which already
     * shows the value the user chose.
     */
    private final BaseCallback<BaseResponse> dailyUpdateCallback = new BaseCallback<BaseResponse>() {
        @Override
        protected void onError(BaseResponse error) {
            super.onError(error);
            // Revert switch
            mSwitchDailyUpdates.setChecked(!mSwitchDailyUpdates.isChecked());
        }

        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {
            super.onFailure(call, t);
            // Revert switch
            mSwitchDailyUpdates.setChecked(!mSwitchDailyUpdates.isChecked());
        }

        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            super.onResponse(call, response);
            // When shouldCancel is set, nothing below runs, so no view or activity is touched.
            if (shouldCancel) return;
            BaseResponse payload = response.body();
            if (payload != null && payload.isSuccess()) {
                // Update push preference on local
                final boolean toggleDailyBunzdrop = mSwitchDailyUpdates.isChecked();
                NotificationsSettingsManager.updatePushPref(
                        requireActivity(),
                        "dailyBtzDrop",
                        toggleDailyBunzdrop);
                // Save updated settings to user object as well
                AuthUserRepo.Companion.getInstance().updateUser(BunzApplication.Companion.getInstance().getApplicationContext(), mutator -> {
                    // The fetched map is changed in place and then set back on the user, so every
                    // other push setting is kept as is.
                    HashMap<String, Boolean> pushSettings = mutator.getPushNotificationsSettings();
                    pushSettings.put("dailyBtzDrop", toggleDailyBunzdrop);
                    mutator.setPushNotificationSettings(pushSettings);
                });
            }
        }
    };
}
