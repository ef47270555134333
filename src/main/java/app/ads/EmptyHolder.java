/*
 * Stateless Holder with one shared instance in INSTANCE.
 */
package app.ads;

public final class EmptyHolder implements Holder {
    public static final EmptyHolder INSTANCE = new EmptyHolder();
}
