/*
 * Holder for a header row that also finds an action button by id; the header text lookup comes
 * from its parent holder.
 */
package com.calderen.view;

import android.view.View;
import android.widget.Button;

import com.calderen.R;

public class ButtonViewHolder extends HeaderViewHolder {

    final Button button;

    public ButtonViewHolder(View v) {
        super(v);
        button = v.findViewById(R.id.btn_action);
    }

    public Button getButton() {
        return button;
    }
}
