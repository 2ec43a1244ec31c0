/*
 * Checks that MainActivity, once built and resumed, runs under the Material app theme rather than
 * the splash theme.
 */
package app.splash;

import static org.junit.Assert.assertTrue;

import android.util.TypedValue;

import com.soltadex.tapbpmfinder.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashThemeTest {

    @Test
    public void mainActivityLeavesTheSplashThemeForTheAppTheme() {
        // Passing true to resolveAttribute follows references, so the check passes whether
        // colorSecondary is set directly or through another attribute.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TypedValue value = new TypedValue();
        // Only the Material app theme defines colorSecondary; the splash theme does not.
        assertTrue(activity.getTheme().resolveAttribute(com.google.android.material.R.attr.colorSecondary, value, true));
    }
}
