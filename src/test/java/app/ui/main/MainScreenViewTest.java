/*
 * Drives the real main activity under Robolectric and checks timed behaviour at exact millisecond
 * offsets. Each test starts with launch, which builds and sets up the activity and then runs any
 * tasks already due. lockAt120 gives a locked tempo to work from, and text and background read
 * back what the screen shows. idle advances the clock one millisecond at a time, so a repeat or a
 * flash can be checked on the exact millisecond it is due. The colour test writes preferences
 * before each launch and destroys the first activity before starting a second one with other
 * settings.
 */
package app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.soltadex.tapbpmfinder.R;
import com.soltadex.tapbpmfinder.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main screen's view-driven jobs (issue 3): back, the +/- buttons, the beat flash with pause
 * and resume, and the colours. app.ui.main is instrumented so the app's clock is the looper clock,
 * and the choreographer is paused so starting an animation does not move that clock by a frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.ui.main")
public class MainScreenViewTest {
    /**
     * JUnit builds a new instance for each test method, so this field always points at the current
     * test's application.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * Kept so tests can pause, resume and destroy the activity as well as read it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void launch() {
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // With zero milliseconds this runs only the tasks already due and leaves the clock where
        // setup put it.
        idle(0);
    }

    /** Lets ms of looper time pass a millisecond at a time, so each task runs at its own time. */
    private static void idle(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        // Stepping one millisecond at a time lets a task due at 300 ms fire at exactly 300 ms. Any
        // task it posts is then timed from that moment, not from the end of one large jump.
        for (long i = 0; i < ms; i++) {
            looper.idleFor(1, TimeUnit.MILLISECONDS);
        }
    }

