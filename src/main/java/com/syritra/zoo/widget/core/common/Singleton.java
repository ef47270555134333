/*
 * Subclasses supply create(); get() reads through a Lazy whose create calls back into the
 * subclass.
 */
package com.syritra.zoo.widget.core.common;

import app.util.lazy.Lazy;

/**
 * The instance holder the older classes subclass with a protected create(); the lazy, created-once
 * holding is app.util.lazy.Lazy's.
 */
public abstract class Singleton<T> {
    private final Lazy<T> lazy = new Lazy<T>() {
        @Override
        public T create() {
            // Singleton.this is needed because a bare create() here would call the Lazy's own
            // create and recurse.
            return Singleton.this.create();
        }
    };

    protected abstract T create();

    public final T get() {
        return lazy.get();
    }
}
