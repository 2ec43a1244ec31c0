/*
 * Waits for a SplashScreenView to be added under the decor view and runs a system window inset
 * computation on that view's root. It then detaches itself from the decor view so later children
 * are ignored. Children of any other type leave the listener installed, and removals are not
 * handled.
 */
package app.splash;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.window.SplashScreenView;

public final class SplashScreenListener implements ViewGroup.OnHierarchyChangeListener {
    public final SplashScreenController owner;

    public final Activity activity;

    public SplashScreenListener(SplashScreenController owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        if (child instanceof SplashScreenView) {
            SplashScreenView splashView = (SplashScreenView) child;
            WindowInsets insets = new WindowInsets.Builder().build();
            // The rect passed as bounds to computeSystemWindowInsets starts at the full int range
            // on every side.
            Rect rect = new Rect(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
            if (insets == splashView.getRootView().computeSystemWindowInsets(insets, rect)) {
                rect.isEmpty();
            }
            // Only the first splash screen view is handled; stop listening afterwards.
            ((ViewGroup) activity.getWindow().getDecorView()).setOnHierarchyChangeListener(null);
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
    }
}
