/*
 * Builds the settings screen from a preference XML, gives each entry a click handler, and keeps
 * the city summary in step with the signed-in user. onCreatePreferencesFix must run before any
 * click arrives. It builds the Custom Tabs intent and the logout dialog, loads userLocation and
 * currentPerson, and registers the user observer, and the handlers later read those fields. Logout
 * and deactivation are first confirmed in a dialog, then handed to the host through Callbacks,
 * which is set in onAttach and cleared in onDetach. Clearing search history wipes both the system
 * recent-suggestions store and the repository's saved queries.
 */
package com.calderen.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

import com.calderen.BunzApplication;
import com.calderen.R;
import com.calderen.activity.InviteFriendsActivity;
import com.calderen.activity.LocationSelectActivity;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.main.model.AuthPerson;
import com.calderen.core.api.main.model.Location;
import com.calderen.core.repository.SearchRepo;
import com.calderen.provider.BunzSearchProvider;
import com.calderen.util.DisplayUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.takisoft.preferencex.PreferenceFragmentCompat;

import io.smooch.ui.ConversationActivity;

public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Built once in onCreatePreferencesFix with the primary toolbar colour, a title and slide
     * animations. It is reused for the terms, privacy and user-data pages.
     */
    private CustomTabsIntent browserLauncher;

    private AuthPerson currentPerson;
    private Preference cityPreference;
    /**
     * Last known location. Each observed person is compared against it, so the city summary is
     * rewritten only when the location actually changes.
     */
    private Location userLocation;

    /**
     * Non-null only while attached to a host that implements Callbacks. The confirm handlers call
     * it directly, so they depend on that host.
     */
    private Callbacks callbacks;

    private void onDeactivateConfirmed(DialogInterface dialog, int which) {
        // Runs only from the positive button of the dialog built in onDeactivateClicked.
        callbacks.onDeactivate();
    }

    private boolean onDeactivateClicked(Preference preference) {
        new MaterialAlertDialogBuilder(requireActivity())
                .setTitle(R.string.dialog_title_deactivate)
                .setMessage(R.string.dialog_message_deactivate)
                .setPositiveButton(R.string.dialog_btn_txt_deactivate, (dialog, which) -> onDeactivateConfirmed(dialog, which))
                .setNegativeButton(android.R.string.cancel, null)
                .show();

        // The dialog does the real work. Returning false reports the click as not consumed, so the
        // preference's default handling still runs, and the other click handlers follow the same
        // pattern.
        return false;
    }

    private void onClearHistoryConfirmed(DialogInterface dialog, int which) {
        // The suggestions provider and the repository keep separate histories, so both must be
        // cleared or old queries would still be suggested.
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(requireActivity(), BunzSearchProvider.AUTHORITY, BunzSearchProvider.MODE);
        suggestions.clearHistory();

        SearchRepo.Companion.getInstance(requireActivity()).clearQueries();
    }

    private boolean onClearHistoryClicked(Preference preference) {
        new MaterialAlertDialogBuilder(requireActivity())
                .setTitle(R.string.dialog_title_clear_search_history)
                .setMessage(R.string.dialog_message_clear_search_history)
                .setPositiveButton(R.string.dialog_btn_txt_clear, (dialog, which) -> onClearHistoryConfirmed(dialog, which))
                .setNegativeButton(android.R.string.cancel, null)
                .show();

        return false;
    }

    private void onPersonChanged(AuthPerson person) {
        // The observer may emit null, for example when no user is signed in, and that case leaves
        // the label unchanged.
        if (person == null) {
            return;
        }
        // Repeated emissions of the same user with the same location skip the label update.
        if (!person.getLocation().equals(userLocation)) {
            userLocation = person.getLocation();
            updateCityLabel();
        }
    }

    private boolean onFindFriendsClicked(Preference preference) {
        InviteFriendsActivity.launchFindFacebookFriends(requireActivity());
        return false;
    }

    private boolean onInviteClicked(Preference preference) {
        InviteFriendsActivity.launchInviteFriends(requireActivity());
        return false;
    }

    private boolean onLiveSupportClicked(Preference preference) {
        Stats.onContactLiveSupport();
        ConversationActivity.builder()
                .show(requireActivity());

        return false;
    }

    private boolean onTermsClicked(Preference preference) {
        Stats.onTermsConditionView();
        browserLauncher.launchUrl(requireActivity(), Uri.parse(getString(R.string.bunz_terms_and_conditions_url)));
        return false;
    }

    private boolean onPrivacyClicked(Preference preference) {
        Stats.onPrivacyPolicyView();
        browserLauncher.launchUrl(requireActivity(), Uri.parse(getString(R.string.bunz_privacy_url)));
        return false;
    }

    private boolean onUserDataClicked(Preference preference) {
        Stats.onPrivacyPolicyView();
        browserLauncher.launchUrl(requireActivity(), Uri.parse(getString(R.string.bunz_user_data_url)));
        return false;
    }

    private boolean onHelpClicked(Preference preference) {
        Stats.onHelpCentreView();
        // Uses its own helper rather than browserLauncher, so this page does not get the toolbar
        // colour and animations set in onCreatePreferencesFix.
        DisplayUtils.launchUrlInCustomTabs(requireActivity(), "https://help.example");
        return false;
    }

    private void updateCityLabel() {
        // The label stays at its XML default until a location is known.
        if (userLocation == null) {
            return;
        }

        boolean isMetric = BunzApplication.Companion.getInstance().isMetric();
        // The distance is already converted, and isMetric only picks the suffix. For example, a
        // location named Springfield with a converted distance of 25 shows "Springfield • 25km"
        // when metric and "Springfield • 25mi" otherwise.
        int distance = userLocation.getConvertedDistance();
        cityPreference.setSummary(userLocation.getName() + " \u2022 " + distance + (isMetric ? "km" : "mi"));
    }

    private void updateChangePasswordPref() {
        final Preference pref = findPreference(getString(R.string.pref_key_change_password));

        // Shown only for a valid, verified email. Needs currentPerson to be set first, which
        // onCreatePreferencesFix does just before calling this.
        if (currentPerson.isEmailInvalid() || !currentPerson.isEmailVerified()) {
            pref.setVisible(false);
        } else {
            pref.setTitle(R.string.pref_title_change_password);
            pref.setVisible(true);
            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    FragmentTransaction tran = requireActivity().getSupportFragmentManager().beginTransaction();

                    // The arguments are enter, exit, pop-enter and pop-exit: the password screen
                    // slides in from the right and slides back out when the user pops back.
                    tran.setCustomAnimations(
                            R.anim.slide_in_from_right,
                            android.R.anim.fade_out,
                            android.R.anim.fade_in,
                            R.anim.slide_out_from_right
                    );
                    // Adding the replacement to the back stack means Back returns to this settings
                    // screen instead of closing the container.
                    tran.replace(R.id.fragment_container, ChangePasswordFragment.newInstance());
                    tran.addToBackStack(null);

                    tran.commit();

                    return false;
                }
            });
        }
    }

    private void onLogoutConfirmed(DialogInterface dialog, int which) {
        callbacks.onLogout();
    }

    private boolean onCityClicked(Preference preference) {
        // Opens the location picker seeded with the current coordinates and radius, so
        // userLocation must already be loaded when the city entry is tapped.
        LocationSelectActivity.launchNearbyFilter(
                requireActivity(),
                userLocation.getCoords(),
                userLocation.getConvertedDistance(),
                1000
        );

        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement Callbacks leaves callbacks null.
        if (context instanceof Callbacks) {
            callbacks = (Callbacks) context;
        }
    }

    @Override
    public void onDestroyView() {
        // Scroll listeners on the preference list are removed before the base class tears the view
        // down.
        getListView().clearOnScrollListeners();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onCreatePreferencesFix(Bundle bundle, String key) {
        // The key argument lets this fragment show a nested preference screen rooted at that key,
        // or the whole XML when it is null.
        setPreferencesFromResource(R.xml.pref_settings, key);

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(requireActivity(), R.color.color_primary));
        builder.setStartAnimations(requireActivity(), R.anim.slide_in_bottom, android.R.anim.fade_out);
        builder.setExitAnimations(requireActivity(), android.R.anim.fade_in, R.anim.slide_out_bottom);

        builder.setShowTitle(true);
        this.browserLauncher = builder.build();

        // Created once with create() rather than show(), and shown each time logout is tapped.
        AlertDialog signOutDialog = new MaterialAlertDialogBuilder(requireActivity())
                .setTitle(R.string.dialog_title_logout)
                .setMessage(R.string.dialog_message_logout)
                .setPositiveButton(R.string.dialog_btn_txt_logout, (dialog, which) -> onLogoutConfirmed(dialog, which))
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        cityPreference = findPreference(getString(R.string.pref_key_city));
        cityPreference.setOnPreferenceClickListener(this::onCityClicked);
        // Seeds the label from the stored location before the observer's first emission, so the
        // summary is not blank meanwhile.
        userLocation = AuthUserRepo.Companion.getInstance().getUserLocation(requireActivity());
        updateCityLabel();

        // The fragment is the lifecycle owner, so updates arrive only while it is started and stop
        // when it is destroyed.
        AuthUserRepo.Companion.getInstance().observeCurrentUser(requireActivity()).observe(this, person -> onPersonChanged(person));

        findPreference(getString(R.string.pref_key_find_fb_friends)).setOnPreferenceClickListener(this::onFindFriendsClicked);
        findPreference(getString(R.string.pref_key_invite_friends)).setOnPreferenceClickListener(this::onInviteClicked);
        findPreference(getString(R.string.pref_key_live_support)).setOnPreferenceClickListener(this::onLiveSupportClicked);

        findPreference("pref_terms").setOnPreferenceClickListener(this::onTermsClicked);
        findPreference("pref_privacy").setOnPreferenceClickListener(this::onPrivacyClicked);
        findPreference("pref_your_user_data").setOnPreferenceClickListener(this::onUserDataClicked);
        findPreference(getString(R.string.pref_key_help_center)).setOnPreferenceClickListener(this::onHelpClicked);

        findPreference("pref_version").setSummary("4.8.1");
        findPreference("pref_logout").setOnPreferenceClickListener(preference -> {
            signOutDialog.show();
            return false;
        });

        findPreference(getString(R.string.pref_key_deactivate)).setOnPreferenceClickListener(this::onDeactivateClicked);

        // Must come before updateChangePasswordPref, which reads currentPerson.
        currentPerson = AuthUserRepo.Companion.getInstance().getCurrentUser(requireActivity());
        updateChangePasswordPref();

        findPreference(getString(R.string.pref_key_clear_search_history)).setOnPreferenceClickListener(this::onClearHistoryClicked);
    }

    /**
     * Implemented by the host activity to carry out account actions that reach beyond this
     * fragment.
     */
    public interface Callbacks {

        void onLogout();

        void onDeactivate();
    }
}
