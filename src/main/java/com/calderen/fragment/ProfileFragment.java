/*
 * Shows a user's profile screen: a collapsing banner with photo, counts and social account buttons
 * above a tabbed pager, with a toolbar menu that differs for the signed-in user and for others.
 * The fragment starts from the user in its arguments or from the signed-in user and binds that
 * data at once. Unless restored state says the profile was already retrieved, it then fetches the
 * profile; a successful response replaces the held user, refreshes the bound views and menu, and
 * builds the tab pager. App bar scrolling drives two color animators for the toolbar and status
 * bar. Blocking, sharing, ads, app indexing and an image-upload broadcast receiver all work on the
 * same held user object.
 */
package com.calderen.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.calderen.BunzApplication;
import com.calderen.R;
import com.calderen.activity.DirectMessageActivity;
import com.calderen.activity.FullscreenImageActivity;
import com.calderen.activity.ReportActivity;
import com.calderen.activity.SeeMorePostsActivity;
import com.calderen.activity.SettingsActivity;
import com.calderen.adapter.ProfileTabsAdapter;
import com.calderen.core.BR;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.analytics.StatType;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.main.model.AuthPerson;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Location;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.api.main.response.UserResponse;
import com.calderen.core.util.SystemUtils;
import com.calderen.core.util.StringsExtKt;
import com.calderen.core.util.graphics.GraphicUtils;
import com.calderen.core.util.graphics.ImageModelLoader;
import com.calderen.databinding.BaseScreenBinding;
import com.calderen.feature.editprofile.EditProfileActivity;
import com.calderen.feature.main.MainActivity;
import com.calderen.feature.userisolist.UserISOListActivity;
import com.calderen.feature.userisolist.UserIsoListDialogFragment;
import com.calderen.model.BaseCallback;
import com.calderen.util.DisplayUtils;
import com.calderen.util.EventHandler;
import com.calderen.util.SessionManager;
import com.calderen.util.ShareUtils;
import com.calderen.util.interfaces.ScrollableFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.Indexables;
import com.google.firebase.appindexing.builders.PersonBuilder;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.github.florent37.viewtooltip.ViewTooltip;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Listens to its own app bar offset so the toolbar can switch between the transparent banner look
 * and a solid bar, and exposes scrollToTop so a host can reset the current tab.
 */
public class ProfileFragment extends ApiFragment implements ScrollableFragment, AppBarLayout.OnOffsetChangedListener {

    /**
     * Argument key; when true the toolbar shows a drawer button instead of a back arrow, and the
     * status bar color is left alone at creation.
     */
    private static final String ARG_IS_SHOWN_IN_TAB = "ARG_IS_SHOWN_IN_TAB";

    /**
     * Argument key; when true the ISO list dialog is opened as soon as the view is created.
     */
    private static final String ARG_SHOULD_SHOW_ISO_LIST = "ARG_SHOULD_SHOW_ISO_LIST";

    /**
     * Request code passed to the edit profile screen; onActivityResult reloads the signed-in user
     * when this code returns RESULT_OK.
     */
    private static final int ACTIVITY_REQUEST_CODE_EDIT_PROFILE = 1000;

    /**
     * Request code for the follower and following lists; a RESULT_OK under this code makes
     * onActivityResult fetch the profile again.
     */
    private static final int ACTIVITY_REQUEST_FOR_RESULT_FOLLOW_DATA = 1100;

    /**
     * Banner container whose measured height sets the collapsing toolbar's height in
     * addLayoutChangeListener.
     */
    @BindView(R.id.lyt_user_banner) ConstraintLayout mProfileView;

    @BindView(R.id.img_profile) ImageView mImgProfile;

    /**
     * Holds the banner ad; its width sizes the adaptive ad in createAdSize.
     */
    @BindView(R.id.fl_profile_ad_view_container) FrameLayout mFlAdContainer;

    @BindView(R.id.lyt_post_tabs) TabLayout mTabLayout;

    @BindView(R.id.view_pager) ViewPager2 mViewPager;

    @BindView(R.id.lyt_app_bar) AppBarLayout mAppBarLayout;

    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout mCollapsingToolbarLayout;

    @BindView(R.id.toolbar) Toolbar mToolbar;

    /**
     * The five social buttons swap between an enabled and a disabled icon in updateSocialIcons,
     * depending on whether the matching field is empty.
     */
    @BindView(R.id.btn_show_facebook) ImageView mBtnFbLink;

    @BindView(R.id.btn_show_twitter) ImageView mBtnTwitterLink;

    @BindView(R.id.btn_show_instagram) ImageView mBtnInstagramLink;

    @BindView(R.id.btn_show_linkedin) ImageView mBtnLinkedinLink;

    @BindView(R.id.btn_show_website) ImageView mBtnWebsiteLink;

    /**
     * Data binding for the inflated layout; user and isCurrentUser are pushed into it whenever
     * they change.
     */
    private BaseScreenBinding binding;

    /**
     * The profile being shown. It starts from the arguments or the signed-in user, and it is
     * replaced by each successful fetch, by edit results and by the upload broadcast.
     */
    private Person user;

    /**
     * True when the profile belongs to the signed-in user; it picks the menu, the tooltip text,
     * the stats flags and whether responses update the stored account.
     */
    private boolean isCurrentUser;

    private IntentFilter uploadFilter;

    private BroadcastReceiver profileReceiver;

    /**
     * Menu items that exist only in the other-user menu; they stay null when the signed-in user's
     * menu is inflated, so helpers must check before use.
     */
    private MenuItem messageItem;

    private MenuItem blockItem;

    private MenuItem reportItem;

    /**
     * Guards the receiver so it is registered once in onResume and unregistered once in onPause.
     */
    private boolean receiverRegistered;

