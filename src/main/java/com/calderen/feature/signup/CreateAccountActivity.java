/*
 * Runs a multi-step sign-up flow by swapping one fragment at a time into a single container, with
 * currentPos tracking the step and one shared SignUpInfo passed to every step fragment so entries
 * survive going back. Fragments report through onInfoSubmit, which moves forward via advanceStep.
 * On the ISO list prompt step, accepting the privacy dialog submits the account through BunzApi.
 * signUpCallback then saves the session, starts the profile image upload for email sign-ups and
 * moves to the image step. Email sign-ups start at the email step, while Facebook and Google
 * sign-ups start at the username step, and a chosen picture goes through a storage permission
 * request and a UCrop activity into imageFile.
 */
package com.calderen.feature.signup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calderen.R;
import com.calderen.activity.BaseCredentialActivity;
import com.calderen.activity.LaunchActivity;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.AuthPerson;
import com.calderen.core.api.main.model.FileInfo;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.SignUpInfo;
import com.calderen.core.api.main.response.AuthUserResponse;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.api.main.response.DeviceTokenResponse;
import com.calderen.core.model.ImagePickerTile;
import com.calderen.core.util.AuthUtils;
import com.calderen.core.util.FileUtils;
import com.calderen.core.util.LogUtils;
import com.calderen.core.util.StringsExtKt;
import com.calderen.core.util.SystemUtils;
import com.calderen.feature.main.MainActivity;
import com.calderen.feed.picker.ImagePickerListener;
import com.calderen.fragment.BaseFragment;
import com.calderen.model.BaseCallback;
import com.calderen.service.FileUploadService;
import com.calderen.util.DisplayUtils;
import com.calderen.util.SessionManager;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that acts as the container for the sign-up flow
 */
