package c.m.b.a.b.b0.render;

/**
 * Has no methods. WallpaperRenderer implements it.
 */
public interface DrawCallback {
}
