/*
 * Shows the push notification switches in three categories plus a vibration row, and keeps the
 * current user's push settings map in step with them. Switch changes reach
 * onSharedPreferenceChanged, which updates the map. Unless setAllEnabled is running, it also sends
 * a per-type request and logs analytics. The master switch drives setAllEnabled, which enables or
 * disables every category row and the vibration row and, on a real tap, stores its flag and sends
 * one all-types request. onCreatePreferencesFix must find the rows before the menu is built, and
 * onPause copies the map into the stored user once anything has changed.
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
import androidx.preference.PreferenceCategory;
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

public class PushNotificationsFragment extends com.takisoft.preferencex.PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Taken from the current user in onCreate and updated per key by onSharedPreferenceChanged;
     * onPause writes it back.
     */
    private HashMap<String, Boolean> pushSettings;
    /**
     * Maps a preference key to the notification type string passed to BunzApi and used for
     * analytics.
     */
    private HashMap<String, String> prefKeyToNotifType;

    /**
     * Only setEnabled is applied to this preference, never setChecked. The master toggle and the menu setup handle
     * it apart from the category rows.
     */
    private Preference vibrationPref;

    /**
     * setAllEnabled walks only the children of these three categories, so a row placed outside
     * them is not switched by the master toggle.
     */
    private PreferenceCategory tradingMarketplaceCategory;
    private PreferenceCategory communitiesCategory;
    private PreferenceCategory miscCategory;

    // Set while the master switch updates all preferences, so per-preference changes are not sent individually
    private boolean suppressListener;
    /**
     * Set by the first individual change. onPause then writes pushSettings into the stored user.
     * A real press of the master toggle also sets it.
     */
    private boolean settingsChanged;

    /**
     * Master toggle handler. It applies setEnabled and setChecked to every child of the three categories, so each
     * child must be a SwitchPreferenceCompat. The flag keeps the resulting change callbacks from
     * sending per-type requests.
     */
    private void setAllEnabled(CompoundButton buttonView, boolean enabled) {
        // Raised before any row changes and cleared at the end, so only the single all-types
        // request below is sent.
        suppressListener = true;
        if (enabled) {

            // The vibration row is only enabled; its checked value stays as it was.
            vibrationPref.setEnabled(true);

            for (int i = 0; i < tradingMarketplaceCategory.getPreferenceCount(); i++) {
                Preference pref = tradingMarketplaceCategory.getPreference(i);

                pref.setEnabled(true);

                SwitchPreferenceCompat switchPref = (SwitchPreferenceCompat) pref;
                // On a tap every row becomes checked. When setChecked(allEnabled) in
                // onCreateOptionsMenu restores state, isPressed is false and rows keep their own
                // values.
                if (buttonView.isPressed()) switchPref.setChecked(true);

            }

            for (int i = 0; i < communitiesCategory.getPreferenceCount(); i++) {
                Preference pref = communitiesCategory.getPreference(i);

                pref.setEnabled(true);

                SwitchPreferenceCompat switchPref = (SwitchPreferenceCompat) pref;
                if (buttonView.isPressed()) switchPref.setChecked(true);

            }

            for (int i = 0; i < miscCategory.getPreferenceCount(); i++) {
                Preference pref = miscCategory.getPreference(i);

                pref.setEnabled(true);

                SwitchPreferenceCompat switchPref = (SwitchPreferenceCompat) pref;
                if (buttonView.isPressed()) switchPref.setChecked(true);

            }

        } else {

            vibrationPref.setEnabled(false);

            for (int i = 0; i < tradingMarketplaceCategory.getPreferenceCount(); i++) {
                Preference pref = tradingMarketplaceCategory.getPreference(i);

                pref.setEnabled(false);

                SwitchPreferenceCompat switchPref = (SwitchPreferenceCompat) pref;
                // Turning off unchecks every row whether tapped or restored; each uncheck is
                // persisted and reaches onSharedPreferenceChanged, which sets that type to false
                // in pushSettings without sending anything.
                switchPref.setChecked(false);

            }

            for (int i = 0; i < communitiesCategory.getPreferenceCount(); i++) {
                Preference pref = communitiesCategory.getPreference(i);

                pref.setEnabled(false);

                SwitchPreferenceCompat switchPref = (SwitchPreferenceCompat) pref;
                switchPref.setChecked(false);

            }

            for (int i = 0; i < miscCategory.getPreferenceCount(); i++) {
                Preference pref = miscCategory.getPreference(i);

                pref.setEnabled(false);

                SwitchPreferenceCompat switchPref = (SwitchPreferenceCompat) pref;
                switchPref.setChecked(false);

            }
        }

        // Only a user tap saves "all_enabled", sends the all-types request and marks the settings
        // for saving in onPause.
        if (buttonView.isPressed()) {
            getPreferenceManager().getSharedPreferences().edit().putBoolean("all_enabled", enabled).apply();
            BunzApi.toggleAllPushNotificationSettings(enabled, callback);
            settingsChanged = true;
        }

        suppressListener = false;
    }

    private void savePushSettings(AuthPerson user) {
        // Replaces the user's whole push settings map with pushSettings.
        user.setPushNotificationSettings(pushSettings);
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

        Stats.onPushNotifView();

        pushSettings = AuthUserRepo.Companion.getInstance().getCurrentUser(requireActivity()).getPushNotificationsSettings();
        prefKeyToNotifType = NotificationsSettingsManager.getPushPrefsKeyNotifTypeMap();

        // Needed so onCreateOptionsMenu runs and the master switch is shown.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.settings, menu);

        SwitchCompat toggle = (SwitchCompat) menu.findItem(R.id.toggle_notifications).getActionView();

        // A missing flag counts as enabled.
        boolean allEnabled = getPreferenceManager().getSharedPreferences().getBoolean("all_enabled", true);

        toggle.setOnCheckedChangeListener(this::setAllEnabled);
        // If this changes the switch state, it runs setAllEnabled with isPressed false.
        toggle.setChecked(allEnabled);

        // Set straight from the stored flag, so the vibration row matches it even if setChecked
        // did not fire the listener.
        vibrationPref.setEnabled(allEnabled);

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onCreatePreferencesFix, so changes stop reaching this
        // fragment once its view is gone.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // settingsChanged stays set once raised, so every later pause after a change writes the
        // map again.
        if (settingsChanged){
            AuthUserRepo.Companion.getInstance().updateUser(BunzApplication.Companion.getInstance().getApplicationContext(), person -> savePushSettings(person));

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
        // Keys without "push", such as "all_enabled", are skipped, so the master flag write never
        // takes this path.
        if (key.contains("push")) {

            // The default of true applies only if the key is absent.
            boolean enable = sharedPreferences.getBoolean(key, true);
            String notifToToggle = prefKeyToNotifType.get(key);
            // Recorded even while suppressed, so the map also follows master-toggle updates.
            pushSettings.put(notifToToggle, enable);

            // setAllEnabled sends its own all-types request, so per-type requests are skipped
            // while it runs.
            if (!suppressListener){

                settingsChanged = true;

                BunzApi.togglePushNotificationSettings(notifToToggle, enable, callback);

                // Turns the type into an analytics label. For example, turning on "savedSearches"
                // logs onPushNotifSettingChange(true, "Saved Searches"). Types not listed here log
                // nothing.
                switch (notifToToggle){
                    case "dailyBtzDrop":
                        Stats.onPushNotifSettingChange(enable, "Daily BTZ Drop");
                        break;
                    case "communityUpdates":
                        Stats.onPushNotifSettingChange(enable, "Community Updates");
                        break;
                    case "dailyFollowPost":
                        Stats.onPushNotifSettingChange(enable, "Daily Post Update");
                        break;
                    case "newFollowers":
                        Stats.onPushNotifSettingChange(enable, "New Followers");
                        break;
                    case "likes":
                        Stats.onPushNotifSettingChange(enable, "Likes");
                        break;
                    case "comments":
                        Stats.onPushNotifSettingChange(enable, "Comments");
                        break;
                    case "messages":
                        Stats.onPushNotifSettingChange(enable, "Messages");
                        break;
                    case "followPost":
                        Stats.onPushNotifSettingChange(enable, "New Posts");
                        break;
                    case "topicCreated":
                        Stats.onPushNotifSettingChange(enable, "New Topics");
                        break;
                    case "topicMessages":
                        Stats.onPushNotifSettingChange(enable, "Topic Comments");
                        break;
                    case "topicMention":
                        Stats.onPushNotifSettingChange(enable, "Topic Mentions");
                        break;
                    case "savedSearches":
                        Stats.onPushNotifSettingChange(enable, "Saved Searches");
                        break;
                }

            }

        }
    }

    @Override
    public void onCreatePreferencesFix(Bundle savedInstanceState, String rootKey) {
        // Loaded first so the lookups below find their rows.
        addPreferencesFromResource(R.xml.pref_push_notifications);

        // Must be found here, before onCreateOptionsMenu and setAllEnabled call setEnabled on it.
        vibrationPref = findPreference(getString(R.string.pref_key_vibration));

        // Listens on the store where each switch persists its value.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // The casts require each of these keys to name a category in the preference XML.
        tradingMarketplaceCategory = (PreferenceCategory) findPreference(getString(R.string.pref_category_key_trading_marketplace));
        communitiesCategory = (PreferenceCategory) findPreference(getString(R.string.pref_category_key_communities));
        miscCategory = (PreferenceCategory) findPreference(getString(R.string.pref_category_key_miscellaneous));

    }


}
