package app.actions;

/**
 * An action picked by its index. AppDefaults holds the one with index 3.
 */
public final class IndexedAction {
    public final int index;

    public IndexedAction(int index) {
        this.index = index;
    }
}
