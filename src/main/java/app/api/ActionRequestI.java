package app.api;

/** {@link EmptyResultParser} under the name its caller uses. */
public class ActionRequestI extends EmptyResultParser {

    public ActionRequestI(ZooApi api) {
        super(api);
    }
}
