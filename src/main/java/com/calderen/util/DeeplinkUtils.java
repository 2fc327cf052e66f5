/*
 * Routes app links to screens, with the first path segment, matched against
 * Constants.DeeplinkSchemes, picking the destination. checkForDeepLinkOnLaunch only records a
 * profile, post, collection or inviter through SessionManager, without opening anything.
 * getLaunchIntent builds an Intent for the caller to start and may return null, while the
 * startActivity overloads launch screens directly. Links whose host is outside the app's web
 * domains are handed to the system, or, in getLaunchIntent, matched by host for login and
 * email-change links. checkForReferral is shared by all three entry points and stores the inviter.
 */
package com.calderen.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.calderen.activity.CollectionActivity;
import com.calderen.activity.CreatePostActivity;
import com.calderen.activity.DeepLinkActivity;
import com.calderen.activity.InviteFriendsActivity;
import com.calderen.activity.LaunchActivity;
import com.calderen.activity.NotificationsActivity;
import com.calderen.activity.PostViewActivity;
import com.calderen.activity.ProfileActivity;
import com.calderen.activity.SeeMorePostsActivity;
import com.calderen.activity.SettingsActivity;
import com.calderen.activity.WebViewActivity;
import com.calderen.activity.communities.CommunityActivity;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.main.model.AuthPerson;
import com.calderen.core.api.main.model.Collection;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.IntentActivity;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.core.model.SearchType;
import com.calderen.feature.main.MainActivity;
import com.calderen.feature.searchresult.SearchResultActivity;
import com.calderen.feature.survey.SurveyActivity;
import com.calderen.util.Constants.DeeplinkSchemes;

import java.util.ArrayList;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK;
import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;
import static com.calderen.util.Constants.REQUEST_OPEN_POST;

public class DeeplinkUtils {
    /**
     * Stores what a link points to for later handling without opening anything. A link with no
     * path, a referral without a referrer code, or a first segment outside the five cases below is
     * ignored.
     */
    public static void checkForDeepLinkOnLaunch(Context activity, Uri deeplink) {
        ArrayList<String> args = new ArrayList<>(deeplink.getPathSegments());
        String navs = null;
        if (!args.isEmpty())
            navs = args.get(0);
        if (navs == null)
            return;
        String deepLink = deeplink.toString();
        switch (navs) {
            case DeeplinkSchemes.REFERRAL:
                String referrer = deeplink.getQueryParameter(Constants.DeepLinkParams.REFERRER);
                if (referrer == null)
                    return;
                checkForReferral(activity, referrer, deeplink, false);
                break;
            case DeeplinkSchemes.PROFILE:
                // "profile/" is 8 characters, so this keeps the text after it, then cuts at the
                // next "/" and at "?". For the path /profile/sam/me?ref=a the stored username is
                // "sam".
                deepLink = deepLink.substring(deepLink.indexOf("profile/") + 8);
                if (deepLink.contains("/"))
                    deepLink = deepLink.substring(0, deepLink.indexOf("/"));
                if (deepLink.contains("?"))
                    deepLink = deepLink.substring(0, deepLink.indexOf("?"));

                SessionManager.saveDeepLinkUserToPreferences(activity, new Person(deepLink));
                break;
            case DeeplinkSchemes.POST_VIEW:
                // Same cut as for profiles, using the length of "view/" (5) as the offset.
                deepLink = deepLink.substring(deepLink.indexOf(DeeplinkSchemes.POST_VIEW + "/") + (DeeplinkSchemes.POST_VIEW.length() + 1));
                if (deepLink.contains("/"))
                    deepLink = deepLink.substring(0, deepLink.indexOf("/"));
                if (deepLink.contains("?"))
                    deepLink = deepLink.substring(0, deepLink.indexOf("?"));

                SessionManager.saveDeepLinkPostToPreferences(activity, new Item(deepLink));
                break;
            case DeeplinkSchemes.POST_VIEW_NEW:
                // The post id is whatever follows the last "/" in the whole link text.
                deepLink = deepLink.substring(deepLink.lastIndexOf("/") + 1);
                SessionManager.saveDeepLinkPostToPreferences(activity, new Item(deepLink));
                break;
            case DeeplinkSchemes.COLLECTION:
                // getLastPathSegment gives the final path segment with any query left out.
                String id = deeplink.getLastPathSegment();
                Collection collection = new Collection();
                collection.setId(id);
                SessionManager.saveDeepLinkCollectionToPreferences(activity, collection);
                break;
        }
    }

