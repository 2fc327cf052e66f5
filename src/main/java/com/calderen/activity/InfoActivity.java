package com.calderen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.calderen.R;
import com.calderen.core.api.main.model.Person;
import com.calderen.fragment.ChatInfoFragment;

/**
 * Hosts the chat info screen. The chat's result codes (rename, archive, block) go back to the
 * chat under request code 51.
 */
public class InfoActivity extends BaseBackActivity {

    /**
     * Without a chat activity, the fragment loads the chat itself.
     */
    public static void start(Activity context, Person user,
                             com.calderen.core.api.main.model.Activity activity) {
        Intent intent = new Intent(context, InfoActivity.class);
        intent.putExtra("user", (Parcelable) user);
        intent.putExtra("activity", (Parcelable) activity);
        context.startActivityForResult(intent, 51);
        context.overridePendingTransition(R.anim.slide_in_from_right, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        if (savedInstanceState == null) {
            Person user = getIntent().getParcelableExtra("user");
            com.calderen.core.api.main.model.Activity activity = getIntent().getParcelableExtra("activity");
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, activity != null
                            ? ChatInfoFragment.newInstanceWithActivity(user, activity)
                            : ChatInfoFragment.newInstance(user))
                    .commit();
        }
    }
}
