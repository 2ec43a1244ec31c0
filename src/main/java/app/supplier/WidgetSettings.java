/*
 * Keeps each home-screen widget's BPM samples, colours and calculation settings apart from the
 * app's settings. Reads fall back to colour resources resolved through the context. Each write
 * method makes its changes in one editor and ends with apply(), so later reads in the process see
 * them at once while the disk write happens in the background. getBpmList and saveBpmList share a
 * comma-joined text form. clearSettings removes one widget's entries by combining each WIDGET_KEYS
 * prefix with the id.
 */
package app.supplier;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.data.PreferencesRepository;

import com.soltadex.tapbpmfinder.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Per-widget settings and tap state in "BpmWidgetPrefs", every key suffixed with the widget id.
 * The app-wide counters (totalTaps) live in the app's own preferences, reached via statsRepository.
 */
public final class WidgetSettings {
    /** The config screen's defaults (background palette[1], text palette[0]) and random palette. */
    private static final int DEFAULT_BACKGROUND_COLOR = R.color.white;
    private static final int DEFAULT_TEXT_COLOR = R.color.black;
    /**
     * Sixteen resource ids, so random.nextInt(16) picks index 0 to 15 with equal chance.
     */
    private static final int[] RANDOM_BACKGROUND_COLORS = {
            R.color.palette_teal, R.color.palette_purple, R.color.palette_red, R.color.palette_deep_purple,
            R.color.palette_light_blue, R.color.palette_amber, R.color.palette_lime, R.color.palette_brown,
            R.color.palette_yellow, R.color.palette_green, R.color.palette_orange, R.color.palette_pink,
            R.color.palette_cyan, R.color.palette_blue_grey, R.color.palette_indigo, R.color.palette_blue
    };
    /**
     * clearSettings removes only the prefixes listed here, so a key prefix written anywhere but
     * left out of this list stays in the file after the widget's settings are cleared.
     */
    private static final String[] WIDGET_KEYS = {
            "taps_", "last_tap_", "bpm_list_", "widget_bg_color_", "widget_text_color_",
            "widget_random_mode_", "widget_custom_calc_", "widget_calc_size_", "widget_source_",
            "widget_pin_time_", "widget_from_config_"
    };

    private final Context context;
    /**
     * One generator per instance, used only by getBackgroundColor in random mode.
     */
    private final Random random = new Random();
    public final SharedPreferences preferences;
    /**
     * Opens the default preferences file, not "BpmWidgetPrefs", so counters such as totalTaps are
     * shared by the app and every widget.
     */
    public final PreferencesRepository statsRepository;

    public WidgetSettings(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("BpmWidgetPrefs", Context.MODE_PRIVATE);
        this.statsRepository = new PreferencesRepository(context);
    }

    /** BPM samples stored as longs joined with ","; a missing or empty value is an empty list. */
    public List<Long> getBpmList(int appWidgetId) {
        List<Long> list = new ArrayList<>();
        String stored = preferences.getString("bpm_list_" + appWidgetId, "");
        if (stored != null && !stored.isEmpty()) {
            // For example, "120,118,121" gives [120, 118, 121]. split drops trailing empty pieces,
            // so "120,118," gives two samples. Any other non-numeric piece makes parseLong throw
            // NumberFormatException.
            for (String sample : stored.split(",")) {
                list.add(Long.parseLong(sample));
            }
        }
        return list;
    }

    public void saveBpmList(int appWidgetId, List<Long> bpmList) {
        // TextUtils.join writes each Long with toString, so [120, 118] is stored as "120,118", the
        // form getBpmList splits. An empty list stores "", which reads back as an empty list.
        preferences.edit().putString("bpm_list_" + appWidgetId, TextUtils.join(",", bpmList)).apply();
    }

    /** In random mode a palette colour is picked on each call and nothing is stored. */
    public int getBackgroundColor(int appWidgetId) {
        // Random mode is checked first, so a stored background colour is kept but ignored while
        // the mode is on.
        if (preferences.getBoolean("widget_random_mode_" + appWidgetId, false)) {
            return ContextCompat.getColor(context,
                    RANDOM_BACKGROUND_COLORS[random.nextInt(RANDOM_BACKGROUND_COLORS.length)]);
        }
        return preferences.getInt("widget_bg_color_" + appWidgetId,
                ContextCompat.getColor(context, DEFAULT_BACKGROUND_COLOR));
    }

    public int getTextColor(int appWidgetId) {
        return preferences.getInt("widget_text_color_" + appWidgetId,
                ContextCompat.getColor(context, DEFAULT_TEXT_COLOR));
    }

    /** A null background removes the stored one. */
    public void saveColors(int appWidgetId, Integer backgroundColor, int textColor, boolean randomMode) {
        SharedPreferences.Editor editor = preferences.edit();
        // After removal, getBackgroundColor falls back to the white default.
        if (backgroundColor == null) {
            editor.remove("widget_bg_color_" + appWidgetId);
        } else {
            editor.putInt("widget_bg_color_" + appWidgetId, backgroundColor);
        }
        // The text colour and the random flag are always written, in the same edit as the
        // background change.
        editor.putInt("widget_text_color_" + appWidgetId, textColor)
                .putBoolean("widget_random_mode_" + appWidgetId, randomMode)
                .apply();
    }

    public void saveCalculation(int appWidgetId, int calculationSize, boolean customCalculation) {
        preferences.edit()
                .putInt("widget_calc_size_" + appWidgetId, calculationSize)
                .putBoolean("widget_custom_calc_" + appWidgetId, customCalculation)
                .apply();
    }

    /** Removes every key of the widget. */
    public void clearSettings(int appWidgetId) {
        SharedPreferences.Editor editor = preferences.edit();
        // For widget id 7 this removes "taps_7" through "widget_from_config_7", eleven keys in
        // all.
        for (String key : WIDGET_KEYS) {
            editor.remove(key + appWidgetId);
        }
        editor.apply();
    }
}
