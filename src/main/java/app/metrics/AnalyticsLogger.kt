/*
 * Sends the app's analytics through the single instance AnalyticsHolder.firebaseAnalytics, so
 * every event name comes from an AnalyticsEvent key and every user property from an
 * AnalyticsUserProperty key. The timing, setting and preference helpers each build a Bundle with
 * bundleOf and pass it to logEvent. logUsage turns its three counters into strings, because user
 * properties are set as strings. logSelection is separate: it logs "select_content" on whichever
 * FirebaseAnalytics it is called on.
 */
package app.metrics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs the app's events and user properties through the one analytics instance. */
object AnalyticsLogger {
    @JvmStatic
    @JvmOverloads
    fun logEvent(event: AnalyticsEvent, params: Bundle? = null) {
        AnalyticsHolder.firebaseAnalytics.logEvent(event.key, params)
    }

    @JvmStatic
    fun setUserProperty(property: AnalyticsUserProperty, value: String) {
        AnalyticsHolder.firebaseAnalytics.setUserProperty(property.key, value)
    }

    @JvmStatic
    fun logTimingEvent(event: AnalyticsEvent, durationMs: Long, source: String) {
        logEvent(event, bundleOf("duration_ms" to durationMs, "source" to source))
    }

    @JvmStatic
    fun logUsage(totalTaps: Int, usageDays: Int, usageStep: Int) {
        setUserProperty(AnalyticsUserProperty.TOTAL_TAPS, totalTaps.toString())
        setUserProperty(AnalyticsUserProperty.USAGE_DAYS, usageDays.toString())
        setUserProperty(AnalyticsUserProperty.USAGE_PATTERN, usageStep.toString())
    }

    @JvmStatic
    fun logSettingChange(setting: SettingType, oldValue: Any?, newValue: Any?) {
        // Kotlin's Any?.toString turns a null old or new value into the text "null". ClickListener
        // turning the switch on sends "false" and then "true".
        logEvent(
            AnalyticsEvent.SETTING_CHANGED,
            bundleOf("setting" to setting.key, "old_value" to oldValue.toString(), "new_value" to newValue.toString()),
        )
    }

    @JvmStatic
    fun logPreferenceEvent(key: String, action: String, value: Any?) {
        logEvent(AnalyticsEvent.COLOR_PICKER_OPENED, preferenceBundle(key, action, value))
    }

    @JvmStatic
    fun logPreferenceListEvent(key: String, action: String, value: Any?) {
        logEvent(AnalyticsEvent.LIST_PREFERENCE_OPENED, preferenceBundle(key, action, value))
    }

    /**
     * value?.toString() keeps a null value as a null bundle entry rather than the text "null",
     * unlike logSettingChange.
     */
    private fun preferenceBundle(key: String, action: String, value: Any?): Bundle =
        bundleOf("preference_key" to key, "action" to action, "value" to value?.toString())
}

/** Logs that [value] was selected for the preference [key]. */
fun FirebaseAnalytics.logSelection(key: String, action: String, value: Any) {
    logEvent("select_content", bundleOf("item_id" to key, "content_type" to action, "value" to value.toString()))
}
