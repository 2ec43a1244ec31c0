package delegates;

import android.content.Context;

/**
 * Stands for appcompat's AppCompatDelegateImpl: only the context BackgroundTask's locale sync
 * (mode 2) reads the locale manager from.
 */
public class ActivityDelegateImpl extends ActivityDelegate {
    public Context context;
}
