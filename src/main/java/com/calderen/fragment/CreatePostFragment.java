/*
 * Form for a new post built on BasePostFragment. When the view is created it shows the location
 * saved in preferences or a tap-to-set prompt. On submit it validates the inputs and passes the
 * trimmed title, trimmed description and trade value to the listener. A tap on the location text
 * asks the listener for a location.
 */
package com.calderen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.calderen.R;
import com.calderen.core.api.main.model.Location;
import com.calderen.util.SessionManager;

import java.math.BigInteger;

public class CreatePostFragment extends BasePostFragment {

    public static CreatePostFragment newInstance() { return new CreatePostFragment(); }

    @Override
    protected void submitPost() {
        createPost();
    }

    public void createPost() {
        // Invalid input stops here, and the listener is not called.
        if(!validateInput()) {
            return;
        }

        String title = mEdtPostTitle.getText().toString().trim();
        String description = mEdtPostDescription.getText().toString().trim();
        // An empty field means zero; otherwise the text is parsed as a whole number, for example
        // "150" gives 150. Text that is not a valid integer makes BigInteger throw
        // NumberFormatException.
        BigInteger tradeValue = mEdtTradeValue.getText().toString().isEmpty() ? BigInteger.ZERO : new BigInteger(mEdtTradeValue.getText().toString());

        listener.onPostSubmitted(title, description, tradeValue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        Location location = SessionManager.getPostLocationFromPreferences(requireActivity());

        // No saved location shows the prompt text instead of a place name.
        if(location == null) {
            mTxtLocation.setText(R.string.btn_txt_tap_to_set_loc);
        } else {
            mTxtLocation.setText(location.getPostName());
        }
        return v;
    }

    @OnClick(R.id.txt_location)
    @Override
    void onTextLocationClick() {
        listener.onLocationRequested();
    }
}
