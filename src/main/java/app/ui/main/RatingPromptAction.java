package app.ui.main;

import app.metrics.AnalyticsLogger;

import app.metrics.AnalyticsEvent;
import app.metrics.AnalyticsHolder;

import stats.UsageStats;

import androidx.activity.ComponentActivity;
import androidx.core.os.BundleKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * What owner must be depends on kind: a MainFragment for kind 0, otherwise a ComponentActivity.
 * A mismatch throws ClassCastException at the cast.
 */
public final class RatingPromptAction implements Function0<Object> {
    public final int kind;
    public final Object owner;

    public RatingPromptAction(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (kind) {
            case 0:
                app.ui.main.MainViewModel viewModel = ((MainFragment) owner).getViewModel();
                // Reads the same usage stats and session taps as the shown event, so the shown and
                // rate events can be compared.
                UsageStats usageStats = viewModel.statsRepository.w();
                int sessionTaps = viewModel.sessionTaps;
                viewModel.sessionStats.getClass();
                AnalyticsEvent analyticsEvent = AnalyticsEvent.RATING_PROMPT_RATE;
                FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
                AnalyticsLogger.logEvent(analyticsEvent, BundleKt.bundleOf(new Pair<>("total_taps", usageStats.totalTaps), new Pair<>("usage_days", usageStats.usageDays), new Pair<>("session_taps", Integer.valueOf(sessionTaps))));
                return Unit.INSTANCE;
            default:
                ((ComponentActivity) owner).reportFullyDrawn();
                return null;
        }
    }
}