    /**
     * In-flight profile request; it is cancelled in onDestroyView and before a refetch so that
     * only one response can update the screen.
     */
    private Call<UserResponse> profileCall;

    private Call<BaseResponse> userBlockCall;

    /**
     * Handles the profile fetch. A failure either closes the screen or shows a message, and a
     * success stores the new user and refreshes the views.
     */
    private final BaseCallback<UserResponse> profileCallback = new BaseCallback<UserResponse>() {
        @Override
        protected void onError(BaseResponse response) {
            // Account-missing and account-disabled error codes close the hosting activity with a
            // fade-in and slide-out-bottom transition.
            super.onError(response);
            if (response.getError() == BaseResponse.ERROR_CODE_ACCOUNT_DOES_NOT_EXIST
                    || response.getError() == BaseResponse.ERROR_CODE_ACCOUNT_DISABLED) {
                requireActivity().supportFinishAfterTransition();
                requireActivity().overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
            } else {
                //Display user doesn't exist message
                if (user.getUsername().length() > StringsExtKt.MAX_NUM_USERNAME) {
                    Toast.makeText(requireActivity().getApplicationContext(), "Account does not exist.",
                            Toast.LENGTH_SHORT).show();
                    requireActivity().supportFinishAfterTransition();
                    requireActivity().overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
                }
            }
        }

        // Runs inside the account repository update. Here, user is the fragment's previously held
        // profile, so each field is compared against what was shown before the fetch. Image,
        // username and location changes mark the activity result OK so the caller knows the
        // account data changed.
        private void updateUserFields(Image image, String username, Person person, AuthPerson authPerson) {
            if (image != null && !image.equals(user.getImage())) {
                authPerson.setImage(image);
                requireActivity().setResult(Activity.RESULT_OK);
            }

            if (username != null && !user.getUsername().equals(username)) {
                authPerson.setUsername(username);
                requireActivity().setResult(Activity.RESULT_OK);
            }

            Location location = person.getLocation();
            if (location != null && !user.getLocation().equals(location)) {
                // Keeps the distance from the old location, so the stored location takes the new
                // place data but the old distance value.
                location.setDistance(user.getLocation().getDistance());
                authPerson.setLocation(location);
                requireActivity().setResult(Activity.RESULT_OK);
            }
            // The ISO list is taken from the response when the current user has none or when the
            // lists differ.
            if (user.getIsoList() == null || !user.getIsoList().equals(person.getIsoList())) {
                authPerson.setIsoList(person.getIsoList());
            }
            // The rating is always copied, whether or not it changed.
            authPerson.setRating(person.getRating());
        }

        @Override
        public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
            super.onResponse(call, response);

            // shouldCancel is inherited state; when it is set the response is dropped before any
            // view is touched.
            if (shouldCancel) return;

            UserResponse userResponse = response.body();

            if (userResponse != null && userResponse.isSuccess()) {
                // Only the signed-in user's own profile is written back to the stored account, and
                // only while an activity is attached.
                if (isCurrentUser && getActivity() != null) {
                    Person user = userResponse.getUser();
                    Image image = user.getImage();
                    String username = user.getUsername();
                    AuthUserRepo.Companion.getInstance().updateUser(BunzApplication.Companion.getInstance().getApplicationContext(),
                            authPerson -> updateUserFields(image, username, user, authPerson));
                }

                // The profile view stat is recorded only when the held user has no id yet, so
                // refetches of a user that already has an id send no stat.
                if (TextUtils.isEmpty(ProfileFragment.this.user.getId())) {
                    Stats.onProfileView(userResponse.getUser().getId(), isCurrentUser);
                }

                // Order matters: the new user must be stored before onProfileLoaded and setupTabs
                // read it. setupTabs builds the adapter on the first success and only refreshes it
                // after that.
                ProfileFragment.this.user = userResponse.getUser();
                profileRetrieved = true;
                onProfileLoaded();
                setupTabs();
            }
        }
    };

    /**
     * Block and unblock flip user.isBlocked before the response arrives. Both failure paths flip
     * it back and refresh the menu title. Both do this only while the fragment is attached.
     */
    private final BaseCallback<BaseResponse> blockCallback = new BaseCallback<BaseResponse>() {
        @Override
        protected void onError(BaseResponse response) {
            super.onError(response);
            if (isAdded()) {
                user.setBlocked(!user.isBlocked());
                updateBlockMenuItem();
            }
        }

        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {
            super.onFailure(call, t);
            if (isAdded()) {
                user.setBlocked(!user.isBlocked());
                updateBlockMenuItem();
            }
        }
    };

    private ArrayList<Drawable> menuIcons;

    private Drawable overflowIcon;

    private Drawable navigationIcon;

    private ValueAnimator showToolbarAnimator;

    private ValueAnimator hideToolbarAnimator;

    /**
     * Tracks the selected page for scrollToTop and records one stat per tab. Positions 0, 1 and 2
     * map to the posts, complete and likes stats; other positions record nothing.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            currentTab = position;
            switch (position) {
                case 0:
                    Stats.onProfileSwitchTab(StatType.POSTS, isCurrentUser);
                    break;
                case 1:
                    Stats.onProfileSwitchTab(StatType.COMPLETE, isCurrentUser);
                    break;
                case 2:
                    Stats.onProfileSwitchTab(StatType.LIKES, isCurrentUser);
                    break;
            }
        }
    };

    private ProfileTabsAdapter pagerAdapter;

    /**
     * Banner height in pixels; onOffsetChanged measures scroll progress against it, less a fixed
     * margin.
     */
    private float bannerSize;

    /**
     * Set after the first app index update so that indexProfile runs once per fragment. It is
     * saved and restored with the instance state.
     */
    private boolean indexed = false;

    /**
     * Set once a profile fetch succeeds; after restore it lets onCreateView build the tabs
     * straight away instead of fetching again.
     */
    private boolean profileRetrieved = false;

    private int statusBarColorPrimary;

    private int statusBarColorLight;

    private ViewTooltip shareTooltip;

    private boolean tooltipShown;

    /**
     * True while a share link is being built; onOptionsItemSelected ignores share taps until
     * onShareLinkReady clears it.
     */
    private boolean shareInProgress;

    /**
     * Cached share link; after the first build, later shares reuse it without another request.
     */
    private String shareUrl;

    private int toolbarBackgroundColor;

    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    private boolean isShownInTab = false;

    private AdView adView;

    /**
     * toolbarExpanded is true while the banner look is shown. toolbarAnimating blocks a new color
     * animation until the running one reaches fraction 1.
     */
    private boolean toolbarExpanded = true;

    private boolean toolbarAnimating = false;

    /**
     * Animates toward the solid bar: the status bar moves from the light color to primary, and the
     * toolbar background from transparent to primary.
     */
    private void onToolbarShowUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        updateStatusBarColor(true, fraction);
        updateToolbarBackground(true, fraction);
        // getAnimatedFraction runs from 0 to 1 whatever values the animator was built with, so
        // reaching 1 marks the end of either animation.
        if (animation.getAnimatedFraction() == 1f) {
            toolbarAnimating = false;
        }
    }

    /**
     * Reverse of the show update. The false flag swaps the from and to colors, so with the same
     * rising fraction the bar goes back to transparent and the status bar back to light.
     */
    private void onToolbarHideUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        updateStatusBarColor(false, fraction);
        updateToolbarBackground(false, fraction);
        if (animation.getAnimatedFraction() == 1f) {
            toolbarAnimating = false;
        }
    }

    /**
     * Picks the current tab's page by filtering the child fragments to ScrollableFragment
     * instances and indexing them by currentTab. This relies on their order matching page order.
     * If fewer pages exist than the index, for example tab 2 with only two pages created, it
     * returns null.
     */
    private ScrollableFragment getCurrentScrollableFragment() {
        List<ScrollableFragment> fragments = new ArrayList<>();
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof ScrollableFragment) {
                fragments.add((ScrollableFragment) fragment);
            }
        }
        if (currentTab < fragments.size()) {
            return fragments.get(currentTab);
        }
        return null;
    }

    private int currentTab = 0;

    /**
     * Records the tooltip as shown before showing it, so it appears once per install session store
     * even if it is closed at once. It anchors to the share menu item's view, lasts two seconds
     * and hides on tap.
     */
    private void showShareTooltip() {
        SessionManager.setProfileShareTooltipShown(requireActivity());
        View target = requireView().findViewById(R.id.action_share_profile);
        ViewTooltip shareTooltip = ViewTooltip.on(this, target);
        shareTooltip.corner(getResources().getDimensionPixelSize(R.dimen.post_grid_radius));
        shareTooltip.position(ViewTooltip.Position.BOTTOM);
        shareTooltip.color(Color.WHITE);
        shareTooltip.textColor(ContextCompat.getColor(requireActivity(), R.color.text_primary_dark));
        String text = getString(isCurrentUser ? R.string.txt_profile_share_tooltip : R.string.txt_profile_share_others_tooltip);
        shareTooltip.text(text);
        shareTooltip.clickToHide(true);
        shareTooltip.duration(2000L);
        shareTooltip.align(ViewTooltip.ALIGN.CENTER);
        shareTooltip.padding(10, 10, 10, 10);
        shareTooltip.withShadow(true);
        // Kept in a field so onOffsetChanged can close it once the banner starts to scroll.
        this.shareTooltip = shareTooltip;
        this.shareTooltip.show();
        tooltipShown = true;
    }

    /**
     * Builds the instance for the signed-in user's own tab. It carries no user, so onCreate loads
     * the user from the account repository, and the ISO dialog is never requested.
     */
    public static ProfileFragment newCurrentUserInstance() {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_SHOWN_IN_TAB, true);
        args.putBoolean("is_current_user", true);
        args.putBoolean(ARG_SHOULD_SHOW_ISO_LIST, false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds an instance for any profile. The passed user is parcelled into the arguments and read
     * back in onCreate.
     */
    public static ProfileFragment newInstance(Person user, boolean isCurrentUser, boolean showIsoList) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putParcelable("user", user);
        args.putBoolean("is_current_user", isCurrentUser);
        args.putBoolean(ARG_SHOULD_SHOW_ISO_LIST, showIsoList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the collapsing toolbar one dp taller than the banner, so collapsing covers the whole
     * banner as its content grows or shrinks.
     */
    private void addLayoutChangeListener() {
        mProfileView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            final int extraHeight = GraphicUtils.dpToPx(1, getResources().getDisplayMetrics());

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ViewGroup.LayoutParams params = mCollapsingToolbarLayout.getLayoutParams();
                int targetHeight = mProfileView.getHeight() + extraHeight;
                // Setting layout params causes another layout pass, so they are set only when the
                // height differs; otherwise each pass would request the next.
                if (params.height != targetHeight) {
                    params.height = targetHeight;
                    mCollapsingToolbarLayout.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * On API 23 and up, ORs in the light status bar flag so status bar icons are drawn dark over
     * the light banner color; older versions are left as they are.
     */
    private void enableLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
    }


    /**
     * The toolbar title is blank while the banner look is shown. This sets the display name, and
     * skips the set when the title already matches.
     */
    private void updateToolbarTitle() {
        if (user == null) return;
        if (mToolbar.getTitle().equals(user.getDisplayName())) return;
        mToolbar.setTitle(user.getDisplayName());
    }

    /**
     * Pushes the held user into every view that depends on it. It is called at creation for the
     * signed-in user and after every successful fetch.
     */
    private void onProfileLoaded() {
        // Indexing and starting the view action happen only until indexed is set, so repeated
        // loads do not repeat them.
        if (!indexed) {
            indexProfile();
            FirebaseUserActions.getInstance().start(
                    com.google.firebase.appindexing.builders.Actions.newView(user.getDisplayName(), user.getShareUrl()));
        }
        if (user.getImage() != null && !TextUtils.isEmpty(user.getImage().getUrl())) {
            loadProfileImage();
        } else {
            // With no image to load, the postponed enter transition of the hosting activity is
            // started here directly.
            requireActivity().supportStartPostponedEnterTransition();
        }
        binding.setVariable(BR.user, user);

        // A blocked user cannot be messaged, so the message item is hidden when the menu already
        // exists.
        if (user.isBlocked() && messageItem != null) {
            messageItem.setVisible(false);
        }

        updateSocialIcons();
        updateBlockMenuItem();
        updateReportMenuItem();
    }

    /**
     * Loads the full image into the profile view, with a smaller thumbnail request shown first.
     * Both share center crop, a yellow placeholder and a grey error color.
     */
    private void loadProfileImage() {
        Image img = this.user.getImage();
        RequestOptions reqOps = new RequestOptions().centerCrop().placeholder(R.color.bunz_yellow).error(R.color.grey_dark);
        String thumb = ImageModelLoader.getRectImageThumbnail(img);
        RequestBuilder<Drawable> thumbBuilder = Glide.with(this).load(thumb).apply(reqOps);
        Glide.with(this)
                .load(img)
                .apply(reqOps)
                .thumbnail(thumbBuilder)
                .into(mImgProfile);
    }

    /**
     * The first call creates the adapter, the page callback and the tab titles. The titles come
     * from the adapter's tab enum by position. Later calls only tell the existing adapter its data
     * changed.
     */
    private void setupTabs() {
        if (pagerAdapter == null) {
            pagerAdapter = new ProfileTabsAdapter(getChildFragmentManager(), getLifecycle(), user, isCurrentUser);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.registerOnPageChangeCallback(pageChangeCallback);
            new TabLayoutMediator(mTabLayout, mViewPager, (tab, position) -> tab.setText(ProfileTabsAdapter.ProfileTab.values()[position].getTitleRes())).attach();
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The caller's activity must be an AppCompatActivity. Both icons are tinted white for the
     * light-on-dark banner look, and the title is set to a single space to keep it blank.
     */
    private void setupToolbar() {
        ((AppCompatActivity) requireActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(isShownInTab ? R.drawable.ic_hamburger_menu : R.drawable.ic_arrow_back);
        mToolbar.setTitle(" ");
        tintDrawable(mToolbar.getOverflowIcon());
        tintDrawable(mToolbar.getNavigationIcon());
    }

    /**
     * With no cached link, it builds a short link asynchronously and opens the share sheet when
     * the link is ready. The listener is registered with the activity, so it is dropped if the
     * activity stops first.
     */
    private void shareProfile() {
        if (shareUrl == null) {
            shareInProgress = true;
            ShareUtils.buildUserShareUrl(requireActivity(), user).addOnCompleteListener(requireActivity(), task ->
                    onShareLinkReady(task));
        } else {
            ShareUtils.showProfileBottomSheet(requireActivity(), user, shareUrl, isCurrentUser);
        }
    }

    /**
     * Uses the short link when the build succeeded and returned one; otherwise it falls back to
     * the user's own share URL. The result is cached either way, so a failed build is not retried.
     */
    private void onShareLinkReady(Task<ShortDynamicLink> task) {
        if (task.isSuccessful() && task.getResult().getShortLink() != null) {
            shareUrl = task.getResult().getShortLink().toString();
        } else {
            shareUrl = user.getShareUrl();
        }
        ShareUtils.showProfileBottomSheet(requireActivity(), user, shareUrl, isCurrentUser);
        shareInProgress = false;
    }

    /**
     * The same dialog serves block and unblock; the flag picks the title, message and button
     * strings, each formatted with the name.
     */
    private void showBlockDialog(String name, boolean block) {
        int title = block ? R.string.dialog_title_block_user : R.string.dialog_title_unblock_user;
        int msg = block ? R.string.dialog_message_block_user : R.string.dialog_message_unblock_user;
        int btnText = block ? R.string.dialog_btn_txt_block : R.string.dialog_btn_txt_unblock;
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(requireActivity());
        dialog.setTitle(getResources().getString(title, name))
                .setMessage(getResources().getString(msg, name))
                .setPositiveButton(btnText, (d, w) -> onBlockDialogClick(block, d, w))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * blockUser and unblockUser flip the blocked flag before any response, so the menu title
     * updated here already shows the new state.
     */
    private void onBlockDialogClick(boolean block, DialogInterface dialog, int which) {
        if (block) {
            Stats.onUserBlock(user.getId());
            blockUser();
        } else {
            Stats.onUserUnblock(user.getId());
            unblockUser();
        }
        updateBlockMenuItem();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edit profile result reloads the signed-in user from the account repository, rebinds
        // and reloads the image and icons, then passes RESULT_OK up to the caller.
        switch (requestCode) {
            case ACTIVITY_REQUEST_CODE_EDIT_PROFILE:
                if (resultCode == Activity.RESULT_OK) {
                    user = AuthUserRepo.Companion.getInstance().getCurrentUser(requireActivity());
                    binding.setVariable(BR.user, user);
                    if (user.getImage() != null && !TextUtils.isEmpty(user.getImage().getUrl())) {
                        loadProfileImage();
                    }
                    updateSocialIcons();
                    requireActivity().setResult(Activity.RESULT_OK);
                    // When the edit screen reports an email change, a confirmation-sent notice is
                    // shown with the returned address.
                    if (data != null && data.hasExtra("extra_email_update")) {
                        DisplayUtils.showEmailConfirmSent(requireActivity(), data.getStringExtra("extra_email_update"));
                    }
                }
                break;
            case ACTIVITY_REQUEST_FOR_RESULT_FOLLOW_DATA:
                if (resultCode == Activity.RESULT_OK) {
                    // Any running fetch is cancelled first so that a late older response cannot
                    // overwrite the newer one.
                    if (profileCall != null && !profileCall.isCanceled()) {
                        profileCall.cancel();
                    }
                    profileCall = user.getProfile();
                    profileCall.enqueue(profileCallback);
                }
                break;
        }
    }

    /**
     * Shows the other user's ISO list dialog when the arguments request it. Since it runs from
     * onViewCreated, it runs again each time the view is recreated.
     */
    private void showIsoListIfRequested() {
        if (requireArguments().getBoolean(ARG_SHOULD_SHOW_ISO_LIST, false)) {
            UserIsoListDialogFragment dialog = UserIsoListDialogFragment.Companion.newInstance(user.getDisplayName(), user.getId());
            dialog.show(getChildFragmentManager(), UserIsoListDialogFragment.Companion.getLogTag());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required; requireArguments throws if the fragment was created without
        // them.
        Bundle args = requireArguments();
        isShownInTab = args.getBoolean(ARG_IS_SHOWN_IN_TAB, false);
        if (args.containsKey("user")) {
            user = args.getParcelable("user");
        } else {
            user = AuthUserRepo.Companion.getInstance().getCurrentUser(requireContext());
        }
        // When the flag is absent, ownership is decided by equality with the signed-in user, and
        // on a match the stored account instance is used in place of the passed one.
        if (args.containsKey("is_current_user")) {
            isCurrentUser = args.getBoolean("is_current_user");
        } else {
            AuthPerson currentUser = AuthUserRepo.Companion.getInstance().getCurrentUser(requireContext());
            isCurrentUser = user.equals(currentUser);
            if (isCurrentUser) {
                user = currentUser;
            }
        }
        menuIcons = new ArrayList<>();
        // The filter holds only the upload action, so this receiver only hears profile image
        // uploads.
        uploadFilter = new IntentFilter();
        uploadFilter.addAction("com.calderen.action.UPLOAD_PROFILE_IMAGE");
        profileReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                String action = intent.getAction();
                if ("com.calderen.action.UPLOAD_PROFILE_IMAGE".equals(action)) {
                    // After an upload the stored account holds the new image, so the user is
                    // reloaded from the repository before the image request.
                    user = AuthUserRepo.Companion.getInstance().getCurrentUser(requireContext());
                    loadProfileImage();
                } else if ("com.calderen.UPDATE_PROFILE".equals(action) && isCurrentUser) {
                    user = AuthUserRepo.Companion.getInstance().getCurrentUser(requireContext());
                }
            }
        };
        // Needed for onCreateOptionsMenu to be called with this fragment's menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false);
        binding.setEventHandler(new EventHandler());
        View root = binding.getRoot();
        // Binds the annotated views; the unbinder is kept in the inherited field.
        viewUnbinder = ButterKnife.bind(this, root);
        // Posted so the container has been laid out; createAdSize then reads a real width, falling
        // back to screen width if it is still 0.
        mFlAdContainer.post(this::loadAdBanner);
        // Restored state takes the place of what onCreate set up from the arguments, so a
        // recreated view keeps the fetched user and flags.
        if (savedInstanceState != null) {
            user = savedInstanceState.getParcelable("user");
            isCurrentUser = savedInstanceState.getBoolean("is_current_user");
            indexed = savedInstanceState.getBoolean("indexed");
            profileRetrieved = savedInstanceState.getBoolean("profile_retrieved");
        }
        // Binding variables: 92 is the user, 45 the current-user flag
        binding.setVariable(BR.user, user);
        binding.setVariable(BR.isCurrentUser, isCurrentUser);
        bannerSize = getResources().getDimension(R.dimen.profile_banner_size);
        statusBarColorPrimary = ContextCompat.getColor(requireContext(), R.color.color_primary);
        statusBarColorLight = ContextCompat.getColor(requireContext(), R.color.white_transparent_80);
        toolbarBackgroundColor = ContextCompat.getColor(requireActivity(), R.color.color_primary);
        setupToolbar();
        // Inside a tab the host keeps its own status bar color; as a standalone screen the light
        // color matches the expanded banner.
        if (!isShownInTab) {
            requireActivity().getWindow().setStatusBarColor(statusBarColorLight);
        }
        // The signed-in user's data is complete locally, so it is shown in full right away. For
        // others only the image is loaded until the fetch returns.
        if (isCurrentUser) {
            onProfileLoaded();
        } else if (user.getImage() != null) {
            loadProfileImage();
        }
        // Animators must exist before onDestroyView checks them and before any offset change
        // starts one.
        createToolbarAnimators();
        if (profileRetrieved) {
            setupTabs();
        } else {
            profileCall = user.getProfile();
            profileCall.enqueue(profileCallback);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set only on restore, since a restored scroll position may already be
        // collapsed.
        if (savedInstanceState != null) {
            updateToolbarTitle();
        }
        enableLightStatusBar(requireActivity());
        showIsoListIfRequested();
        addLayoutChangeListener();
        // Registered after the animators and the layout listener exist, so the first offset
        // callback finds them ready.
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        if (adView != null) {
            adView.destroy();
        }
        mAppBarLayout.removeOnOffsetChangedListener(this);
        mViewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        super.onDestroyView();
        // Cancelling the fetch keeps its callback from updating a destroyed view, and the field is
        // cleared so a new view starts a new request.
        if (profileCall != null && !profileCall.isCanceled()) {
            profileCall.cancel();
            profileCall = null;
        }
        if (showToolbarAnimator.isRunning()) {
            showToolbarAnimator.cancel();
        }
        if (hideToolbarAnimator.isRunning()) {
            hideToolbarAnimator.cancel();
        }
        // Undoes the status bar flag set in onViewCreated.
        disableLightStatusBar(requireActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        user.getBio();
        // indexProfile is a no-op once indexed is set, but the view action is started on every
        // start so it pairs with the end call in onStop.
        indexProfile();
        FirebaseUserActions.getInstance().start(
                com.google.firebase.appindexing.builders.Actions.newView(user.getDisplayName(), user.getShareUrl()));
    }

    @Override
    public void onStop() {
        super.onStop();
        FirebaseUserActions.getInstance().end(
                com.google.firebase.appindexing.builders.Actions.newView(user.getDisplayName(), user.getShareUrl()));
    }

    /**
     * Each social button shows its disabled icon when its field is empty. Instagram also picks an
     * API 24 variant of the enabled icon.
     */
    private void updateSocialIcons() {
        mBtnFbLink.setImageResource(TextUtils.isEmpty(user.getFacebookUsername()) ?
                R.drawable.ic_facebook_circle_disabled : R.drawable.ic_facebook_circle);
        mBtnTwitterLink.setImageResource(TextUtils.isEmpty(user.getTwitterUsername()) ?
                R.drawable.ic_twitter_circle_disabled : R.drawable.ic_twitter_circle);
        if (TextUtils.isEmpty(user.getInstagramUsername())) {
            mBtnInstagramLink.setImageResource(R.drawable.ic_instagram_circle_disabled);
        } else {
            mBtnInstagramLink.setImageResource(SystemUtils.hasSdk24() ?
                    R.drawable.ic_instagram_circle_v24 : R.drawable.ic_instagram_circle);
        }
        mBtnLinkedinLink.setImageResource(TextUtils.isEmpty(user.getLinkedInUsername()) ?
                R.drawable.ic_linkedin_circle_disabled : R.drawable.ic_linkedin_circle);
        mBtnWebsiteLink.setImageResource(TextUtils.isEmpty(user.getWebsiteUrl()) ?
                R.drawable.ic_web_circle_disabled : R.drawable.ic_web_circle);
    }

    // Toggles the light status bar flag back
    private void disableLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            // XOR flips the bit, so this clears the flag only when it was set; if the flag was
            // clear, it is set instead.
            systemUiVisibility ^= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
    }

    /**
     * Builds the person index entry from the display name, share URL and image URL when one
     * exists. indexed is set right after, so it runs once unless the user is null.
     */
    private void indexProfile() {
        if (!indexed && user != null) {
            PersonBuilder builder = Indexables.personBuilder();
            builder.setName(user.getDisplayName());
            builder.setUrl(user.getShareUrl());
            if (user.getImage() != null && user.getImage().getUrl() != null) {
                builder.setImage(user.getImage().getUrl());
            }
            FirebaseAppIndex.getInstance(requireContext().getApplicationContext()).update(builder.build());
            indexed = true;
        }
    }

    /**
     * One animator per direction, each forwarding its updates to the matching color handler.
     */
    private void createToolbarAnimators() {
        showToolbarAnimator = ValueAnimator.ofFloat(0f, 1f);
        showToolbarAnimator.addUpdateListener(animation -> onToolbarShowUpdate(animation));
        hideToolbarAnimator = ValueAnimator.ofFloat(1f, 0f);
        hideToolbarAnimator.addUpdateListener(animation -> onToolbarHideUpdate(animation));
    }

    /**
     * Collects the menu icons and the toolbar's navigation and overflow icons so tintToolbarIcons
     * can recolor them together. The list is added to on each menu creation and never cleared.
     */
    private void collectMenuIcons(Menu menu) {
        Drawable drawable;
        for (int i = 0; i < menu.size(); i++) {
            drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                menuIcons.add(drawable);
            }
        }
        navigationIcon = mToolbar.getNavigationIcon();
        overflowIcon = mToolbar.getOverflowIcon();
    }

    private void tintToolbarIcons(boolean tinted) {
        // Does nothing until collectMenuIcons has captured both toolbar icons.
        if (overflowIcon == null || navigationIcon == null) return;
        // Dark tint goes with the solid bar; clearing the filters brings the icons back to their
        // white tint over the banner.
        if (tinted) {
            for (Drawable icon : menuIcons) {
                DisplayUtils.tintIconToDark(requireContext(), icon);
            }
            DisplayUtils.tintIconToDark(requireContext(), overflowIcon);
            DisplayUtils.tintIconToDark(requireContext(), navigationIcon);
        } else {
            for (Drawable icon : menuIcons) {
                icon.clearColorFilter();
            }
            overflowIcon.clearColorFilter();
            if (navigationIcon != null) {
                navigationIcon.clearColorFilter();
            }
        }
    }

    private void updateReportMenuItem() {
        if (reportItem != null && user.getFirstName() != null) {
            reportItem.setTitle(getString(R.string.action_report_user, user.getFirstName()));
        }
    }

    /**
     * Runs only with the other-user menu present and a first name known. It hides messaging for a
     * blocked user and switches the title between block and unblock with the name.
     */
    private void updateBlockMenuItem() {
        if (blockItem != null && user.getFirstName() != null) {
            messageItem.setVisible(!user.isBlocked());
            blockItem.setTitle(user.isBlocked() ?
                    getString(R.string.action_unblock_user, user.getFirstName()) :
                    getString(R.string.action_block_user, user.getFirstName()));
        }
    }

    /**
     * For isExpanded true the color runs from light to primary. With fraction 0.5 each ARGB
     * channel sits halfway between the two colors.
     */
    private void updateStatusBarColor(boolean isExpanded, float fraction) {
        // Animation updates can arrive after detach, when requireActivity would throw.
        if (!isAdded()) return;
        int fromColor = isExpanded ? statusBarColorLight : statusBarColorPrimary;
        int toColor = isExpanded ? statusBarColorPrimary : statusBarColorLight;
        int resultColor = (int) argbEvaluator.evaluate(fraction, fromColor, toColor);
        requireActivity().getWindow().setStatusBarColor(resultColor);
    }

    /**
     * Same blend for the toolbar background. With isExpanded true, fraction 0 is fully transparent
     * and fraction 1 is the primary color.
     */
    private void updateToolbarBackground(boolean isExpanded, float fraction) {
        if (!isAdded()) return;
        int fromColor = isExpanded ? Color.TRANSPARENT : toolbarBackgroundColor;
        int toColor = isExpanded ? toolbarBackgroundColor : Color.TRANSPARENT;
        int resultColor = (int) argbEvaluator.evaluate(fraction, fromColor, toColor);
        mToolbar.setBackgroundColor(resultColor);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The signed-in user gets the profile menu. Others get the other-profile menu, whose
        // message, block and report items are kept and labelled right away.
        if (isCurrentUser) {
            inflater.inflate(R.menu.profile, menu);
        } else {
            inflater.inflate(R.menu.other_profile, menu);
            messageItem = menu.findItem(R.id.action_message);
            blockItem = menu.findItem(R.id.action_block_user);
            reportItem = menu.findItem(R.id.action_report_user);
            updateBlockMenuItem();
            updateReportMenuItem();
        }
        collectMenuIcons(menu);
        // The tooltip lookup is deferred to a later message so that it runs after the menu items
        // are placed in the toolbar.
        if (!SessionManager.hasShownProfileShareTooltip(requireActivity())) {
            new Handler().post(() -> showShareTooltip());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_block_user:
                // Opens the dialog for the opposite of the current blocked state.
                showBlockDialog(user.getFirstName(), !user.isBlocked());
                return true;
            case R.id.action_message:
                Stats.setSource(StatSource.SCREEN_PROFILE);
                DirectMessageActivity.startChatFromView(requireActivity(), user, null);
                return true;
            case R.id.action_share_profile:
                if (!shareInProgress) {
                    shareProfile();
                }
                return true;
            case R.id.action_edit_profile:
                EditProfileActivity.startForResult(requireActivity(), ACTIVITY_REQUEST_CODE_EDIT_PROFILE);
                return true;
            case R.id.action_settings:
                // Opens settings for a result under its own fixed request code, which
                // onActivityResult here does not handle.
                SettingsActivity.startSettingsForResult(requireActivity(), 1200);
                return true;
            case R.id.action_report_user:
                ReportActivity.Companion.start(requireActivity(), user);
                return true;
            case android.R.id.home:
                // In a tab inside the main activity the home button opens the drawer. The case
                // then breaks, so super also receives the item.
                if (isShownInTab && requireActivity() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) requireActivity();
                    activity.openDrawer();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * mutate keeps the white tint from reaching other users of the same drawable resource.
     */
    private void tintDrawable(@Nullable Drawable drawable) {
        if (drawable != null) {
            drawable.mutate();
            DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, Color.WHITE);
        }
    }

    @OnClick(R.id.img_profile)
    void onProfileImageClick() {
        // A full-screen view opens only when the image has a banner URL.
        if (user.getImage() != null && user.getImage().getBannerUrl() != null) {
            Stats.onLargePhotoView(isCurrentUser);
            FullscreenImageActivity.startWithImage(requireActivity(), user.getImage());
        }
    }

    /**
     * The request is enqueued first, then the flag is flipped before any response; blockCallback
     * flips it back if the call fails.
     */
    private void unblockUser() {
        userBlockCall = user.unblock();
        userBlockCall.enqueue(blockCallback);
        user.setBlocked(!user.isBlocked());
    }

    private void blockUser() {
        userBlockCall = user.block();
        userBlockCall.enqueue(blockCallback);
        user.setBlocked(!user.isBlocked());
    }

    /**
     * Creates the banner ad and pads the pager bottom by the ad's height in pixels, so the last
     * page content is not hidden under the ad.
     */
    private void loadAdBanner() {
        adView = new AdView(requireContext());
        adView.setAdUnitId(getString(R.string.admob_sticky_banner_ad_unit));
        mFlAdContainer.removeAllViews();
        mFlAdContainer.addView(adView);
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        mViewPager.setPaddingRelative(0, 0, 0, adSize.getHeightInPixels(requireContext()));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Converts the container width to dp for the adaptive size. For example 1080 px at density
     * 2.75 gives 392 dp after the cast, and a width of 0 falls back to the screen width.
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
     * Saves the user and the three flags under the same keys onCreateView reads back.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable("user", user);
        savedInstanceState.putBoolean("is_current_user", isCurrentUser);
        savedInstanceState.putBoolean("indexed", indexed);
        savedInstanceState.putBoolean("profile_retrieved", profileRetrieved);
    }

    /**
     * Each social button shows the account when its field is set. When it is empty, the edit
     * profile screen is opened instead so the field can be filled in.
     */
    @OnClick(R.id.btn_show_website)
    void onViewWebSite() {
        if (TextUtils.isEmpty(user.getWebsiteUrl())) {
            EditProfileActivity.startForResultAtScrollPosition(requireActivity(),
                    EditProfileActivity.defaultRequestCode, ACTIVITY_REQUEST_CODE_EDIT_PROFILE);
        } else {
            Stats.onProfileSocialAccountOpen(StatType.WEBSITE);
            DisplayUtils.launchUrlInCustomTabs(requireActivity(), user.getWebsiteUrl());
        }
    }

    @OnClick(R.id.btn_show_facebook)
    void onViewFacebook() {
        if (TextUtils.isEmpty(user.getFacebookUsername())) {
            EditProfileActivity.startForResultAtScrollPosition(requireActivity(),
                    EditProfileActivity.defaultRequestCode, ACTIVITY_REQUEST_CODE_EDIT_PROFILE);
        } else {
            Stats.onProfileSocialAccountOpen(StatType.FACEBOOK);
            DisplayUtils.openFacebookProfile(requireActivity(), user.getFacebookUsername());
        }
    }

    @OnClick(R.id.btn_show_twitter)
    void onViewTwitter() {
        if (TextUtils.isEmpty(user.getTwitterUsername())) {
            EditProfileActivity.startForResultAtScrollPosition(requireActivity(),
                    EditProfileActivity.defaultRequestCode, ACTIVITY_REQUEST_CODE_EDIT_PROFILE);
        } else {
            Stats.onProfileSocialAccountOpen(StatType.TWITTER);
            DisplayUtils.openTwitterProfile(requireActivity(), user.getTwitterUsername());
        }
    }

    @OnClick(R.id.btn_show_instagram)
    void onViewInstagram() {
        if (TextUtils.isEmpty(user.getInstagramUsername())) {
            EditProfileActivity.startForResultAtScrollPosition(requireActivity(),
                    EditProfileActivity.defaultRequestCode, ACTIVITY_REQUEST_CODE_EDIT_PROFILE);
        } else {
            Stats.onProfileSocialAccountOpen(StatType.INSTAGRAM);
            DisplayUtils.openInstagramProfile(requireActivity(), user.getInstagramUsername());
        }
    }

    @OnClick(R.id.btn_show_linkedin)
    void onViewLinkedIn() {
        if (TextUtils.isEmpty(user.getLinkedInUsername())) {
            EditProfileActivity.startForResultAtScrollPosition(requireActivity(),
                    EditProfileActivity.defaultRequestCode, ACTIVITY_REQUEST_CODE_EDIT_PROFILE);
        } else {
            Stats.onProfileSocialAccountOpen(StatType.LINKEDIN);
            DisplayUtils.launchUrlInCustomTabs(requireActivity(),
                    "https://www.linkedin.com/in/" + user.getLinkedInUsername());
        }
    }

    /**
     * The ad resumes with the fragment, and the upload receiver is registered only while the
     * fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        if (!receiverRegistered) {
            requireActivity().registerReceiver(profileReceiver, uploadFilter);
            receiverRegistered = true;
        }
    }

    /**
     * The ad pauses before super.onPause, and the receiver is removed so broadcasts cannot reach a
     * paused fragment.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        if (receiverRegistered) {
            requireActivity().unregisterReceiver(profileReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (mToolbar == null || !isAdded() || getActivity() == null) return;

        // Turns the offset into scroll progress from 0 to 1 over the banner size less 150 px. For
        // a 400 px banner the span is 250, so an offset of -200 gives 0.8 and an offset of -25
        // gives 0.1.
        double alpha = Math.max(0F, Math.min(Math.abs(verticalOffset), bannerSize - 150)) / (bannerSize - 150);
        // Any scroll past 0.1 closes the share tooltip so it does not float over moving content.
        if (shareTooltip != null && tooltipShown && alpha > 0.1) {
            shareTooltip.close();
            tooltipShown = false;
        }

        // Past 0.55 the solid toolbar fades in once, with the name title and dark icons. Back at
        // or below 0.55 the icons and title are cleared before the fade back, and each switch
        // waits for the running animation to finish.
        if (alpha > 0.55) {
            if (toolbarExpanded && !toolbarAnimating) {
                toolbarAnimating = true;
                showToolbarAnimator.start();
                toolbarExpanded = false;
                updateToolbarTitle();
                tintToolbarIcons(true);
            }
        } else {
            if (!toolbarExpanded & !toolbarAnimating) {
                tintToolbarIcons(false);
                mToolbar.setTitle(" ");
                toolbarAnimating = true;
                hideToolbarAnimator.start();
                toolbarExpanded = true;
            }
        }
    }

    /**
     * The follower and following lists open for a result, so a change made there triggers a
     * profile refetch in onActivityResult.
     */
    @OnClick(R.id.lyt_followers)
    void onViewFollowerList() {
        Stats.onFollowerListView(isCurrentUser);
        SeeMorePostsActivity.openFollowersList(requireActivity(), user, isCurrentUser, ACTIVITY_REQUEST_FOR_RESULT_FOLLOW_DATA);
    }

    @OnClick(R.id.lyt_following)
    void onViewFollowingList() {
        Stats.onFollowingListView(isCurrentUser);
        SeeMorePostsActivity.openFollowingList(requireActivity(), user, isCurrentUser, ACTIVITY_REQUEST_FOR_RESULT_FOLLOW_DATA);
    }

    @OnClick(R.id.txt_view_iso_list)
    void onViewMoreIsos() {
        Stats.onIsoListView(StatSource.SCREEN_PROFILE, isCurrentUser);
        // The signed-in user opens their own list; other users' lists are opened by name and id.
        if (isCurrentUser) {
            UserISOListActivity.Companion.start(requireActivity(), false);
        } else {
            UserISOListActivity.Companion.start(requireActivity(), user.getDisplayName(), user.getId());
        }
    }

    /**
     * Does nothing when the current tab's page is not found; otherwise it expands the app bar with
     * animation before scrolling the page.
     */
    @Override
    public void scrollToTop() {
        ScrollableFragment fragment = getCurrentScrollableFragment();
        if (fragment != null) {
            mAppBarLayout.setExpanded(true, true);
            fragment.scrollToTop();
        }
    }
}
