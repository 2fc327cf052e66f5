package com.calderen.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.calderen.R;
import com.calderen.fragment.FacebookFriendsFragment;
import com.calderen.fragment.FacebookFriendsSyncFragment;
import com.calderen.fragment.InviteFriendsFragment;
import com.calderen.util.SessionManager;
import com.calderen.util.ShareUtils;

/**
 * Hosts inviting friends (share an invite link) and finding Facebook friends (sync, then the list
 * of friends on the app).
 */
public class InviteFriendsActivity extends BaseBackActivity
        implements InviteFriendsFragment.InviteFriendsListener {

    private static Intent createIntent(Context context, boolean findFriends, boolean facebook) {
        Intent intent = new Intent(context, InviteFriendsActivity.class);
        intent.putExtra("find_friends", findFriends);
        intent.putExtra("facebook", facebook);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context, false, false));
    }

    public static void launchInviteFriends(Activity activity) {
        start(activity);
        activity.overridePendingTransition(R.anim.slide_in_from_right, android.R.anim.fade_out);
    }

    /**
     * With facebook set, the list of Facebook friends opens over the sync screen.
     */
    public static void startFindFriends(Context context, boolean facebook) {
        context.startActivity(createIntent(context, true, facebook));
    }

    public static void launchFindFacebookFriends(Activity activity) {
        startFindFriends(activity, false);
        activity.overridePendingTransition(R.anim.slide_in_from_right, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        if (savedInstanceState == null) {
            boolean findFriends = getIntent().getBooleanExtra("find_friends", false);
            Fragment fragment = findFriends ? FacebookFriendsSyncFragment.newInstance()
                    : InviteFriendsFragment.Companion.createInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            if (findFriends && getIntent().getBooleanExtra("facebook", false)) {
                showFacebookFriends();
            }
        }
    }

    public void showFacebookFriends() {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, android.R.anim.fade_out,
                        android.R.anim.fade_in, R.anim.slide_out_from_right)
                .replace(R.id.fragment_container, FacebookFriendsFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    /**
     * The invite fragment stores its link in the session once it has been created.
     */
    @Override
    public void onShareClicked() {
        String url = SessionManager.getInviteUrl(this);
        if (url != null) {
            ShareUtils.showIntentPickerForInvite(this, url);
        }
    }

    @Override
    public void onCopyLinkClicked() {
        String url = SessionManager.getInviteUrl(this);
        if (url != null) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.txt_text_copy_clipboard), url));
            Toast.makeText(this, R.string.txt_copy_to_clipboard, Toast.LENGTH_SHORT).show();
        }
    }
}
