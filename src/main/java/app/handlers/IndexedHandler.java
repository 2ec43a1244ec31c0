package app.handlers;

/**
 * A handler picked by its index. AppDefaults holds the one with index 2.
 */
public final class IndexedHandler {
    public final int index;

    public IndexedHandler(int index) {
        this.index = index;
    }
}
