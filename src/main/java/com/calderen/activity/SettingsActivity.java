/*
 * Shows a settings screen whose preferences open sub-screens (wallet, saved searches, push and
 * email notifications) as back-stacked fragment replacements, setting the activity title to match
 * each one. A back-stack listener puts the default title back once the stack empties, and the
 * title and root fragment are saved across recreation. Logout and deactivation come from the
 * settings fragment through its callbacks; both disable credential auto sign-in and close the
 * whole task with RESULT_CANCELED. A successful result for request 1000 clears several cached
 * repositories and forwards the data to the caller as RESULT_OK.
 */
package com.calderen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.calderen.BunzApplication;
import com.calderen.R;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.main.model.AuthPerson;
import com.calderen.core.repository.CategoryRepo;
import com.calderen.core.repository.CollectionRepo;
import com.calderen.core.repository.ItemRepo;
import com.calderen.feature.notificationssettings.EmailNotificationsFragment;
import com.calderen.feature.notificationssettings.PushNotificationsFragment;
import com.calderen.feature.savedsearchlist.SavedSearchListFragment;
import com.calderen.feature.walletsettings.WalletSettingsFragment;
import com.calderen.fragment.SettingsFragment;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;

public class SettingsActivity extends AppUpdateActivity implements SettingsFragment.Callbacks, PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    /**
     * Created in onCreate and used by onLogout and onDeactivate, so those callbacks must not run
     * before onCreate.
     */
    private CredentialsClient credentialsClient;
    /**
     * Either created fresh or restored from the saved Bundle. Kept so onSaveInstanceState can put
     * it back under "fragment".
     */
    private SettingsFragment settingsFragment;

    /**
     * finishAffinity closes every activity in this task below and including this one, so the
     * caller sees RESULT_CANCELED rather than a normal return.
     */
    private void finishAffinityCancelled() {
        setResult(Activity.RESULT_CANCELED);
        finishAffinity();
    }

    /**
     * Restores the top-level title only when getBackStackEntryCount() is zero, undoing the titles
     * set in onPreferenceStartFragment.
     */
    private void resetTitle() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            setTitle(R.string.title_activity_settings);
        }
    }

    /**
     * Alias for startSettingsForResult. Only an Activity context receives a result; others start
     * the screen without one.
     */
    public static void start(Context context, int requestCode) {
        startSettingsForResult(context, requestCode);
    }

    public static void startSettingsForResult(Context context, int requestCode) {
        Intent intent = new Intent(context, SettingsActivity.class);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ActivityCompat.startActivityForResult(activity, intent, requestCode, ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onDeactivate() {
        // Auto sign-in is disabled first, so the saved credential is not offered again once the
        // account is gone.
        credentialsClient.disableAutoSignIn();
        AuthPerson currentUser = AuthUserRepo.Companion.getInstance().getCurrentUser(this);
        // The stored credential, keyed by the user's email, is deleted only when neither the
        // Facebook nor the Google flag is set on the current user.
        if (!currentUser.isFbVerified() && !currentUser.isGoogleVerified()) {
            credentialsClient.delete(new Credential.Builder(currentUser.getEmail()).build());
        }
        BunzApplication.Companion.getInstance().deactivateAccount();
        finishAffinityCancelled();
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat preferenceFragmentCompat, Preference preference) {
        Fragment fragment;
        // The preference's fragment attribute is used as a screen key, not a class name, and the
        // switch maps each key to a fragment and a title.
        String screenKey = preference.getFragment();
        switch (screenKey) {
            case "screen_wallet_settings":
                fragment = new WalletSettingsFragment();
                setTitle("Wallet");
                break;
            case "screen_manage_saved_searches":
                fragment = SavedSearchListFragment.newInstance();
                setTitle("Manage Saved Searches");
                break;
            case "screen_push_notification":
                fragment = new PushNotificationsFragment();
                setTitle("Push Notifications");
                break;
            case "screen_email_notification":
                fragment = new EmailNotificationsFragment();
                setTitle("Email Notifications");
                break;
            default:
                fragment = null;
                break;
        }
        // The originating preference fragment becomes the target fragment, with request code 0.
        fragment.setTargetFragment(preferenceFragmentCompat, 0);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.fragment_container, fragment);
        // Adding to the back stack lets back and up pop to the root list, and the stack change
        // then triggers resetTitle.
        transaction.addToBackStack(null);
        transaction.commit();
        return true;
    }

    @Override
    public void onLogout() {
        credentialsClient.disableAutoSignIn();
        BunzApplication.Companion.getInstance().logout();
        finishAffinityCancelled();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 with RESULT_OK clears the category, trending, feed and collection
        // caches. The same Intent is then set as this activity's own RESULT_OK result, so it
        // reaches whoever opened settings.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            CategoryRepo.Companion.getInstance(this).clearCategories();
            ItemRepo.Companion companion = ItemRepo.Companion;
            // Both ItemRepo calls pass the same application context and ad unit string, so they
            // are meant to reach the same repository instance.
            companion.getInstance(getApplicationContext(), getString(R.string.admob_feed_native_ad_unit)).clearTrendingItems();
            companion.getInstance(getApplicationContext(), getString(R.string.admob_feed_native_ad_unit)).clearFeedContents();
            CollectionRepo.Companion.getInstance(this).clearCollections();
            setResult(Activity.RESULT_OK, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            // Tagged "Settings" when added; onSaveInstanceState also saves a reference to it under
            // "fragment" for recreation.
            settingsFragment = new SettingsFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, settingsFragment, "Settings");
            transaction.commit();
        } else {
            settingsFragment = (SettingsFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment");
            // Restores the sub-screen title that was in effect, because after recreation
            // onPreferenceStartFragment is not called again.
            setTitle(savedInstanceState.getString("title"));
        }
        // Registered on every onCreate, including recreation, so the title keeps resetting once
        // the back stack is emptied.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> resetTitle());
        credentialsClient = Credentials.getClient(this);
        Stats.onSettingsView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Up pops one sub-screen when one is open. Otherwise it finishes with the slide-out
            // animation and still falls through to super's return value.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
                return true;
            }
            finish();
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (settingsFragment != null) {
            getSupportFragmentManager().putFragment(bundle, "fragment", settingsFragment);
        }
        // Saved even when it is the default title, and put back by onCreate on recreation.
        bundle.putString("title", getTitle().toString());
    }
}
