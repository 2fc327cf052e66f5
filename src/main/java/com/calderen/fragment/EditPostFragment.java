/*
 * Form for editing an existing item, built on BasePostFragment. When the view is created it fills
 * the inputs from the item and shows the edit-location button. On submit it passes the title and
 * description only if they changed, with null meaning unchanged, together with the current trade
 * value. hasChanges uses the same comparisons, so a caller can tell whether anything was edited.
 */
package com.calderen.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.calderen.R;
import com.calderen.core.api.main.model.Item;

import java.math.BigInteger;

public class EditPostFragment extends BasePostFragment {

    private Item item;

    @BindView(R.id.btn_edit_location) Button mBtnEditLocation;

    public static EditPostFragment newInstance(Item item) {
        EditPostFragment fragment = new EditPostFragment();
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = requireArguments().getParcelable("item");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mBtnEditLocation.setVisibility(View.VISIBLE);
        mEdtPostTitle.setText(item.getName());
        mEdtPostDescription.setText(item.getDescription());
        // A zero trade value leaves the field empty, and getTradeValue reads an empty field back
        // as 0.
        if(!item.getBtzValue().equals(BigInteger.ZERO)) {
            mEdtTradeValue.setText(item.getBtzValueString());
        }
        // The location shown comes from the item, not from the saved preference that
        // CreatePostFragment uses.
        mTxtLocation.setText(item.getPostLocation());

        return v;
    }

    @OnClick(R.id.btn_edit_location)
    void onEditLocationRequest() {
        listener.onLocationRequested();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("item", item);
    }

    /**
     * The trade value is compared with the item's display value rather than the raw value that
     * decides the prefill.
     */
    public boolean hasChanges() {
        return getTitleIfChanged() != null ||
                getDescriptionIfChanged() != null ||
                !getTradeValue().equals(item.getBtzValueForDisplay());
    }

    private String getTitleIfChanged() {
        String title = mEdtPostTitle.getText().toString();
        // The comparison uses the untrimmed text but returns it trimmed, so added trailing spaces
        // count as a change. For example, "Bike " against "Bike" returns "Bike".
        return TextUtils.equals(title, item.getName()) ? null : title.trim();
    }

    private String getDescriptionIfChanged() {
        String description = mEdtPostDescription.getText().toString();
        return TextUtils.equals(description, item.getDescription()) ? null : description.trim();
    }

    private BigInteger getTradeValue() {
        String tradeValueStr =
                mEdtTradeValue.getText().toString().isEmpty() ? "0" :
                        mEdtTradeValue.getText().toString();
        // An empty field is read as "0". Text that is not a whole number makes BigInteger throw
        // NumberFormatException.
        return new BigInteger(tradeValueStr);
    }

    @Override
    protected void submitPost() {
        updatePost();
    }

    public void updatePost() {
        String title = getTitleIfChanged();
        String description = getDescriptionIfChanged();
        BigInteger tradeValue = getTradeValue();
        // Null title or description tell the listener that the field was left unchanged.
        listener.onPostSubmitted(title, description, tradeValue);
    }
}
