/*
 * Runs a one-to-one chat screen. It works out the other person from the launch intent or from
 * saved state, and it hosts a DirectMessagesFragment that shows the thread. Text, image and
 * item-offer messages go out through BunzApi, and Retrofit callbacks pass each accepted message
 * back into the fragment. A ReviewRequestViewModel gets the push types seen by a broadcast
 * receiver and reports a review state, which drives the review banner and button. The receiver is
 * registered only between onResume and onPause. Drafts are keyed by the chat activity id, so they
 * can be saved only once that id is known, and hasResultChange decides the result code sent back
 * on exit.
 */
package com.calderen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calderen.R;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.Comment;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.ItemOfferMessage;
import com.calderen.core.api.main.model.Message;
import com.calderen.core.api.main.model.MessageActivity;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.Transaction;
import com.calderen.core.api.main.response.ChatActivityResponse;
import com.calderen.core.api.main.response.ImageMessageResponse;
import com.calderen.core.api.main.response.MessageResponse;
import com.calderen.core.util.ObservableBroadcastReceiver;
import com.calderen.core.util.Resource;
import com.calderen.core.util.SystemUtils;
import com.calderen.core.util.network.Status;
import com.calderen.feature.confirmemail.ConfirmEmailActivity;
import com.calderen.fragment.DirectMessagesFragment;
import com.calderen.fragment.ReviewFragment;
import com.calderen.fragment.ReviewRequestFragment;
import com.calderen.viewmodel.ReviewRequestViewModel;
import com.calderen.model.BaseCallback;
import com.calderen.model.pushnotifs.PushNotification;
import com.calderen.service.FileUploadService;
import com.calderen.util.DisplayUtils;
import com.calderen.util.ErrorHandler;
import com.calderen.util.NotificationBuilder;
import com.calderen.util.SessionManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Chat screen for one recipient; it also receives the confirm callback from the review request
 * dialog through ReviewRequestListener.
 */
public class DirectMessageActivity extends BaseMessageActivity implements ReviewRequestFragment.ReviewRequestListener {

