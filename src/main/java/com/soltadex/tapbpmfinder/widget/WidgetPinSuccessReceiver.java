/*
 * Handles the broadcast sent after a home-screen widget pin succeeds, moving settings saved under
 * a temporary widget id to the id of the widget that was created. onReceive finds the new id
 * through findNewWidgetId. transferConfiguration then copies colors and calculation settings, logs
 * an analytics event, clears the temporary entries, redraws the widget with refreshWidget and may
 * open configuration through openConfigAfterPin. Flags read here live in the BpmWidgetPrefs file,
 * keyed by a name prefix plus the widget id. Every method but hasWidgetConfig catches and logs its
 * own exceptions.
 */
package com.soltadex.tapbpmfinder.widget;

import app.metrics.AnalyticsEvent;
import app.metrics.AnalyticsHolder;

import app.supplier.WidgetSettings;

import app.widget.tasks.BackgroundTask;

import preference.PreferenceNames;

import app.metrics.AnalyticsLogger;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class WidgetPinSuccessReceiver extends BroadcastReceiver {
    /** Read by the widget tasks when they start; it carries no setting. */
    public static final int NONE = 0;

    public static void openConfigAfterPin(Context context, int widgetId) {
        // Negative ids return at once without touching preferences.
        if (widgetId < 0) return;
        try {
            android.content.SharedPreferences prefs = context.getSharedPreferences("BpmWidgetPrefs", Context.MODE_PRIVATE);
            // The flag is one-shot: transferConfiguration sets it only for recent pins from
            // settings, and it is removed before scheduling so a repeat call for the same id does
            // nothing.
            if (!prefs.getBoolean("widget_from_config_" + widgetId, false)) return;
            prefs.edit().remove("widget_from_config_" + widgetId).apply();

            // Posting to the main looper runs BackgroundTask on the UI thread half a second later.
            android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
            handler.postDelayed(new BackgroundTask(context,1), 500);
        } catch (Exception ignored) {
            Log.e("WidgetPinSuccess", "Error checking config navigation: " + ignored.getMessage(), ignored);
        }
    }

    public static int findNewWidgetId(Context context) {
        try {
            int[] activeWidgetIds = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(new android.content.ComponentName(context, BpmWidgetProvider.class));

            // Loads the default and the widget preference files
            context.getSharedPreferences(PreferenceNames.getDefaultName(context), Context.MODE_PRIVATE);
            context.getSharedPreferences("BpmWidgetPrefs", Context.MODE_PRIVATE);

            // A widget with none of the three config keys is taken as the newly pinned one; e.g.
            // ids {12, 15} where only 12 has widget_bg_color_12 gives 15. If every id has config,
            // the last entry is returned; an empty array or an exception gives 0, which onReceive
            // treats as not found.
            for (int activeId : activeWidgetIds) {
                if (!hasWidgetConfig(context, activeId)) {
                    return activeId;
                }
            }

            return activeWidgetIds.length > 0 ? activeWidgetIds[activeWidgetIds.length - 1] : 0;
        } catch (Exception ignored) {
            Log.e("WidgetPinSuccess", "Error finding newly created widget: " + ignored.getMessage(), ignored);
            return 0;
        }
    }

    public static boolean hasWidgetConfig(Context context, int widgetId) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("BpmWidgetPrefs", Context.MODE_PRIVATE);
        // Only these three keys count; custom calc, calc size or source keys alone do not mark a
        // widget as configured.
        return prefs.contains("widget_bg_color_" + widgetId) || 
               prefs.contains("widget_text_color_" + widgetId) || 
               prefs.contains("widget_random_mode_" + widgetId);
    }

    public static void transferConfiguration(Context context, int sourceWidgetId, int targetWidgetId) {
        try {
            WidgetSettings widgetSettings = new WidgetSettings(context);
            android.content.SharedPreferences prefs = context.getSharedPreferences("BpmWidgetPrefs", Context.MODE_PRIVATE);

            int bgColor = widgetSettings.getBackgroundColor(sourceWidgetId);
            int textColor = widgetSettings.getTextColor(sourceWidgetId);
            // Defaults apply when the temporary id never stored a value: random mode false, custom
            // calc false, calc size 15.
            boolean randomMode = prefs.getBoolean("widget_random_mode_" + sourceWidgetId, false);
            boolean customCalc = prefs.getBoolean("widget_custom_calc_" + sourceWidgetId, false);
            int calcSize = prefs.getInt("widget_calc_size_" + sourceWidgetId, 15);

            // Get widget source for analytics
            String source = prefs.getString("widget_source_" + sourceWidgetId, "unknown");
            
            // Log analytics after source is retrieved
            Bundle bundle = new Bundle();
            bundle.putString("source", source);
            bundle.putInt("widget_id", targetWidgetId);
            bundle.putLong("timestamp", System.currentTimeMillis());
            FirebaseAnalytics analytics = AnalyticsHolder.firebaseAnalytics;
            AnalyticsLogger.logEvent(AnalyticsEvent.WIDGET_ADDED_TO_HOME, bundle);
            android.content.SharedPreferences.Editor editor;
            // Only pins started from settings get the config flag, and only if the stored pin time
            // is positive and under 3000 ms old; e.g. pinned at t and transferred at t+2500 sets
            // it, at t+3500 does not. The pin time key is removed only on this branch.
            if (source.equals("settings")) {
                // Widget pinned from settings within the last three seconds
                long pinTime = prefs.getLong("widget_pin_time_" + sourceWidgetId, 0L);
                long timeDiff = System.currentTimeMillis() - pinTime;
                
                if (pinTime > 0L && timeDiff < 3000L) {
                    prefs.edit().putBoolean("widget_from_config_" + targetWidgetId, true).apply();
                }

                editor = prefs.edit()
                        .remove("widget_source_" + sourceWidgetId)
                        .remove("widget_pin_time_" + sourceWidgetId);
            } else {
                editor = prefs.edit().remove("widget_source_" + sourceWidgetId);
            }
            editor.apply();

            // In random mode the background color is passed as null instead of the stored value.
            Integer effectiveBgColor = !randomMode ? bgColor : null;

            widgetSettings.saveColors(targetWidgetId, effectiveBgColor, textColor, randomMode);
            widgetSettings.saveCalculation(targetWidgetId, calcSize, customCalc);

            // The source is cleared only after the target copy is saved, so a failure earlier
            // leaves the temporary id's WidgetSettings data in place.
            widgetSettings.clearSettings(sourceWidgetId);

            refreshWidget(context, targetWidgetId);

            // Runs after the refresh and reads the flag set above for the target id.
            openConfigAfterPin(context,targetWidgetId);

        } catch (Exception ignored) {
            Log.e("WidgetPinSuccess", "Error transferring configuration: " + ignored.getMessage(), ignored);
            // On failure the new widget is still redrawn with whatever settings it already has.
            refreshWidget(context, targetWidgetId);
        }
    }

    public static void refreshWidget(Context context, int widgetId) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Calls onUpdate on a new provider instance directly, limited to this one id, rather
            // than sending an update broadcast.
            BpmWidgetProvider widgetProvider = new BpmWidgetProvider();
            widgetProvider.onUpdate(context, appWidgetManager, new int[]{widgetId});
        } catch (Exception ignored) {
            Log.e("WidgetPinSuccess", "Error updating widget " + widgetId + ": " + ignored.getMessage(), ignored);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) return;

        try {
            int tempWidgetId = intent.getIntExtra("temp_widget_id", -1);
            // -1 is the default for a missing extra, so broadcasts without a temporary id are
            // ignored.
            if (tempWidgetId == -1) return;

            int newWidgetId = WidgetPinSuccessReceiver.findNewWidgetId(context);

            // 0 means no widget was found or the lookup failed, so no transfer runs.
            if (newWidgetId != 0) {
                transferConfiguration(context, tempWidgetId, newWidgetId);
            }
        } catch (Exception ignored) {
            Log.e("WidgetPinSuccess", "Error handling widget pin success: " + ignored.getMessage(), ignored);
        }
    }
}
