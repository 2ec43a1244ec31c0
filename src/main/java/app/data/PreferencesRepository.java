package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.soltadex.tapbpmfinder.R;

/**
 * The app's settings and usage counters, all in the default preferences file that the settings
 * screen writes. The colour defaults are the ones the preferences xml gives.
 */
public final class PreferencesRepository {
    public final SharedPreferences sharedPreferences;
    private final int defaultBackgroundColor;
    private final int defaultTextColor;

    public PreferencesRepository(Context context) {
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.defaultBackgroundColor = ContextCompat.getColor(context, R.color.default_background_color);
        this.defaultTextColor = ContextCompat.getColor(context, R.color.default_text_color);
    }

    public boolean isRandomColorEnabled() {
        return sharedPreferences.getBoolean("randomBackgroundColors", false);
    }

    public int getBackgroundColor() {
        return sharedPreferences.getInt("backgroundColor", defaultBackgroundColor);
    }

    public int getTextColor() {
        return sharedPreferences.getInt("textColor", defaultTextColor);
    }

    /** The beat flash colour; there is no setting of its own, so it follows the text colour. */
    public int getAccentColor() {
        return getTextColor();
    }

    /** Stored as a string by the list preference. */
    public int getCalculationSizeValue() {
        return Integer.parseInt(sharedPreferences.getString("calculationSizeValue", "15"));
    }
}
