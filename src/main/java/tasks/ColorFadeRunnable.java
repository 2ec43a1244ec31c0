package tasks;

import android.graphics.Color;
import android.util.Log;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.soltadex.tapbpmfinder.ui.preferences.PreferencesActivity;

/**
 * Settings screen: the system bars are transparent over the toolbar colour, so their icons are
 * drawn light on a dark colour and dark on a light one.
 */
public final class ColorFadeRunnable implements Runnable {
    public final int color;
    public final PreferencesActivity activity;

    public ColorFadeRunnable(int color, PreferencesActivity activity) {
        this.color = color;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // Same weighting as the main screen's bar contrast (ActivityUiRunnable).
            float luminance = 0.2126f * (Color.red(color) / 255f) + 0.7152f * (Color.green(color) / 255f) + 0.0722f * (Color.blue(color) / 255f);
            boolean isDark = luminance < 0.5f;
            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
            controller.setAppearanceLightStatusBars(!isDark);
            controller.setAppearanceLightNavigationBars(!isDark);
        } catch (Exception e) {
            Log.e("SystemBars", "Error updating system bar icons: " + e.getMessage(), e);
        }
    }
}
