/*
 * Three device performance tiers, each with its lowercase string in key.
 */
package app.metrics;

public enum DeviceTier {
    LOW_END("low_end"),
    MEDIUM("medium"),
    HIGH_END("high_end");

    public final String key;

    DeviceTier(String key) {
        this.key = key;
    }
}