    /**
     * Builds the inviter from the referrer code plus the id, name and image query parameters, each
     * null when absent. It saves the inviter unless the logged-in user equals it. The same Person
     * is returned either way, so callers can pass it on to LaunchActivity.
     */
    public static Person checkForReferral(Context context, String referrerCode, Uri deeplink, boolean isLoggedIn) {
        String referrerName = deeplink.getQueryParameter(Constants.DeepLinkParams.REFERRER_NAME);
        String referrerImage = deeplink.getQueryParameter(Constants.DeepLinkParams.REFERRER_IMAGE_URL);
        Person user = new Person(referrerCode);
        user.setId(deeplink.getQueryParameter(Constants.DeepLinkParams.REFERRER_ID));
        user.setImage(new Image(referrerImage));
        user.setName(referrerName);

        // A logged-in user cannot be their own inviter
        if (isLoggedIn && AuthUserRepo.Companion.getInstance().getCurrentUser(context).equals(user))
            return user;

        SessionManager.saveInviterToPreferences(context, user);
        return user;
    }

    /**
     * Overload for links that did not come from a push notification.
     */
    public static Intent getLaunchIntent(Context context, Uri deeplink) {
        return getLaunchIntent(context, deeplink, false);
    }

    /**
     * Overload that passes fromNative as false, so app-domain links are routed in-app.
     */
    public static void startActivity(Context context, IntentActivity.Intent intent) {
        startActivity(context, intent, false);
    }

    /**
     * Builds, but does not start, the Intent for a link; isPush only changes the fallback screen
     * and the analytics source. Null comes back when the host is missing, for a referral by a
     * logged-out user (LaunchActivity is started here instead), and for a settings subtype other
     * than find-friends.
     */
    public static Intent getLaunchIntent(Context context, Uri deeplink, boolean isPush) {
        Intent intent;
        String host = deeplink.getHost();
        if (host == null)
            return null;
        // The web URL's host (share links) is the app's too
        if (!host.equals("tradeapp.example") && !host.endsWith(".tradeapp.example") && !host.equals("app.example")) {
            AuthPerson currentUser = AuthUserRepo.Companion.getInstance().getCurrentUser(context);

            switch (host) {
                case DeeplinkSchemes.LOGIN:

                    String url = deeplink.toString();
                    // "email" is searched for anywhere in the link text, and the address taken is
                    // the value of the first query parameter, whatever its name. A login link
                    // without it opens LaunchActivity in password-reset mode.
                    if (url.contains("email")) {
                        String email = getFirstQueryValue(deeplink);
                        if (currentUser != null)
                            intent = new Intent(context, MainActivity.class);
                        else
                            intent = new Intent(context, LaunchActivity.class);

                        intent.putExtra("email", email);
                    } else {
                        intent = new Intent(context, LaunchActivity.class);
                        intent.putExtra("is_password_reset", true);
                    }
                    break;
                case DeeplinkSchemes.CHANGE_EMAIL_CONFIRM:
                    String email = getFirstQueryValue(deeplink);
                    if (currentUser != null)
                        intent = new Intent(context, MainActivity.class);
                    else
                        intent = new Intent(context, LaunchActivity.class);

                    intent.putExtra("email", email);
                    intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("email", email);
                    break;
                default:
                    String scheme = deeplink.getScheme();
                    // Only http and https links are handed on; any other scheme on an unknown host
                    // falls back to the main screen.
                    if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                        // Links outside the app's domain go to the system
                        intent = new Intent(Intent.ACTION_VIEW, deeplink);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent = new Intent(context, MainActivity.class);
                    }
                    break;
            }
            return intent;
        }

