/*
 * RecyclerView holder that stores itself as its item view's tag and keeps the header text view
 * found by id.
 */
package com.calderen.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calderen.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    final TextView headerText;

    public HeaderViewHolder(View v) {
        super(v);
        v.setTag(this);
        headerText = v.findViewById(R.id.txt_header);
    }

    public TextView getHeaderText() {
        return headerText;
    }
}
