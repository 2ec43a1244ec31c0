package core;

/**
 * Two values, read as the fields first and second.
 */
public final class StatPair {
    public final Object first;
    public final Object second;

    public StatPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
