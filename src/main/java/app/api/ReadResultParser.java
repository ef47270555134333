/*
 * Adds nothing to EmptyResultParser, so its replies parse the same way.
 */
package app.api;

/** {@link EmptyResultParser} under the name its caller uses. */
public class ReadResultParser extends EmptyResultParser {

    public ReadResultParser(ZooApi api) {
        super(api);
    }
}
