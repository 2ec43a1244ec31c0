/*
 * Holds the tap-tempo session for the main screen: tap values and their average, lock mode with a
 * handler-driven beat, auto-lock scheduling and session analytics. Listeners write its public
 * fields directly and then call publishState, which maps tapCount to IdleState, SingleTapState or
 * TapsState on uiState. Lock-mode actions post BpmChangedState instead. Beat ticks run as
 * BeatTicker instances on a main-looper Handler; beatScheduled and beatRunnable record whether a
 * tick chain is pending. Clearing the view model cancels the auto-lock job, logs the session end
 * and stops the beat.
 */
package app.ui.main;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.metrics.AnalyticsLogger;
import app.data.PreferencesRepository;
import app.metrics.AnalyticsEvent;
import app.metrics.AnalyticsHolder;
import stats.UsageStats;
import app.widget.WidgetAnnouncementChecker;

import com.google.android.gms.internal.measurement.L1_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import java.util.ArrayList;

public final class MainViewModel extends AndroidViewModel {

    /**
     * Set only by pauseMetronome during a running locked beat; resumeMetronome restarts the beat
     * only while it is set.
     */
    public boolean paused;
    public int bpmCalculations;
    public final long sessionStartTime;
    public int sessionTaps;
    public long lastInteractionTime;
    /**
     * Tick instance last posted; stopBeatTimer removes it from the handler.
     */
    public Runnable beatRunnable;
    /**
     * While true, a tick reposts itself; BeatTicker checks it together with locked.
     */
    public boolean beatScheduled;
    /**
     * Wall-clock time of the last tick, 0 until one fires; the sync tap measures its accuracy
     * against it.
     */
    public long lastBeatTime;
    public int adjustmentCount;
    public long lockStartTime;
    public int increaseCount;
    public int decreaseCount;
    public final WidgetAnnouncementChecker widgetManager;
    public boolean announcementChecked;
    /**
     * bpm at the moment of locking; unlock copies it back into bpm.
     */
    public double originalBpm;
    public long lastCalcTime;
    public boolean locked;
    public final PreferencesRepository preferences;
    /**
     * While set, scheduleAutoLock launches no new check; resetTaps clears it.
     */
    public boolean autoLockArmed;
    public final MutableLiveData uiState;
    public final L1_2 statsRepository;
    public final Handler handler;
    /**
     * Pending auto-lock check. Only the latest is kept, because scheduleAutoLock cancels the
     * previous one first.
     */
    public Job job;
    public final MutableLiveData announcement;
    public final CoroutineScope scope;
    /**
     * Null until the first tap after a reset.
     */
    public Long lastTapTime;
    /**
     * Average of intervals while tapping; NaN after a lone tap, since intervals is empty then.
     */
    public double bpm;
    public final MutableLiveData mutableAnnouncement;
    public final MutableLiveData mutableUiEvents;
    /**
     * Last averaged bpm from a calculation, 0 until the first one.
     */
    public double previousBpm;
    public final AppViewModel sessionStats;
    /**
     * Up to ten newest averaged bpm values.
     */
    public final ArrayList recentBpms;
    /**
     * Per-gap bpm values as Long, trimmed from the front to the calculation size.
     */
    public final ArrayList intervals;

    public int tapCount;
    /**
     * Beat rate in lock mode, changed in steps of 1.
     */
    public double currentBpm;

    public final MutableLiveData uiEvents;

