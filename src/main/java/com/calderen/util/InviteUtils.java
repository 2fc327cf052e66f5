/*
 * Builds a personal invite link for the signed-in user and, in two of its three paths, asks
 * Firebase Dynamic Links to shorten it. The user's username, display name, id, image URL and the
 * current UTC time fill a string-resource template to form the long deep link. That link is
 * wrapped with a domain prefix, Android and iOS install parameters and social preview tags, then
 * shortened asynchronously. One variant stores the short URL through SessionManager, another hands
 * the result to the caller's listener, and the third returns only the long link with no network
 * call.
 */
package com.calderen.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.calderen.R;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.main.model.SimplePerson;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneOffset;

/**
 * All members are static, and the only state they share is the preview image constant.
 */
public class InviteUtils {

    /**
     * Image shown in the social preview card of each shortened invite link.
     */
    private static final String INVITE_IMAGE_URL = "https://s3-us-west-2.amazonaws.com/assets.app.example/production/share/share_promo.jpg";

    /**
     * Returns before the link exists, so callers must read the stored invite URL later, after the
     * task finishes.
     */
    public static void createInviteDynamicLink(Activity activity) {
        SimplePerson user = AuthUserRepo.Companion.getInstance().getCurrentUser(activity);
        Resources res = activity.getResources();

        // Argument order must match the placeholders of invite_deeplink_template. The timestamp is
        // ISO-8601 text ending in Z, so each call yields a different link.
        String urlDeepLink = res.getString(
                R.string.invite_deeplink_template,
                "https://app.example",
                user.getUsername(),
                user.getDisplayName(),
                user.getId(),
                user.getImage().getUrl(),
                OffsetDateTime.now(ZoneOffset.UTC).toString());

        DynamicLink.Builder dynamicLinkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink();
        dynamicLinkBuilder.setLink(Uri.parse(urlDeepLink));

        // The host of the shortened link is taken from resources, so it follows the configured
        // dynamic link domain.
        dynamicLinkBuilder.setDomainUriPrefix(res.getString(R.string.dynamic_link_domain));

        // Android parameters: minimum app version code
        DynamicLink.AndroidParameters.Builder androidLinkBuilder = new DynamicLink.AndroidParameters.Builder();
        androidLinkBuilder.setMinimumVersion(560195);
        dynamicLinkBuilder.setAndroidParameters(androidLinkBuilder.build());

        // The iOS builder needs the bundle id when it is created; the store id and minimum version
        // are also resource strings.
        DynamicLink.IosParameters.Builder iosLinkBuilder = new DynamicLink.IosParameters.Builder(res.getString(R.string.ios_bundle_id));
        iosLinkBuilder.setAppStoreId(res.getString(R.string.ios_app_store_id));
        iosLinkBuilder.setMinimumVersion(res.getString(R.string.ios_minimum_version));
        dynamicLinkBuilder.setIosParameters(iosLinkBuilder.build());

        DynamicLink.SocialMetaTagParameters.Builder socialLinkBuilder = new DynamicLink.SocialMetaTagParameters.Builder();
        socialLinkBuilder.setTitle(activity.getString(R.string.txt_invite_module_title));
        socialLinkBuilder.setDescription(activity.getString(R.string.txt_invite_module_description));
        socialLinkBuilder.setImageUrl(Uri.parse(INVITE_IMAGE_URL));
        dynamicLinkBuilder.setSocialMetaTagParameters(socialLinkBuilder.build());


        // Because the listener is registered with the activity, the Tasks API removes it when the
        // activity stops, and a result that arrives later is not saved.
        dynamicLinkBuilder.buildShortDynamicLink().addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
            @Override
            public void onComplete(Task<ShortDynamicLink> task) {
                // On failure nothing is written, so any earlier invite URL in SessionManager stays
                // in place.
                if (task.isSuccessful()) {
                    ShortDynamicLink shortLink = task.getResult();
                    SessionManager.setInviteUrl(activity, shortLink.getShortLink().toString());
                }
            }
        });
    }

    /**
     * Builds the same long deep link as the other methods, but does not shorten it or touch the
     * network. Each call gets a fresh timestamp.
     */
    public static String getInviteDynamicDeepLink(Context context){
        SimplePerson user = AuthUserRepo.Companion.getInstance().getCurrentUser(context);
        Resources res = context.getResources();

        return res.getString(
                R.string.invite_deeplink_template,
                "https://app.example",
                user.getUsername(),
                user.getDisplayName(),
                user.getId(),
                user.getImage().getUrl(),
                OffsetDateTime.now(ZoneOffset.UTC).toString());
    }

    /**
     * Builds the link the same way as the one-argument overload, but passes the result to the
     * caller instead of SessionManager.
     */
    public static void createInviteDynamicLink(Activity activity, OnSuccessListener<ShortDynamicLink> listener) {
        SimplePerson user = AuthUserRepo.Companion.getInstance().getCurrentUser(activity);
        Resources res = activity.getResources();

        String urlDeepLink = res.getString(
                R.string.invite_deeplink_template,
                "https://app.example",
                user.getUsername(),
                user.getDisplayName(),
                user.getId(),
                user.getImage().getUrl(),
                OffsetDateTime.now(ZoneOffset.UTC).toString());

        DynamicLink.Builder dynamicLinkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink();
        dynamicLinkBuilder.setLink(Uri.parse(urlDeepLink));

        dynamicLinkBuilder.setDomainUriPrefix(res.getString(R.string.dynamic_link_domain));

        // Android parameters: minimum app version code
        DynamicLink.AndroidParameters.Builder androidLinkBuilder = new DynamicLink.AndroidParameters.Builder();
        androidLinkBuilder.setMinimumVersion(560195);
        dynamicLinkBuilder.setAndroidParameters(androidLinkBuilder.build());

        DynamicLink.IosParameters.Builder iosLinkBuilder = new DynamicLink.IosParameters.Builder(res.getString(R.string.ios_bundle_id));
        iosLinkBuilder.setAppStoreId(res.getString(R.string.ios_app_store_id));
        iosLinkBuilder.setMinimumVersion(res.getString(R.string.ios_minimum_version));
        dynamicLinkBuilder.setIosParameters(iosLinkBuilder.build());

        DynamicLink.SocialMetaTagParameters.Builder socialLinkBuilder = new DynamicLink.SocialMetaTagParameters.Builder();
        socialLinkBuilder.setTitle(activity.getString(R.string.txt_invite_module_title));
        socialLinkBuilder.setDescription(activity.getString(R.string.txt_invite_module_description));
        socialLinkBuilder.setImageUrl(Uri.parse(INVITE_IMAGE_URL));
        dynamicLinkBuilder.setSocialMetaTagParameters(socialLinkBuilder.build());


        // Only success is reported, so on failure the listener is never called. Since it is
        // activity-scoped, it is also removed once the activity stops.
        dynamicLinkBuilder.buildShortDynamicLink().addOnSuccessListener(activity, listener);
    }
}
