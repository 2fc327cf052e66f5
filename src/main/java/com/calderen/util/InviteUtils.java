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
import com.google.firebase.j.a_2;
import com.google.firebase.j.b;
import com.google.firebase.j.c;
import com.google.firebase.j.d_2;
import com.google.firebase.j.e_2;
import com.google.firebase.j.g_2;

import org.threeten.bp.i_2;
import org.threeten.bp.p;

public class InviteUtils {

    private static final String INVITE_IMAGE_URL = "https://s3-us-west-2.amazonaws.com/assets.app.example/production/share/share_promo.jpg";

    /**
     * Returns before the link exists. The result only reaches SessionManager later, so readers of
     * the stored invite URL may still see an older value.
     */
    public static void createInviteDynamicLink(Activity activity) {
        SimplePerson user = AuthUserRepo.Companion.getInstance().getCurrentUser(activity);
        Resources res = activity.getResources();

        // Argument order must match the placeholders in invite_deeplink_template. The same list
        // appears in getInviteDynamicDeepLink and the overload below, so keep all three in step.
        // Requires a current user with a non-null image, or this throws.
        String urlDeepLink = res.getString(
                R.string.invite_deeplink_template,
                "https://app.example",
                user.getUsername(),
                user.getDisplayName(),
                user.getId(),
                user.getImage().getUrl(),
                i_2.E(p.j).toString());

        b dynamicLinkBuilder = e_2.c().a();
        dynamicLinkBuilder.e(Uri.parse(urlDeepLink));

        dynamicLinkBuilder.c(res.getString(R.string.dynamic_link_domain));

        // Android parameters: minimum app version code
        a_2.a_3 androidLinkBuilder = new a_2.a_3();
        // Keep equal to the value in the overload below so both invite paths give the same minimum
        // version.
        androidLinkBuilder.b(560195);
        dynamicLinkBuilder.b(androidLinkBuilder.a());

        c.a_2 iosLinkBuilder = new c.a_2(res.getString(R.string.ios_bundle_id));
        iosLinkBuilder.b(res.getString(R.string.ios_app_store_id));
        iosLinkBuilder.c(res.getString(R.string.ios_minimum_version));
        dynamicLinkBuilder.d(iosLinkBuilder.a());

        d_2.a_2 socialLinkBuilder = new d_2.a_2();
        socialLinkBuilder.d(activity.getString(R.string.txt_invite_module_title));
        socialLinkBuilder.b(activity.getString(R.string.txt_invite_module_description));
        socialLinkBuilder.c(Uri.parse(INVITE_IMAGE_URL));
        dynamicLinkBuilder.f(socialLinkBuilder.a());


        // Registering with the activity unhooks the listener when the activity stops. A link that
        // finishes afterwards is never stored.
        dynamicLinkBuilder.a().addOnCompleteListener(activity, new OnCompleteListener<g_2>() {
            @Override
            public void onComplete(Task<g_2> task) {
                if (task.t()) {
                    g_2 shortLink = task.getResult();
                    // Stored only inside this branch; otherwise the previously saved invite URL is
                    // left as is.
                    SessionManager.setInviteUrl(activity, shortLink.w().toString());
                }
            }
        });
    }

    /**
     * Builds the same long deep link as the other methods, but locally, with no async call and no
     * shortening.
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
                i_2.E(p.j).toString());
    }

    /**
     * Builds the same link as above but hands the result to the caller instead of storing it.
     */
    public static void createInviteDynamicLink(Activity activity, OnSuccessListener<g_2> listener) {
        SimplePerson user = AuthUserRepo.Companion.getInstance().getCurrentUser(activity);
        Resources res = activity.getResources();

        String urlDeepLink = res.getString(
                R.string.invite_deeplink_template,
                "https://app.example",
                user.getUsername(),
                user.getDisplayName(),
                user.getId(),
                user.getImage().getUrl(),
                i_2.E(p.j).toString());

        b dynamicLinkBuilder = e_2.c().a();
        dynamicLinkBuilder.e(Uri.parse(urlDeepLink));

        dynamicLinkBuilder.c(res.getString(R.string.dynamic_link_domain));

        // Android parameters: minimum app version code
        a_2.a_3 androidLinkBuilder = new a_2.a_3();
        androidLinkBuilder.b(560195);
        dynamicLinkBuilder.b(androidLinkBuilder.a());

        c.a_2 iosLinkBuilder = new c.a_2(res.getString(R.string.ios_bundle_id));
        iosLinkBuilder.b(res.getString(R.string.ios_app_store_id));
        iosLinkBuilder.c(res.getString(R.string.ios_minimum_version));
        dynamicLinkBuilder.d(iosLinkBuilder.a());

        d_2.a_2 socialLinkBuilder = new d_2.a_2();
        socialLinkBuilder.d(activity.getString(R.string.txt_invite_module_title));
        socialLinkBuilder.b(activity.getString(R.string.txt_invite_module_description));
        socialLinkBuilder.c(Uri.parse(INVITE_IMAGE_URL));
        dynamicLinkBuilder.f(socialLinkBuilder.a());


        // Only a success listener is attached, so on failure the caller gets no callback.
        dynamicLinkBuilder.a().addOnSuccessListener(activity, listener);
    }
}
