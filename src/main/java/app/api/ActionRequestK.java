package app.api;

/** {@link ActionRequestH} under the name its caller uses. */
public class ActionRequestK extends ActionRequestH {

    public ActionRequestK(ZooApi api) {
        super(api);
    }
}
