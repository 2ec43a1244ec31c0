/*
 * Runs the real activity through several sessions and checks the usage counters it stores, the
 * rating prompt and the widget announcement. Results are read from preference keys and from the
 * events recorded on the analytics instance. setUp resets static and clock state, and all later
 * timing comes from the shadowed clocks. launch destroys any previous activity first, so one test
 * can run many sessions. promptAfter replays the whole prompt scenario from cleared preferences
 * with a single key changed. Events are counted by key, so tests compare counts before and after a
 * step.
 */
package app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import app.metrics.AnalyticsEvent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.soltadex.tapbpmfinder.R;
import com.soltadex.tapbpmfinder.ui.main.MainActivity;
import com.soltadex.tapbpmfinder.widget.BpmWidgetConfigActivity;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * Issue 4: usage stats, the rating prompt and the widget announcement.
 * The app's own classes are instrumented so that their System.currentTimeMillis() follows the
 * test clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.ui.main", "com.soltadex.tapbpmfinder.ui.main", "com.google.android.gms.internal.measurement"})
public class UsagePromptsTest {
    // One hour in milliseconds: 60 * 60 * 1000.
    private static final long HOUR = 3600000L;
    private SharedPreferences prefs;
    // Kept between launches so the next launch can tear the current activity down.
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // AndroidViewModelFactory keeps the first test's Application in a static field.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // Frames then run on the test clock instead of moving it on by themselves.
        ShadowChoreographer.setPaused(true);
        // The test clock starts at 1970-01-01 00:00:00.100; move on so "a day ago" is a real time.
        ShadowSystemClock.advanceBy(Duration.ofDays(30));
        // Recorded events are emptied so that counts begin at zero in every test.
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.clear();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private MainActivity launch() {
        // The old activity is paused, stopped and destroyed in lifecycle order, so only one
        // activity is alive at a time.
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private MainViewModel vm() {
        // Reaches the view model through the fragment in the container, so a test can set its
        // fields directly.
        return ((MainFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getViewModel();
    }

    private static void waitMs(long ms) {
        // Unlike a millisecond-stepped idle, this moves the clock in one jump and runs whatever
        // falls due along the way.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static int count(AnalyticsEvent event) {
        int n = 0;
        // Scans all recorded entries and counts those whose key matches the event's key.
        for (Map.Entry<String, ?> e : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events) {
            if (e.getKey().equals(event.key)) n++;
        }
        return n;
    }

    /**
     * Starts the app with the announcement already seen, taps `taps` times 500 ms apart, applies
     * `change`, waits the 5 s and tells whether the rating prompt was raised.
     */
    private boolean promptAfter(int taps, Consumer<SharedPreferences.Editor> change) {
        // Clearing first means each call starts fresh, with the announcement marked as seen so
        // that only the changed key matters.
        prefs.edit().clear().putBoolean("widgetAnnouncementShown", true).commit();
        MainActivity activity = launch();
        // Waiting before each tap puts every tap, including the first, 500 ms after the last step,
        // so ten taps span 5000 ms.
        for (int i = 0; i < taps; i++) {
            waitMs(500);
            activity.findViewById(R.id.tapArea).performClick();
        }
        SharedPreferences.Editor editor = prefs.edit();
        // The change is written after the taps, so it replaces anything the taps stored, and
        // before the wait, so it is in place when the prompt is decided.
        change.accept(editor);
        editor.commit();
        // Counting before the wait means only prompts raised during the wait are reported.
        int shown = count(AnalyticsEvent.RATING_PROMPT_SHOWN);
        waitMs(5000);
        return count(AnalyticsEvent.RATING_PROMPT_SHOWN) > shown;
    }

    @Test
    public void ratingPromptIsRaisedOnceAfterTenTapsAndFiveQuietSeconds() {
        // An empty change leaves every condition met.
        assertTrue(promptAfter(10, e -> { }));
        assertTrue(prefs.getBoolean("ratingShown", false));
        // No Play Store here: the review request fails, so the store listing opens instead.
        waitMs(1000);
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("http://play.google.com/store/apps/details?id=com.soltadex.tapbpmfinder", store.getDataString());
        assertEquals(1, count(AnalyticsEvent.RATING_PROMPT_RATE));

        // Shown is remembered: a later session with the same use does not ask again.
        prefs.edit().putInt("totalTaps", 100).commit();
        MainActivity activity = launch();
        for (int i = 0; i < 10; i++) {
            waitMs(500);
            activity.findViewById(R.id.tapArea).performClick();
        }
        waitMs(5000);
        // The count is still 1, from the first session.
        assertEquals(1, count(AnalyticsEvent.RATING_PROMPT_SHOWN));
    }

    @Test
    public void ratingPromptWaitsForEveryCondition() {
        // Each call starts from cleared preferences, so every case blocks exactly one condition.
        assertFalse("9 taps this session", promptAfter(9, e -> { }));
        assertFalse("announcement not yet shown", promptAfter(10, e -> e.putBoolean("widgetAnnouncementShown", false)));
        assertFalse("never show", promptAfter(10, e -> e.putBoolean("ratingNeverShow", true)));
        assertFalse("already shown", promptAfter(10, e -> e.putBoolean("ratingShown", true)));
        // Together with the 48-hour case below, this places the wait after a dismissal somewhere
        // between one and 48 hours.
        assertFalse("dismissed an hour ago", promptAfter(10, e -> e.putLong("ratingDismissed", ShadowSystem.currentTimeMillis() - HOUR)));
        // The 9 written after the ten taps replaces the count those taps stored.
        assertFalse("under 10 lifetime taps", promptAfter(10, e -> e.putInt("totalTaps", 9)));
        assertFalse("no usage day", promptAfter(10, e -> e.putInt("usageDays", 0)));
        assertTrue("dismissed two days ago", promptAfter(10, e -> e.putLong("ratingDismissed", ShadowSystem.currentTimeMillis() - 48 * HOUR)));
    }

    @Test
    public void ratingPromptIsNotRaisedRightAfterAnInteraction() {
        prefs.edit().putBoolean("widgetAnnouncementShown", true).commit();
        MainActivity activity = launch();
        for (int i = 0; i < 10; i++) {
            waitMs(500);
            activity.findViewById(R.id.tapArea).performClick();
        }
        // Ten taps end at 5000 ms. An interaction 4000 ms later is followed by only 1000 ms of
        // quiet, although 5 s have passed since the last tap.
        waitMs(4000);
        vm().lastInteractionTime = ShadowSystem.currentTimeMillis();
        waitMs(1000);
        assertEquals(0, count(AnalyticsEvent.RATING_PROMPT_SHOWN));
    }

    @Test
    public void usageDaysCountEachCalendarDayOnce() {
        launch(); // MainActivity and its view model both record the use
        assertEquals(1, prefs.getInt("usageDays", 0));
        long firstUse = prefs.getLong("firstUseDate", 0L);
        // The first launch stores a first-use time that is later than zero.
        assertTrue(firstUse > 0);
        launch();
        // A relaunch on the same day leaves the day count unchanged.
        assertEquals(1, prefs.getInt("usageDays", 0));

        // Moving a full day ahead makes the next launch fall on a new calendar day.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        launch();
        assertEquals(2, prefs.getInt("usageDays", 0));
        // The first-use time stays fixed after the first day.
        assertEquals(firstUse, prefs.getLong("firstUseDate", 0L));
    }

    @Test
    public void timeInAppAddsUpPerSession() {
        launch();
        waitMs(3000);
        controller.pause();
        long firstSession = prefs.getLong("totalTimeInApp", 0L);
        // 3000 ms were spent in the foreground; the upper bound allows a little slack.
        assertTrue(firstSession >= 3000 && firstSession < 3100);
        waitMs(10000); // in the background: not counted, and destroy adds nothing more
        controller.resume();
        waitMs(2000);
        controller.pause().stop().destroy();
        long secondSession = prefs.getLong("totalTimeInApp", 0L) - firstSession;
        // Only the 2000 ms after resume are added, not the 10000 ms spent paused.
        assertTrue(secondSession >= 2000 && secondSession < 2100);
        controller = null;
    }

    private Dialog announcementAfterLaunch() {
        // The latest dialog before launch is remembered so an earlier dialog cannot be taken for a
        // new one.
        Dialog before = ShadowDialog.getLatestDialog();
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns a dialog only if launch produced a new one that is showing; otherwise returns
        // null.
        return dialog != before && dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void announcementShowsOnceAndNotAgainAfterDismiss() {
        prefs.edit().putInt("totalTaps", 50).putInt("sessionCount", 3).commit();
        // The first two launches each leave one condition short, as their messages say; the third
        // restores 50 taps.
        assertNull("4 sessions", announcementAfterLaunch());
        prefs.edit().putInt("totalTaps", 49).commit();
        assertNull("49 taps", announcementAfterLaunch());

        prefs.edit().putInt("totalTaps", 50).commit();
        Dialog dialog = announcementAfterLaunch();
        assertTrue(dialog != null);
        assertEquals(1, count(AnalyticsEvent.WIDGET_ANNOUNCEMENT_SHOWN));
        dialog.findViewById(R.id.widgetAnnouncementDismissButton).performClick();
        assertFalse(dialog.isShowing());
        // Dismissing marks the announcement as shown, so the next launch returns null.
        assertTrue(prefs.getBoolean("widgetAnnouncementShown", false));
        assertEquals(1, count(AnalyticsEvent.WIDGET_ANNOUNCEMENT_DISMISSED));
        assertNull(announcementAfterLaunch());
    }

    @Test
    public void announcementAddOpensTheWidgetSetupAndIsNotShownAgain() {
        // Both counts are well above the values used in the previous test.
        prefs.edit().putInt("totalTaps", 80).putInt("sessionCount", 9).commit();
        Dialog dialog = announcementAfterLaunch();
        dialog.findViewById(R.id.widgetAnnouncementAddButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, count(AnalyticsEvent.WIDGET_ANNOUNCEMENT_ADD_CLICKED));
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BpmWidgetConfigActivity.class.getName(), started.getComponent().getClassName());
        // The extra records where the widget setup was opened from.
        assertEquals("announcement", started.getStringExtra("com.soltadex.tapbpmfinder.widget.EXTRA_WIDGET_SOURCE"));
        assertNull(announcementAfterLaunch());
    }
}
