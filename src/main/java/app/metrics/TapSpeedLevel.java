/*
 * Six tap speed bands from very slow to extreme, each carrying its lowercase string key.
 */
package app.metrics;

public enum TapSpeedLevel {
    VERY_SLOW("very_slow"),
    SLOW("slow"),
    MODERATE("moderate"),
    FAST("fast"),
    VERY_FAST("very_fast"),
    EXTREME("extreme");

    public final String key;

    TapSpeedLevel(String key) {
        this.key = key;
    }
}
