/*
 * Collects the user's full name during sign-up. The view is inflated and bound, then the field is
 * filled from the arguments or from saved state, and each edit clears any error shown. submitInfo
 * validates the text and only then writes it into the shared SignUpInfo and notifies the listener.
 * onInfoCleared copies the text back without validating it. Pressing Go or Enter asks the host
 * CreateAccountActivity to move to the next page.
 */
package com.calderen.feature.signup;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.calderen.R;
import com.calderen.core.api.main.model.SignUpInfo;
import com.calderen.core.util.StringsExtKt;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ChooseFullNameFragment extends BaseSignUpFragment {

    @BindString(R.string.error_empty_full_name)
    String mEmptyNameMsg;

    @BindString(R.string.error_name_invalid)
    String mInvalidNameMsg;

    @BindView(R.id.lyt_full_name_input)
    TextInputLayout mLytFullNameInput;

    @BindView(R.id.edt_full_name)
    TextInputEditText mEdtFullName;

    /**
     * The arguments carry the name already held in info, so returning to this step shows it again.
     * A null name is stored as null and later shows as empty text.
     */
    public static ChooseFullNameFragment newInstance(SignUpInfo info) {
        ChooseFullNameFragment fragment = new ChooseFullNameFragment();

        Bundle args = new Bundle();
        args.putString("full_name", info.getFullName());
        fragment.setArguments(args);

        return fragment;
    }

    @OnTextChanged(value = R.id.edt_full_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // The error is cleared only when one is shown, so typing after a failed submit removes the
        // message at once.
        if (s != null && mLytFullNameInput.getError() != null) {
            mLytFullNameInput.setError(null);
        }
    }

    @Override
    public void submitInfo(SignUpInfo signUpInfo) {
        // A failed check leaves signUpInfo untouched and skips the listener, because validateName
        // has already put the reason on the input layout.
        if (!isFullNameValid()) {
            return;
        }

        signUpInfo.setFullName(mEdtFullName.getText().toString());

        listener.onInfoSubmit();
    }

    public boolean isFullNameValid() {
        return validateName();
    }

    @Override
    public void onInfoCleared(SignUpInfo info) {
        // Copies the current text without validation, so a partial or invalid name is kept in
        // info.
        info.setFullName(mEdtFullName.getText().toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_choose_full_name, container, false);
        // The bind must run before the view fields below are used. The returned unbinder is kept
        // so the bindings can be released later.
        viewUnbinder = ButterKnife.bind(this, root);

        // A fresh creation takes the name from the arguments. A recreation uses the saved text and
        // falls back to "" because onSaveInstanceState leaves the key out when the field was
        // empty.
        if (savedInstanceState == null) {
            mEdtFullName.setText(requireArguments().getString("full_name"));
        } else {
            mEdtFullName.setText(savedInstanceState.getString("full_name", ""));
        }
        mEdtFullName.requestFocus();

        return root;
    }

    @OnEditorAction(R.id.edt_full_name)
    boolean onEditorAction(int actionId, KeyEvent keyEvent) {
        // Returns true, consuming the action, only for Go or an Enter key-down. An Enter key-up
        // and other actions fall through to default handling. The host activity must be a
        // CreateAccountActivity, or the cast throws.
        if (actionId == EditorInfo.IME_ACTION_GO || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            CreateAccountActivity activity = (CreateAccountActivity) requireActivity();
            activity.onNextPage();

            return true;
        }

        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The null check covers a call after unbind has set the field to null.
        if (mEdtFullName != null && mEdtFullName.getText().length() > 0) {
            outState.putString("full_name", mEdtFullName.getText().toString());
        }
    }

    private boolean validateName() {
        String fullName = mEdtFullName.getText().toString();

        // The checks run in a fixed order, and the first failure sets its message and stops. For
        // example, an empty string reports only the empty-name error and never the too-short one.
        if (fullName.isEmpty()) {
            mLytFullNameInput.setError(mEmptyNameMsg);
            return false;
        }
        if (StringsExtKt.isNameShort(fullName)) {
            mLytFullNameInput.setError(getString(R.string.error_name_too_short));
            return false;
        }
        if (StringsExtKt.isNameLong(fullName)) {
            mLytFullNameInput.setError(getString(R.string.error_name_too_long));
            return false;
        }
        if (!StringsExtKt.isNameValid(fullName)) {
            mLytFullNameInput.setError(mInvalidNameMsg);
            return false;
        }

        // Clears any earlier error once every check passes.
        mLytFullNameInput.setError(null);
        return true;
    }
}
