/*
 * Holds one value and always reports itself present, returning that value from get. Equality and
 * hashing defer to the held value. toString renders it as Optional.of(...) with an exactly sized
 * buffer of 12 prefix chars plus 1 closing bracket.
 */
package app.supplier;

public final class Present extends ActivityUiRunnable {
    public final Object reference;

    public Present(Object supplier) {
        this.reference = supplier;
    }

    @Override
    public final Object get() {
        return reference;
    }

    @Override
    public final boolean isPresent() {
        return true;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof Present) {
            Present that = (Present) object;
            // Two instances are equal when their values are equal by equals, regardless of
            // identity.
            return this.reference.equals(that.reference);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 1502476572 + this.reference.hashCode();
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(this.reference);
        return new StringBuilder(valueOf.length() + 13).append("Optional.of(").append(valueOf).append(")").toString();
    }
}
