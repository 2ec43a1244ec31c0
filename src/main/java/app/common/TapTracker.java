package app.common;

/**
 * Counts a run of quick taps for TouchHandler's tracking kind: the touch handler clears
 * consecutiveTap when more than 300 ms passed since lastTapTime, then calls registerTap().
 */
public final class TapTracker {
    public long lastTapTime;
    public boolean consecutiveTap;
    public int tapCount;

    /** A consecutive tap extends the run; any other tap starts a new one. */
    public void registerTap() {
        tapCount = consecutiveTap ? tapCount + 1 : 1;
    }
}
