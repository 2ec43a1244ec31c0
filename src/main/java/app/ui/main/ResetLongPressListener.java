/*
 * Long-press handler for reset. When the metronome is not locked, it logs the press and clears
 * taps through resetTaps. It also zeroes the fragment's lastEventTime and pendingFlag, so the next
 * tap starts a fresh run. It always returns true, consuming the press.
 */
package app.ui.main;

import android.view.View;

import app.metrics.AnalyticsLogger;
import app.metrics.AnalyticsEvent;
import app.metrics.AnalyticsHolder;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class ResetLongPressListener implements View.OnLongClickListener {

    public final MainFragment fragment;

    public ResetLongPressListener(MainFragment f) {
        this.fragment = f;
    }

    @Override
    public final boolean onLongClick(final View view) {
        if (fragment.getViewModel().locked) {
            // Taps are not reset while the metronome is locked
            return true;
        }
        FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
        AnalyticsLogger.logEvent(AnalyticsEvent.RESET_LONG_PRESSED, null);
        fragment.getViewModel().resetTaps();
        fragment.lastEventTime = 0L;
        fragment.pendingFlag = false;
        return true;
    }
}
