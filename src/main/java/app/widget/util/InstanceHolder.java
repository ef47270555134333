/*
 * Holds one shared ListenerMarker in INSTANCE; the class declares no other state.
 */
package app.widget.util;

public final class InstanceHolder implements ListenerMarker {
    public static final InstanceHolder INSTANCE = new InstanceHolder();
}