    // -------------------------
    // Constructor & Global State
    // -------------------------
    public MainViewModel(Application application) {
        super(application);
        this.sessionStats = new AppViewModel(application);
        this.preferences = new PreferencesRepository(application);
        this.statsRepository = new L1_2(application, 4);
        this.widgetManager = new WidgetAnnouncementChecker(application);
        this.uiState = new MutableLiveData();
        this.intervals = new ArrayList<>();
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        this.recentBpms = new ArrayList<>();
        this.handler = new Handler(Looper.getMainLooper());
        this.mutableUiEvents = new MutableLiveData();
        // uiEvents and announcement are aliases of the mutable LiveData objects, not separate
        // copies.
        this.uiEvents = this.mutableUiEvents;
        this.mutableAnnouncement = new MutableLiveData();
        this.announcement = this.mutableAnnouncement;
        L1_2 stats = statsRepository;
        stats.y();
        this.sessionStartTime = System.currentTimeMillis();

        this.sessionTaps = 0;
        this.bpmCalculations = 0;
        this.autoLockArmed = false;
        this.announcementChecked = false;

        FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
        AnalyticsLogger.logEvent(AnalyticsEvent.SESSION_STARTED, null);

        // Track app opens for engagement
        SharedPreferences prefs = this.preferences.sharedPreferences;
        int openCount = prefs.getInt("sessionCount", 0);
        // Each view model creation counts as one app session.
        prefs.edit().putInt("sessionCount", openCount + 1).apply();

        UsageStats usageStats = statsRepository.w();
        AnalyticsLogger.logUsage(usageStats.totalTaps, usageStats.usageDays, 1);
        // Show widget announcement if needed
        if (!announcementChecked) {
            announcementChecked = true;
            PreferencesRepository widgetPreferences = (PreferencesRepository) this.widgetManager.preferences;
            if (!widgetPreferences.sharedPreferences.getBoolean("widgetAnnouncementShown", false)) {
                SharedPreferences sp = widgetPreferences.sharedPreferences;
                int tapTotal = sp.getInt("totalTaps", 0);
                int sessionTotal = sp.getInt("sessionCount", 0);
                // The announcement shows only when it was never shown and the stored totals reach
                // both 50 taps and 5 sessions. For example, 60 taps over 4 sessions shows nothing.
                if (tapTotal >= 50 && sessionTotal >= 5) {
                    this.announcement.setValue(Boolean.TRUE);
                }
            }
        }
        // Set initial UI state based on ViewModel state
        publishState();
    }

    @Override
    public final void onCleared() {
        // Cancels the pending auto-lock check, logs the session end and removes any queued beat
        // tick.
        Job job = this.job;
        if (job != null) {
            job.cancel(null);
        }
        this.endSession();
        this.stopBeatTimer();
    }

    // BPM Adjustment
    public final void decreaseBpm() {
        if (this.locked) {
            double bpmBefore = this.currentBpm;
            // Only acts in lock mode and above 30: 31 becomes 30, and at 30 nothing happens, not
            // even a state update.
            if (bpmBefore > 30.0) {
                this.currentBpm = bpmBefore - 1.0;
                this.adjustmentCount++;
                this.decreaseCount++;
                FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
                Bundle bundle = new Bundle();
                bundle.putDouble("new_bpm", this.currentBpm);
                bundle.putDouble("bpm_change_from_original", this.currentBpm - this.originalBpm);
                bundle.putInt("total_adjustments", this.adjustmentCount);
                AnalyticsLogger.logEvent(AnalyticsEvent.LOCK_MODE_BPM_DECREASE, bundle);
                // A running beat is restarted so the new interval applies at once; the first tick
                // at the new rate comes one full interval later.
                if (beatScheduled) {
                    stopBeatTimer();
                    startBeatTimer();
                }
                this.uiState.setValue(new BpmChangedState(this.currentBpm));
            }
        }
    }

