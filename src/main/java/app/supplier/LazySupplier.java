/*
 * Computes a value once from a delegate Supplier and then serves the cached result. The delegate
 * field must be set before the first get, which runs it under a lock and then drops it. toString
 * shows the delegate until then and the cached value afterwards.
 */
package app.supplier;

import java.util.Objects;

public final class LazySupplier implements Supplier {
    public volatile Supplier delegate;
    public volatile boolean initialized;
    /**
     * Not volatile; it is written before the volatile initialized flag, so a reader that sees the
     * flag set also sees this value.
     */
    public Object value;

    @Override
    public final Object get() {
        // A 2-field variant of Double Checked Locking.
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    Supplier onCreated = this.delegate;
                    // A missing delegate throws NullPointerException here, leaving initialized
                    // false so a later call retries.
                    Objects.requireNonNull(onCreated);
                    Object t = onCreated.get();
                    this.value = t;
                    initialized = true;
                    // Release the delegate to GC.
                    this.delegate = null;
                    return t;
                }
            }
        }
        return value;
    }

    @Override
    public final String toString() {
        // A null delegate is taken as the sign that the value has been computed.
        Object display = this.delegate;
        if (display == null) {
            String valueOf = String.valueOf(value);
            display = new StringBuilder(valueOf.length() + 25).append("<supplier that returned ").append(valueOf).append(">").toString();
        }
        String valueOf = String.valueOf(display);
        return new StringBuilder(valueOf.length() + 19).append("Suppliers.memoize(").append(valueOf).append(")").toString();
    }
}
