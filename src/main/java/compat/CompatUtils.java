package compat;

import android.content.Context;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

/**
 * The window and resource calls that the toolbar screens make on every API level.
 */
public final class CompatUtils {
    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
    }
}