public class CreateAccountActivity extends BaseCredentialActivity implements
        EmailSignUpFragment.ExistingAccountListener, ChooseUsernameFragment.ImageUploadListener,
        ImagePickerListener, SignUpStepCallback {

    // Flow positions
    private static final int CREATE_EMAIL_ACCOUNT = 0;
    /**
     * Each value is one more than the previous, because advanceStep only increments currentPos and
     * switches on the result; the numeric order here is the order of screens.
     */
    private static final int CHOOSE_FULL_NAME = 1;
    private static final int CHOOSE_USERNAME = 2;
    private static final int CREATE_ISO_LIST = 3;
    private static final int CREATE_ISO_LIST_PROMPT = 4;
    private static final int USER_IMAGE = 5;
    // Sign-up types
    private static final int TYPE_EMAIL = 0;
    /**
     * TYPE_FACEBOOK and TYPE_GOOGLE skip the email and full-name steps, and only TYPE_EMAIL lets
     * the back button step backwards through the flow.
     */
    private static final int TYPE_FACEBOOK = 1;
    private static final int TYPE_GOOGLE = 2;
    /**
     * These keys are shared by the start methods' intent extras and onSaveInstanceState;
     * KEY_SIGN_UP_TYPE and KEY_EMAIL also go into the result intent built by onExistingAccount.
     */
    private static final String KEY_SIGN_UP_TYPE = "sign_up_type";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_IMAGE_URL = "image_url";
    private static final String KEY_POSITION = "current_pos";
    private static final String KEY_SIGN_UP_INFO = "sign_up_info";
    private static final String KEY_FACEBOOK_TOKEN = "facebook_token";
    private static final String KEY_IMAGE_FILE = "image_path";

    /**
     * One of the TYPE_ constants, read from the intent on a fresh launch (defaulting to
     * TYPE_EMAIL) or from saved state.
     */
    private int signUpType;
    /**
     * facebookToken holds the social token for both Facebook and Google sign-ups, since
     * startWithGoogle stores its token under the same key; passwordHash is set only by
     * submitSignUp for email sign-ups and is read again after success to save credentials.
     */
    private String facebookToken, passwordHash;
    /**
     * Not kept in saved state; onCreate re-reads it from preferences on every creation, and
     * submitSignUp sends its id, or null when absent.
     */
    private Person inviter;
    // Cache the sign-up info so it can be re-populated if the user presses 'previous' on a Fragment
    private SignUpInfo signUpInfo;
    // The current step in the sign-up flow (i.e: confirm full name, enter username, etc.)
    private int currentPos;
    // The image file that is obtained from UCrop
    private File imageFile;
    // Loading view displayed during the sign-up request
    @BindView(R.id.progress_view)
    View mLoadingView;
    /**
     * The shared next button; steps change its icon and expanded state, and advanceStep hides it
     * from CREATE_ISO_LIST onward.
     */
    @BindView(R.id.btn_next)
    ExtendedFloatingActionButton mBtnNext;
    /**
     * Callback to be executed after sign-up request completes.
     * If successful, the user is saved to the current session.
     */
    private final BaseCallback<AuthUserResponse> signUpCallback = new BaseCallback<AuthUserResponse>() {
        @Override
        protected void onError(BaseResponse error) {
            mLoadingView.setVisibility(View.GONE);
            Stats.onSignUpError(error.getError());

            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // A taken username is marked inline only while the username screen is still displayed;
            // any other error, or the same error on another screen, goes to the base handling.
            if (error.getError() == BaseResponse.ERROR_CODE_USERNAME_ALREADY_IN_USE && shown instanceof ChooseUsernameFragment) {
                ((ChooseUsernameFragment) shown).markUsernameTaken();
            } else {
                super.onError(error);
            }
        }

        @Override
        public void onFailure(Call<AuthUserResponse> call, Throwable e) {
            // Once the activity is finishing, the base failure handling and the loading view
            // update are both skipped.
            if (isFinishing()) return;
            super.onFailure(call, e);
            mLoadingView.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(Call<AuthUserResponse> call, Response<AuthUserResponse> response) {
            super.onResponse(call, response);
            // The base response handling always runs first; after that, a finishing activity or a
            // set shouldCancel flag stops the success path.
            if (isFinishing() || shouldCancel) return;

            AuthUserResponse signUpResponse = response.body();

            // Only a non-null, successful body reaches onSignUpSuccess.
            if (signUpResponse != null && signUpResponse.isSuccess()) {
                onSignUpSuccess(signUpResponse);
            }
        }
    };
    /**
     * Both launchers are created as field initialisers so they are registered before the activity
     * is started, as the Activity Result API requires.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), result ->
                    onPermissionsResult(result)
    );
    private final ActivityResultLauncher<Intent> cropLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result ->
                    onCropResult(result)
    );

    /**
     * Advances to the next step of the sign-up flow.
     */
    private void advanceStep() {
        // The step is incremented before the switch, so this shows the fragment for the next step;
        // for example from CHOOSE_USERNAME (2) it moves to 3 and shows CreateIsoListFragment.
        currentPos++;
        BaseFragment fragment = null;
        switch (currentPos) {
            case CHOOSE_FULL_NAME:
                fragment = ChooseFullNameFragment.newInstance(signUpInfo);
                break;
            case CHOOSE_USERNAME:
                fragment = ChooseUsernameFragment.newInstance(signUpInfo);
                break;
            case CREATE_ISO_LIST:
                fragment = CreateIsoListFragment.Companion.create();
                break;
            case CREATE_ISO_LIST_PROMPT:
                fragment = CreateIsoListPromptFragment.Companion.create();
                break;
            case USER_IMAGE:
                fragment = UserImageFragment.Companion.newInstance(signUpInfo.getImageUri());
                break;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The first pair animates entering this step and the second pair plays when it is popped,
        // giving the reverse slide on back.
        transaction.setCustomAnimations(R.anim.slide_in_from_right, android.R.anim.fade_out, android.R.anim.fade_in,
                R.anim.slide_out_from_right);
        transaction.replace(R.id.fragment_container, fragment);
        // Adding to the back stack lets the back callback in onCreate pop to the previous step;
        // the first fragment committed in onCreate is not on the back stack.
        transaction.addToBackStack(null);
        transaction.commit();

        // The title depends on the new currentPos, so this must run after the increment.
        updateActionBarTitle();

        // Hide the main FAB on the later steps of the flow
        if (currentPos == CREATE_ISO_LIST || currentPos == CREATE_ISO_LIST_PROMPT
                || currentPos == USER_IMAGE) {
            // For email sign-ups, the back handler shows the button again when leaving
            // CREATE_ISO_LIST.
            mBtnNext.hide();
        }
    }

    /**
     * Callback executed after a sign-up is successful.
     * User is saved to the current session and image is uploaded, if applicable.
     */
    private void onSignUpSuccess(AuthUserResponse response) {
        // Mark that the user has agreed to the privacy agreements
        AuthUserRepo.Companion.getInstance().setPrivacyAgreementAccepted(this);

        AuthPerson user = response.getUser();
        Image img = user.getImage();
        img.setBytes(1010);
        user.setImage(img);
        // The session is saved with the user object after its image was updated above.
        saveUserSession(user);

        // The inviter is read from preferences for analytics before being cleared, so these two
        // calls must stay in this order.
        Stats.onSignUp(user, SessionManager.getInviterFromPreferences(this), signUpType);
        SessionManager.clearInviterFromPreferences(this);
        SessionManager.resetHomeLaunchCount(this);
        SessionManager.resetPostCount(this);
        mLoadingView.setVisibility(View.GONE);

        // Image upload and credential saving apply only to email sign-ups, and the upload starts
        // only when the response carries an upload URL.
        if (signUpType == TYPE_EMAIL) {
            if (response.getImageUploadUrl() != null) {
                FileInfo fileInfo = FileInfo.createImageFileInfo();
                fileInfo.setImageUploadUrl(response.getImageUploadUrl());
                // A one-element list wrapping the upload URL; the file itself is attached
                // separately by uploadProfileImage from imageFile.
                ArrayList<FileInfo> fileInfos = new ArrayList<FileInfo>(1);
                fileInfos.add(fileInfo);
                uploadProfileImage(fileInfos);
            }
            // The stored credential and the preferences entry below use the SHA-256 hash computed
            // in submitSignUp, not the plain password.
            Credential.Builder builder = new Credential.Builder(signUpInfo.getEmail());
            builder.setPassword(passwordHash);
            saveCredential(builder.build());
            // Save the email & password to SharedPreferences for re-auth
            AuthUtils.saveEmailSessionToPreferences(this, signUpInfo.getEmail(), passwordHash);
        }

        // Stores whichever social auth hash the server returned; Facebook is checked first, so at
        // most one hash is saved.
        Person.Auth auth = user.getAuth();
        if (auth != null) {
            if (auth.getFacebookAuth() != null) {
                AuthUtils.saveAuthHashForFacebook(this, auth.getFacebookAuth().getHash());
            } else if (auth.getGoogleAuth() != null) {
                AuthUtils.saveAuthHashForGoogle(this, auth.getGoogleAuth().getHash());
            }
        }
        // Sign-up is submitted from CREATE_ISO_LIST_PROMPT, so this moves to USER_IMAGE.
        advanceStep();
    }

    /**
     * Creates an options bundle for transition to the next screen in
     * the main sign-up flow.
     *
     * @param activity The {@link Activity} where the transition it called
     * @return The transition options bundle
     */
    private static Bundle buildSlideOptions(Activity activity) {
        // Uses the same slide-in and fade-out pair that advanceStep uses between steps.
        return ActivityOptionsCompat.makeCustomAnimation(activity,
                R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle();
    }

    /**
     * Callback executed after attempting to request storage permissions.
     */
    private void onPermissionsResult(Map<String, Boolean> result) {
        // A single denied permission counts as a denial; the picker opens only when no requested
        // permission was refused, which includes an empty result map.
        if (result.containsValue(false)) {
            showStorageDeniedSnackbar();
        } else {
            showImagePicker();
        }
    }

    /**
     * Obtains the {@link Uri} of the cropped image and sets it as the profile image on
     * {@link ChooseUsernameFragment}.
     *
     * @param cropResultData Intent with cropped image data
     */
    private void applyCroppedImage(Intent cropResultData) {
        // If the user has left the username screen by the time this runs, the cropped image is not
        // applied anywhere.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof ChooseUsernameFragment) {
            ((ChooseUsernameFragment) fragment).setProfileImage(
                    UCrop.getOutput(cropResultData));
        }
    }

    private void onCropResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        Intent cropResultData = result.getData();
        // Result codes other than these three cases are ignored.
        switch (resultCode) {
            case RESULT_OK:
                // UCrop.getOutput reads the output Uri from the result intent; a success without
                // it is treated as a failure and only logged and toasted.
                if (UCrop.getOutput(cropResultData) != null) {
                    // Apply the cropped image after a short delay
                    new Handler().postDelayed(() -> applyCroppedImage(cropResultData), 250);
                } else {
                    LogUtils.e("Create Account", "Cropped Data Null");
                    Toast.makeText(this, R.string.error_choose_img_general,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case RESULT_CANCELED: {
                // Nulling imageFile also makes submitSignUp report no image and keeps
                // onSaveInstanceState from saving the deleted path.
                if (imageFile != null && imageFile.exists()) {
                    imageFile.delete();
                    imageFile = null;
                }

                // Reopen the image picker after a short delay
                new Handler().postDelayed(() -> showImagePicker(), 400);

                break;
            }
            case UCrop.RESULT_ERROR:
                // Same cleanup as the cancel branch, but the picker is not reopened; the error
                // text is shown instead.
                if (imageFile != null && imageFile.exists()) {
                    imageFile.delete();
                    imageFile = null;
                }
                LogUtils.e("Create Account", "Crop Error", UCrop.getError(
                        cropResultData));
                Toast.makeText(this, UCrop.getError(cropResultData).toString(),
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Registers the current Firebase device token with the server.
     *
     * @param instanceIdResult Contains the user's device token
     */
    private void registerDeviceToken(InstanceIdResult instanceIdResult) {
        // Declared final so the anonymous callback below can use it once the server replies.
        final String token = instanceIdResult.getToken();

        // Send the device token to the server
        BunzApi.addDeviceToken(token, new Callback<DeviceTokenResponse>() {
            // Network failures are dropped silently, so no token is stored in SessionManager.
            @Override
            public void onFailure(Call<DeviceTokenResponse> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<DeviceTokenResponse> call,
                                   Response<DeviceTokenResponse> response) {
                DeviceTokenResponse body = response.body();
                if (body != null && body.isSuccess()) {
                    // The token is stored locally only after the server confirms it, together with
                    // the target ARN it returns; the application context stays valid even if this
                    // activity has finished.
                    SessionManager.setDeviceToken(getApplicationContext(), token, body.getTargetArn());
                }
            }
        });
    }

    /**
     * Accept action passed to showPrivacyDialog. Sign-up is submitted only after the agreement
     * is accepted.
     */
    private Unit onPermissionGranted() {
        // Returns Unit because showPrivacyDialog takes Kotlin function types; the null return
        // value is not read here.
        submitSignUp();
        return null;
    }

    /**
     * Declining shows a snackbar whose action calls onRationaleAction, which reopens the privacy
     * dialog, so the user can go round again and accept.
     */
    private Unit onPermissionDenied() {
        showPrivacyRationale();
        return null;
    }

    /**
     * The View argument is unused; it only matches the snackbar click listener signature.
     */
    private void onRationaleAction(View view) {
        requestPrivacyPermissions();
    }

    /**
     * Stores auth, user info, and preferences/settings in SharedPreferences for the current session.
     *
     * @param user Auth data for current user
     */
    private void saveUserSession(AuthPerson user) {
        // The user is saved first; device token registration and notification settings below run
        // after it.
        AuthUserRepo.Companion.getInstance().saveCurrentUser(this, user);

        AppEventsLogger.setUserID(user.getId());

        // Fetching the instance id runs in the background; registerDeviceToken runs only on
        // success, and failures are not handled.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this::registerDeviceToken);
        // Obtain the user's notification settings, if not already set
        SessionManager.checkAndSaveNotificationSettings(getApplicationContext(), user);
    }

    /**
     * Sets the app bar title based on the current step of the sign-up flow
     */
    private void updateActionBarTitle() {
        if (getSupportActionBar() != null) {
            // Only the ISO list prompt step shows a title; every other step clears it to an empty
            // string.
            if (currentPos == CREATE_ISO_LIST_PROMPT) {
                getSupportActionBar().setTitle(R.string.title_activity_my_iso_list);
            } else {
                getSupportActionBar().setTitle("");
            }
        }
    }

    /**
     * If this is the starting activity in the app, routes the sign-up flow to
     * {@link LaunchActivity} before finishing.
     *
     * @return Whether or not routing to {@link LaunchActivity} was necessary
     */
    private boolean navigateToLaunchIfRoot() {
        // When other activities sit below this one in the task, the caller finishes normally
        // instead.
        if (!isTaskRoot()) {
            return false;
        }

        Intent launchActivityIntent = new Intent(this, LaunchActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the task first, so LaunchActivity becomes the
        // only activity in it.
        launchActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(launchActivityIntent);
        finish();
        // Applied right after finish so the exit plays a fade-in with a slide out to the right.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
        return true;
    }

    private void showImagePicker() {
        // The keyboard is hidden before the picker sheet opens.
        hideKeyboard();
        DisplayUtils.showImagePickerSheet(this, true);
    }

    private void showStorageDeniedSnackbar() {
        Snackbar.make(findViewById(android.R.id.content),
                R.string.error_storage_access_denied_for_img,
                Snackbar.LENGTH_SHORT).show();
    }

    private void requestPrivacyPermissions() {
        // Both actions are lambdas over the Unit-returning methods; accept submits sign-up,
        // decline shows the rationale.
        showPrivacyDialog(() -> onPermissionGranted(),
                () -> onPermissionDenied());
    }

    private void showPrivacyRationale() {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                R.string.txt_privacy_alert_rationale,
                Snackbar.LENGTH_LONG);

        snackbar.setAction(R.string.txt_privacy_alert_rationale_action, this::onRationaleAction);
        snackbar.show();
    }

    /**
     * Submits the sign-up request to the API. If successful,
     * {@link CreateAccountActivity#signUpCallback} is executed with
     * {@link com.calderen.core.api.main.response.AuthUserResponse} parameter.
     */
    private void submitSignUp() {
        // A missing inviter sends a null id.
        String inviterId = inviter == null ? null : inviter.getId();
        if (signUpType == TYPE_EMAIL) {
            // passwordHash must be set here, because signUpCallback reads it on success to save
            // the credential.
            passwordHash = StringsExtKt.sha256(signUpInfo.getPassword());
            BunzApi.signUpWithEmail(signUpInfo, passwordHash, inviterId,
                    true, imageFile != null, signUpCallback);
        } else {
            // The loading view is shown here only for social sign-ups.
            mLoadingView.setVisibility(View.VISIBLE);
            if (signUpType == TYPE_FACEBOOK) {
                BunzApi.signUpWithFacebook(facebookToken, signUpInfo, inviterId,
                        true, signUpCallback);
            } else {
                // The Google path sends the token held in facebookToken, which startWithGoogle
                // filled.
                BunzApi.signUpWithGoogle(facebookToken, signUpInfo, inviterId,
                        true, signUpCallback);
            }
        }
    }

    /**
     * Starts the activity to complete an email-based sign-up flow for new users.
     */
    public static void start(Context context) {
        Intent createAccountIntent = new Intent(context, CreateAccountActivity.class);
        createAccountIntent.putExtra(KEY_SIGN_UP_TYPE, TYPE_EMAIL);

        // Only an Activity can be started for a result with slide options; any other context
        // starts it plainly, without a result or custom animation.
        if (context instanceof Activity) {
            var launchActivity = (Activity) context;
            // Request code 1000 is shared with startWithEmail.
            ActivityCompat.startActivityForResult(launchActivity,
                    createAccountIntent, 1000, buildSlideOptions(launchActivity));
        } else {
            context.startActivity(createAccountIntent);
        }
    }

    /**
     * Starts the activity to complete an email-based sign-up flow for new users.
     */
    public static void startWithEmail(Context context, String email) {
        Intent createAccountIntent = new Intent(context, CreateAccountActivity.class);
        createAccountIntent.putExtra(KEY_SIGN_UP_TYPE, TYPE_EMAIL);
        // Prefills the email in the SignUpInfo that onCreate builds for the email step.
        createAccountIntent.putExtra(KEY_EMAIL, email);

        if (context instanceof Activity) {
            var launchActivity = (Activity) context;
            ActivityCompat.startActivityForResult(launchActivity,
                    createAccountIntent, 1000, buildSlideOptions(launchActivity));
        } else {
            context.startActivity(createAccountIntent);
        }
    }

    /**
     * Starts the activity to complete a Facebook sign-up flow.
     */
    public static void startWithFacebook(Context context, String facebookToken, String email,
                                         String imageUrl) {
        Intent createAccountIntent = new Intent(context, CreateAccountActivity.class);
        createAccountIntent.putExtra(KEY_FACEBOOK_TOKEN, facebookToken);
        createAccountIntent.putExtra(KEY_EMAIL, email);
        createAccountIntent.putExtra(KEY_IMAGE_URL, imageUrl);
        createAccountIntent.putExtra(KEY_SIGN_UP_TYPE, TYPE_FACEBOOK);

        if (context instanceof Activity) {
            var launchActivity = (Activity) context;
            // Unlike the email and Google starters, this one does not request a result.
            ContextCompat.startActivity(launchActivity,
                    createAccountIntent, buildSlideOptions(launchActivity));
        } else {
            context.startActivity(createAccountIntent);
        }
    }

    /**
     * Uploads the user's selected profile image
     */
    private void uploadProfileImage(ArrayList<FileInfo> fileInfos) {
        // Starts FileUploadService on the application context with the upload URL list and the
        // cropped file.
        Intent uploadFileIntent = new Intent(this, FileUploadService.class);
        uploadFileIntent.setAction("com.calderen.action.UPLOAD_PROFILE_IMAGE");
        uploadFileIntent.putExtra("com.calderen.extra.URL", fileInfos);
        // imageFile is read at call time, so it must still point at the cropped image when sign-up
        // succeeds.
        uploadFileIntent.putExtra("com.calderen.extra.FILE", imageFile);
        getApplicationContext().startService(uploadFileIntent);
    }

    /**
     * Starts the activity to complete a Google sign-up flow.
     */
    public static void startWithGoogle(Context context, String facebookToken, String email) {
        Intent createAccountIntent = new Intent(context, CreateAccountActivity.class);
        createAccountIntent.putExtra(KEY_FACEBOOK_TOKEN, facebookToken);
        createAccountIntent.putExtra(KEY_EMAIL, email);
        createAccountIntent.putExtra(KEY_SIGN_UP_TYPE, TYPE_GOOGLE);

        if (context instanceof Activity) {
            var launchActivity = (Activity) context;
            // Uses request code 2000, while the email starters use 1000.
            ActivityCompat.startActivityForResult(launchActivity,
                    createAccountIntent, 2000, buildSlideOptions(launchActivity));
        } else {
            context.startActivity(createAccountIntent);
        }
    }

    /**
     * Navigates to the {@link MainActivity} after the sign-up flow is complete.
     */
    private void goToMain() {
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        mainActivityIntent.putExtra("is_from_signup", true);
        // CLEAR_TOP removes activities above an existing MainActivity instance, and this activity
        // then finishes itself.
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivityIntent);
        finish();
    }

    @Override
    protected void onCredentialDone() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onImagePicked(ImagePickerTile data) {
        // Tiles that are neither image nor camera image are ignored.
        if (data.isImageTile() || data.isCameraImageTile()) {
            // An earlier crop file is deleted first, so repeated picks do not leave older files
            // behind.
            if (this.imageFile != null && this.imageFile.exists()) {
                this.imageFile.delete();
                this.imageFile = null;
            }
            // This new file is UCrop's destination; the cancel and error branches of onCropResult
            // delete it again.
            this.imageFile = FileUtils.createPrivateImageFile(this);

            if (data.getImageUri() != null) {
                Uri destUri = Uri.fromFile(imageFile);
                Intent cropper = UCrop.of(data.getImageUri(),
                        destUri)
                        .withOptions(DisplayUtils.createOptionsForAvatar(this))
                        .getIntent(this);

                cropLauncher.launch(cropper);
            } else {
                Toast.makeText(this, R.string.error_choose_img_general, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onExistingAccount(String email, int existingSignUpType) {
        // Finishes with RESULT_CANCELED and puts the existing account's sign-up type, and the
        // email when one is given, into the result intent.
        Intent returnIntent = new Intent();
        returnIntent.putExtra(KEY_SIGN_UP_TYPE, existingSignUpType);
        if (email != null) {
            returnIntent.putExtra(KEY_EMAIL, email);
        }
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
        // Zero animations make the exit immediate.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPreviousPage() {
        onNextPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.white);
        setContentView(R.layout.activity_create_account);

        // The callback is registered before fragments are added; email sign-ups past the first
        // step step backwards through the back stack, while social sign-ups and the first email
        // step leave the flow.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Example: in the email flow at CHOOSE_USERNAME (2), back lowers currentPos to 1
                // and pops to ChooseFullNameFragment; at 0 the activity closes instead.
                if (currentPos > 0 && signUpType == TYPE_EMAIL) {
                    if (currentPos == CREATE_ISO_LIST) {
                        // Going back from CREATE_ISO_LIST returns to the username step, so the
                        // button hidden by advanceStep is restored there.
                        mBtnNext.setIconResource(R.drawable.ic_arrow_forward);
                        mBtnNext.shrink();
                        mBtnNext.show();
                    }

                    // The displayed fragment clears its fields from signUpInfo before it is
                    // popped, so the cached info matches the step returned to; every fragment in
                    // the container must implement SignUpStep for this cast.
                    currentPos--;
                    ((SignUpStep) getSupportFragmentManager()
                            .findFragmentById(R.id.fragment_container))
                            .onInfoCleared(signUpInfo);
                    getSupportFragmentManager().popBackStack();
                } else {
                    if (!navigateToLaunchIfRoot()) {
                        // The cropped image is deleted only when leaving without routing to
                        // LaunchActivity.
                        if (imageFile != null && imageFile.exists()) {
                            imageFile.delete();
                        }

                        setResult(Activity.RESULT_CANCELED);
                        supportFinishAfterTransition();

                        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
                    }
                }
            }
        });

        // Binding must come before mBtnNext is used below.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just set as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A null bundle means a fresh launch, so state comes from the intent; otherwise fields are
        // restored from onSaveInstanceState and the fragment manager restores the displayed step
        // on its own.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            facebookToken = intent.getStringExtra(KEY_FACEBOOK_TOKEN);
            inviter = SessionManager.getInviterFromPreferences(this);
            String email = intent.getStringExtra(KEY_EMAIL);
            signUpInfo = new SignUpInfo();
            signUpInfo.setEmail(email);
            signUpType = intent.getIntExtra(KEY_SIGN_UP_TYPE, TYPE_EMAIL);
            // Social sign-ups begin at CHOOSE_USERNAME, so the email and full-name steps never
            // appear for them.
            currentPos = signUpType == TYPE_EMAIL ? CREATE_EMAIL_ACCOUNT :
                    CHOOSE_USERNAME;

            if (signUpType == TYPE_EMAIL) {
                mBtnNext.shrink();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, EmailSignUpFragment.newInstance(signUpInfo));
                transaction.commit();
            } else {
                if (signUpType == TYPE_FACEBOOK) {
                    String imageUrl = intent.getStringExtra(KEY_IMAGE_URL);
                    // Fall back to the current Facebook profile picture when no image URL was passed
                    if (imageUrl == null && Profile.getCurrentProfile() != null) {
                        // Asks for a 400 by 400 pixel picture.
                        imageUrl = Profile.getCurrentProfile().getProfilePictureUri(
                                400, 400
                        ).toString();
                    }
                    signUpInfo.setImageUri(imageUrl);
                }


                // Social flows start with an extended button showing a check icon, while the email
                // flow starts with a shrunk one.
                mBtnNext.setIconResource(R.drawable.ic_check);
                mBtnNext.extend();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, ChooseUsernameFragment.newSocialInstance(signUpInfo));
                transaction.commit();
            }
        } else {
            facebookToken = savedInstanceState.getString(KEY_FACEBOOK_TOKEN);
            inviter = SessionManager.getInviterFromPreferences(this);
            signUpType = savedInstanceState.getInt(KEY_SIGN_UP_TYPE);
            signUpInfo = (SignUpInfo) savedInstanceState.getSerializable(KEY_SIGN_UP_INFO);

            // Rebuilds imageFile from the file Uri written in onSaveInstanceState; without it,
            // imageFile stays null.
            if (savedInstanceState.getParcelable(KEY_IMAGE_FILE) != null) {
                Uri savedImagePath = savedInstanceState.getParcelable(KEY_IMAGE_FILE);
                imageFile = new File(savedImagePath.getPath());
            }
            // currentPos must match the back stack that the fragment manager rebuilt, because back
            // handling and onInfoSubmit both switch on it.
            currentPos = savedInstanceState.getInt(KEY_POSITION);
        }
    }

    @Override
    public void onInfoSubmit() {
        // Called once the displayed step accepts its input; the first four cases log analytics and
        // advance, while the last two leave the step to other code.
        switch (currentPos) {
            case CREATE_EMAIL_ACCOUNT:
                // The email step advances only when signUpInfo carries a password; otherwise the
                // user stays on it.
                if (signUpInfo.getPassword() == null) return;
                Stats.onEmailPasswordSet();
                advanceStep();
                break;
            case CHOOSE_FULL_NAME:
                Stats.onFullNameSet();
                advanceStep();
                break;
            case CHOOSE_USERNAME:
                Stats.onUsernameSet();
                advanceStep();
                break;
            case CREATE_ISO_LIST:
                Stats.onCreateISOListAcknowledged();
                advanceStep();
                break;
            case CREATE_ISO_LIST_PROMPT:
                Stats.onCreateISOList();
                // This is where the account is created: the dialog's accept path calls
                // submitSignUp, and advancing happens later in onSignUpSuccess.
                requestPrivacyPermissions();
                break;
            case USER_IMAGE:
                Stats.onEmailConfirmationAsked();
                // The final step leaves the flow for MainActivity.
                goToMain();
                break;
        }
    }

    @OnClick(R.id.btn_next)
    public void onNextPage() {
        // Hands signUpInfo to the displayed fragment's submitInfo; nothing happens while the
        // container is empty.
        SignUpStep fragment = (SignUpStep) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);

        if (fragment != null) {
            fragment.submitInfo(signUpInfo);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Delete any fetched image
            if (imageFile != null && imageFile.exists()) {
                imageFile.delete();
            }

            // Same exit as the back handler's closing branch, but the keyboard is also hidden.
            if (!navigateToLaunchIfRoot()) {
                setResult(Activity.RESULT_CANCELED);
                hideKeyboard();
                supportFinishAfterTransition();

                overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
            }

            // Up is fully handled here and never reaches the base class.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mirrors the restore branch of onCreate; SignUpInfo is stored as Serializable and
        // imageFile as a file Uri.
        outState.putInt(KEY_SIGN_UP_TYPE, signUpType);
        outState.putSerializable(KEY_SIGN_UP_INFO, signUpInfo);
        outState.putString(KEY_FACEBOOK_TOKEN, facebookToken);
        if (imageFile != null) {
            outState.putParcelable(KEY_IMAGE_FILE, Uri.fromFile(imageFile));
        }
        outState.putInt(KEY_POSITION, currentPos);
    }

    @Override
    public void openImagePicker() {
        // SystemUtils.hasSdk29 picks a read-only request; otherwise both write and read storage
        // permissions are requested.
        final String[] permissions = SystemUtils.hasSdk29() ? new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE} : new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        // The outcome arrives in onPermissionsResult, which opens the picker or shows the denial
        // snackbar.
        permissionLauncher.launch(permissions);
    }
}
