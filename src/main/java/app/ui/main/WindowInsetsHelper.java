/*
 * Static forwarders to the platform window-inset classes, used to build inset animations and to
 * switch system bar appearance bits on a WindowInsetsController, with no state of their own.
 */
package app.ui.main;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class WindowInsetsHelper {

    public static void doNothing() {
    }

    public static WindowInsetsAnimation createAnimation(int types, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(types, interpolator, durationMillis);
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static void setInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public static void clearLightBars(WindowInsetsController controller) {
        // setSystemBarsAppearance changes only the bits named in the mask to their values in the
        // first argument, so this clears bits 8 and 16 and leaves all others untouched.
        controller.setSystemBarsAppearance(0, 8 | 16);
    }

    public static void setLightBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(8 | 16, 8 | 16);
    }

    /**
     * Only bit 8 is set or cleared here, leaving bit 16 as it was.
     */
    public static void setLightStatusBar(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(8, 8);
    }

    public static void clearLightStatusBar(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, 8);
    }
}
