/*
 * Builds the settings screen from R.xml.preferences, binds the known preferences to values in
 * PreferencesRepository, and wires listeners that save changes and log analytics. Lifecycle order
 * matters: onCreatePreferences creates the repository, and onViewCreated then reads it to log
 * SETTINGS_OPENED with the toggle states, throwing if the repository was never set. Click
 * listeners call back into trackSettingTap, which logs each tap and appends its key to the shared
 * openedSettingKeys history that onPause and onDestroyView read. getCategory maps a key to the
 * category string attached to each tap.
 */
package app.settings;

import app.metrics.AnalyticsEvent;
import app.metrics.AnalyticsHolder;
import app.metrics.AnalyticsLogger;
import app.metrics.AnalyticsUserProperty;
import app.metrics.SettingType;

import app.listeners.ClickListener;

import app.widget.HomeScreenWidgetListener;

import app.data.PreferencesRepository;

import strings.StringConcat;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaredrummler.android.colorpicker.ColorPreferenceCompat;
import com.soltadex.tapbpmfinder.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * This fragment records every tapped setting key in openedSettingKeys and reports it to analytics
 * when onPause and onDestroyView run.
 */
public final class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * Assigned only in onCreatePreferences; every read checks it and throws an
     * uninitialized-property exception if it is still null.
     */
    public PreferencesRepository preferencesRepository;
    /**
     * Keys in tap order, duplicates kept: tapping "vibrate" twice adds it twice. Nothing here
     * clears it, so the list survives into a recreated view of the same fragment instance and
     * later reports include earlier taps.
     */
    public final ArrayList openedSettingKeys = new ArrayList();

    /**
     * Any key not listed, including "" and keys with different case, falls to "unknown"; e.g.
     * "keepScreenOn" gives "general". A null key makes the string switch throw
     * NullPointerException.
     */
    public static String getCategory(String str) {
        switch (str) {
            case "textColor":
            case "randomBackgroundColors":
            case "backgroundColor":
                return "colors";
            case "vibrate":
            case "visualFeedback":
            case "keepScreenOn":
                return "general";
            case "calculationSizeValue":
            case "customCalculationSize":
                return "calculation";
            case "appVersion":
                return "about";
            case "homeScreenWidget":
                return "widget";
            default:
                return "unknown";
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        ArrayList arrayList = this.openedSettingKeys;
        // With no recorded taps, nothing is logged on pause.
        if (!arrayList.isEmpty()) {
            FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
            // Keeps at most the ten newest keys; e.g. after 14 taps only taps 5 to 14 are joined
            // and settings_count is 10. Since the list is never trimmed, each pause resends
            // overlapping keys.
            List takeLast = CollectionsKt.takeLast(arrayList, 10);
            Bundle bundle = new Bundle();
            bundle.putString("last_settings_accessed", TextUtils.join(",", takeLast));
            bundle.putInt("settings_count", takeLast.size());
            bundle.putLong("context_timestamp", System.currentTimeMillis());
            AnalyticsLogger.logEvent(AnalyticsEvent.SETTINGS_CRASH_CONTEXT, bundle);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Each read repeats this check; the helper always throws, so the throw null after it is
        // never reached.
        PreferencesRepository preferencesRepository = this.preferencesRepository;
        if (preferencesRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
        // Random colors is read through isRandomColorEnabled, while the other three read their raw
        // keys with false as the default.
        Boolean valueOf = Boolean.valueOf(preferencesRepository.sharedPreferences.getBoolean("vibrate", false));
        PreferencesRepository preferencesRepository2 = this.preferencesRepository;
        if (preferencesRepository2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
        Boolean valueOf2 = Boolean.valueOf(preferencesRepository2.isRandomColorEnabled());
        PreferencesRepository preferencesRepository3 = this.preferencesRepository;
        if (preferencesRepository3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
        Boolean valueOf3 = Boolean.valueOf(preferencesRepository3.sharedPreferences.getBoolean("keepScreenOn", false));
        PreferencesRepository preferencesRepository4 = this.preferencesRepository;
        if (preferencesRepository4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
        Iterable<Boolean> asList = Arrays.asList(valueOf, valueOf2, valueOf3, Boolean.valueOf(preferencesRepository4.sharedPreferences.getBoolean("customCalculationSize", false)));
        // Counts the true values among the four toggles; e.g. vibrate and keepScreenOn on and the
        // others off gives 2.
        int i = 0;
        if ((asList instanceof Collection) && ((Collection) asList).isEmpty()) {
            i = 0;
        } else {
            int i2 = 0;
            for (Boolean bool : asList) {
                // Only true values increment the count; the guard throws if the count wraps below
                // zero.
                if (bool.booleanValue() && (i2 = i2 + 1) < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
            i = i2;
        }
        // The bundle rereads each stored value rather than reusing the four read above.
        Bundle bundle2 = new Bundle();
        bundle2.putInt("custom_settings_count", i);
        PreferencesRepository preferencesRepository5 = this.preferencesRepository;
        if (preferencesRepository5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
        bundle2.putBoolean("vibration_enabled", preferencesRepository5.sharedPreferences.getBoolean("vibrate", false));
        PreferencesRepository preferencesRepository6 = this.preferencesRepository;
        if (preferencesRepository6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
        bundle2.putBoolean("random_colors_enabled", preferencesRepository6.isRandomColorEnabled());
        PreferencesRepository preferencesRepository7 = this.preferencesRepository;
        if (preferencesRepository7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
        bundle2.putBoolean("keep_screen_on_enabled", preferencesRepository7.sharedPreferences.getBoolean("keepScreenOn", false));
        PreferencesRepository preferencesRepository8 = this.preferencesRepository;
        if (preferencesRepository8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
        bundle2.putBoolean("custom_calculation_enabled", preferencesRepository8.sharedPreferences.getBoolean("customCalculationSize", false));
        FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
        AnalyticsLogger.logEvent(AnalyticsEvent.SETTINGS_OPENED, bundle2);
        // Sent as the string "true" when at least one toggle is on.
        AnalyticsLogger.setUserProperty(AnalyticsUserProperty.CUSTOM_SETTINGS_ENABLED, String.valueOf(i > 0));
        // Sent as "true" only with two or more toggles on; e.g. a count of 1 gives "true" above
        // and "false" here.
        AnalyticsLogger.setUserProperty(AnalyticsUserProperty.PREFERENCES_CUSTOMIZED, String.valueOf(i >= 2));
    }

    @Override
    public final void onCreatePreferences(Bundle bundle, String str) {
        // Inflating the screen XML requires the preference manager, which is why the code throws
        // before touching the context.
        PreferenceManager preferenceNames = getPreferenceManager();
        if (preferenceNames == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context context = requireContext();
        // The manager inflates the XML and attaches the screen to itself.
        PreferenceScreen preferenceScreen = preferenceNames.inflateFromResource(context, R.xml.preferences, null);
        Object obj = preferenceScreen;
        // A non-null root key picks that nested screen as the root; a missing key yields null,
        // which fails the instanceof test and throws IllegalArgumentException just like a
        // preference of the wrong type.
        if (str != null) {
            Object found = preferenceScreen.findPreference(str);
            boolean z = found instanceof PreferenceScreen;
            obj = found;
            if (!z) {
                throw new IllegalArgumentException(StringConcat.concat("Preference object with key ", str, " is not a PreferenceScreen"));
            }
        }
        PreferenceScreen preferenceScreen2 = (PreferenceScreen) obj;
        setPreferenceScreen(preferenceScreen2);
        Context context2 = requireContext();
        // The repository is created only here. Every later read here and in onViewCreated depends
        // on it, so it has to stay ahead of the listener setup. This logs SETTINGS_OPENED with no
        // bundle; onViewCreated logs the same event with the toggle bundle.
        this.preferencesRepository = new PreferencesRepository(context2);
        FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
        AnalyticsLogger.logEvent(AnalyticsEvent.SETTINGS_OPENED, null);
        PreferencesRepository preferencesRepository = this.preferencesRepository;
        if (preferencesRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
        // Kind 2 makes this setter write "vibrate"; the other arguments only describe it.
        final PreferenceSetter preferenceSetter = new PreferenceSetter(1, preferencesRepository, PreferencesRepository.class, "setVibrateEnabled", "setVibrateEnabled(Z)V", 0, 2);
        final SettingType settingType = SettingType.VIBRATION;
        // Each block is skipped when the XML has no preference with that key; one of a different
        // type makes the cast throw ClassCastException.
        SwitchPreferenceCompat switchPreferenceCompat = (SwitchPreferenceCompat) findPreference("vibrate");
        if (switchPreferenceCompat != null) {
            Boolean bool = Boolean.valueOf(preferencesRepository.sharedPreferences.getBoolean("vibrate", false));
            switchPreferenceCompat.setChecked(bool);
            // The listener receives the setting type, the value read at build time and the setter.
            switchPreferenceCompat.setOnPreferenceChangeListener(new ToggleListener(settingType, bool, preferenceSetter));
        }
        PreferencesRepository preferencesRepository2 = this.preferencesRepository;
        if (preferencesRepository2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
        // Kind 3 writes "randomBackgroundColors"; the switch starts from isRandomColorEnabled, the
        // same source onViewCreated uses.
        final PreferenceSetter preferenceSetter2 = new PreferenceSetter(1, preferencesRepository2, PreferencesRepository.class, "setRandomBackgroundColorsEnabled", "setRandomBackgroundColorsEnabled(Z)V", 0, 3);
        final SettingType settingType2 = SettingType.RANDOM_COLORS;
        SwitchPreferenceCompat switchPreferenceCompat2 = (SwitchPreferenceCompat) findPreference("randomBackgroundColors");
        if (switchPreferenceCompat2 != null) {
            Boolean valueOf = Boolean.valueOf(preferencesRepository2.isRandomColorEnabled());
            switchPreferenceCompat2.setChecked(valueOf);
            switchPreferenceCompat2.setOnPreferenceChangeListener(new ToggleListener(settingType2, valueOf, preferenceSetter2));
        }
        PreferencesRepository preferencesRepository3 = this.preferencesRepository;
        if (preferencesRepository3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
        // Kind 4 writes "keepScreenOn".
        final PreferenceSetter preferenceSetter3 = new PreferenceSetter(1, preferencesRepository3, PreferencesRepository.class, "setKeepScreenOnEnabled", "setKeepScreenOnEnabled(Z)V", 0, 4);
        final SettingType settingType3 = SettingType.KEEP_SCREEN_ON;
        SwitchPreferenceCompat switchPreferenceCompat3 = (SwitchPreferenceCompat) findPreference("keepScreenOn");
        if (switchPreferenceCompat3 != null) {
            Boolean valueOf2 = Boolean.valueOf(preferencesRepository3.sharedPreferences.getBoolean("keepScreenOn", false));
            switchPreferenceCompat3.setChecked(valueOf2);
            switchPreferenceCompat3.setOnPreferenceChangeListener(new ToggleListener(settingType3, valueOf2, preferenceSetter3));
        }
        PreferencesRepository preferencesRepository4 = this.preferencesRepository;
        if (preferencesRepository4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
        // Kind 5 writes "customCalculationSize".
        final PreferenceSetter preferenceSetter4 = new PreferenceSetter(1, preferencesRepository4, PreferencesRepository.class, "setCustomCalculationSizeEnabled", "setCustomCalculationSizeEnabled(Z)V", 0, 5);
        final SettingType settingType4 = SettingType.CALCULATION_SIZE;
        SwitchPreferenceCompat switchPreferenceCompat4 = (SwitchPreferenceCompat) findPreference("customCalculationSize");
        if (switchPreferenceCompat4 != null) {
            Boolean valueOf3 = Boolean.valueOf(preferencesRepository4.sharedPreferences.getBoolean("customCalculationSize", false));
            switchPreferenceCompat4.setChecked(valueOf3);
            switchPreferenceCompat4.setOnPreferenceChangeListener(new ToggleListener(settingType4, valueOf3, preferenceSetter4));
        }
        PreferencesRepository preferencesRepository5 = this.preferencesRepository;
        if (preferencesRepository5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
        // Kind 6 falls to the setter's default branch, which writes "backgroundColor" as an int.
        final PreferenceSetter preferenceSetter5 = new PreferenceSetter(1, preferencesRepository5, PreferencesRepository.class, "setBackgroundColor", "setBackgroundColor(I)V", 0, 6);
        final SettingType settingType5 = SettingType.BACKGROUND_COLOR;
        ColorPreferenceCompat colorPreferenceCompat = (ColorPreferenceCompat) findPreference("backgroundColor");
        if (colorPreferenceCompat != null) {
            // The color preferences get no initial value from the repository here; only their
            // change and click listeners are set.
            colorPreferenceCompat.setOnPreferenceChangeListener(new ColorPreferenceListener("backgroundColor", this, settingType5, preferenceSetter5));
            // The click listener gets kind 0 with the same key, so its "opened" event names
            // "backgroundColor".
            colorPreferenceCompat.setOnPreferenceClickListener(new PreferenceOpenListener(this, "backgroundColor"));
        }
        PreferencesRepository preferencesRepository6 = this.preferencesRepository;
        if (preferencesRepository6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
        // Kind 0 writes "textColor".
        final PreferenceSetter preferenceSetter6 = new PreferenceSetter(1, preferencesRepository6, PreferencesRepository.class, "setTextColor", "setTextColor(I)V", 0, 0);
        final SettingType settingType6 = SettingType.TEXT_COLOR;
        ColorPreferenceCompat colorPreferenceCompat2 = (ColorPreferenceCompat) findPreference("textColor");
        if (colorPreferenceCompat2 != null) {
            colorPreferenceCompat2.setOnPreferenceChangeListener(new ColorPreferenceListener("textColor", this, settingType6, preferenceSetter6));
            colorPreferenceCompat2.setOnPreferenceClickListener(new PreferenceOpenListener(this, "textColor"));
        }
        PreferencesRepository preferencesRepository7 = this.preferencesRepository;
        if (preferencesRepository7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
        // Kind 1 writes "calculationSizeValue" as a string.
        final PreferenceSetter preferenceSetter7 = new PreferenceSetter(1, preferencesRepository7, PreferencesRepository.class, "setCalculationSizeValue", "setCalculationSizeValue(I)V", 0, 1);
        ListPreference listPreference = (ListPreference) findPreference("calculationSizeValue");
        if (listPreference != null) {
            Integer valueOf6 = Integer.valueOf(preferencesRepository7.getCalculationSizeValue());
            // The stored int is shown as its string, e.g. 8 becomes "8"; the list selects an entry
            // only if that string is one of its entry values.
            listPreference.setValue(String.valueOf(valueOf6));
            listPreference.setOnPreferenceChangeListener(new CalculationSizeListener(valueOf6.intValue(), preferenceSetter7));
            // The fragment-only constructor gives kind 1, so the tap is tagged
            // "list_preference_open" and the "opened" event always names "calculationSizeValue".
            listPreference.setOnPreferenceClickListener(new PreferenceOpenListener(this));
        }
        // the background color picker is only enabled while random colors are off
        SwitchPreferenceCompat switchPreferenceCompat5 = (SwitchPreferenceCompat) findPreference("randomBackgroundColors");
        // May be null if the XML has no background color preference; the enabler below is built
        // with it anyway.
        final Preference backgroundColorPreference = findPreference("backgroundColor");
        if (switchPreferenceCompat5 != null) {
            // Both run on a change: the ToggleListener set above logs and saves it, and kind 7
            // enables the picker.
            final Preference.OnPreferenceChangeListener randomColorsToggle = switchPreferenceCompat5.getOnPreferenceChangeListener();
            final ClickListener pickerEnabler = new ClickListener(7, backgroundColorPreference);
            // The non-short-circuit & runs the enabler even when the toggle listener returns
            // false, and the change is accepted only if both return true; with no earlier listener
            // the left side counts as true.
            switchPreferenceCompat5.setOnPreferenceChangeListener((p, v) -> (randomColorsToggle == null || randomColorsToggle.onPreferenceChange(p, v)) & pickerEnabler.onPreferenceChange(p, v));
        }
        if (backgroundColorPreference != null) {
            // A missing switch counts as off, which leaves the picker enabled. Its enabled state is
            // touched only when the value actually changes.
            boolean randomColorsOn = switchPreferenceCompat5 != null ? switchPreferenceCompat5.isChecked() : false;
            // E.g. with random colors checked the picker starts disabled.
            backgroundColorPreference.setEnabled(!randomColorsOn);
        }
        Preference appVersionPreference = findPreference("appVersion");
        if (appVersionPreference != null) {
            // The summary is a fixed string, not read from the installed package.
            appVersionPreference.setSummary("Version 1.2.5 (Build 1032)");
            // Kind 1 tags the tap "version_tap" and also logs APP_VERSION_TAPPED.
            appVersionPreference.setOnPreferenceClickListener(new PreferenceTapListener(this, 1));
        }
        Preference preference = findPreference("homeScreenWidget");
        if (preference != null) {
            preference.setOnPreferenceClickListener(new HomeScreenWidgetListener(this, 5, preference));
        }
        // One instance serves five rows: it holds only final fields and reads the key from the
        // clicked preference, so sharing it mixes no state.
        PreferenceTapListener preferenceTapListener = new PreferenceTapListener(this, 0);
        Preference vibratePreference = findPreference("vibrate");
        if (vibratePreference != null) {
            vibratePreference.setOnPreferenceClickListener(preferenceTapListener);
        }
        Preference randomColorsPreference = findPreference("randomBackgroundColors");
        if (randomColorsPreference != null) {
            randomColorsPreference.setOnPreferenceClickListener(preferenceTapListener);
        }
        Preference keepScreenOnPreference = findPreference("keepScreenOn");
        if (keepScreenOnPreference != null) {
            keepScreenOnPreference.setOnPreferenceClickListener(preferenceTapListener);
        }
        Preference calculationSizePreference = findPreference("customCalculationSize");
        if (calculationSizePreference != null) {
            calculationSizePreference.setOnPreferenceClickListener(preferenceTapListener);
        }
        Preference visualFeedbackPreference = findPreference("visualFeedback");
        if (visualFeedbackPreference != null) {
            visualFeedbackPreference.setOnPreferenceClickListener(preferenceTapListener);
        }
        // visualFeedback gets a change listener but no repository setter here, unlike the other
        // switches.
        Preference visualFeedbackPreference2 = findPreference("visualFeedback");
        if (visualFeedbackPreference2 != null) {
            visualFeedbackPreference2.setOnPreferenceChangeListener(new ClickListener(8, visualFeedbackPreference2));
        }
    }

    /**
     * Logs two events per tap: SETTING_ITEM_TAPPED with the key, category, interaction type and
     * time, then SETTING_SCREEN_NAVIGATION with the recent key sequence. Only the key is
     * null-checked; the category and interaction type go into the bundle as given.
     */
    public final void trackSettingTap(String str, String str2, String str3) {
        FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
        Intrinsics.checkNotNullParameter(str, "settingKey");
        Bundle bundle = new Bundle();
        bundle.putString("setting_key", str);
        bundle.putString("setting_category", str2);
        bundle.putString("interaction_type", str3);
        bundle.putLong("timestamp", System.currentTimeMillis());
        AnalyticsLogger.logEvent(AnalyticsEvent.SETTING_ITEM_TAPPED, bundle);
        ArrayList arrayList = this.openedSettingKeys;
        // Appending before takeLast puts the current tap in the sequence; e.g. vibrate,
        // keepScreenOn, vibrate gives "vibrate,keepScreenOn,vibrate" with length 3, and after
        // seven taps only the newest five are sent.
        arrayList.add(str);
        List takeLast = CollectionsKt.takeLast(arrayList, 5);
        Bundle bundle2 = new Bundle();
        bundle2.putString("setting_category", str2);
        bundle2.putString("settings_sequence", TextUtils.join(",", takeLast));
        bundle2.putInt("sequence_length", takeLast.size());
        AnalyticsLogger.logEvent(AnalyticsEvent.SETTING_SCREEN_NAVIGATION, bundle2);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        ArrayList arrayList = this.openedSettingKeys;
        if (!arrayList.isEmpty()) {
            Bundle bundle = new Bundle();
            // Unlike onPause, the whole history is joined, with no limit on length.
            bundle.putString("final_settings_sequence", TextUtils.join(",", arrayList));
            bundle.putInt("total_settings_accessed", arrayList.size());
            // Counts distinct keys; e.g. vibrate, keepScreenOn, vibrate gives total 3 and unique
            // 2.
            bundle.putInt("unique_settings_accessed", new LinkedHashSet<>(arrayList).size());
            FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
            AnalyticsLogger.logEvent(AnalyticsEvent.SETTING_SCREEN_NAVIGATION, bundle);
        }
    }
}
