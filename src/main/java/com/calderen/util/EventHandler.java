/*
 * Click handlers that take the clicked View and a model object, and turn each click into screen
 * navigation, a dialog or a follow change. Most handlers first unwrap the view's context to reach
 * the hosting Activity, because the analytics source and the screen to start both depend on the
 * Activity's type. Analytics sources are pushed to Stats before the next screen starts, so the
 * source is already set when that screen opens. Follow and unfollow change the Person's following
 * flag before the network call and restore it if the call errors or fails. A ProfileActivity host
 * is also given an activity result through setFollowingResult.
 */
package com.calderen.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calderen.BunzApplication;
import com.calderen.R;
import com.calderen.activity.ArchiveInboxActivity;
import com.calderen.activity.CommentListActivity;
import com.calderen.activity.CreatePostActivity;
import com.calderen.activity.DirectMessageActivity;
import com.calderen.activity.FullscreenImageActivity;
import com.calderen.activity.InfoActivity;
import com.calderen.activity.InviteFriendsActivity;
import com.calderen.activity.NotificationsActivity;
import com.calderen.activity.PostViewActivity;
import com.calderen.activity.ProfileActivity;
import com.calderen.activity.SeeMorePostsActivity;
import com.calderen.activity.YoutubePlayerActivity;
import com.calderen.activity.communities.CommunityActivity;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.analytics.Stats;
import com.calderen.core.analytics.events.community.CommunityMessageCreatorEvent;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.communities.model.Community;
import com.calderen.core.api.communities.model.Topic;
import com.calderen.core.api.main.model.AuthPerson;
import com.calderen.core.api.main.model.Comment;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.ImageMessage;
import com.calderen.core.api.main.model.IntentActivity;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.MarketingPromo;
import com.calderen.core.api.main.model.Message;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.ReviewMessage;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.feature.main.MainActivity;
import com.calderen.feature.searchresult.SearchResultActivity;
import com.calderen.feature.survey.SurveyActivity;
import com.calderen.fragment.PostLikeListFragment;
import com.calderen.fragment.PostViewFragment;
import com.calderen.fragment.ReviewListFragment;
import com.calderen.fragment.RatingViewFragment;
import com.calderen.model.BaseCallback;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Declares no fields, so every handler works only from the clicked View's context and its
 * arguments, and one instance can serve any screen.
 */
public class EventHandler {

    /**
     * Tells ProfileActivity's caller whether the user is followed; other screens get no result.
     */
    private static void setFollowingResult(Context context, Person person, boolean following) {
        if (context instanceof ProfileActivity) {
            // The person's id goes under user_id and the new state under following; each setResult
            // call replaces the previous result, so the last call made before the activity
            // finishes is the one its caller receives.
            Intent data = new Intent();
            data.putExtra("user_id", person.getId());
            data.putExtra("following", following);
            ((Activity) context).setResult(Activity.RESULT_OK, data);
        }
    }

