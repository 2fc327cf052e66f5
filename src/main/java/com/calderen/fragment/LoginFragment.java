/*
 * An email sign-in screen that checks the email and password, then hands them to the host activity
 * through LoginListener. It also passes password reset requests to the host and pops the back
 * stack on toolbar navigation. newInstanceWithEmail can prefill the email, and that email,
 * together with the typed password, is restored after recreation.
 */
package com.calderen.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.calderen.R;
import com.calderen.core.analytics.Stats;
import com.calderen.core.util.StringsExtKt;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

public class LoginFragment extends BaseSignInFragment {

    /**
     * onAttach keeps the host as listener only when it implements this interface; both button
     * handlers cast listener to it.
     */
    public interface LoginListener extends BaseSignInFragment.SignInListener {
        void onPasswordReset();
        void onEmailLogin(String email, String password);
    }

    /**
     * Comes from the "email" argument or from saved state, not from later typing.
     */
    private String email;
    private boolean emailValid;

    @BindView(R.id.toolbar) Toolbar        mToolbar;
    @BindView(R.id.lyt_email_input) TextInputLayout mLytEmailInput;
    @BindView(R.id.edt_email)    EditText mEdtEmail;
    @BindView(R.id.edt_password) EditText mEdtPassword;

    @BindString(R.string.error_email_invalid) String mInvalidErrorMsg;

    private void popBackStack(View v) {
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    /**
     * Puts the email under the key that onCreate reads.
     */
    public static LoginFragment newInstanceWithEmail(String email) {
        LoginFragment loginFragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        loginFragment.setArguments(args);
        return loginFragment;
    }

    private boolean validateInputs() {

        if(TextUtils.isEmpty(mEdtEmail.getText())) {
            emailValid = false;
            Snackbar.make(requireView(), R.string.error_empty_email, Snackbar.LENGTH_SHORT).show();
            return false;
        }

        // Runs on the live field text, so an edited prefilled email is checked again.
        emailValid = Patterns.EMAIL_ADDRESS.matcher(mEdtEmail.getText())
                                             .matches();

        if (!emailValid) {
            Snackbar.make(requireView(), R.string.error_email_invalid, Snackbar.LENGTH_SHORT).show();
            return false;
        }

        return validatePassword();
    }

    private boolean validatePassword(){

        if(StringsExtKt.isPasswordShort(mEdtPassword.getText().toString())) {
            Snackbar.make(requireView(), R.string.error_password_too_short, Snackbar.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        if (context instanceof LoginListener) {
            // A host that does not implement LoginListener leaves listener as it was.
            listener = (LoginListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are null when the fragment comes from newInstance, so email stays null.
        if(getArguments() != null) {
            email = requireArguments().getString("email");
        }

        // Logged on every onCreate, recreation included.
        Stats.onLoginView();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {

        View rootView = super.inflateView(R.layout.fragment_login, inflater, container,
                savedInstanceState);

        // The back arrow is tinted grey before it is set as the toolbar's navigation icon.
        Drawable d = androidx.appcompat.content.res.AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_arrow_back);
        androidx.core.graphics.drawable.DrawableCompat.setTint(d,
                androidx.core.content.ContextCompat.getColor(requireActivity(), R.color.grey));

        mToolbar.setNavigationIcon(d);

        mToolbar.setNavigationOnClickListener(v -> popBackStack(v));

        // The password is restored only if it was saved, which onSaveInstanceState does only when
        // email is set.
        if (savedInstanceState != null) {
            email = savedInstanceState.getString("email");
            if(mEdtPassword != null) {
                mEdtPassword.setText(savedInstanceState.getString("password"));
            }
        }

        // Puts the cursor after the prefilled email.
        if (email != null && mEdtEmail != null) {
            mEdtEmail.setText(email);
            mEdtEmail.setSelection(email.length());
            emailValid = Patterns.EMAIL_ADDRESS.matcher(email)
                   .matches();
        }

        return rootView;
    }

    @OnEditorAction(R.id.edt_password)
    boolean onEditorAction(final int actionId, final KeyEvent keyEvent) {
        // && binds tighter than ||, so either IME Done or an Enter key-down submits; returning
        // true consumes the event.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            onEmailLoginRequest();
            return true;
        }
        return false;
    }

    @OnClick(R.id.btn_login_email) void onEmailLoginRequest() {

        // Reads the live field text and sends it only once every check passes.
        if (validateInputs()) {
            ((LoginListener) listener).onEmailLogin(
                    mEdtEmail.getText().toString(),
                    mEdtPassword.getText().toString());
        }
    }

    @OnClick(R.id.btn_reset_password) void onPasswordResetRequest() {
        ((LoginListener) listener).onPasswordReset();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both values are saved only when the email field holds a prefilled or restored address;
        // the password goes with it only while the field is bound.
        if(email != null) {
            outState.putString("email", email);

            if (mEdtPassword != null) {
                outState.putString("password", mEdtPassword.getText().toString());
            }
        }
    }
}
