/*
 * Generic nine-argument function type with result type R; it declares no methods.
 */
package functions;

public interface Function9<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> {
}
