/*
 * Plays a YouTube video full screen and reports to the caller whether the server recorded the
 * promo video as watched. onCreate reduces the "video_url" extra to a video id and starts player
 * initialization; the success callback loads that id and installs a state listener whose video-end
 * event calls the API and sets promoWatched. A user-recoverable initialization error shows a
 * dialog with request code 1, and the result for that code starts initialization again. On back,
 * promoWatched becomes the activity result: RESULT_OK or RESULT_CANCELED.
 */
package com.calderen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calderen.R;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.response.BaseResponse;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    @BindView(R.id.player)
    YouTubePlayerView mYoutubePlayerView;
    private YouTubePlayer youTubePlayer;
    private String videoId;
    /**
     * Written only from the markPromoVideoWatched callback and read in onBackPressed. If back is
     * pressed before the server replies, the result is still RESULT_CANCELED.
     */
    private boolean promoWatched;

    /**
     * videoUrl may be a full YouTube link or a bare id; onCreate handles both.
     */
    public static void start(Context context, String videoUrl) {
        Intent intent = new Intent(context, YoutubePlayerActivity.class);
        intent.putExtra("video_url", videoUrl);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ContextCompat.startActivity(activity, intent, ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youtubePlayer, boolean wasRestored) {
        // Kept so onBackPressed can read the playback position.
        this.youTubePlayer = youtubePlayer;

        youtubePlayer.setFullscreen(true);

        youtubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onLoaded(String s) {

            }

            @Override
            public void onVideoEnded() {
                // Retrofit calls onResponse for any HTTP reply, error codes included, so
                // promoWatched turns true only when the server answers with a success status. A
                // network failure leaves it false.
                BunzApi.markPromoVideoWatched(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (response.isSuccessful()) {
                            promoWatched = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                    }
                });
            }

            @Override
            public void onAdStarted() {

            }

            @Override
            public void onVideoStarted() {

            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {

            }
        });
        // The flag is set only when it differs, so landscape always forces full screen.
        if (youtubePlayer.getFullscreenControlFlags() != YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE) {
            youtubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
        }
        // A restored player keeps its video and position, so loading only happens on a fresh
        // initialization to avoid restarting playback.
        if (!wasRestored) {
            youtubePlayer.loadVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Request code 1 here is the one onActivityResult checks before retrying initialization.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1).show();
        } else {
            Toast.makeText(this,
                    String.format(getString(R.string.error_youtube_player), errorReason.toString()),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request 1, whatever its resultCode, starts a new initialization attempt.
        if (requestCode == 1) {
            mYoutubePlayerView.initialize(getString(R.string.google_api_key), this);
        }
    }

    @Override
    public void onBackPressed() {
        if (youTubePlayer != null) {
            Math.round(youTubePlayer.getCurrentTimeMillis() / 1000.0f);
        }
        // Set before super.onBackPressed finishes the activity, so the caller sees it.
        setResult(promoWatched ? RESULT_OK : RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        ButterKnife.bind(this);

        // Initialization starts before videoId is parsed below. The id is only read later, in
        // onInitializationSuccess.
        mYoutubePlayerView.initialize(getString(R.string.google_api_key), this);

        videoId = getIntent().getStringExtra("video_url");

        // Everything after the first '=' up to the next '&' becomes the id. For example, a value
        // containing "youtube" and ending "?v=abc123&t=5" gives "abc123", dropping the later
        // parameters. Values without "youtube" pass through as they are.
        if (videoId.contains("youtube")) {
            // When there is no '=', indexOf returns -1 and the whole string is kept.
            videoId = videoId.substring(videoId.indexOf("=") + 1);
            int end = videoId.indexOf('&');
            if (end >= 0) {
                videoId = videoId.substring(0, end);
            }
        }
    }
}
