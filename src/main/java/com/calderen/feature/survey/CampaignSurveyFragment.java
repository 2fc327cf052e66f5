/*
 * Shows a single-question survey, optionally styled by a campaign, and once an answer is posted
 * replaces the choices with a per-answer result summary. onCreate reads the user, survey and
 * campaign from the arguments. onCreateView inflates a campaign or plain layout, restores saved
 * state, sets the question and privacy link, and applies palette colours; it then lists
 * radio-button answers, or draws the summary at once when the survey already carries answers.
 * Submitting posts the checked button's tag through BunzApi, and surveyCallback maps the reply
 * into customSurvey and survey before calling showResultSummary. The summary adds rows at runtime
 * to a ConstraintLayout, chains each row below the previous one by id, and animates each row's
 * guideline to its percentage; bindIndicator and populateAnswers share the colour fields, treating
 * 0 as no colour.
 */
package com.calderen.feature.survey;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.calderen.R;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.AuthPerson;
import com.calderen.core.api.main.model.Campaign;
import com.calderen.core.api.main.model.IntentActivity;
import com.calderen.core.api.main.model.earnable.CustomSurvey;
import com.calderen.core.api.main.model.earnable.Survey;
import com.calderen.core.api.main.model.earnable.SurveyAnswer;
import com.calderen.core.api.main.model.earnable.SurveyAnswerSummary;
import com.calderen.core.api.main.model.graphics.Palette;
import com.calderen.core.api.main.response.SurveyResponse;
import com.calderen.core.api.mapper.SurveyResponseMapper;
import com.calderen.core.util.BtzUtils;
import com.calderen.core.util.ClickableMovementMethod;
import com.calderen.core.util.SystemUtils;
import com.calderen.core.util.graphics.GraphicUtils;
import com.calderen.databinding.CampaignBinding;
import com.calderen.fragment.ApiFragment;
import com.calderen.model.BaseCallback;
import com.calderen.util.DeeplinkUtils;
import com.calderen.util.DisplayUtils;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CampaignSurveyFragment extends ApiFragment {

    @BindView(R.id.error_view)
    View mErrorView;
    @BindView(R.id.scroll_view)
    View mSurveyView;
    @BindView(R.id.txt_copy)
    TextView mTxtPrivacy;
    /**
     * Nullable because the binding looks this button up with plain findViewById instead of as a
     * required view, so a layout without btn_sponsor_cta leaves it null.
     */
    @Nullable @BindView(R.id.btn_sponsor_cta)
    MaterialButton mBtnCta;
    @BindView(R.id.txt_success)
    TextView mTxtSuccess;
    @BindView(R.id.txt_survey_question)
    TextView mTxtSurveyQuestion;
    @BindView(R.id.radio_group_survey_answers)
    RadioGroup mSurveyAnswerGroup;
    /**
     * Container that receives the summary rows and divider at runtime; its txt_copy child is
     * re-anchored below the divider after the last row.
     */
    @BindView(R.id.lyt_survey)
    ConstraintLayout mLytSurveyResult;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressSubmit;
    @BindView(R.id.btn_submit_response)
    MaterialButton mBtnSubmit;
    @BindView(R.id.card_promo)
    CardView mPromoCardView;

    protected AuthPerson user;
    /**
     * Starts as the argument, is replaced by the mapped server reply after a submit, and is what
     * onSaveInstanceState stores, so a recreated fragment whose survey has answers goes straight
     * to the summary.
     */
    protected CustomSurvey customSurvey;
    /**
     * Set from the campaign palette in applyCampaignStyle; bindIndicator and populateAnswers treat
     * a value of 0 as no campaign colour.
     */
    protected int primaryColor;
    protected int secondaryColor;

    private Campaign campaign;
    private Survey survey;
    private double[] coords;

    /**
     * Handles the reply to postSurveyAnswer; both the failure and the response path hide the
     * progress bar that onSubmitResponse showed.
     */
    private final BaseCallback<SurveyResponse> surveyCallback = new BaseCallback<SurveyResponse>() {
        @Override
        public void onFailure(Call<SurveyResponse> call, Throwable t) {
            super.onFailure(call, t);
            // The field is null once the bindings have been cleared, so a failure arriving after
            // the view is gone does not touch it.
            if (mProgressSubmit != null) {
                mProgressSubmit.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponse(Call<SurveyResponse> call, Response<SurveyResponse> response) {
            super.onResponse(call, response);
            // Drops the reply if the fragment is detached or the inherited shouldCancel flag is
            // set, since the views used below would not be usable.
            if (!isAdded() || shouldCancel) {
                return;
            }
            mProgressSubmit.setVisibility(View.GONE);
            SurveyResponse surveyResponse = response.body();
            // A missing body or an unsuccessful reply leaves the answer list on screen with only
            // the progress bar hidden.
            if (surveyResponse != null && surveyResponse.isSuccess()) {
                // Both the wrapper and its inner survey are replaced, so later saves and taps use
                // the server's version, including its answer summaries.
                customSurvey = SurveyResponseMapper.INSTANCE.transform(surveyResponse);
                survey = surveyResponse.getSurvey();
                showResultSummary(surveyResponse.getAnswers());
            }
        }
    };

    /**
     * Campaign may be null; onCreateView then uses the plain survey layout without data binding.
     */
    public static CampaignSurveyFragment newInstance(CustomSurvey customSurvey, Campaign campaign) {
        CampaignSurveyFragment fragment = new CampaignSurveyFragment();
        Bundle args = new Bundle();
        args.putParcelable("survey", customSurvey);
        args.putParcelable("campaign", campaign);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These values come from the current user and arguments; onCreateView overwrites them when
        // it restores saved state.
        user = AuthUserRepo.Companion.getInstance().getCurrentUser(requireActivity());
        coords = user.getLocation().getCoords();
        Bundle args = requireArguments();
        customSurvey = args.getParcelable("survey");
        campaign = args.getParcelable("campaign");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v;
        // A null campaign selects the plain layout; otherwise the data-binding layout is inflated
        // and given the campaign.
        if (campaign == null) {
            v = inflater.inflate(R.layout.fragment_survey, container, false);
        } else {
            CampaignBinding activityBinding = DataBindingUtil.inflate(inflater,
                                                                      R.layout.fragment_campaign_survey,
                                                                      container,
                                                                      false);
            v = activityBinding.getRoot();
            activityBinding.setCampaign(campaign);
        }

        // The @BindView fields are only filled after this call, so every view access below depends
        // on it.
        this.viewUnbinder = ButterKnife.bind(this, v);
        // Saved values take precedence over the arguments read in onCreate, so a recreated
        // fragment resumes from the state it had reached, such as a submitted survey.
        if (savedInstanceState != null) {
            user = savedInstanceState.getParcelable("user");
            coords = savedInstanceState.getDoubleArray("coords");
            customSurvey = savedInstanceState.getParcelable("survey");
            campaign = savedInstanceState.getParcelable("campaign");
            primaryColor = savedInstanceState.getInt("primary_color");
            secondaryColor = savedInstanceState.getInt("secondary_color");
        }

        // survey is always re-derived from customSurvey here, so whichever copy won, argument or
        // saved, is the one shown.
        survey = customSurvey.getSurvey();
        mTxtSurveyQuestion.setText(survey.getQuestion());
        if (survey.getPrivacyIntent() != null) {
            final IntentActivity.Intent privacyLink = survey.getPrivacyIntent();
            final String privacyText = privacyLink.getTitle();
            // Without a link the title is plain text; with one, the whole title becomes a single
            // clickable span that opens the intent.
            if (privacyLink.getLink() == null) {
                mTxtPrivacy.setText(privacyLink.getTitle());
            } else {

                // A movement method is needed for taps on a ClickableSpan to reach its onClick.
                mTxtPrivacy.setMovementMethod(ClickableMovementMethod.getInstance());
                mTxtPrivacy.setClickable(true);

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        DeeplinkUtils.startActivity(v.getContext(),
                                                    privacyLink);
                    }
                };

                SpannableString spannableString = new SpannableString(privacyText);
                // The span runs from index 0 to the text length, so a 14-character title is
                // clickable over all 14 characters.
                spannableString.setSpan(clickableSpan,
                                        0,
                                        privacyText.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mTxtPrivacy.setText(spannableString);
            }
        }

        // Runs before the answers are drawn because bindIndicator and populateAnswers read the
        // colours it sets; it also overwrites any colours just restored from saved state.
        applyCampaignStyle(v);

        // A non-null answer list means the survey has already been answered, so results are shown
        // instead of choices.
        if (customSurvey.getAnswers() != null) {
            showResultSummary(customSurvey.getAnswers());
        } else {
            showAnswers(survey.getAnswers());
        }
        mSurveyAnswerGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The submit button stays hidden until the first choice is checked, then
                        // stays visible.
                        if (mBtnSubmit.getVisibility() == View.GONE) {
                            mBtnSubmit.setVisibility(View.VISIBLE);
                        }
                    }
                });

        // Only one of the survey and error views is revealed, chosen by connectivity at view
        // creation.
        if (SystemUtils.hasConnection(requireActivity())) {
            mSurveyView.setVisibility(View.VISIBLE);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @OnClick(R.id.btn_done)
    void onDismiss() {
        requireActivity().onBackPressed();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys must match those read back in onCreateView.
        bundle.putDoubleArray("coords", coords);
        bundle.putParcelable("user", user);
        bundle.putParcelable("survey", customSurvey);
        bundle.putParcelable("campaign", campaign);
        bundle.putInt("primary_color", primaryColor);
        bundle.putInt("secondary_color", secondaryColor);
    }

    @OnClick(R.id.btn_submit_response)
    void onSubmitResponse() {
        // Does nothing without a survey or without a checked choice; -1 is RadioGroup's id for no
        // selection.
        if (survey == null) {
            return;
        }
        if (mSurveyAnswerGroup.getCheckedRadioButtonId() == -1) {
            return;
        }
        mProgressSubmit.setVisibility(View.VISIBLE);
        // The tag read here is the answer id that populateAnswers stored on each button, sent as a
        // string.
        final RadioButton radioButton = mSurveyAnswerGroup.findViewById(
                mSurveyAnswerGroup.getCheckedRadioButtonId());
        // The OK result is set when the post starts, before any reply arrives.
        requireActivity().setResult(Activity.RESULT_OK);
        BunzApi.postSurveyAnswer(survey.getId(),
                                 radioButton.getTag()
                                         .toString(),
                                 surveyCallback);
    }

    /**
     * Attached as the CTA click listener in applyCampaignStyle; logs the tap with the survey id,
     * then opens the campaign's intent.
     */
    private void openCampaignIntent(View view) {
        Stats.onSurveyOpenCta(survey.getId());
        DeeplinkUtils.startActivity(requireActivity(), campaign.getIntent());
    }


    protected void showAnswers(final ArrayList<SurveyAnswer> answers) {
        // Posts the inflation to the UI thread, so callers need not be on it.
        requireActivity().runOnUiThread(() -> populateAnswers(answers));
    }

    /**
     * Hides the choices and submit button, reveals the CTA and promo card when the campaign has an
     * intent or promo card, then appends one row per result under the question.
     */
    protected void showResultSummary(final @NonNull List<SurveyAnswerSummary> results) {
        if (customSurvey.getNextSurveyText() != null) {
            mTxtSuccess.setText(customSurvey.getNextSurveyText());
        }

        if(campaign != null) {
            if(campaign.getIntent() != null) {
                mBtnCta.setVisibility(View.VISIBLE);
            }
            if(campaign.getPromoCard() != null) {
                mPromoCardView.setVisibility(View.VISIBLE);
                // Taps after this point call onCopyPromoCode, which records the stats event and
                // shows the toast.
                mPromoCardView.setOnClickListener(view -> onCopyPromoCode());
            }
        }

        mBtnSubmit.setVisibility(View.GONE);
        mSurveyAnswerGroup.setVisibility(View.GONE);

        int size = results.size();

        LayoutInflater inflater = LayoutInflater.from(requireActivity());

        // The initial 0 is not used as an anchor, because addSummaryRow hangs row 0 under the
        // question instead.
        int lastIndicatorId = 0;
        for (int i = 0; i < size; i++) {
            SurveyAnswerSummary summaryEntry = results.get(i);
            ViewGroup vgrpAnswerSummary = (ViewGroup) inflater.inflate(R.layout.item_survey_answer_summary,
                                                                       null);
            bindAnswerText(vgrpAnswerSummary, summaryEntry);
            bindIndicator(vgrpAnswerSummary, summaryEntry);
            ((TextView) vgrpAnswerSummary.findViewById(R.id.txt_answer_percentage)).setText(
                    summaryEntry.getPercentage() + "%");

            // Give each row an id so the next row can be constrained below it
            int indicatorViewId = ("survey_" + i).hashCode();
            vgrpAnswerSummary.setId(indicatorViewId);
            addSummaryRow(i, vgrpAnswerSummary, lastIndicatorId);

            // Only after the last row, a divider is placed below it and the privacy text is
            // re-anchored to the divider, so that text stays under every row.
            if (i == size - 1) {
                // Draw a divider
                View divider = new View(requireActivity());
                // Offsetting the last row's id by a fixed nonzero constant gives the divider an id
                // different from that row's.
                divider.setId(-262424102 + indicatorViewId);
                divider.setBackgroundColor(ContextCompat.getColor(requireActivity(),
                                                                  R.color.grey_light));
                addDivider(divider, indicatorViewId);

                View txCopyPrivacy = mLytSurveyResult.findViewById(R.id.txt_copy);
                // Edited through its layout params directly because this view is already in the
                // layout rather than added here.
                ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) txCopyPrivacy.getLayoutParams();
                param.topToBottom = divider.getId();
                txCopyPrivacy.setLayoutParams(param);
            }

            // Rows at 0% are not animated and keep the guideline where the row layout puts it.
            if (summaryEntry.getPercentage() > 0) {
                animateGuidelinePercent(vgrpAnswerSummary.findViewById(R.id.lyt_answer),
                                        summaryEntry.getPercentage());
            }

            lastIndicatorId = indicatorViewId;
        }
    }

    /**
     * The user's own answer is shown bold in the primary dark text colour; other answers keep the
     * row layout's styling.
     */
    private void bindAnswerText(@NonNull View parentView, SurveyAnswerSummary summary) {
        TextView txtAnswer = parentView.findViewById(R.id.txt_answer);
        txtAnswer.setText(summary.getText());
        if (summary.isSelected()) {
            txtAnswer.setTextColor(ContextCompat.getColor(requireActivity(),
                                                          R.color.text_primary_dark));
            txtAnswer.setTypeface(null, Typeface.BOLD);
        }
    }

    private void animateGuidelinePercent(@NonNull final ConstraintLayout parent,
                                         final int percent) {
        final Guideline guideline = parent.findViewById(R.id.guideline);
        // Animates from 0 to the percentage as a fraction, e.g. 40 animates to 0.4f over one
        // second; each frame reassigns the params so the layout is recomputed.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, (percent / 100f));
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
            params.guidePercent = (float) animation.getAnimatedValue();
            guideline.setLayoutParams(params);
        });
        animator.start();
    }

    /**
     * Width 0 with start and end tied to the parent stretches the row across the layout. The child
     * is added before the set clones the layout, so the clone and applyTo both include it; row 0
     * hangs under the question and each later row under lastIndicatorId.
     */
    private void addSummaryRow(final int index, final View child, final int lastIndicatorId) {
        boolean firstItem = (index == 0);

        ConstraintSet constraintSet = new ConstraintSet();
        final ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0,
                                                                                             ConstraintLayout.LayoutParams.WRAP_CONTENT);
        mLytSurveyResult.addView(child, layoutParams);
        constraintSet.clone(mLytSurveyResult);
        constraintSet.connect(child.getId(), ConstraintSet.TOP, firstItem ? R.id.txt_survey_question : lastIndicatorId, ConstraintSet.BOTTOM);
        constraintSet.connect(child.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(child.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.applyTo(mLytSurveyResult);
    }

    /**
     * Same pattern as addSummaryRow, but with a height of 1dp converted to pixels, hung under the
     * given row id.
     */
    private void addDivider(final View child, final int bottomViewId) {
        ConstraintSet constraintSet = new ConstraintSet();
        final ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0,
                                                                                             GraphicUtils.dpToPx(
                                                                                                     1,
                                                                                                     getResources().getDisplayMetrics()));
        mLytSurveyResult.addView(child, layoutParams);
        constraintSet.clone(mLytSurveyResult);
        constraintSet.connect(child.getId(), ConstraintSet.TOP, bottomViewId, ConstraintSet.BOTTOM);
        constraintSet.connect(child.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(child.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.applyTo(mLytSurveyResult);
    }

    private void bindIndicator(@NonNull View parentView, @NonNull SurveyAnswerSummary summary) {
        View view = parentView.findViewById(R.id.indicator);
        // mutate gives this row its own drawable state, so tinting it does not recolour other uses
        // of survey_indicator.
        final Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(requireActivity(),
                                                                                R.drawable.survey_indicator))
                                              .mutate();
        // With a primary colour, the selected row is tinted primary and others secondary; without
        // one, only the selected row is tinted, with secondaryColor, and others use the untinted
        // resource. A palette colour of fully transparent black also parses to 0 and takes the
        // second branch.
        if (primaryColor != 0) {
            DrawableCompat.setTint(drawable, summary.isSelected() ? primaryColor : secondaryColor);
            view.setBackground(drawable);
        } else {
            if (summary.isSelected()) {
                DrawableCompat.setTint(drawable, secondaryColor);
                view.setBackground(drawable);
            } else {
                view.setBackgroundResource(R.drawable.survey_indicator);
            }
        }
    }

    private void copyPromoCode(View view) {
        DisplayUtils.copyToClipboard(requireActivity(),
                                     "Promo Code",
                                     campaign.getPromoCard().getPromoCode());
    }

    @OnClick(R.id.card_promo)
    @Optional
    void onCopyPromoCode() {
        DisplayUtils.copyToClipboard(requireActivity(), "Promo Code",
                                     campaign.getPromoCard().getPromoCode());
        Stats.onSurveyCopyPromoCode(survey.getId());
        Toast.makeText(requireActivity(), "Code Copied!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse, so every
     * palette field read here must be a valid colour string.
     */
    protected void applyCampaignStyle(@NonNull View view) {
        Palette palette = campaign.getPalette();

        primaryColor = Color.parseColor(palette.getPrimaryColor());
        secondaryColor = Color.parseColor(palette.getSecondaryColor());
        int intentTextColor = Color.parseColor(palette.getIntentTextColor());

        mBtnCta.setText(campaign.getIntent().getTitle());
        mBtnCta.setTextColor(intentTextColor);
        mBtnCta.setIconTint(ColorStateList.valueOf(intentTextColor));
        mBtnCta.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(palette.getPrimaryColor())));
        mBtnCta.setOnClickListener(this::openCampaignIntent);

        mBtnSubmit.setTextColor(Color.parseColor(palette.getButtonTextColor()));
        mBtnSubmit.setBackgroundTintList(ColorStateList.valueOf(primaryColor));

        ((TextView) view.findViewById(R.id.txt_btz_bonus)).setText(getResources().getString(
                R.string.txt_earn_btz,
                BtzUtils.formatNumber(survey.getBonusForDisplay())));
    }

    private void populateAnswers(final @NonNull ArrayList<SurveyAnswer> answers) {
        mSurveyAnswerGroup.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(requireActivity());

        for (SurveyAnswer answer : answers) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.item_survey_answer,
                                                                     null);
            radioButton.setText(answer.getText());
            // The answer id stored here is what onSubmitResponse sends for the checked button.
            radioButton.setTag(answer.getId());
            if (primaryColor != 0) {
                // Index 2 is the right-hand compound drawable, in left, top, right, bottom order.
                Drawable drawable = radioButton.getCompoundDrawables()[2];
                int unCheckedColor = ContextCompat.getColor(requireActivity(), R.color.grey_mild);
                // The checked entry comes first because a ColorStateList uses the first matching
                // entry and the empty set matches any state; checked buttons get primaryColor and
                // the rest grey_mild.
                final ColorStateList colorStateList = new ColorStateList(
                        new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                        new int[]{primaryColor, unCheckedColor});
                DrawableCompat.setTintList(drawable, colorStateList);
                radioButton.setCompoundDrawables(null, null, drawable, null);
            }
            mSurveyAnswerGroup.addView(radioButton, new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
