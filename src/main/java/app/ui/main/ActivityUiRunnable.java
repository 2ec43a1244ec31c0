/*
 * Adjusts the system bars so their icons contrast with a given background color. A run in mode 0
 * only re-posts a copy of itself in mode 1 through runOnUiThread, so the window work happens on
 * the UI thread. Any other mode does the work directly. That work computes a weighted luminance of
 * the color. Then, depending on platform level, it either clears or sets appearance bits on the
 * insets controller, or edits the decor view's system UI visibility flags.
 */
package app.ui.main;

import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowInsetsController;

import com.soltadex.tapbpmfinder.ui.main.MainActivity;

public final class ActivityUiRunnable implements Runnable {
    /**
     * 0 means hop to the UI thread; every other value means update the bars now.
     */
    public final int mode;
    public final MainActivity activity;
    public final int color;

    public ActivityUiRunnable(MainActivity activity, int color, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.color = color;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        int color = this.color;

        switch (mode) {
            case 0:
                // Calling getClass on a null activity throws NullPointerException here, outside
                // any try block.
                activity.getClass();
                activity.runOnUiThread(new ActivityUiRunnable(activity, color, 1));
                break;

            default:
                try {
                    activity.getClass();

                    float r = Color.red(color) / 255f;
                    float g = Color.green(color) / 255f;
                    float b = Color.blue(color) / 255f;
                    // Example: color 0x336699 gives r=0.2, g=0.4, b=0.6 and luminance
                    // 0.0425+0.2861+0.0433=0.372, which is below 0.5, so the color counts as dark
                    // and the light-bar bits are cleared.
                    float luminance = 0.2126f * r + 0.7152f * g + 0.0722f * b;

                    boolean isDark = luminance < 0.5f;

                    // API 30 and up use the controller; 26 to 29 change both the status and
                    // navigation flags; 23 to 25 change only the status flag; below 23 nothing
                    // changes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        WindowInsetsController controller = activity.getWindow().getInsetsController();
                        if (controller != null) {
                            if (isDark) {
                                WindowInsetsHelper.clearLightBars(controller);
                            } else {
                                WindowInsetsHelper.setLightBars(controller);
                            }
                        } else {
                            Log.w("SystemBars", "WindowInsetsController is null!");
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
                        if (isDark) {
                            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                            }
                        } else {
                            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                            }
                        }
                        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
                        if (isDark) {

                            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        } else {

                            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        }
                        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
                    }
                } catch (Exception e) {
                    Log.e("SystemBars", "ERROR in updateSystemBarsColor: " + e.getMessage(), e);
                }
                break;
        }
    }
}
