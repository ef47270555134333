/*
 * Builds its value on first get() with double-checked locking; a null from create() is retried on
 * the next call.
 */
package com.rentetro.wpd.ad;

public abstract class LazyValue<T> {
    public volatile T value;

    public abstract T create();

    public final T get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = create();
                }
            }
        }
        return value;
    }
}
