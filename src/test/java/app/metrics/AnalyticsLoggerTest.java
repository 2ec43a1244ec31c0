/*
 * Checks that each AnalyticsLogger entry point records on the shared FirebaseAnalytics instance
 * held by AnalyticsHolder. Events go, in call order, into its events list as name and Bundle
 * pairs. User properties go into its userProperties map instead.
 */
package app.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsLoggerTest {

    @Test
    public void eachCallIsRecordedUnderItsKeyWithItsParameters() {
        FirebaseAnalytics analytics = AnalyticsHolder.firebaseAnalytics;
        // The events list is read by position below, so it is emptied first; anything logged
        // earlier would shift every index.
        analytics.events.clear();

        AnalyticsLogger.logEvent(AnalyticsEvent.VIBRATION_TOGGLED);
        AnalyticsLogger.logTimingEvent(AnalyticsEvent.APP_STARTUP_TIME, 42L, "main_activity");
        AnalyticsLogger.logSettingChange(SettingType.KEEP_SCREEN_ON, false, true);
        AnalyticsLogger.logPreferenceListEvent("calculationSizeValue", "opened", null);
        AnalyticsLoggerKt.logSelection(analytics, "textColor", "selected", 7);
        AnalyticsLogger.setUserProperty(AnalyticsUserProperty.TAP_NUMBER, "3");

        // There are six calls but five events, because setUserProperty writes to userProperties
        // and not to events.
        assertEquals(5, analytics.events.size());
        assertEquals("vibration_toggled", analytics.events.get(0).getKey());
        // logEvent with no parameters records a null Bundle, not an empty one.
        assertNull(analytics.events.get(0).getValue());
        Bundle timing = event(analytics, 1, "app_startup_time");
        assertEquals(42L, timing.getLong("duration_ms"));
        assertEquals("main_activity", timing.getString("source"));
        Bundle change = event(analytics, 2, "setting_changed");
        assertEquals("keep_screen_on", change.getString("setting"));
        // The boolean old and new values of a setting change are stored as their string forms.
        assertEquals("false", change.getString("old_value"));
        assertEquals("true", change.getString("new_value"));
        assertEquals("calculationSizeValue", event(analytics, 3, "list_preference_opened").getString("preference_key"));
        assertEquals("7", event(analytics, 4, "select_content").getString("value"));
        assertEquals("3", analytics.userProperties.get("tap_number"));
    }

    /**
     * Asserts the event name at the given position before returning its parameters, so an event
     * out of order fails on its name before any parameter is read.
     */
    private static Bundle event(FirebaseAnalytics analytics, int index, String name) {
        Map.Entry<String, Bundle> entry = analytics.events.get(index);
        assertEquals(name, entry.getKey());
        return entry.getValue();
    }
}