    @BindView(R.id.btn_review_action) Button mBtnReviewAction;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.btn_options) ImageView mBtnOptions;
    @BindView(R.id.txt_review_action) TextView mTxtReviewAction;
    @BindView(R.id.lyt_chat_options) View mChatOptionsPopup;
    @BindView(R.id.lyt_direct_message) View mLytParent;
    @BindView(R.id.fl_direct_message_ad_view_container) FrameLayout mFlAdContainer;

    /**
     * The person on the other side of the chat; onCreate either sets it or finishes the screen,
     * and updateTitle, sending and the receiver all read it.
     */
    private Person otherUser;
    /**
     * Item attached as an offer when the chat was opened through startChatWithOffer; it is sent
     * once, before the first text, until onCommentReceived marks it sent.
     */
    private Item itemForOffer;
    /**
     * Server-side chat record; null for a brand-new chat until chatActivityCallback fills it in,
     * and drafts can only be saved or cleared while it is set.
     */
    private MessageActivity messageActivity;
    private DirectMessagesFragment chatFragment;

    /**
     * Kept current by the global layout listener in setupLayoutListeners and read by
     * toggleChatOptions to decide whether to hide the keyboard and wait.
     */
    private boolean keyboardVisible;
    /**
     * Set whenever something visible to the caller changed (message sent, transaction, review,
     * push update); exitChat turns it into RESULT_OK instead of RESULT_CANCELED.
     */
    private boolean hasResultChange;
    private AdView adView;

    private ObservableBroadcastReceiver updateReceiver;
    private IntentFilter updateIntentFilter;
    /**
     * Tracks registration so onPause and onResume never unregister or register the receiver twice;
     * unregistering a receiver that is not registered throws.
     */
    private boolean updateReceiverRegistered;

    private ReviewRequestViewModel chatViewModel;
    /**
     * -1 means no review state has arrived yet; updateReviewActions shows the default
     * request-review action for it.
     */
    private int reviewState = -1;

    /**
     * Result of a text or item-offer send; a failure puts the unsent text back in the composer so
     * the user can retry.
     */
    private final Callback<MessageResponse> messageCallback = new Callback<MessageResponse>() {
        @Override
        public void onFailure(Call<MessageResponse> call, Throwable throwable) {
            // Late callbacks after the screen started finishing are dropped so no toast or view
            // work hits a closing activity.
            if (isFinishing()) {
                return;
            }
            // A cancelled call is not an error the user caused, so the draft and toast are skipped
            // for it.
            if (!call.isCanceled()) {
                restoreDraft();
                Toast.makeText(DirectMessageActivity.this, R.string.error_api_message_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
            if (isFinishing()) {
                return;
            }
            MessageResponse messageResponse = response.body();
            // A response without a body puts the unsent text back and shows an error.
            if (messageResponse != null) {
                if (messageResponse.isSuccess()) {
                    onCommentReceived(messageResponse.getMessage());
                } else {
                    restoreDraft();
                    ErrorHandler.handleWithLogging(DirectMessageActivity.this, findViewById(android.R.id.content), messageResponse, getClass().getSimpleName());
                }
            } else {
                restoreDraft();
                Toast.makeText(DirectMessageActivity.this, R.string.error_api_message_error, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Result of creating an image message; the server entry is created first, and only then is the
     * cropped file handed to FileUploadService.
     */
    private final Callback<ImageMessageResponse> imageMessageCallback = new Callback<ImageMessageResponse>() {
        @Override
        public void onFailure(Call<ImageMessageResponse> call, Throwable throwable) {
            if (isFinishing()) {
                return;
            }
            if (!call.isCanceled()) {
                Toast.makeText(DirectMessageActivity.this, R.string.error_api_general, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onResponse(Call<ImageMessageResponse> call, Response<ImageMessageResponse> response) {
            if (isFinishing()) {
                return;
            }
            ImageMessageResponse messageResponse = response.body();
            // A response without a body is dropped here with no toast, unlike the text callback.
            if (messageResponse != null) {
                if (messageResponse.isSuccess()) {
                    // The upload service gets the server's files info as the upload target and the
                    // base class's tempImageFile as the data; onUploadImageReceived later
                    // refreshes the thread.
                    Intent intent = new Intent(DirectMessageActivity.this, FileUploadService.class);
                    intent.setAction("com.calderen.action.UPLOAD_IMAGE");
                    intent.putExtra("com.calderen.extra.URL", response.body().getFilesInfo());
                    intent.putExtra("com.calderen.extra.FILE", tempImageFile);
                    startService(intent);
                    onCommentReceived(messageResponse.getMessage());
                } else {
                    ErrorHandler.handleWithLogging(DirectMessageActivity.this, findViewById(android.R.id.content), messageResponse, getClass().getSimpleName());
                }
            }
        }
    };

    /**
     * Fills in messageActivity for a chat that was opened without one, which also makes drafts and
     * activity-aware fragment behaviour available.
     */
    private final BaseCallback<ChatActivityResponse> chatActivityCallback = new BaseCallback<ChatActivityResponse>() {

        @Override
        public void onResponse(Call<ChatActivityResponse> call, Response<ChatActivityResponse> response) {
            // The base callback sets shouldCancel, so it must run before the check below.
            super.onResponse(call, response);
            if (shouldCancel) {
                return;
            }
            ChatActivityResponse chatActivityResponse = response.body();
            if (chatActivityResponse != null && chatActivityResponse.isSuccess()) {
                messageActivity = (MessageActivity) chatActivityResponse.getActivity();
                if (messageActivity != null) {
                    // The stored draft only replaces an empty composer, so text typed while the
                    // request was in flight is kept.
                    if (mEdtComment.getText().length() == 0) {
                        mEdtComment.setText(SessionManager.getDirectMessageDraft(DirectMessageActivity.this, messageActivity.getId()));
                    }
                    chatFragment.setActivity(messageActivity);
                }
            }
        }
    };

    /**
     * Common sink for every successful send. It stamps the current user as author so the fragment
     * can draw the message as outgoing.
     */
    @Override
    protected void onCommentReceived(Comment comment) {
        comment.setAuthor(currentUser);
        if (comment instanceof ItemOfferMessage) {
            // Marking the offered item sent stops submitComment from sending the same offer again.
            // The owner is set to the other user and the item is attached so the offer bubble can
            // show it.
            if (itemForOffer != null) {
                itemForOffer.setSent(true);
                itemForOffer.setOwner(otherUser);
                ( ( ItemOfferMessage ) comment ).setItemForOffer(itemForOffer);
            }
        }
        hasResultChange = true;
        chatFragment.addComment(comment);
    }

    @Override
    protected void onUploadImageReceived() {
        chatFragment.postDelayedUpdates();
    }

    /**
     * Handles results from screens started here, then always forwards the result to the chat
     * fragment so it can react to its own request codes as well.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 52 is the request code onRequestSendMoney passes to SendBtzActivity; a successful
            // transfer shows its confirmation when the transaction extra is present.
            case 52:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Transaction transaction = data.getParcelableExtra("transaction");
                        DisplayUtils.showTransactionSuccess(this, transaction);
                    }
                    hasResultChange = true;
                }
                break;
            case 51:
                if (resultCode == Activity.RESULT_OK) {
                    hasResultChange = true;
                }
                break;
        }

        if (this.chatFragment != null) {
            this.chatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Order matters here. The composer is set up before the intent is read, the recipient is
     * resolved before the title is built, and initUpdateReceiver runs before initViewModel because
     * the view model factory takes the receiver's live push type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_message);
        ButterKnife.bind(this);

        // Posting waits until the container has been laid out, so createAdSize can use its real
        // width.
        mFlAdContainer.post(this::loadAdBanner);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Back first closes the chat options popup if it is open; only a second back leaves the
        // chat through exitChat.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override public void handleOnBackPressed() {
                if (mChatOptionsPopup.getVisibility() == View.VISIBLE) {
                    toggleChatOptions();
                } else {
                    exitChat();
                }
            }
        });

        Intent intent = getIntent();

        setupComposer(savedInstanceState);

        if (savedInstanceState == null) {
            otherUser = intent.getParcelableExtra("user");

            // When a chat record is passed in, the other user is whichever participant of its
            // message is not the current user, so either direction of the last message works.
            if (intent.hasExtra("activity")) {
                messageActivity = intent.getParcelableExtra("activity");
                // An unseen chat is marked seen locally and the stored inbox unread count drops by
                // one to match.
                if (messageActivity.isUnseen()) {
                    messageActivity.markChatAsSeen();
                    SessionManager.saveInboxUnreadCountToPreferences(this, SessionManager.getInboxUnreadCountFromPreferences(this) - 1);
                }
                Message message = messageActivity.getMessage();
                if (message.getAuthor().equals(currentUser)) {
                    otherUser = message.getRecipient();
                } else {
                    otherUser = message.getAuthor();
                }
            }

            // Verify valid recipient
            if (otherUser == null || otherUser != null && otherUser.getId() == null) {
                // If the screen can fall back to the inbox, that navigation replaces the error
                // toast.
                if (navigateToInbox()) {
                    return;
                }
                Toast.makeText(this, getString(R.string.error_api_error_reason, "User Info Not Found"), Toast.LENGTH_SHORT).show();
                finish();
                overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
                return;
            }

            mEdtComment.setHint(R.string.txt_hint_add_message);

            // Any pending notifications for this person are cleared, and a launch that came with a
            // notification id also marks the chat seen and lowers the unread count.
            NotificationBuilder.clearDmStack(otherUser.getId());
            if (getNotificationId() > -1) {
                BunzApi.markChatAsSeen(otherUser.getId());
                SessionManager.saveInboxUnreadCountToPreferences(this, SessionManager.getInboxUnreadCountFromPreferences(this) - 1);
            }

            if (intent.hasExtra("item_for_offer")) {
                itemForOffer = intent.getParcelableExtra("item_for_offer");
            }
            // With no chat record yet, the fragment starts from the recipient alone and the record
            // is fetched asynchronously; an offered item is handed to the fragment so it can show
            // it.
            if (messageActivity == null) {
                chatFragment = DirectMessagesFragment.newInstance(otherUser);
                if (itemForOffer != null) {
                    chatFragment.setItem(itemForOffer);
                }

                if (otherUser != null) {
                    BunzApi.getChatActivity(otherUser.getId(), chatActivityCallback);
                }
            } else {
                // An existing chat restores its saved draft right away, because its id is already
                // known.
                mEdtComment.setText(SessionManager.getDirectMessageDraft(this, messageActivity.getId()));
                chatFragment = DirectMessagesFragment.newInstanceWithActivity(otherUser, messageActivity);
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, chatFragment);
            transaction.commit();

            // The send-coin tooltip appears until one of its dismiss paths records it as shown.
            if (!SessionManager.hasShownSendCoinInChatTooltip(this)) {
                showSendCoinTooltip();
            }

        } else {
            // After recreation the fragment manager restores the fragment instance, and the fields
            // come back from the keys written in onSaveInstanceState.
            chatFragment = (DirectMessagesFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment");
            messageActivity = savedInstanceState.getParcelable("activity");
            otherUser = savedInstanceState.getParcelable("user");
            reviewState = savedInstanceState.getInt("review_state");
            itemForOffer = savedInstanceState.getParcelable("item_for_offer");
            keyboardVisible = savedInstanceState.getBoolean("keyboard_visible");
        }

        updateTitle();
        setupLayoutListeners();
        initUpdateReceiver();
        initViewModel();
    }

    @Override
    protected void onDestroy() {
        // The ad view is destroyed with the screen so it does not keep loading or holding the
        // activity.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @OnClick(R.id.btn_options)
    void onShowChatOptions() {
        toggleChatOptions();
    }

    /**
     * Opens the dialog that matches the current review state. PENDING opens the accept dialog
     * (flag false), ACCEPTED and MY_REVIEW_PENDING open the review form, and every other state,
     * including -1, opens the request dialog (flag true). Position of the default label in a
     * switch does not change which cases it catches.
     */
    @OnClick(R.id.btn_review_action)
    void onRateBunz() {
        switch (reviewState) {
            case MessageActivity.STATE_REVIEW_REQUEST_PENDING: // accept request
                Stats.onAcceptRequestPopupView();
                ReviewRequestFragment.newInstance(otherUser, false).show(getSupportFragmentManager(), "accept_request");
                break;
            default:
                Stats.onReviewRequestPopupView();
                ReviewRequestFragment.newInstance(otherUser, true).show(getSupportFragmentManager(), "review_request");
                break;
            case MessageActivity.STATE_REVIEW_REQUEST_ACCEPTED:
            case MessageActivity.STATE_MY_REVIEW_PENDING:
                ReviewFragment.Factory.newInstance(otherUser).show(getSupportFragmentManager(), "review_submit");
                break;
        }
    }

    /**
     * Money can only be sent by a verified user; others are sent to email confirmation instead.
     * Request code 52 comes back through onActivityResult.
     */
    @OnClick(R.id.btn_send_money)
    void onRequestSendMoney() {
        toggleChatOptions();
        if (currentUser.isVerified()) {
            SendBtzActivity.startForChat(this, otherUser, 52);
        } else {
            ConfirmEmailActivity.start(this);
        }
    }

    /**
     * Tapping into the text field closes the options popup so the keyboard and popup never show
     * together.
     */
    @OnClick(R.id.edt_comment)
    void onMessageEditClick() {
        if (mChatOptionsPopup.getVisibility() == View.VISIBLE) {
            toggleChatOptions();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exitChat();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pauses the ad and stops listening for update broadcasts while the screen is not in front.
     */
    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        if (updateReceiverRegistered) {
            unregisterReceiver(updateReceiver);
            updateReceiverRegistered = false;
        }
    }

    /**
     * Each resume refreshes the review state and re-registers the receiver as not exported, so
     * only broadcasts from this app reach it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // chatViewModel is created in onCreate, so it exists by the time onResume runs.
        chatViewModel.loadRatingRequest();
        if (!updateReceiverRegistered) {
            registerReceiver(updateReceiver, updateIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            updateReceiverRegistered = true;
        }
    }

    /**
     * Writes the keys that the restore branch of onCreate reads; the fragment is stored by
     * reference through the fragment manager rather than copied.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (chatFragment != null) {
            getSupportFragmentManager().putFragment(outState, "fragment", chatFragment);
        }
        if (messageActivity != null) {
            outState.putParcelable("activity", messageActivity);
        }
        outState.putParcelable("user", otherUser);
        outState.putInt("review_state", reviewState);
        if (itemForOffer != null) {
            outState.putParcelable("item_for_offer", itemForOffer);
        }
    }

    /**
     * Sends one text message. Whitespace-only input sends nothing, and with no connection the text
     * goes back into the composer. Otherwise the saved draft is cleared, because the text is now
     * in flight.
     */
    @Override
    protected void submitComment(String message) {
        super.submitComment(message);
        if (message.trim().isEmpty()) {
            return;
        }
        if (!SystemUtils.hasConnection(this)) {
            Toast.makeText(this, R.string.error_api_general, Toast.LENGTH_SHORT).show();
            restoreDraft();
            return;
        }

        if (messageActivity != null) {
            SessionManager.saveDirectMessageDraft(this, messageActivity.getId(), null);
        }
        if (otherUser != null) {
            // An unsent offered item goes out first and the text follows 300 ms later, so the two
            // usually arrive in order; both use messageCallback, so each success adds its own
            // bubble.
            if (itemForOffer != null && !itemForOffer.isSent()) {
                Stats.onChatMessageAdd(false);
                BunzApi.sendItemMessage(itemForOffer.getId(), otherUser.getId(), messageCallback);

                // Delay the text so it is sent after the item offer.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        BunzApi.sendDirectMessage(otherUser.getId(), message, messageCallback);
                    }
                }, 300);
            } else {
                Stats.onChatMessageAdd(false);
                BunzApi.sendDirectMessage(otherUser.getId(), message, messageCallback);
            }
        }
    }

    /**
     * Called once an image has been cropped. It creates the image message on the server, and
     * imageMessageCallback then starts the file upload.
     */
    @Override
    protected void onImageCropped() {
        if (!SystemUtils.hasConnection(this)) {
            Toast.makeText(this, R.string.error_api_general, Toast.LENGTH_SHORT).show();
            return;
        }
        if (messageActivity != null) {
            SessionManager.saveDirectMessageDraft(this, messageActivity.getId(), null);
        }
        if (otherUser != null) {
            Stats.onChatMessageAdd(true);
            BunzApi.sendDirectImageMessage(otherUser.getId(), imageMessageCallback);
        }
    }

    /**
     * Coming back after a long absence reloads the thread so missed messages appear.
     */
    @Override
    protected void onLongResume() {
        if (chatFragment != null) {
            chatFragment.reloadMessages();
        }
    }

    /**
     * Reacts to each review state from the view model. An API error is logged and shown, and a
     * result without data is ignored. Only a real change to a completed, submitted or
     * my-review-pending state reloads the thread and marks a result change. For example, a state
     * that moves from ACCEPTED to MY_REVIEW_SUBMITTED reloads once, and a repeat of SUBMITTED only
     * refreshes the buttons.
     */
    private void handleReviewState(Resource resource) {
        if (resource.getStatus().equals(Status.API_ERROR)) {
            ErrorHandler.handleWithLogging(this, resource.getMessage(), getClass().getSimpleName());
        } else {
            if (resource.getData() == null) return;
            int state = (int) resource.getData();
            if (reviewState != state) {
                reviewState = state;
                if (reviewState == MessageActivity.STATE_REVIEW_COMPLETED || reviewState == MessageActivity.STATE_MY_REVIEW_SUBMITTED || reviewState == MessageActivity.STATE_MY_REVIEW_PENDING) {
                    chatFragment.reloadMessages();
                    hasResultChange = true;
                }
            }
            updateReviewActions();
        }
    }

    /**
     * Points at the options button to teach sending coins. Tapping the target opens the options,
     * tapping the outer circle dismisses, and cancel and dismiss both record the tooltip as shown
     * so it is not offered again.
     */
    private void showSendCoinTooltip() {
        TapTarget tooltip = TapTarget.forView(mBtnOptions,
                getString(R.string.txt_message_send_coin_prompt_title),
                getString(R.string.txt_message_send_coin_prompt_subtitle));
        tooltip.outerCircleColor(R.color.bunz_yellow);
        tooltip.transparentTarget(true);
        tooltip.titleTextColor(R.color.text_primary_dark);
        tooltip.descriptionTextColor(R.color.text_secondary_dark);
        tooltip.drawShadow(true);
        tooltip.textTypeface(ResourcesCompat.getFont(this, R.font.roboto));
        TapTargetView.showFor(this, tooltip, new TapTargetView.Listener() {
            @Override public void onOuterCircleClick(TapTargetView ttv) {
                ttv.dismiss(false);
            }
            @Override public void onTargetCancel(TapTargetView ttv) {
                super.onTargetCancel(ttv);
                SessionManager.setSendCoinInChatTooltipShown(DirectMessageActivity.this);
            }
            @Override public void onTargetClick(TapTargetView ttv) {
                super.onTargetClick(ttv);
                mBtnOptions.performClick();
            }

            @Override
            public void onTargetDismissed(TapTargetView ttv, boolean containsTouch) {
                SessionManager.setSendCoinInChatTooltipShown(DirectMessageActivity.this);
            }
        });
    }

    /**
     * The options icon switches to its remove form while the popup is open; toggleChatOptions
     * switches it back.
     */
    private void showChatOptions() {
        mBtnOptions.setImageResource(R.drawable.ic_remove_circle_outline);
        mChatOptionsPopup.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh banner on each call and clears the container first, so repeated calls never
     * stack banners.
     */
    private void loadAdBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_sticky_banner_ad_unit));
        mFlAdContainer.removeAllViews();
        mFlAdContainer.addView(adView);
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Adaptive banners are sized in dp, so the pixel width is divided by density; a container 1080
     * px wide at density 3.0 gives a 360 dp banner. An unlaid container, with width 0, falls back
     * to the full screen width.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = mFlAdContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Drafts are keyed by chat id, so nothing is saved before the chat record exists.
     */
    private void saveDraft() {
        if (messageActivity != null && mEdtComment != null) {
            String draft = mEdtComment.getText() == null ? null : mEdtComment.getText().toString();
            SessionManager.saveDirectMessageDraft(this, messageActivity.getId(), draft);
        }
    }

    /**
     * Saves the draft before leaving. It then goes up to the inbox when this screen has no caller
     * to return to, and otherwise finishes with the result and the slide-out animation.
     */
    private void exitChat() {
        saveDraft();
        if (navigateToInbox()) {
            return;
        }
        setResult(hasResultChange ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        supportFinishAfterTransition();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
    }

    private void updateTitle() {
        String username = "@" + otherUser.getUsername();
        SpannableString titleString = new SpannableString(otherUser.getDisplayName() + " " + username);
        titleString.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(this, R.color.grey))
                , titleString.length() - username.length(), titleString.length(), 33);
        getSupportActionBar().setTitle(titleString);
    }

    /**
     * Sets the banner text and button for the current review state. States that are not listed
     * leave the views as they were.
     */
    private void updateReviewActions() {

        // give it a default option for displays in case does not apply.
        if (reviewState == -1) {
            mTxtReviewAction.setText(R.string.txt_state_review_request_default);
            mBtnReviewAction.setText(R.string.btn_txt_request_review);
            mBtnReviewAction.setVisibility(View.VISIBLE);
            return;
        }

        switch (reviewState) {
            // The other user asked for a review, so the button accepts the request.
            case MessageActivity.STATE_REVIEW_REQUEST_PENDING:
                mTxtReviewAction.setText(getString(R.string.txt_state_review_request_received, otherUser.getFirstName()));
                mBtnReviewAction.setVisibility(View.VISIBLE);
                mBtnReviewAction.setText(R.string.btn_txt_accept);
                break;
            case MessageActivity.STATE_REVIEW_REQUEST_ACCEPTED:
                mBtnReviewAction.setText(R.string.btn_txt_review);
                mTxtReviewAction.setText(getString(R.string.txt_state_review_request_accepted, otherUser.getFirstName()));
                mBtnReviewAction.setVisibility(View.VISIBLE);
                break;
            case MessageActivity.STATE_REVIEW_COMPLETED:
                mTxtReviewAction.setText(R.string.txt_state_review_request_default);
                mBtnReviewAction.setText(R.string.btn_txt_request_review);
                mBtnReviewAction.setVisibility(View.VISIBLE);
                break;
            // A request from this user is waiting, and the button is hidden because there is
            // nothing to do yet.
            case MessageActivity.STATE_MY_REVIEW_REQUEST_PENDING:
                mTxtReviewAction.setText(getString(R.string.txt_state_review_requested, otherUser.getFirstName()));
                mBtnReviewAction.setVisibility(View.GONE);
                break;
            case MessageActivity.STATE_MY_REVIEW_PENDING:
                mBtnReviewAction.setText(R.string.btn_txt_review);
                mTxtReviewAction.setText(getString(R.string.txt_state_review_request_accepted, otherUser.getFirstName()));
                mBtnReviewAction.setVisibility(View.VISIBLE);
                break;
            case MessageActivity.STATE_MY_REVIEW_SUBMITTED:
                mTxtReviewAction.setText(getString(R.string.txt_state_review_sent, otherUser.getFirstName()));
                mBtnReviewAction.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Replaces this screen with the inbox when it is the task root or was opened from a
     * notification, so back does not leave the app. The inbox starts in a cleared task with
     * show_inbox set. Returns true only when it has finished this screen.
     */
    private boolean navigateToInbox() {
        Intent intent;
        boolean shouldUp = false;
        if (isTaskRoot()) {
            shouldUp =true;
        } else {
            if (getNotificationId() != -1) {
                shouldUp = true;
            }
        }
        if (shouldUp) {
            intent = androidx.core.app.NavUtils.getParentActivityIntent(this);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("show_inbox", true);
            startActivity(intent);
            finish();
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
            return true;
        }
        return false;
    }

    /**
     * Opens an existing chat for a result. Users without a confirmed email go to confirmation
     * instead, with the stat source noted. A non-Activity context can only start the screen
     * plainly, with no result and no custom animation.
     */
    public static void startChatForResult(Context context, MessageActivity activity, int requestCode) {
        // Verify user is confirmed
        if (!AuthUserRepo.Companion.getInstance().isUserEmailConfirmed(context)) {
            Stats.setSource(StatSource.FEED_CHATS);
            ConfirmEmailActivity.start(context);
            return;
        }
        Intent intent = new Intent(context, DirectMessageActivity.class);
        intent.putExtra("activity", (Parcelable) activity);
        if (context instanceof Activity) {
            Activity ca = (Activity) context;
            androidx.core.app.ActivityCompat.startActivityForResult(ca, intent, requestCode,
                    androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(ca, R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Opens a chat with a person. When a view is given, the screen scales up from that view's
     * bounds; without one it slides in from the right.
     */
    public static void startChatFromView(Context context, Person recipient, View view) {
        // Verify user is confirmed
        if (!AuthUserRepo.Companion.getInstance().isUserEmailConfirmed(context)) {
            Stats.setSource(StatSource.FEED_CHATS);
            ConfirmEmailActivity.start(context);
            return;
        }
        Intent intent = createChatIntent(context, recipient);
        if (context instanceof Activity) {
            int width = 0;
            int height = 0;
            if (view != null) {
                width = view.getWidth();
                height = view.getHeight();
            }
            Activity ca = (Activity) context;
            androidx.core.content.ContextCompat.startActivity(ca, intent,
                    view != null ? androidx.core.app.ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, width, height).toBundle() :
                            androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(ca, R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Opens a chat that will send the given item as an offer before the first typed message.
     */
    public static void startChatWithOffer(Context context, Person recipient, Item item) {
        // Verify user is confirmed
        if (!AuthUserRepo.Companion.getInstance().isUserEmailConfirmed(context)) {
            Stats.setSource(StatSource.MAKE_OFFER);
            ConfirmEmailActivity.start(context);
            return;
        }
        Intent intent = createChatIntent(context, recipient);
        intent.putExtra("item_for_offer", (Parcelable) item);
        if (context instanceof Activity) {
            Activity ca = (Activity) context;
            androidx.core.content.ContextCompat.startActivity(ca, intent,
                    androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(ca, R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Opens or closes the options popup. When the keyboard is up, it is hidden first and the popup
     * waits 150 ms, so it appears after the keyboard has collapsed; otherwise it shows on the next
     * message loop pass.
     */
    private void toggleChatOptions() {
        if (mChatOptionsPopup.getVisibility() == View.VISIBLE) {
            mChatOptionsPopup.setVisibility(View.GONE);
            mBtnOptions.setImageResource(R.drawable.ic_add_circle_outline);
        } else {
            if (keyboardVisible) {
                hideKeyboard();
            }

            new Handler().postDelayed(this::showChatOptions, keyboardVisible ? 150 : 0);
        }
    }

    /**
     * Closes the popup before asking for storage permission so the picker is not covered by it.
     */
    private void onAddPhotosClick(View view) {
        toggleChatOptions();
        requestStoragePermission();
    }

    private void onCameraClick(View view) {
        toggleChatOptions();
        requestCameraPermission();
    }

    /**
     * Builds the launch intent under the user key that onCreate reads as the recipient.
     */
    public static Intent createChatIntent(Context context, Person recipient) {
        Intent intent = new Intent(context, DirectMessageActivity.class);
        intent.putExtra("user", (Parcelable) recipient);
        return intent;
    }

    /**
     * Builds the receiver for in-app update broadcasts; onResume registers it and onPause
     * unregisters it. It acts only on broadcasts about this chat's user, and passes every push
     * type it handles on to the view model.
     */
    private void initUpdateReceiver() {
        updateIntentFilter = new IntentFilter();
        updateIntentFilter.addAction("com.calderen.UPDATE_INTENT");
        updateReceiver = new ObservableBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() == null) return;
                if (intent.getAction().equals("com.calderen.UPDATE_INTENT")) {
                    boolean clearStack = false;

                    int type = intent.getIntExtra("push_type", 0);
                    Person otherUser = intent.getParcelableExtra("user");

                    // Broadcasts that carry no user are ignored.
                    if (otherUser == null) return;

                    if (otherUser == null || otherUser.equals(DirectMessageActivity.this.otherUser)) {
                        hasResultChange = true;
                        // A changed username for the same person updates the stored user and the
                        // title in place.
                        if (!otherUser.getUsername().equals(DirectMessageActivity.this.otherUser.getUsername())) {
                            DirectMessageActivity.this.otherUser.setUsername(otherUser.getUsername());
                            updateTitle();
                        }

                        // Defaults to -1 when the broadcast carries no notification to clear.
                        final int notificationId = intent.getIntExtra("notification_id", -1);
                        get_livePushType().setValue(type);
                        switch (type) {
                            case PushNotification.TYPE_TEXT_MSG:
                            case PushNotification.TYPE_IMG_MSG:
                            case PushNotification.TYPE_TRANSACTION:
                                // Message and transaction pushes also clear their notification,
                                // then fall through to reload the thread and mark it seen, as
                                // reviews do.
                                clearStack = true;
                                // fall through
                            case PushNotification.TYPE_REVIEW:
                            case PushNotification.TYPE_REVIEW_WITH_COMMENTS:
                                chatFragment.reloadMessages();
                                BunzApi.markChatAsSeen(DirectMessageActivity.this.otherUser.getId());
                                break;
                            case PushNotification.TYPE_REVIEW_REQUEST:
                                BunzApi.markChatAsSeen(DirectMessageActivity.this.otherUser.getId());
                                break;
                            case PushNotification.TYPE_REVIEW_REQUEST_ACCEPTED:
                                BunzApi.markChatAsSeen(DirectMessageActivity.this.otherUser.getId());
                                break;
                            case PushNotification.TYPE_RENAME_CHAT:
                            case PushNotification.TYPE_CHAT_NAME_REMOVED:
                                clearStack = true;
                                chatFragment.reloadMessages();
                                BunzApi.markChatAsSeen(DirectMessageActivity.this.otherUser.getId());
                                break;
                        }
                        // On API 23 and above, a notification to clear is removed after 400 ms; in
                        // every other case it is cleared at once.
                        if (notificationId != -1) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && clearStack) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override public void run() {
                                        NotificationBuilder.clearStack(notificationId, true);
                                    }
                                }, 400);
                            } else {
                                NotificationBuilder.clearStack(notificationId, true);
                            }
                        }
                        hasResultChange = true;
                    }
                }
            }
        };
    }

    /**
     * Wires the popup's photo and camera buttons. It also detects the soft keyboard from layout
     * changes: with a 2400 px screen the threshold is 800 px, and a visible frame ending at 1400
     * gives 1000 px of hidden space, so the keyboard counts as visible.
     */
    private void setupLayoutListeners() {
        mChatOptionsPopup.findViewById(R.id.btn_add_photos).setOnClickListener(this::onAddPhotosClick);
        mChatOptionsPopup.findViewById(R.id.btn_camera).setOnClickListener(this::onCameraClick);

        final Point p = new Point();
        getWindowManager().getDefaultDisplay().getSize(p);
        final int screenHeight = p.y;
        final int minKeyboardHeight = screenHeight / 3;
        mLytParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // One Rect is reused, because global layout callbacks fire often.
            final Rect visibleFrame = new Rect();
            @Override
            public void onGlobalLayout() {
                mLytParent.getWindowVisibleDisplayFrame(visibleFrame);

                int keyboardHeight = screenHeight - visibleFrame.bottom;
                keyboardVisible = (keyboardHeight > minKeyboardHeight);
            }
        });
    }

    /**
     * The factory gets the recipient and the receiver's live push type, so each push handled above
     * can trigger a new review state. Results are observed for this activity's lifecycle.
     */
    private void initViewModel() {
        chatViewModel = new ViewModelProvider(this, new ReviewRequestViewModel.ReviewRequestViewModelFactory(
                otherUser, updateReceiver.getLivePushType())).get(ReviewRequestViewModel.class);
        chatViewModel.getResultState().observe(this, this::handleReviewState);
    }

    /**
     * Callback from ReviewRequestFragment. true sends a review request and false accepts one,
     * matching the flags onRateBunz uses when it opens the dialog.
     */
    @Override
    public void onReviewAccepted(boolean reviewRequest) {
        if (reviewRequest) {
            chatViewModel.sendReviewRequest();
        } else {
            chatViewModel.acceptReview();
        }
    }
}
