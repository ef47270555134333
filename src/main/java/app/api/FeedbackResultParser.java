/*
 * Adds nothing to EmptyResultParser, so its replies parse the same way.
 */
package app.api;

/** {@link EmptyResultParser} under the name its caller uses. */
public class FeedbackResultParser extends EmptyResultParser {

    public FeedbackResultParser(ZooApi api) {
        super(api);
    }
}
