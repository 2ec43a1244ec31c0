/*
 * Touch listener whose behavior is picked by kind. Kinds 0 and 1 treat target as a MainFragment
 * and raise or lower its BPM on press. Any other kind treats target as a TapTracker and records a
 * tap on release. A target of the wrong type fails with ClassCastException on the first event.
 */
package app.ui.main;

import app.common.TapTracker;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class TouchHandler implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0:
                switch (event.getAction()) {
                    // A press within 50 ms of the last accepted press is swallowed;
                    // lastReleaseTime actually holds that press time. Example: presses at 1000 and
                    // 1030 ms leave only the first, while one at 1060 ms is accepted.
                    case MotionEvent.ACTION_DOWN:
                        long now = System.currentTimeMillis();
                        if (now - ((MainFragment) target).lastReleaseTime < 50) {
                            return true;
                        }
                        ((MainFragment) target).lastReleaseTime = now;

                        Intrinsics.checkNotNull(view);
                        MainFragment.animatePress(view, true);
                        ((MainFragment) target).getViewModel().increaseBpm();
                        ((MainFragment) target).startMetronomeAnimation();
                        ((MainFragment) target).handlePress(true);
                        // Returning true consumes the gesture, so the matching up or cancel event
                        // reaches this listener.
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        Intrinsics.checkNotNull(view);
                        MainFragment.animatePress(view, false);
                        ((MainFragment) target).cancelPendingCallbacks();
                        return true;
                    default:
                        return false;
                }

            case  1:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        long now = System.currentTimeMillis();
                        if (now - ((MainFragment) target).lastReleaseTime < 50) {
                            return true;
                        }
                        ((MainFragment) target).lastReleaseTime = now;

                        Intrinsics.checkNotNull(view);
                        MainFragment.animatePress(view, true);
                        ((MainFragment) target).getViewModel().decreaseBpm();
                        ((MainFragment) target).startMetronomeAnimation();
                        ((MainFragment) target).handlePress(false);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        Intrinsics.checkNotNull(view);
                        MainFragment.animatePress(view, false);
                        ((MainFragment) target).cancelPendingCallbacks();
                        return true;
                    default:
                        return false;
                }
            default:
                TapTracker tracker = (TapTracker) target;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap counts as consecutive only within 300 ms of the previous one.
                    long elapsed = System.currentTimeMillis() - tracker.lastTapTime;
                    // A negative gap, from the clock moving backwards, also breaks the streak.
                    // Within 300 ms the flag keeps its value, so registerTap sees whether this tap
                    // continues the previous one.
                    if (elapsed < 0L || elapsed > 300L) {
                        tracker.consecutiveTap = false;
                    }
                    tracker.registerTap();
                    tracker.consecutiveTap = true;
                    tracker.lastTapTime = System.currentTimeMillis();
                }
                // Returning false leaves the event to the view's own handling for every action.
                return false;
        }
    }
}
