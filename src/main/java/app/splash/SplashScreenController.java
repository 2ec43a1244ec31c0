/*
 * Watches the activity's decor view so a splash screen view can be caught when it is attached. The
 * constructor builds one listener tied to this controller and the activity. applyTheme applies
 * theme attributes through the inherited helper and then installs that listener on the decor view.
 * The listener removes itself once it has seen a splash view.
 */
package app.splash;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ViewGroup;

import display.EdgeToEdgeLegacy;

public final class SplashScreenController extends EdgeToEdgeLegacy {
    public final SplashScreenListener hierarchyListener;

    public SplashScreenController(Activity activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        // One listener per controller, so repeated applyTheme calls reinstall the same instance
        // rather than stacking new ones.
        hierarchyListener = new SplashScreenListener(this, activity);
    }

    @Override
    public final void applyTheme() {
        final Activity activity = (Activity) this.activity;
        final Resources.Theme theme = activity.getTheme();
        Intrinsics.checkNotNullExpressionValue(theme, "activity.theme");
        applyThemeAttributes(theme, new TypedValue());
        ((ViewGroup) activity.getWindow().getDecorView()).setOnHierarchyChangeListener(hierarchyListener);
    }
}
