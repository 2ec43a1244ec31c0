/*
 * Calls its delegate Supplier on the first get and returns the stored result from then on. A
 * volatile flag is checked outside and again inside a lock, so the delegate runs at most once per
 * instance. Unlike LazySupplier it keeps the delegate, which lets a deserialized copy recompute.
 */
package app.supplier;

import java.io.Serializable;

public final class MemoizingSupplier implements Supplier, Serializable {
    public final Supplier delegate;
    /**
     * Transient, so a deserialized copy starts uninitialized and calls the delegate again on its
     * first get.
     */
    public transient volatile boolean initialized;
    // "value" does not need to be volatile; visibility piggy-backs
    // on volatile read of "initialized".
    public transient Object value;

    public MemoizingSupplier(Supplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        // A 2-field variant of Double Checked Locking.
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    // If the delegate throws, initialized stays false and the next get calls it
                    // again.
                    Object t = this.delegate.get();
                    value = t;
                    initialized = true;
                    return t;
                }
            }
        }
        return value;
    }

    @Override
    public final String toString() {
        Object display;
        if (this.initialized) {
            String valueOf = String.valueOf(value);
            // Buffer sizes are exact: 24 prefix chars plus 1 here, and 18 plus 1 for the outer
            // wrapper.
            display = new StringBuilder(valueOf.length() + 25).append("<supplier that returned ").append(valueOf).append(">").toString();
        }
        else {
            display = this.delegate;
        }
        String valueOf = String.valueOf(display);
        return new StringBuilder(valueOf.length() + 19).append("Suppliers.memoize(").append(valueOf).append(")").toString();
    }
}
