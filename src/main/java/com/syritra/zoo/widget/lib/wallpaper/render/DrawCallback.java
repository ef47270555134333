/*
 * Marker interface with no methods, implemented by the wallpaper renderers.
 */
package com.syritra.zoo.widget.lib.wallpaper.render;

public interface DrawCallback {
}
