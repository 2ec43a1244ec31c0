/*
 * Drives the main tap screen of MainActivity on Robolectric's test clock. The helpers wait a given
 * number of milliseconds and then click the tap area, so each gap, and the BPM it yields, is
 * exact. The tests read back what the views show, the MainViewModel fields locked, tapCount,
 * currentBpm, lastBeatTime and paused, and the preferences the screen stores and reads.
 */
package app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import app.metrics.AnalyticsEvent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.soltadex.tapbpmfinder.R;
import com.soltadex.tapbpmfinder.ui.main.MainActivity;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

/**
 * Issue 3: tap, hold to reset, lock/unlock, sync tap and pause/resume on the main screen.
 * The app's own classes are instrumented so that their System.currentTimeMillis() follows the
 * test clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.ui.main", "com.soltadex.tapbpmfinder.ui.main", "com.google.android.gms.internal.measurement"})
public class MainScreenTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MainViewModel vm;
    private SharedPreferences prefs;

    // Before each test, resets shared state, then builds and resumes a fresh MainActivity and
    // takes its fragment's view model.
    @Before
    public void launch() {
        // AndroidViewModelFactory keeps the first test's Application in a static field.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // Frames then run on the test clock instead of moving it on by themselves.
        ShadowChoreographer.setPaused(true);
        // Analytics events from earlier tests are cleared, so logged() sees only this test's
        // events.
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.clear();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The view model is taken from the fragment in the fragment container, so tests reach the
        // same instance the screen updates.
        vm = ((MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getViewModel();
    }

    // Moves the test clock forward by ms and runs the main-looper tasks that fall due, such as
    // metronome beats; a wait of 0 runs only what is already due.
    private static void waitMs(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Taps the tap area `times` times, each tap `gapMs` after the previous one. */
    private void tap(int times, long gapMs) {
        // The wait comes before each tap, so tap(3, 500) spaces three taps 500 ms apart, counting
        // from the previous action, and tap(1, 0) taps at once.
        for (int i = 0; i < times; i++) {
            waitMs(gapMs);
            activity.findViewById(R.id.tapArea).performClick();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private boolean logged(AnalyticsEvent event) {
        for (Map.Entry<String, ?> e : FirebaseAnalytics.getInstance(activity).events) {
            if (e.getKey().equals(event.key)) return true;
        }
        return false;
    }

    @Test
    public void tapsHalfASecondApartShow120Bpm() {
        assertEquals(activity.getString(R.string.touch_to_start_text), text(R.id.statusTextView));
        tap(1, 0);
        assertEquals(activity.getString(R.string.calculating_text), text(R.id.statusTextView));
        assertTrue(visible(R.id.statusTextView));
        // The first tap only starts the measurement; three more at 500 ms add three gaps of 500
        // ms, and 60000 / 500 = 120 bpm.
        tap(3, 500);
        assertFalse(visible(R.id.statusTextView));
        assertEquals("120 BPM", text(R.id.bpmTextView));
        assertEquals("4 taps", text(R.id.tapCountTextView));
        assertEquals("120.00 bpm", text(R.id.preciseBpmTextView));
        assertTrue(visible(R.id.lockButton));
        // Each tap is also added to the stored total tap count.
        assertEquals(4, prefs.getInt("totalTaps", 0));
    }

    @Test
    public void calculationWindowDropsTheOldestValue() {
        // 15 gaps of 1000 ms (60 bpm each), then one of 500 ms (120): the first 60 is dropped.
        tap(16, 1000);
        tap(1, 500);
        // The per-gap values are averaged over the newest 15: fourteen 60s and one 120 give 960 /
        // 15 = 64.
        assertEquals("64.00 bpm", text(R.id.preciseBpmTextView));

        activity.findViewById(R.id.tapArea).performLongClick();
        // The long press above cleared the earlier gaps, and commit writes the new size
        // synchronously, so the following taps read it.
        prefs.edit().putBoolean("customCalculationSize", true).putString("calculationSizeValue", "3").commit();
        tap(4, 1000);
        tap(1, 500);
        assertEquals("80.00 bpm", text(R.id.preciseBpmTextView)); // 60, 60, 120
    }

    @Test
    public void aLoweredCalculationSizeAppliesOnTheNextTap() {
        tap(17, 500);
        prefs.edit().putBoolean("customCalculationSize", true).putString("calculationSizeValue", "4").commit();
        // The shorter window takes effect on this tap: of the sixteen 120s and the new 240 from a
        // 250 ms gap, only the newest four are kept.
        tap(1, 250);
        assertEquals("150.00 bpm", text(R.id.preciseBpmTextView)); // 120, 120, 120, 240
    }

    @Test
    public void resetHidesTheLastBpm() {
        tap(3, 500);
        activity.findViewById(R.id.tapArea).performLongClick();
        // Reset hides the BPM, and the first tap after it, which only starts a new measurement,
        // keeps it hidden.
        assertFalse(visible(R.id.bpmTextView));
        tap(1, 500);
        assertFalse("calculating shows no old BPM either", visible(R.id.bpmTextView));
    }

    @Test
    public void longPressResetsToIdleButNotWhileLocked() {
        tap(3, 500);
        // While unlocked, a long press returns the view model to IdleState and shows the start
        // prompt again.
        activity.findViewById(R.id.tapArea).performLongClick();
        assertEquals(activity.getString(R.string.touch_to_start_text), text(R.id.statusTextView));
        assertTrue(visible(R.id.statusTextView));
        assertTrue(vm.uiState.getValue() instanceof IdleState);

        tap(3, 500);
        activity.findViewById(R.id.lockButton).performClick();
        // While locked, the same long press changes nothing: the screen stays locked with three
        // taps counted.
        activity.findViewById(R.id.tapArea).performLongClick();
        assertTrue(vm.locked);
        assertEquals(3, vm.tapCount);
    }

    @Test
    public void lockButtonLocksTheTempoAndUnlockRestoresIt() {
        tap(3, 500);
        // Locking switches to BpmChangedState and shows the step buttons, measuring info and
        // metronome indicator; the lock button's description flips to unlock.
        activity.findViewById(R.id.lockButton).performClick();
        assertTrue(vm.locked);
        assertTrue(vm.uiState.getValue() instanceof BpmChangedState);
        assertTrue(visible(R.id.increaseButton));
        assertTrue(visible(R.id.decreaseButton));
        assertTrue(visible(R.id.measuringInfoView));
        assertTrue(visible(R.id.metronomeIndicator));
        assertEquals(activity.getString(R.string.unlock_tempo_descriptionText),
                activity.findViewById(R.id.lockButton).getContentDescription());
        // 500 ms is one beat period at 120 bpm, so at least one beat has run.
        waitMs(500);
        assertTrue("the metronome beats", vm.lastBeatTime > 0);

        // A step while locked shows 121; unlocking returns to TapsState and shows the tapped 120,
        // not the stepped value.
        vm.increaseBpm();
        assertEquals("121 BPM", text(R.id.bpmTextView));
        activity.findViewById(R.id.lockButton).performClick();
        assertFalse(vm.locked);
        assertTrue(vm.uiState.getValue() instanceof TapsState);
        assertEquals("120 BPM", text(R.id.bpmTextView));
        assertFalse(visible(R.id.increaseButton));
        assertEquals(activity.getString(R.string.lock_tempo_descriptionText),
                activity.findViewById(R.id.lockButton).getContentDescription());
    }

    @Test
    public void tapWhileLockedRestartsTheBeatAtTheTap() {
        tap(3, 500);
        activity.findViewById(R.id.lockButton).performClick();
        waitMs(300);
        long tapTime = ShadowSystem.currentTimeMillis();
        activity.findViewById(R.id.tapArea).performClick();
        // A wait of 0 runs what the tap posted without moving the clock; the sync beat must land
        // within 50 ms of the tap.
        waitMs(0);
        assertTrue(logged(AnalyticsEvent.METRONOME_SYNC_TAP));
        long syncBeat = vm.lastBeatTime;
        assertTrue("a beat at the tap", syncBeat >= tapTime && syncBeat < tapTime + 50);
        waitMs(300); // the old phase would have beaten 200 ms after the tap
        assertEquals(syncBeat, vm.lastBeatTime);
        // At 550 ms after the tap exactly one further beat is due, one 500 ms period after the
        // sync beat.
        waitMs(250);
        assertEquals(syncBeat + 500, vm.lastBeatTime);
    }

    @Test
    public void bpmStepsStayWithin30And300() {
        vm.increaseBpm(); // not locked: nothing happens
        // With no taps, currentBpm is still 0.
        assertEquals(0.0, vm.currentBpm, 0.0);

        // Gaps of 200 ms give 60000 / 200 = 300 bpm, the upper limit, so a step up stays at 300
        // and a step down gives 299.
        tap(3, 200);
        activity.findViewById(R.id.lockButton).performClick();
        vm.increaseBpm();
        assertEquals(300.0, vm.currentBpm, 0.0);
        vm.decreaseBpm();
        assertEquals(299.0, vm.currentBpm, 0.0);
        activity.findViewById(R.id.lockButton).performClick();

        activity.findViewById(R.id.tapArea).performLongClick();
        // Gaps of 2000 ms give 30 bpm, the lower limit, so a step down stays at 30 and a step up
        // gives 31.
        tap(3, 2000);
        activity.findViewById(R.id.lockButton).performClick();
        vm.decreaseBpm();
        assertEquals(30.0, vm.currentBpm, 0.0);
        vm.increaseBpm();
        assertEquals(31.0, vm.currentBpm, 0.0);
    }

    @Test
    public void pauseStopsTheMetronomeAndResumeRestartsItWithFreshPreferences() {
        tap(3, 500);
        activity.findViewById(R.id.lockButton).performClick();
        controller.pause();
        assertTrue(vm.paused);
        long lastBeat = vm.lastBeatTime;
        // Two seconds is four beat periods at 120 bpm, and not one beat may run while paused.
        waitMs(2000);
        assertEquals("no beats while paused", lastBeat, vm.lastBeatTime);

        // A text colour written while paused is picked up on resume, together with the restarted
        // metronome.
        prefs.edit().putInt("textColor", Color.RED).commit();
        controller.resume();
        assertFalse(vm.paused);
        waitMs(500);
        assertTrue("beats again", vm.lastBeatTime > lastBeat);
        assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.bpmTextView)).getCurrentTextColor());
    }
}
