/*
 * Shows the signed-in user's wallet: a balance that can be blurred, a list of recent transactions,
 * a banner ad, and buttons to send, receive and invite. onCreate reads the cached user.
 * onCreateView binds the views, measures the screen, and builds the transaction adapter, then
 * either starts the network loads or restores a transaction list that was saved to a private file.
 * onResume reloads the wallet and transactions each time. The wallet, transactions and QR-decode
 * Retrofit calls are each kept in a field so that starting a new request cancels the previous one.
 * Their callbacks write to the shared user, cursor, resultCount and transactions fields and update
 * the views.
 */
package com.calderen.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.calderen.R;
import com.calderen.activity.QrCodeScanActivity;
import com.calderen.activity.SeeMorePostsActivity;
import com.calderen.activity.SendBtzActivity;
import com.calderen.adapter.BaseRecyclerAdapter;
import com.calderen.adapter.TransactionAdapter;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.AuthPerson;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.Transaction;
import com.calderen.core.api.main.model.Wallet;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.api.main.response.DecodedQrCodeResponse;
import com.calderen.core.api.main.response.TransactionsResponse;
import com.calderen.core.api.main.response.WalletResponse;
import com.calderen.core.util.SystemUtils;
import com.calderen.core.util.graphics.GraphicUtils;
import com.calderen.feature.confirmemail.ConfirmEmailActivity;
import com.calderen.feature.main.MainActivity;
import com.calderen.feature.survey.SurveyActivity;
import com.calderen.model.BaseCallback;
import com.calderen.util.DisplayUtils;
import com.calderen.util.EmailUtils;
import com.calderen.view.BtzTextView;
import com.calderen.view.RealtimeBlurView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WalletFragment extends ListBaseFragment
    implements SwipeRefreshLayout.OnRefreshListener,
        TransactionAdapter.TransactionListener {

  /**
   * Cached current user. It is read in onCreate, replaced from saved state or after result 1101,
   * and its wallet amount is overwritten when the server reports a different one. Several methods
   * dereference it without a null check.
   */
  private AuthPerson user;
  @BindView(R.id.tb_wallet)
  Toolbar tbWallet;
  /**
   * Activation prompt, shown only while the account is not verified.
   */
  @BindViews({R.id.btn_activate, R.id.txt_body_activate_wallet, R.id.txt_title_activate_wallet})
  List<View> mActivateWalletViews;
  @BindViews({R.id.txt_balance, R.id.txt_label_balance, R.id.btn_view_balance})
  List<View> mBalanceViews;
  /**
   * Their elevation and enabled state are switched by enableWalletActions and
   * showWalletInaccessible. They are also in mWalletActionViews, so updateActivationViews sets
   * them too.
   */
  @BindViews({R.id.btn_send_money, R.id.btn_show_qr_code, R.id.btn_invite})
  List<FloatingActionButton>
      mWalletActionButtons;
  /**
   * Enabled at alpha 1 when the account is verified, and disabled at alpha 0.1 when it is not.
   */
  @BindViews({
      R.id.btn_send_money,
      R.id.btn_show_qr_code,
      R.id.btn_invite,
      R.id.txt_send_money,
      R.id.txt_receive_money,
      R.id.txt_earn_money,
      R.id.btn_view_balance
  })
  List<View> mWalletActionViews;
  @BindView(R.id.rbv_wallet_inaccessible)
  RealtimeBlurView mRbvWalletInaccessible;
  @BindView(R.id.tv_wallet_inaccessible_message)
  TextView mWalletInaccessibleMessage;
  @BindView(R.id.btn_wallet_inaccessible_contact_support)
  Button mWalletInaccessibleContactSupport;
  @BindView(R.id.btn_view_balance)
  ImageView mBtnViewBalance;
  @BindView(R.id.btn_send_money)
  View mBtnSendMoney;
  @BindView(R.id.txt_balance)
  BtzTextView mTxtBalance;
  /**
   * showBalance makes this blur visible and hideBalance removes it, so its visibility is the state
   * that toggleBalancePrivacy flips.
   */
  @BindView(R.id.img_blur)
  RealtimeBlurView mImgBlur;
  @BindView(R.id.fl_wallet_ad_view_container)
  FrameLayout mFlAdContainer;

  @BindView(R.id.lyt_swipe_refresh)
  SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.lst_transaction)
  RecyclerView mRecyclerView;
  @BindView(R.id.empty_view)
  View mEmptyView;
  @BindView(R.id.lyt_app_bar)
  AppBarLayout mAppBarLayout;
  @BindView(R.id.lyt_collapsing_toolbar)
  CollapsingToolbarLayout mCollapsingToolbarLayout;

  /**
   * One list instance that is passed to the adapter and to the see-all screen. It is refilled in
   * place with clear and addAll and never replaced.
   */
  private ArrayList<Transaction> transactions;
  private boolean cameraAvailable;

  private TransactionAdapter adapter;
  /**
   * Paging cursor from the last successful transactions response, forwarded to the see-all screen.
   */
  private String cursor;
  /**
   * Server's total transaction count. It is saved with the instance state and reapplied to the
   * adapter on restore; 0 means no count is known yet.
   */
  private int resultCount;
  private int bottomTabsHeight;

  /**
   * Display height minus the bottom tabs, in pixels, computed once in onCreateView and used to
   * decide whether the toolbar may collapse.
   */
  private int availableHeight;

  /**
   * 120dp converted to pixels; on a density-2 screen this is 240px.
   */
  private int collapseThreshold;

  /**
   * Each field holds the in-flight request so a newer request can cancel it. onPause cancels and
   * clears the decode and wallet calls only.
   */
  private Call<DecodedQrCodeResponse> decodeQrCall;
  private Call<TransactionsResponse> transactionsCall;
  private Call<WalletResponse> walletCall;

  private AdView adView;

  /**
   * Posted from onCreateView so that the container has been laid out and createAdSize can read its
   * width. Any earlier ad view is removed first. The list's bottom padding is the ad height plus
   * the tab height, so the last rows can scroll clear of both; for example, a 150px ad and 168px
   * tabs give 318px.
   */
  private void loadAdBanner() {
    adView = new AdView(requireContext());
    adView.setAdUnitId(getString(R.string.admob_sticky_banner_ad_unit));

    mFlAdContainer.removeAllViews();
    mFlAdContainer.addView(adView);

    AdSize adSize = createAdSize();
    adView.setAdSize(adSize);

    mRecyclerView.setPaddingRelative(0, 0, 0,
        adSize.getHeightInPixels(requireContext()) + bottomTabsHeight);

    AdRequest adRequest = new AdRequest.Builder()
        .build();

    adView.loadAd(adRequest);
  }

  public static WalletFragment newInstance() {
    return new WalletFragment();
  }

  /**
   * Tied to the view lifecycle owner, so the observer is dropped when the view is destroyed. For
   * this reason it is called from onViewCreated and not from onCreate.
   */
  private void observeAccountVerified() {
    AuthUserRepo.Companion.getInstance()
        .observeUserAccountVerified(requireContext())
        .observe(getViewLifecycleOwner(), this::updateActivationViews);
  }

  /**
   * Network callbacks can arrive after the fragment has detached. This guard drops the result in
   * that case; otherwise the list update is posted to the UI thread.
   */
  private void updateTransactions(final ArrayList<Transaction> transactions) {
    if (getActivity() == null || !isAdded()) {
      return;
    }

    getActivity().runOnUiThread(() -> updateTransactionList(transactions));
  }

  private void setupToolbar() {
    tbWallet.setNavigationOnClickListener(this::onNavigationClick);
    tbWallet.setOnMenuItemClickListener(this::onMenuItemClick);
  }

  private void hideBalance() {
    mImgBlur.setVisibility(View.GONE);
    mBtnViewBalance.setImageResource(R.drawable.ic_visibility_off_outline_dark);
  }

  /**
   * Undoes showWalletInaccessible by hiding the overlay and restoring the standard Material FAB
   * elevation and enabled state.
   */
  private void enableWalletActions() {
    mRbvWalletInaccessible.setVisibility(View.GONE);
    mWalletInaccessibleMessage.setVisibility(View.GONE);
    mWalletInaccessibleContactSupport.setVisibility(View.GONE);
    for (FloatingActionButton walletActionButton : mWalletActionButtons) {
      walletActionButton.setCompatElevation(walletActionButton.getResources()
          .getDimension(com.google.android.material.R.dimen.design_fab_elevation));
      walletActionButton.setEnabled(true);
    }
  }

  /**
   * The eye button exists only while the privacy preference is on. With the preference on, the
   * balance starts in the blurred showBalance state. With it off, hideBalance removes the blur and
   * the amount stays plain. onResume calls this, so each return resets the state.
   */
  private void updateBalanceVisibility() {
    mBtnViewBalance.setVisibility(isBalancePrivacyEnabled() ? View.VISIBLE : View.GONE);

    if (isBalancePrivacyEnabled()) {
      showBalance();
    } else {
      hideBalance();
    }
  }

  /**
   * Does nothing while the preference is off. The stat is logged with the state before the flip.
   */
  private void toggleBalancePrivacy() {
    if (!isBalancePrivacyEnabled()) {
      return;
    }
    boolean isShowing = mImgBlur.getVisibility() == View.VISIBLE;
    Stats.onWalletPrivacyToggle(isShowing);

    if (isShowing) {
      hideBalance();
    } else {
      showBalance();
    }
  }

  private void updateBalanceText() {
    mTxtBalance.setText(user.getFormattedWalletAmount());
  }

  /**
   * The adaptive banner takes its width in dp, so the pixel width is divided by density. An
   * unmeasured container reports 0, and the full screen width is used instead. For example, 1080px
   * at density 2.625 gives 411dp after truncation.
   */
  private AdSize createAdSize() {
    Display display = requireActivity().getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    float density = outMetrics.density;

    float adWidthPixels = mFlAdContainer.getWidth();

    if (adWidthPixels == 0) {
      adWidthPixels = outMetrics.widthPixels;
    }

    int adWidth = (int) (adWidthPixels / density);
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireContext(), adWidth);
  }

  /**
   * Read fresh from the default shared preferences on every call, defaulting to false when the key
   * is absent.
   */
  private Boolean isBalancePrivacyEnabled() {
    return PreferenceManager.getDefaultSharedPreferences(requireContext().getApplicationContext())
        .getBoolean(getString(R.string.pref_key_balance_privacy_enable), false);
  }

  /**
   * Any earlier request that is not yet cancelled is cancelled, so only the newest response is
   * expected; the result arrives in transactionsCallback.
   */
  private void loadRecentTransactions() {
    if (transactionsCall != null && !transactionsCall.isCanceled()) {
      transactionsCall.cancel();
    }

    transactionsCall = BunzApi.listRecentTransactions();
    transactionsCall.enqueue(transactionsCallback);
  }

  private void showBalance() {
    mImgBlur.setVisibility(View.VISIBLE);
    mBtnViewBalance.setImageResource(R.drawable.ic_visibility_outline_dark);
  }

  /**
   * The contact-support button is shown only for a locked account; in the other case its
   * visibility is left unchanged. The FABs are flattened to zero elevation and disabled under the
   * blur overlay.
   */
  private void showWalletInaccessible(boolean accountLocked) {
    mRbvWalletInaccessible.setVisibility(View.VISIBLE);
    mWalletInaccessibleMessage.setVisibility(View.VISIBLE);

    if (accountLocked) {
      mWalletInaccessibleContactSupport.setVisibility(View.VISIBLE);
      mWalletInaccessibleMessage.setText(R.string.txt_wallet_inaccessible_locked);
    } else {
      mWalletInaccessibleMessage.setText(R.string.txt_wallet_inaccessible_country);
    }

    for (FloatingActionButton walletActionButton : mWalletActionButtons) {
      walletActionButton.setCompatElevation(0f);
      walletActionButton.setEnabled(false);
    }
  }

  /**
   * Called by the LiveData observer with the verification flag. Sending starts with a camera QR
   * scan, so the send button is removed on devices without a camera. updateBalanceVisibility then
   * reapplies the privacy state.
   */
  private void updateActivationViews(Boolean isAccountVerified) {
    if (isAccountVerified) {
      ViewCollections.set(mActivateWalletViews, DisplayUtils.VISIBLE, false);
      ViewCollections.set(mWalletActionViews, DisplayUtils.ENABLE, true);
      ViewCollections.set(mBalanceViews, DisplayUtils.VISIBLE, true);
      ViewCollections.set(mWalletActionViews, DisplayUtils.ALPHA, 1f);

      if (!cameraAvailable) {
        mBtnSendMoney.setVisibility(View.GONE);
      }

      updateBalanceVisibility();
    } else {
      ViewCollections.set(mActivateWalletViews, DisplayUtils.VISIBLE, true);
      ViewCollections.set(mWalletActionViews, DisplayUtils.ENABLE, false);
      ViewCollections.set(mWalletActionViews, DisplayUtils.ALPHA, 0.1f);
      ViewCollections.set(mBalanceViews, DisplayUtils.VISIBLE, false);
    }
  }

  /**
   * Attaches the adapter first even when the list is null, then returns without touching the data.
   */
  private void updateTransactionList(ArrayList<Transaction> transactionList) {
    // Attach the adapter if it is not attached yet
    if (mRecyclerView != null && mRecyclerView.getAdapter() == null) {
      mRecyclerView.setAdapter(adapter);
    }

    if (transactionList == null) {
      return;
    }

    transactions.clear();
    transactions.addAll(transactionList);
    adapter.submitList(transactions);
    mEmptyView.setVisibility(transactions.isEmpty() ? View.VISIBLE : View.GONE);

    // The toolbar may stay fixed only when there are fewer than 2 items and the space below the
    // app bar exceeds collapseThreshold.
    boolean isTransactionListShort = transactions.size() < 2;
    boolean canCollapseToolbar =
        isTransactionListShort
            && availableHeight - mAppBarLayout.getHeight() > collapseThreshold;

    // By operator precedence this is (can && emptyVisible) ? X : can. With availableHeight 1800,
    // an app bar of 600 and an empty view of 900, 1200 > 900 gives true; an empty view of 1300
    // gives false.
    boolean shouldCollapseToolbar = canCollapseToolbar
        && mEmptyView.getVisibility() == View.VISIBLE
        ? availableHeight - mAppBarLayout.getHeight() > mEmptyView.getHeight()
        : canCollapseToolbar;

    // Clear the scroll flags when the content fits below the app bar
    AppBarLayout.LayoutParams params =
        (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
    // 0 keeps the toolbar fixed, and 3 lets it scroll with the list.
    params.setScrollFlags(shouldCollapseToolbar ? 0 : 3);
    mCollapsingToolbarLayout.setLayoutParams(params);
  }

  /**
   * The drawer is opened only when the host is MainActivity; other hosts ignore the click.
   */
  private void onNavigationClick(View view) {
    if (requireActivity() instanceof MainActivity) {
      ((MainActivity) requireActivity()).openDrawer();
    }
  }

  /**
   * Returns true only for the wallet-info item, so other menu items fall through to other
   * handlers.
   */
  private boolean onMenuItemClick(MenuItem item) {
    if (item.getItemId() == R.id.action_show_wallet_info) {
      Stats.onWalletInfoView();
      DisplayUtils.launchUrlInCustomTabs(getActivity(), "https://help.wallet.example/en/collections/wallet-info");
      return true;
    }

    return false;
  }

  /**
   * Public entry for other screens. Unverified users get a toast instead of the scanner; a null
   * user goes straight to scanning.
   */
  public void requestSendMoney() {
    if (user != null && !user.isVerified()) {
      Toast.makeText(getActivity(), R.string.txt_activate_wallet_notice, Toast.LENGTH_SHORT).show();
    } else {
      onSendMoneyRequest();
    }
  }

  /**
   * Also reloads transactions, so each wallet load issues two requests.
   */
  public void loadWallet() {
    if (walletCall != null && !walletCall.isCanceled()) {
      walletCall.cancel();
    }

    walletCall = BunzApi.getWallet();
    walletCall.enqueue(walletCallback);

    loadRecentTransactions();
  }

  /**
   * Reloads transactions only. transactionsCallback stops the spinner on both success and failure.
   */
  @Override
  public void onRefresh() {
    loadRecentTransactions();
  }

  /**
   * Passes the live list, the paging cursor and request code 1000.
   */
  @Override
  public void onSeeAllClicked() {
    SeeMorePostsActivity.start(getActivity(), transactions, cursor, 1000);
  }

  /**
   * Acts only when the email is not confirmed; otherwise the tap does nothing here.
   */
  @OnClick(R.id.btn_activate)
  void onActivateWallet() {
    boolean isUserEmailConfirmed =
        AuthUserRepo.Companion.getInstance().isUserEmailConfirmed(requireContext().getApplicationContext());

    if (!isUserEmailConfirmed) {
      ConfirmEmailActivity.start(getActivity());
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 1001 is the code given to SendBtzActivity in decodeQrCallback. 1101 re-reads the stored user
    // and refreshes the balance text.
    switch (requestCode) {
      case 1101:
        if (resultCode == Activity.RESULT_OK) {
          user =
              AuthUserRepo.Companion.getInstance().getCurrentUser(requireContext().getApplicationContext());
          updateBalanceText();
        }
        break;
      case 1001:
        if (resultCode == Activity.RESULT_OK) {
          // Assumes data is non-null whenever the result is OK.
          Transaction transaction = data.getParcelableExtra("transaction");
          DisplayUtils.showTransactionSuccess((AppCompatActivity) requireActivity(), transaction);
        }
        break;
      default:
        // Any other code is offered to the zxing parser. A result with null contents means no code
        // was read, and nothing happens. When the parser returns null, the result is passed to
        // super a second time.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
          if (result.getContents() != null) {
            if (decodeQrCall != null && !decodeQrCall.isCanceled()) {
              decodeQrCall.cancel();
            }

            decodeQrCall = BunzApi.decodeQrCode(result.getContents());
            decodeQrCall.enqueue(decodeQrCallback);
          }
        } else {
          super.onActivityResult(requestCode, resultCode, data);
        }
        break;
    }
  }

  @OnClick(R.id.btn_wallet_inaccessible_contact_support)
  void onContactSupport() {
    EmailUtils.sendLockedWalletContactSupportEmail(requireContext());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The user and camera availability are read once per fragment instance.
    user = AuthUserRepo.Companion.getInstance().getCurrentUser(requireContext().getApplicationContext());
    cameraAvailable = DisplayUtils.hasCamera(requireContext());
    transactions = new ArrayList<>(5);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
  ) {
    View view = inflater.inflate(R.layout.fragment_wallet, container, false);
    viewUnbinder = ButterKnife.bind(this, view);

    mFlAdContainer.post(this::loadAdBanner);

    // Dereferences user directly, so the cached user must already exist at this point.
    mTxtBalance.setText(user.getFormattedWalletAmount());

    // getSize gives the usable display size in pixels. Subtracting the tab bar gives
    // availableHeight, for example 2000 - 168 = 1832.
    WindowManager wm = (WindowManager) requireContext().getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    Point size = new Point();

    display.getSize(size);
    bottomTabsHeight = getResources().getDimensionPixelSize(R.dimen.bottom_tabs_height);

    availableHeight = size.y - bottomTabsHeight;
    collapseThreshold = GraphicUtils.dpToPx(120, getResources().getDisplayMetrics());

    mSwipeRefreshLayout.setOnRefreshListener(this);
    mSwipeRefreshLayout.setColorSchemeResources(R.color.color_accent, R.color.color_primary_dark);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));

    adapter = new TransactionAdapter(requireContext());
    adapter.setThrottledClickListener(new BaseRecyclerAdapter.DebouncedClickListener() {
      @Override
      public void onClick(View v, int position) {
        Stats.onTransactionView(StatSource.SCREEN_WALLET);

        if (requireActivity().isFinishing()) {
          return;
        }

        Transaction transaction = transactions.get(position);
        TransactionDialogFragment detailFragment =
            TransactionDialogFragment.newInstance(transaction);
        detailFragment.show(requireActivity().getSupportFragmentManager(), "transaction_detail");
      }
    });
    adapter.setListener(this);
    mRecyclerView.setAdapter(adapter);

    // On a fresh start, loading happens only when the retained list is still empty; onResume calls
    // loadWallet again in any case.
    if (savedInstanceState == null) {
      if (transactions.isEmpty()) {
        loadWallet();
      }
    } else {
      // The list was written to a private file in onSaveInstanceState. The file is deleted after a
      // successful read so it is used only once.
      String dir = savedInstanceState.getString("transactions_dir", null);
      if (dir != null) {
        ArrayList<Transaction> t = (ArrayList<Transaction>) SystemUtils.retrieveArrayListFromFile(requireContext(), dir);
        if (t != null) {
          updateTransactions(t);
          requireContext().deleteFile(dir);
        }
      }

      user = savedInstanceState.getParcelable("current_user");
      resultCount = savedInstanceState.getInt("result_count");
    }

    // 0 is treated as no known count, and the adapter keeps its own default.
    if (resultCount != 0) {
      adapter.setTransactionCount(resultCount);
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    // The ad view is destroyed before super so that it is released together with this view
    // hierarchy.
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroyView();
  }

  @OnClick(R.id.btn_invite)
  void onInvite() {
    Stats.setSource(StatSource.SCREEN_WALLET);
    SurveyActivity.launch(requireContext());
  }

  /**
   * Pauses the ad and cancels the decode and wallet calls, setting them to null so later checks
   * skip them. The transactions call is left running; its response path checks isAdded before
   * touching the list.
   */
  @Override
  public void onPause() {
    if (adView != null) {
      adView.pause();
    }

    super.onPause();

    if (decodeQrCall != null && !decodeQrCall.isCanceled()) {
      decodeQrCall.cancel();
      decodeQrCall = null;
    }

    if (walletCall != null && !walletCall.isCanceled()) {
      walletCall.cancel();
      walletCall = null;
    }
  }

  @OnClick(R.id.btn_show_qr_code)
  void onQrCodeRequest() {
    Stats.onQrCodeView();
    ShowQrCodeFragment qrCodeFragment = ShowQrCodeFragment.newInstance();
    qrCodeFragment.show(requireActivity().getSupportFragmentManager(), "qr_code");
  }

  @Override
  public void onResume() {
    super.onResume();

    if (adView != null) {
      adView.resume();
    }

    // Reloads the wallet on every resume and reapplies the privacy state, which may have changed
    // in settings.
    loadWallet();
    updateBalanceVisibility();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // The list goes to a file instead of the bundle. The key is written only if the write
    // succeeded, so a failed write restores nothing.
    if (SystemUtils.writeArrayListToFile(requireContext(), "transactions", transactions)) {
      outState.putString("transactions_dir", "transactions");
    }

    outState.putParcelable("current_user", user);
    outState.putInt("result_count", resultCount);
  }

  @OnClick(R.id.btn_send_money)
  void onSendMoneyRequest() {
    Stats.onQrCodeScannerView();

    // Scans with the app's capture activity, accepting only QR codes, without a beep and with
    // rotation allowed. The result reaches the default branch of onActivityResult.
    IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
    integrator.setCaptureActivity(QrCodeScanActivity.class);
    integrator.setOrientationLocked(false);
    integrator.setBeepEnabled(false);
    integrator.setDesiredBarcodeFormats("QR_CODE");
    integrator.setPrompt("Scan QR Code");
    integrator.initiateScan();
  }

  @Override
  public void onStop() {
    super.onStop();

    // The eye button is visible only while the privacy preference is on. In that case the balance
    // is reset to blurred so that it is not shown on return.
    if (mBtnViewBalance.getVisibility() == View.VISIBLE) {
      showBalance();
    }
  }

  @OnClick({R.id.btn_view_balance, R.id.txt_balance})
  void onViewBalance() {
    toggleBalancePrivacy();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Both calls need the view, and the observer needs the view lifecycle owner, which exists only
    // from this point.
    setupToolbar();
    observeAccountVerified();
  }

  /**
   * Receives the list from loadRecentTransactions. Only a successful body updates the cursor, the
   * count and the list.
   */
  private final BaseCallback<TransactionsResponse> transactionsCallback =
      new BaseCallback<TransactionsResponse>() {
        @Override
        public void onFailure(Call<TransactionsResponse> call, Throwable t) {
          super.onFailure(call, t);
          if (isAdded()) {
            // On failure, the spinner is stopped only while the fragment is attached and the view
            // is bound.
            if (mSwipeRefreshLayout != null) {
              mSwipeRefreshLayout.setRefreshing(false);
            }
          }
        }

        @Override
        public void onResponse(Call<TransactionsResponse> call,
            Response<TransactionsResponse> response) {
          super.onResponse(call, response);

          // The spinner is stopped before the cancel check, so it never keeps spinning after a
          // cancelled request.
          if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
          }

          // Cancelled
          if (shouldCancel) {
            return;
          }

          TransactionsResponse body = response.body();

          if (body != null && body.isSuccess()) {
            ArrayList<Transaction> transactionList = body.getTransactions();

            cursor = body.getCursor();

            // Equivalent to a plain assignment of the server count.
            if (resultCount != body.getCount()) {
              resultCount = body.getCount();
            }

            // The adapter count is updated only for a non-empty page; an empty list keeps the
            // previous count.
            if (!transactionList.isEmpty() && adapter != null) {
              adapter.setTransactionCount(body.getCount());
            }

            updateTransactions(transactionList);
          }
        }
      };

  /**
   * Turns the scanned text, decoded by the server, into a send screen for the returned person.
   */
  private final BaseCallback<DecodedQrCodeResponse> decodeQrCallback =
      new BaseCallback<DecodedQrCodeResponse>() {
        @Override
        public void onResponse(
            Call<DecodedQrCodeResponse> call, Response<DecodedQrCodeResponse> response
        ) {
          super.onResponse(call, response);

          // Cancelled
          if (shouldCancel) {
            return;
          }

          DecodedQrCodeResponse body = response.body();

          if (body != null && body.isSuccess()) {
            Person person = body.getUser();
            // A positive amount is kept. Null, zero or negative becomes null; for example, 0 or -5
            // starts the send screen with no amount.
            BigInteger amount = (body.getAmount() != null &&
                body.getAmount().compareTo(BigInteger.ZERO) > 0)
                ? body.getAmount()
                : null;

            // Request code 1001 sends the outcome back to onActivityResult, which shows the
            // transaction on success.
            SendBtzActivity.start(
                requireActivity(), person, amount, body.getCookie(), 1001);
          }
        }
      };

  /**
   * Applies the wallet state from loadWallet. A locked-wallet error shows the locked overlay;
   * every other error goes to the BaseCallback handling.
   */
  private final BaseCallback<WalletResponse> walletCallback = new BaseCallback<WalletResponse>() {
    @Override
    protected void onError(BaseResponse baseResponse) {
      if (baseResponse.getError() == BaseResponse.ERROR_CODE_WALLET_LOCKED) {
        showWalletInaccessible(true);
      } else {
        super.onError(baseResponse);
      }
    }

    @Override
    public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
      super.onResponse(call, response);

      // Cancelled
      if (shouldCancel) {
        return;
      }

      // Stops if detached, because the code below needs requireContext and the bound views.
      if (!isAdded()) {
        return;
      }

      WalletResponse body = response.body();

      if (body != null && body.isSuccess()) {
        Wallet wallet = body.getWallet();
        BigInteger amount = wallet.getAmount();

        // When transactions are not allowed, the overlay shows the country message without the
        // support button.
        if (wallet.isTransactionsAllowed()) {
          enableWalletActions();
        } else {
          showWalletInaccessible(false);
        }

        if (!user.isVerified()) {
          updateBalanceText();
        }

        // If user wallet amount is different from server's, retrieve server's
        // wallet amount, update user's wallet amount and update views.
        if ((user.getWalletAmount()).compareTo(amount) != 0) {
          AuthUserRepo.Companion.getInstance()
              .updateUser(requireContext().getApplicationContext(), p -> {
                p.setWalletAmount(amount);
              });
          user.setWalletAmount(amount);
          mTxtBalance.setText(user.getFormattedWalletAmount());
        }
      }
    }
  };

}
