/*
 * Empty settings object: its Builder holds nothing and its constructor copies nothing.
 */
package app.zoo.track;

public class TrackConfig {

    public static class Builder {
    }

    public TrackConfig(Builder builder) {

    }
}