    private String text(int id) {
        // The cast assumes the id belongs to a TextView; any other view type throws
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int background() {
        // Assumes the layout background is a plain ColorDrawable, so the flash checks can compare
        // raw colour ints.
        return ((ColorDrawable) activity.findViewById(R.id.main_layout).getBackground()).getColor();
    }

    /** Two taps 500 ms apart (120 BPM), then the lock button. */
    private void lockAt120() {
        View tapArea = activity.findViewById(R.id.tapArea);
        tapArea.performClick();
        // One interval of 500 ms gives 60000 / 500 = 120 BPM.
        idle(500);
        tapArea.performClick();
        // The lock comes straight after the second tap, with no looper time in between.
        activity.findViewById(R.id.lockButton).performClick();
        // Checking here makes every test built on this helper fail at once if the tempo is off.
        assertEquals("120 BPM", text(R.id.bpmTextView));
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, so each call is a separate
        // one-point event at (1, 1).
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1f, 1f, 0));
    }

    @Test
    public void backUnlocksThenResetsThenLeavesTheApp() {
        launch();
        lockAt120();
        // Each back press removes one layer: first the lock, then the result, and finally, with
        // nothing left, the activity itself.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("unlocked: the +/- buttons go", View.GONE, activity.findViewById(R.id.increaseButton).getVisibility());
        // The count comes from the two taps made in lockAt120.
        assertEquals("the result shows again", "2 taps", text(R.id.tapCountTextView));

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(activity.getString(R.string.touch_to_start_text), text(R.id.statusTextView));
        // The activity is not finishing, which shows the second press was consumed rather than
        // passed on.
        assertFalse(activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue("with nothing to undo the activity handles back", activity.isFinishing());
    }

    @Test
    public void aResultSlidesHoldToResetBackInPlace() {
        launch();
        View tapArea = activity.findViewById(R.id.tapArea);
        View holdToReset = activity.findViewById(R.id.holdToResetTextView);
        tapArea.performClick();
        idle(500);
        tapArea.performClick();
        idle(500);
        // The check runs after 500 ms of looper time following the second tap.
        assertEquals(View.VISIBLE, holdToReset.getVisibility());
        assertEquals(0f, holdToReset.getTranslationY(), 0f);
    }

    @Test
    public void plusAndMinusStepTheLockedTempoAndRepeatWhileHeld() {
        launch();
        lockAt120();
        View plus = activity.findViewById(R.id.increaseButton);
        View minus = activity.findViewById(R.id.decreaseButton);
        assertEquals(View.VISIBLE, plus.getVisibility());

        touch(minus, MotionEvent.ACTION_DOWN);
        touch(minus, MotionEvent.ACTION_UP);
        idle(20);
        touch(minus, MotionEvent.ACTION_DOWN);
        touch(minus, MotionEvent.ACTION_UP);
        // The presses are 20 ms apart, so only the first one counts and 120 drops to 119.
        assertEquals("a second press within 50 ms is ignored", "119 BPM", text(R.id.bpmTextView));
        // A full second with no touch shows that no repeat was left running.
        idle(1000);
        assertEquals("a release stops the steps", "119 BPM", text(R.id.bpmTextView));

        // Held: one step on press, the repeat starts after 300 ms and steps every 250 ms.
        touch(plus, MotionEvent.ACTION_DOWN);
        // The press itself steps at once, from 119 to 120.
        assertEquals("120 BPM", text(R.id.bpmTextView));
        idle(299);
        assertEquals("120 BPM", text(R.id.bpmTextView));
        idle(1);
        // The repeat fires at 300 ms (121), and then at 550 ms (122).
        assertEquals("121 BPM", text(R.id.bpmTextView));
        idle(250);
        assertEquals("122 BPM", text(R.id.bpmTextView));
        // After 3 s of holding the step comes every 62 ms.
        idle(2500);
        // The value here depends on how the repeat speeds up between 550 ms and 3050 ms, so it is
        // read back rather than worked out.
        int held = Integer.parseInt(text(R.id.bpmTextView).split(" ")[0]);
        idle(248);
        // 248 ms is exactly four steps of 62 ms, so four more steps are expected.
        assertEquals(held + 4, Integer.parseInt(text(R.id.bpmTextView).split(" ")[0]));
        touch(plus, MotionEvent.ACTION_CANCEL);
        idle(1000);
        assertEquals("a cancel stops the steps too", (held + 4) + " BPM", text(R.id.bpmTextView));
    }

    @Test
    public void beatFlashEndsAfter80msFlashesEachBeatAndStopsWhilePaused() {
        launch();
        // This captures the resting colour before any beat has flashed.
        int background = background();
        lockAt120();
        assertNotEquals("the first beat flashes at once", background, background());
        // At 79 ms the 80 ms flash is still showing. At 80 ms it has ended.
        idle(79);
        assertNotEquals(background, background());
        idle(1);
        assertEquals(background, background());
        // 80 + 420 = 500 ms after the lock, which is one beat at 120 BPM.
        idle(420);
        assertNotEquals("the next beat flashes again", background, background());
        idle(80);
        assertEquals(background, background());

        controller.pause();
        // Twenty checks 50 ms apart cover two beat periods. Because each flash lasts 80 ms, no
        // flash could fall between two checks unseen.
        for (int i = 0; i < 20; i++) {
            idle(50);
            assertEquals("no flash while paused", background, background());
        }
        controller.resume();
        // The flash is expected at once on resume, before any idle.
        assertNotEquals("the pulse restarts on resume", background, background());
    }

    @Test
    public void coloursComeFromThePreferences() {
        // commit() writes synchronously, so the colours are stored before the activity reads them.
        prefs.edit().putInt("backgroundColor", Color.WHITE).putInt("textColor", Color.BLUE).commit();
        launch();
        idle(200);
        assertEquals(Color.WHITE, background());
        assertEquals(Color.BLUE, ((TextView) activity.findViewById(R.id.statusTextView)).getCurrentTextColor());
        // 191 is 255 * 3 / 4 rounded down (765 / 4 = 191.25). This is the same scaling the random
        // case checks below.
        assertEquals(Color.rgb(191, 191, 191), activity.findViewById(R.id.lockButton).getBackgroundTintList().getDefaultColor());
        WindowInsetsController bars = activity.getWindow().getInsetsController();
        assertEquals("dark bar icons on a light background",
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                bars.getSystemBarsAppearance() & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        // The first activity is torn down before the relaunch that uses the changed setting.
        controller.pause().stop().destroy();

        // The white and blue values stay stored; only the random flag is added.
        prefs.edit().putBoolean("randomBackgroundColors", true).commit();
        launch();
        int random = background();
        List<Integer> palette = new ArrayList<>();
        // Every entry of the integer array is collected, so the check is membership and does not
        // depend on order.
        for (int c : activity.getResources().getIntArray(0x7f030002)) palette.add(c);
        assertTrue(palette.contains(random));
        assertEquals("the lock button is tinted from the colour on screen",
                Color.rgb(Color.red(random) * 3 / 4, Color.green(random) * 3 / 4, Color.blue(random) * 3 / 4),
                activity.findViewById(R.id.lockButton).getBackgroundTintList().getDefaultColor());
    }
}
