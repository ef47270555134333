package app.api;

/** {@link ActionRequestH} under the name its caller uses. */
public class ActionRequestI extends ActionRequestH {

    public ActionRequestI(ZooApi api) {
        super(api);
    }
}
