/*
 * Screen that changes the account password. It validates both fields, hashes each with sha256 and
 * sends both to the API, then on success shows a toast, pops itself off the back stack and records
 * the change in Stats. Submission starts from the button or from Done or Enter in the new-password
 * field. Each field also shows an inline error when it loses focus, using the same empty,
 * too-short and too-long checks that block submission. Typed passwords are saved in the instance
 * state and restored in onCreateView.
 */
package com.calderen.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import com.calderen.R;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.util.StringsExtKt;
import com.calderen.model.BaseCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePasswordFragment extends ApiFragment {
    @BindView(R.id.lyt_current_password_input)
    TextInputLayout mLytCurrentPasswordInput;
    @BindView(R.id.edt_current_password)
    EditText mEdtCurrentPassword;
    @BindView(R.id.lyt_new_password_input)
    TextInputLayout mLytNewPasswordInput;
    @BindView(R.id.edt_new_password)
    EditText mEdtNewPassword;
    @BindView(R.id.btn_change_password)
    Button mBtnChangePassword;
    @BindString(R.string.error_password_too_short)
    String mErrorPwTooShort;
    @BindString(R.string.error_password_too_long)
    String mErrorPwTooLong;
    /**
     * A wrong-password error gets its own toast and skips the default handling in
     * BaseCallback.onError; any other error goes to super.
     */
    private final BaseCallback<BaseResponse> responseCallback =
            new BaseCallback<BaseResponse>() {
                @Override
                protected void onError(BaseResponse response) {
                    // 402: the current password was rejected
                    if (response.getError() == BaseResponse.ERROR_CODE_WRONG_USERNAME_PASSWORD) {
                        Toast.makeText(requireActivity(), R.string.error_api_wrong_password,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    super.onError(response);
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    super.onResponse(call, response);
                    // shouldCancel is read after super.onResponse has run; when it is true,
                    // nothing below touches the activity.
                    if (shouldCancel) return;
                    BaseResponse result = response.body();
                    // A missing body, or one that is not a success, does nothing here.
                    if (result != null && result.isSuccess()) {
                        Toast.makeText(requireActivity(), R.string.success_change_password,
                                Toast.LENGTH_SHORT).show();
                        // The fragment pops itself first, then hides the keyboard and logs the
                        // event.
                        requireActivity().getSupportFragmentManager().popBackStack();
                        hideKeyboard();
                        Stats.onPasswordChange();
                    }
                }
            };

    /**
     * Checks the current password, then the new one, each in the order empty, too short, too long,
     * and shows only the first failure. Example: an empty current password with a valid new one
     * reports only the empty error.
     */
    private boolean validateFields() {
        String currentPassword = mEdtCurrentPassword.getText().toString();
        if (currentPassword.isEmpty()) {
            Snackbar.make(requireView(), R.string.error_password_empty,
                    Snackbar.LENGTH_SHORT).show();
            return false;
        } else if (StringsExtKt.isPasswordShort(currentPassword)) {
            Snackbar.make(requireView(), R.string.error_password_too_short,
                    Snackbar.LENGTH_SHORT).show();
            return false;
        } else if (StringsExtKt.isPasswordLong(currentPassword)) {
            Snackbar.make(requireView(), R.string.error_password_too_long,
                    Snackbar.LENGTH_SHORT).show();
            return false;
        }

        String newPassword = mEdtNewPassword.getText().toString();
        if (newPassword.isEmpty()) {
            Snackbar.make(requireView(), R.string.error_password_empty,
                    Snackbar.LENGTH_SHORT).show();
            return false;
        } else if (StringsExtKt.isPasswordShort(newPassword)) {
            Snackbar.make(requireView(), R.string.error_password_too_short,
                    Snackbar.LENGTH_SHORT).show();
            return false;
        } else if (StringsExtKt.isPasswordLong(newPassword)) {
            Snackbar.make(requireView(), R.string.error_password_too_long,
                    Snackbar.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @NonNull
    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    private void submitChange() {
        if (validateFields()) {
            // Both passwords are hashed with sha256 before sending, so the API receives digests
            // rather than the typed text.
            BunzApi.changePassword(StringsExtKt.sha256(mEdtCurrentPassword.getText().toString()),
                    StringsExtKt.sha256(mEdtNewPassword.getText().toString()),
                    responseCallback);
        }
    }

    @OnClick(R.id.btn_change_password)
    void onChangePasswordRequest() {
        submitChange();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        viewUnbinder = ButterKnife.bind(this, view);

        // The activity title is set each time the view is created.
        requireActivity().setTitle(R.string.title_activity_change_password);
        if (savedInstanceState != null) {
            // The empty-string defaults cover keys that onSaveInstanceState skipped because the
            // field was empty.
            mEdtCurrentPassword.setText(savedInstanceState.getString(
                    "current_password", ""));
            mEdtNewPassword.setText(savedInstanceState.getString(
                    "new_password", ""));
        }

        return view;
    }

    @OnEditorAction(R.id.edt_new_password)
    boolean onEditorAction(int actionId, KeyEvent event) {
        // Same Done-or-Enter rule as the trade value field in BasePostFragment; returning true
        // consumes the action.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            submitChange();
            return true;
        }
        return false;
    }

    @OnFocusChange(R.id.edt_new_password)
    void onNewPasswordFocusChanged(boolean hasFocus) {
        // Checks run only when focus leaves the field, so an error appears after leaving it, not
        // while typing. Setting an empty string hides a previous error.
        if (!hasFocus) {
            String password = mEdtNewPassword.getText().toString();
            if (password.isEmpty()) {
                mLytNewPasswordInput.setError(getString(R.string.error_password_empty));
            } else if (StringsExtKt.isPasswordShort(password)) {
                mLytNewPasswordInput.setError(mErrorPwTooShort);
            } else if (StringsExtKt.isPasswordLong(password)) {
                mLytNewPasswordInput.setError(mErrorPwTooLong);
            } else {
                mLytNewPasswordInput.setError("");
            }
        }
    }

    @OnFocusChange(R.id.edt_current_password)
    void onPasswordFocusChanged(boolean hasFocus) {
        // Same checks as the new-password field, shown on the current-password layout.
        if (!hasFocus) {
            String password = mEdtCurrentPassword.getText().toString();
            if (password.isEmpty()) {
                mLytCurrentPasswordInput.setError(getString(R.string.error_password_empty));
            } else if (StringsExtKt.isPasswordShort(password)) {
                mLytCurrentPasswordInput.setError(mErrorPwTooShort);
            } else if (StringsExtKt.isPasswordLong(password)) {
                mLytCurrentPasswordInput.setError(mErrorPwTooLong);
            } else {
                mLytCurrentPasswordInput.setError("");
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle out) {
        super.onSaveInstanceState(out);

        // Only non-empty fields are saved, and the null checks cover views that have already been
        // unbound.
        if (mEdtCurrentPassword != null &&
                mEdtCurrentPassword.getText().length() > 0) {
            out.putString("current_password", mEdtCurrentPassword.getText().toString());
        }

        if (mEdtNewPassword != null &&
                mEdtNewPassword.getText().length() > 0) {
            out.putString("new_password", mEdtNewPassword.getText().toString());
        }
    }
}
