package preference;

import android.content.Context;

/**
 * The file name of the app's default preferences, the one the settings screen writes.
 */
public final class PreferenceNames {
    public static String getDefaultName(Context context) {
        return context.getPackageName() + "_preferences";
    }
}
