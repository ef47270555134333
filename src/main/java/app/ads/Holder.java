package app.ads;

/**
 * The type EmptyHolder stands for; it declares nothing, as nothing is called on it.
 */
public interface Holder {
}
