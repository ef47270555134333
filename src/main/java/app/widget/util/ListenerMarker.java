package app.widget.util;

/**
 * Marker interface without members.
 */
public interface ListenerMarker{}
