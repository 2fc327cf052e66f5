/*
 * Builds the wallet preference screen from an XML resource, records the view with Stats, and
 * watches the balance-privacy preference. When it changes, the host activity's result is set to
 * RESULT_OK with the new boolean as an extra, so the caller can react once the activity closes.
 */
package com.calderen.feature.walletsettings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import com.calderen.R
import com.calderen.core.analytics.Stats
import com.takisoft.preferencex.PreferenceFragmentCompat

class WalletSettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferencesFix(savedInstanceState: Bundle?, rootKey: String?) {
        Stats.onWalletSettingsView()

        addPreferencesFromResource(R.xml.pref_wallet)

        val balancePrivacyPreference =
            findPreference<Preference>(getString(R.string.pref_key_balance_privacy_enable))

        balancePrivacyPreference!!.setOnPreferenceChangeListener(
            object : Preference.OnPreferenceChangeListener {
                override fun onPreferenceChange(
                    preference: Preference?,
                    newValue: Any?,
                ): Boolean {
                    // The cast throws unless the preference supplies a Boolean, as a switch or
                    // checkbox does; the `!!` above throws if the resource lacks that key.
                    // Returning true lets the preference store the new value.
                    val checked = newValue as Boolean
                    val intent = Intent()
                    intent.putExtra("", checked)
                    requireActivity().setResult(Activity.RESULT_OK, intent)
                    Stats.onSettingsWalletPrivacyToggle(checked)
                    return true
                }
            },
        )
    }
}