        // For app-domain links the first path segment selects the screen.
        ArrayList<String> args = new ArrayList<>(deeplink.getPathSegments());
        String navs = null;
        if (!args.isEmpty())
            navs = args.get(0);

        // A link with no path opens notifications for a push, otherwise the main screen.
        if (navs == null)
            intent = new Intent(context, isPush ? NotificationsActivity.class : MainActivity.class);
        else {
            SimplePerson currentUser = AuthUserRepo.Companion.getInstance().getCurrentUser(context);
            boolean isLoggedIn = (currentUser != null);
            // Logged-out users go to LaunchActivity with the link as its data, returning early so
            // the flag handling at the end does not apply. Referral links pass through because
            // their case below handles logged-out users itself. Past this point, currentUser is
            // non-null in every case except referral.
            if (!isLoggedIn && !navs.equals(DeeplinkSchemes.REFERRAL)) {
                intent = new Intent(context, LaunchActivity.class);
                intent.setData(deeplink);
                intent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP);
                return intent;
            }

            String deepLink = deeplink.toString();
            String id = null;

            // The analytics source is set for every case below before any screen is chosen.
            Stats.setSource(isPush ? StatSource.PUSH_NOTIFICATION : StatSource.FIREBASE_LINK);
            switch (navs) {
                case DeeplinkSchemes.COMMUNITY:
                    // The community id is the third path segment, and a topic id is taken from the
                    // last segment whenever "topics" appears anywhere in the link. For segments
                    // communities/a/42/topics/7 this gives community 42 and topic 7. A missing or
                    // non-numeric community id falls back to the main screen, and a non-numeric
                    // topic opens the community alone.
                    int communityId = -1;
                    int topicId = -1;
                    try {
                        communityId = Integer.parseInt(args.get(2));
                    } catch (NumberFormatException | IndexOutOfBoundsException e) { }

                    if(communityId == -1) {
                        intent = new Intent(context, MainActivity.class);
                        break;
                    }

                    if(deepLink.contains(DeeplinkSchemes.TOPIC)) {
                        try {
                            topicId = Integer.parseInt(deeplink.getLastPathSegment());
                        } catch (NumberFormatException e) { }
                    }
                    if(topicId != -1) {
                        intent = CommunityActivity.Companion.getCommunityIntent(context, communityId, topicId);
                    } else {
                        intent = CommunityActivity.Companion.getCommunityIntent(context, communityId);
                    }
                    break;
                case DeeplinkSchemes.WALLET:
                    // Everything after "wallet/" (7 characters) is checked for "view", which asks
                    // the main screen to show the wallet.
                    navs = deepLink.substring(deepLink.indexOf("wallet/") + 7);
                    intent = new Intent(context, MainActivity.class);
                    if(navs.contains("view"))
                        intent.putExtra("show_wallet", true);
                    break;
                case DeeplinkSchemes.HOME:
                    intent = new Intent(context, MainActivity.class);
                    break;
                case DeeplinkSchemes.REFERRAL:
                    String referrer = deeplink.getQueryParameter(Constants.DeepLinkParams.REFERRER);
                    if (referrer == null) {
                        intent = new Intent(context, InviteFriendsActivity.class);
                        break;
                    }

                    Person user = checkForReferral(context, referrer, deeplink, isLoggedIn);
                    // Logged-in users get a fresh task on the main screen. For a logged-out user,
                    // LaunchActivity is started here with the inviter and null is returned,
                    // leaving nothing for the caller to start.
                    if(isLoggedIn) {
                        intent = new Intent(context, MainActivity.class);
                        intent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK);
                        break;
                    }

