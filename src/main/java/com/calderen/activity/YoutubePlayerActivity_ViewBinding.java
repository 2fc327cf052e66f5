/*
 * ButterKnife binder for YoutubePlayerActivity: the constructor finds the required
 * YouTubePlayerView with id player inside the given view and assigns it to mYoutubePlayerView, and
 * unbind clears that field so the view is no longer referenced.
 */
package com.calderen.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calderen.R;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubePlayerActivity_ViewBinding implements Unbinder {
    private YoutubePlayerActivity activity;

    public YoutubePlayerActivity_ViewBinding(YoutubePlayerActivity youtubePlayerActivity, View view) {
        this.activity = youtubePlayerActivity;
        youtubePlayerActivity.mYoutubePlayerView = Utils.findRequiredViewAsType(view, R.id.player, "field 'mYoutubePlayerView'", YouTubePlayerView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        YoutubePlayerActivity youtubePlayerActivity = this.activity;
        // The activity reference is cleared on the first unbind, so any second call reaches the
        // throw below.
        if (youtubePlayerActivity != null) {
            this.activity = null;
            youtubePlayerActivity.mYoutubePlayerView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
