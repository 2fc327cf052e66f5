/*
 * RecyclerView holder that tags its item view with itself and keeps two text views found by id.
 */
package com.calderen.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calderen.R;

public class TwoTextViewHolder extends RecyclerView.ViewHolder {

    final TextView firstText;
    final TextView secondText;

    public TwoTextViewHolder(View v) {
        super(v);
        // Storing the holder as the tag lets code that only has the view get back to the holder.
        v.setTag(this);
        firstText = v.findViewById(R.id.text);
        secondText = v.findViewById(R.id.text2);
    }

    public TextView getSecondText() {
        return secondText;
    }

    public TextView getFirstText() {
        return firstText;
    }
}
