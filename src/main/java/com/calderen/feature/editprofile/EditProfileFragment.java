/*
 * Lets the signed-in user edit name, username, bio, email, social links and avatar, and closes the
 * activity once the counted save requests finish. saveProfile runs the validators in order, and
 * those for display name, username and email also send their change requests. Each counted request
 * raises pendingRequests; its callback lowers it and calls finishIfDone, and failure paths reset
 * it to zero. Text watchers run availability checks and leave the results in usernameAvailable and
 * emailAvailable for the validators. A new avatar passes through the permission request, picker
 * sheet, onImagePicked and UCrop into tempImageFile, which avatarCallback hands to
 * FileUploadService.
 */
package com.calderen.feature.editprofile;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calderen.BunzApplication;
import com.calderen.R;
import com.calderen.core.analytics.StatType;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.AuthPerson;
import com.calderen.core.api.main.model.FileInfo;
import com.calderen.core.api.main.response.AvailabilityCheckResponse;
import com.calderen.core.api.main.response.AvatarUrlResponse;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.model.ImagePickerTile;
import com.calderen.core.util.FileUtils;
import com.calderen.core.util.LogUtils;
import com.calderen.core.util.StringsExtKt;
import com.calderen.core.util.SystemUtils;
import com.calderen.feed.picker.ImagePickerListener;
import com.calderen.fragment.ApiFragment;
import com.calderen.model.BaseCallback;
import com.calderen.service.FileUploadService;
import com.calderen.util.DisplayUtils;
import com.calderen.util.ErrorHandler;
import com.calderen.util.InviteUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.yalantis.ucrop.UCrop;

