/*
 * Produces an Object on each get; each implementation decides whether it is fixed, cached or
 * recomputed.
 */
package app.supplier;

public interface Supplier {

    Object get();
}
