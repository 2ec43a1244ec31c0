/*
 * Logs analytics for a plain tap on a setting row or on the app version entry, and leaves the
 * click otherwise unhandled. Both branches record the tap through the fragment's trackSettingTap,
 * adding to its tap history; the version branch also logs APP_VERSION_TAPPED.
 */
package app.settings;

import app.metrics.AnalyticsEvent;
import app.metrics.AnalyticsHolder;
import app.metrics.AnalyticsLogger;

import kotlin.jvm.internal.Intrinsics;

import androidx.preference.Preference;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class PreferenceTapListener implements Preference.OnPreferenceClickListener {
    // 0: tap on a setting, otherwise: tap on the app version entry
    public final int kind;
    public final SettingsFragment fragment;

    /**
     * i becomes kind without a range check; SettingsFragment passes 0 for the toggle rows and 1
     * for "appVersion".
     */
    public PreferenceTapListener(SettingsFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Checked once before either branch, so a null preference throws before anything is
        // logged.
        Intrinsics.checkNotNullParameter(preference, "preference");
        switch (kind) {
            case 0:
                String key = preference.getKey();
                Intrinsics.checkNotNullExpressionValue(key, "getKey(...)");
                this.fragment.trackSettingTap(key, SettingsFragment.getCategory(key), "tap");
                return false;
            default:
                String key2 = preference.getKey();
                Intrinsics.checkNotNullExpressionValue(key2, "getKey(...)");
                this.fragment.trackSettingTap(key2, SettingsFragment.getCategory(key2), "version_tap");
                FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
                AnalyticsLogger.logEvent(AnalyticsEvent.APP_VERSION_TAPPED, null);
                return false;
        }
    }
}