    /**
     * Runs only after the user confirms the dialog opened by onFollowClick. The stat is logged and
     * the local flag cleared before the request, so the UI shows the unfollow at once; the
     * callbacks undo both the flag and the result if the call errors or fails.
     */
    private void unfollowUser(final Person person, StatSource statSource, final Context finalContext, DialogInterface dialog, int i) {
        Stats.onUserUnfollow(person.getId(), statSource);
        person.setFollowing(false);

        // The result for ProfileActivity is set before the request goes out, and is set back to
        // "following = true" if the server call later fails and the local flag is restored.
        setFollowingResult(finalContext, person, false);

        person.unfollow(new BaseCallback<BaseResponse>() {
            @Override
            protected void onError(BaseResponse errorResponse) {
                super.onError(errorResponse);
                // onError and onFailure restore the same state, covering both a server-side error
                // and a transport failure.
                person.setFollowing(true);
                setFollowingResult(finalContext, person, true);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                super.onFailure(call, t);
                person.setFollowing(true);
                setFollowingResult(finalContext, person, true);
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                super.onResponse(call, response);
                // When the callback's shouldCancel flag is set, the toast is skipped, but the flag
                // and result already set stay in place.
                if (shouldCancel)
                    return;

                BaseResponse baseResponse = response.body();
                // A missing body or isSuccess false ends here with no toast and no rollback; the
                // flag is restored only in onError and onFailure.
                if (baseResponse == null || !baseResponse.isSuccess())
                    return;
                Toast.makeText(finalContext, finalContext.getString(R.string.success_unfollow_user, person.getFirstName()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Picks an analytics source from the type of the hosting screen and passes it to
     * Stats.setSource. The checks run in order and stop at the first match. A context of none of
     * these types, or a PostViewActivity showing neither known fragment, leaves statSource null,
     * so the source already held by Stats is kept.
     */
    private void setProfileSource(Context context) {
        StatSource statSource = null;

        if (context instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) context;
            statSource = StatUtils.getProfileScreenSourceFromMain(mainActivity);
        } else if (context instanceof NotificationsActivity) {
            NotificationsActivity notificationsActivity = (NotificationsActivity) context;
            statSource = notificationsActivity.getStatSource();
        } else if (context instanceof SeeMorePostsActivity) {
            SeeMorePostsActivity seeMoreActivity = (SeeMorePostsActivity) context;
            statSource = seeMoreActivity.getStatSource();
        } else if (context instanceof SearchResultActivity) {
            SearchResultActivity searchResultActivity = (SearchResultActivity) context;
            statSource = searchResultActivity.getStatSource();
        } else if (context instanceof PostViewActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            // The share bottom sheet is checked before the container fragment, so a profile opened
            // from the sheet counts as SCREEN_POST_SHARE_TO_CHAT even while a PostViewFragment
            // sits beneath it.
            Fragment bottomSheetFragment = activity.getSupportFragmentManager().findFragmentByTag("post_share_bottom_sheet");
            if (bottomSheetFragment != null) {
                statSource = StatSource.SCREEN_POST_SHARE_TO_CHAT;
            } else {
                Fragment currentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (currentFragment instanceof PostViewFragment) {
                    statSource = StatSource.SCREEN_POST;
                } else if (currentFragment instanceof PostLikeListFragment) {
                    statSource = StatSource.SCREEN_POST_LIKES;
                }
            }
        } else if (context instanceof DirectMessageActivity) {
            statSource = StatSource.SCREEN_CHAT;
        } else if (context instanceof ArchiveInboxActivity) {
            statSource = StatSource.FEED_ARCHIVE_CHATS;
        } else if (context instanceof CommentListActivity) {
            statSource = StatSource.SCREEN_COMMENTS;
        } else if (context instanceof InviteFriendsActivity) {
            statSource = StatSource.SCREEN_FIND_FB_FRIENDS;
        } else if (context instanceof InfoActivity) {
            statSource = StatSource.SCREEN_CHAT_INFO;
        } else if (context instanceof CommunityActivity) {
            statSource = StatUtils.getProfileScreenSourceFromCommunity((CommunityActivity) context);
        }

        if (statSource != null)
            Stats.setSource(statSource);
    }

    public void onAvatarClick(View view, SimplePerson person) {
        Context context = view.getContext();
        // A view's context can be a wrapper around the Activity. The loop follows getBaseContext
        // until it reaches an Activity or a context that is not a wrapper, so the instanceof
        // checks in setProfileSource see the real screen type.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = ((ContextWrapper) context);
            if (contextWrapper.getBaseContext() != null)
                context = contextWrapper.getBaseContext();
        }

        setProfileSource(context);

        // A clicked ImageView is itself the shared element for the transition; for any other view,
        // the img_profile child is looked up and passed instead.
        if (view instanceof ImageView)
            ProfileActivity.startWithSharedView(context, person, (ImageView) view);
        else {
            ImageView imgProfile = view.findViewById(R.id.img_profile);
            ProfileActivity.startWithSharedView(context, person, imgProfile);
        }
    }

    public void onCommunityClick(View view, Community community) {
        if (community == null)
            return;

        Context context = view.getContext();
        // Unwrapped the same way as in onAvatarClick, so CommunityActivity is started from the
        // Activity and not from a wrapper context.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = ((ContextWrapper) context);
            if (contextWrapper.getBaseContext() != null)
                context = contextWrapper.getBaseContext();
        }

        CommunityActivity.Companion.start(context, community.getId());
    }

    public void onCommunityCreatorMessage(View view, SimplePerson person) {
        // The event is tracked with false here and with true in onTopicCreatorMessage; both then
        // open the same direct chat through onUserMessage.
        BunzApplication.Companion.getInstance()
                         .getCommunityAnalytics()
                         .track(new CommunityMessageCreatorEvent(false));

        onUserMessage(view, person);
    }

    public void onCreatePost(View view) {
        // Only the empty-feed create button logs NEW_CITY_MODULE; any other view id logs
        // StatSource.EMPTY.
        final StatSource statSource = (view.getId() == R.id.btn_create_post_empty_feed)
                ? StatSource.NEW_CITY_MODULE
                : StatSource.EMPTY;

        Stats.onPostCreateStart(statSource);
        // Started for result with request code 1000, which the host receives along with the
        // result.
        CreatePostActivity.startForResult(view.getContext(), 1000);
    }

    public void onFollowClick(View view, final Person person) {
        Context context = view.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = ((ContextWrapper) context);
            if (contextWrapper.getBaseContext() != null)
                context = contextWrapper.getBaseContext();
        }

        final StatSource statSource;
        // ProfileActivity and SeeMorePostsActivity get their own sources; every other host falls
        // back to SCREEN_FIND_FB_FRIENDS.
        if (context instanceof ProfileActivity)
            statSource = StatSource.SCREEN_PROFILE;
        else if (context instanceof SeeMorePostsActivity) {
            statSource = ((SeeMorePostsActivity) context).getStatSource();
        } else
            statSource = StatSource.SCREEN_FIND_FB_FRIENDS;

        final Context finalContext = context;
        // For someone already followed, a confirmation dialog opens and this method returns. The
        // unfollow runs in unfollowUser only when the positive button is pressed, and Cancel
        // changes nothing.
        if (person.isFollowing()) {
            new MaterialAlertDialogBuilder(context)
                    .setTitle(context.getString(R.string.dialog_title_unfollow_user, person.getFirstName()))
                    .setMessage(R.string.dialog_message_unfollow_user)
                    .setPositiveButton(R.string.dialog_btn_txt_unfollow, (dialog, which) -> unfollowUser(person, statSource, finalContext, dialog, which))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return;
        }
        // Following needs no confirmation; the flag is set before the request so the button
        // updates right away.
        Stats.onUserFollow(person.getId(), statSource);
        person.setFollowing(true);

        person.follow(new BaseCallback<BaseResponse>() {
            @Override
            protected void onError(BaseResponse errorResponse) {
                super.onError(errorResponse);
                // Unlike in unfollowUser, no activity result has been set at this point, so only
                // the flag is restored.
                person.setFollowing(false);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                super.onFailure(call, t);
                person.setFollowing(false);
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                super.onResponse(call, response);
                if (shouldCancel)
                    return;

                BaseResponse baseResponse = response.body();
                if (baseResponse == null || !baseResponse.isSuccess())
                    return;

                // The ProfileActivity result is written only after a successful response, so a
                // follow that fails leaves no result behind.
                setFollowingResult(finalContext, person, true);

                Toast.makeText(view.getContext(), view.getContext().getString(R.string.success_follow_user, person.getFirstName()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onImageClick(View view, Image image) {
        if (image == null)
            return;

        FullscreenImageActivity.start(view.getContext(), image);
    }

    public void onImageCommentClick(View view, Comment comment) {
        // Only the comment's first image opens; a null or empty list returns without doing
        // anything.
        ArrayList<Image> images = comment.getContent().getImageContent();
        if (images == null)
            return;

        if (images.isEmpty())
            return;

        FullscreenImageActivity.start(view.getContext(), images.get(0));
    }

    public void onImageMessageClick(View view, Message message) {
        // Messages that are not ImageMessage are ignored. For an ImageMessage the first image
        // opens, and an empty list does nothing.
        if (!(message instanceof ImageMessage))
            return;

        ArrayList<Image> images = ((ImageMessage) message).getImages();
        if (images.isEmpty())
            return;

        FullscreenImageActivity.start(view.getContext(), images.get(0));
    }

    public void onInstagramFollow(View view) {
        Stats.onBunzInstagramView();
        DisplayUtils.launchBunzInstagram(view.getContext());
    }

    public void onInviteFriends(View view) {
        // Only the empty-feed invite button sets NEW_CITY_MODULE; other buttons leave the source
        // Stats already holds.
        if (view.getId() == R.id.btn_invite_friends_empty_feed)
            Stats.setSource(StatSource.NEW_CITY_MODULE);

        InviteFriendsActivity.start(view.getContext());
    }

    public void onItemContextClick(View view, Item item) {
        Context context = view.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = ((ContextWrapper) context);
            if (contextWrapper.getBaseContext() != null)
                context = contextWrapper.getBaseContext();
        }

        // The source is fixed to SCREEN_CHAT whatever the host type, and the img_item_for_offer
        // child of the clicked view is passed along as the item's image view.
        Stats.setSource(StatSource.SCREEN_CHAT);
        ImageView imgItem = view.findViewById(R.id.img_item_for_offer);
        PostViewActivity.start(context, item, imgItem, 0);
    }

    public void onLikesView(View view, Item item) {
        // Items with no likes open nothing and log nothing. For example, with 3 likes the list
        // screen starts and then the likes view is logged.
        if (item.getLikesCount() < 1)
            return;

        SeeMorePostsActivity.startWithItem(view.getContext(), item);
        Stats.onPostLikesView(item.getId());
    }

    public void onPromoClick(View view, MarketingPromo marketingPromo) {
        Context context = view.getContext();
        IntentActivity.Intent intent = marketingPromo.getIntent();
        String link = intent.getLink();
        // The youtube check comes first, so a sponsored promo whose link contains youtube plays
        // the video. Only the deeplink branch sets OFFER_BANNER as the source.
        if (link.contains("youtube"))
            YoutubePlayerActivity.start(context, link);
        else if (marketingPromo.isSponsoredOffer())
            SurveyActivity.launchWithCampaign(context, marketingPromo.getCampaign());
        else {
            Stats.setSource(StatSource.OFFER_BANNER);
            DeeplinkUtils.startActivity(context, intent);
        }
    }

    public void onReviewClick(View view, Person person) {
        Context context = view.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = ((ContextWrapper) context);
            if (contextWrapper.getBaseContext() != null)
                context = contextWrapper.getBaseContext();
        }

        // The dialog needs the support fragment manager, so hosts that are not an
        // AppCompatActivity show nothing.
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            ReviewListFragment fragment = ReviewListFragment.newInstance(person, person.getRatingCount());
            fragment.show(activity.getSupportFragmentManager(), "review_list");
        }
    }

    public void onReviewMessageClick(View view, Message message) {
        Context context = view.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = ((ContextWrapper) context);
            if (contextWrapper.getBaseContext() != null)
                context = contextWrapper.getBaseContext();
        }

        AuthPerson authUser = AuthUserRepo.Companion.getInstance().getCurrentUser(context);
        Person authPerson = message.getAuthor();
        // The author is compared with the signed-in user. For the author's own message, the dialog
        // shows the recipient; otherwise it shows the author. For example, a review A sent to B
        // shows B when A taps it and shows A when B taps it.
        boolean isOwnMessage = authPerson.equals(authUser);
        // Logged before the AppCompatActivity check, so the view is counted even when no dialog
        // can be shown.
        Stats.onChatReviewView(isOwnMessage);

        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            Person person = isOwnMessage ? message.getRecipient() : authPerson;
            String reviewId = ((ReviewMessage) message).getRatingId();
            DialogFragment dialogFragment = RatingViewFragment.Factory.newInstance(person, isOwnMessage, reviewId);
            dialogFragment.show(activity.getSupportFragmentManager(), "review_single");
        }
    }

    public void onTopicCreatorMessage(View view, SimplePerson person) {
        BunzApplication.Companion.getInstance()
                .getCommunityAnalytics()
                .track(new CommunityMessageCreatorEvent(true));

        onUserMessage(view, person);
    }

    public void onTopicShare(View view, Topic topic) {
        if (topic == null)
            return;

        Context context = view.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = ((ContextWrapper) context);
            if (contextWrapper.getBaseContext() != null)
                context = contextWrapper.getBaseContext();
        }

        FragmentActivity activity = (FragmentActivity) context;

        StatSource statSource;
        // Host type is checked before button id. A feed-topic share button inside
        // SearchResultActivity therefore logs FEED_TOPIC_SEARCH, not FEED_COMMUNITY. Any unmatched
        // button falls back to SCREEN_COMMUNITY.
        if (activity instanceof SearchResultActivity)
            statSource = StatSource.FEED_TOPIC_SEARCH;
        else if (activity instanceof SeeMorePostsActivity)
            statSource = StatSource.FEED_SUBSCRIBED_TOPICS;
        else if (view.getId() == R.id.btn_share_feed_topic)
            statSource = StatSource.FEED_COMMUNITY;
        else if (view.getId() == R.id.btn_share_topic_header) {
            statSource = StatSource.SCREEN_TOPIC;
        } else
            statSource = StatSource.SCREEN_COMMUNITY;

        // The short link is built asynchronously. When the task fails, the topic's own share URL
        // is used instead, and in both cases the picker opens from the completion listener.
        ShareUtils.buildTopicShareUrl(context, topic)
                  .addOnCompleteListener(task -> {
                      String url = task.isSuccessful()
                              ? task.getResult()
                              .getShortLink()
                              .toString()
                              : topic.getShareUrl();

                      ShareUtils.showIntentPickerForTopic(activity, topic, url, statSource);
                  });
    }

    public void onUserClick(View view, SimplePerson person) {
        Context context = view.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = ((ContextWrapper) context);
            if (contextWrapper.getBaseContext() != null)
                context = contextWrapper.getBaseContext();
        }

        // Same source logic as onAvatarClick, but the profile starts without a shared-element
        // transition.
        setProfileSource(context);
        ProfileActivity.start(context, person);
    }

    public void onUserMessage(View view, SimplePerson person) {
        Context context = view.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = ((ContextWrapper) context);
            if (contextWrapper.getBaseContext() != null)
                context = contextWrapper.getBaseContext();
        }

        // The SimplePerson is turned into a new Person before the chat screen starts.
        DirectMessageActivity.startChatFromView(context, new Person(person), null);
    }
}
