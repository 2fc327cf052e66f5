/*
 * Shows the email notification switches and keeps the current user's email settings map in step
 * with them. Each switch change reaches onSharedPreferenceChanged, which updates the map. Unless a
 * master-toggle update is under way, it also sends a per-type request and logs analytics. The
 * master switch in the options menu enables or disables every top-level row and, on a real tap,
 * stores its flag and sends one request for all types. onPause copies the map into the stored user
 * once anything has changed.
 */
package com.calderen.feature.notificationssettings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calderen.BunzApplication;
import com.calderen.R;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.AuthPerson;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.util.NotificationsSettingsManager;
import com.calderen.view.decoration.PreferenceDividerDecoration;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmailNotificationsFragment extends com.takisoft.preferencex.PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Taken from the current user in onCreate and updated per key by onSharedPreferenceChanged;
     * this is the map onPause writes back.
     */
    private HashMap<String, Boolean> emailSettings;
    /**
     * Maps a preference key to the notification type string passed to BunzApi and used for
     * analytics.
     */
    private HashMap<String, String> prefKeyToNotifType;

    /**
     * Count of top-level preferences, read once in onCreatePreferencesFix. The master toggle walks only these and
     * casts each one, so every top-level entry must be a SwitchPreferenceCompat.
     */
    private int prefCount;

    // Set while the master switch updates all preferences, so per-preference changes are not sent individually
    private boolean suppressListener;
    /**
     * Set by the first individual change. onPause then writes emailSettings into the stored user.
     * A real press of the master toggle also sets it.
     */
    private boolean settingsChanged;

    /**
     * Replaces the user's whole email settings map with emailSettings, not just the entries that
     * changed.
     */
    private void saveEmailSettings(AuthPerson user){
        user.setEmailNotificationSettings(emailSettings);
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        RecyclerView recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        recyclerView.addItemDecoration(new PreferenceDividerDecoration(recyclerView.getContext()));
        return recyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Stats.onEmailNotifView();

        emailSettings = AuthUserRepo.Companion.getInstance().getCurrentUser(requireActivity()).getEmailNotificationsSettings();
        prefKeyToNotifType = NotificationsSettingsManager.getEmailPrefsKeyNotifTypeMap();

        // Needed for onCreateOptionsMenu to run, which is where the master switch is built.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.settings, menu);

        SwitchCompat toggle = (SwitchCompat) menu.findItem(R.id.toggle_notifications).getActionView();

        // A missing flag counts as enabled, so the first visit shows the master switch on.
        boolean allEnabled = getPreferenceManager().getSharedPreferences().getBoolean("email_all_enabled", true);

        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean enabled) {

                // Raised before any row changes and cleared at the end of either branch, so the
                // row updates send no per-type requests.
                suppressListener = true;

                if (enabled) {

                    for (int i = 0; i < prefCount; i++) {
                        Preference pref = getPreferenceScreen().getPreference(i);
                        pref.setEnabled(true);

                        SwitchPreferenceCompat switchPref = (SwitchPreferenceCompat) pref;
                        // isPressed tells a user tap apart from the setChecked call at the end of
                        // onCreateOptionsMenu. On a tap every row is checked; when only restoring
                        // state, rows are re-enabled and keep their own values.
                        if (buttonView.isPressed()) {
                            switchPref.setChecked(true);
                        }

                    }
                } else {
                    for (int i = 0; i < prefCount; i++) {
                        Preference pref = getPreferenceScreen().getPreference(i);
                        pref.setEnabled(false);

                        SwitchPreferenceCompat switchPref = (SwitchPreferenceCompat) pref;
                        // Turning off unchecks every row whether tapped or restored; each uncheck
                        // is persisted and reaches onSharedPreferenceChanged, which records false
                        // in emailSettings without sending a request.
                        switchPref.setChecked(false);
                    }
                }

                // Only a user tap stores the flag, sends the all-types request and marks the
                // settings for saving in onPause.
                if (buttonView.isPressed()) {
                    getPreferenceManager().getSharedPreferences().edit().putBoolean("email_all_enabled", enabled).apply();
                    BunzApi.toggleAllEmailNotificationSettings(enabled, callback);
                    settingsChanged = true;
                }
                suppressListener = false;
            }
        });


        // Restores the stored master state; if this changes the switch, the listener above runs
        // with isPressed false.
        toggle.setChecked(allEnabled);

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onCreatePreferencesFix.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // settingsChanged is never cleared, so after one change every later pause writes the map
        // again.
        if (settingsChanged){
            AuthUserRepo.Companion.getInstance().updateUser(BunzApplication.Companion.getInstance().getApplicationContext(), person -> saveEmailSettings(person));

        }


    }

    /**
     * Used for both the per-type and the all-types requests; both handlers are empty, so the
     * results leave local state unchanged.
     */
    private final Callback<BaseResponse> callback = new Callback<BaseResponse>() {

        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

        }

        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {

        }
    };

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if (key.contains("email")){

            // Reads the value just stored; the default of true applies only if the key is absent.
            boolean enable = sharedPreferences.getBoolean(key, true);
            String notifToToggle = prefKeyToNotifType.get(key);
            // Recorded even while suppressed, so the map also follows master-toggle updates.
            emailSettings.put(notifToToggle, enable);

                // A master-toggle update sends its own all-types request, so per-type requests are
                // skipped while it runs.
                if (!suppressListener){
                    BunzApi.toggleEmailNotificationSettings(notifToToggle, enable, callback);
                    settingsChanged = true;


                    // Turns the type into an analytics label. For example, switching "likes" off
                    // logs onEmailNotifSettingChange(false, "Likes"). Types not listed here log
                    // nothing.
                    switch (notifToToggle){
                        case "postsYouMayLike":
                            Stats.onEmailNotifSettingChange(enable, "Post You May Like");
                            break;
                        case "communityUpdates":
                            Stats.onEmailNotifSettingChange(enable, "Community Updates");
                            break;
                        case "trendingInYourCity":
                            Stats.onEmailNotifSettingChange(enable, "Trending In Your City");
                            break;
                        case "newFollowers":
                            Stats.onEmailNotifSettingChange(enable, "New Followers");
                            break;
                        case "isoMatches":
                            Stats.onEmailNotifSettingChange(enable, "ISO Matches");
                            break;
                        case "likes":
                            Stats.onEmailNotifSettingChange(enable, "Likes");
                            break;
                        case "comments":
                            Stats.onEmailNotifSettingChange(enable, "Comments");
                            break;
                        case "messages":
                            Stats.onEmailNotifSettingChange(enable, "Messages");
                            break;
                        case "dailyFollowPost":
                            Stats.onEmailNotifSettingChange(enable, "Daily Post Update");
                            break;
                        case "followPost":
                            Stats.onEmailNotifSettingChange(enable, "New Posts");
                            break;
                    }
                }
        }
    }

    @Override
    public void onCreatePreferencesFix(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.pref_email_notifications);

        // Listens on the store where each switch persists its value.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // Counts only direct children of the screen, so rows nested deeper are not reached by the
        // master toggle.
        prefCount = getPreferenceScreen().getPreferenceCount();

    }


}
