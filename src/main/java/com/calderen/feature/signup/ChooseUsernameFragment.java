/*
 * Collects the username and profile image during sign-up. Typing runs local checks, and a name
 * longer than three characters that passes the format check queues a server availability request;
 * its callback updates usernameAvailable, the checkmark and the error. submitInfo needs a picked
 * image and a valid, available lowercase name before it writes both into SignUpInfo and notifies
 * the listener. Image picking is handed to the listener as an ImageUploadListener, and the result
 * comes back through setProfileImage. The username, image and social-signup flag survive
 * recreation through the arguments and saved state.
 */
package com.calderen.feature.signup;

import android.graphics.Outline;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calderen.R;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.SignUpInfo;
import com.calderen.core.api.main.response.AvailabilityCheckResponse;
import com.calderen.core.util.StringsExtKt;
import com.calderen.util.ErrorHandler;
import com.calderen.util.interfaces.OnInfoSubmitListener;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseUsernameFragment extends BaseSignUpFragment {

    /**
     * Contract for hosts that can also open an image picker. onImageUploadRequest needs the
     * fragment's listener to implement it.
     */
    public interface ImageUploadListener extends OnInfoSubmitListener {
        void openImagePicker();
    }

    @BindString(R.string.error_username_already_in_use)
    String mUsernameExistError;
    @BindView(R.id.lyt_username_input)
    TextInputLayout mInputLayout;
    @BindView(R.id.edt_username)
    EditText mEdtUsername;
    @BindView(R.id.img_upload_image)
    ImageView mImgUploadImage;
    @BindView(R.id.img_checkmark)
    ImageView mImgCheckmark;

    private Uri imageUri;
    /**
     * True only after a successful availability response for the current text. Any edit that moves
     * the text away from checkedUsername resets it to false.
     */
    private boolean usernameAvailable;
    /**
     * The text sent in the latest availability request, used to tell whether later edits changed
     * the name.
     */
    private String checkedUsername;
    /**
     * When true and an image is present, the image view is made non-clickable.
     */
    private boolean socialSignup;

    private final Callback<AvailabilityCheckResponse> availabilityCallback = new Callback<AvailabilityCheckResponse>() {
        @Override
        public void onResponse(Call<AvailabilityCheckResponse> call, Response<AvailabilityCheckResponse> response) {
            // Responses that arrive after the fragment has left its activity are dropped, so no
            // view or activity is touched after detach.
            if (getActivity() == null || !isAdded()) {
                return;
            }

            AvailabilityCheckResponse body = response.body();
            // A response without a body, such as a non-2xx status, is ignored and the previous
            // state stays.
            if (body == null) {
                return;
            }

            if (body.isSuccess()) {
                usernameAvailable = body.isAvailable();
                // The checkmark shows only for an available name; a taken name gets the in-use
                // error instead.
                mImgCheckmark.setVisibility(usernameAvailable ? View.VISIBLE : View.GONE);
                if (usernameAvailable) {
                    mInputLayout.setError(null);
                } else {
                    mInputLayout.setError(mUsernameExistError);
                }
            } else {
                ErrorHandler.handleWithLogging(requireActivity(), body, getClass().getSimpleName());
            }
        }

        @Override
        public void onFailure(Call<AvailabilityCheckResponse> call, Throwable t) {
            // A call cancelled by a newer request also ends up here, and the isCanceled check
            // keeps it from showing a toast.
            if (getActivity() != null && isAdded() && !call.isCanceled()) {
                Toast.makeText(requireActivity(), R.string.error_api_general, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * The arguments carry the current username and, when one is set, the image as a Uri parsed
     * from its stored string. onCreate reads them back.
     */
    public static ChooseUsernameFragment newInstance(SignUpInfo info) {
        ChooseUsernameFragment fragment = new ChooseUsernameFragment();

        Bundle args = new Bundle();
        args.putString("username", info.getUsername());
        if (info.getImageUri() != null) {
            args.putParcelable("image_uri", Uri.parse(info.getImageUri()));
        }
        fragment.setArguments(args);

        return fragment;
    }

    public static ChooseUsernameFragment newSocialInstance(SignUpInfo info) {
        ChooseUsernameFragment fragment = new ChooseUsernameFragment();

        Bundle args = new Bundle();
        args.putString("username", info.getUsername());
        if (info.getImageUri() != null) {
            args.putParcelable("image_uri", Uri.parse(info.getImageUri()));
        }
        // Same arguments as newInstance, plus the social flag that onCreate reads.
        args.putBoolean("social_signup", true);
        fragment.setArguments(args);

        return fragment;
    }

    private boolean validateUsername() {
        // Lowercases the text before checking it. Writing it back fires the text watcher, so
        // afterTextChanged runs again with the lowercased text.
        String username = mEdtUsername.getText().toString().toLowerCase();
        mEdtUsername.setText(username);

        if (StringsExtKt.isUsernameShort(username)) {
            mInputLayout.setError(getString(R.string.error_username_too_short));
            return false;
        }
        if (StringsExtKt.isUsernameLong(username)) {
            mInputLayout.setError(getString(R.string.error_username_too_long));
            return false;
        }
        if (!StringsExtKt.isUsernameValid(username)) {
            mInputLayout.setError(getString(R.string.txt_username_limit_desc));
            return false;
        }
        // A name that is unavailable or not yet checked fails here without a message. Any in-use
        // error comes from the availability callback or from markUsernameTaken.
        if (!usernameAvailable) {
            return false;
        }

        mInputLayout.setError(null);
        return true;
    }

    @OnTextChanged(value = R.id.edt_username, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // Any change from the last checked text makes the earlier availability result invalid.
        if (!s.toString().equals(checkedUsername)) {
            usernameAvailable = false;
        }
        // For example, "abc" only hides the checkmark, while "abcd" that passes isUsernameValid
        // queues a check.
        if (s.length() > 0) {
            // Logic for username availability check
            if (s.length() > 3 && StringsExtKt.isUsernameValid(s.toString())) {
                // Cancel before queuing new call
                if (pendingCall != null && !pendingCall.isCanceled()) {
                    // Cancelling the older request keeps its late response from overwriting the
                    // result for the newer text.
                    pendingCall.cancel();
                }
                // Recorded before enqueuing, so later edits are compared against the text actually
                // sent.
                checkedUsername = s.toString();
                pendingCall = BunzApi.checkForUsername(s.toString());
                pendingCall.enqueue(availabilityCallback);
            } else {
                mImgCheckmark.setVisibility(View.GONE);
            }

            // Hide error if exists
            if (mInputLayout.getError() != null) {
                // Any change to non-empty text clears a shown error, including the in-use error.
                mInputLayout.setError(null);
            }
        } else {
            // Empty text only hides the checkmark and sends no request.
            mImgCheckmark.setVisibility(View.GONE);
        }
    }

    @Override
    public void submitInfo(SignUpInfo signUpInfo) {
        // validateAllInputs guarantees that imageUri is non-null, so the toString below never sees
        // null.
        if (!validateAllInputs()) {
            return;
        }

        final String username = mEdtUsername.getText().toString().toLowerCase();
        mEdtUsername.setText(username);

        signUpInfo.setUsername(username);
        signUpInfo.setImageUri(imageUri.toString());

        listener.onInfoSubmit();
    }

    /**
     * The image is checked first, so with no image only the toast shows and the username is not
     * validated.
     */
    public boolean validateAllInputs() {
        if (imageUri == null) {
            Toast.makeText(requireActivity(), R.string.error_profile_image_empty, Toast.LENGTH_SHORT).show();
            return false;
        }
        return validateUsername();
    }

    public void setProfileImage(Uri pickedImage) {
        // Records the analytics event each time a photo is set, before the image loads.
        Stats.onSignupPhotoAdd();
        imageUri = pickedImage;

        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.ic_add_photo);

        // The load is tied to this fragment's lifecycle, and the placeholder shows until the
        // circle-cropped image is ready.
        Glide.with(this)
                .load(imageUri)
                .apply(requestOptions)
                .into(mImgUploadImage);
    }

    @Override
    public void onInfoCleared(SignUpInfo info) {
        // Unlike submitInfo, this saves without validation. The image is written only when one was
        // picked, so otherwise an earlier value in info is kept.
        final String username = mEdtUsername.getText().toString().toLowerCase();
        mEdtUsername.setText(username);
        info.setUsername(username);

        if (imageUri != null) {
            info.setImageUri(imageUri.toString());
        }
    }

    /**
     * Once the name is marked taken, validateUsername fails until a later availability response
     * reports it available.
     */
    public void markUsernameTaken() {
        usernameAvailable = false;
        mInputLayout.setError(mUsernameExistError);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These argument values are defaults; on recreation onCreateView replaces them with the
        // saved-state values.
        if (requireArguments().containsKey("image_uri")) {
            imageUri = requireArguments().getParcelable("image_uri");
        }
        socialSignup = requireArguments().getBoolean("social_signup", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_choose_username, container, false);
        viewUnbinder = ButterKnife.bind(this, root);

        // A fresh creation fills the field from the arguments and focuses it. A recreation sets
        // the text only when saved state holds a non-empty username.
        if (savedInstanceState == null) {
            mEdtUsername.setText(requireArguments().getString("username"));
            mEdtUsername.requestFocus();
        } else {
            if (!TextUtils.isEmpty(savedInstanceState.getString("username"))) {
                mEdtUsername.setText(savedInstanceState.getString("username"));
            }

            // Saved state overrides the argument values, and a missing image key gives null here.
            imageUri = savedInstanceState.getParcelable("image_uri");
            socialSignup = savedInstanceState.getBoolean("social_signup");
        }

        if (imageUri != null) {
            RequestOptions requestOptions = new RequestOptions()
                    .circleCrop()
                    .placeholder(R.drawable.ic_add_photo);

            Glide.with(this)
                    .load(imageUri)
                    .apply(requestOptions)
                    .into(mImgUploadImage);
        } else {
            mImgUploadImage.setImageResource(R.drawable.ic_add_photo);
        }

        // Stops the user replacing an image that arrived with a social sign-up.
        if (socialSignup && imageUri != null) {
            mImgUploadImage.setClickable(false);
        }

        // Gives the view an oval outline sized to its current bounds, matching the circular crop.
        mImgUploadImage.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });

        // Sets only the counter display; the length limit is checked by isUsernameLong in
        // validateUsername.
        mInputLayout.setCounterMaxLength(32);

        return root;
    }

    @OnEditorAction(R.id.edt_username)
    boolean onEditorAction(int actionId, KeyEvent keyEvent) {
        // Consumes Go or an Enter key-down and advances through the host, which must be a
        // CreateAccountActivity or the cast throws.
        if (actionId == EditorInfo.IME_ACTION_GO || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            CreateAccountActivity activity = (CreateAccountActivity) requireActivity();
            activity.onNextPage();

            return true;
        }

        return false;
    }

    @OnClick(R.id.img_upload_image)
    void onImageUploadRequest() {
        // Throws ClassCastException if the listener does not implement ImageUploadListener.
        ImageUploadListener uploadListener = (ImageUploadListener) listener;
        uploadListener.openImagePicker();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Guards against a call after unbind, when mEdtUsername is null.
        if (mEdtUsername != null && mEdtUsername.getText() != null) {
            final String username = mEdtUsername.getText().toString();
            if (!TextUtils.isEmpty(username)) {
                outState.putString("username", username);
            }
        }
        if (imageUri != null) {
            outState.putParcelable("image_uri", imageUri);
        }
        // The flag is always saved, so recreation restores it even when it is false.
        outState.putBoolean("social_signup", socialSignup);
    }
}
