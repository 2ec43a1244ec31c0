/*
 * Logs a boolean preference change against the remembered value, adds an event for some settings,
 * remembers the new value and passes it to the callback before accepting the change.
 */
package app.settings

import androidx.preference.Preference
import app.metrics.AnalyticsEvent
import app.metrics.AnalyticsLogger
import app.metrics.SettingType

internal class ToggleListener(
    private val setting: SettingType,
    private var enabled: Boolean,
    private val callback: (Boolean) -> Unit,
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val booleanNewValue = newValue as Boolean

        // Compares with the value before this change, then keeps the new one for the next.
        AnalyticsLogger.logSettingChange(setting, enabled, booleanNewValue)
        enabled = booleanNewValue

        // Vibration logs its event on every toggle, calculation size only when turned on, and
        // other settings add nothing.
        when (setting) {
            SettingType.VIBRATION -> {
                AnalyticsLogger.logEvent(AnalyticsEvent.VIBRATION_TOGGLED)
            }
            SettingType.CALCULATION_SIZE -> {
                if (booleanNewValue) {
                    AnalyticsLogger.logEvent(AnalyticsEvent.CUSTOM_CALCULATION_ENABLED)
                }
            }
            else -> {}
        }

        callback(booleanNewValue)
        // Returning true lets the preference store the new value.
        return true
    }
}
