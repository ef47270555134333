/*
 * Parses the log-off reply sent by LogoffCommitClickListener in the same way EmptyResultParser
 * does.
 */
package app.api;

/** {@link EmptyResultParser} under the name its caller uses. */
public class LogoffResultParser extends EmptyResultParser {

    public LogoffResultParser(ZooApi api) {
        super(api);
    }
}
