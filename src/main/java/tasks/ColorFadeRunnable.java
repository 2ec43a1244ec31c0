package tasks;

import android.util.Log;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.soltadex.tapbpmfinder.ui.preferences.PreferencesActivity;

import app.ui.main.MainFragment;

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
            boolean isDark = MainFragment.luminance(color) < 0.5f;
            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
            controller.setAppearanceLightStatusBars(!isDark);
            controller.setAppearanceLightNavigationBars(!isDark);
        } catch (Exception e) {
            Log.e("SystemBars", "Error updating system bar icons: " + e.getMessage(), e);
        }
    }
}
