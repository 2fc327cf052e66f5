/*
 * Binds the direct message screen's views to the activity's fields, after the base class has bound
 * its own, and attaches debounced click listeners that forward to four activity handler methods.
 * The four clickable views are kept in fields so that unbind can detach their listeners. unbind
 * clears this class's bindings first and then the base class's bindings, and it may run only once,
 * since a second call throws.
 */
package com.calderen.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;

public class DirectMessageActivity_ViewBinding extends BaseMessageActivity_ViewBinding {
  /**
   * Non-null from construction until unbind, and unbind uses it as its "already cleared" marker.
   */
  private DirectMessageActivity activity;

  /**
   * Held only so unbind can remove the click listener that was set on this view.
   */
  private View reviewActionButton;

  private View optionsButton;

  private View editCommentView;

  private View sendMoneyView;

  public DirectMessageActivity_ViewBinding(DirectMessageActivity target, View source) {
    // The base binding runs first, so its fields are set before this class's lookups begin.
    super(target, source);
    activity = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLytParent = Utils.findRequiredView(source, R.id.lyt_direct_message, "field 'mLytParent'");
    target.mTxtReviewAction = Utils.findRequiredViewAsType(source, R.id.txt_review_action, "field 'mTxtReviewAction'", TextView.class);
    // The description names both the field and the handler, so a missing view reports every
    // binding that depends on it.
    view = Utils.findRequiredView(source, R.id.btn_review_action, "field 'mBtnReviewAction' and method 'onRateBunz'");
    target.mBtnReviewAction = Utils.castView(view, R.id.btn_review_action, "field 'mBtnReviewAction'", Button.class);
    reviewActionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateBunz();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_options, "field 'mBtnOptions' and method 'onShowChatOptions'");
    target.mBtnOptions = Utils.castView(view, R.id.btn_options, "field 'mBtnOptions'", ImageView.class);
    optionsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowChatOptions();
      }
    });
    target.mChatOptionsPopup = Utils.findRequiredView(source, R.id.lyt_chat_options, "field 'mChatOptionsPopup'");
    target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_direct_message_ad_view_container, "field 'mFlAdContainer'", FrameLayout.class);
    // The comment box is looked up only for its click handler and is assigned to no field of the
    // activity.
    view = Utils.findRequiredView(source, R.id.edt_comment, "method 'onMessageEditClick'");
    editCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_money, "method 'onRequestSendMoney'");
    sendMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestSendMoney();
      }
    });
  }

  @Override
  public void unbind() {
    DirectMessageActivity target = activity;
    // Reading the target and then nulling the field makes a repeated unbind fail fast instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mToolbar = null;
    target.mLytParent = null;
    target.mTxtReviewAction = null;
    target.mBtnReviewAction = null;
    target.mBtnOptions = null;
    target.mChatOptionsPopup = null;
    target.mFlAdContainer = null;

    // Removing the listeners drops the views' references to the target held through the anonymous
    // listener classes.
    reviewActionButton.setOnClickListener(null);
    reviewActionButton = null;
    optionsButton.setOnClickListener(null);
    optionsButton = null;
    editCommentView.setOnClickListener(null);
    editCommentView = null;
    sendMoneyView.setOnClickListener(null);
    sendMoneyView = null;

    // Base bindings are cleared last, after this class's fields and listeners.
    super.unbind();
  }
}
