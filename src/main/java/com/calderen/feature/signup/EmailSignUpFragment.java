/*
 * Collects an email and password for account creation, checks them locally, then asks the server
 * whether the email is free. submitInfo validates the inputs, copies them into the shared
 * SignUpInfo, cancels any earlier check and enqueues a new one whose result goes to
 * availabilityCallback. That callback tells the host listener to advance, reports which kind of
 * existing account holds the email, or shows an error. Text watchers clear field errors as the
 * user types. Entered text survives recreation through the saved instance state, and the arguments
 * supply an initial email.
 */
package com.calderen.feature.signup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.calderen.R;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.SignUpInfo;
import com.calderen.core.api.main.response.AvailabilityCheckResponse;
import com.calderen.core.util.StringsExtKt;
import com.calderen.core.util.SystemUtils;
import com.calderen.util.ErrorHandler;
import com.calderen.util.interfaces.OnInfoSubmitListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmailSignUpFragment extends BaseSignUpFragment {

    /**
     * Hosts that implement this are told when the email already belongs to an account; the
     * callback casts listener to this type for that case.
     */
    public interface ExistingAccountListener extends OnInfoSubmitListener {
        void onExistingAccount(String email, int accountType);
    }

    @BindView(R.id.lyt_email_input) TextInputLayout mLytEmailInput;
    @BindView(R.id.edt_email) TextInputEditText mEdtEmail;
    @BindView(R.id.lyt_password_input) TextInputLayout mLytPasswordInput;
    @BindView(R.id.edt_password) TextInputEditText mEdtPassword;
    @BindView(R.id.progress_bar) ContentLoadingProgressBar mProgressBar;

    @BindColor(R.color.grey_dark) int mColorGrey;
    @BindString(R.string.error_email_invalid) String mErrorEmailInvalid;
    @BindString(R.string.error_empty_email) String mErrorEmailEmpty;
    @BindString(R.string.error_password_empty) String mErrorPwEmpty;
    @BindString(R.string.error_password_too_short) String mErrorPwTooShort;
    @BindString(R.string.error_password_too_long) String mErrorPwTooLong;
    @BindString(R.string.error_api_email_in_use) String mErrorEmailExists;

    /**
     * Kept as one final instance so every enqueued check reports to the same handler; each
     * callback first returns if the fragment is no longer added, since the views and activity it
     * touches may be gone.
     */
    private final Callback<AvailabilityCheckResponse> availabilityCallback = new Callback<AvailabilityCheckResponse>() {
        @Override
        public void onResponse(Call<AvailabilityCheckResponse> call, Response<AvailabilityCheckResponse> response) {
            if (!isAdded() || getActivity() == null) return;

            // Retrofit gives a null body for an unsuccessful HTTP status, which ends in a generic
            // toast.
            AvailabilityCheckResponse result = response.body();
            mProgressBar.hide();

            if (result == null) {
                Toast.makeText(requireActivity().getApplicationContext(), R.string.error_api_general, Toast.LENGTH_SHORT).show();
                return;
            }

            // A false isSuccess means the server reported an error, which goes to ErrorHandler; a
            // successful result that is neither available nor tied to any account kind only hides
            // the progress bar.
            if (result.isSuccess()) {
                if (result.isAvailable()) {
                    listener.onInfoSubmit();
                } else if (result.hasEmailAccount() || result.hasFbAccount() || result.hasGoogleAccount()) {

                    hideKeyboard();

                    // 0 = email account, 1 = Facebook account, 2 = Google account
                    int accountType;

                    // Checks run in this order, so an email held by both an email and a Google
                    // account reports 0; only type 0 passes the typed email on, and the others
                    // pass null.
                    if (result.hasEmailAccount()) {
                        accountType = 0;

                    } else if (result.hasFbAccount()) {
                        accountType = 1;

                    } else {
                        accountType = 2;
                    }

                    ((ExistingAccountListener) listener).onExistingAccount((
                            accountType == 0
                    ) ? mEdtEmail.getText().toString() : null, accountType);
                }
            } else {
                ErrorHandler.handleWithLogging(requireActivity(), result, getClass().getSimpleName());
            }
        }

        @Override
        public void onFailure(Call<AvailabilityCheckResponse> call, Throwable t) {
            if (!isAdded() || getActivity() == null) return;
            // A cancel comes from submitInfo replacing an earlier check, so no error is shown and
            // the progress bar stays up for the newer call.
            if (call.isCanceled()) return;
            mProgressBar.hide();
            Toast.makeText(requireActivity().getApplicationContext(), R.string.error_api_general, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sets the matching layout error and returns false for empty or malformed input; valid input
     * clears the error and returns true.
     */
    private boolean validateEmail() {
        String email = mEdtEmail.getText().toString();
        if (email.isEmpty()) {
            mLytEmailInput.setError(mErrorEmailEmpty);
        } else if (!StringsExtKt.isEmailValid(email)) {
            mLytEmailInput.setError(mErrorEmailInvalid);
        } else {
            mLytEmailInput.setError(null);
            return true;
        }
        return false;
    }

    /**
     * Same pattern for the password: emptiness is tested before length, so an empty password shows
     * the empty message, and the length limits are defined in StringsExtKt.
     */
    private boolean validatePassword() {
        String password = mEdtPassword.getText().toString();

        if (password.isEmpty()) {
            mLytPasswordInput.setError(mErrorPwEmpty);
        } else if (StringsExtKt.isPasswordShort(password)) {
            mLytPasswordInput.setError(mErrorPwTooShort);
        } else if (StringsExtKt.isPasswordLong(password)) {
            mLytPasswordInput.setError(mErrorPwTooLong);
        } else {
            mLytPasswordInput.setError(null);
            return true;
        }
        return false;
    }

    /**
     * Stores only the email from info under the key "email", which onCreateView reads back on
     * first creation.
     */
    public static EmailSignUpFragment newInstance(SignUpInfo info) {
        EmailSignUpFragment fragment = new EmailSignUpFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("email", info.getEmail());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This step has nothing to reset.
     */
    @Override
    public void onInfoCleared(SignUpInfo info) {}

    /**
     * Any edit clears a shown email error, so the message reflects only the last submit.
     */
    @OnTextChanged(value = R.id.edt_email, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterEmailChanged(Editable editable) {
        if (mLytEmailInput.getError() != null) {
            mLytEmailInput.setError(null);
        }
    }

    @OnTextChanged(value = R.id.edt_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterPasswordChanged(Editable editable) {
        if (mLytPasswordInput.getError() != null) {
            mLytPasswordInput.setError(null);
        }
    }

    /**
     * Stops before touching info or the network when validation fails.
     */
    @Override
    public void submitInfo(SignUpInfo info) {
        if (!validateInputs()) return;

        // Cancelling the previous check lets only the newest response drive navigation; onFailure
        // ignores the cancelled call.
        if (pendingCall != null) {
            pendingCall.cancel();
        }

        // info receives the credentials before the server check, so they stay set even if the
        // email turns out to be taken.
        info.setEmail(mEdtEmail.getText().toString());
        info.setPassword(mEdtPassword.getText().toString());

        mProgressBar.show();

        pendingCall = BunzApi.checkForEmail(mEdtEmail.getText().toString());
        pendingCall.enqueue(availabilityCallback);
    }

    /**
     * The connection check comes first. After it, && short-circuits, so a bad email leaves the
     * password unchecked and without an error until the email passes.
     */
    public boolean validateInputs() {
        if (!SystemUtils.hasConnection(requireActivity())) {
            Toast.makeText(requireActivity(), R.string.error_api_general, Toast.LENGTH_SHORT).show();
            return false;
        }

        return validateEmail() && validatePassword();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_sign_up, container, false);
        // Binding must happen before the fields below are used; viewUnbinder holds the result for
        // later release.
        viewUnbinder = ButterKnife.bind(this, view);

        // On first creation the email comes from the arguments, and focus goes to the password
        // when an email is given. A recreated view restores both fields, defaulting to empty
        // because onSaveInstanceState skips empty text.
        if (savedInstanceState == null) {
            String extraEmail = requireArguments().getString("email");
            if (TextUtils.isEmpty(extraEmail)) {
                mEdtEmail.requestFocus();
            } else {
                mEdtEmail.setText(extraEmail);
                mEdtPassword.requestFocus();
            }
        } else {
            mEdtEmail.setText(savedInstanceState.getString("email", ""));
            mEdtPassword.setText(savedInstanceState.getString("password", ""));
        }

        toggleKeyboard();
        return view;
    }

    @OnEditorAction(value = R.id.edt_password)
    boolean onEditorAction(int actionId, KeyEvent event) {
        // Accepts the IME Go action or a hardware Enter key-down; key-up events and other actions
        // return false, so the view handles them as usual.
        if (actionId == EditorInfo.IME_ACTION_GO || (event != null &&
                KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&
                KeyEvent.ACTION_DOWN == event.getAction())) {
            // Assumes the host is CreateAccountActivity and leaves advancing to its onNextPage.
            CreateAccountActivity activity = (CreateAccountActivity) requireActivity();
            activity.onNextPage();
            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The null checks cover a state save after unbinding has cleared the view fields; empty
        // fields are left out and fall back to "" on restore.
        if (mEdtEmail != null && mEdtEmail.getText().length() > 0) {
            outState.putString("email", mEdtEmail.getText().toString());
        }
        if (mEdtPassword != null && mEdtPassword.getText().length() > 0) {
            outState.putString("password", mEdtPassword.getText().toString());
        }
    }
}
