/*
 * Double-checked lazy holder: create runs on the first get, under a lock on this holder.
 */
package app.util.lazy;

/**
 * 带DCL特征的懒汉
 *
 */
public abstract class Lazy<T> {

    public volatile T value;

    public abstract T create();

    public final T get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    // If create returns null, the next get calls it again.
                    value = create();
                }
            }
        }
        return value;
    }
}
