/*
 * Adds nothing to EmptyResultParser, so its replies parse the same way.
 */
package app.api;

/** {@link EmptyResultParser} under the name its caller uses. */
public class ReadMessageParser extends EmptyResultParser {

    public ReadMessageParser(ZooApi api) {
        super(api);
    }
}
