package app.supplier;

/**
 * A value that may or may not be present, the base of Present. It stands for Guava's Optional,
 * which is not served here, and keeps only the members Present overrides.
 */
public abstract class ActivityUiRunnable {

    public abstract Object get();

    public abstract boolean isPresent();
}
