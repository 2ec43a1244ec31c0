/*
 * Decides after a five-second wait whether to raise a rating prompt, reading session state from
 * the view model and lifetime counters from shared preferences. launchIn starts check in the given
 * scope and returns its Job so the caller can cancel it, while check can also be awaited directly
 * from a coroutine. Each gate below either returns early or yields false, and only when all pass
 * are auto-lock armed and the UI event posted.
 */
package app.ui.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * Waits a moment, then decides whether the user should be asked for a rating
 * and, if so, raises the prompt on the view model.
 */
class PromptEligibilityCheck(private val viewModel: MainViewModel) {
    fun launchIn(scope: CoroutineScope): Job = scope.launch { check() }

    suspend fun check() {
        delay(5000L)

        // Skips the prompt if the user touched the app within the last five seconds.
        if (System.currentTimeMillis() - viewModel.lastInteractionTime < 5000L) {
            return
        }

        // No prompt until the widget announcement has been shown.
        if (!viewModel.preferences.sharedPreferences.getBoolean("widgetAnnouncementShown", false)) {
            return
        }

        val tapsThisSession = viewModel.sessionTaps
        val shouldPrompt = viewModel.statsRepository.getPreferencesRepository().sharedPreferences.let { prefs ->
            if (prefs.getBoolean("ratingNeverShow", false)) {
                false
            } else if (prefs.getBoolean("ratingShown", false)) {
                false
            } else {
                val lastDismissedTimestamp = prefs.getLong("ratingDismissed", 0L)
                // A stored 0 means never dismissed, and Long.MAX_VALUE then passes the one-day
                // wait; dismissed 30 hours ago gives 1 day, which also passes.
                val daysSinceDismissed = if (lastDismissedTimestamp > 0) {
                    TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - lastDismissedTimestamp)
                } else {
                    Long.MAX_VALUE
                }

                if (lastDismissedTimestamp > 0 && daysSinceDismissed < 1L) {
                    false
                } else {
                    val totalTimeInAppMinutes = TimeUnit.MILLISECONDS.toMinutes(prefs.getLong("totalTimeInApp", 0L))
                    val totalTaps = prefs.getInt("totalTaps", 0)
                    val usageDays = prefs.getInt("usageDays", 0)
                    val firstUseDate = prefs.getLong("firstUseDate", 0L)
                    val daysSinceFirstUse = if (firstUseDate > 0) {
                        TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - firstUseDate)
                    } else {
                        0L
                    }

                    // Needs at least 10 taps overall, 10 taps in this session and one usage day.
                    totalTimeInAppMinutes >= 0 &&
                        totalTaps >= 10 &&
                        usageDays >= 1 &&
                        daysSinceFirstUse >= 0 &&
                        tapsThisSession >= 10
                }
            }
        }

        if (shouldPrompt) {
            viewModel.autoLockArmed = true
            viewModel.mutableUiEvents.value = true
        }
    }
}
