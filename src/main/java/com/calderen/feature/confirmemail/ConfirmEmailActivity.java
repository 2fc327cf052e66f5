/*
 * Starts an activity that shows ConfirmEmailFragment in the shared single-fragment layout; no
 * extras are passed.
 */
package com.calderen.feature.confirmemail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calderen.R;
import com.calderen.activity.BaseBackActivity;

/**
 * Hosts ConfirmEmailFragment for a user whose email is not confirmed yet; a confirmed email
 * closes the screen.
 */
public class ConfirmEmailActivity extends BaseBackActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ConfirmEmailActivity.class));
    }

    /**
     * Same as start.
     */
    public static void launch(Context context) {
        start(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, ConfirmEmailFragment.Companion.newInstance())
                    .commit();
        }
    }
}
