package app.listeners;

import app.metrics.AnalyticsEvent;
import app.metrics.AnalyticsLogger;
import app.metrics.SettingType;

import androidx.preference.Preference;

/**
 * Change listener of the settings screen. Kind 7 (on randomBackgroundColors) enables the given
 * background colour preference only while random colours are off; kind 8 (on visualFeedback)
 * logs the change. Both return true, so the switch saves the new value.
 */
public final class ClickListener implements Preference.OnPreferenceChangeListener {
    public final int kind;
    public final Preference preference;

    public ClickListener(int kind, Preference preference) {
        this.kind = kind;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference changed, Object newValue) {
        boolean enabled = ((Boolean) newValue).booleanValue();
        switch (this.kind) {
            case 7:
                // The background colour preference may be missing from the screen.
                if (this.preference != null) {
                    this.preference.setEnabled(!enabled);
                }
                return true;
            default:
                AnalyticsLogger.logSettingChange(SettingType.VISUAL_FEEDBACK, Boolean.valueOf(!enabled), Boolean.valueOf(enabled));
                AnalyticsLogger.logEvent(AnalyticsEvent.VISUAL_FEEDBACK_TOGGLED);
                return true;
        }
    }
}
