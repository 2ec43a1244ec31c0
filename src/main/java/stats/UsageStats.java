package stats;

/** A snapshot of the stored usage counters. */
public final class UsageStats {
    public final int totalTaps;
    public final int usageDays;

    public UsageStats(int totalTaps, int usageDays) {
        this.totalTaps = totalTaps;
        this.usageDays = usageDays;
    }
}
