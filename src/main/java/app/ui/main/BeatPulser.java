/*
 * Pulses two views in time with a tempo. start builds a scale-and-fade animator set for each view,
 * with durations from computeDurations. scheduleNextBeat then fires onBeat at once and posts an
 * AutoLockTask on a main-looper handler one beat interval later. The view and animator pairs, bpm,
 * handler and pending task are shared state. cancelPrimary and cancelSecondary each drop one pair
 * and stop the beat task once both views are null.
 */
package app.ui.main;

import app.common.DelayedAction;
import core.StatPair;
import functions.OneArgFunction;
import kotlin.ranges.RangesKt;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;


public final class BeatPulser {
    public View primaryView;
    public AnimatorSet primaryAnimator;
    public View secondaryView;
    public AnimatorSet secondaryAnimator;
    public AutoLockTask beatTask;
    public Handler handler;
    public double bpm;
    public boolean active;
    public OneArgFunction listener;

    // Pulse durations derived from the beat interval, clamped separately for each view.
    public static StatPair computeDurations(double bpm) {
        // Example: 120 bpm gives a 500 ms beat and 400 ms before clamping, so the circle gets 200
        // ms and the external view 300 ms; 300 bpm gives 160 ms for both. A bpm of 0 yields
        // infinity, cast to Long.MAX_VALUE, so both clamp to their upper bound; a negative bpm
        // clamps to 50 ms.
        long beatDuration = (long) (60000 / bpm);
        long circleDuration = RangesKt.coerceIn((long) (beatDuration * 0.8), 50L, 200L);
        long externalDuration = RangesKt.coerceIn((long) (beatDuration * 0.8), 50L, 300L);
        return new StatPair(circleDuration, externalDuration);
    }

    public final void start(View circle, View external, double bpm) {
        // Cancelling both first stops old animations and, since both views are then null, removes
        // any pending beat task before new ones are built.
        cancelPrimary();
        cancelSecondary();

        this.primaryView = circle;
        this.bpm = bpm;
        long circleDuration = ((Number) computeDurations(bpm).first).longValue();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(circle, "scaleX", 1.0f, 1.2f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(circle, "scaleY", 1.0f, 1.2f, 1.0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(circle, "alpha", 1.0f, 0.7f, 1.0f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY, alpha);
        set.setDuration(circleDuration);
        set.setInterpolator(new AccelerateDecelerateInterpolator());

        this.primaryAnimator = set;
        this.secondaryView = external;
        this.bpm = bpm;
        long externalDuration = ((Number) computeDurations(bpm).second).longValue();

        ObjectAnimator externalScaleX = ObjectAnimator.ofFloat(external, "scaleX", 1.0f, 1.05f, 1.0f);
        ObjectAnimator externalScaleY = ObjectAnimator.ofFloat(external, "scaleY", 1.0f, 1.05f, 1.0f);
        ObjectAnimator externalAlpha = ObjectAnimator.ofFloat(external, "alpha", 1.0f, 0.9f, 1.0f);

        AnimatorSet externalSet = new AnimatorSet();
        externalSet.playTogether(externalScaleX, externalScaleY, externalAlpha);
        externalSet.setDuration(externalDuration);
        externalSet.setInterpolator(new AccelerateDecelerateInterpolator());

        this.secondaryAnimator = externalSet;
        scheduleNextBeat();
    }

    public final void scheduleNextBeat() {
        // A non-positive tempo schedules nothing and fires no pulse.
        if (bpm <= 0) return;

        cancelBeatTask();
        // The cast truncates toward zero, so 70 bpm waits 857 ms rather than 857.14.
        long delay = (long)(60000 / bpm);

        // cancelBeatTask clears the handler, so a new one is created on every call that follows
        // it.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        onBeat();

        beatTask = new AutoLockTask(this, delay);
        if (handler != null) {
            handler.postDelayed(beatTask, delay);
        }
    }

    public final void cancelSecondary() {
        secondaryView = null;
        AnimatorSet animator = secondaryAnimator;
        if (animator != null) animator.cancel();
        secondaryAnimator = null;

        if (primaryView == null && secondaryView == null) {
            cancelBeatTask();
        }
    }

    public final void cancelPrimary() {
        primaryView = null;
        AnimatorSet animator = primaryAnimator;
        if (animator != null) animator.cancel();
        primaryAnimator = null;

        if (primaryView == null && secondaryView == null) {
            cancelBeatTask();
        }
    }

    public final void cancelBeatTask() {
        AutoLockTask task = beatTask;
        if (task != null && handler != null) {
            handler.removeCallbacks(task);
        }
        beatTask = null;
        handler = null;
    }

    public final void onBeat() {
        AnimatorSet animator = primaryAnimator;
        // The cancel methods null both the view and its animator, so a cancelled side never
        // pulses.
        if (animator != null && primaryView != null) {
            animator.start();
        }

        animator = secondaryAnimator;
        if (animator != null && secondaryView != null) {
            animator.start();
        }

        if (listener != null) listener.invoke(true);

        // This handler is not stored, so cancelBeatTask cannot remove the 80 ms action posted
        // here.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedAction(5, this), 80);
    }
}
