/*
 * Opens the profile editor for a result, sliding in from the bottom, and places
 * EditProfileFragment in the shared fragment layout. Whether a scroll_pos extra is present decides
 * which fragment factory is used.
 */
package com.calderen.feature.editprofile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calderen.R;
import com.calderen.activity.BaseBackActivity;

/**
 * Hosts EditProfileFragment; it sets RESULT_OK when the profile changed and finishes itself.
 */
public class EditProfileActivity extends BaseBackActivity {

    /** Scroll position of the social links section. */
    public static final int SCROLL_POS_SOCIAL_LINKS = 1;

    /** The position the social link buttons of the profile open the editor at. */
    public static final int defaultRequestCode = SCROLL_POS_SOCIAL_LINKS;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, EditProfileActivity.class), requestCode);
        // The editor slides up from the bottom while the calling screen fades out.
        activity.overridePendingTransition(R.anim.slide_in_bottom, android.R.anim.fade_out);
    }

    public static void startForResultAtScrollPosition(Activity activity, int scrollPos, int requestCode) {
        Intent intent = new Intent(activity, EditProfileActivity.class);
        // Only the presence of this key is checked in onCreate. For example,
        // SCROLL_POS_SOCIAL_LINKS puts 1 here, which leads to newInstanceWithScrollPos(1).
        intent.putExtra("scroll_pos", scrollPos);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_bottom, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        // This runs on first creation only, because a recreated activity gets its fragment back
        // from the fragment manager. The default of 0 is never used, because hasExtra is checked
        // first.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, getIntent().hasExtra("scroll_pos")
                            ? EditProfileFragment.newInstanceWithScrollPos(getIntent().getIntExtra("scroll_pos", 0))
                            : EditProfileFragment.newInstance())
                    .commit();
        }
    }
}
