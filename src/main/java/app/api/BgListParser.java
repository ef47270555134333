/*
 * Parses the cloud background page exactly as BackgroundListParser does; only the class name
 * differs.
 */
package app.api;

import app.widget.BackgroundListParser;

/** {@link BackgroundListParser} under the name its caller uses. */
public class BgListParser extends BackgroundListParser {

    public BgListParser(ZooApi api) {
        super(api);
    }
}
