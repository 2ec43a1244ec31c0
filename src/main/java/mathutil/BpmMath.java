package mathutil;

/**
 * Rounds a measured tempo to the whole BPM that the main screen shows; halves round up.
 */
public final class BpmMath {
    public static int toBpm(double bpm) {
        return (int) Math.round(bpm);
    }
}
