/*
 * Binds WalletFragment's view fields to views in its layout and routes their clicks to the
 * fragment's handler methods. The constructor looks up each view by id, casts it where the field
 * needs a specific type, and also gathers several ids into the grouped lists mWalletActionViews,
 * mWalletActionButtons, mActivateWalletViews and mBalanceViews. It keeps its own reference to each
 * clickable view so that unbind can later remove the listeners and clear every field it set.
 * unbind may be called only once per instance.
 */
package com.calderen.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;
import com.calderen.view.BtzTextView;
import com.calderen.view.RealtimeBlurView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class WalletFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already cleared.
   */
  private WalletFragment target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View contactSupportView;

  private View viewBalanceView;

  private View sendMoneyView;

  private View balanceBackgroundView;

  private View activateView;

  private View showQrCodeView;

  private View inviteView;

  /**
   * Each required lookup throws, naming the described field or method, when the id is absent, so
   * the layout must contain every id used here. DebouncingOnClickListener lets one click through
   * and ignores further ones until the main thread has handled it.
   */
  public WalletFragment_ViewBinding(final WalletFragment target, View source) {
    this.target = target;

    View view;
    target.tbWallet = Utils.findRequiredViewAsType(source, R.id.tb_wallet, "field 'tbWallet'", Toolbar.class);
    // btn_view_balance is both a field and a click target for onViewBalance; bg_balance further
    // down calls the same handler, so tapping the balance background does the same thing.
    view = Utils.findRequiredView(source, R.id.btn_view_balance, "field 'mBtnViewBalance' and method 'onViewBalance'");
    target.mBtnViewBalance = Utils.castView(view, R.id.btn_view_balance, "field 'mBtnViewBalance'", ImageView.class);
    viewBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewBalance();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_money, "field 'mBtnSendMoney' and method 'onSendMoneyRequest'");
    // Kept as a plain View here, while the same view is cast to FloatingActionButton for
    // mWalletActionButtons.
    target.mBtnSendMoney = view;
    sendMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendMoneyRequest();
      }
    });
    target.mTxtBalance = Utils.findRequiredViewAsType(source, R.id.txt_balance, "field 'mTxtBalance'", BtzTextView.class);
    target.mImgBlur = Utils.findRequiredViewAsType(source, R.id.img_blur, "field 'mImgBlur'", RealtimeBlurView.class);
    target.mRbvWalletInaccessible = Utils.findRequiredViewAsType(source, R.id.rbv_wallet_inaccessible, "field 'mRbvWalletInaccessible'", RealtimeBlurView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.lyt_app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.lyt_collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.lyt_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lst_transaction, "field 'mRecyclerView'", RecyclerView.class);
    target.mWalletInaccessibleMessage = Utils.findRequiredViewAsType(source, R.id.tv_wallet_inaccessible_message, "field 'mWalletInaccessibleMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_wallet_inaccessible_contact_support, "field 'mWalletInaccessibleContactSupport' and method 'onContactSupport'");
    target.mWalletInaccessibleContactSupport = Utils.castView(view, R.id.btn_wallet_inaccessible_contact_support, "field 'mWalletInaccessibleContactSupport'", Button.class);
    contactSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactSupport();
      }
    });
    target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_wallet_ad_view_container, "field 'mFlAdContainer'", FrameLayout.class);
    // Only a click handler is bound for activate, QR code, invite and the balance background; the
    // first three appear again in the grouped lists below, while bg_balance does not.
    view = Utils.findRequiredView(source, R.id.btn_activate, "method 'onActivateWallet'");
    activateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivateWallet();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_qr_code, "method 'onQrCodeRequest'");
    showQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQrCodeRequest();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_invite, "method 'onInvite'");
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.bg_balance, "method 'onViewBalance'");
    balanceBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewBalance();
      }
    });
    // A view can belong to several groups: btn_view_balance is in both mWalletActionViews and
    // mBalanceViews, and btn_send_money is in two lists besides its own field. Required lookups
    // never return null, so listFilteringNull keeps all seven entries.
    target.mWalletActionViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.btn_send_money, "field 'mWalletActionViews'"), 
        Utils.findRequiredView(source, R.id.btn_show_qr_code, "field 'mWalletActionViews'"), 
        Utils.findRequiredView(source, R.id.btn_invite, "field 'mWalletActionViews'"), 
        Utils.findRequiredView(source, R.id.txt_send_money, "field 'mWalletActionViews'"), 
        Utils.findRequiredView(source, R.id.txt_receive_money, "field 'mWalletActionViews'"), 
        Utils.findRequiredView(source, R.id.txt_earn_money, "field 'mWalletActionViews'"), 
        Utils.findRequiredView(source, R.id.btn_view_balance, "field 'mWalletActionViews'")
    );
    // Each of these ids must be a FloatingActionButton, or the typed lookup throws.
    target.mWalletActionButtons = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.btn_send_money, "field 'mWalletActionButtons'", FloatingActionButton.class),
        Utils.findRequiredViewAsType(source, R.id.btn_show_qr_code, "field 'mWalletActionButtons'", FloatingActionButton.class),
        Utils.findRequiredViewAsType(source, R.id.btn_invite, "field 'mWalletActionButtons'", FloatingActionButton.class)
    );
    target.mActivateWalletViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.btn_activate, "field 'mActivateWalletViews'"), 
        Utils.findRequiredView(source, R.id.txt_body_activate_wallet, "field 'mActivateWalletViews'"), 
        Utils.findRequiredView(source, R.id.txt_title_activate_wallet, "field 'mActivateWalletViews'")
    );
    target.mBalanceViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.txt_balance, "field 'mBalanceViews'"), 
        Utils.findRequiredView(source, R.id.txt_label_balance, "field 'mBalanceViews'"), 
        Utils.findRequiredView(source, R.id.btn_view_balance, "field 'mBalanceViews'")
    );
  }

  /**
   * Clears target first, so a second call throws IllegalStateException. It then nulls every
   * fragment field this binding set, so the fragment holds no views, and detaches each stored
   * listener, since those listeners refer to the fragment.
   */
  @Override
  public void unbind() {
    WalletFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbWallet = null;
    target.mBtnViewBalance = null;
    target.mBtnSendMoney = null;
    target.mTxtBalance = null;
    target.mImgBlur = null;
    target.mRbvWalletInaccessible = null;
    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyView = null;
    target.mRecyclerView = null;
    target.mWalletInaccessibleMessage = null;
    target.mWalletInaccessibleContactSupport = null;
    target.mFlAdContainer = null;
    target.mWalletActionViews = null;
    target.mWalletActionButtons = null;
    target.mActivateWalletViews = null;
    target.mBalanceViews = null;

    viewBalanceView.setOnClickListener(null);
    viewBalanceView = null;
    sendMoneyView.setOnClickListener(null);
    sendMoneyView = null;
    contactSupportView.setOnClickListener(null);
    contactSupportView = null;
    activateView.setOnClickListener(null);
    activateView = null;
    showQrCodeView.setOnClickListener(null);
    showQrCodeView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    balanceBackgroundView.setOnClickListener(null);
    balanceBackgroundView = null;
  }
}
