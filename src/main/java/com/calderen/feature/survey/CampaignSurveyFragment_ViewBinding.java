/*
 * Connects CampaignSurveyFragment's annotated fields and click handlers to the views under a given
 * root, and undoes that in unbind. The constructor finds each required view, failing if it is
 * absent, casts it to the field's type, and attaches debouncing listeners that call
 * onSubmitResponse, onCopyPromoCode and onDismiss. btn_sponsor_cta and card_promo are looked up
 * optionally and may stay null. The views that carry listeners are kept in fields so unbind can
 * detach them, and unbind works only once per instance.
 */
package com.calderen.feature.survey;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;
import com.google.android.material.button.MaterialButton;

public class CampaignSurveyFragment_ViewBinding implements Unbinder {
  private CampaignSurveyFragment target;

  /**
   * Kept so unbind can remove this view's click listener.
   */
  private View viewSubmitResponse;

  private View viewDone;

  private View viewCardPromo;

  @UiThread
  public CampaignSurveyFragment_ViewBinding(final CampaignSurveyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the given field, when the id is missing from source.
    view = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mErrorView = view;
    view = Utils.findRequiredView(source, R.id.scroll_view, "field 'mSurveyView'");
    target.mSurveyView = view;
    view = Utils.findRequiredView(source, R.id.txt_copy, "field 'mTxtPrivacy'");
    target.mTxtPrivacy = Utils.castView(view, R.id.txt_copy, "field 'mTxtPrivacy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_success, "field 'mTxtSuccess'");
    target.mTxtSuccess = Utils.castView(view, R.id.txt_success, "field 'mTxtSuccess'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_survey_question, "field 'mTxtSurveyQuestion'");
    target.mTxtSurveyQuestion = Utils.castView(view, R.id.txt_survey_question, "field 'mTxtSurveyQuestion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.radio_group_survey_answers, "field 'mSurveyAnswerGroup'");
    target.mSurveyAnswerGroup = Utils.castView(view, R.id.radio_group_survey_answers, "field 'mSurveyAnswerGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.lyt_survey, "field 'mLytSurveyResult'");
    target.mLytSurveyResult = Utils.castView(view, R.id.lyt_survey, "field 'mLytSurveyResult'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.progress_bar, "field 'mProgressSubmit'");
    target.mProgressSubmit = Utils.castView(view, R.id.progress_bar, "field 'mProgressSubmit'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_response, "field 'mBtnSubmit' and method 'onSubmitResponse'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit_response, "field 'mBtnSubmit'", MaterialButton.class);
    viewSubmitResponse = view;
    // DebouncingOnClickListener ignores clicks that arrive before its reset has run on the main
    // thread, so rapid repeat taps are suppressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitResponse();
      }
    });
    // Plain findViewById, so a layout without these ids leaves mBtnCta and mPromoCardView null
    // instead of failing.
    view = source.findViewById(R.id.btn_sponsor_cta);
    target.mBtnCta = Utils.castView(view, R.id.btn_sponsor_cta, "field 'mBtnCta'", MaterialButton.class);
    view = source.findViewById(R.id.card_promo);
    target.mPromoCardView = Utils.castView(view, R.id.card_promo, "field 'mPromoCardView'", CardView.class);
    // The promo listener is attached only when the card exists, in line with @Optional on
    // onCopyPromoCode.
    if (view != null) {
      viewCardPromo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onCopyPromoCode();
        }
      });
    }
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onDismiss'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CampaignSurveyFragment target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment no longer refers to views from the released layout.
    target.mErrorView = null;
    target.mSurveyView = null;
    target.mTxtPrivacy = null;
    target.mTxtSuccess = null;
    target.mTxtSurveyQuestion = null;
    target.mSurveyAnswerGroup = null;
    target.mLytSurveyResult = null;
    target.mProgressSubmit = null;
    target.mBtnSubmit = null;
    target.mBtnCta = null;
    target.mPromoCardView = null;

    viewSubmitResponse.setOnClickListener(null);
    viewSubmitResponse = null;
    // The promo card is the only listener view that can be absent, so it alone needs the null
    // check.
    if (viewCardPromo != null) {
      viewCardPromo.setOnClickListener(null);
      viewCardPromo = null;
    }
    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}
