/*
 * Interface with no methods, usable only as a type tag.
 */
package app.widget.util;

public interface EmptyMarker {
}
