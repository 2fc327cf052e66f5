/*
 * Form for adding an email and password login to the current account. The email field starts from
 * the "email" argument or from saved state, is checked against Android's email pattern when it
 * loses focus, and is checked again when save is chosen; the password must pass the short and long
 * length checks. A valid save replaces the save menu item with a progress bar, hashes the password
 * with SHA-256 and calls the API. emailCallback restores the menu item on error or failure; on
 * success it shows a toast, hides the keyboard and pops this fragment off the back stack.
 */
package com.calderen.fragment;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnFocusChange;

import com.calderen.R;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.util.StringsExtKt;
import com.calderen.model.BaseCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Response;

public class AddEmailAuthFragment extends ListBaseFragment {
    @BindView(R.id.lyt_email_input)
    TextInputLayout mLytEmailInput;
    @BindView(R.id.edt_email)
    EditText mEdtEmail;
    @BindView(R.id.lyt_password_input)
    TextInputLayout mLytPasswordInput;
    @BindView(R.id.edt_password)
    EditText mEdtPassword;

    @BindString(R.string.error_email_invalid)
    String mInvalidErrorMsg;
    @BindString(R.string.error_empty_email)
    String mEmptyErrorMsg;

    /**
     * Set in onCreateOptionsMenu; both the save path and every callback path change its action
     * view.
     */
    private MenuItem saveMenuItem;
    /**
     * The email passed in the arguments, or an empty string when none was given.
     */
    private String email;

    /**
     * Only the SHA-256 hash of the password is passed to attachEmailPassword.
     */
    private void attachEmail(String email, String password) {
        // Hash password
        password = StringsExtKt.sha256(password);
        // Call API
        BunzApi.attachEmailPassword(email, password, emailCallback);
    }

    /**
     * The short check runs before the long one, so at most one snackbar appears and validation
     * stops at the first failure.
     */
    private boolean isPasswordValid() {
        // Check for a valid password
        String password = mEdtPassword.getText().toString();

        if (StringsExtKt.isPasswordShort(password)) {
            Snackbar.make(requireView(), R.string.error_password_too_short, Snackbar.LENGTH_SHORT).show();
            return false;
        }

        if (StringsExtKt.isPasswordLong(password)) {
            Snackbar.make(requireView(), R.string.error_password_too_long, Snackbar.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        email = requireArguments().getString("email", "");
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add_email_auth,menu);
        this.saveMenuItem = menu.findItem(R.id.action_save_auth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_email_auth, container, false);
        // viewUnbinder is held by the parent fragment class, which keeps the binding for later
        // release.
        viewUnbinder = ButterKnife.bind(this, rootView);

        requireActivity().setTitle(R.string.title_activity_confirm_email);

        // On first creation the field gets the email argument; after recreation both fields come
        // from saved state, falling back to empty strings because onSaveInstanceState writes only
        // non-empty values.
        if (savedInstanceState == null) {
            // Set email
            mEdtEmail.setText(email);
        } else {
            mEdtEmail.setText(savedInstanceState.getString("email", ""));
            mEdtPassword.setText(savedInstanceState.getString("current_password", ""));
        }

        return rootView;
    }

    /**
     * Email is checked when focus leaves the field and before saving. Empty input shows the empty-email message
     * instead of the invalid one.
     */
    @OnFocusChange(R.id.edt_email)
    void onEmailFocusChanged(boolean focused) {
        // Validate email on focus change
        if (!focused) {
            String _email = mEdtEmail.getText().toString();
            // Empty input skips the pattern match and gets the empty-email message instead.
            if (_email.length() > 0) {
                boolean valid = Patterns.EMAIL_ADDRESS
                        .matcher(_email)
                        .matches();
                if (!valid) {
                    mLytEmailInput.setError(mInvalidErrorMsg);
                } else {
                    mLytEmailInput.setError("");
                }
            } else {
                mLytEmailInput.setError(mEmptyErrorMsg);
            }
        }
    }

    /**
     * The menu item is reset on both error paths so the user can try saving again.
     */
    final private BaseCallback<BaseResponse> emailCallback = new BaseCallback<BaseResponse>() {
        @Override
        protected void onError(BaseResponse error) {
            super.onError(error);
            saveMenuItem.setActionView(null);
        }

        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {
            super.onFailure(call, t);
            saveMenuItem.setActionView(null);
        }

        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            super.onResponse(call, response);
            // When shouldCancel is set, the fragment is left alone: no toast, no keyboard change
            // and no back-stack pop.
            if (shouldCancel) return;
            BaseResponse payload = response.body();
            if (payload != null && payload.isSuccess()) {
                // confirmation email was created, ask user to check their inbox
                Toast.makeText(requireActivity(), R.string.success_email_confirmation_sent, Toast.LENGTH_SHORT).show();
                // Hide keyboard
                hideKeyboard();
                // Return back
                requireActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save_auth) {
            // Runs the focus-loss check directly, so the current email is validated even if focus
            // never left the field.
            onEmailFocusChanged(false);
            // The password is checked only when the email layout reports no error, so a password
            // snackbar never appears while the email is flagged.
            if (mLytEmailInput.getError() == null && isPasswordValid()) {
                // Set view
                saveMenuItem.setActionView(new ProgressBar(requireActivity()));
                // Call function
                attachEmail(mEdtEmail.getText().toString(),
                        mEdtPassword.getText().toString());
            }

            // The click counts as handled even when validation fails, so nothing else processes
            // the save action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The fields can be null if state is saved after the views are unbound; empty fields are
        // not written, and onCreateView then falls back to empty strings.
        if(mEdtPassword != null && mEdtPassword.getText().length() > 0){
            outState.putString("current_password",mEdtPassword.getText().toString());
        }
        if(mEdtEmail != null && mEdtEmail.getText().length() > 0){
            outState.putString("email",mEdtEmail.getText().toString());
        }
    }
}
