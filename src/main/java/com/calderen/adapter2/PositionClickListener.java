/*
 * Turns a per-item callback into a View click listener by fixing the item position when the
 * listener is built and passing it along with the clicked view.
 */
package com.calderen.adapter2;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    public interface ItemClickCallback {

        void onItemClick(int position, View view);
    }

    final ItemClickCallback callback;

    /**
     * This value never changes after construction, so if the item moves, the listener still
     * reports its old position.
     */
    final int position;

    public PositionClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

}
