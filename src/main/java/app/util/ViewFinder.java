package app.util;

/**
 * Bounds for the beat pulse durations.
 */
public final class ViewFinder {
    /** value, raised to min or lowered to max when it lies outside them. */
    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
