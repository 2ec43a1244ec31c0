package delegates;

import androidx.core.os.LocaleListCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands for appcompat's AppCompatDelegate statics that BackgroundTask's locale sync (mode 2) reads
 * and writes; appcompat keeps them private.
 */
public abstract class ActivityDelegate {
    /** Weakly held live delegates. */
    public static final List<WeakReference<ActivityDelegate>> activeDelegates = new ArrayList<>();

    /** App locales requested through the delegate, null when none were requested. */
    public static LocaleListCompat requestedLocales;

    /** Set once the requested and stored app locales have been synced. */
    public static boolean localesSynced;
}
