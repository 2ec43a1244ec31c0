/*
 * Wraps one fixed value as a Supplier whose get returns it unchanged on every call. Equality,
 * hashing and text all follow that value, so two instances holding equal values, null included,
 * are interchangeable.
 */
package app.supplier;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public final class ConstantSupplier implements Supplier, Serializable {
    public final Object value;

    public ConstantSupplier(Object value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ConstantSupplier) {
            ConstantSupplier that = (ConstantSupplier) obj;
            return Objects.equals(this.value, that.value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashing a one-element array gives 31 plus the value's hash, or 31 for null.
        return Arrays.hashCode(new Object[] {value});
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(value);
        // The capacity is exact: 21 prefix chars plus 1 for the closing bracket.
        return new StringBuilder(valueOf.length() + 22).append("Suppliers.ofInstance(").append(valueOf).append(")").toString();
    }

    @Override
    public final Object get() {
        return value;
    }
}
