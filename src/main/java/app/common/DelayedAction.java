package app.common;

import app.ui.main.BeatPulser;

/**
 * Posted 80 ms after each beat: tells the pulser's listener that the beat's pulse is over (false).
 * Kind 5 is the only kind.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final BeatPulser pulser;

    public DelayedAction(int kind, BeatPulser pulser) {
        this.kind = kind;
        this.pulser = pulser;
    }

    @Override
    public final void run() {
        if (pulser.listener != null) {
            pulser.listener.invoke(false);
        }
    }
}
