package c.m.b.a.b.b0.wallpaper;

/**
 * Has no methods. Callers cast it to WallpaperSetCallback to report results.
 */
public interface WallpaperCallback {
}
