/*
 * No-argument callback with two kinds: kind 0 logs a rating-prompt rate event with the user's
 * total taps, usage days and current session taps, and any other kind tells the activity it is
 * fully drawn. UiStateObserver builds kind 0 and hands it to the review flow, or calls it directly
 * when the review request throws.
 */
package app.ui.main;

import app.metrics.AnalyticsLogger;

import app.metrics.AnalyticsEvent;
import app.metrics.AnalyticsHolder;

import stats.UsageStats;

import androidx.activity.ComponentActivity;

import core.StatPair;
import core.UnitValue;

import helpers.BundleFactory;

import functions.NoArgFunction;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * What owner must be depends on kind: a MainFragment for kind 0, otherwise a ComponentActivity.
 * A mismatch throws ClassCastException at the cast.
 */
public final class RatingPromptAction implements NoArgFunction {
    public final int kind;
    public final Object owner;

    public RatingPromptAction(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (kind) {
            case 0:
                app.ui.main.MainViewModel viewModel = ((MainFragment) owner).getViewModel();
                // Stats are read when invoke runs, so the event carries the counts at that moment,
                // not those at construction.
                UsageStats usageStats = viewModel.statsRepository.w();
                int sessionTaps = viewModel.sessionTaps;
                // The result is discarded; the call throws NullPointerException if sessionStats is
                // null.
                viewModel.sessionStats.getClass();
                AnalyticsEvent analyticsEvent = AnalyticsEvent.RATING_PROMPT_RATE;
                FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
                AnalyticsLogger.logEvent(analyticsEvent, BundleFactory.bundleOf(new StatPair("total_taps", usageStats.totalTaps), new StatPair("usage_days", usageStats.usageDays), new StatPair("session_taps", Integer.valueOf(sessionTaps))));
                return UnitValue.INSTANCE;
            default:
                ((ComponentActivity) owner).reportFullyDrawn();
                // This kind returns null rather than UnitValue.
                return null;
        }
    }
}
