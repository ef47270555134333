package app.api;

/** {@link ActionRequestH} under the name its caller uses. */
public class ReadMessageParser extends ActionRequestH {

    public ReadMessageParser(ZooApi api) {
        super(api);
    }
}
