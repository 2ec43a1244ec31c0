/*
 * Runs a BPM tap-counter widget. For each widget id, the tap count, last tap time and BPM sample
 * list are kept in WidgetSettings preferences keyed by that id. onReceive handles a tap by turning
 * the interval since the last tap into a BPM sample, trimming the list, and bumping the per-widget
 * and lifetime counts. A reset zeroes that per-id state, and an update broadcast that finds a
 * config flag schedules a delayed BackgroundTask. updateWidget is the one render path used by
 * onUpdate, size changes, taps and resets: it reads the stored state, picks text and button sizes
 * from the widget's dimensions, and wires both click intents back to this provider.
 */
package com.soltadex.tapbpmfinder.widget;

import app.supplier.WidgetSettings;

import app.widget.tasks.BackgroundTask;

import app.data.PreferencesRepository;

import core.StatPair;

import kotlin.collections.CollectionsKt;

import strings.StringConcat;

import android.text.TextUtils;

import com.soltadex.tapbpmfinder.R;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BpmWidgetProvider extends AppWidgetProvider {
    /** Read by the widget tasks when they start; it carries no setting. */
    public static final int DEFAULT_INT = 0;

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                                int appWidgetId, Bundle newOptions) {
        // Called when the host resizes the widget. The new minimum width and height feed the size
        // brackets in updateWidget.
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // When widget size changes, re-update the widget with new calculated text sizes
        updateWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        WidgetSettings settings = new WidgetSettings(context);

        // Clean up shared preferences for deleted widgets
        for (int appWidgetId : appWidgetIds) {
            // Runs once for each deleted id; nothing is rendered, since those widgets are gone.
            settings.clearSettings(appWidgetId);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The base AppWidgetProvider first dispatches standard broadcasts, such as
        // ACTION_APPWIDGET_UPDATE to onUpdate, so the update case below runs after that render.
        super.onReceive(context, intent);

        Log.d("BpmWidgetProvider", "Received intent: " + intent.getAction());

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        switch (action) {
            case "com.soltadex.tapbpmfinder.widget.ACTION_TAP":
                int appWidgetId = intent.getIntExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID
                );

                if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    WidgetSettings settings = new WidgetSettings(context);

                    long currentTime = System.currentTimeMillis();
                    String lastTapKey = StringConcat.concat("last_tap_", appWidgetId);

                    SharedPreferences widgetPrefs = settings.preferences;
                    long lastTapTime = widgetPrefs.getLong(lastTapKey, 0L);
                    int tapCount = widgetPrefs.getInt("taps_" + appWidgetId, 0);

                    List<Long> bpmList = new ArrayList<>(settings.getBpmList(appWidgetId));

                    // The first tap after a reset sees lastTapTime 0 and only records the time, so
                    // the first sample needs two taps. A difference of zero or less, such as two
                    // taps in the same millisecond, adds no sample.
                    if (lastTapTime > 0) {
                        long timeDiff = currentTime - lastTapTime;
                        if (timeDiff > 0) {
                            // Integer division: a 500 ms gap gives 120, 700 ms gives 85, and any
                            // gap over 60000 ms gives 0.
                            long bpm = 60000 / timeDiff;
                            bpmList.add(bpm);

                            boolean useCustomCalculation = widgetPrefs.getBoolean(
                                    "widget_custom_calc_" + appWidgetId, false);
                            // With the switch off the window is fixed at 15, whatever size is
                            // stored, so a 16th sample shrinks the list back to 15 by dropping
                            // index 0.
                            int customCalculationSize = useCustomCalculation ?
                                    widgetPrefs.getInt("widget_calc_size_" + appWidgetId, 15) :
                                    15;

                            // The oldest samples are dropped until the list fits, so a lowered
                            // size applies on the next tap. A size of 0 or
                            // less disables trimming.
                            while (customCalculationSize > 0 && bpmList.size() > customCalculationSize) {
                                bpmList.remove(0);
                            }
                        }
                    }

                    // The count and the time are updated on every tap, including taps that produce
                    // no sample, so tapCount runs ahead of the list length.
                    tapCount++;
                    widgetPrefs.edit().putInt("taps_" + appWidgetId, tapCount).apply();
                    widgetPrefs.edit().putLong(lastTapKey, currentTime).apply();
                    settings.saveBpmList(appWidgetId, bpmList);

                    // The lifetime total lives in the stats preferences, apart from the per-widget
                    // count, and the reset case leaves it untouched.
                    SharedPreferences statsPrefs = settings.statsRepository.sharedPreferences;
                    int totalTaps = statsPrefs.getInt("totalTaps", 0) + 1;
                    statsPrefs.edit().putInt("totalTaps", totalTaps).apply();

                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    updateWidget(context, appWidgetManager, appWidgetId);
                }
                break;

            case "com.soltadex.tapbpmfinder.widget.ACTION_RESET":
                int resetWidgetId = intent.getIntExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID
                );

                if (resetWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    new PreferencesRepository(context);

                    // Uses the same taps_ and last_tap_ key names as the tap path, so after
                    // zeroing them the next tap starts a fresh measurement without a sample.
                    SharedPreferences prefs = context.getSharedPreferences(
                            "BpmWidgetPrefs", Context.MODE_PRIVATE);

                    prefs.edit().putInt("taps_" + resetWidgetId, 0).apply();
                    prefs.edit().putLong("last_tap_" + resetWidgetId, 0L).apply();

                    String bpmListJson = TextUtils.join(
                            ",", Collections.emptyList()
                    );
                    prefs.edit().putString("bpm_list_" + resetWidgetId, bpmListJson).apply();

                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    updateWidget(context, appWidgetManager, resetWidgetId);
                }
                break;

            case AppWidgetManager.ACTION_APPWIDGET_UPDATE:
                // Check if returning from widget config
                int[] widgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                if (widgetIds != null) {
                    for (int widgetIdd : widgetIds) {
                        if (widgetIdd >= 0) {
                            try {
                                // Check if this widget was just configured
                                SharedPreferences prefs = context.getSharedPreferences(
                                        "BpmWidgetPrefs", Context.MODE_PRIVATE);
                                boolean fromConfig = prefs.getBoolean(
                                        "widget_from_config_" + widgetIdd, false);

                                // The flag is consumed once: it is removed before the task is
                                // posted, so a repeated update broadcast does not post the task
                                // again.
                                if (fromConfig) {
                                    // Clear the flag
                                    prefs.edit().remove("widget_from_config_" + widgetIdd).apply();

                                    // Schedule a delayed task on the main thread
                                    new Handler(Looper.getMainLooper()).postDelayed(new BackgroundTask
                                            (context, 0), 500);
                                }
                            } catch (Exception e) {
                                android.util.Log.e("BpmWidgetProvider",
                                        "Error checking config navigation: " + e.getMessage(), e);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds a widget's views from its stored state, sized to the widget's dimensions.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Each render builds a fresh RemoteViews that replaces the previous one, so every text,
        // size, intent and color has to be set on each call.
        WidgetSettings settings = new WidgetSettings(context);

        int tapCount = settings.preferences.getInt(StringConcat.concat("taps_", appWidgetId), 0);
        List<Long> bpmList = settings.getBpmList(appWidgetId);
        // Averages all stored samples. The list stays empty until a second tap, which gives 0.0.
        double avgBpm = bpmList.isEmpty() ? 0.0 : CollectionsKt.averageOfLong(bpmList);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_layout);

        // Get widget options to determine size
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        // Both values are in dp. A missing option reads as 0 and falls into the smallest bracket.
        int widgetWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int widgetHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        // Calculate dynamic text sizes based on widget dimensions
        StatPair sizes;
        // Brackets use minimum height and width. For example, height 100 and width 150 give 20/11
        // sp, height 200 and width 300 give 38/20, and height 150 and width 200 pass no earlier
        // test and get 28/15. The first value sizes the BPM text, the second the tap count.
        if (widgetHeight <= 60) {
            sizes = new StatPair(14.0f, 8.0f);
        } else if (widgetHeight <= 120 && widgetWidth <= 180) {
            sizes = new StatPair(20.0f, 11.0f);
        } else if (widgetHeight > 180 && widgetWidth > 240) {
            if (widgetHeight > 240 && widgetWidth > 320) {
                if (widgetHeight > 300 && widgetWidth > 400) {
                    sizes = new StatPair(60.0f, 28.0f);
                } else {
                    sizes = new StatPair(48.0f, 24.0f);
                }
            } else {
                sizes = new StatPair(38.0f, 20.0f);
            }
        } else {
            sizes = new StatPair(28.0f, 15.0f);
        }
        float mainTextSize = (Float) sizes.first;
        float subTextSize = (Float) sizes.second;

        // Set text based on state and dynamic sizes
        String mainText;
        String subText;
        // The view with id widget_tap_button sends the reset action, so it is hidden while the
        // count is zero.
        if (tapCount == 0) {
            mainText = context.getString(R.string.tap_to_start);
            subText = "";
            views.setViewVisibility(R.id.widget_tap_button, android.view.View.GONE);
        } else if (tapCount == 1) {
            mainText = context.getString(R.string.tap_to_measure);
            subText = context.getString(R.string.get_message_after_one_tap);
            views.setViewVisibility(R.id.widget_tap_button, android.view.View.VISIBLE);
        } else {
            // avgBpm is 0 when every sample is 0, for example taps more than 60 seconds apart, and
            // then the calculating text is shown.
            if (avgBpm > 0) {
                mainText = context.getString(R.string.widget_bpm, avgBpm);
            } else {
                mainText = context.getString(R.string.calculating);
            }
            subText = context.getString(R.string.widget_tap_count_format, tapCount);
            views.setViewVisibility(R.id.widget_tap_button, android.view.View.VISIBLE);
        }

        views.setTextViewText(R.id.widget_bpm_text, mainText);
        views.setTextViewText(R.id.widget_tap_count, subText);

        // Apply calculated text sizes using the correct method
        views.setTextViewTextSize(R.id.widget_bpm_text, TypedValue.COMPLEX_UNIT_SP, mainTextSize);
        views.setTextViewTextSize(R.id.widget_tap_count, TypedValue.COMPLEX_UNIT_SP, subTextSize);

        // Scale button using setViewPadding method (this method exists in RemoteViews)
        int buttonSize;
        // This ladder repeats the text-size brackets and has to stay in step with them.
        if (widgetHeight <= 60) {
            buttonSize = 16;
        } else if (widgetHeight <= 120 && widgetWidth <= 180) {
            buttonSize = 24;
        } else if (widgetHeight > 180 && widgetWidth > 240) {
            if (widgetHeight > 240 && widgetWidth > 320) {
                buttonSize = widgetHeight > 300 && widgetWidth > 400 ? 54 : 48;
            } else {
                buttonSize = 42;
            }
        } else {
            buttonSize = 32;
        }
        // Padding is max(0, (24 - size) / 2 + 2) dp with integer division: 16 gives 6, 24 gives 2,
        // and 32 or more give 0, so only the two smallest brackets get padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                Math.max(0, (24 - buttonSize) / 2 + 2),
                context.getResources().getDisplayMetrics());
        views.setViewPadding(R.id.widget_tap_button, padding, padding, padding, padding);

        Intent tapIntent = new Intent(context, BpmWidgetProvider.class);
        tapIntent.setAction("com.soltadex.tapbpmfinder.widget.ACTION_TAP");
        tapIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // Using appWidgetId as the request code keeps each widget's tap intent separate. Extras
        // are not part of PendingIntent identity, so FLAG_UPDATE_CURRENT would otherwise replace
        // one widget's id with another's. FLAG_IMMUTABLE is added only from API 23, where it
        // exists.
        PendingIntent tapPendingIntent = PendingIntent.getBroadcast(
                context,
                appWidgetId,
                tapIntent,
                Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT
        );

        views.setOnClickPendingIntent(R.id.widget_tap_area, tapPendingIntent);

        Intent resetIntent = new Intent(context, BpmWidgetProvider.class);
        resetIntent.setAction("com.soltadex.tapbpmfinder.widget.ACTION_RESET");
        resetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // Reset intents use appWidgetId + 1000 as the request code, so widget 7 uses 1007. Their
        // different action also keeps them distinct from tap intents.
        PendingIntent resetPendingIntent = PendingIntent.getBroadcast(
                context,
                appWidgetId + 1000,
                resetIntent,
                Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT
        );

        views.setOnClickPendingIntent(R.id.widget_tap_button, resetPendingIntent);

        // Both colors are read for this id on every render.
        int backgroundColor = settings.getBackgroundColor(appWidgetId);
        int textColor = settings.getTextColor(appWidgetId);

        views.setInt(R.id.widget_container, "setBackgroundColor", backgroundColor);

        views.setTextColor(R.id.widget_bpm_text, textColor);
        views.setTextColor(R.id.widget_tap_count, textColor);

        // Update tap button icon color - using correct method name
        views.setInt(R.id.widget_tap_button, "setColorFilter", textColor);

        appWidgetManager.updateAppWidget(appWidgetId, views);
        android.util.Log.d("BpmWidgetProvider", "Successfully updated widget " + appWidgetId);
    }
}
