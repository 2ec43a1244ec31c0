package collections;

/**
 * The failure of an element lookup by index, as Kotlin's elementAt raises it (the standard
 * library keeps its own version internal).
 */
public final class ElementAtFailure {
    public final int index;

    public ElementAtFailure(int index) {
        this.index = index;
    }

    /** Always throws. */
    public void fail(int index) {
        throw new IndexOutOfBoundsException("Collection doesn't contain element at index " + index + ".");
    }
}
