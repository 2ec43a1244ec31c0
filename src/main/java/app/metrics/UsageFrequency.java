/*
 * Four usage frequency buckets, occasional to daily heavy, each with a string key.
 */
package app.metrics;

public enum UsageFrequency {
    OCCASIONAL("occasional"),
    WEEKLY("weekly"),
    DAILY("daily"),
    DAILY_HEAVY("daily_heavy");

    public final String key;

    UsageFrequency(String key) {
        this.key = key;
    }
}