                    LaunchActivity.start(context, user);
                    return null;
                case DeeplinkSchemes.PROFILE:
                    navs = deepLink.substring(deepLink.indexOf("profile/") + 8);
                    // A trailing "/me" (as in /profile/sam/me) sets fromMe. If such a link names
                    // someone other than the current user, the main screen opens without a
                    // profile. The current user's own username opens the main screen asking it to
                    // show the profile, and any other username opens ProfileActivity.
                    boolean fromMe = false;
                    if (navs.contains("/")) {
                        fromMe = navs.endsWith("/me");
                        navs = navs.substring(0, navs.indexOf("/"));
                    }
                    if (navs.contains("?"))
                        navs = navs.substring(0, navs.indexOf("?"));

                    if (fromMe && !navs.equals(currentUser.getUsername())) {
                        intent = new Intent(context, MainActivity.class);
                        break;
                    }

                    if (navs.equals(currentUser.getUsername())) {
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra("show_profile", true);
                        break;
                    }

                    Person profileUser = new Person(navs);
                    intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("EXTRA_USER", (Parcelable) profileUser);
                    break;
                case DeeplinkSchemes.POST_VIEW:
                    // Both post link forms use the last path segment as the post id.
                    id = deeplink.getLastPathSegment();
                    intent = PostViewActivity.newIntent(context, new Item(id));
                    break;
                case DeeplinkSchemes.POST_VIEW_NEW:
                    id = deeplink.getLastPathSegment();
                    intent = PostViewActivity.newIntent(context, new Item(id));
                    break;
                case DeeplinkSchemes.NOTIFICATIONS:
                    intent = NotificationsActivity.newIntent(context, false);
                    break;
                case DeeplinkSchemes.FEED:
                    // The feed key passed on is the last path segment.
                    intent = SeeMorePostsActivity.newIntent(context, deeplink.getLastPathSegment());
                    break;
                case DeeplinkSchemes.FOLLOWING_FEED:
                    intent = NotificationsActivity.newIntent(context, true);
                    break;
                case DeeplinkSchemes.CHATS:
                    intent = new Intent(context, MainActivity.class);
                    intent.putExtra("show_inbox", true);
                    break;
                case DeeplinkSchemes.SEARCH:
                    // The query is used only when it contains no further "?". It is lowercased and
                    // everything after the last "=" is kept, so q=Shoes gives "shoes" and
                    // a=1&q=Red gives "red". A query without "=" is used whole, and a missing or
                    // rejected query becomes an empty search.
                    String q = null;
                    if(deeplink.getQuery() != null && !deeplink.getQuery().contains("?"))
                        q = deeplink.getQuery().toLowerCase();
                    if (q == null)
                        q = "";
                    else
                        q = q.substring(q.lastIndexOf("=") +1);

                    intent = SearchResultActivity.Companion.newIntent(context, q);

