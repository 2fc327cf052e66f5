/*
 * Binds the repost trade fragment layout. bind looks up fifteen required child views by id and
 * wraps them in a new instance when all are present. Otherwise it throws a NullPointerException
 * naming the first absent id. Two buttons, the item image, the toolbar, three text views and the
 * gradient view are exposed as fields, and the root through getRoot.
 */
package com.calderen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calderen.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentRepostTradeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnRepostTradeEdit;

  @NonNull
  public final MaterialButton btnRepostTradeRepost;

  @NonNull
  public final ImageView ivRepostTradeItemImage;

  @NonNull
  public final Toolbar tbRepostTrade;

  @NonNull
  public final TextView tvRepostTradeItemDescription;

  @NonNull
  public final TextView tvRepostTradeItemTitle;

  @NonNull
  public final TextView tvRepostTradePrice;

  @NonNull
  public final View vRepostTradeGradient;

  /**
   * rootView and rootLayout receive the same object, the root cast to ConstraintLayout.
   */
  private FragmentRepostTradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnRepostTradeEdit, @NonNull MaterialButton btnRepostTradeRepost,
      @NonNull Flow flowPostIsoCardPreview, @NonNull Flow flowRepostTradeButtons,
      @NonNull Flow flowRepostTradeTitleMessage, @NonNull ImageView ivRepostTradeItemImage,
      @NonNull LinearLayout llRepostTradeItem, @NonNull LinearLayout llRepostTradePrice,
      @NonNull ConstraintLayout rootLayout, @NonNull Toolbar tbRepostTrade,
      @NonNull TextView tvRepostTradeItemDescription, @NonNull TextView tvRepostTradeItemTitle,
      @NonNull TextView tvRepostTradeMessage, @NonNull TextView tvRepostTradePrice,
      @NonNull TextView tvRepostTradeTitle, @NonNull View vRepostTradeGradient) {
    this.rootView = rootView;
    this.btnRepostTradeEdit = btnRepostTradeEdit;
    this.btnRepostTradeRepost = btnRepostTradeRepost;
    this.ivRepostTradeItemImage = ivRepostTradeItemImage;
    this.tbRepostTrade = tbRepostTrade;
    this.tvRepostTradeItemDescription = tvRepostTradeItemDescription;
    this.tvRepostTradeItemTitle = tvRepostTradeItemTitle;
    this.tvRepostTradePrice = tvRepostTradePrice;
    this.vRepostTradeGradient = vRepostTradeGradient;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here, so callers always state the parent and whether to
   * attach.
   */
  @NonNull
  public static FragmentRepostTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflated root as the return value for bind; the parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_repost_trade, parent, false);
    if (attachToParent) {
      // parent has to be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRepostTradeBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id first, so a break leaves id on the view that was not found. The
    // lookup order therefore decides which id is reported when several are absent.
    missingId: {
      id = R.id.btn_repost_trade_edit;
      MaterialButton btnRepostTradeEdit = rootView.findViewById(id);
      if (btnRepostTradeEdit == null) {
        break missingId;
      }

      id = R.id.btn_repost_trade_repost;
      MaterialButton btnRepostTradeRepost = rootView.findViewById(id);
      if (btnRepostTradeRepost == null) {
        break missingId;
      }

      // The Flow helpers are required like ordinary views; if one is absent from the layout, bind
      // throws.
      id = R.id.flow_post_iso_card_preview;
      Flow flowPostIsoCardPreview = rootView.findViewById(id);
      if (flowPostIsoCardPreview == null) {
        break missingId;
      }

      id = R.id.flow_repost_trade_buttons;
      Flow flowRepostTradeButtons = rootView.findViewById(id);
      if (flowRepostTradeButtons == null) {
        break missingId;
      }

      id = R.id.flow_repost_trade_title_message;
      Flow flowRepostTradeTitleMessage = rootView.findViewById(id);
      if (flowRepostTradeTitleMessage == null) {
        break missingId;
      }

      id = R.id.iv_repost_trade_item_image;
      ImageView ivRepostTradeItemImage = rootView.findViewById(id);
      if (ivRepostTradeItemImage == null) {
        break missingId;
      }

      id = R.id.ll_repost_trade_item;
      LinearLayout llRepostTradeItem = rootView.findViewById(id);
      if (llRepostTradeItem == null) {
        break missingId;
      }

      id = R.id.ll_repost_trade_price;
      LinearLayout llRepostTradePrice = rootView.findViewById(id);
      if (llRepostTradePrice == null) {
        break missingId;
      }

      // The root serves as rootLayout without a lookup. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Because this check comes after the cast, a wrong root type fails before any absent later
      // view is reported.
      id = R.id.tb_repost_trade;
      Toolbar tbRepostTrade = rootView.findViewById(id);
      if (tbRepostTrade == null) {
        break missingId;
      }

      id = R.id.tv_repost_trade_item_description;
      TextView tvRepostTradeItemDescription = rootView.findViewById(id);
      if (tvRepostTradeItemDescription == null) {
        break missingId;
      }

      id = R.id.tv_repost_trade_item_title;
      TextView tvRepostTradeItemTitle = rootView.findViewById(id);
      if (tvRepostTradeItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_repost_trade_message;
      TextView tvRepostTradeMessage = rootView.findViewById(id);
      if (tvRepostTradeMessage == null) {
        break missingId;
      }

      id = R.id.tv_repost_trade_price;
      TextView tvRepostTradePrice = rootView.findViewById(id);
      if (tvRepostTradePrice == null) {
        break missingId;
      }

      // tv_repost_trade_title and tv_repost_trade_item_title are separate ids, and both have to
      // exist.
      id = R.id.tv_repost_trade_title;
      TextView tvRepostTradeTitle = rootView.findViewById(id);
      if (tvRepostTradeTitle == null) {
        break missingId;
      }

      // Looked up as a plain View, so any widget type with this id passes.
      id = R.id.v_repost_trade_gradient;
      View vRepostTradeGradient = rootView.findViewById(id);
      if (vRepostTradeGradient == null) {
        break missingId;
      }

      return new FragmentRepostTradeBinding((ConstraintLayout) rootView, btnRepostTradeEdit,
          btnRepostTradeRepost, flowPostIsoCardPreview, flowRepostTradeButtons,
          flowRepostTradeTitleMessage, ivRepostTradeItemImage, llRepostTradeItem,
          llRepostTradePrice, rootLayout, tbRepostTrade, tvRepostTradeItemDescription,
          tvRepostTradeItemTitle, tvRepostTradeMessage, tvRepostTradePrice, tvRepostTradeTitle,
          vRepostTradeGradient);
    }
    // Example: if only tv_repost_trade_price is absent, id equals R.id.tv_repost_trade_price here
    // and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
