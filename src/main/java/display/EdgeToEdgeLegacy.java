package display;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * The splash-screen base before API 31 (core-splashscreen's SplashScreen.Impl): it switches the
 * activity to the theme named by postSplashScreenTheme.
 */
public class EdgeToEdgeLegacy {
    public final Activity activity;

    public EdgeToEdgeLegacy(Activity activity) {
        this.activity = activity;
    }

    public void applyTheme() {
        applyThemeAttributes(activity.getTheme(), new TypedValue());
    }

    /** Sets the post-splash theme when the current theme names one. */
    public final void applyThemeAttributes(Resources.Theme theme, TypedValue typedValue) {
        if (theme.resolveAttribute(androidx.core.splashscreen.R.attr.postSplashScreenTheme, typedValue, true)) {
            int themeId = typedValue.resourceId;
            if (themeId != 0) {
                activity.setTheme(themeId);
            }
        }
    }
}
