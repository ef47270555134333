package app.api;

/** {@link EmptyResultParser} under the name its caller uses. */
public class ActionRequestK extends EmptyResultParser {

    public ActionRequestK(ZooApi api) {
        super(api);
    }
}