    public final void endSession() {
        long sessionDuration = System.currentTimeMillis() - this.sessionStartTime;
        int taps = this.sessionTaps;
        // Sessions with no taps are logged only after 10 seconds.
        if (taps > 0 || sessionDuration > 10000L) {
            // session ended
            FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
            Bundle bundle = new Bundle();
            bundle.putLong("session_duration_ms", sessionDuration);
            bundle.putInt("session_tap_count", taps);
            bundle.putInt("bpm_calculations", this.bpmCalculations);
            // Taps per minute: 30 taps in 60000 ms gives 30.0.
            bundle.putDouble("taps_per_minute", taps * 60000.0 / sessionDuration);
            // Quality needs both the duration and the tap count of a tier. For example, 150 s with
            // 25 taps is good, and 400 s with 25 taps is still only good.
            bundle.putString("session_quality", sessionDuration >= 300000L && taps >= 50 ? "excellent" : sessionDuration >= 120000L && taps >= 20 ? "good" : sessionDuration >= 30000L && taps >= 10 ? "fair" : "poor");
            // Spreads the whole session over taps - 1 gaps: 60000 ms with 31 taps gives 2000, a
            // steady_tapper.
            long averageTapInterval = taps > 1 ? sessionDuration / (taps - 1) : 0L;
            bundle.putString("user_behavior", averageTapInterval <= 500L ? "rapid_tapper" : averageTapInterval <= 1000L ? "fast_tapper" : averageTapInterval <= 2000L ? "steady_tapper" : averageTapInterval <= 5000L ? "slow_tapper" : "irregular_tapper");
            AnalyticsLogger.logEvent(AnalyticsEvent.SESSION_ENDED, bundle);

            // Track conversion milestones (ended)
            if (sessionDuration > 300000L || this.sessionTaps >= 20) {
                AnalyticsLogger.logEvent(AnalyticsEvent.ENGAGED_SESSION, null);
            }
            if (this.sessionTaps >= 50) {
                AnalyticsLogger.logEvent(AnalyticsEvent.LONG_TAPPING_SESSION, null);
            }
            if (this.sessionTaps >= 100) {
                AnalyticsLogger.logEvent(AnalyticsEvent.POWER_USER_BEHAVIOR, null);
            }

            // Log the stored usage stats
            UsageStats usageStats = statsRepository.w();
            int newUsageCount = usageStats.totalTaps;
            // Counts whole blocks of 50 stored taps; 149 gives 2.
            int newUsageStep = newUsageCount / 50;
            AnalyticsLogger.logUsage(newUsageCount, usageStats.usageDays, newUsageStep);
        }
    }

    // BPM Adjustment
    public final void increaseBpm() {
        if (this.locked) {
            double bpmBefore = this.currentBpm;
            // Mirrors decreaseBpm with a cap: 299 becomes 300, after which increases stop.
            if (bpmBefore < 300.0) {
                this.currentBpm = bpmBefore + 1.0;
                this.adjustmentCount++;
                this.increaseCount++;
                FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
                Bundle bundle = new Bundle();
                bundle.putDouble("new_bpm", this.currentBpm);
                bundle.putDouble("bpm_change_from_original", this.currentBpm - this.originalBpm);
                bundle.putInt("total_adjustments", this.adjustmentCount);
                AnalyticsLogger.logEvent(AnalyticsEvent.LOCK_MODE_BPM_INCREASE, bundle);
                if (beatScheduled) {
                    stopBeatTimer();
                    startBeatTimer();
                }
                this.uiState.setValue(new BpmChangedState(this.currentBpm));
            }
        }
    }

    public final void pauseMetronome() {
        // Only a running locked beat pauses. The state is republished as BpmChangedState so the
        // screen stays in lock view.
        if (this.locked && this.beatScheduled) {
            this.paused = true;
            this.stopBeatTimer();
            this.uiState.setValue(new BpmChangedState(this.currentBpm));
        }
    }

    public final void resumeMetronome() {
        if (!this.locked || !this.paused) {
            // Not paused in lock mode: just publish the current state
            this.publishState();
            return;
        }

        // Resumes one full interval later, not immediately.
        this.startBeatTimer();
        this.paused = false;
        this.uiState.setValue(new BpmChangedState(this.currentBpm));
    }

    public final void resetTaps() {
        // Clears the tapping run but leaves bpm, previousBpm, recentBpms and the lock fields as
        // they are. Because tapCount is 0, publishState then shows IdleState.
        this.intervals.clear();
        this.tapCount = 0;
        this.lastTapTime = null;
        this.autoLockArmed = false;
        this.announcementChecked = false;
        FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
        AnalyticsLogger.logEvent(AnalyticsEvent.RESET_USED, null);
        this.publishState();
    }

