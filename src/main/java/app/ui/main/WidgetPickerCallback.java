/*
 * Handles activity results for adding a home-screen widget. Mode 0 receives the picker result: for
 * a valid widget id, it launches the provider's configure activity through the activity's config
 * launcher when one is declared, or else updates the widget at once. Any other mode receives the
 * configuration result and refreshes the widget. It then runs a delayed background task for
 * widgets flagged in shared preferences. Both paths ignore results that are not RESULT_OK, carry
 * no data or hold no valid id, and log an analytics event on success.
 */
package app.ui.main;

import app.metrics.AnalyticsLogger;
import app.common.DelayedAction;
import app.widget.tasks.BackgroundTask;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.metrics.AnalyticsEvent;
import app.metrics.AnalyticsHolder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.soltadex.tapbpmfinder.ui.main.MainActivity;
import com.soltadex.tapbpmfinder.widget.BpmWidgetProvider;

public final class WidgetPickerCallback implements ActivityResultCallback {
    /**
     * 0 selects the picker handling; every other value selects the configuration handling.
     */
    public final int mode;
    public final MainActivity activity;

    public WidgetPickerCallback(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        // This is the default event. Only the picker path that opens settings replaces it, so both
        // the direct update and the config result log this one.
        AnalyticsEvent event = AnalyticsEvent.WIDGET_ANNOUNCEMENT_CLICKED;
        MainActivity activity = this.activity;
        int i = this.mode;
        ActivityResult activityResult = (ActivityResult) result;

        switch (i) {
            default:
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data = activityResult.getData();
                    if (data != null) {
                        int widgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

                        if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                            try {
                                BpmWidgetProvider.updateWidget(activity, AppWidgetManager.getInstance(activity), widgetId);

                                SharedPreferences prefs = activity.getSharedPreferences("BpmWidgetPrefs", Context.MODE_PRIVATE);
                                // Keys are per widget, for example widget_from_config_42. The flag
                                // is removed once read, so the delayed task runs once for each
                                // time the flag is set.
                                boolean fromConfig = prefs.getBoolean("widget_from_config_" + widgetId, false);
                                if (fromConfig) {
                                    prefs.edit().remove("widget_from_config_" + widgetId).apply();

                                    // The task is posted 500 ms later on the main looper, after
                                    // the widget update above has been requested.
                                    new Handler(android.os.Looper.getMainLooper()).postDelayed(new BackgroundTask(activity, 0), 500);
                                }

                                FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
                                AnalyticsLogger.logEvent(event, null);
                            } catch (Exception e) {
                                // Errors here are only logged; unlike the picker path, the widget
                                // id is kept.
                                Log.e("WidgetPicker", "Error handling widget config result: " + e.getMessage(), e);
                            }
                        }
                    }
                }
                break;
            case 0:
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data = activityResult.getData();
                    if (data != null) {
                        int widgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                        Log.d("WidgetPicker", "=== HANDLE WIDGET PICKER RESULT ===");
                        Log.d("WidgetPicker", "Widget ID from picker: " + widgetId);

                        if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                            try {
                                AppWidgetProviderInfo providerInfo = activity.appWidgetManager.getAppWidgetInfo(widgetId);
                                // A missing provider info counts as needing no configuration.
                                boolean hasConfiguration = providerInfo != null && providerInfo.configure != null;
                                Log.d("WidgetPicker", "Widget has configure activity: " + hasConfiguration);

                                if (hasConfiguration) {
                                    Log.d("WidgetPicker", "Launching configuration activity for widget: " + widgetId);
                                    Intent configIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                                    configIntent.setComponent(providerInfo.configure);
                                    configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                                    activity.widgetConfigLauncher.launch(configIntent);

                                    FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
                                    event = AnalyticsEvent.WIDGET_SETTINGS_OPENED;
                                } else {
                                    Log.d("WidgetPicker", "No configuration needed, updating widget directly: " + widgetId);
                                    BpmWidgetProvider widgetProvider = new BpmWidgetProvider();
                                    // Without a configure activity, the provider's onUpdate is
                                    // called directly for this single id on a fresh provider
                                    // instance.
                                    widgetProvider.onUpdate(activity, activity.appWidgetManager,
                                            new int[]{widgetId});
                                    FirebaseAnalytics firebaseAnalytics2 = AnalyticsHolder.firebaseAnalytics;
                                }
                                AnalyticsLogger.logEvent(event, null);
                            } catch (Exception e) {
                                Log.e("WidgetPicker", "Error handling widget picker result: " + e.getMessage(), e);
                                // On any failure, the allocated widget id is released from the
                                // host so it is not left allocated.
                                activity.appWidgetHost.deleteAppWidgetId(widgetId);
                            }
                        }
                    }
                }
                break;
        }
    }
}
