package app.api;

/** {@link ActionRequestH} under the name its caller uses. */
public class ReadResultParser extends ActionRequestH {

    public ReadResultParser(ZooApi api) {
        super(api);
    }
}
