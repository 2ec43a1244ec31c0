package app.settings

import androidx.preference.Preference
import app.metrics.AnalyticsEvent
import app.metrics.AnalyticsHolder
import app.metrics.AnalyticsLogger
import app.metrics.SettingType
import app.metrics.logSelection

internal class ColorPreferenceListener(
    private val key: String,
    private val fragment: SettingsFragment,
    private val setting: SettingType,
    private val callback: (Int) -> Unit,
) : Preference.OnPreferenceChangeListener {
    // The preference saves the new color before calling this listener, so the previous color is
    // kept here: read once at construction, then updated on every change. Unknown keys log 0.
    private var lastColor = when (key) {
        "backgroundColor" -> fragment.preferencesRepository.backgroundColor
        "textColor" -> fragment.preferencesRepository.textColor
        else -> 0
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val previousColor = lastColor
        // Any non-Int value throws ClassCastException.
        val color = newValue as Int
        AnalyticsHolder.firebaseAnalytics.logSelection(key, "selected", color)
        AnalyticsLogger.logEvent(AnalyticsEvent.COLOR_CUSTOMIZATION_USED)
        AnalyticsLogger.logSettingChange(setting, previousColor, color)
        lastColor = color
        callback(color)
        // Returning true lets the preference store the new value.
        return true
    }
}
