/*
 * One click listener shared by the main screen's tap area, settings button and lock button, chosen
 * by action. While the metronome is locked, a tap in the tap area is a sync tap that restarts the
 * beat timer at that instant. While unlocked, a tap records the gap since the previous tap as a
 * bpm value and averages the newest values. It then logs analytics and publishes the new state.
 * Settings opens the preferences screen and reschedules auto-lock. The lock button toggles lock
 * mode, locking only when a positive bpm exists. Everything it changes lives in the fragment's
 * MainViewModel, whose public fields it writes directly.
 */
package app.ui.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.core.os.BundleKt;

import app.metrics.AnalyticsLogger;
import app.data.PreferencesRepository;
import app.metrics.AnalyticsEvent;
import app.metrics.AnalyticsHolder;
import app.metrics.AnalyticsUserProperty;
import app.metrics.TapSpeedLevel;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.soltadex.tapbpmfinder.ui.main.MainActivity;
import com.soltadex.tapbpmfinder.ui.preferences.PreferencesActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class MainButtonClickListener implements View.OnClickListener {

    public final int action; // 0 = tap area, 1 = settings, otherwise lock toggle
    public final MainFragment mainFragment;

    public MainButtonClickListener(MainFragment fragment, int action) {
        this.mainFragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: // Tap area
                if (mainFragment.getViewModel().locked) {
                    // Both running animations are cancelled so the animation started at the end of
                    // this branch begins from this tap.
                    mainFragment.metronomeAnimator.cancelPrimary();
                    mainFragment.metronomeAnimator.cancelSecondary();

                    // --- METRONOME_SYNC_TAP Analytics ---
                    MainViewModel viewModel = mainFragment.getViewModel();
                    if (viewModel.locked) {
                        long currentTime = System.currentTimeMillis();
                        // Zero when no beat has fired yet; that also forces syncAccuracy to 0.
                        long timeSinceLastBeat = viewModel.lastBeatTime > 0L ? currentTime - viewModel.lastBeatTime : 0L;
                        double currentBpm = viewModel.currentBpm;
                        // Beat length in ms; 120 bpm gives 500.
                        long expectedBeatInterval = (long) (60000.0 / currentBpm);
                        // Example: with a 500 ms interval, a tap 450 ms after the last beat gives
                        // (500 - 450) / 500 * 100 = 10, which is "excellent". A tap 50 ms after
                        // the beat is measured from that beat and gives -10, also "excellent".
                        double syncAccuracy = timeSinceLastBeat > 0L && expectedBeatInterval > 0L ? (double) (timeSinceLastBeat * 2 > expectedBeatInterval ? expectedBeatInterval - timeSinceLastBeat : -timeSinceLastBeat) / expectedBeatInterval * 100 : 0.0;
                        // Restart the beat timer at the moment of the sync tap
                        if (viewModel.locked && currentBpm > 0.0) {
                            // Stopping first removes the queued tick, so the old chain ends before
                            // the new one starts.
                            viewModel.stopBeatTimer();
                            long interval = (long) (60000.0 / viewModel.currentBpm);
                            viewModel.beatScheduled = true;
                            BeatTicker ticker = new BeatTicker(viewModel, interval, 1);
                            viewModel.beatRunnable = ticker;
                            // Posted without delay, so the first new beat lands on the tap itself
                            // and the next ones follow every interval ms.
                            viewModel.handler.post(ticker);
                        }
                        FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
                        Bundle bundle = new Bundle();
                        bundle.putDouble("locked_bmp", viewModel.currentBpm);
                        bundle.putLong("time_since_last_beat_ms", timeSinceLastBeat);
                        bundle.putDouble("sync_accuracy_percent", syncAccuracy);
                        // Buckets by absolute accuracy: within 10 is excellent, 25 good and 50
                        // fair; anything beyond is poor. For example, -30 is fair.
                        bundle.putString("sync_quality", Math.abs(syncAccuracy) <= 10.0 ? "excellent" : Math.abs(syncAccuracy) <= 25.0 ? "good" : Math.abs(syncAccuracy) <= 50.0 ? "fair" : "poor");
                        AnalyticsLogger.logEvent(AnalyticsEvent.METRONOME_SYNC_TAP, bundle);
                    }
                    // --- END METRONOME_SYNC_TAP ---

                    if (mainFragment.preferencesRepository.sharedPreferences.getBoolean("vibrate", false)) {
                        mainFragment.vibrate();
                    }
                    mainFragment.startMetronomeAnimation();
                } else {
                    // lastEventTime of 0 marks the first tap since a reset (the long-press reset
                    // zeroes it), so the start time is stamped only once per run.
                    if (mainFragment.lastEventTime == 0L) {
                        mainFragment.lastEventTime = System.currentTimeMillis();
                        mainFragment.pendingFlag = false;
                    }
                    MainViewModel viewModel = mainFragment.getViewModel();
                    // The new count is computed locally; it is written back only after the TAP
                    // user property and event have carried it.
                    int tapNumber = viewModel.tapCount + 1;

                    FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
                    AnalyticsLogger.setUserProperty(AnalyticsUserProperty.TAP_NUMBER, String.valueOf(tapNumber));
                    Integer tapNumberValue = tapNumber;
                    AnalyticsLogger.logEvent(AnalyticsEvent.TAP, BundleKt.bundleOf(new Pair<>("tap_number", tapNumberValue)));
                    viewModel.tapCount = tapNumber;
                    viewModel.sessionTaps++;

                    // Lifetime tap counter
                    SharedPreferences prefs = ((PreferencesRepository) viewModel.statsRepository.o).sharedPreferences;
                    // Lifetime tap total kept in preferences; apply writes it without blocking the
                    // click.
                    int totalTaps = prefs.getInt("totalTaps", 0) + 1;
                    prefs.edit().putInt("totalTaps", totalTaps).apply();
                    viewModel.lastInteractionTime = System.currentTimeMillis();

                    long currentTime = System.currentTimeMillis();
                    Long lastTapTime = viewModel.lastTapTime;
                    ArrayList intervals = viewModel.intervals;
                    // The first tap after a reset has no previous time, so it adds no value and
                    // skips trimming.
                    if (lastTapTime != null) {
                        // Each stored value is the bpm of this single gap, using integer division:
                        // a 500 ms gap stores 120, and 700 ms stores 85. A gap of 0 or less, such
                        // as two taps in the same millisecond, adds nothing.
                        long elapsed = currentTime - lastTapTime.longValue();
                        if (elapsed > 0L) {
                            intervals.add(Long.valueOf(60000 / elapsed));
                        }
                        PreferencesRepository preferences = viewModel.preferences;
                        int calculationSize;
                        // The window is the last 15 values unless customCalculationSize is on, in
                        // which case the stored size is used.
                        if (preferences.sharedPreferences.getBoolean("customCalculationSize", false)) {
                            calculationSize = preferences.getCalculationSizeValue();
                        } else {
                            calculationSize = 15;
                        }
                        // The oldest entries are dropped until the list fits, so a lowered size
                        // applies on the next tap. A size of 0 or less never trims.
                        while (calculationSize > 0 && intervals.size() > calculationSize) {
                            intervals.remove(0);
                        }
                    }
                    // Stored after the gap is measured so the next tap measures from this one.
                    viewModel.lastTapTime = currentTime;
                    // Plain mean of the stored values; [120, 100] gives 110. Right after the first
                    // tap the list is empty, and Kotlin's average then yields NaN.
                    double bpm = CollectionsKt.averageOfLong(intervals);
                    viewModel.bpm = bpm;

                    // Calculation analytics and history start only once two values exist, that is,
                    // from the third tap of a run with positive gaps.
                    if (intervals.size() >= 2) {
                        viewModel.bpmCalculations++;
                        // This is the time since this tap was taken at currentTime, so it measures
                        // the cost of recording the tap and computing bpm.
                        long calculationTime = System.currentTimeMillis() - currentTime;
                        viewModel.lastCalcTime = System.currentTimeMillis();
                        int tapCount = viewModel.tapCount;
                        Bundle bundle = new Bundle();
                        bundle.putDouble("bpm_value", bpm);
                        bundle.putInt("tap_count", tapCount);
                        bundle.putLong("calculation_time_ms", calculationTime);
                        // Speed bucket from the averaged bpm; 110 falls in MODERATE.
                        bundle.putString("bmp_range",
                                (bpm < 60.0 ? TapSpeedLevel.VERY_SLOW
                                : bpm < 90.0 ? TapSpeedLevel.SLOW
                                : bpm < 120.0 ? TapSpeedLevel.MODERATE
                                : bpm < 150.0 ? TapSpeedLevel.FAST : bpm < 180.0 ? TapSpeedLevel.VERY_FAST : TapSpeedLevel.EXTREME).key);
                        // Precision follows tapCount: 20 or more with a positive bpm is high, 10
                        // or more is medium, 5 or more is low.
                        bundle.putString("precision_level",
                                tapCount >= 20 && bpm > 0.0 ? "high" : tapCount >= 10 ? "medium" : tapCount >= 5 ? "low" : "very_low");
                        AnalyticsLogger.logEvent(AnalyticsEvent.BPM_CALCULATED, bundle);
                        // Only calculations slower than 100 ms also get a latency event.
                        if (calculationTime > 100L) {
                            AnalyticsLogger.logTimingEvent(AnalyticsEvent.BPM_CALCULATION_LATENCY, calculationTime, "bpm_calculation");
                        }
                        Bundle rangeBundle = new Bundle();
                        rangeBundle.putDouble("bpm_value", bpm);
                        rangeBundle.putString("range",
                                bpm < 60.0 ? "very_slow"
                                : bpm < 90.0 ? "slow"
                                : bpm < 120.0 ? "moderate" : bpm < 150.0 ? "fast" : bpm < 180.0 ? "very_fast" : "extreme");
                        AnalyticsLogger.logEvent(AnalyticsEvent.BPM_RANGE_DETECTED, rangeBundle);

                        // Compare with the previous calculation
                        double previousBpm = viewModel.previousBpm;
                        // previousBpm starts at 0, so the first calculation in a new view model
                        // has nothing to compare with. resetTaps does not clear it, so a new run's
                        // first value is compared with the previous run's last.
                        if (previousBpm > 0.0 && !(previousBpm <= 0.0)) {
                            double variance = Math.abs(bpm - previousBpm);
                            // Example: 126 against 120 is a 5% change and is logged as high
                            // accuracy. 96 against 120 is 20% and is logged as low. Anything in
                            // between logs nothing.
                            double variancePercent = variance / previousBpm * 100;
                            Bundle varianceBundle = new Bundle();
                            varianceBundle.putDouble("variance", variance);
                            varianceBundle.putDouble("variance_percent", variancePercent);
                            varianceBundle.putDouble("current_bpm", bpm);
                            varianceBundle.putDouble("previous_bpm", previousBpm);
                            if (variancePercent <= 5.0) {
                                AnalyticsLogger.logEvent(AnalyticsEvent.CALCULATION_ACCURACY_HIGH, varianceBundle);
                            } else if (variancePercent >= 20.0) {
                                AnalyticsLogger.logEvent(AnalyticsEvent.CALCULATION_ACCURACY_LOW, varianceBundle);
                            }
                        }

                        // Consistency of the last five values
                        if (intervals.size() >= 5) {
                            // Uses the newest five per-gap values, not the averaged history in
                            // recentBpms.
                            List recent = CollectionsKt.takeLast(intervals, 5);
                            double mean = CollectionsKt.averageOfLong(recent);
                            ArrayList squaredDiffs = new ArrayList<>(recent.size());
                            for (Number number : (Iterable<Number>) recent) {
                                double diff = number.longValue() - mean;
                                squaredDiffs.add(Double.valueOf(diff * diff));
                            }
                            double sum = 0.0;
                            int count = 0;
                            for (Number number : (ArrayList<Number>) squaredDiffs) {
                                sum += number.doubleValue();
                                if (++count < 0) {
                                    throw new ArithmeticException("Count overflow has happened.");
                                }
                            }
                            // Population standard deviation, dividing by the count and not count -
                            // 1. The count is 5 here, so the NaN case is not reached.
                            double standardDeviation = Math.sqrt(count == 0 ? Double.NaN : sum / count);
                            double consistency = 0.0;
                            if (mean > 0.0) {
                                // Consistency is 100 minus the coefficient of variation in
                                // percent. For example, values 120, 120, 120, 120, 110 have mean
                                // 118 and deviation 4, giving about 96.6.
                                consistency = 100 - standardDeviation / mean * 100;
                            }
                            Bundle consistencyBundle = new Bundle();
                            consistencyBundle.putDouble("consistency_percent", consistency);
                            consistencyBundle.putDouble("standard_deviation", standardDeviation);
                            consistencyBundle.putInt("sample_size", recent.size());
                            // At 90 or more it logs high accuracy, and at 60 or less low. These
                            // are the same event names the variance check uses, so one tap can log
                            // each event twice.
                            if (consistency >= 90.0) {
                                FirebaseAnalytics firebaseAnalytics2 = AnalyticsHolder.firebaseAnalytics;
                                AnalyticsLogger.logEvent(AnalyticsEvent.CALCULATION_ACCURACY_HIGH, consistencyBundle);
                            } else if (consistency <= 60.0) {
                                FirebaseAnalytics firebaseAnalytics2 = AnalyticsHolder.firebaseAnalytics;
                                AnalyticsLogger.logEvent(AnalyticsEvent.CALCULATION_ACCURACY_LOW, consistencyBundle);
                            }
                        }
                        ArrayList recentBpms = viewModel.recentBpms;
                        recentBpms.add(Double.valueOf(bpm));
                        // Keeps only the ten newest averages, dropping the oldest.
                        if (recentBpms.size() > 10) {
                            recentBpms.remove(0);
                        }
                        // Kept for the variance check on the next calculation.
                        viewModel.previousBpm = bpm;
                    }
                    // Publishing also reschedules the auto-lock check in the view model.
                    viewModel.publishState();
                    // In tap mode the vibration runs on every tap, without reading the preference.
                    mainFragment.vibrate();

                    // Random color or update background color
                    if (mainFragment.preferencesRepository.isRandomColorEnabled()) {
                        mainFragment.setRandomBackgroundColor();
                    }
                    if (!mainFragment.preferencesRepository.isRandomColorEnabled()) {
                        mainFragment.updateBackgroundColor();
                    }
                }
                break;

            case 1: { // Settings button
                MainActivity mainActivity = (MainActivity) mainFragment.requireActivity();
                FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
                AnalyticsLogger.logEvent(AnalyticsEvent.SETTINGS_OPENED, null);
                // The preferences screen is opened from the hosting activity, which must be a
                // MainActivity for the cast above.
                mainActivity.startActivity(new Intent(mainActivity, PreferencesActivity.class));
                MainViewModel viewModel = mainFragment.getViewModel();
                // Counts as an interaction, so auto-lock timing restarts from now.
                viewModel.lastInteractionTime = System.currentTimeMillis();
                viewModel.scheduleAutoLock();
                break;
            }

            default: // Lock button
                if (mainFragment.getViewModel().locked) {
                    // Unlocking restores bpm to the value it had when locked, discarding lock-mode
                    // adjustments.
                    mainFragment.getViewModel().unlockMetronome();
                } else {
                    // Lock the metronome
                    MainViewModel viewModel2 = mainFragment.getViewModel();
                    double bpm = viewModel2.bpm;
                    // Locking needs a positive averaged bpm. A NaN or 0 from too few taps makes
                    // the button do nothing.
                    if (bpm > 0.0) {
                        viewModel2.locked = true;
                        // originalBpm keeps the tapped value so adjustments can be reported as a
                        // change from it and undone on unlock.
                        viewModel2.originalBpm = bpm;
                        viewModel2.currentBpm = bpm;

                        // Reset lock session tracking
                        viewModel2.lockStartTime = System.currentTimeMillis();
                        viewModel2.adjustmentCount = 0;
                        viewModel2.increaseCount = 0;
                        viewModel2.decreaseCount = 0;

                        // Start the repeating beat timer logic
                        viewModel2.startBeatTimer();

                        FirebaseAnalytics firebaseAnalytics2 = AnalyticsHolder.firebaseAnalytics;
                        Bundle bundle = new Bundle();
                        bundle.putDouble("locked_bmp", viewModel2.currentBpm);
                        bundle.putInt("tap_count_before_lock", viewModel2.tapCount);
                        double lockedBpm = viewModel2.currentBpm;
                        // Same thresholds as the tap-mode range event: 60, 90, 120, 150 and 180.
                        bundle.putString("bmp_range", lockedBpm < 60.0 ? "very_slow" : lockedBpm < 90.0 ? "slow" : lockedBpm < 120.0 ? "moderate" : lockedBpm < 150.0 ? "fast" : lockedBpm < 180.0 ? "very_fast" : "extreme");
                        AnalyticsLogger.logEvent(AnalyticsEvent.METRONOME_LOCKED, bundle);
                        // Always publish state after lock
                        viewModel2.uiState.setValue(new BpmChangedState(viewModel2.currentBpm));
                    }
                }
                break;
        }
    }
}
