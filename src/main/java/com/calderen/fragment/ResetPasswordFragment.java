/*
 * Shows an email form that asks the backend to send a password-reset email. Each text change
 * checks the address against the platform email pattern and stores the result in emailValid. Both
 * the button click and the keyboard Go/Enter action check that flag before calling
 * BunzApi.requestPasswordReset. The shared callback hides the progress bar when the call ends and,
 * on a successful body, shows a toast and pops this fragment off the back stack. The typed email
 * is saved with the instance state and put back into the field when the view is rebuilt.
 */
package com.calderen.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.calderen.R;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.model.BaseCallback;
import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.content.res.AppCompatResources;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordFragment extends ListBaseFragment
{

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.lyt_email_input)
    TextInputLayout mLytEmailInput;

    @BindView(R.id.edt_email)
    EditText mEdtEmail;

    @BindView(R.id.progress_bar)
    ContentLoadingProgressBar mProgressBar;

    @BindView(R.id.btn_reset_password)
    View mBtnResetPassword;

    /**
     * Set only by afterTextChanged and checked in onResetPasswordRequest, so an address that fails
     * the pattern never reaches the API, whether the submit comes from the button or the keyboard.
     */
    private boolean emailValid;

    private void navigateBack(View view)
    {
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    public static ResetPasswordFragment newInstance()
    {
        return new ResetPasswordFragment();
    }

    @OnTextChanged(R.id.edt_email)
    void afterTextChanged(Editable editable)
    {
        if(editable.length() > 0)
        {
            if(!Patterns.EMAIL_ADDRESS.matcher(editable.toString()).matches())
            {
                emailValid = false;
                mBtnResetPassword.setEnabled(false);
            }
            else
            {
                mBtnResetPassword.setEnabled(true);
                emailValid = true;
            }
        }
        else
        {
            emailValid = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Logged in onCreate, so it fires once per fragment instance rather than each time the
        // view is rebuilt.
        Stats.onResetPasswordView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);

        viewUnbinder = ButterKnife.bind(this, view);

        Drawable navDrawable = AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_arrow_back);
        DrawableCompat.setTint(navDrawable, ContextCompat.getColor(requireActivity(), R.color.grey));

        mToolbar.setNavigationIcon(navDrawable);
        mToolbar.setNavigationOnClickListener(this::navigateBack);

        // Starts disabled; afterTextChanged enables it once the text matches.
        mBtnResetPassword.setEnabled(false);

        if(savedInstanceState != null)
        {
            // The text watcher is already attached by bind, so setting the restored text
            // recomputes emailValid and the button state from the saved address.
            mEdtEmail.setText(savedInstanceState.getString("email"));
        }

        return view;
    }

    @OnEditorAction(R.id.edt_email)
    boolean onEditorAction(int actionId, KeyEvent event)
    {
        /*
         * Submits on the IME Go action or on a hardware Enter key press.
         */
        if(actionId == EditorInfo.IME_ACTION_GO || (event != null &&
                KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&
                KeyEvent.ACTION_DOWN == event.getAction()))
        {
            // Only the key-down of Enter matches, so one press that also delivers a key-up submits
            // once.
            onResetPasswordRequest();
            return true;
        }

        return false;
    }

    @OnClick(R.id.btn_reset_password)
    void onResetPasswordRequest()
    {
        if(emailValid)
        {
            // The spinner stays up until responseCallback hides it in onResponse or onFailure.
            mProgressBar.show();

            BunzApi.requestPasswordReset(mEdtEmail.getText().toString(), responseCallback);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // The key must match the "email" key read back in onCreateView.
        outState.putString("email", mEdtEmail.getText().toString());
    }

    private final Callback<BaseResponse> responseCallback = new BaseCallback<BaseResponse>()
    {
        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t)
        {
            super.onFailure(call, t);

            mProgressBar.hide();
        }

        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response)
        {
            super.onResponse(call, response);

            // Hidden before the shouldCancel check so the spinner stops even when the rest of the
            // handling is skipped.
            mProgressBar.hide();

            if(shouldCancel) return;

            BaseResponse resetResponse = response.body();
            // A null body or a false isSuccess leaves the user on the form, with no message from
            // this method.
            if(resetResponse != null && resetResponse.isSuccess())
            {
                Toast.makeText(requireActivity(), R.string.success_password_reset_email_sent,
                        Toast.LENGTH_SHORT).show();

                requireActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };
}