                    break;
                case DeeplinkSchemes.SETTINGS:
                    // /settings alone opens SettingsActivity, and any subtype other than
                    // find-friends yields null. /settings/find-friends opens InviteFriendsActivity
                    // in find-friends mode, adding show_friends when any segment is "facebook".
                    if(args.size() > 1) {
                        String type = args.get(1);

                        if(type.equals(DeeplinkSchemes.FIND_FRIENDS)) {
                            intent = new Intent(context, InviteFriendsActivity.class);
                            intent.putExtra("find_fb_friends", true);
                            if(args.contains(DeeplinkSchemes.FACEBOOK))
                                intent.putExtra("show_friends", true);
                        } else
                            intent = null;
                    } else
                        intent = new Intent(context, SettingsActivity.class);
                    break;
                case DeeplinkSchemes.SURVEY:
                    intent = new Intent(context, SurveyActivity.class);
                    break;
                case DeeplinkSchemes.COLLECTION:
                    id = deeplink.getLastPathSegment();
                    Collection collection = new Collection();
                    collection.setId(id);
                    intent = CollectionActivity.newIntent(context, collection);
                    break;
                case DeeplinkSchemes.CREATE_POST:
                    intent = new Intent(context, CreatePostActivity.class);
                    break;
                case DeeplinkSchemes.INVITE_FRIENDS:
                    intent = new Intent(context, InviteFriendsActivity.class);
                    break;
                default:
                    // Unrecognised first segments fall back the same way a link without a path
                    // does.
                    intent = new Intent(context, isPush ? NotificationsActivity.class : MainActivity.class);
            }
        }

        // setFlags replaces any flags set in the cases above with NEW_TASK alone.
        if(intent != null && context instanceof DeepLinkActivity)
            intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Reads the link text from the model intent and routes it like any other link string.
     */
    public static void startActivity(Context context, IntentActivity.Intent intent, boolean fromNative) {
        String link = intent.getLink();
        startActivity(context, link, fromNative);
    }

    /**
     * Parses the link and opens the matching screen at once, returning nothing. Unlike
     * getLaunchIntent it has no logged-out redirect, no login or email-change host handling and no
     * push fallback. App-domain links whose first segment is not listed open in WebViewActivity.
     */
    public static void startActivity(Context context, String deeplinkString, boolean fromNative) {
        Uri deeplink = Uri.parse(deeplinkString);

        String host = deeplink.getHost();
        if (host == null)
            return;
        // Links outside the app's domain go to the system
        if ((!host.equals("tradeapp.example") && !host.endsWith(".tradeapp.example") && !host.equals("app.example")) || fromNative) {
            // fromNative sends even app-domain links to the system. Any failure to start, such as
            // no app handling the link, is caught and ignored.
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, deeplink);
                i.setFlags(FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } catch (Exception exc) {

            }
            return;
        }

        ArrayList<String> args = new ArrayList<>(deeplink.getPathSegments());
        String navs = null;
        if (!args.isEmpty())
            navs = args.get(0);

        // A link with no path does nothing.
        if (navs == null)
            return;

        SimplePerson currentUser = AuthUserRepo.Companion.getInstance().getCurrentUser(context);
        String deepLink = deeplink.toString();
        String id;
        int communityId = -1;

        switch (navs) {
            case DeeplinkSchemes.COMMUNITY:
                try {
                    communityId = Integer.parseInt(args.get(2));
                } catch (NumberFormatException | IndexOutOfBoundsException e) { }

                // Same community and topic parsing as getLaunchIntent, but an invalid community id
                // opens nothing.
                if(communityId == -1)
                    break;

                Intent intent;
                int topicId = -1;
                if(deepLink.contains(DeeplinkSchemes.TOPIC)) {
                    try {
                        topicId = Integer.parseInt(deeplink.getLastPathSegment());
                    } catch (NumberFormatException e) { }
                }
                if(topicId != -1) {
                    intent = CommunityActivity.Companion.getCommunityIntent(context, communityId, topicId);
                } else {
                    intent = CommunityActivity.Companion.getCommunityIntent(context, communityId);
                }
                context.startActivity(intent);
                break;
            case DeeplinkSchemes.WALLET:
                navs = deepLink.substring(deepLink.indexOf("wallet/") + 7);
                // i is declared in this case but shares the switch's scope, and the chats and
                // referral cases reuse it after assigning it; moving this declaration would stop
                // those cases compiling.
                Intent i = new Intent(context, MainActivity.class);
                if(navs.contains("view"))
                    i.putExtra("show_wallet", true);
                context.startActivity(i);

                break;
            case DeeplinkSchemes.PROFILE:
                navs = deepLink.substring(deepLink.indexOf("profile/") + 8);
                boolean fromMe = false;
                if (navs.contains("/")) {
                    fromMe = navs.endsWith("/me");
                    navs = navs.substring(0, navs.indexOf("/"));
                }
                if (navs.contains("?"))
                    navs = navs.substring(0, navs.indexOf("?"));

                // Uses the same username parsing as getLaunchIntent. A "/me" link naming another
                // user opens nothing. The current user's own name opens ProfileActivity with the
                // stored user rather than a Person built from the name.
                if (fromMe && !navs.equals(currentUser.getUsername()))
                    break;

                if (navs.equals(currentUser.getUsername())) {
                    ProfileActivity.start(context, currentUser);
                    break;
                }

                Person user = new Person(navs);
                ProfileActivity.start(context, user);
                break;
            case DeeplinkSchemes.POST_VIEW:
                id = deeplink.getLastPathSegment();
                // Post screens are started for a result under REQUEST_OPEN_POST.
                PostViewActivity.startForResult(context, new Item(id), REQUEST_OPEN_POST);
                break;
            case DeeplinkSchemes.POST_VIEW_NEW:
                id = deeplink.getLastPathSegment();
                PostViewActivity.startForResult(context, new Item(id), REQUEST_OPEN_POST);
                break;
            case DeeplinkSchemes.NOTIFICATIONS:
                NotificationsActivity.start(context, false);
                break;
            case DeeplinkSchemes.CHATS:
                i = new Intent(context, MainActivity.class);
                i.putExtra("show_inbox", true);
                context.startActivity(i);
                break;
            case DeeplinkSchemes.FEED:
                SeeMorePostsActivity.start(context, deeplink.getLastPathSegment(), null);
                break;
            case DeeplinkSchemes.FOLLOWING_FEED:
                NotificationsActivity.start(context, true);
                break;
            case DeeplinkSchemes.SURVEY:
                SurveyActivity.launch(context);
                break;
            case DeeplinkSchemes.CREATE_POST:
                // The post-creation analytics event is recorded before the screen starts.
                Stats.onPostCreateStart(StatSource.FIREBASE_LINK);
                CreatePostActivity.start(context, 1000);
                break;
            case DeeplinkSchemes.REFERRAL:
                String referrer = deeplink.getQueryParameter(Constants.DeepLinkParams.REFERRER);
                if (referrer == null) {
                    InviteFriendsActivity.start(context);
                    break;
                }

                // Login state is read here because this method has no logged-out gate; the
                // referral flow then mirrors getLaunchIntent.
                boolean isLoggedIn = AuthUserRepo.Companion.getInstance().getCurrentUser(context) != null;
                Person inviter = checkForReferral(context, referrer, deeplink, isLoggedIn);
                if(isLoggedIn) {
                    i = new Intent(context, MainActivity.class);
                    i.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i);
                    break;
                }

                LaunchActivity.start(context, inviter);
                break;
            case DeeplinkSchemes.INVITE_FRIENDS:
                InviteFriendsActivity.start(context);
                break;
            case DeeplinkSchemes.SETTINGS:
                if(args.size() > 1) {
                    String type = args.get(1);

                    if(type.equals(DeeplinkSchemes.FIND_FRIENDS)) {
                        // Whether any segment equals "facebook" is passed as the flag to
                        // startFindFriends; other settings subtypes open nothing.
                        InviteFriendsActivity.startFindFriends(context, args.contains(DeeplinkSchemes.FACEBOOK));
                    }
                } else
                    SettingsActivity.start(context, 0);
                break;
            case DeeplinkSchemes.SEARCH:
                String q = null;
                if(deeplink.getQuery() != null && !deeplink.getQuery().contains("?"))
                    q = deeplink.getQuery().toLowerCase();
                if (q == null)
                    q = "";
                else
                    q = q.substring(q.lastIndexOf("=") +1);

                // Query parsing matches getLaunchIntent; here the analytics source is set only for
                // search, and results open on the post type.
                Stats.setSource(StatSource.FIREBASE_LINK);
                SearchResultActivity.Companion.startWithType(context, q, SearchType.Post.INSTANCE);
                break;
            case DeeplinkSchemes.COLLECTION:
                id = deeplink.getLastPathSegment();
                Collection collection = new Collection();
                collection.setId(id);
                CollectionActivity.start(context, collection);
                break;
            default:
                // Unlisted first segments open the full link in the in-app web view.
                WebViewActivity.start(context, deeplink.toString());
        }
    }

    /**
     * Returns the value of the first query parameter name, in order of first appearance, or null
     * when the link has no query.
     */
    private static String getFirstQueryValue(Uri uri) {
        for (String name : uri.getQueryParameterNames())
            return uri.getQueryParameter(name);
        return null;
    }
}
