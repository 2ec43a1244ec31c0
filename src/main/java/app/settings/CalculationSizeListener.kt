/*
 * Reacts to a calculation size preference change by logging the selection and the old-to-new
 * change, remembering the new size, passing it to the callback and accepting the change.
 */
package app.settings

import androidx.preference.Preference
import app.metrics.AnalyticsHolder
import app.metrics.AnalyticsLogger
import app.metrics.SettingType
import app.metrics.logSelection

internal class CalculationSizeListener(
    private var defaultSize: Int,
    private val callback: (Int) -> Unit,
) : Preference.OnPreferenceChangeListener {
    private val key: String = "calculationSizeValue"
    private val setting: SettingType = SettingType.CALCULATION_SIZE

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // A non-string value throws ClassCastException and a non-numeric string throws
        // NumberFormatException, both before anything is logged.
        val stringNewValue = newValue as String
        val newSize = stringNewValue.toInt()

        AnalyticsHolder.firebaseAnalytics.logSelection(key, "selected", stringNewValue)

        // Logs the change against the size before it, then keeps the new one for the next.
        AnalyticsLogger.logSettingChange(setting, defaultSize, newSize)
        defaultSize = newSize

        callback(newSize)

        return true
    }
}
