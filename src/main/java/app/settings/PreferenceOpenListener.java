/*
 * Logs analytics when a color picker or the calculation-size list is clicked, and leaves the click
 * itself to the preference. The constructor chosen sets the branch: the key-taking one gives kind
 * 0 for a color key, and the fragment-only one gives kind 1 with the key fixed to
 * "calculationSizeValue". Each click first records a tap through the fragment's trackSettingTap,
 * which also appends to its tap history, and then logs an "opened" event for the stored key.
 */
package app.settings;

import app.metrics.AnalyticsHolder;
import app.metrics.AnalyticsLogger;

import kotlin.jvm.internal.Intrinsics;

import androidx.preference.Preference;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class PreferenceOpenListener implements Preference.OnPreferenceClickListener {
    // 0: color picker preference, otherwise: list preference
    public final int kind;
    public final SettingsFragment fragment;
    public final String key;

    public PreferenceOpenListener(SettingsFragment fragment, String str) {
        this.kind = 0;
        this.fragment = fragment;
        this.key = str;
    }

    public PreferenceOpenListener(SettingsFragment fragment) {
        this.kind = 1;
        this.fragment = fragment;
        this.key = "calculationSizeValue";
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(preference, "preference");
                String key = preference.getKey();
                Intrinsics.checkNotNullExpressionValue(key, "getKey(...)");
                // The tap is tagged with the clicked preference's own key and its category, e.g.
                // "textColor" gives "colors"; the "opened" event below uses the key fixed at
                // construction instead.
                this.fragment.trackSettingTap(key, SettingsFragment.getCategory(key), "color_picker_open");
                FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
                AnalyticsLogger.logPreferenceEvent(this.key, "opened", null);
                // Returning false reports the click as not consumed, so the preference's normal
                // click handling still goes on.
                return false;
            default:
                Intrinsics.checkNotNullParameter(preference, "preference");
                String key2 = preference.getKey();
                Intrinsics.checkNotNullExpressionValue(key2, "getKey(...)");
                this.fragment.trackSettingTap(key2, SettingsFragment.getCategory(key2), "list_preference_open");
                FirebaseAnalytics firebaseAnalytics2 = AnalyticsHolder.firebaseAnalytics;
                AnalyticsLogger.logPreferenceListEvent(this.key, "opened", null);
                return false;
        }
    }
}
