/*
 * Shared form for creating a post: it inflates one layout with title, description, trade value and
 * location views, restores typed text from saved state, and caps the title and description
 * counters at 512 and 4096 characters. Subclasses supply submitPost, which runs when the user
 * presses Done or Enter in the trade value field. validateInput is there for them to call: it
 * shows a Snackbar and returns false on the first empty or too-long field or an unset location.
 * Location lookups go through the attached host: tapping the location text calls
 * PostListener.onLocationRequested, and the host reports back through setLocationLoading and
 * setLocationText.
 */
package com.calderen.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calderen.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigInteger;

public abstract class BasePostFragment extends ApiFragment {
    @BindView(R.id.lyt_text_input_title)
    TextInputLayout mTitleInputLayout;
    @BindView(R.id.lyt_text_input_description)
    TextInputLayout mDescInputLayout;
    @BindView(R.id.edt_post_title)
    TextInputEditText mEdtPostTitle;
    @BindView(R.id.edt_post_description)
    TextInputEditText mEdtPostDescription;
    @BindView(R.id.edt_btz_value)
    TextInputEditText mEdtTradeValue;
    @BindView(R.id.txt_location)
    TextView mTxtLocation;
    @BindView(R.id.progress_bar_location)
    ProgressBar mProgressBarLocation;
    /**
     * Set in onAttach only when the host context implements PostListener, and cleared in onDetach,
     * so it is null outside that window.
     */
    protected PostListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof PostListener) {
            listener = (PostListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_post, container, false);
        // Binding must run before any @BindView field is used below; the returned Unbinder is kept
        // in viewUnbinder so the fields can be released later.
        viewUnbinder = ButterKnife.bind(this, view);

        // Keys match those written by onSaveInstanceState; a missing key leaves that field as
        // inflated.
        if (savedInstanceState != null) {
            String title = savedInstanceState.getString("title");
            if (title != null) {
                mEdtPostTitle.setText(title);
            }
            String desc = savedInstanceState.getString("description");
            if (desc != null) {
                mEdtPostDescription.setText(desc);
            }
            String btz = savedInstanceState.getString("trade_value");
            if (btz != null) {
                mEdtTradeValue.setText(btz);
            }
        }

        // The counters show the same maximums that validateInput enforces, so a field over its
        // counter is also rejected on submit.
        mTitleInputLayout.setCounterMaxLength(512);
        mDescInputLayout.setCounterMaxLength(4096);

        // Both handlers return false, so the edit text still receives the touch for cursor
        // placement and its own scrolling.
        mEdtPostTitle.setOnTouchListener((v, event) -> onTitleTouch(v, event));
        mEdtPostDescription.setOnTouchListener((v, event) -> onDescriptionTouch(v, event));

        // setRawInputType only tells the keyboard the type and leaves the view's key listener as
        // it is, while still allowing multi-line text.
        mEdtPostDescription.setRawInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        mEdtTradeValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done from the soft keyboard, or a hardware Enter key-down, submits; returning
                // true consumes the action. The key-up of the same Enter press falls through to
                // false, so one press submits once.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                        && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    submitPost();
                    return true;
                }
                return false;
            }
        });

        return view;
    }

    // Lets a scrollable title field scroll itself instead of its parent
    private boolean onTitleTouch(@Nullable View view, MotionEvent event) {
        if (view == null) return false;
        // Once the focused title reaches three lines, the parent is asked not to intercept touches
        // so drags scroll the field; on ACTION_UP the request is released so the parent can scroll
        // on the next gesture. With fewer lines or no focus the parent behaves normally.
        if (view.hasFocus()) {
            if (mEdtPostTitle.getLineCount() >= 3) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
        }
        return false;
    }

    // Lets a scrollable description field scroll itself instead of its parent
    private boolean onDescriptionTouch(@Nullable View view, MotionEvent event) {
        if (view == null) return false;
        if (view.hasFocus()) {
            // Same flow as onTitleTouch, but the description needs five or more lines before it
            // takes over scrolling.
            if (mEdtPostDescription.getLineCount() >= 5) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
        }
        return false;
    }

    public void setLocationLoading(boolean value) {
        // GONE removes the spinner from layout, not just from view.
        mProgressBarLocation.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    public void setLocationText(@Nullable String text) {
        // A null text keeps the current label, such as the tap-to-set prompt, but the spinner is
        // still hidden, so a failed lookup ends the loading state.
        if (text != null) {
            mTxtLocation.setText(text);
        }
        setLocationLoading(false);
    }

    public boolean validateInput() {
        // Checks run in the order title, description, location, and only the first failure is
        // shown. Example: an empty title with a 5000-character description reports only the
        // empty-title error.
        String title = mEdtPostTitle.getText().toString();
        if (title != null) {
            int titleLength = title.length();
            if (titleLength == 0) {
                Snackbar.make(requireView(), R.string.error_empty_title,
                        Snackbar.LENGTH_SHORT).show();
                return false;
            }
            if (titleLength > 512) {
                Snackbar.make(requireView(), R.string.error_title_too_long,
                        Snackbar.LENGTH_SHORT).show();
                return false;
            }
        }

        String description = mEdtPostDescription.getText().toString();
        if (description != null) {
            int descriptionLength = description.length();
            if (descriptionLength == 0) {
                Snackbar.make(requireView(), R.string.error_empty_description,
                        Snackbar.LENGTH_SHORT).show();
                return false;
            }
            if (descriptionLength > 4096) {
                Snackbar.make(requireView(), R.string.error_description_too_long,
                        Snackbar.LENGTH_SHORT).show();
                return false;
            }
        }

        String address = mTxtLocation.getText().toString();
        // The location counts as unset while the label still shows the tap-to-set prompt, compared
        // as exact text.
        if (address == null || address.length() == 0 ||
                address.equals(getString(R.string.btn_txt_tap_to_set_loc))) {
            Snackbar.make(requireView(), R.string.error_empty_location,
                    Snackbar.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);

        // View fields are null once the bindings are cleared, so each is checked first. A hidden
        // title is not saved, and onCreateView then leaves that field as inflated.
        if (mEdtPostTitle != null && mEdtPostTitle.getVisibility() == View.VISIBLE) {
            String title = mEdtPostTitle.getText().toString();
            if (title != null) {
                out.putString("title", title);
            }
        }

        if (mEdtPostDescription != null && mEdtPostDescription.getText() != null) {
            out.putString("description", mEdtPostDescription.getText().toString());
        }

        if (mEdtTradeValue != null && mEdtTradeValue.getText() != null) {
            out.putString("trade_value", mEdtTradeValue.getText().toString());
        }
    }

    /**
     * Reached through the click listener set in BasePostFragment_ViewBinding; it needs listener to
     * be set, that is, a PostListener host that is attached.
     */
    @OnClick(R.id.txt_location)
    void onTextLocationClick() {
        listener.onLocationRequested();
    }

    /**
     * Runs on Done or Enter in the trade value field; subclasses build and send the post here.
     */
    protected abstract void submitPost();

    /**
     * onPostSubmitted takes the price as a BigInteger, so the value is not held to the range of a
     * long.
     */
    public interface PostListener {
        void onLocationRequested();

        void onPostSubmitted(String title,
                             String body,
                             BigInteger price);
    }
}
