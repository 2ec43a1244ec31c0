/*
 * Carries one record produced by a JsonParser: a timestamp, source and behavior data, two doubles
 * and a count, all final and assigned only in the constructor with no checks.
 */
package app.parsing;

import model.SourceData;

@SuppressWarnings("unused")
public final class ParsedRecord {

    public final long timestamp;
    public final SourceData source;
    public final BehaviorData behavior;
    public final double scale;
    public final double offset;
    public final int count;

    public ParsedRecord(long timestamp, SourceData source,
                        BehaviorData behavior, double scale,
                        double offset, int count) {
        this.timestamp = timestamp;
        this.source = source;
        this.behavior = behavior;
        this.scale = scale;
        this.offset = offset;
        this.count = count;
    }
}