    public final void scheduleAutoLock() {
        // Any earlier check is cancelled first, so repeated calls keep only the latest one.
        Job job = this.job;
        if (job != null) {
            job.cancel(null);
        }
        // A new check starts only after two or more taps with a positive bpm while not armed. It
        // is launched on the main-dispatcher scope.
        if (!this.autoLockArmed && this.tapCount > 1 && this.bpm > 0.0) {
            this.job = new PromptEligibilityCheck(this).launchIn(this.scope);
        }
    }

    // Starts the repeating beat after one beat interval
    public final void startBeatTimer() {
        double bpm = this.currentBpm;
        // A zero or NaN rate starts nothing and leaves beatScheduled as it was.
        if (bpm > 0.0) {
            // Interval in ms: 120 bpm gives 500, and 90 gives 666 after truncation.
            long delay = (long) (60000 / bpm);
            this.beatScheduled = true;
            BeatTicker newRunnable = new BeatTicker(this, delay, 0);
            this.beatRunnable = newRunnable;
            this.handler.postDelayed(newRunnable, delay);
        }
    }

    public final void stopBeatTimer() {
        // With the flag cleared, a tick that still runs skips its repost; removeCallbacks drops
        // the queued one.
        this.beatScheduled = false;
        Runnable runnable = this.beatRunnable;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
        this.beatRunnable = null;
    }

    // ---------------------------
    // Metronome Unlock
    // ---------------------------
    public final void unlockMetronome() {
        // locked is cleared before the timer stops, so a tick that still fires does not repost.
        this.locked = false;
        this.stopBeatTimer();

        // Stays 0 when lockStartTime was never set.
        long lockDuration = 0L;
        if (this.lockStartTime > 0L) {
            lockDuration = System.currentTimeMillis() - this.lockStartTime;
        }

        FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
        Bundle bundle = new Bundle();
        bundle.putLong("session_duration_ms", lockDuration);
        bundle.putDouble("original_bpm", this.originalBpm);
        bundle.putDouble("final_bpm", this.currentBpm);
        bundle.putDouble("bpm_change", this.currentBpm - this.originalBpm);
        bundle.putInt("total_adjustments", this.adjustmentCount);
        bundle.putInt("increase_count", this.increaseCount);
        bundle.putInt("decrease_count", this.decreaseCount);
        // Example: 5 increases and 2 decreases is mostly_increase, because 5 > 4; 3 and 2 is
        // mixed.
        bundle.putString("adjustment_pattern", this.adjustmentCount == 0 ? "no_adjustments" : this.increaseCount > 0 && this.decreaseCount == 0 ? "increase_only" : this.decreaseCount > 0 && this.increaseCount == 0 ? "decrease_only" : this.increaseCount > this.decreaseCount * 2 ? "mostly_increase" : this.decreaseCount > this.increaseCount * 2 ? "mostly_decrease" : "mixed");
        AnalyticsLogger.logEvent(AnalyticsEvent.LOCK_MODE_SESSION, bundle);

        Bundle unlockBundle = new Bundle();
        unlockBundle.putDouble("locked_bmp", this.currentBpm);
        // Whole seconds, truncated: 2500 ms gives 2.
        unlockBundle.putLong("lock_duration_seconds", lockDuration / 1000);
        AnalyticsLogger.logEvent(AnalyticsEvent.METRONOME_UNLOCKED, unlockBundle);

        // Shows the tapped value again; currentBpm keeps the adjusted one.
        this.bpm = this.originalBpm;
        this.publishState();
    }

    public final void publishState() {
        // Every publish reschedules auto-lock, so each tap, reset and unlock restarts its check.
        scheduleAutoLock();
        UiState state;
        // 0 taps gives IdleState, 1 gives SingleTapState because no gap exists yet, and 2 or more
        // gives TapsState with the average.
        if (this.tapCount != 0) {
            if (this.tapCount != 1) {
                int count = this.tapCount;
                double bpmValue = this.bpm;
                state = new TapsState(count, Double.valueOf(bpmValue));
            } else {
                state = new SingleTapState();
            }
        } else {
            state = new IdleState();
        }
        this.uiState.setValue(state);
    }
}
