package app.widget;

import androidx.preference.Preference;

import app.settings.SettingsFragment;

import helpers.BundleFactory;

/**
 * The settings entry "homeScreenWidget": tracks the tap like the other settings and starts adding
 * the widget to the home screen, tagged "settings".
 */
public final class HomeScreenWidgetListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;
    public final int kind;
    public final Preference preference;

    public HomeScreenWidgetListener(SettingsFragment fragment, int kind, Preference preference) {
        this.fragment = fragment;
        this.kind = kind;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        this.fragment.trackSettingTap(key, SettingsFragment.getCategory(key), "tap");
        BundleFactory.logSource(this.fragment.requireContext(), "settings");
        return true;
    }
}