import io.smooch.core.User;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileFragment extends ApiFragment implements ImagePickerListener,
        AppBarLayout.OnOffsetChangedListener {

    /**
     * Bound by ButterKnife.bind in onCreateView, so these views are null until the layout is
     * inflated; onOffsetChanged guards on mToolbar being non-null.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.lyt_app_bar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.progress_view)
    View mLoadingView;

    @BindView(R.id.edt_display_name)
    EditText mEdtDisplayName;
    @BindView(R.id.edt_username)
    EditText mEdtUsername;
    @BindView(R.id.edt_bio)
    EditText mEdtBio;
    @BindView(R.id.edt_email)
    EditText mEdtEmail;
    @BindView(R.id.edt_facebook)
    EditText mEdtFacebook;
    @BindView(R.id.edt_twitter)
    EditText mEdtTwitter;
    @BindView(R.id.edt_instagram)
    EditText mEdtInstagram;
    @BindView(R.id.edt_linkedin)
    EditText mEdtLinkedIn;
    @BindView(R.id.edt_website)
    EditText mEdtWebsite;

    @BindView(R.id.lyt_display_name_input)
    TextInputLayout mLytDisplayNameInput;
    @BindView(R.id.lyt_username_input)
    TextInputLayout mLytUsernameInput;
    @BindView(R.id.lyt_bio_input)
    TextInputLayout mLytBioInput;
    @BindView(R.id.lyt_email_input)
    TextInputLayout mLytEmailInput;
    @BindView(R.id.lyt_website_input)
    TextInputLayout mLytWebsiteInput;

    @BindView(R.id.img_profile)
    ImageView mImgProfile;

    @BindView(R.id.txt_social_links)
    View mTxtSocialLinksHeader;

    /**
     * Error texts injected by ButterKnife: the first two are shown by the availability-check
     * callbacks, the third by validateEmail on a malformed address.
     */
    @BindString(R.string.error_username_already_in_use)
    String mUsernameExistError;
    @BindString(R.string.error_api_email_in_use)
    String mEmailExistError;
    @BindString(R.string.error_email_invalid)
    String mEmailInvalidError;

    /**
     * Stored profile that every comparison is made against; loaded in onCreate and replaced from
     * the saved bundle under "user" when the view is recreated.
     */
    private AuthPerson currentPerson;
    /**
     * Crop destination for a newly picked avatar; non-null means saveProfile will request an
     * upload URL. Its path survives recreation via the "new_profile_image" file written in
     * onSaveInstanceState.
     */
    private File tempImageFile;
    /**
     * Values sent in the change requests, kept so the success callbacks write exactly the sent
     * value into the user repo and chat metadata, even if the field changes meanwhile.
     */
    private String pendingDisplayName;
    private String pendingUsername;
    /**
     * Set by validateEmail when a change is sent; finishIfDone returns it to the caller as
     * "extra_email_update", and emailCallback clears it on error so a failed change is not
     * reported.
     */
    private String pendingEmail;
    /**
     * Section to scroll to on first display, read from the "scroll_pos" argument; 0 when no
     * arguments were given.
     */
    private int scrollPos;
    /**
     * Last answers of the availability checks. Both start false, so a changed username, or a
     * changed email when the stored one is valid, is rejected by its validator until a check has
     * come back available.
     */
    private boolean usernameAvailable;
    private boolean emailAvailable;
    /**
     * Number of counted save requests still in flight. Raised before each call and lowered on
     * success; finishIfDone closes the screen only when it is zero or below. Failure paths set it
     * straight to zero without calling finishIfDone.
     */
    private int pendingRequests = 0;
    /**
     * Whether the toolbar is in its collapsed look; lets onOffsetChanged restyle only when the 0.6
     * threshold is crossed, not on every offset change.
     */
    private boolean isTitleCollapsed = false;
    /**
     * Icon of the save menu item, tinted together with the navigation icon when the app bar
     * collapses; null until onCreateOptionsMenu runs, which onOffsetChanged checks.
     */
    private Drawable saveIcon;
    /**
     * Built once in onCreate and shown by hasUnsavedChanges; its positive button leads to
     * cancelEdit.
     */
    private AlertDialog discardDialog;

    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment is created. The grant map goes to onPermissionsResult.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            this::onPermissionsResult
    );

    /**
     * Launches the UCrop activity built in onImagePicked; onCropResult reads the outcome.
     */
    private final ActivityResultLauncher<Intent> cropLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onCropResult
    );

    /**
     * Handles the bio request. On success it writes the trimmed bio into the user repo and the
     * Smooch user metadata, then counts the request done. It re-reads mEdtBio at response time, so
     * it stores whatever the field holds when the response arrives.
     */
    private final BaseCallback<BaseResponse> bioCallback =
            new BaseCallback<BaseResponse>() {

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // When detached it returns before touching the count or the views.
                    if (!isAdded()) {
                        return;
                    } else {
                        super.onFailure(call, t);
                    }

                    pendingRequests = 0;
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> res) {
                    if (!isAdded()) {
                        return;
                    } else {
                        super.onResponse(call, res);
                    }

                    if (shouldCancel) return;

                    BaseResponse response = res.body();

                    // A null body or unsuccessful response goes to ErrorHandler and zeroes the
                    // count, leaving the screen open.
                    if (response != null && response.isSuccess()) {
                        Stats.onBioEdit();


                        String bio = mEdtBio.getText().toString().trim();

                        AuthUserRepo.Companion.getInstance().updateUser(
                                BunzApplication.Companion.getInstance().getApplicationContext(),
                                person -> person.setBio(bio)
                        );

                        Map<String, Object> map = new HashMap<>(1);
                        map.put("bio", bio);
                        // Mirrors the new bio into the io.smooch user metadata under "bio"; unlike
                        // the name callbacks, no null check on the current user is made here.
                        User.getCurrentUser().addMetadata(map);

                        // Decrement before finishIfDone, which closes the activity only once no
                        // counted request is left.
                        pendingRequests--;

                        finishIfDone();
                    } else {
                        ErrorHandler.handleWithLogging(requireActivity(), response,
                                bioCallback.getClass().getSimpleName());
                        pendingRequests = 0;
                    }
                }
            };

    /**
     * Handles the display name request. On success it stores pendingDisplayName in the chat
     * metadata and the user repo and calls InviteUtils.createInviteDynamicLink before counting the
     * request done.
     */
    private final BaseCallback<BaseResponse> displayNameCallback =
            new BaseCallback<BaseResponse>() {

                private void applyDisplayName(AuthPerson u) {
                    u.setDisplayName(pendingDisplayName);
                }
                @Override
                protected void onError(BaseResponse response) {
                    // Error 341 shows its message on the input instead of the default handling.
                    // 405 skips the default handling. Every error still resets the count.
                    if (response.getError() == 341) {
                        mLytDisplayNameInput.setError(getResources().getString(R.string.error_display_name_change_too_often));
                        pendingRequests = 0;
                        return;
                    } else if (response.getError() != BaseResponse.ERROR_SESSION_EXPIRED) {
                        super.onError(response);
                    }

                    pendingRequests = 0;
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    super.onFailure(call, t);
                    pendingRequests = 0;
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> res) {
                    super.onResponse(call, res);

                    if (shouldCancel) return;

                    BaseResponse response = res.body();

                    // No else branch: a non-success body is not handled in this method.
                    if (response != null && response.isSuccess()) {
                        Stats.onDisplayNameEdit();

                        // Guarded against a null current user; the metadata update is skipped then
                        // while the repo update still runs.
                        User u = User.getCurrentUser();
                        if (u != null) {
                            Map<String, Object> map = new HashMap<>(1);
                            map.put("displayName", pendingDisplayName);
                            u.addMetadata(map);
                        }

                        AuthUserRepo.Companion.getInstance().updateUser(
                                BunzApplication.Companion.getInstance().getApplicationContext(),
                                this::applyDisplayName
                        );

                        InviteUtils.createInviteDynamicLink(requireActivity());

                        pendingRequests--;

                        finishIfDone();
                    }
                }
            };

    /**
     * Same flow as the display name callback, applied to pendingUsername and without the special
     * error code.
     */
    private final BaseCallback<BaseResponse> usernameCallback =
            new BaseCallback<BaseResponse>() {

                private void applyUsername(AuthPerson u) {
                    u.setUsername(pendingUsername);
                }

                @Override
                protected void onError(BaseResponse response) {
                    // A session-expired error skips the default handling; every error still zeroes
                    // the count.
                    if (response.getError() != BaseResponse.ERROR_SESSION_EXPIRED) {
                        super.onError(response);
                    }

                    pendingRequests = 0;
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    super.onFailure(call, t);
                    pendingRequests = 0;
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> res) {
                    super.onResponse(call, res);

                    if (shouldCancel) return;

                    BaseResponse response = res.body();

                    if (response != null && response.isSuccess()) {
                        Stats.onUsernameEdit();

                        User u = User.getCurrentUser();
                        if (u != null) {
                            Map<String, Object> map = new HashMap<>(1);
                            map.put("username", pendingUsername);
                            u.addMetadata(map);
                        }

                        AuthUserRepo.Companion.getInstance().updateUser(
                                BunzApplication.Companion.getInstance().getApplicationContext(),
                                this::applyUsername
                        );

                        InviteUtils.createInviteDynamicLink(requireActivity());
                        pendingRequests--;

                        finishIfDone();
                    }
                }
            };

    /**
     * Handles the request for a new avatar upload URL and hands the actual upload to
     * FileUploadService.
     */
    private final BaseCallback<AvatarUrlResponse> avatarCallback =
            new BaseCallback<AvatarUrlResponse>() {

                @Override
                protected void onError(BaseResponse response) {
                    super.onError(response);
                    pendingRequests = 0;
                }

                @Override
                public void onFailure(Call<AvatarUrlResponse> call, Throwable t) {
                    super.onFailure(call, t);
                    pendingRequests = 0;
                }

                @Override
                public void onResponse(Call<AvatarUrlResponse> call, Response<AvatarUrlResponse> res) {
                    super.onResponse(call, res);
                    // Logged before the attachment and cancel checks, so it is recorded for any
                    // response that reaches this method.
                    Stats.onProfilePictureChange();

                    if (!isAdded()) {
                        return;
                    }

                    if (shouldCancel) return;

                    AvatarUrlResponse response = res.body();
                    // An unsuccessful body stops the save with the count at zero and the screen
                    // open.
                    if (!response.isSuccess()) {
                        pendingRequests = 0;
                        return;
                    }
                    // One image FileInfo carries the returned upload URL; the service gets it
                    // inside a list, plus the cropped file, under the extra keys below.
                    FileInfo fileInfo = FileInfo.createImageFileInfo();
                    fileInfo.setImageUploadUrl(response.getUploadUrl());

                    ArrayList<FileInfo> fileInfos = new ArrayList<>(1);
                    fileInfos.add(fileInfo);

                    Intent i = new Intent(requireActivity(), FileUploadService.class);
                    i.setAction("com.calderen.action.UPLOAD_PROFILE_IMAGE");
                    i.putExtra("com.calderen.extra.URL", fileInfos);
                    i.putExtra("com.calderen.extra.FILE", tempImageFile);
                    // Started through the application context; the upload then runs in the
                    // service, and this callback counts the request done without waiting for the
                    // transfer.
                    requireActivity().getApplicationContext().startService(i);

                    pendingRequests--;
                    finishIfDone();
                }
            };

    /**
     * Receives availability results for the typed username; the outcome sets usernameAvailable for
     * validateUsername and shows or clears the error on the input layout.
     */
    private final BaseCallback<AvailabilityCheckResponse> usernameCheckCallback =
            new BaseCallback<AvailabilityCheckResponse>() {

                @Override
                public void onResponse(Call<AvailabilityCheckResponse> call,
                                       Response<AvailabilityCheckResponse> res) {
                    super.onResponse(call, res);

                    if (getActivity() == null || !isAdded()) return;

                    if (shouldCancel) return;

                    AvailabilityCheckResponse response = res.body();
                    if (response != null && response.isSuccess()) {
                        usernameAvailable = response.isAvailable();

                        if (usernameAvailable) {
                            mLytUsernameInput.setError(null);
                        } else {
                            mLytUsernameInput.setError(mUsernameExistError);
                        }
                    }
                }
            };

    /**
     * Same as the username check, for email: it sets emailAvailable for validateEmail and the
     * error on the email input layout.
     */
    private final BaseCallback<AvailabilityCheckResponse> emailCheckCallback =
            new BaseCallback<AvailabilityCheckResponse>() {

                @Override
                public void onResponse(Call<AvailabilityCheckResponse> call,
                                       Response<AvailabilityCheckResponse> res) {
                    super.onResponse(call, res);

                    if (!isAdded() || getActivity() == null) return;

                    if (shouldCancel) return;

                    AvailabilityCheckResponse response = res.body();
                    if (response != null && response.isSuccess()) {
                        emailAvailable = response.isAvailable();

                        if (emailAvailable) {
                            mLytEmailInput.setError(null);
                        } else {
                            mLytEmailInput.setError(mEmailExistError);
                        }
                    }
                }
            };

    /**
     * Handles the email change request; pendingEmail is kept on success so finishIfDone can pass
     * it back to the calling activity.
     */
    private final BaseCallback<BaseResponse> emailCallback =
            new BaseCallback<BaseResponse>() {

                @Override
                protected void onError(BaseResponse response) {
                    super.onError(response);
                    pendingEmail = null;
                    pendingRequests = 0;
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    super.onFailure(call, t);
                    pendingEmail = null;
                    pendingRequests = 0;
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> res) {
                    super.onResponse(call, res);

                    if (shouldCancel) return;

                    BaseResponse response = res.body();

                    if (response != null && response.isSuccess()) {
                        Stats.onEmailEdit();

                        pendingRequests--;

                        finishIfDone();
                    }
                }
            };

    /**
     * Closes the screen without sending anything. saveProfile also uses it when nothing counted
     * was sent, so the cancel stat is logged then too. deleteTempImage only removes an empty file,
     * so a cropped image stays on disk.
     */
    private void cancelEdit() {
        Stats.onProfileEditCancel();
        deleteTempImage();
        requireActivity().finish();
        // Same fade-in and slide-out-bottom pair as finishIfDone.
        requireActivity().overridePendingTransition(
                android.R.anim.fade_in, R.anim.slide_out_bottom
        );
    }

    /**
     * Runs checks in a fixed order and sends every changed part. The three validators send their
     * own requests when they pass, so display name, username and email requests go out before the
     * bio length, connection and website checks; a later failing check returns with those already
     * in flight. Social links are then sent uncounted, the avatar and bio requests counted. If
     * nothing was counted the screen closes at once.
     */
    private void saveProfile() {
        if (!validateDisplayName()) {
            return;
        }

        if (!validateUsername()) {
            return;
        }

        if (!validateEmail()) {
            return;
        }

        // Trimmed here, so leading or trailing spaces are not part of the bio that is compared and
        // sent.
        String bio = mEdtBio.getText().toString().trim();

        if (StringsExtKt.isBioLong(bio)) {
            Snackbar.make(requireView(), R.string.error_bio_too_long,
                    Snackbar.LENGTH_SHORT).show();
            return;
        }

        // Without a connection only a toast is shown and nothing below runs.
        if (!SystemUtils.hasConnection(requireActivity())) {
            Toast.makeText(requireActivity(), R.string.error_api_general,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (!validateWebsite()) {
            return;
        }

        String fbUsername = null;
        String twitterUsername = null;
        String instagramUsername = null;
        String linkedInUsername = null;
        String websiteUrl = null;

        // Empty fields stay null, so cleared links are sent as null and compared to the stored
        // values as null.
        if (mEdtFacebook.getText().length() > 0) {
            fbUsername = mEdtFacebook.getText().toString();
        }
        if (mEdtTwitter.getText().length() > 0) {
            twitterUsername = mEdtTwitter.getText().toString();
        }
        if (mEdtInstagram.getText().length() > 0) {
            instagramUsername = mEdtInstagram.getText().toString();
        }
        if (mEdtLinkedIn.getText().length() > 0) {
            linkedInUsername = mEdtLinkedIn.getText().toString();
        }
        if (mEdtWebsite.getText().length() > 0) {
            websiteUrl = mEdtWebsite.getText().toString();
        }

        if (websiteUrl != null && websiteUrl.length() > 0
                && !websiteUrl.contains("http")) {
            websiteUrl = "https://" + websiteUrl;
        }

        // TextUtils.equals treats two nulls as equal but null and "" as different, so a stored
        // empty link counts as changed when its field is empty.
        if (!TextUtils.equals(fbUsername, currentPerson.getFacebookUsername()) ||
                !TextUtils.equals(twitterUsername, currentPerson.getTwitterUsername()) ||
                !TextUtils.equals(instagramUsername, currentPerson.getInstagramUsername())
                || !TextUtils.equals(linkedInUsername, currentPerson.getLinkedInUsername())
                || !TextUtils.equals(websiteUrl, currentPerson.getWebsiteUrl())) {
            mLoadingView.setVisibility(View.VISIBLE);

            if (!TextUtils.equals(fbUsername, currentPerson.getFacebookUsername())) {
                // True only when adding: stored value null or empty and new value non-null. Stored
                // "jane" with the field cleared gives false, a removal; stored null with "jane"
                // typed gives true.
                boolean isAddingUsername =
                        TextUtils.isEmpty(currentPerson.getFacebookUsername()) && fbUsername != null;
                Stats.onProfileSocialAccountChange(StatType.FACEBOOK, isAddingUsername);
            }

            if (!TextUtils.equals(twitterUsername, currentPerson.getTwitterUsername())) {
                boolean isAddingUsername =
                        TextUtils.isEmpty(currentPerson.getTwitterUsername()) && twitterUsername != null;
                Stats.onProfileSocialAccountChange(StatType.TWITTER, isAddingUsername);
            }

            if (!TextUtils.equals(instagramUsername, currentPerson.getInstagramUsername())) {
                boolean isAddingUsername =
                        TextUtils.isEmpty(currentPerson.getInstagramUsername()) && instagramUsername != null;
                Stats.onProfileSocialAccountChange(StatType.INSTAGRAM, isAddingUsername);
            }

            if (!TextUtils.equals(linkedInUsername, currentPerson.getLinkedInUsername())) {
                boolean isAddingUsername =
                        TextUtils.isEmpty(currentPerson.getLinkedInUsername()) && linkedInUsername != null;
                Stats.onProfileSocialAccountChange(StatType.LINKEDIN, isAddingUsername);
            }

            if (!TextUtils.equals(websiteUrl, currentPerson.getWebsiteUrl())) {
                boolean isAddingUsername = TextUtils.isEmpty(currentPerson.getWebsiteUrl()) && websiteUrl != null;
                Stats.onProfileSocialAccountChange(StatType.WEBSITE, isAddingUsername);
            }

            // Effectively final copies for the lambda below.
            String finalFbUsername = fbUsername;
            String finalTwitterUsername = twitterUsername;
            String finalInstagramUsername = instagramUsername;
            String finalLinkedInUsername = linkedInUsername;
            String finalWebsiteUrl = websiteUrl;
            // The local user is updated before the server call and regardless of its outcome.
            AuthUserRepo.Companion.getInstance().updateUser(
                    requireActivity().getApplicationContext(), person -> {
                        person.setFacebookUsername(finalFbUsername);
                        person.setTwitterUsername(finalTwitterUsername);
                        person.setInstagramUsername(finalInstagramUsername);
                        person.setLinkedInUsername(finalLinkedInUsername);
                        person.setWebsiteUrl(finalWebsiteUrl);
                    }
            );

            // Sent with empty callbacks and not added to pendingRequests, so finishIfDone never
            // waits for it and its outcome is not shown.
            BunzApi.setSocialAccounts(fbUsername, twitterUsername, instagramUsername, linkedInUsername,
                    websiteUrl, new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> res) {
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                }
            });

            requireActivity().setResult(Activity.RESULT_OK);
        }

        // A non-null temp file means a cropped image is ready; the upload URL request is counted
        // and avatarCallback starts the upload itself.
        if (tempImageFile != null) {
            mLoadingView.setVisibility(View.VISIBLE);

            pendingRequests++;
            BunzApi.getNewAvatarUrl(avatarCallback);
            requireActivity().setResult(Activity.RESULT_OK);
        }

        // Compared against the trimmed text, so a stored bio with spaces around it counts as
        // changed; a null stored bio and an empty field also differ, so an empty bio is sent then.
        if (!TextUtils.equals(currentPerson.getBio(), bio)) {
            mLoadingView.setVisibility(View.VISIBLE);

            pendingRequests++;
            BunzApi.setBio(bio, bioCallback);
            requireActivity().setResult(Activity.RESULT_OK);
        }

        // Zero here means no counted request was sent, for example when only social links changed
        // or nothing changed; the screen closes through cancelEdit.
        if (pendingRequests == 0) {
            mLoadingView.setVisibility(View.GONE);
            cancelEdit();
        }
    }

    /**
     * Removes the temp file only when length() is 0, which File also returns for a missing file; a
     * file holding image data is kept.
     */
    private void deleteTempImage() {
        if (tempImageFile != null && tempImageFile.length() == 0) {
            tempImageFile.delete();
            tempImageFile = null;
        }
    }

    /**
     * Called by each counted callback after its decrement; it does nothing while requests remain
     * or the fragment is detached, so the last callback to arrive closes the screen.
     */
    private void finishIfDone() {
        if (pendingRequests > 0) {
            return;
        }

        if (getActivity() == null || !isAdded()) {
            return;
        }

        // A successful email change is returned as the "extra_email_update" extra, replacing the
        // plain RESULT_OK set earlier.
        if (pendingEmail != null) {
            Intent i = new Intent();
            i.putExtra("extra_email_update", pendingEmail);
            requireActivity().setResult(Activity.RESULT_OK, i);
        }

        mLoadingView.setVisibility(View.GONE);
        requireActivity().finish();
        requireActivity().overridePendingTransition(
                android.R.anim.fade_in, R.anim.slide_out_bottom
        );
    }

    /**
     * Returns true and shows the discard dialog as a side effect when an image was picked or the
     * username or bio text differs from the stored value; edits to other fields alone do not
     * trigger it. The bio is compared untrimmed here, unlike in saveProfile.
     */
    private boolean hasUnsavedChanges() {
        if (tempImageFile != null || !TextUtils.equals(currentPerson.getUsername(),
                mEdtUsername.getText().toString()) || !TextUtils.equals(currentPerson.getBio(),
                mEdtBio.getText().toString())) {
            discardDialog.show();
            return true;
        }
        return false;
    }

    /**
     * Any denied permission in the map shows the snackbar; only when all are granted does the
     * picker open.
     */
    private void onPermissionsResult(Map<String, Boolean> results) {
        if (results.containsValue(false)) {
            showStorageDeniedMessage();
        } else {
            openImagePicker();
        }
    }

    /**
     * tempImageFile is the crop output path set in onImagePicked, so on success only the preview
     * changes; the file itself is uploaded later by saveProfile.
     */
    private void onCropResult(ActivityResult result) {
        switch (result.getResultCode()){
            case Activity.RESULT_OK:
                if (UCrop.getOutput(result
                        .getData()) != null) {
                    mImgProfile.setImageURI(UCrop.getOutput(result.getData()));
                } else {
                    LogUtils.e("Edit Profile", "Cropped Data Null");
                    Toast.makeText(requireActivity(), R.string
                            .error_choose_img_general, Toast.LENGTH_SHORT).show();
                }
                break;
            // Cancel drops the temp file so saveProfile sends no avatar, then reopens the picker
            // after 400 ms.
            case Activity.RESULT_CANCELED:
                if (tempImageFile != null && tempImageFile.exists()) {
                    tempImageFile.delete();
                    tempImageFile = null;
                }

                new android.os.Handler().postDelayed(
                        () -> openImagePicker(), 400
                );
                break;
            // An error drops the temp file and shows UCrop's error text in a toast.
            case UCrop.RESULT_ERROR:
                if (tempImageFile.exists()) {
                    tempImageFile.delete();
                }
                tempImageFile = null;

                LogUtils.e("Edit Profile", "Crop Error", UCrop.getError(
                        result.getData()));
                Toast.makeText(requireActivity(), UCrop.getError(
                        result.getData()).toString(),
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Positive button of discardDialog; closes without saving.
     */
    private void onDiscardConfirmed(DialogInterface dialog, int which) {
        cancelEdit();
    }

    /**
     * Touch listener for the bio field; it always returns false so the EditText still handles the
     * event itself.
     */
    private boolean onBioTouch(View v, MotionEvent ev) {
        if (!mEdtBio.hasFocus()) {
            return false;
        }

        /*
          Disallow the touch request for parent scroll on touch of
          child view if the text box has more than
          4 lines of text. Else normal scrolling will be applied.
         */

        if (mEdtBio.getLineCount() < 5) {
            return false;
        }

        // Keeps the parent from taking the gesture while the finger is down, so the bio text
        // scrolls inside itself, and hands scrolling back on ACTION_UP.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }

        return false;
    }

    /**
     * Opens at the top of the form; scrollPos stays 0.
     */
    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }

    /**
     * Stores pos under "scroll_pos"; onCreateView scrolls to the social links when it equals
     * EditProfileActivity.SCROLL_POS_SOCIAL_LINKS.
     */
    public static EditProfileFragment newInstanceWithScrollPos(int pos) {
        EditProfileFragment fragment = new EditProfileFragment();
        Bundle b = new Bundle();
        b.putInt("scroll_pos", pos);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Hides the keyboard first, then shows the picker sheet; picks come back through
     * onImagePicked.
     */
    private void openImagePicker() {
        hideKeyboard();
        DisplayUtils.showImagePickerSheet(this);
    }

    private void showStorageDeniedMessage() {
        Snackbar.make(requireView(), R.string.error_storage_access_denied_for_img,
                Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Checks length, then characters, and shows the first failing rule on the input layout. When
     * the text differs from the stored name it also raises pendingRequests, sets RESULT_OK and
     * sends the change, so calling it has side effects. Example: stored "Ann", field "Anna" passes
     * and sends one request; field "Ann" passes and sends none.
     */
    private boolean validateDisplayName() {
        String displayName = mEdtDisplayName.getText().toString();
        if (StringsExtKt.isNameShort(displayName)) {
            mLytDisplayNameInput.setError(getString(R.string.error_display_name_too_short));
            return false;
        }

        if (StringsExtKt.isNameLong(displayName)) {
            mLytDisplayNameInput.setError(getString(R.string.error_display_name_too_long));
            return false;
        }

        if (!StringsExtKt.isNameValid(displayName)) {
            mLytDisplayNameInput.setError(getString(R.string.txt_display_name_limit_desc));
            return false;
        }

        mLytDisplayNameInput.setError(null);

        // API call to change the display name if it has changed from the last time
        if (!currentPerson.getDisplayName().equals(displayName)) {
            pendingRequests++;
            requireActivity().setResult(Activity.RESULT_OK);

            pendingDisplayName = displayName;
            BunzApi.changeDisplayName(displayName, displayNameCallback);
        }

        return true;
    }

    /**
     * Validates and, when needed, sends the email change. When isEmailInvalid is true for the
     * stored profile, an empty field is accepted and any well-formed non-empty one is sent.
     */
    private boolean validateEmail() {
        String email = mEdtEmail.getText().toString();
        // A changed address is rejected without a new message unless the last availability check
        // said available; the check callback has already shown the reason on the input. This gate
        // is skipped when the stored email is invalid.
        if (!currentPerson.isEmailInvalid() && !emailAvailable
                && !currentPerson.getEmail().equals(email)) {
            return false;
        }

        /*
         Allow an empty email address only if the current
          email address is invalid
          */
        if (email.length() == 0) {
            if (!currentPerson.isEmailInvalid()) {
                Snackbar.make(requireView(), R.string.error_empty_email,
                        Snackbar.LENGTH_SHORT).show();
                return false;
            }
        } else if (!StringsExtKt.isEmailValid(email)) {
            mLytEmailInput.setError(mEmailInvalidError);
            return false;
        }

        mLytEmailInput.setError(null);

        if ((email.length() > 0 && !currentPerson.isEmailInvalid()
                && !currentPerson.getEmail().equals(email)) ||
                (email.length() > 0 && currentPerson.isEmailInvalid())) {
            pendingEmail = email;
            pendingRequests++;
            BunzApi.changeEmailAddress(email, emailCallback);
        }

        return true;
    }

    /**
     * Lowercases before every check, so "Jane" against stored "jane" counts as equal and no
     * request is sent. A different name must have come back available from the last check, then
     * pass the short, long and character rules; if it differs from the stored one, the change is
     * sent and counted.
     */
    private boolean validateUsername() {
        String username = mEdtUsername.getText()
                .toString().toLowerCase();

        if (!usernameAvailable && !currentPerson.getUsername().equals(username)) {
            return false;
        }

        if (StringsExtKt.isUsernameShort(username)) {
            mLytUsernameInput.setError(getString(R.string.error_username_too_short));
            return false;
        }

        if (StringsExtKt.isUsernameLong(username)) {
            mLytUsernameInput.setError(getString(R.string.error_username_too_long));
            return false;
        }

        if (!StringsExtKt.isUsernameValid(username)) {
            mLytUsernameInput.setError(getString(R.string.txt_username_limit_desc));
            return false;
        }

        mLytUsernameInput.setError(null);

        // API call to change the username if it has been changed from the last time
        if (!currentPerson.getUsername().equals(username)) {
            pendingRequests++;
            requireActivity().setResult(Activity.RESULT_OK);

            pendingUsername = username;
            BunzApi.changeUsername(username, usernameCallback);
        }

        return true;
    }

    /**
     * Empty is valid; otherwise the trimmed text must match Patterns.WEB_URL as a whole.
     */
    private boolean validateWebsite() {
        String websiteUrl = mEdtWebsite.getText().toString().trim();
        if (TextUtils.isEmpty(websiteUrl)) {
            return true;
        }

        if (!Patterns.WEB_URL.matcher(websiteUrl).matches()) {
            mLytWebsiteInput.setError(getString(R.string.error_website_invalid));
            return false;
        }

        mLytWebsiteInput.setError(null);
        return true;
    }

    /**
     * Only image and camera tiles start a crop; other tile kinds are ignored. Any earlier temp
     * file is deleted first, and a fresh private file becomes the crop destination.
     */
    @Override
    public void onImagePicked(ImagePickerTile tile) {
        if (tile.isImageTile() || tile.isCameraImageTile()) {
            if (tempImageFile != null && tempImageFile.exists()) {
                tempImageFile.delete();
                tempImageFile = null;
            }

            tempImageFile = com.calderen.core.util.FileUtils.createPrivateImageFile(requireActivity());

            if (tile.getImageUri() != null) {
                Uri dest = Uri.fromFile(tempImageFile);
                Intent i = UCrop.of(tile.getImageUri(), dest)
                        .withOptions(DisplayUtils.createOptionsForAvatar(requireContext()))
                        .getIntent(requireActivity());
                cropLauncher.launch(i);
            } else {
                Toast.makeText(requireActivity(), R.string
                        .error_choose_img_general, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * i is the app bar's vertical offset, zero when fully expanded and negative as it collapses.
     * Example: height 500, offset -350 gives 0.7, above 0.6, so the title and dark icons appear;
     * at -250 (0.5) they are cleared again.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (mToolbar != null && saveIcon != null && isAdded()) {
            double percentage = (double) Math.max(0,
                    Math.abs(i)) / appBarLayout.getHeight();
            if (percentage > 0.6) {

                // Switch title in actionbar, make icons dark if the
                // appbar is almost collapsed.
                if (!isTitleCollapsed) {
                    DisplayUtils.tintIconToDark(requireActivity(), saveIcon);
                    DisplayUtils.tintIconToDark(requireActivity(), mToolbar.getNavigationIcon());
                    mToolbar.setTitle(R.string.action_edit_profile);
                    isTitleCollapsed = true;
                }
            } else {

                // Clear the title and the icon tint again once the
                // appbar is expanded below the threshold.
                if (isTitleCollapsed) {
                    DrawableCompat.clearColorFilter(saveIcon);
                    mToolbar.getNavigationIcon().clearColorFilter();
                    mToolbar.setTitle(" ");
                    isTitleCollapsed = false;
                }
            }
        }
    }

    /**
     * From SDK 29 only read access is requested, below it write access too; the grant map goes to
     * onPermissionsResult.
     */
    @OnClick(R.id.btn_change_img)
    void onAddImageClick() {
        String[] permissions;

        if (SystemUtils.hasSdk29()) {
            permissions = new String[] {
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        } else {
            permissions = new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }

        permissionLauncher.launch(permissions);
    }

    /**
     * Back presses go through hasUnsavedChanges, which either shows the discard dialog or lets
     * cancelEdit close the screen. The callback is tied to this fragment's lifecycle, so it is
     * removed with the fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requireActivity()
                .getOnBackPressedDispatcher()
                .addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!hasUnsavedChanges()) {
                    cancelEdit();
                }
            }
        });

        // Loaded before the view exists; onCreateView replaces it from the saved bundle after
        // recreation.
        currentPerson = AuthUserRepo.Companion.getInstance().getCurrentUser(requireActivity());

        discardDialog = new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireActivity())
                .setTitle(R.string.dialog_title_edit_profile)
                .setMessage(R.string.dialog_message_discard_edit_profile)
                .setPositiveButton(R.string.dialog_btn_txt_discard, this::onDiscardConfirmed)
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        if (getArguments() != null) {
            scrollPos = requireArguments().getInt("scroll_pos");
        }

        // Needed for onCreateOptionsMenu to run, which supplies saveIcon.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.edit_profile, menu);
        saveIcon = menu.findItem(R.id.action_save_profile).getIcon();
    }

    /**
     * Binds views, wires the watchers, then either fills the fields from currentPerson on first
     * creation or restores the profile and any picked image on recreation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_profile,
                container, false);
        viewUnbinder = ButterKnife.bind(this, v);

        // Use the toolbar as the action bar.
        ((AppCompatActivity) requireActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) requireActivity()).getSupportActionBar()
                .setDisplayHomeAsUpEnabled(true);

        // Counter limits shown to the user; the length rules enforced on save are the StringsExtKt
        // checks.
        mLytDisplayNameInput
                .setCounterMaxLength(128);
        mLytUsernameInput
                .setCounterMaxLength(32);
        mLytBioInput
                .setCounterMaxLength(512);

        mEdtDisplayName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String displayName = editable.toString();

                // Clears only the EditText's own error when the name matches the stored one or
                // fails isNameValid; no request is made while typing.
                if (currentPerson.getDisplayName().equals(displayName)
                        || !StringsExtKt.isNameValid(displayName)) {
                    mEdtDisplayName.setError(null);
                }
            }
        });

        mEdtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String username = editable.toString();

                // Compared before lowercasing, unlike validateUsername. Only texts longer than 3
                // characters that pass isUsernameValid are checked: "abc" is not, "abcd" is.
                if (currentPerson.getUsername().equals(username)) {
                    mEdtUsername.setError(null);
                } else if (username.length() > 3 && StringsExtKt.isUsernameValid(username)) {
                    // API call to check for username availability
                    if (pendingCall != null) {
                        pendingCall.cancel();
                    }

                    pendingCall = BunzApi.checkForUsername(username);
                    pendingCall.enqueue(usernameCheckCallback);
                } else {
                    mEdtUsername.setError(null);
                }
            }
        });

        mEdtBio.setOnTouchListener(this::onBioTouch);

        mEdtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String email = editable.toString();

                // No else branch: a malformed address keeps the last availability result and the
                // error it set.
                if (email.equals(currentPerson.getEmail())) {
                    mEdtEmail.setError(null);
                } else if (StringsExtKt.isEmailValid(email)) {
                    // API call to check for email availability
                    if (pendingCall != null) {
                        pendingCall.cancel();
                    }

                    pendingCall = BunzApi.checkForEmail(email);
                    pendingCall.enqueue(emailCheckCallback);
                }
            }
        });

        // Shared by both image loads below: centre-cropped with a light grey placeholder.
        RequestOptions options = new RequestOptions();
        options.centerCrop()
                .placeholder(R.color.grey_light);

        // First creation fills every field from the stored profile with the cursor at the end; bio
        // and links stay empty when absent, and email also when the stored one is invalid.
        if (savedInstanceState == null) {
            String displayName = currentPerson.getDisplayName();
            mEdtDisplayName.setText(displayName);
            mEdtDisplayName.setSelection(displayName.length());

            String username = currentPerson.getUsername();
            mEdtUsername.setText(username);
            mEdtUsername.setSelection(username.length());

            String bio = currentPerson.getBio();
            if (currentPerson.getBio() != null) {
                mEdtBio.setText(bio);
                mEdtBio.setSelection(bio.length());
            }

            if (!currentPerson.isEmailInvalid()) {
                String email = currentPerson.getEmail();
                mEdtEmail.setText(email);
                mEdtEmail.setSelection(email.length());
            }

            if (currentPerson.getFacebookUsername() != null) {
                mEdtFacebook.setText(currentPerson.getFacebookUsername());
                mEdtFacebook.setSelection(mEdtFacebook.length());
            }

            if (currentPerson.getTwitterUsername() != null) {
                mEdtTwitter.setText(currentPerson.getTwitterUsername());
                mEdtTwitter.setSelection(mEdtTwitter.length());
            }

            if (currentPerson.getInstagramUsername() != null) {
                mEdtInstagram.setText(currentPerson.getInstagramUsername());
                mEdtInstagram.setSelection(mEdtInstagram.length());
            }

            if (currentPerson.getLinkedInUsername() != null) {
                mEdtLinkedIn.setText(currentPerson.getLinkedInUsername());
                mEdtLinkedIn.setSelection(mEdtLinkedIn.length());
            }

            if (currentPerson.getWebsiteUrl() != null) {
                mEdtWebsite.setText(currentPerson.getWebsiteUrl());
                mEdtWebsite.setSelection(mEdtWebsite.length());
            }

            // Load user profile image
            Glide.with(this)
                    .load(currentPerson.getImage())
                    .apply(options)
                    .into(mImgProfile);

            if (scrollPos == EditProfileActivity.SCROLL_POS_SOCIAL_LINKS) {

                /*
                  Once the layout is ready, collapse the app bar and
                  scroll to the social links section after a short delay.
                 */

                mTxtSocialLinksHeader.getViewTreeObserver().
                        addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // Removed at once so the scroll runs only on the first draw;
                                // returning false cancels that draw pass.
                                mTxtSocialLinksHeader.getViewTreeObserver()
                                        .removeOnPreDrawListener(this);

                                mScrollView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAppBarLayout.setExpanded(false);
                                        mScrollView.scrollTo(0, mTxtSocialLinksHeader.getTop());
                                    }
                                }, 400);

                                return false;
                            }
                        });
            }
        } else {
            // Recreation: the profile comes from the bundle and the picked image path from the
            // "new_profile_image" file, which is deleted after reading so the path is used only
            // once.
            currentPerson = savedInstanceState.getParcelable("user");

            Uri imgUri = null;
            if (SystemUtils.retrieveFileNameFromFile(requireActivity(),
                    "new_profile_image") != null) {
                imgUri = Uri.parse(SystemUtils
                        .retrieveFileNameFromFile(requireActivity(),
                                "new_profile_image"));
            }
            if (imgUri != null) {
                tempImageFile = new File(imgUri.getPath());

                Glide
                        .with(this)
                        .load(Uri.fromFile(tempImageFile)) //Uri of the picture
                        .apply(options)
                        .into(mImgProfile);

                requireActivity()
                        .deleteFile("new_profile_image");
            } else {
                // Load user profile image
                Glide.with(this)
                        .load(currentPerson.getImage())
                        .apply(options)
                        .into(mImgProfile);
            }
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated so offset changes stop reaching the
        // fragment once its views are gone.
        mAppBarLayout.removeOnOffsetChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Keyboard hidden before saving; saveProfile may show a snackbar, toast or field error.
        if (itemId == R.id.action_save_profile) {
            hideKeyboard();
            saveProfile();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the profile in the bundle and the temp image path in a private file, which
     * onCreateView reads back and deletes.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("user", currentPerson);

        if (tempImageFile != null) {
            SystemUtils.writeFileNameToFile(requireActivity(),
                    "new_profile_image", tempImageFile.getAbsolutePath());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAppBarLayout.addOnOffsetChangedListener(this);
    }
}
